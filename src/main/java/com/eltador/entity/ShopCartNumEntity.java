/*
 * Holds the cart item count as a string.
 */
package com.eltador.entity;

public class ShopCartNumEntity {

    /** 购物车商品数量 */
    public String cartcount;
}
