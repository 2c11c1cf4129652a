package server;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Routes of the settings screens (#9): the lists of /user/api/lists that they read (0 friends,
 * two users who follow each other in table follows, under data.list; 5 the users whose dynamics
 * the user shields, table shields), shielding, and the version check against the seed's versions.
 */
public class SettingRoutes {

	static JSONObject relation(BackEnd backEnd, String table, String uid, String fuid) {
		for (JSONObject record : backEnd.findAll(table, "uid", uid)) {
			if (String.valueOf(fuid).equals(record.getString("fuid"))) {
				return record;
			}
		}
		return null;
	}

	public static final Routes.Action LISTS = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid");
			if (backEnd.find("users", "uid", uid) == null) {
				return Routes.error(1, "用户不存在");
			}
			int action = request.getInt("action", 0);
			List<JSONObject> users = new ArrayList<JSONObject>();
			for (JSONObject record : backEnd.findAll(action == 5 ? "shields" : "follows", "uid", uid)) {
				JSONObject user = backEnd.find("users", "uid", record.getString("fuid"));
				if (user != null && (action == 5 || action == 0 && relation(backEnd, "follows", record.getString("fuid"), uid) != null)) {
					users.add(Routes.publicUser(user));
				}
			}
			JSONObject reply = Routes.page(users, request);
			if (action == 0) {
				JSONObject data = new JSONObject();
				data.put("list", reply.get("data"));
				reply.put("data", data);
			}
			return reply;
		}
	};

	/** action 0 shields fuid's dynamics, 1 stops shielding. */
	public static final Routes.Action SHIELD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			String uid = request.get("uid"), fuid = request.get("fuid");
			if (backEnd.find("users", "uid", fuid) == null) {
				return Routes.error(1, "用户不存在");
			}
			JSONObject record = relation(backEnd, "shields", uid, fuid);
			if (request.getInt("action", 0) == 0 && record == null) {
				record = new JSONObject();
				record.put("uid", uid);
				record.put("fuid", fuid);
				backEnd.insert("shields", record);
			} else if (request.getInt("action", 0) == 1 && record != null) {
				backEnd.table("shields").remove(record);
			}
			return Routes.ok(null);
		}
	};

	/** The newest of the seed's versions, with hasNewVersion 1 when the version sent is another. */
	public static final Routes.Action VERSION = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			List<JSONObject> versions = backEnd.table("versions");
			if (versions.isEmpty()) {
				return Routes.error(1, "没有版本信息");
			}
			JSONObject version = new JSONObject(true);
			version.putAll(versions.get(versions.size() - 1));
			version.put("hasNewVersion", version.getString("currVersion").equals(request.get("version")) ? 0 : 1);
			return Routes.ok(version);
		}
	};
}
