/*
 * Lazily created singleton that holds one Context. getInstance is synchronized, so concurrent
 * first calls share one instance, and getContext returns null until setContext has run.
 */
package com.calvenor.merchant.app.config;

import android.content.Context;

/**
 * context上下文
 *
 */
public class ContextHolder
{
    private static ContextHolder instance;
    private Context context;

    public static synchronized ContextHolder getInstance()
    {
        if (instance == null)
        {
            instance = new ContextHolder();
        }
        return instance;
    }

    public void setContext(Context context)
    {
        this.context = context;
    }

    public Context getContext()
    {
        return context;
    }
}
