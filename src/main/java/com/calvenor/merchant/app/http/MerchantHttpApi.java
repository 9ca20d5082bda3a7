/*
 * Turns each merchant API call into a RequestParams map and funnels it through post, which adds
 * common and signing fields, and execute, which sends it on a background thread and posts the
 * parsed outcome back. Public methods only fill parameters and pick a path constant; all
 * transport, encoding and parsing live in post, execute, formBody, multipartBody and beanType. The
 * only shared state is the lazy singleton and the static thread pool, so calls may overlap and
 * complete in any order. Each request body is built fully in memory before it is sent, files
 * included.
 */
package com.calvenor.merchant.app.http;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.calvenor.merchant.app.ApiConfig;
import com.calvenor.merchant.app.config.AppConfig;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.http.RequestParams;
import com.dk.frame.utils.LogUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.lang.reflect.TypeVariable;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

/**
 * 商户端http接口。
 * Every call POSTs to AppConfig.baseUrl + its path, with the common parameters, sv, and sign
 * when logged in (RequestParamsBuilder). The answer is {"code","msg","data"}; data is parsed with
 * fastjson into the bean type of the callback (taken from its generic type). The callback runs on
 * the main thread: onSuccess(code, bean) for code 0, otherwise onFailure(httpStatus, code, bean, msg)
 * (httpStatus 200 for a server error code; for an HTTP error its status and code 0; status 0 when
 * there was no answer),
 * then onFinish(). Null arguments are left out of the request; files go as multipart.
 */
public class MerchantHttpApi {

    // 账号
    public static final String PATH_LOGIN = "/merchant/user/login";
    /**
     * Each path is appended as it stands to AppConfig.baseUrl in post, with no separator added.
     */
    public static final String PATH_LOGIN_WITH_ACCESS_TOKEN = "/merchant/user/loginWithAccessToken";
    public static final String PATH_ALIPAY_ACCESS_TOKEN = "/merchant/user/alipayAccessToken";
    public static final String PATH_REGISTER = "/merchant/user/register";
    public static final String PATH_CHECK_TELEPHONE = "/merchant/user/checkTelephone";
    public static final String PATH_SEND_AUTH_CODE = "/merchant/user/sendAuthCode";
    /**
     * Taken from ApiPaths rather than written here, so resetPassword posts wherever that field
     * points.
     */
    public static final String PATH_RESET_PASSWORD = ApiPaths.foundPasswordPath;
    public static final String PATH_BIND_TELEPHONE = "/merchant/user/bindTelephone";
    /**
     * Also taken from ApiPaths; changeBindTel posts to it.
     */
    public static final String PATH_CHANGE_BIND_TEL = ApiPaths.modifyAccountPath;
    public static final String PATH_MODIFY_PASSWORD = "/merchant/user/modifyPassword";
    public static final String PATH_MY_PROFILE = "/merchant/user/profile";
    public static final String PATH_CHECK_VERSION = "/merchant/app/checkVersion";
    public static final String PATH_BIND_WEIXIN = "/merchant/user/bindWeixin";
    public static final String PATH_BIND_QQ = "/merchant/user/bindQq";
    public static final String PATH_BIND_ALIPAY = "/merchant/user/bindAlipay";
    /**
     * Used by the static bindOpenAccountWithPassword; the instance overload bindOpenAccount with
     * card arguments posts to PATH_BANK_OPEN_ACCOUNT instead.
     */
    public static final String PATH_BIND_OPEN_ACCOUNT = "/merchant/user/bindOpenAccount";
    public static final String PATH_BIND_ALIY_ACCOUNT = "/merchant/user/bindAliyAccount";
    // 首页
    public static final String PATH_ASSET_SUMMARY = "/merchant/asset/summary";
    public static final String PATH_SAME_DAY_BILL_LIST = "/merchant/bill/sameDayList";
    public static final String PATH_SCAN_ORDER_QR_CODE = "/merchant/order/scanQrCode";
    // 账单、提现、银行卡、店铺相册
    public static final String PATH_BILL_LIST = "/merchant/bill/list";
    public static final String PATH_BILL_DETAIL = "/merchant/bill/detail";
    public static final String PATH_WITHDRAW = "/merchant/asset/withdraw";
    public static final String PATH_BIND_CARD_STATUS = "/merchant/bankcard/status";
    /**
     * Used only by the instance bindOpenAccount(context, cardType, bankNo, cardNo, custName,
     * callback).
     */
    public static final String PATH_BANK_OPEN_ACCOUNT = "/merchant/bankcard/openAccount";
    /**
     * getBankCardList sends a single card number here.
     */
    public static final String PATH_BANK_CARD_LIST = "/merchant/bankcard/cardBin";
    public static final String PATH_SEND_BIND_CARD_SMS_CODE = "/merchant/bankcard/sendSmsCode";
    public static final String PATH_BIND_BANK_CARD = "/merchant/bankcard/bind";
    public static final String PATH_STOREFRONT_IMG_LIST = "/merchant/storefront/imgList";
    public static final String PATH_ADD_STOREFRONT_IMG = "/merchant/storefront/addImg";
    public static final String PATH_UPDATE_STOREFRONT_IMG = "/merchant/storefront/updateImg";
    public static final String PATH_DELETE_STOREFRONT_IMG = "/merchant/storefront/deleteImg";
    // 店铺、商品
    public static final String PATH_STOREFRONT_INFO = "/merchant/storefront/info";
    public static final String PATH_CHANGE_STOREFRONT_STATUS = "/merchant/storefront/changeStatus";
    public static final String PATH_MODIFY_STOREFRONT_INFO = "/merchant/storefront/modify";
    public static final String PATH_SETTLEMENT_DISCOUNTS = "/merchant/storefront/settlementDiscounts";
    public static final String PATH_GOODS_LIST = "/merchant/goods/list";
    public static final String PATH_GOODS_DETAIL = "/merchant/goods/detail";
    public static final String PATH_ADD_FOOD_GOODS = "/merchant/goods/addFood";
    /**
     * addFoodGoods uses the path above; both addGoods overloads share this one.
     */
    public static final String PATH_ADD_GOODS = "/merchant/goods/add";
    public static final String PATH_UPDATE_FOOD_GOODS = "/merchant/goods/updateFood";
    public static final String PATH_UPDATE_GOODS = "/merchant/goods/update";
    public static final String PATH_UPDATE_PACKAGE_FOOD_GOODS = "/merchant/goods/updatePackage";
    public static final String PATH_UPDATE_GOODS_STATUS = "/merchant/goods/updateStatus";
    /**
     * uploadImgFiles posts every picked image here in one multipart request.
     */
    public static final String PATH_UPLOAD_IMG_FILES = "/merchant/file/uploadImgs";
    // 商户入驻
    public static final String PATH_BUSINESS_TYPES = "/merchant/apply/businessTypes";
    public static final String PATH_STORE_STATUS = "/merchant/apply/status";
    public static final String PATH_APPLY_ENUM = "/merchant/apply/enum";
    public static final String PATH_AUTH_DETAIL = "/merchant/apply/authDetail";
    public static final String PATH_UPDATE_AUTH_DETAIL = "/merchant/apply/updateAuthDetail";
    public static final String PATH_SUBMIT_FIRST_REVIEW = "/merchant/apply/submitFirstReview";
    public static final String PATH_APPLY_FIRST_STEP = "/merchant/apply/firstStep";
    public static final String PATH_APPLY_SECOND_STEP = "/merchant/apply/secondStep";
    public static final String PATH_APPLY_THIRD_STEP = "/merchant/apply/thirdStep";
    public static final String PATH_SUBMIT_STORE_APPLY = "/merchant/apply/submit";
    public static final String PATH_BIND_XFS_CODE = "/merchant/apply/bindXfsCode";

    /**
     * Created on the first getInstance call and kept for the process. The class keeps no
     * per-instance state, so one object serves every caller.
     */
    private static MerchantHttpApi instance;
    /**
     * Unbounded cached pool: a call reuses an idle thread or starts a new one, so requests run in
     * parallel with no cap and finish in any order.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable r) {
            Thread t = new Thread(r, "merchant-http");
            // Daemon threads do not hold the JVM open on their own.
            t.setDaemon(true);
            return t;
        }
    });
    /**
     * The Content-Type header set in execute and the part separators written by multipartBody must
     * both use this same string, because the receiver splits the body on it.
     */
    private static final String BOUNDARY = "----MerchantHttpApiBoundary7d93a1";

    /**
     * synchronized so two threads calling it first at the same moment cannot create two instances;
     * the static bind methods also go through here.
     */
    public static synchronized MerchantHttpApi getInstance() {
        if (instance == null) {
            instance = new MerchantHttpApi();
        }
        return instance;
    }

    /* ------------------------------ 账号 ------------------------------ */

    /** 登录; accountType 1 手机, 2 微信, 3 QQ (account is then the openid). Bean: RspLoginInfo. */
    public <T> void login(Context context, String account, int accountType, String password, int type,
                          String nickName, String headImgUrl, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        // Ints are boxed to non-null values, so accountType and loginType are always sent, 0
        // included, while a null String argument is dropped by formBody or multipartBody.
        params.put("accountType", accountType);
        params.put("password", password);
        // The type argument goes out under the name loginType.
        params.put("loginType", type);
        params.put("nickName", nickName);
        params.put("headImgUrl", headImgUrl);
        post(context, PATH_LOGIN, params, callback);
    }

    /** 带accessToken登录; accountType 5 支付宝 (account is the openId). Bean: RspLoginInfo. */
    public <T> void loginWithAccessToken(Context context, String account, int accountType, String password, int type,
                                         String nickName, String headImgUrl, String accessToken, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("account", account);
        params.put("accountType", accountType);
        params.put("password", password);
        params.put("loginType", type);
        params.put("nickName", nickName);
        params.put("headImgUrl", headImgUrl);
        // The only field added beyond login's; the rest are sent under the same names.
        params.put("accessToken", accessToken);
        post(context, PATH_LOGIN_WITH_ACCESS_TOKEN, params, callback);
    }

    /** 支付宝auth_code换openId和accessToken. Bean: RspAliyAccessTokenInfo {info:{openId, accessToken}}. */
    public <T> void getAlipayAccessTokenByAuthCode(Context context, String authCode, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("authCode", authCode);
        post(context, PATH_ALIPAY_ACCESS_TOKEN, params, callback);
    }

    /** 注册. Bean: RspRegisterInfo. */
    public <T> void register(Context context, String telephone, String password, String authCode, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("password", password);
        params.put("authCode", authCode);
        post(context, PATH_REGISTER, params, callback);
    }

    /** 检查手机号: code 0 when not registered, a non-zero code when registered. */
    public <T> void checkTelephone(Context context, String telephone, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        // The outcome is read from the code alone: onSuccess for an unused number, and onFailure
        // with the server's code and msg for a registered one.
        post(context, PATH_CHECK_TELEPHONE, params, callback);
    }

    /** 发送短信验证码. */
    public <T> void sendAuthCode(Context context, String telephone, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        post(context, PATH_SEND_AUTH_CODE, params, callback);
    }

    /** 找回密码. Bean: RspResetPasswd. */
    public <T> void resetPassword(Context context, String telephone, String authCode, String newPassword, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("authCode", authCode);
        // newPassword is sent under the plain name password, as in modifyLoginPassword.
        params.put("password", newPassword);
        post(context, PATH_RESET_PASSWORD, params, callback);
    }

    /** 首次绑定手机 (the logged-in account). */
    public <T> void bindTelephoneFirstly(Context context, String telephone, String password, String authCode, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("telephone", telephone);
        params.put("password", password);
        params.put("authCode", authCode);
        // The account itself is not a parameter; only the common token and, when logged in, the
        // sign added by post go with the request.
        post(context, PATH_BIND_TELEPHONE, params, callback);
    }

    /** 更换绑定手机. */
    public <T> void changeBindTel(Context context, String oldTelephone, String oldAuthCode, String newTelephone,
                                  String newAuthCode, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("oldTelephone", oldTelephone);
        params.put("oldAuthCode", oldAuthCode);
        // The new number and its code reuse the plain names telephone and authCode; only the old
        // pair carries the old prefix.
        params.put("telephone", newTelephone);
        params.put("authCode", newAuthCode);
        post(context, PATH_CHANGE_BIND_TEL, params, callback);
    }

    /** 修改登录密码. */
    public <T> void modifyLoginPassword(Context context, String oldPassword, String newPassword, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("oldPassword", oldPassword);
        params.put("password", newPassword);
        post(context, PATH_MODIFY_PASSWORD, params, callback);
    }

    /** 我的资料. Bean: RspUserInfo. */
    public <T> void getMyProfile(Context context, HttpCallback<T> callback) {
        // No fields of its own; the request carries only what post adds.
        post(context, PATH_MY_PROFILE, new RequestParams(), callback);
    }

    /** 版本检查 (the common parameter ver is the installed version). Bean: RspVersionCheckBean. */
    public <T> void checkVersion(Context context, HttpCallback<T> callback) {
        post(context, PATH_CHECK_VERSION, new RequestParams(), callback);
    }

    /** 绑定微信. Bean: RspUserInfo. */
    public static <T> void bindWx(Context context, String openId, String nickName, String headImgUrl, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("headImgUrl", headImgUrl);
        // Static, so it reaches the shared instance through getInstance; the callback still runs
        // on the main thread.
        getInstance().post(context, PATH_BIND_WEIXIN, params, callback);
    }

    /** 绑定QQ. Bean: RspUserInfo. */
    public <T> void bindQq(Context context, String openId, String nickName, String headImgUrl, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("headImgUrl", headImgUrl);
        // Same fields as bindWx, differing only in the path and in being an instance method.
        post(context, PATH_BIND_QQ, params, callback);
    }

    /** 绑定支付宝 with the Alipay user id the authorisation gave. */
    public static <T> void bindAlipay(Context context, String alipayUserId, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("alipayUserId", alipayUserId);
        getInstance().post(context, PATH_BIND_ALIPAY, params, callback);
    }

    /** 第三方账号绑定手机 (bindType 1 微信, 2 QQ, 3 支付宝). Bean: RspLoginInfo. */
    public static <T> void bindOpenAccount(Context context, int bindType, String openId, String nickName, String headImgUrl,
                                           String telephone, String authCode, HttpCallback<T> callback) {
        // Passes a null password, which the body builders skip, so this request has no password
        // field at all.
        bindOpenAccountWithPassword(context, bindType, openId, nickName, headImgUrl, telephone, authCode, null, callback);
    }

    /** 第三方账号绑定手机并设置密码 (a new phone gets an account). Bean: RspLoginInfo. */
    public static <T> void bindOpenAccountWithPassword(Context context, int bindType, String openId, String nickName,
                                                       String headImgUrl, String telephone, String authCode,
                                                       String password, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("bindType", bindType);
        params.put("openId", openId);
        params.put("nickName", nickName);
        params.put("headImgUrl", headImgUrl);
        params.put("telephone", telephone);
        params.put("authCode", authCode);
        params.put("password", password);
        getInstance().post(context, PATH_BIND_OPEN_ACCOUNT, params, callback);
    }

    /** 支付宝账号绑定手机 (password null for a registered phone). Bean: RspLoginInfo. */
    public static <T> void bindAliyAccount(Context context, int bindType, String openId, String accessToken, String telephone,
                                           String authCode, String password, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("bindType", bindType);
        params.put("openId", openId);
        // accessToken takes the place of the nickName and headImgUrl that
        // bindOpenAccountWithPassword sends, and the path differs too.
        params.put("accessToken", accessToken);
        params.put("telephone", telephone);
        params.put("authCode", authCode);
        params.put("password", password);
        getInstance().post(context, PATH_BIND_ALIY_ACCOUNT, params, callback);
    }

    /* ------------------------------ 首页 ------------------------------ */

    /** 资产汇总. Bean: RspAssetSummaryInfo. */
    public <T> void getAssetSummary(Context context, HttpCallback<T> callback) {
        post(context, PATH_ASSET_SUMMARY, new RequestParams(), callback);
    }

    /** 当日账单. Bean: RspTradeRecodeBean. */
    public <T> void getSameDayBillList(Context context, int page, int pageSize, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // page and pageSize are sent as given. No default or range check is applied here, so the
        // numbering the server expects must come from the caller.
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, PATH_SAME_DAY_BILL_LIST, params, callback);
    }

    /** 扫码核销. Bean: RspScanCodeBean {info: bill id}. */
    public <T> void scanOrderQrCode(Context context, String qrCode, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // The decoded text is sent unchanged.
        params.put("qrCode", qrCode);
        post(context, PATH_SCAN_ORDER_QR_CODE, params, callback);
    }

    /* ------------------------- 账单、提现、银行卡 ------------------------- */

    /** 全部账单. Bean: RspTradeRecodeBean. */
    public <T> void getBillList(Context context, int page, int pageSize, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // Same paging fields as getSameDayBillList; only the path differs.
        params.put("page", page);
        params.put("pageSize", pageSize);
        post(context, PATH_BILL_LIST, params, callback);
    }

    /** 账单详情. Bean: RspOrderDetailInfo. */
    public <T> void getBillDetail(Context context, String billId, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("billId", billId);
        post(context, PATH_BILL_DETAIL, params, callback);
    }

    /** 提现 (amount in cents). */
    public <T> void withdraw(Context context, int amount, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // Sent as a whole number of cents, so 12.50 yuan must arrive as 1250.
        params.put("amount", amount);
        post(context, PATH_WITHDRAW, params, callback);
    }

    /** 绑卡状态. Bean: QyfBindCardStatusBase. */
    public <T> void getBindCardStatus(Context context, HttpCallback<T> callback) {
        post(context, PATH_BIND_CARD_STATUS, new RequestParams(), callback);
    }

    /** 对公账户开户 (cardType 1) with the bank picked and the account number. */
    public <T> void bindOpenAccount(Context context, int cardType, String bankNo, String cardNo, String custName,
                                    HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // Shares its name with the static account-binding method but takes different parameters
        // and posts to PATH_BANK_OPEN_ACCOUNT; overload resolution picks between them by argument
        // types.
        params.put("cardType", cardType);
        params.put("bankNo", bankNo);
        params.put("cardNo", cardNo);
        params.put("custName", custName);
        post(context, PATH_BANK_OPEN_ACCOUNT, params, callback);
    }

    /** 卡BIN查询. Bean: RspSecondBankCardBean. */
    public <T> void getBankCardList(Context context, String cardNo, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("cardNo", cardNo);
        post(context, PATH_BANK_CARD_LIST, params, callback);
    }

    /** 绑卡短信验证码. */
    public <T> void sendBindCardSmsCode(Context context, int cardType, String bankNo, String cardNo, String telephone,
                                        HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // The same card fields as the instance bindOpenAccount, plus the phone that receives the
        // code.
        params.put("cardType", cardType);
        params.put("bankNo", bankNo);
        params.put("cardNo", cardNo);
        params.put("telephone", telephone);
        post(context, PATH_SEND_BIND_CARD_SMS_CODE, params, callback);
    }

    /** 绑卡确认: amount (yuan) of the random deposit for a corporate account, or the SMS code for a debit card. */
    public <T> void bindBankCard(Context context, double amount, String smsCode, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // A double goes into the body through String.valueOf, so 0.1 is sent as 0.1 and 1 as 1.0,
        // and the server gets that text.
        params.put("amount", amount);
        // A null smsCode is dropped, but amount is a primitive and is always sent, as 0.0 when it
        // is unused.
        params.put("smsCode", smsCode);
        post(context, PATH_BIND_BANK_CARD, params, callback);
    }

    /** 店铺相册. Bean: ReqStorefrontImgListBase. */
    public <T> void getStorefrontImgList(Context context, HttpCallback<T> callback) {
        post(context, PATH_STOREFRONT_IMG_LIST, new RequestParams(), callback);
    }

    /** 添加店铺图片 (imgCategory 2 产品, 3 环境, 4 其他). */
    public <T> void addStorefrontImgOptional(Context context, int imgCategory, String name, File img, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("imgCategory", imgCategory);
        params.put("name", name);
        // A non-null file makes hasFiles true and sends the whole request as multipart/form-data,
        // with imgCategory and name as text parts.
        params.put("img", img);
        post(context, PATH_ADD_STOREFRONT_IMG, params, callback);
    }

    /** 修改店铺图片 (img null keeps the picture). */
    public <T> void updateStorefrontImg(Context context, int imgId, String name, File img, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("imgId", imgId);
        params.put("name", name);
        // With img null no file remains, so execute sends a URL-encoded form carrying imgId and
        // name only.
        params.put("img", img);
        post(context, PATH_UPDATE_STOREFRONT_IMG, params, callback);
    }

    /** 删除店铺图片. */
    public <T> void deleteStorefrontImg(Context context, int imgId, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("imgId", imgId);
        post(context, PATH_DELETE_STOREFRONT_IMG, params, callback);
    }

    /* ---------------------------- 店铺、商品 ---------------------------- */

    /** 店铺信息. Bean: StorefrontInfoReqBase. */
    public <T> void getStorefrontInfo(Context context, HttpCallback<T> callback) {
        post(context, PATH_STOREFRONT_INFO, new RequestParams(), callback);
    }

    /** 店铺上架1/下架0. */
    public <T> void changeStorefrontStatus(Context context, int status, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // Any int is passed through; only 1 and 0 are described.
        params.put("status", status);
        post(context, PATH_CHANGE_STOREFRONT_STATUS, params, callback);
    }

    /** 结算折扣. Bean: RspSettlementDiscountBean. */
    public <T> void requestSettlementDiscounts(Context context, HttpCallback<T> callback) {
        post(context, PATH_SETTLEMENT_DISCOUNTS, new RequestParams(), callback);
    }

    /** 修改店铺资料 (consumptionPerPerson in cents; cover null keeps the cover). */
    public <T> void modifyStorefrontInfo(Context context, int businessSubType, double settlementDiscount,
                                         double consumptionPerPerson, String openTime, String shortDescription,
                                         String detailDescription, String landline, int provinceId, int cityId,
                                         int countyId, String address, String longitude, String latitude, File cover,
                                         HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("businessSubType", businessSubType);
        // Both double fields are written through String.valueOf, so a per-person value of 3500
        // cents arrives as 3500.0.
        params.put("settlementDiscount", settlementDiscount);
        params.put("consumptionPerPerson", consumptionPerPerson);
        params.put("openTime", openTime);
        params.put("shortDescription", shortDescription);
        params.put("detailDescription", detailDescription);
        params.put("landline", landline);
        // Region ids are primitives and are always sent, 0 included.
        params.put("provinceId", provinceId);
        params.put("cityId", cityId);
        params.put("countyId", countyId);
        params.put("address", address);
        // Coordinates are sent as the caller's strings; no format or range is checked here.
        params.put("longitude", longitude);
        params.put("latitude", latitude);
        // cover decides the encoding: non-null makes the whole request multipart, while null
        // leaves it a form and drops the field.
        params.put("cover", cover);
        post(context, PATH_MODIFY_STOREFRONT_INFO, params, callback);
    }

    /** 商品列表 (category 1 单品/菜品, 2 套餐). Bean: GoodsReqListBase. */
    public <T> void getGoodsList(Context context, int page, int pageSize, int category, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("page", page);
        params.put("pageSize", pageSize);
        // category is sent as given; only 1 and 2 are described.
        params.put("category", category);
        post(context, PATH_GOODS_LIST, params, callback);
    }

    /** 商品详情. Bean: GoodsReqBase. */
    public <T> void getGoodsById(Context context, int goodsId, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        post(context, PATH_GOODS_DETAIL, params, callback);
    }

    /** 添加单点菜品 (price in cents). */
    public <T> void addFoodGoods(Context context, String goodsName, String price, String shortDescription,
                                 String detailDescription, File cover, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsName", goodsName);
        // price is a String sent as typed, so the caller must already have turned it into cents;
        // nothing here converts or checks it.
        params.put("price", price);
        params.put("shortDescription", shortDescription);
        params.put("detailDescription", detailDescription);
        params.put("cover", cover);
        post(context, PATH_ADD_FOOD_GOODS, params, callback);
    }

    /** 添加优惠套餐 (other business types): content is the rich-text HTML, buyNotice a JSON list. */
    public <T> void addGoods(Context context, String goodsName, String price, String rackRate, String shortDescription,
                             String detailDescription, String content, String buyNotice, File cover,
                             HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsName", goodsName);
        params.put("price", price);
        params.put("rackRate", rackRate);
        params.put("shortDescription", shortDescription);
        params.put("detailDescription", detailDescription);
        // content is the field that sets this request apart from the catering overload below; both
        // post to PATH_ADD_GOODS.
        params.put("content", content);
        params.put("buyNotice", buyNotice);
        params.put("cover", cover);
        post(context, PATH_ADD_GOODS, params, callback);
    }

    /** 添加餐饮套餐: imageUrls comma separated, buyNotice and packageList JSON lists. */
    public <T> void addGoods(Context context, String goodsName, String price, String rackRate, String shortDescription,
                             String detailDescription, String imageUrls, String buyNotice, String packageList, File cover,
                             HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsName", goodsName);
        params.put("price", price);
        params.put("rackRate", rackRate);
        params.put("shortDescription", shortDescription);
        params.put("detailDescription", detailDescription);
        // imageUrls is a single comma-joined string, not a list, so two uploaded images give
        // "u1,u2".
        params.put("imageUrls", imageUrls);
        params.put("buyNotice", buyNotice);
        // packageList must already be serialised JSON text; it is sent as an ordinary string
        // field.
        params.put("packageList", packageList);
        params.put("cover", cover);
        post(context, PATH_ADD_GOODS, params, callback);
    }

    /** 修改单点菜品 (cover null keeps the cover). */
    public <T> void updateFoodGoods(Context context, int goodsId, String goodsName, String price, String shortDescription,
                                    String detailDescription, File cover, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // goodsId picks the record to change; the other fields mirror addFoodGoods.
        params.put("goodsId", goodsId);
        params.put("goodsName", goodsName);
        params.put("price", price);
        params.put("shortDescription", shortDescription);
        params.put("detailDescription", detailDescription);
        params.put("cover", cover);
        post(context, PATH_UPDATE_FOOD_GOODS, params, callback);
    }

    /** 修改优惠套餐 (other business types). */
    public <T> void updateGoods(Context context, int goodsId, String goodsName, String price, String rackRate,
                                String shortDescription, String detailDescription, String content, String buyNotice,
                                File cover, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // The same fields as the first addGoods overload, plus goodsId.
        params.put("goodsId", goodsId);
        params.put("goodsName", goodsName);
        params.put("price", price);
        params.put("rackRate", rackRate);
        params.put("shortDescription", shortDescription);
        params.put("detailDescription", detailDescription);
        params.put("content", content);
        params.put("buyNotice", buyNotice);
        params.put("cover", cover);
        post(context, PATH_UPDATE_GOODS, params, callback);
    }

    /** 修改餐饮套餐. */
    public <T> void updatePackageFoodGoods(Context context, int goodsId, String goodsName, String price, String rackRate,
                                           String shortDescription, String detailDescription, String imageUrls,
                                           String buyNotice, String packageList, File cover, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // The same fields as the catering addGoods overload, plus goodsId.
        params.put("goodsId", goodsId);
        params.put("goodsName", goodsName);
        params.put("price", price);
        params.put("rackRate", rackRate);
        params.put("shortDescription", shortDescription);
        params.put("detailDescription", detailDescription);
        params.put("imageUrls", imageUrls);
        params.put("buyNotice", buyNotice);
        params.put("packageList", packageList);
        params.put("cover", cover);
        post(context, PATH_UPDATE_PACKAGE_FOOD_GOODS, params, callback);
    }

    /** 商品上架1/下架0/删除2. */
    public <T> void updateGoodsStatus(Context context, int goodsId, int status, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("goodsId", goodsId);
        // Status 2 shares this call with listing and unlisting, so the value alone decides whether
        // the goods are deleted.
        params.put("status", status);
        post(context, PATH_UPDATE_GOODS_STATUS, params, callback);
    }

    /** 上传图片, each file under the name "files". Bean: ImgFileListBase {info: [url, ...]} in order. */
    public <T> void uploadImgFiles(Context context, File[] files, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // A null array sends no files at all; hasFiles is then false, and the request goes out as
        // a plain form with only the common fields.
        if (files != null) {
            for (File file : files) {
                // Every file uses the same key, and multipartBody writes one part for each entry
                // that getFiles yields.
                params.put("files", file);
            }
        }
        post(context, PATH_UPLOAD_IMG_FILES, params, callback);
    }

    /* ------------------------------ 商户入驻 ------------------------------ */

    /** 行业分类. Bean: RspBusinessTypeBean. */
    public <T> void getBusinessTypes(Context context, HttpCallback<T> callback) {
        post(context, PATH_BUSINESS_TYPES, new RequestParams(), callback);
    }

    /** 入驻状态. Bean: RspStoreStatusBean. */
    public <T> void getStoreStatus(Context context, HttpCallback<T> callback) {
        post(context, PATH_STORE_STATUS, new RequestParams(), callback);
    }

    /** 入驻枚举值. Bean: RspApplyEnumBean. */
    public <T> void getApplyEnum(Context context, HttpCallback<T> callback) {
        post(context, PATH_APPLY_ENUM, new RequestParams(), callback);
    }

    /** 认证详情. Bean: RspAuthDetailBean. */
    public <T> void getAuthDetail(Context context, HttpCallback<T> callback) {
        post(context, PATH_AUTH_DETAIL, new RequestParams(), callback);
    }

    /** 提交初审修改. */
    public <T> void submitFirstReview(Context context, HttpCallback<T> callback) {
        post(context, PATH_SUBMIT_FIRST_REVIEW, new RequestParams(), callback);
    }

    /** 入驻第一步: 商家资质 (null files keep the server copy). */
    public <T> void submitStoreApplyFirstStep(Context context, String storefrontName, int businessType, int businessSubType,
                                              String businessLicenceName, int businessLicencePrimaryType,
                                              int businessLicenceType, String businessLicenceRegister,
                                              String businessLicenceAddress, String businessLicenceExpireAt,
                                              String merchantPhone, File businessLicenceImg,
                                              File bankAccountOpeningPermit, File taxRegistrationCertificate,
                                              File organizationCodeCertificate, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("storefrontName", storefrontName);
        // The int fields are always sent; the String and File fields drop out when they are null.
        params.put("businessType", businessType);
        params.put("businessSubType", businessSubType);
        params.put("businessLicenceName", businessLicenceName);
        params.put("businessLicencePrimaryType", businessLicencePrimaryType);
        params.put("businessLicenceType", businessLicenceType);
        params.put("businessLicenceRegister", businessLicenceRegister);
        params.put("businessLicenceAddress", businessLicenceAddress);
        params.put("businessLicenceExpireAt", businessLicenceExpireAt);
        params.put("merchantPhone", merchantPhone);
        // If any of these four files is non-null, the whole step is sent as multipart; with all
        // four null it goes as a form.
        params.put("businessLicenceImg", businessLicenceImg);
        params.put("bankAccountOpeningPermit", bankAccountOpeningPermit);
        params.put("taxRegistrationCertificate", taxRegistrationCertificate);
        params.put("organizationCodeCertificate", organizationCodeCertificate);
        post(context, PATH_APPLY_FIRST_STEP, params, callback);
    }

    /** 入驻第二步: 法人信息 (null files keep the server copy). */
    public <T> void submitStoreApplySecondStep(Context context, String corporationName, int corporationCardType,
                                               String corporationIdCard, String corporationCardExpireAt,
                                               File corporationCardFace, File corporationCardEmblem,
                                               File corporationIdCardImg, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("corporationName", corporationName);
        params.put("corporationCardType", corporationCardType);
        params.put("corporationIdCard", corporationIdCard);
        params.put("corporationCardExpireAt", corporationCardExpireAt);
        // corporationCardFace and corporationCardEmblem are sent as corporationCardFaceImg and
        // corporationCardEmblemImg, the same names updateAuthDetail uses.
        params.put("corporationCardFaceImg", corporationCardFace);
        params.put("corporationCardEmblemImg", corporationCardEmblem);
        params.put("corporationIdCardImg", corporationIdCardImg);
        post(context, PATH_APPLY_SECOND_STEP, params, callback);
    }

    /** 入驻第三步: 进件类型 (null arguments are left out). */
    public <T> void submitStoreApplyThirdStep(Context context, String mtiCode, String verificationCode, String referrerPhone,
                                              HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        // mtiCode and verificationCode use the same names as in bindXfsCode.
        params.put("mtiCode", mtiCode);
        params.put("verificationCode", verificationCode);
        params.put("referrerPhone", referrerPhone);
        post(context, PATH_APPLY_THIRD_STEP, params, callback);
    }

    /** 提交入驻申请. */
    public <T> void submitStoreApply(Context context, HttpCallback<T> callback) {
        post(context, PATH_SUBMIT_STORE_APPLY, new RequestParams(), callback);
    }

    /** 修改在线认证资料 (null files keep the server copy). */
    public <T> void updateAuthDetail(Context context, String merchantPhone, int corporationCardType,
                                     int businessLicencePrimaryType, int businessLicenceType,
                                     String businessLicenceAddress, File bankAccountOpeningPermit,
                                     File taxRegistrationCertificate, File organizationCodeCertificate,
                                     String corporationCardExpireAt, File corporationCardFace,
                                     File corporationCardEmblem, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("merchantPhone", merchantPhone);
        // Ints cannot be left out the way null strings and files are, so every call resends
        // corporationCardType and both licence types.
        params.put("corporationCardType", corporationCardType);
        params.put("businessLicencePrimaryType", businessLicencePrimaryType);
        params.put("businessLicenceType", businessLicenceType);
        params.put("businessLicenceAddress", businessLicenceAddress);
        params.put("bankAccountOpeningPermit", bankAccountOpeningPermit);
        params.put("taxRegistrationCertificate", taxRegistrationCertificate);
        params.put("organizationCodeCertificate", organizationCodeCertificate);
        params.put("corporationCardExpireAt", corporationCardExpireAt);
        params.put("corporationCardFaceImg", corporationCardFace);
        params.put("corporationCardEmblemImg", corporationCardEmblem);
        post(context, PATH_UPDATE_AUTH_DETAIL, params, callback);
    }

    /** 绑定消费商户号. */
    public <T> void bindXfsCode(Context context, String mtiCode, String verificationCode, HttpCallback<T> callback) {
        RequestParams params = new RequestParams();
        params.put("mtiCode", mtiCode);
        params.put("verificationCode", verificationCode);
        post(context, PATH_BIND_XFS_CODE, params, callback);
    }

    /* ------------------------------ 传输 ------------------------------ */

    /**
     * Adds the common parameters (with sv) and, when logged in, the sign with the timestamp it was
     * made with, then sends the request on a background thread.
     */
    private <T> void post(Context context, final String path, final RequestParams params, final HttpCallback<T> callback) {
        // LoginManager and RequestParamsBuilder get the application context when there is one,
        // instead of a possibly short-lived Activity.
        final Context appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(appContext);
        // The token is read even when logged out, and it is passed to buildCommonParams either
        // way.
        String token = userInfo.getToken();
        // The common fields go into the caller's params map itself, so that map is changed in
        // place and then handed to the background thread.
        RequestParamsBuilder.buildCommonParams(appContext, params, 0, token);
        // Signing happens only when logged in; a logged-out request carries no sign and no
        // timestamp.
        if (LoginManager.getInstance().isUserLoggedIn(appContext)) {
            // A separate map receives the signed fields so that only sign and time are copied
            // over; anything else buildSignedParams writes stays out of the request.
            RequestParams signed = new RequestParams();
            RequestParamsBuilder.buildSignedParams(appContext, signed, 0, token, ApiConfig.SIGN_KEY);
            params.put("sign", signed.getParams().get("sign"));
            // The builder's time entry is sent under the name timestamp.
            params.put("timestamp", signed.getParams().get("time"));
        }
        final String url = AppConfig.baseUrl + path;
        // Resolved here on the caller's thread, before the hand-off, from the callback's class
        // alone.
        final Type beanType = beanType(callback);
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                // Runs on a pool thread. All blocking I/O happens there, and results come back
                // only through main-thread posts.
                execute(url, params, beanType, callback);
            }
        });
    }

    private <T> void execute(String url, RequestParams params, Type beanType, final HttpCallback<T> callback) {
        // Stays 0 when connecting or writing fails before a response code is read, which is how
        // onFailure reports that there was no answer.
        int status = 0;
        String body = null;
        try {
            HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
            conn.setConnectTimeout(ApiConfig.TIMEOUT_MS);
            conn.setReadTimeout(ApiConfig.TIMEOUT_MS);
            // setDoOutput(true) is what lets getOutputStream write a body.
            conn.setDoOutput(true);
            conn.setRequestMethod("POST");
            byte[] payload;
            // Any non-null file switches the request to multipart; otherwise the fields go as a
            // URL-encoded form.
            if (!hasFiles(params)) {
                conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                payload = formBody(params);
            } else {
                conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + BOUNDARY);
                payload = multipartBody(params);
            }
            // The body is already fully built, so its length is known; the connection sends it
            // with that Content-Length and does not buffer its own copy.
            conn.setFixedLengthStreamingMode(payload.length);
            OutputStream out = conn.getOutputStream();
            out.write(payload);
            out.close();
            // From here on status is the real HTTP code, so a later read failure reports that code
            // with code 0.
            status = conn.getResponseCode();
            // For 4xx and 5xx the body is on the error stream. That stream can be null, in which
            // case body becomes an empty string.
            InputStream in = status >= 400 ? conn.getErrorStream() : conn.getInputStream();
            body = in == null ? "" : new String(readAll(in), "UTF-8");
            conn.disconnect();
        } catch (IOException e) {
            // Only the URL and the exception are logged; the request fields are not.
            LogUtils.logInfo("MerchantHttpApi", url + " : " + e);
            // status is 0 here when no response line arrived, or the real code when reading the
            // body failed.
            deliverFail(callback, status, 0, null, e.getMessage());
            return;
        }
        // Only 200 counts as an answered request. Any other code, 201 or 404 alike, ends as
        // onFailure with code 0, a null bean and the raw body as msg; a 502, for example, gives
        // onFailure(502, 0, null, body).
        if (status != HttpStatusCodes.statusCode) {
            deliverFail(callback, status, 0, null, body);
            return;
        }
        int code;
        String msg;
        T bean;
        try {
            // The envelope is parsed first, and data is then parsed again from its text form into
            // beanType. For example, {"code":0,"msg":"ok","data":{"id":3}} gives code 0 and a bean
            // parsed from {"id":3}.
            JSONObject envelope = JSON.parseObject(body);
            code = envelope.getIntValue("code");
            msg = envelope.getString("msg");
            String data = envelope.getString("data");
            // A missing or null data gives a null bean, which still reaches onSuccess when code is
            // 0.
            bean = data == null ? null : JSON.<T>parseObject(data, beanType);
        } catch (RuntimeException e) {
            deliverFail(callback, status, 0, null, e.getMessage());
            return;
        }
        // Only code 0 is success. A non-zero code still passes the parsed bean to onFailure, so
        // the data of an error answer is not lost.
        if (code == 0) {
            // Both callbacks run in one main-thread task, so onFinish always comes right after
            // onSuccess.
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(code, bean);
                    callback.onFinish();
                }
            });
        } else {
            // status is 200 on this path, which lets callers tell a server error code apart from a
            // network error.
            deliverFail(callback, status, code, bean, msg);
        }
    }

    /**
     * Shared by every failure path in execute. It posts onFailure and then onFinish to the main
     * thread in one task, so each request gets exactly one outcome callback followed by onFinish.
     */
    private <T> void deliverFail(final HttpCallback<T> callback, final int status, final int code, final T bean, final String msg) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                callback.onFailure(status, code, bean, msg);
                callback.onFinish();
            }
        });
    }

    /** The T of the callback's class (type variables of subclasses resolved), or Object. */
    private static Type beanType(HttpCallback<?> callback) {
        // Maps each type variable met in the superclass chain to what it is bound to, so a
        // variable passed up from a subclass can be replaced by its concrete type.
        Map<TypeVariable<?>, Type> bound = new HashMap<TypeVariable<?>, Type>();
        Class<?> c = callback.getClass();
        // Walks from the callback's own class up to HttpCallback, reading each generic superclass;
        // implemented interfaces are not looked at. A callback created directly from HttpCallback
        // leaves the map empty.
        while (c != null && c != HttpCallback.class) {
            Type t = c.getGenericSuperclass();
            if (t instanceof ParameterizedType) {
                ParameterizedType p = (ParameterizedType) t;
                TypeVariable<?>[] vars = ((Class<?>) p.getRawType()).getTypeParameters();
                for (int i = 0; i < vars.length; i++) {
                    Type arg = p.getActualTypeArguments()[i];
                    // If the argument is itself a variable already bound lower down, its binding
                    // is stored instead. For example, Impl extends Base<RspUserInfo> binds X to
                    // RspUserInfo, and Base<X> extends HttpCallback<X> then binds HttpCallback's T
                    // to RspUserInfo.
                    bound.put(vars[i], bound.containsKey(arg) ? bound.get(arg) : arg);
                }
            }
            c = c.getSuperclass();
        }
        Type arg = bound.get(HttpCallback.class.getTypeParameters()[0]);
        // A missing binding, a wildcard, an array type or a still-open variable all fall back to
        // Object.class.
        return arg instanceof Class || arg instanceof ParameterizedType ? arg : Object.class;
    }

    private static byte[] formBody(RequestParams params) throws IOException {
        StringBuilder sb = new StringBuilder();
        for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
            // Null values are skipped entirely, so a parameter set to null never appears, not even
            // as an empty key=.
            if (e.getValue() == null) {
                continue;
            }
            // & goes only between pairs, so {page=1, pageSize=20} becomes page=1&pageSize=20, in
            // the map's iteration order.
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Key and value are each URL-encoded as UTF-8, so a space becomes + and an & inside a
            // value becomes %26.
            sb.append(URLEncoder.encode(e.getKey(), "UTF-8")).append('=')
                    .append(URLEncoder.encode(String.valueOf(e.getValue()), "UTF-8"));
        }
        return sb.toString().getBytes("UTF-8");
    }

    private static byte[] multipartBody(RequestParams params) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (Map.Entry<String, Object> e : params.getParams().entrySet()) {
            // Text parts come first, with nulls skipped. Each is written as a boundary line,
            // headers, a blank line, the value and a CRLF.
            if (e.getValue() == null) {
                continue;
            }
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"\r\nContent-Type: text/plain; charset=UTF-8\r\n\r\n").getBytes("UTF-8"));
            out.write(String.valueOf(e.getValue()).getBytes("UTF-8"));
            out.write("\r\n".getBytes("UTF-8"));
        }
        // File parts follow the text parts, one per entry, so several entries under the same key
        // each become a separate part.
        for (Map.Entry<String, File> e : params.getFiles()) {
            File file = e.getValue();
            if (file == null) {
                continue;
            }
            // filename is the file's own name, and every file is labelled application/octet-stream
            // whatever its contents.
            out.write(("--" + BOUNDARY + "\r\nContent-Disposition: form-data; name=\"" + e.getKey()
                    + "\"; filename=\"" + file.getName() + "\"\r\nContent-Type: application/octet-stream\r\n\r\n")
                    .getBytes("UTF-8"));
            FileInputStream in = new FileInputStream(file);
            // Each file is read whole into memory and closed by readAll, so the body holds every
            // file at once before it is sent.
            out.write(readAll(in));
            out.write("\r\n".getBytes("UTF-8"));
        }
        // The closing delimiter is the boundary with a trailing --, which ends the multipart body.
        out.write(("--" + BOUNDARY + "--\r\n").getBytes("UTF-8"));
        return out.toByteArray();
    }

    private static boolean hasFiles(RequestParams params) {
        // Entries with a null File do not count, so a call whose only file argument is null is
        // still sent as a form.
        for (Map.Entry<String, File> e : params.getFiles()) {
            if (e.getValue() != null) {
                return true;
            }
        }
        return false;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        // Loops until read returns -1 at end of stream; with a non-empty buffer, read does not
        // return 0 before then.
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        // Closes the stream it was given, which is what closes each FileInputStream and response
        // stream; callers must not use the stream afterwards.
        in.close();
        return out.toByteArray();
    }
}
