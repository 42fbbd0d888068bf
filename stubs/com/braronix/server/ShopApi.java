/*
 * Part of the stand-in for the SDK's own server (see StandInServer): orders and their H5 pay
 * pages, platform and exclusive coins, vouchers and gifts. Billing stand-in: an order that needs
 * an outside payment stays unpaid (querypay answers NOTPAY) until a test calls markPaid; only an
 * order the player's own coins or voucher cover in full is settled here at once.
 */
package com.braronix.server;

import com.braronix.server.Req.Refused;
import com.braronix.server.Store.Account;
import com.braronix.server.Store.CoinRecord;
import com.braronix.server.Store.GiftClaim;
import com.braronix.server.Store.GiftTemplate;
import com.braronix.server.Store.MemberVoucher;
import com.braronix.server.Store.Order;
import com.braronix.server.Store.VoucherTemplate;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.braronix.server.Store.obj;

final class ShopApi {

    /** Pay types offered: {paytype, payname}. */
    private static final String[][] PAY_TYPES = {
            {"zfb", "支付宝"}, {"wxpay-h5", "微信H5支付"}, {"xzzfbzf", "支付宝现金支付"}, {"ldys_zfb_h5", "支付宝H5"}};

    private final Store s;

    ShopApi(Store store) {
        this.s = store;
        long now = Store.now();
        long day = 24 * 3600;
        addVoucher("新人代金券", 5, 0, 1, 0, now - day, now + 30 * day, 1000, "全场通用，无门槛使用。");
        addVoucher("满30减10代金券", 10, 30, 2, 7, now - day, now + 60 * day, 500, "单笔订单满30元可用，领取后7天内有效。");
        addVoucher("满100减30代金券", 30, 100, 1, 0, now - day, now + 90 * day, 100, "单笔订单满100元可用。");
        addGift("新手礼包", "钻石x100、金币x10000、体力药水x5", "进入游戏后在「设置-兑换码」中输入礼包码。", 500, now - day, now + 60 * day);
        addGift("每周福利礼包", "钻石x50、高级召唤券x1", "进入游戏后在「设置-兑换码」中输入礼包码。", 200, now - day, now + 7 * day);
        addGift("实名认证礼包", "金币x50000、经验药水x10", "进入游戏后在「设置-兑换码」中输入礼包码。", 300, now - day, now + 90 * day);
    }

    private void addVoucher(String name, int money, int minMoney, int typeId, int days, long start, long end,
                            int grant, String content) {
        VoucherTemplate t = new VoucherTemplate();
        t.id = s.nextId();
        t.name = name;
        t.money = money;
        t.minMoney = minMoney;
        t.typeId = typeId;
        t.day = days;
        t.start = start;
        t.end = end;
        t.grantNum = grant;
        t.content = content;
        s.voucherTemplates.add(t);
    }

    private void addGift(String title, String content, String description, int total, long start, long end) {
        GiftTemplate g = new GiftTemplate();
        g.id = s.nextId();
        g.title = title;
        g.name = title;
        g.content = content;
        g.description = description;
        g.total = total;
        g.start = start;
        g.end = end;
        s.giftTemplates.add(g);
    }

    /** A one-time voucher redeem code, for the first voucher of the catalogue. */
    String newRedeemCode() {
        String code = "QM" + Store.letters(8);
        s.redeemCodes.put(code, s.voucherTemplates.get(0));
        Store.log("voucher redeem code: " + code);
        return code;
    }

    void register(Map<String, StandInServer.Route> routes) {
        routes.put("v2.order/getpayinfo", this::payInfo);
        routes.put("v1.pay/index.html", this::pay);
        routes.put("v1.pay/querypay.html", this::queryPay);
        routes.put("v1.member_coin/getcoin", r -> {
            Account a = s.account(r);
            return obj("id", a.id, "amount", Store.coins(a.coins));
        });
        routes.put("v2.coin/paytype", r -> {
            s.account(r);
            return payTypes(false);
        });
        routes.put("v2.coin/pay", this::recharge);
        routes.put("v2.order/getmembercoinlist", this::coinRecords);
        routes.put("v2.order/orderlist", this::orderList);
        routes.put("v2.order/orderinfo", r -> order(ownOrder(r), true));
        routes.put("v2.order/cancelorder", this::cancelOrder);
        routes.put("v2.coupon/getcoupon", this::vouchers);
        routes.put("v2.coupon/receivecoupon", this::claimVoucher);
        routes.put("v2.coupon/getmycoupon", this::myVouchers);
        routes.put("v2.coupon/exchangecoupon", this::redeem);
        routes.put("v2.gift/giftlist", this::gifts);
        routes.put("v2.gift/giftpack", this::claimGift);
        routes.put("v2.gift/getmygiftlist", this::myGifts);
    }

    private static List<Object> payTypes(boolean withCoins) {
        List<Object> list = new ArrayList<>();
        int id = 1;
        if (withCoins) {
            list.add(obj("payname", "专属币", "paytype", "ptb", "id", id++));
            list.add(obj("payname", "平台币", "paytype", "coinpay", "id", id++));
        }
        for (String[] t : PAY_TYPES) {
            list.add(obj("payname", t[1], "paytype", t[0], "id", id++));
        }
        return list;
    }

    private static String payName(String payType) {
        for (String[] t : PAY_TYPES) {
            if (t[0].equals(payType)) {
                return t[1];
            }
        }
        switch (payType) {
            case "ptb":
                return "专属币";
            case "coinpay":
                return "平台币";
            case "coupon":
                return "代金券";
            default:
                return payType;
        }
    }

    // ---- pay info and game orders

    private boolean usable(MemberVoucher v) {
        return !v.used && Store.now() <= v.expires && !s.held(v);
    }

    private Object payInfo(Req r) throws Refused {
        Account a = s.account(r);
        List<Object> coupons = new ArrayList<>();
        for (MemberVoucher v : a.vouchers) {
            if (usable(v)) {
                VoucherTemplate t = v.template;
                coupons.add(obj("id", v.id, "coupon_state", 1, "coupon_id", t.id, "use_time", "",
                        "start_time", Store.day(v.received), "end_time", Store.day(v.expires), "name", t.name,
                        "state", 1, "type_id", t.typeId, "money", t.money, "min_money", t.minMoney,
                        "coupon_start_time", (int) v.received, "coupon_end_time", (int) v.expires,
                        "game_name", Store.GAME_NAME, "game_id", String.valueOf(s.gameId), "remarks", t.content,
                        "is_pay", 1, "is_use", 1, "member_id", a.id, "examine", 0,
                        "update_time", Store.time(v.received), "code", v.code));
            }
        }
        return obj("coupon", coupons,
                "member_coin", obj("id", a.id, "amount", Store.coins(a.coins), "discount", Store.plain(s.discount), "discount_str", "平台币折扣"),
                "pay_type", payTypes(true),
                "member_zs_coin", obj("mc_id", a.id, "userid", a.id, "title", "专属币", "coin_type", "1",
                        "mc_coin_residue", String.valueOf(a.exclusiveCoins), "amount", String.valueOf(a.exclusiveCoins),
                        "status", 1, "mc_expire_time", "", "game_id", s.gameId));
    }

    /** The pay parameters of an unpaid order: every kind the SDK may read points at this server. */
    private Map<String, Object> payParams(Order o, Map<String, Object> reply) {
        String page = s.baseUrl + "pay/h5?orderid=" + o.orderId;
        String html = "<html><head><meta charset=\"utf-8\"></head><body><p>订单 " + o.orderId
                + "</p><a href=\"" + page + "\">继续支付</a><script>location.href='" + page + "';</script></body></html>";
        Map<String, Object> h5 = obj("prepay_id", o.orderId, "mweb_url", page, "trade_type", "MWEB", "referer", s.baseUrl);
        reply.put("alipay_param", obj("prepay_id", o.orderId, "mweb_url",
                o.payType.contains("old-zfb-wap") ? html : page, "trade_type", "WAP", "referer", s.baseUrl));
        reply.put("zfbsmzf_param", obj("prepay_id", o.orderId, "mweb_url", html, "trade_type", "NATIVE", "referer", s.baseUrl));
        reply.put("wxpaysm_param", h5);
        reply.put("wxpayh5_param", h5);
        reply.put("kdh5_param", h5);
        reply.put("xzzfbzf_param", h5);
        reply.put("kdsm_param", h5);
        reply.put("alipay_app_param", "out_trade_no=" + o.orderId + "&total_amount=" + Store.plain(o.due)
                + "&subject=" + o.productName + "&notify_url=" + s.baseUrl + "pay/notify");
        return reply;
    }

    private Map<String, Object> payReply(Order o) {
        Map<String, Object> reply = obj("orderid", o.orderId, "paytype", o.payType, "pay_status", o.status);
        return o.status == 0 ? payParams(o, reply) : reply;
    }

    private Object pay(Req r) throws Refused {
        Account a = s.account(r);
        BigDecimal amount = r.money("amount");
        if (amount.signum() <= 0) {
            throw new Refused("订单金额错误");
        }
        String payType = r.str("paytype");
        BigDecimal exclusive = r.money("ptb_amt");
        BigDecimal coins = r.money("coin_amt");
        MemberVoucher voucher = null;
        int couponId = r.intOf("coupon_member_id", 0);
        if (couponId != 0) {
            for (MemberVoucher v : a.vouchers) {
                if (v.id == couponId) {
                    voucher = v;
                }
            }
            if (voucher == null || !usable(voucher)) {
                throw new Refused("代金券不可用");
            }
            if (amount.compareTo(BigDecimal.valueOf(voucher.template.minMoney)) < 0) {
                throw new Refused("未达到代金券使用金额");
            }
        }
        if (exclusive.stripTrailingZeros().scale() > 0 || exclusive.intValue() > a.exclusiveCoins) {
            throw new Refused("专属币余额不足");
        }
        if (coins.compareTo(a.coins) > 0) {
            throw new Refused("平台币余额不足");
        }
        BigDecimal voucherValue = voucher == null ? BigDecimal.ZERO : BigDecimal.valueOf(voucher.template.money).min(amount);
        // the discount takes off what neither the voucher nor exclusive coins pay, before platform coins
        BigDecimal due = amount.subtract(voucherValue).subtract(exclusive)
                .multiply(s.discount).setScale(2, RoundingMode.HALF_UP).subtract(coins);
        if (due.signum() < 0) {
            throw new Refused("支付金额不符");
        }
        String outside = payType.startsWith("mix-") ? payType.substring(4)
                : payType.startsWith("coin-") ? payType.substring(5) : payType;
        boolean ownFunds = "ptb".equals(payType) || "coinpay".equals(payType) || "coupon".equals(payType);
        if (ownFunds && due.signum() > 0) {
            throw new Refused("余额不足，请选择支付方式");
        }
        if (!ownFunds && (due.signum() == 0 || outside.isEmpty())) {
            throw new Refused("请选择支付方式");
        }
        Order o = s.newOrder(1, a, a, amount, due, ownFunds ? payType : outside, r.str("productname"));
        o.serverId = r.str("serverid");
        o.roleId = r.str("roleid");
        o.voucher = voucher;
        o.coinsTaken = coins;
        o.exclusiveTaken = exclusive.intValue();
        a.coins = a.coins.subtract(coins);
        a.exclusiveCoins -= o.exclusiveTaken;
        if (coins.signum() > 0) {
            s.coinRecord(a, coins, 2, o.orderId);
        }
        s.orders.put(o.orderId, o);
        Store.log("order " + o.orderId + " for " + a.username + ": " + Store.plain(amount) + " yuan, " + o.payType
                + (due.signum() > 0 ? ", " + Store.plain(due) + " to pay outside" : ""));
        if (ownFunds) {
            s.markPaid(o.orderId);
        }
        return payReply(o);
    }

    private Object queryPay(Req r) throws Refused {
        Account a = s.account(r);
        Order o = s.orders.get(r.str("orderid"));
        if (o == null || o.payer != a) {
            throw new Refused("订单不存在");
        }
        return obj("status", o.status == 1 ? "SUCCESS" : o.status == 2 ? "FAIL" : "NOTPAY");
    }

    // ---- platform coins

    private Object recharge(Req r) throws Refused {
        Account a = s.account(r);
        BigDecimal amount = r.money("amount");
        if (amount.signum() <= 0) {
            throw new Refused("请输入充值金额");
        }
        String payType = r.need("paytype", "请选择支付方式");
        Account target = a;
        if ("2".equals(r.str("accountType"))) {
            target = s.accountsByName.get(r.str("user_name"));
            if (target == null) {
                throw new Refused("充值账号不存在");
            }
        }
        Order o = s.newOrder(2, a, target, amount, amount, payType, "平台币充值");
        s.orders.put(o.orderId, o);
        Store.log("coin recharge " + o.orderId + ": " + Store.plain(amount) + " for " + target.username);
        return payReply(o);
    }

    private Object coinRecords(Req r) throws Refused {
        Account a = s.account(r);
        int type = r.intOf("type", 0);
        String month = r.str("month");
        List<Object> items = new ArrayList<>();
        for (CoinRecord c : a.coinRecords) {
            if ((type == 0 || c.type == type) && (month.isEmpty() || month.equals(Store.month(c.created)))) {
                items.add(obj("id", c.id, "amount", Store.coins(c.amount), "type", c.type,
                        "typeStr", c.type == 1 ? "充值" : c.type == 2 ? "消费" : "回退", "orderid", c.orderId,
                        "game_name", Store.GAME_NAME, "logo_img", s.fileUrl("logo.png"), "gameid", s.gameId,
                        "create_time", Store.time(c.created)));
            }
        }
        return Store.page(r, items);
    }

    // ---- order list

    private Map<String, Object> order(Order o, boolean detail) {
        Map<String, Object> m = obj("create_time", Store.time(o.created), "gameid", s.gameId,
                "logo_img", s.fileUrl("logo.png"), "game_name", Store.GAME_NAME, "orderid", o.orderId,
                "amount", Store.plain(o.amount), "paytype", o.payType, "status", o.status,
                "statusStr", o.status == 1 ? "已支付" : o.status == 2 ? "已取消" : "未支付",
                "payTypeStr", payName(o.payType));
        if (detail) {
            m.put("cpStatusStr", o.status == 1 ? (o.type == 2 ? "已到账" : "已发货") : "未发货");
        }
        return m;
    }

    private Order ownOrder(Req r) throws Refused {
        Account a = s.account(r);
        Order o = s.orders.get(r.str("orderid"));
        if (o == null || o.payer != a) {
            throw new Refused("订单不存在");
        }
        return o;
    }

    private Object orderList(Req r) throws Refused {
        Account a = s.account(r);
        int type = "2".equals(r.str("type")) ? 2 : 1;
        String month = r.str("month");
        List<Order> all = new ArrayList<>(s.orders.values());
        List<Object> items = new ArrayList<>();
        for (int i = all.size() - 1; i >= 0; i--) {
            Order o = all.get(i);
            if (o.payer == a && o.type == type && (month.isEmpty() || month.equals(Store.month(o.created)))) {
                items.add(order(o, false));
            }
        }
        return Store.page(r, items);
    }

    private Object cancelOrder(Req r) throws Refused {
        Order o = ownOrder(r);
        if (o.status != 0) {
            throw new Refused("该订单不能取消");
        }
        s.cancel(o);
        Store.log("order " + o.orderId + " cancelled");
        return obj();
    }

    // ---- vouchers

    private MemberVoucher giveVoucher(Account a, VoucherTemplate t) {
        MemberVoucher v = new MemberVoucher();
        v.id = s.nextId();
        v.template = t;
        v.code = "V" + Store.digits(10);
        v.received = Store.now();
        v.expires = t.typeId == 1 ? t.end : v.received + t.day * 24L * 3600;
        t.received++;
        a.vouchers.add(0, v);
        return v;
    }

    private boolean claimed(Account a, VoucherTemplate t) {
        for (MemberVoucher v : a.vouchers) {
            if (v.template == t) {
                return true;
            }
        }
        return false;
    }

    private Object vouchers(Req r) throws Refused {
        Account a = s.account(r);
        List<Object> items = new ArrayList<>();
        for (VoucherTemplate t : s.voucherTemplates) {
            int left = Math.max(0, t.grantNum - t.received);
            items.add(obj("content", t.content, "day", t.day, "id", t.id, "name", t.name,
                    "is_show", 1, "create_time", Store.time(t.start), "end_time", Store.day(t.end),
                    "game_id", String.valueOf(s.gameId), "min_money", t.minMoney, "member_id", a.id,
                    "game_name", Store.GAME_NAME, "receive_num", t.received, "money", t.money,
                    "start_time", Store.day(t.start), "state", 1, "type_id", t.typeId,
                    "update_time", Store.time(t.start), "receive", claimed(a, t) ? 2 : 1, "use_num", t.used,
                    "coupon_end_time", Store.day(t.end), "coupon_start_time", Store.day(t.start),
                    "grant_num", t.grantNum, "is_examine", 0, "percentage", left * 100 / t.grantNum));
        }
        return Store.page(r, items);
    }

    private Object claimVoucher(Req r) throws Refused {
        Account a = s.account(r);
        int id = r.intOf("id", -1);
        for (VoucherTemplate t : s.voucherTemplates) {
            if (t.id == id) {
                if (claimed(a, t)) {
                    throw new Refused("已领取");
                }
                if (t.received >= t.grantNum) {
                    throw new Refused("代金券已领完");
                }
                giveVoucher(a, t);
                return obj();
            }
        }
        throw new Refused("代金券不存在");
    }

    private Object myVouchers(Req r) throws Refused {
        Account a = s.account(r);
        String state = r.str("type_id");
        long now = Store.now();
        List<Object> items = new ArrayList<>();
        for (MemberVoucher v : a.vouchers) {
            String vState = v.used ? "2" : now > v.expires ? "3" : "1";
            if (!vState.equals(state.isEmpty() ? "1" : state)) {
                continue;
            }
            VoucherTemplate t = v.template;
            items.add(obj("code", v.code, "content", t.content, "id", v.id, "name", t.name, "remarks", t.content,
                    "end_time", Store.day(v.expires), "min_money", t.minMoney, "member_id", a.id,
                    "game_name", Store.GAME_NAME, "money", t.money, "start_time", Store.day(v.received),
                    "state", 1, "type_id", t.typeId, "update_time", Store.time(v.received),
                    "is_use", v.used ? "2" : "1", "use_time", v.used ? Store.time(v.usedAt) : "",
                    "coupon_state", Integer.parseInt(vState), "game_id", String.valueOf(s.gameId), "coupon_id", t.id,
                    "coupon_end_time", Store.day(v.expires), "coupon_start_time", Store.day(v.received),
                    "examine", 0));
        }
        return Store.page(r, items);
    }

    private Object redeem(Req r) throws Refused {
        Account a = s.account(r);
        String code = r.need("code", "请输入兑换码");
        VoucherTemplate t = s.redeemCodes.remove(code);
        if (t == null) {
            throw new Refused("兑换码无效或已使用");
        }
        giveVoucher(a, t);
        Store.log(a.username + " redeemed " + code);
        return obj();
    }

    // ---- gifts

    private GiftClaim claimOf(Account a, GiftTemplate g) {
        for (GiftClaim c : a.gifts) {
            if (c.gift == g) {
                return c;
            }
        }
        return null;
    }

    private Map<String, Object> gift(GiftTemplate g) {
        return obj("id", g.id, "title", g.title, "name", g.name, "consume", "0", "content", g.content,
                "description", g.description, "total", g.total, "used", g.used,
                "starttime", Store.day(g.start), "endtime", Store.day(g.end),
                "gameid", String.valueOf(s.gameId), "mobileicon", s.fileUrl("gift.png"));
    }

    private Object gifts(Req r) throws Refused {
        Account a = s.account(r);
        List<Object> items = new ArrayList<>();
        long now = Store.now();
        for (GiftTemplate g : s.giftTemplates) {
            if (now > g.end) {
                continue;
            }
            Map<String, Object> m = gift(g);
            m.put("consumeStr", "免费领取");
            m.put("status", claimOf(a, g) != null ? "2" : "1");
            m.put("percent", String.valueOf((g.total - g.used) * 100 / g.total));
            m.put("eligibility", 1);
            items.add(m);
        }
        return Store.page(r, items);
    }

    private Object claimGift(Req r) throws Refused {
        Account a = s.account(r);
        int id = r.intOf("id", -1);
        for (GiftTemplate g : s.giftTemplates) {
            if (g.id == id) {
                if (claimOf(a, g) != null) {
                    throw new Refused("已领取过该礼包");
                }
                if (g.used >= g.total || Store.now() > g.end) {
                    throw new Refused("礼包已领完");
                }
                GiftClaim c = new GiftClaim();
                c.gift = g;
                c.code = Store.letters(12);
                c.claimed = Store.now();
                g.used++;
                a.gifts.add(0, c);
                return obj("code", c.code);
            }
        }
        throw new Refused("礼包不存在");
    }

    private Object myGifts(Req r) throws Refused {
        Account a = s.account(r);
        boolean expired = "2".equals(r.str("type"));
        long now = Store.now();
        List<Object> items = new ArrayList<>();
        for (GiftClaim c : a.gifts) {
            if ((now > c.gift.end) == expired) {
                Map<String, Object> m = gift(c.gift);
                m.put("code", c.code);
                m.put("update_time", Store.time(c.claimed));
                items.add(m);
            }
        }
        return Store.page(r, items);
    }

    /** The H5 pay page of an order: a plain page, it pays nothing. */
    String payPage(String orderId) {
        Order o = s.orders.get(orderId);
        if (o == null) {
            return null;
        }
        boolean wx = o.payType.contains("wx");
        String app = wx ? "weixin://wap/pay?prepayid=" + o.orderId
                : "alipays://platformapi/startapp?appId=20000067&orderid=" + o.orderId;
        String state = o.status == 1 ? "已支付" : o.status == 2 ? "已取消" : "未支付";
        return "<!DOCTYPE html><html><head><meta charset=\"utf-8\"><meta name=\"viewport\" content=\"width=device-width\">"
                + "<title>收银台</title></head><body>"
                + "<h3>收银台（测试服务器）</h3>"
                + "<p>订单号：" + o.orderId + "</p>"
                + "<p>商品：" + Files.escape(o.productName) + "</p>"
                + "<p>应付金额：¥" + Store.plain(o.due) + "</p>"
                + "<p>支付方式：" + payName(o.payType) + "</p>"
                + "<p>订单状态：" + state + "</p>"
                + (o.status == 0 ? "<p><a href=\"" + app + "\">打开" + (wx ? "微信" : "支付宝") + "支付</a></p>" : "")
                + "<p><button onclick=\"if(window.lyWb){lyWb.close();}\">返回游戏</button></p>"
                + "</body></html>";
    }
}
