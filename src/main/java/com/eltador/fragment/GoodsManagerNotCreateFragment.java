/*
 * Shows a fixed explanatory page: it only inflates a layout, with no listeners or data loading of
 * its own.
 */
package com.eltador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cynora.framework.BaseFragment;
import com.eltador.R;

/**
 * 申请成为领用管理员的“未创建”页：所选地点还没有领用点时的说明
 */
public class GoodsManagerNotCreateFragment extends BaseFragment {

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Passing false leaves attaching the view to the framework.
		return inflater.inflate(R.layout.goods_manager_not_create, container, false);
	}
}
