package server;

import com.alibaba.fastjson.JSONObject;

/**
 * Routes of payment and the wallet. A user's wallet is on the user: gold (G coins) and
 * balance (money). Paying an order or recharging through WeChat or UnionPay only opens a payment
 * (table payments: uid, orderid or recharge type, price, payment, status 0 unpaid) and answers
 * what the app hands the billing SDK (UnionPay's tn, WeChat's prepay fields from the seed's
 * wechat_pay, unsigned: there is no merchant key here); the billing stand-ins never pay, so no
 * payment here is ever marked paid. Paying from the balance (payment 7) is done here. The orders
 * are OrderRoutes' (orders: uid, status "0" unpaid, payprice, gold; a parent order, isparent 1, pays its
 * children, parentid).
 */
public class PayRoutes {

	static double cents(double money) {
		return Math.round(money * 100) / 100.0;
	}

	/** The payment answered as the app's SDK call reads it: payment 3/4 of an order, 2/3 of a recharge. */
	static JSONObject open(BackEnd backEnd, JSONObject payment, boolean wechat) {
		payment.put("status", 0);
		payment.put("createtime", Routes.now());
		backEnd.insert("payments", payment);
		JSONObject data = new JSONObject(true);
		if (wechat) {
			JSONObject merchant = backEnd.table("wechat_pay").get(0);
			data.put("appid", merchant.getString("appid"));
			data.put("partnerid", merchant.getString("partnerid"));
			data.put("package", merchant.getString("package"));
			// prepayid and out_trade_no are both the local payment id in this stub. In WeChat Pay,
			// the app must be given a prepay_id that WeChat's unified order API issued for the
			// order.
			data.put("prepayid", payment.getString("id"));
			data.put("noncestr", Long.toHexString(System.nanoTime()));
			data.put("timestamp", String.valueOf(Routes.now()));
			data.put("out_trade_no", payment.getString("id"));
			data.put("total_fee", String.valueOf(Math.round(payment.getDoubleValue("price") * 100)));
		} else {
			// tn is the local payment id in this stub. In UnionPay, the transaction number that
			// the app's SDK takes is issued by UnionPay's gateway when the order is placed there.
			data.put("tn", payment.getString("id"));
		}
		return Routes.ok(data);
	}

	/** uid's unpaid order id (a parent one too), or null. */
	static JSONObject unpaid(BackEnd backEnd, BackEnd.Request request) {
		JSONObject order = backEnd.find("orders", "id", request.get("id"));
		return order == null || !order.getString("uid").equals(request.get("uid")) || order.getIntValue("status") != 0 ? null : order;
	}

	/** The order to pay: its price to pay and G coins, and the user. */
	public static final Routes.Action PAY_DETAIL = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject order = unpaid(backEnd, request);
			if (order == null) {
				return Routes.error(1, "订单不存在或已付款");
			}
			JSONObject pay = new JSONObject(true);
			pay.put("id", order.getString("id"));
			pay.put("totalprice", order.getDoubleValue("payprice"));
			pay.put("gold", order.getIntValue("gold"));
			JSONObject data = new JSONObject(true);
			data.put("user", Routes.publicUser(backEnd.find("users", "uid", request.get("uid"))));
			data.put("order", pay);
			return Routes.ok(data);
		}
	};

	/** Pays an order: 3 WeChat, 4 UnionPay, 7 from the balance. The order's G coins must be there. */
	public static final Routes.Action PAY_ORDER = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject order = unpaid(backEnd, request);
			if (order == null) {
				return Routes.error(1, "订单不存在或已付款");
			}
			JSONObject user = backEnd.find("users", "uid", request.get("uid"));
			double price = order.getDoubleValue("payprice");
			int payment = request.getInt("payment", 0);
			if (user.getIntValue("gold") < order.getIntValue("gold")) {
				return Routes.error(2, "G币不足");
			}
			if (payment == 3 || payment == 4) {
				JSONObject pay = new JSONObject(true);
				pay.put("uid", user.getString("uid"));
				pay.put("orderid", order.getString("id"));
				pay.put("price", price);
				pay.put("payment", payment);
				return open(backEnd, pay, payment == 3);
			}
			if (payment != 7) {
				return Routes.error(3, "不支持的付款方式");
			}
			if (user.getDoubleValue("balance") < price) {
				return Routes.error(2, "余额不足");
			}
			user.put("balance", cents(user.getDoubleValue("balance") - price));
			user.put("gold", String.valueOf(user.getIntValue("gold") - order.getIntValue("gold")));
			for (JSONObject paid : backEnd.table("orders")) {
				if (paid == order || order.getString("id").equals(paid.getString("parentid"))) {
					paid.put("status", "1");
					paid.put("ispay", 1);
					paid.put("payment", payment);
				}
			}
			return Routes.ok(null);
		}
	};

	/** A recharge of G coins (type 0) or the balance (type 1): payment 2 WeChat, 3 UnionPay. */
	public static final Routes.Action RECHARGE = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject user = backEnd.find("users", "uid", request.get("uid"));
			double fee = 0;
			try {
				fee = Double.parseDouble(request.get("fee"));
			} catch (Exception e) {
				// 没有或不是数字
			}
			int payment = request.getInt("payment", 0);
			if (user == null || fee <= 0) {
				return Routes.error(1, "金额不正确");
			}
			if (payment != 2 && payment != 3) {
				return Routes.error(3, "不支持的付款方式");
			}
			JSONObject pay = new JSONObject(true);
			pay.put("uid", user.getString("uid"));
			pay.put("type", request.getInt("type", 0));
			pay.put("price", fee);
			pay.put("payment", payment);
			return open(backEnd, pay, payment == 2);
		}
	};

	/** Gives gold G coins of uid's to his friend fuid; answers uid as he is then. */
	public static final Routes.Action GIVE_GOLD = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject user = backEnd.find("users", "uid", request.get("uid"));
			JSONObject friend = backEnd.find("users", "uid", request.get("fuid"));
			int gold = request.getInt("gold", 0);
			if (user == null || friend == null || user == friend) {
				return Routes.error(1, "用户不存在");
			}
			if (gold <= 0 || user.getIntValue("gold") < gold) {
				return Routes.error(2, "G币不足");
			}
			user.put("gold", String.valueOf(user.getIntValue("gold") - gold));
			friend.put("gold", String.valueOf(friend.getIntValue("gold") + gold));
			return Routes.ok(Routes.publicUser(user));
		}
	};

	/** Applies to take money out of uid's balance to a bank account; answers uid as he is then. */
	public static final Routes.Action APPLY_MONEY = new Routes.Action() {
		@Override
		public JSONObject run(BackEnd backEnd, BackEnd.Request request) {
			JSONObject error = Routes.missing(request, "uid", "bank", "name", "account", "money");
			JSONObject user = backEnd.find("users", "uid", request.get("uid"));
			if (error != null) {
				return error;
			}
			double money = 0;
			try {
				money = Double.parseDouble(request.get("money"));
			} catch (NumberFormatException e) {
				// 不是数字
			}
			if (user == null || money <= 0) {
				return Routes.error(1, "金额不正确");
			}
			if (money > user.getDoubleValue("balance")) {
				return Routes.error(2, "提现金额超过余额");
			}
			user.put("balance", cents(user.getDoubleValue("balance") - money));
			backEnd.insert("withdrawals", Routes.record(request));
			JSONObject reply = Routes.ok(Routes.publicUser(user));
			reply.getJSONObject("state").put("msg", "提现申请已提交");
			return reply;
		}
	};
}
