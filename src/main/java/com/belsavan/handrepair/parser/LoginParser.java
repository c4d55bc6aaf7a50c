/*
 * Parser bound to Login, so parseJSON returns a Login.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.Login;

public class LoginParser extends BaseParser<Login> {

	public LoginParser() {
		super(Login.class);
	}
}
