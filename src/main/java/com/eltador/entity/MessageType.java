/*
 * Integer codes for kinds of message content, such as card, goods, shop, activity and red packet,
 * plus a helper that returns the current time as a string.
 */
package com.eltador.entity;

public final class MessageType {
    /** 名片 */
    public static final int CARD = 7;
    /** 物品 */
    public static final int GOODS = 9;
    /** 店铺 */
    public static final int SHOP = 10;
    /** 活动 */
    public static final int ACTIVITY = 11;
    /** 需求 */
    public static final int DEMAND = 13;
    /** 供应 */
    public static final int SUPPLY = 12;
    /** 动态 */
    public static final int DYNAMIC = 14;
    /** 红包 */
    public static final int REDPAPER = 15;

    /**
     * 获取当前时间戳
     *
     * @return 当前时间戳
     */
    public static String timeUid() {
        // Appends the millisecond clock to an empty string, so two calls in the same millisecond
        // return equal values.
        return System.currentTimeMillis() + "";
    }
}
