/*
 * Checks the read-only shop data screen for a completed shop. It covers shelving the shop off and
 * on again through the toolbar menu, and an address whose district id has no entry in the region
 * list.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.view.View;

import com.calvenor.merchant.R;

import org.junit.Test;

import static org.junit.Assert.assertEquals;

public class ShopDataActivityTest extends ShopTestBase {

    /** P2: the shop data screen takes the shop off the shelf and puts it back on. */
    @Test
    public void takesShopOffTheShelfAndBack() {
        openShop(1, 101);
        completeShop();
        final ShopDataActivity a = loadedShopData("美食-中餐");
        // A completed shop hides the bottom button.
        assertEquals(View.GONE, a.findViewById(R.id.ll_btn).getVisibility());
        // A discount of 0.9 shows as 9折.
        assertEquals("9折", text(a, R.id.tv_discount));
        assertEquals("浙江省·杭州市·西湖区  文三路90号", text(a, R.id.tv_address));

        clickToolbarRight(a);
        assertEquals("下架店铺", dialogText(R.id.shop_action_first_tv));
        clickInLatestDialog(R.id.shop_action_first_tv);
        // The same first menu row toggles: the status text and the record's status go to 0, then
        // back to 1.
        waitFor(() -> "未上架".equals(text(a, R.id.tv_start)));
        assertEquals(0, shop.status);

        clickToolbarRight(a);
        clickInLatestDialog(R.id.shop_action_first_tv);
        waitFor(() -> "已上架".equals(text(a, R.id.tv_start)));
        assertEquals(1, shop.status);
    }

    /** A district the national list no longer has (下城区, merged in 2021) is left out of the address. */
    @Test
    public void showsAddressWithRetiredDistrict() {
        openShop(1, 101);
        completeShop();
        shop.countyId = 330103;
        final ShopDataActivity a = loadedShopData("美食-中餐");
        // The district part is left empty, leaving a bare separator, and the edit screen builds
        // the same text.
        assertEquals("浙江省·杭州市·  文三路90号", text(a, R.id.tv_address));
        assertEquals("浙江省·杭州市·  文三路90号", text(editFromMenu(a), R.id.tv_address));
    }
}
