/*
 * Adapter that passes the context to XZBaseAdapter and defines no rows, views or data of its own.
 */
package com.eltador.adapter;

import android.content.Context;

import com.cynora.framework.XZBaseAdapter;

/**
 * 商家店铺（MerchantShopActivity）的商品列表：页面没有给它商品，列表为空
 */
public class MerchantShopGoodsAdapter extends XZBaseAdapter {

	public MerchantShopGoodsAdapter(Context context) {
		super(context);
	}
}
