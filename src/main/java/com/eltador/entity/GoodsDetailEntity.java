/*
 * Serializable full goods detail: prices, gold values, gallery, sizes, suggestions, reviews,
 * purchase-mode info and shop, with a static factory that builds a partial copy from a JSON
 * string. Lists are exposed through getters and setters that hand over the lists themselves.
 */
package com.eltador.entity;

import android.text.TextUtils;

import com.alibaba.fastjson.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

public class GoodsDetailEntity implements Serializable {

	private static final long serialVersionUID = 3717144630259447713L;

	public String id;
	public String brandid;//1 服装/2 鞋子/3 其他
	public String cateid;
	public String shop_id;
	public String distance;
	public String name;
	public String logo;
	public String description; //商品描述
	public ArrayList<Picture> gallery;
	public int count;
	public String currentsize;
	public String cartcount;//购物车里面数量
	public String gold;
	public String normal_price;
	public String first_price; //首次购买
	public String member_price;
	public String special_price;
	public String goods_id; //图文详情Url用
	public String okrate; //好评率
	public String totalcount;
	public String okcount;
	public String salescount; //销量
	public int checkedPriceIndex; //0代表普通购买/1代表拼单购买/2代表0元抢购
	public ArrayList<GoodsDetailLikeEntity> like; //猜你喜欢
	public ArrayList<GoodsDetailBrandsEntity> size; // 尺码数
	public int free_area;
	public int special_area;
	public int pindan_area;
	public int isreward;
	public GoodsConmmentEntity comment;
	public GoodsDetailPindanEntity special_info; //零元抢购信息
	public GoodsDetailPindanEntity pindan_info;  //拼单购信息
	public GoodsMergeDistanceEntity pindan_distance;//拼单购附近的匹配信息
	public GoodsDetailsEntity detail;
	public String rewardid;//悬赏激励id
	public int iscollection;//是否收藏
	public int isfreeship;//是否包邮
	public Shop shop;
	
	/**
	 * Doubles per purchase mode, separate from the string price fields above.
	 */
	public GoodsPrice price;

	public ArrayList<GoodsDetailLikeEntity> getLike() {
		return like;
	}

	public void setLike(ArrayList<GoodsDetailLikeEntity> like) {
		this.like = like;
	}

	public ArrayList<GoodsDetailBrandsEntity> getSize() {
		return size;
	}

	public void setSize(ArrayList<GoodsDetailBrandsEntity> size) {
		this.size = size;
	}

	public ArrayList<Picture> getGallery() {
		return gallery;
	}

	public void setGallery(ArrayList<Picture> gallery) {
		this.gallery = gallery;
	}

	/**
	 * Returns null for a null or empty string or when parsing throws. Otherwise fills only id,
	 * name, logo, checkedPriceIndex and isreward, each from the key of the same name; the two ints
	 * read 0 when absent, and every list, nested object and other price stays unset.
	 */
	public static GoodsDetailEntity getInfo(String jsonString) {
		GoodsDetailEntity info=null;
		try{
		if(!TextUtils.isEmpty(jsonString)){
			info=new GoodsDetailEntity();
			JSONObject object=JSONObject.parseObject(jsonString);
			info.id=object.getString("id");
			info.name=object.getString("name");
			info.logo=object.getString("logo");
			// A missing key gives 0, the first mode listed at the field.
			info.checkedPriceIndex=object.getIntValue("checkedPriceIndex");
			info.isreward=object.getIntValue("isreward");
		}
		}catch(Exception e){
			e.printStackTrace();
			info=null;
		}
		return info;
	}
}
