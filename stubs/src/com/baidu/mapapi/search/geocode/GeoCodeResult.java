package com.baidu.mapapi.search.geocode;

/**
 * Stand-in for the Baidu search SDK's GeoCodeResult (the SDK cannot be had): the answer to a
 * forward geocode, which this stand-in is never asked for.
 */
public class GeoCodeResult {
}
