package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the vent ring and of supply and demand. Vents (table vents) carry their praise
 * and comment counts and whether the asking user praised them (table ventPraises); comments
 * (ventComments) are listed newest first with the replies to each under "replay". Supply (type 0)
 * and demand (type 1) posts (markets) keep their uploaded pictures as Picture reads them, are
 * listed by community (cid) or, for action 2, within NEARBY metres of the position sent, each
 * with its poster (user), browse count and whether the asking user collected it.
 */
public class VentSupplyRoutes {

	/** How far "nearby" (action 2) reaches, in metres. */
	static final double NEARBY = 5000;

	static boolean same(Object a, Object b) {
		return a != null && b != null && String.valueOf(a).equals(String.valueOf(b));
	}

	static List<JSONObject> findAll(BackEnd backEnd, String table, String field1, Object value1, String field2, Object value2) {
		List<JSONObject> result = new ArrayList<JSONObject>();
		for (JSONObject record : backEnd.findAll(table, field1, value1)) {
			if (same(record.get(field2), value2)) {
				result.add(record);
			}
		}
		return result;
	}

	/** A vent as the asking user sees it. */
	static JSONObject vent(BackEnd backEnd, JSONObject vent, String uid) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(vent);
		copy.put("praiseCount", backEnd.findAll("ventPraises", "vid", vent.get("id")).size());
		copy.put("commentCount", backEnd.findAll("ventComments", "vid", vent.get("id")).size());
		copy.put("ispraise", findAll(backEnd, "ventPraises", "vid", vent.get("id"), "uid", uid).isEmpty() ? 0 : 1);
		return copy;
	}

	public static final Routes.Action VENT_ADD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "city", "content");
			if (error != null) {
				return error;
			}
			JSONObject reply = Routes.ok(backEnd.insert("vents", Routes.record(request)));
			reply.getJSONObject("state").put("msg", "发布成功");
			return reply;
		}
	};

	public static final Routes.Action VENT_LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> vents = new ArrayList<JSONObject>();
			for (JSONObject vent : backEnd.table("vents")) {
				vents.add(0, vent(backEnd, vent, request.get("uid")));
			}
			return Routes.page(vents, request);
		}
	};

	public static final Routes.Action VENT_DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject vent = backEnd.find("vents", "id", request.get("vid"));
			return vent == null ? Routes.error(1, "吐槽不存在") : Routes.ok(vent(backEnd, vent, request.get("uid")));
		}
	};

	/** action 0 praises, 1 takes the praise back; answers the counts. */
	public static final Routes.Action VENT_PRAISE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject vent = backEnd.find("vents", "id", request.get("vid"));
			if (vent == null) {
				return Routes.error(1, "吐槽不存在");
			}
			List<JSONObject> mine = findAll(backEnd, "ventPraises", "vid", vent.get("id"), "uid", request.get("uid"));
			if (request.getInt("action", 0) == 0 && mine.isEmpty()) {
				JSONObject praise = new JSONObject();
				praise.put("uid", request.get("uid"));
				praise.put("vid", vent.get("id"));
				backEnd.insert("ventPraises", praise);
			} else if (request.getInt("action", 0) == 1) {
				backEnd.table("ventPraises").removeAll(mine);
			}
			return Routes.ok(vent(backEnd, vent, request.get("uid")));
		}
	};

	public static final Routes.Action VENT_COMMENT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "vid", "content");
			if (error != null) {
				return error;
			}
			if (backEnd.find("vents", "id", request.get("vid")) == null) {
				return Routes.error(1, "吐槽不存在");
			}
			return Routes.ok(backEnd.insert("ventComments", Routes.record(request)));
		}
	};

	/** The comments of a vent (parentid absent or 0), newest first, each with its replies. */
	public static final Routes.Action VENT_COMMENT_LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject comment : backEnd.findAll("ventComments", "vid", request.get("vid"))) {
				if (comment.getIntValue("parentid") != 0) {
					continue;
				}
				JSONObject copy = new JSONObject(true);
				copy.putAll(comment);
				copy.put("user", user(backEnd, comment.getString("uid")));
				JSONArray replies = new JSONArray();
				for (JSONObject reply : backEnd.findAll("ventComments", "parentid", comment.get("id"))) {
					JSONObject replay = new JSONObject(true);
					replay.putAll(reply);
					replay.put("uname", name(backEnd, reply.getString("uid")));
					replay.put("fname", name(backEnd, reply.getString("fuid")));
					replies.add(replay);
				}
				copy.put("replay", replies);
				comments.add(0, copy);
			}
			return Routes.page(comments, request);
		}
	};

	static JSONObject user(BackEnd backEnd, String uid) {
		JSONObject user = backEnd.find("users", "uid", uid);
		return user == null ? null : Routes.publicUser(user);
	}

	static String name(BackEnd backEnd, String uid) {
		JSONObject user = backEnd.find("users", "uid", uid);
		return user == null ? "" : user.getString("name");
	}

	/** A post as the asking user sees it: with its poster and whether the user collected it. */
	static JSONObject market(BackEnd backEnd, JSONObject market, String uid) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(market);
		copy.put("user", user(backEnd, market.getString("uid")));
		copy.put("iscollect", findAll(backEnd, "marketCollects", "marketid", market.get("id"), "uid", uid).isEmpty() ? 0 : 1);
		return copy;
	}

	/** A post: its pictures (field picture, one URL or several) as Picture reads them. */
	public static final Routes.Action ADD_MARKET = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "cid", "cateid", "title", "content", "address", "lat", "lng", "type", "picture");
			if (error != null) {
				return error;
			}
			JSONObject market = Routes.record(request);
			JSONArray pictures = new JSONArray();
			for (String url : request.files.get("picture")) {
				JSONObject picture = new JSONObject(true);
				picture.put("originUrl", url);
				picture.put("smallUrl", url);
				pictures.add(picture);
			}
			market.put("picture", pictures);
			market.put("browseCount", 0);
			JSONObject reply = Routes.ok(backEnd.insert("markets", market));
			reply.getJSONObject("state").put("msg", "发布成功");
			return reply;
		}
	};

	/** Metres between two positions. */
	static double distance(double lat1, double lng1, double lat2, double lng2) {
		double dLat = Math.toRadians(lat2 - lat1), dLng = Math.toRadians(lng2 - lng1);
		double a = Math.sin(dLat / 2) * Math.sin(dLat / 2)
				+ Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
		return 6371000 * 2 * Math.atan2(Math.sqrt(a), Math.sqrt(1 - a));
	}

	/** Posts of a type (and category when sent): nearby for action 2, else of the community. */
	public static final Routes.Action MARKET_LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			boolean nearby = request.getInt("action", 0) == 2;
			if (nearby && (request.get("lat") == null || request.get("lng") == null)) {
				return Routes.error(1, "缺少参数lat");
			}
			List<JSONObject> markets = new ArrayList<JSONObject>();
			for (JSONObject market : backEnd.table("markets")) {
				if (!Routes.matches(market, request, new String[] { "type", "cateid" })) {
					continue;
				}
				if (nearby ? distance(market.getDoubleValue("lat"), market.getDoubleValue("lng"),
						Double.parseDouble(request.get("lat")), Double.parseDouble(request.get("lng"))) > NEARBY
						: !same(market.get("cid"), request.get("cid"))) {
					continue;
				}
				markets.add(0, market(backEnd, market, request.get("uid")));
			}
			return Routes.page(markets, request);
		}
	};

	public static final Routes.Action MARKET_DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject market = backEnd.find("markets", "id", request.get("marketid"));
			return market == null ? Routes.error(1, "信息不存在") : Routes.ok(market(backEnd, market, request.get("uid")));
		}
	};

	public static final Routes.Action MARKET_BROWSE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject market = backEnd.find("markets", "id", request.get("marketid"));
			if (market == null) {
				return Routes.error(1, "信息不存在");
			}
			market.put("browseCount", market.getIntValue("browseCount") + 1);
			return Routes.ok(null);
		}
	};

	/** action 0 collects, 1 takes it out of the collection. */
	public static final Routes.Action MARKET_COLLECT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject market = backEnd.find("markets", "id", request.get("marketid"));
			if (market == null) {
				return Routes.error(1, "信息不存在");
			}
			List<JSONObject> mine = findAll(backEnd, "marketCollects", "marketid", market.get("id"), "uid", request.get("uid"));
			if (request.getInt("action", 0) == 0 && mine.isEmpty()) {
				JSONObject collect = Routes.record(request);
				collect.remove("action");
				backEnd.insert("marketCollects", collect);
			} else if (request.getInt("action", 0) == 1) {
				backEnd.table("marketCollects").removeAll(mine);
			}
			return Routes.ok(null);
		}
	};
}
