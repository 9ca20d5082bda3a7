/*
 * Tests the shop data edit screen end to end. It reaches the screen through the shop home and shop
 * data screens, fills the discount and industry pickers, the text fields, the cover and the
 * address, then saves. The address travels through ModifyShopAddressActivity's region popup and
 * ModifyShopMap2Activity's coordinate bridge before coming back to the edit screen. Saved values
 * are checked on the stub server's shop record, and the refresh of the screens behind is checked
 * too. pickOption and find work the platform's picker dialogs without knowing their layout.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.NumberPicker;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.function.bean.AddressBase;
import com.calvenor.merchant.function.webview.LoadingDialog;
import com.dk.frame.even.EventBusHelper;
import com.wx.wheelview.widget.WheelView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.Executors;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ModifyShopDataActivityTest extends ShopTestBase {

    /** P3: edit the shop data with a picked discount, industry, cover and address, and save. */
    @Test
    public void editsShopDataAndSaves() throws Exception {
        openShop(1, 101);
        // A shop with only its onboarding fields, so the shop data screen still shows its bottom
        // button (ShopDataActivityTest shows it hidden for a completed shop).
        final ShopDataActivity data = loadedShopData("美食-中餐");
        assertEquals(View.VISIBLE, data.findViewById(R.id.ll_btn).getVisibility());
        click(data, R.id.btn);
        final ModifyShopDataActivity a = next(data, ModifyShopDataActivity.class);
        // The pickers and fields are worked only after the screen's loading dialog has closed.
        waitFor(() -> !LoadingDialog.isShowing());

        click(a, R.id.ll_discount);
        pickOption(2);
        // Option index 2 is expected to read 8.5折 and later saves as 0.85.
        assertEquals("8.5折", text(a, R.id.tv_discount));
        click(a, R.id.ll_industry_type);
        pickOption(1);
        // Industry option 1 reads 美食-小吃快餐 and saves as sub-type 102.
        assertEquals("美食-小吃快餐", text(a, R.id.tv_industry_type));
        typeShopTexts(a, "35.8");
        pickPhoto(a, R.id.rl_cover, "cover.jpg");
        // Everything but the address is filled, and saving is still not allowed.
        assertEquals(false, a.findViewById(R.id.btn).isEnabled());

        click(a, R.id.ll_address_add);
        ModifyShopAddressActivity address = next(a, ModifyShopAddressActivity.class);
        click(address, R.id.ll_province);
        View picker = latestPopup().getContentView();
        // The first wheel must list 31 provinces.
        assertEquals(31, ((WheelView) picker.findViewById(R.id.wheelview1)).getAdapter().getCount());
        // a tap on the city wheel before any province changes nothing
        ((WheelView) picker.findViewById(R.id.wheelview2)).performItemClick(null, 0, 0);
        ((WheelView) picker.findViewById(R.id.wheelview1)).performItemClick(null, 22, 22);
        ((WheelView) picker.findViewById(R.id.wheelview3)).performItemClick(null, 3, 3);
        // Province 22 and district 3, with the city wheel left where the province change put it,
        // confirm to 四川省·成都市·武侯区.
        picker.findViewById(R.id.textView35).performClick();
        assertEquals("四川省·成都市·武侯区", text(address, R.id.tv_province));
        type(address, R.id.et_detailed_address, "武侯祠大街231号");
        click(address, R.id.btn);

        // the map page reports where it is, then the confirmed pin
        final ModifyShopMap2Activity map = next(address, ModifyShopMap2Activity.class);
        // an error code comes in on the bridge's own thread, and its prompt shows
        Executors.newSingleThreadExecutor().submit(() -> map.emitMsg("222")).get();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog prompt = (AlertDialog) ShadowDialog.getLatestDialog();
        // The error code must bring up the map_prompt text, and its positive button dismisses it.
        assertEquals(map.getString(R.string.map_prompt), ((TextView) prompt.findViewById(android.R.id.message)).getText().toString());
        prompt.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The first reported position enables the confirm button.
        map.getLat("120.13,30.27");
        waitFor(() -> map.findViewById(R.id.btn).isEnabled());
        click(map, R.id.btn);
        // The position reported after confirming is the one saved: latitude 30.28 below, not
        // 30.27. It also closes both the map and the address screens.
        map.getLat("120.14,30.28");
        assertTrue(map.isFinishing() && address.isFinishing());

        // Address text is province·city·district, two spaces, then the detailed address.
        assertEquals("四川省·成都市·武侯区  武侯祠大街231号", text(a, R.id.tv_address));
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_address_modify).getVisibility());
        assertTrue(a.findViewById(R.id.btn).isEnabled());
        click(a, R.id.btn);
        waitFor(a::isFinishing);
        assertEquals(0.85, shop.sattlementDiscount, 0);
        assertEquals(102, shop.businessSubType);
        // The typed 35.8 is saved as 3580.
        assertEquals(3580, shop.consumptionPerPerson, 0);
        assertEquals(510000, shop.provinceId);
        assertEquals(510100, shop.cityId);
        assertEquals(510107, shop.countyId);
        assertEquals("30.28", shop.latitude);
        // The picked cover was uploaded, and the server holds bytes under the saved URL.
        assertNotNull(server.fileBytes(shop.coverUrl));
        // The shop data screen behind reloads and shows the new discount, industry and address.
        waitFor(() -> "8.5折".equals(text(data, R.id.tv_discount)) && "美食-小吃快餐".equals(text(data, R.id.tv_industry_type)));
        assertEquals("四川省·成都市·武侯区  武侯祠大街231号", text(data, R.id.tv_address));
        assertTrue(ShopManageActivity.needRefresh);     // the shop home reloads when it is back in front
    }

    /** A discount the platform set outside the offered list is sent back as it is, not the spend per person. */
    @Test
    public void keepsTheShopsOwnDiscount() {
        openShop(1, 101);
        completeShop();
        // 0.88 is not one of the picker's options. Nothing is picked, so the value must reach the
        // server unchanged.
        shop.sattlementDiscount = 0.88;
        shop.consumptionPerPerson = 12850;
        final ModifyShopDataActivity a = editFromMenu(loadedShopData("美食-中餐"));
        waitFor(() -> !LoadingDialog.isShowing());
        assertEquals("8.8折", text(a, R.id.tv_discount));
        // 12850 hundredths shows as 128.5.
        assertEquals("128.5", text(a, R.id.et_consumption_per_person));
        click(a, R.id.btn);
        waitFor(a::isFinishing);
        assertEquals(0.88, shop.sattlementDiscount, 0);
        assertEquals(12850, shop.consumptionPerPerson, 0);
    }

    /** Opened without a shop, or for a shop whose sub-type the list no longer offers, the page waits for the user's choice. */
    @Test
    public void waitsForChoicesTheShopLacks() {
        // Sub-type 109 has no entry in the industry list, so the industry reads only 美食- and
        // saving stays disabled until one is picked.
        openShop(1, 109);
        completeShop();
        final ModifyShopDataActivity a = editFromMenu(loadedShopData("美食-"));
        waitFor(() -> !LoadingDialog.isShowing());
        assertFalse(a.findViewById(R.id.btn).isEnabled());
        click(a, R.id.ll_industry_type);
        pickOption(1);
        assertTrue(a.findViewById(R.id.btn).isEnabled());

        // Started with an empty intent, the screen has no shop to fill from.
        final ModifyShopDataActivity blank = start(ModifyShopDataActivity.class, new Intent());
        waitFor(() -> !LoadingDialog.isShowing());
        click(blank, R.id.ll_discount);
        pickOption(0);
        // Option index 0 reads 9.5折 and is saved as 0.95.
        assertEquals("9.5折", text(blank, R.id.tv_discount));
        // filled in and saved, it closes without a storefront to hand back, and the shop data screen reloads
        click(blank, R.id.ll_industry_type);
        pickOption(0);
        typeShopTexts(blank, "20");
        pickPhoto(blank, R.id.rl_cover, "cover.jpg");
        // The address screen's answer is posted on the bus directly, skipping the region and map
        // screens.
        EventBusHelper.getInstance().post(new AddressBase(510000, 510100, 510107, "武侯祠大街231号", "120.14", "30.28"));
        click(blank, R.id.btn);
        waitFor(blank::isFinishing);
        assertEquals(0.95, shop.sattlementDiscount, 0);
        assertEquals(510107, shop.countyId);
        assertTrue(ShopManageActivity.needRefresh);
    }

    /** Types the phone, spend per person, opening hours and both descriptions. */
    private void typeShopTexts(ModifyShopDataActivity a, String consumptionPerPerson) {
        type(a, R.id.et_merchant_phone, "0571-88886666");
        type(a, R.id.et_consumption_per_person, consumptionPerPerson);
        type(a, R.id.et_open_time, "10:00-22:00");
        type(a, R.id.et_dec, "手工面");
        type(a, R.id.et_detail_description, "三十年老店");
    }

    /**
     * The popup shown last in the application, which must exist.
     */
    private PopupWindow latestPopup() {
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(popup);
        return popup;
    }

    /** Turns the first wheel of the option picker shown last to the index and confirms. */
    private void pickOption(int index) {
        // Works on the dialog shown last. With no NumberPicker inside, setValue throws a
        // NullPointerException, and with no 确定 view, get(0) throws.
        Dialog dialog = ShadowDialog.getLatestDialog();
        View root = dialog.getWindow().getDecorView();
        find(root, NumberPicker.class).setValue(index);
        ArrayList<View> found = new ArrayList<>();
        // The first view whose text matches 确定 is taken as the confirm button.
        root.findViewsWithText(found, "确定", View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }

    /**
     * Depth-first, parent before children: returns v itself when it matches, otherwise the first
     * match among its descendants in child order, or null.
     */
    private static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                T t = find(((ViewGroup) v).getChildAt(i), type);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }
}
