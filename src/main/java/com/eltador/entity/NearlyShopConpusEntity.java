/*
 * Serializable coupon record for a nearby shop. It holds ids, counts and a use flag as strings,
 * the creation, end and use times as longs, and display text, image URLs, coordinates, and the
 * owning user and shop objects.
 */
package com.eltador.entity;

import java.io.Serializable;

public class NearlyShopConpusEntity implements Serializable {
    private static final long serialVersionUID = 6437148926537868448L;
    public String id;//：1,
    public String uid;//：135,
    public String shopid;//：1,
    public String totalnumber;//：100,
    public String isuse;//：1,
    public String cardnumber;//：null,
    public String usenumber;//：1
    public long createtime;
    public long endtime;
    public long usetime;
    public String title;
    public String type;
    public String image;
    public String imagelarge;
    public String price;
    public String distance;
    public double lat;
    public double lng;
    public String content;
    public User user;
    public Shop shop;
}
