/*
 * Parser bound to Province, so parseJSON returns a Province.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.Province;

public class ProvinceParser extends BaseParser<Province> {

	public ProvinceParser() {
		super(Province.class);
	}
}
