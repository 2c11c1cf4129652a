package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Users as other users see them: follows (table follows: uid follows fuid; two ways make
 * friends), remarks, shielded dynamics (table shields), positions posted by updateGps, and the
 * lists of /user/api/lists.
 */
public class PeopleRoutes {

	static boolean follows(BackEnd backEnd, String uid, String fuid) {
		return relation(backEnd, "follows", uid, fuid) != null;
	}

	/** The record of table saying uid did something to fuid. */
	static JSONObject relation(BackEnd backEnd, String table, String uid, String fuid) {
		for (JSONObject record : backEnd.findAll(table, "uid", uid)) {
			if (String.valueOf(fuid).equals(record.getString("fuid"))) {
				return record;
			}
		}
		return null;
	}

	static List<JSONObject> related(BackEnd backEnd, String table, String field, String uid, String other) {
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject record : backEnd.findAll(table, field, uid)) {
			JSONObject user = backEnd.find("users", "uid", record.getString(other));
			if (user != null) {
				users.add(user);
			}
		}
		return users;
	}

	/**
	 * A user as the viewer sees him: his public record, follow state both ways, counts, the
	 * viewer's remark and shield, and his distance from lat/lng when both are known.
	 */
	static JSONObject person(BackEnd backEnd, JSONObject user, String viewer, String lat, String lng) {
		JSONObject person = Routes.publicUser(user);
		String uid = user.getString("uid");
		person.put("isfollow", follows(backEnd, viewer, uid) ? 1 : 0);
		person.put("befollow", follows(backEnd, uid, viewer) ? 1 : 0);
		person.put("fansCount", backEnd.findAll("follows", "fuid", uid).size());
		person.put("followcount", backEnd.findAll("follows", "uid", uid).size());
		person.put("isShield", relation(backEnd, "shields", viewer, uid) != null ? 1 : 0);
		person.put("sort", initial(user.getString("name")));
		JSONObject remark = relation(backEnd, "remarks", viewer, uid);
		if (remark != null) {
			person.put("remark", remark.getString("remark"));
		}
		double distance = distance(user, lat, lng);
		if (distance >= 0) {
			person.put("distance", String.valueOf(Math.round(distance)));
		}
		return person;
	}

	/** 拼音首字母的分界字：按中文排序，某字落在哪两个分界字之间就是哪个字母 */
	private static final String BOUNDS = "阿芭擦搭蛾发噶哈击喀垃妈拿哦啪期然撒塌挖昔压匝", LETTERS = "ABCDEFGHJKLMNOPQRSTWXYZ";

	/** The contact list's section of a name: its first letter, of its pinyin for a Chinese name; else "#". */
	static String initial(String name) {
		if (name == null || name.trim().isEmpty()) {
			return "#";
		}
		char first = name.trim().charAt(0);
		if ((first >= 'A' && first <= 'Z') || (first >= 'a' && first <= 'z')) {
			return String.valueOf(Character.toUpperCase(first));
		}
		java.text.Collator chinese = java.text.Collator.getInstance(java.util.Locale.CHINA);
		String letter = "#";
		if (Character.UnicodeScript.of(first) == Character.UnicodeScript.HAN) {
			for (int i = 0; i < BOUNDS.length(); i++) {
				if (chinese.compare(String.valueOf(first), BOUNDS.substring(i, i + 1)) >= 0) {
					letter = LETTERS.substring(i, i + 1);
				}
			}
		}
		return letter;
	}

	/** Metres between the user's posted position and lat/lng; -1 when either is unknown. */
	static double distance(JSONObject user, String lat, String lng) {
		if (user.get("lat") == null || user.get("lng") == null || lat == null || lng == null) {
			return -1;
		}
		try {
			double lat1 = Math.toRadians(user.getDoubleValue("lat")), lng1 = Math.toRadians(user.getDoubleValue("lng"));
			double lat2 = Math.toRadians(Double.parseDouble(lat)), lng2 = Math.toRadians(Double.parseDouble(lng));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(a));
		} catch (Exception e) {
			return -1;
		}
	}

	/** Age in whole years from a birthday in seconds. */
	static int age(JSONObject user) {
		java.util.Calendar birth = java.util.Calendar.getInstance();
		birth.setTimeInMillis(user.getLongValue("birthday") * 1000);
		java.util.Calendar now = java.util.Calendar.getInstance();
		int age = now.get(java.util.Calendar.YEAR) - birth.get(java.util.Calendar.YEAR);
		return now.get(java.util.Calendar.DAY_OF_YEAR) < birth.get(java.util.Calendar.DAY_OF_YEAR) ? age - 1 : age;
	}

	static boolean contains(JSONObject user, String field, String text) {
		return text == null || text.isEmpty() || (user.getString(field) != null && user.getString(field).contains(text));
	}

	/** The nearby filters (gender, ages "18-30", profession, hometown) that the request sends. */
	static boolean fits(JSONObject user, BackEnd.Request request) {
		String gender = request.get("gender");
		if (gender != null && !gender.isEmpty() && !gender.equals(user.getString("gender"))) {
			return false;
		}
		String ages = request.get("ages");
		if (ages != null && ages.contains("-")) {
			int age = age(user);
			if (age < Integer.parseInt(ages.split("-")[0].trim()) || age > Integer.parseInt(ages.split("-")[1].trim())) {
				return false;
			}
		}
		return contains(user, "profession", request.get("profession")) && contains(user, "hometown", request.get("hometown"));
	}

	/**
	 * /user/api/lists by action: 0 friends (data.list), 1 fans, 2 followed, 3 search by nickname,
	 * phone or id, 4 nearby (positions posted, nearest first, filtered), 5 users whose dynamics
	 * are shielded.
	 */
	public static final Routes.Action LISTS = new Routes.Action() {
		@Override
		public JSONObject run(final BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid");
			if (backEnd.find("users", "uid", uid) == null) {
				return Routes.error(1, "用户不存在");
			}
			final String lat = request.get("lat"), lng = request.get("lng");
			int action = request.getInt("action", 0);
			List<JSONObject> users = new ArrayList<JSONObject>();
			if (action == 0) {
				for (JSONObject user : related(backEnd, "follows", "uid", uid, "fuid")) {
					if (follows(backEnd, user.getString("uid"), uid)) {
						users.add(user);
					}
				}
			} else if (action == 1) {
				users = related(backEnd, "follows", "fuid", uid, "uid");
			} else if (action == 2) {
				users = related(backEnd, "follows", "uid", uid, "fuid");
			} else if (action == 3) {
				String search = request.get("search");
				if (search == null || search.trim().isEmpty()) {
					return Routes.error(1, "请输入用户昵称");
				}
				for (JSONObject user : backEnd.table("users")) {
					if (!uid.equals(user.getString("uid")) && (contains(user, "name", search.trim())
							|| search.trim().equals(user.getString("phone")) || search.trim().equals(user.getString("uid")))) {
						users.add(user);
					}
				}
			} else if (action == 4) {
				for (JSONObject user : backEnd.table("users")) {
					if (!uid.equals(user.getString("uid")) && distance(user, lat, lng) >= 0 && fits(user, request)) {
						users.add(user);
					}
				}
				Collections.sort(users, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(distance(a, lat, lng), distance(b, lat, lng));
					}
				});
			} else if (action == 5) {
				users = related(backEnd, "shields", "uid", uid, "fuid");
			}
			List<JSONObject> people = new ArrayList<JSONObject>();
			for (JSONObject user : users) {
				people.add(person(backEnd, user, uid, lat, lng));
			}
			JSONObject reply = Routes.page(people, request);
			if (action == 0) {
				JSONObject data = new JSONObject();
				data.put("list", reply.get("data"));
				data.put("fans", backEnd.findAll("follows", "fuid", uid).size());
				reply.put("data", data);
			}
			return reply;
		}
	};

	/** A user's page: the user as the viewer sees him, with his photo wall. */
	public static final Routes.Action DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject user = backEnd.find("users", "uid", request.get("fuid"));
			if (user == null) {
				return Routes.error(1, "用户不存在");
			}
			JSONObject person = person(backEnd, user, request.get("uid"), request.get("lat"), request.get("lng"));
			List<JSONObject> gallery = backEnd.findAll("gallery", "uid", user.getString("uid"));
			Collections.reverse(gallery);
			person.put("gallery", new JSONArray(new ArrayList<Object>(gallery)));
			return Routes.ok(person);
		}
	};

	/** action 0 follows fuid, 1 stops following. */
	public static final Routes.Action FOLLOW = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid"), fuid = request.get("fuid");
			if (backEnd.find("users", "uid", uid) == null || backEnd.find("users", "uid", fuid) == null) {
				return Routes.error(1, "用户不存在");
			}
			if (uid.equals(fuid)) {
				return Routes.error(2, "不能关注自己");
			}
			return toggle(backEnd, "follows", uid, fuid, request.getInt("action", 0) == 0);
		}
	};

	/** action 0 shields fuid's dynamics, 1 stops shielding. */
	public static final Routes.Action SHIELD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid"), fuid = request.get("fuid");
			if (backEnd.find("users", "uid", fuid) == null) {
				return Routes.error(1, "用户不存在");
			}
			return toggle(backEnd, "shields", uid, fuid, request.getInt("action", 0) == 0);
		}
	};

	static JSONObject toggle(BackEnd backEnd, String table, String uid, String fuid, boolean on) {
		JSONObject record = relation(backEnd, table, uid, fuid);
		if (on && record == null) {
			record = new JSONObject();
			record.put("uid", uid);
			record.put("fuid", fuid);
			record.put("createtime", Routes.now());
			backEnd.insert(table, record);
		} else if (!on && record != null) {
			backEnd.table(table).remove(record);
		}
		return Routes.ok(null);
	}

	/** The viewer's own name for fuid, shown instead of his nickname. */
	public static final Routes.Action REMARK = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "fuid", "remark");
			if (error != null) {
				return error;
			}
			JSONObject record = relation(backEnd, "remarks", request.get("uid"), request.get("fuid"));
			if (record == null) {
				record = backEnd.insert("remarks", Routes.record(request));
			}
			record.put("remark", request.get("remark"));
			return Routes.ok(null);
		}
	};

	/** Counts for "me": fans, followed, friends, and the coupons, gold and balance the user holds. */
	public static final Routes.Action NUMBERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject user = backEnd.find("users", "uid", request.get("uid"));
			if (user == null) {
				return Routes.error(1, "用户不存在");
			}
			String uid = user.getString("uid");
			int friends = 0;
			for (JSONObject followed : related(backEnd, "follows", "uid", uid, "fuid")) {
				friends += follows(backEnd, followed.getString("uid"), uid) ? 1 : 0;
			}
			JSONObject numbers = new JSONObject();
			numbers.put("fansCount", backEnd.findAll("follows", "fuid", uid).size());
			numbers.put("followCount", backEnd.findAll("follows", "uid", uid).size());
			numbers.put("friendCount", String.valueOf(friends));
			numbers.put("couponsCount", user.getIntValue("couponsCount"));
			numbers.put("gold", String.valueOf(user.getIntValue("gold")));
			numbers.put("balance", user.getDoubleValue("balance"));
			return Routes.ok(numbers);
		}
	};

	/**
	 * The phone book's numbers (comma separated) checked against the users: type 1 with the
	 * user's uid and whether the asker follows him, type 0 for a number no one registered.
	 */
	public static final Routes.Action IMPORT_CONTACT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONArray result = new JSONArray();
			String phones = request.get("phone");
			for (String phone : phones == null ? new String[0] : phones.split(",")) {
				if (phone.trim().isEmpty()) {
					continue;
				}
				JSONObject user = backEnd.find("users", "phone", phone.trim());
				JSONObject item = new JSONObject();
				item.put("phone", phone.trim());
				item.put("type", user == null ? 0 : 1);
				if (user != null) {
					item.put("uid", user.getString("uid"));
					item.put("isfollow", follows(backEnd, request.get("uid"), user.getString("uid")) ? 1 : 0);
				}
				result.add(item);
			}
			return Routes.ok(result);
		}
	};
}
