/*
 * Serializable shop record. The String overload of getInfo loads it from JSON field by field, and
 * the Shop overload writes it back out through fastjson. Parsing returns null for empty input or
 * on any exception, so callers must null-check the result. The parser fills only the keys it reads
 * by name: logoad and logoadlarge are never read, so they keep their null defaults, although the
 * serializer writes whatever they hold.
 */
package com.eltador.entity;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.List;

public class Shop implements Serializable {
    private static final long serialVersionUID = -9012787818691680502L;
    public int iscollection;
    public String id;
    public String name;
    public String description;
    public String logo;
    public String createtime;
    public String username;
    public String contact;
    public String address;
    public double lat;
    public double lng;
    public String parentid;
    public String membercount;
    public String distance;
    public String categoryName;
    public int isfollow;
    public String collectid;
    public String collecttime;
    public List<VipWelfare> welfare;
    public String logoad;//店铺广告
    public String logoadlarge;//店铺广告大图

    public static Shop getInfo(String jsonString) {
        Shop info = null;
        try {
            // TextUtils.isEmpty treats both null and "" as empty, so either returns null without
            // parsing.
            if (TextUtils.isEmpty(jsonString)) {
                return info;
            }
            info = new Shop();
            JSONObject jsonObject = JSONObject.parseObject(jsonString);
            info.address = jsonObject.getString("address");
            info.contact = jsonObject.getString("contact");
            info.createtime = jsonObject.getString("createtime");
            info.description = jsonObject.getString("description");
            info.distance = jsonObject.getString("distance");
            info.membercount = jsonObject.getString("membercount");
            info.parentid = jsonObject.getString("parentid");
            info.username = jsonObject.getString("username");
            info.categoryName = jsonObject.getString("categoryName");
            info.id = jsonObject.getString("id");
            // getDoubleValue and getIntValue give 0 for missing keys, so absent coordinates or
            // flags read as 0 instead of failing.
            info.lat = jsonObject.getDoubleValue("lat");
            info.lng = jsonObject.getDoubleValue("lng");
            info.logo = jsonObject.getString("logo");
            info.name = jsonObject.getString("name");
            info.isfollow = jsonObject.getIntValue("isfollow");
            info.collectid = jsonObject.getString("collectid");
            info.collecttime = jsonObject.getString("collecttime");
            info.iscollection = jsonObject.getIntValue("iscollection");
            // Reads the welfare array back as a string and parses it into VipWelfare objects; a
            // malformed array throws, and the whole shop is discarded.
            info.welfare = JSONArray.parseArray(jsonObject.getString("welfare"), VipWelfare.class);
        } catch (Exception e) {
            e.printStackTrace();
            // Clearing info stops a half-filled object, holding only the fields set before the
            // failure, from being returned.
            info = null;
        }
        return info;
    }

    public static String getInfo(Shop shop) {
        Object obj = JSONObject.toJSON(shop);
        String json = obj.toString();
        Log.e("json", json);
        return json;
    }

}
