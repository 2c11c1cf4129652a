package com.eltador.entity;

import java.io.Serializable;

/**
 * Serializable record of a member entry, with the phone, price, points, count and creation time.
 */
public class Member implements Serializable {
    private static final long serialVersionUID = -3639205342696893778L;
    public String phone;
    public String price;
    public String points;
    public String count;
    public long createtime;
}
