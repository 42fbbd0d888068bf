/*
 * Part of the stand-in for the SDK's own server (see StandInServer): the channel relay paths of
 * net.QMHttpCliecnt. A body is the Base64 AES text of bean.BaseBean.getAesJson with its own
 * "sign"; the reply is plain JSON {code, msg, data}.
 */
package com.braronix.server;

import com.braronix.server.Req.Refused;
import com.braronix.server.Store.Account;
import com.braronix.server.Store.Order;
import com.braronix.sdk.util.MD5Util;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

import static com.braronix.server.Store.obj;

final class RelayApi {

    /** Keys each bean signs even when they are missing from its JSON (they count as ""). */
    private static final List<String> LOGIN_KEYS = Arrays.asList("appid", "imeil", "gameid", "channel_mark", "device", "ext");
    private static final List<String> PAY_KEYS = Arrays.asList("appid", "token", "imeil", "channel_mark", "amount",
            "serverid", "roleid", "rolename", "attach", "rolelevel", "server_name", "product_id", "product_name",
            "product_desc");
    private static final List<String> ROLE_KEYS = Arrays.asList("server_id", "server_name", "role_id", "role_name",
            "role_level", "role_profession_id", "role_profession_name", "role_gender", "role_power", "role_vip_level",
            "role_balance", "role_action", "role_party_id", "role_party_name", "channel_mark", "appid", "token", "imeil");

    static final String LOGIN = "v1.complex_login/index.html";
    static final String OPENID = "v1.complex_login/openid.html";
    static final String PAY = "v1.complex_pay/index.html";
    static final String ROLE = "v1.complex_role/index.html";

    private final Store s;

    RelayApi(Store store) {
        this.s = store;
    }

    static boolean isRelay(String path) {
        return path.equals(LOGIN) || path.equals(OPENID) || path.equals(PAY) || path.equals(ROLE);
    }

    /** The sign utils.EncryptInterceptor puts in the bean: sorted k=v + app key, lowercased, MD5. */
    private String sign(String path, Map<String, Object> body) {
        TreeMap<String, String> signed = new TreeMap<>();
        for (Map.Entry<String, Object> e : body.entrySet()) {
            signed.put(e.getKey(), e.getValue() == null ? "" : String.valueOf(e.getValue()));
        }
        signed.remove("sign");
        List<String> keys = path.equals(PAY) ? PAY_KEYS : path.equals(ROLE) ? ROLE_KEYS : LOGIN_KEYS;
        for (String k : keys) {
            signed.putIfAbsent(k, "");
        }
        if ("".equals(signed.get("extparam"))) {
            signed.remove("extparam"); // the login beans sign it only when set
        }
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, String> e : signed.entrySet()) {
            sb.append(e.getKey()).append("=").append(e.getValue());
        }
        return MD5Util.MD5(sb.append(s.appKey).toString().toLowerCase());
    }

    /** Answers one relay call; body is the decrypted JSON map. */
    Map<String, Object> handle(String path, Map<String, Object> body) {
        Req r = new Req(path, body);
        try {
            if (!sign(path, body).equals(r.str("sign"))) {
                throw new Refused("签名错误");
            }
            Object data;
            switch (path) {
                case LOGIN:
                    data = login(r, false);
                    break;
                case OPENID:
                    data = login(r, true);
                    break;
                case PAY:
                    data = pay(r);
                    break;
                default:
                    data = role(r);
                    break;
            }
            return obj("code", 1, "msg", "成功", "data", data);
        } catch (Refused e) {
            return obj("code", 0, "msg", e.getMessage(), "data", obj());
        }
    }

    /** The SDK account of a channel user: by the channel's user id, or by the name openid gave. */
    private Account channelAccount(Req r) throws Refused {
        String mark = r.need("channel_mark", "渠道标识为空");
        String username = r.str("username");
        Account byName = s.accountsByName.get(username);
        if (byName != null && byName.thirdKey != null && byName.thirdKey.startsWith("channel:" + mark + ":")) {
            return byName;
        }
        String user = r.str("user_id").isEmpty() ? username : r.str("user_id");
        if (user.isEmpty()) {
            throw new Refused("渠道用户为空");
        }
        String key = "channel:" + mark + ":" + user;
        Account a = s.accountsByThirdKey.get(key);
        if (a == null) {
            String name;
            do {
                name = "ch" + Store.digits(8);
            } while (s.accountsByName.containsKey(name));
            a = s.createAccount(name, null, r.str("imeil"));
            a.thirdKey = key;
            s.accountsByThirdKey.put(key, a);
            Store.log("channel account " + name + " for " + mark + " user " + user);
        }
        return a;
    }

    private Object login(Req r, boolean openId) throws Refused {
        Account a = channelAccount(r);
        if (openId) {
            return obj("cuserid", a.username);
        }
        if (r.str("channel_token").isEmpty()) {
            throw new Refused("渠道登录凭证为空");
        }
        Map<String, Object> user = s.signIn(a);
        return obj("token", user.get("token"), "username", a.username, "extparam", r.str("extparam"));
    }

    private Object pay(Req r) throws Refused {
        Account a = s.account(r);
        BigDecimal amount = r.money("amount");
        if (amount.signum() <= 0) {
            throw new Refused("订单金额错误");
        }
        Order o = s.newOrder(1, a, a, amount, amount, r.str("channel_mark"), r.str("product_name"));
        o.serverId = r.str("serverid");
        o.roleId = r.str("roleid");
        s.orders.put(o.orderId, o);
        Store.log("channel order " + o.orderId + " for " + a.username + ": " + Store.plain(amount));
        Map<String, Object> data = obj("orderid", o.orderId);
        if (!r.str("product_id").isEmpty()) {
            data.put("extend", obj("product_money_mark", r.str("product_id")));
        }
        return data;
    }

    private Object role(Req r) throws Refused {
        Account a = s.account(r);
        String roleId = r.need("role_id", "角色ID为空");
        Map<String, String> role = new java.util.LinkedHashMap<>();
        for (String k : ROLE_KEYS) {
            role.put(k, r.str(k));
        }
        a.roles.put(r.str("server_id") + "/" + roleId, role);
        Store.log(a.username + " role " + roleId + " " + r.str("role_action") + " (channel)");
        return obj();
    }
}
