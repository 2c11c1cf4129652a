package server;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The back-end stand-in's route table: path (after /index.php) -> action. Each feature adds its
 * paths here; the actions are the generic ones below (store, list, get, update, delete) or a
 * small special one where the app expects more than that.
 */
public class Routes {

	public abstract static class Action {
		public abstract JSONObject run(BackEnd backEnd, BackEnd.Request request);
	}

	private static final Map<String, Action> TABLE = new HashMap<String, Action>();

	static {
		// ===== 账号 =====
		route("/user/api/getCode", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				String phone = request.get("phone");
				JSONObject user = backEnd.find("users", "phone", phone);
				// type 0 注册，1 找回密码，没有时绑定
				if ("1".equals(request.get("type")) ? user == null : user != null) {
					return error(1, user == null ? "该手机号未注册" : "该手机号已注册");
				}
				JSONObject code = new JSONObject();
				code.put("phone", phone);
				code.put("code", String.valueOf(100000 + new java.util.Random().nextInt(900000)));
				backEnd.table("codes").removeAll(backEnd.findAll("codes", "phone", phone));
				backEnd.insert("codes", code);
				return ok(code);
			}
		});
		route("/user/api/regist", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = missing(request, "phone", "password", "code");
				if (error == null && backEnd.find("users", "phone", request.get("phone")) != null) {
					error = error(1, "该手机号已注册");
				}
				if (error == null) {
					error = checkCode(backEnd, request);
				}
				if (error != null) {
					return error;
				}
				JSONObject user = record(request);
				user.remove("code");
				user.put("id", backEnd.nextUid());
				user.put("uid", user.getString("id"));
				backEnd.insert("users", user);
				ChatAccounts.make(user.getString("uid"), user.getString("password"));
				return ok(publicUser(user));
			}
		});
		route("/user/api/login", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject user = backEnd.find("users", "phone", request.get("phone"));
				if (user == null) {
					return error(1, "该手机号未注册");
				}
				if (!user.getString("password").equals(request.get("password"))) {
					return error(2, "密码错误");
				}
				return ok(publicUser(user));
			}
		});
		route("/user/api/resetPassword", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject user = backEnd.find("users", "phone", request.get("phone"));
				JSONObject error = user == null ? error(1, "该手机号未注册") : checkCode(backEnd, request);
				if (error != null) {
					return error;
				}
				ChatAccounts.changePassword(user.getString("uid"), user.getString("password"), request.get("password"));
				user.put("password", request.get("password"));
				return ok(null);
			}
		});
		route("/user/api/editPwd", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject user = backEnd.find("users", "uid", request.get("uid"));
				if (user == null) {
					return error(1, "用户不存在");
				}
				if (!user.getString("password").equals(request.get("oldpassword"))) {
					return error(2, "旧密码错误");
				}
				ChatAccounts.changePassword(user.getString("uid"), user.getString("password"), request.get("newpassword"));
				user.put("password", request.get("newpassword"));
				return ok(null);
			}
		});
		route("/user/api/bindPhone", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject user = backEnd.find("users", "uid", request.get("uid"));
				JSONObject error = user == null ? error(1, "用户不存在") : checkCode(backEnd, request);
				if (error != null) {
					return error;
				}
				user.put("phone", request.get("phone"));
				return ok(null);
			}
		});
		route("/user/api/CompleteInfo", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject user = backEnd.find("users", "uid", request.get("uid"));
				if (user == null) {
					return error(1, "用户不存在");
				}
				JSONObject changes = record(request);
				changes.remove("createtime");
				user.putAll(changes);
				return ok(publicUser(user));
			}
		});
		// 协议页：网址和页面都来自种子数据的 pages
		route("/user/api/registAgreement", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				return ok(backEnd.find("pages", "name", "user"));
			}
		});
		route("/goods/html/user", page("user"));
		route("/goods/html/shop", page("shop"));

		// ===== 设置、反馈、举报、网页 =====
		route("/user/api/feedback", store("feedbacks", "uid", "content", "contact"));
		route("/user/api/report", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = missing(request, "title", "content", "id", "type");
				if (error != null) {
					return error;
				}
				JSONObject reply = ok(backEnd.insert("reports", record(request)));
				reply.getJSONObject("state").put("msg", "举报成功，我们会尽快处理");
				return reply;
			}
		});
		route("/version/api/update", SettingRoutes.VERSION);
		// 帮助和轮播图网页：网址和页面都来自种子数据的 pages
		route("/goods/html/help", page("help"));
		route("/goods/html/banner", page("banner"));

		// ===== 用户、资料、照片墙、好友 =====
		route("/user/api/detail", PeopleRoutes.DETAIL);
		route("/user/api/follow", PeopleRoutes.FOLLOW);
		route("/user/api/lists", PeopleRoutes.LISTS);
		route("/user/api/getUserNumbers", PeopleRoutes.NUMBERS);
		route("/user/api/setRemarkName", PeopleRoutes.REMARK);
		route("/user/api/importContact", PeopleRoutes.IMPORT_CONTACT);
		// 屏蔽TA的动态（个人资料页），屏蔽的人在 lists 的 action 5
		route("/group/api/dynamicsShield", PeopleRoutes.SHIELD);
		// 附近的人按这里存的位置算距离
		route("/user/api/updateGps", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject user = backEnd.find("users", "uid", request.get("uid"));
				JSONObject error = user == null ? error(1, "用户不存在") : missing(request, "lat", "lng");
				if (error != null) {
					return error;
				}
				user.put("lat", Double.parseDouble(request.get("lat")));
				user.put("lng", Double.parseDouble(request.get("lng")));
				return ok(null);
			}
		});
		// 照片墙：上传的 picture 存为 Picture 读的 originUrl/smallUrl
		route("/user/api/addGallery", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = missing(request, "uid", "picture");
				if (error != null) {
					return error;
				}
				JSONObject record = record(request);
				record.put("originUrl", record.remove("picture"));
				record.put("smallUrl", record.get("originUrl"));
				backEnd.insert("gallery", record);
				// 照片墙把 msg 当作提示显示
				return error(0, "上传成功");
			}
		});
		route("/user/api/galleryLists", list("gallery", "fuid:uid"));
		// 只能删自己的照片
		route("/user/api/deleteGallery", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject record = backEnd.find("gallery", "id", request.get("id"));
				if (record == null || !record.getString("uid").equals(request.get("uid"))) {
					return error(1, "照片不存在");
				}
				backEnd.table("gallery").remove(record);
				return ok(null);
			}
		});
		// 申请开店（OpenShopActivity，开店的事在店铺管理）：店铺分类来自种子的 nearshop_categories
		route("/nearshop/api/categoryLists", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				return ok(new JSONArray(new ArrayList<Object>(backEnd.table("nearshop_categories"))));
			}
		});

		// ===== 聊天、会话、通知 =====
		// 发消息：保存并经 XMPP 转给接收人（ChatRoutes）
		route("/message/api/sendMessage", ChatRoutes.SEND_MESSAGE);
		// 群聊用到的群接口：建群、详情、成员，申请加群及群主的同意、拒绝（通知经 XMPP 送达）
		route("/group/api/add", ChatRoutes.ADD_GROUP);
		route("/group/api/detail", ChatRoutes.GROUP_DETAIL);
		route("/group/api/groupUserList", ChatRoutes.GROUP_USERS);
		route("/group/api/apply", ChatRoutes.APPLY);
		route("/group/api/agreeApply", ChatRoutes.answerApply(true));
		route("/group/api/disagreeApply", ChatRoutes.answerApply(false));

		// ===== 群组 =====
		// 群列表（type 4 我的群，2 附近的群，其他按小区）、搜群；聊天库的 groupList 为我加入的群
		route("/group/api/groupLists", GroupRoutes.LISTS);
		route("/group/api/search", GroupRoutes.SEARCH);
		route("/group/api/groupList", GroupRoutes.MY_GROUPS);
		// 邀请入群及被邀请人的接受、拒绝；可邀请的好友
		route("/group/api/invite", GroupRoutes.INVITE);
		route("/group/api/agreeInvite", GroupRoutes.answerInvite(true));
		route("/group/api/disagreeInvite", GroupRoutes.answerInvite(false));
		route("/group/api/groupInviteUserList", GroupRoutes.INVITE_USERS);
		// 退群、群主移出成员、解散群
		route("/group/api/quit", GroupRoutes.QUIT);
		route("/group/api/remove", GroupRoutes.REMOVE);
		route("/group/api/delete", GroupRoutes.DELETE);
		// 成员自己的设置和群名片（应用的 setting、聊天库的 getmsg）
		route("/group/api/setting", GroupRoutes.memberSetting("getmsg", "isViewInfo", "isViewDynamics", "isMemberView"));
		route("/group/api/getmsg", GroupRoutes.memberSetting("getmsg"));
		route("/group/api/editUserCard", GroupRoutes.memberSetting("name"));
		// 群主改群资料（应用的 editGroup、聊天库的 edit）
		route("/group/api/editGroup", GroupRoutes.EDIT);
		route("/group/api/edit", GroupRoutes.EDIT);

		// ===== 城市、社区、公告、物业 =====
		// 城市、社区和物业电话来自种子数据的 cities、communities、contacts；关注存在 follows
		route("/group/api/citylist", CommunityRoutes.cities());
		route("/group/api/communityList", CommunityRoutes.communities());
		route("/group/api/addCommunity", CommunityRoutes.add());
		route("/group/api/followCommunity", CommunityRoutes.follow());
		route("/group/api/followList", CommunityRoutes.followList());
		route("/group/api/locationCommunity", CommunityRoutes.locate());
		route("/group/api/dynamicsList", CommunityRoutes.dynamics());
		route("/group/api/announcementList", list("announcements", "cid:communityid"));
		route("/service/api/addAnnouncement", CommunityRoutes.addAnnouncement());
		route("/service/api/deleteAnnouncement", delete("announcements", "id"));
		route("/group/api/contactUs", list("contacts", "cid:communityid"));
		route("/service/api/deleteContact", delete("contacts", "id"));

		// ===== 社区活动、社区管理 =====
		// 活动类型来自种子数据的 activity_categories
		route("/group/api/activityCategory", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				return ok(new JSONArray(new ArrayList<Object>(backEnd.table("activity_categories"))));
			}
		});
		route("/group/api/addActivity", ActivityRoutes.ADD);
		route("/group/api/activityLists", ActivityRoutes.LISTS);
		route("/group/api/activityDetail", ActivityRoutes.DETAIL);
		route("/group/api/signup", ActivityRoutes.SIGNUP);
		route("/group/api/signupUserlist", ActivityRoutes.SIGNUP_USERS);
		route("/group/api/activityCollect", ActivityRoutes.COLLECT);
		route("/group/api/activityForward", ActivityRoutes.FORWARD);
		// 服务站管理社区：管理的社区、会员、群、数字；联系电话加到 contacts
		route("/service/api/serviceCommunitylist", ActivityRoutes.SERVICE_COMMUNITIES);
		route("/service/api/myService", ActivityRoutes.SERVICE_DETAIL);
		route("/service/api/serviceCommunityUserlist", ActivityRoutes.MEMBERS);
		route("/group/api/getGroupLists", ActivityRoutes.GROUPS);
		route("/service/api/addContact", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = missing(request, "uid", "name", "telephone", "id");
				if (error != null) {
					return error;
				}
				JSONObject contact = record(request);
				contact.put("communityid", contact.remove("id"));
				return ok(backEnd.insert("contacts", contact));
			}
		});
		// 群发消息（社区管理员发给会员，商家发给会员卡会员）：存在 group_messages
		route("/nearshop/api/sendGroupMessage", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = missing(request, "content", "uids");
				if (error != null) {
					return error;
				}
				backEnd.insert("group_messages", record(request));
				// 每个收信人收到一条系统通知
				for (String uid : request.get("uids").split(",")) {
					ChatRoutes.sendNotify(backEnd, uid.trim(), 1, request.get("content"), ChatRoutes.user(backEnd, request.get("uid")), null);
				}
				return error(0, "发送成功");
			}
		});

		// ===== 分享（动态） =====
		// 发布、转发（带 did）；列表是 dynamicsList，各条由 ShareRoutes.view 给出
		route("/group/api/addDynamics", ShareRoutes.ADD);
		route("/group/api/dynamicsDetail", ShareRoutes.DETAIL);
		route("/group/api/deleteDynamics", ShareRoutes.DELETE);
		route("/group/api/dynamicsBrowse", ShareRoutes.BROWSE);
		route("/group/api/dynamicsPraise", ShareRoutes.toggle("dynamic_praises"));
		route("/group/api/dynamicsPraiseUserlist", ShareRoutes.PRAISE_USERS);
		route("/group/api/dynamicsCollection", ShareRoutes.toggle("dynamic_collects"));
		route("/group/api/dynamicsVote", ShareRoutes.VOTE);
		route("/group/api/dynamicsAddcomment", ShareRoutes.ADD_COMMENT);
		route("/group/api/dynamicsCommentlist", ShareRoutes.COMMENTS);
		// 评论我的（HomeCommentActivity）
		route("/group/api/replayLists", ShareRoutes.REPLIES_TO_ME);
		// 我的收藏里的动态（action 6）
		route("/user/api/collectLists", ShareRoutes.COLLECT_LISTS);

		// ===== 吐槽、供需、发现 =====
		// 发泄圈：发表（语音、背景图随文件上传）、列表、详情、赞、回应及回应列表（VentSupplyRoutes）
		route("/user/api/ventAdd", VentSupplyRoutes.VENT_ADD);
		route("/user/api/ventLists", VentSupplyRoutes.VENT_LISTS);
		route("/user/api/ventDetail", VentSupplyRoutes.VENT_DETAIL);
		route("/user/api/ventPraise", VentSupplyRoutes.VENT_PRAISE);
		route("/user/api/ventComment", VentSupplyRoutes.VENT_COMMENT);
		route("/user/api/ventCommentLists", VentSupplyRoutes.VENT_COMMENT_LISTS);
		// 供需：分类来自种子数据 marketCategories（action 0 供给，1 需求）；发布、列表、详情、浏览、收藏
		route("/group/api/marketCategory", list("marketCategories", "action"));
		route("/group/api/addMarket", VentSupplyRoutes.ADD_MARKET);
		route("/group/api/marketLists", VentSupplyRoutes.MARKET_LISTS);
		route("/group/api/marketDetail", VentSupplyRoutes.MARKET_DETAIL);
		route("/group/api/marketBrowse", VentSupplyRoutes.MARKET_BROWSE);
		route("/group/api/marketCollect", VentSupplyRoutes.MARKET_COLLECT);
		// 详情页"转发到动态"带上说的话
		route("/group/api/marketForward", store("marketForwards", "uid", "marketid"));

		// ===== 商城商品 =====
		// 爱生活的分类、广告，商品列表、品牌、详情和三个详情网页（GoodsRoutes，数据来自种子）
		route("/goods/api/categoryLists", GoodsRoutes.CATEGORIES);
		route("/goods/api/lists", GoodsRoutes.LIST);
		route("/goods/api/brandList", GoodsRoutes.BRANDS);
		route("/goods/api/detail", GoodsRoutes.DETAIL);
		route("/goods/api/detailBySize", GoodsRoutes.DETAIL_BY_SIZE);
		route("/goods/html/goods", GoodsRoutes.PAGE);
		route("/goods/api/commentListNumber", GoodsRoutes.COMMENT_NUMBERS);
		route("/goods/api/commentList", GoodsRoutes.COMMENTS);
		// 收藏商品；我的收藏按 action（1 商品，2 商铺……）列出收藏时存下的内容
		route("/goods/api/goodsCollect", GoodsRoutes.COLLECT);
		route("/shop/api/follow", GoodsRoutes.FOLLOW_SHOP);
		route("/goods/api/goodsForward", store("goods_forwards", "uid", "id"));
		route("/goods/api/rewardRecord", store("reward_records", "uid", "id"));
		// 购物车（表 carts，OrderRoutes 的购物车读它）
		route("/order/api/addCart", GoodsRoutes.ADD_CART);
		route("/order/api/getCartGoodsCount", GoodsRoutes.CART_COUNT);
		// 拼单：某商品的、附近的拼单，能否参加（表 pindans，拼单由下单开出）
		route("/order/api/pindanLists", GoodsRoutes.JOINT_ORDERS);
		route("/order/api/nearbyPindanlist", GoodsRoutes.JOINT_ORDERS);
		route("/order/api/checkJoin", GoodsRoutes.CHECK_JOIN);

		// ===== 商店、优惠券 =====
		// 附近的店铺（action 0 全部或某小类，1 会员店，2 按店名搜）、店铺详情、认领、加入和取消会员（ShopRoutes，店铺来自种子 shops）
		route("/nearshop/api/nearshopLists", ShopRoutes.NEARBY_SHOPS);
		route("/nearshop/api/shopDetail", ShopRoutes.DETAIL);
		route("/nearshop/api/shopClaim", ShopRoutes.CLAIM);
		route("/nearshop/api/joinMember", ShopRoutes.membership(true));
		route("/nearshop/api/cancelMembere", ShopRoutes.membership(false));
		// 优惠券（种子 coupons）：附近的或某店的，抢券，我的优惠券，使用
		route("/nearshop/api/couponsLists", ShopRoutes.COUPONS);
		route("/nearshop/api/getCoupons", ShopRoutes.GRAB);
		route("/nearshop/api/userCouponsLists", ShopRoutes.MY_COUPONS);
		route("/nearshop/api/useCoupons", ShopRoutes.USE);
		// 商城店铺：店里的分类、收藏店铺（商品按 shopid、shopcateid 列在 /goods/api/lists）
		route("/shop/api/categoryLists", ShopRoutes.CATEGORIES);
		route("/shop/api/shopCollect", ShopRoutes.COLLECT);
		// 商品的限售区域（种子 sales_areas）
		route("/goods/api/getSalesArea", list("sales_areas", "id:goodsid"));

		// ===== 购物车、订单、地址 =====
		// 购物车：列表、改数量、删除、勾选（OrderRoutes，表 carts 由 addCart 填）
		route("/order/api/cart", OrderRoutes.CART);
		route("/order/api/adjustCount", OrderRoutes.ADJUST_COUNT);
		route("/order/api/deleteGoods", OrderRoutes.DELETE_GOODS);
		route("/order/api/selected", OrderRoutes.SELECT);
		// 收货地址
		route("/order/api/listAddress", OrderRoutes.ADDRESSES);
		route("/order/api/addAddress", OrderRoutes.ADD_ADDRESS);
		route("/order/api/editAddress", OrderRoutes.EDIT_ADDRESS);
		route("/order/api/deleteAddress", OrderRoutes.DELETE_ADDRESS);
		// 确认订单（购物车结算、立即购买）和提交；发起、参加拼单（表 pindans）
		route("/order/api/settlement", OrderRoutes.SETTLEMENT);
		route("/order/api/nowSettlement", OrderRoutes.NOW_SETTLEMENT);
		route("/order/api/submitOrder", OrderRoutes.SUBMIT_ORDER);
		route("/order/api/nowSubmitOrder", OrderRoutes.NOW_SUBMIT_ORDER);
		route("/order/api/addPromotion", OrderRoutes.joint(false));
		route("/order/api/joinPromotion", OrderRoutes.joint(true));
		// 我的订单：列表、详情、取消、确认收货、退款、退货，待评价的商品和评价（写入 goods_comments）
		route("/order/api/orderLists", OrderRoutes.ORDER_LISTS);
		route("/order/api/orderDetail", OrderRoutes.ORDER_DETAIL);
		route("/order/api/orderCancel", OrderRoutes.CANCEL);
		route("/order/api/sureReceipt", OrderRoutes.RECEIPT);
		route("/order/api/returnMoney", OrderRoutes.RETURN_MONEY);
		route("/order/api/returnGoods", OrderRoutes.RETURN_GOODS);
		route("/order/api/orderCommentLists", OrderRoutes.COMMENT_LISTS);
		route("/goods/api/addComment", OrderRoutes.ADD_COMMENT);

		// ===== 支付、钱包、红包、会员卡 =====
		// 订单付款（订单是 OrderRoutes 的）和充值：微信、银联只开出付款单（PayRoutes），余额付款在这里扣
		route("/order/api/payDetail", PayRoutes.PAY_DETAIL);
		route("/order/api/pay", PayRoutes.PAY_ORDER);
		route("/user/api/pay", PayRoutes.RECHARGE);
		// 赠送G币给好友、申请提现
		route("/user/api/giveGold", PayRoutes.GIVE_GOLD);
		route("/user/api/applyMoney", PayRoutes.APPLY_MONEY);
		// 钱包的客服和G币充值说明来自种子数据的 custom_service、recharge_texts
		route("/user/api/getCustomService", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				return ok(backEnd.table("custom_service").get(0));
			}
		});
		route("/user/api/getRechargeText", new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				return ok(backEnd.table("recharge_texts").get(0));
			}
		});

		// ===== 店铺管理 =====
		// 开店、商家管理的数字、店铺设置；优惠券的发放、列表（与 ShopRoutes 共用）、已使用的及用券会员；会员；赠送 G 币（ShopManageRoutes）
		route("/nearshop/api/addShop", ShopManageRoutes.ADD_SHOP);
		route("/nearshop/api/myshop", ShopManageRoutes.MY_SHOP);
		route("/nearshop/api/getShopset", ShopManageRoutes.GET_SETTING);
		route("/nearshop/api/shopSet", ShopManageRoutes.SETTING);
		route("/nearshop/api/addCoupons", ShopManageRoutes.ADD_COUPON);
		route("/nearshop/api/shopUserUsecoupons", ShopManageRoutes.USED_COUPONS);
		route("/nearshop/api/useCouponsUserlist", ShopManageRoutes.USED_USERS);
		route("/nearshop/api/memberLists", ShopManageRoutes.MEMBERS);
		route("/nearshop/api/sendGold", ShopManageRoutes.SEND_GOLD);

		// ===== 启动、主页面 =====

	}

	/** The code kept for the request's phone must be the one it sends; a code serves once. */
	static JSONObject checkCode(BackEnd backEnd, BackEnd.Request request) {
		JSONObject code = backEnd.find("codes", "phone", request.get("phone"));
		if (code == null || !code.getString("code").equals(request.get("code"))) {
			return error(3, "验证码错误");
		}
		backEnd.table("codes").remove(code);
		return null;
	}

	/** A user as others see it: without the password. */
	public static JSONObject publicUser(JSONObject user) {
		JSONObject copy = new JSONObject(true);
		copy.putAll(user);
		copy.remove("password");
		// 没开店的用户也带一个空的 nearshop（"我"页面读 nearshop.id）
		if (copy.get("nearshop") == null) {
			copy.put("nearshop", new JSONObject());
		}
		// 新用户的钱包：G币（应用按整数读）为 0
		if (copy.get("gold") == null) {
			copy.put("gold", "0");
		}
		return copy;
	}

	/** An HTML page of the seed's pages table, answered as the page itself. */
	static Action page(final String name) {
		return new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject page = backEnd.find("pages", "name", name);
				JSONObject reply = new JSONObject();
				reply.put(BackEnd.HTML, page == null ? "" : page.getString("html"));
				return reply;
			}
		};
	}

	public static void route(String path, Action action) {
		TABLE.put(path, action);
	}

	public static Action find(String path) {
		return TABLE.get(path);
	}

	public static JSONObject ok(Object data) {
		JSONObject reply = error(0, "");
		if (data != null) {
			reply.put("data", data);
		}
		return reply;
	}

	public static JSONObject error(int code, String msg) {
		JSONObject state = new JSONObject();
		state.put("code", code);
		state.put("msg", msg);
		JSONObject reply = new JSONObject();
		reply.put("state", state);
		return reply;
	}

	/** Now, in seconds, as the app's timestamps are. */
	public static long now() {
		return System.currentTimeMillis() / 1000;
	}

	/**
	 * A new record from the request's fields and files (a field with one file holds its URL,
	 * with several a list of URLs), stamped with createtime.
	 */
	public static JSONObject record(BackEnd.Request request) {
		JSONObject record = new JSONObject(true);
		record.putAll(request.params);
		for (Map.Entry<String, List<String>> file : request.files.entrySet()) {
			record.put(file.getKey(), file.getValue().size() == 1 ? file.getValue().get(0) : new JSONArray(new ArrayList<Object>(file.getValue())));
		}
		record.put("createtime", now());
		return record;
	}

	/** The fields named must be present and not empty: else an error names the first missing. */
	public static JSONObject missing(BackEnd.Request request, String... required) {
		for (String field : required) {
			String value = request.get(field);
			if ((value == null || value.trim().isEmpty()) && !request.files.containsKey(field)) {
				return error(1, "缺少参数" + field);
			}
		}
		return null;
	}

	/** Stores the posted record in table and answers it. */
	public static Action store(final String table, final String... required) {
		return new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject error = missing(request, required);
				if (error != null) {
					return error;
				}
				return ok(backEnd.insert(table, record(request)));
			}
		};
	}

	/**
	 * Lists table, newest first, filtered by the fields named ("param:field" where the request's
	 * parameter has another name than the record's field; a filter whose parameter is absent is
	 * skipped) and paged by page/pageSize, with pageInfo.total the number of pages.
	 */
	public static Action list(final String table, final String... filters) {
		return new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				List<JSONObject> result = new ArrayList<JSONObject>();
				for (JSONObject record : backEnd.table(table)) {
					if (matches(record, request, filters)) {
						result.add(0, record);
					}
				}
				return page(result, request);
			}
		};
	}

	static boolean matches(JSONObject record, BackEnd.Request request, String[] filters) {
		for (String filter : filters) {
			String param = filter.contains(":") ? filter.substring(0, filter.indexOf(':')) : filter;
			String field = filter.contains(":") ? filter.substring(filter.indexOf(':') + 1) : filter;
			String value = request.get(param);
			if (value != null && !value.isEmpty() && !value.equals(record.getString(field))) {
				return false;
			}
		}
		return true;
	}

	public static JSONObject page(List<JSONObject> result, BackEnd.Request request) {
		int pageSize = Math.max(request.getInt("pageSize", 20), 1);
		int page = Math.max(request.getInt("page", 1), 1);
		int from = Math.min((page - 1) * pageSize, result.size());
		int to = Math.min(from + pageSize, result.size());
		JSONObject reply = ok(new JSONArray(new ArrayList<Object>(result.subList(from, to))));
		JSONObject pageInfo = new JSONObject();
		pageInfo.put("total", (result.size() + pageSize - 1) / pageSize);
		pageInfo.put("count", result.size());
		pageInfo.put("page", page);
		reply.put("pageInfo", pageInfo);
		return reply;
	}

	/** The record of table whose id is the request's param. */
	public static Action get(final String table, final String param) {
		return new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject record = backEnd.find(table, "id", request.get(param));
				return record == null ? error(1, "不存在") : ok(record);
			}
		};
	}

	/** Merges the posted fields into the record of table whose id is the request's param. */
	public static Action update(final String table, final String param) {
		return new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject record = backEnd.find(table, "id", request.get(param));
				if (record == null) {
					return error(1, "不存在");
				}
				JSONObject changes = record(request);
				changes.remove("createtime");
				changes.remove(param);
				record.putAll(changes);
				return ok(record);
			}
		};
	}

	/** Removes the record of table whose id is the request's param. */
	public static Action delete(final String table, final String param) {
		return new Action() {
			@Override
			public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
				JSONObject record = backEnd.find(table, "id", request.get(param));
				if (record == null) {
					return error(1, "不存在");
				}
				backEnd.table(table).remove(record);
				return ok(null);
			}
		};
	}
}
