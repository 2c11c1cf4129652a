/*
 * Cart line for one goods item that keeps an integer selected flag and a boolean isCheck in step.
 */
package com.eltador.entity;

public class ShopCarChildEntity {
    public String id;//"：1".
    public String goods_id;//："：1",
    public String name;//："：六块胡",
    public String logo;
    public String price;//"：2.00",
    public String gold;//"：0.00",
    public String count;//"：1",
    public String extend;
    public String buycount;
    public String size;
    // 选择状态。0:未选择；1：选择
    public int selected;
    public boolean isCheck;

    public boolean isChildChecked() {
        // Derives isCheck from selected. Any value other than 0 or 1 leaves isCheck unchanged, so
        // selected 2 with isCheck true still returns true.
        if (selected == 0) {
            isCheck = false;
        } else if (selected == 1) {
            isCheck = true;
        }
        return isCheck;
    }

    public void setChildChecked(boolean isCheck) {
        this.isCheck = isCheck;
        if (isCheck) {
            selected = 1;
        } else {
            selected = 0;
        }
    }
}
