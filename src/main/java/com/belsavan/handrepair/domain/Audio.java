package com.belsavan.handrepair.domain;

/**
 * Reply filled in by Gson with a result code and a description; only the code has a getter.
 */
public class Audio {

	private int result;
	private String description;

	public int getResult() {
		return result;
	}

	@Override
	public String toString() {
		return "Audio [result=" + result + ", description=" + description
				+ "]";
	}
}
