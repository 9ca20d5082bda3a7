/*
 * Drives the goods edit screens against the stub server. Each test stores a goods entry through
 * ShopRoutes.addGoods and adds the nested lists the screen reads to the returned map. It then
 * opens the screen with the entry's id, edits fields and saves. The assertions read saved values
 * straight from that same map, so the route must hand back the record it keeps. A second start
 * with the same intent shows what a reload picks up. Prices are typed in yuan and stored as
 * hundredths, and the map and list helpers build the ordered, growable structures put into the
 * record.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.http.MerchantHttpApi;
import com.calvenor.merchant.function.bean.ImgFileListBase;
import com.calvenor.merchant.function.bean.LifeEbUploadSendCritiqueAddBean;
import com.calvenor.merchant.stub.ShopRoutes;
import com.dk.frame.dkhttp.HttpCallback;
import com.dk.frame.even.EventBusHelper;

import org.junit.Test;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

public class EditGoodsTest extends ShopTestBase {

    /** P8: edit a deal, then take it off the shelf. */
    @Test
    public void editsADealAndTakesItOffTheShelf() {
        openShop(2, 201);
        // The returned map is the record the edit screen loads from and saves into, so the puts
        // below shape what the screen shows.
        Map<String, Object> deal = ShopRoutes.addGoods(shop, 1, "周末套票", 5000);
        // Stored as hundredths: 8000 must come out as 80.0 in the original price field.
        deal.put("rackRate", 8000);
        deal.put("goodsContentBase", map("content", "<p>含饮料</p>"));
        deal.put("goodsBuyNoticeList", list(map("title", "有效期", "content", "30天"), map("title", "适用", "content", "两人")));
        Intent open = new Intent().putExtra("id", (int) deal.get("id"));

        final PackageDetailActivity a = start(PackageDetailActivity.class, open);
        // Loading is asynchronous, so the name field is polled until it holds the stored name
        // before anything is typed into it.
        waitFor(() -> "周末套票".equals(text(a, R.id.packge_name_ed)));
        assertEquals("80.0", text(a, R.id.original_price_ed));
        type(a, R.id.packge_name_ed, "周末双人票");
        type(a, R.id.packge_price_ed, "9.95");
        ((LinearLayout) a.findViewById(R.id.needtoknow_ll)).getChildAt(1).performClick();
        // The notice row at index 1 opens NeedtoknowActivity. Its new title must reach the saved
        // list while 有效期 stays.
        NeedtoknowActivity note = next(a, NeedtoknowActivity.class);
        type(note, R.id.title_ed, "适用人数");
        click(note, R.id.submit_btn);
        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);
        assertEquals("周末双人票", deal.get("goodsName"));
        // The typed 9.95 is saved as 995, that is yuan times 100.
        assertEquals(995, deal.get("price"));
        String notices = com.alibaba.fastjson.JSON.toJSONString(deal.get("goodsBuyNoticeList"));
        assertTrue(notices, notices.contains("有效期") && notices.contains("适用人数"));
        // The rich-text content is never touched on this screen, yet it must come through the save
        // unchanged.
        assertEquals("<p>含饮料</p>", ((Map<?, ?>) deal.get("goodsContentBase")).get("content"));

        // Reopening with the same intent shows the saved name, so the edit reached the record
        // rather than living only in the old screen.
        final PackageDetailActivity again = start(PackageDetailActivity.class, open);
        waitFor(() -> "周末双人票".equals(text(again, R.id.packge_name_ed)));
        clickToolbarRight(again);
        // For this deal the first menu row reads 下架套餐, and once confirmed the record's status is
        // expected to be 0.
        assertEquals("下架套餐", dialogText(R.id.shelve_txt));
        clickInLatestDialog(R.id.shelve_rela);
        confirm();
        waitFor(again::isFinishing);
        assertEquals(0, deal.get("status"));
    }

    /** P9: edit a restaurant package, keeping its picture and food group, then delete it. */
    @Test
    public void editsARestaurantPackageAndDeletesIt() {
        openShop(1, 101);
        Map<String, Object> pkg = ShopRoutes.addGoods(shop, 2, "双人套餐", 9900);
        // Uploaded first, so the package points at a picture the stub server really holds.
        String picture = storedPicture();
        pkg.put("goodsImageList", list(map("imgUri", picture)));
        pkg.put("goodsPackageList", list(map("title", "主食", "goodsRestaurantPackageItemList",
                list(map("title", "牛肉面", "num", 2, "price", 18, "content", "大碗")))));
        pkg.put("goodsBuyNoticeList", list(map("title", "有效期", "content", "30天")));
        Intent open = new Intent().putExtra("id", (int) pkg.get("id"));

        final RestaurantPackageDetailActivity a = start(RestaurantPackageDetailActivity.class, open);
        // 9900 shows as 99.0. Waiting for it also means loading has finished before the price is
        // retyped.
        waitFor(() -> "99.0".equals(text(a, R.id.packge_price_ed)));
        type(a, R.id.packge_price_ed, "18.9");
        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);
        // The typed 18.9 is saved as 1890. The picture URL and the dish group must come back
        // unchanged even though only the price was edited.
        assertEquals(1890, pkg.get("price"));
        assertEquals(picture, ((Map<?, ?>) ((List<?>) pkg.get("goodsImageList")).get(0)).get("imgUri"));
        assertTrue(com.alibaba.fastjson.JSON.toJSONString(pkg.get("goodsPackageList")).contains("牛肉面"));

        final RestaurantPackageDetailActivity again = start(RestaurantPackageDetailActivity.class, open);
        waitFor(() -> "18.9".equals(text(again, R.id.packge_price_ed)));
        clickToolbarRight(again);
        // Delete also goes through a confirmation, and afterwards the record stays with status 2
        // rather than disappearing.
        clickInLatestDialog(R.id.delete_rela);
        confirm();
        waitFor(again::isFinishing);
        assertEquals(2, pkg.get("status"));
    }

    /**
     * A package stored without pictures still offers a slot to add one, and so does a full strip
     * once a picture is removed.
     */
    @Test
    public void packageWithoutPicturesOffersAnAddSlot() {
        openShop(1, 101);
        Map<String, Object> pkg = ShopRoutes.addGoods(shop, 2, "双人套餐", 9900);
        // An empty group list and no goodsImageList key at all make up the package with no
        // pictures.
        pkg.put("goodsPackageList", list());
        final RestaurantPackageDetailActivity a = start(RestaurantPackageDetailActivity.class,
                new Intent().putExtra("id", (int) pkg.get("id")));
        waitFor(() -> "99.0".equals(text(a, R.id.packge_price_ed)));
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.life_send_critique_gridview);
        // With no pictures the strip holds only the add slot.
        assertEquals(1, strip.getAdapter().getItemCount());
        // Nine photos are posted on the bus the way the upload screen hands them back, each with
        // its index.
        for (int i = 0; i < 9; i++) {
            EventBusHelper.getInstance().post(new LifeEbUploadSendCritiqueAddBean(photo("p" + i + ".jpg"), i));
        }
        strip.getChildAt(0).findViewById(R.id.life_sendcritique_gv_del_btn).performClick();
        // Removing the first of nine leaves 8 pictures, and the add slot returns: 8 + 1 = 9.
        assertEquals(9, strip.getAdapter().getItemCount());
    }

    /** P10: edit a single dish. */
    @Test
    public void editsADish() {
        openShop(1, 101);
        Map<String, Object> dish = ShopRoutes.addGoods(shop, 1, "牛肉面", 1850);
        final SingleFootDetailActivity a = start(SingleFootDetailActivity.class,
                new Intent().putExtra("id", (int) dish.get("id")));
        // 1850 shows as 18.5.
        waitFor(() -> "18.5".equals(text(a, R.id.price_ed)));
        type(a, R.id.dec_ed, "现拉面条，汤底熬八小时");
        type(a, R.id.price_ed, "8.2");
        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);
        assertEquals("现拉面条，汤底熬八小时", dish.get("detailDescription"));
        // The typed 8.2 is saved as 820.
        assertEquals(820, dish.get("price"));
    }

    /** Confirms the alert shown last (its "确定" sits on the negative button). */
    private void confirm() {
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
    }

    /** A picture stored on the server, as an earlier upload left it. */
    private String storedPicture() {
        // A one-element array lets the anonymous callback hand the URL out. waitFor polls until
        // the upload's success fills it.
        final String[] url = new String[1];
        MerchantHttpApi.getInstance().uploadImgFiles(context, new File[]{new File(photo("room.jpg"))},
                new HttpCallback<ImgFileListBase>() {
                    @Override
                    public void onSuccess(int code, ImgFileListBase data) {
                        url[0] = data.getInfo()[0];
                    }

                    @Override
                    public void onFailure(int httpStatus, int code, ImgFileListBase data, String msg) {
                        // A failed upload throws with the server's message instead of leaving
                        // url[0] null.
                        throw new AssertionError(msg);
                    }
                });
        waitFor(() -> url[0] != null);
        return url[0];
    }

    /**
     * Builds a LinkedHashMap from alternating keys and values, in insertion order. Keys must be
     * Strings, and an odd number of arguments throws on kv[i + 1].
     */
    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) {
            m.put((String) kv[i], kv[i + 1]);
        }
        return m;
    }

    /**
     * Returns a fresh ArrayList, so the list can be added to or replaced later.
     */
    private static List<Object> list(Object... items) {
        List<Object> l = new ArrayList<>();
        for (Object o : items) {
            l.add(o);
        }
        return l;
    }
}
