/*
 * Lets the user change the login password. Two length-capped fields each re-check the submit
 * button after every edit, and a tap on the new-password row toggles whether that field is masked.
 * Submit sends the old and new passwords to the server through MerchantHttpApi, with a loading
 * dialog shown until onFinish. The alive flag is set in initViews and cleared in onDestroy, and it
 * stops the success and failure callbacks from showing toasts or finishing once the activity is
 * destroyed. Umeng session tracking is paired across onResume and onPause.
 */
package com.calvenor.merchant.function.activity;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改登陆密码界面
 */

public class LifeMdyLoginPwActivity extends BaseActivity {

    /**
     * Guards the HTTP callbacks. It is true from initViews until onDestroy, so a reply that
     * arrives after destruction is ignored.
     */
    private boolean alive;
    private Context context;

    private GeneralToolBar toolBar;
    private EditText oldPasswordEdit,newPasswordEdit;
    private ImageView hidePasswordIcon;
    private Button submitButton;


    /**
     * Holds the state chosen by the last toggle tap. It starts false, so the first tap switches
     * the field to the masked password input type.
     */
    private boolean passwordHidden;

    @Override
    public void initViews(View conentView) {
        alive = true;
        context = this;
        passwordHidden = false;
        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_title_txt_color));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        oldPasswordEdit = (EditText) conentView.findViewById(R.id.mdy_loginpw_old_edit);
        // This 16-character cap, together with the 6-character minimum in updateSubmitButton,
        // limits both passwords to 6 to 16 characters before submit can be pressed.
        oldPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});// 设置长度限制
        oldPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Runs after every change, so the button state always matches the current text of
                // both fields.
                updateSubmitButton();
            }
        });
        newPasswordEdit = (EditText) conentView.findViewById(R.id.mdy_loginpw_new_edit);
        newPasswordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});// 设置长度限制
        newPasswordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });
        conentView.findViewById(R.id.mdy_loginpw_new_ly).setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                // Flips the flag first, then applies it: true means masked with the show_nor icon,
                // false means visible text with the show_pre icon.
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    hidePasswordIcon.setBackgroundResource(R.mipmap.register_icon_show_nor);
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    // Changing the input type resets the cursor, so it is moved back to the end of
                    // the existing text.
                    newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                } else {
                    hidePasswordIcon.setBackgroundResource(R.mipmap.register_icon_show_pre);
                    newPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    newPasswordEdit.setSelection(newPasswordEdit.getText().length());
                }
            }
        });
        // Assigned after the toggle listener is registered. The listener only reads it on a later
        // tap, so it is already set by then.
        hidePasswordIcon = (ImageView) conentView.findViewById(R.id.mdy_loginpw_hide_pw_icon);
        submitButton = (Button) conentView.findViewById(R.id.mdy_loginpw_submit_btn);
        submitButton.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        // Starts disabled because both fields are empty until the watchers fire.
        submitButton.setEnabled(false);
    }

    private void updateSubmitButton() {
        final String oldPassword = oldPasswordEdit.getText().toString();
        final String newPassword = newPasswordEdit.getText().toString();

        // Example: old "abc123" gives 6 and new "pass1" gives 5, so the button stays disabled
        // until one more character is typed into the new field.
        int oldLength = TextUtils.isEmpty(oldPassword) ? 0 : oldPassword.length();
        int newLength = TextUtils.isEmpty(newPassword) ? 0 : newPassword.length();
        if(oldLength >= 6
                &&  newLength >= 6) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    private void submitPassword() {
        final String oldPassword = oldPasswordEdit.getText().toString();
        final String newPassword = newPasswordEdit.getText().toString();
        // Only the new password is checked here. "123456" is refused with a toast and no request
        // is sent, while "abc123" passes.
        if (TextUtils.isDigitsOnly(newPassword)) {
            ToastUtils.show(context, "新密码不能为纯数字");
            return;
        }
        LoadingDialog.show(context, getString(R.string.mdy_submiting));
        MerchantHttpApi.getInstance().modifyLoginPassword(context, oldPassword, newPassword,
                 new HttpCallback<Object>() {
            @Override
            public void onSuccess(int code, Object rspBody) {
                // Returns before touching the UI if onDestroy already ran.
                if(!alive) return;
                ToastUtils.show(context, context.getString(R.string.mdy_login_suc_tip));
                finish();
            }

            @Override
            public void onFailure(int httpStatus, int code, Object rspBody, String errMsg) {
                if(!alive) return;
                // Passes a fixed message saying the original password is wrong, along with the
                // HTTP status and server code.
                HttpErrorHandler.showErrorToast(context, httpStatus, code, "你输入的原密码有误");
            }

            @Override
            public void onFinish() {
                // Has no alive check, so the dialog opened before the request is dismissed
                // whatever the outcome.
                LoadingDialog.dismiss();
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Reports this page's session to Umeng analytics; paired with the call in onPause.
        MobclickAgent.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }
    @Override
    public String getTitleText() {
        return getString(R.string.mdy_login_pw_title);
    }

    @Override
    public boolean isStatusBarTinted() {
        return false;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected int getBackgroundColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so any HTTP callback that arrives later does nothing.
        alive = false;
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_mdy_login_pw_ly;
    }

}
