/*
 * Forwards tag changes to JPush through one shared, lazily created instance; handleAction passes
 * the caller's sequence straight to addTags so the JPush result can be matched to the request.
 */
package com.calvenor.merchant.function.jpush;

import android.content.Context;

import cn.jpush.android.api.JPushInterface;

import java.util.Set;

/**
 * Applies JPush tag operations: action 1 adds the tags.
 */
public class PushManager {
    public static final int ACTION_ADD = 1;
    private static PushManager instance;

    public static synchronized PushManager getInstance() {
        if (instance == null) {
            instance = new PushManager();
        }
        return instance;
    }

    public void handleAction(Context context, int sequence, TagAliasBean bean) {
        // Nothing happens for a null bean, an alias action or null tags, and any action other than
        // ACTION_ADD also falls through silently.
        if (bean == null || bean.isAliasAction || bean.tags == null) {
            return;
        }
        if (bean.action == ACTION_ADD) {
            JPushInterface.addTags(context, sequence, bean.tags);
        }
    }

    public static class TagAliasBean {
        public int action;
        public Set<String> tags;
        public boolean isAliasAction;
    }
}
