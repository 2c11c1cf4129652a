/*
 * Shows a two-pane category picker in a dimmed window sized to part of the screen. The left list
 * holds top-level categories passed in the launching intent under "classficationData", and the
 * right list holds the child items of whichever category is selected. The selected index and name
 * live in fields that both click listeners share. refreshRightItem builds a new adapter each time,
 * so it must run before the right list's adapter is set. Picking a child item, or a left entry
 * named "全部", closes the picker and reports the choice: as a broadcast when "isNearlyShop" is
 * true, otherwise as the activity result.
 */
package com.eltador.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.eltador.R;
import com.eltador.entity.NearlyShopEntity;
import com.eltador.entity.NearlyShopItem;
import com.eltador.global.ScreenUtils;

import java.util.ArrayList;

public class LifeClassficationSelectActivity extends Activity {
	private ListView classficationListview;
	private ListView allTypeListView;
	
	private ClassficationAdapter classficationAdapter;
	private AllClassficationAdapter allClassficationAdapter;
	private ArrayList<NearlyShopItem> childItemlist;
	private LayoutInflater inflater;
	
	private ArrayList<NearlyShopEntity> nearlyShopLit;
	/**
	 * Index into nearlyShopLit of the highlighted left row. The right-list click handler reads the
	 * child list from this index, so it must match the category whose children are on screen.
	 */
	private int selectPosition=0;
	private String selectCategoryName;
	
	private String selectAllCatrgoryNameString;
	private boolean isNearlyShop=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.life_classfication_select);
		WindowManager m = getWindowManager();
		WindowManager.LayoutParams p = getWindow().getAttributes();
		// The window is 80% of screen width and 70% of screen height; on a 1080x1920 screen that
		// gives 864 by 1344 pixels, with the cast dropping any fraction.
		p.width = (int) (ScreenUtils.getScreenWidth(this) * 0.8);
		p.height = (int) (ScreenUtils.getScreenHeight(this) * 0.7);
		p.alpha = 1.0f; // 设置本身透明度
		p.dimAmount = 0.1f; // 设置黑暗度
		getWindow().setAttributes(p);
		inflater=LayoutInflater.from(this);
		initView();
	}

	private void initView(){
		classficationListview=(ListView)findViewById(R.id.classfication_Menu);
		allTypeListView=(ListView)findViewById(R.id.all_MenuItem);
		Intent intent = getIntent();
		Bundle bundle = intent.getExtras();
		// getExtras() must be non-null here, so the launching intent has to carry extras. A
		// missing "classficationData" entry yields null, which falls back to an empty list below.
		ArrayList<NearlyShopEntity> dataList=(ArrayList<NearlyShopEntity>) bundle.getSerializable("classficationData");
		isNearlyShop=bundle.getBoolean("isNearlyShop");
		
		if(dataList!=null){
			nearlyShopLit= dataList;
		}else{
			nearlyShopLit=new ArrayList<NearlyShopEntity>();
		}
		childItemlist=new ArrayList<NearlyShopItem>();
		// When the first entry is "全部" and another entry follows, the second entry is
		// preselected.
		if(nearlyShopLit!=null&&nearlyShopLit.size()>0){
			if(nearlyShopLit.get(0).getName().equals("全部")&&nearlyShopLit.size()>1){
				selectPosition=1;
				selectCategoryName=nearlyShopLit.get(1).getName();
				refreshRightItem(1);
			}else{
				selectPosition=0;
				selectCategoryName=nearlyShopLit.get(0).getName();
				refreshRightItem(0);
			}
		}
		// With an empty list, refreshRightItem never ran, so allClassficationAdapter is still null
		// and the right list gets no adapter.
		classficationAdapter=new ClassficationAdapter();
			classficationListview.setAdapter(classficationAdapter);
				classficationAdapter.setSelectedPos(selectPosition);
		allTypeListView.setAdapter(allClassficationAdapter);

		classficationListview.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				// getView puts the same name into both TextViews of a row, so reading the
				// select-state one gives the category name whether or not it is visible.
				TextView categoryTv=(TextView)view.findViewById(R.id.classfication_item_select);
				selectCategoryName=categoryTv.getText().toString();
				
				if("全部".equals(selectCategoryName)){
						 selectPosition=position+1;
						 classficationAdapter.setSelectedPos(selectPosition);
						 Intent intent=new Intent();
						 // This path sends only "typeName", with no "category" extra, so the
						 // receiver gets the name alone.
						 intent.putExtra("typeName", selectCategoryName);
						 if(isNearlyShop){
							intent.setAction("com.eltador.intent.ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY");
							sendBroadcast(intent);
						 }else{
							 setResult(RESULT_OK, intent);
						 }
						 finish(); 
				}else{
					selectPosition=position;
					refreshRightItem(position);
					classficationAdapter.setSelectedPos(selectPosition);
					// refreshRightItem replaced the adapter object, so it has to be set on the
					// list again or the previous category's children would stay on screen.
					allTypeListView.setAdapter(allClassficationAdapter);
			 		allClassficationAdapter.notifyDataSetChanged();
				}
			}
		});
		allTypeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> arg0, View view,
					int position, long arg3) {
				allClassficationAdapter.setSelectedPos(position);
				// Looks the child up in the category at selectPosition. It is then sent as an
				// extra together with the category name, so NearlyShopItem must be a type putExtra
				// accepts.
				NearlyShopItem nearlyShopItem=nearlyShopLit.get(selectPosition).getList().get(position);
				Intent intent=new Intent();
				intent.putExtra("typeName", selectCategoryName);
				intent.putExtra("category", nearlyShopItem);
				if(isNearlyShop){
					intent.setAction("com.eltador.intent.ACTION_REFRESH_NEARLY_SHOP_LIST_BY_CATEGORY");
					sendBroadcast(intent);
				 }else{
					setResult(RESULT_OK, intent);
				 }
				finish();
			}
		});
	}
	
	
	private class ClassficationAdapter extends BaseAdapter{
		private int mSelectedPos;
		@Override
		public int getCount() {
			return nearlyShopLit.size();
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
			ClassficationViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ClassficationViewHolder();
				convertView = inflater.inflate(
						R.layout.life_classfication_item, null);
				viewHolder.calssficationTv = (TextView) convertView
						.findViewById(R.id.classfication_item);
				viewHolder.classficationPresstv = (TextView) convertView
						.findViewById(R.id.classfication_item_select);
				viewHolder.backgroundLayout=(LinearLayout)convertView.findViewById(R.id.background_layout);	
				// Text colour is set only when a row is inflated, because recycled rows keep it.
				// Visibility and background are set on every bind, because recycled rows carry the
				// previous row's state.
				viewHolder.calssficationTv.setTextColor(getResources().getColor(R.color.black));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ClassficationViewHolder) convertView.getTag();
			}
			viewHolder.calssficationTv.setText(nearlyShopLit.get(position).getName());
			viewHolder.classficationPresstv.setText(nearlyShopLit.get(position).getName());
			// The selected row swaps the plain TextView for the select-state one and turns white;
			// every other row shows the plain text on the default background colour.
			if (mSelectedPos == position) {
				viewHolder.calssficationTv.setVisibility(View.GONE);
				viewHolder.classficationPresstv.setVisibility(View.VISIBLE);
				viewHolder.backgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
			} else {
				viewHolder.calssficationTv.setVisibility(View.VISIBLE);
				viewHolder.classficationPresstv.setVisibility(View.GONE);
				viewHolder.backgroundLayout.setBackgroundColor(getResources().getColor(R.color.background_color));
			}

			return convertView;
		}
		
		public void setSelectedPos(int position) {
			mSelectedPos = position;
			notifyDataSetChanged();
		}
	}
	private class AllClassficationAdapter extends BaseAdapter{
		private ArrayList<NearlyShopItem> childItemlists;
		private int  mSelectedPos;
		public AllClassficationAdapter(
				ArrayList<NearlyShopItem> childItemlist) {
			// A category with no child list gets an empty list, so getCount returns 0 instead of
			// throwing.
			if(childItemlist==null){
				childItemlists=new ArrayList<NearlyShopItem>();
			}else{
				childItemlists=childItemlist;
			}
		}
		@Override
		public int getCount() {
			return childItemlists.size();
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
			ClassficationViewHolder viewHolder;
			if (convertView == null) {
				viewHolder = new ClassficationViewHolder();
				convertView = inflater.inflate(
						R.layout.life_classfication_item, null);
				viewHolder.calssficationTv = (TextView) convertView
						.findViewById(R.id.classfication_item);
				viewHolder.classficationPresstv = (TextView) convertView
						.findViewById(R.id.classfication_item_select);
				viewHolder.backgroundLayout=(LinearLayout)convertView.findViewById(R.id.background_layout);
				viewHolder.calssficationTv.setTextColor(getResources().getColor(R.color.light_gray));
				viewHolder.backgroundLayout.setBackgroundColor(getResources().getColor(R.color.white));
				convertView.setTag(viewHolder);
			} else {
				viewHolder = (ClassficationViewHolder) convertView.getTag();
			}
			viewHolder.calssficationTv.setText(childItemlists.get(position).getName());
			viewHolder.classficationPresstv.setText(childItemlists.get(position).getName());
			if (mSelectedPos == position) {
				viewHolder.calssficationTv.setVisibility(View.GONE);
				viewHolder.classficationPresstv.setVisibility(View.VISIBLE);
			} else {
				viewHolder.calssficationTv.setVisibility(View.VISIBLE);
				viewHolder.classficationPresstv.setVisibility(View.GONE);
			}
			return convertView;
		}
		
		public void setSelectedPos(int position) {
			mSelectedPos = position;
			notifyDataSetChanged();
		}
	}
	/**
	 * Builds a fresh adapter for the category at position. Callers must attach it to
	 * allTypeListView themselves, as initView and the left click handler do.
	 */
	private void refreshRightItem(int position){
		allClassficationAdapter=new AllClassficationAdapter(nearlyShopLit.get(position).getList());
	}
/**
 * Caches a row's two TextViews and background layout so recycled rows skip findViewById. Both
 * adapters use it because they inflate the same row layout.
 */
class ClassficationViewHolder{
	private TextView calssficationTv;
	private TextView classficationPresstv;
	private LinearLayout backgroundLayout;
}
	
}
