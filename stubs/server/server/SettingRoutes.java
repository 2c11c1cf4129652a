package server;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Routes of the settings screens: the version check against the seed's versions (the lists
 * and shielding they read are PeopleRoutes').
 */
public class SettingRoutes {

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
