/*
 * Base for app screens. Each Activity registers with ActivityStackManager on create and
 * unregisters on destroy. A static set of started activities tells when the whole app moves
 * between foreground and background: onStart adds the activity's hash code and onStop removes it.
 * The first add into an empty set fires onAppForeground, and a removal that leaves the set empty
 * fires onAppBackground.
 */
package com.calvenor.merchant.app.base;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;

import com.dk.frame.utils.ActivityStackManager;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * Activity基类
 *
 */

public abstract class BaseActivity extends MWFrameBaseActivity {

    /**
     * Subclasses put a shown dialog here; onDestroy dismisses it if it is still showing and clears
     * the field.
     */
    public AlertDialog dialog;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate, so the activity is already in the stack while the
        // subclass chain builds its views.
        ActivityStackManager.getInstance().addActivity(this);
        super.onCreate(savedInstanceState);
    }

    /**
     * Whether the screen is for a logged-in user only (no screen says so).
     */
    public boolean needsLogin() {
        return false;
    }

    @Override
    protected void onDestroy() {
        ActivityStackManager.getInstance().removeActivity(this);
        super.onDestroy();
        // Runs after super.onDestroy; a dialog still on screen is closed and the reference
        // dropped.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }

    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    // ====================================== 以下为判断本程序是否切至后台状态的代码
    /** 标记Activity数量 **/

    private static final Set<Integer> activeActivities = new LinkedHashSet<Integer>();

    /**
     * 本項目中，onStart,onStop分别用于判断当前Activity是否进入前台和退到后台
     */
    @Override
    protected void onStart() {
        // 进入前台
        onEnterForeground();
        super.onStart();
    }

    @Override
    protected void onStop() {
        onLeaveForeground();
        super.onStop();
    }

    @Override
    protected void onRestart() {
        super.onRestart();
    }

    private void onEnterForeground() {
        // The hash code is the key, and the set ignores duplicates, so a second start of the same
        // instance adds nothing.
        int currentId = hashCode();
        int sizeOld = activeActivities.size();
        activeActivities.add(currentId);
        // Size is taken before add, so only the change from 0 to 1 calls onAppForeground.
        if (sizeOld == 0) {
            // 如果从0变为大于0，则说明应用已经进入了前台。
            onAppForeground();
        }
    }

    private void onLeaveForeground() {
        int currentId = hashCode();
        activeActivities.remove(currentId);
        // Example: A stops while B is started, so the set goes from {A,B} to {B} with no callback;
        // when B stops the set is empty and onAppBackground runs. The size check also runs when
        // the removed id was absent, so a stop with the set already empty fires it again.
        if (activeActivities.size() == 0) {
            // 如果从大于0变为0，则说明应用已经进入了后台。
            onAppBackground();
        }
    }

    private void onAppForeground() {
    }

    private void onAppBackground() {

    }

}
