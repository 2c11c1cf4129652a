/*
 * Holds one chat message: sender and receiver ids, names and avatars, three extension blocks, a
 * send time, state flags and typed bodies, of which the parsing constructors fill at most one. The
 * two parsing constructors read the same JSON keys in the same order: header fields first, then
 * the sender, receiver and message extensions, then time and type, then the shared body extension,
 * and last the body matching "typefile". A JSONException stops parsing where it occurs and keeps
 * whatever was already filled. Each extension is kept both as a JSON string and as a map, and the
 * map setters rewrite the string. Equality and hashing use only the tag.
 */
package com.cynora.thinkchatsdk.entity;

import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONException;
import org.json.JSONObject;

/**  
* 消息实体
*/
public class TCMessage extends TCSNSMessage{
	private static final long serialVersionUID = -4274108350647182194L;
	
	/**
	 * tag is the only field that equals and hashCode compare; all of these strings start as ""
	 * rather than null.
	 */
	private String id="", toId="",tag="";
	/**
	 * Send time in milliseconds; the no-arg constructor reads the clock, while the parsing
	 * constructors take it only from JSON.
	 */
	private long time;
	/**
	 * Send, read and voice-read states start at 0; neither constructor reads them from JSON, so
	 * only the setters change them.
	 */
	private int sendState=0,readState=0,isReadVoice=0;
	/**
	 * msgType holds one of the TCMessageType codes and selects which body the constructors build;
	 * auto_id is only ever set through setAutoID.
	 */
	private int msgType,auto_id;
	private String mFromName="", mFromHead="",mToName="", mToHead="";
	private String fromId="",mFromExtend="",mToExtend="";
	private int mChatType;
	private String mMsgExtend="";
	/**
	 * One field per body kind; a getter returns null for any body not built or set, and the
	 * setters or addBody can fill several at once.
	 */
	private TextMessageBody mTextMessageBody;
	private VoiceMessageBody mVoiceMessageBody;
	private ImageMessageBody mImageMessageBody;
	private LocationMessageBody mLocationMessageBody;
	private FileMessageBody mFileMessageBody;
	private VideoMessageBody mVideoMessageBody;
	
	/**
	 * Map forms of the sender, receiver and message extensions, kept beside the JSON strings
	 * mFromExtend, mToExtend and mMsgExtend; they start empty, not null.
	 */
	private HashMap<String,String> mFromExtendMap=new HashMap<String, String>();
	private HashMap<String,String> mToExtendMap=new HashMap<String, String>();
	private HashMap<String,String> mMsgExtendMap=new HashMap<String, String>();
	
	
	/**
	 * Stamps the send time with the current clock; every other field keeps its default.
	 */
	public TCMessage () {
		this.time = System.currentTimeMillis();
	}
	
	/**
	 * Parses a JSON text. Invalid JSON leaves every field at its default, with time 0 rather than
	 * the current time, because this constructor never reads the clock.
	 */
	public TCMessage(String reString) {
		try {
			JSONObject json = new JSONObject(reString);
			// id, tag and typechat are optional: a missing or JSON-null key keeps the default, ""
			// or 0.
			if(!json.isNull("id"))
			 id = json.getString("id");
			if(!json.isNull("tag"))
			 tag = json.getString("tag");
			if(!json.isNull("typechat"))
			 mChatType = json.getInt("typechat");
			// fromid and toid are required; getString throws JSONException when either is missing,
			// which ends parsing before names, extensions, type and body are read.
			fromId = json.getString("fromid");
			toId = json.getString("toid"); 
			if(!json.isNull("fromname"))
			 mFromName = json.getString("fromname");
			if(!json.isNull("fromhead"))
			 mFromHead = json.getString("fromhead");
			if(!json.isNull("toname"))
			mToName = json.getString("toname");
			if(!json.isNull("tohead"))
			mToHead = json.getString("tohead");
			
			// An extension is taken only when its value is a JSON object. For example, {"vip":"1"}
			// gives the string {"vip":"1"} and the map {vip=1}, while a plain string value such as
			// "x" leaves both at "" and empty.
			if(!json.isNull("fromextend")){//解析扩展
				Object fromextend=json.get("fromextend");
				if ( fromextend instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)fromextend;
					mFromExtend=jobjGroup.toString();
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							mFromExtendMap.put(keyGroup, valueGroup);
						}
					}
					// An empty object {} first sets the string to "{}", so this resets it to "" to
					// match the empty map.
					if(mFromExtendMap.isEmpty()){
						mFromExtend="";
					}
				}
			}
			if(!json.isNull("toextend")){//解析扩展
				Object toextend=json.get("toextend");
				if ( toextend instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)toextend;
					mToExtend=jobjGroup.toString();
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							mToExtendMap.put(keyGroup, valueGroup);
						}
					}
					if(mToExtendMap.isEmpty()){
						mToExtend="";
					}
				}
			}
			
			// Same rule as fromextend, applied to the message-level string and map.
			if(!json.isNull("extend")){//解析扩展
				Object msgExtend=json.get("extend");
				if ( msgExtend instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)msgExtend;
					mMsgExtend=jobjGroup.toString();
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							mMsgExtendMap.put(keyGroup, valueGroup);
						}
					}
					if(mMsgExtendMap.isEmpty()){
						mMsgExtend="";
					}
				}
			}
			                                    
			// Without a "time" key the send time stays 0.
			if(!json.isNull("time")) {
			  time = json.getLong("time");
			}
			
			// msgType stays 0 when typefile is missing.
			if(!json.isNull("typefile")){
			 msgType = json.getInt("typefile");}
			
			String groupExtendStr="";
			HashMap<String,String> groupExtendMap=new HashMap<String, String>();
			// The string form is kept only when the value is a JSON object with at least one key.
			// For example, "bodyextend":"abc" leaves the map empty, so the empty-map check below
			// resets the string, and the body gets "" and an empty map.
			if(!json.isNull("bodyextend")){
				groupExtendStr=json.getString("bodyextend");
				Object groupInfo=json.get("bodyextend");
				if ( groupInfo instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)groupInfo;
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							groupExtendMap.put(keyGroup, valueGroup);
						}
					}
				}
			}
			// Also covers an object with no keys, whose text "{}" would otherwise reach the body.
			if(groupExtendMap.isEmpty()){
				groupExtendStr="";
			}

			/** 消息体解析**/
			if(msgType==TCMessageType.TEXT) {//文字解析
				// content is required for text; if it is absent, getString throws and the text
				// body stays null.
				String content = json.getString("content");
				mTextMessageBody=new TextMessageBody(content);
				mTextMessageBody.setExtendStr(groupExtendStr);
				mTextMessageBody.setExtendMap(groupExtendMap);
			}
			
			else if(msgType==TCMessageType.VOICE) {//语音解析
				if(!json.isNull("voice")){
					Object voiceInfo=json.get("voice");
					if ( voiceInfo instanceof JSONObject ) {//语音解析
						JSONObject jobjRan=(JSONObject)voiceInfo;
						int voice_time=0;
						String voice_url="";
						// Both voice keys are optional: a missing duration gives 0 and a missing
						// URL gives "".
						if(!jobjRan.isNull("time")){voice_time=jobjRan.getInt("time");}
						if(!jobjRan.isNull("url")){voice_url=jobjRan.getString("url");}
						mVoiceMessageBody=new VoiceMessageBody(voice_url,voice_time);
						mVoiceMessageBody.setExtendStr(groupExtendStr);
						mVoiceMessageBody.setExtendMap(groupExtendMap);
					}
				}
			}
			
			else if(msgType==TCMessageType.PICTURE) {//图片解析
				if(!json.isNull("image")){
				Object imgInfo=json.get("image");
				if ( imgInfo instanceof JSONObject ) {
					JSONObject jobjRan=(JSONObject)imgInfo;
					String image_urlSmall="";
					String image_urlLarge="";
					// Image dimensions are kept as strings, defaulting to "0", and passed to the
					// body as strings.
					String image_width="0";
					String image_height="0";
					if(!jobjRan.isNull("urlsmall")){image_urlSmall=jobjRan.getString("urlsmall");}
					if(!jobjRan.isNull("urllarge")){image_urlLarge=jobjRan.getString("urllarge");}
					if(!jobjRan.isNull("width")){image_width=jobjRan.getString("width");}
					if(!jobjRan.isNull("height")){image_height=jobjRan.getString("height");}
					
					mImageMessageBody=new ImageMessageBody();
					mImageMessageBody.setImageUrlS(image_urlSmall);
					mImageMessageBody.setImageUrlL(image_urlLarge);
					mImageMessageBody.setImageSWidth(image_width);
					mImageMessageBody.setImageSHeight(image_height);
					mImageMessageBody.setExtendStr(groupExtendStr);
					mImageMessageBody.setExtendMap(groupExtendMap);
					}}
			}
			
			else if(msgType==TCMessageType.MAP) {//位置解析
				if(!json.isNull("location")){
				Object localInfo=json.get("location");
				if ( localInfo instanceof JSONObject ) {
					JSONObject jobjRan=(JSONObject)localInfo;
					// lat, lng and address are required; a missing one throws before the body is
					// created, so the location body stays null.
					double lat=jobjRan.getDouble("lat");
					double lng=jobjRan.getDouble("lng");
					String address=jobjRan.getString("address");
					mLocationMessageBody=new LocationMessageBody(lat, lng, address);
					mLocationMessageBody.setExtendStr(groupExtendStr);
					mLocationMessageBody.setExtendMap(groupExtendMap);}}
				}
			
			else if(msgType==TCMessageType.FILE) {//文件解析
				if(!json.isNull("file")){
				Object fileInfo=json.get("file");
				if ( fileInfo instanceof JSONObject ) {
					JSONObject jobjRan=(JSONObject)fileInfo;
					// name, size and url are required; a missing one throws before the body is
					// created, so the file body stays null.
					String fileName=jobjRan.getString("name");
					long fileLen=jobjRan.getLong("size");
					String fileUrl=jobjRan.getString("url");
					mFileMessageBody=new FileMessageBody();
					mFileMessageBody.setFileName(fileName);
					mFileMessageBody.setFileLen(fileLen);
					mFileMessageBody.setFileUrl(fileUrl);
					mFileMessageBody.setExtendStr(groupExtendStr);
					mFileMessageBody.setExtendMap(groupExtendMap);
					
					}}
				}
			
			else if(msgType==TCMessageType.VIDEO) {//视频解析
				if(!json.isNull("video")){
				Object imgInfo=json.get("video");
					if ( imgInfo instanceof JSONObject ) {
						JSONObject jobjRan=(JSONObject)imgInfo;
						String image_urlSmall="";
						if(!jobjRan.isNull("urlsmall")){image_urlSmall=jobjRan.getString("urlsmall");}
						long videoLen=0;
						if(!jobjRan.isNull("time")){videoLen=jobjRan.getLong("time");}
						// Only url is required for video; the thumbnail URL, duration and
						// thumbnail size default to "", 0 and "0".
						String videoUrl=jobjRan.getString("url");
						
						String image_width="0";
						if(!jobjRan.isNull("width")){image_width=jobjRan.getString("width");}
						
						String image_height="0";
						if(!jobjRan.isNull("height")){image_height=jobjRan.getString("height");}
							
						mVideoMessageBody=new VideoMessageBody();
						mVideoMessageBody.setVideoThumbUrl(image_urlSmall);
						mVideoMessageBody.setVideoLen(videoLen);
						mVideoMessageBody.setVideoUrl(videoUrl);
						mVideoMessageBody.setThumbWidth(image_width);
						mVideoMessageBody.setThumbHeight(image_height);
						mVideoMessageBody.setExtendStr(groupExtendStr);
						mVideoMessageBody.setExtendMap(groupExtendMap);
					}}
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	/**
	 * Reads the same keys as the String constructor. A null json throws NullPointerException out
	 * of the constructor, because only JSONException is caught.
	 */
	public TCMessage (JSONObject json) {
		try {
			if(!json.isNull("id"))
				 id = json.getString("id");
				if(!json.isNull("tag"))
				 tag = json.getString("tag");
				if(!json.isNull("typechat"))
				 mChatType = json.getInt("typechat");
				fromId = json.getString("fromid");
				toId = json.getString("toid"); 
			
			// Unlike the String constructor, these four names and avatars are required here.
			// Lacking any one of them throws, which leaves the extensions, time, type and body
			// unread.
			mFromName = json.getString("fromname");
			mFromHead = json.getString("fromhead");
			mToName = json.getString("toname");
			mToHead=json.getString("tohead");
			
			if(!json.isNull("fromextend")){//解析扩展
				Object fromextend=json.get("fromextend");
				if ( fromextend instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)fromextend;
					this.mFromExtend=jobjGroup.toString();
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							mFromExtendMap.put(keyGroup, valueGroup);
						}
					}
					if(mFromExtendMap.isEmpty()){
						mFromExtend="";
					}
				}
			}
			if(!json.isNull("toextend")){//解析扩展
				Object toextend=json.get("toextend");
				if ( toextend instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)toextend;
					mToExtend=jobjGroup.toString();
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							mToExtendMap.put(keyGroup, valueGroup);
						}
					}
					if(mToExtendMap.isEmpty()){
						mToExtend="";
					}
				}
			}
			
			if(!json.isNull("extend")){//解析扩展
				Object msgExtend=json.get("extend");
				if ( msgExtend instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)msgExtend;
					mMsgExtend=jobjGroup.toString();
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							mMsgExtendMap.put(keyGroup, valueGroup);
						}
					}
					if(mMsgExtendMap.isEmpty()){
						mMsgExtend="";
					}
				}
			}
			
			if(!json.isNull("time")) {
			  time = json.getLong("time");
			}
			
			if(!json.isNull("typefile")){
			   msgType = json.getInt("typefile");}
			
			// Body extension and body parsing follow exactly the String constructor's rules.
			String groupExtendStr="";
			HashMap<String,String> groupExtendMap=new HashMap<String, String>();
			if(!json.isNull("bodyextend")){
				groupExtendStr=json.getString("bodyextend");
				Object groupInfo=json.get("bodyextend");
				if ( groupInfo instanceof JSONObject ) {
					JSONObject jobjGroup=(JSONObject)groupInfo;
					if(jobjGroup!=null){
						Iterator<String> keysGroup=jobjGroup.keys();
						while(keysGroup.hasNext())
						{
							String keyGroup=keysGroup.next();
							String valueGroup=jobjGroup.getString(keyGroup);
							groupExtendMap.put(keyGroup, valueGroup);
						}
					}
				}
			}
			if(groupExtendMap.isEmpty()){
				groupExtendStr="";
			}

			/** 消息体解析**/
			if(msgType==TCMessageType.TEXT) {//文字解析
				String content = json.getString("content");
				mTextMessageBody=new TextMessageBody(content);
				mTextMessageBody.setExtendStr(groupExtendStr);
				mTextMessageBody.setExtendMap(groupExtendMap);
			}
			
			else if(msgType==TCMessageType.VOICE) {//语音解析
				if(!json.isNull("voice")){
					Object voiceInfo=json.get("voice");
					if ( voiceInfo instanceof JSONObject ) {//语音解析
						JSONObject jobjRan=(JSONObject)voiceInfo;
						int voice_time=0;
						String voice_url="";
						if(!jobjRan.isNull("time")){voice_time=jobjRan.getInt("time");}
						if(!jobjRan.isNull("url")){voice_url=jobjRan.getString("url");}
						mVoiceMessageBody=new VoiceMessageBody(voice_url,voice_time);
						mVoiceMessageBody.setExtendStr(groupExtendStr);
						mVoiceMessageBody.setExtendMap(groupExtendMap);
					}
				}
			}
			
			else if(msgType==TCMessageType.PICTURE) {//图片解析
				if(!json.isNull("image")){
				Object imgInfo=json.get("image");
				if ( imgInfo instanceof JSONObject ) {
					JSONObject jobjRan=(JSONObject)imgInfo;
					String image_urlSmall="";
					String image_urlLarge="";
					String image_width="0";
					String image_height="0";
					if(!jobjRan.isNull("urlsmall")){image_urlSmall=jobjRan.getString("urlsmall");}
					if(!jobjRan.isNull("urllarge")){image_urlLarge=jobjRan.getString("urllarge");}
					if(!jobjRan.isNull("width")){image_width=jobjRan.getString("width");}
					if(!jobjRan.isNull("height")){image_height=jobjRan.getString("height");}
					
					mImageMessageBody=new ImageMessageBody();
					mImageMessageBody.setImageUrlS(image_urlSmall);
					mImageMessageBody.setImageUrlL(image_urlLarge);
					mImageMessageBody.setImageSWidth(image_width);
					mImageMessageBody.setImageSHeight(image_height);
					mImageMessageBody.setExtendStr(groupExtendStr);
					mImageMessageBody.setExtendMap(groupExtendMap);
					}}
			}
			
			else if(msgType==TCMessageType.MAP) {//位置解析
				if(!json.isNull("location")){
				Object localInfo=json.get("location");
				if ( localInfo instanceof JSONObject ) {
					JSONObject jobjRan=(JSONObject)localInfo;
					double lat=jobjRan.getDouble("lat");
					double lng=jobjRan.getDouble("lng");
					String address=jobjRan.getString("address");
					mLocationMessageBody=new LocationMessageBody(lat, lng, address);
					mLocationMessageBody.setExtendStr(groupExtendStr);
					mLocationMessageBody.setExtendMap(groupExtendMap);}}
				}
			
			else if(msgType==TCMessageType.FILE) {//文件解析
				if(!json.isNull("file")){
				Object fileInfo=json.get("file");
				if ( fileInfo instanceof JSONObject ) {
					JSONObject jobjRan=(JSONObject)fileInfo;
					String fileName=jobjRan.getString("name");
					long fileLen=jobjRan.getLong("size");
					String fileUrl=jobjRan.getString("url");
					mFileMessageBody=new FileMessageBody();
					mFileMessageBody.setFileName(fileName);
					mFileMessageBody.setFileLen(fileLen);
					mFileMessageBody.setFileUrl(fileUrl);
					mFileMessageBody.setExtendStr(groupExtendStr);
					mFileMessageBody.setExtendMap(groupExtendMap);
					
					}}
				}
			
			else if(msgType==TCMessageType.VIDEO) {//视频解析
				if(!json.isNull("video")){
				Object imgInfo=json.get("video");
					if ( imgInfo instanceof JSONObject ) {
						JSONObject jobjRan=(JSONObject)imgInfo;
						String image_urlSmall="";
						if(!jobjRan.isNull("urlsmall")){image_urlSmall=jobjRan.getString("urlsmall");}
						long videoLen=0;
						if(!jobjRan.isNull("time")){videoLen=jobjRan.getLong("time");}
						String videoUrl=jobjRan.getString("url");
						
						String image_width="0";
						if(!jobjRan.isNull("width")){image_width=jobjRan.getString("width");}
						
						String image_height="0";
						if(!jobjRan.isNull("height")){image_height=jobjRan.getString("height");}
							
						mVideoMessageBody=new VideoMessageBody();
						mVideoMessageBody.setVideoThumbUrl(image_urlSmall);
						mVideoMessageBody.setVideoLen(videoLen);
						mVideoMessageBody.setVideoUrl(videoUrl);
						mVideoMessageBody.setThumbWidth(image_width);
						mVideoMessageBody.setThumbHeight(image_height);
						mVideoMessageBody.setExtendStr(groupExtendStr);
						mVideoMessageBody.setExtendMap(groupExtendMap);
					}}
				}
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}
	
	
	//*****************************getter***************************************//
	public String getToId() {
		return toId;
	}
	
	public String getFromId() {
		return fromId;
	}
	
	public String getFromName(){
		return mFromName;
	}
	
	public String getFromHead(){
		return mFromHead;
	}
	
	public String getToName(){
		return mToName;
	}
	
	public String getToHead(){
		return mToHead;
	}
	
	public String getMessageID(){
		return id;
	}
	
	public String getMessageTag(){
		return tag;
	}
	
	public int getChatType() {
		return mChatType;
	}
	
	public int getAutoId(){
		return auto_id;
	}
	
	public int getMessageType(){
		return msgType;
	}
	
	public  int getSendState(){
		return sendState;
	}
	public  int getReadState(){
		return readState;
	}
	public  int getVoiceReadState(){
		return isReadVoice;
	}
	
	public long getSendTime(){
		return time;
	}
	
	/**
	 * 获取文本消息体对象,如果未设置则返回null
	 */
	public TextMessageBody getTextMessageBody(){
		return mTextMessageBody;
	}
	
	/**
	 * 获取语音消息体对象,如果未设置则返回null
	 */
	public VoiceMessageBody getVoiceMessageBody(){
		return mVoiceMessageBody;
	}
	
	/**
	 * 获取地理位置消息体对象,如果未设置则返回null
	 */
	public LocationMessageBody getLocationMessageBody(){
		return mLocationMessageBody;
	}
	
	/**
	 * 获取图片消息体对象,如果未设置则返回null
	 */
	public ImageMessageBody getImageMessageBody(){
		return mImageMessageBody;
	}
	
	/**
	 * 获取文件消息体对象,如果未设置则返回null
	 */
	public FileMessageBody getFileMessageBody(){
		return mFileMessageBody;
	}
	/**
	 * 获取视频消息体对象,如果未设置则返回null
	 */
	public VideoMessageBody getVideoMessageBody(){
		return mVideoMessageBody;
	}
	
	//*****************************setter***************************************//
	/**
	 * 设置接收者ID
	 */
	public void setToId(String toId) {
		this.toId = toId;
	}
	
	/**
	 * 设置发送者ID
	 */
	public void setFromId(String fromId) {
		this.fromId = fromId;
	}
	
	/**
	 * 设置发送者姓名
	 */
	public void setFromName(String fromName) {
		this.mFromName = fromName;
	}
	
	/**
	 * 设置发送者头像
	 */
	public void setFromHead(String fromHead) {
		this.mFromHead = fromHead;
	}
	
	/**
	 * 设置接收者姓名
	 */
	public void setToName(String toName) {
		this.mToName = toName;
	}
	
	/**
	 * 设置接收者头像
	 */
	public void setToHead(String toHead) {
		this.mToHead = toHead;
	}
	
	public void setMessageID(String id){
		this.id=id;
	}
	
	public void setMessageTag(String tag){
		this.tag=tag;
	}
	
	public void setAutoID(int id){
		this.auto_id=id;
	}
		
	public void setSendState(int state){
		this.sendState=state;
	}
	public void setReadState(int state){
		this.readState=state;
	}
	
	public void setChatType(int type) {
		this.mChatType = type;
	}
	
	public void setMessageType(int type){
		this.msgType=type;
	}

	
	public void setVoiceReadState(int state){
		this.isReadVoice=state;
	}
	
	public void setSendTime(long time){
		this.time=time;
	}
	
	
	//*****************************body setter***************************************//
	/**
	 * 设置文本消息体对象
	 */
	public void setTextMessageBody(TextMessageBody body){
		this.mTextMessageBody=body;
	}
	
	/**
	 * 设置语音消息体对象
	 */
	public void setVoiceMessageBody(VoiceMessageBody body){
		this.mVoiceMessageBody=body;
	}
	
	/**
	 * 设置地理位置消息体对象
	 */
	public void setLocationMessageBody(LocationMessageBody body){
		this.mLocationMessageBody=body;
	}
	
	/**
	 * 设置图片消息体对象
	 */
	public void setImageMessageBody(ImageMessageBody body){
		this.mImageMessageBody=body;
	}
	
	/**
	 * 设置文件消息体对象
	 */
	public void setFileMessageBody(FileMessageBody body){
		this.mFileMessageBody=body;
	}
	/**
	 * 设置视频消息体对象
	 */
	public void setVideoMessageBody(VideoMessageBody body){
		this.mVideoMessageBody=body;
	}
	
	//*****************************body add***************************************//
	public void addBody(Object body){
		if(body instanceof TextMessageBody){
			this.mTextMessageBody=(TextMessageBody)body;
		}else if(body instanceof VoiceMessageBody){
			this.mVoiceMessageBody=(VoiceMessageBody)body;
		}else if(body instanceof LocationMessageBody){
			this.mLocationMessageBody=(LocationMessageBody)body;
		}else if(body instanceof ImageMessageBody){
			this.mImageMessageBody=(ImageMessageBody)body;
		}else if(body instanceof FileMessageBody){
			this.mFileMessageBody=(FileMessageBody)body;
		}else if(body instanceof VideoMessageBody){
			this.mVideoMessageBody=(VideoMessageBody)body;
		}
	}
	//*****************************From Extend Set Get***************************************//
	/**
	 * 设置发送人字符串扩展
	 */
	public void setFromExtendStr(String extend){
		// Replaces only the string; mFromExtendMap is left as it was, so the two forms can differ.
		this.mFromExtend=extend;
	}
	/**
	 * 设置接收人字符串扩展
	 */
	public void setToExtendStr(String extend){
		this.mToExtend=extend;
	}
	
	/**
	 * 设置发送人扩展属性表
	 */
	public void setFromExtendMap(HashMap<String,String> map){
		// Stores the given map itself. When it has entries, mFromExtend is rewritten as its JSON
		// text, so {vip=1} gives {"vip":"1"}. A null or empty map leaves mFromExtend unchanged.
		this.mFromExtendMap=map;
		if(this.mFromExtendMap!=null && !this.mFromExtendMap.isEmpty()){
			JSONObject jobject= new JSONObject(this.mFromExtendMap);
			this.mFromExtend=jobject.toString();
		}
	}
	/**
	 * 设置接收人扩展属性表
	 */
	public void setToExtendMap(HashMap<String,String> map){
		this.mToExtendMap=map;
		if(this.mToExtendMap!=null && !this.mToExtendMap.isEmpty()){
			JSONObject jobject= new JSONObject(this.mToExtendMap);
			this.mToExtend=jobject.toString();
		}
	}
	/**
	  * 设置消息JSON字符串
	 */
	public void setMessageExtendStr(String extendStr){
		// As with the other string setters, the matching map is not touched.
		this.mMsgExtend=extendStr;
	}

	/**
	 * 设置消息属性表
	 */
	public void setMsgExtendMap(HashMap<String,String> map){
		// Same rule as setFromExtendMap: only a non-empty map rewrites mMsgExtend.
		this.mMsgExtendMap=map;
		if(this.mMsgExtendMap!=null && !this.mMsgExtendMap.isEmpty()){
			JSONObject jobject= new JSONObject(this.mMsgExtendMap);
			this.mMsgExtend=jobject.toString();
		}
	}

	/**
	 * 获取发送人扩展属性表
	 */
	public HashMap<String,String> getFromExtendMap(){
		// Returns the stored map itself, which is null if setFromExtendMap was given null;
		// changing it does not rewrite mFromExtend.
		return this.mFromExtendMap;
	}
	/**
	 * 获取接收人扩展属性表
	 */
	public HashMap<String,String> getToExtendMap(){
		return this.mToExtendMap;
	}

	/**
	 * 获取消息属性表
	 */
	public HashMap<String,String> getMsgExtendMap(){
		return this.mMsgExtendMap;
	}
	/**
	  * 获取发送人扩展属性，JSON字符串
	 */
	public String getFromExtendStr(){
		return this.mFromExtend;
	}
	/**
	 * 获取接收人扩展属性，JSON字符串
	 */
	public String getToExtendStr(){
		return this.mToExtend;
	}
	/**
	  * 获取消息JSON字符串
	 */
	public String getMessageExtendStr(){
		return this.mMsgExtend;
	}
	
	
	@Override
	public  int hashCode(){
		// Uses only tag, matching equals. With the default tag "" the result is 31 + 0 = 31, and
		// tag "a" gives 31 + 97 = 128, so all untagged messages share one hash.
		int hash = 31;
		return hash +tag.hashCode();
	}
	
	@Override
	public boolean equals(Object obj) {
		// Two messages are equal when they are the same class and their tags match, with both null
		// also counting as a match; id, time and bodies are ignored.
		if (this == obj)
			return true;
		if (obj == null)
			return false;
		if (getClass() != obj.getClass())
			return false;
		
		final TCMessage other = (TCMessage) obj;
		if (this.tag == null ? other.tag != null : !this.tag.equals(other.tag))
			return false;
		return true;
	}	
}
