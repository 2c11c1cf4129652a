package com.eltador.entity;

import java.io.Serializable;

/**
 * Voice post with its praise and comment counts.
 */
public class Vent implements Serializable {

    private static final long serialVersionUID = 1L;

    public int id;
    public String uid; //发布用户id
    public String city; // 城市id
    public int ispraise; // 当前用户是否点过赞
    public long createtime; //发布时间 为1970时间戳
    public String content; // 发布语音内容
    public int praiseCount; // 点赞总数
    public int commentCount; // 回复总数
    public String background; // 背景图片
    public String voice; // 语音内容路径
}
