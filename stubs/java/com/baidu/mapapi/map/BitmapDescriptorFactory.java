/* Stand-in for Baidu's marker image factory: wraps a drawable resource id without decoding it. */
package com.baidu.mapapi.map;

public class BitmapDescriptorFactory {
	private BitmapDescriptorFactory() {
	}

	public static BitmapDescriptor fromResource(int resourceId) {
		return new BitmapDescriptor(resourceId);
	}
}
