/*
 * Holds payment request parameters as public strings that fastjson maps to and from JSON keys.
 */
package com.eltador.entity;

import com.alibaba.fastjson.annotation.JSONField;

public class WeiXinPayData {
    public String appid;
    public String partnerid;
    public String prepayid;
    /**
     * Because package is a Java keyword, the annotation binds the JSON key package to this field.
     */
    @JSONField(name="package")
    public String packageValue;
    public String noncestr;
    public String timestamp;
    public String sign;
    public String out_trade_no;
    public String total_fee;
    public String success;
}
