/*
 * Serializable fare option with an integer id, a name and a numeric fee.
 */
package com.eltador.entity;

import java.io.Serializable;

public class OrderFareListEntity implements Serializable {

    private static final long serialVersionUID = -9075340232808233370L;
    public int id;
    public String name;
    public double fee;
}
