/*
 * Links a shop id to a fare id and its fee, which is kept as a string.
 */
package com.eltador.entity;

public class OrderCommentFeeEntity {
    public String farefee;
    public String shopid;
    public int fareid;
}
