package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Back-end stand-in, shop management. A user's own shop is a record of the seeded "shops"
 * table with his uid (addShop opens it at once: there is no back office to approve it) and is
 * kept on the user as his nearshop. Its coupons are in "coupons" (shopid); a coupon a user grabbed
 * is a record of "user_coupons" (uid, couponsid, isuse 1 once used, usetime); its VIP members are
 * in "members" (uid, shopid, createtime) — the shop screens' grab, use and join calls keep those two.
 * G coins given to members come from the owner's gold.
 */
public class ShopManageRoutes {

	/** The shop that the user opened; null when he has none. */
	static JSONObject shopOf(BackEnd backEnd, String uid) {
		return uid == null ? null : backEnd.find("shops", "uid", uid);
	}

	static boolean today(long seconds) {
		Calendar day = Calendar.getInstance();
		day.setTimeInMillis(seconds * 1000);
		Calendar now = Calendar.getInstance();
		return day.get(Calendar.YEAR) == now.get(Calendar.YEAR) && day.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
	}

	/** 申请开店：店铺照片存为 logo，营业执照为 license，分类名取自 nearshop_categories */
	public static final Routes.Action ADD_SHOP = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject user = backEnd.find("users", "uid", request.get("uid"));
			JSONObject error = user == null ? Routes.error(1, "用户不存在") : Routes.missing(request, "cateid", "name", "description",
					"shophours", "address", "lat", "lng", "picture", "license", "contact", "companyname", "contactperson");
			if (error != null) {
				return error;
			}
			JSONObject shop = Routes.record(request);
			shop.put("logo", shop.remove("picture"));
			shop.put("lat", Double.parseDouble(request.get("lat")));
			shop.put("lng", Double.parseDouble(request.get("lng")));
			shop.put("isopen", 1);
			for (JSONObject category : backEnd.table("nearshop_categories")) {
				for (Object item : category.getJSONArray("list")) {
					if (request.get("cateid").equals(((JSONObject) item).getString("id"))) {
						shop.put("categoryName", ((JSONObject) item).getString("name"));
					}
				}
			}
			backEnd.insert("shops", shop);
			user.put("isnearshop", 1);
			user.put("nearshop", shop);
			return Routes.ok(shop);
		}
	};

	/** 商家管理的数字：会员总数、今天加入的会员数、店主的 G 币 */
	public static final Routes.Action MY_SHOP = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject shop = shopOf(backEnd, request.get("uid"));
			if (shop == null) {
				return Routes.error(1, "您还没有开通店铺");
			}
			List<JSONObject> members = backEnd.findAll("members", "shopid", shop.get("id"));
			int current = 0;
			for (JSONObject member : members) {
				current += today(member.getLongValue("createtime")) ? 1 : 0;
			}
			JSONObject data = new JSONObject(true);
			data.put("totalMember", members.size());
			data.put("currentMember", current);
			data.put("gold", backEnd.find("users", "uid", request.get("uid")).getIntValue("gold"));
			return Routes.ok(data);
		}
	};

	/** 店铺设置：取 */
	public static final Routes.Action GET_SETTING = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject shop = shopOf(backEnd, request.get("uid"));
			return shop == null ? Routes.error(1, "您还没有开通店铺") : Routes.ok(shop);
		}
	};

	/** 店铺设置：改是否营业、介绍、营业时间、电话、地址，有新照片时换 logo */
	public static final Routes.Action SETTING = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject shop = shopOf(backEnd, request.get("uid"));
			if (shop == null) {
				return Routes.error(1, "您还没有开通店铺");
			}
			for (String field : new String[] { "description", "shophours", "contact", "address" }) {
				if (request.get(field) != null && !request.get(field).trim().isEmpty()) {
					shop.put(field, request.get(field));
				}
			}
			shop.put("isopen", request.getInt("isopen", shop.getIntValue("isopen")));
			if (request.files.containsKey("picture")) {
				shop.put("logo", request.files.get("picture").get(0));
			}
			return Routes.ok(shop);
		}
	};

	/** 发放优惠券（type 0 代金券，1 折扣券），图片为 image 和 imagelarge */
	public static final Routes.Action ADD_COUPON = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject shop = shopOf(backEnd, request.get("uid"));
			JSONObject error = shop == null ? Routes.error(1, "您还没有开通店铺")
					: Routes.missing(request, "type", "title", "price", "content", "totalnumber", "endtime", "picture");
			if (error != null) {
				return error;
			}
			JSONObject coupon = Routes.record(request);
			coupon.put("shopid", shop.getString("id"));
			coupon.put("image", coupon.remove("picture"));
			coupon.put("imagelarge", coupon.get("image"));
			coupon.put("endtime", Long.parseLong(request.get("endtime")));
			JSONObject reply = Routes.ok(backEnd.insert("coupons", coupon));
			reply.getJSONObject("state").put("msg", "发布成功");
			return reply;
		}
	};

	/** A coupon as the lists show it: with its shop (and the shop's distance from lat/lng) and how many were grabbed. */
	static JSONObject coupon(BackEnd backEnd, JSONObject record, String lat, String lng) {
		JSONObject coupon = new JSONObject(true);
		coupon.putAll(record);
		coupon.put("usenumber", String.valueOf(backEnd.findAll("user_coupons", "couponsid", record.get("id")).size()));
		JSONObject shop = new JSONObject(true);
		JSONObject owner = backEnd.find("shops", "id", record.get("shopid"));
		if (owner != null) {
			shop.putAll(owner);
			coupon.put("lat", owner.get("lat"));
			coupon.put("lng", owner.get("lng"));
			double distance = PeopleRoutes.distance(owner, lat, lng);
			if (distance >= 0) {
				shop.put("distance", String.valueOf(Math.round(distance)));
			}
		}
		coupon.put("shop", shop);
		return coupon;
	}

	/** The used coupons of user_coupons that pass: as the used lists show them, last used first. */
	static List<JSONObject> used(BackEnd backEnd, String shopid, String couponsid) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject grabbed : backEnd.table("user_coupons")) {
			JSONObject record = backEnd.find("coupons", "id", grabbed.get("couponsid"));
			if (grabbed.getIntValue("isuse") != 1 || record == null || (shopid != null && !shopid.equals(record.getString("shopid")))
					|| (couponsid != null && !couponsid.equals(record.getString("id")))) {
				continue;
			}
			JSONObject coupon = coupon(backEnd, record, null, null);
			coupon.put("isuse", "1");
			coupon.put("usetime", grabbed.getLongValue("usetime"));
			coupon.put("cardnumber", grabbed.getString("id"));
			coupon.put("user", ChatRoutes.user(backEnd, grabbed.getString("uid")));
			result.add(coupon);
		}
		Collections.sort(result, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Long.compare(b.getLongValue("usetime"), a.getLongValue("usetime"));
			}
		});
		return result;
	}

	/** 本店已使用的优惠券 */
	public static final Routes.Action USED_COUPONS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject shop = shopOf(backEnd, request.get("uid"));
			if (shop == null) {
				return Routes.error(1, "您还没有开通店铺");
			}
			return Routes.page(used(backEnd, shop.getString("id"), null), request);
		}
	};

	/** 用过某张优惠券的会员，createtime 为使用的时间 */
	public static final Routes.Action USED_USERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject coupon : used(backEnd, null, request.get("couponsid"))) {
				JSONObject user = coupon.getJSONObject("user");
				if (user != null) {
					user.put("createtime", coupon.getLongValue("usetime"));
					users.add(user);
				}
			}
			return Routes.page(users, request);
		}
	};

	/** 本店的会员（action 1 只要今天加入的），createtime 为加入的时间，新加入的在前 */
	public static final Routes.Action MEMBERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject shop = shopOf(backEnd, request.get("uid"));
			if (shop == null) {
				return Routes.error(1, "您还没有开通店铺");
			}
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject member : backEnd.findAll("members", "shopid", shop.get("id"))) {
				JSONObject user = ChatRoutes.user(backEnd, member.getString("uid"));
				if (user != null && (request.getInt("action", 0) != 1 || today(member.getLongValue("createtime")))) {
					user.put("createtime", member.getLongValue("createtime"));
					users.add(0, user);
				}
			}
			return Routes.page(users, request);
		}
	};

	/** 店主给 uids 里每人 gold 个 G 币，从他自己的 G 币里出 */
	public static final Routes.Action SEND_GOLD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject owner = backEnd.find("users", "uid", request.get("uid"));
			JSONObject error = owner == null ? Routes.error(1, "用户不存在") : Routes.missing(request, "uids", "gold");
			if (error != null) {
				return error;
			}
			int gold = request.getInt("gold", 0);
			List<JSONObject> members = new ArrayList<JSONObject>();
			for (String uid : request.get("uids").split(",")) {
				JSONObject member = backEnd.find("users", "uid", uid.trim());
				if (member == null) {
					return Routes.error(1, "用户不存在");
				}
				members.add(member);
			}
			if (gold <= 0) {
				return Routes.error(2, "请输入赠送金额");
			}
			if (owner.getIntValue("gold") < gold * members.size()) {
				return Routes.error(3, "G币余额不足");
			}
			owner.put("gold", owner.getIntValue("gold") - gold * members.size());
			for (JSONObject member : members) {
				member.put("gold", member.getIntValue("gold") + gold);
			}
			return Routes.ok(null);
		}
	};
}
