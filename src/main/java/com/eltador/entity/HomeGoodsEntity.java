/*
 * Serializable activity-style record for home goods, with a static factory that parses a JSON
 * string field by field, including a picture list and a nested user.
 */
package com.eltador.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class HomeGoodsEntity implements Serializable {

	private static final long serialVersionUID = 1L;

	public int id;/** 活动ID */
	public String title;/** 标题*/
	public String content;/** 内容*/
	public String uid;/** 发布人*/
	public List<Picture> picture;/** 图片*/
	public long start;/** 开始日期*/
	public long end;/** 结束日期*/
	public long closedate;/** 报名截止日期*/
	public long createtime;/** 活动创建时间*/
	public double lng;/** 经度*/
	public double lat;/** 纬度*/
	public String address;/** 活动地点*/
	public int count;/** 参加人数*/
	public String signup;/** 已报名人数*/
	public String limitcount;/** 报名限制人数*/
	public int isjoin;/** 是否参加*/
	public int iscollect;/** 是否收藏*/
	public int cateid;/** 兴趣类型*/
	public int communityid;/** 发布至小区*/
	public int cityshow;/** 发布至城市*/
	public User user;/** 发布人信息*/
	public String distance;/** 距离*/

	/**
	 * Returns null for a null or empty string or when any step throws; otherwise fills only the
	 * fields read below, so address, coordinates, signup, limitcount, cateid, communityid,
	 * cityshow, createtime and distance stay at defaults.
	 */
	public static HomeGoodsEntity getInfo(String jsonString) {
		HomeGoodsEntity activity=null;
		try{
		if(!TextUtils.isEmpty(jsonString)){
			activity=new HomeGoodsEntity();
			JSONObject object=JSONObject.parseObject(jsonString);
			activity.id=object.getIntValue("id");
			activity.uid=object.getString("uid");
			activity.content=object.getString("content");
			// Reads picture back as text, then parses that text into a Picture list.
			activity.picture=JSONArray.parseArray(object.getString("picture"), Picture.class);
			activity.title=object.getString("title");
			activity.count=object.getIntValue("count");
			// getLongValue gives 0 when a date key is missing.
			activity.start=object.getLongValue("start");
			activity.closedate=object.getLongValue("closedate");
			activity.end=object.getLongValue("end");
			activity.isjoin=object.getIntValue("isjoin");
			activity.iscollect=object.getIntValue("iscollect");
			// The nested user is read as text and parsed the same way into a User.
			activity.user=JSONObject.parseObject(object.getString("user"), User.class);
		}
		}catch(Exception e){
			e.printStackTrace();
			activity=null;
		}
		return activity;
	}
}
