package com.calvenor.merchant.stub;

import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.calvenor.merchant.stub.MerchantStubServer.Account;
import com.calvenor.merchant.stub.MerchantStubServer.Request;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

import static com.calvenor.merchant.stub.MerchantStubServer.error;
import static com.calvenor.merchant.stub.MerchantStubServer.info;

/**
 * Stub merchant server: accounts (register, log in by phone and password or by a third-party
 * openid, SMS codes, passwords, phone and third-party binding, profile), the version check, and
 * the WeChat code-for-profile exchange (WeChat's own /sns paths, on the same server).
 */
public final class AccountRoutes {
    /** Wrong password or account: a code the app has no text for, so it shows this message. */
    public static final int ERR_PASSWORD = 1010;
    /** The phone is already registered. */
    public static final int ERR_REGISTERED = 1011;
    /** The phone is not registered. */
    public static final int ERR_NOT_REGISTERED = 1012;

    /** Issued WeChat codes and tokens, Alipay tokens, and the published release. */
    static class ThirdPartyState {
        final Map<String, Map<String, Object>> wxCodes = new HashMap<>();
        final Map<String, Map<String, Object>> wxTokens = new HashMap<>();
        final Map<String, String> alipayTokens = new HashMap<>();
        Map<String, Object> release;
    }

    private AccountRoutes() {
    }

    /**
     * Plays the WeChat app: the user agreed, WeChat issues a one-time code for this profile, which
     * /sns/oauth2/access_token then exchanges. Returns the code.
     */
    public static String issueWxCode(MerchantStubServer s, String openid, String nickname, String headimgurl) {
        Map<String, Object> profile = new LinkedHashMap<>();
        profile.put("openid", openid);
        profile.put("nickname", nickname);
        profile.put("headimgurl", headimgurl);
        String code = s.randomHex(8);
        synchronized (s) {
            s.state(ThirdPartyState.class).wxCodes.put(code, profile);
        }
        return code;
    }

    /** Publishes a release that checkVersion offers to any installed version other than this one. */
    public static void publishVersion(MerchantStubServer s, String version, boolean force, String prompt) {
        Map<String, Object> r = new LinkedHashMap<>();
        r.put("version", version);
        r.put("version_no", version);
        // JSON names of LifeVersionInfoBean
        r.put("isForce", force ? 1 : 0);
        r.put("prompt", prompt);
        r.put("url", s.baseUrl() + "/files/app-" + version + ".apk");
        synchronized (s) {
            s.state(ThirdPartyState.class).release = r;
        }
    }

    /** The openid Alipay answers for an auth code (the same code always gives the same user). */
    public static String alipayOpenId(String authCode) {
        return "2088" + MerchantStubServer.md5("alipay:" + authCode).replaceAll("[a-f]", "").substring(0, 8);
    }

    static void register(final MerchantStubServer s) {
        s.route(MerchantHttpApi.PATH_LOGIN, req -> {
            int type = req.intParam("accountType", 1);
            String account = req.require("account");
            if (type == 1) {
                return loggedIn(s, phoneLogin(s, account, req.param("password")));
            }
            if (type == 2 || type == 3) {
                return loggedIn(s, thirdPartyAccount(s, type == 2 ? 1 : 2, account));
            }
            throw error(MerchantStubServer.ERR_PARAM, "不支持的登录方式");
        });
        s.route(MerchantHttpApi.PATH_LOGIN_WITH_ACCESS_TOKEN, req -> {
            int type = req.intParam("accountType", 1);
            String account = req.require("account");
            if (type == 1) {
                return loggedIn(s, phoneLogin(s, account, req.param("password")));
            }
            if (type == 5) {
                checkAlipayToken(s, account, req.require("accessToken"));
                return loggedIn(s, thirdPartyAccount(s, 3, account));
            }
            throw error(MerchantStubServer.ERR_PARAM, "不支持的登录方式");
        });
        s.route(MerchantHttpApi.PATH_ALIPAY_ACCESS_TOKEN, req -> {
            String openId = alipayOpenId(req.require("authCode"));
            String token = s.randomHex(12);
            synchronized (s) {
                s.state(ThirdPartyState.class).alipayTokens.put(openId, token);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("openId", openId);
            m.put("accessToken", token);
            return info(m);
        });
        s.route(MerchantHttpApi.PATH_REGISTER, req -> {
            String tel = req.require("telephone");
            if (s.accountByPhone(tel) != null) {
                throw error(ERR_REGISTERED, "该手机号已注册");
            }
            String password = checkPassword(req.param("password"));
            s.checkSmsCode(tel, req.param("authCode"));
            return info(s.createAccount(tel, password).toUserInfo());
        });
        s.route(MerchantHttpApi.PATH_CHECK_TELEPHONE, req -> {
            if (s.accountByPhone(req.require("telephone")) != null) {
                throw error(ERR_REGISTERED, "该手机号已注册");
            }
            return null;
        });
        s.route(MerchantHttpApi.PATH_SEND_AUTH_CODE, req -> {
            s.issueSmsCode(req.require("telephone"));
            return null;
        });
        s.route(MerchantHttpApi.PATH_RESET_PASSWORD, req -> {
            String tel = req.require("telephone");
            Account a = s.accountByPhone(tel);
            if (a == null) {
                throw error(ERR_NOT_REGISTERED, "该手机号未注册");
            }
            String password = checkPassword(req.param("password"));
            s.checkSmsCode(tel, req.param("authCode"));
            a.password = password;
            return new HashMap<String, Object>();
        });
        s.route(MerchantHttpApi.PATH_BIND_TELEPHONE, req -> {
            Account me = req.account();
            String tel = req.require("telephone");
            Account other = s.accountByPhone(tel);
            if (other != null && other != me) {
                throw error(MerchantStubServer.ERR_BOUND, "该手机号已绑定其他账号");
            }
            String password = req.has("password") ? checkPassword(req.param("password")) : null;
            s.checkSmsCode(tel, req.param("authCode"));
            me.telephone = tel;
            if (password != null) {
                me.password = password;
            }
            return info(me.toUserInfo());
        });
        s.route(MerchantHttpApi.PATH_CHANGE_BIND_TEL, req -> {
            Account me = req.account();
            String oldTel = req.require("oldTelephone");
            String tel = req.require("telephone");
            if (!oldTel.equals(me.telephone)) {
                throw error(MerchantStubServer.ERR_SMS_CODE, "原手机号错误");
            }
            if (s.accountByPhone(tel) != null) {
                throw error(MerchantStubServer.ERR_BOUND, "该手机号已绑定其他账号");
            }
            s.checkSmsCode(oldTel, req.param("oldAuthCode"));
            s.checkSmsCode(tel, req.param("authCode"));
            me.telephone = tel;
            return info(me.toUserInfo());
        });
        s.route(MerchantHttpApi.PATH_MODIFY_PASSWORD, req -> {
            Account me = req.account();
            if (me.password == null || !me.password.equals(req.param("oldPassword"))) {
                throw error(ERR_PASSWORD, "原密码错误");
            }
            me.password = checkPassword(req.param("password"));
            return null;
        });
        s.route(MerchantHttpApi.PATH_MY_PROFILE, req -> profile(req.account()));
        s.route(MerchantHttpApi.PATH_CHECK_VERSION, req -> {
            Map<String, Object> release;
            synchronized (s) {
                release = s.state(ThirdPartyState.class).release;
            }
            Map<String, Object> m = new LinkedHashMap<>();
            if (release != null && !release.get("version").equals(req.param("ver"))) {
                m.put("list", release);
            }
            return m;
        });
        s.route(MerchantHttpApi.PATH_BIND_WEIXIN, req -> profile(bindOpenId(s, req.account(), 1, req.require("openId"), req)));
        s.route(MerchantHttpApi.PATH_BIND_QQ, req -> profile(bindOpenId(s, req.account(), 2, req.require("openId"), req)));
        s.route(MerchantHttpApi.PATH_BIND_ALIPAY, req -> {
            bindOpenId(s, req.account(), 3, req.require("alipayUserId"), req);
            return null;
        });
        s.route(MerchantHttpApi.PATH_BIND_OPEN_ACCOUNT, req -> loggedIn(s, bindToPhone(s, req, req.require("openId"))));
        s.route(MerchantHttpApi.PATH_BIND_ALIY_ACCOUNT, req -> {
            String openId = req.require("openId");
            checkAlipayToken(s, openId, req.require("accessToken"));
            return loggedIn(s, bindToPhone(s, req, openId));
        });

        // WeChat's own API (no envelope, no sv): code -> access_token + openid -> profile.
        s.route("/sns/oauth2/access_token", req -> {
            Map<String, Object> profile;
            synchronized (s) {
                // Only code is read, and removing it lets each code work once, but here it never
                // expires. WeChat's endpoint also requires appid, secret and grant_type, which
                // this stub never checks.
                profile = s.state(ThirdPartyState.class).wxCodes.remove(req.param("code"));
            }
            if (profile == null) {
                return wxError(40029, "invalid code");
            }
            String token = s.randomHex(16);
            synchronized (s) {
                s.state(ThirdPartyState.class).wxTokens.put(token, profile);
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("access_token", token);
            // The 7200 is only reported and never enforced: nothing here removes a wxTokens entry.
            // WeChat's tokens stop working after expires_in seconds.
            m.put("expires_in", 7200);
            m.put("refresh_token", s.randomHex(16));
            m.put("openid", profile.get("openid"));
            m.put("scope", "snsapi_userinfo");
            return m;
        });
        s.route("/sns/userinfo", req -> {
            Map<String, Object> profile;
            synchronized (s) {
                profile = s.state(ThirdPartyState.class).wxTokens.get(req.param("access_token"));
            }
            if (profile == null || !profile.get("openid").equals(req.param("openid"))) {
                return wxError(40001, "invalid credential, access_token is invalid");
            }
            // WeChat's userinfo also returns sex, province, city, country and privilege. This stub
            // returns only the openid, nickname and headimgurl that issueWxCode stored.
            return profile;
        });
    }

    private static Map<String, Object> wxError(int code, String msg) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("errcode", code);
        m.put("errmsg", msg);
        return m;
    }

    private static Account phoneLogin(MerchantStubServer s, String tel, String password) {
        Account a = s.accountByPhone(tel);
        if (a == null || a.password == null || !a.password.equals(password)) {
            throw error(ERR_PASSWORD, "账号或密码错误");
        }
        return a;
    }

    /** data of a login: RspLoginInfo {info: UserInfo} with a new session. */
    private static Map<String, Object> loggedIn(MerchantStubServer s, Account a) {
        return info(s.logIn(a).toUserInfo());
    }

    /** data of RspUserInfo. */
    private static Map<String, Object> profile(Account a) {
        Map<String, Object> m = info(a.toUserInfo());
        m.put("tokenStatus", 1);
        return m;
    }

    private static String checkPassword(String password) {
        if (password == null || password.length() < 6 || password.length() > 20) {
            throw error(MerchantStubServer.ERR_PWD_LENGTH, "密码长度不合法");
        }
        return password;
    }

    private static void checkAlipayToken(MerchantStubServer s, String openId, String accessToken) {
        String issued;
        synchronized (s) {
            issued = s.state(ThirdPartyState.class).alipayTokens.get(openId);
        }
        if (issued == null || !issued.equals(accessToken)) {
            throw error(MerchantStubServer.ERR_BIND, "支付宝授权已失效");
        }
    }

    /** bindType 1 WeChat, 2 QQ, 3 Alipay. */
    private static Account byOpenId(MerchantStubServer s, int bindType, String openId) {
        for (Account a : s.accounts()) {
            String id = bindType == 1 ? a.wxOpenId : bindType == 2 ? a.qqOpenId : a.alipayOpenid;
            if (openId.equals(id)) {
                return a;
            }
        }
        return null;
    }

    /** The account signed in by this openid; an openid no account holds must first be bound to a phone. */
    private static Account thirdPartyAccount(MerchantStubServer s, int bindType, String openId) {
        synchronized (s) {
            Account a = byOpenId(s, bindType, openId);
            if (a == null) {
                throw error(ThirAuthConstants.ERR_OPENID_NOT_BOUND, "该第三方账号未绑定手机号");
            }
            return a;
        }
    }

    private static void setOpenId(Account a, int bindType, String openId) {
        if (bindType == 1) {
            a.wxOpenId = openId;
        } else if (bindType == 2) {
            a.qqOpenId = openId;
        } else if (bindType == 3) {
            a.alipayOpenid = openId;
        } else {
            throw error(MerchantStubServer.ERR_PARAM, "bindType");
        }
    }

    /**
     * Binds the openid to this account. An openid held by an account that has no phone yet moves
     * over; one held by another account is refused.
     */
    private static Account bindOpenId(MerchantStubServer s, Account to, int bindType, String openId, Request req) {
        synchronized (s) {
            Account holder = byOpenId(s, bindType, openId);
            if (holder != null && holder != to) {
                if (holder.telephone != null) {
                    throw error(MerchantStubServer.ERR_BOUND, "此帐号已被绑定，请使用其他账号");
                }
                setOpenId(holder, bindType, null);
            }
            setOpenId(to, bindType, openId);
            if (to.nickName == null) {
                to.nickName = req.param("nickName");
            }
            if (to.faceUri == null) {
                to.faceUri = req.param("headImgUrl");
            }
            return to;
        }
    }

    /** bindOpenAccount*: the SMS code proves the phone; a new phone needs a password. */
    private static Account bindToPhone(MerchantStubServer s, Request req, String openId) {
        int bindType = req.intParam("bindType", 0);
        String tel = req.require("telephone");
        Account a = s.accountByPhone(tel);
        String password = a == null ? checkPassword(req.param("password")) : null;
        s.checkSmsCode(tel, req.param("authCode"));
        if (a == null) {
            a = s.createAccount(tel, password);
        }
        return bindOpenId(s, a, bindType, openId, req);
    }
}
