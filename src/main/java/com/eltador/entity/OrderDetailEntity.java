/*
 * Full order detail: delivery address, shop, creation, payment, shipping and receipt times, status
 * flags, fare and amounts. The ordered goods list is also exposed through getList.
 */
package com.eltador.entity;

import java.util.List;

public class OrderDetailEntity {
    public String id;
    public UserAdressEntity address;
    public String gold;
    public String message;
    public String invoice;
    public long createtime;
    public long paytime;
    public long sendtime;
    public long receipttime;
    public String status;
    /**
     * The fields ispay, isreturn, iscomment and payment are ints, while status and isworked are
     * strings.
     */
    public int ispay;
    public String parentid;
    public String isworked;
    public int isreturn;
    public int iscomment;
    public int payment;
    public String sendnumber;
    public List<OrderDetailGoodsEntity> list;
    public String farename;
    public double fareprice;
    public Shop shop;
    public double totalprice;
    public double payprice;
    public String shopid;
    public String uid;

	public List<OrderDetailGoodsEntity> getList() {
		return list;
	}


}
