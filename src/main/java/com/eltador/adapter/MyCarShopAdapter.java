/*
 * Backs a two-level cart list in which each ShopCarListEntity in the group list is a group, and
 * its name is the key into childGoodsMap for the goods rows shown beneath it. Group rows bind a
 * checkbox and a name. Child rows bind an image, name, price, gold amount, quantity picker and
 * checkbox. Checkbox state is written straight back into the bound entity through the checkbox
 * tag. Clicks on the checkboxes, the quantity picker and the goods image go to the three listeners
 * set through the setters, which are called without null checks and so must be set before rows are
 * used.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.ShopCarChildEntity;
import com.eltador.entity.ShopCarListEntity;
import com.eltador.listener.NumChangeListener;
import com.eltador.listener.OnCheckedChanedListener;
import com.eltador.listener.ShopCarGoodsClickLisener;
import com.eltador.widget.NumPickerText;
import com.cynora.framework.XZImageLoader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MyCarShopAdapter extends BaseExpandableListAdapter {
	private Context context;
	private List<ShopCarListEntity> shopCarGroupNamelist = new ArrayList<ShopCarListEntity>();
	private Map<String, List<ShopCarChildEntity>> childGoodsMap;
	private XZImageLoader xzImageLoader;
	private NumChangeListener numChangeListener;
	private OnCheckedChanedListener onCheckedChanedListener;
	private ShopCarGoodsClickLisener ShopCarGoodsClickLisener;
	/**
	 * Shared holder slots that every getGroupView and getChildView call reassigns before use, so
	 * they carry a value only within one bind.
	 */
	private ViewHolderGroup viewHolderGroup = null;
	private ViewHolderChilds viewHolderChilds = null;

	/**
	 * Null arguments are replaced by an empty list or map so the count methods can run. Non-null
	 * arguments are stored by reference, not copied, so the caller's later changes reach the
	 * adapter.
	 */
	public MyCarShopAdapter(Context context,
			List<ShopCarListEntity> shopCarLists,
			Map<String, List<ShopCarChildEntity>> shopCarChildMaps) {
		this.context = context;
		if (shopCarLists == null) {
			shopCarGroupNamelist = new ArrayList<ShopCarListEntity>();
		} else {
			shopCarGroupNamelist = shopCarLists;
		}
		if (shopCarChildMaps == null) {
			childGoodsMap = new HashMap<String, List<ShopCarChildEntity>>();
		} else {
			childGoodsMap = shopCarChildMaps;
		}
		// One loader is created here and used for every child image.
		this.xzImageLoader = new XZImageLoader(context, 0);
	}

	public List<ShopCarListEntity> getShopCarGroupNamelist() {
		return shopCarGroupNamelist;
	}

	/**
	 * Unlike the constructor, this stores the value as given; it must not be null because the
	 * count and lookup methods dereference it.
	 */
	public void setShopCarGroupNamelist(
			List<ShopCarListEntity> shopCarGroupNamelist) {
		this.shopCarGroupNamelist = shopCarGroupNamelist;
	}

	public Map<String, List<ShopCarChildEntity>> getChildGoodsMap() {
		return childGoodsMap;
	}

	/**
	 * Must not be null and needs an entry for every group name, because every child lookup goes
	 * through this map.
	 */
	public void setChildGoodsMap(
			Map<String, List<ShopCarChildEntity>> childGoodsMap) {
		this.childGoodsMap = childGoodsMap;
	}

	public void setNumChangeListener(NumChangeListener numChangeListener) {
		this.numChangeListener = numChangeListener;
	}

	public void setOnCheckedChanedListener(
			OnCheckedChanedListener onCheckedChanedListener) {
		this.onCheckedChanedListener = onCheckedChanedListener;
	}

	public void setOnGoodsImageClickListener(
			ShopCarGoodsClickLisener ShopCarGoodsClickLisener) {
		this.ShopCarGoodsClickLisener = ShopCarGoodsClickLisener;
	}

	@Override
	public int getGroupCount() {
		// Same as size(), so an empty list yields zero groups.
		return shopCarGroupNamelist.size() > 0 ? shopCarGroupNamelist.size() : 0;
	}

	@Override
	public int getChildrenCount(int groupPosition) {
		// Children are found by the group's name, so each group name must have a list in
		// childGoodsMap or this dereference throws NullPointerException; two groups with the same
		// name share one child list.
		return childGoodsMap.get(shopCarGroupNamelist.get(groupPosition).name)
				.size() > 0 ? childGoodsMap.get(
				shopCarGroupNamelist.get(groupPosition).name).size() : 0;
	}

	@Override
	public Object getGroup(int groupPosition) {
		return shopCarGroupNamelist.get(groupPosition);
	}

	@Override
	public Object getChild(int groupPosition, int childPosition) {
		return childGoodsMap.get(shopCarGroupNamelist.get(groupPosition).name)
				.get(childPosition);
	}

	/**
	 * Positions serve as IDs, which matches hasStableIds() returning false.
	 */
	@Override
	public long getGroupId(int groupPosition) {
		return groupPosition;
	}

	/**
	 * Child IDs restart at 0 in every group.
	 */
	@Override
	public long getChildId(int groupPosition, int childPosition) {
		return childPosition;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	@Override
	public View getGroupView(final int groupPosition, boolean isExpanded,
			View convertView, ViewGroup parent) {
		final ShopCarListEntity groupListEntity = shopCarGroupNamelist
				.get(groupPosition);
		// A new row gets its holder and checked-change listener once; a recycled row reuses both,
		// so the listener reads the entity from the tag at event time instead of capturing one.
		if (convertView == null) {
			convertView = View.inflate(context, R.layout.shop_car_group_item,
					null);
			viewHolderGroup = new ViewHolderGroup();
			viewHolderGroup.groupCheckBox = (CheckBox) convertView
					.findViewById(R.id.group_checkbox);
			viewHolderGroup.groupName = (TextView) convertView
					.findViewById(R.id.group_name);
			viewHolderGroup.groupCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							ShopCarListEntity groupEntity = (ShopCarListEntity) buttonView
									.getTag();
							groupEntity.setGroupChecked(isChecked);
						}
					});
			convertView.setTag(viewHolderGroup);
			// The tag must point at this row's entity before setChecked below, because setChecked
			// fires the checked-change listener, which writes into whatever entity the tag holds.
			viewHolderGroup.groupCheckBox.setTag(groupListEntity);
		} else {
			viewHolderGroup = (ViewHolderGroup) convertView.getTag();
			viewHolderGroup.groupCheckBox.setTag(groupListEntity);
		}
		viewHolderGroup.groupName.setText(groupListEntity.name);
		viewHolderGroup.groupCheckBox.setChecked(groupListEntity
				.isGroupChecked());

		// Replaced on every bind so the captured groupPosition matches the current row.
		// CompoundButton toggles itself and fires onCheckedChanged before onClick, so the entity
		// already holds the new state when the listener is told.
		viewHolderGroup.groupCheckBox
				.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						boolean isGroupChecked = ((CompoundButton) v)
								.isChecked();
						onCheckedChanedListener.onGroupCheckBoxChecked(v,
								isGroupChecked, groupPosition);
					}
				});
		return convertView;
	}

	@Override
	public View getChildView(final int groupPosition, final int childPosition,
			boolean isLastChild, View convertView, ViewGroup parent) {
		// Uses the same name lookup as getChildrenCount, with the same need for a map entry.
		final ShopCarChildEntity goodsChildsItem = childGoodsMap.get(
				shopCarGroupNamelist.get(groupPosition).name).get(childPosition);

		if (convertView == null) {
			viewHolderChilds = new ViewHolderChilds();
			convertView = View
					.inflate(context, R.layout.shop_car_childs_item, null);
			viewHolderChilds.goodsImage = (ImageView) convertView
					.findViewById(R.id.shop_car_goodsImage);
			viewHolderChilds.goodsName = (TextView) convertView
					.findViewById(R.id.goods_name);
			viewHolderChilds.goosdPrice = (TextView) convertView
					.findViewById(R.id.goods_price);
			viewHolderChilds.goosdGPrice = (TextView) convertView
					.findViewById(R.id.goods_G_price);
			viewHolderChilds.decreaseBtn = (Button) convertView
					.findViewById(R.id.decreass_btn);
			viewHolderChilds.increaseBtn = (Button) convertView
					.findViewById(R.id.increass_btn);
			viewHolderChilds.goodsNumEdt = (EditText) convertView
					.findViewById(R.id.goods_numEdt);
			viewHolderChilds.goodsStands = (TextView) convertView
					.findViewById(R.id.goods_stands);
			viewHolderChilds.childsGoodsCheckBox = (CheckBox) convertView
					.findViewById(R.id.childs_goods_checkbox);
			viewHolderChilds.childsLayout = (LinearLayout) convertView
					.findViewById(R.id.childs_layout);
			viewHolderChilds.numPickerText = (NumPickerText) convertView
					.findViewById(R.id.num_pickerLayout);
			// The quantity field cannot take focus, so it only shows the count and cannot be typed
			// into.
			viewHolderChilds.goodsNumEdt.setFocusable(false);
			viewHolderChilds.goodsNumEdt.setFocusableInTouchMode(false);
			viewHolderChilds.childsGoodsCheckBox
					.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

						@Override
						public void onCheckedChanged(CompoundButton buttonView,
								boolean isChecked) {
							ShopCarChildEntity goodsChildEntity = (ShopCarChildEntity) buttonView
									.getTag();
							goodsChildEntity
									.setChildChecked(isChecked);
						}
					});

			convertView.setTag(viewHolderChilds);
			// As with the group checkbox, the tag is set before initChildsData calls setChecked,
			// so the fired listener updates this row's entity.
			viewHolderChilds.childsGoodsCheckBox.setTag(goodsChildsItem);
		} else {
			viewHolderChilds = (ViewHolderChilds) convertView.getTag();
			viewHolderChilds.childsGoodsCheckBox.setTag(goodsChildsItem);
		}
		initChildsData(viewHolderChilds, convertView, groupPosition,
				childPosition, goodsChildsItem);

		// Sends the goods id, not the positions, to the image listener. It is re-registered on
		// each bind so the id belongs to the current row.
		viewHolderChilds.goodsImage.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				String goodsId = goodsChildsItem.id;
				ShopCarGoodsClickLisener.onItemBtnClick(goodsId);
			}
		});

		return convertView;
	}

	private void initChildsData(
			final ViewHolderChilds viewHolderChilds, final View convertView,
			final int groupPosition, final int childPosition,
			ShopCarChildEntity goodsChildsItem) {
		// With an empty logo no load happens, so the image is cleared.
		if (!TextUtils.isEmpty(goodsChildsItem.logo)) {
			xzImageLoader.loadImage(context, viewHolderChilds.goodsImage,
					goodsChildsItem.logo);
		} else {
			viewHolderChilds.goodsImage.setImageDrawable(null);
		}
		viewHolderChilds.goodsName.setText(goodsChildsItem.name);
		// For a price of 12.5 and gold of 30, the row reads "￥12.5" and " +30G".
		viewHolderChilds.goosdPrice.setText("￥" + goodsChildsItem.price);
		viewHolderChilds.goosdGPrice.setText(" +" + goodsChildsItem.gold
				+ "G");
		viewHolderChilds.numPickerText.setNum(Integer
				.valueOf(goodsChildsItem.buycount));
		viewHolderChilds.numPickerText.setMaxnum(Integer
				.valueOf(goodsChildsItem.count));
		viewHolderChilds.goodsStands.setText(goodsChildsItem.size);
		viewHolderChilds.goodsNumEdt.setText(goodsChildsItem.buycount);
		// The picker's number arrives as a string and is parsed with Integer.valueOf, so a
		// non-numeric value throws NumberFormatException. The type string, the row view and both
		// positions are passed on unchanged.
		viewHolderChilds.numPickerText
				.setClickListen(new NumPickerText.OnClickListen() {

					@Override
					public void onClick(View v, String number, String type) {
						numChangeListener.onNumChange(convertView, v,
								groupPosition, childPosition,
								Integer.valueOf(number), type);
					}
				});

		viewHolderChilds.childsGoodsCheckBox.setChecked(goodsChildsItem
				.isChildChecked());
		// Re-registered per bind so the positions are current; the entity already holds the new
		// state when onCheckBoxChecked runs.
		viewHolderChilds.childsGoodsCheckBox
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						boolean isChildChecked = ((CompoundButton) v)
								.isChecked();
						onCheckedChanedListener.onCheckBoxChecked(v,
								isChildChecked, groupPosition, childPosition);
					}
				});
	}

	@Override
	public boolean isChildSelectable(int groupPosition, int childPosition) {
		// Child rows are never selectable, so interaction goes only through the checkbox, picker
		// and image listeners.
		return false;
	}

	/**
	 * Caches the group row's widget lookups and is stored as the row view's tag.
	 */
	class ViewHolderGroup {
		private CheckBox groupCheckBox;
		private TextView groupName;
	}

	/**
	 * Caches the child row's widget lookups and is stored as the row view's tag.
	 */
	class ViewHolderChilds {
		private ImageView goodsImage;
		private TextView goodsName;
		private TextView goosdPrice;
		private TextView goosdGPrice;
		private Button decreaseBtn;
		private Button increaseBtn;
		private EditText goodsNumEdt;
		private TextView goodsStands;
		private CheckBox childsGoodsCheckBox;
		private LinearLayout childsLayout;
		private NumPickerText numPickerText;
	}
}
