/*
 * Shows the settings screen and routes each row tap either to another settings screen or to an
 * in-place action: clearing the cache, checking for an update, or logging out. The
 * notification-sound checkbox mirrors a stored mode where 0 means sound on and 1 means off. That
 * mode is read in setupViews, re-read in onResume, and written through saveNotifyVoieceSetting,
 * which also broadcasts the change. Checking for an update requests version data from the server.
 * When the reply reports a newer version, an undismissable dialog is shown whose upgrade button
 * opens the download URL in an external viewer.
 */
package com.eltador;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.DB.DBHelper;
import com.eltador.DB.UserTable;
import com.eltador.activity.ModifyPasswordActivity;
import com.eltador.entity.User;
import com.eltador.entity.Version;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.global.ScreenUtils;
import com.eltador.widget.CacheUtils;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SettingActivity extends IndexActivity {
	private RelativeLayout mAboutLayout;
	private RelativeLayout mCheckVersionLayout;
	private RelativeLayout mClearLayout;
	private RelativeLayout mFeedBackLayout;
	private RelativeLayout mHelpLayout;
	private RelativeLayout mNewMsgHintLayout;
	private RelativeLayout mPrivateSetLayout;
	private Button mLogoBtn;
	private AlertDialog mUpgradeNotifyDialog;
	private CacheUtils cacheUtils;
	private TextView cacheSizeTv;
	private CheckBox notifyVoiceCheckBox;
	
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting_view);
	}

	/**
	 * Looks up every row, registers this activity as their click handler, and seeds the sound
	 * checkbox and cache-size label before the change listener is attached, so the initial
	 * setChecked does not write the setting back.
	 */
	@Override
	public void setupViews() {
		setTitleLayout(mContext.getResources().getString(R.string.setting));
		
		int voiceMode = getNotifyVoiceSetting();
		
		mAboutLayout = (RelativeLayout) findViewById(R.id.about_us_layout);
		mCheckVersionLayout = (RelativeLayout) findViewById(R.id.check_version_layout);
		mClearLayout = (RelativeLayout) findViewById(R.id.clear_layout);
		mFeedBackLayout = (RelativeLayout) findViewById(R.id.feed_back_layout);
		mHelpLayout = (RelativeLayout) findViewById(R.id.help_layout);
		mNewMsgHintLayout = (RelativeLayout) findViewById(R.id.new_msg_hint_layout);
		mPrivateSetLayout = (RelativeLayout) findViewById(R.id.private_setting_layout);
		
		notifyVoiceCheckBox = (CheckBox) findViewById(R.id.notify_voice_setting_CheckBox);
		cacheSizeTv = (TextView) findViewById(R.id.cache_sizeTv);
		
		findViewById(R.id.password_modify_layout).setOnClickListener(this);
		mAboutLayout.setOnClickListener(this);
		mCheckVersionLayout.setOnClickListener(this);
		mClearLayout.setOnClickListener(this);
		mFeedBackLayout.setOnClickListener(this);
		mHelpLayout.setOnClickListener(this);
		mNewMsgHintLayout.setOnClickListener(this);
		mPrivateSetLayout.setOnClickListener(this);
		cacheUtils = new CacheUtils(mContext);
		
		mLogoBtn = (Button)findViewById(R.id.logout_btn);
		mLogoBtn.setOnClickListener(this);
		
		// A stored mode other than 0 or 1 leaves the checkbox in its layout default state.
		if(voiceMode == 0){
			notifyVoiceCheckBox.setChecked(true);
		}else if(voiceMode == 1){
			notifyVoiceCheckBox.setChecked(false);
		}
		
		cacheSizeTv.setText(cacheUtils.getCacheSize(mContext));
		
		// Checked maps to mode 0 and unchecked to mode 1, the inverse of the numeric order,
		// matching how voiceMode is read above.
		notifyVoiceCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener(){
			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if(isChecked){
					saveNotifyVoieceSetting(0);
				}else{
					saveNotifyVoieceSetting(1);
				}
			}
		});
	}

	@Override
	public void onClick(View v) {
		// The base class gets the click first so it can handle views it owns; the title bar's back
		// layout is also handled below.
		super.onClick(v);
		Intent intent = null;
		switch (v.getId()) {
		case R.id.private_setting_layout:
			intent = new Intent();
			intent.setClass(mContext, PrivateSetttingActivity.class);
			startActivity(intent);
			break;
		case R.id.new_msg_hint_layout:
			intent = new Intent();
			intent.setClass(mContext, MsgTipActivity.class);
			startActivity(intent);
			break;
			
		case R.id.clear_layout:
			showCacheDialog();
			break;
		case R.id.password_modify_layout:
			intent = new Intent();
			intent.setClass(mContext, ModifyPasswordActivity.class);
			startActivity(intent);
			break;
		case R.id.about_us_layout:
			intent = new Intent();
			intent.setClass(mContext, AboutActivity.class);
			startActivity(intent);
			break;
		case R.id.help_layout:
			intent = new Intent();
			intent.setClass(mContext, HelpWebViewActivity.class);
			startActivity(intent);
			break;
		
		case R.id.feed_back_layout:
			intent = new Intent();
			intent.setClass(mContext, FeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.check_version_layout:
			checkUpgrade();
			break;
		
		case R.id.logout_btn:
			// Logout removes the saved "login" entry and empties the in-memory uid and stored
			// login result before telling the chat manager and other components through
			// broadcasts, so receivers already see a logged-out state.
			SharedPreferences setPreferences = mContext.getSharedPreferences("login_shared", Context.MODE_PRIVATE);
			SharedPreferences.Editor edit = setPreferences.edit();
			edit.remove("login");
			edit.commit();
			
			Common.setUid("");
			Common.saveLoginResult(mContext, null);
			TCChatManager.getInstance().logoutXmpp();
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_LOGIN_OUT"));
			mContext.sendBroadcast(new Intent("com.university.intent.action.ACTION_FINISH"));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_UPDATE_LOGIN_HEAD"));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.ACTION_LOGIN_OUT"));
			SQLiteDatabase db = DBHelper.getInstance(mContext).getReadableDatabase();
			UserTable table = new UserTable(db);
			List<User> dbUserList = table.queryList();
			if(null != dbUserList){
				dbUserList.clear();
			}
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REMOVE_DATA_ACTION"));
			mContext.sendBroadcast(new Intent("com.eltador.intent.action.REMOVE_DATA_ACTION"));//清聊天数据
			
			//退出登陆后，跳转到首页
			if (Common.getSelectTab(mContext) == 3) {
				sendBroadcast(new Intent("com.research.intent.action.SWITCH_FRAGMENT_TAB"));
			}
			
			// Any notifications left from the logged-out account are removed before the screen
			// closes.
			NotificationManager mNotificationManager = (NotificationManager)mContext.getSystemService(Context.NOTIFICATION_SERVICE);
			mNotificationManager.cancelAll();
			finish();
			break;
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}
	}
	
	/**
	 * Builds a bottom-sheet confirmation that reuses the picture-chooser layout: the first button
	 * is turned into a disabled grey prompt line, the second into OK and the third into Cancel.
	 */
	private void showCacheDialog() {
		final Dialog dlg = new Dialog(mContext, R.style.MMThem_DataSheet);
		LinearLayout layout = (LinearLayout) ((LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.choose_picture_dialog, null);
		// An oversized minimum width makes the sheet stretch to the full width the dialog window
		// allows.
		layout.setMinimumWidth(10000);

		final Button cameraBtn = (Button) layout.findViewById(R.id.camera);
		final Button galleryBtn = (Button) layout.findViewById(R.id.gallery);
		Button cancelBtn = (Button) layout.findViewById(R.id.cancelbtn);

		String promptText = mContext.getString(R.string.confirm_to_clear_cache_image);
		cameraBtn.setText(promptText);

		cameraBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
		cameraBtn.setTextColor(mContext.getResources()
				.getColor(R.color.gray_color));
		cameraBtn.setEnabled(false);
		galleryBtn.setText(mContext.getString(R.string.ok));
		cancelBtn.setText(mContext.getString(R.string.cancel));
		galleryBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dlg.dismiss();
				// After clearing, the size is recomputed rather than set to zero, because
				// clearCacheButUser keeps some data.
				cacheUtils.clearCacheButUser();
				cacheSizeTv.setText(cacheUtils.getCacheSize(mContext));
			}
		});
		cancelBtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dlg.dismiss();
			}
		});
		Window w = dlg.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		lp.x = 0;
		// With bottom gravity, this offset together with the zero x keeps the sheet anchored to
		// the bottom edge of the screen.
		lp.y = -1000;
		lp.gravity = Gravity.BOTTOM;
		dlg.onWindowAttributesChanged(lp);
		dlg.setCanceledOnTouchOutside(true);
		dlg.setCancelable(true);
		dlg.setContentView(layout);
		dlg.show();
	}
	
	
	@Override
	protected void onResume() {
		super.onResume();
		// 新消息提醒页改了声音时，回来显示改后的
		notifyVoiceCheckBox.setChecked(getNotifyVoiceSetting() == 0);
	}

	private int getNotifyVoiceSetting(){
		return Common.getNotifyVoiceSetting(mContext);
	}
	
	
	/**
	 * 保存提示音设置
	 * @param settingMode
	 */
	private void saveNotifyVoieceSetting(int settingMode){
		Common.saveNotifyVoiceSetting(mContext, settingMode);
		sendBroadcast(new Intent("com.research.intent.action.NOTIFY_VOICE_UPDATE"));
	}
	
	
	/**
	 * 检测更新
	 */
	private void checkUpgrade() {
		// The installed version name is sent as the "version" parameter so the server can compare
		// it with the latest release.
		String currentVersion = FeatureFunction
				.getAppVersionName(EltaDorApp.getInstance());
		Map<String, String> params = new HashMap<String, String>();
		params.put("version", currentVersion);
		showProgressDialog();
		getData(new CallBack<JSONObject>() {
			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// The "data" field is parsed into a Version. If it is null, nothing is shown;
					// hasNewVersion of 1 opens the upgrade dialog, and any other value shows a "no
					// new version" toast.
					Version mVersion = JSONObject.parseObject(
							t.getString("data"), Version.class);
					if (null != mVersion) {
						if(mVersion.hasNewVersion==1){
							showUpgradeDialog(mVersion);
						}else{
							new XZToast(mContext, getResources().getString(R.string.no_version));
						}
					}
				}
			}
		}, "https://app.example/index.php" + GlobalInterface.VERSION_UPDATE, params);
	}
	
	
	/**
	 * dialog提示
	 * @param mVersion
	 */
	private void showUpgradeDialog(final Version mVersion) {
		LayoutInflater inflater = (LayoutInflater) mContext
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View serviceView = inflater.inflate(R.layout.update_dialog, null);
		TextView titleTextView = (TextView) serviceView
				.findViewById(R.id.title);
		titleTextView.setText(mContext.getString(R.string.check_new_version));
		TextView contentView = (TextView) serviceView
				.findViewById(R.id.updatelog);
		contentView.setText(mVersion.description);
		Button okBtn = (Button) serviceView.findViewById(R.id.okbtn);
		okBtn.setText(mContext.getString(R.string.upgrade));
		okBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showDownloadApkDilog(mVersion);
				if (null != mUpgradeNotifyDialog) {
					mUpgradeNotifyDialog.dismiss();
					mUpgradeNotifyDialog = null;
				}
			}
		});

		Button cancelBtn = (Button) serviceView.findViewById(R.id.cancelbtn);
		cancelBtn.setText(mContext.getString(R.string.cancel));
		cancelBtn.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (null != mUpgradeNotifyDialog) {
					mUpgradeNotifyDialog.dismiss();
					mUpgradeNotifyDialog = null;
					// An updateType of 2 makes declining the upgrade broadcast SYSTEM_EXIT instead
					// of just closing the dialog.
					if (mVersion.updateType == 2) {
						sendBroadcast(new Intent("com.eltador.action.SYSTEM_EXIT"));
					}
				}
			}
		});
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		mUpgradeNotifyDialog = builder.create();
		// show() runs before setContentView so the custom view replaces the default alert layout.
		// setCancelable(false) means only the two buttons close the dialog.
		mUpgradeNotifyDialog.show();
		mUpgradeNotifyDialog.setCancelable(false);
		mUpgradeNotifyDialog.setContentView(serviceView);

		// The view is the screen width minus 20dp, with 10dp side margins. On a 360dp-wide screen,
		// that gives a 340dp dialog centred with 10dp on each side.
		FrameLayout.LayoutParams layout = new FrameLayout.LayoutParams(ScreenUtils.getScreenWidth(mContext)-FeatureFunction.dip2px(mContext, 20), FrameLayout.LayoutParams.WRAP_CONTENT);
		layout.setMargins(FeatureFunction.dip2px(mContext, 10), 0, FeatureFunction.dip2px(mContext, 10), 0);
		serviceView.setLayoutParams(layout);
	}
	
	/**
	 * Hands the version URL to whatever app handles ACTION_VIEW, usually a browser. Any exception,
	 * such as no matching app, is caught and ignored, so the tap then does nothing.
	 */
	private void showDownloadApkDilog(final Version mVersion) {
		try {
			if(null!=mVersion){
				Uri uri = Uri.parse(mVersion.url);
				Intent intent = new Intent(Intent.ACTION_VIEW, uri);
				startActivity(intent);
			}
		} catch (Exception e) {
		}
	}
	
}
