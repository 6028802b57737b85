/*
 * Picker that lists cities from RegionCache and returns the tapped one to its caller. onCreate
 * binds the list view, sets up the action bar and adapter, then calls taskGetData. taskGetData
 * runs RegionCache.getInstance() on an io thread while the loading view shows, and on completion
 * fills the adapter from getCityList(). A tap calls selectedBack, which sends the BaseRegionVo
 * back under the "result" extra with RESULT_OK; MyCardAddActivity reads it for REQUEST_CITY.
 */
package com.bs.cloud.activity.app.my.card;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bs.cloud.R;
import com.bs.cloud.activity.base.BaseFrameActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.CommonAdapter;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
import com.dallavan.baselib.util.EffectUtil;
import com.dallavan.baselib.util.StringUtil;
import com.dallavan.baselib.widget.DallavanActionBar;
import com.trello.rxlifecycle2.RxLifecycle;
import com.trello.rxlifecycle2.android.ActivityEvent;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.List;

/**
 * 选择卡城市
 */
public class MyCardCityActivity extends BaseFrameActivity {

    RecyclerView recyclerview;

    MyAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        // Binding must happen before findView, which uses recyclerview.
        ButterKnife.bind(this);
        findView();
        setListener();
        taskGetData();
    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("选择城市");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public void performAction(View view) {
                back();
            }
        });
        initPtrFrameLayout();
        // Unlike the hospital picker, this screen passes false to setEnable after setting up the
        // frame layout.
        setEnable(false);

        adapter = new MyAdapter();
        adapter.setOnItemClickListener(adapterListener);

        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg,
                R.dimen.dp0_6, R.dimen.dp15, R.dimen.dp0);

        recyclerview.setAdapter(adapter);
    }

    private void taskGetData() {
        // The source only calls RegionCache.getInstance() and completes, so whatever work
        // getInstance does runs off the main thread; onNext is never reached.
        Observable.create(new ObservableOnSubscribe<Object>() {

            @Override
            public void subscribe(ObservableEmitter<Object> emitter) throws Exception {
                RegionCache.getInstance();
                emitter.onComplete();
            }
        }).subscribeOn(Schedulers.io()).doOnSubscribe(new Consumer<Disposable>() {
            @Override
            public void accept(Disposable disposable) throws Exception {
                // The later subscribeOn(mainThread) decides where this doOnSubscribe runs, so the
                // loading view is shown on the UI thread.
                showLoadingView();
            }
        }).subscribeOn(AndroidSchedulers.mainThread()).compose(
                RxLifecycle.<Object, ActivityEvent>bindUntilEvent(
                        MyCardCityActivity.this.lifecycle(), ActivityEvent.DESTROY)).observeOn(
                AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable disposable) {

            }

            @Override
            public void onNext(Object o) {

            }

            @Override
            public void onError(Throwable throwable) {
                showErrorView();
            }

            @Override
            public void onComplete() {
                restoreView();

                // The list is read on the main thread, after the io-thread call to getInstance has
                // finished.
                adapter.setDatas(RegionCache.getInstance().getCityList());
            }
        });
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            return false;
        }

        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            // The position indexes the adapter's own data list, so the returned item is exactly
            // the row tapped.
            BaseRegionVo item = datas.get(position);
            selectedBack(item);
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo bean, int position, int paddingLeft) {

        }
    };

    private void selectedBack(BaseRegionVo item) {
        // The launching intent is reused as result data; "result" is the key MyCardAddActivity
        // reads.
        Intent data = getIntent();
        data.putExtra("result", item);
        setResult(RESULT_OK, data);
        finish();
    }

    @Override
    public void onRefresh() {
        taskGetData();
    }

    static class MyAdapter extends CommonAdapter<BaseRegionVo> {

        public MyAdapter() {
            // Starts with no data; taskGetData supplies the list through setDatas.
            super(R.layout.item_org_select, null);
        }

        @Override
        protected void convert(ViewHolder holder, BaseRegionVo item, int position) {
            TextView tvName = holder.getView(R.id.tvName);
            TextView tvTip = holder.getView(R.id.tvTip);

            tvName.setText(StringUtil.notNull(item.city));
            // The tip line is always hidden; each row shows only the city name, with null turned
            // into a displayable value by StringUtil.notNull.
            tvTip.setVisibility(View.GONE);

            EffectUtil.addClickEffect(holder.getConvertView());
        }
    }

    @Override
    public boolean isEmpty() {
        // Counts as empty both before data arrives (null list) and when the loaded list has no
        // entries.
        return adapter.getDatas() == null || adapter.getDatas().isEmpty();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void setListener() {
    }
}
