/*
 * Lets a merchant choose how to enter, by Havein certificate number (type 1) or by referrer phone
 * number (type 2), and then submits the application. The shared field incomingType controls which
 * input panel shows, whether the submit button is enabled, and which values are sent. If the
 * intent carries a StoreStatusBean with storefront type 1 or 2, the choice is locked and its field
 * is prefilled, and submit calls submitStoreApply directly. Otherwise a confirmation dialog runs
 * submitStoreApplyThirdStep and, on success, submitStoreApply. Every HTTP callback checks
 * isActive, which onDestroy clears, so late responses leave the finished screen alone.
 */
package com.calvenor.merchant.enter;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.weight.CommonDialog;

/**
 * 商家入驻
 */

public class EnterIncomingTypeActivity extends BaseActivity implements TextWatcher, View.OnClickListener {
    /**
     * Set to this in initViews, so dialogs, toasts and HTTP calls made from the anonymous
     * callbacks can use the activity without qualifying it.
     */
    private Context activityContext;
    private View haveinOptionContainer;
    private CheckBox haveinCheckBox;
    private View phoneOptionContainer;
    private CheckBox phoneCheckBox;
    private View haveinInputContainer;
    private View phoneInputContainer;
    private EditText phoneEdit;
    private EditText certificateNumberEdit;
    private EditText verificationCodeEdit;
    private View verificationCodeContainer;
    private Button submitButton;
    /**
     * Read from the intent extras. When it is non-null and its storefront type is 1 or 2, onClick
     * takes the direct-submit path.
     */
    private StoreStatusBean storeStatus;

    /**
     * The value is -1 until a type is chosen, 1 for the Havein certificate and 2 for the referrer
     * phone. updateSubmitButton treats any value other than -1 and 1 as the phone case.
     */
    private int incomingType = -1;
    /**
     * This is true from initViews until onDestroy.
     */
    private boolean isActive;

    @Override
    public int getContentLayout() {
        return R.layout.activity_enter_incoming_type;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "入驻类型";
    }

    @Override
    public void initViews(View view) {
        activityContext = this;
        isActive = true;

        GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        // The close icon on the left only finishes the activity and sends nothing.
        toolBar.setLeftBtn(R.mipmap.nav_icon_close_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        haveinOptionContainer = findViewById(R.id.ll_cb_havein);
        haveinCheckBox = (CheckBox) findViewById(R.id.cb_havein);
        phoneOptionContainer = findViewById(R.id.ll_cb_phone);
        phoneCheckBox = (CheckBox) findViewById(R.id.cb_phone);
        phoneInputContainer = findViewById(R.id.ll_phone);
        phoneEdit = (EditText) findViewById(R.id.et_phone);
        haveinInputContainer = findViewById(R.id.ll_havein);
        verificationCodeContainer = findViewById(R.id.ll_havein_verification_code);
        certificateNumberEdit = (EditText) findViewById(R.id.et_certificate_number);
        verificationCodeEdit = (EditText) findViewById(R.id.et_havein_verification_code);
        submitButton = (Button) findViewById(R.id.btn);

        // The certificate and code fields share the activity's own watcher, whose afterTextChanged
        // reruns updateSubmitButton. The phone field gets a separate watcher because it also
        // reformats the text.
        certificateNumberEdit.addTextChangedListener(this);
        verificationCodeEdit.addTextChangedListener(this);
        haveinOptionContainer.setOnClickListener(this);
        phoneOptionContainer.setOnClickListener(this);
        submitButton.setOnClickListener(this);
        phoneEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text returns before reformatting. afterTextChanged still runs, so clearing
                // the field disables the button.
                if (s == null || s.length() == 0) return;

                // 手机号按 3-4-4 位插入空格
                StringBuilder sb = new StringBuilder();
                // Spaces are dropped unless they sit at input positions 3 or 8. When the builder
                // reaches length 4 or 9 and its last character is not a space, a space goes in
                // before that character. Worked trace: "13812345678" becomes "138 1" at the fourth
                // digit, "138 1234 5" at the eighth, and "138 1234 5678" at the end, which is 13
                // characters.
                for (int i = 0; i < s.length(); i++) {
                    if (i != 3 && i != 8 && s.charAt(i) == ' ') {
                        continue;
                    } else {
                        sb.append(s.charAt(i));
                        if ((sb.length() == 4 || sb.length() == 9)
                                && sb.charAt(sb.length() - 1) != ' ') {
                            sb.insert(sb.length() - 1, ' ');
                        }
                    }
                }
                // Only text whose formatting changed is rewritten. setText fires this watcher
                // again, and on that pass the text already matches, so the recursion stops after
                // one round.
                if (!sb.toString().equals(s.toString())) {
                    // The cursor goes just after the edited character, then shifts past a space at
                    // the edit point. Typing "1" after "138" gives "138 1" with start 3 and before
                    // 0, so the index is 5. Deleting the space in "138 1" gives "1381", which is
                    // re-spaced with the cursor moved back to 3. A space dropped at the end leaves
                    // no character at start, and the cursor then goes to the end.
                    int index = start + 1;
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

                    // setText also fires afterTextChanged, so the button state follows the
                    // reformatted text.
                    phoneEdit.setText(sb.toString());
                    phoneEdit.setSelection(Math.min(index, sb.length()));
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                updateSubmitButton();
            }
        });

        // This runs last because applyStoredType needs every view found above and clears the
        // option click listeners set above.
        loadIntentExtras();
    }

    /**
     * A missing extra leaves storeStatus null and incomingType at -1, so the button stays disabled
     * until an option is tapped.
     */
    private void loadIntentExtras() {
        Intent intent = getIntent();
        storeStatus = (StoreStatusBean) intent.getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");
        if (storeStatus != null) {
            applyStoredType();
        }

        updateSubmitButton();
    }

    /**
     * The stored type is locked in. Both option listeners are cleared so the type cannot change,
     * the other option is hidden, and the matching field is prefilled and disabled. A storefront
     * type other than 1 or 2, or a null apply-data or user object, leaves the screen unlocked.
     */
    private void applyStoredType() {
        if (storeStatus != null
                && storeStatus.getStorefrontApplyData() != null
                && storeStatus.getUserCommon() != null) {
            if (storeStatus.getStorefrontApplyData().getStorefrontType() == 1) {
                incomingType = 1;
                haveinOptionContainer.setOnClickListener(null);
                phoneOptionContainer.setOnClickListener(null);
                phoneOptionContainer.setVisibility(View.GONE);
                haveinCheckBox.setChecked(true);
                phoneCheckBox.setChecked(false);
                haveinInputContainer.setVisibility(View.VISIBLE);
                // Hiding the code row means updateSubmitButton asks only for the certificate
                // number on this path.
                verificationCodeContainer.setVisibility(View.GONE);
                phoneInputContainer.setVisibility(View.GONE);

                certificateNumberEdit.setText(storeStatus.getUserCommon().getMtiCode());
                certificateNumberEdit.setEnabled(false);
            } else if (storeStatus.getStorefrontApplyData().getStorefrontType() == 2) {
                incomingType = 2;
                haveinOptionContainer.setOnClickListener(null);
                phoneOptionContainer.setOnClickListener(null);
                haveinOptionContainer.setVisibility(View.GONE);
                phoneCheckBox.setChecked(true);
                haveinCheckBox.setChecked(false);
                phoneInputContainer.setVisibility(View.VISIBLE);
                haveinInputContainer.setVisibility(View.GONE);

                // The prefilled number passes through the phone watcher, so it is reformatted with
                // spaces before the field is disabled.
                phoneEdit.setText(storeStatus.getUserCommon().getReferrerPhone());
                phoneEdit.setEnabled(false);
            }
        }
        updateSubmitButton();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_cb_havein:
                // Switching options swaps the input panels only. The verification code row keeps
                // whatever visibility the layout or applyStoredType gave it.
                incomingType = 1;
                haveinCheckBox.setChecked(true);
                phoneCheckBox.setChecked(false);
                haveinInputContainer.setVisibility(View.VISIBLE);
                phoneInputContainer.setVisibility(View.GONE);
                updateSubmitButton();
                break;
            case R.id.ll_cb_phone:
                incomingType = 2;
                phoneCheckBox.setChecked(true);
                haveinCheckBox.setChecked(false);
                phoneInputContainer.setVisibility(View.VISIBLE);
                haveinInputContainer.setVisibility(View.GONE);
                updateSubmitButton();
                break;
            case R.id.btn:
                //提交
                if (storeStatus != null && storeStatus.getStorefrontApplyData() != null && (storeStatus.getStorefrontApplyData().getStorefrontType() == 1 || storeStatus.getStorefrontApplyData().getStorefrontType() == 2)) {
                    // Detaching the listener blocks repeat taps while a request is in flight.
                    // onFinish() reattaches it.
                    submitButton.setOnClickListener(null);
                    LoadingDialog.show(activityContext, getString(R.string.life_http_req_submit));
                    MerchantHttpApi.getInstance().submitStoreApply(activityContext, new HttpCallback<Object>() {
                        @Override
                        public void onSuccess(int code, Object data) {
                            if (isActive) {
                                ToastUtils.show(activityContext, "提交成功");
                                finish();
                            }
                        }

                        @Override
                        public void onFailure(int httpStatus, int code, Object data, String msg) {
                            if (isActive) {
                                ToastUtils.show(activityContext, msg);
                            }
                        }

                        @Override
                        public void onFinish() {
                            if (isActive) {
                                LoadingDialog.dismiss();
                                submitButton.setOnClickListener(EnterIncomingTypeActivity.this);
                            }
                        }
                    });
                } else {
                    // updateSubmitButton keeps the button disabled while incomingType is -1, so
                    // this branch is reached only with type 1 or 2. The phone text is picked for
                    // any value other than 1.
                    String text = "";
                    if (incomingType == 1) {
                        text = "您已选择了以Havein消费商入驻，";
                    } else {
                        text = "您已选择了以邀请人手机号入驻，";
                    }
                    // The message warns that once submitted, the entry type is locked whether the
                    // application is rejected or approved. Only the right button submits, and the
                    // left one just closes the dialog.
                    new CommonDialog.Builder(activityContext).setMessage(text + "一旦提交，直接锁定入驻类型，不管是被驳回还是审核通过，都不能再更改入驻类型。")
                            .setTitle("入驻类型说明")
                            .setRightButton("确认提交", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    submitButton.setOnClickListener(null);
                                    LoadingDialog.show(activityContext, getString(R.string.life_http_req_submit));
                                    // Values for the type not chosen stay null, so the request
                                    // carries only the selected type's fields.
                                    String certificateNumber = null;
                                    String verificationCode = null;
                                    String referrerPhone = null;
                                    if (incomingType == 1) {
                                        certificateNumber = certificateNumberEdit.getText().toString().trim();
                                        verificationCode = verificationCodeEdit.getText().toString().trim();
                                    } else if (incomingType == 2) {
                                        // The formatter's spaces are stripped, so "138 1234 5678"
                                        // is sent as "13812345678".
                                        referrerPhone = phoneEdit.getText().toString().trim().replace(" ", "");
                                    }
                                    // The two requests are chained: submitStoreApply starts only
                                    // from this call's onSuccess, and only while the activity is
                                    // still alive.
                                    MerchantHttpApi.getInstance().submitStoreApplyThirdStep(activityContext, certificateNumber, verificationCode, referrerPhone, new HttpCallback<Object>() {
                                        @Override
                                        public void onSuccess(int code, Object data) {
                                            if (isActive) {
                                                MerchantHttpApi.getInstance().submitStoreApply(activityContext, new HttpCallback<Object>() {
                                                    @Override
                                                    public void onSuccess(int code, Object data) {
                                                        if (isActive) {
                                                            ToastUtils.show(activityContext, "提交成功");
                                                            finish();
                                                        }
                                                    }

                                                    @Override
                                                    public void onFailure(int httpStatus, int code, Object data, String msg) {
                                                        if (isActive) {
                                                            ToastUtils.show(activityContext, msg);
                                                        }
                                                    }

                                                    @Override
                                                    public void onFinish() {
                                                        if (isActive) {
                                                            // On this path the loading dialog is closed only
                                                            // here. The submit listener is reattached by the
                                                            // outer onFinish().
                                                            LoadingDialog.dismiss();
                                                        }
                                                    }
                                                });
                                            }
                                        }

                                        @Override
                                        public void onFailure(int httpStatus, int code, Object data, String msg) {
                                            // The final request never starts on failure, so the
                                            // loading dialog has to be closed here.
                                            if (isActive) {
                                                ToastUtils.show(activityContext, msg);
                                                LoadingDialog.dismiss();
                                            }
                                        }

                                        @Override
                                        public void onFinish() {
                                            // This restores the submit listener that was removed
                                            // when the dialog was confirmed.
                                            if (isActive) {
                                                submitButton.setOnClickListener(EnterIncomingTypeActivity.this);
                                            }
                                        }
                                    });
                                }
                            }).setLeftButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                        }
                    }).createWithTitle().show();
                }
                break;
        }
    }

    /**
     * With type 1, the button needs a non-blank certificate number, plus a non-blank code whenever
     * the code row is not GONE. With type 2, it needs the raw phone text to be at least 13
     * characters. That length counts the two spaces the formatter inserts, so "138 1234 567" (12)
     * stays disabled and "138 1234 5678" enables it.
     */
    private void updateSubmitButton() {
        boolean next = false;
        if (incomingType == -1) {
            next = false;
        } else if (incomingType == 1) {
            if (TextUtils.isEmpty(certificateNumberEdit.getText().toString().trim())) {
                next = false;
            } else if (verificationCodeContainer.getVisibility() == View.GONE) {
                next = true;
            } else {
                if (TextUtils.isEmpty(verificationCodeEdit.getText().toString().trim())) {
                    next = false;
                } else {
                    next = true;
                }
            }
        } else {
            if (TextUtils.isEmpty(phoneEdit.getText().toString().trim()) ||
                    phoneEdit.getText().length() < 13) {
                next = false;
            } else {
                next = true;
            }
        }

        if (next) {
            submitButton.setEnabled(true);
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * This is the shared watcher for the certificate and code fields. Each edit re-evaluates the
     * button state.
     */
    @Override
    public void afterTextChanged(Editable s) {
        updateSubmitButton();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending HTTP callbacks check this flag, so after destruction they skip toasts, dialog
        // dismissal, listener reattachment and finish.
        this.isActive = false;
    }
}
