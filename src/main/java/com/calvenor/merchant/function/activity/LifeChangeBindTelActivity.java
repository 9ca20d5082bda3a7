/*
 * Walks the user through changing or first binding the account's phone number, using three panels
 * of one layout that showStep reveals one at a time. In change mode (bindMode 1), step one shows
 * the masked old number, step two takes a code sent to that number, and step three takes the new
 * number and its own code; submitChangeTel sends both codes to the server together. In bind mode
 * (bindMode 2, also forced when the stored user has no telephone), the screen opens on step three,
 * which also asks for a password and submits through submitNewBind. Each showStep call installs
 * that step's listener on the one shared submit button, and a single countdownTimer serves
 * whichever code button is active. On success the stored user info takes the new number and an
 * event carries it to other screens.
 */
package com.calvenor.merchant.function.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.VerifyCodeTimer;
import com.dk.frame.utils.PhoneUtils;
import com.dk.frame.utils.LogUtils;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.app.http.HttpErrorHandler;
import com.calvenor.merchant.function.bean.StringWrapper;
import com.calvenor.merchant.function.bean.UserInfo;
import com.calvenor.merchant.function.login.LoginManager;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.umeng.analytics.MobclickAgent;

/**
 * 修改绑定的手机号
 */

public class LifeChangeBindTelActivity extends BaseActivity {
    /**
     * Step ids passed to showStep, which stores the one last shown in currentStep.
     */
    private final int stepOne = 1;
    private final int stepTwo = 2;
    private final int stepThree = 3;
    private int currentStep = stepOne;
    /**
     * One timer shared by the step-two and step-three code buttons. restartCountdown replaces it
     * and cancelCountdown nulls it, so startCountdown may only run after a restart.
     */
    private VerifyCodeTimer countdownTimer;
    private GeneralToolBar toolBar;
    private Button submitBtn;

    //step1
    private RelativeLayout step1Layout;
    /**
     * Shows the old number masked by PhoneUtils.maskPhone.
     */
    private TextView step1TelText;
    /**
     * 旧手机号（用户初始的）
     */
    private String oldTelephone;

    //step2
    private LinearLayout step2Layout;
    /**
     * Prompt naming the masked old number that the step-two code was sent to.
     */
    private TextView msgAuthTip;
    private Button msgAuthCodeBtn;
    /**
     * Every edit here re-runs updateStep2SubmitState.
     */
    private EditText msgAuthCodeEdit;
    /**
     * 当前用旧手机获取的验证码
     */
    private String msgAuthCode;

    //step3
    private LinearLayout step3Layout;
    private EditText newTelEdit;
    /**
     * Code sent to the new number; submit stays disabled until it has at least 4 characters.
     */
    private EditText authCodeEdit;
    /**
     * Enabled only while newTelEdit holds at least 11 characters, via updateAuthButtonState.
     */
    private Button authCodeBtn;
    /**
     * Checked only in bind mode; in change mode its row psw_rela is hidden.
     */
    private EditText passwordEdit;
    /**密码可见与隐藏标识*/
    private boolean passwordHidden = false;
    /**
     * 新手机号（用户新输入的）
     */
    private String newTelephone;
    /**
     * 新验证码（使用新手机号获得的）
     */
    private String newAuthCode;
    /**
     * Read from passwordEdit on the step-three tap and sent only by submitNewBind.
     */
    private String password="";
    /**
     * The activity itself, used by the HTTP callbacks for toasts and LoginManager calls.
     */
    private Context context;
    /**
     * 绑定手机号的业务还是修改手机号的业务,该值来自上一个页面
     */
    private int bindMode;
    /**
     * 是否在出于运行状态
     */
    private boolean isActive;
    /**
     * 用户是否绑定成功（绑定手机号模式下，绑定成功前退出应该清空缓存数据）
     */
    private boolean bindSucceeded = false;

    /**
     * Decides the mode before any view work. bindMode is 1 when the extra is absent and becomes 2
     * when the stored user has no telephone, and the first step follows from that: step one for
     * change mode, step three for bind mode.
     */
    @Override
    public void initViews(View view) {
        // Cleared in onDestroy, so code-request callbacks that arrive after the screen is gone
        // return without touching views.
        isActive = true;
        context = this;
        bindMode = getIntent().getIntExtra("ACT_INT_EXTRAS_KEY", 1);
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
        String userPhone= userInfo.getTelephone();
        if(TextUtils.isEmpty(userPhone)){
            bindMode=2;
        }
        currentStep = (bindMode == 2 ? stepThree : stepOne);
        toolBar = getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_black_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        inflateStep1(view);
        inflateStep2(view);
        inflateStep3(view);
        submitBtn = (Button) view.findViewById(R.id.change_bindtel_submit_btn);
        // Runs only after the three inflate calls and the submitBtn lookup, because every showStep
        // case sets the visibility of all three layouts and changes submitBtn.
        showStep(currentStep);
        // The password row stays visible in bind mode only, matching updateStep3SubmitState and
        // the step-three submit, which look at the password only when bindMode is not 1.
        if(1 == bindMode){
            findViewById(R.id.psw_rela).setVisibility(View.GONE);
        }
    }

    private void inflateStep1(View view) {
        step1Layout = (RelativeLayout) view.findViewById(R.id.change_bindtel_step1_ly);
        step1TelText = (TextView) view.findViewById(R.id.change_bindtel_step1_tel);
    }

    private void inflateStep2(View view){
        step2Layout = (LinearLayout) (view.findViewById(R.id.change_bindtel_step2_ly));
        msgAuthTip = (TextView) view.findViewById(R.id.msg_auth_tip);
        msgAuthCodeBtn = (Button) view.findViewById(R.id.msg_auth_code_btn);
        // Default listener that requests a code for the old number. The step-one submit tap
        // replaces it with one that also starts the countdown before sending.
        msgAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendAuthCode(oldTelephone);
            }
        });
        msgAuthCodeEdit = (EditText) view.findViewById(R.id.msg_auth_code_edit);
        msgAuthCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateStep2SubmitState();
            }
        });
    }

    /**
     * 验证码至少4位时才可提交(step2)
     */
    private void updateStep2SubmitState(){
        // Counts the typed characters: for example "12" has length 2 and leaves submit disabled,
        // while "1234" has length 4 and enables it. Empty text counts as 0.
        int authCodeLength = 0;
        String authCodeStr = msgAuthCodeEdit.getText().toString();
        if(!TextUtils.isEmpty(authCodeStr)){
            authCodeLength = authCodeStr.length();
        }
        if(authCodeLength >= 4){
            submitBtn.setEnabled(true);
        }else{
            submitBtn.setEnabled(false);
        }
    }

    private void inflateStep3(View view){
        step3Layout = (LinearLayout) (view.findViewById(R.id.change_bindtel_step3_ly));
        newTelEdit = (EditText) view.findViewById(R.id.change_bindtel_newtel_edit);
        passwordEdit=(EditText) view.findViewById(R.id.change_bindtel_pwd_edit);
        //设置密码是否可见
        final ImageView hidePasswordIcon = (ImageView) view.findViewById(R.id.mdy_loginpw_hide_pw_icon);
        // The tap target is the surrounding layout; hidePasswordIcon only swaps its background to
        // show the state.
        view.findViewById(R.id.mdy_loginpw_new_ly).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // passwordHidden starts false, so the first tap masks the text (text class with
                // password variation) and the next tap switches to a visible-password field. Each
                // branch then moves the cursor to the end of the text after the input type
                // changes.
                passwordHidden = !passwordHidden;
                if (passwordHidden) {
                    //设置EditText文本为隐藏的
                    hidePasswordIcon.setBackgroundResource(R.mipmap.register_icon_show_nor);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                } else {
                    //设置EditText文本为可见的
                    hidePasswordIcon.setBackgroundResource(R.mipmap.register_icon_show_pre);
                    passwordEdit.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    passwordEdit.setSelection(passwordEdit.getText().length());
                }
            }
        });

        newTelEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // An edit to the phone number can both enable the code button and change whether
                // submit is allowed.
                updateAuthButtonState();
                updateStep3SubmitState();
            }
        });
        passwordEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateStep3SubmitState();
            }
        });
        authCodeEdit = (EditText) view.findViewById(R.id.change_bindtel_auth_code_edit);
        authCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                updateStep3SubmitState();
                // updateAuthButtonState looks only at the phone length, so this call does not
                // depend on the code text.
                updateAuthButtonState();
            }
        });
        authCodeBtn = (Button) view.findViewById(R.id.change_bindtel_auth_code_btn);
        // Disabled until the phone field reaches 11 characters.
        authCodeBtn.setEnabled(false);
        authCodeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks the length again and stores the number in newTelephone, which
                // checkPhoneRegistered and sendNewTelAuthCode then read. For example, a
                // 10-character entry shows the length toast and sends no request.
                newTelephone = newTelEdit.getText().toString();
                int localTelNum = 0;
                if(!TextUtils.isEmpty(newTelephone)){
                    localTelNum = newTelephone.length();
                }
                if(localTelNum < 11){
                    ToastUtils.show(context, context.getString(R.string.step3_telnumer_length_err_tip));
                    return;
                }
                checkPhoneRegistered();
            }
        });
    }

    /**
     * 取消旧的倒计时并新建一个
     */
    private void restartCountdown(EditText authCodeEdit, Button authCodeBtn){
        // Stops any running countdown before replacing it. The new timer is not started here;
        // startCountdown does that.
        cancelCountdown();
        countdownTimer = new VerifyCodeTimer();
    }

    /**
     * 取消当前倒计时
     */
    private void cancelCountdown(){
        // Safe to call with no timer; a second call in a row does nothing.
        if(null != countdownTimer){
            countdownTimer.cancel();
            countdownTimer = null;
        }
    }

    /**
     * startCountdown
     *
     * @param button
     */
    private void startCountdown(Button button){
        // 60 * 1000 = 60000 ms, a 60-second countdown. countdownTimer must already exist, so
        // restartCountdown has to run first.
        countdownTimer.start(button, 60 * 1000, "s", getString(R.string.get_auth_code_btn_str),
                "#f29c11", "#f29c11");
    }


    /**
     * showStep
     * @param step
     */
    @SuppressLint("WrongConstant")
    private void showStep(int step){
        // Stores the step, shows only its panel, sets the title and submit label, then calls the
        // matching setup method, which replaces the submit listener. Steps two and three start
        // with submit disabled until their text watchers enable it.
        currentStep = step;
        switch (step){
            case stepOne:
                step1Layout.setVisibility(View.VISIBLE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.GONE);
                toolBar.setTitle(getString(R.string.title_msg_auth));
                submitBtn.setText(getString(R.string.title_change_bindtel));
                setupStep1();
                break;
            case stepTwo:
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.VISIBLE);
                step3Layout.setVisibility(View.GONE);
                toolBar.setTitle(getString(R.string.title_msg_auth));
                submitBtn.setText(getString(R.string.common_dialog_btn_confirm));
                submitBtn.setEnabled(false);//默认灰色按钮
                setupStep2();
                break;
            case stepThree:
                step1Layout.setVisibility(View.GONE);
                step2Layout.setVisibility(View.GONE);
                step3Layout.setVisibility(View.VISIBLE);
                // Change mode and bind mode use different title and button text, and bind mode
                // also sets a different hint on the phone field.
                if (1 == bindMode) {
                    toolBar.setTitle(getString(R.string.title_change_bindtel));
                    submitBtn.setText(getString(R.string.title_change_bindtel_sure_btn));
                }else {
                    toolBar.setTitle(getString(R.string.title_bindtel_title));
                    submitBtn.setText(getString(R.string.title_bindtel_sure_btn));
                    newTelEdit.setHint(getString(R.string.change_bindtel_step3_hit_tip));
                }
                submitBtn.setEnabled(false);//默认灰色按钮
                setupStep3();
                break;
            default:
                break;
        }
    }

    /**
     * 设置第一步（显示旧手机号）
     */
    private void setupStep1(){
        // Loads the stored number into oldTelephone, which the step-two tip, sendAuthCode and
        // submitChangeTel read later.
        UserInfo userInfo = LoginManager.getInstance().getUserInfo(this);
        oldTelephone = userInfo.getTelephone();
        if(null != userInfo && !TextUtils.isEmpty(oldTelephone)){
            step1TelText.setText(PhoneUtils.maskPhone(userInfo.getTelephone()));
        }
        // Enabled at once, because step one only displays a number and asks for no input.
        submitBtn.setEnabled(true);
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // With no stored number, the tap does nothing and the screen stays on step one.
                if(TextUtils.isEmpty(oldTelephone)){
                    return ;
                }
                showStep(stepTwo);
                // This creates a fresh countdownTimer before the listener below can call
                // startCountdown, which uses it without a null check.
                restartCountdown(msgAuthCodeEdit, msgAuthCodeBtn);
                // Resets the code button's label, enabled state and color before a new listener is
                // installed. That listener starts the 60-second countdown before the request goes
                // out.
                msgAuthCodeBtn.setText(getString(R.string.get_auth_code_btn_str));
                msgAuthCodeBtn.setEnabled(true);
                msgAuthCodeBtn.setTextColor(Color.parseColor("#f29c11"));
                msgAuthCodeBtn.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        startCountdown(msgAuthCodeBtn);
                        ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
                        sendAuthCode(oldTelephone);
                    }
                });
            }
        });
    }

    /**
     * 设置第二步（校验旧手机号的验证码）
     */
    private void setupStep2(){
        // The masked old number is passed as a format argument into the tip string.
        msgAuthTip.setText(getString(R.string.input_auth_code_tip, PhoneUtils.maskPhone(oldTelephone)));
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only emptiness is checked here. The button is enabled only at 4 or more
                // characters by updateStep2SubmitState. The code is kept in msgAuthCode and sent later
                // with submitChangeTel; this step sends nothing to the server.
                msgAuthCode = msgAuthCodeEdit.getText().toString();
                if(TextUtils.isEmpty(msgAuthCode)){
                    return;
                }
                // Stops the step-two countdown and leaves an unstarted timer that
                // sendNewTelAuthCode restarts for the step-three button.
                restartCountdown(authCodeEdit, authCodeBtn);
                showStep(stepThree);
            }
        });
    }

    /**
     * setupStep3
     */
    private void setupStep3(){
        submitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // In bind mode only, a digits-only password such as 123456 is rejected with a
                // toast before the other checks run; abc123 passes.
                if (1 != bindMode) {
                    String str = passwordEdit.getText().toString();
                    if (TextUtils.isDigitsOnly(str)) {
                        ToastUtils.show(context, "密码不能为纯数字");
                        return;
                    }
                }
                // Reads all three fields at tap time, and these values are the ones sent to the
                // server.
                newTelephone = newTelEdit.getText().toString();
                password =passwordEdit.getText().toString();
                newAuthCode = authCodeEdit.getText().toString();
                int localTelNum = 0;
                int localAuthCodeLen = 0;
                if(!TextUtils.isEmpty(newTelephone)){
                    localTelNum = newTelephone.length();
                }
                if(!TextUtils.isEmpty(newAuthCode)){
                    localAuthCodeLen = newAuthCode.length();
                }
                if(localTelNum < 11){ //error of telephone number's length
                    if(1 == bindMode){
                        ToastUtils.show(context, context.getString(R.string.step3_telnumer_length_err_tip));
                    }else{
                        ToastUtils.show(context, context.getString(R.string.step3_bind_telnumer_length_err_tip));
                    }
                    return;
                }
                // These length checks repeat the limits in updateStep3SubmitState, which already
                // keeps submit disabled below them.
                if(localAuthCodeLen < 4){
                    ToastUtils.show(context, context.getString(R.string.step3_authcode_length_err_tip));
                    return;
                }
                // The mode picks the request: a change needs both codes, while a first bind needs
                // the new number's code and a password.
                if (1 == bindMode) {
                    submitChangeTel();
                }else {
                    submitNewBind();
                }
            }
        });
    }

    /**
     * 注册手机号是否已经被注册
     */
    private void checkPhoneRegistered(){
        // Asks the server about newTelephone. Only a success callback goes on to request a code;
        // every failure shows the toast saying the number is already registered, whatever its
        // cause. The loading dialog is dismissed in onFinish.
        LoadingDialog.show(this, getString(R.string.checking_hasreg_tip));
        MerchantHttpApi.getInstance().checkTelephone(this, newTelephone,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object resData) {
                        sendNewTelAuthCode(newTelephone);
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object errData, String strErr) {
                        ToastUtils.show(context, "该手机号已注册，请换一个未注册手机号");
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * 给新绑定手机号绑定
     */
    private void submitNewBind() {
        // Sends the new number, password and new-number code in one request. A success callback
        // with a nonzero code is still handled as an error and shown through HttpErrorHandler,
        // with successCode as the status.
        LoadingDialog.show(context, getString(R.string.new_bindtel_submiting_tip));
        MerchantHttpApi.getInstance().bindTelephoneFirstly(context, newTelephone, password, newAuthCode,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object resData) {
                        if (code != 0) {
                            HttpErrorHandler.showErrorToast(context, HttpErrorHandler.successCode, code, null);
                            return;
                        }
                        ToastUtils.show(context, context.getString(R.string.change_bindtel_number_suc));
                        UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
                        if(null != userInfo){
                            // Writes the new number into the cached UserInfo and saves it with its
                            // code through LoginManager, then posts a StringWrapper event carrying
                            // the number.
                            userInfo.setTelephone(newTelephone);
                            LoginManager.getInstance().setUserInfo(context, userInfo);
                            //保存用户登录信息
                            LoginManager.getInstance().saveAuthCode(context,newTelephone, newAuthCode);
                        }
                        //修改手机号码发送消息通知其他界面手机号码改变了
                        EventBusHelper.getInstance().post(new StringWrapper(newTelephone));
                        // Must be set before finish, because onDestroy checks it in bind mode and
                        // would otherwise clear the user data that was just bound.
                        bindSucceeded = true;
                        //当前结果OK
                        setResult(222);
                        finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object errData, String strErr) {
                        HttpErrorHandler.showErrorToast(context, httpStatus, code, strErr);
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }


    /**
     * 提交修改绑定的手机号
     */
    private void submitChangeTel() {
        // Sends the old number with its step-two code and the new number with its step-three code
        // in one request, so an error in either code is reported only at this point.
        LoadingDialog.show(context, getString(R.string.change_bindtel_submiting_tip));
        //挂接所有状态步骤的验证码进行修改
        MerchantHttpApi.getInstance().changeBindTel(context, oldTelephone, msgAuthCode,newTelephone, newAuthCode,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object resData) {
                        if (code != 0) {
                            int retCode = HttpErrorHandler.showErrorToast(context, HttpErrorHandler.successCode, code, null);
                            // showErrorToast returning 1021 sends the user back to step two to
                            // re-enter the old-number code. showStep resets submit to disabled
                            // until the field is edited again.
                            if(1021 == retCode){
                                showStep(stepTwo);
                            }
                            return;
                        }
                        ToastUtils.show(context, context.getString(R.string.change_bindtel_number_suc));
                        UserInfo userInfo = LoginManager.getInstance().getUserInfo(context);
                        if(null != userInfo){
                            // Same cache, save and event steps as submitNewBind, but without
                            // setting bindSucceeded or a result code; onDestroy checks
                            // bindSucceeded only in bind mode.
                            userInfo.setTelephone(newTelephone);
                            LoginManager.getInstance().setUserInfo(context, userInfo);
                            //保存当前用户数据
                            LoginManager.getInstance().saveAuthCode(context,newTelephone, newAuthCode);

                        }
                        //修改手机号码发送消息通知其他界面手机号码改变了
                        EventBusHelper.getInstance().post(new StringWrapper(newTelephone));
                        //修改成功，退出当前页面
                        finish();
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object errData, String strErr) {
                        int retCode = HttpErrorHandler.showErrorToast(context, httpStatus, code, strErr);
                        // The same 1021 handling when the server reports the error through onFailure.
                        if(1021 == retCode){
                            showStep(stepTwo);
                        }
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }

    /**
     * updateStep3SubmitState(填写手机号与密码时)
     */
    private void updateStep3SubmitState(){
        // Example: in change mode an 11-character phone and a 4-character code enable submit. Bind
        // mode also needs a password of at least 6 characters, so a 5-character password keeps
        // submit disabled.
        int newTelLen = 0;
        int newPasswordLen = 0;
        int authCodeLen = 0;
        if(!TextUtils.isEmpty(newTelEdit.getText().toString())){
            newTelLen = newTelEdit.getText().toString().length();
        }
        if(!TextUtils.isEmpty(passwordEdit.getText().toString())){
            newPasswordLen = passwordEdit.getText().toString().length();
        }
        if(!TextUtils.isEmpty(authCodeEdit.getText().toString())){
            authCodeLen = authCodeEdit.getText().toString().length();
        }
        if(1 == bindMode) {
            if (newTelLen < 11 || authCodeLen < 4) {
                submitBtn.setEnabled(false);
            } else {
                submitBtn.setEnabled(true);
            }
        }else {
            if (newTelLen < 11 || authCodeLen < 4 || newPasswordLen < 6) {
                submitBtn.setEnabled(false);
            } else {
                submitBtn.setEnabled(true);
            }
        }

    }

    /**
     * updateAuthButtonState（已经填写手机号）
     */
    private void updateAuthButtonState(){
        // Example: 10 characters keep the code button disabled, and 11 or more enable it.
        int newTelLen = 0;
        if(!TextUtils.isEmpty(newTelEdit.getText().toString())){
            newTelLen = newTelEdit.getText().toString().length();
        }
        if(newTelLen < 11){//小于11位还不是完整手机号
            authCodeBtn.setEnabled(false);
        }else{
            authCodeBtn.setEnabled(true);
        }
    }


    /**
     * 向已经存在的手机号发送验证码(step2)
     */
    public void sendAuthCode(String telephone) {
        // Requests a code for the old number. On success it calls showStep(stepTwo) again, which
        // also disables submit until the code field changes, and starts a fresh 60-second
        // countdown. On failure it cancels the countdown the tap may have started and stays on
        // step two. Both callbacks return early once the activity is destroyed.
        LoadingDialog.show(this, getString(R.string.geting_auth_code_tip));
        MerchantHttpApi.getInstance().sendAuthCode(this, telephone,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object resData) {
                        if(!isActive){
                            return ;
                        }
                        showStep(stepTwo);
                        restartCountdown(msgAuthCodeEdit, msgAuthCodeBtn);
                        startCountdown(msgAuthCodeBtn);
                        ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object errData, String strErr) {
                        if(!isActive){
                            return ;
                        }
                        cancelCountdown();
                        showStep(stepTwo);
                        HttpErrorHandler.showErrorToast(context, httpStatus, code, strErr);
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }



    /**
     * 向新手机发送验证码(step3)
     */
    public void sendNewTelAuthCode(String telephone) {
        // Runs only after checkPhoneRegistered succeeds. On success it starts a new countdown on
        // the step-three button without changing the step; on failure it cancels the countdown and
        // shows the server error. Both callbacks are ignored after onDestroy.
        LoadingDialog.show(this, getString(R.string.geting_auth_code_tip));
        MerchantHttpApi.getInstance().sendAuthCode(this, telephone,
                new HttpCallback<Object>() {
                    @Override
                    public void onSuccess(int code, Object resData) {
                        if(!isActive){
                            return ;
                        }
                        restartCountdown(authCodeEdit, authCodeBtn);
                        startCountdown(authCodeBtn);
                        ToastUtils.show(context, context.getString(R.string.get_auth_code_suc));
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, Object errData, String strErr) {
                        if(!isActive){
                            return ;
                        }
                        cancelCountdown();
                        HttpErrorHandler.showErrorToast(context, httpStatus, code, strErr);
                    }

                    @Override
                    public void onFinish() {
                        LoadingDialog.dismiss();
                    }
                });
    }


    @Override
    public String getTitleText() {
        // Initial title only; showStep sets the title for each step.
        return getString(R.string.title_msg_auth);
    }

    @Override
    protected int getStatusBarColor() {
        return getResources().getColor(R.color.life_theme_color);
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_change_bindtel_ly;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public boolean isTranslucent() {
        return false;
    }

    @Override
    protected void onDestroy() {
        // Marks the activity inactive, so the code-request callbacks ignore late results, and
        // stops the countdown. In bind mode it clears the stored user info unless submitNewBind
        // has set bindSucceeded.
        super.onDestroy();
        isActive = false;
        cancelCountdown();
        if(2 == bindMode && !bindSucceeded){//说明用户没有绑定成功，退出的时候应该清除当前数据
            LogUtils.logInfo("LifeChangeBindTelActivity", "清除用户数据");
            LoginManager.getInstance().clearUserInfo(context);
        }
    }
    @Override
    protected void onResume() {
        super.onResume();
        /*友盟统计*/
        MobclickAgent.onResume(this);
    }
    @Override
    protected void onPause() {
        super.onPause();
        /*友盟统计*/
        MobclickAgent.onPause(this);
    }

    @Override
    public boolean needsLogin() {
        return false;
    }
}
