/*
 * Stand-in for the publisher's account server: login (account + password, SMS code, token),
 * registration, real-name check, SMS codes, passwords and phone binding. It keeps the accounts,
 * passwords, phones, tokens and issued codes it was given in memory and checks requests against them.
 */
package com.stub.server;

import com.sun.net.httpserver.HttpServer;

import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class LoginRoutes {

    static final class Account {
        String account;
        String password;
        String phone = "";
        String uid;
        String token;
        int userType;
        int idCardStatus;
        int idCardAge;
    }

    private static final Map<String, Account> ACCOUNTS = new ConcurrentHashMap<>();
    private static final Map<String, String> CODES = new ConcurrentHashMap<>();
    private static final Set<String> VERIFIED_PHONES = ConcurrentHashMap.newKeySet();
    /** Accounts allowed one password change after a code or password check. */
    private static final Set<String> PASSWORD_CHANGE = ConcurrentHashMap.newKeySet();
    /** A linked login: the next token login of this token answers the other account. */
    private static final Map<String, Account> LINKED = new ConcurrentHashMap<>();
    /** uids the server invites to VIP service. */
    public static final Set<String> VIP_UIDS = ConcurrentHashMap.newKeySet();
    public static volatile String filingsName = "";
    public static volatile String filingsUrl = "";
    private static final SecureRandom RANDOM = new SecureRandom();
    private static final long LIFETIME_SECONDS = 30L * 24 * 3600;

    private LoginRoutes() {
    }

    /** The last SMS code sent to this phone, as the phone would receive it (null if none). */
    public static String lastCode(String phone) {
        return CODES.get(phone);
    }

    static void register(HttpServer server) {
        JaRoutes.route(server, "/login/riskCheck", p -> {
            if (p.getOrDefault("account", "").isEmpty()) {
                throw new JaRoutes.Refusal(1001, "请输入账号");
            }
            return new HashMap<>();
        });
        JaRoutes.route(server, "/login/account", p -> {
            Account a = ACCOUNTS.get(p.getOrDefault("account", ""));
            if (a == null || a.password.isEmpty() || !a.password.equals(p.get("password"))) {
                throw new JaRoutes.Refusal(1002, "账号或密码错误");
            }
            return userInfo(a, 0);
        });
        JaRoutes.route(server, "/login/register", p -> {
            String name = p.getOrDefault("account", "");
            if (!name.matches("[A-Za-z0-9]{4,20}") || p.getOrDefault("password", "").length() < 6) {
                throw new JaRoutes.Refusal(1003, "账号或密码格式错误");
            }
            if (ACCOUNTS.containsKey(name)) {
                throw new JaRoutes.Refusal(1004, "账号已存在");
            }
            return userInfo(create(name, p.get("password"), "", 0), 1);
        });
        JaRoutes.route(server, "/login/token", p -> {
            Account a = session(p);
            Account linked = LINKED.remove(a.token);
            return userInfo(linked == null ? a : linked, 0);
        });
        JaRoutes.route(server, "/login/verifyCode", p -> {
            String phone = p.getOrDefault("phone", "");
            checkCode(phone, p.get("code"));
            VERIFIED_PHONES.add(phone);
            return phoneAccounts(phone, null);
        });
        JaRoutes.route(server, "/login/oneKeyPhone", p -> {
            // No carrier answers here, so no one-key token can be turned into a phone number.
            throw new JaRoutes.Refusal(1005, "一键登录校验失败");
        });
        JaRoutes.route(server, "/login/phone", p -> {
            String phone = p.getOrDefault("phone", "");
            if (!VERIFIED_PHONES.remove(phone)) {
                throw new JaRoutes.Refusal(1006, "请先验证手机号");
            }
            String name = p.getOrDefault("account", "");
            if (name.isEmpty()) {
                Account a = ACCOUNTS.containsKey(phone) ? null : create(phone, "", phone, 1);
                if (a == null) {
                    throw new JaRoutes.Refusal(1004, "账号已存在");
                }
                return userInfo(a, 1);
            }
            Account a = ACCOUNTS.get(name);
            if (a == null || !phone.equals(a.phone)) {
                throw new JaRoutes.Refusal(1007, "该账号未绑定此手机号");
            }
            return userInfo(a, 0);
        });
        JaRoutes.route(server, "/login/realName", p -> {
            Account a = session(p);
            String idCard = p.getOrDefault("id_card", "");
            if (p.getOrDefault("name", "").isEmpty() || !idCard.matches("\\d{17}[\\dXx]")) {
                throw new JaRoutes.Refusal(1008, "请输入正确的姓名和身份证号");
            }
            a.idCardStatus = 1;
            a.idCardAge = java.time.Year.now().getValue() - Integer.parseInt(idCard.substring(6, 10));
            Map<String, Object> out = new HashMap<>();
            out.put("idCardStatus", a.idCardStatus);
            out.put("idCardAge", a.idCardAge);
            return out;
        });
        JaRoutes.route(server, "/login/vipInvite", p -> {
            Account a = session(p);
            return Map.of("is_tan", VIP_UIDS.contains(a.uid) ? 1 : 0);
        });
        JaRoutes.route(server, "/mobile/isBind", p -> {
            Account a = ACCOUNTS.get(p.getOrDefault("account", ""));
            String phone = a == null ? "" : a.phone;
            Map<String, Object> out = new HashMap<>();
            out.put("bindMobile", phone);
            out.put("showMobile", phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone);
            return out;
        });
        JaRoutes.route(server, "/mobile/sendCode", p -> {
            String phone = phoneOf(p);
            if (!phone.matches("1\\d{10}")) {
                throw new JaRoutes.Refusal(1009, "请输入正确的手机号");
            }
            CODES.put(phone, String.format("%06d", RANDOM.nextInt(1000000)));
            return new HashMap<>();
        });
        JaRoutes.route(server, "/mobile/verifyCode", p -> {
            String phone = phoneOf(p);
            checkCode(phone, p.get("code"));
            String type = p.getOrDefault("send_type", "");
            if (type.equals("set_pwd_mobile")) {
                PASSWORD_CHANGE.add(p.getOrDefault("account", ""));
            } else if (!type.equals("flot_account")) {
                Account a = session(p);
                if (type.equals("bind_mobile_mobile") || type.equals("riskControl_bindSecurityPhone")) {
                    a.phone = phone;
                }
                PASSWORD_CHANGE.add(a.account);
            }
            return phoneAccounts(phone, null);
        });
        JaRoutes.route(server, "/account/verifyPassword", p -> {
            Account a = session(p);
            if (!a.password.equals(p.get("password"))) {
                throw new JaRoutes.Refusal(1002, "密码错误");
            }
            PASSWORD_CHANGE.add(a.account);
            return new HashMap<>();
        });
        JaRoutes.route(server, "/account/setPassword", p -> setPassword(session(p), p.get("password")));
        JaRoutes.route(server, "/account/resetPassword", p -> {
            Account a = ACCOUNTS.get(p.getOrDefault("account", ""));
            if (a == null) {
                throw new JaRoutes.Refusal(1010, "账号不存在");
            }
            return setPassword(a, p.get("password"));
        });
        JaRoutes.route(server, "/account/link", p -> {
            Account a = session(p);
            Account other = ACCOUNTS.get(p.getOrDefault("account", ""));
            if (other == null || other == a || a.phone.isEmpty() || !a.phone.equals(other.phone)) {
                throw new JaRoutes.Refusal(1011, "无法关联该账号");
            }
            // A link by password proves it; a switch (no password) rests on the shared, verified phone.
            String password = p.getOrDefault("password", "");
            if (!password.isEmpty() && !password.equals(other.password)) {
                throw new JaRoutes.Refusal(1002, "账号或密码错误");
            }
            LINKED.put(a.token, other);
            return new HashMap<>();
        });
        JaRoutes.route(server, "/float/bindAccounts", p -> {
            Account a = session(p);
            return a.phone.isEmpty() ? Map.of("accountList", List.of()) : phoneAccounts(a.phone, a);
        });
        JaRoutes.route(server, "/float/filings", p -> {
            session(p);
            return Map.of("filingsName", filingsName, "filingsUrl", filingsUrl);
        });
    }

    private static Account create(String name, String password, String phone, int userType) {
        Account a = new Account();
        a.account = name;
        a.password = password == null ? "" : password;
        a.phone = phone;
        a.userType = userType;
        a.uid = String.valueOf(100000 + ACCOUNTS.size());
        ACCOUNTS.put(name, a);
        return a;
    }

    /** A login: a fresh token for the account, answered as the app's user info. */
    private static Map<String, Object> userInfo(Account a, int isReg) {
        a.token = UUID.randomUUID().toString().replace("-", "");
        Map<String, Object> out = new LinkedHashMap<>();
        out.put("uid", a.uid);
        out.put("token", a.token);
        out.put("account", a.account);
        out.put("phone", a.phone);
        out.put("isReg", isReg);
        out.put("userType", a.userType);
        out.put("idCardStatus", a.idCardStatus);
        out.put("idCardAge", a.idCardAge);
        out.put("overTime", System.currentTimeMillis() / 1000 + LIFETIME_SECONDS);
        return out;
    }

    /** The account of the request's uid and token. */
    private static Account session(Map<String, String> p) throws JaRoutes.Refusal {
        String uid = p.getOrDefault("uid", "");
        String token = p.getOrDefault("token", "");
        for (Account a : ACCOUNTS.values()) {
            if (a.uid.equals(uid) && token.equals(a.token)) {
                return a;
            }
        }
        throw new JaRoutes.Refusal(1012, "登录已失效，请重新登录");
    }

    /** The request's phone, or else the phone bound to its account. */
    private static String phoneOf(Map<String, String> p) {
        String phone = p.getOrDefault("phone", "");
        if (phone.isEmpty()) {
            Account a = ACCOUNTS.get(p.getOrDefault("account", ""));
            phone = a == null ? "" : a.phone;
        }
        return phone;
    }

    /** A code is good once: the last one issued to the phone. */
    private static void checkCode(String phone, String code) throws JaRoutes.Refusal {
        if (code == null || !code.equals(CODES.get(phone))) {
            throw new JaRoutes.Refusal(1013, "验证码错误");
        }
        CODES.remove(phone);
    }

    private static Map<String, Object> setPassword(Account a, String password) throws JaRoutes.Refusal {
        if (!PASSWORD_CHANGE.contains(a.account)) {
            throw new JaRoutes.Refusal(1014, "请先完成验证");
        }
        if (password == null || password.length() < 6) {
            throw new JaRoutes.Refusal(1003, "密码为6-20位字符");
        }
        PASSWORD_CHANGE.remove(a.account);
        a.password = password;
        return new HashMap<>();
    }

    /** The phone and the accounts bound to it, less the one given. */
    private static Map<String, Object> phoneAccounts(String phone, Account except) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (Account a : ACCOUNTS.values()) {
            if (phone.equals(a.phone) && a != except) {
                list.add(Map.of("account", a.account, "type", a.userType));
            }
        }
        Map<String, Object> out = new HashMap<>();
        out.put("phone", phone);
        out.put("accountList", list);
        return out;
    }
}
