package com.eltador.sortlist;

import com.eltador.entity.User;

import java.util.Comparator;

/**
 * Orders users by their sort key. "@" and "#" get fixed places ahead of plain string order, and
 * "↑" and then "☆" come ahead of the letters. A user with a null key is ordered ahead of users
 * with a key.
 */
public class PinyinComparator implements Comparator<User> {

	@Override
	public int compare(User o1, User o2) {
		if (o1.sort != null && o2.sort != null) {

			if (o1.sort.equals(o2.sort)) {
				return 0;
			} else if (o1.sort.equals("@") || o2.sort.equals("#")) {
				return -1;
			} else if (o1.sort.equals("#") || o2.sort.equals("@")) {
				return 1;
			} else if (o1.sort.equals("↑")) {
				return -1;
			} else if (o2.sort.equals("↑")) {
				return 1;
			} else if (o1.sort.equals("☆")) {
				return -1;
			} else if (o2.sort.equals("☆")) {
				return 1;
			} else {
				return o1.sort.compareTo(o2.sort);
			}
		} else if (o1.sort == null && o2.sort == null) {
			return 0;
		} else {
			return o1.sort == null ? -1 : 1;
		}
	}

}
