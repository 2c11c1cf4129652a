/*
 * Serializable goods-gift payload with an id, logo, name and two integer codes. Two overloaded
 * static getInfo methods convert it to and from a JSON string with fastjson.
 */
package com.eltador.entity;

import android.util.Log;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;

/**
 *  好友列表点击商品内容点击后进行赠送时，若好友没有服务站则有下面内容的提示，
 *  通过此类请求赠送物品。
 */
public class SendGoodsToFriendsEntity implements Serializable {

    private static final long serialVersionUID = -7552365481068267463L;
    public String id;
    public String logo;
    public String name;
    public int isreward; // 是否显示奖励字段，0文字正常显示，1字体变为灰色，无法填写
    public int checkedPriceIndex; // 支付方式，0货到付款，1余额支付，2微信支付，3银联支付 ,4支付宝支付

    /*
   * json字符串转商品数据实体对象
   */
    public static SendGoodsToFriendsEntity getInfo(String json) {
        SendGoodsToFriendsEntity info = null;
        try {
            // 将json字符串转换为对象
            info = JSONObject.parseObject(json, SendGoodsToFriendsEntity.class);
        } catch (Exception e) {
            // Any parse failure is printed and swallowed, so the method returns null instead of
            // throwing.
            e.printStackTrace();
        }
        return info;
    }

    /*
     * 商品数据实体对象转json字符串
     */
    public static String getInfo(SendGoodsToFriendsEntity info) {
        Object obj = JSONObject.toJSON(info);
        String json = obj.toString();
        // Logs the full JSON at error level under the tag "json" on every serialization.
        Log.e("json", json);
        return json;
    }

}
