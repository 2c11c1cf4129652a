/*
 * Publishes an activity to the current community. setupViews wires up the form and loads the
 * activity types. Taps open a type menu, a date-time picker that writes into the tapped text view,
 * a location picker or the image picker. realse reads and checks the form, then a worker thread
 * uploads through the shared client and posts the result to mHandler, which shows a toast and
 * returns RESULT_OK on code 0. Each picked image is added to mPicList and shown as a square
 * thumbnail.
 */
package com.eltador;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.entity.ActivityType;
import com.eltador.entity.AppState;
import com.eltador.entity.CommunityEntity;
import com.eltador.entity.MapInfo;
import com.eltador.entity.MorePicture;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.net.EltaDorException;
import com.eltador.whole.wheelview.WholeTimeCalendarDatePicker;
import com.eltador.widget.MMAlert;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.List;

/**
 * 发布活动：标题、内容、类型、时间、地点、人数和图片，发布到当前社区，成功后 RESULT_OK
 */
public class RealseActivity extends PhotoBaseActivity {

	/** 选择活动地点 */
	private static final int SELECT_MAP_ADDR = 2;

	private EditText mTitleEdit, mContentEdit, mLimitCountEdit;
	private TextView mTypeTextView, mStartTimeTextView, mEndTimeTextView, mCloseTimeTextView, mAddrTextView;
	private CheckBox mSignupCheckBox, mCityShowCheckBox;
	private LinearLayout mPicLayout;
	/**
	 * Thumbnail side in pixels, a quarter of the screen width.
	 */
	private int mItemWidth;

	private List<ActivityType> mTypeList = new ArrayList<ActivityType>();
	/**
	 * 0 means no type is chosen, and realse rejects it.
	 */
	private int mCateid;
	/**
	 * Set from the location screen; it supplies the address text and the coordinates sent with the
	 * activity.
	 */
	private MapInfo mMapInfo;
	private List<MorePicture> mPicList = new ArrayList<MorePicture>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.realse_activity_view);
	}

	@Override
	public void setupViews() {
		setChildRightTextTitleContent(R.drawable.back_btn, R.string.realse, R.string.realse_activity);
		mLeftBtn.setOnClickListener(this);
		// For example, on a 1080-pixel-wide screen each thumbnail is 270 pixels square.
		mItemWidth = ScreenUtils.getScreenWidth(mContext) / 4;

		mTitleEdit = (EditText) findViewById(R.id.activity_title);
		mContentEdit = (EditText) findViewById(R.id.activity_content);
		mLimitCountEdit = (EditText) findViewById(R.id.limit_count_edt);
		mTypeTextView = (TextView) findViewById(R.id.activity_type);
		mStartTimeTextView = (TextView) findViewById(R.id.activity_start_time);
		mEndTimeTextView = (TextView) findViewById(R.id.activity_end_time);
		mCloseTimeTextView = (TextView) findViewById(R.id.activity_close_time);
		mAddrTextView = (TextView) findViewById(R.id.activity_addr);
		mSignupCheckBox = (CheckBox) findViewById(R.id.signup_checkbox);
		mCityShowCheckBox = (CheckBox) findViewById(R.id.city_show_checkbox);
		mPicLayout = (LinearLayout) findViewById(R.id.piclayout);

		mTypeTextView.setOnClickListener(this);
		mStartTimeTextView.setOnClickListener(this);
		mEndTimeTextView.setOnClickListener(this);
		mCloseTimeTextView.setOnClickListener(this);
		mAddrTextView.setOnClickListener(this);
		findViewById(R.id.add_pic_btn).setOnClickListener(this);

		getTypeList();
	}

	/**
	 * 活动类型
	 */
	private void getTypeList() {
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				if (isSuccess) {
					List<ActivityType> typeList = JSONArray.parseArray(t.getString("data"), ActivityType.class);
					// Errors keep the previous list; an empty list gives an empty type menu.
					mTypeList.clear();
					if (typeList != null) {
						mTypeList.addAll(typeList);
					}
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.ACTIVITYCATEGORY, null);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_btn:
			finish();
			break;
		case R.id.right_layout:
			realse();
			break;
		case R.id.activity_type:
			// The menu is built from whatever types have loaded so far.
			String[] menu = new String[mTypeList.size()];
			for (int i = 0; i < mTypeList.size(); i++) {
				menu[i] = mTypeList.get(i).name;
			}
			MMAlert.showAlert(mContext, null, menu, null, new MMAlert.OnAlertSelectId() {

				@Override
				public void onClick(int whichButton) {
					// Only the upper bound is checked, so an index past the last type is ignored.
					if (whichButton <= mTypeList.size() - 1) {
						mCateid = mTypeList.get(whichButton).id;
						mTypeTextView.setText(mTypeList.get(whichButton).name);
					}
				}
			});
			break;
		case R.id.activity_start_time:
		case R.id.activity_end_time:
		case R.id.activity_close_time:
			// The picker gets the tapped view itself, so one branch serves all three time fields,
			// and realse later parses the chosen time back from that text.
			new WholeTimeCalendarDatePicker(mContext, (TextView) v).show(v, mContext);
			break;
		case R.id.activity_addr:
			Intent mapIntent = new Intent();
			mapIntent.setClass(mContext, LocationActivity.class);
			startActivityForResult(mapIntent, SELECT_MAP_ADDR);
			break;
		case R.id.add_pic_btn:
			selectImg();
			break;
		default:
			break;
		}
	}

	/**
	 * 检查填写的内容，都有了才提交
	 */
	private void realse() {
		final String title = mTitleEdit.getText().toString().trim();
		final String content = mContentEdit.getText().toString().trim();
		// Times are parsed from the displayed text. A start or end result of 0 counts as not
		// chosen.
		final long start = FeatureFunction.getLongTime(mStartTimeTextView.getText().toString());
		final long end = FeatureFunction.getLongTime(mEndTimeTextView.getText().toString());
		final long closedate = FeatureFunction.getLongTime(mCloseTimeTextView.getText().toString());
		// 不填人数为不限人数
		String limit = mLimitCountEdit.getText().toString().trim();
		// An empty field sends "0", and a typed "30" is sent as is.
		final String limitcount = TextUtils.isEmpty(limit) ? "0" : limit;
		CommunityEntity communityEntity = Common.getCommunity(mContext);
		// A missing community or community entry gives cid 0, which the first check rejects.
		final int cid = communityEntity != null && communityEntity.community != null ? communityEntity.community.id : 0;
		// The chain stops at the first problem, so each tap shows at most one toast.
		if (cid == 0) {
			new XZToast(mContext, "请选择社区");
		} else if (TextUtils.isEmpty(title)) {
			new XZToast(mContext, "请输入活动标题");
		} else if (TextUtils.isEmpty(content)) {
			new XZToast(mContext, "请输入活动内容");
		} else if (mCateid == 0) {
			new XZToast(mContext, "请选择活动类型");
		} else if (start == 0) {
			new XZToast(mContext, "请选择开始时间");
		} else if (end == 0) {
			new XZToast(mContext, "请选择结束时间");
		} else if (mMapInfo == null) {
			new XZToast(mContext, "请选择活动地点");
		} else if (mPicList.size() == 0) {
			new XZToast(mContext, "请添加活动图片");
		} else if (!Common.getNetWorkState()) {
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
		} else {
			// Checkbox states become 1 or 0 flags in the request.
			final int signup = mSignupCheckBox.isChecked() ? 1 : 0;
			final int cityshow = mCityShowCheckBox.isChecked() ? 1 : 0;
			new Thread() {
				@Override
				public void run() {
					super.run();
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在提交数据,请稍后...");
					try {
						AppState state = Common.getEltaDorInfo().addActivitiy(cid, mPicList, mCateid, title, content,
								mMapInfo.getAddr(), start, end, closedate, mMapInfo.getLat(), mMapInfo.getLon(),
								limitcount, signup, cityshow);
						// The result goes to mHandler for the UI work. An exception is shown as a
						// toast whose text is looked up by using its status code as a string
						// resource id.
						Common.sendMsg(mHandler, 11121, state);
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException e) {
						e.printStackTrace();
						Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
					}
				}
			}.start();
		}
	}

	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 11121) {
				AppState state = (AppState) msg.obj;
				// The toast shows the server's message when there is one, otherwise the generic
				// failure text, even when the publish succeeded. Only code 0 sets RESULT_OK and
				// closes the screen.
				if (state == null || TextUtils.isEmpty(state.errorMsg)) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else {
					new XZToast(mContext, state.errorMsg);
				}
				if (state != null && state.code == 0) {
					setResult(RESULT_OK);
					finish();
				}
			}
		}
	};

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled or failed sub-screen is ignored before its data is read.
		if (resultCode != RESULT_OK) {
			return;
		}
		switch (requestCode) {
		case SELECT_MAP_ADDR:
			mMapInfo = (MapInfo) data.getSerializableExtra("mapInfo");
			mAddrTextView.setText(mMapInfo.getAddr());
			break;
		case REQUEST_CAMERA:
			doChoose(true, data, false, "", 0, 0);
			break;
		case REQUEST_GALLERY:
			doChoose(false, data, false, "", 0, 0);
			break;
		case REQUEST_PHOTO_RESULT:
			String path = data.getStringExtra("path");
			// The path is recorded together with its thumbnail, so mPicList and the thumbnails
			// match one to one.
			mPicList.add(new MorePicture("pic", path));
			// 缩略图，边长为屏宽的四分之一
			BitmapFactory.Options opts = new BitmapFactory.Options();
			// The first pass reads only the image size and decodes no pixels.
			opts.inJustDecodeBounds = true;
			BitmapFactory.decodeFile(path, opts);
			// The sample size is the larger side divided by the thumbnail side, at least 1. For
			// example, a 4000x3000 photo with 270-pixel items gives 4000/270 = 14. The decoder
			// rounds this down to the power of two 8, so the image decodes at 500x375.
			opts.inSampleSize = Math.max(1, Math.max(opts.outWidth, opts.outHeight) / mItemWidth);
			opts.inJustDecodeBounds = false;
			Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
			View view = View.inflate(mContext, R.layout.picture_item, null);
			((ImageView) view.findViewById(R.id.pic)).setImageBitmap(bitmap);
			// Each thumbnail is inserted before the layout's last child, so that child stays at
			// the end.
			mPicLayout.addView(view, mPicLayout.getChildCount() - 1, new LinearLayout.LayoutParams(mItemWidth, mItemWidth));
			break;
		default:
			break;
		}
	}
}
