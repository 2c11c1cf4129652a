/*
 * Shows a grid of four fixed service labels, built into a list and handed to GoHomeServiceAdapter.
 * The layout is inflated only once and the same view is returned whenever the fragment builds its
 * view again.
 */
package com.eltador.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;

import com.eltador.R;
import com.eltador.adapter.GoHomeServiceAdapter;
import com.cynora.framework.BaseFragment;

import java.util.ArrayList;
import java.util.List;

public class GoHomeServiceFragment extends BaseFragment {

	private GridView gridView;
	private View mView;
	/**
	 * Filled fresh by initGridView each time initView runs, so its order is the order of the grid
	 * cells.
	 */
	private List<String> mData;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// A kept view may still be attached to the container it was shown in before, and it must
		// be detached before the framework can add it again.
		if (mView != null) {
			ViewGroup parent = (ViewGroup) mView.getParent();
			if (parent != null) {
				parent.removeView(mView);
			}
		} else {
			mView = inflater.inflate(R.layout.gohome_service_fragment,
					container, false);
		}
		return mView;
	}

	@Override
	public void setupViews(View contentView) {
		super.setupViews(contentView);

		initView();
	}

	private void initGridView() {
		mData = new ArrayList<String>();
		mData.add("家政");
		mData.add("外卖");
		mData.add("桶装水");
		mData.add("洗衣");
	}

	private void initView() {
		// Needs mView, so this only works once onCreateView has run.
		gridView = (GridView) mView.findViewById(R.id.goHome_GridView);
		initGridView();
		GoHomeServiceAdapter adapter = new GoHomeServiceAdapter(mContext, mData);
		gridView.setAdapter(adapter);
	}

}
