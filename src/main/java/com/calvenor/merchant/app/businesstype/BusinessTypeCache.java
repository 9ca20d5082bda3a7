/*
 * Keeps the business-type response in ACache under one fixed key; getBusinessType reads back
 * whatever saveBusinessType last stored.
 */
package com.calvenor.merchant.app.businesstype;

import android.content.Context;

import com.dk.frame.cache.ACache;
import com.calvenor.merchant.enter.bean.RspBusinessTypeBean;

public class BusinessTypeCache {
    private static BusinessTypeCache instance;

    private final String waitPayKey = "lIFE_WAITPAY";
    private final String tagIdSuffix = "_tagid_";
    private final String shopIdSuffix = "_shopid_";
    /**
     * 获取BusinessTypeCache实例
     *
     * @return BusinessTypeCache实例
     */
    public static BusinessTypeCache getInstance() {
        // Lazy creation without locking, unlike ContextHolder; call it from one thread.
        if (instance == null) {
            instance = new BusinessTypeCache();
        }
        return instance;
    }

    public RspBusinessTypeBean getBusinessType(Context context) {
        // The cast relies on only RspBusinessTypeBean objects being stored under this key.
        return (RspBusinessTypeBean) ACache.get(context).getAsObject(cacheKey());
    }

    public void saveBusinessType(Context context, RspBusinessTypeBean body) {
        ACache.get(context).put(cacheKey(), body);
    }

    /**
     * Fixed key, so each save replaces the previous value.
     */
    public String cacheKey() {
        return "BusinessType0";
    }
}
