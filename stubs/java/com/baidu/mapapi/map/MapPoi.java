/*
 * Stand-in for the Baidu map SDK (a renderer this app cannot ship here): it keeps what the app hands it.
 */
package com.baidu.mapapi.map;

/** A named place on the base map; the stand-in draws none. */
public class MapPoi {
}
