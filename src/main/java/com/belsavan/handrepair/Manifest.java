/*
 * Holds the custom JPush message permission name as a string constant.
 */
package com.belsavan.handrepair;

public final class Manifest {

	public static final class permission {
		public static final java.lang.String JPUSH_MESSAGE = "com.belsavan.handrepair.permission.JPUSH_MESSAGE";
	}
}
