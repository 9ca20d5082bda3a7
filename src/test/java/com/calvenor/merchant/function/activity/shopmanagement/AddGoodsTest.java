/*
 * Tests the product forms opened from shop management: a single dish, a restaurant package, a deal
 * with rich text, the nine-picture strip and row editing after deletes. openShop picks the shop's
 * trade and id, and ShopTestBase helpers type, click and pick photos. After submit, results are
 * read from the stub's shop.goods list. Child screens such as the food group, dish and notice
 * editors hand data back to the form, partly as EventBus posts. The tests also post these directly
 * to build state quickly.
 */
package com.calvenor.merchant.function.activity.shopmanagement;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;

import com.calvenor.merchant.R;
import com.calvenor.merchant.app.base.MWFrameBaseActivity;
import com.calvenor.merchant.function.bean.BuyNeedBean;
import com.calvenor.merchant.function.bean.GoodsPackageListBase;
import com.calvenor.merchant.function.bean.ImgRichBean;
import com.calvenor.merchant.function.bean.LifeEbUploadSendCritiqueAddBean;
import com.calvenor.merchant.function.bean.PackgeItemBase;
import com.dk.frame.even.EventBusHelper;
import com.scrat.app.richtext.RichEditText;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

public class AddGoodsTest extends ShopTestBase {

    /** P5: a catering shop adds a single dish with its picture. */
    @Test
    public void addsADish() {
        // For trade 1, add_product offers a choice dialog whose first entry opens the dish form
        // and second the package form; trade 2 goes straight to the deal form.
        openShop(1, 101);
        ShopManageActivity home = loadedHome();
        click(home, R.id.add_product);
        clickInLatestDialog(R.id.shop_action_first_tv);
        final AddFootActivity a = next(home, AddFootActivity.class);
        type(a, R.id.name_ed, "牛肉面");
        type(a, R.id.price_ed, "05.123");       // pasted: the leading 0 keeps only "0"
        assertEquals("0", text(a, R.id.price_ed));
        type(a, R.id.price_ed, "19.99");
        type(a, R.id.profile_ed, "招牌");
        type(a, R.id.dec_ed, "现拉面条");
        pickPhoto(a, R.id.packge_pic_rela, "dish.jpg");
        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);

        // The dish is the only stored item, so it is index 0, with prices kept as integer
        // hundredths.
        Map<String, Object> dish = shop.goods.get(0);
        assertEquals("牛肉面", dish.get("goodsName"));
        assertEquals(1999, dish.get("price"));     // not the 1998 a cast of 1998.9999999999998 gives
        assertEquals(1, dish.get("category"));
        assertNotNull(server.fileBytes((String) dish.get("goodsCoverImg")));
        // The static needRefresh flag must be set after a successful add.
        assertTrue(ShopManageActivity.needRefresh);
    }

    /** P6: a restaurant package with a picture, a food group holding a dish, and a buy notice. */
    @Test
    public void addsARestaurantPackage() {
        openShop(1, 101);
        ShopManageActivity home = loadedHome();
        click(home, R.id.add_product);
        clickInLatestDialog(R.id.shop_action_second_tv);
        final AddRestaurantPackageActivity a = next(home, AddRestaurantPackageActivity.class);
        fillForm(a, "32.8");
        RecyclerView strip = (RecyclerView) a.findViewById(R.id.life_send_critique_gridview);
        // The strip's first cell is the empty add slot; clicking it must start the picker.
        strip.getChildAt(0).findViewById(R.id.life_sendcritique_gv_no_sel_ly).performClick();
        assertPickerStarted(a);
        // Posting the upload event for position 0 fills that slot, leaving one picture plus a new
        // add slot, hence two items.
        EventBusHelper.getInstance().post(new LifeEbUploadSendCritiqueAddBean(photo("room.jpg"), 0));
        assertEquals(2, strip.getAdapter().getItemCount());

        click(a, R.id.add_food_rela);
        AddMorePackageFootActivity group = next(a, AddMorePackageFootActivity.class);
        type(group, R.id.title_ed, "主食");
        click(group, R.id.add_rela);
        AddPackgeFootActivity dish = next(group, AddPackgeFootActivity.class);
        type(dish, R.id.foot_name_ed, "牛肉面");
        // A lone "." is not a valid price, so submit is refused with the toast and the editor
        // stays open.
        type(dish, R.id.price_ed, ".");
        type(dish, R.id.amount_ed, "2");
        type(dish, R.id.packge_dec_ed, "大碗");
        click(dish, R.id.submit_btn);
        assertEquals("请输入正确的单价和数量", toast());
        type(dish, R.id.price_ed, "18");
        click(dish, R.id.submit_btn);
        LinearLayout dishes = (LinearLayout) group.findViewById(R.id.food_list_ll);
        // The row text joins the amount and the description given in the editor.
        assertEquals("2份(大碗)", text(dishes.getChildAt(0), R.id.num_tv));
        dishes.getChildAt(0).performClick();
        AddPackgeFootActivity edit = next(group, AddPackgeFootActivity.class);
        // An amount this large is refused and the editor stays open, so the group keeps the
        // earlier dish of two.
        type(edit, R.id.amount_ed, "99999999999");
        click(edit, R.id.submit_btn);
        assertFalse(edit.isFinishing());
        click(group, R.id.submit_btn);
        assertEquals("主食", text(((LinearLayout) a.findViewById(R.id.food_list_ll)).getChildAt(0), R.id.title_tv));
        addNotice(a);

        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);
        Map<String, Object> pkg = shop.goods.get(0);
        assertEquals(2, pkg.get("category"));
        // The typed 32.8 and 128 are stored as hundredths, 3280 and 12800; a package has category
        // 2, against 1 for the dish.
        assertEquals(3280, pkg.get("price"));
        assertEquals(12800, pkg.get("rackRate"));
        assertEquals(1, ((List<?>) pkg.get("goodsImageList")).size());
        // The groups are turned into JSON text, so the check does not depend on how the stub
        // parsed them.
        String groups = com.alibaba.fastjson.JSON.toJSONString(pkg.get("goodsPackageList"));
        assertTrue(groups, groups.contains("\"title\":\"主食\"") && groups.contains("\"title\":\"牛肉面\"") && groups.contains("\"num\":2"));
        assertTrue(com.alibaba.fastjson.JSON.toJSONString(pkg.get("goodsBuyNoticeList")).contains("有效期"));
    }

    /** P7: a shop of another trade adds a deal with rich-text content holding an image. */
    @Test
    public void addsADealWithRichContent() {
        openShop(2, 201);
        ShopManageActivity home = loadedHome();
        click(home, R.id.add_product);
        final AddGoodForOtherActivity a = next(home, AddGoodForOtherActivity.class);
        fillForm(a, "16.9");

        click(a, R.id.add_conent_rela);
        final GoodsConentEditActivity edit = next(a, GoodsConentEditActivity.class);
        final RichEditText rich = (RichEditText) edit.findViewById(R.id.rich_text);
        rich.setText("欢迎光临");
        // The four characters are selected and made bold, then the cursor moves to the end so the
        // image goes after the text.
        rich.setSelection(0, 4);
        clickButton(edit, "粗体");
        rich.setSelection(4);
        clickButton(edit, "图片");
        assertPickerStarted(edit);
        EventBusHelper.getInstance().post(new ImgRichBean(photo("hall.jpg")));
        // The image lands in the editor only after its upload, so the img tag in the HTML is the
        // signal to wait for.
        waitFor(() -> rich.toHtml().contains("<img"));
        clickToolbarRight(edit);
        assertTrue(edit.isFinishing());
        // Once content is saved, the form's label changes to the edit wording.
        assertEquals("修改", text(a, R.id.rich_tv));
        addNotice(a);

        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);
        Map<String, Object> deal = shop.goods.get(0);
        assertEquals(1, deal.get("category"));
        assertEquals(1690, deal.get("price"));
        String content = (String) ((Map<?, ?>) deal.get("goodsContentBase")).get("content");
        // The image src must start with the stub's base url, showing that the picture was uploaded
        // and its server address embedded; fromHtml confirms that the text survived the
        // formatting.
        assertTrue(content, content.contains("<b>") && content.contains("<img src=\"" + server.baseUrl())
                && android.text.Html.fromHtml(content).toString().contains("欢迎光临"));
    }

    /** A package needs a picture, and with all nine slots filled every picture is sent. */
    @Test
    public void packageNeedsAPictureAndSendsAllNine() {
        openShop(1, 101);
        // start opens the package form directly, without going through the shop home.
        final AddRestaurantPackageActivity a = start(AddRestaurantPackageActivity.class, new Intent());
        fillForm(a, "99");
        addNotice(a);
        GoodsPackageListBase group = new GoodsPackageListBase();
        group.setTitle("主食");
        group.setType(1);
        PackgeItemBase dish = new PackgeItemBase();
        dish.setTitle("牛肉面");
        dish.setNum(1);
        dish.setPrice(new BigDecimal("18"));
        group.getGoodsRestaurantPackageItemList().add(dish);
        EventBusHelper.getInstance().post(group);
        // Cover, notice and food group are set but the strip is empty, so submit must be disabled;
        // a package needs at least one strip picture.
        assertFalse(a.findViewById(R.id.submit_btn).isEnabled());

        for (int i = 0; i < 9; i++) {
            // Positions 0 to 8 fill all nine slots, and a full strip shows no add slot.
            EventBusHelper.getInstance().post(new LifeEbUploadSendCritiqueAddBean(photo("p" + i + ".jpg"), i));
        }
        // Removing one from a full strip brings back the slot to add another.
        ((RecyclerView) a.findViewById(R.id.life_send_critique_gridview)).getChildAt(0)
                .findViewById(R.id.life_sendcritique_gv_del_btn).performClick();
        // Deleting slot 0 frees a place; posting to position 8 refills the strip, so nine pictures
        // are sent again.
        EventBusHelper.getInstance().post(new LifeEbUploadSendCritiqueAddBean(photo("p9.jpg"), 8));
        click(a, R.id.submit_btn);
        waitFor(a::isFinishing);
        assertEquals(9, ((List<?>) shop.goods.get(0).get("goodsImageList")).size());
    }

    /** After a delete, each notice and food group row still opens its own entry. */
    @Test
    public void rowsOpenTheirOwnEntryAfterADelete() {
        openShop(1, 101);
        ActivityController<AddGoodForOtherActivity> deal = Robolectric.buildActivity(AddGoodForOtherActivity.class).setup();
        postNotices();
        // Deleting 甲 shifts 乙 to row 0 and 丙 to row 1; renaming row 1 gives 乙丁, and a row that
        // opened a stale entry would give another result.
        assertEquals("乙丁", deleteFirstRenameLast(deal.get(), R.id.needtoknow_ll, NeedtoknowActivity.class));
        // The deal form is destroyed so only one form is open when the next notices are posted.
        deal.destroy();
        AddRestaurantPackageActivity a = start(AddRestaurantPackageActivity.class, new Intent());
        postNotices();
        assertEquals("乙丁", deleteFirstRenameLast(a, R.id.needtoknow_ll, NeedtoknowActivity.class));
        for (String title : new String[]{"甲", "乙", "丙"}) {
            GoodsPackageListBase group = new GoodsPackageListBase();
            group.setTitle(title);
            group.setType(1);
            group.getGoodsRestaurantPackageItemList().add(new PackgeItemBase());
            EventBusHelper.getInstance().post(group);
        }
        assertEquals("乙丁", deleteFirstRenameLast(a, R.id.food_list_ll, AddMorePackageFootActivity.class));
    }

    /** Adds notices 甲, 乙 and 丙 as the notice screen does. */
    private void postNotices() {
        for (String title : new String[]{"甲", "乙", "丙"}) {
            BuyNeedBean notice = new BuyNeedBean();
            notice.setTitle(title);
            notice.setContent("说明");
            notice.setType(1);
            EventBusHelper.getInstance().post(notice);
        }
    }

    /** Of the rows 甲, 乙 and 丙, deletes 甲 and renames 丙 to 丁 in their editor; gives the rows' titles. */
    private <T extends MWFrameBaseActivity> String deleteFirstRenameLast(android.app.Activity a, int rowsId, Class<T> editor) {
        // Rows are read live from the container, so after the delete the same indices refer to the
        // shifted rows.
        LinearLayout rows = (LinearLayout) a.findViewById(rowsId);
        rows.getChildAt(0).performClick();
        // The editor's toolbar right button opens a menu whose delete entry removes the row being
        // edited.
        clickToolbarRight(next(a, editor));
        clickInLatestDialog(R.id.delete_rela);
        rows.getChildAt(1).performClick();
        T edit = next(a, editor);
        // Both editors share the title_ed and submit_btn ids, which lets one helper serve notices
        // and food groups.
        type(edit, R.id.title_ed, "丁");
        click(edit, R.id.submit_btn);
        return text(rows.getChildAt(0), R.id.title_tv) + text(rows.getChildAt(1), R.id.title_tv);
    }

    /** The fields the package and deal forms share, and the cover. */
    private void fillForm(android.app.Activity a, String price) {
        type(a, R.id.packge_name_ed, "双人套餐");
        type(a, R.id.packge_price_ed, price);
        type(a, R.id.original_price_ed, "128");
        type(a, R.id.packge_profile_ed, "两荤一素");
        type(a, R.id.packge_dec_ed, "适合两人");
        // Only the cover is picked here; strip pictures are added separately by each test.
        pickPhoto(a, R.id.packge_pic_rela, "cover.jpg");
    }

    private void addNotice(android.app.Activity a) {
        click(a, R.id.needtoknow_rela);
        NeedtoknowActivity note = next(a, NeedtoknowActivity.class);
        type(note, R.id.title_ed, "有效期");
        type(note, R.id.conent_ed, "购买后30天内");
        click(note, R.id.submit_btn);
        // The first notice row must show the title typed in the notice editor.
        assertEquals("有效期", text(((LinearLayout) a.findViewById(R.id.needtoknow_ll)).getChildAt(0), R.id.title_tv));
    }

    private void clickButton(android.app.Activity a, String label) {
        ArrayList<View> found = new ArrayList<>();
        // Searches the whole window for views showing the label, because the rich editor's toolbar
        // buttons are reached by their text; the first match is clicked, so the label must be
        // unique on screen.
        a.getWindow().getDecorView().findViewsWithText(found, label, View.FIND_VIEWS_WITH_TEXT);
        found.get(0).performClick();
    }
}
