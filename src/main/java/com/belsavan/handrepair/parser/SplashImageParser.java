/*
 * Parser bound to SplashImage, so parseJSON returns a SplashImage.
 */
package com.belsavan.handrepair.parser;

import com.belsavan.handrepair.domain.SplashImage;

public class SplashImageParser extends BaseParser<SplashImage> {

	public SplashImageParser() {
		super(SplashImage.class);
	}
}
