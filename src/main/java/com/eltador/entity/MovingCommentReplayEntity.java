/*
 * Serializable reply record with the same user fields as MovingComment, but did and parentid are
 * strings here, not ints, so values from one do not assign directly to the other.
 */
package com.eltador.entity;

import java.io.Serializable;

public class MovingCommentReplayEntity implements Serializable {

    /** ID **/
    private static final long serialVersionUID = 1L;
    /** 主键ID **/
    public int id;

    /** 用户ID **/
    public String uid;

    /** 用户信息 **/
    public User user;

    /** 动态ID **/
    public String did;

    /** 回复ID，没有则=0 **/
    public String parentid;

    /** 评论内容 ***/
    public String content;

    /** 好友ID **/
    public String fuid;

    /** 创建时间 **/
    public long createtime;
}
