/*
 * Serializable summary of a user's gold, coupons, balance and fan, follow and friend counts; gold
 * and friendCount are strings, and the rest are numeric.
 */
package com.eltador.entity;

import java.io.Serializable;

public class UserFriendsFanFollowEntity implements Serializable {
    private static final long serialVersionUID = 5986147501776456314L;
    public String gold; ///":0,
    public int couponsCount;//":0,
    public double balance;//":0,
    public int fansCount;//":0,
    public int followCount;//":0,
    public String friendCount;//":0//朋友数
}
