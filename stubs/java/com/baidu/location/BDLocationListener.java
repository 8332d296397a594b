/* Stand-in for Baidu's location callback: only the method the project implements (@Override). */
package com.baidu.location;

public interface BDLocationListener {
	void onReceiveLocation(BDLocation location);
}
