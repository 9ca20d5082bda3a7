/*
 * Edits one dish of a package: its name, price, count and description. Opened without an extra it
 * creates a dish; opened with a "PackgeItemBase" extra it fills the fields from that dish and adds
 * a more button with a delete option. Every field edit reruns updateSubmitState. Submit parses the
 * count and price, then posts the dish through EventBusHelper with type 1 for a new dish or 2 for
 * a changed one, and closes. Delete posts the dish with type 3. AddMorePackageFootActivity
 * receives these posts and uses the dish's index to find its row.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.ToastUtils;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.function.bean.PackgeItemBase;

import java.math.BigDecimal;

public class AddPackgeFootActivity extends BaseActivity implements View.OnClickListener {
    Button submitButton;
    EditText nameEdit;
    EditText priceEdit;
    EditText amountEdit;
    EditText descEdit;
    /**
     * Null for a new dish. Otherwise this is the dish from the extra, carrying the index the list
     * screen gave it.
     */
    private PackgeItemBase item;

    @Override
    public void initViews(View view) {
        final GeneralToolBar toolBar = getToolBar();
        toolBar.setTitleTextColor(this.getResources().getColor(R.color.life_them_t1_col));
        toolBar.getTooBar().setBackgroundColor(this.getResources().getColor(R.color.life_theme_color));
        toolBar.hideLine();
        toolBar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolBar.setTitle("添加菜品");
        submitButton = (Button) findViewById(R.id.submit_btn);
        nameEdit = (EditText) findViewById(R.id.foot_name_ed);
        priceEdit = (EditText) findViewById(R.id.price_ed);
        amountEdit = (EditText) findViewById(R.id.amount_ed);
        descEdit = (EditText) findViewById(R.id.packge_dec_ed);
        nameEdit.addTextChangedListener(textWatcher);
        priceEdit.addTextChangedListener(textWatcher);
        amountEdit.addTextChangedListener(textWatcher);
        descEdit.addTextChangedListener(textWatcher);
        item = (PackgeItemBase) getIntent().getSerializableExtra("PackgeItemBase");
        if (item != null) {
            nameEdit.setText(item.getTitle());
            // Price and count are turned into text by concatenating whatever the getters return
            // with an empty string.
            priceEdit.setText(item.getPrice() + "");
            amountEdit.setText(item.getNum() + "");
            descEdit.setText(item.getContent());
            toolBar.setRightBtn(R.mipmap.nav_icon_more_nor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog();
                }
            });
        }
        // This runs after the prefill, whose setText calls already fired the watcher, so an opened
        // dish starts with submit disabled until a field changes.
        submitButton.setEnabled(false);
    }

    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count,
                                      int after) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };

    // 所有输入框都填写后才可提交
    private void updateSubmitState() {
        // Only emptiness is checked here; whether the count and price are valid numbers is found
        // out at submit.
        if (nameEdit.getText().toString().length() > 0) {
            if (priceEdit.getText().toString().length() > 0) {
                if (amountEdit.getText().toString().length() > 0) {
                    if (descEdit.getText().toString().length() > 0) {
                        submitButton.setEnabled(true);
                    } else {
                        submitButton.setEnabled(false);
                    }
                } else {
                    submitButton.setEnabled(false);
                }
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            submitButton.setEnabled(false);
        }
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_packge_foot;
    }

    // 底部弹出取消/删除菜单
    public void showMoreDialog() {
        // Shows the same bottom, full-width cancel and delete dialog as the list screen.
        final Dialog dialog = new Dialog(this, R.style.BottomDialogStyle);
        View view = View.inflate(this, R.layout.pop_add_konw_more, null);
        RelativeLayout cancelLayout = (RelativeLayout) view.findViewById(R.id.cancel_rela);
        RelativeLayout deleteLayout = (RelativeLayout) view.findViewById(R.id.delete_rela);
        dialog.setContentView(view);
        dialog.setCanceledOnTouchOutside(true);
        Window window = dialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.height = ViewGroup.LayoutParams.WRAP_CONTENT;
        wl.width = ViewGroup.LayoutParams.MATCH_PARENT;
// 设置显示位置
        wl.gravity = Gravity.BOTTOM;
        window.setAttributes(wl);
        cancelLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        deleteLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // item is set at this point, because the more button exists only when a dish came
                // in through the extra.
                item.setType(3);
                EventBusHelper.getInstance().post(item);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }

    @Override
    public void onClick(View v) {
        // Only the submit button is handled here; any other id does nothing.
        switch (v.getId()) {
            case R.id.submit_btn:
                // Both are read before the dish is touched. BigDecimal keeps the scale as typed, so
                // "12.50" stays 12.50. A count that is not a whole number or does not fit in an
                // int, or a price that is not a number, such as ".", keeps the screen open.
                int num;
                BigDecimal bigDecimal;
                try {
                    num = Integer.parseInt(amountEdit.getText().toString());
                    bigDecimal = new BigDecimal(priceEdit.getText().toString());
                } catch (NumberFormatException e) {
                    // After the toast, break leaves the switch, so the fields keep what was typed
                    // and nothing is posted.
                    ToastUtils.show(this, "请输入正确的单价和数量");
                    break;
                }
                // No incoming dish means a new one. The local variable below shadows the field,
                // which stays null. No index is set here, because the list screen assigns
                // items.size() when it receives a type 1 post.
                if (item == null) {
                    PackgeItemBase item = new PackgeItemBase();
                    item.setTitle(nameEdit.getText().toString());
                    item.setNum(num);
                    item.setPrice(bigDecimal);
                    item.setContent(descEdit.getText().toString());
                    item.setType(1);
                    EventBusHelper.getInstance().post(item);
                    finish();
                } else {
                    // The dish keeps its index, so the list screen copies these values into that
                    // same row.
                    item.setType(2);
                    item.setTitle(nameEdit.getText().toString());
                    item.setNum(num);
                    item.setPrice(bigDecimal);
                    item.setContent(descEdit.getText().toString());
                    EventBusHelper.getInstance().post(item);
                    finish();
                }
                break;
        }
    }
}
