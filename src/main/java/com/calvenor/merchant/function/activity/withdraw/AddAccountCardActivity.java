/*
 * Collects a bank card number and a bank chosen from a picker, binds them through MerchantHttpApi,
 * then hands the updated card status and the withdrawal amount to PaymentVerificationActivity. The
 * status and amount arrive as intent extras and are forwarded under the same keys, so the next
 * screen reads them as this one did. initViews prefills the account name and, when the stored card
 * passes its checks, the card number and bank. Text watchers and the picker result keep the submit
 * button's enabled state in step with the inputs, and a QyfBindCardStatus event posted on the
 * event bus closes the screen.
 */
package com.calvenor.merchant.function.activity.withdraw;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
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
import com.calvenor.merchant.function.activity.PaymentVerificationActivity;
import com.calvenor.merchant.function.bean.QyfBindCardStatus;
import com.calvenor.merchant.function.bean.QyfBindCardStatusBase;
import com.calvenor.merchant.function.bean.QyfMerchantBankCard;
import com.calvenor.merchant.function.webview.LoadingDialog;

public class AddAccountCardActivity extends BaseActivity implements
		TextWatcher, View.OnClickListener {

	/**
	 * Set true in initViews and false in onDestroy; the bind callback checks it so a response
	 * arriving after destruction does not start the next screen.
	 */
	private boolean isAlive;

	private Context context;
	private TextView accountTitleView;
	private TextView accountNameView;
	private EditText bankNumEdit;
	private TextView bankNameView;
	private Button submitButton;
	/**
	 * Bank chosen in BankPickerActivity or rebuilt from the stored card in initViews; its id is
	 * sent as the bank number when binding.
	 */
	private GroupMemberBean selectedBank;

	private double withdrawAmount;
	/**
	 * Read from the "rspStorefrontAuthInfo" extra and may be null; the success callback creates or
	 * fills it before passing it on.
	 */
	private QyfBindCardStatusBase cardStatus;

	@Override
	public int getContentLayout() {
		return R.layout.activity_withdraw_add_account_card_ly;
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
		// Undone in onDestroy; while registered, onEventMainThread can close this screen.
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

		accountTitleView = (TextView) findViewById(R.id.tv_account_title);
		accountNameView = (TextView) findViewById(R.id.tv_account_name);
		bankNumEdit = (EditText) findViewById(R.id.add_bank_num_et);
		bankNameView = (TextView) findViewById(R.id.add_bank_name_tv);
		submitButton = (Button) findViewById(R.id.btn);
		submitButton.setOnClickListener(this);

		withdrawAmount = getIntent().getDoubleExtra("CASH_WITHDRAWAL_AMOUNT",
				0D);
		cardStatus = (QyfBindCardStatusBase) getIntent()
				.getSerializableExtra("rspStorefrontAuthInfo");
		if (cardStatus != null && cardStatus.getInfo() != null) {
			accountNameView.setText(cardStatus.getInfo()
					.getBusinessLicenceName());
		} else {
			// Without status info there is no account name, so the button starts disabled; later
			// typing runs updateSubmitButton, which decides again from the inputs alone.
			submitButton.setEnabled(false);
		}

		bankNameView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(AddAccountCardActivity.this,
						BankPickerActivity.class);
				// Request code 2002 pairs with the check in onActivityResult, which also requires
				// result code 2003.
				startActivityForResult(intent, 2002);
			}
		});

		bankNumEdit.addTextChangedListener(this);
		// Watching the name view as well means setText from the picker or the prefill also reruns
		// updateSubmitButton.
		bankNameView.addTextChangedListener(this);

		accountTitleView.setText(getResources().getString(
				R.string.withdraw_account_name));

		// 加载默认数据
		if (cardStatus != null
				&& cardStatus.getInfo() != null
				&& cardStatus.getInfo().getQyfMerchantBankCard() != null
				&& cardStatus.getInfo().getUsableBankType() == 1
				&& cardStatus.getInfo().getQyfMerchantBankCard().getStatus() != 3) {
			// Prefill runs only when the stored card exists, usable bank type is 1 and card status
			// is not 3. The cursor goes to the end of the number, and selectedBank is rebuilt from
			// the card so submission works without opening the picker.
			bankNumEdit.setText(cardStatus.getInfo().getQyfMerchantBankCard()
					.getCardNo());
			bankNumEdit.setSelection(cardStatus.getInfo()
					.getQyfMerchantBankCard().getCardNo().length());

			selectedBank = new GroupMemberBean();
			selectedBank.setId(cardStatus.getInfo().getQyfMerchantBankCard()
					.getBankNo());
			selectedBank.setName(cardStatus.getInfo().getQyfMerchantBankCard()
					.getCardName());

			bankNameView.setText(cardStatus.getInfo()
					.getQyfMerchantBankCard().getCardName());
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.btn:
			submitBankAccount();
			break;
		}

	}

	/**
	 * Enables submit only when the card number has at least 7 characters and a bank name is shown;
	 * for example, a 6-digit entry keeps it disabled even after a bank is picked.
	 */
	private void updateSubmitButton() {

		String bankNoStr = bankNumEdit.getText().toString();
		String bankNameStr = bankNameView.getText().toString();
		if (!TextUtils.isEmpty(bankNoStr) && bankNoStr.length() >= 7) {
			if (!TextUtils.isEmpty(bankNameStr) && bankNameStr.length() > 0) {
				submitButton.setEnabled(true);
			} else {
				submitButton.setEnabled(false);
			}
		} else {
			submitButton.setEnabled(false);
		}

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (requestCode == 2002 && resultCode == 2003) {
			// The picker returns its choice as a Serializable under "data"; a null bean leaves the
			// current selection and button state unchanged.
			GroupMemberBean bean = (GroupMemberBean) data
					.getSerializableExtra("data");
			if (bean != null) {
				selectedBank = bean;
				bankNameView.setText(selectedBank.getName());
				updateSubmitButton();
			}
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
		updateSubmitButton();
	}

	@Override
	public boolean isStatusBarEnabled() {
		return true;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cleared before unregistering so a late bind callback returns early.
		isAlive = false;
		EventBusHelper.getInstance().unregister(this);
	}

	private void submitBankAccount() {

		// Dismissed in the callback's onFinish.
		LoadingDialog.show(this, getString(R.string.life_loading));
		final String bankNoStr = bankNumEdit.getText().toString();
		// Sends type 1, the selected bank's id and the typed number; selectedBank must be set
		// before this runs.
		MerchantHttpApi.getInstance().bindOpenAccount(context, 1,
				selectedBank.getId(), bankNoStr, "",
				new HttpCallback<Object>() {

					@Override
					public void onSuccess(int code, Object data) {
						if (!isAlive)
							return;
						Intent intent = new Intent(AddAccountCardActivity.this,PaymentVerificationActivity.class);
						// Writes the entered values into the card status so the next screen sees
						// them. A new status, info or card object is made when none exists. Names
						// are trimmed; the card number is sent as typed.
						if (cardStatus == null
								|| cardStatus.getInfo() == null
								|| cardStatus.getInfo()
										.getQyfMerchantBankCard() == null) {
							if (cardStatus == null) {
								cardStatus = new QyfBindCardStatusBase();
							}
							if (cardStatus.getInfo() == null) {
								cardStatus.setInfo(new QyfBindCardStatus());
							}

							QyfMerchantBankCard qyfBankCard = new QyfMerchantBankCard();
							qyfBankCard.setCustName(accountNameView.getText()
									.toString().trim());
							qyfBankCard.setCardNo(bankNoStr);
							qyfBankCard.setCardName(bankNameView.getText()
									.toString().trim());
							cardStatus.getInfo().setQyfMerchantBankCard(
									qyfBankCard);

						} else {
							cardStatus
									.getInfo()
									.getQyfMerchantBankCard()
									.setCustName(
											accountNameView.getText()
													.toString().trim());
							cardStatus.getInfo()
									.getQyfMerchantBankCard()
									.setCardNo(bankNoStr);
							cardStatus
									.getInfo()
									.getQyfMerchantBankCard()
									.setCardName(
											bankNameView.getText().toString()
													.trim());
						}
						// Uses the same extra keys this screen read, so the next screen receives
						// the status carrying the new card along with the original amount.
						intent.putExtra("rspStorefrontAuthInfo", cardStatus);
						intent.putExtra("CASH_WITHDRAWAL_AMOUNT", withdrawAmount);
						startActivity(intent);
						// Removes this form from the back stack once the card is bound.
						finish();
					}

					@Override
					public void onFailure(int status, int code, Object data,
							String msg) {
						ToastUtils.show(context, msg);
					}

					@Override
					public void onFinish() {
						LoadingDialog.dismiss();
					}
				});
	}

	@SuppressWarnings("unused")
	public void onEventMainThread(QyfBindCardStatus event) {
		finish();
	}
}
