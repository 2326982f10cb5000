/*
 * Single-method contract: RunMethod does some work and returns a boolean.
 */
package com.ixsavel.ilayer;

public interface IRunThread {
	public boolean RunMethod();
}
