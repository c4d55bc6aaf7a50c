package com.belsavan.handrepair.domain;

import java.util.List;

/**
 * Reply filled in by Gson: a result code and a list of FlashInfo entries, each pairing a photo
 * address with a link address.
 */
public class Flash {

	private List<FlashInfo> data;
	private int result;

	public List<FlashInfo> getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public class FlashInfo {
		private String aPhoto;
		private String aUrl;

		public String getaPhoto() {
			return aPhoto;
		}

		public String getaUrl() {
			return aUrl;
		}
	}
}
