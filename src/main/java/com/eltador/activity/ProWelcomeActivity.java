/*
 * Shows the splash layout fading in over two seconds, then picks the next screen. When the fade
 * ends, it compares the stored app version with the installed one. An empty value on either side,
 * or a true result from the version comparison, opens the guide screen, and an OK result from that
 * screen leads to the main page. Otherwise, if a saved login or user id exists and the device was
 * online at creation, it logs in again with the remembered credentials before opening the main
 * page; every other path opens the main page directly.
 */
package com.eltador.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.SharedPreferences.Editor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.Animation.AnimationListener;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.CompleteInfoActivity;
import com.eltador.GuideActivity;
import com.eltador.IndexActivity;
import com.eltador.MainActivity;
import com.eltador.R;
import com.eltador.entity.ParamsKey;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.cynora.framework.api.CallBack;
import com.cynora.thinkchatsdk.TCChatManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 描述：欢迎页面
 */
public class ProWelcomeActivity extends IndexActivity {

	/**
	 * Holds the "remenber_shared" file: onCreate reads the remembered phone and password from it,
	 * and a successful login writes them back.
	 */
	private SharedPreferences mPreferences;
	private String username;
	/**
	 * Set once in onCreate, so startGuidePage acts on the connection state at launch, not when the
	 * fade ends.
	 */
	private boolean isNetConnect = false;
	private String password;
	/**
	 * Request code for the profile-completion screen; onActivityResult only handles the guide's
	 * 6541 code.
	 */
	private static final int COMPLETE_INFO_REQUEST = 0x200;
	private User loginUser;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		View view = View.inflate(mContext, R.layout.welcome_activity, null);
		setContentView(view);
		ConnectivityManager connectivity = (ConnectivityManager) mContext
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// getActiveNetworkInfo can return null when no network is active, hence the null check
		// before isConnected.
		NetworkInfo info = connectivity.getActiveNetworkInfo();
		if (info != null && info.isConnected())
			isNetConnect = true;

		mPreferences = getSharedPreferences(
				"remenber_shared", MODE_PRIVATE);
		username = mPreferences.getString("username", "");
		password = mPreferences.getString("password", "");
		// A null result together with an empty uid means nobody is logged in, so startGuidePage
		// skips auto-login.
		loginUser = Common.getLoginResult(mContext);

		AlphaAnimation aa = new AlphaAnimation(0.3f, 1.0f);
		aa.setDuration(2000);
		view.startAnimation(aa);
		// Routing begins only when the two-second fade finishes, through onAnimationEnd.
		aa.setAnimationListener(new AnimationListener() {
			@Override
			public void onAnimationStart(Animation animation) {
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}

			@Override
			public void onAnimationEnd(Animation animation) {
				startGuidePage();
			}
		});
	}
	
	@Override
	public void setupViews() {
	}

	/*** 转向首页 **/
	public void showMainpage() {
		Intent intentt = new Intent(this, MainActivity.class);
		this.startActivity(intentt);
		// Finishing removes the splash from the back stack, so Back from the main page does not
		// return here.
		finish();
	}

	/*** 判断是否第一次启动应用 **/
	private void startGuidePage() {
		String version = getSharedPreferences("version_shared",
				MODE_PRIVATE).getString("app_version", "");
		String loclVersion = FeatureFunction.getAppVersionName(mContext);
		// A missing stored version or an unreadable installed version is handled like a first
		// launch and shows the guide.
		if (version == null || version.equals("") || loclVersion == null
				|| loclVersion.equals("")) {
			Intent intent = new Intent();
			intent.setClass(this, GuideActivity.class);
			startActivityForResult(intent, 6541);
		} else {
			if (FeatureFunction.compareVersion(loclVersion, version)) {
				Intent intent = new Intent();
				intent.setClass(this, GuideActivity.class);
				startActivityForResult(intent, 6541);
			} else {
				if (loginUser == null && TextUtils.isEmpty(Common.getUid(mContext))) {
					showMainpage();
				} else {
					if (isNetConnect) {
						// Prefers the password inside the saved login result and falls back to the
						// remembered one; the phone always comes from preferences.
						loginAuto(username, loginUser != null ? loginUser.password : password);
					} else {
						showMainpage();
					}
				}
			}
		}
	}
	/**
	 * Sends phone and password as spelled parameters to the login endpoint; every outcome ends in
	 * showMainpage.
	 */
	private void loginAuto(final String phone,final String password){
		List<ParamsKey> paramsKey = new ArrayList<ParamsKey>();
		paramsKey.add( new ParamsKey(true, "phone", phone));
		paramsKey.add( new ParamsKey(true, "password",password));	
		getData(new CallBack<com.alibaba.fastjson.JSONObject>() {

					@Override
					public void onComplete(boolean success, JSONObject t) {
						if (success) {
							String arrayStr = t.getString("data");
							Log.e("arrayStr", arrayStr);
							// The "data" field holds the user record as JSON and is parsed into
							// User; a null parse falls through to the main page.
							User user = JSONObject.parseObject(
									t.getString("data"), User.class);
							if (user != null) {
								// The password sent is set on the parsed user before saving, so a
								// later auto-login can take it from the saved result.
								user.password = password;
								Common.saveLoginResult(mContext, user);
								Common.setUid(user.uid);
								Editor editor = mPreferences.edit();
								editor.putBoolean("isRemenber",
										true);
								editor.putString("username", phone);
								editor.putString("password", password);
								editor.commit();

								showMainpage();

								// Missing name, zero birthday or empty gender opens the completion
								// screen with this user; otherwise broadcasts tell other screens
								// to refresh.
								if (TextUtils.isEmpty(user.name)
										|| user.birthday == 0
										|| TextUtils.isEmpty(user.gender)) {
									Intent intent = new Intent(
											mContext,
											CompleteInfoActivity.class);
									intent.putExtra("user", user);
									startActivityForResult(intent,
											COMPLETE_INFO_REQUEST);
								} else {
									sendBroadcast(new Intent(
											"com.eltador.intent.action.ACTION_DESTROY_PROFILE_PAGE"));
									sendBroadcast(new Intent(
											"com.eltador.intent.action.ACTION_REFRESH_FOCUS_COMMUNITY_LIST"));
									sendBroadcast(new Intent(
											"com.eltador.intent.action.ACTION_REFRESH_SHOP_CART_NUM"));
									sendBroadcast(new Intent(
											"com.eltador.intent.action.ACTION_REFRESH_USER_HEAD"));
									sendBroadcast(new Intent(
											"com.eltador.intent.action.ACTION_REFRESH_USER_HEAD"));
									sendBroadcast(new Intent(
											"com.eltador.intent.action.UPDATE_COUNT_ACTION"));
									sendBroadcast(new Intent(
											"com.eltador.intent.action.ACTION_REFRESH_SUPPLY_DETAIL"));
									setResult(RESULT_OK);
								}
							} else {
								showMainpage();
							}
						} else {
							showMainpage();
						}
					}

					@Override
					public void onError(VolleyError error) {
						// On a request error the user is treated as logged out: the saved "login"
						// entry, the uid, the login result and the chat session are all cleared.
						SharedPreferences sp = mContext.getSharedPreferences(
								"login_shared", MODE_PRIVATE);
						Editor editor = sp.edit();
						editor.remove("login");
						editor.commit();
						Common.setUid("");
						Common.saveLoginResult(mContext, null);
						TCChatManager.getInstance().logoutXmpp();
						showMainpage();
					}
				}, "https://server.example/index.php" + GlobalInterface.LOGIN,
				FeatureFunction.spellParams(paramsKey));
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only an OK result from the guide moves on; any other result leaves the splash showing.
		if (requestCode == 6541
				&& resultCode == RESULT_OK) {
			showMainpage();
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Reacts only on key release, so one Back press finishes the screen and ends the process.
		if (event.getAction() == KeyEvent.ACTION_UP
				&& event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			finish();
			System.exit(0);
		}
		return super.dispatchKeyEvent(event);
	}
}
