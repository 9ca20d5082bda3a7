package com.calvenor.merchant.stub;

import com.calvenor.merchant.app.http.MerchantHttpApi;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub merchant server: the home area's routes. The asset summary and today's bills read the
 * account's {@link TradeRoutes.Wallet} and {@link ShopRoutes.Shop}; a scanned order code redeems
 * the order bill whose order number it carries.
 * See the how-to at the top of MerchantStubServer.java.
 */
public final class HomeRoutes {
    private HomeRoutes() {
    }

    /** The page customers open to pay the storefront, what its collection QR code holds. */
    public static String payUrl(MerchantStubServer s, MerchantStubServer.Account a) {
        return s.baseUrl() + "/pay?storefrontId=" + a.uid;
    }

    static void register(final MerchantStubServer s) {
        s.route(MerchantHttpApi.PATH_ASSET_SUMMARY, req -> {
            MerchantStubServer.Account me = req.account();
            TradeRoutes.Wallet w = me.state(TradeRoutes.Wallet.class);
            ShopRoutes.Shop shop = ShopRoutes.shop(me);
            Map<String, Object> storefront = new LinkedHashMap<>();
            storefront.put("id", me.uid);
            storefront.put("uid", me.uid);
            storefront.put("telephone", me.telephone);
            storefront.put("storefrontName", shop.storefrontName);
            Map<String, Object> summary = new LinkedHashMap<>();
            synchronized (w) {
                long today = 0;
                for (TradeRoutes.Bill b : w.bills) {
                    if (b.actionType != 1 && isToday(b.createdAt)) {
                        today += b.valueIncrement;
                    }
                }
                summary.put("cashEarnings", w.cashEarnings);
                summary.put("cannotWithdrawCash", w.cannotWithdrawCash);
                summary.put("todayIncome", today);
            }
            summary.put("tenantQRCodeUrl", payUrl(s, me));
            summary.put("storefront", storefront);
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", summary);
            return data;
        });
        s.route(MerchantHttpApi.PATH_SAME_DAY_BILL_LIST, req -> {
            MerchantStubServer.Account me = req.account();
            TradeRoutes.Wallet w = me.state(TradeRoutes.Wallet.class);
            int page = Math.max(1, req.intParam("page", 1));
            int size = Math.max(1, req.intParam("pageSize", 10));
            List<Map<String, Object>> list = new ArrayList<>();
            synchronized (w) {
                int skip = (page - 1) * size;
                for (int i = w.bills.size() - 1; i >= 0 && list.size() < size; i--) {
                    if (isToday(w.bills.get(i).createdAt) && skip-- <= 0) {
                        list.add(w.bills.get(i).toListItem(me.uid));
                    }
                }
            }
            Map<String, Object> data = new LinkedHashMap<>();
            data.put("list", list);
            return data;
        });
        s.route(MerchantHttpApi.PATH_SCAN_ORDER_QR_CODE, req -> {
            TradeRoutes.Wallet w = req.account().state(TradeRoutes.Wallet.class);
            String code = req.require("qrCode");
            synchronized (w) {
                for (TradeRoutes.Bill b : w.bills) {
                    if (b.actionType != 1 && code.equals(b.orderNo)) {
                        if (b.billStatus != 1) {
                            throw MerchantStubServer.error(MerchantStubServer.ERR_ORDER, "该订单已验证");
                        }
                        // Verified at the storefront: it now waits for settlement.
                        b.billStatus = 2;
                        return MerchantStubServer.info(String.valueOf(b.id));
                    }
                }
            }
            throw MerchantStubServer.error(MerchantStubServer.ERR_ORDER, "订单数据不合法");
        });
    }

    private static boolean isToday(long millis) {
        Calendar now = Calendar.getInstance();
        Calendar c = Calendar.getInstance();
        c.setTimeInMillis(millis);
        return c.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                && c.get(Calendar.DAY_OF_YEAR) == now.get(Calendar.DAY_OF_YEAR);
    }
}
