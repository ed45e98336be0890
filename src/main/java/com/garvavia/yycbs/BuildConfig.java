package com.garvavia.yycbs;

public final class BuildConfig {
	public final static boolean DEBUG = true;
}
