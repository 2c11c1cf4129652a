/*
 * Shows the contact names and phone numbers for the user's stored community, and dials a number
 * when its row is tapped. setupViews sets up the title bar and swipe-to-close, then calls getData.
 * getData's callback replaces the contents of mMenuList, and showData rebuilds one row per entry
 * from that list. Each row's click handler reads mMenuList again at tap time.
 */
package com.eltador;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.ContactUs;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.widget.SildingFinishLayout;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.util.ToolUtil;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class TelWuGuanActivity extends IndexActivity{
	
	/**
	 * Container that showData empties and refills with one inflated tel_item row per contact.
	 */
	private LinearLayout mMenuLayout;
	
	/**
	 * Filled by the network callback and read by showData and by every row's click handler; the
	 * field is never reassigned, so all of them see the same list.
	 */
	private List<ContactUs> mMenuList = new ArrayList<ContactUs>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tel_wuguan);
	}
	@Override
	public void setupViews() {

		setTitleContent(R.drawable.back_btn, 0, mContext.getResources().getString(R.string.tel_us));
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.setBackgroundResource(R.color.top_title_color);
		
		mMenuLayout = (LinearLayout)findViewById(R.id.contact_layout);
		
		ScrollView mScrollView = (ScrollView)findViewById(R.id.scrollView1);
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout)findViewById(R.id.sildingFinishLayout);
		// A completed swipe on this layout closes the activity, as a second way out besides the
		// back button.
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {
			
			@Override
			public void onSildingFinish() {
				TelWuGuanActivity.this.finish();
			}
		}); 
		mSildingFinishLayout.setTouchView(mScrollView);
		
		// Runs after mMenuLayout is looked up, so the row container already exists when the
		// response arrives and showData runs.
		getData();
	}        

	private void getData() {
		CommunityEntity entity = Common.getCommunity(mContext);
		// A request is sent only when a community with a nonzero id is stored; otherwise a toast
		// asks the user to choose one and nothing loads.
		if (entity != null && entity.community != null && entity.community.id != 0) {
			showProgressDialog();
			Map<String, String> parameters = new HashMap<>();
			parameters.put("cid", String.valueOf(entity.community.id));

			getData(new CallBack<JSONObject>() {
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}

				@Override
				public void onComplete(boolean isSuccess, JSONObject t) {
					hideProgressDialog();
					if (isSuccess) {
						// The "data" field is parsed as an array of ContactUs; the list is cleared
						// and then refilled, so a reload replaces entries instead of appending
						// them.
						List<ContactUs> tempList = JSONArray.parseArray(
								t.getString("data"), ContactUs.class);
						if (mMenuList != null && mMenuList.size() > 0) {
							mMenuList.clear();
						}
						if (tempList != null && tempList.size() > 0) {
							mMenuList.addAll(tempList);
						}
						// Called even when the result is empty, so rows from an earlier load are
						// removed.
						showData();
					}
				}
			}, "https://api.example/index.php" + GlobalInterface.CONTACTUS, parameters);
		}else {
			new XZToast(mContext, "请选择社区");
		}
	}
	

	private void showData() {
		// Clearing first keeps repeated loads from stacking duplicate rows.
		if (mMenuLayout != null && mMenuLayout.getChildCount() > 0) {
			mMenuLayout.removeAllViews();
		}
		for (int i = 0; i < mMenuList.size(); i++) {
	   					// The row is inflated with a null parent, so any layout_ attributes on the
	   					// root of tel_item are not applied.
	   					View view = LayoutInflater.from(mContext).inflate(R.layout.tel_item, null);
	   					TextView title = (TextView) view.findViewById(R.id.name);
	   					TextView telNumer = (TextView) view.findViewById(R.id.tel_number);
	   					title.setText(mMenuList.get(i).name);
	   					telNumer.setText(mMenuList.get(i).telephone);
	   					// The handler keeps only the index, so a tap dials whatever entry sits at
	   					// that position in mMenuList when it happens.
	   					final int index = i;
	   					view.setOnClickListener(new View.OnClickListener() {
	   						
	   						@Override
	   						public void onClick(View v) {
	   							ToolUtil.callPhone(mContext, mMenuList.get(index).telephone);
	   						}
	   					});
	   					mMenuLayout.addView(view);
		}
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.leftlayout:
			this.finish();
			break;
		default:
			break;
		}
	}    

}
