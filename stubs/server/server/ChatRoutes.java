package server;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

import org.jivesoftware.smack.packet.Message;
import org.jivesoftware.smack.tcp.XMPPTCPConnection;
import org.jxmpp.jid.impl.JidCreate;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Back-end stand-in, chat: /message/api/sendMessage keeps each message and relays it over
 * XMPP to its recipients (the user, or the group's other members) as the JSON that the chat
 * library parses (TCMessage); system notifications (a group application and its answer) go the
 * same way as the JSON that XmppManager reads into a TCNotifyVo. The back end sends from a chat
 * account of its own, made on the chat server the first time it relays. Groups are kept as the
 * chat library's group calls read them (TCGroup, TCUser): "groups" and their members in
 * "group_users" (role 1 the owner, 0 a member).
 */
public class ChatRoutes {

	private static XMPPTCPConnection sConnection;

	/** Sends the JSON to the user's chat account; a chat server that can't be reached is reported, not thrown. */
	static synchronized void relay(String uid, JSONObject json) {
		try {
			if (sConnection == null || !sConnection.isAuthenticated()) {
				String account = "system" + System.currentTimeMillis();
				String password = UUID.randomUUID().toString();
				ChatAccounts.create(ChatAccounts.HOST, ChatAccounts.PORT, account, password);
				sConnection = ChatAccounts.connect(ChatAccounts.HOST, ChatAccounts.PORT);
				sConnection.login(account, password);
			}
			sConnection.sendStanza(sConnection.getStanzaFactory().buildMessageStanza()
					.to(JidCreate.entityBareFrom(uid + "@" + ChatAccounts.HOST)).ofType(Message.Type.chat)
					.setBody(json.toJSONString()).build());
		} catch (Exception e) {
			System.err.println("[back end] not relayed to " + uid + ": " + e);
		}
	}

	/** The posted JSON text as an object; null when absent or not an object. */
	static JSONObject object(String text) {
		try {
			return text == null || text.isEmpty() ? null : JSON.parseObject(text);
		} catch (Exception e) {
			return null;
		}
	}

	static String or(String value, String other) {
		return value == null || value.isEmpty() ? (other == null ? "" : other) : value;
	}

	/** The user as the chat library reads one (TCUser): uid, name, head. */
	static JSONObject user(BackEnd backEnd, String uid) {
		JSONObject user = backEnd.find("users", "uid", uid);
		return user == null ? null : Routes.publicUser(user);
	}

	static JSONObject member(BackEnd backEnd, Object groupid, String uid) {
		for (JSONObject member : backEnd.findAll("group_users", "groupid", groupid)) {
			if (member.getString("uid").equals(uid)) {
				return member;
			}
		}
		return null;
	}

	/** The group as TCGroup reads it, seen by uid: its members' count, the creator, uid's role and setting. */
	static JSONObject group(BackEnd backEnd, JSONObject record, String uid) {
		JSONObject group = new JSONObject(true);
		group.putAll(record);
		JSONObject member = member(backEnd, record.get("id"), uid);
		group.put("count", backEnd.findAll("group_users", "groupid", record.get("id")).size());
		group.put("isjoin", member == null ? 0 : 1);
		group.put("role", member == null ? 0 : member.getIntValue("role"));
		group.put("getmsg", member == null ? 0 : member.getIntValue("getmsg"));
		group.put("user", user(backEnd, record.getString("uid")));
		// uid 在群里的设置（GroupExtend）：角色、群名片、消息和隐私设置，头像为他自己的
		JSONObject extend = new JSONObject(true);
		if (member != null) {
			extend.putAll(member);
		}
		JSONObject viewer = user(backEnd, uid);
		extend.put("uid", uid);
		extend.put("role", member == null ? 0 : member.getIntValue("role"));
		extend.put("head", viewer == null ? null : viewer.get("head"));
		group.put("extend", extend);
		return group;
	}

	/** The group's members as users with their role, the owner first. */
	static List<JSONObject> members(BackEnd backEnd, Object groupid) {
		List<JSONObject> users = new ArrayList<JSONObject>();
		for (JSONObject member : backEnd.findAll("group_users", "groupid", groupid)) {
			JSONObject user = user(backEnd, member.getString("uid"));
			if (user != null) {
				user.put("role", member.get("role"));
				users.add(member.getIntValue("role") == 1 ? 0 : users.size(), user);
			}
		}
		return users;
	}

	/** Keeps a notification for uid and relays it: type, content, time (seconds), user and room. */
	static void sendNotify(BackEnd backEnd, String uid, int type, String content, JSONObject user, JSONObject room) {
		JSONObject notify = new JSONObject(true);
		notify.put("touid", uid);
		notify.put("type", type);
		notify.put("content", content);
		notify.put("time", Routes.now());
		notify.put("user", user);
		notify.put("room", room);
		backEnd.insert("notifies", notify);
		relay(uid, notify);
	}

	static final Routes.Action SEND_MESSAGE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "toid", "typechat", "typefile");
			if (error != null) {
				return error;
			}
			String from = request.get("uid");
			String toid = request.get("toid");
			JSONObject sender = user(backEnd, from);
			List<String> recipients = new ArrayList<String>();
			String toName = null;
			if ("200".equals(request.get("typechat"))) {
				// 群聊：只有群成员能发，发给其他成员
				JSONObject group = backEnd.find("groups", "id", toid);
				if (group == null || member(backEnd, toid, from) == null) {
					return Routes.error(3, "你已不在该群");
				}
				for (JSONObject member : backEnd.findAll("group_users", "groupid", toid)) {
					if (!member.getString("uid").equals(from)) {
						recipients.add(member.getString("uid"));
					}
				}
				toName = group.getString("name");
			} else if ("100".equals(request.get("typechat"))) {
				JSONObject to = user(backEnd, toid);
				if (to == null) {
					return Routes.error(1, "用户不存在");
				}
				recipients.add(toid);
				toName = to.getString("name");
			} else {
				return Routes.error(1, "不支持的聊天类型");
			}
			JSONObject message = new JSONObject(true);
			message.put("tag", request.get("tag"));
			message.put("typechat", request.getInt("typechat", 0));
			message.put("fromid", from);
			message.put("toid", toid);
			message.put("fromname", or(request.get("fromname"), sender == null ? null : sender.getString("name")));
			message.put("fromhead", or(request.get("fromhead"), sender == null ? null : sender.getString("head")));
			message.put("toname", or(request.get("toname"), toName));
			message.put("tohead", or(request.get("tohead"), null));
			message.put("fromextend", object(request.get("fromextend")));
			message.put("toextend", object(request.get("toextend")));
			message.put("extend", object(request.get("extend")));
			message.put("bodyextend", object(request.get("bodyextend")));
			message.put("time", System.currentTimeMillis());
			int type = request.getInt("typefile", 0);
			message.put("typefile", type);
			List<String> files = request.files.containsKey("image") ? request.files.get("image") : request.files.get("video");
			String url = files == null ? null : files.get(0);
			if (type == 1) {
				message.put("content", request.get("content"));
			} else if (type == 4) {
				JSONObject location = new JSONObject(true);
				location.put("lat", Double.parseDouble(request.get("lat")));
				location.put("lng", Double.parseDouble(request.get("lng")));
				location.put("address", request.get("address"));
				message.put("location", location);
			} else if (type == 2 || type == 3 || type == 5 || type == 6) {
				if (url == null) {
					return Routes.error(1, "缺少上传文件");
				}
				JSONObject body = new JSONObject(true);
				body.put("url", url);
				if (type == 2) {
					body.put("urlsmall", url);
					body.put("urllarge", url);
					message.put("image", body);
				} else if (type == 3) {
					body.put("time", request.getInt("voicetime", 0));
					message.put("voice", body);
				} else if (type == 5) {
					String key = url.substring(BackEnd.FILE_HOST.length());
					body.put("name", key.substring(key.indexOf('_') + 1));
					body.put("size", backEnd.files.get(key).length);
					message.put("file", body);
				} else {
					body.put("time", request.getInt("videotime", 0));
					if (request.files.containsKey("picture")) {
						body.put("urlsmall", request.files.get("picture").get(0));
					}
					message.put("video", body);
				}
			}
			backEnd.insert("messages", message);
			message.put("id", message.getString("id"));
			for (String uid : recipients) {
				relay(uid, message);
			}
			return Routes.ok(message);
		}
	};

	/** 建群：创建者为群主；上传的 pic 为群头像 */
	static final Routes.Action ADD_GROUP = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "name");
			if (error != null) {
				return error;
			}
			JSONObject record = Routes.record(request);
			Object pic = record.remove("pic");
			record.put("logosmall", pic);
			record.put("logolarge", pic);
			record.put("extend", object(request.get("extend")));
			backEnd.insert("groups", record);
			JSONObject owner = new JSONObject(true);
			owner.put("groupid", record.get("id"));
			owner.put("uid", request.get("uid"));
			owner.put("role", 1);
			owner.put("getmsg", 1);
			backEnd.insert("group_users", owner);
			return Routes.ok(group(backEnd, record, request.get("uid")));
		}
	};

	static final Routes.Action GROUP_DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject record = backEnd.find("groups", "id", request.get("groupid"));
			if (record == null) {
				return Routes.error(1, "群不存在");
			}
			JSONObject group = group(backEnd, record, request.get("uid"));
			group.put("list", members(backEnd, record.get("id")));
			return Routes.ok(group);
		}
	};

	/** 群成员，群主在前 */
	static final Routes.Action GROUP_USERS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			return Routes.page(members(backEnd, request.get("groupid")), request);
		}
	};

	/** 申请加群：告诉群主（通知 202） */
	static final Routes.Action APPLY = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid");
			JSONObject group = backEnd.find("groups", "id", request.get("groupid"));
			if (group == null) {
				return Routes.error(1, "群不存在");
			}
			if (member(backEnd, group.get("id"), uid) != null) {
				return Routes.error(2, "你已在该群");
			}
			JSONObject apply = new JSONObject(true);
			apply.put("groupid", group.get("id"));
			apply.put("uid", uid);
			backEnd.insert("group_applies", apply);
			JSONObject user = user(backEnd, uid);
			// 申请时填的验证信息跟在后面
			String content = request.get("content");
			sendNotify(backEnd, group.getString("uid"), 202, user.getString("name") + "申请加入" + group.getString("name")
					+ (content == null || content.isEmpty() ? "" : "：" + content), user,
					group(backEnd, group, group.getString("uid")));
			return Routes.ok(null);
		}
	};

	/** 群主同意（通知 203，加入群）或拒绝（通知 204）fuid 的申请 */
	static Routes.Action answerApply(final boolean agree) {
		return new Routes.Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				String fuid = request.get("fuid");
				JSONObject group = backEnd.find("groups", "id", request.get("groupid"));
				if (group == null) {
					return Routes.error(1, "群不存在");
				}
				JSONObject owner = member(backEnd, group.get("id"), request.get("uid"));
				if (owner == null || owner.getIntValue("role") != 1) {
					return Routes.error(2, "只有群主能处理申请");
				}
				JSONObject apply = null;
				for (JSONObject record : backEnd.findAll("group_applies", "groupid", group.get("id"))) {
					if (record.getString("uid").equals(fuid)) {
						apply = record;
					}
				}
				if (apply == null) {
					return Routes.error(1, "没有该申请");
				}
				backEnd.table("group_applies").remove(apply);
				if (agree) {
					JSONObject member = new JSONObject(true);
					member.put("groupid", group.get("id"));
					member.put("uid", fuid);
					member.put("role", 0);
					member.put("getmsg", 1);
					backEnd.insert("group_users", member);
				}
				sendNotify(backEnd, fuid, agree ? 203 : 204, (agree ? "同意你加入" : "拒绝你加入") + group.getString("name"),
						user(backEnd, request.get("uid")), group(backEnd, group, fuid));
				return Routes.ok(null);
			}
		};
	}
}
