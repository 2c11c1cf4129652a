/*
 * Collected goods item with prices, counts and collection data. Only normal_price, member_price
 * and okrate are numeric; the other values, including special_price and collecttime, stay strings.
 */
package com.eltador.entity;

public class MyCollectionEntity {
    public String id;//：：1
    public String name;//"：六块胡",
    public String logo;
    public double normal_price;//"：2.00",
    public double member_price;//"：3.00",
    public String special_price;//"：1134.00",
    public String goods_id;//"：53",
    public String collectid;//：：2",
    public String collecttime;//"：1457431262",
    public int okrate;//：：0",
    public String gold;//：：10",
    public String first_price;//：：20",
    public String count;//："：1",
    public String totalcount;//："：5",
    public String okcount;//："：0"
}
