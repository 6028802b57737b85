/*
 * Shows one health article from the "item" extra and keeps its like, collect, read and share
 * counts in step with the server. The header text, keyword tags and WebView body come from that
 * extra, while the like and collect state comes from the later recommend response stored in
 * recommendVo. Two list adapters are nested here: one draws recommended articles, each with a
 * close button that opens the neglect dialog, and one draws comments with their replies. The
 * lifecycle hooks find views, wire listeners and start three requests: comments, a read-count bump
 * and the recommend list. Like and collect taps change local state and icons at once and send the
 * request without waiting for its answer.
 */
package com.selsalor.archer.healthinformation.activity;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.util.ArrayMap;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.prirora.gilgamesh.master.activity.FateFrameActivity;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateMultiItemTypeAdapter;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateOnlyAdapter;
import com.prirora.gilgamesh.master.adapter.recyclerview.FateViewHolder;
import com.prirora.gilgamesh.master.http.FateResultModel;
import com.prirora.gilgamesh.master.utils.FateDensityUtils;
import com.prirora.gilgamesh.master.utils.FateEventUtils;
import com.prirora.gilgamesh.master.utils.FateNullUtils;
import com.prirora.gilgamesh.master.utils.FateRecyclerViewUtils;
import com.prirora.gilgamesh.master.utils.FateToastUtils;
import com.prirora.gilgamesh.master.utils.img.FateImageUtils;
import com.prirora.gilgamesh.master.view.FateLinearLineWrapLayout;
import com.prirora.gilgamesh.master.view.FateTagsLayoutView;
import com.selsalor.archer.healthinformation.LSeaInletnAllocation;
import com.selsalor.archer.healthinformation.R;
import com.selsalor.archer.healthinformation.activity.search.LSeaInputtingActivity;
import com.selsalor.archer.healthinformation.adapter.LSeaInformationListAdapter;
import com.selsalor.archer.healthinformation.http.LSeaNetClient;
import com.selsalor.archer.healthinformation.http.LSeaNetUrl;
import com.selsalor.archer.healthinformation.model.custom.LSeaTagsVo;
import com.selsalor.archer.healthinformation.model.event.LSeaCollectEvent;
import com.selsalor.archer.healthinformation.model.request.LSeaNeglectVo;
import com.selsalor.archer.healthinformation.model.result.comment.LSeaCommentDetailsVo;
import com.selsalor.archer.healthinformation.model.result.comment.LSeaCommentListVo;
import com.selsalor.archer.healthinformation.model.result.comment.LSeaRowsReverVo;
import com.selsalor.archer.healthinformation.model.result.informationlist.LSeaInformationListVo;
import com.selsalor.archer.healthinformation.model.result.recommend.LSeaArticlesVo;
import com.selsalor.archer.healthinformation.utils.LSeaHtmlFormatUtils;
import com.selsalor.archer.healthinformation.view.dialog.LSeaNeglectDialog;
import com.trello.rxlifecycle2.components.support.RxAppCompatActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

/**
 * 资讯详情
 */

public class LSeaArticleDetailsActivity extends FateFrameActivity {

  /**
   * Local keys for taskSelectNetClient's switch, each picking one endpoint. DEL_LIKE's value, 1,
   * is also what that request sends as likeType.
   */
  private static final int ADD_LIKE = 0;//点赞
  private static final int DEL_LIKE = 1;//取消点赞
  private static final int ADD_READ = 2;//阅读量
  private static final int ADD_COLLECT = 3;//收藏
  private static final int DEL_COLLECT = 4;//取消收藏


  /**
   * <p>推荐资讯列表适配器，带关闭按钮</p>
   */
  static class LSeaInformationAdapter extends LSeaInformationListAdapter {

    /**
     * Text-only row. Every branch sets the title colour because recycled holders keep the colour
     * of the row they last showed.
     */
    @Override
    protected void convertOneData(final OneViewHold hold, final List<LSeaInformationListVo> datas, int position) {
      final LSeaInformationListVo vo = datas.get(position);
      if (vo.isInto)
        hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
      else
        hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
      hold.tv_title.setText(vo.getHinfoTitle());
      // The comment-count text is filled and then hidden on the next line, so only the read and
      // time text stays visible.
      hold.tvCommentNum.setText(vo.giveCommPeo());
      hold.tvReadNum.setText(vo.giveDtmHinfo2());
      hold.tvCommentNum.setVisibility(View.GONE);//隐藏评论数量
      hold.tvHealth.setText(FateNullUtils.notNull(vo.infoSour));
      //推荐列表关闭按钮实现
      hold.iv_closeItem.setVisibility(View.VISIBLE);
      FateEventUtils.motionEvent(hold.iv_closeItem);
      hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mOnItemClickListener != null) {
            // The position is read when the tap happens, not when the row is bound. Once
            // taskNeglect removes a row, the rows below move up, and a bound-time index would
            // point at the wrong item.
            int position = hold.getAdapterPosition();
            mOnItemClickListener.onItemViewClick(view, hold, datas, position);
          }
        }
      });
    }

    /**
     * Row with one picture. Only the first address from giveAttAddress() is used, so this layout
     * needs at least one entry.
     */
    @Override
    protected void convertTwoData(final TwoViewHold hold, final List<LSeaInformationListVo> datas, int position) {
      final LSeaInformationListVo vo = datas.get(position);
      if (vo.isInto)
        hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
      else
        hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
      hold.tv_title.setText(vo.getHinfoTitle());
      hold.tvCommentNum.setText(vo.giveCommPeo());
      hold.tvReadNum.setText(vo.giveDtmHinfo2());
      hold.tvCommentNum.setVisibility(View.GONE);//隐藏评论数量
      hold.tvHealth.setText(vo.infoSour);
      //推荐列表关闭按钮实现
      hold.iv_closeItem.setVisibility(View.VISIBLE);
      // Loads the picture at 113 by 80 dp. For example, on a 3x density screen that gives 339 by
      // 240 pixels.
      FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(0), hold.ivPic, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
      FateEventUtils.motionEvent(hold.iv_closeItem);
      hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mOnItemClickListener != null) {
            int position = hold.getAdapterPosition();
            mOnItemClickListener.onItemViewClick(view, hold, datas, position);
          }
        }
      });
    }

    /**
     * Row with three pictures. It reads addresses 0, 1 and 2, so this layout needs at least three
     * entries.
     */
    @Override
    protected void convertThreeData(final ThreeViewHold hold, final List<LSeaInformationListVo> datas, int position) {
      final LSeaInformationListVo vo = datas.get(position);
      //跳转之后，变灰
      if (vo.isInto)
        hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_888888));
      else
        hold.tv_title.setTextColor(ContextCompat.getColor(hold.getContext(), R.color.fate_333333));
      hold.tv_title.setText(vo.getHinfoTitle());
      hold.tvCommentNum.setText(vo.giveCommPeo());
      hold.tvCommentNum.setVisibility(View.GONE);//隐藏评论数量
      hold.tvReadNum.setText(vo.giveDtmHinfo2());
      hold.tvHealth.setText(vo.infoSour);
      //推荐列表关闭按钮实现
      hold.iv_closeItem.setVisibility(View.VISIBLE);
      // All three pictures use the same 113 by 80 dp size, turned into pixels for the current
      // screen density.
      FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(0), hold.iv_1, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
      FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(1), hold.iv_2, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
      FateImageUtils.img(hold.getContext(), vo.giveAttAddress().get(2), hold.iv_3, FateDensityUtils.dip2px(hold.getContext(), 113), FateDensityUtils.dip2px(hold.getContext(), 80));
      FateEventUtils.motionEvent(hold.iv_closeItem);
      hold.iv_closeItem.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View view) {
          if (mOnItemClickListener != null) {
            int position = hold.getAdapterPosition();
            mOnItemClickListener.onItemViewClick(view, hold, datas, position);
          }
        }
      });
    }

  }


  //评论适配器
  static class MyAdapter extends FateOnlyAdapter<LSeaCommentDetailsVo> {

    /**
     * Binds one comment: author, time, like and reply counts, body text, any inline replies and
     * the delete-or-actions switch. The three tap targets all go to the same listener.
     */
    @Override
    protected void convert(final FateViewHolder holder, final LSeaCommentDetailsVo item, final int position) {
      FateLinearLineWrapLayout layRevert = holder.getView(R.id.layRevert);
      LinearLayout llRevert = holder.getView(R.id.ll_revert);
      LinearLayout llNotDel = holder.getView(R.id.ll_notDel);
      LinearLayout llPraise = holder.getView(R.id.ll_praise);
      LinearLayout llComment = holder.getView(R.id.ll_comment);
      ImageView ivHead = holder.getView(R.id.iv_head);
      TextView tvName = holder.getView(R.id.tv_name);
      TextView tvTime = holder.getView(R.id.tv_time);
      TextView tvPraise = holder.getView(R.id.tv_praise);
      TextView tvComment = holder.getView(R.id.tv_comment);
      TextView tvContent = holder.getView(R.id.tv_content);
      TextView tvDel = holder.getView(R.id.tv_del);

      tvName.setText(FateNullUtils.notNull(item.nmusr));
      tvTime.setText(item.giveDtmCrt());
      // The counts are numbers, so String.valueOf is used. Passing an int straight to setText
      // would be read as a resource id.
      tvPraise.setText(String.valueOf(item.likeQua));
      tvComment.setText(String.valueOf(item.replyQua));
      tvContent.setText(FateNullUtils.notNull(item.commCon));

      if (item.replyList != null) {
        if (item.replyList.rows != null && !item.replyList.rows.isEmpty()) {
          llRevert.setVisibility(View.VISIBLE);
          // The holder may be reused from another comment, so old reply views are cleared before
          // this comment's replies are added. Without this, replies would pile up on scroll.
          layRevert.removeAllViews();
          for (LSeaRowsReverVo revertVo : item.replyList.rows) {
            layRevert.addView(createRevertView(holder, revertVo));
          }
        } else {
          llRevert.setVisibility(View.GONE);
        }
      }
      // Only one of the two is visible at a time. A deletable comment shows just the delete text,
      // and any other comment shows the like and reply actions.
      if (item.canDel) {
        llNotDel.setVisibility(View.GONE);
        tvDel.setVisibility(View.VISIBLE);
      } else {
        llNotDel.setVisibility(View.VISIBLE);
        tvDel.setVisibility(View.GONE);
      }

      FateEventUtils.motionEvent(llPraise);
      llPraise.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          // An already-liked comment only shows a toast and stops here, so the listener never
          // hears a second like.
          if (item.isLike) {
            FateToastUtils.show(holder.getContext(), "点过赞了！");
            return;
          }
          if (mOnItemClickListener != null) {
            // Praise, comment and delete all forward the same arguments. The receiver must tell
            // them apart by v.getId(), and -1 fills the click-position slot.
            mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
          }
        }
      });
      FateEventUtils.motionEvent(llComment);
      llComment.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
          }
        }
      });
      FateEventUtils.motionEvent(tvDel);
      tvDel.setOnClickListener(new View.OnClickListener() {
        @Override
        public void onClick(View v) {
          if (mOnItemClickListener != null) {
            mOnItemClickListener.onItemViewClick(v, holder, item, position, -1);
          }
        }
      });

    }

    /**
     * Every comment uses one row layout, passed to the single-type base adapter.
     */
    public MyAdapter() {
      super(R.layout.item_comment_details_a_lsea);
    }

    /**
     * <p>构造回复View</p>
     */
    View createRevertView(FateViewHolder holder, LSeaRowsReverVo rowsReverVo) {
      // Inflating with a null parent drops the layout's own params, so full-width, wrap-height
      // params are built and set below before the view joins the wrap layout.
      LinearLayout layout = (LinearLayout) View.inflate(holder.getContext(), R.layout.inflate_comment_revert_a_lsea, null);
      FateLinearLineWrapLayout.LayoutParams layoutParams =
              new FateLinearLineWrapLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
      TextView tvName = (TextView) layout.findViewById(R.id.tv_name);
      TextView tvRevert = (TextView) layout.findViewById(R.id.tv_revert);
      tvName.setText(FateNullUtils.notNull(rowsReverVo.nmusr));
      tvRevert.setText(FateNullUtils.notNull(rowsReverVo.commCon));
      layout.setLayoutParams(layoutParams);
      return layout;
    }

  }

  private LinearLayout llArticles, llComment, llPraise, llCollect;
  private ImageView ivPraise, ivCollect, ivShare, iv_collect_1;
  private TextView tv_title, tv_provenance, tv_time, tvPraiseNum, tv_warning;
  private FateTagsLayoutView tagsView;
  private EditText etComment;
  private RecyclerView rvArticles, rvComment;
  private WebView wbArticle;
  private RelativeLayout rlComment;
  /**
   * The article passed in through the "item" extra. Header text, the WebView body and the id sent
   * in every request all come from it.
   */
  private LSeaInformationListVo informationListVo;
  private LSeaNeglectDialog dialog;
  /**
   * Null until taskRecommend succeeds. Every like and collect handler returns early while it is
   * null, so taps before that response do nothing.
   */
  private LSeaArticlesVo recommendVo;
  private LSeaInformationAdapter informationAdapter;
  private MyAdapter adapter;
  private NestedScrollView nestedScrollView;

  @Override
  protected void loadViewLayout() {
    setContentView(R.layout.activity_article_details_a_lsea);
    getMainTitle().setText("健康资讯");
    // Read under the "item" key. The recommend-row click puts the same key, so opening a
    // recommended article starts a new copy of this screen.
    informationListVo = (LSeaInformationListVo) getIntent().getSerializableExtra("item");
  }

  @Override
  protected void findViews() {
    llArticles = (LinearLayout) findViewById(R.id.ll_articles);
    llComment = (LinearLayout) findViewById(R.id.ll_comment);
    llPraise = (LinearLayout) findViewById(R.id.ll_praise);
    llCollect = (LinearLayout) findViewById(R.id.ll_collect);
    rlComment = (RelativeLayout) findViewById(R.id.rl_comment);
    rvArticles = (RecyclerView) findViewById(R.id.rv_articles);
    rvComment = (RecyclerView) findViewById(R.id.rv_comment);
    tvPraiseNum = (TextView) findViewById(R.id.tv_praiseNum);
    tv_title = (TextView) findViewById(R.id.tv_title);
    tv_provenance = (TextView) findViewById(R.id.tv_provenance);
    tv_time = (TextView) findViewById(R.id.tv_time);
    tv_warning = (TextView) findViewById(R.id.tv_warning);
    ivPraise = (ImageView) findViewById(R.id.iv_praise);
    ivCollect = (ImageView) findViewById(R.id.iv_collect);
    ivShare = (ImageView) findViewById(R.id.iv_share);
    iv_collect_1 = (ImageView) findViewById(R.id.iv_collect_1);
    wbArticle = (WebView) findViewById(R.id.wb_article);
    tagsView = (FateTagsLayoutView) findViewById(R.id.tags_view);
    etComment = (EditText) findViewById(R.id.et_comment);
    nestedScrollView = (NestedScrollView) findViewById(R.id.nestedScrollView);
    initPtrFrameLayout();
    setEnable(false);
    // The loading view shown here is left by the restoreView() call in the WebChromeClient's
    // progress callback.
    showLoadingView();
  }

  @Override
  protected void addListener() {
    // A confirmed choice in the neglect dialog hands back the tag list and the row position, and
    // taskNeglect uses that position to remove the recommended item.
    dialog.setListener(new LSeaNeglectDialog.OnClickListener() {
      @Override
      public void onClick(int position, List<LSeaTagsVo> datas) {
        taskNeglect(datas, position);
      }
    });

    FateEventUtils.motionEvent(llPraise);
    llPraise.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hidd(etComment);
        if (recommendVo == null) {
          return;
        }
        // Sends the request and then updates the count. For example, likePeo 5 and not liked sends
        // ADD_LIKE, sets liked to "1" and shows 6. The local change happens whatever the request
        // returns.
        if (recommendVo.isLike()) {//取消点赞
          taskSelectNetClient(DEL_LIKE);
          recommendVo.liked = "0";
          recommendVo.likePeo--;
          ivPraise.setImageResource(R.mipmap.icon_give_like_unchect_a_lsea);
        } else {//点赞
          taskSelectNetClient(ADD_LIKE);
          recommendVo.liked = "1";
          recommendVo.likePeo++;
          ivPraise.setImageResource(R.mipmap.icon_give_like_elect_a_lsea);
        }
        tvPraiseNum.setText(String.valueOf(recommendVo.likePeo));
      }
    });
    FateEventUtils.motionEvent(rlComment);
    rlComment.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hidd(etComment);
      }
    });
    //收藏
    FateEventUtils.motionEvent(ivCollect);
    // This collect button changes only the flag and sends the request. The llCollect handler below
    // does the same and also swaps the iv_collect_1 icon.
    ivCollect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hidd(etComment);
        if (recommendVo == null) {
          return;
        }
        if (recommendVo.isCollect()) {//取消收藏
          taskSelectNetClient(DEL_COLLECT);
          recommendVo.collected = "0";
        } else {//收藏
          taskSelectNetClient(ADD_COLLECT);
          recommendVo.collected = "1";
        }
      }
    });
    FateEventUtils.motionEvent(llCollect);
    // It toggles from recommendVo's current flag, so two quick taps send add then delete and end
    // back at the first state.
    llCollect.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hidd(etComment);
        if (recommendVo == null) {
          return;
        }
        if (recommendVo.isCollect()) {//取消收藏
          taskSelectNetClient(DEL_COLLECT);
          recommendVo.collected = "0";
          iv_collect_1.setImageResource(R.mipmap.icon_collect_uncheck_a_lsea);
        } else {//收藏
          taskSelectNetClient(ADD_COLLECT);
          recommendVo.collected = "1";
          iv_collect_1.setImageResource(R.mipmap.icon_collect_elect_a_lsea);
        }
      }
    });
    //分享数量
    FateEventUtils.motionEvent(ivShare);
    ivShare.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        hidd(etComment);
        // Only posts a share-count bump. The answer is not used by the screen.
        taskShareNum();
      }
    });
    //滑动时，隐藏键盘
    nestedScrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
      @Override
      public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
        hidd(etComment);
      }
    });
    //猜你喜欢item点击事件
    informationAdapter.setOnItemClickListener(new LSeaInformationListAdapter.OnItemClickListener() {
      @Override
      public void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {
        FateEventUtils.motionEvent(view);
        // The tapped item is flagged as visited before it is serialized, so the title is grey in
        // the new screen's extra and here when the row is bound again.
        Bundle bundle = new Bundle();
        //更改跳转状态，便于转灰
        datas.get(position).isInto = true;
        // The extra's key matches what loadViewLayout reads.
        bundle.putSerializable("item", datas.get(position));
        openActivity(LSeaArticleDetailsActivity.class, bundle);
      }

      //列表页面关闭item的点击
      @Override
      public void onItemViewClick(View v, FateViewHolder holder, List<LSeaInformationListVo> datas, int position) {
        // The close button passes the row's current position to the dialog, and the dialog's
        // listener later hands that position to taskNeglect.
        LSeaInformationListVo vo = datas.get(position);
        dialog.setList(vo, position);
        dialog.show();
      }
    });
  }

  @Override
  protected void logicData() {
    // Created here, and addListener and the listener below both call setListener on it.
    dialog = new LSeaNeglectDialog(baseContext);
    tv_warning.setText(informationListVo.giveWarning());
    tv_title.setText(informationListVo.hinfoTitle);
    // A missing source shows an empty string instead of the text "null".
    tv_provenance.setText(TextUtils.isEmpty(informationListVo.infoSour) ? "" : informationListVo.infoSour);
    tv_time.setText(informationListVo.giveDtmHinfo2());
    // With one argument, setTextSize uses sp units.
    tv_time.setTextSize(14);
    informationAdapter = new LSeaInformationAdapter();
    FateRecyclerViewUtils.initLinearHaveLineV(baseContext, rvArticles);
    rvArticles.setAdapter(informationAdapter);
    adapter = new MyAdapter();
    FateRecyclerViewUtils.initLinearHaveLineV(baseContext, rvComment);
    rvComment.setAdapter(adapter);
    // The HTML is reformatted first and then loaded with no base URL, so relative links and images
    // inside it have no host to resolve against.
    wbArticle.loadDataWithBaseURL(null, LSeaHtmlFormatUtils.getNewContent(informationListVo.giveContent()), "text/html", "utf-8", null);
    tvPraiseNum.setText(String.valueOf(informationListVo.likePeo));
    // Each keyword becomes a tappable tag. A null keyword list adds none.
    if (informationListVo.giveKeywords() != null) {
      for (String tags : informationListVo.giveKeywords()) {
        addTagsView(tags);
      }
    }

    //忽略弹窗点击事件
    dialog.setListener(new LSeaNeglectDialog.OnClickListener() {
      @Override
      public void onClick(int position, List<LSeaTagsVo> datas) {
        taskNeglect(datas, position);
      }
    });

    // The WebView settings and clients are set up after the content load above, and then the three
    // requests start. Their answers arrive later and fill the comment list, the recommend list and
    // the like and collect icons.
    initWebSettings();
    initWebViewClient();
    taskCommentData();
    //阅读量
    taskSelectNetClient(ADD_READ);
    //推荐列表
    taskRecommend();
  }

  @Override
  public void onDestroy() {
    // Runs after the base class tears down.
    super.onDestroy();
    //清除WebView的Cookie
    CookieSyncManager.createInstance(this);
    // CookieSyncManager.createInstance must be called before getInstance, or getInstance throws.
    // removeAllCookie clears every WebView cookie in the app, not just this article's.
    CookieManager.getInstance().removeAllCookie();
    CookieSyncManager.getInstance().sync();
  }

  //初始化WebView配置
  private void initWebSettings() {
    WebSettings webSettings = wbArticle.getSettings();
    //支持js
    webSettings.setJavaScriptEnabled(true);
    //支持DOM存储
    webSettings.setDomStorageEnabled(true);
    // LOAD_NO_CACHE ignores cached copies and always loads from the network.
    webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);
    //获取焦点
    wbArticle.requestFocus();
  }

  // 处理页面跳转以及加载过程的回调
  private void initWebViewClient() {
    wbArticle.setWebChromeClient(new WebChromeClient() {
      @Override
      public void onProgressChanged(WebView view, int newProgress) {
        // Called on every progress update, from the first one, so the loading view set up in
        // findViews is left as soon as loading starts.
        restoreView();
      }
    });

    wbArticle.setWebViewClient(new WebViewClient() {

      @Override
      public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // Loads the link in this same WebView and returns true, so taps on links do not open an
        // outside browser.
        view.loadUrl(url);
        return true;
      }

      @Override
      public void onPageStarted(WebView view, String url, Bitmap favicon) {
        super.onPageStarted(view, url, favicon);
      }

      @Override
      public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
      }
    });
  }

  @Override
  public boolean isEmpty() {
    return true;
  }

  @Override
  public void onRefresh() {

  }

  /**
   * <p>构造关键字</p>
   *
   * @param tags
   */
  private void addTagsView(String tags) {
    ViewGroup.MarginLayoutParams layoutParams = new ViewGroup.MarginLayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
            ViewGroup.LayoutParams.WRAP_CONTENT);
    LinearLayout layout = new LinearLayout(baseContext);
    layout.setPadding(FateDensityUtils.dip2px(baseContext, 10), 0, 0, 0);
    final TextView textView = new TextView(baseContext);
    textView.setText(tags);
    textView.setMaxEms(9);
    textView.setTextColor(ContextCompat.getColor(baseContext, R.color.fate_333333));
    textView.setPadding(FateDensityUtils.dip2px(baseContext, 10), FateDensityUtils.dip2px(baseContext, 3),
            FateDensityUtils.dip2px(baseContext, 10), FateDensityUtils.dip2px(baseContext, 3));
    textView.setBackgroundResource(R.drawable.gray_small_round_rect_a_lsea);
    layout.addView(textView);
    FateEventUtils.motionEvent(layout);
    layout.setOnClickListener(new View.OnClickListener() {
      @Override
      public void onClick(View v) {
        Bundle bundle = new Bundle();
        bundle.putString("tags", textView.getText().toString().trim());
        openActivity(LSeaInputtingActivity.class, bundle);
      }
    });
    tagsView.addView(layout, layoutParams);
  }

  //评论区列表数据
  private void taskCommentData() {
    // The list is keyed by article and user. pageSize and pageNo come from the base activity and
    // are not changed here, so one page is asked for.
    Map<String, Object> params = new ArrayMap<>();
    params.put("idHinfo", informationListVo.idHinfo);
    params.put("idUsr", LSeaInletnAllocation.baseIdUser);
    params.put("pageSize", pageSize);
    params.put("pageNumber", pageNo);
    LSeaNetClient.post(baseActivity, "hinfo/view/comm/find/findPageListComm", params, LSeaCommentListVo.class,
            new LSeaNetClient.Listener<LSeaCommentListVo>() {
              @Override
              public void onSuccess(FateResultModel<LSeaCommentListVo> model) {
                // New rows are added after the ones already there. An empty page, a failed call or
                // no network leaves the list unchanged.
                if (model.isSuccess() && model.data != null) {
                  if (model.data.rows != null && !model.data.rows.isEmpty()) {
                    adapter.addDatas(model.data.rows);
                  }
                }
              }

              @Override
              public void onFaile(Throwable throwable) {
              }

              @Override
              public void onNotNetwork() {
              }

              @Override
              public void onStart() {

              }
            });

  }

  /**
   * <p>点赞 + 阅读量</p>
   *
   * @param type
   */
  private void taskSelectNetClient(final int type) {
    // Every case sends the article id and user id. The two like cases also send likeType, so each
    // type maps to exactly one endpoint below.
    Map<String, Object> params = new ArrayMap<>();
    String action = null;
    switch (type) {
      case ADD_LIKE://点赞
        params.put("idHinfo", informationListVo.idHinfo);//资讯ID
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);//用户ID
        // Adding a like sends likeType 1. The delete case sends type, which for DEL_LIKE is also
        // 1.
        params.put("likeType", 1);
        action = "hinfo/view/dyn/like/add";
        break;
      case DEL_LIKE://取消点赞
        params.put("idHinfo", informationListVo.idHinfo);
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);
        params.put("likeType", type);
        action = "hinfo/view/dyn/like/delete";
        break;
      case ADD_READ://阅读量
        params.put("idHinfo", informationListVo.idHinfo);
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);
        action = "hinfo/view/dyn/read/add";
        break;
      case ADD_COLLECT://收藏
        params.put("idHinfo", informationListVo.idHinfo);
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);
        action = "hinfo/view/dyn/collect/add";
        break;
      case DEL_COLLECT://取消收藏
        params.put("idHinfo", informationListVo.idHinfo);
        params.put("idUsr", LSeaInletnAllocation.baseIdUser);
        action = "hinfo/view/dyn/collect/delete";
        break;
    }
    // An unmatched type leaves action null, so only the five constants above are meant to reach
    // this call.
    LSeaNetClient.post(baseActivity, action, params, String.class, new LSeaNetClient.Listener<String>() {
      @Override
      public void onSuccess(FateResultModel<String> model) {
        if (model.isSuccess()) {
          switch (type) {
            case ADD_LIKE://点赞
              break;
            case DEL_LIKE://取消点赞

              break;
            case ADD_READ://阅读量加1

              break;
            case ADD_COLLECT://收藏

              // Only the two collect results post LSeaCollectEvent through EventBus, so
              // subscribers elsewhere learn the user's collection changed. Like and read results
              // need no follow-up.
              EventBus.getDefault().post(new LSeaCollectEvent());
              break;
            case DEL_COLLECT://取消收藏

              EventBus.getDefault().post(new LSeaCollectEvent());
              break;
          }
        }
      }

      @Override
      public void onFaile(Throwable throwable) {

      }

      @Override
      public void onNotNetwork() {

      }

      @Override
      public void onStart() {

      }
    });
  }

  /**
   * <p>分享数量</p>
   */
  public void taskShareNum() {
    // Same article and user pair as the other counters.
    Map<String, Object> params = new ArrayMap<>();
    params.put("idHinfo", informationListVo.idHinfo);
    params.put("idUsr", LSeaInletnAllocation.baseIdUser);
    LSeaNetClient.post(baseActivity, "hinfo/view/dyn/share/add", params, String.class, new LSeaNetClient.Listener<String>() {
      @Override
      public void onSuccess(FateResultModel<String> model) {
        if (model.isSuccess()) {

        }
      }

      @Override
      public void onFaile(Throwable throwable) {

      }

      @Override
      public void onNotNetwork() {

      }

      @Override
      public void onStart() {

      }
    });
  }

  /**
   * <p>推荐资讯列表</p>
   */
  private void taskRecommend() {
    // GET request keyed only by this article's id. The response carries both the recommended list
    // and this user's like and collect state.
    LSeaNetClient.get(baseActivity, LSeaNetUrl.getRecommendList(informationListVo.idHinfo),
            LSeaArticlesVo.class, new LSeaNetClient.Listener<LSeaArticlesVo>() {
              @Override
              public void onSuccess(FateResultModel<LSeaArticlesVo> model) {
                // Only a successful, non-empty answer is used. Otherwise recommendVo stays null
                // and the like and collect taps keep doing nothing.
                if (model.isSuccess() && model.data != null && !model.isEmpty()) {
                  recommendVo = model.data;
                  if (recommendVo.recommends != null && !recommendVo.recommends.isEmpty()) {
                    llArticles.setVisibility(View.VISIBLE);
                    // The section is shown only when there are recommendations, and taskNeglect
                    // hides it again once the last one is removed.
                    informationAdapter.setDatas(recommendVo.recommends);
                    informationAdapter.notifyDataSetChanged();
                  }
                  if (recommendVo.isCollect()) {
                    iv_collect_1.setImageResource(R.mipmap.icon_collect_elect_a_lsea);
                  } else {
                    iv_collect_1.setImageResource(R.mipmap.icon_collect_uncheck_a_lsea);
                  }
                  if (recommendVo.isLike()) {
                    ivPraise.setImageResource(R.mipmap.icon_give_like_elect_a_lsea);
                  } else {
                    ivPraise.setImageResource(R.mipmap.icon_give_like_unchect_a_lsea);
                  }
                  // This replaces the like count shown from the intent extra with the server's
                  // number.
                  tvPraiseNum.setText(String.valueOf(recommendVo.likePeo));
                }
              }

              @Override
              public void onFaile(Throwable throwable) {
              }

              @Override
              public void onNotNetwork() {
                // A toast is shown only when there is no network. A failed call shows nothing.
                showToast("请检查网络连接");
              }

              @Override
              public void onStart() {
              }
            });
  }

  /**
   * <p>忽略</p>
   */
  private void taskNeglect(List<LSeaTagsVo> datas, int position) {
    // Builds the "not interested" record from the chosen dialog tags, removes the row from the
    // list, and then tells the server.
    LSeaNeglectVo vo = new LSeaNeglectVo();
    List<String> tags = new ArrayList<>();
    // The id is read before remove(position) below. In the other order, the id sent would belong
    // to the item that moved into this slot.
    vo.idHinfo = Long.parseLong(informationAdapter.getDatas().get(position).idHinfo);
    vo.idUsr = Long.parseLong(LSeaInletnAllocation.baseIdUser);
    for (LSeaTagsVo tagsVo : datas) {
      if (tagsVo.isSelect) {
        if (tagsVo.tags == LSeaTagsVo.TAGS1) {
          // TAGS1 tags name the source as "label：value" with a full-width colon. Only the part
          // after the first colon is sent, so "来源：X" becomes source "X".
          vo.source = tagsVo.name.split("：")[1];
        } else {
          // A tag with no full-width colon is sent whole, while "label：value" sends just the
          // value. For example, "关键词：睡眠" becomes "睡眠".
          if (tagsVo.name.split("：").length <= 1) {
            tags.add(tagsVo.name);
          } else {
            tags.add(tagsVo.name.split("：")[1]);
          }
        }
      }
    }
    vo.keywords = tags;
    // The row goes from the list at once and the server is told afterwards. The request's result
    // is not used.
    informationAdapter.remove(position);
    // Hides the whole recommend section once the last row is gone, so an empty header never stays
    // on screen.
    if (informationAdapter.getDatas().size() <= 0) {
      llArticles.setVisibility(View.GONE);
    }
    // Posts the record object itself as the body. baseContext is cast to the lifecycle-aware
    // activity type that the client's post method takes.
    LSeaNetClient.post(((RxAppCompatActivity) baseContext), "hinfo/view/usract/update/notLike", vo, String.class,
            new LSeaNetClient.Listener() {
              @Override
              public void onSuccess(FateResultModel model) {
              }

              @Override
              public void onFaile(Throwable throwable) {
              }

              @Override
              public void onNotNetwork() {
              }

              @Override
              public void onStart() {
              }
            });
  }

  //评论item点击事件
  FateMultiItemTypeAdapter.OnItemClickListener<LSeaRowsReverVo> itemClickListener = new FateMultiItemTypeAdapter.OnItemClickListener<LSeaRowsReverVo>() {
    @Override
    public void onItemViewClick(View v, FateViewHolder holder, LSeaRowsReverVo data, int position, int clickPosition) {
      // Flips a reply's like state on the spot and moves its count by one. For example, likeQua 3
      // while liked becomes 2 and not liked.
      if (v.getId() == R.id.ll_praise) {//点赞
        if (data.isLike) {//取消点赞
          taskSelectNetClient(DEL_LIKE);
          data.likeQua -= 1;
          data.isLike = !data.isLike;
        } else {//点赞
          taskSelectNetClient(ADD_LIKE);
          data.likeQua += 1;
          data.isLike = !data.isLike;
        }
        // Redraws the whole comment list so the changed count and state show.
        adapter.notifyDataSetChanged();
      } else if (v.getId() == R.id.ll_comment) {
      } else if (v.getId() == R.id.tv_del) {

      }
    }

    @Override
    public void onItemClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaRowsReverVo> datas, int position) {

    }

    @Override
    public boolean onItemLongClick(ViewGroup parent, View view, FateViewHolder holder, List<LSeaRowsReverVo> datas, int position) {
      return false;
    }
  };
}
