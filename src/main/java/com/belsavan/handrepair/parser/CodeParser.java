/*
 * Parser bound to Code, so parseJSON returns a Code.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.Code;

public class CodeParser extends BaseParser<Code> {

	public CodeParser() {
		super(Code.class);
	}
}
