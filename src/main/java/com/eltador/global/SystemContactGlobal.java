/*
 * Loads phone contacts on a background thread started by the constructor and reports progress
 * through two handler messages. The list is replaced as a whole only when reading ends, so until
 * READ_FINISH arrives the getters see an empty list.
 */
package com.eltador.global;

import android.content.Context;
import android.database.Cursor;
import android.os.Handler;
import android.provider.ContactsContract;

import com.eltador.entity.User;

import java.util.ArrayList;
import java.util.List;

/**
 * 读取手机通讯录：读取中发 39，读完发 111221 给 handler
 */
public class SystemContactGlobal {

	public static final int READING = 39;
	public static final int READ_FINISH = 111221;

	private List<User> mUserList = new ArrayList<User>();

	public SystemContactGlobal(final Context context, final Handler handler) {
		new Thread() {
			@Override
			public void run() {
				handler.sendEmptyMessage(READING);
				List<User> users = new ArrayList<User>();
				Cursor cursor = null;
				try {
					cursor = context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI,
							new String[] { ContactsContract.CommonDataKinds.Phone.DISPLAY_NAME,
									ContactsContract.CommonDataKinds.Phone.NUMBER }, null, null, null);
					while (cursor != null && cursor.moveToNext()) {
						User user = new User();
						user.name = cursor.getString(0);
						// Keeps only digits and plus signs, so "(010) 1234-5678" becomes
						// "01012345678".
						user.phone = cursor.getString(1) == null ? "" : cursor.getString(1).replaceAll("[^0-9+]", "");
						users.add(user);
					}
				} catch (Exception e) {
					e.printStackTrace();
				} finally {
					if (cursor != null) {
						cursor.close();
					}
				}
				// Assigned even when the query failed, and then it holds whatever rows were read
				// before the error.
				mUserList = users;
				// Sent after the assignment, so a handler reacting to READ_FINISH reads the loaded
				// list.
				handler.sendEmptyMessage(READ_FINISH);
			}
		}.start();
	}

	public List<User> getmUserList() {
		return mUserList;
	}

	public int getContactCount() {
		return mUserList.size();
	}

	/**
	 * 通讯录里的号码，逗号分隔
	 */
	public String getPhoneString() {
		StringBuilder sb = new StringBuilder();
		for (User user : mUserList) {
			// A comma goes only between entries, so an empty list gives an empty string.
			if (sb.length() > 0) {
				sb.append(',');
			}
			sb.append(user.phone);
		}
		return sb.toString();
	}
}
