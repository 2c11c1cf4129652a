/*
 * Bottom-menu entry pairing a title and an icon resource with a Fragment class name. The fields
 * are private, are set only by the full constructor and have no setters.
 */
package com.eltador.entity;

/**
 * 底部菜单的一项：标题、图标和对应的 Fragment 类名。
 */
public class TabIndicator {

	private String title;
	private int icon;
	private String fragmentName;

	public TabIndicator() {
	}

	public TabIndicator(String title, int icon, String fragmentName) {
		this.title = title;
		this.icon = icon;
		this.fragmentName = fragmentName;
	}

	public String getTitle() {
		return title;
	}

	public int getIcon() {
		return icon;
	}

	public String getFragmentName() {
		return fragmentName;
	}
}
