/*
 * Walks the medical linkage menu into its service, policy and price search pages on the records
 * test server. Each step clicks an entry, reads the intent it starts with next, checks its target
 * and opens that page with the same intent. The menu page stays open across steps, so one instance
 * serves several paths. The price search runs on the keyboard's search action and reports no match
 * with a toast. A single match opens a details page that shows the item's fields.
 */
package com.bs.cloud.activity.app.home.replacedrug;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bs.cloud.R;
import com.bs.cloud.activity.app.home.healthrecord.RecordsTestBase;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * Medical linkage pages reached from its list: the improved service sections, the reform policy answers and the
 * service price search with an item's details.
 */
@RunWith(RobolectricTestRunner.class)
public class MedicalLinkageTest extends RecordsTestBase {

    @Test
    public void serviceSectionsAndPolicyAnswersShowTheChosenPage() {
        YhldListActivity menu = open(YhldListActivity.class, new Intent());
        // yhld_gsfw is the improved service entry of the menu.
        click(menu, R.id.yhld_gsfw);
        Intent toSections = next(menu);
        assertEquals(GsfwActivity.class.getName(), toSections.getComponent().getClassName());
        GsfwActivity sections = open(GsfwActivity.class, toSections);
        click(sections, R.id.gsp);
        Intent toItem = next(sections);
        // The section clicked passes its own title as type; the item page uses it both as its
        // action bar title and to pick its image.
        assertEquals("改善篇", toItem.getStringExtra("type"));

        GsfwItemActivity item = open(GsfwItemActivity.class, toItem);
        assertTrue(texts(item.findViewById(R.id.actionbar)).contains("改善篇"));
        ImageView img = item.findViewById(R.id.img_fw);
        // getCreatedFromResId tells which drawable resource the image view was given, here the one
        // for this section.
        assertEquals(R.drawable.img_6661, shadowOf(img.getDrawable()).getCreatedFromResId());

        // The same menu instance is reused; next returns started intents in order and the first
        // was taken above, so this reads the policy page's intent.
        click(menu, R.id.yhld_zcjd);
        Intent toPolicy = next(menu);
        assertEquals(ZcjdActivity.class.getName(), toPolicy.getComponent().getClassName());
        ZcjdActivity policy = open(ZcjdActivity.class, toPolicy);
        assertTrue(texts(policy.findViewById(R.id.actionbar)).contains("医改政策解答"));
    }

    @Test
    public void priceSearchMatchesInitialsAndShowsAnItemsDetails() {
        YhldListActivity menu = open(YhldListActivity.class, new Intent());
        click(menu, R.id.yhld_jgcx);
        Intent toSearch = next(menu);
        assertEquals(JgcxActivity.class.getName(), toSearch.getComponent().getClassName());
        JgcxActivity search = open(JgcxActivity.class, toSearch);
        EditText query = search.findViewById(R.id.query);

        query.setText("zz");
        // The search runs on the editor's search action, not while typing.
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // zz matches no item, so the list is left as it was and a toast reports it.
        assertEquals("没有匹配到对应项目", ShadowToast.getTextOfLatestToast());

        query.setText("xt");
        query.onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        RecyclerView list = search.findViewById(R.id.recyclerview);
        // xt matches exactly one item by its initials, giving a one-row list.
        assertEquals(1, list.getAdapter().getItemCount());
        click(row(list, 0));
        Intent toDetails = next(search);
        assertEquals(JgcxDetailsActivity.class.getName(), toDetails.getComponent().getClassName());

        JgcxDetailsActivity details = open(JgcxDetailsActivity.class, toDetails);
        assertEquals("血糖测定", ((TextView) details.findViewById(R.id.xmmc)).getText().toString());
        assertEquals("250302001", ((TextView) details.findViewById(R.id.ybbm)).getText().toString());
        // The price is shown with two decimals, so a price of 5 reads 5.00.
        assertEquals("5.00", ((TextView) details.findViewById(R.id.jg)).getText().toString());
    }
}
