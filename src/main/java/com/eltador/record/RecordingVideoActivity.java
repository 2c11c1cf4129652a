/*
 * Hold-to-record video screen: pressing the shoot button starts MovieRecorderView, and releasing
 * it cancels, rejects a clip that is too short, or finishes. A press that travels at least
 * scrollLength pixels cancels and deletes the file. Otherwise a recorder count above 1 finishes
 * through the handler, and so does the recorder's own finish callback. finishActivity passes the
 * file path on according to jump_type, and the isFinish flag lets it run once per resume.
 */
package com.eltador.record;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.eltador.IndexActivity;
import com.eltador.R;
import com.eltador.SendMovingActivity;
import com.eltador.global.FeatureFunction;
import com.cynora.framework.view.XZToast;

public class RecordingVideoActivity extends IndexActivity implements View.OnTouchListener{

	private MovieRecorderView mRecorderView;
	private Button mShootBtn, mCancleBtn;
	private LinearLayout mShootParentLayout;
	private TextView mHintTextView;
	private float DownX;
	private float DownY;
	private float moveX;
	private float moveY;
	private int  scrollLength;
	private int mJumpType;
	/**
	 * Guards finishActivity: it is set true on each resume and cleared after one finish and when
	 * state is saved, so a finish posted after onSaveInstanceState is skipped.
	 */
	private boolean isFinish = true;

	/**
	 * Messages land on the thread that built the activity, so finishActivity runs on the UI thread
	 * even when the recorder's callback comes from another thread. The message value is ignored.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			finishActivity();
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Distance in pixels, from 100 dp, that a press must travel to count as a cancel gesture.
		scrollLength = FeatureFunction.dip2px(mContext, 100);
		mJumpType = getIntent().getIntExtra("jump_type", 0);
		setContentView(R.layout.record_video_view);
	}
	
	@Override
	public void setupViews() {
		mRecorderView = (MovieRecorderView) findViewById(R.id.movieRecorderView);
		mCancleBtn = (Button) findViewById(R.id.cancle);
		mCancleBtn.setOnClickListener(this);
		mShootBtn = (Button) findViewById(R.id.shoot_button);
		mShootBtn.setOnTouchListener(this);
		mShootParentLayout = (LinearLayout) findViewById(R.id.shoot_parent);
		mHintTextView = (TextView) findViewById(R.id.hint);
	}
	
	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.cancle:
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		isFinish = true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		isFinish = false;
		mRecorderView.stop();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	private void finishActivity() {
		if (isFinish) {
			isFinish = false;
		mRecorderView.stop();
		Log.e("视频录制完成", mRecorderView.getmVecordFile().toString());
		Intent intent = new Intent();
		// Type 0 opens the posting screen with the file path, types 1 and 2 return the path as the
		// result, and any other value just closes.
		if(mJumpType == 0){
			intent.setClass(mContext, SendMovingActivity.class);
			intent.putExtra("moving_type", 1);
			intent.putExtra("moving_url", mRecorderView.getmVecordFile().toString());
			startActivity(intent);
		}else if(mJumpType == 1||mJumpType==2){
			intent.putExtra("video_url", mRecorderView.getmVecordFile().toString());
			setResult(RESULT_OK, intent);
		}
		finish();
	
		}
	}
	
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if(event.getAction() == MotionEvent.ACTION_DOWN){
			DownX = event.getX();
            DownY = event.getY();
			// Starting the move point at the down point means a release with no MOVE events counts
			// as zero travel.
			moveX = DownX;
			moveY = DownY;
			mRecorderView.record(new MovieRecorderView.OnRecordFinishListener() {
				
				@Override
				public void onRecordFinish() {
					handler.sendEmptyMessage(1);
				}
			});
		}else if (event.getAction() == MotionEvent.ACTION_UP) {
		// Either axis alone can cancel: with scrollLength at 300 px, a press at x 400 released at
		// x 80 travels 320, so the clip is deleted.
		if(Math.abs(moveX-DownX)>=scrollLength || Math.abs(moveY-DownY)>=scrollLength){ 
			if(mRecorderView.getmVecordFile()!=null){
				mRecorderView.getmVecordFile().delete();
			}
			mRecorderView.stop();
			mHintTextView.setVisibility(View.INVISIBLE);
			new XZToast(mContext, "停止录制视频");
		}else{
		     // Only a count above 1 is kept; a shorter clip is deleted and the recorder stopped.
		     if(mRecorderView.getTimeCount()>1){
			     handler.sendEmptyMessage(1);
		     }else{
		     	if(mRecorderView.getmVecordFile()!=null){
					mRecorderView.getmVecordFile().delete();
				}
		        mRecorderView.stop();
		        new XZToast(mContext, "视频录制时间太短");
		   }
		 }
		}else if (event.getAction() == MotionEvent.ACTION_MOVE) {
			moveX = event.getX();
            moveY = event.getY();
            // Shows the hint only while the finger is beyond the cancel distance, using the same
            // test as the release.
            if(Math.abs(moveX-DownX)>=scrollLength || Math.abs(moveY-DownY)>=scrollLength){
            	mHintTextView.setVisibility(View.VISIBLE);
            }else{
            	mHintTextView.setVisibility(View.INVISIBLE);
            }
		}
		return super.onTouchEvent(event);
	}

	public interface OnShootCompletionListener {
		public void OnShootSuccess(String path, int second);

		public void OnShootFailure();
	}

}
