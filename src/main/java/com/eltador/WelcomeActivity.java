/*
 * Shows a splash screen, then opens the guide if the stored app version is missing or
 * compareVersion returns true for the installed version against it; otherwise it opens
 * MainActivity after two seconds. The guide reports back through onActivityResult, and the back
 * key ends the whole process.
 */
package com.eltador;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;

import com.eltador.global.FeatureFunction;

/** 
 * @Description:欢迎界面
 */
public class WelcomeActivity extends IndexActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_welcome);
	}

	/**
	 * 初始化
	 */
	@Override
	public void setupViews() {
		startGuidePage();
	}
	
	/**
	 * 延迟启动主页面
	 */
	public void showMainpage() {
		Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intentt = new Intent(WelcomeActivity.this, MainActivity.class);
				startActivity(intentt);
				finish();
			}
		}, 2000);
	}
	
	/**
	 * [启动前版本号检测，判断是否跳转引导页]<br/>
	 * @fn startGuidePage()
	 */
	private void startGuidePage() {
		SharedPreferences settings = getSharedPreferences("version_shared", Context.MODE_PRIVATE);
		String versionMemu = settings.getString("app_version", "");
		String loclVersion = FeatureFunction.getAppVersionName(mContext);
		// A missing stored version or an empty local version both send the user to the guide.
		if (versionMemu == null || versionMemu.equals("") || loclVersion == null || loclVersion.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, GuideActivity.class);
			startActivityForResult(intent, 6541);
		}else {
			if(FeatureFunction.compareVersion(loclVersion, versionMemu)){
				Intent intent = new Intent();
				intent.setClass(this, GuideActivity.class);
				startActivityForResult(intent, 6541);
			}else{
				showMainpage();
			}
		}
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the guide's RESULT_OK continues to the main page; any other result leaves the
		// splash on screen.
		if (requestCode == 6541 && resultCode == Activity.RESULT_OK) {
			showMainpage();
		}
	}
	
	/**
	 * 捕捉返回事件按钮
	 */
	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			// Releasing back ends the whole process, not just this screen.
			System.exit(0);
		}
		return super.dispatchKeyEvent(event);
	}
}
