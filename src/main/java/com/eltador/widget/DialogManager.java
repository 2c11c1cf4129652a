/*
 * Shows one full-screen or wrap-size PopupWindow at a time from static methods and keeps it in the
 * shared popupWindow field. Each show method first calls dismiss and inflates its layout. It then
 * wires one click listener that routes by view id to the caller's interface, and centres the popup
 * on parent. Callers close the popup through dismiss, which also clears the field.
 */
package com.eltador.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.eltador.R;
import com.cynora.framework.view.XZToast;

public class DialogManager {
	
	/**
	 * Shared by all show methods and by dismiss; it holds only the latest popup.
	 */
	private static PopupWindow popupWindow = null;
	
	
	/**
	 * Exceptions from dismissing are swallowed, and the field is cleared only when the popup was
	 * showing.
	 */
	public static void dismiss() {
		if (null != popupWindow && popupWindow.isShowing()) {
			try {
				popupWindow.dismiss();
			} catch (Exception e) {
			}
			popupWindow = null;
		}
	}
	
	public static boolean isShowing() {
		// True only while a popup exists and is showing; false after dismiss clears it.
		return (null != popupWindow && popupWindow.isShowing());
	}
	

	
	public static void showAlertDialog(Activity activity, Context context, View parent, int titleId, int msgId01, int msgId02,
			final DialogManager.AlertBtnClickListener listener) {
		dismiss();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		String title = null, msg01 = null, msg02 = null;
		
		Resources res = context.getResources();
		title = res.getString(titleId);
		msg01 = res.getString(msgId01);
		msg02 = res.getString(msgId02);
		
		View popView = inflater.inflate(R.layout.dialog_transpotation, null);
		// Width and height of -1 mean MATCH_PARENT, so the popup fills the screen, and the last
		// true makes it focusable.
		popupWindow = new PopupWindow(popView, -1, -1, true);
		TextView titleTv = (TextView) popView.findViewById(R.id.title);
		TextView method_one = (TextView) popView.findViewById(R.id.method_one);
		TextView method_two = (TextView) popView.findViewById(R.id.method_two);
		if (null == title)
			title = "";
		titleTv.setText(title);
		if (null == msg01)
			msg01 = "";
		method_one.setText(msg01);
		if (null == msg02)
			msg02 = "";
		method_two.setText(msg02);
		final CheckBox checkBox01 = (CheckBox) popView.findViewById(R.id.checkbox01);
		final CheckBox checkBox02 = (CheckBox) popView.findViewById(R.id.checkbox02);
		Button btn = (Button) popView.findViewById(R.id.ok_btn);
		
		// With a null listener every click is ignored, the OK button included, so the popup stays
		// open.
		View.OnClickListener ls = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) {
					switch (view.getId()) {
					case R.id.ok_btn:
						DialogManager.dismiss();
						break;
					case R.id.checkbox01:
						// The two boxes act as a pair: the listener is told first, then the tapped
						// box is checked and the other cleared.
						listener.checkBoxOneSelete();
						checkBox01.setChecked(true);
						checkBox02.setChecked(false);
						break;
					case R.id.checkbox02:
						listener.checkBoxTwoSelect();
						checkBox01.setChecked(false);
						checkBox02.setChecked(true);
						break;

					default:
						break;
					}
				}
			}
		};
		checkBox01.setOnClickListener(ls);
		checkBox02.setOnClickListener(ls);
		btn.setOnClickListener(ls);
		LinearLayout layout = (LinearLayout) popView.findViewById(R.id.alert_rl_content);
		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	
	public static void showSelectGiveFriendsAlertDialog(Activity activity, Context context, View parent, String title,String okBtnString, final DialogManager.selectGiveFriendsListener listener) {
		dismiss();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.dialog_give_friend_g, null);
		popupWindow = new PopupWindow(popView, -1, -1, true);
		
		TextView titleTv = (TextView) popView.findViewById(R.id.alert_tv_title);
		TextView cancleBtn = (TextView) popView.findViewById(R.id.alert_tv_cancel);
		TextView okBtn = (TextView) popView.findViewById(R.id.alert_tv_ok);
		if (null == title)
			title = "";
		titleTv.setText(title);
		// A null or empty label falls back to a fixed default text.
		if (TextUtils.isEmpty(okBtnString))
			okBtnString = "确定";
		okBtn.setText(okBtnString);
		
		View.OnClickListener ls = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) {
					switch (view.getId()) {
					case R.id.alert_tv_cancel:
						listener.cancleSelect();
						DialogManager.dismiss();
						break;
					
					// OK only notifies the listener; unlike cancel, it leaves the popup open for
					// the listener to close.
					case R.id.alert_tv_ok:
						listener.selectFriend();
						break;
						
					default:
						break;
					}
				}
			}
		};
		
		
		cancleBtn.setOnClickListener(ls);
		okBtn.setOnClickListener(ls);
		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	
	
	public static void showGiveOutGCountAlertDialog(Activity activity, final Context context, View parent, final int gNum,final DialogManager.selectGiveOutFriendsListener listener) {
		dismiss();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.dialog_giveout_select_friend, null);
		// A size of -2 means WRAP_CONTENT, so this popup sizes to its layout instead of filling
		// the screen.
		popupWindow = new PopupWindow(popView, -2, -2, true);
		
		final EditText giveGEdit = (EditText) popView.findViewById(R.id.alert_tv_giveOut_g_edt);
		TextView view = (TextView) popView.findViewById(R.id.select_friends_tv);
		LinearLayout selectFriendsLayout = (LinearLayout) popView.findViewById(R.id.select_friends_layout);
		
		View.OnClickListener ls = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Example with gNum 50: blank input prompts, and "80" is above 50, so a toast
				// shows and the popup closes. "30" goes to the listener with the EditText, and
				// zero or negative values are not above gNum, so they also go through.
				if(TextUtils.isEmpty(giveGEdit.getText().toString().trim())) {
					new XZToast(context, "请输入赠送金额");
				}else {
					// parseInt throws on non-digits or on values beyond the int range; such input
					// gets the same prompt as an empty field.
					int gInputNum;
					try {
						gInputNum = Integer.parseInt(giveGEdit.getText().toString().trim());
					} catch (NumberFormatException e) {
						new XZToast(context, "请输入赠送金额");
						return;
					}
					if (gInputNum > gNum) {
						new XZToast(context, "G币金额不足");
						DialogManager.dismiss();
					}else {
						listener.selectGiveOutFriends(giveGEdit);
					}
				}
				
			}
		};
		selectFriendsLayout.setOnClickListener(ls);
		
		// Replaces any touch listener on parent, so every touch there closes the popup and is
		// consumed. The listener stays until something else replaces it, and later touches call
		// dismiss for whatever popup is showing.
		parent.setOnTouchListener(new View.OnTouchListener() {
			@Override
			public boolean onTouch(View touchedView, MotionEvent event) {
				DialogManager.dismiss();
				return true;
			}
		});
		
		popupWindow.setFocusable(true);
		popupWindow.setOutsideTouchable(true);
		popupWindow.setBackgroundDrawable(new ColorDrawable(0));
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	
	public static void showSingleOkBtnAlertDialog(Activity activity, Context context, View parent, String title,String okBtnString, final DialogManager.singleBtnOkClickListener listener) {
		dismiss();
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View popView = inflater.inflate(R.layout.dialog_single_okbtn, null);
		popupWindow = new PopupWindow(popView, -1, -1, true);
		
		TextView titleTv = (TextView) popView.findViewById(R.id.alert_tv_title);
		TextView okBtn = (TextView) popView.findViewById(R.id.alert_tv_ok);
		if (null == title)
			title = "";
		titleTv.setText(title);
		if (TextUtils.isEmpty(okBtnString))
			okBtnString = "确定";
		okBtn.setText(okBtnString);
		
		View.OnClickListener ls = new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(listener != null) {
					switch (view.getId()) {
					// Only notifies the listener; closing is left to it or to dismiss.
					case R.id.alert_tv_ok:
						listener.okBtnClick();
						break;
					default:
						break;
					}
				}
			}
		};
		
		okBtn.setOnClickListener(ls);
		
		popupWindow.setOutsideTouchable(true);
		popupWindow.setFocusable(true);
		popupWindow.showAtLocation(parent, Gravity.CENTER, 0, 0);
	}
	
	
	
	/**
	 * Tells the caller which of the two check boxes was tapped.
	 */
	public interface AlertBtnClickListener {
		public void checkBoxOneSelete();

		public void checkBoxTwoSelect();
	}
	
	/**
	 * Cancel is reported before the popup closes, while select leaves it open.
	 */
	public interface selectGiveFriendsListener {
		public void cancleSelect();

		public void selectFriend();
	}
	
	/**
	 * Receives the amount EditText once the entered value passes the balance check.
	 */
	public interface selectGiveOutFriendsListener {
		public void selectGiveOutFriends(View view);
	}
	
	/**
	 * Called when the single OK button is tapped; the popup is not closed for it.
	 */
	public interface singleBtnOkClickListener{
		public void okBtnClick();
	}
	
	
}
