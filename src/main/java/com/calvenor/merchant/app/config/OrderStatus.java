/*
 * Static table from numeric order status codes to display labels, filled once when the class
 * loads.
 */
package com.calvenor.merchant.app.config;

import java.util.HashMap;
import java.util.Map;

public class OrderStatus {
    public static String loginTag = "dk_login";

    /**
     * Codes not in the map, such as 1 or 3, give null from get; 6 and 10 share one label, and so
     * do 8 and 12.
     */
    public static Map<Integer, String> statusNames = new HashMap<Integer, String>();
    static {
        statusNames.put(2, "待支付");
        statusNames.put(4, "待使用");
        statusNames.put(5, "已完成");
        statusNames.put(6, "退款中");
        statusNames.put(7, "退款成功");
        statusNames.put(8, "退款失败");
        statusNames.put(9, "支付失败");
        statusNames.put(10, "退款中");
        statusNames.put(11, "已取消");
        statusNames.put(12, "退款失败");
    }


}
