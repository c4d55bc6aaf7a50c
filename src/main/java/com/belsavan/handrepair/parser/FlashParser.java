/*
 * Parser bound to Flash, so parseJSON returns a Flash.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.Flash;

public class FlashParser extends BaseParser<Flash> {

	public FlashParser() {
		super(Flash.class);
	}
}
