/*
 * Places an overlay over a group of content views and switches between showing the content, a
 * loading animation, an error message with an optional retry button, and an empty message. Each
 * child that passes through addView is recorded as content, except the internal overlay, which
 * carries TAG_PROGRESS. setState records the new state, shows or hides the overlay's parts, and
 * sets every recorded content view to VISIBLE or GONE, skipping ids in the exclusion list. The
 * loading animation runs only in PROGRESS and is stopped in every other state.
 */
package com.dk.frame.widget;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.com.dk.frame.R;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ProgressLayout extends RelativeLayout {
    private List<View> contentViews = new ArrayList<>();
    private LinearLayout progressContainer;
    private TextView errorText;
    private TextView loadingText;
    private Button retryButton;
    private ImageView loadingAnim;
    private State state = State.CONTENT;
    public View.OnClickListener retryListener;
    /**
     * Kept so that each switch to ERROR can apply the icon again, because EMPTY removes the
     * drawables from errorText.
     */
    private int errorIcon = R.mipmap.global_icon_service_error;
    public AlertDialog dialog;

    public ProgressLayout(Context context) {
        super(context);

        initView(null);
    }

    public ProgressLayout(Context context, AttributeSet attrs) {
        super(context, attrs);

        initView(attrs);
    }

    public ProgressLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initView(attrs);
    }

    private void initView(AttributeSet attrs) {
        View progressView = LayoutInflater.from(getContext()).inflate(R.layout.mw_frame_progress_layout, null);
        progressContainer = (LinearLayout) progressView.findViewById(R.id.flProgress);
        errorText = (TextView) progressView.findViewById(R.id.tvError);
        retryButton = (Button) progressView.findViewById(R.id.btnError);
        loadingText = (TextView) progressView.findViewById(R.id.tvLoading);
        loadingAnim = (ImageView) progressView.findViewById(R.id.tvLoadingAnim);
        // The tag keeps addView from recording this view as content. The overlay fills the layout.
        progressView.setTag(TAG_PROGRESS);
        // This call goes through the overridden addView, where the tag keeps the overlay out of
        // contentViews.
        addView(progressView, new RelativeLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    /**
     * The other ViewGroup.addView overloads end up here, so children inflated from XML are
     * recorded as content as well.
     */
    @Override
    public void addView(View child, int index, ViewGroup.LayoutParams params) {
        super.addView(child, index, params);

        if (child.getTag() == null || !child.getTag().equals(TAG_PROGRESS)) {
            contentViews.add(child);
        }
    }

    private static final String TAG_PROGRESS = "ProgressLayout.TAG_PROGRESS";

    /**
     * Removes every existing child of the loading container before adding the given view.
     */
    public void setDefaultProgressView(View view) {
        progressContainer.removeAllViews();
        progressContainer.addView(view);
    }

    public void setDefaultProgressView(int resId) {
        View v = LayoutInflater.from(getContext()).inflate(resId, null);
        setDefaultProgressView(v);
    }

    /**
     * The message is set before the state change, so it is already in place when the loading
     * container becomes visible.
     */
    public void showLoading(String msg) {
        loadingText.setText(msg);
        setState(State.PROGRESS, null, Collections.<Integer>emptyList());
    }

    public void showError(String errorMsg) {
        setState(State.ERROR, errorMsg, Collections.<Integer>emptyList());
    }

    public void showContent() {
        setState(State.CONTENT, null, Collections.<Integer>emptyList());
    }

    /**
     * exclusions holds view ids of content views whose visibility is left as it is; for example, a
     * list holding a header's id keeps that header visible during PROGRESS.
     */
    public void setState(State state, String errorMsg, List<Integer> exclusions) {
        this.state = state;
        switch (state) {
            case CONTENT:
                errorText.setVisibility(View.GONE);
                progressContainer.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);
                setContentVisibility(true, exclusions);
                stopLoadingAnim();
                break;
            case ERROR:
                // Null or empty messages fall back to a fixed default text.
                if (TextUtils.isEmpty(errorMsg)) {
                    errorText.setText("未知错误");
                } else {
                    errorText.setText(errorMsg);
                }

                errorText.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);

                if (retryListener != null)
                    retryButton.setVisibility(VISIBLE);
                else
                    retryButton.setVisibility(View.GONE);

                // Applies the stored icon again, because an earlier EMPTY state may have cleared
                // it.
                setErrorIcon(errorIcon);
                setContentVisibility(false, exclusions);
                stopLoadingAnim();
                break;
            case PROGRESS:
                errorText.setVisibility(View.GONE);
                retryButton.setVisibility(View.GONE);

                progressContainer.setVisibility(View.VISIBLE);
                setContentVisibility(false, exclusions);
                startLoadingAnim();
                break;
            // Shows the message like ERROR but removes the icon; errorIcon keeps its value, so a
            // later ERROR brings the icon back.
            case EMPTY:
                if (TextUtils.isEmpty(errorMsg)) {
                    errorText.setText("未知错误");
                } else {
                    errorText.setText(errorMsg);
                }
                errorText.setVisibility(View.VISIBLE);
                progressContainer.setVisibility(View.GONE);
                if (retryListener != null)
                    retryButton.setVisibility(View.GONE);
                errorText.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                setContentVisibility(false, exclusions);
                stopLoadingAnim();
                break;
        }
    }

    public State getState() {
        return state;
    }

    private void setContentVisibility(boolean visible, List<Integer> exclusions) {
        for (View v : contentViews) {
            // Matching boxes the view id and compares it by value with each Integer in the list.
            if (exclusions.contains(v.getId()))
                continue;
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    private void startLoadingAnim() {
        // Sets the background again before casting, so each call works on the current drawable;
        // the resource must be an animation-list for the cast to succeed.
        loadingAnim.setBackgroundResource(R.drawable.mw_frame_loading_anim);
        AnimationDrawable animation = (AnimationDrawable) loadingAnim.getBackground();
        animation.start();
    }

    private void stopLoadingAnim() {
        loadingAnim.setBackgroundResource(R.drawable.mw_frame_loading_anim);
        AnimationDrawable animation = (AnimationDrawable) loadingAnim.getBackground();
        animation.stop();
    }


    /**
     * The stored listener also decides whether ERROR shows the retry button; set while the error
     * shows, it shows the button at once. The button text changes only for non-empty text.
     */
    public void setRetryButtonClickListener(String buttonText, View.OnClickListener btnClickListener) {
        retryListener = btnClickListener;

        // Computed from the current state, so the button appears at once only while ERROR is
        // showing and a listener is set.
        retryButton.setVisibility(state == State.ERROR && retryListener != null ? VISIBLE : GONE);
        if (retryButton != null && retryListener != null) {
            retryButton.setOnClickListener(retryListener);
        }

        if (buttonText != null && !buttonText.equals("")) {
            retryButton.setText(buttonText);
        }
    }


    public void setRetryButtonText(String text) {

        if (text != null && !text.equals("")) {
            retryButton.setText(text);
        }
    }

    /**
     * The id is stored and drawn at once, even outside ERROR. Returns this so that calls can be
     * chained.
     */
    public ProgressLayout setErrorIcon(int iconId) {
        if (errorText != null) {
            errorIcon = iconId;
            errorText.setCompoundDrawablesWithIntrinsicBounds(0, iconId, 0, 0);
        }

        return this;
    }


    public enum State {
        CONTENT,
        PROGRESS,
        ERROR,
        EMPTY
    }

    /**
     * The reference is cleared only after a dismissal; if the dialog is not showing, the reference
     * is kept.
     */
    public void dismissDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
            dialog = null;
        }
    }
}
