// Stand-in for the Baidu location SDK (not served): one fix as LocationClient reports it. getLocType() says
// where it came from (TypeGpsLocation or TypeNetWorkLocation; 0 when the device gave none) and getAddrStr()
// holds the address android.location.Geocoder gave for it, else its coordinates as "latitude, longitude".
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 1;
	public static final int TypeNetWorkLocation = 2;

	private final int locType;
	private final String addrStr;

	BDLocation(int locType, String addrStr) {
		this.locType = locType;
		this.addrStr = addrStr;
	}

	public int getLocType() {
		return locType;
	}

	public String getAddrStr() {
		return addrStr;
	}
}
