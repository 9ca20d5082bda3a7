/*
 * Takes a card number, looks it up with MerchantHttpApi.getBankCardList and, from the card type of
 * the first result, either opens PersonalCardVerifyActivity or shows a toast. The card status and
 * withdrawal amount come from intent extras. The status decides whether the link to
 * AddAccountCardActivity is shown and what name and number are prefilled, and the link forwards
 * both extras under the same keys. The next button is detached during a lookup and reattached in
 * onFinish, so repeated taps cannot start overlapping requests. A QyfBindCardStatus event on the
 * event bus closes the screen.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.activity.withdraw.addcard.PersonalCardVerifyActivity;
import com.calvenor.merchant.function.bean.QyfBindCardStatus;
import com.calvenor.merchant.function.bean.QyfBindCardStatusBase;
import com.calvenor.merchant.function.bean.RspSecondBankCardBean;
import com.calvenor.merchant.function.webview.LoadingDialog;

public class AddCardActivity extends BaseActivity implements TextWatcher,
		View.OnClickListener {

	private boolean isAlive;

	private Context context;
	private TextView tipView;
	private TextView accountTitleView;
	private TextView accountNameView;
	private EditText bankNumEdit;
	private Button nextButton;

	/**
	 * Shows two string resources joined, with only the second part clickable; hidden when usable
	 * bank type is 2.
	 */
	private TextView conversionView;

	private double withdrawAmount;
	private QyfBindCardStatusBase cardStatus;

	@Override
	public int getContentLayout() {
		return R.layout.activity_withdraw_add_card_ly;
	}

	@Override
	public boolean isToolBarEnabled() {
		return true;
	}

	@Override
	public String getTitleText() {
		return getResources().getString(R.string.withdraw_add_bank_title_txt);
	}

	@Override
	public void initViews(View view) {

		context = this;
		isAlive = true;
		EventBusHelper.getInstance().register(this);

		final GeneralToolBar generalToolBar = getToolBar();
		generalToolBar.setTitleTextColor(getResources().getColor(
				R.color.life_them_t1_col));
		generalToolBar.getTooBar().setBackgroundColor(
				getResources().getColor(R.color.life_theme_color));
		generalToolBar.hideLine();
		generalToolBar.setLeftBtn(R.mipmap.nav_icon_back_nor,
				new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						finish();
					}
				});

		tipView = (TextView) findViewById(R.id.tv_add_card_tip);
		accountTitleView = (TextView) findViewById(R.id.tv_account_title);
		accountNameView = (TextView) findViewById(R.id.tv_account_name);
		bankNumEdit = (EditText) findViewById(R.id.add_bank_num_et);
		conversionView = (TextView) findViewById(R.id.tv_type_conversion);
		nextButton = (Button) findViewById(R.id.btn);
		nextButton.setOnClickListener(this);

		tipView.setText("请添加法人本人的储蓄卡");
		String one = getString(R.string.add_card_txt1);
		String two = getString(R.string.add_card_txt2);
		// The span runs from one.length() to one.length() + two.length(), so only the
		// add_card_txt2 text opens AddAccountCardActivity; for example, a 4-character first part
		// and a 3-character second part give the range 4 to 7.
		SpannableStringBuilder ssb = new SpannableStringBuilder(one + two);
		ssb.setSpan(new ClickableSpan() {
			@Override
			public void onClick(View widget) {
				Intent intent = new Intent(context, AddAccountCardActivity.class);
				// cardStatus and withdrawAmount are read when the link is tapped, after initViews
				// has set them from the intent.
				intent.putExtra("rspStorefrontAuthInfo", cardStatus);
				intent.putExtra("CASH_WITHDRAWAL_AMOUNT", withdrawAmount);
				startActivity(intent);
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				super.updateDrawState(ds);
				// Draws the link text in the theme color instead of the default link color.
				ds.setColor(getResources().getColor(R.color.life_them_t6_col));
				ds.setUnderlineText(false); // 去掉下划线
			}
		}, one.length(), one.length() + two.length(),
				Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		// LinkMovementMethod routes taps to the ClickableSpan; without it the link text would not
		// respond.
		conversionView.setMovementMethod(LinkMovementMethod.getInstance());
		conversionView.setText(ssb);
		accountTitleView.setText("持卡人");
		nextButton.setText("下一步");

		withdrawAmount = getIntent().getDoubleExtra("CASH_WITHDRAWAL_AMOUNT",
				0D);
		cardStatus = (QyfBindCardStatusBase) getIntent()
				.getSerializableExtra("rspStorefrontAuthInfo");
		// Usable bank type 2 hides the link to AddAccountCardActivity.
		if (cardStatus.getInfo().getUsableBankType() == 2) {
			conversionView.setVisibility(View.GONE);
		}
		if (cardStatus.getInfo().getQyfMerchantBankCard() != null) {
			accountNameView.setText(cardStatus.getInfo()
					.getQyfMerchantBankCard().getCustName());
		}
		bankNumEdit.addTextChangedListener(this);
		conversionView.setOnClickListener(this);

		if (cardStatus != null
				&& cardStatus.getInfo() != null
				&& cardStatus.getInfo().getQyfMerchantBankCard() != null
				&& cardStatus.getInfo().getQyfMerchantBankCard().getCardType() == 0) {
			// Prefills only when the stored card's type is 0 and places the cursor at the end; the
			// setText also fires afterTextChanged, which enables the next button.
			bankNumEdit.setText(cardStatus.getInfo().getQyfMerchantBankCard()
					.getCardNo());
			bankNumEdit.setSelection(cardStatus.getInfo()
					.getQyfMerchantBankCard().getCardNo().length());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			// Detaching the listener blocks repeat taps while the lookup runs; onFinish attaches
			// it again.
			nextButton.setOnClickListener(null);

			lookUpCard();
			break;
		}

	}

	private void updateNextButton() {

		// Any non-empty number enables the button; unlike AddAccountCardActivity there is no
		// minimum length.
		if (TextUtils.isEmpty(bankNumEdit.getText().toString())) {
			nextButton.setEnabled(false);
		} else {
			nextButton.setEnabled(true);
		}

	}

	@Override
	public void beforeTextChanged(CharSequence charSequence, int i, int i1,
			int i2) {
	}

	@Override
	public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

	}

	@Override
	public void afterTextChanged(Editable editable) {
		updateNextButton();
	}

	@Override
	public boolean isStatusBarEnabled() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		isAlive = false;
		EventBusHelper.getInstance().unregister(this);
	}

	private void lookUpCard() {
		final String bankNoStr = bankNumEdit.getText().toString();

		LoadingDialog.show(this, getString(R.string.life_loading));
		MerchantHttpApi.getInstance().getBankCardList(context, bankNoStr,
				new HttpCallback<RspSecondBankCardBean>() {
					@Override
					public void onSuccess(int code, RspSecondBankCardBean rsp) {
						// Re-read from the field when the response arrives, so the forwarded
						// number is the current text, which may differ from the one looked up.
						final String bankNoStr = bankNumEdit.getText()
								.toString();
						Intent intent = new Intent(context,
								PersonalCardVerifyActivity.class);
						// BANKTYPE 0 is set before the type check; the intent is started only for
						// card type "1".
						intent.putExtra("BANKTYPE", 0);
						// Only the first entry is examined. Type "1" opens verification with that
						// entry's bank name as BANKNO plus the number and amount, type "2" asks
						// for a savings card, and any other type or an empty or missing list shows
						// a card error toast.
						if (rsp != null && rsp.getList() != null
								&& rsp.getList().size() > 0) {
							if (!TextUtils.isEmpty(rsp.getList().get(0)
									.getCardType())
									&& rsp.getList().get(0).getCardType()
											.equals("1")) {
								intent.putExtra("BANKNO", rsp.getList().get(0)
										.getBankName());
								intent.putExtra("CARDNO", bankNoStr);
								intent.putExtra("CASH_WITHDRAWAL_AMOUNT",
										withdrawAmount);
								startActivity(intent);
							} else if (!TextUtils.isEmpty(rsp.getList()
									.get(0).getCardType())
									&& rsp.getList().get(0).getCardType()
											.equals("2")) {
								ToastUtils.show(context, "请更换成储蓄卡");
							} else {
								ToastUtils.show(AddCardActivity.this, "银行卡错误");
							}
						} else {
							ToastUtils.show(AddCardActivity.this, "银行卡错误");
						}
					}

					@Override
					public void onFailure(int status, int code, RspSecondBankCardBean data,
							String msg) {
						ToastUtils.show(context, msg);
					}

					@Override
					public void onFinish() {
						// Reattaches the listener removed in onClick so the button works again
						// once the request ends.
						nextButton.setOnClickListener(AddCardActivity.this);
						LoadingDialog.dismiss();
					}
				});

	}

	@SuppressWarnings("unused")
	public void onEventMainThread(QyfBindCardStatus event) {
		finish();
	}
}
