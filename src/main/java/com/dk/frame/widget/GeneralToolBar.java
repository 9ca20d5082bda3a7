/*
 * Builds a toolbar with a title, a bottom line and three button slots (left, middle, right) from
 * one inflated layout, and lets callers fill each slot with an icon-and-text button or a custom
 * view. The constructors inflate the layout once and keep references to its children. applyTheme
 * then takes the colours, height and title size from the ToolBarTheme singleton. Each slot's click
 * listener and enabled flag sit on its container, not on the inner TextView, so the whole
 * container area is the tap target. Hiding a button makes its TextView invisible and disables its
 * container.
 */
package com.dk.frame.widget;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dk.frame.R;

import com.dk.frame.theme.ToolBarTheme;

public class GeneralToolBar extends FrameLayout {

    /**
     * Public and assigned on every construction; holds whatever context the toolbar was built
     * with.
     */
    public Context context;
    private RelativeLayout rootLayout;
    private TextView titleView;
    private TextView leftBtnView;
    private TextView middleBtnView;
    private TextView rightBtnView;
    private ImageView lineView;
    private RelativeLayout leftContainer;
    private RelativeLayout middleContainer;
    private RelativeLayout rightContainer;

    public GeneralToolBar(Context context) {
        super(context);
        initView(context);
    }

    public GeneralToolBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public GeneralToolBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    private void initView(Context context) {

        this.context = context;
        // Inflating with a null root drops the layout parameters of the XML root, so explicit
        // parameters are supplied when the view is added below.
        rootLayout = (RelativeLayout) LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.mw_frame_toolbar, null);
        lineView = (ImageView) rootLayout.findViewById(R.id.rlToolBarLine);

        titleView = (TextView) rootLayout.findViewById(R.id.tvToolBarTitle);
        leftBtnView = (TextView) rootLayout.findViewById(R.id.tvToolBarLeft);
        middleBtnView = (TextView) rootLayout.findViewById(R.id.tvToolBarMiddle);
        rightBtnView = (TextView) rootLayout.findViewById(R.id.tvToolBarRight);

        leftContainer = (RelativeLayout) rootLayout.findViewById(R.id.rlToolBarLeft);
        middleContainer = (RelativeLayout) rootLayout.findViewById(R.id.rlToolBarMiddle);
        rightContainer = (RelativeLayout) rootLayout.findViewById(R.id.rlToolBarRight);

        // The toolbar keeps this height until applyTheme sets the theme height.
        LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
        this.addView(rootLayout, lp);

    }

    /**
     * The activity argument is not read; every value comes from ToolBarTheme.getInstance().
     */
    public void applyTheme(FragmentActivity activity) {

        rootLayout.setBackgroundColor(ToolBarTheme.getInstance().getToolBarBgColor());
        // Replaces the wrap_content height set in initView with the theme's height; these are
        // FrameLayout parameters because this FrameLayout is the parent.
        rootLayout.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, ToolBarTheme.getInstance().getToolBarHeight()));
        titleView.setTextColor(ToolBarTheme.getInstance().getTitleColor());
        int textSize = ToolBarTheme.getInstance().getTitleSize();
        // A size of -1 means the theme gives no title size, so the layout's own text size stays;
        // otherwise TextView.setTextSize(float) reads the value as scaled pixels.
        if (textSize != -1) {
            titleView.setTextSize(textSize);
        }

    }

    public RelativeLayout getTooBar(){
        return rootLayout;
    }

    public void hideLine(){
        lineView.setVisibility(View.GONE);
    }

    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }

    public void setTitleTextSize(int size) {
        if (titleView != null) {
            titleView.setTextSize(size);
            titleView.invalidate();
        }
    }

    public void setTitleTextColor(int color) {
        if (titleView != null) {
            titleView.setTextColor(color);
        }
    }

    /**
     * Clears the label first because the three-argument overload keeps the old text when given an
     * empty string; without this, a previous label would stay next to the new icon.
     */
    public void setLeftBtn(int resId, View.OnClickListener clickListener) {
        leftBtnView.setText("");
        setLeftBtn(resId, "", clickListener);
    }

    /**
     * With resId -1 all compound drawables are removed; any other value becomes the left-side
     * icon. A null or empty text leaves the current label unchanged, and the container is enabled
     * again, undoing hideLeftBtn.
     */
    public void setLeftBtn(int resId, String text, View.OnClickListener clickListener){
        leftBtnView.setVisibility(View.VISIBLE);
        if (resId == -1) {
            leftBtnView.setCompoundDrawablesWithIntrinsicBounds(0,
                    0, 0, 0);
        } else {
            leftBtnView.setCompoundDrawablesWithIntrinsicBounds(resId,
                    0, 0, 0);
        }
        if (text != null && !text.equals("")) {
            leftBtnView.setText(text);
        }

        leftContainer.setOnClickListener(clickListener);
        setLeftEnable(true);
    }

    /**
     * The text button is removed from the layout with GONE and the given view is added to the
     * container. Earlier custom views are not removed, so each call adds one more child.
     */
    public void setLeftBtn(View btnView, View.OnClickListener clickListener){
        leftBtnView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        leftContainer.addView(btnView, lp);

        leftContainer.setOnClickListener(clickListener);
        setLeftEnable(true);
    }

    public void setLeftEnable(boolean enabled) {
        leftContainer.setEnabled(enabled);
    }

    public TextView getLeftBtn() {
        return leftBtnView;
    }

    /**
     * Returns the TextView's view id, not the icon resource; -1 only when the view was not found
     * in the layout.
     */
    public int getLeftBtnResId(){
        return leftBtnView == null ? -1 : leftBtnView.getId();
    }

    public TextView getRightBtn() {
        return rightBtnView;
    }

    public TextView getMiddleBtn() {
        return middleBtnView;
    }

    public int getRightBtnResId() {
        return rightBtnView == null ? -1 : rightBtnView.getId();
    }

    public int getMiddleBtnResId() {
        return middleBtnView == null ? -1 : middleBtnView.getId();
    }

    /**
     * Clears the label first so that the icon-only call leaves no earlier text.
     */
    public void setRightBtn(int resId, View.OnClickListener clickListener) {
        rightBtnView.setText("");
        setRightBtn(resId, "", clickListener);
    }

    public void setMiddleBtn(int resId, View.OnClickListener clickListener) {
        middleBtnView.setText("");
        setMiddleBtn(resId, "", clickListener);
    }

    public void setRightEnable(boolean enabled){
        rightContainer.setEnabled(enabled);
    }

    public void setMiddleEnable(boolean enabled){
        middleContainer.setEnabled(enabled);
    }

    /**
     * Unlike the left variant, the text is always applied, so null or "" clears the label. A non
     * -1 resId is drawn on the right side of the text.
     */
    public void setRightBtn(int resId, String text, View.OnClickListener clickListener){
        rightBtnView.setVisibility(View.VISIBLE);
        if (resId == -1) {
            rightBtnView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        } else {
            rightBtnView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    resId, 0);
        }
        rightBtnView.setText(text);

        rightContainer.setOnClickListener(clickListener);
        setRightEnable(true);
    }

    /**
     * Works like setRightBtn: -1 clears the drawables, any other id is drawn to the right of the
     * text, the text is always set, and the container is enabled again.
     */
    public void setMiddleBtn(int resId, String text, View.OnClickListener clickListener){
        middleBtnView.setVisibility(View.VISIBLE);
        if (resId == -1) {
            middleBtnView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    0, 0);
        } else {
            middleBtnView.setCompoundDrawablesWithIntrinsicBounds(0, 0,
                    resId, 0);
        }
        middleBtnView.setText(text);

        middleContainer.setOnClickListener(clickListener);
        setMiddleEnable(true);
    }

    /**
     * 右侧添加自定义View
     * @param btnView
     * @param clickListener
     */
    public void setRightBtn(View btnView, View.OnClickListener clickListener){
        // GONE, not INVISIBLE, so the hidden text button takes no space beside the custom view.
        rightBtnView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        rightContainer.addView(btnView, lp);

        rightContainer.setOnClickListener(clickListener);
        setRightEnable(true);
    }

    public void setMiddleBtn(View btnView, View.OnClickListener clickListener){
        middleBtnView.setVisibility(View.GONE);

        RelativeLayout.LayoutParams lp = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
        middleContainer.addView(btnView, lp);

        middleContainer.setOnClickListener(clickListener);
        setMiddleEnable(true);
    }

    public void setLeftBtnTextSize(float textSize){
        leftBtnView.setTextSize(textSize);
    }

    public void setRightBtnTextSize(float textSize){
        rightBtnView.setTextSize(textSize);
    }

    public void setMiddleBtnTextSize(float textSize){
        middleBtnView.setTextSize(textSize);
    }

    /**
     * INVISIBLE keeps the slot's space, so the rest of the layout does not shift. Only the
     * TextView is hidden; custom views added to the container stay visible, but the disabled
     * container no longer runs its click listener.
     */
    public void hideRightBtn() {
        rightBtnView.setVisibility(View.INVISIBLE);
        setRightEnable(false);
    }

    public void hideLeftBtn() {
        leftBtnView.setVisibility(View.INVISIBLE);
        setLeftEnable(false);
    }

    /**
     * Acts on the whole toolbar, not on the inner layout.
     */
    public void setToolBarVisibility(int visibility){
        setVisibility(visibility);
    }

}
