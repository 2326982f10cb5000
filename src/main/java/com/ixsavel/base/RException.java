/*
 * A checked exception type with Exception's four standard constructors, each passing its message
 * and cause straight to the superclass.
 */
package com.ixsavel.base;

public class RException extends Exception {

	public RException() {
		super();

	}

	public RException(String detailMessage) {
		super(detailMessage);

	}

	public RException(Throwable throwable) {
		super(throwable);

	}

	public RException(String detailMessage, Throwable throwable) {
		super(detailMessage, throwable);

	}
}
