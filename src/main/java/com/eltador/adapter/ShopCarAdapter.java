/*
 * Shows a cart with a fixed three rows. Each row has a title checkbox, a goods image and name, two
 * price checkboxes and a quantity counter. getView inflates a row and wires it once through
 * initView, and returns reused rows unchanged, with no per-position data. The minus and plus
 * buttons edit the quantity text directly: dealIncrease adds one and re-enables minus, and
 * dealDecrease subtracts one and disables minus once the count reaches 1.
 */
package com.eltador.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.R;

public class ShopCarAdapter extends BaseAdapter{
	private Context mContext;
	public ShopCarAdapter(Context context){
		mContext=context;
	}
	@Override
	public int getCount() {
		// The row count is fixed at three and depends on no data.
		return 3;
	}

	@Override
	public Object getItem(int position) {
		// Each item is simply its own position.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Only new views are set up, so a reused view keeps the quantity and checkbox state from the
	 * row it showed before.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = View.inflate(mContext, R.layout.shop_car_item, null);
			initView(viewHolder,convertView,position);
			convertView.setTag(viewHolder);
		} else {
			viewHolder=(ViewHolder)convertView.getTag();
		}
		return convertView;
	}
	private void initView(final ViewHolder viewHolder,View convertView,int position){
		viewHolder.titleLayout = (LinearLayout) convertView.findViewById(R.id.goods_title_layout);
		viewHolder.titleCheckBox = (CheckBox) convertView.findViewById(R.id.goods_title_checkbox);
		viewHolder.titleTextView = (TextView) convertView.findViewById(R.id.goods_title_name);
		viewHolder.goodsImageView = (ImageView) convertView.findViewById(R.id.shop_car_goodsImage);
		viewHolder.goodsNameTextView = (TextView) convertView.findViewById(R.id.goods_name);
		viewHolder.decreassButton = (Button) convertView.findViewById(R.id.decreass_btn);
		viewHolder.increaseButton = (Button) convertView.findViewById(R.id.increass_btn);
		viewHolder.goodsNumEdt = (TextView) convertView.findViewById(R.id.goods_numEdt);
		viewHolder.vipPriceCheckBox = (CheckBox) convertView.findViewById(R.id.vip_price_checkbox);
		viewHolder.normalPriceCheckBox = (CheckBox) convertView.findViewById(R.id.normal_price_checkbox);
		viewHolder.vipPriceTextView = (TextView) convertView.findViewById(R.id.vip_price);
		viewHolder.normalPriceTextView = (TextView) convertView.findViewById(R.id.normal_price);
		viewHolder.decreassButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dealDecrease(viewHolder.decreassButton,viewHolder.goodsNumEdt);
			}
		});
		// 增加数量时重新启用减少按钮
		viewHolder.increaseButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				dealIncrease(viewHolder.decreassButton,viewHolder.goodsNumEdt);
			}
		});
		// getView sets the holder as the tag right after this returns, which replaces this
		// position tag.
		convertView.setTag(position);
	}
	class ViewHolder{
		//标题
		private LinearLayout titleLayout;
		private CheckBox titleCheckBox;
		private TextView titleTextView;
		//商品信息
		private ImageView goodsImageView;
		private TextView goodsNameTextView;
		private Button decreassButton;
		private TextView goodsNumEdt;
		private Button increaseButton;
		private CheckBox vipPriceCheckBox;
		private CheckBox normalPriceCheckBox;
		private TextView vipPriceTextView;
		private TextView normalPriceTextView;
	}
	/**
	 * Re-enables minus before adding one, so 1 becomes 2 and can be lowered again.
	 */
	private void dealIncrease(Button btn,TextView goodsNum){
		btn.setEnabled(true);
		btn.setClickable(true);
		final int num = getNum(goodsNum)+1;//得到加1后的数量
		goodsNum.setText(num+"");
	}
	/**
	 * Keeps the quantity at 1 or more. 3 becomes 2 with minus still on, 2 becomes 1 and turns
	 * minus off, and at 1 the text stays as it is.
	 */
	private void dealDecrease(Button btn,TextView goodsNum){
		final int num = getNum(goodsNum);
		if(num == 1){
			btn.setEnabled(false);
			btn.setClickable(false);
			return;
		}else{
			final int buyNum = num-1;
			goodsNum.setText(buyNum+"");
			if (buyNum == 1) {
				btn.setEnabled(false);
				btn.setClickable(false);
			}
		}
	}
	/** 得到商品的数量 */
	private int getNum(TextView tv) {
		// The trimmed text must be a whole number, or parseInt throws NumberFormatException.
		String num = tv.getText().toString().trim();
		return Integer.parseInt(num);
	}
}
