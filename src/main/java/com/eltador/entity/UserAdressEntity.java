/*
 * Serializable delivery address with contact name and phone, coordinates, province, city, district
 * and detail text. The selected flag is a string, so checks must compare it with "1" or "0", not
 * with an int.
 */
package com.eltador.entity;

import java.io.Serializable;

public class UserAdressEntity implements Serializable {
    private static final long serialVersionUID = -3476412199727837035L;
    public String id;
    public String uid;
    public String name;
    public String phone;
    public double lng;
    public double lat;
    public String province;
    public String city;
    public String district;
    public String detail;
    public String createtime;
    /**
     * 用户是否选择,1选、0未选
     */
    public String selected;


    public String getSelected() {
        return selected;
    }

    public void setSelected(String selected) {
        this.selected = selected;
    }

}
