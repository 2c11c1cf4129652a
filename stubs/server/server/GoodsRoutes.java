package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Routes of the mall goods screens. From the seed: goods_categories (the life tab's
 * categories as the app reads them: name, child categories, ad banners), goods (a seeded record
 * per goods: flat prices, stock, sizes, gallery, pindan_info, the HTML of its three detail pages)
 * and shops. What users add: goods_comments (uid, goodsid, star 1-5, content, ordertime,
 * goods_attr, picture; written by the order comments), collections (uid, action 1 goods, 2
 * shops..., then the fields of what was collected), carts (uid, goods_id, count, extend, shop_id;
 * the cart reads it), shop_follows (uid, shopid) and pindans, the joint orders users open
 * (uid, proid, goods_id, count, address {detail, lat, lng}; opened by the orders).
 */
public class GoodsRoutes {

	/** The seeded goods fields that make its price block. */
	private static final String[] PRICES = { "normal_price", "member_price", "special_price", "pindan_price", "special_first_price",
			"pindan_first_price", "returnprice", "gold", "special_gold", "special_first_gold", "pindan_gold", "pindan_first_gold" };

	static JSONObject goods(BackEnd backEnd, String id) {
		return backEnd.find("goods", "id", id);
	}

	static List<JSONObject> comments(BackEnd backEnd, Object goodsId, int action) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject comment : backEnd.findAll("goods_comments", "goodsid", goodsId)) {
			int star = comment.getIntValue("star");
			// 1 好评 4-5 星，2 中评 3 星，3 差评 1-2 星
			if (action == 0 || action == 1 && star >= 4 || action == 2 && star == 3 || action == 3 && star <= 2) {
				result.add(0, comment);
			}
		}
		return result;
	}

	/** A comment with its author as others see him. */
	static JSONObject comment(BackEnd backEnd, JSONObject comment) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(comment);
		JSONObject user = backEnd.find("users", "uid", comment.getString("uid"));
		if (user != null) {
			copy.put("user", Routes.publicUser(user));
		}
		return copy;
	}

	/** A goods as the lists show it: its seeded fields and its rating from the comments. */
	static JSONObject summary(BackEnd backEnd, JSONObject goods) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(goods);
		copy.remove("detail_html");
		copy.remove("parameters_html");
		copy.remove("service_html");
		int total = comments(backEnd, goods.get("id"), 0).size();
		int good = comments(backEnd, goods.get("id"), 1).size();
		copy.put("totalcount", total);
		copy.put("okcount", good);
		copy.put("okrate", total == 0 ? 0 : (double) good / total);
		return copy;
	}

	static boolean related(BackEnd backEnd, String table, String uid, String field, Object value) {
		for (JSONObject record : backEnd.findAll(table, "uid", uid)) {
			if (String.valueOf(value).equals(record.getString(field))) {
				return true;
			}
		}
		return false;
	}

	static JSONObject collection(BackEnd backEnd, String uid, int action, Object id) {
		for (JSONObject record : backEnd.findAll("collections", "uid", uid)) {
			if (record.getIntValue("action") == action && String.valueOf(id).equals(record.getString("id"))) {
				return record;
			}
		}
		return null;
	}

	static int cartCount(BackEnd backEnd, String uid) {
		int count = 0;
		for (JSONObject item : backEnd.findAll("carts", "uid", uid)) {
			count += item.getIntValue("count");
		}
		return count;
	}

	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double a = Math.toRadians(lat1), b = Math.toRadians(lat2);
		double h = Math.pow(Math.sin((b - a) / 2), 2) + Math.cos(a) * Math.cos(b) * Math.pow(Math.sin(Math.toRadians(lng2 - lng1) / 2), 2);
		return 2 * 6371000 * Math.asin(Math.sqrt(h));
	}

	static double number(String value) {
		try {
			return Double.parseDouble(value);
		} catch (Exception e) {
			return Double.NaN;
		}
	}

	/** The categories with their children and banners, in the seed's order. */
	public static final Routes.Action CATEGORIES = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			return Routes.ok(new JSONArray(new ArrayList<Object>(backEnd.table("goods_categories"))));
		}
	};

	/** The goods field that puts goods in the zone category cateid (包邮专区: isfreeship...), else null. */
	static String zone(BackEnd backEnd, String cateid) {
		for (JSONObject category : backEnd.table("goods_categories")) {
			for (int i = 0; i < category.getJSONArray("child").size(); i++) {
				JSONObject child = category.getJSONArray("child").getJSONObject(i);
				if (child.getString("id").equals(cateid)) {
					return child.getString("zone");
				}
			}
		}
		return null;
	}

	/**
	 * The goods of a child category (cateid; a zone's: those with its field set), of a brand, of a
	 * shop's category (shopid, shopcateid), whose name holds keywords; sort 1 by rating, 2 by
	 * sales, 3 price rising, 4 price falling, 5 only those on promotion.
	 */
	public static final Routes.Action LIST = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> result = new ArrayList<JSONObject>();
			String keywords = request.get("keywords");
			final int sort = request.getInt("sort", 1);
			String zone = zone(backEnd, request.get("cateid"));
			for (JSONObject goods : backEnd.table("goods")) {
				if (Routes.matches(goods, request, zone == null ? new String[] { "cateid", "brand", "shopid:shop_id", "shopcateid" }
						: new String[] { "brand", "shopid:shop_id", "shopcateid" }) && (zone == null || goods.getDoubleValue(zone) > 0)
						&& (keywords == null || goods.getString("name").contains(keywords.trim()))
						&& (sort != 5 || goods.getDoubleValue("special_price") > 0 || goods.getDoubleValue("pindan_price") > 0)) {
					result.add(summary(backEnd, goods));
				}
			}
			Collections.sort(result, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					switch (sort) {
					case 2:
						return Double.compare(b.getDoubleValue("salescount"), a.getDoubleValue("salescount"));
					case 3:
						return Double.compare(a.getDoubleValue("normal_price"), b.getDoubleValue("normal_price"));
					case 4:
						return Double.compare(b.getDoubleValue("normal_price"), a.getDoubleValue("normal_price"));
					default:
						return Double.compare(b.getDoubleValue("okrate"), a.getDoubleValue("okrate"));
					}
				}
			});
			return Routes.page(result, request);
		}
	};

	/** The brands of a category's goods, each once. */
	public static final Routes.Action BRANDS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONArray brands = new JSONArray();
			List<String> seen = new ArrayList<String>();
			for (JSONObject goods : backEnd.findAll("goods", "cateid", request.get("cateid"))) {
				String brand = goods.getString("brand");
				if (brand != null && !seen.contains(brand)) {
					seen.add(brand);
					JSONObject entry = new JSONObject();
					entry.put("brand", brand);
					brands.add(entry);
				}
			}
			return Routes.ok(brands);
		}
	};

	/**
	 * A goods as its detail page reads it, for the user uid: prices, its shop (followed, collected),
	 * comments, goods of the same category, the addresses of its three detail pages, whether uid
	 * collected it and how many pieces his cart holds.
	 */
	static JSONObject detail(BackEnd backEnd, JSONObject goods, String uid) {
		JSONObject detail = summary(backEnd, goods);
		String id = goods.getString("id");
		JSONObject price = new JSONObject();
		for (String field : PRICES) {
			if (goods.containsKey(field)) {
				price.put(field, goods.get(field));
			}
		}
		detail.put("price", price);
		if (!detail.containsKey("size")) {
			detail.put("size", new JSONArray());
		}
		JSONObject shop = backEnd.find("shops", "id", goods.getString("shop_id"));
		if (shop != null) {
			shop = ShopRoutes.shop(backEnd, shop, Double.NaN, Double.NaN);
			shop.put("isfollow", related(backEnd, "shop_follows", uid, "shopid", shop.get("id")) ? 1 : 0);
			shop.put("iscollection", collection(backEnd, uid, 2, shop.get("id")) != null ? 1 : 0);
			detail.put("shop", shop);
		}
		JSONObject comment = new JSONObject();
		List<JSONObject> all = comments(backEnd, id, 0);
		int friends = 0;
		JSONArray latest = new JSONArray();
		for (JSONObject one : all) {
			String author = one.getString("uid");
			// 好友：互相关注
			if (related(backEnd, "follows", uid, "fuid", author) && related(backEnd, "follows", author, "fuid", uid)) {
				friends++;
			}
			if (latest.size() < 2) {
				latest.add(comment(backEnd, one));
			}
		}
		comment.put("totalcount", all.size());
		comment.put("friendcount", friends);
		comment.put("okrate", String.valueOf(detail.getDoubleValue("okrate")));
		comment.put("list", latest);
		detail.put("comment", comment);
		JSONArray like = new JSONArray();
		for (JSONObject other : backEnd.findAll("goods", "cateid", goods.getString("cateid"))) {
			if (!id.equals(other.getString("id")) && !String.valueOf(goods.get("goods_id")).equals(other.getString("goods_id"))) {
				like.add(summary(backEnd, other));
			}
		}
		detail.put("like", like);
		JSONObject pages = new JSONObject();
		String page = "http://shop.example/index.php/goods/html/goods?id=" + id + "&part=";
		pages.put("description", page + "detail_html");
		pages.put("parameters", page + "parameters_html");
		pages.put("sale_service", page + "service_html");
		detail.put("detail", pages);
		detail.put("iscollection", collection(backEnd, uid, 1, id) != null ? 1 : 0);
		detail.put("cartcount", String.valueOf(cartCount(backEnd, uid)));
		return detail;
	}

	public static final Routes.Action DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject goods = goods(backEnd, request.get("id"));
			return goods == null ? Routes.error(1, "商品不存在") : Routes.ok(detail(backEnd, goods, request.get("uid")));
		}
	};

	/** The goods of the same family (goods_id) whose sizes are the ones picked ("红色,XL"); none: no data. */
	public static final Routes.Action DETAIL_BY_SIZE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject goods = goods(backEnd, request.get("id"));
			if (goods == null) {
				return Routes.error(1, "商品不存在");
			}
			for (JSONObject other : backEnd.findAll("goods", "goods_id", goods.get("goods_id"))) {
				if (String.valueOf(request.get("string")).equals(other.getString("currentsize"))) {
					return Routes.ok(detail(backEnd, other, request.get("uid")));
				}
			}
			return Routes.ok(null);
		}
	};

	/** One of a goods' detail pages (part detail_html, parameters_html, service_html), from the seed. */
	public static final Routes.Action PAGE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject goods = goods(backEnd, request.get("id"));
			JSONObject reply = new JSONObject();
			reply.put(BackEnd.HTML, goods == null || goods.getString(request.get("part")) == null ? "" : goods.getString(request.get("part")));
			return reply;
		}
	};

	/** The counts the comment tabs show: all, good, middle, poor. */
	public static final Routes.Action COMMENT_NUMBERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String id = request.get("id");
			JSONObject numbers = new JSONObject();
			numbers.put("totalcount", String.valueOf(comments(backEnd, id, 0).size()));
			numbers.put("goodcount", String.valueOf(comments(backEnd, id, 1).size()));
			numbers.put("middlecount", String.valueOf(comments(backEnd, id, 2).size()));
			numbers.put("poorcount", String.valueOf(comments(backEnd, id, 3).size()));
			return Routes.ok(numbers);
		}
	};

	/** A goods' comments of one kind (action as the counts), newest first, with their authors. */
	public static final Routes.Action COMMENTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject one : comments(backEnd, request.get("id"), request.getInt("action", 0))) {
				result.add(comment(backEnd, one));
			}
			return Routes.page(result, request);
		}
	};

	/** action 0 collects the goods (kept as the lists show it, under action 1), 1 stops collecting. */
	public static final Routes.Action COLLECT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "id");
			JSONObject goods = goods(backEnd, request.get("id"));
			if (error == null && goods == null) {
				error = Routes.error(1, "商品不存在");
			}
			if (error != null) {
				return error;
			}
			JSONObject record = collection(backEnd, request.get("uid"), 1, goods.get("id"));
			if (request.getInt("action", 0) == 0 && record == null) {
				record = summary(backEnd, goods);
				record.put("uid", request.get("uid"));
				record.put("action", 1);
				record.put("collecttime", Routes.now());
				backEnd.table("collections").add(record);
			} else if (request.getInt("action", 0) == 1 && record != null) {
				backEnd.table("collections").remove(record);
			}
			return Routes.ok(null);
		}
	};

	/** action 0 follows the shop id, 1 stops following. */
	public static final Routes.Action FOLLOW_SHOP = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid");
			if (backEnd.find("shops", "id", request.get("id")) == null) {
				return Routes.error(1, "商铺不存在");
			}
			JSONObject record = null;
			for (JSONObject follow : backEnd.findAll("shop_follows", "uid", uid)) {
				if (follow.getString("shopid").equals(request.get("id"))) {
					record = follow;
				}
			}
			if (request.getInt("action", 0) == 0 && record == null) {
				record = new JSONObject();
				record.put("uid", uid);
				record.put("shopid", request.get("id"));
				backEnd.insert("shop_follows", record);
			} else if (request.getInt("action", 0) == 1 && record != null) {
				backEnd.table("shop_follows").remove(record);
			}
			return Routes.ok(null);
		}
	};

	/** Puts count pieces of a goods (bought as extend says) in uid's cart; answers the cart's pieces. */
	public static final Routes.Action ADD_CART = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "id", "count");
			JSONObject goods = error == null ? goods(backEnd, request.get("id")) : null;
			if (error == null && goods == null) {
				error = Routes.error(1, "商品不存在");
			}
			if (error != null) {
				return error;
			}
			String uid = request.get("uid");
			JSONObject item = null;
			for (JSONObject one : backEnd.findAll("carts", "uid", uid)) {
				if (one.getString("goods_id").equals(goods.getString("id")) && String.valueOf(one.get("extend")).equals(request.get("extend"))) {
					item = one;
				}
			}
			int count = request.getInt("count", 1) + (item == null ? 0 : item.getIntValue("count"));
			if (count > goods.getIntValue("count")) {
				return Routes.error(2, "库存不足");
			}
			if (item == null) {
				item = new JSONObject(true);
				item.put("uid", uid);
				item.put("goods_id", goods.getString("id"));
				item.put("shop_id", goods.getString("shop_id"));
				item.put("extend", request.get("extend"));
				item.put("createtime", Routes.now());
				backEnd.insert("carts", item);
			}
			item.put("count", count);
			return CART_COUNT.run(backEnd, request);
		}
	};

	public static final Routes.Action CART_COUNT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject count = new JSONObject();
			count.put("cartcount", String.valueOf(cartCount(backEnd, request.get("uid"))));
			return Routes.ok(count);
		}
	};

	/** A joint order as the lists show it: its goods, how many joined, the promotion's terms, its distance. */
	static JSONObject jointOrder(BackEnd backEnd, JSONObject order, double lat, double lng) {
		JSONObject goods = goods(backEnd, order.getString("goods_id"));
		JSONObject copy = new JSONObject(true);
		copy.putAll(order);
		int has = order.getIntValue("count");
		for (JSONObject joined : backEnd.findAll("pindans", "parentid", order.get("id"))) {
			has += joined.getIntValue("count");
		}
		copy.put("hascount", has);
		copy.put("extend_id", goods.getString("id"));
		copy.put("goodsName", goods.getString("name"));
		copy.put("returnfee", goods.getDoubleValue("returnprice"));
		JSONObject terms = goods.getJSONObject("pindan_info");
		copy.put("totalcount", terms.getIntValue("percount"));
		copy.put("limitcount", terms.getString("limitcount"));
		copy.put("endtime", terms.getLongValue("endtime"));
		JSONObject address = order.getJSONObject("address");
		if (address != null && !Double.isNaN(lat) && !Double.isNaN(lng)) {
			copy.put("distance", (int) distance(lat, lng, address.getDoubleValue("lat"), address.getDoubleValue("lng")));
		}
		return copy;
	}

	/** The joint orders opened (not joined) for goods id, or for any goods without one, nearest first. */
	public static final Routes.Action JOINT_ORDERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			double lat = number(request.get("lat")), lng = number(request.get("lng"));
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject order : backEnd.table("pindans")) {
				if (order.get("parentid") == null && (request.get("id") == null || request.get("id").equals(order.getString("goods_id")))) {
					result.add(jointOrder(backEnd, order, lat, lng));
				}
			}
			Collections.sort(result, new Comparator<JSONObject>() {
				public int compare(JSONObject a, JSONObject b) {
					return a.getIntValue("distance") - b.getIntValue("distance");
				}
			});
			return Routes.page(result, request);
		}
	};

	/** Whether uid may take count more pieces in the goods' joint-order promotion proid. */
	public static final Routes.Action CHECK_JOIN = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "proid", "id", "count");
			JSONObject goods = error == null ? goods(backEnd, request.get("id")) : null;
			JSONObject terms = goods == null ? null : goods.getJSONObject("pindan_info");
			if (error == null && (terms == null || !terms.getString("id").equals(request.get("proid")))) {
				error = Routes.error(1, "拼单活动不存在");
			}
			if (error != null) {
				return error;
			}
			int count = request.getInt("count", 1);
			for (JSONObject order : backEnd.findAll("pindans", "uid", request.get("uid"))) {
				if (request.get("proid").equals(order.getString("proid"))) {
					count += order.getIntValue("count");
				}
			}
			return count > terms.getIntValue("limitcount") ? Routes.error(2, "超过每人限购数量") : Routes.ok(null);
		}
	};
}
