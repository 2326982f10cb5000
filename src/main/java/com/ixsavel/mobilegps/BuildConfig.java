package com.ixsavel.mobilegps;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
