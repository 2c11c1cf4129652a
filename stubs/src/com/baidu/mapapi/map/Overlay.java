package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's Overlay (the SDK cannot be had): a thing drawn on the map. */
public abstract class Overlay {
}
