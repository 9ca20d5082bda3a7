/*
 * Shared setup and screen moves for the shop tests. Each test gets cleared static refresh flags
 * and a fresh event bus, then builds its storefront with openShop and optionally completeShop.
 * Those set the merchant and shop fields that the other helpers and the tests read, so they run
 * before anything that touches shop. The start, loaded and click helpers run screens under
 * Robolectric and find views by id in activities and in the dialog shown last.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.MWFrameBaseActivity;
import com.calvenor.merchant.function.bean.LifeEbUploadIdentityBean;
import com.calvenor.merchant.stub.MerchantStubServer;
import com.calvenor.merchant.stub.ShopRoutes;
import com.calvenor.merchant.testsupport.MerchantTestBase;
import com.dk.frame.even.EventBusHelper;

import de.greenrobot.event.EventBus;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

/** Shared steps of the shop tests: a logged-in merchant with a storefront, and screen moves. */
public abstract class ShopTestBase extends MerchantTestBase {

    /**
     * Set by openShop, and null until it runs.
     */
    protected MerchantStubServer.Account merchant;
    /**
     * The stub server's storefront record. Tests change its fields to shape what screens load and
     * read it back after saves.
     */
    protected ShopRoutes.Shop shop;

    @Before
    public void clearRefreshFlags() {
        // These flags are static and outlive a test, so a true left by one test would pass the
        // next test's needRefresh assertions.
        ShopManageActivity.needRefresh = false;
        PackageListActivity.needRefresh = false;
    }

    /**
     * Screens that earlier tests left open stay registered on the one event bus and would take
     * this test's events too: each test starts with a new bus.
     */
    @Before
    public void newEventBus() throws ReflectiveOperationException {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        // Setting the static instance to null makes the next EventBus.getDefault() build a new
        // bus.
        bus.set(null, null);
    }

    /** Logs a merchant in whose storefront has only what onboarding gave it. */
    protected ShopRoutes.Shop openShop(int businessType, int businessSubType) {
        merchant = createAndLogIn("13900000001", "abc12345");
        shop = ShopRoutes.shop(merchant);
        shop.storefrontName = "老街面馆";
        shop.businessType = businessType;
        shop.businessSubType = businessSubType;
        // Onboarding values that every shop test starts from. businessType and businessSubType
        // decide which industry text the screens show.
        shop.storefrontType = 2;
        shop.referrerPhone = "13800000000";
        return shop;
    }

    /** Fills in every storefront field the shop data screen asks for. */
    protected void completeShop() {
        // Needs openShop first, because shop is null before it. Status 1 is the on-shelf state the
        // shop data screen shows as 已上架.
        shop.status = 1;
        // Points at the stub server's file route, so the cover URL resolves.
        shop.coverUrl = server.baseUrl() + "/files/0/cover.jpg";
        shop.landline = "0571-88886666";
        shop.sattlementDiscount = 0.9;
        shop.consumptionPerPerson = 3500;
        shop.openTime = "10:00-22:00";
        shop.shortDescription = "手工面";
        shop.detailDescription = "三十年老店";
        shop.provinceId = 330000;
        shop.cityId = 330100;
        shop.countyId = 330106;
        shop.address = "文三路90号";
        shop.longitude = "120.13";
        shop.latitude = "30.27";
    }

    protected Map<String, Object> goods(int id) {
        for (Map<String, Object> g : shop.goods) {
            // Linear search over the shop's goods by id. Returns null when none matches, and a map
            // without an "id" throws on unboxing.
            if ((Integer) g.get("id") == id) {
                return g;
            }
        }
        return null;
    }

    protected <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() carries the activity through create, start and resume and makes it visible, so
        // the returned screen has already begun loading.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** Asserts that the activity started the photo picker (whose answer the test then posts). */
    protected void assertPickerStarted(Activity from) {
        // Takes the intent off the started list, so a later getNextStartedActivity sees the next
        // one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals("com.calvenor.merchant.function.activity.LifeUploadActivity", intent.getComponent().getClassName());
    }

    /** Taps the view that opens the photo picker and hands back a photo as the picker does. */
    protected void pickPhoto(Activity a, int id, String name) {
        click(a, id);
        assertPickerStarted(a);
        // The screen receives the photo through the bus as if the picker had answered.
        EventBusHelper.getInstance().post(new LifeEbUploadIdentityBean(photo(name)));
    }

    /** The shop home, once it shows the storefront's name. */
    protected ShopManageActivity loadedHome() {
        final ShopManageActivity home = start(ShopManageActivity.class, new Intent());
        // Polled because the home loads the storefront asynchronously.
        waitFor(() -> "老街面馆".equals(text(home, R.id.name_tv)));
        return home;
    }

    /** The shop data screen, opened from the home's 管理 button, once it shows the industry. */
    protected ShopDataActivity loadedShopData(final String industry) {
        ShopManageActivity home = loadedHome();
        clickToolbarRight(home);
        final ShopDataActivity data = next(home, ShopDataActivity.class);
        // industry is the exact text expected in the industry field. A wrong value makes the wait
        // never succeed.
        waitFor(() -> industry.equals(text(data, R.id.tv_industry_type)));
        return data;
    }

    /** Opens the edit screen from the shop data screen's menu. */
    protected ModifyShopDataActivity editFromMenu(ShopDataActivity data) {
        clickToolbarRight(data);
        clickInLatestDialog(R.id.shop_action_second_tv);
        return next(data, ModifyShopDataActivity.class);
    }

    protected String text(View row, int id) {
        // Throws ClassCastException if the view with that id is not a TextView.
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    protected void click(Activity a, int id) {
        View v = a.findViewById(id);
        // Fails with an assertion, rather than a NullPointerException, when the id is not on this
        // screen.
        assertNotNull(v);
        v.performClick();
    }

    /** Clicks the toolbar's right button. */
    protected void clickToolbarRight(MWFrameBaseActivity a) {
        ((View) a.getToolBar().getRightBtn().getParent()).performClick();
    }

    /** Clicks the row with the given id in the dialog shown last. */
    protected void clickInLatestDialog(int id) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        // Throws a NullPointerException when the dialog has no view with that id.
        dialog.findViewById(id).performClick();
    }

    protected String dialogText(int id) {
        // Reads text from the dialog shown last. That dialog must exist and hold a TextView with
        // this id.
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(id)).getText().toString();
    }
}
