/* Stand-in for Baidu's location request settings: kept as given; the LocationClient stand-in delivers its configured fix whatever they say. */
package com.baidu.location;

public class LocationClientOption {
	/** How the device locates itself; only the mode the project sets. */
	public enum LocationMode {
		Battery_Saving
	}

	private boolean needAddress = false;
	private LocationMode locationMode;
	private String coorType;
	private int scanSpan = 0;

	public LocationClientOption() {
	}

	public void setIsNeedAddress(boolean needAddress) {
		this.needAddress = needAddress;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}
}
