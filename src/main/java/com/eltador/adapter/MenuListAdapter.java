/*
 * Drives a left-side menu list of LoveShopItemList entries in which at most one row is
 * highlighted. A boolean array marks the pressed row. A click clears the array, marks the tapped
 * row, reports the tap to the ListViewItemListener and then redraws the list, so every visible row
 * reads the array again in getView. The array is sized from the list once, in init, and getView
 * indexes it by position.
 */
package com.eltador.adapter;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.LoveShopItemList;
import com.eltador.listener.ListViewItemListener;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>
 * 左侧菜单 .
 * </p>
 */
public class MenuListAdapter extends BaseAdapter {
	private Activity context;

	private List<LoveShopItemList> loveShopItemLists;

	private LayoutInflater listInflater;

	private ListViewItemListener mListener;

	/**
	 * Holds one flag per item, set only for the highlighted row.
	 */
	private boolean[] isPressed;

	private int itemCount;

	/**
	 * Index of the row highlighted at the start; a value outside 0 to size-1, such as -1, leaves
	 * no row highlighted.
	 */
	private int pressedId;

	private int itemWidth;

	@Override
	public int getCount() {
		return loveShopItemLists.size();
	}

	@Override
	public Object getItem(int pos) {
		return loveShopItemLists.get(pos);
	}

	@Override
	public long getItemId(int pos) {

		return pos;
	}

	public MenuListAdapter(Activity context,
			List<LoveShopItemList> loveShopItemList, int pressedId,
			ListViewItemListener listener) {

		this.context = context;

		// A null list is replaced by an empty one, so getCount and init can call size without a
		// null check.
		if (loveShopItemList == null) {
			loveShopItemLists = new ArrayList<LoveShopItemList>();
		} else {
			loveShopItemLists = loveShopItemList;
		}
		// pressedId must be stored before init runs, since init reads it to mark the starting row.
		this.pressedId = pressedId;
		init();
		mListener = listener;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		ListItemsView listItemsView;

		if (convertView == null) {
			listItemsView = new ListItemsView();
			convertView = listInflater.inflate(R.layout.left_menu_item, null);
			listItemsView.normalMenuText = (TextView) convertView
					.findViewById(R.id.normal_menu_name);
			listItemsView.selectMenuText = (TextView) convertView
					.findViewById(R.id.menu_name);
			convertView.setTag(listItemsView);
		} else {

			listItemsView = (ListItemsView) convertView.getTag();

		}

		listItemsView.normalMenuText.setText(loveShopItemLists.get(position)
				.getName());
		listItemsView.selectMenuText.setText(loveShopItemLists.get(position)
				.getName());
		// A highlighted row switches to the second text view on a white background; other rows use
		// the normal text and the default background color.
		if (isPressed[position]) {
			listItemsView.selectMenuText.setVisibility(View.VISIBLE);
			listItemsView.normalMenuText.setVisibility(View.GONE);
			convertView.setBackgroundResource(R.color.white);
		} else {
			listItemsView.selectMenuText.setVisibility(View.GONE);
			listItemsView.normalMenuText.setVisibility(View.VISIBLE);
			convertView.setBackgroundResource(R.color.background_color);
		}
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
				itemWidth, LinearLayout.LayoutParams.WRAP_CONTENT);

		addViewListener(convertView, loveShopItemLists.get(position), position);
		return convertView;
	}

	private void addViewListener(View view, final LoveShopItemList gb,
			final int position) {
		view.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				changeState(position);
				mListener.onItemBtnClick(v, position);
				// notifyDataSetChanged runs last, so the row highlighted before is redrawn as
				// normal and the tapped row as highlighted.
				notifyDataSetChanged();
			}
		});
	}

	private void changeState(int position) {
		for (int i = 0; i < itemCount; i++) {
			isPressed[i] = false;
		}
		// After the loop every flag is false, so the toggle always sets the tapped row to true;
		// tapping the highlighted row keeps it highlighted.
		isPressed[position] = !isPressed[position];
	}

	private void init() {
		itemCount = loveShopItemLists.size();
		isPressed = new boolean[itemCount];
		for (int i = 0; i < itemCount; i++) {
			isPressed[i] = false;
		}
		// an empty list has no item to mark as pressed
		if (pressedId >= 0 && pressedId < itemCount) {
			isPressed[pressedId] = !isPressed[pressedId];
		}
		listInflater = LayoutInflater.from(context);
	}

	public final class ListItemsView {

		public TextView normalMenuText;

		public TextView selectMenuText;

		private LinearLayout itemLayout;
	}

}
