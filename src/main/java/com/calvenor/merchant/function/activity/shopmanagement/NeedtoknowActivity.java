/*
 * Lets the user write or edit a purchase notice with a title and a content field, and reports the
 * result as a BuyNeedBean on the event bus. With no bean in the intent, the screen adds a new
 * notice. With one, the fields are prefilled, the toolbar gains a more button, and the notice can
 * be changed or deleted. The type on the posted bean tells subscribers what happened (1 add, 2
 * change, 3 delete), and the screen finishes right after posting.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.dk.frame.even.EventBusHelper;
import com.dk.frame.widget.GeneralToolBar;
import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.BaseActivity;
import com.calvenor.merchant.function.bean.BuyNeedBean;

public class NeedtoknowActivity extends BaseActivity implements View.OnClickListener{
    Button submitBtn;
    TextView titleEdit;
    TextView contentEdit;

    /**
     * Non-null only in edit mode. This same object is changed and posted back to subscribers.
     */
    private BuyNeedBean buyNeed;

    @Override
    public void initViews(View view) {

// 初始化标题栏
        GeneralToolBar toolbar = getToolBar();
        toolbar.setTitleTextColor(getResources().getColor(R.color.life_them_t1_col));
        toolbar.getTooBar().setBackgroundColor(getResources().getColor(R.color.life_theme_color));
        toolbar.hideLine();
        toolbar.setLeftBtn(R.mipmap.nav_icon_back_nor, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        toolbar.setTitle("添加购买须知");
        submitBtn= (Button) findViewById(R.id.submit_btn);
        titleEdit= (TextView) findViewById(R.id.title_ed);
        contentEdit= (TextView) findViewById(R.id.conent_ed);
        // One watcher serves both fields, so editing either one checks both again.
        titleEdit.addTextChangedListener(textWatcher);
        contentEdit.addTextChangedListener(textWatcher);

        buyNeed  = (BuyNeedBean) getIntent().getSerializableExtra("BuyNeedBean");
        // The more button, and with it delete, is offered only when an existing notice is being
        // edited.
        if(buyNeed!=null) {
            titleEdit.setText(buyNeed.getTitle());
            contentEdit.setText(buyNeed.getContent());


           toolbar.setRightBtn(R.mipmap.nav_icon_more_nor, new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                  showMoreDialog();
               }
           });
        }
        // Runs after the prefill, whose setText calls have already fired the watcher. So the
        // button always starts disabled and is enabled only by the next edit.
        submitBtn.setEnabled(false);
    }
    TextWatcher textWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            updateSubmitState();
        }
    };
    /**
     * Enables submit only when both fields hold at least one character; a single space counts.
     */
    private void updateSubmitState(){
        if (this.titleEdit.getText().toString().length()>0
                && this.contentEdit.getText().toString().length()>0) {
            submitBtn.setEnabled(true);
        } else {
            submitBtn.setEnabled(false);
        }
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    public int getContentLayout() {
        return R.layout.activity_needtoknow;
    }

    @Override
    public void onClick(View v) {
      if(v.getId()==R.id.submit_btn){//提交
          // An add builds a fresh bean with type 1. In edit mode the existing bean is reused with
          // type 2 and its text is replaced.
          if(buyNeed==null) {
              BuyNeedBean bean = new BuyNeedBean();
              bean.setTitle(titleEdit.getText().toString());
              bean.setContent(contentEdit.getText().toString());
              bean.setType(1); //1：添加 2：修改 3：删除
              EventBusHelper.getInstance().post(bean);
          }else{
              buyNeed.setType(2); //1：添加 2：修改 3：删除
              buyNeed.setTitle(titleEdit.getText().toString());
              buyNeed.setContent(contentEdit.getText().toString());
              EventBusHelper.getInstance().post(buyNeed);
          }
         // Finishes in both cases, so the result reaches other screens only through the event bus.
         this.finish();
      }
    }
    /**
     * 展示更多操作弹框
     */
    public void showMoreDialog() {
        // Bottom sheet with cancel and delete rows, at full width and wrap-content height, pinned
        // to the bottom of the window. Tapping outside it closes it.
        final Dialog bottomDialog = new Dialog(this, R.style.BottomDialogStyle);
        View contentView = View.inflate(this, R.layout.pop_add_konw_more, null);
        RelativeLayout cancelRela = (RelativeLayout)contentView.findViewById(R.id.cancel_rela);

        RelativeLayout deleteRela = (RelativeLayout)contentView.findViewById(R.id.delete_rela);
        bottomDialog.setContentView(contentView);
        bottomDialog.setCanceledOnTouchOutside(true);
        Window window = bottomDialog.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.height = FrameLayout.LayoutParams.WRAP_CONTENT;
        layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
        layoutParams.gravity = Gravity.BOTTOM;
        window.setAttributes(layoutParams);
        cancelRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bottomDialog.dismiss();
            }
        });
        // Reachable only in edit mode, so buyNeed is set here. It is posted with type 3, then both
        // the sheet and the screen close.
        deleteRela.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 删除
                buyNeed.setType(3); //1：添加 2：修改 3：删除
                EventBusHelper.getInstance().post(buyNeed);
                bottomDialog.dismiss();
                NeedtoknowActivity.this.finish();

            }
        });
        bottomDialog.show();
    }
}
