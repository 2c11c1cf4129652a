/*
 * Only the goods id is passed, not a position, so the handler needs no access to the list.
 */
package com.eltador.listener;

/**
 * 购物车中点击商品的回调。
 */
public interface ShopCarGoodsClickLisener {

	public void onItemBtnClick(String goodsId);
}
