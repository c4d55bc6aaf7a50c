package com.belsavan.handrepair;

public final class BuildConfig {
	public final static boolean DEBUG = false;
}
