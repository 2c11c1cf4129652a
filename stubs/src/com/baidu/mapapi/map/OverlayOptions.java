package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's OverlayOptions (the SDK cannot be had): what makes an overlay. */
public abstract class OverlayOptions {

	abstract Overlay newOverlay();
}
