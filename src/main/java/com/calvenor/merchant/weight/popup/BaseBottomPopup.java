/*
 * Base for popups that rise from the bottom of the screen at full width over a half-transparent
 * mask window. The constructor builds the content by calling the subclass's createContentView, so
 * that runs before the subclass's own constructor body. Each show call first adds the mask under
 * the anchor's window token and then shows the popup, and dismiss removes the mask before closing
 * the popup. The isShowing check stops a repeated show call from adding a second mask.
 */
package com.calvenor.merchant.weight.popup;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.os.Build;
import android.os.IBinder;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.PopupWindow;

import com.calvenor.merchant.R;

public abstract class BaseBottomPopup<T> extends PopupWindow {

    protected Context context;
    private WindowManager windowManager;
    private View maskView;

    public BaseBottomPopup(Context context, T t) {
        super(context);
        // context must be set before createContentView runs, because subclasses use it there.
        this.context = context;
        windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        initWindowType();
        View view = createContentView(t);
        setContentView(view);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        // Outside touches and the back key dismiss the popup through the overridden dismiss, which
        // also removes the mask.
        setOutsideTouchable(true);
        setFocusable(true);
        setBackgroundDrawable(context.getResources().getDrawable(android.R.color.transparent));
        setAnimationStyle(R.style.Animations_BottomPush);
    }

    @TargetApi(Build.VERSION_CODES.M)
    private void initWindowType() {
        // A sub-panel window is layered above panel windows of the same parent, which keeps the
        // popup above the mask added as TYPE_APPLICATION_PANEL.
        setWindowLayoutType(WindowManager.LayoutParams.TYPE_APPLICATION_SUB_PANEL);
    }

    @Override
    public void showAtLocation(View parent, int gravity, int x, int y) {
        // The mask is added before the popup window, attached through the parent's window token.
        addMaskView(parent.getWindowToken());
        super.showAtLocation(parent, gravity, x, y);
    }

    @Override
    public void showAsDropDown(View anchor, int xoff, int yoff) {
        addMaskView(anchor.getWindowToken());
        super.showAsDropDown(anchor, xoff, yoff);
    }

    @Override
    public void dismiss() {
        // The mask is removed first; removeViewImmediate takes it off at once rather than on a
        // later frame.
        removeMaskView();
        super.dismiss();
    }

    protected abstract View createContentView(T t);

    public void showAtBottom(Activity activity) {
        showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
    }

    // 在弹窗下方加一层半透明遮罩
    private void addMaskView(IBinder token) {
        // A popup already showing is not shown again, so it keeps its one mask
        if (isShowing()) return;
        WindowManager.LayoutParams params = new WindowManager.LayoutParams();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        params.format = PixelFormat.TRANSLUCENT;
        params.type = WindowManager.LayoutParams.TYPE_APPLICATION_PANEL;
        params.token = token;
        params.windowAnimations = android.R.style.Animation_Toast;
        maskView = new View(context);
        // 0x7f000000 is black at alpha 127 of 255, about half opacity.
        maskView.setBackgroundColor(0x7f000000);
        maskView.setFitsSystemWindows(false);
        maskView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Back on the mask removes only the mask; the popup itself stays showing.
                if (keyCode == KeyEvent.KEYCODE_BACK) {
                    removeMaskView();
                    return true;
                }
                return false;
            }
        });
        windowManager.addView(maskView, params);
    }

    private void removeMaskView() {
        if (maskView != null) {
            windowManager.removeViewImmediate(maskView);
            // Nulling the field turns later removals into no-ops, so dismiss can run more than
            // once.
            maskView = null;
        }
    }

}
