/*
 * Lists the phone's address book and marks each number as addable, already added or invitable.
 * setupViews clears the new-friend tip, shows progress and starts SystemContactGlobal, which
 * reports back through mHandler. On READ_FINISH the contacts are copied and, if there are any,
 * checkContact sends all numbers to the server, whose answers fill mCheckMap keyed by phone. The
 * adapter looks up each row there to pick the button text and action, and follow updates the
 * matching entry in place so the row turns to added without a reload.
 */
package com.eltador;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.android.volley.VolleyError;
import com.cynora.framework.XZBaseAdapter;
import com.cynora.framework.api.CallBack;
import com.cynora.framework.view.XZToast;
import com.eltador.entity.CheckFriendsItem;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;
import com.eltador.global.SystemContactGlobal;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 新的朋友：手机通讯录里的联系人，已注册的可以添加关注，未注册的可以短信邀请
 */
public class ContactActivity extends IndexActivity {

	private ListView mListView;
	private TextView mEmptyText;
	private SystemContactGlobal mContact;
	/**
	 * Rows of the list, replaced wholesale on each READ_FINISH message.
	 */
	private List<User> mContactList = new ArrayList<User>();
	/** 手机号 -> 通讯录核对结果 */
	private Map<String, CheckFriendsItem> mCheckMap = new HashMap<String, CheckFriendsItem>();
	private ContactAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.contacts_tab);
	}

	@Override
	public void setupViews() {
		setTitleLayout("手机通讯录");
		mListView = (ListView) findViewById(R.id.listview);
		mEmptyText = (TextView) findViewById(R.id.empty);
		mAdapter = new ContactAdapter();
		mListView.setAdapter(mAdapter);
		// 看过了，新朋友提示清零
		Common.saveContactTip(mContext, 0);
		// Screens listening for this action hide their new-friend badge, matching the zero count
		// saved just above.
		sendBroadcast(new Intent("eltador_action_hide_new_friends_tip"));
		// The dialog stays up through reading and the server check; it is hidden only in the
		// empty-list branch or in checkContact's callbacks.
		showProgressDialog();
		mContact = new SystemContactGlobal(mContext, mHandler);
	}

	/**
	 * Receives the read result from SystemContactGlobal; as a field initializer it already exists
	 * when setupViews hands it over.
	 */
	@SuppressLint("HandlerLeak")
	private Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == SystemContactGlobal.READ_FINISH) {
				mContactList.clear();
				mContactList.addAll(mContact.getmUserList());
				// With no contacts there is nothing to check, so the request is skipped and the
				// empty text is shown instead.
				if (mContactList.isEmpty()) {
					hideProgressDialog();
					mEmptyText.setVisibility(View.VISIBLE);
				} else {
					checkContact();
				}
			}
		}
	};

	/**
	 * 核对通讯录里的号码哪些已注册、是否已关注
	 */
	private void checkContact() {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		// All numbers go in one request, as the single string built by SystemContactGlobal.
		parameters.put("phone", mContact.getPhoneString());
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				// On failure the list is still drawn; with mCheckMap empty, every row falls into
				// the invite branch.
				mAdapter.notifyDataSetChanged();
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					List<CheckFriendsItem> tempList = JSONArray.parseArray(t.getString("data"), CheckFriendsItem.class);
					if (tempList != null) {
						for (CheckFriendsItem item : tempList) {
							// If a phone appears twice in the reply, the later entry wins.
							mCheckMap.put(item.phone, item);
						}
					}
				}
				// Runs whether or not the reply succeeded, so the rows always appear once the
				// check ends.
				mAdapter.notifyDataSetChanged();
			}
		}, "https://api.example/index.php" + GlobalInterface.IMPORTCONTACT, parameters);
	}

	/**
	 * 关注通讯录里的用户
	 */
	private void follow(final CheckFriendsItem item) {
		Map<String, String> parameters = new HashMap<String, String>();
		parameters.put("uid", Common.getUid(mContext));
		parameters.put("fuid", item.uid);
		parameters.put("action", "0");
		showProgressDialog();
		getData(new CallBack<JSONObject>() {

			@Override
			public void onError(VolleyError error) {
				hideProgressDialog();
				new XZToast(mContext, error.errorMsg);
			}

			@Override
			public void onComplete(boolean isSuccess, JSONObject t) {
				hideProgressDialog();
				if (isSuccess) {
					// Changing the shared entry in mCheckMap is enough for getView to show the
					// added state on the next redraw.
					item.isfollow = 1;
					mAdapter.notifyDataSetChanged();
					// These two broadcasts let contact and follow lists on other screens reload.
					sendBroadcast(new Intent("com.eltador.intent.action.REFRESH_CONTACT_ACTION"));
					sendBroadcast(new Intent("com.eltador.intent.action.ACTION_REFRESH_USER_FRIENDS_FOLLOW"));
				}
			}
		}, "https://api.example/index.php" + GlobalInterface.FOLLOW, parameters);
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		if (v.getId() == R.id.leftlayout) {
			finish();
		}
	}

	private class ContactAdapter extends XZBaseAdapter {

		ContactAdapter() {
			super(ContactActivity.this);
		}

		@Override
		public int getCount() {
			return mContactList.size();
		}

		@Override
		public Object getItem(int position) {
			return mContactList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if (convertView == null) {
				// Arrow and focus button visibility are set only at inflation, since every row of
				// this list uses the same settings for them.
				convertView = mInflater.inflate(R.layout.user_list_item, null);
				convertView.findViewById(R.id.arrow_icon).setVisibility(View.GONE);
				convertView.findViewById(R.id.focus_btn).setVisibility(View.VISIBLE);
			}
			final User contact = mContactList.get(position);
			((ImageView) convertView.findViewById(R.id.header)).setImageResource(R.drawable.contact_default_header);
			((TextView) convertView.findViewById(R.id.user_name)).setText(contact.name);
			((TextView) convertView.findViewById(R.id.user_sign)).setText(contact.phone);
			TextView focusTitle = (TextView) convertView.findViewById(R.id.focus_title);
			View focusBtn = convertView.findViewById(R.id.focus_btn);
			// The lookup uses the contact's phone string, so it matches only when the server
			// returns the number in exactly the same form.
			final CheckFriendsItem item = mCheckMap.get(contact.phone);
			// type 1 with isfollow 0 means registered but not yet followed, so the button follows.
			// type 1 otherwise shows added with no action. No entry, or any other type, offers an
			// SMS invitation.
			if (item != null && item.type == 1 && item.isfollow == 0) {
				focusTitle.setText("添加");
				focusBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						follow(item);
					}
				});
			} else if (item != null && item.type == 1) {
				focusTitle.setText("已添加");
				// The listener is cleared because a recycled row may still carry a follow or
				// invite handler from an earlier position.
				focusBtn.setOnClickListener(null);
			} else {
				focusTitle.setText("邀请");
				focusBtn.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// A contact without a number gets no SMS intent.
						if (TextUtils.isEmpty(contact.phone)) {
							return;
						}
						Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + contact.phone));
						intent.putExtra("sms_body", mContext.getString(R.string.invite_contact_sms));
						startActivity(intent);
					}
				});
			}
			return convertView;
		}
	}
}
