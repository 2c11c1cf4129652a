/*
 * Carries a single action id string, its only field.
 */
package com.eltador.entity;

public class MergeOrderActionEntity {
    public String actionid;
}
