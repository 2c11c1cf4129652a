/*
 * Wraps an HTTP chat backend for messages, groups and temporary sessions. Each public method packs
 * its arguments into a BaseParameters form, appends an endpoint path to the configurable base
 * address, and posts it through request, which hands everything to Utility.openUrl. Except
 * sendMessage, which returns a TCMessageResult built from the raw reply, every method parses a
 * JSON reply whose "state" object carries a numeric code, with 0 meaning success, and reports back
 * by calling the listener's doComplete or onError instead of returning a value. The only instance
 * state is the base address, which is read afresh on every call, so setServer must run before any
 * request that should use a new base. Fetching the group list and creating a temporary session
 * also write the parsed groups into the TCChatManager singleton before the listener is called.
 */
package com.cynora.thinkchatsdk.net;

import android.text.TextUtils;
import android.util.Log;

import com.cynora.thinkchatsdk.Interface.TCBaseListener;
import com.cynora.thinkchatsdk.Interface.TCGroupDetailListener;
import com.cynora.thinkchatsdk.Interface.TCGroupListListener;
import com.cynora.thinkchatsdk.Interface.TCMenberListListener;
import com.cynora.thinkchatsdk.Interface.TCMessageListener;
import com.cynora.thinkchatsdk.TCChatManager;
import com.cynora.thinkchatsdk.entity.TCError;
import com.cynora.thinkchatsdk.entity.TCGroup;
import com.cynora.thinkchatsdk.entity.TCMessage;
import com.cynora.thinkchatsdk.entity.TCMessageType;
import com.cynora.thinkchatsdk.entity.TCMessageResult;
import com.cynora.thinkchatsdk.entity.TCMorePicture;
import com.cynora.thinkchatsdk.entity.TCPageInfo;
import com.cynora.thinkchatsdk.entity.TCState;
import com.cynora.thinkchatsdk.entity.TCUser;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ThinksdkInfo implements Serializable {
	
	 /**
	  * Fixed serialization id. SERVER is a non-transient field, so a serialized instance carries
	  * whatever base address was last set on it.
	  */
	 private static final long serialVersionUID = 1651654562644564L;
	 /**
	  * Every endpoint path is appended to this base by plain string concatenation. Each path
	  * begins with "/", so a base ending in "index.php" produces requests such as
	  * ".../index.php/group/api/add". A trailing slash on the base would therefore give a doubled
	  * slash.
	  */
	 private String SERVER ="http://203.0.113.10:8083/index.php"; // 服务器地址

	 /**
	  * Page size sent as the "pageSize" text by searchGroup and getMenberList, so each page asks
	  * for 20 rows. No other method reads it.
	  */
	 public final static int LOAD_SIZE = 20;
	 
	 /**
	  * Affects only calls made after it returns, because each method concatenates SERVER at the
	  * moment it builds its URL. The value is not checked, so a null base makes later URLs begin
	  * with the text "null".
	  */
	 public void setServer(String server){
		 SERVER = server;
	 }
	
	/**
	 * The single path to the network: it forwards to Utility.openUrl with method placed before
	 * param. Every caller in this class passes "POST" and type 1. No method here catches
	 * ThinkchatException, so none of them calls onError for it, and it propagates to the outer
	 * caller.
	 */
	public String request(String url, BaseParameters param, String method, int type, final TCBaseListener listener)
			throws ThinkchatException {
		return Utility.openUrl(url, method, param, type, listener);
	}

	/**
	 * 发送聊天消息
	 * 
	 * @param msg
	 *            消息实例
	 * @param listener
	 *            回调函数
	 * @return 返回发送结果
	 * @throws ThinkchatException
	 */
	public TCMessageResult sendMessage(TCMessage msg, final TCMessageListener listener) throws ThinkchatException {
		// Builds the form for the message's type, checks that the matching body is present, posts
		// it and returns the parsed result. A missing body calls onError and returns null before
		// any network call is made.
		BaseParameters parameters = new BaseParameters();

		// Prefilled error that each type branch below overwrites before reporting. A caller
		// therefore sees 1000013 for voice, 1000014 for picture, 1000015 for location, 1000016 for
		// file and 1000017 for video when the body or its path is absent.
		TCError error= new TCError();
		error.errorCode = 100009;
		error.errorMessage = "消息发送失败";
		
		// Chat type, tag and receiver id are always added. The sender and receiver names, heads
		// and extend strings below are skipped when null or empty, so the server gets no key for
		// them rather than a blank value.
		parameters.add("typechat", String.valueOf(msg.getChatType()));// 聊天类型
		parameters.add("tag", msg.getMessageTag());// 消息标签
		if(!TextUtils.isEmpty(msg.getFromName())){
			parameters.add("fromname", msg.getFromName());// 发送消息人名称
		}
		
		if(!TextUtils.isEmpty(msg.getFromHead())){
			parameters.add("fromhead", msg.getFromHead());// 发送消息人头像
		}
		if(!TextUtils.isEmpty(msg.getFromExtendStr())){
			parameters.add("fromextend", msg.getFromExtendStr());// 发送人扩展数据
		}
		parameters.add("toid", msg.getToId());// 消息接收人ID
		if(!TextUtils.isEmpty(msg.getToName())){
			parameters.add("toname", msg.getToName());// 消息接收人名称
		}
		if(!TextUtils.isEmpty(msg.getToHead())){
			parameters.add("tohead", msg.getToHead());// 消息接收人头像
		}
		if(!TextUtils.isEmpty(msg.getToExtendStr())){
			parameters.add("toextend", msg.getToExtendStr());// 消息接收人扩展数据
		}
		// The type is sent as its numeric text. bodyExtendStr collects the extend string of
		// whichever body the matching branch uses, and it is posted once after the branches. A
		// type that matches none of the branches sends only the common fields, with no content and
		// no attachment.
		parameters.add("typefile", String.valueOf(msg.getMessageType()));// 消息类型
		String bodyExtendStr = "";
		// Text is the only branch with no presence check on its body; the content string is posted
		// directly under "content".
		if(msg.getMessageType() == TCMessageType.TEXT){// 文本
			parameters.add("content", msg.getTextMessageBody().getContent());// 消息内容字符串
			bodyExtendStr = msg.getTextMessageBody().getExtendStr();
		}else if(msg.getMessageType() == TCMessageType.VOICE){// 语音
			// Voice needs a body with a non-empty path. Otherwise the listener gets code 1000013
			// and the method returns null without sending anything.
			if(msg.getVoiceMessageBody() == null || TextUtils.isEmpty(msg.getVoiceMessageBody().getVoiceUrl())){
				error.errorCode = 1000013;
				error.errorMessage = "请传入上传音频文件路径";
				if(listener != null){
					listener.onError(error);
				}
				return null;
			}
			bodyExtendStr = msg.getVoiceMessageBody().getExtendStr();
			
			// The audio path becomes a single upload entry under "fileList" tagged "image", the
			// same tag the file branch uses. The duration is sent separately as "voicetime" text.
			List<TCMorePicture> fileList = new ArrayList<TCMorePicture>();
			fileList.add(new TCMorePicture("image", msg.getVoiceMessageBody().getVoiceUrl()));
			parameters.addPicture("fileList", fileList);
			parameters.add("voicetime", String.valueOf(msg.getVoiceMessageBody().getVoiceTime()));// 语音时长
		}else if(msg.getMessageType() == TCMessageType.PICTURE){// 图片
			// A picture requires getImageUrlS to be non-empty, and that one path is the only image
			// uploaded for the message.
			if(msg.getImageMessageBody() == null || TextUtils.isEmpty(msg.getImageMessageBody().getImageUrlS())){
				error.errorCode = 1000014;
				error.errorMessage = "请传入上传图片文件路径";
				if(listener != null){
					listener.onError(error);
				}
				return null;
			}
			bodyExtendStr = msg.getImageMessageBody().getExtendStr();
			
			List<TCMorePicture> fileList = new ArrayList<TCMorePicture>();
			fileList.add(new TCMorePicture("image", msg.getImageMessageBody().getImageUrlS()));
			parameters.addPicture("fileList", fileList);
		}else if(msg.getMessageType() == TCMessageType.MAP){// 经纬度类型
			// Location checks only that the body exists. Latitude and longitude are posted as
			// String.valueOf of their values, and the address string is passed as it is.
			if(msg.getLocationMessageBody() == null){
				error.errorCode = 1000015;
				error.errorMessage = "请传入地理位置信息";
				if(listener != null){
					listener.onError(error);
				}
				return null;
			}
			bodyExtendStr = msg.getLocationMessageBody().getExtendStr();
			
			parameters.add("lat", String.valueOf(msg.getLocationMessageBody().getLocaitonLat())); // 纬度
			parameters.add("lng", String.valueOf(msg.getLocationMessageBody().getLocaitonLng())); // 经度
			parameters.add("address", msg.getLocationMessageBody().getLocationAddr());// 地理位置调用字符串
		}else if(msg.getMessageType() == TCMessageType.FILE){// 文件类型
			// A file is uploaded as the same single "image"-tagged entry as voice, and fails with
			// 1000016 when its path is empty.
			if(msg.getFileMessageBody() == null || TextUtils.isEmpty(msg.getFileMessageBody().getFileUrl())){
				error.errorCode = 1000016;
				error.errorMessage = "请传入上传文件路径";
				if(listener != null){
					listener.onError(error);
				}
				return null;
			}
			bodyExtendStr = msg.getFileMessageBody().getExtendStr();
			
			List<TCMorePicture> fileList = new ArrayList<TCMorePicture>();
			fileList.add(new TCMorePicture("image", msg.getFileMessageBody().getFileUrl()));
			parameters.addPicture("fileList", fileList);
		}else if(msg.getMessageType() == TCMessageType.VIDEO){// 视频类型
			// Video needs a non-empty file path, but the thumbnail is optional. fileList therefore
			// holds one entry (video) or two (video, then picture). For example, a clip with a
			// thumbnail sends two upload parts plus "videotime".
			if(msg.getVideoMessageBody() == null || TextUtils.isEmpty(msg.getVideoMessageBody().getFileUrl())){
				error.errorCode = 1000017;
				error.errorMessage = "请传入上传视频路径";
				if(listener != null){
					listener.onError(error);
				}
				return null;
			}
			bodyExtendStr = msg.getVideoMessageBody().getExtendStr();
			
			List<TCMorePicture> fileList = new ArrayList<TCMorePicture>();
			fileList.add(new TCMorePicture("video", msg.getVideoMessageBody().getFileUrl()));
			if(!TextUtils.isEmpty(msg.getVideoMessageBody().getVideoThumbUrl())){
				fileList.add(new TCMorePicture("picture", msg.getVideoMessageBody().getVideoThumbUrl()));
			}
			parameters.add("videotime", String.valueOf(msg.getVideoMessageBody().getVideoLen()));// 视频时长
			parameters.addPicture("fileList", fileList);
		}
		// Body-level and message-level extend data go under separate keys, "bodyextend" and
		// "extend", and each is sent only when non-empty.
		if(!TextUtils.isEmpty(bodyExtendStr)){
			parameters.add("bodyextend", bodyExtendStr);// 消息主体扩展数据
		}
		if(!TextUtils.isEmpty(msg.getMessageExtendStr())){
			parameters.add("extend", msg.getMessageExtendStr());// 消息扩展数据
		}
			
		String url = SERVER + "/message/api/sendMessage";
		
		// Here the caller's listener is passed to request. Most group and session methods below
		// pass null instead.
		String reString = request(url, parameters, "POST",1, listener);
		
		TCMessageResult messageResult = null;
		// Only the trimmed copy is checked. An empty or literal "null" reply gives a null result
		// and no listener callback. Any other reply is logged at error level under
		// SEND_MESSAGE_RESULT and passed untrimmed to the TCMessageResult constructor.
		String jsonString = reString.trim();
		if (!TextUtils.isEmpty(jsonString)
				&& !jsonString.equals("null")) {
			Log.e("SEND_MESSAGE_RESULT", reString);
			messageResult = new TCMessageResult(reString);
		}

		return messageResult;
	}

	
	/**
	 * 创建群
	 * @param groupName 群名称
	 * @param groupLogo 群头像
	 * @param groupDescription 群简介
	 * @param extendMap 群扩展Map
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void createGroup(String groupName, String groupLogo, String groupDescription, HashMap<String, String> extendMap, final TCBaseListener listener) throws ThinkchatException {
		// Posts the name, an optional logo upload, the extend map and the description. Success or
		// failure is reported only through the listener.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		// The name is always added. Code 1000020 is the fallback for every failure the server does
		// not describe with its own code.
		parameters.add("name", groupName);// 群名称
		error.errorCode = 1000020;
		error.errorMessage = "创建失败";
		// 头像
		if(!TextUtils.isEmpty(groupLogo)){
			// A logo, when given, is uploaded as a single "pic" entry under "fileList". With no
			// logo, the form carries no file part at all.
			List<TCMorePicture> fileList = new ArrayList<TCMorePicture>();
			fileList.add(new TCMorePicture("pic", groupLogo));
			parameters.addPicture("fileList", fileList);
		}
		String extendStr = "";
		// The map is serialized as one JSON object string; for example, {level=1} becomes
		// {"level":"1"}. A null or empty map sends no "extend" key.
		if(extendMap != null && !extendMap.isEmpty()){
			extendStr = new JSONObject(extendMap).toString();
		}
		if(!TextUtils.isEmpty(extendStr)){//扩展参数
			parameters.add("extend", extendStr);
		}
		// Unlike editGroup, an empty description is left out rather than sent.
		if(!TextUtils.isEmpty(groupDescription)){// 介绍
			parameters.add("description", groupDescription);
		}
		
		String url = SERVER + "/group/api/add";
		// createGroup and the two list and detail fetches below pass their listener to request.
		// The other group and session calls pass null.
		String reString = request(url, parameters, "POST",1, listener);
		
		// Gate on the reply, repeated in every group and session method. A null reply, an empty
		// one, the literal "null", or anything not starting with "{" fails at once with the
		// default error. That includes a JSON array or a reply with leading whitespace.
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			// A reply with no "state" key, or with "state": null, is treated as a failure and
			// keeps the default code.
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			// getJSONObject throws if "state" is present but is not an object. The catch below
			// then falls through to onError with the default code.
			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			// Code 0 means success. Any other code is copied into the error, and the server
			// message replaces the default only when non-empty. For example,
			// {"code":5,"errorMsg":""} reports code 5 with the default "创建失败".
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
		} catch (JSONException e) {
			// The exception is only printed. Control falls through to the single onError call
			// below, so each failing path reaches the listener exactly once.
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	
	}
	
	/**
	 * 获取群列表
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void getGroupList(TCGroupListListener listener) throws ThinkchatException {
		// Sends an empty form and turns the reply's data array into TCGroup objects. Those objects
		// are saved locally and then handed to the listener.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000021;
		error.errorMessage = "数据加载失败";
		
		String url = SERVER + "/group/api/groupList";
		String reString = request(url, parameters, "POST",1, listener);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				List<TCGroup> list = null;
				// 解析数据
				if(!json.isNull("data")){
					Object dataObject = json.get("data");
					if(dataObject instanceof JSONArray){// 数组转换
						JSONArray array=json.getJSONArray("data");
						if(array != null && array.length() != 0){
							list = new ArrayList<TCGroup>();
							// A non-object element makes getJSONObject throw. Both the save and
							// doComplete are then skipped, and the call ends in onError with code
							// 1000021. Because the save comes after the loop, no partial list is
							// ever stored.
							for(int i=0;i<array.length(); i++){
								list.add(new TCGroup(array.getJSONObject(i)));
							}
							// 保存数据库
							if(list != null && list.size() != 0){
								// Groups are written through TCChatManager with the argument 200
								// before the listener hears of them. The size check repeats the
								// one above, so an empty list never reaches the store.
								TCChatManager.getInstance().insertGroupList(list, 200);
							}
						}
					}
				}
				if( listener != null){
					listener.doComplete(list);
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 获取群详情
	 * @param groupid 群ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void getGroupDetail(String groupid, TCGroupDetailListener listener) throws ThinkchatException {
		// Fetches one group by id. A success reply with no usable data object still counts as
		// success, with a null group.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000021;
		error.errorMessage = "数据加载失败";
		
		parameters.add("groupid", groupid);// 群id
		
		String url = SERVER + "/group/api/detail";
		String reString = request(url, parameters, "POST",1, listener);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				// Reassigns the default message already set above, so the error is unchanged on
				// this path.
				error.errorMessage = "数据加载失败";
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				TCGroup group = null;
				// 解析数据
				if(!json.isNull("data")){
					Object dataObject = json.get("data");
					// data must be a JSON object. An array or scalar here yields doComplete(null)
					// rather than an error, and nothing is stored locally.
					if(dataObject instanceof JSONObject){
						JSONObject object=(JSONObject)dataObject;
						group = new TCGroup(object);
					}
				}
				if( listener != null){
					listener.doComplete(group);
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 查找群
	 * @param keyword 查询关键字
	 * @param page 页码
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void searchGroup(String keyword, int page,
			TCGroupListListener listener) throws ThinkchatException {
		// Paged keyword search over groups. It returns the groups and the server's page info
		// together.
		BaseParameters parameters = new BaseParameters();

		TCError error = new TCError();
		error.errorCode = 1000021;
		error.errorMessage = "数据加载失败";

		parameters.add("search", keyword);// 关键字
		// page is sent as decimal text, so page 2 becomes "2", paired with a "pageSize" of "20".
		parameters.add("page", page + "");// 页码
		parameters.add("pageSize", String.valueOf(LOAD_SIZE));// 数据个数

		String url = SERVER + "/group/api/search";
		// null is passed to request here, so openUrl receives no listener for this call.
		String reString = request(url, parameters, "POST", 1, null);

		if (reString == null || reString.equals("") || reString.equals("null") || !reString.startsWith("{")) {
			if (listener != null) {
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if (listener != null) {
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				List<TCGroup> list = null;
				TCPageInfo pageInfo = null;
				// 解析数据
				if (!json.isNull("data")) {
					Object dataObject = json.get("data");
					if (dataObject instanceof JSONArray) {// 数组转换
						JSONArray array = json.getJSONArray("data");
						// An empty data array gives an empty list, not null. pageInfo is read only
						// when data is an array, so a success reply without an array delivers
						// (null, null).
						list = new ArrayList<TCGroup>();
						if (array != null && array.length() != 0) {
							for (int i = 0; i < array.length(); i++) {
								list.add(new TCGroup(array.getJSONObject(i)));
							}

						}

						if (!json.isNull("pageInfo")) {
							pageInfo = new TCPageInfo(json.getJSONObject("pageInfo"));
						}
					}
				}
				if (listener != null) {
					listener.doComplete(list, pageInfo);
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		if (listener != null) {
			listener.onError(error);
		}
	}
	
	/**
	 * 群消息免打扰
	 * @param groupid  群ID
	 * @param getmsg 是否接收消息
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void setMsgType(String groupid, String getmsg, final TCBaseListener listener) throws ThinkchatException {
		// Posts the group id and the getmsg flag as given; the string is forwarded without any
		// checking or conversion.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		parameters.add("getmsg", getmsg);// 是否接收消息
		
		String url = SERVER + "/group/api/getmsg";
		// The listener goes only to the parsing below. A code-0 state calls doComplete with no
		// payload.
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 编辑
	 * @param groupid 群ID
	 * @param groupName 群名称
	 * @param groupLogo 群头像
	 * @param groupDescription 群简介
	 * @param extendMap 群扩展Map
	 * @param listener
	 * @throws ThinkchatException
	 */
	public void editGroup(String groupid, String groupName, String groupLogo, String groupDescription, HashMap<String, String> extendMap, final TCBaseListener listener) throws ThinkchatException {
		// Both groupid and name are always added, even when null or empty.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		parameters.add("groupid", groupid);// 群id
		parameters.add("name", groupName);// 群名称
		// 头像
		if(!TextUtils.isEmpty(groupLogo)){
			// The logo upload and the extend map are handled exactly as in createGroup. A missing
			// logo or empty map leaves that part out.
			List<TCMorePicture> fileList = new ArrayList<TCMorePicture>();
			fileList.add(new TCMorePicture("pic", groupLogo));
			parameters.addPicture("fileList", fileList);
		}
		String extendStr = "";
		if(extendMap != null && !extendMap.isEmpty()){
			extendStr = new JSONObject(extendMap).toString();
		}
		if(!TextUtils.isEmpty(extendStr)){//扩展参数
			parameters.add("extend", extendStr);
		}
		// Unlike createGroup, the description is added unconditionally, so a null or empty value
		// is still passed to the form.
		parameters.add("description", groupDescription);// 群简介
		
		String url = SERVER + "/group/api/edit";
		// An edit returns no group data. Success is only the code-0 state, and the local store is
		// not touched.
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	
	}
	
	/**
	 * 获取群成员列表
	 * @param groupid 群ID
	 * @param page 页码
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void getMenberList(String groupid, int page, TCMenberListListener listener) throws ThinkchatException {
		// Paged member listing for one group. It sends the same page and pageSize fields as
		// searchGroup but builds TCUser entries.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000021;
		error.errorMessage = "数据加载失败";
		
		parameters.add("groupid", groupid);// 群ID
		parameters.add("page", page+"");// 页码
		parameters.add("pageSize", String.valueOf(LOAD_SIZE));// 数据个数
		
		String url = SERVER + "/group/api/groupUserList";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				List<TCUser> list = null;
				TCPageInfo pageInfo = null;
				// 解析数据
				if(!json.isNull("data")){
					Object dataObject = json.get("data");
					if(dataObject instanceof JSONArray){// 数组转换
						JSONArray array=json.getJSONArray("data");
						// The list is created before the emptiness check, so an empty data array
						// yields an empty list rather than null.
						list = new ArrayList<TCUser>();
						if(array != null && array.length() != 0){
							for(int i=0;i<array.length(); i++){
								list.add(new TCUser(array.getJSONObject(i)));
							}
						}
					
						// Page info is read only inside the array branch. A reply whose data is
						// not an array gets (null, null) even when "pageInfo" is present.
						if(!json.isNull("pageInfo")){
							pageInfo = new TCPageInfo(json.getJSONObject("pageInfo"));
						}
					}
				}
				if( listener != null){
					listener.doComplete(list, pageInfo);
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 申请加入群
	 * @param groupid 群ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void applyAddGroup(String groupid, TCBaseListener listener) throws ThinkchatException {
		// Only the group id is in the form; no user id is added here.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		
		String url = SERVER + "/group/api/apply";
		// Failures fall back to code 1000022, shared by all the single-action group and session
		// calls below.
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 同意加群
	 * @param groupid 群ID
	 * @param fuid 申请加群人ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void agreeAddGroup(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
		// fuid names the applicant being approved. refuseAddGroup posts the same two fields to
		// disagreeApply.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		parameters.add("fuid", fuid);// 申请加群人ID
		
		// Success is judged only by the state code, and no group or member data is read from the
		// reply.
		String url = SERVER + "/group/api/agreeApply";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 拒绝加群
	 * @param groupid 群ID
	 * @param fuid 申请加群人ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void refuseAddGroup(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
		// Mirror of agreeAddGroup: the same groupid and fuid fields are posted to the
		// disagreeApply endpoint.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		parameters.add("fuid", fuid);// 申请加群人ID
		
		String url = SERVER + "/group/api/disagreeApply";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 邀请加群
	 * @param groupid 群ID
	 * @param fuid 被邀请加群人ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void inviteAddGroup(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
		// fuid here is the user being invited, not an applicant. The reply is handled like any
		// other single-action call.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		parameters.add("fuid", fuid);// 被邀请加群人ID
		
		String url = SERVER + "/group/api/invite";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 同意邀请
	 * @param id 群ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void agreeInvite(String id, TCBaseListener listener) throws ThinkchatException {
		// The parameter is named id but is posted under the "groupid" key.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", id);// 群ID
		
		String url = SERVER + "/group/api/agreeInvite";
		// The reply is checked only for a code-0 state before doComplete is called.
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 拒绝邀请
	 * @param id 群ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void refuseInvite(String id, TCBaseListener listener) throws ThinkchatException {
		// Same form as agreeInvite, sent to disagreeInvite; id is again posted as "groupid".
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", id);// 群ID
		
		String url = SERVER + "/group/api/disagreeInvite";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 退群
	 * @param groupid 群ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void exitGroup(String groupid, TCBaseListener listener) throws ThinkchatException {
		// Leaving a group sends only its id to the quit endpoint. The local group store is not
		// updated here.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		
		String url = SERVER + "/group/api/quit";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 删群
	 * @param groupid 群ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void deleteGroup(String groupid, TCBaseListener listener) throws ThinkchatException {
		// Deleting a group posts its id. Nothing is removed from the TCChatManager store by this
		// method.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		
		String url = SERVER + "/group/api/delete";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 踢出成员
	 * @param groupid 群ID
	 * @param fuid 被踢出人的id
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void kickGroupMenber(String groupid, String fuid, TCBaseListener listener) throws ThinkchatException {
		// fuid is the member being removed, posted with the group id.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("groupid", groupid);// 群ID
		parameters.add("fuid", fuid);// 被踢出人的id
		
		String url = SERVER + "/group/api/remove";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	
	/**
	 * 创建临时会话
	 * @param name 会话名称
	 * @param uids 用户ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void createTempChat(String name, String uids, TCGroupDetailListener listener) throws ThinkchatException {
		// Creates a temporary session from a name and a uids string. The string is passed as it
		// is, so any list format is the caller's to build.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("name", name);// 会话名称
		parameters.add("uids", uids);// 用户ID
		
		String url = SERVER + "/session/api/add";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			// Success needs both a code-0 state and a data object. A code-0 reply without one
			// skips the else branch and ends in onError with the default 1000022, while a nonzero
			// code reports the server's code and message.
			if (state != null && state.code == 0) {
				// 解析数据，无会话数据时按失败处理
				if(!json.isNull("data")){
					Object dataObject = json.get("data");
					if(dataObject instanceof JSONObject){
						JSONObject object=(JSONObject)dataObject;
						TCGroup group = new TCGroup(object);
						// 存入数据库
						TCChatManager.getInstance().insertGroup(group, 300);
						if( listener != null){
							listener.doComplete(group);
						}
						return;
					}
				}
			} else if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 向临时会话添加人
	 * @param id 会话ID
	 * @param uids 用户ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void addPersonToTempChat(String id, String uids, TCBaseListener listener) throws ThinkchatException {
		// The session id is posted under "sessionid". The session methods below use that key
		// instead of "groupid".
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("sessionid", id);// 会话id
		parameters.add("uids", uids);// 用户ID
		
		String url = SERVER + "/session/api/addUserToSession";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 获取临时会话详情
	 * @param id 会话id
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void getTempChatDetail(String id, TCGroupDetailListener listener) throws ThinkchatException {
		// Unlike createTempChat, a success reply without a data object gives doComplete(null), and
		// nothing is stored locally.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000021;
		error.errorMessage = "数据加载失败";
		
		parameters.add("sessionid", id);// 会话id
		
		String url = SERVER + "/session/api/detail";
		// Failures here default to code 1000021, the data-loading code also used by the group
		// fetches above.
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				TCGroup group = null;
				// 解析数据
				if(!json.isNull("data")){
					Object dataObject = json.get("data");
					if(dataObject instanceof JSONObject){
						JSONObject object=(JSONObject)dataObject;
						group = new TCGroup(object);
					}
				}
				
				if( listener != null){
					listener.doComplete(group);
				}

				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 临时会话踢人
	 * @param id 会话ID
	 * @param fuid 被踢出人的id
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void kickPersonFromTempChat(String id, String fuid, TCBaseListener listener) throws ThinkchatException {
		// fuid is the user removed from the session named by id.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("sessionid", id);// 会话ID
		parameters.add("fuid", fuid);// 被踢出人的id
		
		String url = SERVER + "/session/api/remove";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 退出临时会话
	 * @param id 会话ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void exitTempChat(String id, TCBaseListener listener) throws ThinkchatException {
		// Only the session id is sent to quit. The local store is not changed by this call.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("sessionid", id);// 会话ID
		
		String url = SERVER + "/session/api/quit";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 编辑临时会话
	 * @param id 会话ID
	 * @param name 会话名称
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void editTempChat(String id, String name, TCBaseListener listener) throws ThinkchatException {
		// The name is added unconditionally, so an empty or null name still goes into the form.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("sessionid", id);// 会话ID
		parameters.add("name", name);// 会话名称
		
		String url = SERVER + "/session/api/edit";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 临时会话消息免打扰
	 * @param id 会话ID
	 * @param getmsg 是否接收消息
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void setTempChatMsgType(String id, String getmsg, TCBaseListener listener) throws ThinkchatException {
		// The getmsg string is forwarded unchanged, as in the group-level setMsgType.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("sessionid", id);// 会话ID
		parameters.add("getmsg", getmsg);// 是否接收消息
		
		String url = SERVER + "/session/api/getmsg";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {

				if( listener != null){
					listener.doComplete();
				}
			
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		if( listener != null){
			listener.onError(error);
		}
	}
	
	/**
	 * 删除临时会话
	 * @param id 会话ID
	 * @param listener 回调函数
	 * @throws ThinkchatException
	 */
	public void deleteTempChat(String id, TCBaseListener listener) throws ThinkchatException {
		// Deletes the session on the server only; no TCChatManager call is made here.
		BaseParameters parameters = new BaseParameters();
		
		TCError error= new TCError();
		error.errorCode = 1000022;
		error.errorMessage = "操作失败";
		
		parameters.add("sessionid", id);// 会话ID
		
		String url = SERVER + "/session/api/delete";
		String reString = request(url, parameters, "POST",1, null);
		
		if (reString == null || reString.equals("")	|| reString.equals("null") || !reString.startsWith("{")) {
			if( listener != null){
				listener.onError(error);
			}
			return;
		}

		try {
			JSONObject json = new JSONObject(reString);
			if (json.isNull("state")) {
				if( listener != null){
					listener.onError(error);
				}
				return;
			}

			JSONObject jsonObject = json.getJSONObject("state");
			TCState state = new TCState(jsonObject);
			if (state != null && state.code == 0) {
				if( listener != null){
					listener.doComplete();
				}
				return;
			}
			if (state != null) {
				error.errorCode = state.code;
				if (!TextUtils.isEmpty(state.errorMsg)) {
					error.errorMessage = state.errorMsg;
				}
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		if( listener != null){
			listener.onError(error);
		}
	}
}
