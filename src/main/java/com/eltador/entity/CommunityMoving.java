/*
 * Serializable post in a community feed, carrying its content, counters, location, pictures, vote,
 * author and red-packet state, with a static factory that builds a partial instance from a JSON
 * string.
 */
package com.eltador.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

public class CommunityMoving implements Serializable {
	
	private static final long serialVersionUID = 1L;

	public int id;/** 动态ID */
	public int rootid;/** 根节点ID*/
	public String uid;
	public int type;/** 2:活动类型 3:原创 4:转发 5:商品分享*/
	public double lng;/** 经度*/
	public double lat;
	public String content;/** 内容*/
	public long createtime;/** 创建时间*/
	public int praiseCount;/** 赞数*/
	public int browseCount;/** 浏览数*/
	public int commentCount;/** 评论数*/
	public int cityid;/** 发布至城市*/
	public int communityid;/** 发布至小区*/
	public String address;/** 地址*/
	public String distance;/** 距离*/
	/**
	 * Filled from the JSON key filecontent rather than from picList.
	 */
	@JSONField(name="filecontent")
	public List<Picture> picList;/** 动态照片*/
	public int iscollection;/** 当前用户是否已收藏*/
	public String collectid;/** 收藏ID*/
	public String collecttime;/** 收藏时间*/
	public int ispraise;/** 当前用户是否已点赞*/
	public int isvote;/** 是否投票*/
	public int ishavevote;/** 是否已有投票*/
	@JSONField(name="vote")
	public Vote vote;/** 投票*/
	@JSONField(name="user")
	public User user;/** 作者*/
	public String picString;/** 图片logo*/

	public int redPaperType;/** 1。不是猜红包的动态 2.猜红包的动态 3.过期的领取的红包 */
	public Object other;
	public boolean isEnd;
	public boolean isGrab;
	
	public CommunityMoving(){
		
	}
	
	/**
	 * Sets only createtime; every other field keeps its default.
	 */
	public CommunityMoving(long createtime){
		this.createtime=createtime;
	}
	
	/**
	 * Returns null for a null or empty string or when parsing throws; otherwise fills only id,
	 * content and picString from the keys id, name and logo, so counters read 0 and the list, vote
	 * and user stay null.
	 */
	public static CommunityMoving getInfo(String jsonString) {
		CommunityMoving activity=null;
		try{
		if(!TextUtils.isEmpty(jsonString)){
			activity=new CommunityMoving();
			JSONObject object=JSONObject.parseObject(jsonString);
			activity.id=object.getIntValue("id");
			activity.content=object.getString("name");
			activity.picString=object.getString("logo");
		}
		}catch(Exception e){
			e.printStackTrace();
			activity=null;
		}
		return activity;
	}
}
