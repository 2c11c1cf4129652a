/*
 * Lists saved shops, binding each Shop's logo, name and address into a reused row held by a
 * ViewHolder tag.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.Shop;
import com.cynora.framework.XZBaseAdapter;

import java.util.List;

/**
 * 我的收藏里收藏的商铺：店铺图标、名称、地址
 */
public class MyCollectionShopAdapter extends XZBaseAdapter {
	/**
	 * The caller's own list is kept and read on every call, so changes to it show after a refresh.
	 */
	private List<Shop> shopList;

	public MyCollectionShopAdapter(Context context, List<Shop> shopList) {
		super(context);
		this.shopList = shopList;
	}

	@Override
	public int getCount() {
		return shopList.size();
	}

	@Override
	public Object getItem(int position) {
		return shopList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Views are looked up once per inflated row and kept in the tag, so scrolling only rebinds
		// text and image.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.collocation_shop_item, null);
			viewHolder.shopLogo = (ImageView) convertView.findViewById(R.id.shop_logo);
			viewHolder.shopName = (TextView) convertView.findViewById(R.id.shop_name);
			viewHolder.shopAddress = (TextView) convertView.findViewById(R.id.shop_address);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Shop shop = shopList.get(position);
		// The image is set only when a logo exists. With an empty logo, the ImageView keeps
		// whatever the reused row last held.
		if (!TextUtils.isEmpty(shop.logo)) {
			loadImage(viewHolder.shopLogo, shop.logo);
		}
		viewHolder.shopName.setText(shop.name);
		viewHolder.shopAddress.setText(shop.address);
		return convertView;
	}

	class ViewHolder {
		ImageView shopLogo;
		TextView shopName;
		TextView shopAddress;
	}
}
