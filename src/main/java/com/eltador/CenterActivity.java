/*
 * Shows a swipe-to-dismiss menu of shortcut tiles built from two string arrays and laid out in
 * rows of three; each tile opens a feature screen. Most tiles first send a user with no stored uid
 * to the login screen. The upload, post and vote tiles also send a user whose profile lacks a
 * name, birthday or gender to the completion screen with request code 83. Results come back
 * through onActivityResult: code 83 broadcasts a registration-success action, while camera and
 * gallery results go to the inherited doChoose, and a photo result opens the posting screen with
 * the chosen image path.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.activity.MyShopCarActivity;
import com.eltador.activity.SamaCityConpusActivity;
import com.eltador.entity.GridViewMenuItem;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.SildingFinishLayout;

import java.util.ArrayList;
import java.util.List;

public class CenterActivity extends PhotoBaseActivity {
	private LinearLayout mControlLayout;
	private Button mDelBtn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.center_view);
	}

	@Override
	public void setupViews() {
		mDelBtn = (Button) findViewById(R.id.del);
		mDelBtn.setOnClickListener(this);
		// Swiping the sliding layout closes the activity; the layout is also registered as its own
		// touch view.
		SildingFinishLayout mSildingFinishLayout = (SildingFinishLayout) findViewById(R.id.sildingFinishLayout);
		mSildingFinishLayout.setOnSildingFinishListener(new SildingFinishLayout.OnSildingFinishListener() {

			@Override
			public void onSildingFinish() {
				finish();
			}
		});
		mSildingFinishLayout.setTouchView(mSildingFinishLayout);
		mControlLayout = (LinearLayout) findViewById(R.id.control);
		initControl();
	}

	private void initControl() {
		// The loop indexes title by the icon array's length, so the title array must hold at least
		// as many entries as the icon array or it throws.
		final List<GridViewMenuItem> list = new ArrayList<GridViewMenuItem>();
		final String[] title = mContext.getResources().getStringArray(R.array.canvass_title_array);
		final String[] titleIcon = mContext.getResources().getStringArray(R.array.canvass_title_icon_array);
		for (int i = 0; i < titleIcon.length; i++) {
			GridViewMenuItem item = new GridViewMenuItem(i, titleIcon[i], title[i]);
			list.add(item);
		}
		// Each tile gets a third of the screen width, so three tiles fill a row.
		int width = ScreenUtils.getScreenWidth(mContext) / 3;
		int gridlayoutCount;
		// The row count is the item count divided by three, rounded up: six items give two rows,
		// seven give three.
		if (list.size() % 3 == 0) {
			gridlayoutCount = list.size() / 3;
		} else {
			gridlayoutCount = list.size() / 3 + 1;
		}

		// k marks the first item of the next row and advances only when a row fills up.
		int k = 0;
		LayoutInflater inflater = LayoutInflater.from(mContext);
		final int padding = FeatureFunction.dip2px(mContext, 5);
		for (int i = 0; i < gridlayoutCount; i++) {
			{
				LinearLayout childLayout = new LinearLayout(mContext);
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
				childLayout.setLayoutParams(params);
				childLayout.setBackgroundResource(R.drawable.home_child_menu_bg);
				childLayout.setOrientation(LinearLayout.HORIZONTAL);
				childLayout.setPadding(0, FeatureFunction.dip2px(mContext, 2), 0, FeatureFunction.dip2px(mContext, 2));
				// Starting at k, items are added until one whose (j + 1) is a multiple of three
				// closes the row. With seven items, row one takes items 0 to 2, row two takes 3 to
				// 5, and row three takes 6 and stops at the end of the list.
				for (int j = k; j < list.size(); j++) {
					LinearLayout view = (LinearLayout) inflater.inflate(R.layout.gridview_menu_item, null);
					LinearLayout.LayoutParams itemParams = new LinearLayout.LayoutParams(width, LinearLayout.LayoutParams.WRAP_CONTENT);
					view.setLayoutParams(itemParams);
					view.setPadding(padding, padding, padding, padding);
					// The tile's position becomes its action id, so the switch below depends on
					// the array order; positions past 5 do nothing.
					final int id = j;
					ImageView menuIcon = (ImageView) view.findViewById(R.id.menu_icon);
					menuIcon.setImageResource(list.get(j).resource_id);
					TextView menuText = (TextView) view.findViewById(R.id.menu_text);
					menuText.setText(list.get(j).menu_name);
					childLayout.addView(view);
					view.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {
							switch (id) {
							case 0: // 上传图片
								// A null or empty uid means no login, so the login screen opens
								// instead of the feature.
								if (Common.getUid(mContext) == null || Common.getUid(mContext).equals("")) {
									Intent loginIntent = new Intent();
									loginIntent.setClass(mContext, LoginActivity.class);
									startActivity(loginIntent);
									break;
								}
								User users = Common.getLoginResult(mContext);
								// A birthday of zero counts as unset, like an empty name or
								// gender; the completion screen's result returns as request 83.
								if (TextUtils.isEmpty(users.name) || users.birthday == 0 || TextUtils.isEmpty(users.gender)) {
									Intent intent = new Intent(mContext, CompleteInfoActivity.class);
									intent.putExtra("user", users);
									startActivityForResult(intent, 83);
									break;
								}
								getImageFromCamera();
								break;
							case 1: // 发布动态
								if (Common.getUid(mContext) == null || Common.getUid(mContext).equals("")) {
									Intent loginIntent = new Intent();
									loginIntent.setClass(mContext, LoginActivity.class);
									startActivity(loginIntent);
									break;
								}
								User user = Common.getLoginResult(mContext);
								if (TextUtils.isEmpty(user.name) || user.birthday == 0 || TextUtils.isEmpty(user.gender)) {
									Intent intent = new Intent(mContext, CompleteInfoActivity.class);
									intent.putExtra("user", user);
									startActivityForResult(intent, 83);
									break;
								}
								Intent sendMovingIntent = new Intent();
								// The same posting screen serves both posts and votes; only the
								// isVote extra differs between this tile and the next.
								sendMovingIntent.putExtra("isVote", false);
								sendMovingIntent.setClass(mContext, SendMovingActivity.class);
								startActivity(sendMovingIntent);
								break;
							case 2: // 我要投票
								if (Common.getUid(mContext) == null || Common.getUid(mContext).equals("")) {
									Intent sIntent = new Intent();
									sIntent.setClass(mContext, LoginActivity.class);
									startActivity(sIntent);
									break;
								}
								User mUser = Common.getLoginResult(mContext);
								if (TextUtils.isEmpty(mUser.name) || mUser.birthday == 0 || TextUtils.isEmpty(mUser.gender)) {
									Intent intent = new Intent(mContext, CompleteInfoActivity.class);
									intent.putExtra("user", mUser);
									startActivityForResult(intent, 83);
									break;
								}
								Intent sendMoving = new Intent();
								sendMoving.putExtra("isVote", true);
								sendMoving.setClass(mContext, SendMovingActivity.class);
								startActivity(sendMoving);
								break;
							case 3: // 我的购物车
								if (Common.getUid(mContext) == null || Common.getUid(mContext).equals("")) {
									Intent lIntent = new Intent();
									lIntent.setClass(mContext, LoginActivity.class);
									startActivity(lIntent);
									break;
								}
								Intent shopCarIntent = new Intent();
								shopCarIntent.setClass(mContext, MyShopCarActivity.class);
								startActivity(shopCarIntent);
								break;
							case 4:
								Intent captureIntent = new Intent();
								captureIntent.setClass(mContext, CaptureActivity.class);
								startActivity(captureIntent);
								break;
							case 5:
								if (Common.getUid(mContext) == null || Common.getUid(mContext).equals("")) {
									Intent loginIntent = new Intent();
									loginIntent.setClass(mContext, LoginActivity.class);
									startActivity(loginIntent);
									break;
								}
								Intent myCoupIntent = new Intent();
								myCoupIntent.setClass(mContext, SamaCityConpusActivity.class);
								myCoupIntent.putExtra("ismycoupon", true);
								startActivity(myCoupIntent);
								break;
							}
						}
					});
					if ((j + 1) % 3 == 0) {
						k = j + 1;
						break;
					}
				}
				mControlLayout.addView(childLayout);
			}
		}
	}

	@Override
	public void onClick(View v) {
		// The base class sees the click first; this method handles only the del button, which
		// closes the screen.
		super.onClick(v);
		switch (v.getId()) {
		case R.id.del:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		// Request 83 broadcasts the registration-success action whatever the result code, so it
		// fires even when the completion screen is cancelled.
		case 83:
			sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REGISTER_SUCCESS"));
			break;
		case REQUEST_CAMERA:
			if (resultCode == RESULT_OK) {
				// The first argument tells doChoose whether the image came from the camera; the
				// remaining arguments are the same in both branches.
				doChoose(true, intent, false, "", 0, 0);
			}
			break;
		case REQUEST_GALLERY:
			if (resultCode == RESULT_OK) {
				doChoose(false, intent, false, "", 0, 0);
			}
			break;
		case REQUEST_PHOTO_RESULT:
			if (resultCode == RESULT_OK) {
				// The processed photo returns as a path extra; an empty path opens nothing.
				String path = intent.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					// 跳转到上传动态界面
					Intent intent1 = new Intent();
					intent1.setClass(mContext, SendMovingActivity.class);
					intent1.putExtra("moving_url", path);
					mContext.startActivity(intent1);
				}
			}
			break;
		}
	}
}
