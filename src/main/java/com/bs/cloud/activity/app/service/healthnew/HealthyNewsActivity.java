/*
 * Shows health news in tabbed pages. taskGetTags asks the server for the news tags, and initPages
 * turns them into one HealthyNewsFragment2 per tag behind a fixed "最新" page. The ViewPager adapter
 * reads the shared tagVos and fragments lists by the same index. The action bar button flips grid
 * and rebuilds every page from the tags already held, so switching views never fetches the tags
 * again. Whether the tag request succeeds or fails, initPages always runs, so the pager is never
 * left without pages.
 */
package com.bs.cloud.activity.app.service.healthnew;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.model.healthnew.TagVo;
import com.bs.cloud.net.http.NetClient;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.widget.DallavanActionBar;

import java.util.ArrayList;
import java.util.List;

/**
 * 健康资讯：按资讯标签分页，每个标签一页资讯列表（HealthyNewsFragment2）。右上角在列表与宫格间切换。
 * 第一个标签总是“最新”（tagCode "0"，全部资讯），其后是服务端给的标签。
 */
public class HealthyNewsActivity extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;

    /**
     * Page titles come from this list and page fragments from the next one; initPages fills both
     * in the same loop, so index i in each belongs to the same tag.
     */
    final List<TagVo> tagVos = new ArrayList<>();
    final List<HealthyNewsFragment2> fragments = new ArrayList<>();
    /** 宫格显示（否则列表） */
    boolean grid;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_healthy_news);
        findView();
        taskGetTags();
    }

    @Override
    public void findView() {
        findActionBarWithBack("健康资讯");
        actionBar.addAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                grid = !grid;
                // initPages adds "最新" itself, so it is dropped here by skipping index 0, and
                // Math.min keeps subList legal while the list is still empty. The copy is needed
                // because initPages clears tagVos first, which would break a subList view of it.
                initPages(new ArrayList<>(tagVos.subList(Math.min(1, tagVos.size()), tagVos.size())));
            }

            @Override
            public int getDrawable() {
                // 0 means no icon, so the action shows only its text.
                return 0;
            }

            @Override
            public String getText() {
                return "切换";
            }
        });
        tabLayout = (TabLayout) findViewById(R.id.tab);
        viewPager = (ViewPager) findViewById(R.id.viewpager);
        viewPager.setAdapter(new FragmentStatePagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments.get(position);
            }

            @Override
            public int getCount() {
                return fragments.size();
            }

            @Override
            public CharSequence getPageTitle(int position) {
                return tagVos.get(position).tagName;
            }

            // Returning POSITION_NONE makes notifyDataSetChanged drop every existing page and call
            // getItem again, which is what lets initPages swap in new fragments.
            @Override
            public int getItemPosition(Object object) {
                return POSITION_NONE;
            }
        });
        tabLayout.setupWithViewPager(viewPager);
    }

    private void taskGetTags() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.healthNewService");
        header.put("X-Service-Method", "listTags");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add("healthNewsType");
        NetClient.post(baseActivity, "*.jsonRequest", header, body, TagVo.class, new NetClient.Listener<ArrayList<TagVo>>() {
            @Override
            public void onPrepare() {
                actionBar.startTitleRefresh();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<TagVo>> result) {
                actionBar.endTitleRefresh();
                // A failed result or missing data is handled the same way as a network error.
                if (result.isSuccess() && result.data != null) {
                    initPages(result.data);
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                actionBar.endTitleRefresh();
                // An empty tag list still gives the single "最新" page.
                initPages(new ArrayList<TagVo>());
            }
        });
    }

    /** 每个标签一页；标签请求失败时仍有“最新”一页 */
    void initPages(List<TagVo> tags) {
        tagVos.clear();
        fragments.clear();
        // Always added first, so index 0 is this tagCode "0" page whatever the server returns.
        tagVos.add(new TagVo("0", 0, "最新", "hcn.chaoyang", "healthNewsType", -1));
        tagVos.addAll(tags);
        for (TagVo item : tagVos) {
            HealthyNewsFragment2 fragment = new HealthyNewsFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("tagCode", item.tagCode);
            // Every page gets the current grid flag; a toggle only takes effect because the pages
            // are rebuilt here.
            bundle.putBoolean("Key1", grid);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }
        // Up to four tabs stay fixed. For example, three server tags plus "最新" make four fixed
        // tabs, and a fourth tag makes the strip scrollable.
        tabLayout.setTabMode(tagVos.size() > 4 ? TabLayout.MODE_SCROLLABLE : TabLayout.MODE_FIXED);
        viewPager.getAdapter().notifyDataSetChanged();
        // Returns to the first page after each rebuild, including after a view switch.
        viewPager.setCurrentItem(0);
    }
}
