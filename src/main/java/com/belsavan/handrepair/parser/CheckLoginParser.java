/*
 * Parser bound to LoginCheck, so parseJSON returns a LoginCheck.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.LoginCheck;

public class CheckLoginParser extends BaseParser<LoginCheck> {

	public CheckLoginParser() {
		super(LoginCheck.class);
	}
}
