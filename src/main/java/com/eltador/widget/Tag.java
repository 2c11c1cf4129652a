/*
 * Plain data for one tag: an id that TagListView uses to pick the chosen tag, the label, an
 * optional background resource and the checked state that TagView shows.
 */
package com.eltador.widget;

/**
 * One choice of a TagListView (e.g. a colour or size of goods).
 */
public class Tag {

	private int id;
	private String title;
	/**
	 * 0 means no background of its own; TagView then keeps its default.
	 */
	private int backgroundResId;
	private boolean checked;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getBackgroundResId() {
		return backgroundResId;
	}

	public void setBackgroundResId(int backgroundResId) {
		this.backgroundResId = backgroundResId;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}
}
