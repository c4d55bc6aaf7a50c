package com.belsavan.handrepair.domain;

import java.util.List;

/**
 * Province list reply filled in by Gson: a result code and items that each hold a name and an id;
 * ProvinceAdapter shows the names.
 */
public class Province {

	private List<ProvinceItem> data;
	private int result;

	public List<ProvinceItem> getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public class ProvinceItem {
		private String sName;
		private String sId;

		public String getsName() {
			return sName;
		}

		public String getsId() {
			return sId;
		}
	}
}
