/*
 * Shows one vent received in the launching intent under "entity", with a header for its
 * background, text, city and praise state, and its comments in the list below. onCreate reads the
 * entity; setupViews wires the header and input bar, asks the server for a fresh copy of the vent,
 * draws the header from the copy in hand, and loads the comments. Sending from the keyboard posts
 * either a top-level comment or a reply to a comment chosen by long press. The reply target is
 * held in mIsReply, mReplyUserId and mParentId, and is cleared after a successful post, by the
 * close icon, or by touching the list. Posting, listing and praising open LoginActivity when no
 * user id is stored, while the detail fetch simply skips.
 */
package com.eltador;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.TextView.OnEditorActionListener;

import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.eltador.adapter.VentCommentAdapter;
import com.eltador.entity.Browse;
import com.eltador.entity.MovingComment;
import com.eltador.entity.Vent;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.listener.ListViewItemListener;
import com.eltador.widget.MMAlert;
import com.eltador.widget.MMAlert.OnAlertSelectId;
import com.cynora.framework.XZImageLoader;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 吐槽详情
 */
public class VentDetailActivity extends EmojiBaseListActivity implements
		OnTouchListener {

	private View mHeaderView;
	private TextView mContentTextView, mAddrTextView, mReplyTitle, mPraiseCount;
	private ImageView mImageBgLayout, mPriaseIcon, mDelReplyIcon;
	/**
	 * Starts as the intent copy, is replaced by the server copy in getDetail, and has its counts
	 * and ispraise changed by praiseMoving; setValue redraws the header from it each time.
	 */
	private Vent mVent;
	private XZImageLoader mImageLoader;
	private LinearLayout mDelVentLayout, mReportLayout, mPraiseLayout,
			mPrivateLayout;
	private VentCommentAdapter mAdapter;
	private Button mEmojiBtn;
	private RelativeLayout mReplyLayout;
	/**
	 * Lets the emoji button act as a toggle; focusing or clicking the input, and touching the
	 * list, reset it to false.
	 */
	protected boolean mIsShowEmojiView;
	/**
	 * This same list instance is handed to the adapter, so refreshes change it in place with clear
	 * and addAll and then notify the adapter.
	 */
	private List<MovingComment> mCommentList = new ArrayList<>();
	/**
	 * Decides whether the send action posts a top-level comment or a reply to mParentId.
	 */
	private boolean mIsReply;
	// 要回复的评论用户id
	private String mReplyUserId = "";
	// 评论id
	private int mParentId;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Stays null if the intent carries no "entity"; setValue, getDetail, dynamicsCommentlist
		// and praiseMoving each check for null first.
		mVent = (Vent) getIntent().getSerializableExtra("entity");
		mImageLoader = new XZImageLoader(mContext);
		setContentView(R.layout.vent_detail_view);
	}

	@Override
	public void setupViews() {
		super.setupViews();
		mHeaderView = LayoutInflater.from(mContext).inflate(
				R.layout.vent_detail_header, null);
		// The header goes in before setAdapter, because older Android releases reject
		// addHeaderView once an adapter is set.
		mListView.addHeaderView(mHeaderView);
		mAdapter = new VentCommentAdapter(mContext, mCommentList, mListener);
		mListView.setAdapter(mAdapter);

		mAddrTextView = (TextView) mHeaderView.findViewById(R.id.addr);
		mContentTextView = (TextView) mHeaderView.findViewById(R.id.content);
		mImageBgLayout = (ImageView) mHeaderView.findViewById(R.id.img_bg);
		mDelVentLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.imageviewer_linearlayout_back);
		mDelVentLayout.setOnClickListener(this);

		mReportLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.imageviewer_linearlayout_report);
		mReportLayout.setOnClickListener(this);
		mPraiseLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.praise_layout);
		mPraiseLayout.setOnClickListener(this);
		mPriaseIcon = (ImageView) mHeaderView.findViewById(R.id.praise_icon);
		mPraiseCount = (TextView) mHeaderView.findViewById(R.id.praise_count);

		mPrivateLayout = (LinearLayout) mHeaderView
				.findViewById(R.id.private_layout);
		mPrivateLayout.setOnClickListener(this);

		// The reply bar and input are looked up on the activity layout, not on the header.
		mReplyTitle = (TextView) findViewById(R.id.reply_title);
		mDelReplyIcon = (ImageView) findViewById(R.id.del_panel);
		mDelReplyIcon.setOnClickListener(this);
		mCommentEdit = (EditText) findViewById(R.id.comment_edit);
		mCommentEdit.setOnEditorActionListener(mEditActionLister);
		mCommentEdit.setOnFocusChangeListener(sendTextFocusChangeListener);
		mCommentEdit.setOnClickListener(sendTextClickListener);
		mCommentEdit.setHint("匿名回应");
		mEmojiBtn = (Button) findViewById(R.id.emoji_btn);
		mEmojiBtn.setOnClickListener(this);
		mListView.setOnTouchListener(this);
		mReplyLayout = (RelativeLayout) findViewById(R.id.reply_layout);
		// getDetail is asynchronous, so setValue first draws from the intent copy, and the
		// callback draws again when the server copy arrives; the comment list uses the id from the
		// intent copy.
		getDetail();
		setValue();
		dynamicsCommentlist(false);
	}

	/**
	 * 设置值
	 */
	private void setValue() {
		if (mVent != null) {
			// With an empty background the image view keeps the visibility set in the layout.
			if (!TextUtils.isEmpty(mVent.background)) {
				mImageLoader.loadImage(mContext, mImageBgLayout,
						mVent.background);
				mImageBgLayout.setVisibility(View.VISIBLE);
			}
			mContentTextView.setText(mVent.content);
			mAddrTextView.setText(mVent.city);
			if (mVent.ispraise == 1) {
				mPriaseIcon.setImageResource(R.drawable.home_item_prise_d);
			} else {
				mPriaseIcon.setImageResource(R.drawable.home_item_prise_n);
			}
			// Going through StringBuilder hands setText text; an int passed straight in would be
			// read as a resource id.
			mPraiseCount.setText(new StringBuilder().append(mVent.praiseCount)
					.toString());
		}
	}

	/**
	 * 获取详情
	 */
	private void getDetail() {
		// Needs a nonzero id and a stored uid; without a uid it returns quietly instead of opening
		// the login screen.
		if (mVent != null && mVent.id != 0) {
			String uid = Common.getUid(mContext);
			if (!TextUtils.isEmpty(uid)) {
				Map<String, String> paramters = new HashMap<String, String>();
				paramters.put("uid", uid);
				paramters.put("vid", String.valueOf(mVent.id));
				showProgressDialog();
				getData(new CallBack<JSONObject>() {

					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
					}

					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							// If "data" parses to null, the intent copy stays in use.
							Vent tempEntity = JSONObject.parseObject(
									t.getString("data"), Vent.class);
							if (tempEntity != null) {
								mVent = tempEntity;
								setValue();
							}
						}
					}
				}, "https://api.example/index.php" + GlobalInterface.VENTDETAIL, paramters);
			}
		}
	}

	// 评论列表项长按监听
	private ListViewItemListener mListener = new ListViewItemListener() {
		@Override
		public void onItemBtnClick(View v, int position) {

		}

		@Override
		public void onItemBtnLongClick(View v, final int position) {
			switch (v.getId()) {
			case R.id.comment:
				MMAlert.showAlert(mContext, "", new String[] { "回复", "举报" }, null,
						new OnAlertSelectId() {

							@Override
							public void onClick(int whichButton) {
								// Item 0 sets the reply target and item 1 only shows a toast.
								switch (whichButton) {
								case 0:
									mIsReply = true;
									mReplyUserId = mCommentList.get(position).uid;
									mParentId = mCommentList.get(position).id;
									mReplyLayout.setVisibility(View.VISIBLE);
									// Floors are counted from the end of the list: with 10
									// comments, position 0 reads "回复10楼" and position 9 reads
									// "回复1楼".
									mReplyTitle.setText("回复"
											+ (mCommentList.size() - position)
											+ "楼"
											+ " | "
											+ mCommentList.get(position).content);
									break;
								case 1:
									new XZToast(mContext, "举报");
									break;
								default:
									break;
								}
							}
						});
				break;
			default:
				break;
			}

		}
	};

	/**
	 * 文本编辑监听
	 */
	private OnEditorActionListener mEditActionLister = new OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			boolean handled = false;
			// Other editor actions return false, so the view's default handling runs.
			if (actionId == EditorInfo.IME_ACTION_SEND) {
				hideKeyboard();
				if (!mIsReply) {
					// A top-level comment names the vent's author as fuid and passes parentid 0,
					// so no parentid parameter is sent.
					dynamicsAddcomment(mVent.uid, 0);
				} else {
					if (mIsReply) {
						if (!TextUtils.isEmpty(mReplyUserId)
								&& mParentId != 0) {
							dynamicsAddcomment(mReplyUserId, mParentId);
						} else {
							new XZToast(mContext, "主评论不存在!");
						}
					}
				}
				handled = true;
			}
			return handled;
		}
	};

	// 输入框获得焦点时隐藏表情面板
	private View.OnFocusChangeListener sendTextFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			if (hasFocus) {
				mIsShowEmojiView = false;
				hideEmojiGridView();
			}
		}
	};

	// 点击输入框时隐藏表情面板
	private View.OnClickListener sendTextClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			mIsShowEmojiView = false;
			hideEmojiGridView();
		}
	};

	/**
	 * 发布吐槽评论
	 */
	private void dynamicsAddcomment(String fuid, int parentid) {
		if (mVent != null) {
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				final String str = mCommentEdit.getText().toString();
				// Surrounding whitespace and any inner \r, \t, \n or \f are stripped only for the
				// emptiness test: " \n " is rejected, while "a\nb" is sent as typed. The 5000
				// limit is checked on the unstripped text.
				if (str == null
						|| str.trim().replaceAll("\r", "").replaceAll("\t", "")
								.replaceAll("\n", "").replaceAll("\f", "").equals("")
						|| str.length() > 5000) {
					new XZToast(mContext, "请输入评论内容");
				} else {
					// The box is cleared before the request is sent; the typed text is put back
					// if the request fails.
					mCommentEdit.setText("");
					Map<String, String> parmaters = new HashMap<String, String>();
					parmaters.put("uid", uid);
					parmaters.put("content", str);
					parmaters.put("vid", new StringBuilder().append(mVent.id)
							.toString());
					parmaters.put("fuid", fuid);
					// Only replies carry parentid; top-level comments leave it out.
					if (parentid != 0) {
						parmaters.put("parentid",
								new StringBuilder().append(parentid).toString());
					}
					getData(new CallBack<JSONObject>() {

						@Override
						public void onError(VolleyError error) {
							mCommentEdit.setText(str);
						}

						@Override
						public void onComplete(boolean isSuccess, JSONObject t) {
							if (isSuccess) {
								// The reply target is dropped only after a successful post, and
								// the list is then reloaded from the start.
								if (mIsReply) {
									mReplyUserId = "";
									mParentId = 0;
									mIsReply = false;
									mReplyLayout.setVisibility(View.GONE);
									mReplyTitle.setText("");
								}
								dynamicsCommentlist(false);
								Log.e("评论-string", t.toString());
							}
						}
					}, "https://api.example/index.php" + GlobalInterface.VENTCOMMENT, parmaters);
				}
			}
		}

	}

	/**
	 * 获取吐槽评论列表
	 */
	private void dynamicsCommentlist(final boolean isLoadMore) {
		String uid = Common.getUid(mContext);
		// Unlike getDetail, a missing uid here sends the user to LoginActivity.
		if (TextUtils.isEmpty(uid)) {
			Intent intent = new Intent();
			intent.setClass(mContext, LoginActivity.class);
			startActivity(intent);
		} else {
			if (mVent != null && !mVent.equals("")) {
				final int did = mVent.id;
				if (did != 0) {
					// Both callbacks hide the progress dialog shown here.
					showProgressDialog();
					Map<String, String> paramter = new HashMap<String, String>();
					paramter.put("vid", String.valueOf(did));
					if (!TextUtils.isEmpty(uid)) {
						paramter.put("uid", uid);
					}
					getListData(isLoadMore, new CallBack<JSONObject>() {
						@Override
						public void onError(VolleyError error) {
							hideProgressDialog();
						}

						@Override
						public void onComplete(boolean isSuccess, JSONObject t) {
							hideProgressDialog();
							if (isSuccess) {
								List<MovingComment> tempList = JSONObject
										.parseArray(t.getString("data"),
												MovingComment.class);
								// A refresh clears the list before adding the response; a
								// load-more keeps existing items and appends the next page.
								if (!isLoadMore) {
									if (mCommentList != null
											&& mCommentList.size() > 0) {
										mCommentList.clear();
									}
								}
								// An empty page leaves the list as it is, so a refresh that
								// returns nothing leaves it empty.
								if (tempList != null && tempList.size() > 0) {
									mCommentList.addAll(tempList);
								}
								updateListView();
							}
						}
					}, "https://api.example/index.php" + GlobalInterface.VENTCOMMENTLISTS,
							paramter);
				}

			}

		}
	}

	/**
	 * 更新listview显示
	 */
	private void updateListView() {
		// The adapter is normally created in setupViews, so this usually just notifies it; the
		// else branch rebuilds the adapter if it is missing.
		if (mAdapter != null) {
			mAdapter.notifyDataSetChanged();
		} else {
			mAdapter = new VentCommentAdapter(mContext, mCommentList, mListener);
			mListView.setAdapter(mAdapter);
		}
	}

	/**
	 * 吐槽点赞
	 */
	private void praiseMoving() {
		if (mVent != null && mVent.id != 0) {
			String uid = Common.getUid(mContext);
			if (TextUtils.isEmpty(uid)) {
				Intent intent = new Intent();
				intent.setClass(mContext, LoginActivity.class);
				startActivity(intent);
			} else {
				int vid = mVent.id;
				// The action follows the current state, and the callback flips ispraise: ispraise
				// 1 sends action "1" and becomes 0, while 0 sends "0" and becomes 1. Any other
				// value sends "0".
				int action = 0;
				if (mVent.ispraise == 1) {
					action = 1;
				} else if (mVent.ispraise == 0) {
					action = 0;
				}
				Map<String, String> parameters = new HashMap<String, String>();
				parameters.put("uid", uid);
				parameters.put("vid", String.valueOf(vid));
				parameters.put("action", String.valueOf(action));
				final int actionState = action;
				getData(new CallBack<JSONObject>() {

					@Override
					public void onError(VolleyError error) {
						hideProgressDialog();
					}

					@Override
					public void onComplete(boolean isSuccess, JSONObject t) {
						hideProgressDialog();
						if (isSuccess) {
							Browse browse = JSONObject.parseObject(
									t.getString("data"), Browse.class);
							if (browse != null) {
								// commentCount is updated too, though the header shows only the
								// praise count.
								mVent.commentCount = browse.commentCount;
								mVent.praiseCount = browse.praiseCount;
								// Counts come from the server response, but ispraise is flipped
								// locally; setValue then redraws the header icon and count.
								if (actionState == 0) {
									mVent.ispraise = 1;
								} else if (actionState == 1) {
									mVent.ispraise = 0;
								}
								setValue();
							}
						}
					}
				}, "https://api.example/index.php" + GlobalInterface.VENTPRAISE, parameters);

			}

		}
	}

	@Override
	protected void onRefreshStateChanged(int mode,
			PullToRefreshBase refreshView) {
		// Mode 1 refreshes from the start and mode 2 loads the next page.
		if (mode == 1) {
			// Modes other than 1 and 2 do nothing.
			dynamicsCommentlist(false);
		} else if (mode == 2) {
			dynamicsCommentlist(true);
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
		case R.id.emoji_btn:
			// The flag and the panel change together, so the next press does the opposite.
			if (mIsShowEmojiView) {
				mIsShowEmojiView = false;
				hideEmojiGridView();
			} else {
				mIsShowEmojiView = true;
				showEmojiGridView();
			}
			break;

		case R.id.praise_layout:
			praiseMoving();
			break;
		case R.id.imageviewer_linearlayout_back:
			finish();
			break;
		case R.id.private_layout:
			if (mVent != null && !TextUtils.isEmpty(mVent.uid)) {
				Intent chatIntent = new Intent();
				chatIntent.setClass(mContext, ChatUserActivity.class);
				// An existing session for the vent author with chat type 100 is reused; otherwise
				// a new one is built with empty name and head and that user as fromId.
				TCSession session = TCChatManager.getInstance()
						.getSessionByID(mVent.uid, 100);
				if(session == null){
					session = new TCSession();
					session.setChatType(100);
					session.setSessionName("");
					session.setSessionHead("");
					session.setFromId(mVent.uid);
				}
				chatIntent.putExtra("session", session);
				startActivity(chatIntent);
			}
			break;
		case R.id.del_panel:
			// Clears the reply target and hides the bar, but leaves any typed text in the input.
			mReplyUserId = "";
			mParentId = 0;
			mIsReply = false;
			mReplyLayout.setVisibility(View.GONE);
			mReplyTitle.setText("");
			break;
		}
	}

	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Any touch-down on the list drops the reply target, empties the input, and hides the
		// reply bar, emoji panel and keyboard, so an unsent draft is lost.
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			if (mIsReply) {
				mReplyUserId = "";
				mParentId = 0;
				mIsReply = false;
				mReplyTitle.setText("");
				mReplyLayout.setVisibility(View.GONE);
			}
			// Hidden even when no reply was pending.
			mReplyLayout.setVisibility(View.GONE);
			mCommentEdit.setText("");
			hideEmojiGridView();
			mIsShowEmojiView = false;
			hideKeyboard();
		}
		// The result comes from the activity's own onTouchEvent; when it is false, the list still
		// receives the event and can scroll.
		return super.onTouchEvent(event);
	}
}
