/*
 * Holds the server endpoint paths the client calls, as one public static String per endpoint,
 * grouped by feature: users, galleries, communities, posts, activities, market, groups,
 * complaints, shops, orders and service communities. Each value is a root-relative path with no
 * scheme, host or query string. Its first segment names the server module (user, group, goods,
 * nearshop, order, shop, service, version) and its last names the action. None of the fields is
 * final, so they form shared mutable state: any code may reassign one, and every later reader sees
 * the new path. Several fields hold equal strings, such as the two order pay paths or the two
 * shield-user paths, but they stay independent, so reassigning one leaves its twin unchanged.
 */
package com.eltador.global;

/**
 * The class is never instantiated for its data, because every member is static and is read as
 * GlobalInterface.NAME. The fields are not final, so they are not compile-time constants and their
 * values are not inlined into callers. A reassignment made at run time therefore reaches all code
 * that reads the field afterwards.
 */
public class GlobalInterface {
	/** 服务端接口路径 */
	public static String GETCODE = "/user/api/getCode";
	/**
	 * This is a different path from REGISTER_AGREEMENT_URL further down, which lives under
	 * /goods/html rather than /user/api. The two values cannot be swapped for each other.
	 */
	public static String REGISTAGREEMENT = "/user/api/registAgreement";
	public static String REGIST = "/user/api/regist";
	/**
	 * The capital C in the action segment is part of the string. Lower-casing it produces a
	 * different path from the one stored here.
	 */
	public static String COMPLETEINFO = "/user/api/CompleteInfo";
	public static String LOGIN = "/user/api/login";
	/**
	 * The action segment detail also appears in DETAIL (group module) and LOVE_LIFE_GOODS_DETAIL
	 * (goods module). Only the leading module segment tells these paths apart, so search by the
	 * full value, not by the last segment.
	 */
	public static String USERDETAIL = "/user/api/detail";
	/**
	 * FOLLOW_SHOP uses the same action name under /shop, so the two follow paths differ only in
	 * their module segment.
	 */
	public static String FOLLOW = "/user/api/follow";
    public static String LISTS = "/user/api/lists" ;
	public static String IMPORTCONTACT = "/user/api/importContact" ;
	public static String BINDPHONE = "/user/api/bindPhone" ;
	/** 图集相关 */
	public static String ADDGALLERY = "/user/api/addGallery" ;
	public static String DELETEGALLERY = "/user/api/deleteGallery" ;
	public static String GALLERYLISTS = "/user/api/galleryLists" ;

	/** 社区相关 */
	public static String CITYLIST = "/group/api/citylist" ;
	/**
	 * The field name and the path disagree: the value is the addCommunity action. Look endpoints
	 * up by value when tracing which field a request used.
	 */
	public static String CREATECITYLIST = "/group/api/addCommunity" ;
	public static String FOLLOWCOMMUNITY = "/group/api/followCommunity" ;
	public static String COMMUNITYLIST = "/group/api/communityList" ;
	public static String FOLLOWLIST = "/group/api/followList" ;
	public static String LOCATIONCOMMUNITY = "/group/api/locationCommunity" ;
	public static String CONTACTUS = "/group/api/contactUs" ;

	/** 动态相关接口 */
	public static String ADDDYNAMICS = "/group/api/addDynamics" ;
	public static String DYNAMICSLIST = "/group/api/dynamicsList" ;
	public static String VALSELECTCOMMUNITY = "/group/api/valSelectcommunity" ;
	/** 动态详情 */
	public static String DYNAMICSDETAIL = "/group/api/dynamicsDetail" ;
	public static String DELETEDYNAMICS = "/group/api/deleteDynamics" ;
	public static String DYNAMICSPRAISE = "/group/api/dynamicsPraise" ;
	public static String DYNAMICSPRAISEUSERLIST = "/group/api/dynamicsPraiseUserlist" ;
	public static String DYNAMICSBROWSE = "/group/api/dynamicsBrowse" ;
	public static String DYNAMICSADDCOMMENT = "/group/api/dynamicsAddcomment" ;
	public static String DYNAMICSCOMMENTLIST = "/group/api/dynamicsCommentlist" ;
	public static String DYNAMICSCOLLECTION = "/group/api/dynamicsCollection" ;
	/**
	 * This shields a post. Shielding a user is a separate path, SHIELDUSER, in the group block
	 * below.
	 */
	public static String DYNAMICSSHIELD = "/group/api/dynamicsShield" ;
	public static String DYNAMICSVOTE = "/group/api/dynamicsVote" ;

	/** 活动相关 */
	public static String ACTIVITYCATEGORY = "/group/api/activityCategory" ;
	public static String ADDACTIVITY = "/group/api/addActivity" ;
	public static String ACTIVITYLISTS = "/group/api/activityLists" ;
	public static String ACTIVITYDETAIL = "/group/api/activityDetail" ;
	/**
	 * The sign-up pair drops the activity prefix that the other paths in this block carry, so the
	 * value is just signup and signupUserlist.
	 */
	public static String SIGNUP = "/group/api/signup" ;
	public static String SIGNUPUSERLIST = "/group/api/signupUserlist" ;
	public static String ACTIVITYCOLLECT = "/group/api/activityCollect" ;
	public static String ACTIVITYRECOMMEND = "/group/api/activityRecommend" ;
	public static String ACTIVITYFORWARD = "/group/api/activityForward" ;

	/** 供需相关 */
	public static String MARKETCATEGORY = "/group/api/marketCategory" ;
	public static String ADDMARKET = "/group/api/addMarket" ;
	public static String MARKETLISTS = "/group/api/marketLists" ;
	public static String MARKETDETAIL = "/group/api/marketDetail" ;
	public static String MARKETCOLLECT = "/group/api/marketCollect" ;
	public static String MARKETRECOMMEND = "/group/api/marketRecommend" ;
	public static String MARKETFORWARD = "/group/api/marketForward" ;
	/**
	 * This sits at the end of the market block, but its path carries no market prefix and is a
	 * plain group-module action.
	 */
	public static String ANNOUNCEMENTLIST = "/group/api/announcementList" ;

	/** 群相关 */
	public static String GETGROUPNAME = "/group/api/getGroupname" ;
	public static String ADDINTERGROUP = "/group/api/addIntergroup" ;
	public static String GENERALGROUP = "/group/api/generalGroup" ;
	public static String GROUPLISTS = "/group/api/groupLists" ;
	/**
	 * The name is generic, but the value is the group module's detail action. USERDETAIL and
	 * LOVE_LIFE_GOODS_DETAIL end in the same segment under other modules.
	 */
	public static String DETAIL = "/group/api/detail" ;
	public static String GROUPUSERLIST = "/group/api/groupUserList" ;
	public static String SEARCHGROUP = "/group/api/search" ;
	/**
	 * Applications and invitations each come as a set of three paths: the request, an agree path
	 * and a disagree path. The agree and disagree paths are separate endpoints rather than one
	 * path with a flag.
	 */
	public static String APPLY = "/group/api/apply" ;
	public static String AGREEAPPLY = "/group/api/agreeApply" ;
	public static String DISAGREEAPPLY = "/group/api/disagreeApply" ;
	public static String INVITE = "/group/api/invite" ;
	public static String AGREEINVITE = "/group/api/agreeInvite" ;
	public static String DISAGREEINVITE = "/group/api/disagreeInvite" ;
	public static String REMOVE = "/group/api/remove" ;
	public static String QUIT = "/group/api/quit" ;
	public static String SETTING = "/group/api/setting" ;
	/**
	 * The manager paths are split into three: applying to be a manager, the groupManager action,
	 * and setting a manager. Each one is its own endpoint.
	 */
	public static String APPLYGROUPMANAGER = "/group/api/applyGroupManager" ;
	public static String GROUPMANAGER = "/group/api/groupManager" ;
	public static String SETGROUPMANAGER = "/group/api/setGroupManager" ;
	public static String EDITUSERCARD = "/group/api/editUserCard" ;
	/**
	 * HIDE_USER_OR_REMOVE_HIDE further down holds this exact string. Both fields reach the same
	 * endpoint, but reassigning one does not update the other.
	 */
	public static String SHIELDUSER = "/group/api/shieldUser" ;
	public static String GROUPINVITEUSERLIST = "/group/api/groupInviteUserList" ;

	/** 吐槽相关 */
	public static String VENTADD = "/user/api/ventAdd" ;
	public static String VENTLISTS = "/user/api/ventLists" ;
	public static String VENTDETAIL = "/user/api/ventDetail" ;
	public static String VENTPRAISE = "/user/api/ventPraise" ;
	public static String VENTCOMMENT = "/user/api/ventComment" ;
	/**
	 * Posting a comment and listing comments are two separate paths. This one ends in Lists with a
	 * capital L, which differs from VENTLISTS only in the Comment part.
	 */
	public static String VENTCOMMENTLISTS = "/user/api/ventCommentLists" ;

	/** 爱生活商店 功能模块分类列表 */
	public static String LOVE_SHOP_MAIN="/goods/api/categoryLists";
	/** 附近商店 分类列表 */
	public static String NEARLY_SHOP_ITEM_LIST = "/nearshop/api/categoryLists";
	/** 附近商店 列表 */
	public static String NEARLY_SHOP_LIST = "/nearshop/api/nearshopLists";
	/** 申请开通附近商店 */
	public static String OPEN_NEARLY_SHOP = "/nearshop/api/addShop";
	/** 爱生活  商品列表 */
	public static String LOVE_LIFE_GOODS_LIST = "/goods/api/lists";
	/** 爱生活 商品详情 */
	public static String LOVE_LIFE_GOODS_DETAIL = "/goods/api/detail";
	/** 认领商家 */
	public static String CLAIM_SHOP="/nearshop/api/shopClaim";
	/** 行业协会 加入会员 */
	public static String ADD_INTO_VIP = "/nearshop/api/joinMember";
	/** 行业协会 退出会员 */
	public static String CANCLE_VIP = "/nearshop/api/cancelMembere";
	/** 附近商家 详情 */
	public static String SHOP_DETAIL = "/nearshop/api/shopDetail";
	/** 我的行业协会 列表 */
	public static String MY_VIP_SHOP = "/nearshop/api/myshop";
	/** 我的行业协会 ==商家管理 设置 */
	public static String SHOP_SETTING = "/nearshop/api/shopSet";
	/** 我的爱生活 赠送优惠券列表 */
	public static String MY_CONPUNS_LISTS = "/nearshop/api/userCouponsLists";
	/** 赠送优惠券 列表 */
	public static String NEARSHOP_CONPUNS_LISTS = "/nearshop/api/couponsLists";
	/** 商家后台 赠送优惠券 */
	public static String NEARSHOP_ADDCOUPONS = "/nearshop/api/addCoupons";
	/** 领取优惠券 */
	public static String GET_CONOUS = "/nearshop/api/getCoupons";
	/** 我的爱生活 > 核销优惠券 */
	public static String USE_CONOUS = "/nearshop/api/useCoupons";
	/** 购物车  列表 */
	public static String SHOP_CART_LIST = "/order/api/cart";
	/** 添加购物车 */
	public static String ADD_TO_SHOP_CART = "/order/api/addCart";
	/** 修改购物车商品数量 */
	public static String AJUST_SHOP_CAR_NUM = "/order/api/adjustCount";
	/** 删除购物车商品 */
	public static String DELETE_SHOP_CAR_GOODS = "/order/api/deleteGoods";
	/** 购物车选中状态 */
	public static String GOODS_ITEM_CHECKED = "/order/api/selected";
	/** 根据尺寸获取详情 */
	public static String GET_GOODS_DETAIL_BY_SIZE = "/goods/api/detailBySize";
	/** 购物车结算 */
	public static String USER_SETTLEMENT = "/order/api/settlement";
	/** 收货地址列表 */
	public static String USER_ADDRESS_LIST = "/order/api/listAddress";
	/** 删除地址 */
	public static String DELETE_ADDRESS = "/order/api/deleteAddress";
	/** 修改地址 */
	public static String EDIT_ADDRESS = "/order/api/editAddress";
	/** 添加收货地址 */
	public static String ADD_ADDRESS = "/order/api/addAddress";
	/** 关注商家 */
	public static String FOLLOW_SHOP = "/shop/api/follow";
	/** 获取商家分类 */
	public static String GET_SHOP_CATEGORY = "/shop/api/categoryLists";
	/** 提交订单 */
	public static String SUBMIT_ORDER = "/order/api/submitOrder";
	/** 订单列表 */
	public static String ALL_ORDER_LIST = "/order/api/orderLists";
	/** 所有订单列表的各个状态数量 */
	public static String ALL_ORDER_LIST_NUM = "/order/api/listsNumber";
	/** 所有订单列表 付款详情 */
	public static String ALL_ORDER_PAY_DETAIL = "/order/api/payDetail";
	/** 订单列表 状态数量 */
	public static String ORDER_LIST_STATUS_DATA = "/order/api/listsNumber";
	/** 订单付款 */
	public static String ORDER_PAY_DETAIL = "/order/api/payDetail";
	/** 订单付款 设置钱包 */
	public static String SET_WALLET = "/order/api/setWallet";
	/** 可评论商品列表 */
	public static String ORDER_CAN_COMMENT_LIST = "/order/api/orderCommentLists";
	/** 添加商品评论*/
	public static String ADD_COMMENT = "/goods/api/addComment";
	/** 商品评论列表 */
	public static String GOODS_COMMENT_LIST = "/goods/api/commentList";
	/** 待付款订单付款 */
	public static String AFTER_GOODS_GETED_PAY = "/order/api/pay";
	/** 确认收货 */
	public static String SURE_RECEIVE_GOODS = "/order/api/sureReceipt";
	/** 商品评论数量 */
	public static String GOODS_COMMENT_NUM = "/goods/api/commentListNumber";
	/** 立即购买 */
	public static String GO_BUY_AT_ONCE = "/order/api/nowSettlement";
	/** 立即购买提交 */
	public static String GO_BUY_AT_ONCE_SUBMIT = "/order/api/nowSubmitOrder";
	/** 收藏商品 */
	public static String COLLECT_GOODS = "/goods/api/goodsCollect";
	/** 收藏商家 */
	public static String COLLECT_SHOP = "/shop/api/shopCollect";
	/** 我的爱生活 sub 收藏列表 */
	public static String MY_COLLECTION_LIST = "/user/api/collectLists";
	/** 订单付款 */
	public static String ORDER_PAY = "/order/api/pay";
	/** 获取订单详情 */
	public static String GET_ORDER_DETAIL = "/order/api/orderDetail";
	/** 取消订单 */
	public static String CANCLE_ORDER="/order/api/orderCancel";
	/** 商品转发 */
	public static String GOODS_FORWARD = "/goods/api/goodsForward";
	/** 获取所有兴趣分类*/
	public static String GET_HOBBY_NAME = "/group/api/interestGroupName";
	/** 商品品牌 列表 */
	public static String GET_GOODS_BRANDS = "/goods/api/brandList";
	/** 赠送G */
	public static String GIVE_OUT_GOLD = "/user/api/giveGold";
	/** VIP会员 列表 */
	public static String GET_VIP_MEMBER_LIST = "/nearshop/api/memberLists";
	/** VIP会员 已使用过优惠券 列表 */
	public static String GET_HAS_USED_VIP_MEMBER_LIST = "/nearshop/api/useCouponsUserlist";
	/** 商家 赠送G（爱生活币） */
	public static String SHOP_MANAGER_GIVE_OUT_G = "/nearshop/api/sendGold";
	/** 爱生活 我的钱包  充值 */
	public static String RECHARGE_G_OR_ELTADOR_WALLET = "/user/api/pay";
	/** 商家群发信息 */
	public static String SHOP_MANAGER_SEND_MECHER_MSG = "/nearshop/api/sendGroupMessage";
	/**
	 * 服务社区列表
	 */
	public static String SERVICE_MANAGER_COMMUNITY = "/service/api/serviceCommunitylist";
	/** 服务社区 详情 */
	public static String SERVICE_COMMUNITY_DETAIL = "/service/api/myService";
	/** 服务社区 成员列表 */
	public static String SERVICE_COMMUNITY_MEMBER_LIST = "/service/api/serviceCommunityUserlist";
	/** 服务社区 通知 发送 */
	public static String SERVICE_COMMUNITY_SEND_NOTIFY = "/service/api/addAnnouncement";
	/** 服务社区 通知 删除 */
	public static String DELETE_SERVICE_COMMUNITY_SEND_NOTIFY="/service/api/deleteAnnouncement";
	/** 服务社区 联系人 添加 */
	public static String SERVICE_ADD_CONTACT = "/service/api/addContact";
	/** 服务社区 联系人 删除 */
	public static String DELETE_SERVICE_COMMUNITY_CONTACT =  "/service/api/deleteContact";
	/** 获取服务社区群聊列表 */
	public static String GET_COMMUNITY_GROUP_LIST = "/group/api/getGroupLists";
	/** 获取服务社区或商业社区角色权限 */
	public static String GET_USER_AUTHORITY = "/group/api/getUserAuthority";
	/** 屏蔽用户或移除屏蔽 */
	public static String HIDE_USER_OR_REMOVE_HIDE= "/group/api/shieldUser";
	/** 获取兴趣群角色权限 */
	public static String GET_HOBBY_GROUP_USER_AUTHORITY = "/group/api/getIntrestAuth";
	/** 举报用户 */
	public static String USER_REPORT = "/user/api/report";
	/** 发送给好友 */
	public static String SEND_TO_FRIENDS = "/user/api/Recommend";
	/** 获取商家管理设置信息  */
	public static String GET_SHOP_SET = "/nearshop/api/getShopset";
	/** 设置备注名 */
	public static String SET_REMARK_NAME = "/user/api/setRemarkName";
	/** 发起拼单时 检查收货地址 */
	public static String MERGE_CHECK_ADDRESS = "/order/api/checkAddress";
	/** 发起拼单 */
	public static String GIVE_OUT_MERGE_ORDER = "/order/api/addPromotion";
	/** 拼单列表 */
	public static String GET_MERGE_LIST = "/order/api/pindanLists";
	/** 参加拼单时 检查收货地址 */
	public static String ADD_MERGE_CHECK_ADDRESS = "/order/api/checkJoinAddress";
	/** 参加拼单 */
	public static String ADD_MERGE_ORDER = "/order/api/joinPromotion";
	/** 获取附近拼单列表 */
	public static String GET_NEARLY_MERGE_LIST = "/order/api/nearbyPindanlist";
	/** 获取商品销售地区 */
	public static String GET_GOODS_SALES_AREA = "/goods/api/getSalesArea";
	/** 忘记密码或设置新密码 */
	public static String FORGET_RESET_PASSWORD = "/user/api/resetPassword";
	/** 修改登录密码 */
	public static String MODIFY_PASSWORD = "/user/api/editPwd";
	/** 获取回复列表 */
	public static String GET_MOVING_COMMENT_LIST  = "/group/api/replayLists";
	/** 商家核销优惠券*/
	public static String GET_SHOP_CONPUS_USED_LIST = "/nearshop/api/shopUserUsecoupons";
	/** 用户反馈 */
	public static String USER_FEEDBACK = "/user/api/feedback";
	/** 版本升级 */
	public static String VERSION_UPDATE = "/version/api/update";
	/** 获取购物车商品数量 */
	public static String GET_SHOP_CART_NUM = "/order/api/getCartGoodsCount";
	/** 获取用户好友和粉丝数量 */
	public static String GET_USER_FRIENDS_FOLLOWER = "/user/api/getUserNumbers";
	/** 线下供需 浏览次数 */
	public static String SUPPLY_DEMAND_BROWSER_COUNT = "/group/api/marketBrowse";
	/** 完善群资料 */
	public static String COMPLETE_EDIT_GROUP = "/group/api/editGroup";
	/** 检查用户拼单 */
	public static String CHECK_USER_MERGE = "/order/api/checkJoin";
	/** 申请退款 */
	public static String APPLY_RETURN_MONEY = "/order/api/returnMoney";
	/** 申请退货 */
	public static String APPLY_RETURN_GOODS = "/order/api/returnGoods";
	/** 获取爱生活币充值说明 */
	public static String GET_RECHARGE_G_DES = "/user/api/getRechargeText";
	/** 注册协议 */
	public static String REGISTER_AGREEMENT_URL = "/goods/html/user";
	/** 开通店铺协议 */
	public static String OPEN_SHOP_AGREEMENT_URL = "/goods/html/shop";
	/** 转发动态 */
	public static String FORWARDDAYNAMICS = "/group/api/addDynamics";
	/** 获取客户服务联系 */
	public static String GET_CUSTOM_SERVICE = "/user/api/getCustomService";
	/** 商品 转发奖励记录 */
	public static String GOODS_FOWARD_REWARD_RECORD = "/goods/api/rewardRecord";

}
