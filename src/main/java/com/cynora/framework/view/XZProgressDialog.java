/*
 * Loading dialog that shows an optional message and a frame animation, centred on screen. The
 * public constructors funnel into the private one with the loading_dialog style, which inflates
 * the layout, fills the message if it is non-empty and installs a show listener that starts the
 * animation each time the dialog appears.
 */
package com.cynora.framework.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.cynora.framework.R;

public class XZProgressDialog extends Dialog {
	private ImageView mImageView;
	private TextView mMessageView;
	private String mText;

	public XZProgressDialog(Context context) {
		this(context, "");
	}

	public XZProgressDialog(Context context, String strMessage) {
		this(context, R.style.loading_dialog, strMessage);
	}

	private XZProgressDialog(Context context, int theme, String strMessage) {
		super(context, theme);
		mText = strMessage;
		this.setContentView(R.layout.loading_dialog);
		this.getWindow().getAttributes().gravity = Gravity.CENTER;
		mMessageView = (TextView) findViewById(com.cynora.framework.R.id.tipTextView);
		mImageView = (ImageView) findViewById(R.id.img);
		if(mMessageView != null && !TextUtils.isEmpty(strMessage)){
			mMessageView.setText(strMessage);
		}
		this.setOnShowListener(new DialogInterface.OnShowListener(){
			@Override
			public void onShow(DialogInterface dialog) {
				// The img view's drawable must be an AnimationDrawable, or this cast throws when
				// the dialog is shown.
				AnimationDrawable animationDrawable = (AnimationDrawable) mImageView
						.getDrawable();
				// A non-empty constructor message is re-applied at every show, so it replaces any
				// text set through setMessage.
				if (!TextUtils.isEmpty(mText)) {
					mMessageView.setText(mText);
				}
				animationDrawable.start();
			}
		});
	}

	/**
	 * Changes only the visible text, not mText; null or empty messages are ignored.
	 */
	public void setMessage(String message) {
		if (mMessageView != null && !TextUtils.isEmpty(message)) {
			mMessageView.setText(message);
		}
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {

	}

	/**
	 * The animation is cleared when a listener is installed, not when the dialog is dismissed.
	 */
	@Override
	public void setOnDismissListener(OnDismissListener listener) {
		super.setOnDismissListener(listener);
		if (mImageView != null) {
			mImageView.clearAnimation();
		}
	}
}
