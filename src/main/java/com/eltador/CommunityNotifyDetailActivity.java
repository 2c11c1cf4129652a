/*
 * Shows the details of one community announcement passed in the notify extra: an optional large
 * image, the title, the formatted creation time and the content. setupViews reads the entity and
 * measures the screen before initData binds the views, so the image width is known when its layout
 * size is set.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.entity.CommunityNotifyEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.XZImageLoader;

import java.lang.reflect.Field;

/**
 * 通知详细
 */
public class CommunityNotifyDetailActivity extends IndexActivity{
	private ImageView notifyImage;
	private TextView notifyTitle;
	private TextView notifyTime;
	private TextView notifyContent;
	private CommunityNotifyEntity notifyEntity;
	private XZImageLoader mImageLoader;
	// 屏幕宽度
	private int imageWidth;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.notify_detail_view);
		
	}
	
	@Override
	public void setupViews() {
		mImageLoader = new XZImageLoader(mContext);
		Intent intent = getIntent();
		// Leaves notifyEntity null when the extra is missing; the text views then stay unset.
		if (intent != null && intent.getSerializableExtra("notify") != null) {
			notifyEntity = (CommunityNotifyEntity) intent.getSerializableExtra("notify");
		}
		setTitleContent(R.drawable.back_btn, 0, "通知详细");
		mLeftLayout.setOnClickListener(this);
		mTitleLayout.findViewById(R.id.right_btn).setOnClickListener(this);
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		
		imageWidth = ScreenUtils.getScreenWidth(mContext);
		initData();
	}
	private void initData() {
		notifyImage = (ImageView) findViewById(R.id.notify_imageView);
		notifyTitle = (TextView) findViewById(R.id.notify_name);
		notifyTime = (TextView) findViewById(R.id.time);
		notifyContent = (TextView) findViewById(R.id.notify_detail);
		if (notifyEntity != null) {
			// The image shows only when a large image address exists; otherwise it is hidden and
			// takes no space.
			if (!TextUtils.isEmpty(notifyEntity.imagelarge)) {
				notifyImage.setVisibility(View.VISIBLE);
				mImageLoader.loadImage(mContext, notifyImage, notifyEntity.imagelarge);
			}else {
				notifyImage.setVisibility(View.GONE);
			}
			notifyTitle.setText(notifyEntity.title);
			notifyTime.setText(FeatureFunction.formatAllLongTimeToString(notifyEntity.createtime));
			notifyContent.setText(notifyEntity.content);
		}
		// Sizes the image to the full screen width at a 3:2 ratio; a width of 1080 pixels gives a
		// height of 720.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(imageWidth, imageWidth * 2 / 3);
        notifyImage.setLayoutParams(layoutParams);
	}
	
	/**
	 * Looks up a drawable id by field name through reflection and returns R.drawable.ch_function_1
	 * when the name is not found or the lookup fails. getInt ignores its argument for static
	 * fields such as these.
	 */
	public int getResourceByReflect(String imageName){  
        Field field;  
        int r_id;  
        try {  
             field = R.drawable.class.getField(imageName);  
             r_id = field.getInt(field.getName());  
        } catch (Exception e) {  
             r_id = R.drawable.ch_function_1;  
             Log.e("ERROR", "PICTURE NOT　FOUND！");  
        }  
        return r_id;  
   }

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		// Only the back layout is handled; other clicks end here with no effect.
		case R.id.leftlayout:
			finish();
			break;

		default:
			break;
		}
	}
}
