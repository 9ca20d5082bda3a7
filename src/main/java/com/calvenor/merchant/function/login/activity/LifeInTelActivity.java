/*
 * Collects a phone number for registration, password reset or phone binding, chosen by the
 * ENTRY_TYPE extra, and checks it with the server before opening LifeGetAuthcodeActivity. A text
 * watcher reformats the input into groups of 3, 4 and 4 digits separated by spaces, and the next
 * button unlocks once the text reaches 13 characters. The button calls checkTelephone, which sends
 * the digits without spaces. The callback's outcome, together with entryType, then decides whether
 * to open the code screen, show a toast or do nothing. The screen listens on the event bus while
 * alive and finishes when a SwitchStateBean with a true flag arrives.
 */
package com.calvenor.merchant.function.login.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.login.bean.SwitchStateBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.function.webview.WebViewLauncher;
import com.umeng.analytics.MobclickAgent;

public class LifeInTelActivity extends BaseActivity implements View.OnClickListener {
  private EditText telEdit;
  private Button regButton;
  /**
   * ENTRY_TYPE extra from the launching intent; it selects the hint, the title and how check
   * results are handled. It is null when the extra is absent, and null matches none of the
   * comparisons, since each calls equals on the literal.
   */
  private String entryType;
  /**
   * BING_TYPE extra, 0 when absent, passed on unchanged to the code screen.
   */
  private int bindType;
  private Context context;
  private TextView tipView;

  @Override public int getContentLayout() {
    // Both extras are read here from the launching intent and kept in fields for the rest of the
    // class.
    entryType = getIntent().getStringExtra("ENTRY_TYPE");
    bindType = getIntent().getIntExtra("BING_TYPE", 0);

    return R.layout.life_telreg_activity_ly;
  }

  @Override public void initViews(View view) {
    context = this;
    // Undone in onDestroy; while registered, onEventMainThread can close this screen.
    EventBusHelper.getInstance().register(this);

    GeneralToolBar toolBar = getToolBar();
    toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
    toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));

    // Back closes only this activity.
    toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
      @Override public void onClick(View view) {
        finish();
      }
    });

    regButton = (Button) findViewById(R.id.tel_reg_btn);
    regButton.setOnClickListener(this);
    // Starts disabled; updateRegButton enables it once a full formatted number is present.
    regButton.setEnabled(false);

    telEdit = (EditText) findViewById(R.id.tel_reg_tel_edit);
    telEdit.addTextChangedListener(new TextWatcher() {
      @Override public void beforeTextChanged(CharSequence s, int start, int count, int after) {

      }

      // Rebuilds the whole text on every change: spaces are dropped except at indexes 3 and 8, and
      // a space is inserted whenever the builder reaches length 4 or 9 with a non-space last, so
      // typing 13812345678 ends as "138 1234 5678".
      @Override public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (null == s || s.length() == 0) return;
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < s.length(); i++) {
          // Indexes 3 and 8 are the separator slots, so a space there is kept as is; a digit there
          // is kept and gets a space put before it.
          if (i == 3 || i == 8 || s.charAt(i) != ' ') {
            sb.append(s.charAt(i));
            // Example: with "138" built, appending "1" makes length 4 with a digit last, so a
            // space goes in before it, giving "138 1".
            if ((sb.length() == 4 || sb.length() == 9)
                && sb.charAt(sb.length() - 1) != ' ') {
              sb.insert(sb.length() - 1, ' ');
            }
          }
        }
        // The setText below fires this watcher again; on that pass the text is already formatted,
        // the strings are equal and nothing is set, which ends the recursion.
        if (!sb.toString().equals(s.toString())) {
          // The cursor goes after the edited character. If that slot now holds a space, an
          // insertion (before == 0) steps past it and a deletion steps back before it. Deleting
          // one ordinary character leaves the cursor at start. A space dropped at the end leaves
          // no character at start, and the cursor then goes to the end.
          int index = start + 1;
          // Example: deleting the space in "138 1234 5678" (start 3, before 1) gives "1381234
          // 5678", rebuilt as "138 1234 5678"; slot 3 is a space and before is 1, so index drops
          // from 4 to 3, just before the restored space. Typing a fourth digit into "138" (start
          // 3, before 0) gives index 5, after "138 1".
          if (start < sb.length() && sb.charAt(start) == ' ') {
            if (before == 0) {
              index++;
            } else {
              index--;
            }
          } else {
            if (before == 1) {
              index--;
            }
          }
          telEdit.setText(sb.toString());
          // Clamped to the new length so a position past the end is never passed to setSelection.
          telEdit.setSelection(Math.min(index, sb.length()));
        }
      }

      @Override public void afterTextChanged(Editable s) {
        // Also runs after the reformatting setText, so the button follows the final formatted
        // length.
        updateRegButton();
      }
    });
    // Entry types not listed here, including TYPE_THIRD_NEWBIND and a missing one, keep the hint
    // from the layout.
    if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
      telEdit.setHint(getString(R.string.tel_reg_tel_tip_txt));
    } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
      telEdit.setHint(getString(R.string.set_pw_inputtel_hit_txt));
    } else if ("TYPE_NEWBIND".equals(entryType)) {
      telEdit.setHint(getString(R.string.title_bindtel_title));
    }

    tipView = (TextView) view.findViewById(R.id.tv_tip);
    String txt1 = getString(R.string.tel_login_tip_txt1);
    String txt2 = getString(R.string.tel_login_tip_txt2);
    String txt3 = getString(R.string.tel_login_tip_txt3);
    String txt4 = getString(R.string.tel_login_tip_txt4);
    // Only txt2 and txt4 become links; txt1 and txt3 stay plain.
    String tipStr = txt1 + txt2 + txt3 + txt4;
    // Link ranges come from the piece lengths: with pieces of 4, 6, 2 and 8 characters, the first
    // link covers 4 to 10 and the second 12 to 20.
    SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(tipStr);
    spannableStringBuilder.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        clearHighlight(widget);
        WebViewLauncher.open(context, true, null, "https://www.shop-portal.example/merchant-service-contract.html");
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        // Links take the theme color and lose the underline, so color alone marks them apart from
        // the plain text.
        ds.setColor(getResources().getColor(R.color.life_them_t6_col));
        ds.setUnderlineText(false);//去掉下划线
      }
    }, txt1.length(), txt1.length() + txt2.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

    spannableStringBuilder.setSpan(new ClickableSpan() {
      @Override public void onClick(View widget) {
        clearHighlight(widget);
        WebViewLauncher.open(context, true, null, "https://www.shop-portal.example/toPrivacyAgreement.html");
      }

      @Override public void updateDrawState(TextPaint ds) {
        super.updateDrawState(ds);
        ds.setColor(getResources().getColor(R.color.life_them_t6_col));
        ds.setUnderlineText(false);//去掉下划线
      }
    }, txt1.length() + txt2.length() + txt3.length(), tipStr.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
    // LinkMovementMethod is what delivers taps to the ClickableSpan onClick methods; without it
    // the links do nothing.
    tipView.setMovementMethod(LinkMovementMethod.getInstance());
    tipView.setText(spannableStringBuilder);
  }

  /**
   * 处理Text点击之后，背景还是灰色
   */
  private void clearHighlight(View v) {
    if (v instanceof TextView) {
      ((TextView) v).setHighlightColor(getResources().getColor(android.R.color.transparent));
    }
  }

  @Override protected void onResume() {
    super.onResume();
    // Uses the same page label as onPause, so each page start has a matching end.
    MobclickAgent.onPageStart("获取验证码");
    MobclickAgent.onResume(this);
  }

  @Override protected void onPause() {
    super.onPause();
    MobclickAgent.onPageEnd("获取验证码");
    MobclickAgent.onPause(this);
  }

  private void updateRegButton() {
    // 13 is 11 digits plus the two spaces the watcher inserts; anything shorter disables the
    // button and switches its text to the muted color.
    if (telEdit.getText().length() >= 13) {
      regButton.setEnabled(true);
      regButton.setTextColor(getResources().getColor(R.color.life_them_t1_col));
    } else {
      regButton.setTextColor(getResources().getColor(R.color.life_them_t3_col));
      regButton.setEnabled(false);
    }
  }

  @Override protected int getStatusBarColor() {
    return getResources().getColor(R.color.life_theme_color);
  }

  /**
   * Returns null for any entry type other than the four compared here, including a missing one.
   */
  @Override public String getTitleText() {
    String title = null;
    if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
      title = getString(R.string.tel_reg_title);
    } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
      title = getString(R.string.set_pw_title_txt);
    } else if ("TYPE_THIRD_NEWBIND".equals(entryType) || "TYPE_NEWBIND".equals(entryType)) {
      title = getString(R.string.title_bindtel_title);
    }
    return title;
  }

  @Override public void onClick(View view) {
    int id = view.getId();
    if (R.id.tel_reg_btn == id) {
      checkTelephone();
    }
  }

  private void checkTelephone() {
    // The dialog stays up until onFinish dismisses it, whichever of onSuccess or onFailure runs.
    LoadingDialog.show(this, getString(R.string.checking_hasreg_tip));
    // Formatting spaces are removed, so "138 1234 5678" is sent as "13812345678".
    String phoneStr = telEdit.getText().toString().replace(" ", "");
    MerchantHttpApi.getInstance().checkTelephone(this, phoneStr, new HttpCallback<Object>() {

      @Override public void onFinish() {
        LoadingDialog.dismiss();
      }

      // A successful check moves the register and both bind flows on to the code screen; for
      // password reset it only shows a toast and stays here.
      @Override public void onSuccess(int code, Object result) {
        if ("ENTRY_TYPE_REGISTER".equals(entryType) ||
            "TYPE_NEWBIND".equals(entryType)
            || "TYPE_THIRD_NEWBIND".equals(entryType)) {
          startAuthcodeActivity();
        } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
          ToastUtils.show(context, context.getString(R.string.noregister_tip));
        }
      }

      @Override public void onFailure(int httpCode, int errorCode, Object result, String message) {
        LogUtils.logInfo("DEBUG", "reqCheckTelHasReg ---------- onFail");
        // Any httpCode other than HttpErrorHandler.successCode opens the code screen for every
        // entry type and skips the branches below.
        if (HttpErrorHandler.successCode != httpCode) {
          startAuthcodeActivity();
          return;
        }

        // With the expected httpCode and a non-zero errorCode, register shows a toast and stops,
        // password reset proceeds, and TYPE_THIRD_NEWBIND proceeds with IF_REGISTER set to true.
        // TYPE_NEWBIND, and errorCode 0, lead to no action.
        if (errorCode != 0) {
          if ("ENTRY_TYPE_REGISTER".equals(entryType)) {
            ToastUtils.show(context, context.getString(R.string.hasregister_tip));
          } else if ("ENTRY_TYPE_SETPASSWD".equals(entryType)) {
            startAuthcodeActivity();
          } else if ("TYPE_THIRD_NEWBIND".equals(entryType)) {
            Intent intent = new Intent(LifeInTelActivity.this, LifeGetAuthcodeActivity.class);
            Bundle bundle = new Bundle();
            bundle.putString("ENTRY_TYPE", entryType);
            bundle.putString("TEL_KEY", telEdit.getText().toString().replace(" ", ""));
            bundle.putInt("BING_TYPE", bindType);
            bundle.putBoolean("IF_REGISTER", true);
            intent.putExtras(bundle);
            startActivity(intent);
          }
        }
      }
    });
  }

  /**
   * Opens the code screen with the entry type, the digits-only phone and bindType; IF_REGISTER is
   * not set on this path. This activity is not finished here.
   */
  private void startAuthcodeActivity() {
    Intent intent = new Intent(this, LifeGetAuthcodeActivity.class);
    Bundle bundle = new Bundle();
    bundle.putString("ENTRY_TYPE", entryType);
    bundle.putString("TEL_KEY", telEdit.getText().toString().replace(" ", ""));
    bundle.putInt("BING_TYPE", bindType);
    intent.putExtras(bundle);
    startActivity(intent);
  }

  @Override protected void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in initViews, so events stop reaching a destroyed screen.
    EventBusHelper.getInstance().unregister(this);
  }

  public void onEventMainThread(SwitchStateBean bean) {
    // Only a true flag closes the screen; a false one is ignored.
    if (bean.getFlag()) {
      finish();
    }
  }

  @Override public boolean isBackEnabled() {
    return true;
  }
}
