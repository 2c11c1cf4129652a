/*
 * Shows a QR business card for either a user or a group. setupViews reads the avatar path, name,
 * id and a user-or-group flag from the launching intent and builds the text to encode by prefixing
 * the id. initView then fills the avatar, the name and a QR bitmap, so it must run after the
 * extras are read.
 */
package com.eltador.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.WriterException;
import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.widget.RoundImageView;
import com.eltador.widget.ZXingUtil;
import com.cynora.framework.XZImageLoader;

public class QRDetailActivity extends IndexActivity {

	private RoundImageView headImageView;
	private TextView nameTv;
	private ImageView qrImageView;
	private XZImageLoader mImageLoader;
	private String qrDecodeStr;
	private String headPath;
	private String name;
	/**
	 * true表示用户，false表示群
	 */
	private boolean isUser=false;
	/**
	 * 用户或群的id
	 */
	private String qrid;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.qr_detail_layout);
	}

	@Override
	public void setupViews() {
		setTitleLayout("二维码名片");
		mImageLoader = new XZImageLoader(mContext,R.drawable.contact_default_header);
		if(getIntent()!=null){
			headPath=getIntent().getStringExtra("head");
			name=getIntent().getStringExtra("name");
			qrid=getIntent().getStringExtra("qrid");
			isUser=getIntent().getBooleanExtra("isUser", false);
			if(isUser){
				// Example: qrid "42" gives "PersonID:42" for a user and "GroupID:42" for a group;
				// a missing qrid yields the text "null" after the prefix.
				qrDecodeStr="PersonID:"+qrid;
			}else{
				qrDecodeStr="GroupID:"+qrid;
			}
			
		}
		initView();
	}
	
	private void initView(){
		headImageView=(RoundImageView) findViewById(R.id.header);
		nameTv=(TextView) findViewById(R.id.NameTv);
		qrImageView=(ImageView) findViewById(R.id.qr_imageView);
		
		// When no avatar path was passed, no image load is attempted.
		if(!TextUtils.isEmpty(headPath)){
			mImageLoader.loadImage(mContext, headImageView, headPath);
		}
		
		nameTv.setText(name);
		
		// The text is empty only when there was no intent, because the prefix is always added.
		if(!TextUtils.isEmpty(qrDecodeStr)){
			Bitmap bitmap;
			try {
				bitmap = ZXingUtil.Create2DCode(qrDecodeStr);
				if(bitmap!=null){
					qrImageView.setImageBitmap(bitmap);
				}
			} catch (WriterException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// The left title-bar area acts as a Back button and closes the card.
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
}
