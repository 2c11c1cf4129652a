package com.eltador.sortlist;

import com.eltador.entity.User;

import java.util.Comparator;

/**
 * Orders users by their sort key. "@" and "#" get fixed places ahead of plain string order, and
 * "↑" and "☆" are also special-cased. A user with a null key makes the result -1 whichever side it
 * is on.
 */
public class PinyinComparator implements Comparator<User> {

	@Override
	public int compare(User o1, User o2) {
		if (o1.sort != null && o2.sort != null) {

			if (o1.sort.equals("@") || o2.sort.equals("#")) {
				return -1;
			} else if (o1.sort.equals("#") || o2.sort.equals("@")) {
				return 1;
			} else if (o1.sort.equals("↑") || o2.sort.equals("☆")) {
				return 1;
			} else if (o1.sort.equals("☆") || o2.sort.equals("↑")) {
				return 2;
			} else {
				return o1.sort.compareTo(o2.sort);
			}
		} else {
			return -1;
		}
	}

}
