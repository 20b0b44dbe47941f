// Stand-in for the Baidu radar SDK's nearby-search result (no radar server, so never filled).
package com.baidu.mapapi.radar;

public class RadarNearbyResult {
}
