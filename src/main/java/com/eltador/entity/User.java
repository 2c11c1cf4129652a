/*
 * Serializable user profile used across friend, contact and community code. It holds identity,
 * social counts, profile text, wallet values, the linked service station, a nearby shop and
 * dynamics. The sort, sortName, sortTitle, isShow and isChecked fields support grouping and
 * selection in the friends list. The constructors with arguments fill only a small subset of
 * fields, and the rest keep their defaults.
 */
package com.eltador.entity;

import java.io.Serializable;
import java.util.List;

public class User implements Serializable {
    private static final long serialVersionUID = 1L;
    public String uid; // 用户uid
    public String name;
    public String hometown; // 用户籍贯
    public long birthday;
    public long createtime;
    public String extend;  //加我之前简介
    public int followcount;  //关注数
    public int befollow; //被人关注
    public int newFriends; //新的朋友数
    public int friendcount; //好友数
    public int isShield; //是否屏蔽朋友圈  0:不屏蔽 1:屏蔽
    public int isGetMsg; //是否接收新消息  0:不接受 1:接受
    public int userType; //设置 1 表示服务站用户 2 门店 3 普通
    public String remark; //备注
    public String hobby; //爱好
    public String movie; //电影
    public String music;
    public String love;
    public String books;
    public String sign;  //签名
    public String distance; // 和我之间距离
    public int isAccount; //是否一麻袋用户
    public String website;
    public String phone; // 电话
    public int role;
    public String password;
    public String profession; //职业
    public String company; //公司
    public String school;
    public String gender;
    public String head; // 头像
    public ServiceEntity servicestation;//连接到的服务站
    public String gold;//妖币
    public double balance;//余额

    public int couponsCount;//优惠券
    public int fansCount;//粉丝
    public int isnearshop;//是否为附近创建者 1-是
    public int isservice;//是否是服务站
    public NearlyOpenShopEntity nearshop;
    public int isfriend;//		0-不是好友 1-是好友
    public int iscomplete;//		0-未完善信息 1-完善信息
    public CommunityMoving dynamics;//动态信息 详见社区_用户动态接口
    public int isfollow;// 关注类型
    public int userLevel = 1; //用户普通
    public List<Picture> gallery;

    public String sortName; // 联系人通讯录排序字段
    public String sort;// 联系人 排序所用字段
    /**
     * The no-argument and five-argument constructors keep this default group title, while the two
     * longer constructors overwrite it with their sortTitle argument.
     */
    public String sortTitle = "我的好友"; // 联系人通讯录 分组标题
    public boolean isShow=false; //是否显示分组
    public boolean isChecked; // 好友列表是否选择
    public int nameType; // 昵称后面是否有图标

    public int mIsRoom;

    public User() {
    }

    /**
     * Builds a contact-list entry; uid, phone and the other profile fields stay null or zero.
     */
    public User(String sort, String headsmall, String nickname, String remarkName, int nameType, String sortTitle, String head) {
        this.sort = sort;
        this.head = headsmall;
        this.name = nickname;
        this.remark = remarkName;
        this.nameType = nameType;
        this.sortTitle = sortTitle;
        this.head = head;
    }

    /**
     * Works like the previous constructor but also sets the new-friends count.
     */
    public User(String sort, String headsmall, String nickname, String remarkName, int nameType, int newFriends, String sortTitle, String head) {
        this.sort = sort;
        this.head = headsmall;
        this.name = nickname;
        this.remark = remarkName;
        this.nameType = nameType;
        this.newFriends = newFriends;
        this.sortTitle = sortTitle;
        this.head = head;
    }

    /**
     * Sets only uid, sort, phone, name and head; sortTitle keeps its default.
     */
    public User(String uid, String sort, String phone, String headsmall, String nickname) {
        super();
        this.uid = uid;
        this.sort = sort;
        this.phone = phone;
        this.head = headsmall;
        this.name = nickname;
    }


    /**
     * Getter and setter pair for servicestation, exposed under the name service.
     */
    public ServiceEntity getService() {
        return servicestation;
    }

    public void setService(ServiceEntity serviceestation) {
        this.servicestation = serviceestation;
    }

    public NearlyOpenShopEntity getNearshop() {
        return nearshop;
    }

    public void setNearshop(NearlyOpenShopEntity nearshop) {
        this.nearshop = nearshop;
    }

}
