/*
 * Builds a pull-to-refresh home screen with an image banner, four quick-service tiles, a
 * family-doctor signing panel, reminder cards, and a tabbed news pager whose tab strip stays
 * pinned while the page scrolls. onActivityCreated sets up the views through findView and
 * initListener, then starts the network loads. getIndex fetches the signing status and, when
 * asked, goes on to taskGetCard; getBannerInfo and getNewsData fill the banner and the news tabs
 * on their own. Every tap handler shown first checks the "privacy_name" session flag, which
 * defaults to true, and while it is true it only opens DialogPrivacy. resetTablayoutHeight writes
 * mTopWithTabLayout after each load that changes the content above the tabs, and the scroll
 * listener reads it to pin the tab strip.
 */
package com.bs.cloud.activity.home.fragment.homesecond;

import android.Manifest;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.design.widget.AppBarLayout;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.ralvomex.xlibs.core.cache.SessionData;
import com.ralvomex.xlibs.utils.ApiUtils;
import com.ralvomex.xlibs.utils.DateFormatUtils;
import com.ralvomex.xlibs.utils.ViewUtil;
import com.ralvomex.xlibs.widget.XDialog;
import com.alibaba.android.arouter.launcher.ARouter;
import com.bigkoo.convenientbanner.ConvenientBanner;
import com.bigkoo.convenientbanner.holder.CBViewHolderCreator;
import com.bs.cloud.AppApplication;
import com.bs.cloud.Constants;
import com.bs.cloud.MainTabActivity;
import com.bs.cloud.R;
import com.bs.cloud.activity.account.LoginActivity;
import com.bs.cloud.activity.app.home.BabyHealthy.BabyHealthyActivity2;
import com.bs.cloud.activity.app.home.appoint.AppointModuleUtil;
import com.bs.cloud.activity.app.home.appoint.history.AppointDetailActivity;
import com.bs.cloud.activity.app.home.appoint.history.AppointHistroyActivityV2;
import com.bs.cloud.activity.app.home.banner.BannerTextActivity;
import com.bs.cloud.activity.app.home.familydoctor.MedicalServiceActivity;
import com.bs.cloud.activity.app.home.familydoctor.order.OrderDetailsActivity;
import com.bs.cloud.activity.app.home.feverclinics.OrgListChooseActivity;
import com.bs.cloud.activity.app.home.finddoctor.SearchActivity;
import com.bs.cloud.activity.app.home.healthrecord.MyRecordsActivity;
import com.bs.cloud.activity.app.home.replacedrug.InfectiousDiseaseActivity;
import com.bs.cloud.activity.app.home.replacedrug.YhldListActivity;
import com.bs.cloud.activity.app.home.signdoctor.SignFlow2Activity;
import com.bs.cloud.activity.app.service.healthnew.HealthyNewsFragment2;
import com.bs.cloud.activity.app.service.symptom.SymptomActivity;
import com.bs.cloud.activity.common.CaptureActivity;
import com.bs.cloud.activity.common.WebActivity;
import com.bs.cloud.activity.home.fragment.BaseFragment;
import com.bs.cloud.customizeView.DialogPrivacy;
import com.bs.cloud.customview.WrapViewpager;
import com.bs.cloud.model.appoint.his.AppointHisVo;
import com.bs.cloud.model.banner.BannerVo;
import com.bs.cloud.model.event.RemindCardEvent;
import com.bs.cloud.model.event.SignDocUpdateEvent;
import com.bs.cloud.model.healthnew.TagVo;
import com.bs.cloud.model.home.IndexVo;
import com.bs.cloud.model.home.familydoctor.QuerySignListVo;
import com.bs.cloud.model.home.familydoctor.order.OrderRecoedVo;
import com.bs.cloud.model.homecard.HomeCardVo;
import com.bs.cloud.model.user.UserInfoVo;
import com.bs.cloud.net.http.NetClient;
import com.bs.cloud.util.CommonUtil;
import com.bs.cloud.util.DateUtil;
import com.bs.cloud.util.ModuleUtil;
import com.bs.cloud.util.NetworkImageHolderView;
import com.dallavan.baselib.log.AppLogger;
import com.dallavan.baselib.model.http.ResultModel;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.DensityUtil;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.ImageUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.dallavan.userActionRecorder.business.appEvent.EventHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.selverio.healthy.utils.JKJCIntentHelper;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;

import io.reactivex.functions.Consumer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 首页
 */
public class HomeFragment3 extends BaseFragment{
    @BindView(R.id.swipeRefreshLayout)
    SwipeRefreshLayout swipeRefreshLayout;

    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.scrollView)
    NestedScrollView scrollView;
    @BindView(R.id.rlvCard)
    RecyclerView rlvCard;

    @BindView(R.id.convenientBanner)
    ConvenientBanner convenientBanner;
    @BindView(R.id.ivScan)
    ImageView ivScan;
    @BindView(R.id.layTop)
    LinearLayout layTop;

    @BindView(R.id.home_signed)
    TextView home_signed;
    @BindView(R.id.quickApp)
    LinearLineWrapLayout quickApp;

    /**
     * Looked up by id in findView rather than bound by ButterKnife. findView hides it, and
     * setSignView(false) shows it again with an animated background.
     */
    TextView tvSign;

    WrapViewpager viewPager;

    //热门资讯
    @BindView(R.id.tab)
    TabLayout mTabLayout;
    @BindView(R.id.viewpager)
    ViewPager mNewsPager;


    CardAdapter cardAdapter;
    Unbinder unbinder;
    /**
     * Pixel offset of the tab strip's parent inside the scroll content. It is written by a
     * runnable that resetTablayoutHeight posts, and read by the scroll listener. Until the first
     * post runs it is 0, so any scrollY above 0 moves the tab strip by the full scroll amount.
     */
    int mTopWithTabLayout;
    UserInfoVo userInfo;
    LayoutInflater mLayoutInflater;
    int screenHeight, screenWidth;
    /**
     * Holds the popup most recently opened by showMorePop. The Ignore button's listener dismisses
     * whatever this field holds when the button is clicked.
     */
    PopupWindow popupWindow;
    private QuerySignListVo querySignListVo;

    private final  String PATIENT="041";

    /**
     * Overwritten in onActivityCreated from MainTabActivity.isLoad. It decides whether the first
     * load fetches the index and banner, or only the cards.
     */
    boolean isLoad = true;

    /**
     * Set to true only when the nested signing query leaves the state at "2". Any other result of
     * that query sets it to false.
     */
    public Boolean isSign = false;

    /**
     * Static, so it is shared by every instance. Each index response that carries a team
     * overwrites it; a response without a team keeps the previous number.
     */
    public static String telNo;

    /**
     * Static copy of a session flag that defaults to true when the flag is absent. createQuickApp
     * writes false back to the session but does not change this field, so the value read at
     * start-up stays in effect for the rest of the process.
     */
    public static Boolean isNewVersion = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // the articles' view (lilv_information) loads when inflated: their module is set up first
        if (application.getLoginUser()!=null) {
            LSeaInletnAllocation.allocation(Constants.HttpSelsaLorUrl, application.getLoginUser().userId, getContext());
        } else {
            LSeaInletnAllocation.allocation(Constants.HttpSelsaLorUrl,null,getContext());
        }
        // Binding right after inflation fills the @BindView fields, which stay null before this.
        // The Unbinder is kept so that onDestroyView can release the bindings.
        mainView = inflater.inflate(R.layout.fragment_home3, container, false);
        unbinder = ButterKnife.bind(this, mainView);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // Must be set before findView runs, because findView calls createQuickApp, and
        // createAppView inflates every tile with this inflater.
        mLayoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Screen height minus 80dp. For example, at 3x density on a 1920px-tall screen this gives
        // 1920 − 240 = 1680.
        screenHeight = AppApplication.getHeightPixels() - DensityUtil.dip2px(80);
        screenWidth = AppApplication.getWidthPixels();
        // The cast requires the host activity to be MainTabActivity; with any other host it throws
        // ClassCastException.
        isLoad = ((MainTabActivity) getActivity()).isLoad;

        // The key is used as written. The same key is written back as false in createQuickApp.
        isNewVersion = (Boolean) SessionData.getObject(baseContext, "1.5.9.7.0", true);  ///是否是第一次进入

        // findView must run before any request below, because it creates cardAdapter and the news
        // pager adapter that the response callbacks fill.
        findView();
        initListener();

        // With isLoad true, the full index load also loads the cards, because getIndex(true) ends
        // by calling taskGetCard. Otherwise only the card list is requested here.
        if (isLoad) {
            //正常加载
            getIndex(true);
            getBannerInfo();
        } else {
            taskGetCard();
        }

        // A stored user starts a signing-status check. Without one, the "unsigned" badge is shown
        // at once and no request is made.
        userInfo = application.getUserInfo();
        if (userInfo != null) {
            taskCheckSignDoc();
        } else {
            setSignView(false);
        }
        // News tags are requested whether or not a user is logged in, so the news section fills in
        // for guests too.
        getNewsData();
        startHint();
    }

    /**
     * Calls getIndex with intoCard false, which refreshes only the signing panel and leaves the
     * card list as it is.
     */
    private void taskCheckSignDoc() {
        getIndex(false);
    }

    /**
     * true hides the badge. false shows it with the home_unsign_bg background and starts that
     * background's frame animation.
     */
    public void setSignView(boolean isSigned) {
        if (isSigned) {
            tvSign.setVisibility(View.GONE);
        } else {
            tvSign.setVisibility(View.VISIBLE);
            tvSign.setBackgroundResource(R.drawable.home_unsign_bg);
            // The animation is started only when the drawable really is an AnimationDrawable; any
            // other drawable is shown as a still image.
            if (tvSign.getBackground() instanceof AnimationDrawable) {
                AnimationDrawable animationDrawable = (AnimationDrawable) tvSign.getBackground();
                animationDrawable.start();
            }
        }
    }

    @Override
    public void startHint() {
        AppLogger.i("startHint");
        if (userInfo != null) {
            taskCheckSignDoc();
        } else {
            setSignView(false);
        }

        // isLoaded is inherited state. It is set only once, while the sign check above runs on
        // every call.
        if (isLoaded) {
            return;
        }
        isLoaded = true;
    }

    /**
     * Restarts the banner's auto-turn every 5000 ms, matching stopTurning in onPause. It also
     * re-reads the user on each resume, so a login or logout made elsewhere changes the signing
     * panel.
     */
    @Override
    public void onResume() {
        super.onResume();
        convenientBanner.startTurning(5000);
        userInfo = application.getUserInfo();
        if (userInfo != null) {
            taskCheckSignDoc();
        } else {
            setSignView(false);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        convenientBanner.stopTurning();
    }

    @Override
    public void onDestroyView() {
        // Guarded because onCreateView may not have run.
        if(unbinder!=null) unbinder.unbind();
        super.onDestroyView();
    }

    /**
     * Sets up every view that is not bound by ButterKnife, the banner with its cached content, the
     * card list, the quick tiles, and the news pager with its sticky-tab scroll handling.
     */
    public void findView() {
        tvSign = (TextView) mainView.findViewById(R.id.tvSign);
        tvSign.setVisibility(View.GONE);
        // Gives the three entry tiles and the search box coloured rounded backgrounds, with radius
        // 5 for the tiles and 40 for the search box.
        CommonUtil.setBackgroudShape(mainView.findViewById(R.id.laySign), R.color.home_grid_green, 5);
        CommonUtil.setBackgroudShape(mainView.findViewById(R.id.layReport), R.color.home_grid_orange, 5);
        CommonUtil.setBackgroudShape(mainView.findViewById(R.id.layHealthRecord), R.color.home_grid_blue, 5);

        CommonUtil.setBackgroudShape(mainView.findViewById(R.id.home_search), R.color.white, 40);

        swipeRefreshLayout.setColorSchemeResources(R.color.actionbar_bg);
        // Draws the app bar above the scroll content so that scrolled content passes under it.
        appbar.bringToFront();

        initBanner(); //轮播广告
        // Shows cached banners, or a single placeholder page, before the network banner request
        // returns.
        showLocalBanner();

        // With nested scrolling off, the card list moves with the outer NestedScrollView instead
        // of scrolling on its own.
        rlvCard.setNestedScrollingEnabled(false);
        cardAdapter=new CardAdapter();
        cardAdapter.setOnItemClickListener(cardAdapterListener);
        rlvCard.setAdapter(cardAdapter);

        createQuickApp();

        // On versions where ApiUtils.isLolinpop() is true, the toolbar's top margin is set to the
        // status bar height so that it sits below the status bar.
        Toolbar toolbar = (Toolbar) mainView.findViewById(R.id.home_toolbar);
        //为状态栏留出顶部边距
        if (ApiUtils.isLolinpop()) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) toolbar.getLayoutParams();
            params.topMargin = ViewUtil.getStateBarHeight(baseActivity);
        }

        //下面是关于热门资讯

        mTabLayout = (TabLayout) mainView.findViewById(R.id.tab);
        // The tab strip is tied to the pager before the adapter is set. Each notifyDataSetChanged
        // later rebuilds the tabs from getPageTitle.
        mNewsPager = ((ViewPager) mainView.findViewById(R.id.viewpager));
        mTabLayout.setupWithViewPager(mNewsPager);
        // Each news page can hold a different number of items, so the pager height is recomputed
        // whenever the page changes.
        mNewsPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                invailViewPagerHeight();
            }
        });
        // The adapter reads mHealthyNewsFragment2s and tagVos live. initTags keeps both lists the
        // same length and in the same order, so a position maps to the same page and title.
        mNewsPager.setAdapter( new FragmentStatePagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return mHealthyNewsFragment2s.get(position);
            }

            @Override
            public int getCount() {
                return mHealthyNewsFragment2s.size();
            }
            @Override
            public CharSequence getPageTitle(int position) {
                return tagVos.get(position).tagName;
            }

            @Override
            public int getItemPosition(Object object) {
                //  数据变化时重建所有页面
                return POSITION_NONE;
            }
        });

        View tab_divider = mainView.findViewById(R.id.tab_divider);;

        // Pins the tab strip. For example, with mTopWithTabLayout at 600 and scrollY at 750, the
        // strip and its divider move down 150px and stay at the top edge. At scrollY 600 or less,
        // both return to their place in the layout.
        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                if (scrollY > mTopWithTabLayout) {
                    mTabLayout.setTranslationY(scrollY - mTopWithTabLayout);
                    tab_divider.setTranslationY(scrollY - mTopWithTabLayout);
                } else {
                    mTabLayout.setTranslationY(0);
                    tab_divider.setTranslationY(0);
                }
                // When the content cannot scroll down any further, the current news page is asked
                // to load more. The bounds check covers the time before initTags has filled the
                // list.
                if (!ViewCompat.canScrollVertically(v, 1)) {
                    AppLogger.w("滚动到了底部");
                    int current = mNewsPager.getCurrentItem();
                    HealthyNewsFragment2 fragment = current < mHealthyNewsFragment2s.size() ? mHealthyNewsFragment2s.get(current) : null;
                    if(fragment!=null) {
                        fragment.loadMore();
                    }
                }
            }
        });
    }

    /**
     * Index-aligned with mHealthyNewsFragment2s. Entry 0 is the fixed "latest" tag that initTags
     * adds.
     */
    List<TagVo> tagVos = new ArrayList<>();
    List<HealthyNewsFragment2> mHealthyNewsFragment2s = new ArrayList<>();
    /**
     * Requests the news tag list. The body carries the one argument "healthNewsType". Success, an
     * empty result, and failure all end in initTags, so the loading placeholder is replaced in
     * each case.
     */
    public void getNewsData() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.healthNewService");
        header.put("X-Service-Method", "listTags");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add("healthNewsType");
        NetClient.post(baseActivity, "*.jsonRequest", header, body, TagVo.class, new NetClient.Listener<ArrayList<TagVo>>() {
            @Override
            public void onPrepare() {
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<TagVo>> result) {
                // A successful but empty response still calls initTags with an empty list, which
                // leaves a single "latest" tab.
                if (result.isSuccess()) {
                    if(result.data!=null && result.data.size()>0) {
                        initTags(result.data);
                    }else{
                        initTags(new ArrayList<>());
                    }
                } else {
                    onFaile(null);
                }
            }
            @Override
            public void onFaile(Throwable error) {
                initTags(new ArrayList<>());
            }
        });
    }


    /**
     * Swaps the loading placeholder for the news view, then rebuilds both lists. A synthetic tag
     * with code "0" goes first, followed by the server tags. Each tag gets its own
     * HealthyNewsFragment2, which receives the tag code as the "tagCode" argument.
     */
    private void initTags(List<TagVo> tagVos) {
        mainView.findViewById(R.id.home_news_load).setVisibility(View.GONE);
        mainView.findViewById(R.id.home_news_view).setVisibility(View.VISIBLE);

        TagVo tagVo = new TagVo("0", 0, "最新", "hcn.zhongshan", "healthNewsType", -1);
        this.mHealthyNewsFragment2s.clear();
        this.tagVos.clear();
        this.tagVos.add(tagVo);
        this.tagVos.addAll(tagVos);
        for (TagVo item : this.tagVos) {
            HealthyNewsFragment2 fragment = new HealthyNewsFragment2();
            Bundle bundle = new Bundle();
            bundle.putString("tagCode", item.tagCode);
            bundle.putBoolean("Key1", true);
            fragment.setArguments(bundle);
            this.mHealthyNewsFragment2s.add(fragment);
        }
        mTabLayout.setTabMode(TabLayout.MODE_SCROLLABLE);
        mNewsPager.getAdapter().notifyDataSetChanged();
        // The offscreen limit equals the tag count, so the pager keeps every page alive and
        // switching tabs does not recreate them.
        mNewsPager.setOffscreenPageLimit(this.tagVos.size());
        mNewsPager.setCurrentItem(0);

        // The news section has just changed height, so the tab strip's offset must be measured
        // again.
        resetTablayoutHeight();
    }


    /**
     * Posts the measurement so it runs after the pending layout pass, when getTop() reflects the
     * new content above the tabs. It records the top of the tab strip's parent.
     */
    void resetTablayoutHeight() {
        mTabLayout.post(new Runnable() {
            @Override
            public void run() {
                mTopWithTabLayout = ((View) mTabLayout.getParent()).getTop();
                AppLogger.e("计算距离="+mTopWithTabLayout);
            }
        });
    }
    /**
     * Sizes the pager to the current page's two-column list. For example, 5 items give 3 rows, so
     * the height is 10dp × 4 gaps + 3 × mItemHeight + 50dp of bottom padding. It returns early if
     * the page's RecyclerView does not exist yet, and it needs at least one page in the list.
     */
    public void invailViewPagerHeight() {
        HealthyNewsFragment2 fragment = mHealthyNewsFragment2s.get(mNewsPager.getCurrentItem());
        if (fragment.recyclerview == null) return;
        RecyclerView.Adapter adapter = fragment.recyclerview.getAdapter();
        int count = adapter.getItemCount();
        int row = count / 2 + count % 2;
        int pagerHeight = DensityUtil.dip2px(10) * (row + 1) + row * fragment.mItemHeight+DensityUtil.dip2px(50);
        //底部间距padding 50dp;
        FrameLayout.LayoutParams pagerParams = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,pagerHeight);
        // The 45dp top margin leaves room for the tab strip. The outer news container gets the
        // pager height plus 45dp, and never less than 200dp.
        pagerParams.topMargin = DensityUtil.dip2px(45);
        mNewsPager.setLayoutParams(pagerParams);
        pagerHeight = Math.max(DensityUtil.dip2px(200), pagerHeight+DensityUtil.dip2px(45));
        mainView.findViewById(R.id.home_news_view).getLayoutParams().height = pagerHeight;
    }


    /**
     * Sets pull-to-refresh and the tap handlers for the scan icon, the search bar and the three
     * entry tiles. Each tap handler goes through the same privacy gate first.
     */
    void initListener() {
        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // Reloads the index, which goes on to load the cards, and the news tags, but only
                // while the spinner is showing. getIndex or taskGetCard stops the spinner later.
                if (swipeRefreshLayout.isRefreshing()) {
                    getIndex(true);
                    getNewsData();
                }
            }
        });

        EffectUtil.addClickEffect(ivScan);
        ivScan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // While "privacy_name" is true, which is its default, the only effect of the tap
                // is the privacy dialog. The scanner opens only once the flag is false.
                if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    showZxing();
                }
            }
        });

        layTop.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    EventHelper.event("0102");
                    // The transition name set on the search box is the same string passed to
                    // openClassTransition, which animates the box into SearchActivity.
                    View view = mainView.findViewById(R.id.home_search);
                    ViewCompat.setTransitionName(view, "home_search");
                    Bundle bundle = new Bundle();
                    bundle.putSerializable("userInfo", application.getUserInfo());
                    JKJCIntentHelper.openClassTransition(baseContext, SearchActivity.class, view, "home_search", bundle);
                }
            }


        });

        mainView.findViewById(R.id.laySign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    // The "其他" click type sends users who are already signed to
                    // MedicalServiceActivity. Unsigned users go to SignFlow2Activity.
                    clickSignDoc("其他");

                }
            }
        });

        mainView.findViewById(R.id.layReport).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    EventHelper.event("0105");
                    // The appointment screen is opened by the router path that AppointModuleUtil
                    // returns, not by a class.
                    ARouter.getInstance().build(AppointModuleUtil.getStartActPath()).navigation();
                }
            }
        });

        mainView.findViewById(R.id.layHealthRecord).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    EventHelper.event("0106");
                    clickHealthRecord();
                }
            }
        });
    }

    //轮播广告
    void initBanner() {
        // Sizes the banner to the full screen width at a 2:1 ratio. For example, 1080px wide gives
        // 540px high.
        int width = AppApplication.getWidthPixels();
        ViewGroup.LayoutParams layoutParams = convenientBanner.getLayoutParams();
        layoutParams.width = width;
        layoutParams.height = width / 2;
        convenientBanner.setLayoutParams(layoutParams);

        // The banner is bound to the bannerList instance itself. Code that changes the banner
        // edits that same list and then calls notifyDataSetChanged; replacing the list object
        // would leave the banner showing the old one.
        convenientBanner.setPages(
                new CBViewHolderCreator<NetworkImageHolderView>() {
                    @Override
                    public NetworkImageHolderView createHolder() {
                        return new NetworkImageHolderView();
                    }
                }, bannerList)
                .setPageIndicatorAlign(ConvenientBanner.PageIndicatorAlign.CENTER_HORIZONTAL)
                .setOnItemClickListener(new com.bigkoo.convenientbanner.listener.OnItemClickListener() {
                    @Override
                    public void onItemClick(int position) {
                        // The click position indexes bannerList. On the placeholder page this is
                        // an empty BannerVo, which handleBannerLink drops because its linkType is
                        // empty.
                        BannerVo vo = bannerList.get(position);
                        handleBannerLink(vo);
                    }
                });
    }

    /**
     * Shared by the banner view, showLocalBanner and getBannerInfo. getBannerInfo also hands this
     * instance to the application cache.
     */
    ArrayList<BannerVo> bannerList = new ArrayList<>();

    /**
     * Reloads the banner, the cards and the signing panel. Here the cards are requested directly,
     * not through getIndex(true).
     */
    @Override
    public void updateData() {
        getBannerInfo();
        taskGetCard();
        taskCheckSignDoc();
    }

    @Override
    public void endHint() {

    }

    /**
     * Reports the page as non-empty in every case.
     */
    @Override
    public boolean isEmpty() {
        return false;
    }

    @Override
    public void onRefresh() {

    }

    /**
     * Puts one blank BannerVo in the list so the banner has a page to draw. Auto-turn is stopped
     * because there is nothing to turn to.
     */
    private void showDefaultBanner() {
        bannerList.clear();
        bannerList.add(new BannerVo());
        convenientBanner.notifyDataSetChanged();
        convenientBanner.stopTurning();
    }

    private void showLocalBanner() {
        ArrayList<BannerVo> list = application.getBannerList();
        if (list == null || list.isEmpty()) {
            showDefaultBanner();
        } else {
            // The cached list may be bannerList itself, since getBannerInfo passes that instance
            // to setBannerList. Copying first stops clear() from emptying the source before addAll
            // reads it.
            ArrayList<BannerVo> cached = new ArrayList<>(list);
            bannerList.clear();
            bannerList.addAll(cached);
            convenientBanner.notifyDataSetChanged();
            convenientBanner.startTurning(5000);
        }
    }

    /**
     * Routes a banner tap by linkType. "01" and "04" open linkAddress in WebActivity, "03" shows
     * linkText in BannerTextActivity, and "02" treats linkAddress as a native page key. A null
     * banner or an empty or unknown linkType does nothing; a null banner also records no event.
     */
    private void handleBannerLink(BannerVo vo) {
        if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
            new DialogPrivacy(baseContext);
        }else {
            if (vo == null) {
                return;
            } else {
                EventHelper.event("0103");
            }
            if (TextUtils.isEmpty(vo.linkType))
                return;

            switch (vo.linkType) {
                case "01":   //H5
                    Intent web_intent = new Intent(baseContext, WebActivity.class);
                    web_intent.putExtra("url", vo.linkAddress);
                    web_intent.putExtra("title", vo.name);
                    startActivity(web_intent);
                    break;
                case "03": {   //长文本
                    Intent intent = new Intent(baseContext, BannerTextActivity.class);
                    intent.putExtra("title", vo.name);
                    intent.putExtra("content", vo.linkText);
                    startActivity(intent);
                }
                break;
                case "02":{ //原生页面
                    // A native link with no address is dropped without navigating.
                    if (TextUtils.isEmpty(vo.linkAddress))
                        return;
                    String type = vo.linkAddress;
                    switch (type) {
                        case "encyclopedia":{ //健康百科
                            Intent web = new Intent(baseContext, WebActivity.class);
                            web.putExtra("url", "http://203.0.113.10:14188/ckbserver/view/index");
                            web.putExtra("title", "健康百科");
                            startActivity(web);
                        }
                        break;

                        case "myEHR":{ //个人健康档案
                            clickHealthRecord();
                        }
                        break;

                        case"familyDoctorSign":{ //家庭医生签约
                            clickSignDoc("其他");
                        }
                        break;

                        case "DiseaseControl":{//  传染病诊疗
                            Intent yhld_intent = new Intent(baseContext, InfectiousDiseaseActivity.class);
                            startActivity(yhld_intent);
                        }
                        break;

                        case "MedicalConsumption":{ //医疗联动
                            Intent info_intent = new Intent(baseContext, YhldListActivity.class);
                            startActivity(info_intent);

                            break;
                        }

                        // Keys not handled above are mapped to a router path by ModuleUtil. An
                        // empty path means no navigation.
                        default: {
                            String action = ModuleUtil.getActPath(baseContext, vo.linkAddress);
                            if (!TextUtils.isEmpty(action)) ARouter.getInstance().build(action).navigation();
                            break;
                        }
                    }
                }
                break;
                case "04":  //城市卫生
                    launchStartActivity(vo);
                    break;
            }
        }
    }

    //城市卫生
    private void launchStartActivity(BannerVo vo){
        // Behaves the same as the "01" link type: linkAddress is opened as a URL, with the banner
        // name as the title.
        Intent web_intent = new Intent(baseContext, WebActivity.class);
        web_intent.putExtra("url", vo.linkAddress);
        web_intent.putExtra("title", vo.name);
        startActivity(web_intent);
    }


    /**
     * Asks the server whether the current resident is signed, then picks a screen. A signed user
     * with clickType "其他" goes to MedicalServiceActivity, a signed user with any other type goes
     * to OrgListChooseActivity, and an unsigned user goes to SignFlow2Activity. An empty result
     * shows a "no data" toast.
     */
    private void clickSignDoc(String clickType) {
        EventHelper.event("0104");
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.signService");
        header.put("X-Service-Method", "hasSignedResident");
        header.put("X-Access-Token", application.getAccessToken());
        final ArrayList<Object> body = new ArrayList<>();
        UserInfoVo userInfoVo = application.getUserInfo();
        // With no user info, the body goes out empty and the server decides the outcome.
        if (userInfoVo != null) {
            body.add(userInfoVo.mpiId);
        }
        NetClient.post(baseActivity, "*.jsonRequest", header, body, Boolean.class, new NetClient.Listener<Boolean>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<Boolean> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        if (result.data) {
                            if (clickType.equals("其他")){
                                Intent intent=new Intent(baseContext, MedicalServiceActivity.class);
                                startActivity(intent);
                            } else {
                                Intent sign_intent = new Intent(baseContext, OrgListChooseActivity.class); //已签约
                                startActivity(sign_intent);
                            }
                        } else {
                            Intent sign_intent = new Intent(baseContext, SignFlow2Activity.class);
                            startActivity(sign_intent);
                        }
                    } else {
                        showToast(R.string.data_null);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    //获取banner广告
    private void getBannerInfo() {
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.productService");
        header.put("X-Service-Method", "findBanners");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add("hcn.chaoyang.patient_android");
        body.add("");
        body.add("");
        body.add("0102");//图片轮播位置
        NetClient.post(getActivity(), "*.jsonRequest", header, body, BannerVo.class, new NetClient.Listener<ArrayList<BannerVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<BannerVo>> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        // Sorted with BannerVo's own ordering before display.
                        Collections.sort(result.data);
                        bannerList.clear();
                        bannerList.addAll(result.data);
                        // Cached in the application so that showLocalBanner can show these banners
                        // on the next start before the network answers.
                        application.setBannerList(bannerList);
                        convenientBanner.notifyDataSetChanged();
                        convenientBanner.startTurning(5000);
                    } else {
                        // With an empty result, onFaile does nothing, so the local or placeholder
                        // banner stays on screen.
                        onFaile(null);
                    }
                } else {
                    showToast(result.getToast());
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    void createQuickApp() {
        // Each tile gets a quarter of the screen width. For example, 1080 / 4 = 270; createAppView
        // makes the tile 266px wide plus 2px margins on each side, so four tiles fit in one row.
        int gridWidth = AppApplication.getWidthPixels() / 4;
        //健康服务
        quickApp.setVisibility(View.VISIBLE);
        quickApp.setBackgroundColor(0xffffffff);

        //健康工具
        quickApp.addView(createAppView("健康工具", R.drawable.jkgjb22, new Intent(baseContext, BabyHealthyActivity2.class), gridWidth, false));

        //健康宝宝
        quickApp.addView(createAppView("健康宝宝", R.drawable.jkbb22, new Intent(baseContext, BabyHealthyActivity2.class), gridWidth, false));

        //症状自查
        quickApp.addView(createAppView("症状自查", R.drawable.zzzc22, new Intent(baseContext, SymptomActivity.class), gridWidth, false));

        //医疗联动
        quickApp.addView(createAppView("医疗联动", R.drawable.yhld22, new Intent(baseContext, YhldListActivity.class), gridWidth, false));

        // Clears the session flag after the first tile build. This affects the value read on later
        // start-ups only.
        if (isNewVersion) {
            SessionData.setObject(baseContext, "1.5.9.7.0", false);
        }

    }

    /**
     * Inflates one quick-service tile. On tap it passes the privacy gate and the login check,
     * records an event for certain titles, then dispatches by icon resource; any icon not listed
     * starts the given Intent. A null Intent shows a "开发中..." toast instead.
     */
    View createAppView(String title, int icon, Intent intent, int width, boolean isNew) {
        // Inflating with a null parent drops the XML root's layout params, so width and margins
        // are set explicitly below.
        LinearLayout layout = (LinearLayout) mLayoutInflater.inflate(R.layout.item_home_module, null);

        layout.setBackgroundResource(R.drawable.ripple_gray);
        LinearLineWrapLayout.LayoutParams params = new LinearLineWrapLayout.LayoutParams(width - 4, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.setMargins(2, 2, 2, 2);
        layout.setLayoutParams(params);
        ((TextView) layout.findViewById(R.id.tvName)).setText(title);
        ((TextView) layout.findViewById(R.id.tvName)).setTextColor(ContextCompat.getColor(baseContext, R.color.gray));
        ((ImageView) layout.findViewById(R.id.ivIcon)).setImageResource(icon);

        if (isNew) {
            layout.findViewById(R.id.new_add).setVisibility(View.VISIBLE);
        } else {
            layout.findViewById(R.id.new_add).setVisibility(View.GONE);
        }
        // The "new" badge shows only when both isNew and isNewVersion are true. The four tiles
        // built in createQuickApp pass isNew false, so their badges are hidden.
        if (!isNewVersion) {
            layout.findViewById(R.id.new_add).setVisibility(View.GONE);
        }

        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                    new DialogPrivacy(baseContext);
                }else {
                    // goLogin has already opened the login screen when it returns true, so the tap
                    // ends there.
                    if (goLogin()) return;
                    // Only these four titles record a tracking event.
                    switch (title) {
                        case "健康百科":
                            EventHelper.event("0302");
                            break;
                        case "中医体质":
                            EventHelper.event("0301");
                            break;
                        case "智能导诊":
                            EventHelper.event("0303");
                            break;
                        case "疫苗接种":
                            EventHelper.event("0304");
                            break;
                    }

                    if (intent != null) {
                        if (icon == R.drawable.service_ic_body) {
                            ARouter.getInstance().build("/app/service/body").navigation();
                        }else if (icon == R.drawable.service_ic_cloud_doc){
                            ARouter.getInstance().build("/app/service/cloudDoc").navigation();
                        } else if (icon == R.drawable.service_ic_symptom) {
                            ARouter.getInstance().build("/app/home/smartLeader").navigation();
                        } else if (icon == R.drawable.frmz) { //发热门诊
                            // The fever-clinic tile requires a login and a complete profile. It
                            // then calls clickSignDoc with a type other than "其他", so signed users
                            // reach OrgListChooseActivity.
                            if (!AppApplication.getLoginState()){
                                Intent loginIntent=new Intent(baseContext, LoginActivity.class);
                                startActivity(loginIntent);
                                return;
                            }
                            if (!application.hasCompleteInfo()) {
                                ((MainTabActivity) getActivity()).showPerfectInfoDialog();
                                return;
                            }

                            clickSignDoc("发热门诊");
                        } else {
                            // Both tiles start BabyHealthyActivity2. The title put in the "type"
                            // extra is the only part of the Intent that tells the two apart.
                            if ("健康工具".equals(title)) {
                                intent.putExtra("type", title);
                            }
                            if ("健康宝宝".equals(title)) {
                                intent.putExtra("type", title);
                            }
                            startActivity(intent);
                        }
                    } else {
                        showToast("开发中...");
                    }
                }
            }
        });
        return layout;
    }

    /**
     * Opens the health record after checking the login and the profile. checkIsOpenDocument then
     * reports a status in msg.what: 0 shows a "not filed" dialog, 1 opens the records screen, and
     * 2 shows a "verify at your institution" dialog.
     */
    public void clickHealthRecord() {
        if (goLogin()) return;
        if (!application.hasCompleteInfo()) {
            ((MainTabActivity) getActivity()).showPerfectInfoDialog();
            return;
        }

        /////////建档核实接口
        MyRecordsActivity.checkIsOpenDocument(baseActivity, new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                switch (msg.what) {
                    case 0:
                        Dialog dialog_sorry = XDialog.showRadioDialog(baseContext, "抱歉", "", null);
                        TextView point_sorry = (TextView) dialog_sorry.findViewById(R.id.point);
                        TextView text_sorry = (TextView) dialog_sorry.findViewById(R.id.toast);
                        if (point_sorry != null) {
                            point_sorry.setCompoundDrawablePadding(DensityUtil.dip2px(10));
                            CommonUtil.setDrawableToTextTop(baseActivity, R.drawable.img_submit_pop_fail, point_sorry);
                            String text = "由于您未建档，请到" + "社区卫生服务中心" + "建档后查看档案";
                            // The arguments 9 and 17 mark the start and end of the eight
                            // characters that name the community health service center in this
                            // message, which is then coloured orange.
                            CommonUtil.setSpannaColor(text_sorry, text, 9, ("由于您未建档，请到社区卫生服务中心").length(), R.color.orange);
                        }
                        break;
                    case 1:

                        // The SMS is sent when no date is stored, or when DateUtil.timeCompare on
                        // today's "yyyy-MM-dd" date and the stored date returns anything other
                        // than 2. Today's date is then stored, and navigation follows in every
                        // case.
                        SimpleDateFormat formatter   = new SimpleDateFormat("yyyy-MM-dd");
                        Date curDate = new Date(System.currentTimeMillis());//获取当前时间
                        String cur_formatter  = formatter.format(curDate);
                        String lastTime = application.getTime();
                        if (TextUtils.isEmpty(lastTime)){
                            sendShort();
                            application.setTime(cur_formatter);
                        }else {
                            int i = DateUtil.timeCompare(cur_formatter, lastTime);
                            if (i!=2){
                                sendShort();
                                application.setTime(cur_formatter);
                            }
                        }

         /////////成功跳转健康档案页面
                        ARouter.getInstance().build("/app/home/healthrecord/MyRecordsActivity").navigation();
                        break;
                    case 2:
                        Dialog dialog_please = XDialog.showRadioDialog(baseContext, "提示", "", null);
                        TextView point_please = (TextView) dialog_please.findViewById(R.id.point);
                        TextView text_please = (TextView) dialog_please.findViewById(R.id.toast);
                        if (point_please != null) {
                            point_please.setCompoundDrawablePadding(DensityUtil.dip2px(10));
                            CommonUtil.setDrawableToTextTop(baseActivity, R.drawable.img_submit_pop_fail, point_please);
                            CommonUtil.setSpannaColor(text_please, "请到所属机构进行档案核实后查看", 15, 15, R.color.orange);
                        }
                        break;
                }
                return false;
            }
        });
    }

    /**
     * Returns true after routing to the login page when no one is logged in. Callers stop their
     * own action on true.
     */
    public boolean goLogin() {
        if (!AppApplication.getLoginState()) {
            ARouter.getInstance().build("/app/login").navigation();
            return true;
        }
        return false;
    }

    //有病历内容发的短信
    public void sendShort() {
        /**
         * 短信
         */
        ArrayMap<String, String> header = new ArrayMap<>();
        // Unlike the other requests, this one sends no access-token header. The body reads phoneNo
        // from getUserInfo(), so user info must be present when this runs.
        header.put("X-Service-Id", "cas.smsService");
        header.put("X-Service-Method", "smsHealthReclrds");
        ArrayList<Object> body = new ArrayList<>();
        body.add("hcn.chaoyang.patient_android");
        body.add(application.getUserInfo().phoneNo);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, String.class, new NetClient.Listener<String>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<String> result) {
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    /**
     * Loads the index that drives the signing panel. When logged out, it only stops the refresh
     * spinner. With intoCard true, a non-empty success ends by loading the cards, and taskGetCard
     * then stops the spinner; every other outcome stops the spinner here.
     */
    private void getIndex(boolean intoCard) {
        if (!AppApplication.getLoginState()) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }

        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.appService");
        header.put("X-Service-Method", "indexOfChaoYang");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();

        NetClient.post(baseActivity, "*.jsonRequest", header, body, IndexVo.class, new NetClient.Listener<IndexVo>() {
            @Override
            public void onPrepare() {

            }
            @Override
            public void onSuccess(ResultModel<IndexVo> result) {
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        IndexVo vo = result.data;
                        // Stores the team phone number in the static field before the state is
                        // examined.
                        if (result.data.team != null) {
                            telNo = result.data.team.telNo;
                        }
                        // State "2" needs a second request for the sign record before the panel
                        // can be filled. States "0" and "1" show the generic invitation text at
                        // once.
                        switch (vo.signBigState) {

                            case "2": //已签约
                                if (vo.team != null) {
                                    ArrayMap<String, String> header = new ArrayMap<>();
                                    header.put("X-Service-Id", "cas.signService");
                                    header.put("X-Service-Method", "queryOwnSignlist");
                                    header.put("X-Access-Token", application.getAccessToken());
                                    ArrayList<Object> body = new ArrayList<>();
                                    body.add("hcn.chaoyang");
                                    // Requires vo.person to be non-null whenever a team is present
                                    // in state "2".
                                    body.add(vo.person.mpiId);
                                    NetClient.post(baseActivity, "*.jsonRequest", header, body, QuerySignListVo.class, new NetClient.Listener<ArrayList<QuerySignListVo>>() {
                                        @Override
                                        public void onPrepare() {

                                        }

                                        @Override
                                        public void onSuccess(ResultModel<ArrayList<QuerySignListVo>> result) {
                                            if (result.isSuccess()) {
                                                if (!result.isEmpty()) {
                                                    // Only the first sign record is used. Its end date
                                                    // is compared with today, both formatted as
                                                    // "yyyy-MM-dd".
                                                    querySignListVo = result.data.get(0);
                                                    //获取当前系统时间
                                                    String today = DateFormatUtils.formatDate(System.currentTimeMillis(), "yyyy-MM-dd");
                                                    //获取到期时间，准备与当前时间进行比较，
                                                    String endDate = DateFormatUtils.formatDate(querySignListVo.endDate, "yyyy-MM-dd");

                                                    // A positive getDaySub result changes the local
                                                    // state to "0", which the switch below shows as
                                                    // expired.
                                                    if (DateFormatUtils.getDaySub(endDate, today) > 0) {
                                                        vo.signBigState = "0";
                                                    }
                                                    // Each state reached here ends with the badge
                                                    // hidden. "2" hides it through this call, and "0"
                                                    // calls setSignView(true) again inside its case.
                                                    setSignView("2".equals(vo.signBigState) || "1".equals(vo.signBigState));
                                                    isSign = "2".equals(vo.signBigState);
                                                    switch (vo.signBigState) {
                                                        case "0":  // 已到期
                                                            setText(R.id.home_sign_title, querySignListVo.signDocName);
                                                            setText(R.id.home_sign_content, querySignListVo.orgName);
                                                            home_signed.setText("已到期");
                                                            Drawable drawable = getResources().getDrawable(R.drawable.home_sign_title_bg_two);
                                                            home_signed.setBackground(drawable);
                                                            setSignView(true);
                                                            break;
                                                        case "1": // 未签约
                                                            setText(R.id.home_sign_title, "我的家医");
                                                            setText(R.id.home_sign_content, "签约居民享受健康服务");
                                                            break;
                                                        case "2": //已签约
                                                            setText(R.id.home_sign_title, querySignListVo.signDocName);
                                                            setText(R.id.home_sign_content, querySignListVo.orgName);
                                                            home_signed.setText("已签约");
                                                            drawable = getResources().getDrawable(R.drawable.home_sign_title_bg);
                                                            home_signed.setBackground(drawable);
                                                            break;
                                                    }
                                                    // The status label is shown for "0" and "2". Its
                                                    // text and background come from the case above.
                                                    home_signed.setVisibility("1".equals(vo.signBigState) ? View.GONE : View.VISIBLE);
                                                    // The possibly changed state and the sign record are
                                                    // cached in the application.
                                                    application.setIndexInfo(vo);
                                                    application.setQuerySignList(querySignListVo);
                                                }
                                            } else {
                                                showToast(result.getToast());
                                                onFaile(null);
                                            }
                                        }

                                        @Override
                                        public void onFaile(Throwable error) {
                                            // A failed sign-record request switches the fragment
                                            // to its error view. The spinner is not touched here.
                                            showErrorView();
                                        }
                                    });
                                }
                                break;

                            // Both the unsigned and expired states show the generic "我的家医" text
                            // and the animated badge.
                            case "1": // 未签约
                            case "0":  // 已到期
                                setText(R.id.home_sign_title, "我的家医");
                                setText(R.id.home_sign_content, "签约居民享受健康服务");
                                setSignView(false);
                                break;
                        }
                        // The signing panel's text may have changed height, so the tab strip's
                        // offset is measured again before any card load.
                        resetTablayoutHeight();
                        //开始加载我的卡包
                        if (intoCard) taskGetCard();
                    } else {
                        // A successful but empty index response still stops the spinner, and no
                        // cards are loaded.
                        swipeRefreshLayout.setRefreshing(false);
                    }
                } else {
                    showToast(result.getToast());
                    swipeRefreshLayout.setRefreshing(false);
                }
            }

            @Override
            public void onFaile(Throwable error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }


    /**
     * Handles taps on cards. A whole-card tap opens the detail screen for an appointment or a
     * family-doctor order. Taps on the "more" icon and the "view more" link come through
     * onItemViewClick.
     */
    MultiItemTypeAdapter.OnItemClickListener cardAdapterListener=new MultiItemTypeAdapter.OnItemClickListener<HomeCardVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<HomeCardVo> list, int position) {
            if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                new DialogPrivacy(baseContext);
            }else {
                HomeCardVo vo = list.get(position);
                Intent intent = null;
                if (vo.isRegister()) { //预约挂号
                    intent = new Intent(baseContext, AppointDetailActivity.class);
                    AppointHisVo item = new AppointHisVo();
                    // bussniessObjId must be a decimal integer string for appointment cards;
                    // otherwise parseInt throws.
                    item.id = Integer.parseInt(vo.bussniessObjId);
                    intent.putExtra("item", item);
                } else if (vo.isFamily()) { //家庭医生
                    intent = new Intent(baseContext, OrderDetailsActivity.class);
                    OrderRecoedVo item = new OrderRecoedVo();
                    // Without user info the tap is ignored, because the order needs the user's
                    // mpiId and name.
                    if (application.getUserInfo() == null) return;
                    item.apptId = vo.bussniessObjId;
                    item.mpiId = application.getUserInfo().mpiId;
                    item.personName = application.getUserInfo().personName;
                    intent.putExtra("OrderRecoedVo", item);
                }
                if (intent != null) startActivity(intent);
            }

        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, HomeCardVo item, int position, int viewId) {

            if ((boolean) SessionData.getObject(HomeFragment3.this.baseContext,"privacy_name",true)){
                new DialogPrivacy(baseContext);
            }else {
                // The adapter passes -1 as viewId, so the tapped view is told apart by its own id
                // instead.
                switch (view.getId()) {
                    case R.id.layMore:
                        //忽略卡片
                        showMorePop(item, holder.getView(R.id.ivMore));
                        break;
                    case R.id.tvMore: //查看更多
                        Intent intent = null;
                        if (item.isRegister()) {
                            intent = new Intent(baseContext, AppointHistroyActivityV2.class);
                            // The same history screen opens on page 1 for appointment cards and on
                            // page 0 for family-doctor cards.
                            intent.putExtra("pageIndex", 1);
                        } else if (item.isFamily()) {
                            intent = new Intent(baseContext, AppointHistroyActivityV2.class);
                            intent.putExtra("pageIndex", 0);
                        }
                        if (intent != null) startActivity(intent);
                        break;
                }
            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<HomeCardVo> list, int position) {
            return false;
        }
    };


    /**
     * Loads the reminder cards for the user's mpiId. It shows the loading view while the request
     * runs and stops the refresh spinner when it ends. Without user info it only stops the
     * spinner.
     */
    private void taskGetCard() {

        if (application.getUserInfo() == null) {
            swipeRefreshLayout.setRefreshing(false);
            return;
        }
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.remindService");
        header.put("X-Service-Method", "remindIgnoreResidentCard");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        body.add(application.getUserInfo().mpiId);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, HomeCardVo.class, new NetClient.Listener<ArrayList<HomeCardVo>>() {
            @Override
            public void onPrepare() {
                showLoadingView();
            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HomeCardVo>> result) {
                // The spinner is stopped and the loading view restored before the result is
                // checked, so a failed result still clears both.
                swipeRefreshLayout.setRefreshing(false);
                restoreView();
                if (result.isSuccess()) {
                    if (!result.isEmpty()) {
                        cardAdapter.setDatas(result.data);
                    } else {
                        // An empty result clears the list. A non-success result leaves the old
                        // cards in place.
                        cardAdapter.setDatas(null);
                    }
                }
                resetTablayoutHeight();
            }

            @Override
            public void onFaile(Throwable error) {
                swipeRefreshLayout.setRefreshing(false);
            }
        });
    }

    /**
     * 扫一扫
     */
    private void showZxing() {
        // Asks for the camera permission first. The scanner opens only if it is granted; otherwise
        // a toast reports the failure.
        EventHelper.event("0101");
        rxPermissions.request(Manifest.permission.CAMERA).subscribe(new Consumer<Boolean>() {
            @Override
            public void accept(Boolean granted) throws Exception {
                if (granted) {
                    Intent getCardIntent = new Intent(baseContext, CaptureActivity.class);
                    // Started from the activity with request code 1, so the scan result arrives in
                    // the activity's onActivityResult, not this fragment's.
                    getActivity().startActivityForResult(getCardIntent, 1);
                } else {
                    showToast("获取相机权限失败");
                }
            }
        });
    }


    /**
     * Tells the server to ignore this card for the user, sending the card type, the card's time,
     * the user type "041" and the mpiId. getUserInfo() must be non-null, because its mpiId is read
     * before the request.
     */
    private void taskDelRemindCard(HomeCardVo item) {
        if (item == null) return;
        if (application.getUserInfo().mpiId == null) return;
        ArrayMap<String, String> header = new ArrayMap<>();
        header.put("X-Service-Id", "cas.remindService");
        header.put("X-Service-Method", "addIgnoreRemindCard");
        header.put("X-Access-Token", application.getAccessToken());
        ArrayList<Object> body = new ArrayList<>();
        Map<String, Object> param = new ArrayMap<>();
        param.put("cardType",item.getCardType());
        param.put("ignoreTime",item.giveDateTime());
        param.put("userType",PATIENT);
        param.put("userId",application.getUserInfo().mpiId);
        body.add(param);
        NetClient.post(baseActivity, "*.jsonRequest", header, body, HomeCardVo.class, new NetClient.Listener<ArrayList<HomeCardVo>>() {
            @Override
            public void onPrepare() {

            }

            @Override
            public void onSuccess(ResultModel<ArrayList<HomeCardVo>> result) {
                if (result.isSuccess()) {
                    // On success the card is removed locally without a reload. The empty view
                    // appears once the last card is gone.
                    cardAdapter.remove(item);
                    if (cardAdapter.isEmpty()) showEmptyView();
                } else {
                    onFaile(null);
                }
            }

            @Override
            public void onFaile(Throwable error) {

            }
        });
    }

    /**
     * Opens the ignore popup to the left of the "more" icon, vertically centred on the icon's top
     * edge. For example, with the anchor at x=900, a popup 300px wide (100dp at 3x) and a 45px
     * gap, it opens at x=555.
     */
    private void showMorePop(final HomeCardVo item, View view) {
        popupWindow = createPopWindow(item);
        int[] positon = new int[2];
        view.getLocationOnScreen(positon);
        // Measuring with unspecified specs gives the content height before the popup is shown,
        // which the y offset needs.
        popupWindow.getContentView().measure(0, 0);
        popupWindow.showAtLocation(view, 0, positon[0] - popupWindow.getWidth() -getResources().getDimensionPixelOffset(R.dimen.dp15), positon[1] -popupWindow.getContentView().getMeasuredHeight() / 2) ;
    }

    /**
     * Builds a focusable, 100dp-wide popup for one card. Because it is focusable, touches outside
     * it and the back key dismiss it. The transparent background is set because on older Android
     * releases outside-touch dismissal only works when the popup has a background drawable.
     */
    public PopupWindow createPopWindow(final HomeCardVo item) {
        View mMenuView = LayoutInflater.from(baseContext).inflate(R.layout.view_pop_home_card, null);
        initPopView(mMenuView, item);
        PopupWindow popupWindow = new PopupWindow(mMenuView, this.getResources().getDimensionPixelOffset(R.dimen.dp100), ViewGroup.LayoutParams.WRAP_CONTENT, true);
        popupWindow.setOutsideTouchable(true);
        // 动画效果
        popupWindow.setAnimationStyle(R.style.popAnims);
        popupWindow.setBackgroundDrawable(new ColorDrawable(0));
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
        return popupWindow;
    }

    /**
     * The Ignore button sends the ignore request and then dismisses the popup held in the
     * popupWindow field. That field is the popup just opened, because showMorePop assigns it
     * before showing.
     */
    private void initPopView(View popView, HomeCardVo item) {

        TextView tvIgnore = (TextView) popView.findViewById(R.id.tvIgnore);
        tvIgnore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                taskDelRemindCard(item);
                popupWindow.dismiss();
            }
        });
    }


    /**
     * Binds each reminder card. The "more" area and the "view more" link both forward their taps
     * to the listener set on the adapter.
     */
    static class CardAdapter extends CommonAdapter<HomeCardVo> {
        public CardAdapter() {
            // Starts with no data until taskGetCard calls setDatas.
            super(R.layout.item_home_card, null);
        }

        @Override
        protected void convert(final ViewHolder holder, final HomeCardVo item, final int position) {
            SimpleDraweeView dvHeader = holder.getView(R.id.dvHeader);
            TextView tvName = holder.getView(R.id.tvName);

            TextView tvPersonName = holder.getView(R.id.tvPersonName);
            TextView tvYear = holder.getView(R.id.tvYear);
            TextView tvInfo = holder.getView(R.id.tvInfo);
            ImageView ivMore = holder.getView(R.id.ivMore);
            TextView tvMore = holder.getView(R.id.tvMore);
            View layMore=holder.getView(R.id.layMore);
            ImageUtil.showNetWorkImage(dvHeader, null, item.getIcon());
            // Null fields are shown through StringUtil.notNull instead of being passed straight to
            // setText.
            tvName.setText(StringUtil.notNull(item.title));
            tvInfo.setText(StringUtil.notNull(item.content));
            tvYear.setText(StringUtil.notNull(item.dateStr));
            tvPersonName.setText(StringUtil.notNull(item.teamContent));

            EffectUtil.addClickEffect(layMore);
            layMore.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    // Passes -1 as viewId, so the listener must tell the two targets apart by
                    // view.getId().
                    if(mOnItemClickListener!=null)mOnItemClickListener.onItemViewClick(view,holder,item,position,-1);
                }
            });
            EffectUtil.addClickEffect(tvMore);
            tvMore.setOnClickListener(new View.OnClickListener(){
                @Override
                public void onClick(View view) {
                    if(mOnItemClickListener!=null)mOnItemClickListener.onItemViewClick(view,holder,item,position,-1);
                }
            });
            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    /**
     * Delivered on the main thread. After a signing change it reloads the index and then the
     * cards.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void signSubmitSuccess(SignDocUpdateEvent event) {
        /**
         * 签约状态更新后，重新请求签约状态
         */
        getIndex(true);
    }

    /**
     * Delivered on the main thread. Reloads only the card list.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateRemindCard(RemindCardEvent event) {
        /**
         * 重新加载首页卡片
         */
        taskGetCard();
    }

    /**
     * A pager adapter over a fixed fragment list. It reports a count of 0 for a null list, and
     * forces every page to be rebuilt on each notifyDataSetChanged.
     */
    private static class MyPagerAdapter extends FragmentStatePagerAdapter {
        ArrayList<Fragment> mFragmentList;

        public MyPagerAdapter(FragmentManager supportFragmentManager, ArrayList<Fragment> fragmentList) {
            super(supportFragmentManager);
            this.mFragmentList = fragmentList;
            // Notifying in the constructor makes the count reflect the given list from the start.
            notifyDataSetChanged();
        }

        @Override
        public Fragment getItem(int i) {
            // Returns null when the list is null or empty. getCount is 0 in both cases, so the
            // pager should not ask for an item then.
            return mFragmentList != null && mFragmentList.size() != 0 ? mFragmentList.get(i) : null;
        }

        @Override
        public int getCount() {
            return mFragmentList == null ? 0 : mFragmentList.size();
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }
    }

}
