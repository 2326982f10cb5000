package com.ixsavel.pojo;

/**
 * IFuntionModel 的参数类型
 */
public class Fileds {
}
