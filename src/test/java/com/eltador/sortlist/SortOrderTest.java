/*
 * Checks how PinyinComparator orders users by their sort letter: for real names, and for the
 * special rows that come before the letters.
 */
package com.eltador.sortlist;

import static org.junit.Assert.assertEquals;

import com.eltador.entity.User;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Contact lists get a sort letter from the pinyin of each name (a name not starting with a letter
 * goes under "#") and are ordered by it with PinyinComparator, "#" last.
 */
@RunWith(RobolectricTestRunner.class)
public class SortOrderTest {

	@Test
	public void mixedNamesSortByPinyinWithHashLast() {
		List<User> users = new ArrayList<User>();
		for (String name : new String[] { "张三", "123", "Bob", "李四", "阿飞", "单田芳" }) {
			User user = new User();
			user.name = name;
			// as the invite screens fill the sort letter
			String sortString = CharacterParser.getInstance().getSelling(name).substring(0, 1).toUpperCase();
			user.sort = sortString.matches("[A-Z]") ? sortString : "#";
			users.add(user);
		}

		Collections.sort(users, new PinyinComparator());

		StringBuilder order = new StringBuilder();
		for (User user : users) {
			order.append(user.sort).append(user.name).append(' ');
		}
		// 单 is expected under S. Letters sort alphabetically, and # comes after all of them.
		assertEquals("A阿飞 BBob L李四 S单田芳 Z张三 #123 ", order.toString());
	}

	@Test
	public void theMenuRowsComeFirstThenTheStarredAheadOfTheLetters() {
		List<User> users = new ArrayList<User>();
		for (String sort : new String[] { "Z", "☆", "#", "↑", "A", "↑" }) {
			User user = new User();
			user.sort = sort;
			users.add(user);
		}

		Collections.sort(users, new PinyinComparator());

		StringBuilder order = new StringBuilder();
		for (User user : users) {
			order.append(user.sort);
		}
		// ↑ rows come first, then ☆, then the letters, then #. The two ↑ entries stay next to each
		// other.
		assertEquals("↑↑☆AZ#", order.toString());
	}
}
