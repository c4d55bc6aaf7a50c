package com.belsavan.handrepair.domain;

/**
 * Login reply filled in by Gson: a result code and one LoginItem holding the user's name, phone
 * and type, a url and a token. No setters exist, so only Gson writes these fields.
 */
public class Login {

	private LoginItem data;
	private int result;

	public LoginItem getData() {
		return data;
	}

	public int getResult() {
		return result;
	}

	public class LoginItem {
		private String mName;
		private String mPhone;
		private String mType;
		private String url;
		private String token;

		public String getmName() {
			return mName;
		}

		public String getmPhone() {
			return mPhone;
		}

		public String getmType() {
			return mType;
		}

		public String getUrl() {
			return url;
		}

		public String getToken() {
			return token;
		}
	}
}
