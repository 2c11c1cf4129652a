package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Back-end stand-in, groups: the lists and search, invitations and their answers, quitting,
 * removing a member, deleting a group, the members' own settings and card names, and editing a
 * group (the app's editGroup and the chat library's edit). Groups and members are kept as
 * ChatRoutes keeps them ("groups", "group_users": role 1 the owner, 0 a member); invitations in
 * "group_invites". Notifications (205 invited, 206/207 the invitation answered, 208 removed, 210
 * the group deleted) go out as ChatRoutes.sendNotify sends them.
 */
public class GroupRoutes {

	static List<JSONObject> groups(BackEnd backEnd, List<JSONObject> records, String uid) {
		List<JSONObject> groups = new ArrayList<JSONObject>();
		for (JSONObject record : records) {
			groups.add(ChatRoutes.group(backEnd, record, uid));
		}
		return groups;
	}

	/** The groups uid belongs to, newest first. */
	static List<JSONObject> mine(BackEnd backEnd, String uid) {
		List<JSONObject> records = new ArrayList<JSONObject>();
		for (JSONObject member : backEnd.findAll("group_users", "uid", uid)) {
			JSONObject record = backEnd.find("groups", "id", member.get("groupid"));
			if (record != null) {
				records.add(0, record);
			}
		}
		return records;
	}

	/** The group of the request's groupid and the caller's member record in it, or the error to answer. */
	static Object[] groupAndMember(BackEnd backEnd, BackEnd.Request request) {
		JSONObject group = backEnd.find("groups", "id", request.get("groupid"));
		if (group == null) {
			return new Object[] {Routes.error(1, "群不存在")};
		}
		JSONObject member = ChatRoutes.member(backEnd, group.get("id"), request.get("uid"));
		if (member == null) {
			return new Object[] {Routes.error(2, "你不在该群")};
		}
		return new Object[] {null, group, member};
	}

	/** Only the owner may: else the error to answer. */
	static Object[] owner(BackEnd backEnd, BackEnd.Request request) {
		Object[] found = groupAndMember(backEnd, request);
		if (found[0] == null && ((JSONObject) found[2]).getIntValue("role") != 1) {
			return new Object[] {Routes.error(3, "只有群主能这样做")};
		}
		return found;
	}

	static void join(BackEnd backEnd, Object groupid, String uid) {
		JSONObject member = new JSONObject(true);
		member.put("groupid", groupid);
		member.put("uid", uid);
		member.put("role", 0);
		member.put("getmsg", 1);
		backEnd.insert("group_users", member);
	}

	/**
	 * 群列表：type 4 我加入的群，2 附近的群（建群时给了位置的，近的在前，带距离米数），其他按小区 cid 和群的 type（0 小区主群，1 兴趣群）
	 */
	static final Routes.Action LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			final String uid = request.get("uid");
			int type = request.getInt("type", 0);
			List<JSONObject> groups;
			if (type == 4) {
				groups = groups(backEnd, mine(backEnd, uid), uid);
			} else if (type == 2) {
				final String lat = request.get("lat"), lng = request.get("lng");
				groups = new ArrayList<JSONObject>();
				for (JSONObject record : backEnd.table("groups")) {
					double distance = PeopleRoutes.distance(record, lat, lng);
					if (distance >= 0) {
						JSONObject group = ChatRoutes.group(backEnd, record, uid);
						group.put("distance", String.valueOf(Math.round(distance)));
						groups.add(group);
					}
				}
				Collections.sort(groups, new Comparator<JSONObject>() {
					public int compare(JSONObject a, JSONObject b) {
						return Double.compare(a.getDoubleValue("distance"), b.getDoubleValue("distance"));
					}
				});
			} else {
				List<JSONObject> records = new ArrayList<JSONObject>();
				for (JSONObject record : backEnd.findAll("groups", "communityid", request.get("cid"))) {
					if (record.getIntValue("type") == type) {
						records.add(0, record);
					}
				}
				groups = groups(backEnd, records, uid);
			}
			return Routes.page(groups, request);
		}
	};

	/** 聊天库的群列表：登录用户加入的群 */
	static final Routes.Action MY_GROUPS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			return Routes.ok(groups(backEnd, mine(backEnd, request.get("uid")), request.get("uid")));
		}
	};

	/** 搜群：群名含关键字或群号相同 */
	static final Routes.Action SEARCH = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String search = request.get("search");
			if (search == null || search.trim().isEmpty()) {
				return Routes.error(1, "请输入群名称");
			}
			List<JSONObject> records = new ArrayList<JSONObject>();
			for (JSONObject record : backEnd.table("groups")) {
				if (PeopleRoutes.contains(record, "name", search.trim()) || search.trim().equals(record.getString("id"))) {
					records.add(0, record);
				}
			}
			return Routes.page(groups(backEnd, records, request.get("uid")), request);
		}
	};

	/** 群成员邀请 fuid（逗号分开的几个）：已在群里的跳过，其余各收到邀请（205） */
	static final Routes.Action INVITE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			Object[] found = groupAndMember(backEnd, request);
			JSONObject error = found[0] != null ? (JSONObject) found[0] : Routes.missing(request, "fuid");
			if (error != null) {
				return error;
			}
			JSONObject group = (JSONObject) found[1];
			JSONObject inviter = ChatRoutes.user(backEnd, request.get("uid"));
			for (String fuid : request.get("fuid").split(",")) {
				fuid = fuid.trim();
				if (ChatRoutes.user(backEnd, fuid) == null || ChatRoutes.member(backEnd, group.get("id"), fuid) != null) {
					continue;
				}
				JSONObject invite = new JSONObject(true);
				invite.put("groupid", group.get("id"));
				invite.put("uid", fuid);
				invite.put("inviter", inviter.getString("uid"));
				backEnd.insert("group_invites", invite);
				ChatRoutes.sendNotify(backEnd, fuid, 205, inviter.getString("name") + "邀请你加入" + group.getString("name"), inviter,
						ChatRoutes.group(backEnd, group, fuid));
			}
			return Routes.ok(null);
		}
	};

	/** 被邀请的 uid 接受（加入群，告诉邀请人 206）或拒绝（207）邀请 */
	static Routes.Action answerInvite(final boolean agree) {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				String uid = request.get("uid");
				JSONObject group = backEnd.find("groups", "id", request.get("groupid"));
				if (group == null) {
					return Routes.error(1, "群不存在");
				}
				JSONObject invite = null;
				for (JSONObject record : backEnd.findAll("group_invites", "groupid", group.get("id"))) {
					if (record.getString("uid").equals(uid)) {
						invite = record;
					}
				}
				if (invite == null) {
					return Routes.error(1, "没有该邀请");
				}
				backEnd.table("group_invites").remove(invite);
				if (agree && ChatRoutes.member(backEnd, group.get("id"), uid) == null) {
					join(backEnd, group.get("id"), uid);
				}
				String inviter = invite.getString("inviter");
				JSONObject user = ChatRoutes.user(backEnd, uid);
				ChatRoutes.sendNotify(backEnd, inviter, agree ? 206 : 207, user.getString("name") + (agree ? "接受了你的邀请，加入" : "拒绝了你的邀请，没有加入")
						+ group.getString("name"), user, ChatRoutes.group(backEnd, group, inviter));
				return Routes.ok(null);
			}
		};
	}

	/** 退群：群主不能退，只能解散 */
	static final Routes.Action QUIT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			Object[] found = groupAndMember(backEnd, request);
			if (found[0] != null) {
				return (JSONObject) found[0];
			}
			if (((JSONObject) found[2]).getIntValue("role") == 1) {
				return Routes.error(3, "群主不能退群，可以解散该群");
			}
			backEnd.table("group_users").remove(found[2]);
			return Routes.ok(null);
		}
	};

	/** 群主把 fuid 移出群，告诉他（208） */
	static final Routes.Action REMOVE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			Object[] found = owner(backEnd, request);
			if (found[0] != null) {
				return (JSONObject) found[0];
			}
			JSONObject group = (JSONObject) found[1];
			JSONObject member = ChatRoutes.member(backEnd, group.get("id"), request.get("fuid"));
			if (member == null || member == found[2]) {
				return Routes.error(1, "该用户不在群里");
			}
			backEnd.table("group_users").remove(member);
			ChatRoutes.sendNotify(backEnd, request.get("fuid"), 208, "你被移出了" + group.getString("name"),
					ChatRoutes.user(backEnd, request.get("uid")), ChatRoutes.group(backEnd, group, request.get("fuid")));
			return Routes.ok(null);
		}
	};

	/** 群主解散群：成员、申请、邀请一并去掉，其他成员收到通知（210） */
	static final Routes.Action DELETE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			Object[] found = owner(backEnd, request);
			if (found[0] != null) {
				return (JSONObject) found[0];
			}
			JSONObject group = (JSONObject) found[1];
			JSONObject owner = ChatRoutes.user(backEnd, request.get("uid"));
			List<JSONObject> members = backEnd.findAll("group_users", "groupid", group.get("id"));
			for (JSONObject member : members) {
				if (member != found[2]) {
					ChatRoutes.sendNotify(backEnd, member.getString("uid"), 210, group.getString("name") + "已被群主解散", owner,
							ChatRoutes.group(backEnd, group, member.getString("uid")));
				}
			}
			backEnd.table("group_users").removeAll(members);
			backEnd.table("group_applies").removeAll(backEnd.findAll("group_applies", "groupid", group.get("id")));
			backEnd.table("group_invites").removeAll(backEnd.findAll("group_invites", "groupid", group.get("id")));
			backEnd.table("groups").remove(group);
			return Routes.ok(null);
		}
	};

	/**
	 * 成员自己的设置：消息提醒 getmsg、isViewInfo、isViewDynamics、isMemberView、群名片 name，只改请求里有的
	 */
	static Routes.Action memberSetting(final String... fields) {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				Object[] found = groupAndMember(backEnd, request);
				if (found[0] != null) {
					return (JSONObject) found[0];
				}
				JSONObject member = (JSONObject) found[2];
				for (String field : fields) {
					String value = request.get(field);
					if (value != null && !value.trim().isEmpty()) {
						member.put(field, field.equals("name") ? value.trim() : (Object) Integer.valueOf(value.trim()));
					}
				}
				return Routes.ok(member);
			}
		};
	}

	/**
	 * 群主改群资料：名称、介绍、公告 content 和上传的群头像（聊天库传 pic，应用传 pictue）；
	 * 应用的编辑页把 msg 当提示显示
	 */
	static final Routes.Action EDIT = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			Object[] found = owner(backEnd, request);
			if (found[0] != null) {
				return (JSONObject) found[0];
			}
			JSONObject group = (JSONObject) found[1];
			for (String field : new String[] {"name", "description", "content"}) {
				String value = request.get(field);
				if (value != null && !value.trim().isEmpty()) {
					group.put(field, value.trim());
				}
			}
			for (String file : new String[] {"pic", "pictue"}) {
				if (request.files.containsKey(file)) {
					group.put("logosmall", request.files.get(file).get(0));
					group.put("logolarge", request.files.get(file).get(0));
				}
			}
			JSONObject reply = Routes.ok(ChatRoutes.group(backEnd, group, request.get("uid")));
			reply.getJSONObject("state").put("msg", "修改成功");
			return reply;
		}
	};

	/** 可邀请入群的人：uid 的好友里还不在群里的 */
	static final Routes.Action INVITE_USERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid");
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject user : PeopleRoutes.related(backEnd, "follows", "uid", uid, "fuid")) {
				if (PeopleRoutes.follows(backEnd, user.getString("uid"), uid)
						&& ChatRoutes.member(backEnd, request.get("groupid"), user.getString("uid")) == null) {
					users.add(PeopleRoutes.person(backEnd, user, uid, null, null));
				}
			}
			return Routes.page(users, request);
		}
	};
}
