package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * 社区活动和社区管理中比通用动作多几行的接口。活动存在 activities（图片为 Picture 读的
 * originUrl/smallUrl），报名存在 signups，收藏存在 activity_collects；社区的会员是关注它的人（follows）。
 */
public class ActivityRoutes {

	/** 活动给某用户看：发布人、报名人数、他是否报名和收藏 */
	static JSONObject item(BackEnd backEnd, JSONObject activity, String uid) {
		JSONObject item = new JSONObject(true);
		item.putAll(activity);
		JSONObject user = backEnd.find("users", "uid", activity.get("uid"));
		if (user != null) {
			item.put("user", Routes.publicUser(user));
		}
		item.put("count", backEnd.findAll("signups", "aid", activity.get("id")).size());
		item.put("isjoin", of(backEnd, "signups", uid, activity.get("id")) == null ? 0 : 1);
		item.put("iscollect", of(backEnd, "activity_collects", uid, activity.get("id")) == null ? 0 : 1);
		return item;
	}

	/** 表中 uid 对活动 aid 的记录 */
	static JSONObject of(BackEnd backEnd, String table, String uid, Object aid) {
		for (JSONObject record : backEnd.findAll(table, "aid", aid)) {
			if (record.getString("uid").equals(uid)) {
				return record;
			}
		}
		return null;
	}

	/** 发布活动：社区须存在，至少一张图片；没给报名截止时间的，活动开始时截止 */
	static final Routes.Action ADD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "cid", "cateid", "title", "content", "start", "end", "lat", "lng", "limitcount");
			List<String> urls = request.files.get("pic");
			if (error == null && urls == null) {
				error = Routes.error(1, "缺少参数pic");
			}
			if (error == null && backEnd.find("communities", "id", request.get("cid")) == null) {
				error = Routes.error(1, "社区不存在");
			}
			if (error != null) {
				return error;
			}
			JSONObject activity = Routes.record(request);
			activity.put("communityid", activity.remove("cid"));
			if (activity.get("closedate") == null) {
				activity.put("closedate", activity.get("start"));
			}
			activity.remove("pic");
			JSONArray pictures = new JSONArray();
			for (String url : urls) {
				JSONObject picture = new JSONObject();
				picture.put("originUrl", url);
				picture.put("smallUrl", url);
				pictures.add(picture);
			}
			activity.put("picture", pictures);
			backEnd.insert("activities", activity);
			JSONObject reply = Routes.ok(activity);
			reply.getJSONObject("state").put("msg", "发布成功");
			return reply;
		}
	};

	/** 活动列表：action 0 社区（cid）的，1 我报名的，2 附近的；cateid 按类型；新的在前 */
	static final Routes.Action LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			int action = request.getInt("action", 0);
			String uid = request.get("uid");
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject activity : backEnd.table("activities")) {
				boolean match = action == 0 && activity.getString("communityid").equals(request.get("cid"))
						|| action == 1 && of(backEnd, "signups", uid, activity.get("id")) != null
						|| action == 2 && CommunityRoutes.distance(request, activity) <= CommunityRoutes.NEARBY;
				if (match && Routes.matches(activity, request, new String[] { "cateid" })) {
					result.add(0, item(backEnd, activity, uid));
				}
			}
			return Routes.page(result, request);
		}
	};

	static final Routes.Action DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject activity = backEnd.find("activities", "id", request.get("aid"));
			return activity == null ? Routes.error(1, "活动不存在") : Routes.ok(item(backEnd, activity, request.get("uid")));
		}
	};

	/** 报名：截止后、报过或满员时不行 */
	static final Routes.Action SIGNUP = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject activity = backEnd.find("activities", "id", request.get("aid"));
			JSONObject error = activity == null ? Routes.error(1, "活动不存在") : Routes.missing(request, "uid");
			if (error != null) {
				return error;
			}
			int limit = activity.getIntValue("limitcount");
			if (activity.getLongValue("closedate") > 0 && Routes.now() > activity.getLongValue("closedate")) {
				return Routes.error(2, "报名已截止");
			}
			if (of(backEnd, "signups", request.get("uid"), activity.get("id")) != null) {
				return Routes.error(3, "你已报名");
			}
			if (limit > 0 && backEnd.findAll("signups", "aid", activity.get("id")).size() >= limit) {
				return Routes.error(4, "报名人数已满");
			}
			JSONObject signup = Routes.record(request);
			signup.put("aid", activity.get("id"));
			backEnd.insert("signups", signup);
			return Routes.ok(null);
		}
	};

	/** 报名的人，先报的在前 */
	static final Routes.Action SIGNUP_USERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject signup : backEnd.findAll("signups", "aid", request.get("aid"))) {
				JSONObject user = backEnd.find("users", "uid", signup.get("uid"));
				if (user != null) {
					users.add(Routes.publicUser(user));
				}
			}
			return Routes.page(users, request);
		}
	};

	/** 收藏（action 0）或取消收藏（action 1） */
	static final Routes.Action COLLECT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject activity = backEnd.find("activities", "id", request.get("aid"));
			if (activity == null) {
				return Routes.error(1, "活动不存在");
			}
			JSONObject collect = of(backEnd, "activity_collects", request.get("uid"), activity.get("id"));
			if ("1".equals(request.get("action"))) {
				backEnd.table("activity_collects").remove(collect);
			} else if (collect == null) {
				collect = Routes.record(request);
				collect.remove("action");
				collect.put("aid", activity.get("id"));
				backEnd.insert("activity_collects", collect);
			}
			return Routes.ok(null);
		}
	};

	/** 转发到动态：一条类型 2 的动态，other 为活动 */
	static final Routes.Action FORWARD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject activity = backEnd.find("activities", "id", request.get("aid"));
			JSONObject error = activity == null ? Routes.error(1, "活动不存在") : Routes.missing(request, "uid", "cityid");
			if (error != null) {
				return error;
			}
			JSONObject dynamic = Routes.record(request);
			dynamic.remove("aid");
			dynamic.put("type", 2);
			dynamic.put("other", item(backEnd, activity, request.get("uid")));
			return Routes.ok(backEnd.insert("dynamics", dynamic));
		}
	};

	/** 服务站（用户的 servicestation）管理的社区，来自种子数据的 service_communities */
	static final Routes.Action SERVICE_COMMUNITIES = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject user = backEnd.find("users", "uid", request.get("uid"));
			JSONObject station = user == null ? null : user.getJSONObject("servicestation");
			if (station == null) {
				return Routes.error(1, "不是服务站用户");
			}
			JSONArray list = new JSONArray();
			for (JSONObject served : backEnd.findAll("service_communities", "stationid", station.get("id"))) {
				JSONObject community = backEnd.find("communities", "id", served.get("communityid"));
				if (community != null) {
					list.add(CommunityRoutes.item(backEnd, community, request.get("uid")));
				}
			}
			return Routes.ok(list);
		}
	};

	/** 今天零点，秒 */
	static long today() {
		Calendar day = Calendar.getInstance();
		day.set(Calendar.HOUR_OF_DAY, 0);
		day.set(Calendar.MINUTE, 0);
		day.set(Calendar.SECOND, 0);
		return day.getTimeInMillis() / 1000;
	}

	/** 社区（id）的会员：关注它的人，createtime 为关注时间；action 1 只要今天的 */
	static List<JSONObject> members(BackEnd backEnd, String cid, boolean today) {
		List<JSONObject> members = new ArrayList<JSONObject>();
		for (JSONObject follow : backEnd.findAll("follows", "cid", cid)) {
			JSONObject user = backEnd.find("users", "uid", follow.get("uid"));
			if (user != null && (!today || follow.getLongValue("createtime") >= today())) {
				JSONObject member = Routes.publicUser(user);
				member.put("createtime", follow.getLongValue("createtime"));
				members.add(member);
			}
		}
		return members;
	}

	static final Routes.Action MEMBERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			return Routes.page(members(backEnd, request.get("id"), "1".equals(request.get("action"))), request);
		}
	};

	/** 社区的群：communityid 或 cid 为该社区的群，按 uid 是否加入分开 */
	static List<JSONObject> groups(BackEnd backEnd, String cid) {
		List<JSONObject> groups = new ArrayList<JSONObject>();
		for (JSONObject group : backEnd.table("groups")) {
			if (cid != null && (cid.equals(group.getString("communityid")) || cid.equals(group.getString("cid")))) {
				groups.add(group);
			}
		}
		return groups;
	}

	static final Routes.Action GROUPS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONArray join = new JSONArray(), unjoin = new JSONArray();
			for (JSONObject record : groups(backEnd, request.get("cid"))) {
				JSONObject group = ChatRoutes.group(backEnd, record, request.get("uid"));
				(group.getIntValue("isjoin") == 1 ? join : unjoin).add(group);
			}
			JSONObject lists = new JSONObject();
			lists.put("join", join);
			lists.put("unjoin", unjoin);
			return Routes.ok(lists);
		}
	};

	/** 服务社区的数字：今日和全部会员、群数，收益来自种子数据的 service_communities */
	static final Routes.Action SERVICE_DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String cid = request.get("id");
			if (backEnd.find("communities", "id", cid) == null) {
				return Routes.error(1, "社区不存在");
			}
			JSONObject served = backEnd.find("service_communities", "communityid", cid);
			JSONObject detail = new JSONObject();
			detail.put("currentMember", String.valueOf(members(backEnd, cid, true).size()));
			detail.put("totalMember", String.valueOf(members(backEnd, cid, false).size()));
			detail.put("groupCount", String.valueOf(groups(backEnd, cid).size()));
			detail.put("todayfee", served == null ? 0 : served.getDoubleValue("todayfee"));
			detail.put("monthfee", served == null ? 0 : served.getDoubleValue("monthfee"));
			return Routes.ok(detail);
		}
	};
}
