/*
 * Shows one user's photo wall as a three-column grid of pictures fetched from the server, and lets
 * the wall's owner add and delete pictures. setupViews compares the "fuid" extra with the
 * logged-in uid to choose owner mode, then getMovingList loads the list into mData; on a fresh
 * load in owner mode a blank Picture is put first. Taps on grid cells reach mListener, which opens
 * the image viewer, starts an upload or calls delPic. Uploads run on a background thread that
 * posts numbered messages to mHandler, which drives the progress dialog and toasts, and reloads
 * the list once the server accepts the picture.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.PhotoWallAdapter;
import com.eltador.entity.AppState;
import com.eltador.entity.Picture;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.FeatureFunction;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.net.EltaDorException;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyPhotoWallActivity extends PhotoGridViewActivity {
	/**
	 * Handed to PhotoWallAdapter on first display and afterwards only cleared, appended to or
	 * trimmed in place, never reassigned, so notifyDataSetChanged is enough to refresh the grid.
	 */
	private List<Picture> mData = new ArrayList<Picture>();
	private PhotoWallAdapter mAdapter;
	private ImageView mRightBtn;
	/**
	 * Owner of the wall being shown; every owner-mode check compares it with Common.getUid.
	 */
	private String mFuid;
	
	/**
	 * Toggled by the title's right button; its value is pushed into the adapter's mIsCancel flag
	 * through showCancelBtn.
	 */
	private boolean mIsEdit = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		mFuid = getIntent().getStringExtra("fuid");
		setContentView(R.layout.my_photowall_view);
	}
	
	@Override
	public void setupViews() {
		super.setupViews();
		// Only the owner gets the edit button and its click listener; other viewers get no right
		// icon (0).
		if(mFuid.equals(Common.getUid(mContext))){
			setTitleContent(R.drawable.back_btn, R.drawable.title_edit_btn, "我的照片墙");
			mRightBtn = (ImageView)mTitleLayout.findViewById(R.id.right_btn);
			mRightBtn.setOnClickListener(this);
		}
		else setTitleContent(R.drawable.back_btn, 0, "TA的照片墙");
		mTitleLayout.setBackgroundColor(mContext.getResources().getColor(R.color.top_title_color));
		
		mGridView.setHorizontalSpacing(FeatureFunction.dip2px(mContext, 2));
		mGridView.setVerticalSpacing(FeatureFunction.dip2px(mContext, 2));
		mGridView.setNumColumns(3);
		
		// Initial load is not a load-more, so mData is rebuilt from scratch.
		getMovingList(false);
	}
	
	private ListViewItemListener mListener = new ListViewItemListener() {

		@Override
		public void onItemBtnLongClick(View btn, int pos) {
		}

		@Override
		public void onItemBtnClick(View btn, int pos) {
			switch (btn.getId()) {
			case R.id.icon:
				// Filters a copy so mData keeps its blank first entry; entries with an empty id
				// are dropped. Example: owner list [blank, A, B], tap on B at pos 2 gives picList
				// [A, B] and pos 1.
				List<Picture> picList = new ArrayList<Picture>();
				picList.addAll(mData);
				Iterator<Picture> iter = picList.iterator();
		        while(iter.hasNext()){
		        	Picture s = iter.next();
		            if(TextUtils.isEmpty(s.id)){
		                iter.remove();
		            }
		        }
				
				Intent intent = new Intent(mContext,ShowMultiImageActivity.class);
				intent.putExtra("picList", (Serializable) picList);
				intent.putExtra("hide", 1);
				// the owner's list starts with the upload cell, which is not a picture
				if(mFuid.equals(Common.getUid(mContext))) intent.putExtra("pos", pos-1);
				else intent.putExtra("pos", pos);
			    startActivity(intent);
				break;
			case R.id.upload_pic:
				// Uploading needs a logged-in user; otherwise the login screen is opened instead.
				if(Common.getUid(mContext) == null || Common.getUid(mContext).equals("")){
					Intent loginIntent = new Intent();
					loginIntent.setClass(mContext, LoginActivity.class);
					startActivity(loginIntent);
				}else{
					User users = Common.getLoginResult(mContext);
					// A missing name, a birthday of 0 or a missing gender sends the user to
					// complete the profile (request 0x53) before any picture can be picked.
					if(TextUtils.isEmpty(users.name) || 0 == users.birthday || TextUtils.isEmpty(users.gender)){
						intent = new Intent(mContext, CompleteInfoActivity.class);
						intent.putExtra("user", users);
						startActivityForResult(intent,  0x53);
					}else selectImg();
				 }
				
				break;
			case R.id.del_pic:
				// pos indexes mData directly, so in owner mode index 0 is the blank entry, whose
				// empty id makes delPic do nothing.
				delPic(mData.get(pos).id);
				break;

			default:
				break;
			}
		}
	};

	/**
	 * Without a wall owner no request is made; uid is sent only when logged in. Paging is left to
	 * getListData through isLoadMore.
	 */
	private void getMovingList(final boolean isLoadMore) {
		if(TextUtils.isEmpty(mFuid)){
			new XZToast(mContext, "用户不存在");
			return;
		}
		
		Map<String, String> parameters = new HashMap<String, String>();
		String uid = Common.getUid(mContext);
		if (!TextUtils.isEmpty(uid)) {
			parameters.put("uid", uid);
		}
		parameters.put("fuid", mFuid);

		getListData(isLoadMore, new CallBack<JSONObject>() {
			public void onError(VolleyError error) {
				hideProgressDialog();
			}

			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// Parses the "data" field as a Picture array; a missing or empty page adds
					// nothing.
					List<Picture> tempList = JSONArray.parseArray(t.getString("data"), Picture.class);
                    if(!isLoadMore){
                    	mData.clear();
                    	// empty entry that the adapter shows as the upload cell
                    	if(mFuid.equals(Common.getUid(mContext)))
                    		mData.add(new Picture());
                    }
                    
                    if(tempList != null && tempList.size() != 0){
                    	mData.addAll(tempList);
                    }
                    
                    // Runs even when no pictures came back, so a refresh that cleared the list
                    // still redraws the grid.
                    updateListView();
				}
			}
		}, "https://eltador.example/index.php" + GlobalInterface.GALLERYLISTS, parameters);
	}
	
	private void updateListView(){
		// The adapter is created once, on the first result, and only notified after that.
		if(mAdapter != null) mAdapter.notifyDataSetChanged();
		else{
			mAdapter = new PhotoWallAdapter(mContext, mData, mListener, mFuid);
			mGridView.setAdapter(mAdapter);
		}
	}
	
	@Override
	protected void onRefreshStateChanged(int state, PullToRefreshBase mPRBase) {
		// State 1 reloads from the start; state 2 fetches the next page and appends.
		if (state == 1) {
			getMovingList(false);
		} else if (state == 2) {
			getMovingList(true);
		}
	}
	
	public void showCancelBtn(boolean isShow){
		// Ensures the adapter exists before its flag is set, even if no list has loaded yet.
		if(mAdapter == null) updateListView();
		mAdapter.mIsCancel = isShow;
		mAdapter.notifyDataSetChanged();
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.right_btn:
			if(mIsEdit){
				mIsEdit = false;
				mRightBtn.setImageResource(R.drawable.title_edit_btn);

				showCancelBtn(false);
			}else{
				mIsEdit = true;
				mRightBtn.setImageResource(R.drawable.title_complete_btn);
				showCancelBtn(true);
			}
			break;
		case R.id.leftlayout:
			finish();
			break;
		}
	}
	
	private void delPic(String id) {
        String uid = Common.getUid(mContext);
        // Nothing is sent when the id or uid is empty, which covers the blank upload entry.
        if (!TextUtils.isEmpty(id) && !TextUtils.isEmpty(uid)) {
        	showProgressDialog();
            Map<String, String> parameters = new HashMap<String, String>();
            parameters.put("uid", uid);
            parameters.put("id", id);
            getData(new CallBack<JSONObject>() {
                public void onError(VolleyError error) {
                    hideProgressDialog();
                }

                public void onComplete(boolean isSuccess, JSONObject t) {
                	hideProgressDialog();
                    if (isSuccess) {
                        new XZToast(mContext,"删除成功");
                        for(int i = 0; i< mData.size();i++){
                        	// Compares by reference; the id passed in is the very String taken
                        	// from mData, so that entry matches.
                        	if(mData.get(i).id == id){
                        		mData.remove(i);
                        		mAdapter.notifyDataSetChanged();
                        	}
                        }
                    }
                }
            }, "https://eltador.example/index.php" + GlobalInterface.DELETEGALLERY, parameters);
        }
    }
	
	private void uploadPic(final String picUrl) {
		// An empty path only toasts; no network only toasts and returns, before any thread starts.
		if(TextUtils.isEmpty(picUrl)){
			new XZToast(mContext, "请选择图片在提交");
		}else{
			if (!Common.getNetWorkState()) {
				new XZToast(mContext, mContext.getResources().getString(
						R.string.network_error));
				return;
			}
			// The server call runs off the main thread; every UI change goes back through
			// mHandler. Order on success: 11112 shows the dialog, 11121 carries the AppState
			// result, 11113 hides the dialog.
			new Thread() {
				@Override
				public void run() {
					try {
						mHandler.sendEmptyMessage(11112);
						AppState appstate = Common.getEltaDorInfo().addGallery(picUrl);
						Common.sendMsg(mHandler, 11121, appstate);
						mHandler.sendEmptyMessage(11113);
					} catch (EltaDorException e) {
						e.printStackTrace();
						// The exception's status code is used as a string resource id for the
						// message shown by case 11307.
						Common.sendMsg(mHandler, 11307,mContext.getResources().getString(e.getStatusCode()));
					} catch (Exception e) {
						e.printStackTrace();
						mHandler.sendEmptyMessage(11113);
					}
				}
			}.start();
		}
	}

	/**
	 * Created on the main thread with the activity, so handleMessage runs where views may be
	 * touched.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11112:
				baseShowProgressDialog("正在提交数据,请稍后...", true);
				break;
			case 11113:
				hideProgressDialog();
				break;
			// A null result or a non-zero code toasts the server's errorMsg, or a default text
			// when it is empty; code 0 reloads the wall from the start before toasting.
			case 11121:
				AppState status = (AppState)msg.obj;
				if (status == null) {
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				} else {
					String errorMsg = status.errorMsg;
					if (status.code != 0) {
						if (errorMsg == null || errorMsg.equals("")) {
							errorMsg = mContext.getResources().getString(R.string.commit_data_error);
						}
						new XZToast(mContext, errorMsg);
					} else {
						getMovingList(false);
						if (errorMsg == null || errorMsg.equals("")) {
							errorMsg = mContext.getResources().getString(R.string.commit_data_error);
						}
						new XZToast(mContext, errorMsg);
					}
				}
				break;
			case 11307:
				hideProgressDialog();
                String hintMsg = (String) msg.obj;
                if (!TextUtils.isEmpty(hintMsg))
                	new XZToast(mContext,hintMsg);
				break;
			}
		};
	};
	
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
		switch (requestCode) {
		case 0x53:
			// Sent on return from profile completion whatever the result code.
			sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REGISTER_SUCCESS"));
			break;
		case 124:
			if (resultCode == RESULT_OK) {
				// Request 124 returns the chosen image's local path in the "path" extra, which is
				// then uploaded.
				String path = intent.getStringExtra("path");
				if (!TextUtils.isEmpty(path)) {
					uploadPic(path);
				}
			}
			break;
		case 101:
				if (resultCode == RESULT_OK) {
					// Requests 101 and 1002 are passed to the inherited doChoose, differing only
					// in its first argument.
					doChoose(true, intent, false, "", 0,0);
				}
				break;
		case 1002:
			if (resultCode == RESULT_OK) {
				doChoose(false, intent, false, "", 0,0);
			}
			break;
		default:
			break;
		}
	}
}
