/*
 * Tests the shop home and the per-category goods list against goods stored on the stub server. The
 * home shows the storefront and a capped preview of each category, and a tap on an item opens its
 * edit screen with the goods id. PackageListActivity pages through one category when the user
 * pulls up at the end of the grid.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.calvenor.merchant.stub.ShopRoutes;
import com.handmark.pulltorefresh.library.PullToRefreshGridView;

import org.junit.Test;

import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

public class ShopManageActivityTest extends ShopTestBase {

    /** P1: the shop home shows the storefront and the first four goods of each category. */
    @Test
    public void showsShopAndFirstGoodsOfEachCategory() {
        openShop(1, 101);
        completeShop();
        Map<String, Object> firstDish = null;
        for (int i = 1; i <= 5; i++) {
            // After the loop this holds the dish added last, which the home lists first.
            firstDish = ShopRoutes.addGoods(shop, 1, "菜品" + i, 1000 + i);
        }
        ShopRoutes.addGoods(shop, 2, "双人套餐", 9900);

        final ShopManageActivity a = start(ShopManageActivity.class, new Intent());
        waitFor(() -> "老街面馆".equals(text(a, R.id.name_tv)) && a.findViewById(R.id.goods_ll).getVisibility() == View.VISIBLE
                && a.findViewById(R.id.package_ll).getVisibility() == View.VISIBLE);
        assertEquals("已上架", text(a, R.id.status_tv));
        RecyclerView dishes = (RecyclerView) a.findViewById(R.id.goods_list);
        RecyclerView packages = (RecyclerView) a.findViewById(R.id.packge_goods_list);
        // Five dishes are stored and only four are previewed.
        assertEquals(4, dishes.getAdapter().getItemCount());
        assertEquals(1, packages.getAdapter().getItemCount());

        // the newest dish comes first and opens its edit screen
        dishes.getChildAt(0).performClick();
        Intent open = shadowOf(a).getNextStartedActivity();
        assertEquals(SingleFootDetailActivity.class.getName(), open.getComponent().getClassName());
        // The edit screen receives the goods id under the extra "id".
        assertEquals(firstDish.get("id"), open.getIntExtra("id", 0));
    }

    /** A merchant without a storefront yet gets no info: the home still loads, with nothing to manage. */
    @Test
    public void showsHomeWithoutStorefrontInfo() {
        // Only an account is created, so the server has no storefront to return.
        createAndLogIn("13900000001", "abc12345");
        final ShopManageActivity a = start(ShopManageActivity.class, new Intent());
        waitFor(() -> !LoadingDialog.isShowing());
        assertEquals(View.GONE, a.findViewById(R.id.goods_ll).getVisibility());
        clickToolbarRight(a);
        // With no storefront, the toolbar's right button opens nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
    }

    /** P4: the full list of one category loads page after page as the user pulls at its end. */
    @Test
    public void goodsListPages() {
        openShop(1, 101);
        for (int i = 1; i <= 12; i++) {
            ShopRoutes.addGoods(shop, 1, "菜品" + i, 1000 + i);
        }
        ShopRoutes.addGoods(shop, 2, "双人套餐", 9900);
        // Category 1 is the single-dish list, so the package stored above is not counted.
        Intent intent = new Intent().putExtra("category", 1).putExtra("businessType", 1);
        final PackageListActivity a = start(PackageListActivity.class, intent);
        final PullToRefreshGridView list = (PullToRefreshGridView) a.findViewById(R.id.trade_record_list);
        final GridView grid = list.getRefreshableView();
        // The first page holds 10 of the 12 dishes.
        waitFor(() -> grid.getAdapter().getCount() == 10);
        assertEquals("单点菜品", text(a, R.id.tvToolBarTitle));

        grid.setSelection(9);
        // Lets the scroll settle on the main looper before the touch gesture starts.
        shadowOf(a.getMainLooper()).idle();
        // A drag from y=400 up to y=100 at the end of the grid triggers the load of the next page.
        list.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 100, 400, 0));
        list.dispatchTouchEvent(MotionEvent.obtain(0, 10, MotionEvent.ACTION_UP, 100, 100, 0));
        // The second page adds the remaining 2, giving 12.
        waitFor(() -> grid.getAdapter().getCount() == 12);
        assertEquals(a.findViewById(R.id.trade_record_err).getVisibility(), View.GONE);
    }
}
