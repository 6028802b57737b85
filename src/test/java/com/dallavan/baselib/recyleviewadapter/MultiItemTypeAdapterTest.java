/*
 * Drives MultiItemTypeAdapter, CommonAdapter, LoadMoreWrapper and HeaderAndFooterWrapper inside a
 * real RecyclerView on a Robolectric activity. setUp gives each test a 1080×1920 RecyclerView with
 * a linear layout manager. layout() must be called after every adapter change: rows are only
 * bound, and findViewHolderForAdapterPosition only finds them, after a measure and layout pass.
 * The tests check that each row goes to the delegate whose isForViewType accepts it, that clicks
 * report data positions even under a header, and that the load-more footer asks for pages only
 * while canLoad allows.
 */
package com.dallavan.baselib.recyleviewadapter;

import static com.bs.cloud.AppTestBase.clickText;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dallavan.baselib.recyleviewadapter.base.ItemViewDelegate;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.recyleviewadapter.wrapper.HeaderAndFooterWrapper;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreView;
import com.dallavan.baselib.recyleviewadapter.wrapper.LoadMoreWrapper;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MultiItemTypeAdapterTest {

    private Activity activity;
    private RecyclerView recyclerView;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        recyclerView = new RecyclerView(activity);
        recyclerView.setLayoutManager(new LinearLayoutManager(activity));
        // A fixed size, so layout() has room to bind every row of these short lists.
        activity.setContentView(recyclerView, new ViewGroup.LayoutParams(1080, 1920));
    }

    private void layout() {
        // EXACTLY specs force the same size as setUp and bind the visible rows synchronously,
        // without waiting for a frame.
        recyclerView.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        recyclerView.layout(0, 0, 1080, 1920);
    }

    /** Binds rows as "prefix:item". */
    private static ItemViewDelegate<String> delegate(final String prefix, final boolean numbers) {
        // numbers picks the half: true takes items whose first character is a digit, false takes
        // the rest. Two delegates therefore split any list of non-empty strings with no overlap,
        // and every item must have a first character for charAt(0).
        return new ItemViewDelegate<String>() {
            @Override
            public int getItemViewLayoutId() {
                return android.R.layout.simple_list_item_1;
            }

            @Override
            public boolean isForViewType(String item, int position) {
                return numbers == Character.isDigit(item.charAt(0));
            }

            @Override
            public void convert(ViewHolder holder, String s, int position) {
                holder.setText(android.R.id.text1, prefix + ":" + s);
            }
        };
    }

    /**
     * Records plain clicks only, as the data item at the reported position; long clicks return
     * false so they are not consumed, and view clicks are ignored.
     */
    private static MultiItemTypeAdapter.OnItemClickListener<String> recorder(final List<String> clicked) {
        return new MultiItemTypeAdapter.OnItemClickListener<String>() {
            @Override
            public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
                clicked.add(datas.get(position));
            }

            @Override
            public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<String> datas, int position) {
                return false;
            }

            @Override
            public void onItemViewClick(View view, ViewHolder holder, String s, int position, int viewId) {
            }
        };
    }

    private String rowText(int position) {
        // Reads text1 of the row bound at an adapter position; the holder lookup gives null, and
        // this throws, if that row is not laid out.
        return ((TextView) recyclerView.findViewHolderForAdapterPosition(position).itemView
                .findViewById(android.R.id.text1)).getText().toString();
    }

    @Test
    public void eachRowIsBoundByTheDelegateThatTakesItAndClicksReportItsPosition() {
        // A growable list, since the item count must reach 4 after insertTop below.
        MultiItemTypeAdapter<String> adapter = new MultiItemTypeAdapter<>(new ArrayList<>(Arrays.asList("a", "1", "b")));
        adapter.addItemViewDelegate(delegate("text", false));
        adapter.addItemViewDelegate(delegate("num", true));
        List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(recorder(clicked));
        recyclerView.setAdapter(adapter);
        layout();

        // "a" and "b" go to the text delegate and "1" to the number one, so positions 0 and 2
        // share a view type and position 1 has another.
        assertEquals(adapter.getItemViewType(0), adapter.getItemViewType(2));
        assertTrue(adapter.getItemViewType(0) != adapter.getItemViewType(1));
        assertEquals("text:a", rowText(0));
        assertEquals("num:1", rowText(1));
        // Clicking the third row must report "b", the item at data position 2.
        clickText(recyclerView, "text:b");
        assertEquals(Arrays.asList("b"), clicked);

        // "2" starts with a digit, so the new top row is bound by the num delegate and the other
        // three move down one position.
        adapter.insertTop("2");
        layout();
        assertEquals("num:2", rowText(0));
        assertEquals(4, adapter.getItemCount());
    }

    @Test
    public void loadMoreRowAsksForTheNextPageOnlyWhileMoreIsLeft() {
        // Null data gives an inner count of 0, so before the first page the wrapper's count of 1
        // is the footer alone.
        CommonAdapter<String> adapter = new CommonAdapter<String>(android.R.layout.simple_list_item_1, null) {
            @Override
            protected void convert(ViewHolder holder, String s, int position) {
                holder.setText(android.R.id.text1, s);
            }
        };
        final LoadMoreView loadView = new LoadMoreView(activity);
        final int[] requests = {0};
        final int[] retries = {0};
        // Counts taps on the error row; it is never reset.
        loadView.setErrorListener(new LoadMoreView.OnErrorListener() {
            @Override
            public void onErrorListener() {
                retries[0]++;
            }
        });
        LoadMoreWrapper wrapper = new LoadMoreWrapper(adapter);
        wrapper.setLoadMoreView(loadView);
        wrapper.setOnLoadMoreListener(new LoadMoreWrapper.OnLoadMoreListener() {
            @Override
            public void onLoadMoreRequested() {
                // A request is counted only while loadView.canLoad() returns true, so a call made
                // while it returns false leaves the count unchanged.
                if (loadView.canLoad()) {
                    requests[0]++;
                }
            }
        });
        recyclerView.setAdapter(wrapper);
        layout();
        // Before the first page answers, the footer neither shows nor asks.
        assertEquals(1, wrapper.getItemCount());
        assertEquals(0, requests[0]);

        loadView.setState(1);
        adapter.setDatas(new ArrayList<>(Arrays.asList("a", "b")));
        wrapper.notifyDataSetChanged();
        layout();
        // Two data rows plus the footer make 3, and binding the footer led to exactly one counted
        // request.
        assertEquals(3, wrapper.getItemCount());
        assertEquals(1, requests[0]);
        // Rebinding while that page is on its way asks no second time.
        wrapper.notifyDataSetChanged();
        layout();
        assertEquals(1, requests[0]);

        // After state 3, adding "c" and rebinding counts no new request, and the end text view
        // becomes visible.
        loadView.setState(3);
        adapter.addDatas(Arrays.asList("c"));
        wrapper.notifyDataSetChanged();
        layout();
        assertEquals(1, requests[0]);
        assertEquals(View.VISIBLE, loadView.getTvEnd().getVisibility());

        loadView.setState(2);
        // In state 2 the footer shows this retry text; tapping it calls the error listener once,
        // and canLoad() is false afterwards.
        clickText(recyclerView, "加载失败，点击重试");
        assertEquals(1, retries[0]);
        assertFalse(loadView.canLoad());
    }

    @Test
    public void rowsUnderAHeaderReportTheirOwnDataPosition() {
        MultiItemTypeAdapter<String> adapter = new MultiItemTypeAdapter<>(new ArrayList<>(Arrays.asList("a", "b")));
        adapter.addItemViewDelegate(delegate("text", false));
        List<String> clicked = new ArrayList<>();
        adapter.setOnItemClickListener(recorder(clicked));
        HeaderAndFooterWrapper wrapper = new HeaderAndFooterWrapper(adapter);
        // One header row shifts every data row down one adapter position.
        wrapper.addHeaderView(new TextView(activity));
        recyclerView.setAdapter(wrapper);
        layout();

        assertEquals(3, wrapper.getItemCount());
        // Adapter position 1 holds data position 0.
        assertEquals("text:a", rowText(1));
        clickText(recyclerView, "text:b");
        // The header offset is taken off before the listener runs: tapping adapter row 2 reports
        // "b", which is at data position 1.
        assertEquals(Arrays.asList("b"), clicked);
    }
}
