package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of the shop screens. From the seed: shops (one table for the mall's and the nearby
 * shops: cateid of the nearby categories, categoryName, shophours, ismember "1" for a shop with
 * member cards, uid its owner or "0" when unclaimed, claiming, welfare, categories of its goods),
 * coupons (shopid, type 0 cash 1 discount, title, price, content, totalnumber, endtime, image,
 * imagelarge). What users add: shop_claims (id of the shop, phone, license, idcard), members (uid,
 * shopid, phone, points, price, count), user_coupons (uid, couponsid, isuse, usetime) and the
 * collected shops in collections (action 2).
 */
public class ShopRoutes {

	/** How far, in metres, a shop or its coupons count as nearby. */
	static final double NEARBY = 5000;

	/** A shop as the lists and the detail show it: its owner, member count and distance from lat, lng. */
	static JSONObject shop(BackEnd backEnd, JSONObject record, double lat, double lng) {
		JSONObject shop = new JSONObject(true);
		shop.putAll(record);
		shop.remove("categories");
		shop.put("membercount", String.valueOf(backEnd.findAll("members", "shopid", record.get("id")).size()));
		if (!Double.isNaN(lat) && !Double.isNaN(lng)) {
			shop.put("distance", String.valueOf((int) distance(record, lat, lng)));
		}
		JSONObject owner = backEnd.find("users", "uid", record.getString("uid"));
		if (owner != null) {
			shop.put("user", Routes.publicUser(owner));
		}
		return shop;
	}

	static double distance(JSONObject shop, double lat, double lng) {
		return GoodsRoutes.distance(lat, lng, shop.getDoubleValue("lat"), shop.getDoubleValue("lng"));
	}

	static JSONObject member(BackEnd backEnd, String uid, Object shopId) {
		for (JSONObject member : backEnd.findAll("members", "uid", uid)) {
			if (String.valueOf(shopId).equals(member.getString("shopid"))) {
				return member;
			}
		}
		return null;
	}

	static List<JSONObject> sortByDistance(List<JSONObject> result) {
		Collections.sort(result, new Comparator<JSONObject>() {
			public int compare(JSONObject a, JSONObject b) {
				return Double.compare(GoodsRoutes.number(a.getString("distance")), GoodsRoutes.number(b.getString("distance")));
			}
		});
		return result;
	}

	/** Shops within NEARBY of lat, lng, nearest first: action 0 all (of the category cateid), 1 member shops, 2 named like search. */
	public static final Routes.Action NEARBY_SHOPS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			double lat = GoodsRoutes.number(request.get("lat")), lng = GoodsRoutes.number(request.get("lng"));
			int action = request.getInt("action", 0);
			String search = request.get("search");
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject record : backEnd.table("shops")) {
				if (action == 0 && !Routes.matches(record, request, new String[] { "cateid" }) || action == 1 && !"1".equals(record.getString("ismember"))
						|| action == 2 && search != null && !record.getString("name").contains(search.trim()) || distance(record, lat, lng) > NEARBY) {
					continue;
				}
				result.add(shop(backEnd, record, lat, lng));
			}
			return Routes.page(sortByDistance(result), request);
		}
	};

	/** A shop for the user uid: whether he is its member (and his card), whether it gives coupons. */
	public static final Routes.Action DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject record = backEnd.find("shops", "id", request.get("id"));
			if (record == null) {
				return Routes.error(1, "店铺不存在");
			}
			JSONObject shop = shop(backEnd, record, GoodsRoutes.number(request.get("lat")), GoodsRoutes.number(request.get("lng")));
			JSONObject member = member(backEnd, request.get("uid"), record.get("id"));
			shop.put("isjoin", member == null ? "0" : "1");
			shop.put("member", member);
			shop.put("iscoupons", backEnd.findAll("coupons", "shopid", record.get("id")).isEmpty() ? 0 : 1);
			return Routes.ok(shop);
		}
	};

	/** A claim of an unclaimed shop: kept for review, the shop is then being claimed. */
	public static final Routes.Action CLAIM = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "id", "phone", "license", "idcard");
			JSONObject shop = error == null ? backEnd.find("shops", "id", request.get("id")) : null;
			if (error == null && shop == null) {
				error = Routes.error(1, "店铺不存在");
			} else if (error == null && !"0".equals(shop.getString("uid"))) {
				error = Routes.error(2, "该店铺已有店主");
			} else if (error == null && shop.getIntValue("claiming") == 1) {
				error = Routes.error(3, "该店铺正在认领中");
			}
			if (error != null) {
				return error;
			}
			backEnd.table("shop_claims").add(Routes.record(request));
			shop.put("claiming", 1);
			return Routes.ok(null);
		}
	};

	/** uid joins the shop id as a member (with nothing spent, no points yet) or, cancel, leaves it. */
	static Routes.Action membership(final boolean join) {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject user = backEnd.find("users", "uid", request.get("uid"));
				JSONObject shop = backEnd.find("shops", "id", request.get("id"));
				if (user == null) {
					return Routes.error(1, "用户不存在");
				}
				if (shop == null) {
					return Routes.error(1, "店铺不存在");
				}
				JSONObject member = member(backEnd, user.getString("uid"), shop.get("id"));
				if (join == (member != null)) {
					return Routes.error(2, join ? "您已是本店会员" : "您不是本店会员");
				}
				if (!join) {
					backEnd.table("members").remove(member);
					return Routes.ok(null);
				}
				member = new JSONObject(true);
				member.put("uid", user.getString("uid"));
				member.put("shopid", shop.getString("id"));
				member.put("phone", user.getString("phone"));
				member.put("points", "0");
				member.put("price", "0");
				member.put("count", "0");
				member.put("createtime", Routes.now());
				return Routes.ok(backEnd.insert("members", member));
			}
		};
	}

	/** A coupon as the lists show it: how many were taken, its shop with the distance from lat, lng. */
	static JSONObject coupon(BackEnd backEnd, JSONObject coupon, double lat, double lng) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(coupon);
		copy.put("usenumber", String.valueOf(backEnd.findAll("user_coupons", "couponsid", coupon.get("id")).size()));
		JSONObject shop = backEnd.find("shops", "id", coupon.get("shopid"));
		if (shop != null) {
			copy.put("shop", shop(backEnd, shop, lat, lng));
			copy.put("lat", shop.get("lat"));
			copy.put("lng", shop.get("lng"));
		}
		return copy;
	}

	/**
	 * action 0: the coupons of the shops near lat, lng, nearest first; 1: those of the shop id (of
	 * every shop without one; of the type given only, when one is).
	 */
	public static final Routes.Action COUPONS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			double lat = GoodsRoutes.number(request.get("lat")), lng = GoodsRoutes.number(request.get("lng"));
			boolean ofShop = request.getInt("action", 0) == 1;
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject coupon : backEnd.table("coupons")) {
				JSONObject one = coupon(backEnd, coupon, lat, lng);
				if (ofShop ? Routes.matches(coupon, request, new String[] { "id:shopid", "type" })
						: one.get("shop") != null && GoodsRoutes.number(one.getJSONObject("shop").getString("distance")) <= NEARBY) {
					result.add(one);
				}
			}
			if (!ofShop) {
				Collections.sort(result, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(a.getJSONObject("shop").getDoubleValue("distance"), b.getJSONObject("shop").getDoubleValue("distance"));
					}
				});
			}
			return Routes.page(result, request);
		}
	};

	/** uid takes one of the coupon couponsid: once each, while some are left. */
	public static final Routes.Action GRAB = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "couponsid");
			JSONObject coupon = error == null ? backEnd.find("coupons", "id", request.get("couponsid")) : null;
			if (error == null && coupon == null) {
				error = Routes.error(1, "优惠券不存在");
			}
			if (error != null) {
				return error;
			}
			List<JSONObject> taken = backEnd.findAll("user_coupons", "couponsid", coupon.get("id"));
			for (JSONObject one : taken) {
				if (one.getString("uid").equals(request.get("uid"))) {
					return Routes.error(2, "您已经领过这张优惠券了");
				}
			}
			if (taken.size() >= coupon.getIntValue("totalnumber")) {
				return Routes.error(3, "优惠券已被抢完");
			}
			JSONObject mine = new JSONObject(true);
			mine.put("uid", request.get("uid"));
			mine.put("couponsid", coupon.getString("id"));
			mine.put("isuse", "0");
			mine.put("usetime", 0);
			mine.put("createtime", Routes.now());
			return Routes.ok(backEnd.insert("user_coupons", mine));
		}
	};

	/** The coupons uid took, newest first: the coupon with his own number (id), whether and when used. */
	public static final Routes.Action MY_COUPONS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject mine : backEnd.findAll("user_coupons", "uid", request.get("uid"))) {
				JSONObject one = coupon(backEnd, backEnd.find("coupons", "id", mine.get("couponsid")), Double.NaN, Double.NaN);
				one.putAll(mine);
				result.add(0, one);
			}
			return Routes.page(result, request);
		}
	};

	/** uid uses his coupon couponsid (the number he got), once. */
	public static final Routes.Action USE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject mine = backEnd.find("user_coupons", "id", request.get("couponsid"));
			if (mine == null || !mine.getString("uid").equals(request.get("uid"))) {
				return Routes.error(1, "优惠券不存在");
			}
			if ("1".equals(mine.getString("isuse"))) {
				return Routes.error(2, "该优惠券已使用");
			}
			mine.put("isuse", "1");
			mine.put("usetime", Routes.now());
			return Routes.ok(null);
		}
	};

	/** The categories of a shop's goods, in the seed's order. */
	public static final Routes.Action CATEGORIES = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject shop = backEnd.find("shops", "id", request.get("id"));
			return shop == null ? Routes.error(1, "店铺不存在") : Routes.ok(shop.getJSONArray("categories"));
		}
	};

	/** action 0 collects the shop (kept as the lists show it, under action 2), 1 stops collecting. */
	public static final Routes.Action COLLECT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "id");
			JSONObject shop = error == null ? backEnd.find("shops", "id", request.get("id")) : null;
			if (error == null && shop == null) {
				error = Routes.error(1, "店铺不存在");
			}
			if (error != null) {
				return error;
			}
			JSONObject record = GoodsRoutes.collection(backEnd, request.get("uid"), 2, shop.get("id"));
			if (request.getInt("action", 0) == 0 && record == null) {
				record = shop(backEnd, shop, Double.NaN, Double.NaN);
				record.put("uid", request.get("uid"));
				record.put("action", 2);
				record.put("collecttime", Routes.now());
				backEnd.table("collections").add(record);
			} else if (request.getInt("action", 0) == 1 && record != null) {
				backEnd.table("collections").remove(record);
			}
			return Routes.ok(null);
		}
	};
}
