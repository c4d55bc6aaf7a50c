package com.belsavan.handrepair.domain;

/**
 * Reply filled in by Gson: a result code, a description and a phone number.
 */
public class Code {

	private int result;
	private String description;
	private String phone;

	public int getResult() {
		return result;
	}

	public String getDescription() {
		return description;
	}

	public String getPhone() {
		return phone;
	}
}
