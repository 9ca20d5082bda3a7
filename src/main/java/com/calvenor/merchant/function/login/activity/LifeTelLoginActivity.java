/*
 * Signs a merchant in with phone and password or through one of three third-party buttons, handing
 * each attempt to a LoginPresenter whose results come back to onSuccess, onFail, onError and
 * onCancel. A loading dialog is shown before each request and dismissed by those four callbacks. A
 * successful login is routed by the returned user info to one of three screens, and this one
 * closes. A third-party account reported as not bound instead opens LifeInTelActivity to bind a
 * phone, carrying bindType. The register and forgot-password links open the same activity with
 * other entry types, and an AutoLoginBean with a true flag closes this screen.
 */
package com.calvenor.merchant.function.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.toast.ErrorToast;
import com.calvenor.merchant.enter.BindingXFSAccountActivity;
import com.calvenor.merchant.enter.EnterMainActivity;
import com.calvenor.merchant.function.activity.MainActivity;
import com.calvenor.merchant.function.bean.RspLoginInfo;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.login.bean.AutoLoginBean;
import com.calvenor.merchant.function.login.presenter.LoginPresenter;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.function.webview.WebViewLauncher;
import com.calvenor.merchant.magicwifi.module.thirauth.ThirAuthConstants;
import com.umeng.analytics.MobclickAgent;

/**
 * 手机号登录界面
 *
 * Phone and password login plus third-party logins. The presenter reports results through the
 * LoginCallback methods at the end of this class.
 */
public class LifeTelLoginActivity extends BaseActivity implements View.OnClickListener, LoginView {

  private LoginPresenter loginPresenter;
  private EditText phoneEdit;
  private EditText passwordEdit;
  private Button loginButton;
  private TextView registerLink;
  private TextView forgetPwLink;
  private TextView tipView;
  private Context context;
  private ImageView wxIcon;
  private ImageView qqIcon;
  private ImageView aliyIcon;
  private ImageView hidePwIcon;
  /**
   * False means masked; flipped on each tap of the visibility icon.
   */
  private boolean passwordVisible;
  /**
   * Checked in onActivityResult together with result code 222; both must match for a result to be
   * handled.
   */
  private int loginRequestCode = 111;
  /** The sign-in tapped last, as the bind screen's BING_TYPE: 1 WeChat, 2 QQ, 3 Alipay, 0 password. */
  private int bindType;

  @Override public String getTitleText() {
    return getString(R.string.tel_login_txt);
  }

  @Override protected int getStatusBarColor() {
    return getResources().getColor(R.color.life_theme_color);
  }

  @Override public int getContentLayout() {
    return R.layout.life_tellogin_activity_v2_ly;
  }

  @Override public void initViews(View view) {
    EventBusHelper.getInstance().register(this);
    context = this;

    GeneralToolBar toolBar = getToolBar();
    toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
    toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
    // Closing sends the whole task to the background, then finishes this activity.
    toolBar.setLeftBtn(R.mipmap.nav_icon_close_nor, new View.OnClickListener() {
      @Override public void onClick(View v) {
        moveTaskToBack(true);
        finish();
      }
    });
    // Stored user info is cleared each time the views are set up, so any earlier session is
    // dropped on entering this screen.
    LoginManager.getInstance().clearUserInfo(context);

    // The presenter holds this activity as its view and reports back through the callback methods
    // below.
    loginPresenter = new LoginPresenter();
    loginPresenter.setView(this);

    phoneEdit = (EditText) view.findViewById(R.id.tel_login_tel_edit);
    // Only the button state is updated; the phone is not reformatted and reaches the presenter
    // exactly as typed.
    phoneEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        updateLoginButton();
      }
    });
    passwordEdit = (EditText) view.findViewById(R.id.tel_login_pw_edit);
    // Caps the password at 16 characters; with the minimum of 6 in updateLoginButton, lengths from
    // 6 to 16 can be submitted.
    passwordEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(16)});
    passwordEdit.addTextChangedListener(new TextWatcher() {
      @Override
      public void beforeTextChanged(CharSequence s, int start, int count, int after) {
      }

      @Override
      public void onTextChanged(CharSequence s, int start, int before, int count) {
      }

      @Override
      public void afterTextChanged(Editable s) {
        updateLoginButton();
      }
    });
    loginButton = (Button) view.findViewById(R.id.tel_login_btn);
    loginButton.setOnClickListener(this);
    registerLink = (TextView) view.findViewById(R.id.tel_login_reg);
    registerLink.setOnClickListener(this);
    forgetPwLink = (TextView) view.findViewById(R.id.tel_login_forget_pw);
    forgetPwLink.setOnClickListener(this);
    hidePwIcon = (ImageView) view.findViewById(R.id.iv_hide_pw_icon);
    hidePwIcon.setOnClickListener(this);

    wxIcon = (ImageView) view.findViewById(R.id.tel_login_thir_wx_icon);
    wxIcon.setOnClickListener(this);
    qqIcon = (ImageView) view.findViewById(R.id.tel_login_thir_qq_icon);
    qqIcon.setOnClickListener(this);
    aliyIcon = (ImageView) view.findViewById(R.id.tel_login_thir_aliy_icon);
    aliyIcon.setOnClickListener(this);

    tipView = (TextView) view.findViewById(R.id.tv_tip);
    String txt1 = getString(R.string.tel_login_tip_txt1);
    String txt2 = getString(R.string.tel_login_tip_txt2);
    String txt3 = getString(R.string.tel_login_tip_txt3);
    String txt4 = getString(R.string.tel_login_tip_txt4);
    String tipStr = txt1 + txt2 + txt3 + txt4;
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipStr);
    spannableStringBuilder.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        WebViewLauncher.open(context, true, null, "https://www.shop-portal.example/merchant-service-contract.html");
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.life_them_t6_col));
        ds.setUnderlineText(false);//去掉下划线
      }
    }, txt1.length(), txt1.length() + txt2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    spannableStringBuilder.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        WebViewLauncher.open(context, true, null, "https://www.shop-portal.example/toPrivacyAgreement.html");
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.life_them_t6_col));
        ds.setUnderlineText(false);//去掉下划线
      }
    }, txt1.length() + txt2.length() + txt3.length(), tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    tipView.setMovementMethod(LinkMovementMethod.getInstance());
    tipView.setText(spannableStringBuilder);
  }

  @Override
  protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    LogUtils.logInfo("LifeTelLoginActivity", "requestCode : " + requestCode);
    LogUtils.logInfo("LifeTelLoginActivity", "resultCode : " + resultCode);

    // Both request 111 and result 222 must match; the stored user info then goes through the same
    // routing as onSuccess. Any other result is ignored and this screen stays open.
    if (requestCode == loginRequestCode && resultCode == 222) {
      UserInfo userInfo = LoginManager.getInstance().getUserInfo(LifeTelLoginActivity.this);
      // Example: userType 1, qyfStatus 4, storefrontApplyType 1 and isMtiBindStatus false leads to
      // BindingXFSAccountActivity; the same with isMtiBindStatus true leads to MainActivity;
      // userType 0 leads to EnterMainActivity whatever the other fields hold.
      if (userInfo.getUserType() != 0 && userInfo.getQyfStatus() == 4) {
        if (userInfo.getStorefrontApplyType() == 1 && !userInfo.isMtiBindStatus()) {
          startActivity(new Intent(context, BindingXFSAccountActivity.class));
        } else {
          startActivity(new Intent(context, MainActivity.class));
        }
      } else {
        startActivity(new Intent(context, EnterMainActivity.class));
      }
      // Finishing after the start takes the login screen off the back stack.
      finish();
      return;
    }

  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in initViews.
    EventBusHelper.getInstance().unregister(this);
  }

  public void onEventMainThread(AutoLoginBean bean) {
    // A true flag closes this screen; false is ignored.
    if (bean.getFlag()) {
      finish();
    }
  }

  @Override protected void onPause() {
    super.onPause();
    // Uses the same page label as onResume, so starts and ends pair up.
    MobclickAgent.onPageEnd("登录");
    MobclickAgent.onPause(this);
  }

  @Override protected void onResume() {
    super.onResume();
    // Refreshing here sets the button to match text already in the fields when the screen comes
    // back to the foreground.
    updateLoginButton();
    // 友盟统计，需要手动开始页面统计
    MobclickAgent.onPageStart("登录");
    MobclickAgent.onResume(this);
  }

  @Override
  public void onClick(View v) {
    int id = v.getId();
    if (R.id.tel_login_btn == id) { // 普通登录
      // All-digit passwords are rejected with a toast before any dialog or request. An empty
      // password would also count as digits-only, but the button stays disabled below 6
      // characters.
      if (TextUtils.isDigitsOnly(passwordEdit.getText().toString())) {
        ToastUtils.show(context, "密码不能为纯数字");
        return;
      }
      LoadingDialog.show(this, getString(R.string.tip_logining));
      // Reset to 0 so a failure of this password login is never taken for an unbound third-party
      // account in onFail.
      bindType = 0;
      // Phone and password go as typed; the remaining arguments are fixed at 0, null and null on
      // this path.
      loginPresenter.loginWithCredentials(LifeTelLoginActivity.this, phoneEdit.getText().toString(), passwordEdit.getText().toString(), 0, null, null);
    } else if (R.id.tel_login_reg == id) {  // 跳转到注册界面
      // Register and forgot-password both reuse LifeInTelActivity and differ only in ENTRY_TYPE;
      // no BING_TYPE is sent, so it reads as 0 there.
      Intent intent = new Intent(this, LifeInTelActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("ENTRY_TYPE", "ENTRY_TYPE_REGISTER");
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (R.id.tel_login_forget_pw == id) {  // 跳转到忘记密码界面
      Intent intent = new Intent(this, LifeInTelActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("ENTRY_TYPE", "ENTRY_TYPE_SETPASSWD");
      intent.putExtras(bundle);
      startActivity(intent);
    } else if (R.id.iv_hide_pw_icon == id) {
      // Each tap flips the flag, and the branch below applies the new state.
      passwordVisible = !passwordVisible;
      if (!passwordVisible) {
        // Masked: the text class with the password variation.
        passwordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        if (passwordEdit.getText() != null && passwordEdit.getText().length() > 0) {
          // Changing the input type can move the cursor, so it is put back at the end of any text.
          passwordEdit.setSelection(passwordEdit.getText().length());
        }
        v.setBackgroundResource(R.mipmap.login_icon_hide_nor);
      } else {
        // Shown: the visible-password variation, with the icon switched to its other image.
        passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        if (passwordEdit.getText() != null && passwordEdit.getText().length() > 0) {
          passwordEdit.setSelection(passwordEdit.getText().length());
        }
        v.setBackgroundResource(R.mipmap.login_icon_hide_sle);
      }
    } else if (R.id.tel_login_thir_wx_icon == id) {  // 微信登录
      LoadingDialog.show(this, getString(R.string.tip_logining));
      // bindType is set before the request so onFail can forward the chosen provider. The code
      // passed to loginByType is a separate value: bindType 1 goes with 2, 2 with 3, and 3 with 5.
      bindType = 1;
      loginPresenter.loginByType(LifeTelLoginActivity.this, 2);
    } else if (R.id.tel_login_thir_qq_icon == id) { // QQ登录
      LoadingDialog.show(this, getString(R.string.tip_logining));
      bindType = 2;
      loginPresenter.loginByType(LifeTelLoginActivity.this, 3);
    } else if (R.id.tel_login_thir_aliy_icon == id) { // 支付宝登录
      LoadingDialog.show(this, getString(R.string.tip_logining));
      bindType = 3;
      loginPresenter.loginByType(LifeTelLoginActivity.this, 5);
    }
  }

  private void updateLoginButton() {
    // Needs at least 11 phone characters and 6 password characters; neither field is checked
    // further here.
    if (phoneEdit.getText().length() >= 11 && passwordEdit.getText().length() >= 6) {
      loginButton.setEnabled(true);
    } else {
      loginButton.setEnabled(false);
    }
  }

  @Override public void onProgress(int progress) {
  }

  @Override public void onSuccess(Object result) {
    // The presenter's result is treated as RspLoginInfo, and its info drives the same routing used
    // in onActivityResult.
    RspLoginInfo rspLoginInfo = (RspLoginInfo) result;
    LoadingDialog.dismiss();
    if (rspLoginInfo.getInfo().getUserType() != 0 && rspLoginInfo.getInfo().getQyfStatus() == 4) {
      if (rspLoginInfo.getInfo().getStorefrontApplyType() == 1 && !rspLoginInfo.getInfo().isMtiBindStatus()) {
        startActivity(new Intent(context, BindingXFSAccountActivity.class));
      } else {
        startActivity(new Intent(context, MainActivity.class));
      }
    } else {
      startActivity(new Intent(context, EnterMainActivity.class));
    }
    // The login screen closes after any of the three routes.
    finish();
  }

  @Override public void onFail(int httpCode, int errorCode, Object result, String message) {
    LoadingDialog.dismiss();
    // Only third-party attempts (bindType 1 to 3) failing with ERR_OPENID_NOT_BOUND go to phone
    // binding; LifeInTelActivity gets TYPE_THIRD_NEWBIND and the bindType, and this screen stays
    // open beneath it.
    if (bindType != 0 && errorCode == ThirAuthConstants.ERR_OPENID_NOT_BOUND) { // 第三方账号未绑定手机号
      Intent intent = new Intent(this, LifeInTelActivity.class);
      Bundle bundle = new Bundle();
      bundle.putString("ENTRY_TYPE", "TYPE_THIRD_NEWBIND");
      bundle.putInt("BING_TYPE", bindType);
      intent.putExtras(bundle);
      startActivity(intent);
      return;
    }
    // Otherwise a non-zero httpCode is shown through ErrorToast with the server message, while
    // httpCode 0 shows a fixed toast.
    if (httpCode != 0) {
      ErrorToast.showError(this, httpCode, message);
    } else {  // 登录失败提示
      ToastUtils.show(this, "账号或密码错误");
    }
  }

  @Override public void onError(int code, String message) {
    // Error and cancel only close the dialog and show no message.
    LoadingDialog.dismiss();
  }

  @Override public void onCancel() {
    LoadingDialog.dismiss();
  }

  @Override public boolean isBackEnabled() {
    return true;
  }
}
