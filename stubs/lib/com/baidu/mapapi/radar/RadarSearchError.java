// Stand-in for the Baidu radar SDK's error codes.
package com.baidu.mapapi.radar;

public enum RadarSearchError {
	RADAR_NO_ERROR
}
