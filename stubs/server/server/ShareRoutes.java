package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * 分享（动态）：发布和转发、详情、浏览、赞、评论和回复、收藏、投票。动态在 dynamics
 * 表里；赞、收藏、投票、评论各在 dynamic_praises、dynamic_collects、dynamic_votes、dynamic_comments。
 */
public class ShareRoutes {

	/** 发布（图片在 pic，视频在 video，音频在 file_upload）；带 did 时为转发那条动态 */
	static final Routes.Action ADD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "cityid");
			if (error != null) {
				return error;
			}
			JSONObject dynamic = Routes.record(request);
			JSONArray pictures = new JSONArray();
			for (String field : new String[] { "pic", "file_upload", "video" }) {
				if (request.files.containsKey(field)) {
					dynamic.remove(field);
					for (String url : request.files.get(field)) {
						JSONObject picture = new JSONObject();
						picture.put("originUrl", url);
						picture.put("smallUrl", url);
						pictures.add(picture);
					}
				}
			}
			if (!pictures.isEmpty()) {
				dynamic.put("filecontent", pictures);
			}
			String did = (String) dynamic.remove("did");
			if (did != null) {
				JSONObject root = backEnd.find("dynamics", "id", did);
				if (root == null) {
					return Routes.error(1, "动态不存在");
				}
				dynamic.put("type", 1);
				dynamic.put("rootid", root.getIntValue("rootid") != 0 ? root.getIntValue("rootid") : root.getIntValue("id"));
				dynamic.put("other", view(backEnd, root, null));
			} else if (pictures.isEmpty() && (dynamic.getString("content") == null || dynamic.getString("content").trim().isEmpty())) {
				return Routes.error(1, "请输入内容");
			} else {
				dynamic.put("type", 0);
			}
			backEnd.insert("dynamics", dynamic);
			return Routes.error(0, "发布成功");
		}
	};

	/** 动态给某用户看：作者，赞、评论、浏览数，他是否赞过、收藏过、投过票，投票的双方人数 */
	static JSONObject view(BackEnd backEnd, JSONObject dynamic, String uid) {
		JSONObject item = new JSONObject(true);
		item.putAll(dynamic);
		JSONObject user = backEnd.find("users", "uid", dynamic.get("uid"));
		if (user != null) {
			item.put("user", Routes.publicUser(user));
		}
		item.putAll(browse(backEnd, dynamic, uid));
		item.put("iscollection", of(backEnd, "dynamic_collects", uid, dynamic) == null ? 0 : 1);
		item.put("ishavevote", of(backEnd, "dynamic_votes", uid, dynamic) == null ? 0 : 1);
		JSONObject vote = new JSONObject();
		vote.put("support", votes(backEnd, dynamic, "1"));
		vote.put("oppose", votes(backEnd, dynamic, "2"));
		item.put("vote", vote);
		return item;
	}

	/** 浏览、赞、评论数和他是否赞过（客户端的 Browse） */
	static JSONObject browse(BackEnd backEnd, JSONObject dynamic, String uid) {
		JSONObject browse = new JSONObject();
		browse.put("browseCount", dynamic.getIntValue("browseCount"));
		browse.put("praiseCount", backEnd.findAll("dynamic_praises", "did", dynamic.get("id")).size());
		browse.put("commentCount", backEnd.findAll("dynamic_comments", "did", dynamic.get("id")).size());
		browse.put("ispraise", of(backEnd, "dynamic_praises", uid, dynamic) == null ? 0 : 1);
		return browse;
	}

	/** 用户对这条动态的那条记录（赞、收藏、投票） */
	static JSONObject of(BackEnd backEnd, String table, String uid, JSONObject dynamic) {
		for (JSONObject record : backEnd.findAll(table, "did", dynamic.get("id"))) {
			if (record.getString("uid").equals(uid)) {
				return record;
			}
		}
		return null;
	}

	static int votes(BackEnd backEnd, JSONObject dynamic, String team) {
		int count = 0;
		for (JSONObject vote : backEnd.findAll("dynamic_votes", "did", dynamic.get("id"))) {
			if (team.equals(vote.getString("team"))) {
				count++;
			}
		}
		return count;
	}

	/** 请求的 did 那条动态，没有时为 null */
	static JSONObject dynamic(BackEnd backEnd, BackEnd.Request request) {
		return backEnd.find("dynamics", "id", request.get("did"));
	}

	static final Routes.Action DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject dynamic = dynamic(backEnd, request);
			return dynamic == null ? Routes.error(1, "动态不存在") : Routes.ok(view(backEnd, dynamic, request.get("uid")));
		}
	};

	/** 只能删自己的动态 */
	static final Routes.Action DELETE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject dynamic = dynamic(backEnd, request);
			if (dynamic == null || !dynamic.getString("uid").equals(request.get("uid"))) {
				return Routes.error(1, "动态不存在");
			}
			backEnd.table("dynamics").remove(dynamic);
			return Routes.ok(null);
		}
	};

	/** 看一次，浏览数加一 */
	static final Routes.Action BROWSE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject dynamic = dynamic(backEnd, request);
			if (dynamic == null) {
				return Routes.error(1, "动态不存在");
			}
			dynamic.put("browseCount", dynamic.getIntValue("browseCount") + 1);
			return Routes.ok(browse(backEnd, dynamic, request.get("uid")));
		}
	};

	/** 赞（action 0）、收藏（action 0）或取消（action 1），答这条动态的 Browse */
	static Routes.Action toggle(final String table) {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject dynamic = dynamic(backEnd, request);
				JSONObject error = dynamic == null ? Routes.error(1, "动态不存在") : Routes.missing(request, "uid");
				if (error != null) {
					return error;
				}
				String uid = request.get("uid");
				JSONObject record = of(backEnd, table, uid, dynamic);
				if (request.getInt("action", 0) == 1) {
					backEnd.table(table).remove(record);
				} else if (record == null) {
					record = new JSONObject();
					record.put("uid", uid);
					record.put("did", dynamic.get("id"));
					record.put("createtime", Routes.now());
					backEnd.insert(table, record);
				}
				return Routes.ok(browse(backEnd, dynamic, uid));
			}
		};
	}

	/** 赞过的人，后赞的在前 */
	static final Routes.Action PRAISE_USERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONArray users = new JSONArray();
			for (JSONObject praise : backEnd.findAll("dynamic_praises", "did", request.get("did"))) {
				JSONObject user = backEnd.find("users", "uid", praise.get("uid"));
				if (user != null) {
					users.add(0, Routes.publicUser(user));
				}
			}
			return Routes.ok(users);
		}
	};

	/** 投票：team 1 赞同，2 反对；有投票的动态才能投，每人一票 */
	static final Routes.Action VOTE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject dynamic = dynamic(backEnd, request);
			JSONObject error = dynamic == null ? Routes.error(1, "动态不存在") : Routes.missing(request, "uid", "team");
			if (error == null && dynamic.getIntValue("isvote") == 0) {
				error = Routes.error(2, "这条动态没有投票");
			}
			if (error == null && of(backEnd, "dynamic_votes", request.get("uid"), dynamic) != null) {
				error = Routes.error(3, "您已经投过票了");
			}
			if (error != null) {
				return error;
			}
			JSONObject vote = Routes.record(request);
			backEnd.insert("dynamic_votes", vote);
			JSONObject counts = new JSONObject();
			counts.put("support", votes(backEnd, dynamic, "1"));
			counts.put("oppose", votes(backEnd, dynamic, "2"));
			return Routes.ok(counts);
		}
	};

	/** 评论（fuid 为动态作者）或回复主评论 parentid（fuid 为被回复的人） */
	static final Routes.Action ADD_COMMENT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = dynamic(backEnd, request) == null ? Routes.error(1, "动态不存在") : Routes.missing(request, "uid", "content");
			if (error == null && request.get("parentid") != null && backEnd.find("dynamic_comments", "id", request.get("parentid")) == null) {
				error = Routes.error(2, "主评论不存在");
			}
			if (error != null) {
				return error;
			}
			return Routes.ok(backEnd.insert("dynamic_comments", Routes.record(request)));
		}
	};

	/** 主评论（新的在前），各带评论人和它下面的回复（先回的在前） */
	static final Routes.Action COMMENTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> comments = new ArrayList<JSONObject>();
			for (JSONObject comment : backEnd.findAll("dynamic_comments", "did", request.get("did"))) {
				if (comment.getIntValue("parentid") != 0) {
					continue;
				}
				JSONObject item = withUser(backEnd, comment);
				JSONArray replies = new JSONArray();
				for (JSONObject reply : backEnd.findAll("dynamic_comments", "parentid", comment.get("id"))) {
					JSONObject replay = new JSONObject(true);
					replay.putAll(reply);
					replay.put("uname", name(backEnd, reply.get("uid")));
					replay.put("fname", name(backEnd, reply.get("fuid")));
					replies.add(replay);
				}
				item.put("replay", replies);
				comments.add(0, item);
			}
			return Routes.page(comments, request);
		}
	};

	static JSONObject withUser(BackEnd backEnd, JSONObject record) {
		JSONObject item = new JSONObject(true);
		item.putAll(record);
		JSONObject user = backEnd.find("users", "uid", record.get("uid"));
		if (user != null) {
			item.put("user", Routes.publicUser(user));
		}
		return item;
	}

	static String name(BackEnd backEnd, Object uid) {
		JSONObject user = backEnd.find("users", "uid", uid);
		return user == null ? null : user.getString("name");
	}

	/** 别人对我的评论和回复（fuid 是我），新的在前，各带那条动态 */
	static final Routes.Action REPLIES_TO_ME = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid");
			List<JSONObject> result = new ArrayList<JSONObject>();
			for (JSONObject comment : backEnd.findAll("dynamic_comments", "fuid", uid)) {
				JSONObject dynamic = backEnd.find("dynamics", "id", comment.get("did"));
				if (comment.getString("uid").equals(uid) || dynamic == null) {
					continue;
				}
				JSONObject view = view(backEnd, dynamic, uid);
				JSONObject summary = new JSONObject();
				for (String key : new String[] { "id", "content", "iscollection", "ispraise", "ishavevote" }) {
					summary.put(key, view.get(key));
				}
				JSONArray pictures = dynamic.getJSONArray("filecontent");
				if (pictures != null && !pictures.isEmpty()) {
					summary.put("image", pictures.get(0));
				}
				JSONObject extend = new JSONObject();
				extend.put("replay", withUser(backEnd, comment));
				extend.put("dynamics", summary);
				JSONObject item = new JSONObject();
				item.put("id", comment.get("id"));
				item.put("extend", extend);
				result.add(0, item);
			}
			return Routes.page(result, request);
		}
	};

	/**
	 * 我的收藏：action 6 为收藏的动态（新收藏的在前），3 活动（activity_collects），4 供给、5 需求
	 * （marketCollects），别的种类（商品、店铺）在 collections 表
	 */
	static final Routes.Action COLLECT_LISTS = new Routes.Action() {
		private final Routes.Action mOthers = Routes.list("collections", "uid", "action");

		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid");
			List<JSONObject> result = new ArrayList<JSONObject>();
			int action = request.getInt("action", 0);
			if (action == 3) {
				for (JSONObject collect : backEnd.findAll("activity_collects", "uid", uid)) {
					JSONObject activity = backEnd.find("activities", "id", collect.get("aid"));
					if (activity != null) {
						result.add(0, ActivityRoutes.item(backEnd, activity, uid));
					}
				}
			} else if (action == 4 || action == 5) {
				for (JSONObject collect : backEnd.findAll("marketCollects", "uid", uid)) {
					JSONObject market = backEnd.find("markets", "id", collect.get("marketid"));
					if (market != null && market.getIntValue("type") == action - 4) {
						result.add(0, VentSupplyRoutes.market(backEnd, market, uid));
					}
				}
			} else if (action != 6) {
				return mOthers.run(backEnd, request);
			} else {
				for (JSONObject collect : backEnd.findAll("dynamic_collects", "uid", uid)) {
					JSONObject dynamic = backEnd.find("dynamics", "id", collect.get("did"));
					if (dynamic != null) {
						JSONObject item = view(backEnd, dynamic, uid);
						item.put("collectid", collect.get("id"));
						item.put("collecttime", collect.get("createtime"));
						result.add(0, item);
					}
				}
			}
			return Routes.page(result, request);
		}
	};
}
