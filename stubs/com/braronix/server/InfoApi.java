/*
 * Part of the stand-in for the SDK's own server (see StandInServer): the game's settings and
 * texts: config, agreements, FAQ, notices, the game version record and the hot-patch check.
 */
package com.braronix.server;

import com.braronix.server.Req.Refused;
import com.braronix.server.Store.Message;
import com.braronix.sdk.util.MD5Util;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.braronix.server.Store.obj;

final class InfoApi {

    private static final String[][] FAQ = {
            {"忘记密码怎么办？", "在登录页点击「忘记密码」，输入账号绑定的手机号，通过图形验证码和短信验证码后，选择要找回的账号并设置新密码。"},
            {"如何绑定手机号？", "登录后打开悬浮球，进入「我的-绑定手机」，输入手机号和短信验证码即可绑定。"},
            {"如何更换绑定的手机号？", "进入「我的-绑定手机」，先用原手机号收取验证码完成验证，再输入新手机号和新验证码。"},
            {"为什么要实名认证？", "根据国家防沉迷规定，游戏账号需要完成实名认证，未实名的账号游戏时长和充值会受到限制。"},
            {"实名认证信息可以修改吗？", "实名认证提交后不能自行修改，如有需要请联系客服。"},
            {"充值没有到账怎么办？", "请在「订单」页查看订单状态。已支付但未发货的订单通常会在几分钟内到账，如仍未到账请联系客服并提供订单号。"},
            {"什么是平台币？", "平台币可用于游戏内充值抵扣，1平台币等于1元，可在「充值」页购买。"},
            {"什么是专属币？", "专属币是由活动发放的、仅限本游戏使用的抵扣币，被冻结时不能使用。"},
            {"代金券怎么使用？", "在支付页选择满足使用条件的代金券，下单时自动抵扣相应金额。"},
            {"礼包码在哪里使用？", "领取礼包后复制礼包码，进入游戏在「设置-兑换码」中输入即可领取奖励。"},
            {"游客账号会丢失吗？", "游客账号只保存在当前设备上，建议尽快绑定手机号，以免更换设备后无法找回。"},
            {"如何切换账号？", "打开悬浮球，在「我的」页点击「切换账号」，退出后即可登录其他账号。"},
            {"悬浮球不见了怎么办？", "把悬浮球拖到屏幕下方的隐藏区域会隐藏它，摇一摇手机即可重新显示。"},
    };

    private final Store s;

    InfoApi(Store store) {
        this.s = store;
        Message notice = new Message();
        notice.id = store.nextId();
        notice.title = "开服公告";
        notice.content = "欢迎来到" + Store.GAME_NAME + "！新服已开启，登录即可在悬浮球「礼包」页领取新手礼包。";
        notice.created = Store.now();
        store.notices.add(notice);
    }

    void register(Map<String, StandInServer.Route> routes) {
        routes.put("v2.config/getconfig", r -> obj("qq_apppid", "", "qq_secret", "",
                "game_id", r.str("gameid"), "username_type", 1,
                "wx_apppid", "wx" + MD5Util.MD5(s.appKey).substring(0, 16), "wx_secret", "",
                "qq_type", 1, "wx_type", 1));
        routes.put("v2.privacy/privacy", r -> obj(
                "privacy_agreement", "<h3>隐私政策</h3><p>我们收集设备标识、账号和手机号，仅用于登录、找回账号、防沉迷和支付。"
                        + "未经你的同意，我们不会向第三方提供你的个人信息。</p>",
                "user_agreement", "<h3>用户协议</h3><p>注册或登录即表示你同意遵守本协议。请妥善保管账号和密码，"
                        + "因个人原因造成的账号损失由你自行承担。</p>",
                "preventing", "<h3>防沉迷说明</h3><p>未成年人账号仅可在规定时间内游戏，且充值金额受到限制。"
                        + "请如实填写实名认证信息。</p>"));
        routes.put("v2.user/problem", r -> {
            s.account(r);
            List<Object> items = new ArrayList<>();
            for (int i = 0; i < FAQ.length; i++) {
                items.add(obj("id", i + 1, "title", FAQ[i][0], "answer", "<p>" + FAQ[i][1] + "</p>"));
            }
            return Store.page(r, items);
        });
        routes.put("v2.game_notify/index_v2", this::notice);
        routes.put("v2.game_version/getnew", this::version);
        routes.put("v2.game_version/getpackage", r -> {
            s.account(r);
            if (s.newVersionNum <= 0) {
                throw new Refused("当前已是最新版本");
            }
            s.newVersionStatus = 2;
            return obj();
        });
        routes.put("v2.user/getyqlchannel", r -> {
            s.account(r);
            return obj("url", s.baseUrl + "channel.html",
                    "number", String.valueOf(s.voucherTemplates.get(0).money));
        });
        routes.put("v2.checkupdate/version.html", r -> {
            if (s.patchNum <= 0) {
                return obj("status", false, "num", 0, "filename", ""); // no patch: the SDK deletes its jar
            }
            return obj("status", true, "num", s.patchNum, "filename", s.fileUrl("patch_dex.jar"));
        });
    }

    private Object notice(Req r) throws Refused {
        s.account(r);
        if (s.newVersionNum > 0) {
            List<Object> list = new ArrayList<>();
            list.add(obj("id", "v" + s.newVersionNum, "title", "发现新版本 " + s.newVersionName,
                    "content", "新版本 " + s.newVersionName + " 已发布，请下载安装后继续游戏。"));
            return obj("type", 3, "url", s.fileUrl("new_version.apk"), "status", s.newVersionStatus, "list", list);
        }
        List<Object> list = new ArrayList<>();
        for (Message n : s.notices) {
            list.add(obj("id", String.valueOf(n.id), "title", n.title, "content", n.content));
        }
        return obj("type", 1, "url", "", "status", 0, "list", list);
    }

    private Object version(Req r) throws Refused {
        s.account(r);
        boolean newer = s.newVersionNum > 0;
        Map<String, Object> game = obj("name", Store.GAME_NAME, "image_url", s.fileUrl("logo.png"),
                "num", newer ? String.valueOf(s.newVersionNum) : r.str("channel_version"),
                "version", newer ? s.newVersionName : r.str("version"));
        return obj("status", newer ? s.newVersionStatus : 0,
                "file_url", newer ? s.fileUrl("new_version.apk") : "",
                "game", game, "short_link", newer ? s.fileUrl("new_version.apk") : "");
    }
}
