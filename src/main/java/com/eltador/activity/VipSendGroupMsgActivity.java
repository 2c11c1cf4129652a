/*
 * Lets the user write a text, pick recipients and optionally attach a picture, then sends all
 * three in one background request. The recipient picker depends on send_type: 1 opens
 * VipSelectSendPersonActivity and 2 opens CommunityManagerSendGroupActivity. Both pickers return a
 * serializable "selectUser" list through onActivityResult, which also fills sendImagePath from the
 * photo result. Pressing send first runs checkSelectVipMemberIsOk, which stores the trimmed text
 * in sendContent; only then does sendMecherMsgToMember start a thread that reads sendContent,
 * mSelectUser and sendImagePath. That thread posts the server's AppState to mHandler.
 */
package com.eltador.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.eltador.PhotoBaseActivity;
import com.eltador.R;
import com.eltador.entity.AppState;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.ScreenUtils;
import com.eltador.net.EltaDorException;
import com.cynora.framework.view.XZToast;

import java.util.ArrayList;
import java.util.HashMap;

public class VipSendGroupMsgActivity extends PhotoBaseActivity{
	/**
	 * Picker selector read from the intent. A missing extra gives 0, and for 0 or any value other
	 * than 1 and 2 the recipient row opens nothing.
	 */
	private int send_type;
	private String communityId;
	private TextView sendNum;
	/**
	 * A quarter of the screen width. It is used both as the side of the square thumbnail and,
	 * squared, as the pixel budget when decoding the picked image.
	 */
	private int mItemWidth;
	private EditText explainEdt;
	/**
	 * Stays null until a picker returns a list, and each later result replaces it whole.
	 */
	private ArrayList<User> mSelectUser;
	/**
	 * Both fields are written on the UI thread and read by the send thread; sendImagePath stays
	 * null when no picture was chosen.
	 */
	private String sendContent,sendImagePath;
	private ImageView sendImage;
	/**
	 * Each bitmap decoded by scalcPic is stored here, keyed by its file path.
	 */
	private HashMap<String, Bitmap> mImageMap = new HashMap<String, Bitmap>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.vip_send_group_msg);
	}

	@Override
	public void setupViews() {
		Intent intent = getIntent();
		if (intent != null) {
			this.send_type = intent.getIntExtra("send_type", 0);
			if (intent.getStringExtra("communityId") != null) {
				this.communityId = intent.getStringExtra("communityId");
			}
		}
		// For example, a screen 1080 px wide gives 270 px.
		mItemWidth = (ScreenUtils.getScreenWidth(mContext)) / 4;
		setTitleLayout(getResources().getString(R.string.vip_send_group_msg));
		initView();
	}
	
	private void initView(){
		explainEdt = ((EditText)this.findViewById(R.id.text_explain_edt));
		sendNum = (TextView) this.findViewById(R.id.select_num);
		this.findViewById(R.id.select_send_friends_layout).setOnClickListener(this);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				mItemWidth, mItemWidth);
		sendImage = (ImageView) findViewById(R.id.send_image);
		params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
		sendImage.setLayoutParams(params);
		sendImage.setOnClickListener(this);
		this.findViewById(R.id.send_btn).setOnClickListener(this);
	}
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.send_btn:
			// Validation must run first, because it is what sets sendContent for the send thread.
			if(checkSelectVipMemberIsOk()){
				sendMecherMsgToMember();
			}
			break;
		case R.id.send_image:
			selectImg();
			break;
		case R.id.leftlayout:
			finish();
			break;
		case R.id.select_send_friends_layout:
			if (send_type == 1) {
				Intent selectIntent = new Intent();
				selectIntent.setClass(mContext, VipSelectSendPersonActivity.class);
				startActivityForResult(selectIntent, 71);
			} else if (send_type == 2) {
				Intent selectMemberIntent = new Intent();
				selectMemberIntent.putExtra("communityId", this.communityId);
				selectMemberIntent.setClass(mContext, CommunityManagerSendGroupActivity.class);
				startActivityForResult(selectMemberIntent, 75);
			}
			break;
		default:
			break;
		}
	}
	private void sendMecherMsgToMember(){
		// When there is no network only a toast is shown and no thread is started.
		if(!Common.getNetWorkState()){
			new XZToast(mContext, mContext.getResources().getString(R.string.network_error));
			
		}else{
			new Thread(){
				@Override
				public void run() {
					super.run();
					Common.sendMsg(mBaseHandler, SHOW_PROGRESS_DIALOG, "正在发送,请稍后...");
					try {
						// Recipients are sent as a comma-joined uid string built by getSendUids.
						AppState appSatet = Common.getEltaDorInfo().shopMangerSendMecherMsg(sendContent, getSendUids(), sendImagePath);
						// The result is posted as message 11121 even when it is null; mHandler
						// shows a generic error toast in that case.
						Common.sendMsg(mHandler, 11121, appSatet);
						// 69907 follows 69906 on success and on generic failure, but not on
						// EltaDorException, which sends 11115 instead.
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					} catch (EltaDorException e) {
						e.printStackTrace();
						// The exception's status code is used as a string resource id for the
						// toast text.
						Common.sendMsg(mBaseHandler, MSG_TOAST, mContext.getResources().getString(e.getStatusCode()));
					}catch (Exception e) {
						e.printStackTrace();
						mBaseHandler.sendEmptyMessage(HIDE_PROGRESS_DIALOG);
					}
					
				}
			}.start();
		}
	}
	/**
	 * Joins uids with commas and no trailing comma: uids 5, 8 and 9 give "5,8,9", and an empty
	 * list gives "". It needs mSelectUser to be non-null, which the send check guarantees.
	 */
	private String getSendUids(){
		String uids = "";
		for(int i=0;i < mSelectUser.size(); i ++){
			if(i < mSelectUser.size() -1){
				uids = uids + mSelectUser.get(i).uid +",";
			}else{
				uids = uids + mSelectUser.get(i).uid;
			}
		}
		return uids;
	}
	/**
	 * Shows a toast only for the first failed condition, in this order: empty text, no list, empty
	 * list. It returns true only when the trimmed text is non-empty and at least one user is
	 * selected.
	 */
	private boolean checkSelectVipMemberIsOk(){
		boolean isOk = false;
		sendContent = explainEdt.getText().toString().trim();
		if (TextUtils.isEmpty(sendContent)) {
			new XZToast(mContext, "请输入文字说明");
		} else if (mSelectUser == null) {
			new XZToast(mContext, "抱歉！您没有选择要发送的对象");
		} else if (mSelectUser.size() == 0) {
			new XZToast(mContext, "请选择要发送的对象");
		} 
		if (!TextUtils.isEmpty(sendContent) && mSelectUser!=null && mSelectUser.size() > 0) {
			isOk = true;
		}
		return isOk;
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 71:
			if (resultCode == RESULT_OK && data != null) {
				// Requests 71 and 75 are handled the same way. A null list keeps the previous
				// selection, and the count is shown as the size followed by "人".
				ArrayList<User> selectUser = (ArrayList<User>) data.getSerializableExtra("selectUser");
				if (selectUser != null) {
					this.mSelectUser = selectUser;
					sendNum.setText(selectUser.size() + "人");
				}
			}
			break;
		case 75:
			if (resultCode == RESULT_OK && data != null) {
				ArrayList<User> selectUser = (ArrayList<User>) data.getSerializableExtra("selectUser");
				if (selectUser != null) {
					this.mSelectUser = selectUser;
					sendNum.setText(selectUser.size() + "人");
				}
			}
			break;
		case REQUEST_CAMERA:
			if (resultCode == Activity.RESULT_OK) {
				doChoose(true, data, false, Common.getCamerUrl(mContext), 0, 0);
			}
			break;
		case REQUEST_PHOTO_RESULT:
			if (resultCode == Activity.RESULT_OK) {
				boolean isCrop = false;
				String _selectFilePath = null;
				Bitmap mBitmap = null;
				
				_selectFilePath = data.getStringExtra("path");
				
				if (!TextUtils.isEmpty(_selectFilePath)) {
					this.sendImage.setImageBitmap(null);
					if (isCrop && (!mBitmap.isRecycled())) {
						mBitmap.recycle();
					}
					// The path is kept even if decoding fails and returns null, so the send still
					// carries the file.
					mBitmap = scalcPic(_selectFilePath);
					this.sendImagePath = _selectFilePath;
					if (mBitmap != null) {
						sendImage.setImageBitmap(mBitmap);
					}
				}
			}
			break;
		case REQUEST_GALLERY:
			if (resultCode == Activity.RESULT_OK) {
				doChoose(false, data, false, Common.getCamerUrl(mContext), 0, 0);
			}
			break;
		default:
			break;
		}
	}
	/**
	 * Decodes in two passes. The first pass reads only the bounds, the sample size is chosen so
	 * the result holds roughly mItemWidth² pixels, and the second pass decodes the pixels. On
	 * OutOfMemoryError it returns null.
	 */
	public Bitmap scalcPic(String filepath) {
		Bitmap bitmap;
		final BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeFile(filepath, opts);
		opts.inSampleSize = computeSampleSize(opts, -1, mItemWidth
				* mItemWidth);
		opts.inJustDecodeBounds = false;
		try {
			bitmap = BitmapFactory.decodeFile(filepath, opts);
			mImageMap.put(filepath, bitmap);
		} catch (OutOfMemoryError err) {
			bitmap = null;
		}
		return bitmap;
	}
	/**
	 * 计算解码图片时使用的采样率
	 */
	public static int computeSampleSize(BitmapFactory.Options options,
			int minSideLength, int maxNumOfPixels) {
		// Values up to 8 round up to a power of two (3 becomes 4). Larger values round up to a
		// multiple of 8: 13 becomes (13+7)/8*8 = 16.
		int initialSize = computeInitialSampleSize(options, minSideLength,
				maxNumOfPixels);

		int roundedSize;
		if (initialSize <= 8) {
			roundedSize = 1;
			while (roundedSize < initialSize) {
				roundedSize <<= 1;
			}
		} else {
			roundedSize = (initialSize + 7) / 8 * 8;
		}

		return roundedSize;
	}

	private static int computeInitialSampleSize(
			BitmapFactory.Options options, int minSideLength,
			int maxNumOfPixels) {
		double w = options.outWidth;
		double h = options.outHeight;

		// Example: a 4000x3000 image with a budget of 270² = 72900 gives sqrt(12,000,000/72900) ≈
		// 12.83, which rounds up to 13. With minSideLength -1 the upper bound is fixed at 128.
		int lowerBound = (maxNumOfPixels == -1) ? 1 : (int) Math
				.ceil(Math.sqrt(w * h / maxNumOfPixels));
		int upperBound = (minSideLength == -1) ? 128 : (int) Math.min(Math
				.floor(w / minSideLength), Math.floor(h / minSideLength));

		// The pixel budget takes precedence, so a lower bound above the side-based bound wins.
		if (upperBound < lowerBound) {
			return lowerBound;
		}

		if ((maxNumOfPixels == -1) && (minSideLength == -1)) {
			return 1;
		} else if (minSideLength == -1) {
			return lowerBound;
		} else {
			return upperBound;
		}
	}
	/**
	 * The handler is built during construction on the UI thread, so its messages run there and may
	 * touch views and toasts.
	 */
	private Handler mHandler = new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 11121:
				AppState status=(AppState)msg.obj;
				if(status!=null){
					String hintMsg=status.errorMsg;
					// Code 0 counts as success: the message is shown and the screen closes. Any
					// other code shows the message and keeps the screen open. An empty message
					// falls back to commit_data_error.
					if(status.code==0){
						if(hintMsg==null || hintMsg.equals(""))
							hintMsg=mContext.getResources().getString(R.string.commit_data_error);
						new XZToast(mContext,hintMsg);
						finish();
					}else{
						if(hintMsg==null || hintMsg.equals(""))
							hintMsg=mContext.getResources().getString(R.string.commit_data_error);
						new XZToast(mContext,hintMsg);
					}
				}else{
					new XZToast(mContext, mContext.getResources().getString(R.string.commit_data_error));
				}
				break;
			}
		};
	};
}
