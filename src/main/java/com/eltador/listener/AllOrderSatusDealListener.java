/*
 * One method serves every action button, and the status argument tells the handler which action
 * applies.
 */
package com.eltador.listener;

import android.view.View;

/**
 * 订单列表中按订单状态处理（付款、确认收货、评价）的回调。
 */
public interface AllOrderSatusDealListener {

	public void dealStatus(int position, int status, View v);
}
