/*
 * Registers the industry, enum, status, onboarding and binding routes on a MerchantStubServer, and
 * every route resolves the calling account first. Per-account data sits in an Application, which
 * application() seeds with uid and storefrontType 0 on first use and refreshes with the account's
 * telephone on each call. Catalogue holds the server-wide industries, consumer-merchant codes and
 * bindings. The first-step, second-step and certification-upload routes check their input against
 * a copy of the data and merge the copy back only once every check passes, so a rejected request
 * leaves the stored fields as they were. The step and submit routes go through editable, which
 * accepts only status 0 or 3.
 */
package com.calvenor.merchant.stub;

import com.calvenor.merchant.app.http.MerchantHttpApi;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub merchant server: business types and the onboarding application (three steps, submit,
 * first review, online certification, consumer-merchant binding).
 * <p>
 * Application status (applyStatus): 0 draft, 1 first review pending, 3 first review failed,
 * 4 first review passed (certification to do), 6 certification in review, 7 certification
 * rejected, 2 done. The platform's and the pay company's decisions are not app calls: a test makes
 * them with {@link #firstReview} and {@link #certify}. Consumer-merchant accounts (certificate
 * number and the verification code their owner holds) are registered with
 * {@link #addConsumerMerchant}.
 * See the how-to at the top of MerchantStubServer.java.
 */
public final class EnterRoutes {
    private EnterRoutes() {
    }

    private static final String LONG_TERM = "永久有效";

    /** Per-account application. */
    public static class Application {
        public int applyStatus;
        public boolean firstStepCompleted;
        public boolean secondStepCompleted;
        public boolean thirdStepCompleted;
        /** storefrontApplyData, under the app's JSON names. */
        public final Map<String, Object> data = new LinkedHashMap<>();
        public String mtiCode;
        public String referrerPhone;
        /** The pay company's register record, filled by updateAuthDetail. */
        public final Map<String, Object> qyf = new LinkedHashMap<>();
    }

    /** Server-wide catalogue of industries and the consumer-merchant accounts. */
    public static class Catalogue {
        final List<Map<String, Object>> businessTypes = new ArrayList<>();
        final Map<String, String> consumerMerchants = new HashMap<>();
        final Map<String, Integer> boundMtiCodes = new HashMap<>();

        public Catalogue() {
            addType(1, "美食", 101, "中餐", 102, "小吃快餐");
            addType(2, "休闲娱乐", 201, "KTV", 202, "电影院");
            addType(3, "丽人", 301, "美发", 302, "美甲");
        }

        private void addType(int id, String name, int sub1, String subName1, int sub2, String subName2) {
            Map<String, Object> t = new LinkedHashMap<>();
            t.put("typeId", id);
            t.put("typeName", name);
            List<Map<String, Object>> subs = new ArrayList<>();
            subs.add(sub(sub1, subName1));
            subs.add(sub(sub2, subName2));
            t.put("subType", subs);
            businessTypes.add(t);
        }

        private static Map<String, Object> sub(int id, String name) {
            Map<String, Object> s = new LinkedHashMap<>();
            s.put("subTypeId", id);
            s.put("subTypeName", name);
            return s;
        }

        boolean hasType(int type, int subType) {
            for (Map<String, Object> t : businessTypes) {
                if ((Integer) t.get("typeId") == type) {
                    for (Object s : (List<?>) t.get("subType")) {
                        if ((Integer) ((Map<?, ?>) s).get("subTypeId") == subType) {
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }

    // value -> name of the enums the app offers
    private static final String[][] PRIMARY_TYPES = {{"0", "普通营业执照"}, {"1", "多证合一营业执照"}};
    private static final String[][] LICENCE_TYPES = {{"1", "企业法人"}, {"2", "个体工商户"}, {"3", "个人独资企业"},
            {"4", "合伙企业"}, {"5", "事业单位"}, {"6", "个体经营者"}};
    private static final String[][] CARD_TYPES = {{"1", "身份证"}, {"2", "护照"}, {"3", "港澳居民来往内地通行证"}};

    /** Registers a consumer-merchant account whose owner holds verificationCode. */
    public static void addConsumerMerchant(MerchantStubServer s, String mtiCode, String verificationCode) {
        synchronized (s) {
            s.state(Catalogue.class).consumerMerchants.put(mtiCode, verificationCode);
        }
    }

    /** The platform's first review of a pending application: passed (4) or failed (3) with reason. */
    public static void firstReview(MerchantStubServer s, MerchantStubServer.Account a, boolean pass, String reason) {
        synchronized (s) {
            Application app = a.state(Application.class);
            if (app.applyStatus != 1) {
                throw new IllegalStateException("no application pending first review");
            }
            app.applyStatus = pass ? 4 : 3;
            app.data.put("examineResultContent", pass ? null : reason);
            if (pass) {
                a.userType = 1;
            }
        }
    }

    /** The pay company's answer to a submitted certification: done (2) or rejected (7) with reason. */
    public static void certify(MerchantStubServer s, MerchantStubServer.Account a, boolean pass, String reason) {
        synchronized (s) {
            Application app = a.state(Application.class);
            if (app.applyStatus != 6) {
                throw new IllegalStateException("no certification in review");
            }
            app.applyStatus = pass ? 2 : 7;
            app.qyf.put("status", pass ? 4 : 3);
            app.qyf.put("callBackMessage", pass ? "认证通过" : reason);
            if (pass) {
                a.qyfStatus = 4;
                a.storefrontApplyType = (Integer) app.data.get("storefrontType");
            }
        }
    }

    static void register(final MerchantStubServer s) {
        s.route(MerchantHttpApi.PATH_BUSINESS_TYPES, req -> {
            req.account();
            return MerchantStubServer.info(s.state(Catalogue.class).businessTypes);
        });
        s.route(MerchantHttpApi.PATH_APPLY_ENUM, req -> {
            req.account();
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("businessLicencePrimaryTypeEnumArr", enumList(PRIMARY_TYPES));
            m.put("businessLicenceTypeEnumArr", enumList(LICENCE_TYPES));
            m.put("corporationCardTypeEnumArr", enumList(CARD_TYPES));
            return MerchantStubServer.info(m);
        });
        s.route(MerchantHttpApi.PATH_STORE_STATUS, req -> {
            MerchantStubServer.Account a = req.account();
            return MerchantStubServer.info(status(a, application(a)));
        });
        s.route(MerchantHttpApi.PATH_APPLY_FIRST_STEP, req -> {
            MerchantStubServer.Account a = req.account();
            Application app = editable(a);
            Map<String, Object> d = new LinkedHashMap<>(app.data);
            int type = req.intParam("businessType", -1);
            int subType = req.intParam("businessSubType", -1);
            if (!s.state(Catalogue.class).hasType(type, subType)) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "行业类型不存在");
            }
            int primary = enumValue(req, "businessLicencePrimaryType", PRIMARY_TYPES);
            int licence = enumValue(req, "businessLicenceType", LICENCE_TYPES);
            d.put("storefrontName", req.require("storefrontName"));
            d.put("businessType", type);
            d.put("businessSubType", subType);
            d.put("businessLicenceName", req.require("businessLicenceName"));
            d.put("businessLicencePrimaryType", primary);
            d.put("businessLicenceType", licence);
            d.put("businessLicenceRegister", req.require("businessLicenceRegister"));
            d.put("businessLicenceAddress", req.require("businessLicenceAddress"));
            d.put("businessLicenceExpireAt", expiry(req.require("businessLicenceExpireAt")));
            d.put("merchantPhone", req.require("merchantPhone"));
            image(s, req, d, "businessLicenceImg", "businessLicenceImgUri", true);
            image(s, req, d, "bankAccountOpeningPermit", "bankAccountOpeningPermit", true);
            boolean separateCertificates = primary == 0 && licence != 2 && licence != 6;
            image(s, req, d, "taxRegistrationCertificate", "taxRegistrationCertificate", separateCertificates);
            image(s, req, d, "organizationCodeCertificate", "organizationCodeCertificate", separateCertificates);
            app.data.putAll(d);
            app.firstStepCompleted = true;
            return null;
        });
        s.route(MerchantHttpApi.PATH_APPLY_SECOND_STEP, req -> {
            MerchantStubServer.Account a = req.account();
            Application app = editable(a);
            Map<String, Object> d = new LinkedHashMap<>(app.data);
            int cardType = enumValue(req, "corporationCardType", CARD_TYPES);
            String idCard = req.require("corporationIdCard");
            if (cardType == 1 && !idCard.matches("\\d{17}[\\dX]")) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "身份证号码不正确");
            }
            d.put("corporationName", req.require("corporationName"));
            d.put("corporationCardType", cardType);
            d.put("corporationIdCard", idCard);
            d.put("corporationCardExpireAt", expiry(req.require("corporationCardExpireAt")));
            image(s, req, d, "corporationCardFaceImg", "corporationCardFaceImgUri", true);
            image(s, req, d, "corporationCardEmblemImg", "corporationCardEmblemImgUri", true);
            image(s, req, d, "corporationIdCardImg", "corporationIdCardImgUri", true);
            app.data.putAll(d);
            app.secondStepCompleted = true;
            return null;
        });
        s.route(MerchantHttpApi.PATH_APPLY_THIRD_STEP, req -> {
            MerchantStubServer.Account a = req.account();
            Application app = editable(a);
            if ((Integer) app.data.get("storefrontType") != 0) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "入驻类型已锁定，不能更改");
            }
            if (req.has("mtiCode")) {
                String mtiCode = req.require("mtiCode");
                checkConsumerMerchant(s, mtiCode, req.require("verificationCode"));
                app.mtiCode = mtiCode;
                app.data.put("storefrontType", 1);
            } else {
                String phone = req.require("referrerPhone");
                MerchantStubServer.Account referrer = s.accountByPhone(phone);
                if (referrer == null || referrer.uid == a.uid) {
                    throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "邀请人手机号未注册");
                }
                app.referrerPhone = phone;
                app.data.put("referrerUid", referrer.uid);
                app.data.put("storefrontType", 2);
            }
            app.thirdStepCompleted = true;
            return null;
        });
        s.route(MerchantHttpApi.PATH_SUBMIT_STORE_APPLY, req -> {
            Application app = editable(req.account());
            if (!app.firstStepCompleted || !app.secondStepCompleted || !app.thirdStepCompleted) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "请先完成入驻资料");
            }
            app.applyStatus = 1;
            return null;
        });
        s.route(MerchantHttpApi.PATH_SUBMIT_FIRST_REVIEW, req -> {
            Application app = application(req.account());
            if (app.applyStatus != 3) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "当前状态不能提交初审");
            }
            app.applyStatus = 1;
            return null;
        });
        s.route(MerchantHttpApi.PATH_AUTH_DETAIL, req -> {
            MerchantStubServer.Account a = req.account();
            Application app = application(a);
            if (app.applyStatus != 2 && app.applyStatus < 4) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "初审尚未通过");
            }
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("qyfRegisterInfo", app.qyf);
            m.put("storefrontAuthBase", app.data);
            Map<String, Object> base = new LinkedHashMap<>();
            base.put("uid", a.uid);
            base.put("telephone", a.telephone);
            base.put("storefrontName", app.data.get("storefrontName"));
            base.put("landline", app.data.get("merchantPhone"));
            base.put("businessType", app.data.get("businessType"));
            base.put("businessSubType", app.data.get("businessSubType"));
            m.put("storefrontBase", base);
            return MerchantStubServer.info(m);
        });
        s.route(MerchantHttpApi.PATH_UPDATE_AUTH_DETAIL, req -> {
            Application app = application(req.account());
            if (app.applyStatus != 4 && app.applyStatus != 5) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "当前状态不能提交认证");
            }
            Map<String, Object> d = new LinkedHashMap<>(app.data);
            int primary = enumValue(req, "businessLicencePrimaryType", PRIMARY_TYPES);
            int licence = enumValue(req, "businessLicenceType", LICENCE_TYPES);
            d.put("merchantPhone", req.require("merchantPhone"));
            d.put("corporationCardType", enumValue(req, "corporationCardType", CARD_TYPES));
            d.put("businessLicencePrimaryType", primary);
            d.put("businessLicenceType", licence);
            d.put("businessLicenceAddress", req.require("businessLicenceAddress"));
            d.put("corporationCardExpireAt", expiry(req.require("corporationCardExpireAt")));
            image(s, req, d, "bankAccountOpeningPermit", "bankAccountOpeningPermit", true);
            boolean separateCertificates = primary == 0 && licence != 2 && licence != 6;
            image(s, req, d, "taxRegistrationCertificate", "taxRegistrationCertificate", separateCertificates);
            image(s, req, d, "organizationCodeCertificate", "organizationCodeCertificate", separateCertificates);
            image(s, req, d, "corporationCardFaceImg", "corporationCardFaceImgUri", true);
            image(s, req, d, "corporationCardEmblemImg", "corporationCardEmblemImgUri", true);
            app.data.putAll(d);
            app.qyf.put("merType", licence);
            app.qyf.put("idValidity", d.get("corporationCardExpireAt"));
            app.qyf.put("legalPersonIdphotoaUrl", d.get("corporationCardFaceImgUri"));
            app.qyf.put("legalPersonIdphotobUrl", d.get("corporationCardEmblemImgUri"));
            app.qyf.put("legalPersonIdphotocUrl", d.get("corporationIdCardImgUri"));
            app.qyf.put("businessLicenceCopyUrl", d.get("businessLicenceImgUri"));
            app.qyf.put("licenceForOpeningAccountsUrl", d.get("bankAccountOpeningPermit"));
            app.qyf.put("taxRegistrationCopyUrl", d.get("taxRegistrationCertificate"));
            app.qyf.put("organizationCodeCopyUrl", d.get("organizationCodeCertificate"));
            app.qyf.put("status", 1);
            app.qyf.remove("callBackMessage");
            app.applyStatus = 6;
            return null;
        });
        s.route(MerchantHttpApi.PATH_BIND_XFS_CODE, req -> {
            MerchantStubServer.Account a = req.account();
            String mtiCode = req.require("mtiCode");
            checkConsumerMerchant(s, mtiCode, req.require("verificationCode"));
            synchronized (s) {
                Map<String, Integer> bound = s.state(Catalogue.class).boundMtiCodes;
                Integer owner = bound.get(mtiCode);
                if (owner != null && owner != a.uid) {
                    throw MerchantStubServer.error(MerchantStubServer.ERR_BOUND, "此帐号已被绑定");
                }
                bound.put(mtiCode, a.uid);
            }
            application(a).mtiCode = mtiCode;
            a.mtiBindStatus = true;
            return null;
        });
    }

    private static Application application(MerchantStubServer.Account a) {
        Application app = a.state(Application.class);
        if (!app.data.containsKey("storefrontType")) {
            app.data.put("uid", a.uid);
            app.data.put("storefrontType", 0);
        }
        app.data.put("telephone", a.telephone);
        return app;
    }

    /** The application, when its data may still change (draft, or failed first review). */
    private static Application editable(MerchantStubServer.Account a) {
        Application app = application(a);
        if (app.applyStatus != 0 && app.applyStatus != 3) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "入驻资料审核中，不能修改");
        }
        return app;
    }

    private static Map<String, Object> status(MerchantStubServer.Account a, Application app) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("applyStatus", app.applyStatus);
        m.put("storefrontApplyData", app.data);
        m.put("firstStepCompleted", app.firstStepCompleted);
        m.put("secondStepCompleted", app.secondStepCompleted);
        m.put("thirdStepCompleted", app.thirdStepCompleted);
        Map<String, Object> common = new LinkedHashMap<>();
        common.put("mtiCode", app.mtiCode);
        common.put("mtiBindStatus", a.mtiBindStatus);
        common.put("referrerPhone", app.referrerPhone);
        m.put("userCommon", common);
        return m;
    }

    private static void checkConsumerMerchant(MerchantStubServer s, String mtiCode, String code) {
        String expected;
        synchronized (s) {
            expected = s.state(Catalogue.class).consumerMerchants.get(mtiCode);
        }
        if (expected == null || !expected.equals(code)) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_BIND, "消费商证书编号或验证码错误");
        }
    }

    private static List<Map<String, Object>> enumList(String[][] values) {
        List<Map<String, Object>> list = new ArrayList<>();
        for (String[] v : values) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("name", v[1]);
            m.put("value", Integer.parseInt(v[0]));
            list.add(m);
        }
        return list;
    }

    private static int enumValue(MerchantStubServer.Request req, String name, String[][] values) {
        req.require(name);
        int value = req.intParam(name, -1);
        for (String[] v : values) {
            if (Integer.parseInt(v[0]) == value) {
                return value;
            }
        }
        throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "bad " + name);
    }

    private static String expiry(String value) {
        if (!LONG_TERM.equals(value) && !value.matches("\\d{4}-\\d{2}-\\d{2}")) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "有效期格式不正确");
        }
        return value;
    }

    /** Keeps the uploaded file under key; without an upload the stored one stays (or is missing). */
    private static void image(MerchantStubServer s, MerchantStubServer.Request req, Map<String, Object> d,
                              String field, String key, boolean required) {
        MerchantStubServer.Upload upload = req.file(field);
        if (upload != null) {
            d.put(key, s.storeFile(upload));
        } else if (required && d.get(key) == null) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_NO_FILE, "请上传" + field);
        }
    }
}
