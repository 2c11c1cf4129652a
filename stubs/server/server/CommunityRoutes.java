package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Base64;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * 城市、社区、动态列表和公告中比通用动作多几行的接口。
 */
public class CommunityRoutes {

	/** 定位和附近的范围，米 */
	static final double NEARBY = 5000;

	/** 已开通的城市，按首字母、再按名称排（城市列表按首字母分组显示） */
	static Routes.Action cities() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				List<JSONObject> cities = new ArrayList<JSONObject>(backEnd.table("cities"));
				Collections.sort(cities, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						int c = a.getString("firstName").compareTo(b.getString("firstName"));
						return c != 0 ? c : a.getString("name").compareTo(b.getString("name"));
					}
				});
				return Routes.ok(new JSONArray(new ArrayList<Object>(cities)));
			}
		};
	}

	/** 社区列表：action 1 按名称搜索城市的社区；0 分为已关注、热门（别人关注的）和附近（其余）三组 */
	static Routes.Action communities() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				String uid = request.get("uid");
				String name = request.get("name");
				List<JSONObject> found = new ArrayList<JSONObject>();
				JSONArray follow = new JSONArray(), hot = new JSONArray(), nearby = new JSONArray();
				for (JSONObject community : backEnd.findAll("communities", "cityid", request.get("cityid"))) {
					JSONObject item = item(backEnd, community, uid);
					if ("1".equals(request.get("action"))) {
						if (name == null || community.getString("name").contains(name)) {
							found.add(item);
						}
					} else if (item.getIntValue("isfollow") == 1) {
						follow.add(item);
					} else if (!backEnd.findAll("follows", "cid", community.get("id")).isEmpty()) {
						hot.add(item);
					} else {
						nearby.add(item);
					}
				}
				if ("1".equals(request.get("action"))) {
					return Routes.page(found, request);
				}
				JSONObject groups = new JSONObject();
				groups.put("follow", follow);
				groups.put("hot", hot);
				groups.put("nearby", nearby);
				return Routes.ok(groups);
			}
		};
	}

	/** 社区给某用户看：加上他是否关注 */
	static JSONObject item(BackEnd backEnd, JSONObject community, String uid) {
		JSONObject item = new JSONObject(true);
		item.putAll(community);
		item.put("isfollow", followOf(backEnd, uid, community.getString("id")) == null ? 0 : 1);
		return item;
	}

	static JSONObject followOf(BackEnd backEnd, String uid, String cid) {
		for (JSONObject follow : backEnd.findAll("follows", "uid", uid)) {
			if (follow.getString("cid").equals(cid)) {
				return follow;
			}
		}
		return null;
	}

	/** 关注（action 0）或取消关注（action 1）社区 */
	static Routes.Action follow() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = Routes.missing(request, "uid", "cid");
				if (error == null && backEnd.find("communities", "id", request.get("cid")) == null) {
					error = Routes.error(1, "社区不存在");
				}
				if (error != null) {
					return error;
				}
				JSONObject follow = followOf(backEnd, request.get("uid"), request.get("cid"));
				if ("1".equals(request.get("action"))) {
					backEnd.table("follows").remove(follow);
				} else if (follow == null) {
					follow = new JSONObject();
					follow.put("uid", request.get("uid"));
					follow.put("cid", request.get("cid"));
					follow.put("createtime", Routes.now());
					backEnd.insert("follows", follow);
				}
				return Routes.ok(null);
			}
		};
	}

	/** 用户关注的社区 */
	static Routes.Action followList() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONArray list = new JSONArray();
				for (JSONObject follow : backEnd.findAll("follows", "uid", request.get("uid"))) {
					JSONObject community = backEnd.find("communities", "id", follow.get("cid"));
					if (community != null) {
						list.add(item(backEnd, community, request.get("uid")));
					}
				}
				return Routes.ok(list);
			}
		};
	}

	/** 按坐标定位到范围内最近的社区，答城市和社区 */
	static Routes.Action locate() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject nearest = null;
				double best = NEARBY;
				for (JSONObject community : backEnd.table("communities")) {
					double d = distance(request, community);
					if (d <= best) {
						best = d;
						nearest = community;
					}
				}
				if (nearest == null) {
					return Routes.error(1, "附近还没有社区");
				}
				JSONObject item = item(backEnd, nearest, request.get("uid"));
				item.put("distance", (int) best);
				JSONObject located = new JSONObject();
				located.put("city", backEnd.find("cities", "id", nearest.get("cityid")));
				located.put("community", item);
				return Routes.ok(located);
			}
		};
	}

	/** 请求的 lat/lng 到记录的距离（米），缺坐标时为无穷大 */
	static double distance(BackEnd.Request request, JSONObject record) {
		if (record.get("lat") == null || record.get("lng") == null) {
			return Double.MAX_VALUE;
		}
		try {
			double lat1 = Math.toRadians(Double.parseDouble(request.get("lat")));
			double lng1 = Math.toRadians(Double.parseDouble(request.get("lng")));
			double lat2 = Math.toRadians(record.getDoubleValue("lat"));
			double lng2 = Math.toRadians(record.getDoubleValue("lng"));
			double a = Math.pow(Math.sin((lat2 - lat1) / 2), 2) + Math.cos(lat1) * Math.cos(lat2) * Math.pow(Math.sin((lng2 - lng1) / 2), 2);
			return 2 * 6371000 * Math.asin(Math.sqrt(a));
		} catch (RuntimeException e) {
			return Double.MAX_VALUE;
		}
	}

	/** 创建社区：城市须已开通；图片（Base64，逗号隔开）存成文件，第一张为 logo */
	static Routes.Action add() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = Routes.missing(request, "uid", "cityid", "name", "address", "lat", "lng");
				if (error == null && backEnd.find("cities", "id", request.get("cityid")) == null) {
					error = Routes.error(1, "城市未开通");
				}
				if (error != null) {
					return error;
				}
				JSONObject community = Routes.record(request);
				String pics = (String) community.remove("pic");
				if (pics != null && !pics.isEmpty()) {
					community.put("logosmall", backEnd.saveFile("community.jpg", Base64.getDecoder().decode(pics.split(",")[0])));
				}
				return Routes.ok(backEnd.insert("communities", community));
			}
		};
	}

	/**
	 * 动态列表：type 0 小区的、2 同城的、3 附近的、4 我的、5 某人（fuid）的，新的在前，各如 ShareRoutes.view
	 */
	static Routes.Action dynamics() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				int type = request.getInt("type", 0);
				List<JSONObject> result = new ArrayList<JSONObject>();
				for (JSONObject dynamic : backEnd.table("dynamics")) {
					boolean match = type == 0 && dynamic.getString("communityid") != null && dynamic.getString("communityid").equals(request.get("communityid"))
							|| type == 2 && dynamic.getString("cityid") != null && dynamic.getString("cityid").equals(request.get("cityid"))
							|| type == 3 && distance(request, dynamic) <= NEARBY
							|| type == 4 && dynamic.getString("uid") != null && dynamic.getString("uid").equals(request.get("uid"))
							|| type == 5 && dynamic.getString("uid") != null && dynamic.getString("uid").equals(request.get("fuid"));
					if (match) {
						// 作者、赞评论数和这个用户赞过、收藏过、投过票没有
						result.add(0, ShareRoutes.view(backEnd, dynamic, request.get("uid")));
					}
				}
				return Routes.page(result, request);
			}
		};
	}

	/** 物业发布公告：id 为社区；成功时的提示语由客户端显示 */
	static Routes.Action addAnnouncement() {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = Routes.missing(request, "title", "content", "id");
				if (error == null && backEnd.find("communities", "id", request.get("id")) == null) {
					error = Routes.error(1, "社区不存在");
				}
				if (error != null) {
					return error;
				}
				JSONObject notice = Routes.record(request);
				notice.put("communityid", notice.remove("id"));
				Object pic = notice.remove("pic");
				if (pic != null) {
					notice.put("image", pic);
					notice.put("imagelarge", pic);
				}
				backEnd.insert("announcements", notice);
				return Routes.error(0, "发布成功");
			}
		};
	}
}
