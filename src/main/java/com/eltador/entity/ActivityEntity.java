/*
 * Holds one activity record (title, schedule, location, signup counts, publisher) as a
 * serializable bean, with a static factory that builds a partial instance from a JSON string.
 */
package com.eltador.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class ActivityEntity implements Serializable {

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
	public String collectid;/** 收藏ID*/
	public String collecttime;/** 收藏时间*/
	public String piclogo;/** 首页ListItem背景广告图*/
	public int cateid;/** 兴趣类型*/
	public int communityid;/** 发布至小区*/
	public int cityshow;/** 发布至城市*/
	public User user;/** 发布人信息*/
	public String distance;/** 距离*/

	/**
	 * Returns null for a null or empty string or when parsing throws; otherwise only id, content
	 * and piclogo are filled, from the keys id, name and logo, and every other field keeps its
	 * default.
	 */
	public static ActivityEntity getInfo(String jsonString) {
		ActivityEntity activity=null;
		try{
		if(!TextUtils.isEmpty(jsonString)){
			activity=new ActivityEntity();
			JSONObject object=JSONObject.parseObject(jsonString);
			// getIntValue yields 0 when the key is absent.
			activity.id=object.getIntValue("id");
			activity.content=object.getString("name");
			activity.piclogo=object.getString("logo");
		}
		}catch(Exception e){
			e.printStackTrace();
			activity=null;
		}
		return activity;
	}
}
