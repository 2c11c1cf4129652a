/*
 * Checks UserTable, the friend cache, against the app's database from DBHelper. Common.setUid
 * switches which login writes and reads the rows. Each table() call wraps the same writable
 * database in a new UserTable, so rows persist across calls within a test.
 */
package com.eltador.DB;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.database.sqlite.SQLiteDatabase;

import com.alibaba.fastjson.JSONArray;
import com.eltador.entity.User;
import com.eltador.global.Common;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The friend cache as ContactFragment fills it and UserInfoActivity edits it: rows belong to the login that wrote them. */
@RunWith(RobolectricTestRunner.class)
public class UserTableTest {

	private UserTable table() {
		SQLiteDatabase db = DBHelper.getInstance(RuntimeEnvironment.getApplication()).getWritableDatabase();
		return new UserTable(db);
	}

	@Test
	public void friendsAreStoredAndReadBackPerLogin() {
		Common.setUid("1001");
		table().insert(JSONArray.parseArray(
				"[{\"uid\":\"2001\",\"name\":\"张三\",\"sort\":\"Z\"},{\"uid\":\"2002\",\"name\":\"李四\",\"sort\":\"L\"}]", User.class));
		Common.setUid("1002");
		table().insert(JSONArray.parseArray("[{\"uid\":\"2001\",\"name\":\"张三\"}]", User.class));
		// Login 1002 sees only its own row, even though 1001 stored the same friend uid 2001.
		assertEquals(1, table().queryList().size());

		Common.setUid("1001");
		List<User> users = table().queryList();
		assertEquals(2, users.size());
		assertEquals("张三", table().queryByUid("2001").name);
		// The sort column is stored and read back as given.
		assertEquals("L", table().queryByUid("2002").sort);
	}

	@Test
	public void remarkUpdateAndUnfollowDeleteOnlyTheirRow() {
		Common.setUid("1003");
		table().insert(JSONArray.parseArray(
				"[{\"uid\":\"2001\",\"name\":\"张三\"},{\"uid\":\"2002\",\"name\":\"李四\"}]", User.class));
		User user = table().queryByUid("2001");
		user.remark = "老张";
		// The update changes the remark of friend 2001 for this login.
		table().update(user);
		assertEquals("老张", table().queryByUid("2001").remark);

		// Deleting 2001 leaves 李四 as the only row.
		table().delete(user);
		assertNull(table().queryByUid("2001"));
		assertEquals("李四", table().queryList().get(0).name);
	}
}
