/*
 * Integer codes for notification kinds. 1 is the system notice, codes 10001 to 10004 cover friend
 * actions, codes 10021 to 10023 cover group join requests, and 10050 marks comment notices.
 */
package com.eltador.entity;

public class NotifyType {
    public static final int SYSTEM_MSG = 1; //系统通知
    public static final int APPLY_FRIEND = 10001; // 申请好友
    public static final int AGREE_ADD_FRIEND = 10002; // 同意添加好友
    public static final int REFUSE_ADD_FRIEND = 10003; // 拒绝添加好友
    public static final int DELETE_FRIEND = 10004; // 删除好友
    public static final int APPLY_PERSONAL_GROUP = 10021; // 申请入群
    public static final int AGREE_APPLY_PERSONAL_GROUP = 10022; // 同意入群
    public static final int REFUSE_APPLY_PERSONAL_GROUP = 10023; // 拒绝加入圈子
    public static final int MOVING_COMMENT_NOTIFY = 10050; // 评论通知
}
