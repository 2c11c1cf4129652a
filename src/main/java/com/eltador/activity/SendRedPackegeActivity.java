/*
 * Builds a screen for sending a red packet, with two tabs labelled cash and G coins, each backed
 * by its own layout holding the same set of child views. setupViews reads whether this is a group
 * packet, builds the tab items and adapter, and then binds the views of both layouts. A tab click
 * records the current tab in pageIndex and shows only that tab's layout. Clicks on the shared
 * checkbox ids are routed by pageIndex, so the type field and checkbox pair that change belong to
 * the visible tab.
 */
package com.eltador.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.adapter.TotalOrderHorizatalScrollViewAdapter;
import com.eltador.entity.ShopDetailCategoryItem;
import com.eltador.widget.MyHorizontalScrollView;

import java.util.ArrayList;
import java.util.List;

/*
 * 发红包界面
 */
@SuppressLint("ResourceAsColor")
public class SendRedPackegeActivity extends IndexActivity {
	private MyHorizontalScrollView horizontalScrollView;
	private LinearLayout redPackageLayout;
	private LinearLayout moneyLayout,gLayout;
	private TotalOrderHorizatalScrollViewAdapter totalItemAdapter;
	/**
	 * Index i becomes the tab item's id and its click position: 0 shows moneyLayout and 1 shows
	 * gLayout.
	 */
	private String[] item_name = { "现金", "G币" }; 
	private List<ShopDetailCategoryItem> mItemDatas = new ArrayList<ShopDetailCategoryItem>();
	private EditText moneyNumEdt,moneyCountEdt,moneySayContentEdt;
	private Button moneySendBtn;
	private TextView gNumEdt,gCountEdt,gSayContentEdt;
	private Button gSendBtn;
	
	/**
	 * Both id arrays hold the same ids because each layout has its own copy of the checkbox pair.
	 * Index 0 is the luck-based type and index 1 is the equal split, matching the redType values
	 * that switchCheckBox compares against.
	 */
	private int[] moneyCheckbox_id = { R.id.fight_luck_checkBox,
			R.id.equal_money_checkBox };
	private CheckBox[] moneyCheckBox = new CheckBox[2];
	
	private int[] gCheckbox_id = { R.id.fight_luck_checkBox,
			R.id.equal_money_checkBox };
	private CheckBox[] gCheckBox = new CheckBox[2];
	/**
	 * Chooses which tab's controls a checkbox click acts on; it starts at 0, so clicks before any
	 * tab click apply to the cash tab.
	 */
	private int pageIndex = 0;
	//普通红包类型
	private int moneyRedType = 0;//0为拼手气，1为均分红包
	private int gRedType = 0;//0为拼手气，1为均分红包
	private boolean isGroupRedPackage = false;//是否为群红包
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.send_red_package);
	}

	@Override
	public void setupViews() {
		Intent intent = getIntent();
		if(intent != null) {
			// Falls back to false when the extra is absent, which hides all type checkboxes.
			isGroupRedPackage = intent.getBooleanExtra("isGroupRedPackage", false);
		}
		setTitleContent(R.drawable.back_btn, 0, "发红包");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		initTopItemData();
		initeView();
	}

	private void initTopItemData() {
		// Clearing first lets a repeated call rebuild exactly two items instead of appending two
		// more.
		if (mItemDatas.size() > 0) {
			mItemDatas.clear();
		}
		for (int i = 0; i < item_name.length; i++) {
			ShopDetailCategoryItem shopDetailCategoryItem = new ShopDetailCategoryItem();
			shopDetailCategoryItem.id = String.valueOf(i);
			shopDetailCategoryItem.name = String.valueOf(item_name[i]);
			mItemDatas.add(shopDetailCategoryItem);
		}
		// initeView passes this adapter to initDatas, so setupViews must call this method before
		// initeView.
		totalItemAdapter = new TotalOrderHorizatalScrollViewAdapter(mContext,
				mItemDatas);
	}

	private void initeView() {
		horizontalScrollView = (MyHorizontalScrollView) findViewById(R.id.red_package_scrollView);
		redPackageLayout = (LinearLayout) findViewById(R.id.red_package_Layout);
		moneyLayout = (LinearLayout) findViewById(R.id.money_layout);
		gLayout = (LinearLayout) findViewById(R.id.g_layout);
		horizontalScrollView.setOnItemClickListener(onItemClickListener);
		horizontalScrollView.initDatas(totalItemAdapter);

		
		// The lookups are scoped to one layout because both layouts reuse the same child ids, and
		// findViewById returns only the first match.
		moneyNumEdt = (EditText) moneyLayout.findViewById(R.id.count);
		moneyCountEdt = (EditText) moneyLayout.findViewById(R.id.all_money);
		moneySayContentEdt = (EditText) moneyLayout.findViewById(R.id.blessing_language);
		for (int i = 0; i < moneyCheckbox_id.length; i++) {
			moneyCheckBox[i] = (CheckBox) moneyLayout.findViewById(moneyCheckbox_id[i]);
			moneyCheckBox[i].setOnClickListener(this);
		}
		moneySendBtn = (Button) moneyLayout.findViewById(R.id.send_money_to_package_btn);
		moneySendBtn.setOnClickListener(this);	
		
		gNumEdt = (EditText) gLayout.findViewById(R.id.count);
		gCountEdt = (EditText) gLayout.findViewById(R.id.all_money);
		gSayContentEdt = (EditText) gLayout.findViewById(R.id.blessing_language);
		for (int i = 0; i < gCheckbox_id.length; i++) {
			gCheckBox[i] = (CheckBox) gLayout.findViewById(gCheckbox_id[i]);
			gCheckBox[i].setOnClickListener(this);
		}
		gSendBtn = (Button) gLayout.findViewById(R.id.send_money_to_package_btn);
		gSendBtn.setOnClickListener(this);	
		// The type checkboxes are shown only for group red packets.
		if(!isGroupRedPackage) {
			for (int i = 0; i < moneyCheckBox.length; i++) {
				moneyCheckBox[i].setVisibility(View.GONE);
			}
			
			for (int i = 0; i < gCheckBox.length; i++) {
				gCheckBox[i].setVisibility(View.GONE);
			}
		}else{
			for (int i = 0; i < moneyCheckBox.length; i++) {
				moneyCheckBox[i].setVisibility(View.VISIBLE);
			}
			
			for (int i = 0; i < gCheckBox.length; i++) {
				gCheckBox[i].setVisibility(View.VISIBLE);
			}
		}
	}

	// 导航栏
	MyHorizontalScrollView.OnItemClickListener onItemClickListener = new MyHorizontalScrollView.OnItemClickListener() {

		@Override
		public void onClick(View view, int pos) {
			pageIndex = pos;
				LinearLayout itemBgLayout = (LinearLayout) view
						.findViewById(R.id.shop_bg_lv);
				TextView itemName = (TextView) view
						.findViewById(R.id.item_name_tv);
				itemBgLayout.setBackgroundResource(R.drawable.artical_selected_bg);
				itemName.setTextColor(Color.parseColor("#1e902b"));
			// This assumes equal-width tab items: with a width of 200 at pos 1, it scrolls to
			// x=200.
			horizontalScrollView.scrollTo(view.getWidth() * pos, 0);
				// Positions other than 0 and 1 leave both layouts' visibility unchanged.
				if(pos == 0){
					moneyLayout.setVisibility(View.VISIBLE);
					gLayout.setVisibility(View.GONE);
				}else if(pos == 1){
					moneyLayout.setVisibility(View.GONE);
					gLayout.setVisibility(View.VISIBLE);
				}
			}
		};
		@Override
		public void onClick(View v) {
			super.onClick(v);
			switch (v.getId()) {
			case R.id.leftlayout:
				finish();
				break;
			// Both tabs share this id, so pageIndex decides the target. For example, on the G tab
			// (pageIndex 1) this sets gRedType to 0 and re-checks gCheckBox.
			case R.id.fight_luck_checkBox:
				if(pageIndex == 0){
					moneyRedType = 0;
					switchCheckBox(pageIndex, moneyRedType);
				}else if(pageIndex == 1){
					gRedType = 0;
					switchCheckBox(pageIndex, gRedType);
				}
				
				break;
			case R.id.equal_money_checkBox:
				if(pageIndex == 0){
					moneyRedType = 1;
					switchCheckBox(pageIndex, moneyRedType);
				}else if(pageIndex == 1){
					gRedType = 1;
					switchCheckBox(pageIndex, gRedType);
				}	
				
				break;
			case R.id.send_money_to_package_btn://发现金
				if(pageIndex == 0){
					
				}
				break;

			default:
				break;
			}
		}
		/**
		 * Makes the pair act like radio buttons: for page 0 with redType 1, moneyCheckBox[0] is
		 * unchecked and moneyCheckBox[1] is checked. The parameter hides the pageIndex field of
		 * the same name.
		 */
		private void switchCheckBox(int pageIndex,int redType) {
			if(pageIndex == 0){
				for (int i = 0; i < moneyCheckBox.length; i++) {
					if (i == redType) {
						moneyCheckBox[i].setChecked(true);
					} else {
						moneyCheckBox[i].setChecked(false);
					}
				}
			}else if(pageIndex == 1){
				for (int i = 0; i < gCheckBox.length; i++) {
					if (i == redType) {
						gCheckBox[i].setChecked(true);
					} else {
						gCheckBox[i].setChecked(false);
					}
				}
			}
			
		}
}
