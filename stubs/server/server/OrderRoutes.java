package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Routes of the cart, addresses and orders. Tables: carts (filled by addCart: uid,
 * goods_id, count, extend, shop_id; selected 1 once ticked for checkout), addresses (uid, name,
 * phone, lat, lng, detail; isdefault 1 on the default one, as the app's own "selected" is the id
 * it picked), orders (one per shop bought from: uid, shopid, status 0 unpaid, 1 paid, 2 sent,
 * 3 received, 4 returned, 5 refunded, 6 cancelled; ispay, iscomment 1 while a received goods
 * awaits its comment, the address, message, fare, prices and the goods lines; several shops at
 * once also make a parent order, isparent 1, that the children name as parentid), and what the
 * mall goods screens read: goods_comments and pindans. The shops' delivery fares (farelist) come
 * from the seed; a shop's goods all shipped free need none.
 */
public class OrderRoutes {

	/** The price and G-coin fields of each way of buying, by extend: 1 normal, 2 member, 3 special, 4 its first buyers, 5 joint, 6 its first buyers. */
	private static final String[][] PRICES = { { "normal_price", "gold" }, { "member_price", "gold" }, { "special_price", "special_gold" },
			{ "special_first_price", "special_first_gold" }, { "pindan_price", "pindan_gold" }, { "pindan_first_price", "pindan_first_gold" } };

	static double cents(double price) {
		return Math.round(price * 100) / 100.0;
	}

	/** A goods line as the cart, the order confirmation and the orders read it: id is the goods' id. */
	static JSONObject line(JSONObject goods, int count, String extend) {
		int way = (int) GoodsRoutes.number(extend) - 1;
		if (way < 0 || way >= PRICES.length || goods.getDoubleValue(PRICES[way][0]) <= 0) {
			way = 0;
		}
		JSONObject line = new JSONObject(true);
		line.put("id", goods.getString("id"));
		line.put("goods_id", goods.getString("goods_id"));
		line.put("name", goods.getString("name"));
		line.put("logo", goods.getString("logo"));
		line.put("size", goods.containsKey("currentsize") ? goods.getString("currentsize") : "");
		line.put("goods_attr", line.getString("size"));
		line.put("goods_price", goods.getDoubleValue(PRICES[way][0]));
		line.put("price", String.format("%.2f", goods.getDoubleValue(PRICES[way][0])));
		line.put("gold", goods.getIntValue(PRICES[way][1]));
		line.put("buycount", count);
		line.put("count", goods.getIntValue("count"));
		line.put("extend", extend);
		return line;
	}

	/** The lines of uid's cart, ticked ones only or all. */
	static List<JSONObject> cartLines(BackEnd backEnd, String uid, boolean ticked) {
		List<JSONObject> lines = new ArrayList<JSONObject>();
		for (JSONObject item : backEnd.findAll("carts", "uid", uid)) {
			if (!ticked || item.getIntValue("selected") == 1) {
				JSONObject line = line(GoodsRoutes.goods(backEnd, item.getString("goods_id")), item.getIntValue("count"), item.getString("extend"));
				line.put("selected", item.getIntValue("selected"));
				lines.add(line);
			}
		}
		return lines;
	}

	/** Lines by the shop selling them, in the order first met. */
	static Map<String, List<JSONObject>> byShop(BackEnd backEnd, List<JSONObject> lines) {
		Map<String, List<JSONObject>> shops = new LinkedHashMap<String, List<JSONObject>>();
		for (JSONObject line : lines) {
			String shop = GoodsRoutes.goods(backEnd, line.getString("id")).getString("shop_id");
			if (!shops.containsKey(shop)) {
				shops.put(shop, new ArrayList<JSONObject>());
			}
			shops.get(shop).add(line);
		}
		return shops;
	}

	/** The shop's fares, none when all its goods here ship free. */
	static JSONArray fares(BackEnd backEnd, String shopId, List<JSONObject> lines) {
		for (JSONObject line : lines) {
			if (GoodsRoutes.goods(backEnd, line.getString("id")).getIntValue("isfreeship") != 1) {
				JSONArray fares = backEnd.find("shops", "id", shopId).getJSONArray("farelist");
				return fares == null ? new JSONArray() : fares;
			}
		}
		return new JSONArray();
	}

	/** The lines grouped by shop as the cart and the confirmation list them, with their total price and G coins. */
	static JSONObject groups(BackEnd backEnd, List<JSONObject> lines, boolean withFares) {
		JSONArray list = new JSONArray();
		double price = 0;
		int gold = 0;
		for (Map.Entry<String, List<JSONObject>> shop : byShop(backEnd, lines).entrySet()) {
			JSONObject group = new JSONObject(true);
			group.put("id", shop.getKey());
			group.put("name", backEnd.find("shops", "id", shop.getKey()).getString("name"));
			int count = 0, ticked = 0;
			for (JSONObject line : shop.getValue()) {
				count += line.getIntValue("buycount");
				ticked += line.getIntValue("selected");
				if (!withFares && line.getIntValue("selected") == 0) {
					continue;
				}
				price += line.getDoubleValue("goods_price") * line.getIntValue("buycount");
				gold += line.getIntValue("gold") * line.getIntValue("buycount");
			}
			group.put("totalcount", String.valueOf(count));
			group.put("selected", ticked == shop.getValue().size() ? 1 : 0);
			group.put("list", shop.getValue());
			if (withFares) {
				group.put("farelist", fares(backEnd, shop.getKey(), shop.getValue()));
			}
			list.add(group);
		}
		JSONObject result = new JSONObject(true);
		result.put("list", list);
		result.put("price", cents(price));
		result.put("gold", gold);
		return result;
	}

	static JSONObject cart(BackEnd backEnd, String uid) {
		return Routes.ok(groups(backEnd, cartLines(backEnd, uid, false), false));
	}

	/** uid's cart items of the goods ids given ("1,3"). */
	static List<JSONObject> cartItems(BackEnd backEnd, String uid, String ids) {
		List<JSONObject> items = new ArrayList<JSONObject>();
		for (JSONObject item : backEnd.findAll("carts", "uid", uid)) {
			for (String id : String.valueOf(ids).split(",")) {
				if (id.trim().equals(item.getString("goods_id"))) {
					items.add(item);
				}
			}
		}
		return items;
	}

	public static final Routes.Action CART = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			return cart(backEnd, request.get("uid"));
		}
	};

	/** A goods' count in the cart, not above its stock. */
	public static final Routes.Action ADJUST_COUNT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			int count = request.getInt("count", 0);
			for (JSONObject item : cartItems(backEnd, request.get("uid"), request.get("id"))) {
				if (count < 1 || count > GoodsRoutes.goods(backEnd, item.getString("goods_id")).getIntValue("count")) {
					return Routes.error(2, "库存不足");
				}
				item.put("count", count);
			}
			return cart(backEnd, request.get("uid"));
		}
	};

	public static final Routes.Action DELETE_GOODS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			backEnd.table("carts").removeAll(cartItems(backEnd, request.get("uid"), request.get("id")));
			return cart(backEnd, request.get("uid"));
		}
	};

	/** Ticks (type 1) or unticks goods: action 0 a goods id, 1 a shop id, 2 shop ids, 4 the whole cart. */
	public static final Routes.Action SELECT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			int action = request.getInt("action", 0);
			String ids = "," + request.get("id") + ",";
			for (JSONObject item : backEnd.findAll("carts", "uid", request.get("uid"))) {
				String id = action == 0 ? item.getString("goods_id") : item.getString("shop_id");
				if (action == 4 || ids.contains("," + id + ",")) {
					item.put("selected", request.getInt("type", 0) == 1 ? 1 : 0);
				}
			}
			return cart(backEnd, request.get("uid"));
		}
	};

	/** uid's address id; a confirmation that names it makes it the default. Else the default, else the first, else none. */
	static JSONObject address(BackEnd backEnd, String uid, String addressId) {
		List<JSONObject> addresses = backEnd.findAll("addresses", "uid", uid);
		JSONObject chosen = null;
		for (JSONObject address : addresses) {
			if (addressId != null && addressId.equals(address.getString("id"))) {
				chosen = address;
			}
		}
		for (JSONObject address : addresses) {
			if (chosen != null) {
				address.put("isdefault", address == chosen ? 1 : 0);
			} else if (address.getIntValue("isdefault") == 1) {
				chosen = address;
			}
		}
		if (chosen == null && !addresses.isEmpty()) {
			chosen = addresses.get(0);
		}
		return chosen == null ? new JSONObject() : chosen;
	}

	static JSONObject confirmation(BackEnd backEnd, BackEnd.Request request, List<JSONObject> lines) {
		JSONObject confirmation = groups(backEnd, lines, true);
		confirmation.put("address", address(backEnd, request.get("uid"), request.get("addressid")));
		if (request.get("actionid") != null) {
			confirmation.put("actionid", request.get("actionid"));
		}
		return Routes.ok(confirmation);
	}

	/** The goods bought at once (id, count, extend) as a ticked line; null when it is not to be had. */
	static JSONObject nowLine(BackEnd backEnd, BackEnd.Request request) {
		JSONObject goods = GoodsRoutes.goods(backEnd, request.get("id"));
		int count = request.getInt("count", 1);
		if (goods == null || count < 1 || count > goods.getIntValue("count")) {
			return null;
		}
		JSONObject line = line(goods, count, request.get("extend"));
		line.put("selected", 1);
		return line;
	}

	/** The ticked goods of the cart for the order confirmation. */
	public static final Routes.Action SETTLEMENT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			return confirmation(backEnd, request, cartLines(backEnd, request.get("uid"), true));
		}
	};

	/** One goods bought at once (from its detail or a joint order, actionid) for the order confirmation. */
	public static final Routes.Action NOW_SETTLEMENT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject line = nowLine(backEnd, request);
			if (line == null) {
				return Routes.error(2, "库存不足");
			}
			List<JSONObject> lines = new ArrayList<JSONObject>();
			lines.add(line);
			return confirmation(backEnd, request, lines);
		}
	};

	/** The orders of the lines, one per shop, with the fare chosen for each ("fare": [{shopid, fareid}]). */
	static JSONObject submit(BackEnd backEnd, BackEnd.Request request, List<JSONObject> lines) {
		String uid = request.get("uid");
		JSONObject address = backEnd.find("addresses", "id", request.get("addressid"));
		if (address == null || !address.getString("uid").equals(uid)) {
			return Routes.error(1, "请选择收货地址");
		}
		if (lines.isEmpty()) {
			return Routes.error(1, "请选择购买的商品");
		}
		for (JSONObject line : lines) {
			if (line.getIntValue("buycount") > GoodsRoutes.goods(backEnd, line.getString("id")).getIntValue("count")) {
				return Routes.error(2, line.getString("name") + "库存不足");
			}
		}
		JSONArray chosen = request.get("fare") == null ? new JSONArray() : JSON.parseArray(request.get("fare"));
		List<JSONObject> orders = new ArrayList<JSONObject>();
		double pay = 0;
		int gold = 0;
		for (Map.Entry<String, List<JSONObject>> shop : byShop(backEnd, lines).entrySet()) {
			JSONObject order = new JSONObject(true);
			order.put("uid", uid);
			order.put("shopid", shop.getKey());
			order.put("status", "0");
			order.put("ispay", 0);
			order.put("payment", 0);
			order.put("iscomment", 0);
			order.put("isreturn", 1);
			order.put("parentid", "0");
			order.put("address", address.clone());
			order.put("message", request.get("message"));
			order.put("invoice", "");
			JSONObject prices = groups(backEnd, shop.getValue(), false);
			order.put("totalprice", prices.getDoubleValue("price"));
			order.put("gold", prices.getIntValue("gold"));
			double fare = 0;
			for (Object one : fares(backEnd, shop.getKey(), shop.getValue())) {
				for (int i = 0; i < chosen.size(); i++) {
					JSONObject pick = chosen.getJSONObject(i);
					if (shop.getKey().equals(pick.getString("shopid")) && ((JSONObject) one).getIntValue("id") == pick.getIntValue("fareid")) {
						fare = ((JSONObject) one).getDoubleValue("fee");
						order.put("farename", ((JSONObject) one).getString("name"));
					}
				}
			}
			order.put("fareprice", fare);
			order.put("payprice", cents(order.getDoubleValue("totalprice") + fare));
			order.put("createtime", Routes.now());
			order.put("actionid", request.get("actionid"));
			order.put("list", shop.getValue());
			backEnd.insert("orders", order);
			for (int i = 0; i < shop.getValue().size(); i++) {
				JSONObject line = shop.getValue().get(i);
				line.remove("selected");
				line.put("status", 0);
				line.put("commentid", order.getString("id") + "_" + i);
			}
			pay += order.getDoubleValue("payprice");
			gold += order.getIntValue("gold");
			orders.add(order);
		}
		JSONObject paid = orders.get(0);
		if (orders.size() > 1) {
			paid = new JSONObject(true);
			paid.put("uid", uid);
			paid.put("isparent", 1);
			paid.put("status", "0");
			paid.put("payprice", cents(pay));
			paid.put("gold", gold);
			paid.put("createtime", Routes.now());
			backEnd.insert("orders", paid);
			for (JSONObject order : orders) {
				order.put("parentid", paid.getString("id"));
			}
		}
		JSONObject order = new JSONObject(true);
		order.put("id", paid.getString("id"));
		order.put("totalprice", paid.getDoubleValue("payprice"));
		order.put("gold", gold);
		JSONObject data = new JSONObject();
		data.put("order", order);
		JSONObject reply = Routes.ok(data);
		reply.getJSONObject("state").put("msg", "订单提交成功");
		return reply;
	}

	/** The ticked goods of the cart become orders and leave the cart. */
	public static final Routes.Action SUBMIT_ORDER = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject reply = submit(backEnd, request, cartLines(backEnd, request.get("uid"), true));
			if (reply.getJSONObject("state").getIntValue("code") == 0) {
				for (JSONObject item : backEnd.findAll("carts", "uid", request.get("uid"))) {
					if (item.getIntValue("selected") == 1) {
						backEnd.table("carts").remove(item);
					}
				}
			}
			return reply;
		}
	};

	/** The goods bought at once becomes an order; one of a joint order (actionid) is noted on it. */
	public static final Routes.Action NOW_SUBMIT_ORDER = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject line = nowLine(backEnd, request);
			if (line == null) {
				return Routes.error(2, "库存不足");
			}
			List<JSONObject> lines = new ArrayList<JSONObject>();
			lines.add(line);
			JSONObject reply = submit(backEnd, request, lines);
			JSONObject joint = backEnd.find("pindans", "id", request.get("actionid"));
			if (joint != null && reply.get("data") != null) {
				joint.put("orderid", reply.getJSONObject("data").getJSONObject("order").getString("id"));
			}
			return reply;
		}
	};

	/** uid's order id, not a parent. */
	static JSONObject order(BackEnd backEnd, BackEnd.Request request) {
		JSONObject order = backEnd.find("orders", "id", request.get("id"));
		return order == null || order.getIntValue("isparent") == 1 || !order.getString("uid").equals(request.get("uid")) ? null : order;
	}

	/** uid's orders, newest first: action 0 all, 1 unpaid, 2 paid, 3 sent, 4 awaiting comment, 5 returned, 6 refunded; cancelled ones not. */
	public static final Routes.Action ORDER_LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			int action = request.getInt("action", 0);
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject order : backEnd.findAll("orders", "uid", request.get("uid"))) {
				int status = order.getIntValue("status");
				if (order.getIntValue("isparent") != 1 && status != 6
						&& (action == 0 || action == status + 1 && (action != 4 || order.getIntValue("iscomment") == 1))) {
					result.add(0, order);
				}
			}
			return Routes.page(result, request);
		}
	};

	public static final Routes.Action ORDER_DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject order = order(backEnd, request);
			if (order == null) {
				return Routes.error(1, "订单不存在");
			}
			JSONObject detail = order.clone();
			detail.put("shop", backEnd.find("shops", "id", order.getString("shopid")));
			return Routes.ok(detail);
		}
	};

	/** Moves uid's order id from status from to status to, setting the fields given; else the error. */
	static Routes.Action move(final int from, final int to, final String error, final String... fields) {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject order = order(backEnd, request);
				if (order == null || order.getIntValue("status") != from) {
					return Routes.error(2, error);
				}
				order.put("status", String.valueOf(to));
				for (int i = 0; i < fields.length; i += 2) {
					order.put(fields[i], "now".equals(fields[i + 1]) ? Routes.now() : Integer.parseInt(fields[i + 1]));
				}
				JSONObject reply = Routes.ok(order);
				reply.getJSONObject("state").put("msg", "操作成功");
				return reply;
			}
		};
	}

	public static final Routes.Action CANCEL = move(0, 6, "订单已付款，不能取消");
	public static final Routes.Action RECEIPT = move(2, 3, "订单还未发货", "receipttime", "now", "iscomment", "1");
	public static final Routes.Action RETURN_MONEY = move(1, 5, "订单已发货，不能退款");

	/** A goods (extend_id) of a paid order goes back: its line is being returned. */
	public static final Routes.Action RETURN_GOODS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject order = order(backEnd, request);
			if (order == null || order.getIntValue("ispay") != 1) {
				return Routes.error(2, "订单还未付款");
			}
			for (Object one : order.getJSONArray("list")) {
				if (((JSONObject) one).getString("id").equals(request.get("extend_id"))) {
					((JSONObject) one).put("status", 1);
					order.put("status", "4");
					return Routes.ok(null);
				}
			}
			return Routes.error(1, "商品不存在");
		}
	};

	/** The goods of a received order that still await their comment, with the goods' ratings. */
	public static final Routes.Action COMMENT_LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject order = order(backEnd, request);
			JSONArray result = new JSONArray();
			if (order != null && order.getIntValue("status") == 3) {
				for (Object one : order.getJSONArray("list")) {
					JSONObject line = (JSONObject) one;
					if (!line.getBooleanValue("commented")) {
						JSONObject goods = GoodsRoutes.summary(backEnd, GoodsRoutes.goods(backEnd, line.getString("id")));
						goods.putAll(line);
						goods.put("price", line.getDoubleValue("goods_price"));
						result.add(goods);
					}
				}
			}
			return Routes.ok(result);
		}
	};

	/** The comment on a received goods (id: the line's commentid), once; the goods' detail shows it. */
	public static final Routes.Action ADD_COMMENT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "id", "star", "content");
			String id = String.valueOf(request.get("id"));
			JSONObject order = backEnd.find("orders", "id", id.substring(0, Math.max(id.indexOf('_'), 0)));
			JSONObject line = null;
			for (Object one : order == null || order.getIntValue("status") != 3 ? new JSONArray() : order.getJSONArray("list")) {
				if (id.equals(((JSONObject) one).getString("commentid")) && !((JSONObject) one).getBooleanValue("commented")) {
					line = (JSONObject) one;
				}
			}
			if (error == null && line == null) {
				error = Routes.error(1, "没有待评价的商品");
			}
			if (error != null) {
				return error;
			}
			JSONObject comment = new JSONObject(true);
			comment.put("uid", order.getString("uid"));
			comment.put("goodsid", line.getIntValue("id"));
			comment.put("star", request.getInt("star", 5));
			comment.put("content", request.get("content"));
			comment.put("ordertime", order.getLongValue("createtime"));
			comment.put("goods_attr", line.getString("goods_attr"));
			comment.put("createtime", Routes.now());
			backEnd.insert("goods_comments", comment);
			line.put("commented", true);
			boolean all = true;
			for (Object one : order.getJSONArray("list")) {
				all &= ((JSONObject) one).getBooleanValue("commented");
			}
			order.put("iscomment", all ? 0 : 1);
			return Routes.error(0, "评价成功");
		}
	};

	/** uid's addresses, in the order added. */
	public static final Routes.Action ADDRESSES = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			return Routes.ok(new JSONArray(new ArrayList<Object>(backEnd.findAll("addresses", "uid", request.get("uid")))));
		}
	};

	/** A new address; the first is the default. */
	public static final Routes.Action ADD_ADDRESS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "name", "phone", "detail");
			if (error != null) {
				return error;
			}
			JSONObject address = Routes.record(request);
			address.put("isdefault", backEnd.findAll("addresses", "uid", request.get("uid")).isEmpty() ? 1 : 0);
			return Routes.ok(backEnd.insert("addresses", address));
		}
	};

	static JSONObject ownAddress(BackEnd backEnd, BackEnd.Request request) {
		JSONObject address = backEnd.find("addresses", "id", request.get("id"));
		return address == null || !address.getString("uid").equals(request.get("uid")) ? null : address;
	}

	public static final Routes.Action EDIT_ADDRESS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject address = ownAddress(backEnd, request);
			if (address == null) {
				return Routes.error(1, "地址不存在");
			}
			JSONObject changes = Routes.record(request);
			changes.remove("createtime");
			changes.remove("id");
			address.putAll(changes);
			return Routes.ok(address);
		}
	};

	/** Removes the address; answers those left. */
	public static final Routes.Action DELETE_ADDRESS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject address = ownAddress(backEnd, request);
			if (address == null) {
				return Routes.error(1, "地址不存在");
			}
			backEnd.table("addresses").remove(address);
			return ADDRESSES.run(backEnd, request);
		}
	};

	/**
	 * Opens a joint order of a goods (id) for its promotion, delivered to the address given, or
	 * (proid: the joint order joined) joins one; answers its id as the actionid its order names.
	 */
	static Routes.Action joint(final boolean join) {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = Routes.missing(request, "uid", "id", "count", "detail");
				JSONObject goods = GoodsRoutes.goods(backEnd, request.get("id"));
				JSONObject parent = join ? backEnd.find("pindans", "id", request.get("proid")) : null;
				if (error == null && (goods == null || goods.getJSONObject("pindan_info") == null || join && parent == null)) {
					error = Routes.error(1, "拼单活动不存在");
				}
				if (error != null) {
					return error;
				}
				JSONObject order = new JSONObject(true);
				order.put("uid", request.get("uid"));
				order.put("proid", join ? parent.getString("proid") : goods.getJSONObject("pindan_info").getString("id"));
				if (join) {
					order.put("parentid", parent.get("id"));
				}
				order.put("goods_id", goods.getString("id"));
				order.put("count", request.getInt("count", 1));
				order.put("extend", request.get("extend"));
				JSONObject address = new JSONObject(true);
				for (String field : new String[] { "detail", "name", "phone" }) {
					address.put(field, request.get(field));
				}
				address.put("lat", GoodsRoutes.number(request.get("lat")));
				address.put("lng", GoodsRoutes.number(request.get("lng")));
				order.put("address", address);
				order.put("createtime", Routes.now());
				backEnd.insert("pindans", order);
				JSONObject action = new JSONObject();
				action.put("actionid", order.getString("id"));
				return Routes.ok(action);
			}
		};
	}
}
