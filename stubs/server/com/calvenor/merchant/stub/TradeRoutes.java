/*
 * Keeps three kinds of state per account (Wallet, Cards and Album) and registers the money-area
 * routes that read and change them. An order adds round(amount × discount) less round(that × fee
 * rate) to the balance; for example, 10000 cents at 0.9 and 0.006 gives 9000 − 54 = 8946. That sum
 * is counted as not yet withdrawable unless the order is already settled (status 3). A withdrawal
 * needs a bound card (status 2) and an amount within the withdrawable part and at least
 * withdrawMinBalance × 100 cents. A corporate card is bound by echoing the random deposit of 1 to
 * 99 cents set when the account was opened, and a debit card, whose number must match a BINS
 * prefix, be 16 or more digits and be of kind "1", is bound by the SMS code. Album images of
 * categories 2 to 4 are split across the three list keys in that order.
 */
package com.calvenor.merchant.stub;

import com.calvenor.merchant.app.http.MerchantHttpApi;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub merchant server: the money area's routes. Bills and the balance ({@link Wallet}), the
 * withdrawal card and its binding ({@link Cards}), and the storefront album ({@link Album}), all
 * kept per account. Amounts are in cents (fen) except where a field says yuan.
 * See the how-to at the top of MerchantStubServer.java.
 */
public final class TradeRoutes {
    private TradeRoutes() {
    }

    /** Bank codes the server knows, with their names (the app's bank picker lists the same). */
    static final String[][] BANKS = {
            {"ICBC", "工商银行"}, {"ABC", "农业银行"}, {"BOC", "中国银行"}, {"CCB", "建设银行"},
            {"COMM", "交通银行"}, {"CMB", "招商银行"}, {"PSBC", "邮政储蓄银行"}, {"CIB", "兴业银行"},
            {"SPDB", "浦发银行"}, {"CMBC", "民生银行"}};

    /** Card BIN table: number prefix, bank code, card kind ("1" debit, "2" credit). */
    static final String[][] BINS = {
            {"622202", "ICBC", "1"}, {"622848", "ABC", "1"}, {"621661", "BOC", "1"},
            {"621700", "CCB", "1"}, {"622588", "CMB", "1"}, {"436742", "CCB", "2"},
            {"622155", "ICBC", "2"}};

    /** One bill: an order paid at the storefront, or a withdrawal. */
    public static class Bill {
        public int id;
        /** 1 = withdrawal; other values are orders. */
        public int actionType;
        public String actionTitle;
        public String actionIcon;
        public String paymentMethod;
        public String userNickName;
        public String userTelephone;
        public String withdrawMethod;
        public String withDrawFailedReason;
        public String orderNo;
        public String goods;
        /** 1 待到店验证, 2 待结算, 3 已结算, ..., 8 提现中, 9 提现成功, 10 提现失败, 11 已退还. */
        public int billStatus;
        public long createdAt;
        /** Order amount, or the amount withdrawn. */
        public long amount;
        public double sattlementDiscount;
        public double serviceFeeRate;
        /** What the bill adds to (order) or takes from (withdrawal, negative) the balance. */
        public long valueIncrement;

        long settlementCost() {
            return Math.round(amount * sattlementDiscount);
        }

        long serviceFee() {
            return Math.round(settlementCost() * serviceFeeRate);
        }

        Map<String, Object> toListItem(int uid) {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("id", id);
            m.put("uid", uid);
            m.put("actionType", actionType);
            m.put("actionTitle", actionTitle);
            m.put("actionIcon", actionIcon);
            m.put("createdAt", createdAt);
            m.put("valueIncrement", valueIncrement);
            m.put("orderNo", orderNo);
            m.put("userTelephone", userTelephone);
            m.put("userNickName", userNickName);
            m.put("paymentMethod", paymentMethod);
            m.put("amount", amount);
            m.put("withdrawMethod", withdrawMethod);
            m.put("billStatus", billStatus);
            return m;
        }

        Map<String, Object> toDetail() {
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("actionIcon", actionIcon);
            m.put("actionTitle", actionTitle);
            m.put("userNickName", userNickName);
            m.put("userTelephone", userTelephone);
            m.put("paymentMethod", paymentMethod);
            m.put("billStatus", billStatus);
            m.put("orderNo", orderNo);
            m.put("createdAt", createdAt);
            m.put("goods", goods);
            m.put("amount", actionType == 1 ? -amount : amount);
            if (actionType != 1) {
                m.put("sattlementCost", settlementCost());
                m.put("sattlementDiscount", sattlementDiscount);
                m.put("serviceFeeCost", serviceFee());
                m.put("serviceFeeRate", serviceFeeRate);
                // What reaches the merchant: the settlement less the service fee.
                m.put("withdrawFeeCost", valueIncrement);
            }
            m.put("withdrawMethod", withdrawMethod);
            m.put("withDrawFailedReason", withDrawFailedReason);
            return m;
        }
    }

    /**
     * An account's money: the balance and its bills, newest last. HomeRoutes reads the same
     * state for the asset summary, today's bills and the order a scanned code redeems.
     */
    public static class Wallet {
        /** Balance in cents. */
        public long cashEarnings;
        /** The part of the balance not yet withdrawable (orders not yet settled). */
        public long cannotWithdrawCash;
        public final List<Bill> bills = new ArrayList<>();
        private int nextBillId = 1;

        public synchronized Bill find(int id) {
            for (Bill b : bills) {
                if (b.id == id) {
                    return b;
                }
            }
            return null;
        }

        /**
         * Records an order paid by a customer: the balance grows by the settlement less the service
         * fee; it is not withdrawable until settled (status 3).
         */
        public synchronized Bill addOrder(String title, String goods, String nickName, String telephone,
                                          String paymentMethod, long amount, double discount, double feeRate,
                                          int status) {
            Bill b = newBill();
            b.actionType = 2;
            b.actionTitle = title;
            b.goods = goods;
            b.userNickName = nickName;
            b.userTelephone = telephone;
            b.paymentMethod = paymentMethod;
            b.amount = amount;
            b.sattlementDiscount = discount;
            b.serviceFeeRate = feeRate;
            b.billStatus = status;
            b.orderNo = String.format("D%08d", b.id);
            b.valueIncrement = b.settlementCost() - b.serviceFee();
            cashEarnings += b.valueIncrement;
            if (status != 3) {
                cannotWithdrawCash += b.valueIncrement;
            }
            return b;
        }

        public synchronized Bill addWithdrawal(long amount, String method) {
            Bill b = newBill();
            b.actionType = 1;
            b.actionTitle = "提现";
            b.paymentMethod = "提现";
            b.withdrawMethod = method;
            b.amount = amount;
            b.billStatus = 8;
            b.orderNo = String.format("W%08d", b.id);
            b.valueIncrement = -amount;
            cashEarnings -= amount;
            return b;
        }

        private Bill newBill() {
            Bill b = new Bill();
            b.id = nextBillId++;
            b.createdAt = System.currentTimeMillis();
            bills.add(b);
            return b;
        }
    }

    /**
     * The withdrawal card of an account and the state of its binding. A corporate account
     * (cardType 1) is verified by the random deposit the server sends to it, a debit card
     * (cardType 0) by the SMS code sent to the phone the bank holds.
     */
    public static class Cards {
        /** 1 corporate accounts only, 2 the legal person's card only, other: either. */
        public int usableBankType;
        /** Smallest withdrawal, in yuan. */
        public double withdrawMinBalance = 1;
        /** From the onboarding application. */
        public String corporationName;
        public String businessLicenceName;
        /** The card: null before any binding; status 1 waiting for verification, 2 bound. */
        public Map<String, Object> card;
        public boolean smsSent;
        /** The deposit sent to a corporate account being bound, in cents. */
        public int deposit;
        String phone;

        /** Puts the card in the given status, as a binding through the app leaves it. */
        public void setCard(int cardType, String bankNo, String cardNo, String custName, int status) {
            card = card(cardType, bankNo, bankName(bankNo), cardNo, custName);
            card.put("status", status);
        }
    }

    /** The storefront album. */
    public static class Album {
        public final List<Map<String, Object>> images = new ArrayList<>();
        int nextId = 1;
    }

    static void register(MerchantStubServer s) {
        s.route(MerchantHttpApi.PATH_BILL_LIST, req -> {
            MerchantStubServer.Account me = req.account();
            Wallet w = me.state(Wallet.class);
            int page = Math.max(1, req.intParam("page", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (w) {
                for (int i = w.bills.size() - 1 - (page - 1) * size; i >= 0 && list.size() < size; i--) {
                    list.add(w.bills.get(i).toListItem(me.uid));
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        s.route(MerchantHttpApi.PATH_BILL_DETAIL, req -> {
            Bill b = req.account().state(Wallet.class).find(req.intParam("billId", 0));
            if (b == null) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "账单不存在");
            }
            return MerchantStubServer.info(b.toDetail());
        });
        s.route(MerchantHttpApi.PATH_WITHDRAW, req -> {
            MerchantStubServer.Account me = req.account();
            Wallet w = me.state(Wallet.class);
            Cards c = me.state(Cards.class);
            if (c.card == null || !Integer.valueOf(2).equals(c.card.get("status"))) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "请先绑定银行卡");
            }
            long amount = req.intParam("amount", 0);
            synchronized (w) {
                if (amount <= 0 || amount > w.cashEarnings - w.cannotWithdrawCash) {
                    throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "提现金额超出可提现余额");
                }
                if (amount < Math.round(c.withdrawMinBalance * 100)) {
                    throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "提现金额低于最低提现金额");
                }
                String no = (String) c.card.get("cardNo");
                w.addWithdrawal(amount, c.card.get("cardName") + "(**" + no.substring(Math.max(0, no.length() - 4)) + ")");
            }
            return null;
        });
        s.route(MerchantHttpApi.PATH_BIND_CARD_STATUS, req -> {
            MerchantStubServer.Account me = req.account();
            Cards c = me.state(Cards.class);
            Map<String, Object> info = new LinkedHashMap<>();
            info.put("realNameAuthAlready", me.qyfStatus == 4);
            info.put("sendSmsCodeAlready", c.smsSent);
            info.put("usableBankType", c.usableBankType);
            info.put("qyfMerchantBankCard", c.card);
            info.put("withdrawMinBalance", c.withdrawMinBalance);
            info.put("corporationName", c.corporationName);
            info.put("businessLicenceName", c.businessLicenceName);
            return MerchantStubServer.info(info);
        });
        s.route(MerchantHttpApi.PATH_BANK_OPEN_ACCOUNT, req -> {
            MerchantStubServer.Account me = req.account();
            Cards c = realNamed(me);
            String bankName = bankName(req.require("bankNo"));
            String cardNo = req.require("cardNo");
            if (bankName == null || !cardNo.matches("\\d{7,}")) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "开户银行或账号不正确");
            }
            c.card = card(1, req.param("bankNo"), bankName, cardNo, c.businessLicenceName);
            c.deposit = 1 + (int) (Math.random() * 99);
            c.smsSent = true;
            return null;
        });
        s.route(MerchantHttpApi.PATH_BANK_CARD_LIST, req -> {
            List<Map<String, Object>> list = new ArrayList<>();
            String[] bin = bin(req.require("cardNo"));
            if (bin != null) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("cardType", bin[2]);
                m.put("bankName", bankName(bin[1]));
                list.add(m);
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        s.route(MerchantHttpApi.PATH_SEND_BIND_CARD_SMS_CODE, req -> {
            MerchantStubServer.Account me = req.account();
            Cards c = realNamed(me);
            String cardNo = req.require("cardNo");
            String[] bin = bin(cardNo);
            if (bin == null || !"1".equals(bin[2])) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "请使用储蓄卡");
            }
            String phone = req.require("telephone");
            s.issueSmsCode(phone);
            c.phone = phone;
            c.card = card(0, bin[1], bankName(bin[1]), cardNo, c.corporationName);
            c.smsSent = true;
            return null;
        });
        s.route(MerchantHttpApi.PATH_BIND_BANK_CARD, req -> {
            Cards c = req.account().state(Cards.class);
            if (c.card == null || !Integer.valueOf(1).equals(c.card.get("status"))) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "没有待验证的银行卡");
            }
            if (Integer.valueOf(0).equals(c.card.get("cardType"))) {
                s.checkSmsCode(c.phone, req.param("smsCode"));
            } else if (Math.round(req.doubleParam("amount", 0) * 100) != c.deposit) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_BIND, "打款金额不正确");
            }
            c.card.put("status", 2);
            c.smsSent = false;
            return null;
        });
        s.route(MerchantHttpApi.PATH_STOREFRONT_IMG_LIST, req -> {
            Album a = req.account().state(Album.class);
            Map<String, Object> lists = new LinkedHashMap<>();
            String[] keys = {"goodsImgList", "environmentImgList", "otherImgList"};
            for (int i = 0; i < keys.length; i++) {
                List<Map<String, Object>> list = new ArrayList<>();
                synchronized (a) {
                    for (Map<String, Object> img : a.images) {
                        if (Integer.valueOf(i + 2).equals(img.get("imgCategory"))) {
                            list.add(img);
                        }
                    }
                }
                lists.put(keys[i], list);
            }
            return MerchantStubServer.info(lists);
        });
        s.route(MerchantHttpApi.PATH_ADD_STOREFRONT_IMG, req -> {
            MerchantStubServer.Account me = req.account();
            int category = req.intParam("imgCategory", 0);
            if (category < 2 || category > 4) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "bad imgCategory");
            }
            String name = req.require("name");
            MerchantStubServer.Upload img = req.file("img");
            if (img == null) {
                throw MerchantStubServer.error(MerchantStubServer.ERR_NO_FILE, "无对应文件");
            }
            String url = s.storeFile(img);
            Album a = me.state(Album.class);
            synchronized (a) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("id", a.nextId++);
                m.put("storefrontId", me.uid);
                m.put("name", name);
                m.put("imgUri", url);
                m.put("bigImgUri", url);
                m.put("imgCategory", category);
                a.images.add(m);
            }
            return null;
        });
        s.route(MerchantHttpApi.PATH_UPDATE_STOREFRONT_IMG, req -> {
            Map<String, Object> m = image(req);
            m.put("name", req.require("name"));
            MerchantStubServer.Upload img = req.file("img");
            if (img != null) {
                String url = s.storeFile(img);
                m.put("imgUri", url);
                m.put("bigImgUri", url);
            }
            return null;
        });
        s.route(MerchantHttpApi.PATH_DELETE_STOREFRONT_IMG, req -> {
            Album a = req.account().state(Album.class);
            Map<String, Object> m = image(req);
            synchronized (a) {
                a.images.remove(m);
            }
            return null;
        });
    }

    private static Cards realNamed(MerchantStubServer.Account me) {
        if (me.qyfStatus != 4) {
            throw MerchantStubServer.error(MerchantStubServer.ERR_PARAM, "未通过实名认证");
        }
        return me.state(Cards.class);
    }

    private static Map<String, Object> card(int cardType, String bankNo, String bankName, String cardNo, String custName) {
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("status", 1);
        m.put("cardType", cardType);
        m.put("bankNo", bankNo);
        m.put("cardName", bankName);
        m.put("cardNo", cardNo);
        m.put("custName", custName);
        return m;
    }

    private static Map<String, Object> image(MerchantStubServer.Request req) {
        Album a = req.account().state(Album.class);
        int id = req.intParam("imgId", 0);
        synchronized (a) {
            for (Map<String, Object> m : a.images) {
                if (Integer.valueOf(id).equals(m.get("id"))) {
                    return m;
                }
            }
        }
        throw MerchantStubServer.error(MerchantStubServer.ERR_NO_FILE, "图片不存在");
    }

    static String bankName(String code) {
        for (String[] b : BANKS) {
            if (b[0].equals(code)) {
                return b[1];
            }
        }
        return null;
    }

    static String[] bin(String cardNo) {
        for (String[] b : BINS) {
            if (cardNo.startsWith(b[0]) && cardNo.length() >= 16) {
                return b;
            }
        }
        return null;
    }
}
