/*
 * Checks DallavanActionBar's title, back action and right-hand actions. action() builds an Action
 * with no drawable that appends its text to a shared log when performed, so the log's order shows
 * which clicks ran and in what sequence. The bar is built on the Application context, then set as
 * a page's content before any click.
 */
package com.dallavan.baselib.widget;

import static com.bs.cloud.AppTestBase.clickText;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Application;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dallavan.baselib.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class DallavanActionBarTest {

    private static DallavanActionBar.Action action(final String text, final List<String> log) {
        return new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                // Zero means no drawable; the test expects the action's icon view to be GONE as a
                // result.
                return 0;
            }

            @Override
            public String getText() {
                return text;
            }

            @Override
            public void performAction(View view) {
                log.add(text);
            }
        };
    }

    @Test
    public void titleAndActionsShowAndTheirClicksRunThem() {
        DallavanActionBar bar = new DallavanActionBar(RuntimeEnvironment.getApplication());
        List<String> log = new ArrayList<>();
        bar.setTitle("报告查询");
        bar.setBackAction(action("back", log));
        bar.addAction(action("取消", log));
        // The title can be read right after setTitle, before the bar is attached to any window.
        assertEquals("报告查询", bar.getTvMainTitle().getText().toString());
        // on a page, at its top, as the app's layouts put it (match_parent wide, wrap_content high)
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        page.setContentView(bar, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        clickText(bar, "back");
        LinearLayout actions = (LinearLayout) bar.findViewById(R.id.actionLay);
        // The first added action is the first child of actionLay.
        View cancel = actions.getChildAt(0);
        assertEquals("取消", ((TextView) cancel.findViewById(R.id.tv)).getText().toString());
        assertEquals(View.GONE, cancel.findViewById(R.id.iv).getVisibility());
        clickText(bar, "取消");
        // The log holds each performed action in click order.
        assertEquals("[back, 取消]", log.toString());

        // changeAction swaps the right-hand actions for the new one; a visibility hides them.
        bar.changeAction(action("收藏", log));
        // changeAction leaves only the new action as a child.
        assertEquals(1, actions.getChildCount());
        clickText(bar, "收藏");
        assertEquals("收藏", log.get(2));
        bar.changeAction(View.GONE);
        // The visibility given to changeAction applies to the actionLay container as a whole.
        assertEquals(View.GONE, actions.getVisibility());
    }
}
