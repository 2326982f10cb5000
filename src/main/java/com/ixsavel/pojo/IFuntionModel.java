/*
 * Declares a single method through which callers pass a Fileds object to an implementer.
 */
package com.ixsavel.pojo;

public interface IFuntionModel {
	void setFileds(Fileds field);
}
