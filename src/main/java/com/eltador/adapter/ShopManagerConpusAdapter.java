/*
 * Binds a list of shop coupon entries to rows of the same_city_conpus_item layout. getView
 * inflates a row only when no recycled view is supplied, keeps its child views in a ViewHolder
 * stored as the row's tag, and then setViewData fills those views from the entry at that position.
 * The list passed in is kept as given, or replaced by an empty list when null, so the row count is
 * its size. The row image size is worked out once in the constructor from the screen width.
 */
package com.eltador.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.NearlyShopConpusEntity;
import com.eltador.global.FeatureFunction;
import com.eltador.global.ScreenUtils;
import com.cynora.framework.XZBaseAdapter;

import java.util.ArrayList;

/**
 * 附近本店 优惠 商家管理页 单条数据的适配器
 *
 */
public class ShopManagerConpusAdapter extends XZBaseAdapter {
	/**
	 * 整个优惠列表数据
	 */
    private ArrayList<NearlyShopConpusEntity> shopConpusLists ;
    private int imageWidth,imageHeight;
	public ShopManagerConpusAdapter(Context context, ArrayList<NearlyShopConpusEntity> shopConpusList) {
		super(context);
		// A null list becomes an empty one, so getCount and getView never dereference a null list.
		if(shopConpusList==null){
			shopConpusLists=new ArrayList<NearlyShopConpusEntity>();
		}else{
			this.shopConpusLists = shopConpusList;
		}
    	imageWidth=ScreenUtils.getScreenWidth(context);
    	// Integer arithmetic truncates the height to two thirds of the width: a 1080-pixel-wide
    	// screen gives 1080 by 720, and a width of 1081 also gives a height of 720.
    	imageHeight=imageWidth*2/3;
	}
	
	@Override
	public int getCount() {
		return shopConpusLists.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder=null;
		// Inflating and looking up child views happens only for a new row; a recycled row already
		// carries its holder in its tag, which is why setTag follows initView.
		if(convertView==null){
			viewHolder=new ViewHolder();
			convertView=mInflater.inflate(R.layout.same_city_conpus_item, null);
			initView(viewHolder, convertView);
			convertView.setTag(viewHolder);
		}else{
			viewHolder=(ViewHolder) convertView.getTag();
		}
		// Binding runs on every call, for new and recycled rows alike.
		NearlyShopConpusEntity nearlyShopConpus=	shopConpusLists.get(position);
		setViewData(nearlyShopConpus, viewHolder);
		return convertView;
	}
	/**
	 * 为每个优惠列表的条赋值，对应对应控件
	 * @param nearlyShopConpus
	 * @param viewHolder
	 */
	private void setViewData(NearlyShopConpusEntity nearlyShopConpus, ViewHolder viewHolder) {
		if(nearlyShopConpus != null){
			if(!TextUtils.isEmpty(nearlyShopConpus.image)){
				mImageLoader.loadImage(mContext, viewHolder.conpusImageView, nearlyShopConpus.imagelarge);
			
			}
				viewHolder.conpusNameTextView.setText(nearlyShopConpus.shop.name);
				// The type string is parsed as an int, so a non-numeric value throws
				// NumberFormatException; 0 appends 元 after title and price, 1 appends 折, and any
				// other value sets no text here.
				if(Integer.parseInt(nearlyShopConpus.type) == 0){//优化类型   0 代金卷 1 折扣卷
					viewHolder.conpusTypeAndPriceTextView.setText(new StringBuilder().append(nearlyShopConpus.title)
							.append(nearlyShopConpus.price).append("元").toString());
				}else if(Integer.parseInt(nearlyShopConpus.type) == 1){
					viewHolder.conpusTypeAndPriceTextView.setText(new StringBuilder().append(nearlyShopConpus.title)
							.append(nearlyShopConpus.price).append("折").toString());
				}
				viewHolder.conpusAddressTextView.setText(nearlyShopConpus.shop.address);
				// Distance is set only when present, after the raw string is converted by
				// FeatureFunction.convertDistance.
				if(!TextUtils.isEmpty(nearlyShopConpus.shop.distance)){
					viewHolder.conpusDistanceTextView.setText(FeatureFunction.convertDistance(nearlyShopConpus.shop.distance));
				}
				// The remaining count is totalnumber minus usenumber, both parsed from strings:
				// 10000 total and 2563 used gives 已抢2563张/还剩7437张可抢.
				viewHolder.conpusStatusTextView.setText(new StringBuilder().append("已抢")
						.append(nearlyShopConpus.usenumber).append("张/还剩").append(Integer.parseInt(nearlyShopConpus.totalnumber)-Integer.parseInt(nearlyShopConpus.usenumber))
						.append("张可抢").toString());
				viewHolder.conpusEndTimeTextView.setText(new StringBuilder().append(FeatureFunction.formatLongTimeToString(nearlyShopConpus.endtime))
						.append("结束").toString());
			}

	}
	/**
	 * 初始化控件
	 * @param viewHolder
	 * @param convertView
	 */
	private void initView(ViewHolder viewHolder, View convertView) {
		viewHolder.conpusImageView=(ImageView) convertView.findViewById(R.id.conpus_image);
		viewHolder.conpusNameTextView=(TextView) convertView.findViewById(R.id.conpus_name);
		viewHolder.conpusTypeAndPriceTextView=(TextView) convertView.findViewById(R.id.conpus_type_and_price);
		viewHolder.conpusStatusTextView=(TextView) convertView.findViewById(R.id.conpus_status);
		viewHolder.conpusEndTimeTextView=(TextView) convertView.findViewById(R.id.conpus_end_time);
		viewHolder.conpusAddressTextView=(TextView) convertView.findViewById(R.id.conpus_address);
		viewHolder.conpusDistanceTextView=(TextView) convertView.findViewById(R.id.conpus_distance);
		viewHolder.conpusGrobButton=(Button) convertView.findViewById(R.id.conpus_grob_btn);
		// The grab button is hidden once per inflated row, and recycled rows keep that state
		// because nothing here shows it again.
		viewHolder.conpusGrobButton.setVisibility(View.GONE);
		LinearLayout.LayoutParams logoParams=new LinearLayout.LayoutParams(imageWidth,imageHeight);
		
		
	}
	
	/**
	 * 每条数据的容器存储类
	 *
	 */
	class ViewHolder{
		private ImageView conpusImageView;//优惠列表图片
		private TextView conpusNameTextView;
		private TextView conpusTypeAndPriceTextView;//50元代金卷
		private TextView conpusStatusTextView;//状态("已抢2563张/还剩7437张可抢, 24秒结束")
		private TextView conpusEndTimeTextView;//结束时间
		private TextView conpusAddressTextView;//abcd路附近
		private TextView conpusDistanceTextView;//距离：10.1km
		private Button conpusGrobButton;//抢按钮
	}

}
