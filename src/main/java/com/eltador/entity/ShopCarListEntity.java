/*
 * Cart group for one shop, holding its child lines. As in ShopCarChildEntity, selected and isCheck
 * mirror each other.
 */
package com.eltador.entity;

import java.util.List;

public class ShopCarListEntity {
    public String id;//"商铺id
    public String name;//""商铺名称
    public List<ShopCarChildEntity> list;
    // 选择状态。0:未选择；1：选择
    public int selected;

    public List<ShopCarChildEntity> getList() {
		return list;
	}
	public void setList(List<ShopCarChildEntity> list) {
		this.list = list;
	}
	public boolean isCheck;

    public boolean isGroupChecked() {
        if (selected == 0) {
            isCheck = false;
        } else if (selected == 1){
            isCheck = true;
        }
        return isCheck;
    }
    
    /**
     * Writes both fields, so a later isGroupChecked call reads back the same state: true sets
     * selected to 1, and false sets it to 0.
     */
    public void setGroupChecked(boolean isCheck){
    this.isCheck = isCheck;
        if (isCheck) {
            selected = 1;
        }else {
            selected = 0;
        }
    }
}
