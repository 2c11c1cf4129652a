/*
 * Shows the VIP screen as a fixed empty state: setupViews hides the list, shows the no-VIP layout
 * and loads nothing, and pull-to-refresh changes are ignored.
 */
package com.eltador;

import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.MyVipAdapter;
import com.cynora.framework.BaseListActivity;

public class MyVipActivity extends BaseListActivity {
	
	private LinearLayout mNoVipLayout;
	private MyVipAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.my_vip_list);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.my_vip));
		
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		
		// Visibility is set once here; nothing in this class changes it later.
		mNoVipLayout = (LinearLayout)findViewById(R.id.no_vip_layout);
		mNoVipLayout.setVisibility(View.VISIBLE);
		
		mListView.setVisibility(View.GONE);
	}
	

	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase mPRBase) {
		
	}
	
	

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The left title layout only closes the screen.
		case R.id.leftlayout:
			finish();
			break;

		}
	}
}
