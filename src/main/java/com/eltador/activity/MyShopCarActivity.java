/*
 * Shows the signed-in user's shopping cart as an expandable list grouped by shop and keeps it in
 * step with the server. Each check, quantity change or deletion is posted to an endpoint, and the
 * whole cart in the reply replaces the adapter's group list and child map. setupViews loads the
 * cart once. Later replies flow through resfreshCheckAllBtn into refreshGoodsCheckedPrice, which
 * switches between the empty and filled views and shows the total. The inCartMap field carries
 * checked goods ids from one reply to the next so the two select-all boxes can be set. Each server
 * call first needs a uid and opens the login screen instead when there is none.
 */
package com.eltador.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.eltador.IndexActivity;
import com.eltador.LoginActivity;
import com.eltador.R;
import com.eltador.adapter.MyCarShopAdapter;
import com.eltador.entity.MyShopCarEntity;
import com.eltador.entity.ShopCarChildEntity;
import com.eltador.entity.ShopCarListEntity;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.NumChangeListener;
import com.eltador.listener.OnCheckedChanedListener;
import com.eltador.listener.ShopCarGoodsClickLisener;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Screen state lives in fields shared by the click handler, the adapter listeners and the network
 * callbacks, so any callback may touch any view bound in initTitle or initView.
 */
public class MyShopCarActivity extends IndexActivity {

	/**
	 * A broadcast with this action does not reload the cart; refreshBrocastReceiver closes the
	 * screen, so the next opening fetches the cart again.
	 */
	public static final String ACTION_REFRESH_SHOP_CAR_LIST="com.eltador.intent.action.refresh.shop_car.list";
    private ExpandableListView listView;
    TextView rightEditTv;
    LinearLayout rightLayout;
    /**
     * False means the pay bar is shown; onClick flips it each time the title's right button is
     * tapped.
     */
    private boolean isEditMode=false;
    private CheckBox selectAllCheckBox,delectAllCheckBox;
    private TextView goodsPrice;
	private MyCarShopAdapter myCapAdapter;
	/**
	 * The adapter is built around this instance and shopCarChildMap, which is why
	 * getShopCarDateList clears and refills both in place rather than assigning new collections.
	 */
	private List<ShopCarListEntity> shopCarList=new ArrayList<ShopCarListEntity>();
	/**
	 * Keyed by shop name, the same key the listeners use to find a child from its group position;
	 * two shops with the same name share one key, and the later list wins.
	 */
	private Map<String,List<ShopCarChildEntity>> shopCarChildMap=new HashMap<String, List<ShopCarChildEntity>>();
	private ImageView shopCarNullImage;
	private RelativeLayout editBottomLayout;
	private LinearLayout  normalBottomLayout;
	 /**
	  * Holds the id of every goods item that a reply marked as checked; resfreshCheckAllBtn
	  * compares its size with the total number of goods to decide the select-all state.
	  */
	 private HashMap<String, Boolean> inCartMap = new HashMap<String, Boolean>();
	 private HashMap<String, String> goodsItemCheckedId = new HashMap<String, String>();
		@Override
		protected void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.my_shop_car);
			// Registered here and unregistered in onDestroy, so the receiver lives exactly as long
			// as the activity.
			registerRefreshBrocast();
		}
		@Override
		public void setupViews() {
			// initTitle must run before the fetch starts, because the reply reaches
			// refreshShopCarView, which uses rightLayout and rightEditTv bound there.
			initTitle();
			initView();
			getShopCarDateList();
		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
		    if(refreshBrocastReceiver!=null){
		    	mContext.unregisterReceiver(refreshBrocastReceiver);
		    }
		}
		private void registerRefreshBrocast() {
		    	IntentFilter intentFilter = new IntentFilter();
		    	intentFilter.addAction(ACTION_REFRESH_SHOP_CAR_LIST);
		    	mContext.registerReceiver(refreshBrocastReceiver, intentFilter);
		}
		BroadcastReceiver refreshBrocastReceiver = new BroadcastReceiver() {
				@Override
				public void onReceive(Context context, Intent intent) {
					String action = intent.getAction(); 
					if(ACTION_REFRESH_SHOP_CAR_LIST.equals(action)){
	                   finish();
				}
			}
		};
		
		private void initView() {
			listView=(ExpandableListView) findViewById(R.id.expandable_ListView);
		    selectAllCheckBox=(CheckBox) findViewById(R.id.select_all_checkbox);
		    goodsPrice=(TextView) findViewById(R.id.price);
		    shopCarNullImage=(ImageView) findViewById(R.id.shop_car_nullImage);
		    editBottomLayout=(RelativeLayout) findViewById(R.id.layout_edit_bar);
		    normalBottomLayout=(LinearLayout) findViewById(R.id.bottom_layout);
		    delectAllCheckBox=(CheckBox) findViewById(R.id.edit_select_all_checkbox);
		    // All these clicks go to this activity's onClick, so each id here needs a matching
		    // case in its switch.
		    delectAllCheckBox.setOnClickListener(this);
		    findViewById(R.id.btn_delete).setOnClickListener(this);
		    findViewById(R.id.pay_layout).setOnClickListener(this);
		    selectAllCheckBox.setOnClickListener(this);
		}
		private void refreshCommentListView() {
			// The first call builds the adapter over the shared fields, and later calls only
			// notify it. In both cases the adapter is set again, every group is expanded so goods
			// show without tapping a shop header, and the three listeners are attached again.
			if(myCapAdapter==null){
				myCapAdapter=new MyCarShopAdapter(mContext,shopCarList,shopCarChildMap);
			}else{
				myCapAdapter.notifyDataSetChanged();
			}
			listView.setAdapter(myCapAdapter);
			int size=myCapAdapter.getGroupCount();
			for(int i=0;i<size;i++){
				listView.expandGroup(i);
			}
			myCapAdapter.setNumChangeListener(numChangeListener);
			myCapAdapter.setOnCheckedChanedListener(onCheckedChanedListener);
			myCapAdapter.setOnGoodsImageClickListener(shopCarGoodsClickLisener);
		}
		
		/**
		 * Tapping a goods image opens the detail screen with the id under "goodsId" and closes the
		 * cart.
		 */
		ShopCarGoodsClickLisener shopCarGoodsClickLisener = new ShopCarGoodsClickLisener(){
		@Override
		public void onItemBtnClick(String goodsId) {
			Intent intent=new Intent();
			intent.putExtra("goodsId", goodsId);
			intent.setClass(mContext, GoodsDetailActivity.class);
			mContext.startActivity(intent);
			finish();
		}};
		/**
		 * True shows only the empty-cart image and hides the list, both bottom bars and the
		 * title's edit controls. False restores the list, the normal bar and the edit controls but
		 * leaves the edit bar as it was.
		 */
		private void refreshShopCarView(boolean isNull) {
			if(isNull){
				shopCarNullImage.setVisibility(View.VISIBLE);
				listView.setVisibility(View.GONE);
				normalBottomLayout.setVisibility(View.GONE);
				editBottomLayout.setVisibility(View.GONE);
				rightLayout.setVisibility(View.GONE);
				rightEditTv.setVisibility(View.GONE);
			}else{
				shopCarNullImage.setVisibility(View.GONE);
				listView.setVisibility(View.VISIBLE);
				normalBottomLayout.setVisibility(View.VISIBLE);
				rightLayout.setVisibility(View.VISIBLE);
				rightEditTv.setVisibility(View.VISIBLE);
			}
		}
		/**
		 * goodsId may be a single goods id, a shop id or a comma-joined list of shop ids, and
		 * action tells the server which one it is. Nothing is checked locally: the reply's cart
		 * replaces the adapter data, so the boxes show only what the server reports.
		 */
		private void goodsItemChecked(String goodsId, final boolean isChecked,int action) {
			final String uid = Common.getUid(mContext);
			if(TextUtils.isEmpty(uid)){
				Intent intent=new Intent();
		    	intent.setClass(mContext, LoginActivity.class);
		    	startActivity(intent);
			}else{
				int checkedType=isChecked?1:0; //0表示没check  1表示check
				showProgressDialog();
				Map<String, String> params=new HashMap<String, String>();
				if (!TextUtils.isEmpty(uid)) {
					params.put("uid", uid);
				}

				params.put("id", goodsId);
				params.put("type",String.valueOf(checkedType));
				params.put("action",String.valueOf(action));
				getData(new CallBack<JSONObject>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
						// On failure the error text appears as a toast, and the adapter keeps its
						// previous data.
						new XZToast(mContext, error.errorMsg);
					}
             //0表示子项商品被勾选,1表示店铺被勾选,2表示全选被点击
					@Override
					public void onComplete(boolean isSuccess,JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							String dt=t.getString("data");
							Log.e("json_data", String.valueOf(dt));
							MyShopCarEntity shopEntity=JSONObject.parseObject(t.getString("data"), MyShopCarEntity.class);
							ArrayList<ShopCarListEntity> shopCarLists=shopEntity.getList();
							// A new map is built from the reply and keyed by shop name, so the
							// listeners' name lookup keeps working against the new data.
							Map<String,List<ShopCarChildEntity>> shopCarChildMaps=new HashMap<String, List<ShopCarChildEntity>>();
							if(shopCarLists!=null&&shopCarLists.size()>0){
								for (int i = 0; i < shopCarLists.size(); i++) {
									shopCarChildMaps.put(shopCarLists.get(i).name, shopCarLists.get(i).getList());
								}
							}
							// The reply's collections go straight to the adapter; shopCarList and
							// shopCarChildMap are not updated here.
							myCapAdapter.setShopCarGroupNamelist(shopCarLists);
							myCapAdapter.setChildGoodsMap(shopCarChildMaps);
							myCapAdapter.notifyDataSetChanged();
							resfreshCheckAllBtn(shopEntity,shopCarLists,shopCarChildMaps);
					}
				}}, "https://shop.example/index.php"+GlobalInterface.GOODS_ITEM_CHECKED, params);
			}
		}
		
		/**
		 * Counts every goods item and updates inCartMap one id at a time. For example, shop A has
		 * two goods, both checked, and shop B has one unchecked: the total is 3 and inCartMap
		 * holds 2, so both boxes are cleared. If B's item is checked too, 3 equals 3 and both
		 * boxes are set. Ids that are no longer in the reply are not dropped here, which is why
		 * the delete path clears inCartMap itself.
		 */
		private void resfreshCheckAllBtn(MyShopCarEntity shopAllEntity,List<ShopCarListEntity> shopCarLists,Map<String,List<ShopCarChildEntity>> shopCarChildMaps) {
			List<ShopCarChildEntity> shopCarChildAllList=new ArrayList<ShopCarChildEntity>();
			shopCarChildAllList.clear();
			if(shopCarLists!=null&&shopCarChildMaps!=null && shopCarLists!=null&&shopCarLists.size()>0){
				for (int i = 0; i < shopCarLists.size(); i++) {
					List<ShopCarChildEntity> shopCarChildEntity=shopCarChildMaps.get(shopCarLists.get(i).name);
					shopCarChildAllList.addAll(shopCarChildEntity);
					for (int j = 0; j < shopCarChildEntity.size(); j++) {
						ShopCarChildEntity shopEntity=shopCarChildEntity.get(j);
						String goodsId=shopEntity.id;
						Boolean isGoodsChecked=shopEntity.isChildChecked();
						// A null check flag counts as unchecked, so the id is removed from
						// inCartMap.
						if(isGoodsChecked!=null&&isGoodsChecked){
							inCartMap.put(goodsId, isGoodsChecked);
						}else{
							inCartMap.remove(goodsId);
						}
					}
				}
			}
			// With an empty cart and an empty inCartMap, both sizes are 0 and the boxes are set,
			// but refreshGoodsCheckedPrice then switches to the empty-cart view.
			if(inCartMap.size()==shopCarChildAllList.size()){
				selectAllCheckBox.setChecked(true);
				delectAllCheckBox.setChecked(true);
			}else{
				selectAllCheckBox.setChecked(false);
				delectAllCheckBox.setChecked(false);
			}
			refreshGoodsCheckedPrice(shopAllEntity, shopCarLists, shopCarChildMaps);
      }

		/**
		 * Loads the full cart for the initial display; this is the only path that creates the
		 * adapter.
		 */
		private void getShopCarDateList() {
			String uid=Common.getUid(mContext);
			if(TextUtils.isEmpty(uid)){
				Intent intent=new Intent();
		    	intent.setClass(mContext, LoginActivity.class);
		    	startActivity(intent);
			}else{
				showProgressDialog();
				Map<String,String> params=new HashMap<String, String>();
				if(!TextUtils.isEmpty(uid)){
					params.put("uid", uid);
				}
				getData(new CallBack<JSONObject>(){
				@Override
				public void onError(VolleyError error) {
					hideProgressDialog();
				}
				@Override
				public void onComplete(boolean isSuccess,JSONObject t) {
					hideProgressDialog();
					if(isSuccess){
						String dt=t.getString("data");
						Log.e("json_data", String.valueOf(dt));
						MyShopCarEntity shopEntity=JSONObject.parseObject(t.getString("data"), MyShopCarEntity.class);
						ArrayList<ShopCarListEntity> shopCarLists=shopEntity.getList();
						if(shopCarList!=null&&shopCarList.size()>0){
							shopCarList.clear();
						}
						if(shopCarChildMap!=null&&shopCarChildMap.size()>0){
							shopCarChildMap.clear();
						}
						// A null list from the reply leaves both fields empty, so the screen falls
						// through to the empty-cart view.
						if(shopCarLists!=null){
							shopCarList.addAll(shopCarLists);
						}
						for(int i=0;i<shopCarList.size();i++){
							List<ShopCarChildEntity> childsList=shopCarList.get(i).getList();
							shopCarChildMap.put(shopCarList.get(i).name, childsList);
						}
						// The adapter must exist before resfreshCheckAllBtn runs, because the
						// later callbacks read from it.
						refreshCommentListView();
						resfreshCheckAllBtn(shopEntity,shopCarLists,shopCarChildMap);
					}
				}}, "https://shop.example/index.php"+GlobalInterface.SHOP_CART_LIST, params);
			}
		}
		
		
		
		/**
		 * Turns the adapter's positions into server ids: a child click sends the goods id, and a
		 * group click sends the shop id.
		 */
		OnCheckedChanedListener onCheckedChanedListener = new OnCheckedChanedListener(){
		@Override
		public void onCheckBoxChecked(View buttonView,boolean isChecked, int groupPosition, int childPosition) {
			List<ShopCarListEntity> shopCarNameList = myCapAdapter.getShopCarGroupNamelist();
			Map<String,List<ShopCarChildEntity>> shopChilsMap = myCapAdapter.getChildGoodsMap();
			ShopCarListEntity shopCarentity = shopCarNameList.get(groupPosition);
			// Finds the child through the shop's name in the adapter's current map, not through
			// shopCarChildMap, which can be out of date after a reply.
			ShopCarChildEntity shopChildEntity = shopChilsMap.get(shopCarentity.name).get(childPosition);
			String goodsId = shopChildEntity.id;
			goodsItemChecked(goodsId, isChecked, 0); //0表示子项商品被点击
		}

		@Override
		public void onGroupCheckBoxChecked(View groupView, boolean isChecked, int groupPosition) {
			Map<String,Boolean> itemSelectMap = new HashMap<String,Boolean>();
			itemSelectMap.clear();
			List<ShopCarListEntity> shopCarNameList = myCapAdapter.getShopCarGroupNamelist();
			ShopCarListEntity  shopNameEntity = shopCarNameList.get(groupPosition);
			//1表示商家被点击
			String shopId = shopNameEntity.id;
			goodsItemChecked(shopId, isChecked, 1);
		}
	};
	/**
	 * The adapter reports the new quantity as num. The goods id is resolved the same way as for a
	 * check and passed to ajustShopCarNum.
	 */
	NumChangeListener numChangeListener = new NumChangeListener(){
		@Override
		public void onNumChange(View parantView, View v, int groupPosition,
				int childPosition, int num, String type) {
			List<ShopCarListEntity> shopCarNameList = myCapAdapter.getShopCarGroupNamelist();
			Map<String, List<ShopCarChildEntity>> shopChilsMap = myCapAdapter.getChildGoodsMap();
			ShopCarListEntity shopCarentity = shopCarNameList.get(groupPosition);
			ShopCarChildEntity shopChildEntity = shopChilsMap.get(shopCarentity.name).get(childPosition);
			String goodsId = shopChildEntity.id;
			CheckBox box = (CheckBox)parantView.findViewById(R.id.childs_goods_checkbox);
            ajustShopCarNum(num,goodsId);
		}
	};

	/**
	 * Without a gold amount the text is just the formatted price. With gold 5, it becomes the
	 * formatted price, then "+", then 5, then a fixed suffix. A null entity leaves the price text
	 * unchanged.
	 */
	private void refreshGoodsCheckedPrice(MyShopCarEntity shopEntity,List<ShopCarListEntity> shopCarLists,Map<String,List<ShopCarChildEntity>> shopCarChildMaps) {

		if(shopCarLists!=null&&shopCarLists.size()!=0){
			refreshShopCarView(false);
		}else{
			refreshShopCarView(true);
		}
		if(shopEntity!=null){
			if(shopEntity.gold>0){
			    goodsPrice.setText(new StringBuilder().append(FeatureFunction.formatPrice(shopEntity.price)).append("+").append(shopEntity.gold).append("G币").toString());
			}else{
				goodsPrice.setText(FeatureFunction.formatPrice(shopEntity.price));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.left_layout_btn:
		 finish();
			break;
		case R.id.right_click_layout:
			if(isEditMode){
				rightEditTv.setText("编辑");
				normalBottomLayout.setVisibility(View.VISIBLE);
				// INVISIBLE rather than GONE keeps the hidden bar's space, so the list does not
				// resize when edit mode changes.
				editBottomLayout.setVisibility(View.INVISIBLE);
			}else{
				rightEditTv.setText("完成");
				normalBottomLayout.setVisibility(View.INVISIBLE);
				editBottomLayout.setVisibility(View.VISIBLE);
			}
			// The flag flips after the views change, so the branch above reads the mode being
			// left.
			isEditMode=!isEditMode;
			break;
		case R.id.select_all_checkbox:
			// The pay bar's box and the edit bar's box lead to the same request; only the box
			// whose state is read differs.
			dealSelectAll(v);
			break;
		case R.id.pay_layout:
			// Opens order confirmation only when at least one goods item is checked; otherwise
			// checkIsSelect shows a toast.
			if(checkIsSelect()){
				goConfirmOrderActivity();
			}
			break;
		case R.id.edit_select_all_checkbox:
			dealEditSelectAll(v);
			break;
		case R.id.btn_delete:
			checkDelete();
			break;
		}
	}
	private boolean checkIsSelect() {
		// Reads the check flags from the adapter's current groups, which reflect the latest reply.
		List<ShopCarListEntity> shopCarNameList = myCapAdapter.getShopCarGroupNamelist(); //每个店铺
		Map<String, Boolean> selectDeleteMap=new HashMap<String, Boolean>();
		for (int i = 0; i < shopCarNameList.size(); i++) {
			ShopCarListEntity shopCarentity = shopCarNameList.get(i);
			List<ShopCarChildEntity> childsList=shopCarentity.getList();
			for (int j = 0; j < childsList.size(); j++) {
				ShopCarChildEntity shopCarChildEntity=childsList.get(j);
				Boolean isChecked=shopCarChildEntity.isCheck;
				if(isChecked){
					selectDeleteMap.put(shopCarChildEntity.id, isChecked);
				}
			}
		}
		boolean isChecked=false;
		if(selectDeleteMap.size()>0){
			// True once any goods item is checked, whatever its shop.
			isChecked=true;
		}else{
			new XZToast(mContext, "请选择购买的商品");
		}
		return isChecked;
	}
	
	private void goConfirmOrderActivity() {
		Intent payIntent = new Intent();
		// Only the flag is passed; no goods ids go with the intent.
		payIntent.putExtra("isShopCart", true);
		payIntent.setClass(mContext, ConfirmOrderActivity.class);
		startActivity(payIntent);
	}

	private void checkDelete() {
		// Gathers the ids of checked goods and joins them with commas. For example, checked ids 12
		// and 15 give "12,15", in HashMap order rather than list order, and then
		// deleteGoodsFromShopCar is called.
		List<ShopCarListEntity> shopCarNameList = myCapAdapter.getShopCarGroupNamelist(); //每个店铺
		Map<String,Boolean> selectDeleteMap = new HashMap<String,Boolean>();
		//把每个商品的id解析出来放进map中
		for (int i = 0; i < shopCarNameList.size(); i++) {
			List<ShopCarChildEntity> shopChildList = shopCarNameList.get(i).getList();
			for (int j = 0; j < shopChildList.size(); j++) {
				String goodsId = shopChildList.get(j).id;
				Boolean isChecked = shopChildList.get(j).isCheck;
				if(isChecked != null && isChecked){
					selectDeleteMap.put(goodsId, isChecked);
				}else{
					// If the same id appears again unchecked, this removes the earlier checked
					// entry, so each id counts once.
					selectDeleteMap.remove(goodsId);
				}
			}

		}

		if (selectDeleteMap.size() == 0) {
			new XZToast(mContext, "请选择要删除的商品");
		} else {
			String goodsId = "";
			if (selectDeleteMap != null && selectDeleteMap.size() > 0) {
				Set<Map.Entry<String, Boolean>> keys = selectDeleteMap.entrySet();
				if (keys != null) {
					Iterator<Map.Entry<String, Boolean>> iterator = keys.iterator();
					while (iterator.hasNext()) {
						Map.Entry<String, Boolean> mapentry = iterator.next();
						Object key = mapentry.getKey();
						goodsId += (key.toString() + ",");
					}
				}
			}
			if (goodsId.endsWith(",")) {
				// Drops the comma left after the last id, so "12,15," becomes "12,15".
				goodsId = goodsId.substring(0, goodsId.length() - 1);
			}

		deleteGoodsFromShopCar(goodsId);
		}
	}
	
		private void dealEditSelectAll(View v) {
			// v is the clicked box itself, and View.findViewById returns the view when its own id
			// matches, so this reads the state after the click toggled it.
			CheckBox selectAll=(CheckBox) v.findViewById(R.id.edit_select_all_checkbox);
		    boolean isSelectAll=selectAll.isChecked();
		    dealSelectAll(isSelectAll);
		}
		
		private void dealSelectAll(View v) {
			CheckBox selectAll=(CheckBox) v.findViewById(R.id.select_all_checkbox);
		    boolean isSelectAll=selectAll.isChecked();
			dealSelectAll(isSelectAll);
		}
		/**
		 * 全选改变
		 */
		private void dealSelectAll(boolean isSelectAll) {

    		StringBuffer stringBuffer=new StringBuffer();
			if (stringBuffer.length() > 0) {
				stringBuffer.delete(0, stringBuffer.length() - 1);
			}
			// Joins shop ids, not goods ids. For example, shops 3, 7 and 9 give "3,7,9", which is
			// sent with action 2; an empty cart sends an empty string.
			List<ShopCarListEntity> shopCarNameList = myCapAdapter.getShopCarGroupNamelist();
					for (int i = 0; i < shopCarNameList.size(); i++) {
						ShopCarListEntity shopCarList = shopCarNameList.get(i);
						String goodsId = shopCarList.id;
						if (i == shopCarNameList.size() - 1){
							stringBuffer.append(goodsId);
						}else {
							stringBuffer.append(goodsId + ",");
						}
				}
					goodsItemChecked(stringBuffer.toString(), isSelectAll, 2); //2表示全选被点击
		}
		
		private void dealSelectAllCheckBox(boolean isSelectAll) {
				goodsItemChecked("", isSelectAll, 4) ;//4表示使用过全选购物车
		}
		
		/**
		 * Deletes one id or a comma-joined list of ids and then redraws from the cart returned in
		 * the reply.
		 */
		private void deleteGoodsFromShopCar(final String goodId) {
			String uid=Common.getUid(mContext);
			if(TextUtils.isEmpty(uid)){
				Intent intent=new Intent();
		    	intent.setClass(mContext, LoginActivity.class);
		    	startActivity(intent);
			}else{
				Map<String, String> params=new HashMap<String, String>();
				params.put("uid", uid);
				params.put("id", goodId);
				getData(new CallBack<JSONObject>() {
					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
						new XZToast(mContext, error.errorMsg);
					}
					@Override
					public void onComplete(boolean isSuccess,JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							String dt=t.getString("data");
							Log.e("json_data", String.valueOf(dt));
							// A multi-id delete clears inCartMap completely, and a single delete
							// removes just that id. This is needed because resfreshCheckAllBtn
							// never drops ids that are missing from the reply, and leftover ids
							// would throw off the select-all count.
							if(inCartMap.size()>0){
								if(goodId.contains(",")){
									inCartMap.clear();
								}else{
									inCartMap.remove(goodId);
								}
							}
							MyShopCarEntity shopEntity=JSONObject.parseObject(t.getString("data"), MyShopCarEntity.class);
							ArrayList<ShopCarListEntity> shopCarLists=shopEntity.getList();
							Map<String,List<ShopCarChildEntity>> shopCarChildMaps=new HashMap<String, List<ShopCarChildEntity>>();
							if(shopCarLists!=null&&shopCarLists.size()>0){
								for (int i = 0; i < shopCarLists.size(); i++) {
									shopCarChildMaps.put(shopCarLists.get(i).name, shopCarLists.get(i).getList());
								}
							}
							myCapAdapter.setShopCarGroupNamelist(shopCarLists);
							myCapAdapter.setChildGoodsMap(shopCarChildMaps);
							myCapAdapter.notifyDataSetChanged();
							resfreshCheckAllBtn(shopEntity,shopCarLists,shopCarChildMaps);
							// These actions differ from ACTION_REFRESH_SHOP_CAR_LIST, so this
							// screen does not close itself after a delete.
							sendBroadcast(new Intent("com.eltador.intent.action.refresh.shopcart"));
							sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_SHOP_CART_NUM"));
						}
				}}, "https://shop.example/index.php"+GlobalInterface.DELETE_SHOP_CAR_GOODS, params);
			}
        }
		/**
		 * 
		 * @param count	商品的数量
		 * @param goodsId	要操作的商品的id
		 */
		private void ajustShopCarNum(final int count, final String goodsId) {
			// Changes one goods item's quantity on the server and shows the cart returned in the
			// reply.
			String uid=Common.getUid(mContext);
			if(TextUtils.isEmpty(uid)){
				Intent intent=new Intent();
		    	intent.setClass(mContext, LoginActivity.class);
		    	startActivity(intent);
			}else{
			   Map<String, String> paerameters=new HashMap<String, String>();
			   // A count of zero or less is rejected with a toast and no request is sent.
			   if(count<=0){
				   new XZToast(mContext, "商品数量不能为0");
			   }else{
					paerameters.put("count",String.valueOf(count));
					paerameters.put("id", goodsId);
					paerameters.put("uid", uid);
					showProgressDialog();
				    getData(new CallBack<JSONObject>(){
						@Override
						public void onError(VolleyError error) {
							hideProgressDialog();
							new XZToast(mContext, error.errorMsg);
						}
						@Override
						public void onComplete(boolean isSuccess,JSONObject t) {
							hideProgressDialog();
							if (isSuccess) {
								String dt=t.getString("data");
								Log.e("json_data", String.valueOf(dt));
								MyShopCarEntity shopEntity=JSONObject.parseObject(t.getString("data"), MyShopCarEntity.class);
								ArrayList<ShopCarListEntity> shopCarLists=shopEntity.getList();
								Map<String,List<ShopCarChildEntity>> shopCarChildMaps=new HashMap<String, List<ShopCarChildEntity>>();
								if(shopCarLists!=null&&shopCarLists.size()>0){
									for (int i = 0; i < shopCarLists.size(); i++) {
										shopCarChildMaps.put(shopCarLists.get(i).name, shopCarLists.get(i).getList());
									}
								}
								myCapAdapter.setShopCarGroupNamelist(shopCarLists);
								myCapAdapter.setChildGoodsMap(shopCarChildMaps);
								myCapAdapter.notifyDataSetChanged();
								// Calls refreshGoodsCheckedPrice directly, so inCartMap and the
								// select-all boxes keep their current state after a quantity
								// change.
								refreshGoodsCheckedPrice(shopEntity,shopCarLists,shopCarChildMaps);
							}
					}}, "https://shop.example/index.php"+GlobalInterface.AJUST_SHOP_CAR_NUM, paerameters);
			   }
			}
	}

	/**
	 * Binds the back button and the right edit button to onClick and keeps references to the edit
	 * controls that refreshShopCarView hides for an empty cart.
	 */
	private void initTitle() {
		findViewById(R.id.left_layout_btn).setOnClickListener(this);
		rightLayout=(LinearLayout) findViewById(R.id.right_click_layout);
		rightEditTv=(TextView) findViewById(R.id.edit_shopCar_tv);
		rightLayout.setOnClickListener(this);
	}

}
