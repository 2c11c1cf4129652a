/*
 * Serializable record for a merged order. It combines user, shop, goods, parent and address ids
 * with counts, start and end times, a return fee, coordinates, distances and a nested address
 * object. The fields totalcount and hascount are ints, while count, salescount and limitcount are
 * strings, so callers must convert before comparing them.
 */
package com.eltador.entity;

import java.io.Serializable;

public class MergeOrderEntity implements Serializable {
    private static final long serialVersionUID = -8218946833051320269L;
    public String id;
    public String uid;
    public String shopid;
    public String goods_id;
    public String parentid;
    public String addressid;
    public String count;
    public String extend_id;
    public String proid;
    public long createtime;
    public String salescount;
    public long endtime;
    public String extend;
    public String limitcount;
    public String goodsName;
    public double returnfee;
    public int totalcount;
    public int hascount;
    public int distance;
    public double lat;
    public double lng;
    public UserAdressEntity address;
    public double pedistance;
}
