package com.belsavan.handrepair.domain;

/**
 * Login-check reply filled in by Gson: a result code, a description and a nested item holding one
 * url. toString leaves the nested item out.
 */
public class LoginCheck {

	private LoginCheckItem data;
	private int result;
	private String description;

	public LoginCheckItem getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public String getDescription() {
		return description;
	}

	public class LoginCheckItem {
		private String url;

		public String getUrl() {
			return url;
		}
	}

	@Override
	public String toString() {
		return "LoginCheck [result=" + result + ", description=" + description
				+ "]";
	}
}
