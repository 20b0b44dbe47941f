// Stand-in for the Baidu location SDK's location fix; a position exists only where the ymyj.location.* settings give one.
package com.baidu.location;

public class BDLocation {
	public static final int TypeGpsLocation = 61;
	public static final int TypeNetWorkLocation = 161;

	private final double latitude;
	private final double longitude;
	private final String addrStr;

	private BDLocation(double latitude, double longitude, String addrStr) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.addrStr = addrStr;
	}

	/**
	 * Stand-in only: the fix the Java system properties ymyj.location.lat / .lng give, or null
	 * without them. The address reads "中国" + province + city + addr from ymyj.location.province,
	 * .city and .addr (those given; null when none is given).
	 */
	public static BDLocation fromSettings() {
		String lat = System.getProperty("ymyj.location.lat");
		String lng = System.getProperty("ymyj.location.lng");
		if (lat == null || lng == null) {
			return null;
		}
		String addr = null;
		for (String key : new String[] { "province", "city", "addr" }) {
			String part = System.getProperty("ymyj.location." + key);
			if (part != null) {
				addr = (addr == null ? "中国" : addr) + part;
			}
		}
		// The SDK fills a fix from the device, but here the settings are parsed, so a malformed
		// lat or lng throws NumberFormatException.
		return new BDLocation(Double.parseDouble(lat), Double.parseDouble(lng), addr);
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getAddrStr() {
		return addrStr;
	}

	/** A set position is exact. */
	public float getRadius() {
		return 0f;
	}

	/** A set position counts as a satellite fix. */
	public int getLocType() {
		return TypeGpsLocation;
	}
}
