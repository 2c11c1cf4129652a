/*
 * Holds three string fields, sohuo, paycount and comment, for order list status.
 */
package com.eltador.entity;

public class OderListStatusDataEntity {
    public String sohuo;
    public String paycount;
    public String comment;
}
