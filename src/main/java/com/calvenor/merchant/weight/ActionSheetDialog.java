/*
 * Sets up a two-choice ShopActionDialog whose options open AddFootActivity and
 * AddRestaurantPackageActivity. Each option's listener starts its activity from the dialog's
 * context with a plain Intent and no extras.
 */
package com.calvenor.merchant.weight;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.calvenor.merchant.function.activity.shopmanagement.AddFootActivity;
import com.calvenor.merchant.function.activity.shopmanagement.AddRestaurantPackageActivity;

/**
 * 餐饮店铺添加产品：单点菜品或优惠套餐。
 */
public class ActionSheetDialog extends ShopActionDialog {

    public ActionSheetDialog(Context context) {
        super(context, "单点菜品", open(context, AddFootActivity.class),
                "优惠套餐", open(context, AddRestaurantPackageActivity.class));
    }

    /**
     * Builds a listener that starts target from context each time it is clicked.
     */
    private static View.OnClickListener open(final Context context, final Class<?> target) {
        return new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                context.startActivity(new Intent(context, target));
            }
        };
    }
}
