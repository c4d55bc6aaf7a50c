// Stand-in for the location SDK's result (see LocationClient).
package com.baidu.location;

/**
 * Here only LocationClient, in the same package, can create one, because the constructor is
 * package-private; the SDK's own BDLocation has a public no-argument constructor.
 */
public class BDLocation {
	private final double latitude;
	private final double longitude;
	String province;
	String city;
	String district;

	BDLocation(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getProvince() {
		return province;
	}

	public String getCity() {
		return city;
	}

	public String getDistrict() {
		return district;
	}
}
