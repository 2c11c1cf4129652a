/*
 * Serializable supply post. When fastjson binds the class, it reads the picture array into picList
 * and skips picString; the static getInfo instead builds a sparse instance by hand.
 */
package com.eltador.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.annotation.JSONField;

import java.io.Serializable;
import java.util.List;

/**
 * Supply post. picList maps to the JSON name "picture"; picString is not bound by fastjson.
 */
public class SupplyEntity implements Serializable{
    private static final long serialVersionUID = 1L;
    
    public String uid;
    public int cityshow;
    public int cateid;
    public long createtime;
    public String title;
    public String address;
    public double lng;
    public double lat;
    public String contact;
    public String content;
    public int iscollect;
    public int id;
    public int type;
    public int identity;
    public int communityid;
    public int browseCount;
    public User user;
    @JSONField(serialize = false, deserialize = false)
    public String picString;
    @JSONField(name = "picture")
    public List<Picture> picList;
    public String collectid;
    public String collecttime;

    public static SupplyEntity getInfo(String jsonString) {
        SupplyEntity info = null;
        try {
            // Null or empty input returns null before any parsing.
            if (TextUtils.isEmpty(jsonString)) {
                return info;
            }
            info = new SupplyEntity();

            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            // Only three keys are read: id into id, name into content, and logo into picString.
            // Every other field keeps its default.
            info.id = jsonObject.getIntValue("id");
            info.content = jsonObject.getString("name");
            info.picString = jsonObject.getString("logo");

        } catch (Exception e) {
            e.printStackTrace();
            // Discarding the partly filled object means any parse error yields null.
            info = null;
        }
        return info;
    }
}
