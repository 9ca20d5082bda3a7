/*
 * Builds or edits a dish package: a title plus a list of dishes, each shown as a row in
 * foodListLayout. Dishes are added and changed in AddPackgeFootActivity, which posts a
 * PackgeItemBase back through EventBusHelper. onEventMainThread applies that post to items by type
 * and index, then redraws every row. The screen registers with EventBusHelper in initViews and
 * unregisters in onDestroy. Submit posts the whole GoodsPackageListBase with type 1 for a new
 * package or 2 for an edited one, and the delete menu posts it with type 3; each of these also
 * closes the screen.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.Dialog;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.utils.TaggedClickListener;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.function.bean.GoodsPackageListBase;
import com.calvenor.merchant.function.bean.PackgeItemBase;

import java.util.ArrayList;
import java.util.List;

public class AddMorePackageFootActivity extends BaseActivity implements View.OnClickListener {
    EditText titleEdit;
    Button submitButton;
    private LayoutInflater inflater;
    private LinearLayout foodListLayout;
    /**
     * Dishes in display order. Each entry's index is kept equal to its position so the dish editor
     * can name the row when it posts back. When editing, this holds the list returned by the
     * incoming package.
     */
    private List<PackgeItemBase> items;
    /**
     * Null when creating a new package. Set from the "GoodsPackageListBase" extra when editing,
     * and at submit it decides between type 1 and type 2.
     */
    GoodsPackageListBase goodsPackage;

    @Override
    public void initViews(View view) {
        EventBusHelper.getInstance().register(this);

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
        toolBar.setTitle("添加多种菜品");
        inflater = LayoutInflater.from(this);
        foodListLayout = (LinearLayout) findViewById(R.id.food_list_ll);
        submitButton = (Button) findViewById(R.id.submit_btn);
        titleEdit = (EditText) findViewById(R.id.title_ed);
        titleEdit.addTextChangedListener(textWatcher);
        // Submit stays off until updateSubmitState finds both a title and at least one dish.
        submitButton.setEnabled(false);
        items = new ArrayList<>();
        // An extra here switches the screen to edit mode: the title and rows are filled from it,
        // and the more button for deleting is added only in this branch.
        goodsPackage = (GoodsPackageListBase) getIntent().getSerializableExtra("GoodsPackageListBase");
        if (goodsPackage != null) {
            titleEdit.setText(goodsPackage.getTitle());
            items = goodsPackage.getGoodsRestaurantPackageItemList();
            for (int i = 0; i < items.size(); i++) {
                final PackgeItemBase item = items.get(i);
                // Numbers each dish by its position, so three dishes get 0, 1 and 2; an edit or
                // delete posted back uses this number to find the row.
                items.get(i).setIndex(i);
                View itemView = inflater.inflate(R.layout.item_package_product, null);
                TextView nameTv = (TextView) itemView.findViewById(R.id.name_tv);
                nameTv.setText(item.getTitle());
                TextView numTv = (TextView) itemView.findViewById(R.id.num_tv);
                // Shows the count and description, so a count of 2 with "spicy" reads "2份(spicy)".
                numTv.setText(item.getNum() + "份(" + item.getContent() + ")");
                TextView priceTv = (TextView) itemView.findViewById(R.id.price_tv);
                priceTv.setText("￥" + item.getPrice());
                itemView.setOnClickListener(new TaggedClickListener(item) {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(AddMorePackageFootActivity.this, AddPackgeFootActivity.class);
                        // The editor receives this dish together with its index, and that index
                        // comes back in a type 2 or type 3 post.
                        intent.putExtra("PackgeItemBase", item);
                        startActivity(intent);
                    }
                });
                foodListLayout.addView(itemView);
            }
            toolBar.setRightBtn(R.mipmap.nav_icon_more_nor, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showMoreDialog();
                }
            });
        }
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

    /**
     * Applies a dish posted by AddPackgeFootActivity. Type 1 appends it with index items.size().
     * Type 2 copies title, content, count and price into the entry at its index. Type 3 removes
     * the entry at its index. Any other type changes nothing but still redraws the list.
     */
    public void onEventMainThread(final PackgeItemBase item) {
        if (items == null) {
            items = new ArrayList<>();
        }
        if (item.getType() == 1) {
            item.setIndex(items.size());
            items.add(item);
        } else if (item.getType() == 2) {
            items.get(item.getIndex()).setContent(item.getContent());
            items.get(item.getIndex()).setTitle(item.getTitle());
            items.get(item.getIndex()).setNum(item.getNum());
            items.get(item.getIndex()).setPrice(item.getPrice());
        } else if (item.getType() == 3) {
            // For example, removing index 1 from dishes 0, 1, 2 leaves two entries, and the
            // rebuild below renumbers the old 2 to 1 so later indexes still match positions.
            items.remove(item.getIndex());
        }
        // The whole list is redrawn rather than patched, which keeps the rows, their click targets
        // and the indexes in step.
        foodListLayout.removeAllViews();
        for (int i = 0; i < items.size(); i++) {
            final PackgeItemBase itemBase = items.get(i);
            itemBase.setIndex(i);
            View view = inflater.inflate(R.layout.item_package_product, null);
            TextView nameTv = (TextView) view.findViewById(R.id.name_tv);
            nameTv.setText(itemBase.getTitle());
            TextView numTv = (TextView) view.findViewById(R.id.num_tv);
            numTv.setText(itemBase.getNum() + "份(" + itemBase.getContent() + ")");
            TextView priceTv = (TextView) view.findViewById(R.id.price_tv);
            priceTv.setText("￥" + itemBase.getPrice());
            view.setOnClickListener(new TaggedClickListener(itemBase) {
                @Override
                public void onClick(View v) {
                    Intent intent = new Intent(AddMorePackageFootActivity.this, AddPackgeFootActivity.class);
                    intent.putExtra("PackgeItemBase", itemBase);
                    startActivity(intent);
                }
            });
            foodListLayout.addView(view);
        }
        // An add or a delete can change whether the list is empty, so the submit state is checked
        // again.
        updateSubmitState();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_add_more_package_foot;
    }

    /**
     * Handles the add row, which opens an empty dish editor, and the submit button.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.add_rela:
                Intent intent = new Intent(this, AddPackgeFootActivity.class);
                startActivity(intent);
                break;
            case R.id.submit_btn:
                // Only a package that came in as an extra counts as an edit; otherwise a new one
                // is built here from the current title and the items list.
                if (goodsPackage == null) {
                    goodsPackage = new GoodsPackageListBase();
                    goodsPackage.setTitle(titleEdit.getText().toString());
                    goodsPackage.setGoodsRestaurantPackageItemList(items);
                    goodsPackage.setType(1);
                } else {
                    goodsPackage.setType(2);
                    goodsPackage.setTitle(titleEdit.getText().toString());
                    goodsPackage.setGoodsRestaurantPackageItemList(items);
                }
                // The posted package refers to the items list itself as its dishes.
                EventBusHelper.getInstance().post(goodsPackage);
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in initViews, so dish posts stop reaching this screen once
        // it is destroyed.
        EventBusHelper.getInstance().unregister(this);

    }

    // 标题和菜品都有时才可提交
    private void updateSubmitState() {
        // Only the length is checked, so a title made of spaces counts as filled.
        if (titleEdit.getText().toString().length() > 0) {
            if (items.size() > 0) {
                submitButton.setEnabled(true);
            } else {
                submitButton.setEnabled(false);
            }
        } else {
            submitButton.setEnabled(false);
        }
    }

    // 底部弹出取消/删除菜单
    public void showMoreDialog() {
        // Shows a full-width dialog pinned to the bottom of the screen, with a cancel row and a
        // delete row.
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
                // goodsPackage is set at this point, because the button that opens this dialog is
                // added only when a package extra was passed.
                goodsPackage.setType(3);
                EventBusHelper.getInstance().post(goodsPackage);
                dialog.dismiss();
                finish();
            }
        });
        dialog.show();
    }
}
