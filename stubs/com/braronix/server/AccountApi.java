/*
 * Part of the stand-in for the SDK's own server (see StandInServer): accounts, sessions, SMS and
 * captcha checks, phones, real names, passwords, messages and role reports.
 */
package com.braronix.server;

import com.braronix.server.Req.Refused;
import com.braronix.server.Store.Account;
import com.braronix.server.Store.Message;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import static com.braronix.server.Store.obj;

final class AccountApi {

    private final Store s;

    AccountApi(Store store) {
        this.s = store;
    }

    void register(Map<String, StandInServer.Route> routes) {
        routes.put("v1.register/index.html", this::register);
        routes.put("v1.register/createusername.html", r -> obj("username", newVisitorName()));
        routes.put("v1.send_sms/index.html", this::sendRegisterSms);
        routes.put("v1.login/index.html", this::login);
        routes.put("v1.login/third", this::thirdLogin);
        routes.put("v1.login/checktoken.html", r -> {
            s.account(r);
            return obj();
        });
        routes.put("v1.login/logout.html", r -> {
            s.account(r);
            s.sessions.remove(r.str("token"));
            return obj();
        });
        routes.put("v2.user/userinfo", this::userInfo);
        routes.put("v1.is_identity/isverified.html", r -> obj("isVerified", s.account(r).verified() ? 1 : 0));
        routes.put("v1.is_identity/isloginpopup.html", r -> obj("isLoginPopup", popup(s.account(r))));
        routes.put("v1.is_identity/ispaypopup.html", r -> obj("isPayPopup", popup(s.account(r))));
        routes.put("v1.is_identity/verifyinfo.html", r -> verifyInfo(s.account(r)));
        routes.put("v2.user/personalidentity", this::certify);
        routes.put("v2.forget/resetpwdsendcode", this::resetSendCode);
        routes.put("v2.forget/resetpwdcheckcode", this::resetCheckCode);
        routes.put("v2.forget/forgetpwdtoreset", this::reset);
        routes.put("v2.user/getbindphonecode", this::bindPhoneCode);
        routes.put("v2.user/bindphone", this::bindPhone);
        routes.put("v2.user/getnewimeicode", r -> smsToOwnPhone(r));
        routes.put("v2.user/newimeilvalid", this::newDevice);
        routes.put("v2.user/unbindingphonecode", r -> smsToOwnPhone(r));
        routes.put("v2.user/checkunbindingphonecode", this::checkUnbindCode);
        routes.put("v2.user/unbindingphone", this::rebindPhone);
        routes.put("v2.user/updatepwd", this::updatePassword);
        routes.put("v2.system_message/getmessagelist", this::messages);
        routes.put("v2.system_message/getmessagedetail", this::messageDetail);
        routes.put("v2.system_message/read", r -> {
            for (Message m : s.account(r).messages) {
                m.unread = false;
            }
            return obj();
        });
        routes.put("v1.role/add.html", this::role);
        routes.put("v1.role/update.html", this::role);
    }

    // ---- register and sign in

    String newVisitorName() {
        String name;
        do {
            name = "qm" + Store.digits(8);
        } while (s.accountsByName.containsKey(name) || s.issuedNames.contains(name));
        s.issuedNames.add(name);
        return name;
    }

    private static void checkPassword(String password) throws Refused {
        if (password.length() < 6 || password.length() > 15) {
            throw new Refused("密码长度为6-15位");
        }
    }

    private Object register(Req r) throws Refused {
        String type = r.str("type");
        String username = r.need("username", "请输入账号");
        String password = r.need("password", "请输入密码");
        checkPassword(password);
        if (s.accountsByName.containsKey(username)) {
            throw new Refused("该账号已被注册");
        }
        Account a;
        if ("mobile".equals(type)) {
            if (!Store.isPhone(username)) {
                throw new Refused("手机号格式错误");
            }
            s.checkSms(username, r.str("sms_code"));
            a = s.createAccount(username, password, r.str("imeil"));
            a.mobile = username;
        } else if ("visitor".equals(type)) {
            if (!s.issuedNames.remove(username)) {
                throw new Refused("游客账号无效，请重新获取");
            }
            a = s.createAccount(username, password, r.str("imeil"));
            a.visitor = true;
        } else {
            if (!username.matches("[A-Za-z0-9_]{6,20}")) {
                throw new Refused("账号为6-20位字母、数字或下划线");
            }
            a = s.createAccount(username, password, r.str("imeil"));
        }
        Store.log("registered " + username + (type.isEmpty() ? "" : " (" + type + ")"));
        return s.signIn(a);
    }

    private Object sendRegisterSms(Req r) throws Refused {
        String phone = r.need("mobile", "请输入手机号");
        if (!Store.isPhone(phone)) {
            throw new Refused("手机号格式错误");
        }
        s.checkCaptcha(r);
        if ("register".equals(r.str("action")) && s.accountsByName.containsKey(phone)) {
            throw new Refused("该手机号已注册");
        }
        s.sendSms(phone);
        return obj();
    }

    private Object login(Req r) throws Refused {
        String username = r.need("username", "请输入账号");
        String password = r.need("password", "请输入密码");
        Account a = s.accountsByName.get(username);
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw new Refused("账号或密码错误");
        }
        return s.signIn(a);
    }

    private Object thirdLogin(Req r) throws Refused {
        String typeId = r.need("type_id", "登录方式错误");
        String unionId = r.need("username", "授权信息为空");
        String key = typeId + ":" + unionId;
        Account a = s.accountsByThirdKey.get(key);
        if (a == null) {
            String prefix = "2".equals(typeId) ? "qq" : "tp";
            String name;
            do {
                name = prefix + Store.digits(8);
            } while (s.accountsByName.containsKey(name));
            a = s.createAccount(name, null, r.str("imeil"));
            a.thirdKey = key;
            s.accountsByThirdKey.put(key, a);
            Store.log("third-party account " + name + " for type " + typeId);
        }
        return s.signIn(a);
    }

    // ---- user info and real name

    private Object userInfo(Req r) throws Refused {
        Account a = s.account(r);
        String device = r.str("imeil");
        boolean newDevice = !a.mobile.isEmpty() && !device.isEmpty() && !a.devices.contains(device);
        int unread = 0;
        for (Message m : a.messages) {
            if (m.unread) {
                unread++;
            }
        }
        Map<String, Object> info = obj("id", a.id, "username", a.username, "nickname", a.username,
                "email", "", "mobile", a.mobile, "realname", a.realname, "idcard", a.idcard,
                // the "my" tab shows this field on its real-name row
                "isVisitor", a.verified() ? "已认证" : "未认证");
        List<Object> service = new ArrayList<>();
        service.add(obj("id", 1, "nickname", "在线客服", "qq", "800012345", "time", "09:00-21:00"));
        return obj("userInfo", info,
                "is_mobile", s.requirePhoneBinding ? 2 : 1,
                "is_new_imei", newDevice ? 2 : 1,
                "system_message_count", unread,
                "customer_service", service,
                "m_url", s.baseUrl + "site.html");
    }

    private int popup(Account a) {
        return s.forceCertification && !a.verified() ? 2 : 1;
    }

    private Object verifyInfo(Account a) {
        if (!a.verified()) {
            return obj("is_verified", false, "birthday", "", "realname", "", "age", "", "idcard", "", "sex", "");
        }
        String birth = a.idcard.substring(6, 14);
        Calendar born = Calendar.getInstance();
        try {
            born.setTime(new SimpleDateFormat("yyyyMMdd", Locale.CHINA).parse(birth));
        } catch (ParseException e) {
            born.setTimeInMillis(0);
        }
        Calendar today = Calendar.getInstance();
        int age = today.get(Calendar.YEAR) - born.get(Calendar.YEAR);
        if (today.get(Calendar.DAY_OF_YEAR) < born.get(Calendar.DAY_OF_YEAR)) {
            age--;
        }
        boolean male = (a.idcard.charAt(16) - '0') % 2 == 1;
        return obj("is_verified", true,
                "birthday", birth.substring(0, 4) + "-" + birth.substring(4, 6) + "-" + birth.substring(6),
                "realname", a.realname, "age", String.valueOf(age), "idcard", a.idcard,
                "sex", male ? "男" : "女");
    }

    private Object certify(Req r) throws Refused {
        Account a = s.account(r);
        String name = r.need("realname", "请输入真实姓名");
        String idcard = r.need("idcard", "请输入身份证号").toUpperCase(Locale.ROOT);
        if (a.verified()) {
            throw new Refused("该账号已实名认证");
        }
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,20}|[A-Za-z ]{2,40}")) {
            throw new Refused("姓名格式错误");
        }
        if (!idcard.matches("\\d{17}[\\dX]")) {
            throw new Refused("身份证号格式错误");
        }
        SimpleDateFormat f = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        f.setLenient(false);
        try {
            if (f.parse(idcard.substring(6, 14)).getTime() > System.currentTimeMillis()) {
                throw new Refused("身份证号格式错误");
            }
        } catch (ParseException e) {
            throw new Refused("身份证号格式错误");
        }
        a.realname = name;
        a.idcard = idcard;
        Store.log("real name recorded for " + a.username);
        return obj();
    }

    // ---- forgot password

    private List<Account> accountsOfPhone(String phone) {
        List<Account> list = new ArrayList<>();
        for (Account a : s.accountsByName.values()) {
            if (phone.equals(a.mobile)) {
                list.add(a);
            }
        }
        return list;
    }

    private Object resetSendCode(Req r) throws Refused {
        String phone = r.need("phone", "请输入手机号");
        if (!Store.isPhone(phone)) {
            throw new Refused("手机号格式错误");
        }
        s.checkCaptcha(r);
        List<Account> accounts = accountsOfPhone(phone);
        if (accounts.isEmpty()) {
            throw new Refused("该手机号未绑定任何账号");
        }
        s.sendSms(phone);
        List<Object> users = new ArrayList<>();
        for (Account a : accounts) {
            users.add(obj("id", String.valueOf(a.id), "username", a.username));
        }
        return obj("user", users);
    }

    private Object resetCheckCode(Req r) throws Refused {
        String phone = r.need("phone", "请输入手机号");
        Account a = s.accountsById.get(r.intOf("user_id", -1));
        if (a == null || !phone.equals(a.mobile)) {
            throw new Refused("请选择要找回的账号");
        }
        s.checkSms(phone, r.str("code"));
        String token = Store.hex(16);
        s.resetTokens.put(token, a);
        return obj("checkToken", token);
    }

    private Object reset(Req r) throws Refused {
        String password = r.need("password", "请输入新密码");
        if (!password.equals(r.str("repassword"))) {
            throw new Refused("两次输入的密码不一致");
        }
        checkPassword(password);
        Account a = s.resetTokens.remove(r.str("checkToken"));
        if (a == null) {
            throw new Refused("验证已失效，请重新获取验证码");
        }
        a.password = password;
        s.dropSessions(a);
        Store.log("password reset for " + a.username);
        return obj();
    }

    // ---- phone binding

    private Object bindPhoneCode(Req r) throws Refused {
        Account a = s.account(r);
        String phone = r.need("phone", "请输入手机号");
        if (!Store.isPhone(phone)) {
            throw new Refused("手机号格式错误");
        }
        s.checkCaptcha(r);
        if ("2".equals(r.str("type"))) {
            if (a.mobile.isEmpty()) {
                throw new Refused("该账号未绑定手机");
            }
            if (phone.equals(a.mobile)) {
                throw new Refused("新手机号与原手机号相同");
            }
        } else if (!a.mobile.isEmpty()) {
            throw new Refused("该账号已绑定手机");
        }
        s.sendSms(phone);
        return obj();
    }

    private Object bindPhone(Req r) throws Refused {
        Account a = s.account(r);
        String phone = r.need("phone", "请输入手机号");
        if (!a.mobile.isEmpty()) {
            throw new Refused("该账号已绑定手机");
        }
        s.checkSms(phone, r.str("code"));
        a.mobile = phone;
        if (!r.str("imeil").isEmpty()) {
            a.devices.add(r.str("imeil"));
        }
        Store.log(a.username + " bound phone " + phone);
        return obj();
    }

    /** getNewImeiCode / unbindingPhoneCode: a code to the phone the account has. */
    private Object smsToOwnPhone(Req r) throws Refused {
        Account a = s.account(r);
        s.checkCaptcha(r);
        if (a.mobile.isEmpty()) {
            throw new Refused("该账号未绑定手机");
        }
        s.sendSms(a.mobile);
        return obj();
    }

    private Object newDevice(Req r) throws Refused {
        Account a = s.account(r);
        if (a.mobile.isEmpty()) {
            throw new Refused("该账号未绑定手机");
        }
        s.checkSms(a.mobile, r.str("code"));
        a.devices.add(r.str("imeil"));
        return obj();
    }

    private Object checkUnbindCode(Req r) throws Refused {
        Account a = s.account(r);
        if (a.mobile.isEmpty()) {
            throw new Refused("该账号未绑定手机");
        }
        s.checkSms(a.mobile, r.str("code"));
        String token = Store.hex(16);
        s.unbindTokens.put(token, a);
        return obj("checkToken", token);
    }

    private Object rebindPhone(Req r) throws Refused {
        Account a = s.account(r);
        String phone = r.need("phone", "请输入新手机号");
        if (s.unbindTokens.get(r.str("checkToken")) != a) {
            throw new Refused("请先验证原手机号");
        }
        s.checkSms(phone, r.str("code"));
        s.unbindTokens.remove(r.str("checkToken"));
        a.mobile = phone;
        Store.log(a.username + " changed phone to " + phone);
        return obj();
    }

    private Object updatePassword(Req r) throws Refused {
        Account a = s.account(r);
        if (a.password == null || !a.password.equals(r.str("oldpassword"))) {
            throw new Refused("原密码错误");
        }
        String password = r.need("password", "请输入新密码");
        if (!password.equals(r.str("repassword"))) {
            throw new Refused("两次输入的密码不一致");
        }
        checkPassword(password);
        a.password = password;
        return obj();
    }

    // ---- messages and roles

    private static Map<String, Object> message(Account a, Message m) {
        return obj("id", m.id, "is_show", m.unread ? 1 : 0, "type_id", 1, "member_id", a.id,
                "title", m.title, "content", m.content,
                "create_time", Store.time(m.created), "update_time", Store.time(m.created));
    }

    private Object messages(Req r) throws Refused {
        Account a = s.account(r);
        List<Object> items = new ArrayList<>();
        for (Message m : a.messages) {
            items.add(message(a, m));
        }
        return Store.page(r, items);
    }

    private Object messageDetail(Req r) throws Refused {
        Account a = s.account(r);
        int id = r.intOf("id", -1);
        for (Message m : a.messages) {
            if (m.id == id) {
                m.unread = false;
                return message(a, m);
            }
        }
        throw new Refused("消息不存在");
    }

    private Object role(Req r) throws Refused {
        Account a = s.account(r);
        String roleId = r.need("roleid", "角色ID为空");
        Map<String, String> role = new java.util.LinkedHashMap<>();
        for (String k : new String[]{"roleid", "rolename", "rolelevel", "viplevel", "rolebalance",
                "partyname", "serverid", "servername"}) {
            role.put(k, r.str(k));
        }
        role.put("path", r.path);
        a.roles.put(r.str("serverid") + "/" + roleId, Collections.unmodifiableMap(role));
        Store.log(a.username + " role " + roleId + " level " + r.str("rolelevel") + " (" + r.path + ")");
        return obj();
    }
}
