/*
 * Collects a legal person's identity details for a merchant application: name, phone, certificate
 * type and number, validity period and three ID photos. initViews binds the views, registers on
 * the event bus, then prefills from the constructor's AuthDetailBean or else from the intent's
 * StoreStatusBean, locking each field it fills. Every edit, click or event reruns updateBtn, which
 * reports completeness through callback.onLegalPersonChecked. Photo uploads and date picks run in
 * other activities, and their results come back as event-bus events that are matched by
 * pendingUploadTypeCode and datePending. getData writes the selections back into
 * storefrontApplyData.
 */
package com.calvenor.merchant.enter.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseFragment;
import com.calvenor.merchant.enter.EnterLegalizeActivity;
import com.calvenor.merchant.enter.bean.ApplyEnumBean;
import com.calvenor.merchant.enter.bean.AuthDetailBean;
import com.calvenor.merchant.enter.bean.StoreStatusBean;
import com.calvenor.merchant.enter.callback.ToggleListener;
import com.calvenor.merchant.enter.picker.DKYmdPickerActivity;
import com.calvenor.merchant.enter.picker.bean.DKYmdBean;
import com.calvenor.merchant.enter.picker.bean.DateSelectedEvent;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.function.bean.LifeUploadBean;
import com.calvenor.merchant.utils.BitmapUtils;
import com.calvenor.merchant.utils.ImageLoaderHelper;
import com.calvenor.merchant.utils.RegexUtils;
import com.calvenor.merchant.utils.UploadIntentHelper;
import com.umeng.analytics.MobclickAgent;

import java.util.List;

/**
 * Lint is silenced because both constructors take arguments; callback and authDetail arrive only
 * through them.
 */
@SuppressLint("ValidFragment")
public class LegalPersonInformationFragment extends BaseFragment implements
		View.OnClickListener, TextWatcher {

	/**
	 * Set in initViews from getActivity(). The type dialog, the date picker intent and
	 * getScreenMetrics all use it.
	 */
	private Context activity;
	/**
	 * Read from the intent extra "ACT_BEAN_EXTRAS_KEY_T" in initIntent, after the prefill has run.
	 */
	private ApplyEnumBean applyEnum;

	private EditText et_name;
	private TextView tv_phone;
	private View ll_certificate_type;
	private TextView tv_certificate_type;
	private EditText et_certificate_number;

	private View ll_long_term_effective, ll_deadline;
	private CheckBox cb_long_term_effective, cb_deadline;

	private View ll_credentials_date;
	private TextView tv_credentials_date;

	/**
	 * Each of the three photo fields holds either a URI from the prefill or a local path from an
	 * upload event. updateBtn needs all three to be non-empty.
	 */
	private String frontUrl;
	private String reverseUrl;
	private String holdingUrl;

	private ImageView iv_front_photo;
	private ImageView iv_reverse_photo;
	private ImageView iv_holding_photo;

	/**
	 * Parallel to cardTypeNames: entry i of the list is shown as name i in the type dialog, so the
	 * dialog's which index picks from both.
	 */
	private List<ApplyEnumBean.Bean> cardTypeEnums;
	private String[] cardTypeNames;

	/**
	 * Read from the intent extra "ACT_BEAN_EXTRAS_KEY_V". getData changes this same object and
	 * returns it.
	 */
	private StoreStatusBean.Bean storefrontApplyData;
	/**
	 * A value of 1 limits the certificate number to digits and x/X. Any other value, or null,
	 * allows ASCII letters and digits.
	 */
	private ApplyEnumBean.Bean selectedCardType;

	// 1 长期有效，2 固定期限
	private int validityType = -1;

	/**
	 * -1 means no photo upload is pending; 8, 9 and 10 name the front, reverse and holding slots.
	 * It goes back to -1 after an upload event with a non-empty path.
	 */
	private int pendingUploadTypeCode = -1;
	/** True while the date picker this tab opened is showing, so the other tab's dates stay out. */
	private boolean datePending;
	/**
	 * Set false when a certificate number was prefilled, so picking another card type keeps that
	 * number.
	 */
	private boolean canClear = true;

	/**
	 * updateBtn calls this without a null check, and the loaders call updateBtn during initViews.
	 */
	ToggleListener callback;

	/**
	 * With this constructor authDetail stays null, so initIntent prefills from the intent's
	 * StoreStatusBean.
	 */
	public LegalPersonInformationFragment(ToggleListener listener) {
		this.callback = listener;
	}

	private boolean isAdded;
	private AuthDetailBean authDetail;

	/**
	 * A non-null authDetail here takes priority over the intent data for both the prefill and the
	 * card type.
	 */
	public LegalPersonInformationFragment(AuthDetailBean authDetail, ToggleListener listener) {
		this.authDetail = authDetail;
		this.callback = listener;
	}

	@Override
	public boolean isToolBarEnabled() {
		return false;
	}

	@Override
	public int getContentLayout() {
		return R.layout.activity_enter_person_information;
	}

	@Override
	public boolean keepsState() {
		return true;
	}

	@Override
	public void initViews(View view) {
		isAdded = true;
		activity = getActivity();
		// Both onEventMainThread handlers receive events only between this register call and the
		// unregister call in onDestroy.
		EventBusHelper.getInstance().register(this);
		initView(view);
		initIntent();
	}

	private void initIntent() {
		// If this extra is missing, storefrontApplyData stays null and fillFromStoreStatus does
		// nothing.
		Intent intent = getActivity().getIntent();
		StoreStatusBean storeStatus = (StoreStatusBean) intent
				.getSerializableExtra("ACT_BEAN_EXTRAS_KEY_V");
		if (storeStatus != null) {
			storefrontApplyData = storeStatus.getStorefrontApplyData();
		}

		// Data passed to the constructor takes precedence; the intent bean is used only when authDetail
		// is null. initView must already have run, because both loaders write into the views.
		if (authDetail != null) {
			fillFromAuthDetail(authDetail);
		} else {
			fillFromStoreStatus();
		}

		applyEnum = (ApplyEnumBean) getActivity().getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY_T");

		// 企业证件类型枚举
		cardTypeEnums = applyEnum.getCorporationCardTypeEnumArr();
		// With a null list, cardTypeNames stays null and onClick never opens the type dialog.
		if (cardTypeEnums != null) {
			cardTypeNames = new String[cardTypeEnums.size()];

			for (int i = 0; i < cardTypeEnums.size(); i++) {
				cardTypeNames[i] = cardTypeEnums.get(i).getName();

				// A matching card type is preselected and its selector locked. authDetail is checked
				// before storefrontApplyData, and if several entries match, the last one wins.
				if (authDetail != null && authDetail.getStorefrontAuthBase() != null
						&& authDetail.getStorefrontAuthBase().getCorporationCardType() == cardTypeEnums.get(i).getValue()) {
					selectedCardType = cardTypeEnums.get(i);

					tv_certificate_type.setText(cardTypeEnums.get(i).getName());
					// A disabled view gets no click, so the type dialog can no longer be opened
					// for a preset type.
					ll_certificate_type.setEnabled(false);
				} else if (storefrontApplyData != null && storefrontApplyData.getCorporationCardType() == cardTypeEnums.get(i).getValue()) {
					selectedCardType = cardTypeEnums.get(i);

					tv_certificate_type.setText(cardTypeEnums.get(i).getName());
					ll_certificate_type.setEnabled(false);
				}
			}
		}

		// Runs after the type is settled because the type text is one of the checked fields.
		updateBtn();
	}

	private void initView(View view) {

		et_name = (EditText) view.findViewById(R.id.et_name);
		tv_phone = (TextView) view.findViewById(R.id.tv_phone);
		ll_certificate_type = view.findViewById(R.id.ll_certificate_type);
		tv_certificate_type = (TextView) view.findViewById(R.id.tv_certificate_type);
		et_certificate_number = (EditText) view.findViewById(R.id.et_certificate_number);

		ll_long_term_effective = view.findViewById(R.id.ll_long_term_effective);
		cb_long_term_effective = (CheckBox) view.findViewById(R.id.cb_long_term_effective);
		ll_deadline = view.findViewById(R.id.ll_deadline);
		cb_deadline = (CheckBox) view.findViewById(R.id.cb_deadline);

		ll_credentials_date = view.findViewById(R.id.ll_credentials_date);
		tv_credentials_date = (TextView) view.findViewById(R.id.tv_credentials_date);

		iv_front_photo = (ImageView) view.findViewById(R.id.iv_front_photo);
		iv_reverse_photo = (ImageView) view.findViewById(R.id.iv_reverse_photo);
		iv_holding_photo = (ImageView) view.findViewById(R.id.iv_holding_photos);

		// The fragment's own button row is hidden; enablement is reported through
		// callback.onLegalPersonChecked instead.
		view.findViewById(R.id.ll_btn).setVisibility(View.GONE);

		// Removes whitespace and '+' from the name as it is typed, so "Li Ming" becomes "LiMing"
		// and the cursor moves to the end. The setText call fires this watcher again, but the
		// second pass finds nothing to remove, so it stops there.
		et_name.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				String value = et_name.getText().toString();

				String newValue = RegexUtils.removeMatches(value, "[\\s+]");

				if (!value.equals(newValue)) {
					et_name.setText(newValue);
					et_name.setSelection(newValue.length());
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				// Runs for both the user's edit and the corrected setText, so the check sees the
				// final text.
				updateBtn();
			}
		});
		et_certificate_number.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The filter follows the type selected now. With type 1, "1101 05x-" becomes
				// "110105x". With other types, "AB-12 3" becomes "AB123". A number typed earlier
				// is not filtered again when the type changes.
				if (selectedCardType != null && selectedCardType.getValue() == 1) {
					String value = et_certificate_number.getText().toString();

					String newValue = RegexUtils.removeMatches(value, "[^0-9xX]");

					if (!value.equals(newValue)) {
						et_certificate_number.setText(newValue);
						et_certificate_number
								.setSelection(newValue.length());
					}
				} else {
					String value = et_certificate_number.getText().toString();

					String newValue = RegexUtils.removeMatches(value,"[^0-9A-Za-z]");

					if (!value.equals(newValue)) {
						et_certificate_number.setText(newValue);
						et_certificate_number.setSelection(newValue.length());
					}
				}

			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}

			@Override
			public void afterTextChanged(Editable s) {
				updateBtn();
			}
		});

		// All seven clickable views go to the fragment's onClick switch.
		ll_credentials_date.setOnClickListener(this);
		ll_certificate_type.setOnClickListener(this);

		ll_long_term_effective.setOnClickListener(this);
		ll_deadline.setOnClickListener(this);

		iv_front_photo.setOnClickListener(this);
		iv_reverse_photo.setOnClickListener(this);
		iv_holding_photo.setOnClickListener(this);
	}

	/**
	 * Each non-empty field is written into its view and usually locked. The phone is only
	 * displayed and is not locked. Does nothing when the intent carried no StoreStatusBean.
	 */
	private void fillFromStoreStatus() {
		if (storefrontApplyData != null) {
			if (!TextUtils.isEmpty(storefrontApplyData.getCorporationName())) {
				et_name.setText(storefrontApplyData.getCorporationName());
				et_name.setEnabled(false);
			}
			if (!TextUtils.isEmpty(storefrontApplyData.getTelephone())) {
				tv_phone.setText(storefrontApplyData.getTelephone());
			}
			if (!TextUtils.isEmpty(storefrontApplyData.getCorporationIdCard())) {
				et_certificate_number.setText(storefrontApplyData.getCorporationIdCard());
				et_certificate_number.setEnabled(false);
				canClear = false;
			}
			if (!TextUtils.isEmpty(storefrontApplyData.getCorporationCardExpireAt())) {
				// The long-term marker selects type 1 and hides the date row. Any other non-empty
				// text selects a fixed term.
				if (storefrontApplyData.getCorporationCardExpireAt().contains("永久有效")) {
					validityType = 1;
					cb_long_term_effective.setChecked(true);
					cb_deadline.setChecked(false);
					ll_credentials_date.setVisibility(View.GONE);
				} else {
					validityType = 2;
					cb_deadline.setChecked(true);
					cb_long_term_effective.setChecked(false);

					ll_credentials_date.setVisibility(View.VISIBLE);
					// The first three dash-separated parts are joined again, so "2030-05-01" stays
					// "2030-05-01" and a text with no dash leaves the date row empty.
					if (storefrontApplyData.getCorporationCardExpireAt().contains("-")) {
						String[] dateParts = storefrontApplyData.getCorporationCardExpireAt()
								.split("-");
						tv_credentials_date.setText(dateParts[0] + "-" + dateParts[1]
								+ "-" + dateParts[2]);
					}
				}

				// Once a validity value came from the server, neither checkbox row nor the date
				// row accepts clicks.
				ll_long_term_effective.setEnabled(false);
				ll_deadline.setEnabled(false);
				ll_credentials_date.setEnabled(false);
			}

			if (!TextUtils.isEmpty(storefrontApplyData.getCorporationCardFaceImgUri())) {
				// Switched to CENTER_CROP only when there is an image, so the placeholder keeps
				// its own scale type.
				iv_front_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

				frontUrl = storefrontApplyData.getCorporationCardFaceImgUri();
				ImageLoaderHelper.getInstance().displayImage(frontUrl, iv_front_photo);
				// Disabling the image stops onClick from starting a new upload for this slot.
				iv_front_photo.setEnabled(false);
			}
			if (!TextUtils.isEmpty(storefrontApplyData.getCorporationCardEmblemImgUri())) {
				iv_reverse_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

				reverseUrl = storefrontApplyData.getCorporationCardEmblemImgUri();
				ImageLoaderHelper.getInstance().displayImage(reverseUrl, iv_reverse_photo);
				iv_reverse_photo.setEnabled(false);
			}

			if (!TextUtils.isEmpty(storefrontApplyData.getCorporationIdCardImgUri())) {
				iv_holding_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

				holdingUrl = storefrontApplyData.getCorporationIdCardImgUri();
				ImageLoaderHelper.getInstance().displayImage(holdingUrl, iv_holding_photo);
				iv_holding_photo.setEnabled(false);
			}

			updateBtn();
		}
	}

	/**
	 * Name and number come from storefrontAuthBase, validity and photos mostly from
	 * qyfRegisterInfo, and the phone from storefrontBase. Locking follows the same pattern as
	 * fillFromStoreStatus.
	 */
	private void fillFromAuthDetail(AuthDetailBean bean) {
		if (bean.getStorefrontAuthBase() != null) {
			if (!TextUtils.isEmpty(bean.getStorefrontAuthBase().getCorporationName())) {
				et_name.setText(bean.getStorefrontAuthBase().getCorporationName());
				et_name.setEnabled(false);
			}
			if (!TextUtils.isEmpty(bean.getStorefrontAuthBase().getCorporationIdCard())) {
				et_certificate_number.setText(bean.getStorefrontAuthBase().getCorporationIdCard());
				et_certificate_number.setEnabled(false);
				// As in fillFromStoreStatus, a prefilled number survives later changes of card
				// type in showDialog.
				canClear = false;
			}

			if (!TextUtils.isEmpty(bean.getQyfRegisterInfo().getIdValidity())) {
				if (bean.getQyfRegisterInfo().getIdValidity().contains("永久有效")) {
					validityType = 1;
					cb_long_term_effective.setChecked(true);
					cb_deadline.setChecked(false);
					ll_credentials_date.setVisibility(View.GONE);
				} else {
					validityType = 2;
					cb_deadline.setChecked(true);
					cb_long_term_effective.setChecked(false);

					ll_credentials_date.setVisibility(View.VISIBLE);
					if (bean.getQyfRegisterInfo().getIdValidity().contains("-")) {
						String[] dateParts = bean.getQyfRegisterInfo().getIdValidity().split("-");
						tv_credentials_date.setText(dateParts[0] + "-" + dateParts[1]
								+ "-" + dateParts[2]);
					}
				}

				ll_long_term_effective.setEnabled(false);
				ll_deadline.setEnabled(false);
				ll_credentials_date.setEnabled(false);
			}

			if (!TextUtils.isEmpty(bean.getQyfRegisterInfo().getLegalPersonIdphotoaUrl())) {
				iv_front_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

				frontUrl = bean.getQyfRegisterInfo().getLegalPersonIdphotoaUrl();
				ImageLoaderHelper.getInstance().displayImage(frontUrl, iv_front_photo);
				iv_front_photo.setEnabled(false);
			}
			if (!TextUtils.isEmpty(bean.getQyfRegisterInfo().getLegalPersonIdphotobUrl())) {
				iv_reverse_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

				reverseUrl = bean.getQyfRegisterInfo().getLegalPersonIdphotobUrl();
				ImageLoaderHelper.getInstance().displayImage(reverseUrl, iv_reverse_photo);
				iv_reverse_photo.setEnabled(false);
			}

			// The holding photo has two possible sources. A non-empty qyfRegisterInfo photo c URL
			// wins, and the auth base card image is used only when that URL is empty.
			if (!TextUtils.isEmpty(bean.getStorefrontAuthBase().getCorporationIdCardImgUri())
					|| !TextUtils.isEmpty(bean.getQyfRegisterInfo().getLegalPersonIdphotocUrl())) {
				iv_holding_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);

				if (!TextUtils.isEmpty(bean.getQyfRegisterInfo().getLegalPersonIdphotocUrl())) {
					holdingUrl = bean.getQyfRegisterInfo().getLegalPersonIdphotocUrl();
				} else {
					holdingUrl = bean.getStorefrontAuthBase().getCorporationIdCardImgUri();
				}

				ImageLoaderHelper.getInstance().displayImage(holdingUrl, iv_holding_photo);
				iv_holding_photo.setEnabled(false);
			}
		}

		// The phone is read even when storefrontAuthBase is null, because it lives in a separate
		// part of the bean.
		if (bean.getStorefrontBase() != null) {
			if (!TextUtils.isEmpty(bean.getStorefrontBase().getTelephone())) {
				tv_phone.setText(bean.getStorefrontBase().getTelephone());
			}
		}

		updateBtn();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 添加正面照
			case R.id.iv_front_photo :
				// Marks the slot that onEventMainThread(LifeEbUploadIdentityBean) will fill, since
				// the upload activity is started without a request code.
				pendingUploadTypeCode = 8;
	
				// The screen size in pixels becomes the bean's height and width, and the max size
				// is 2 * 1024 * 1024, that is 2097152.
				DisplayMetrics frontMetrics = getScreenMetrics();
	
				LifeUploadBean frontUpload = new LifeUploadBean();
				frontUpload.setHeight(frontMetrics.heightPixels);
				frontUpload.setWidth(frontMetrics.widthPixels);
				frontUpload.setMaxSize(2 * 1024 * 1024);
				frontUpload.setName("front_photo");
				frontUpload.setType(8);
	
				Intent frontIntent = UploadIntentHelper.createUploadIntent();
				// pendingUploadTypeCode, not the type set on the bean, picks the slot the result fills.
				frontIntent.putExtra("ACT_BEAN_EXTRAS_KEY", frontUpload);
				frontIntent.putExtra("type", 2);
				// startActivity, not startActivityForResult: the chosen path comes back as an
				// event-bus event.
				startActivity(frontIntent);
				break;
			case R.id.iv_holding_photos :
				// Holding photo slot 10. Its request bean is built the same way as the front
				// photo's.
				pendingUploadTypeCode = 10;
	
				DisplayMetrics holdingMetrics = getScreenMetrics();
	
				LifeUploadBean holdingUpload = new LifeUploadBean();
				holdingUpload.setHeight(holdingMetrics.heightPixels);
				holdingUpload.setWidth(holdingMetrics.widthPixels);
				holdingUpload.setMaxSize(2 * 1024 * 1024);
				holdingUpload.setName("holding_photos");
				holdingUpload.setType(10);
	
				Intent holdingIntent = UploadIntentHelper.createUploadIntent();
				holdingIntent.putExtra("ACT_BEAN_EXTRAS_KEY", holdingUpload);
				holdingIntent.putExtra("type", 2);
				startActivity(holdingIntent);
				break;
				// 添加反面照
			case R.id.iv_reverse_photo :
				// Reverse photo slot 9. Note that this case comes after the holding case in the
				// switch.
				pendingUploadTypeCode = 9;
	
				DisplayMetrics reverseMetrics = getScreenMetrics();
	
				LifeUploadBean reverseUpload = new LifeUploadBean();
				reverseUpload.setHeight(reverseMetrics.heightPixels);
				reverseUpload.setWidth(reverseMetrics.widthPixels);
				reverseUpload.setMaxSize(2 * 1024 * 1024);
				reverseUpload.setName("reverse_photo");
				reverseUpload.setType(9);
	
				Intent reverseIntent = UploadIntentHelper.createUploadIntent();
				reverseIntent.putExtra("ACT_BEAN_EXTRAS_KEY", reverseUpload);
				reverseIntent.putExtra("type", 2);
				startActivity(reverseIntent);
				break;
	
			case R.id.ll_certificate_type :
				// The dialog opens only when at least one card type exists and the names array was
				// built from it.
				if (cardTypeEnums != null && cardTypeEnums.size() > 0) {
					if (cardTypeNames != null) {
						showDialog("请选择证件类型", cardTypeNames, tv_certificate_type);
					}
				}
				break;
			case R.id.ll_credentials_date :
				Intent ymdPickIntent = new Intent(activity, DKYmdPickerActivity.class);

				// When a date is already shown, the picker opens on it; otherwise no extras are
				// added.
				DKYmdBean dkYmd = buildCredentialsDate();
				if (dkYmd != null) {
					Bundle bundle = new Bundle();
					bundle.putSerializable("DK_Y_M_D", dkYmd);
					ymdPickIntent.putExtras(bundle);
				}
				// Set just before launching, so onEventMainThread(DateSelectedEvent) applies the
				// date this tab asked for.
				datePending = true;
				startActivity(ymdPickIntent);

				break;

			// The two checkboxes are kept mutually exclusive; validityType drives validation and
			// getData, not the checkboxes.
			case R.id.ll_long_term_effective :
				validityType = 1;

				cb_long_term_effective.setChecked(true);
				cb_deadline.setChecked(false);

				// The date text is not cleared. updateBtn skips it while validityType is 1, and
				// getData writes the marker in its place.
				ll_credentials_date.setVisibility(View.GONE);

				updateBtn();
				break;
			case R.id.ll_deadline :
				validityType = 2;

				cb_deadline.setChecked(true);
				cb_long_term_effective.setChecked(false);

				// Showing the row makes the date required again in updateBtn.
				ll_credentials_date.setVisibility(View.VISIBLE);

				updateBtn();
				break;
			default :
				break;
		}
	}

	/**
	 * Checks run in order and the first empty field disables the button. The name test ignores
	 * spaces, and a date is required only when validityType is not 1.
	 */
	private void updateBtn() {
		// "  " and "" both count as empty, so spaces alone never enable the button.
		if (TextUtils.isEmpty(et_name.getText().toString().trim()
				.replace(" ", ""))) {
			callback.onLegalPersonChecked(false);
		} else if (TextUtils.isEmpty(tv_phone.getText().toString().trim())) {
			callback.onLegalPersonChecked(false);
		} else if (TextUtils.isEmpty(tv_certificate_type.getText().toString()
				.trim())) {
			callback.onLegalPersonChecked(false);
		} else if (TextUtils.isEmpty(et_certificate_number.getText().toString()
				.trim())) {
			callback.onLegalPersonChecked(false);
		} else if (validityType == -1) {
			callback.onLegalPersonChecked(false);
		} else if (validityType != 1
				&& TextUtils.isEmpty(tv_credentials_date.getText().toString()
						.trim())) {
			callback.onLegalPersonChecked(false);
		} else if (TextUtils.isEmpty(frontUrl)) {
			callback.onLegalPersonChecked(false);
		} else if (TextUtils.isEmpty(reverseUrl)) {
			callback.onLegalPersonChecked(false);
		} else if (TextUtils.isEmpty(holdingUrl)) {
			callback.onLegalPersonChecked(false);
		} else {
			callback.onLegalPersonChecked(true);
		}
	}

	/**
	 * Requires storefrontApplyData (from the intent) and selectedCardType to be non-null.
	 * validityType 1 stores the long-term marker instead of the date; holdingUrl is not written
	 * back here.
	 */
	public StoreStatusBean.Bean getData() {
		storefrontApplyData.setCorporationCardType(selectedCardType.getValue());
		// The date is taken as shown, for example "2030-05-01"; with type 1 the long-term marker
		// is stored instead.
		storefrontApplyData.setCorporationCardExpireAt(validityType == 1 ? "永久有效" : tv_credentials_date.getText().toString());
		// For a new photo this is the event's original local path, not the re-saved copy.
		storefrontApplyData.setCorporationCardFaceImgUri(frontUrl);
		storefrontApplyData.setCorporationCardEmblemImgUri(reverseUrl);
		return storefrontApplyData;
	}

	@Override
	public void afterTextChanged(Editable s) {
		updateBtn();
	}

	private void showDialog(String title, final String[] items,
			final TextView textView) {
		// Used only for the card type list. The chosen row's name is written into the given
		// TextView.
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(title);
		builder.setItems(items, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				textView.setText(items[which]);

				// Clear the number only when the type actually changes and the number was not
				// prefilled. selectedCardType is reassigned after this test, so the test sees the
				// previous type.
				if (selectedCardType == null || selectedCardType.getValue() != cardTypeEnums.get(which).getValue()) {
					if (canClear) {
						et_certificate_number.setText("");
					}
				}

				// Reassigned only after the clear test, so the number watcher filters later typing
				// by the new type.
				selectedCardType = cardTypeEnums.get(which);

				updateBtn();
			}
		});

		builder.create();
		builder.show();
	}

	/**
	 * Strips the dashes and slices fixed positions: "2030-05-01" becomes "20300501", giving year
	 * "2030", month "05" and day "01". An empty date returns null.
	 */
	private DKYmdBean buildCredentialsDate() {
		String creDate = tv_credentials_date.getText().toString()
				.replace("-", "");
		if (!TextUtils.isEmpty(creDate)) {
			DKYmdBean dkYmdBean = new DKYmdBean();
			dkYmdBean.setYear(creDate.substring(0, 4));
			dkYmdBean.setMonth(creDate.substring(4, 6));
			dkYmdBean.setDay(creDate.substring(6, 8));
			return dkYmdBean;
		} else {
			return null;
		}
	}

	/**
	 * Single-digit parts are padded, so year "2030", month "5" and day "1" become "2030-05-01".
	 */
	public void onEventMainThread(DateSelectedEvent event) {
		if (!datePending) {
			return;
		}
		// Cleared before the text is set, so only the first event after a launch is applied.
		datePending = false;
		tv_credentials_date.setText(event.getYear()
				+ "-"
				+ (event.getMonth().length() < 2
						? "0" + event.getMonth()
						: event.getMonth())
				+ "-"
				+ (event.getDay().length() < 2
						? "0" + event.getDay()
						: event.getDay()));

		updateBtn();
	}

	/**
	 * Upload results arrive here on the event bus, not as activity results; pendingUploadTypeCode
	 * (8, 9 or 10, set in onClick) picks the slot. An empty path is ignored and leaves
	 * pendingUploadTypeCode unchanged.
	 */
	public void onEventMainThread(LifeEbUploadIdentityBean event) {
		// An empty path is ignored. The pending slot stays set, so a later event with a path can
		// still fill it.
		if (!TextUtils.isEmpty(event.getPath())) {
			switch (pendingUploadTypeCode) {
				case 8 :
					iv_front_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
					frontUrl = event.getPath();
					
					// The decoded, orientation-corrected bitmap is re-saved through
					// BitmapUtils.saveBitmap to EnterLegalizeActivity.corporationCardFacePath, and
					// the view shows that saved file. frontUrl keeps the event's path.
					Bitmap frontBitmap = BitmapUtils.decodeFileWithOrientation(frontUrl, true);
					ImageLoaderHelper.getInstance().showLocalImage(BitmapUtils.saveBitmap(frontBitmap, 80 , EnterLegalizeActivity.corporationCardFacePath), iv_front_photo);
					break;
	
				case 9 :
					iv_reverse_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
					reverseUrl = event.getPath();
					
					Bitmap reverseBitmap = BitmapUtils.decodeFileWithOrientation(reverseUrl, true);
					// Same as the front slot, but the copy is written to
					// EnterLegalizeActivity.reversePhotoPath.
					ImageLoaderHelper.getInstance().showLocalImage(BitmapUtils.saveBitmap(reverseBitmap, 80 , EnterLegalizeActivity.reversePhotoPath), iv_reverse_photo);
	
					break;
				case 10 :
					iv_holding_photo.setScaleType(ImageView.ScaleType.CENTER_CROP);
	
					holdingUrl = event.getPath();
					
					Bitmap holdingBitmap = BitmapUtils.decodeFileWithOrientation(holdingUrl, true);
					// The holding copy goes to EnterLegalizeActivity.corporationIdCardPath.
					// getData does not write holdingUrl back.
					ImageLoaderHelper.getInstance().showLocalImage(BitmapUtils.saveBitmap(holdingBitmap, 80 , EnterLegalizeActivity.corporationIdCardPath), iv_holding_photo);
					break;
	
				default :
					break;
			}
	
			// Reset even when the code matched no slot, so a stray second event is ignored.
			pendingUploadTypeCode = -1;
			updateBtn();
		}
	}

	/**
	 * Reads the default display's full pixel size through the window service of the captured
	 * activity.
	 */
	private DisplayMetrics getScreenMetrics() {
		WindowManager wm = (WindowManager) activity.getSystemService(Context.WINDOW_SERVICE);
		DisplayMetrics displayMetrics = new DisplayMetrics();
		wm.getDefaultDisplay().getMetrics(displayMetrics);
		return displayMetrics;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();

		isAdded = false;
		releaseResources();
		// Paired with the register call in initViews. After this the fragment gets no upload or
		// date events.
		EventBusHelper.getInstance().unregister(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		// A date comes as an event before this runs; a picker closed without one is no longer pending.
		datePending = false;
		// Paired with onPageEnd in onPause, under the same page name, for Umeng page timing.
		MobclickAgent.onPageStart("双乾商户-认证-法人实名信息");
	}

	@Override
	public void onPause() {
		super.onPause();
		MobclickAgent.onPageEnd("双乾商户-认证-法人实名信息");
	}

	private void releaseResources() {
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count,
			int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

}
