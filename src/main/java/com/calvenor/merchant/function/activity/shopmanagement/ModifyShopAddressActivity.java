/*
 * Runs the first step of editing a shop address. It shows the region and street detail from the
 * AddressBase intent extra and lets the user pick province, city and county in a popup and type
 * the detail. It then forwards the updated AddressBase to ModifyShopMap2Activity. Next stays
 * disabled until both the region text and the trimmed detail are non-empty. The screen registers
 * on the event bus in initViews and unregisters in onDestroy, and any non-null AddressBase event
 * finishes it.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.app.db.AreaCity;
import com.calvenor.merchant.app.db.AreaCounty;
import com.calvenor.merchant.app.db.AreaProvince;
import com.calvenor.merchant.function.bean.AddressBase;
import com.calvenor.merchant.weight.popup.AreaPickerPopup;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ModifyShopAddressActivity extends BaseActivity implements View.OnClickListener {

    private TextView provinceText;
    private EditText detailEdit;
    private Button nextButton;
    private AreaPickerPopup addressPicker;
    /**
     * Edited in place by the picker and the Next handler, then passed whole to the map screen.
     */
    private AddressBase address;
    /**
     * Set true in initViews and false in onDestroy.
     */
    private boolean isActive;
    private Context context;

    @Override
    public int getContentLayout() {
        return R.layout.activity_modify_shop_address;
    }

    @Override
    public boolean isToolBarEnabled() {
        return true;
    }

    @Override
    public String getTitleText() {
        return "店铺经营地址";
    }

    @Override
    public boolean isBackEnabled() {
        return true;
    }

    @Override
    public void initViews(View view) {
        context = this;
        isActive = true;
        // Paired with the unregister in onDestroy; until then AddressBase events can close this
        // screen.
        EventBusHelper.getInstance().register(this);
        GeneralToolBar toolBar = this.getToolBar();
        toolBar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        // Views must be bound before loadAddress, which writes into provinceText and detailEdit.
        // Setting the detail text also fires the watcher, which needs nextButton.
        bindViews();
        loadAddress();
    }

    private void loadAddress() {
        // Without the extra, a blank AddressBase is used so the picker and next handlers never act
        // on null.
        address = (AddressBase) getIntent().getSerializableExtra("ACT_BEAN_EXTRAS_KEY");
        if (address != null) {
            // With province A, city B and county C this shows "A·B·C"; empty names contribute
            // nothing.
            provinceText.setText(
                    (TextUtils.isEmpty(address.getProvinceName()) ? "" : address.getProvinceName() + "·")
                            + (TextUtils.isEmpty(address.getCityName()) ? "" : address.getCityName() + "·")
                            + (TextUtils.isEmpty(address.getCountyName()) ? "" : address.getCountyName()));
            // This fires afterTextChanged, so the Next button state is refreshed here.
            detailEdit.setText(address.getAddress());
        } else {
            address = new AddressBase();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    public void bindViews() {
        nextButton = (Button) findViewById(R.id.btn);
        provinceText = (TextView) findViewById(R.id.tv_province);
        detailEdit = (EditText) findViewById(R.id.et_detailed_address);
        findViewById(R.id.ll_province).setOnClickListener(this);
        detailEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                refreshNextState();
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }
        });
        nextButton.setOnClickListener(this);
        // Sets the initial state; both fields are still empty at this point, so Next starts
        // disabled.
        refreshNextState();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_province:
                // A fresh popup is created on each tap and stored so the callback can dismiss it.
                addressPicker = new AreaPickerPopup(context, new AreaPickerPopup.OnAreaSelectedListener() {
                    @Override
                    public void onAreaSelected(AreaProvince province, AreaCity city, AreaCounty county) {
                        // Only non-null levels overwrite the address. A level left unchosen keeps
                        // its earlier id and name, except that a newly chosen city without a
                        // county clears the county.
                        if (province != null) {
                            address.setProvinceName(province.getProvinceName());
                            address.setProvinceId(province.getId());
                        }
                        if (city != null) {
                            address.setCityName(city.getCityName());
                            address.setCityId(city.getId());
                        }
                        if (county != null) {
                            address.setCountyName(county.getCountyName());
                            address.setCountyId(county.getId());
                        } else if (city != null) {
                            address.setCountyName("");
                            address.setCountyId(0);
                        }
                        // The text is built from the levels just picked, not from address. With
                        // province P, city C and no county it reads "P·C·", which the next step
                        // trims to "P·C".
                        provinceText.setText((province == null ? "" : province.getProvinceName() + "·")
                                + (city == null ? "" : city.getCityName() + "·")
                                + (county == null ? "" : county.getCountyName()));
                        // drop a trailing separator when the deepest level was not chosen
                        if (provinceText.getText().toString().length() > 0 &&
                                provinceText.getText().toString().substring(provinceText.getText().toString().length() - 1, provinceText.getText().toString().length()).equals("·")) {
                            provinceText.setText(provinceText.getText().toString().substring(0, provinceText.getText().toString().length() - 1));
                        }
                        // The region text changed, so Next may need to switch state.
                        refreshNextState();
                        addressPicker.dismiss();
                    }
                });
                addressPicker.showAtBottom(this);
                break;
            case R.id.btn:
                // The trimmed detail is stored just before leaving, so edits typed after a region
                // pick are included.
                address.setAddress(detailEdit.getText().toString().trim());
                Intent intent = new Intent(context, ModifyShopMap2Activity.class);
                // The whole address object goes as a Serializable extra under the same key this
                // screen reads.
                intent.putExtra("ACT_BEAN_EXTRAS_KEY", address);
                startActivity(intent);
                break;
        }
    }

    /**
     * Delivered on the main thread. Any non-null AddressBase on the bus closes this screen,
     * whatever its contents.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(AddressBase event) {
        if(event!=null){
            finish();
        }
    }

    /**
     * Next is enabled only when both the region text and the trimmed detail are non-empty.
     * Whitespace alone counts as empty.
     */
    private void refreshNextState() {
        if (TextUtils.isEmpty(provinceText.getText().toString().trim()) || TextUtils.isEmpty(detailEdit.getText().toString().trim())) {
            nextButton.setEnabled(false);
        } else {
            nextButton.setEnabled(true);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering here stops events from reaching a destroyed activity.
        EventBusHelper.getInstance().unregister(this);
        isActive = false;
    }

}
