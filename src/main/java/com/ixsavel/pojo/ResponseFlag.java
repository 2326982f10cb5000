/*
 * Three integer status codes that are static but not final, so any code could reassign them.
 */
package com.ixsavel.pojo;

public class ResponseFlag {
	public static int FAILED = -1;
	public static int OK = 0;
	public static int BUSINESS_EXCEPTION = 101;
}
