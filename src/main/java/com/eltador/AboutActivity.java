package com.eltador;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.eltador.global.FeatureFunction;

/**
 * 软件关于界面
 */
public class AboutActivity extends IndexActivity implements View.OnClickListener {
	/**
	 * 版本号
	 */
	private TextView mVersionText;
	/**
	 * 版权
	 */
	private TextView mCopyRightTextView;
	/**
	 * 官网
	 */
	private TextView mWebViewTextView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about_page);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.leftlayout:
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	public void setupViews() {
		setTitleContent(R.drawable.back_btn, 0,mContext.getString(R.string.about));
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		findViewById(R.id.leftlayout).setOnClickListener(this);
		mVersionText = (TextView) findViewById(R.id.version);
		mCopyRightTextView = (TextView) findViewById(R.id.copyright);
		mWebViewTextView = (TextView) findViewById(R.id.web_string);
		// The app name and version name are joined with no separator between them.
		mVersionText.setText(mContext.getResources().getString(R.string.app_name) + FeatureFunction.getAppVersionName(this));
		mCopyRightTextView.setText(mContext.getResources().getString(R.string.copyright));
		mWebViewTextView.setText("http://www.site.example");
		mWebViewTextView.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				// This action string is the value of Intent.ACTION_VIEW, so the system picks an
				// app able to open the web address.
				intent.setAction("android.intent.action.VIEW");    
				Uri content_url = Uri.parse("http://www.site.example");   
				intent.setData(content_url);  
				startActivity(intent);
			}
		});
		
	}

}
