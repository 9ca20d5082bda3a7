/*
 * Builds a confirm-style dialog in one of three layouts: two buttons, two buttons with a title, or
 * one button with a title. The Builder setters only store text and listeners. Each create method
 * makes a new CommonDialog, inflates its layout, fills the views from the stored values and wires
 * the buttons, then calls applyWindowStyle. Every button first calls its stored listener and then
 * cancels the dialog, so a listener never has to dismiss it. The builder's view fields are
 * reassigned on each create call, so they point at the views of the most recently built dialog.
 */
package com.calvenor.merchant.weight;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.TextView;

import com.dk.frame.utils.ScreenUtils;
import com.calvenor.merchant.R;

/**
 * 通用对话框,有确定取消按钮
 */
public class CommonDialog extends Dialog {
    private Context context;

    public CommonDialog(Context context, int theme) {
        super(context, theme);
        this.context = context;
    }

    @Override
    public void show() {
        super.show();
    }

    /**
     * 对话框构建类(生成器)
     */
    public static class Builder {
        /**
         * -1 means no theme was chosen, and the create methods then use R.style.CommonDialogStyle
         * instead.
         */
        protected int themeResId = -1;
        protected Context context;
        protected LayoutInflater inflater;
        /**
         * Null or empty text leaves whatever the inflated layout already shows in the content
         * view.
         */
        protected CharSequence message = null;
        /**
         * For button texts only null keeps the layout's own text; an empty string blanks the
         * button.
         */
        protected CharSequence leftText = null;
        protected CharSequence rightText = null;
        /**
         * Either listener may be null; the button still cancels the dialog when tapped.
         */
        protected DialogInterface.OnClickListener leftClickListener;
        protected DialogInterface.OnClickListener rightClickListener;
        /**
         * Read only by createWithTitle and createSingleButton; create() has no title view.
         */
        private CharSequence title;
        /**
         * (布局)对话框视图
         */
        protected View contentView;
        /**
         * Reassigned on every create call, so this and the button fields refer to the last dialog
         * built.
         */
        TextView contentText;
        /**
         * 左块按钮
         */
        protected Button leftButton;
        /**
         * 右边按钮
         */
        protected Button rightButton;
        /**
         * Stays null until createWithTitle or createSingleButton runs; create() leaves it
         * unchanged.
         */
        private TextView titleText;

        /**
         * @param context  当前活动的上下文
         * @param themeRes 当前活动窗口的主题(样式)资源id(theme)
         */
        public Builder(Context context, int themeRes) {
            // The context must be non-null, because the inflater is fetched from it right away.
            this.context = context;
            this.themeResId = themeRes;
            // 生成布局转化器LayoutInflater(主要功能:把xml布局文件转化为View对象)
            inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        /**
         * @param context 当前活动的上下文
         */
        public Builder(Context context) {
            // 使用默认主题
            this(context, -1);
        }

        /**
         * 设置正文，外面可以调用setMessage方法修改仅仅对正文部分进行内容变更
         */
        public Builder setMessage(CharSequence message) {
            // Values are read only when a create method runs, so changing them afterwards does not
            // affect a dialog that has already been built.
            this.message = message;
            return this;
        }

        public Builder setTitle(CharSequence title) {
            this.title = title;
            return this;
        }

        /**
         * 设置对话框的左侧按钮
         *
         * @param cs                按钮上面的文字
         * @param dclickListener　　监听 回调接口
         */
        public Builder setLeftButton(CharSequence cs,
                                     DialogInterface.OnClickListener dclickListener) {
            this.leftText = cs;
            this.leftClickListener = dclickListener;
            return this;
        }

        /**
         * 设置对话框的右侧按钮
         */
        public Builder setRightButton(CharSequence cs,
                                      DialogInterface.OnClickListener dclickListener) {
            this.rightText = cs;
            this.rightClickListener = dclickListener;
            return this;
        }

        /**
         * 创建并返回对话框
         */
        public CommonDialog create() {
            // Declared final so the click listeners below can pass this dialog to the callbacks
            // and cancel it.
            final CommonDialog dialog = new CommonDialog(context,
                    -1 == themeResId ? R.style.CommonDialogStyle : themeResId);

            // 加载对话框布局
            contentView = inflater.inflate(R.layout.life_dialog_ly, null);

            contentText = (TextView) contentView.findViewById(R.id.life_dialog_content);

            // TextUtils.isEmpty treats null and "" the same, so either one keeps the layout's
            // default text.
            if (!TextUtils.isEmpty(message)) {
                contentText.setText(message);
            }

            // 得到左边按钮，设置标题和点击监听器
            leftButton = (Button) contentView.findViewById(R.id.life_dialog_left_btn);
            if (null != leftText) {
                leftButton.setText(leftText);
            }
            leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != leftClickListener) {
                        // The left button reports BUTTON_POSITIVE and the right one
                        // BUTTON_NEGATIVE, so one shared listener can tell them apart by the which
                        // argument.
                        leftClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                    // cancel runs after the listener, whether or not a listener is set, so every
                    // tap on either button closes the dialog.
                    dialog.cancel();
                }
            });

            // 得到右边按钮，设置标题和点击监听器
            rightButton = (Button) contentView
                    .findViewById(R.id.life_dialog_right_btn);
            if (null != rightText) {
                rightButton.setText(rightText);
            }
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != rightClickListener) {
                        rightClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.cancel();
                }
            });

            // 设置内容
            dialog.setContentView(contentView);

            // 设置Windows属性
            applyWindowStyle(dialog);
            // The caller shows the dialog; because applyWindowStyle made it non-cancelable, only
            // its buttons close it.
            return dialog;
        }


        /**
         * Wired the same way as create(), but with the titled layout; an empty title keeps the
         * layout's own title text.
         */
        public CommonDialog createWithTitle() {
            final CommonDialog dialog = new CommonDialog(context,
                    -1 == themeResId ? R.style.CommonDialogStyle : themeResId);
            contentView = inflater.inflate(R.layout.life_dialog_ly_v3, null);

            titleText = (TextView) contentView.findViewById(R.id.life_dialog_title);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }

            contentText = (TextView) contentView.findViewById(R.id.life_dialog_content);
            if (!TextUtils.isEmpty(message)) {
                contentText.setText(message);
            }
            leftButton = (Button) contentView.findViewById(R.id.life_dialog_left_btn);
            if (null != leftText) {
                leftButton.setText(leftText);
            }
            leftButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != leftClickListener) {
                        leftClickListener.onClick(dialog,
                                DialogInterface.BUTTON_POSITIVE);
                    }
                    dialog.cancel();
                }
            });
            rightButton = (Button) contentView
                    .findViewById(R.id.life_dialog_right_btn);
            if (null != rightText) {
                rightButton.setText(rightText);
            }
            rightButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (null != rightClickListener) {
                        rightClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.cancel();
                }
            });
            dialog.setContentView(contentView);
            applyWindowStyle(dialog);
            return dialog;
        }

        /**
         * 创建只有单一按钮的弹出框
         */
        public CommonDialog createSingleButton() {
            final CommonDialog dialog = new CommonDialog(context,
                    -1 == themeResId ? R.style.CommonDialogStyle : themeResId);
            // The single button takes the right-button text and listener; any left-button settings
            // are ignored here.
            contentView = inflater.inflate(R.layout.life_dialog_ly_v2, null);
            titleText = (TextView) contentView.findViewById(R.id.life_dialog_title);
            if (!TextUtils.isEmpty(title)) {
                titleText.setText(title);
            }
            contentText = (TextView) contentView
                    .findViewById(R.id.life_dialog_content);
            if (!TextUtils.isEmpty(message)) {
                contentText.setText(message);
            }
            rightButton = (Button) contentView
                    .findViewById(R.id.life_dialog_btn);
            if (null != rightText) {
                rightButton.setText(rightText);
            }
            rightButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (null != rightClickListener) {
                        // Reports BUTTON_NEGATIVE, the same code the right button sends in the
                        // two-button layouts.
                        rightClickListener.onClick(dialog,
                                DialogInterface.BUTTON_NEGATIVE);
                    }
                    dialog.cancel();
                }
            });

            dialog.setContentView(contentView);
            applyWindowStyle(dialog);
            return dialog;
        }

        /**
         * 设置对话框不可取消，宽度为屏幕宽度的85%
         *
         * @param dialog
         */
        public void applyWindowStyle(
                Dialog dialog
        ) {
            // 按返回键不能取消
            dialog.setCancelable(false);
            // 空白处不消失
            dialog.setCanceledOnTouchOutside(false);
            // 设置Dialog宽度
            int screenW = ScreenUtils.getScreenWidth(context);
            // Called after setContentView, so the window exists and its current attributes are
            // changed in place.
            Window dialogWindow = dialog.getWindow();
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            // Example: a screen 1080 px wide gives (int)(0.85 * 1080) = 918 px; only the width is
            // changed, and the height keeps what the theme and layout give it.
            lp.width = (int) (0.85 * screenW);
            dialogWindow.setAttributes(lp);
        }
    }
}
