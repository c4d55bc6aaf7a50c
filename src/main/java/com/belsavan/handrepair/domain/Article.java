package com.belsavan.handrepair.domain;

/**
 * Article reply filled in by Gson: a result code, a description and a url. toString prints all
 * three fields.
 */
public class Article {

	private int result;
	private String description;
	private String url;

	public int getResult() {
		return result;
	}

	public String getUrl() {
		return url;
	}

	@Override
	public String toString() {
		return "Article [result=" + result + ", description=" + description
				+ ", url=" + url + "]";
	}
}
