package com.belsavan.handrepair.domain;

import java.util.List;

/**
 * Splash image reply filled in by Gson: a result code and a list of SplashImageItem, a class that
 * declares no fields.
 */
public class SplashImage {

	private List<SplashImageItem> data;
	private int result;

	public List<SplashImageItem> getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public class SplashImageItem {
	}
}
