/*
 * Wraps the app's server endpoints as blocking calls that check their arguments, fill an
 * EltaDorParameters bundle with text fields and file attachments, post it through request, and
 * build an AppState from the JSON reply (completeInfo builds a User instead). request is the
 * shared path. It calls Utility.openUrl and drops any characters before the first "{", so that
 * each caller's startsWith("{") check and JSON parse see the object. Many methods add the current
 * user id from Common.getUid, but the shop, comment, notice and report methods do not. A failed
 * precondition, an empty or non-object reply, or a parse exception all give null. An
 * EltaDorException from the transport is not caught and reaches the caller.
 */
package com.eltador.net;

import android.text.TextUtils;
import android.util.Log;

import com.eltador.EltaDorApp;
import com.eltador.entity.AppState;
import com.eltador.entity.CommunityMoving;
import com.eltador.entity.MorePicture;
import com.eltador.entity.User;
import com.eltador.global.Common;
import com.eltador.global.GlobalInterface;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

/**
 * 本类与服务器交互后传回服务器返回的json数据
 */
public class EltaDorInfo {

	/**
	 * Base address that completeInfo, openNearlyShop, claimShop and other methods join with a
	 * GlobalInterface path constant. The remaining methods write out the full address with the
	 * same prefix.
	 */
	public static final String SERVER_PREFIX = "https://eltador-api.example/index.php";
	/**
	 * Public page-size constant of 20, exposed for other classes.
	 */
	public static final int PAGESIZE = 20;

	/**
	 * 向服务器发送请求，返回请求结果
	 * 
	 * @param url
	 *            请求的url
	 * @param params
	 *            请求参数
	 * @param httpMethod
	 *            POST or GET
	 * @throws EltaDorException
	 */
	public String request(String url, EltaDorParameters params, String httpMethod, int loginType) throws EltaDorException {
		// Passes loginType through unchanged. Every endpoint method in this class passes 1. The
		// reply may be null or empty, and both are returned as they are.
		String rlt = Utility.openUrl(url, httpMethod, params, loginType);
		if (!(rlt == null || rlt.length() == 0)) {
			// The index of the first brace decides the trim. For "ok{\"a\":1}", c is 2 and the
			// result becomes "{\"a\":1}". When c is 0 there is nothing to trim. When c is -1 (no
			// brace at all), the text is returned whole, and callers then reject it because it
			// does not start with "{".
			int c = rlt.indexOf("{");
			if (c > 0) {
				rlt = rlt.subSequence(c, rlt.length()).toString();
			}
		}
		return rlt;
	}

	/**
	 * 向服务器发送请求，返回请求结果
	 * 
	 * @param url
	 *            请求的url
	 * @param params
	 *            请求参数
	 * @param httpMethod
	 *            POST or GET
	 * @throws EltaDorException
	 */
	public String requestProtocol(String url, EltaDorParameters params, String httpMethod) throws EltaDorException {
		// Unlike request, passes 0 as loginType and returns the raw reply without removing leading
		// characters before the JSON.
		return Utility.openUrl(url, httpMethod, params, 0);
	}

	/**
	 * 更新地址坐标
	 * @param lat 纬度
	 * @param lng 经度
	 * @return
	 * @throws EltaDorException 
	 */
	public AppState updateGps(double lat, double lng) throws EltaDorException {
		AppState state = null;
		// Returns null before any network call when either coordinate is exactly 0.0. Such a fix
		// is therefore never sent.
		if(lat == 0 || lng == 0) {
			return state;
		}
		EltaDorParameters bundle = new EltaDorParameters();
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("lat", String.valueOf(lat));
		bundle.add("lng", String.valueOf(lng));
		String url = "https://eltador-api.example/index.php/user/api/updateGps";
		// POSTs uid, lat and lng with String.valueOf formatting. For example, 31.2 is sent as
		// "31.2".
		String reString = request(url, bundle, "POST", 1);
		// The same reply gate appears in every method below. A null, empty or literal "null"
		// reply, or text not starting with "{", yields null without parsing.
		if (reString == null || reString.equals("") || reString.equals("null") || !reString.startsWith("{")) {
			return state;
		}
		// A parse or AppState construction failure is printed and swallowed, so the method returns
		// null instead of throwing.
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 新增分享或转发分享
	 * 
	 * @param lat
	 * @param lng
	 * @param address
	 * @param content
	 * @param communityid
	 * @param isvote 
	 * @param cityid
	 * @param rootid
	 * @return
	 * @throws EltaDorException
	 */
	public AppState addShare(String lat, String lng, String address, String content, int communityid, int isvote, List<MorePicture> picList, int cityid, int rootid, String file_upload, String vedio)
			throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		// uid is added before validation. On an early return the bundle is simply discarded.
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		AppState state = null;
		// A post needs at least pictures or text. An empty picture list together with null or
		// empty content returns null.
		if ((picList == null || picList.size() <= 0) && (content == null || content.equals(""))) {
			return state;
		}
		// cityid is mandatory. Zero stops the call before any network use.
		if (cityid == 0) {
			return state;
		}
		bundle.add("cityid", String.valueOf(cityid));
		// Collects every upload into one list sent as the single "pic" part. For example, 2
		// pictures plus a video path gives 3 entries, and the extra files are tagged "file_upload"
		// and "video".
		List<MorePicture> fileList = new ArrayList<MorePicture>();
		if (picList != null && picList.size() > 0) {
			fileList.addAll(picList);
		}
		if (!TextUtils.isEmpty(file_upload)) {
			fileList.add(new MorePicture("file_upload", file_upload));
		}
		if(!TextUtils.isEmpty(vedio)){
			fileList.add(new MorePicture("video", vedio));
		}
		// Adds the "pic" part only when at least one file was collected, so a text-only post
		// carries no attachment part.
		if (fileList != null && fileList.size() > 0) {
			bundle.addPicture("pic", fileList);
		}
		// Optional text fields are left out entirely when null or empty, rather than sent blank.
		if (content != null && !content.equals("")) {
			bundle.add("content", content);
		}
		if (lng != null && !lng.equals("")) {
			bundle.add("lng", lng);
		}
		if (lat != null && !lat.equals("")) {
			bundle.add("lat", lat);
		}
		if (address != null && !address.equals("")) {
			bundle.add("address", address);
		}
		// A communityid of 0 means no community, so the field is omitted.
		if (communityid != 0) {
			bundle.add("communityid", String.valueOf(communityid));
		}
		// isvote is always sent, even when it is 0.
		bundle.add("isvote", String.valueOf(isvote));
		// A non-zero rootid is sent to the same addDynamics endpoint that the forwarding methods
		// use.
		if (rootid != 0) {
			bundle.add("rootid", String.valueOf(rootid));
		}
		String url = "https://eltador-api.example/index.php/group/api/addDynamics";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null") || !reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * 转发接口
	 * 
	 * @param lat
	 * @param lng
	 * @param address
	 * @param content
	 * @param cityId
	 * @param rootid
	 * @return
	 * @throws EltaDorException
	 */
	public AppState forwardDaynamics(String lat, String lng, String address, String content, int cityId, int rootid) throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		// uid is added first and is lost on the early return below.
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		AppState state = null;
		// All six inputs are required. For example, an empty address or a rootid of 0 makes the
		// negated conjunction true and returns null.
		if (!(!TextUtils.isEmpty(lat) && !TextUtils.isEmpty(lng) && !TextUtils.isEmpty(address) && !TextUtils.isEmpty(content) && cityId != 0 && rootid != 0)) {
			return state;
		}
		// The forwarded post's id goes under "did" here, whereas addShare sends its rootid under
		// "rootid".
		bundle.add("did", String.valueOf(rootid));
		// The guard above already ensured cityId is non-zero, so cityid is sent on every call that
		// reaches this point.
		if (cityId != 0) {
			bundle.add("cityid", String.valueOf(cityId));
		}
		bundle.add("content", content);
		bundle.add("lat", lat);
		bundle.add("lng", lng);
		bundle.add("address", address);
		String url = "https://eltador-api.example/index.php/group/api/addDynamics";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null") || !reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 转发接口
	 * 
	 * @param moving
	 * @param cityId
	 * @return
	 * @throws EltaDorException
	 */
	public AppState forwardDaynamics(CommunityMoving moving, int cityId) throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		AppState state = null;
		// Needs a non-null moving with a non-zero id and a non-zero cityId. Otherwise it returns
		// null before sending.
		if (!(moving != null && moving.id!=0&&cityId != 0)) {
			return state;
		}
		// The source post's id is sent as "did", the same key the other forwardDaynamics uses.
		bundle.add("did", String.valueOf(moving.id));
		if (cityId != 0) {
			bundle.add("cityid", String.valueOf(cityId));
		}
		// The existing pictures are passed as the text field "filecontent" built from
		// moving.picString. No files are attached or uploaded by this method.
		if (!TextUtils.isEmpty(moving.picString)) {
			bundle.add("filecontent", moving.picString);
		}
		if (!TextUtils.isEmpty(moving.content)) {
			bundle.add("content", moving.content);
		}
		// Coordinates are sent only as a pair. If either one is 0, both are omitted.
		if (moving.lng != 0 && moving.lat != 0){
			bundle.add("lng", String.valueOf(moving.lng));
			bundle.add("lat", String.valueOf(moving.lat));
		}
		if (!TextUtils.isEmpty(moving.address)) {
			bundle.add("address", moving.address);
		} 
		if(moving.communityid != 0){
			bundle.add("communityid", String.valueOf(moving.communityid));
		}
		// isvote from the source post is always sent.
		bundle.add("isvote", String.valueOf(moving.isvote));
		String url = "https://eltador-api.example/index.php/group/api/addDynamics";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null") || !reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}

	/**
	 * 完善用户资料
	 * @param name
	 * @param gender
	 * @param birthday
	 * @param sign
	 * @param head
	 * @param love
	 * @param profession
	 * @param company
	 * @param school
	 * @param hometown
	 * @param books
	 * @param website
	 * @param movie
	 * @param music
	 * @param hobby
	 * @return
	 * @throws EltaDorException
	 */
	public User completeInfo(String name,String gender,String birthday,String sign,String head,String love,
			String profession,String company,String school,String hometown,String books,String website, String movie, 
			String music, String hobby)throws EltaDorException {
		User user = null;
		// The stored uid is read first so that a missing login is rejected along with the missing
		// required fields.
		String uid = Common.getUid(EltaDorApp.getInstance());
		// name, gender, birthday and uid are all required. Whichever is empty first ends the call
		// with null.
		if(TextUtils.isEmpty(name)) {
			return user;
		} else if(TextUtils.isEmpty(gender)) {
			return user;
		} else if(TextUtils.isEmpty(birthday)) {
			return user;
		} else if(TextUtils.isEmpty(uid)) {
			return user;
		}
		EltaDorParameters bundle = new EltaDorParameters();
		bundle.add("uid", uid);
		bundle.add("name", name);
		bundle.add("gender", gender);
		bundle.add("birthday", birthday);
		if(!TextUtils.isEmpty(sign)) {
			bundle.add("sign", sign);
		}
		
		
		// The avatar path, when given, becomes a single attachment tagged "head" inside the "pic"
		// part.
		if (!TextUtils.isEmpty(head)) {
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("head", head));
			bundle.addPicture("pic", picList);
		}
		
		// Each profile field below is sent only when non-empty. An empty value therefore leaves
		// that field out of the request.
		if(!TextUtils.isEmpty(love)) {
			bundle.add("love", love);
		}
		if(!TextUtils.isEmpty(profession)) {
			bundle.add("profession", profession);
		}
		
		if(!TextUtils.isEmpty(company)) {
			bundle.add("company", company);
		}
		
		if(!TextUtils.isEmpty(school)) {
			bundle.add("school", school);
		}
		
		if(!TextUtils.isEmpty(hometown)) {
			bundle.add("hometown", hometown);
		}
		
		if(!TextUtils.isEmpty(books)) {
			bundle.add("books", books);
		}
		
		if(!TextUtils.isEmpty(website)) {
			bundle.add("website", website);
		}
		
		if(!TextUtils.isEmpty(movie)) {
			bundle.add("movie", movie);
		}
		
		if(!TextUtils.isEmpty(music)) {
			bundle.add("music", music);
		}
		
		if(!TextUtils.isEmpty(hobby)) {
			bundle.add("hobby", hobby);
		}
		
		String url = SERVER_PREFIX + GlobalInterface.COMPLETEINFO;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return user;
		}
		try {
			// Parses with fastjson rather than org.json. The User is built from the reply's "data"
			// member, not from the whole object.
			com.alibaba.fastjson.JSONObject jsonObj = com.alibaba.fastjson.JSONObject.parseObject(reString);
			user = com.alibaba.fastjson.JSONObject.parseObject(jsonObj.getString("data"), User.class);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return user;
	}
	
	
	/**
	 * 发布活动
	 * @param cid
	 * @param picList
	 * @param cateid
	 * @param title
	 * @param content
	 * @param address
	 * @param start
	 * @param end
	 * @param closedata
	 * @param lat
	 * @param lng
	 * @param limitcount
	 * @param signup
	 * @param cityshow
	 * @return
	 * @throws EltaDorException
	 */
	public AppState addActivitiy(int cid,List<MorePicture> picList,int cateid,String title,String content,String address,
			long start,long end,long closedata,String lat,String lng,String limitcount,int signup,int cityshow)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// Checks run in order: cid, pictures, cateid, title, content, start, end, lat, lng,
		// limitcount. The first failing one returns null. address and closedata are not required.
		if(cid == 0) {
			return state;
		}
		
		if(picList == null || picList.size()<=0) {
			return state;
		}
		
		if(cateid == 0) {
			return state;
		}
		
		if(TextUtils.isEmpty(title)) {
			return state;
		}
		
		if(TextUtils.isEmpty(content)) {
			return state;
		}
		
		// start and end must be non-zero. They are sent as decimal strings of the long values.
		if(start == 0) {
			return state;
		}
		
		if(end == 0) {
			return state;
		}
		
		if(TextUtils.isEmpty(lat)) {
			return state;
		}
		
		if(TextUtils.isEmpty(lng)) {
			return state;
		}
		if (TextUtils.isEmpty(limitcount)) {
			return state;
		}
		
		// Unlike addShare, uid is only added after every check has passed.
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("cid",String.valueOf(cid));
		bundle.addPicture("pic", picList);
		bundle.add("cateid", String.valueOf(cateid));
		bundle.add("title", title);
		bundle.add("content", content);
		bundle.add("address", address);
		bundle.add("start", String.valueOf(start));
		bundle.add("end", String.valueOf(end));
		// closedata is sent under the key "closedate", and only when it is non-zero.
		if(closedata != 0) {
			bundle.add("closedate", String.valueOf(closedata));
		}
		bundle.add("lat", lat);
		bundle.add("lng",lng);
		// signup is always sent, while cityshow below is sent only when non-zero.
		bundle.add("signup",String.valueOf(signup));
		bundle.add("limitcount",limitcount);
		if(cityshow != 0) {
			bundle.add("cityshow", String.valueOf(cityshow));
		}
		
		String url = "https://eltador-api.example/index.php/group/api/addActivity";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	public AppState addMarket(int cid,List<MorePicture> picList,int cateid,String title,String content,
			String address,String lat,String lng,int cityshow,String contact,int identity,int type)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// Besides cid, pictures and cateid, addMarket also requires address, title, content, lat
		// and lng. contact is optional.
		if(cid == 0) {
			return state;
		}
		
		if(picList == null || picList.size()<=0) {
			return state;
		}
		
		if(cateid == 0) {
			return state;
		}
		
		if(TextUtils.isEmpty(title)) {
			return state;
		}
		
		if(TextUtils.isEmpty(content)) {
			return state;
		}
		if(TextUtils.isEmpty(address)) {
			return state;
		}
		if(TextUtils.isEmpty(lat)) {
			return state;
		}
		
		if(TextUtils.isEmpty(lng)) {
			return state;
		}
		
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("cid",String.valueOf(cid));
		bundle.addPicture("pic", picList);
		bundle.add("cateid", String.valueOf(cateid));
		bundle.add("title", title);
		bundle.add("content", content);
		bundle.add("address", address);
		bundle.add("lat", lat);
		bundle.add("lng",lng);
		// Unlike addActivitiy, cityshow is always sent here, even when it is 0. The same holds for
		// identity and type below.
		bundle.add("cityshow",String.valueOf(cityshow));
		if(!TextUtils.isEmpty(contact)) {
			bundle.add("contact",contact);
		}
		bundle.add("identity",String.valueOf(identity));
		bundle.add("type", String.valueOf(type));
		String url = "https://eltador-api.example/index.php/group/api/addMarket";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 兴趣群申请
	 * @param name
	 * @param description
	 * @param content
	 * @param cid
	 * @param picture
	 * @return
	 * @throws EltaDorException
	 */
	public AppState addIntergroup(String name,String description,String content,int cid,String picture)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// name, description, content and a non-zero cid are required. The picture is optional.
		if(TextUtils.isEmpty(name)) {
			return state;
		}
		if(TextUtils.isEmpty(description)) {
			return state;
		}
		if(TextUtils.isEmpty(content)) {
			return state;
		}
		if(cid == 0) {
			return state;
		}
		
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("name", name);
		bundle.add("description", description);
		bundle.add("content", content);
		bundle.add("cid", String.valueOf(cid));
		// A given picture path becomes one attachment tagged "picture".
		if (!TextUtils.isEmpty(picture)) {
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("picture", picture));
			bundle.addPicture("pic", picList);
		}
		String url = "https://eltador-api.example/index.php/group/api/addIntergroup";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 新增兴趣群
	 * @return
	 * @throws EltaDorException
	 */
	public AppState generalGroup(String name,String description,String address,String picture,
			String lat,String lng)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// name, description, lat and lng are required. address is added below without any check.
		if(TextUtils.isEmpty(name)) {
			return state;
		}
		if(TextUtils.isEmpty(description)) {
			return state;
		}
		if(TextUtils.isEmpty(lat)) {
			return state;
		}
		if(TextUtils.isEmpty(lng)) {
			return state;
		}
		
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("name", name);
		bundle.add("description", description);
		bundle.add("address", address);
		bundle.add("lat", lat);
		bundle.add("lng",lng);
		if (!TextUtils.isEmpty(picture)) {
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("picture", picture));
			bundle.addPicture("pic", picList);
		}
		String url = "https://eltador-api.example/index.php/group/api/generalGroup";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	
	
	/**
	 * 申请兴趣群
	 * @param groupid
	 * @param content
	 * @param voice
	 * @return
	 * @throws EltaDorException
	 */
	public AppState applyJoinGroup(String groupid,String content, String voice)throws EltaDorException {
		AppState state = null;
		// groupid is required, and so is at least one of content or voice. Either alone is enough.
		if(TextUtils.isEmpty(groupid)){
			return state;
		}
		if(TextUtils.isEmpty(content) && TextUtils.isEmpty(voice)){
			return state;
		}
		EltaDorParameters bundle = new EltaDorParameters();
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("groupid", groupid);
		if(!TextUtils.isEmpty(content)){
			bundle.add("content", content);
		}
		// A voice path is uploaded as an attachment tagged "voice", not as a text field.
		if(!TextUtils.isEmpty(voice)){
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("voice", voice));
			bundle.addPicture("pic", picList);
		}
		String url = "https://eltador-api.example/index.php/group/api/apply";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 修改在本群的名片
	 * @param groupid
	 * @param name
	 * @param avater
	 * @return
	 * @throws EltaDorException
	 */
	public AppState editUserCard(String groupid,String name,String avater)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		
		// groupid and name are required. The avatar file is optional.
		if(TextUtils.isEmpty(groupid)) {
			return state;
		}
		if(TextUtils.isEmpty(name)) {
			return state;
		}
		
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("groupid", groupid);
		bundle.add("name", name);
		if (!TextUtils.isEmpty(avater)) {
			List<MorePicture> picList = new ArrayList<MorePicture>();
			// The attachment tag is "avater", spelled as the parameter.
			picList.add(new MorePicture("avater", avater));
			bundle.addPicture("pic", picList);
		}
		String url = "https://eltador-api.example/index.php/group/api/editUserCard";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 发布情绪
	 * @return
	 * @throws EltaDorException
	 */
	public AppState ventAdd(String city,String content,String voice,String background)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		
		// city and content are required. voice and background are optional files.
		if(TextUtils.isEmpty(city)) {
			return state;
		}
		if(TextUtils.isEmpty(content)) {  
			return state;
		}
		
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		bundle.add("city", city);
		bundle.add("content", content);
		// voice and background share one list. If neither is given the list stays empty and no
		// "pic" part is added.
		List<MorePicture> picList = new ArrayList<MorePicture>();
		if(!TextUtils.isEmpty(voice)){
			picList.add(new MorePicture("voice", voice));
		}
		if(!TextUtils.isEmpty(background)){
			picList.add(new MorePicture("background", background));
		}
		if (picList != null && picList.size() > 0) {
			bundle.addPicture("pic", picList);
		}
		String url = "https://eltador-api.example/index.php/user/api/ventAdd";

		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	/**
	 * 维他相册添加
	 * @param picture
	 * @return
	 * @throws EltaDorException
	 */
	public AppState addGallery(String picture)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// picture is required. It is sent as the only attachment, tagged "picture".
		if(TextUtils.isEmpty(picture)) {
			return state;
		}
		bundle.add("uid", Common.getUid(EltaDorApp.getInstance()));
		
		List<MorePicture> picList = new ArrayList<MorePicture>();
		picList.add(new MorePicture("picture", picture));
		bundle.addPicture("pic", picList);
		
		String url = "https://eltador-api.example/index.php/user/api/addGallery";
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return state;
	}
	
	
	/**
	 * 开通附近商圈
	 * @param cityid
	 * @param cateid
	 * @param name
	 * @param description
	 * @param shophours
	 * @param address
	 * @param lat
	 * @param lng
	 * @param picture
	 * @param contact
	 * @param companyname
	 * @param contactperson
	 * @param licenseList
	 * @return
	 * @throws EltaDorException
	 */
	public AppState openNearlyShop(int cityid,String cateid,String name,String description,String shophours,
			String address,String lat,String lng,String picture,String contact,String companyname,String contactperson,List<MorePicture> licenseList)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// The text fields and the licence list are all required. cityid and cateid are sent
		// without checks.
		if(TextUtils.isEmpty(name)) {
			return state;
		}
		if(TextUtils.isEmpty(description)) {
			return state;
		}
		if(TextUtils.isEmpty(shophours)) {
			return state;
		}
		if(TextUtils.isEmpty(address)) {
			return state;
		}
		if(TextUtils.isEmpty(lat)) {
			return state;
		}
		if(TextUtils.isEmpty(lng)) {
			return state;
		}
		if(TextUtils.isEmpty(picture)) {
			return state;
		}
		if(TextUtils.isEmpty(contact)) {
			return state;
		}
		if(TextUtils.isEmpty(companyname)) {
			return state;
		}
		if(TextUtils.isEmpty(contactperson)) {
			return state;
		}
		if (licenseList==null||licenseList.size()<=0) {
			return state;
		}
		// The storefront image must exist on disk and be non-empty. A missing file reports length
		// 0 in the log, and the call returns null before any upload.
		File face_file = new File(picture);
		if (!face_file.exists() || face_file.length() <= 0) {
			Log.e("file_length", String.valueOf(face_file.length()));
			return state;
		}
		bundle.add("cityid", String.valueOf(cityid));
		bundle.add("cateid", cateid);
		bundle.add("name", name);
		bundle.add("description", description);
		bundle.add("shophours", shophours);
		bundle.add("address", address);
		bundle.add("lat", lat);
		bundle.add("lng", lng);
		// The storefront picture goes first, then the licence images, all in one "pic" part. For
		// example, 1 picture and 2 licences make 3 attachments.
		List<MorePicture> picList = new ArrayList<MorePicture>();
		picList.add(new MorePicture("picture", picture));
		// String.valueOf on these already-checked strings passes the same text through.
		bundle.add("contact", String.valueOf(contact));
		bundle.add("companyname", String.valueOf(companyname));
		bundle.add("contactperson", String.valueOf(contactperson));
		picList.addAll(licenseList);
		if (picList != null && picList.size() > 0) {
			bundle.addPicture("pic", picList);
		}
		String url = SERVER_PREFIX + GlobalInterface.OPEN_NEARLY_SHOP;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
	
	
	/**
	 * 附近商铺商家认领
	 * @param id
	 * @param licenseList
	 * @param IDList
	 * @param phone
	 * @return
	 * @throws EltaDorException
	 */
	public AppState claimShop(String id,List<MorePicture> licenseList,List<MorePicture> IDList,String phone)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// Only a null list is rejected here. An empty licence or ID list passes these checks.
		if(licenseList == null || licenseList.size()<0) {
			return state;
		}
		if(IDList == null || IDList.size()<0) {
			return state;
		}
		if(TextUtils.isEmpty(id)) {
			return state;
		}
		if(TextUtils.isEmpty(phone)) {
			return state;
		}
		bundle.add("id", id);
		bundle.add("phone", phone);
		// Licence images come first, then ID images. If both lists are empty, no "pic" part is
		// added.
		List<MorePicture> picList = new ArrayList<MorePicture>();
		picList.addAll(licenseList);
		picList.addAll(IDList);
		if (picList != null && picList.size() > 0) {
			bundle.addPicture("pic", picList);
		}
		String url = SERVER_PREFIX + GlobalInterface.CLAIM_SHOP;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	
	}
	
	/**
	 * 商家发放优惠券
	 * @param type
	 * @param title
	 * @param price
	 * @param content
	 * @param totalnumber
	 * @return
	 * @throws EltaDorException
	 */
	public AppState giveOutConpus(String type,String title,String price,String content,String totalnumber,String picPath,String endtime)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// All seven inputs, including picPath and endtime, must be non-empty. The first empty one
		// returns null.
		if(TextUtils.isEmpty(totalnumber)) {
			return state;
		}
		if (TextUtils.isEmpty(type)) {
			return state;
		}
		if (TextUtils.isEmpty(title)) {
			return state;
		}
		if (TextUtils.isEmpty(price)) {
			return state;
		}
		if (TextUtils.isEmpty(content)) {
			return state;
		}
		if (TextUtils.isEmpty(picPath)) {
			return state;
		}
		if (TextUtils.isEmpty(endtime)) {
			return state;
		}
		// Text fields are added before the file check. If the image is missing, the filled bundle
		// is discarded with the null return.
		bundle.add("type", String.valueOf(type));
		bundle.add("title", title);
		bundle.add("price", price);
		bundle.add("content", content);
		bundle.add("totalnumber", totalnumber);
		bundle.add("endtime", endtime);
		// The coupon image must be an existing, non-empty file. Otherwise no request is sent.
		File face_file = new File(picPath);
		if (!face_file.exists() || face_file.length() <= 0) {
			return state;
		}
		List<MorePicture> picList = new ArrayList<MorePicture>();
		picList.add(new MorePicture("picture", picPath));
		if (picList != null && picList.size() > 0) {
			bundle.addPicture("pic", picList);
		}
		String url = SERVER_PREFIX + GlobalInterface.NEARSHOP_ADDCOUPONS;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	
	}
	
	/**
	 * 用户评论
	 * @param id
	 * @param star
	 * @param content
	 * @param picList
	 * @return
	 * @throws EltaDorException
	 */
	public AppState commitGoodsComment(String id,String star,String content,List<MorePicture> picList)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// id, star and content are required. Pictures are optional.
		if(TextUtils.isEmpty(id)) {
			return state;
		}
		if (TextUtils.isEmpty(star)) {
			return state;
		}
		if (TextUtils.isEmpty(content)) {
			return state;
		}
		bundle.add("id", String.valueOf(id));
		bundle.add("star", star);
		bundle.add("content", content);

		// The caller's pictures are copied into a new list, so the bundle never holds the caller's
		// list object.
		List<MorePicture> filePicList = new ArrayList<MorePicture>();
		
		if (picList!=null&&picList.size()>0) {
			filePicList.addAll(picList);
			bundle.addPicture("pic", filePicList);
		}
		String url = SERVER_PREFIX + GlobalInterface.ADD_COMMENT;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	
	}
	
	/**
	 * 商家发送通知
	 * @param content
	 * @param uids
	 * @return
	 * @throws EltaDorException
	 */
	public AppState shopMangerSendMecherMsg(String content,String uids,String picPath)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// content and uids are required. The picture is optional.
		if(TextUtils.isEmpty(content)) {
			return state;
		}
		if (TextUtils.isEmpty(uids)) {
			return state;
		}
		bundle.add("content", content);
		bundle.add("uids", uids);
		// An optional picture path that is given but points to a missing or empty file aborts the
		// whole send with null. The call does not fall back to a text-only message.
		if(!TextUtils.isEmpty(picPath)){
			File face_file = new File(picPath);
			if (!face_file.exists() || face_file.length() <= 0) {
				return state;
			}
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("picture", picPath));
			if (picList != null && picList.size() > 0) {
				bundle.addPicture("pic", picList);
			}

		}
		String url = SERVER_PREFIX + GlobalInterface.SHOP_MANAGER_SEND_MECHER_MSG;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	
	}
	
	/**
	 * 物业发送通知
	 * @param title
	 * @param content
	 * @param picPath
	 * @param id
	 * @return
	 * @throws EltaDorException
	 */
	public AppState CommunityManagerSendNotify(String title,String content,String picPath,String id)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// title, content and id are required. The picture is optional.
		if(TextUtils.isEmpty(title)) {
			return state;
		}
		if(TextUtils.isEmpty(content)) {
			return state;
		}
		if (TextUtils.isEmpty(id)) {
			return state;
		}
		bundle.add("title", title);
		bundle.add("content", content);
		bundle.add("id", id);
		// As in shopMangerSendMecherMsg, a given but missing or empty image file returns null
		// instead of sending without it.
		if(!TextUtils.isEmpty(picPath)){
			File face_file = new File(picPath);
			if (!face_file.exists() || face_file.length() <= 0) {
				return null;
			}
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("picture", picPath));
			if (picList != null && picList.size() > 0) {
				bundle.addPicture("pic", picList);
			}
		}
		String url = SERVER_PREFIX + GlobalInterface.SERVICE_COMMUNITY_SEND_NOTIFY;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	
	}
	
	/**
	 * 用户维权举报
	 * @param title
	 * @param content
	 * @param picPath
	 * @param id
	 * @param type
	 * @return
	 * @throws EltaDorException
	 */
	public AppState userReport(String title,String content,String picPath,String id,int type)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// title, content and id are required. type is always sent as its decimal value.
		if(TextUtils.isEmpty(title)) {
			return state;
		}
		if(TextUtils.isEmpty(content)) {
			return state;
		}
		if (TextUtils.isEmpty(id)) {
			return state;
		}
		bundle.add("title", title);
		bundle.add("content", content);
		bundle.add("id", id);
		bundle.add("type", String.valueOf(type));
		// A given picPath must name an existing, non-empty file. Otherwise the report is not sent
		// and null is returned.
		if(!TextUtils.isEmpty(picPath)){
			File face_file = new File(picPath);
			if (!face_file.exists() || face_file.length() <= 0) {
				return null;
			}
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("picture", picPath));
			if (picList != null && picList.size() > 0) {
				bundle.addPicture("pic", picList);
			}
		}
		String url = SERVER_PREFIX + GlobalInterface.USER_REPORT;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	
	}

	/**
	 * 商铺信息编辑
	 * @param pictue
	 * @param isopen
	 * @param description
	 * @param shophours
	 * @param contact
	 * @param address
	 * @return
	 * @throws EltaDorException
	 */
	public AppState shopSetting(String pictue, String isopen, String description, String shophours, String contact, String address)throws EltaDorException {
		EltaDorParameters bundle = new EltaDorParameters();
		AppState state = null;
		// The five text fields are added as given, with no empty or null checks, and no uid is
		// included.
		bundle.add("isopen", isopen);
		bundle.add("description", description);
		bundle.add("shophours", shophours);
		bundle.add("contact", contact);
		bundle.add("address", address);
		// A given picture path must point to an existing, non-empty file. Otherwise the update is
		// not sent and null is returned.
		if(!TextUtils.isEmpty(pictue)){
			File face_file = new File(pictue);
			if (!face_file.exists() || face_file.length() <= 0) {
				return null;
			}
			List<MorePicture> picList = new ArrayList<MorePicture>();
			picList.add(new MorePicture("picture", pictue));
			if (picList != null && picList.size() > 0) {
				bundle.addPicture("pic", picList);
			}
		}
		String url = SERVER_PREFIX + GlobalInterface.SHOP_SETTING;
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	
	}

	/**
	 * 创建群完善信息接口
	 * @param pictue
	 * @param groupid
	 * @param description
	 * @param content
	 * @return
	 * @throws EltaDorException
	 */
	public AppState completeGroupEdtInfo(String groupid,String pictue, String description, String content)throws EltaDorException {
		AppState state = null;
		// uid and groupid are required. description, content and the picture are each sent only
		// when non-empty.
		String uid = Common.getUid(EltaDorApp.getInstance());
		if(TextUtils.isEmpty(uid)) {
			return state;
		} else if(TextUtils.isEmpty(groupid)) {
			return state;
		}
		EltaDorParameters bundle = new EltaDorParameters();
		bundle.add("uid", uid);
		bundle.add("groupid", groupid);
		if(!TextUtils.isEmpty(description)) {
			bundle.add("description", description);
		}
		if(!TextUtils.isEmpty(content)) {
			bundle.add("content", content);
		}
		if (!TextUtils.isEmpty(pictue)) {
			List<MorePicture> picList = new ArrayList<MorePicture>();
			// The attachment is tagged "pictue", matching the parameter name.
			picList.add(new MorePicture("pictue", pictue));
			bundle.addPicture("pic", picList);
		}
		String url = SERVER_PREFIX + GlobalInterface.COMPLETE_EDIT_GROUP;
		// The reply is handled like the other AppState methods: a non-object reply or a parse
		// failure gives null.
		String reString = request(url, bundle, "POST", 1);
		if (reString == null || reString.equals("") || reString.equals("null")||!reString.startsWith("{")) {
			return state;
		}
		try {
			JSONObject jsonObj = new JSONObject(reString);
			state = new AppState(jsonObj);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return state;
	}
}
