/* Stand-in for Baidu's overlay (implied: the return of BaiduMap.addOverlay): something the map keeps; nothing is drawn. */
package com.baidu.mapapi.map;

public abstract class Overlay {
	private final BaiduMap map;

	Overlay(BaiduMap map) {
		this.map = map;
	}

	/** Stand-in helper: the map this overlay was added to. */
	public BaiduMap getMap() {
		return map;
	}
}
