/*
 * Walks the user through a three-level region pick (province, then city, then district) in one
 * list, reading every level from RegionCache. The `step` field (1 to 3) records which level the
 * list shows. Item clicks move it forward and the back action moves it back, reloading the parent
 * level each time. Loading starts in onCreate: the cache is touched on an IO thread, and the
 * province list is shown once that finishes. A finished pick is sent as a package-restricted
 * broadcast with type 1 and the chosen levels as extras `city1` to `city3`, and then the screen
 * closes.
 */
package com.bs.cloud.activity.common.address;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.bs.cloud.R;
import com.bs.cloud.activity.adapter.my.myinfo.MyInfoAddressProvinceAdapter;
import com.bs.cloud.activity.base.BaseActivity;
import com.bs.cloud.cache.RegionCache;
import com.bs.cloud.model.region.BaseRegionVo;
import com.bs.cloud.util.RecyclerViewUtil;
import com.dallavan.baselib.recyleviewadapter.MultiItemTypeAdapter;
import com.dallavan.baselib.recyleviewadapter.base.ViewHolder;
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

public class AddressChooseActivity extends BaseActivity {

    RecyclerView recyclerview;
    MyInfoAddressProvinceAdapter adapter;

    /**
     * 1 shows provinces, 2 shows the cities of provinceVo, 3 shows the districts of cityVo; every
     * branch of the click and back handlers switches on it.
     */
    int step = 1;
    /**
     * Filled in as the user goes down the levels; going back does not clear them, but the next
     * pick at that level overwrites them.
     */
    BaseRegionVo provinceVo, cityVo, districtVo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.base_ultra_recyclerview);
        findView();
        setClick();
        taskGetData();
    }

    private void taskGetData() {

        // Calling getInstance on the IO scheduler keeps whatever work it does to build the cache
        // off the main thread; the emitter only signals completion, so onNext never runs.
        io.reactivex.Observable.create(new ObservableOnSubscribe<Object>() {
            @Override
            public void subscribe(ObservableEmitter<Object> e) throws Exception {
                RegionCache.getInstance();
                e.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .doOnSubscribe(new Consumer<Disposable>() {
                    @Override
                    public void accept(Disposable disposable) throws Exception {
                        actionBar.startTitleRefresh();
                    }
                })
                .subscribeOn(AndroidSchedulers.mainThread())
                .compose(RxLifecycle.bindUntilEvent(lifecycle(), ActivityEvent.DESTROY))
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Observer<Object>() {
            @Override
            public void onSubscribe(Disposable d) {
            }

            @Override
            public void onNext(Object value) {


            }

            @Override
            public void onError(Throwable e) {
            }

            @Override
            public void onComplete() {
                actionBar.endTitleRefresh();
                // The province list only reaches the adapter here, after the cache has been
                // touched; until then the adapter holds the null list it was built with.
                adapter.setDatas(RegionCache.getInstance().provinceList);
            }
        });

    }

    @Override
    public void findView() {
        findActionBar();
        actionBar.setTitle("省选择");
        actionBar.setBackAction(new DallavanActionBar.Action() {
            @Override
            public void performAction(View view) {
                // Each back press undoes one level. For example, at step 3 it reloads the cities
                // of provinceVo, sets the title to that province and drops to step 2. At step 1 it
                // leaves the screen.
                switch (step) {
                    case 1:
                        back();
                        break;
                    case 2:
                        adapter.setDatas(RegionCache.getInstance().provinceList);
                        actionBar.setTitle("省选择");
                        step--;
                        break;
                    case 3:
                        adapter.setDatas(RegionCache.getInstance().citysMap.get(provinceVo.regionCode));
                        actionBar.setTitle(provinceVo.province);

                        step--;
                        break;

                }
            }

            @Override
            public String getText() {
                return null;
            }

            @Override
            public int getDrawable() {
                return R.drawable.btn_back;
            }
        });

        recyclerview = (RecyclerView) findViewById(R.id.recyclerview);
        RecyclerViewUtil.initLinearV(baseContext, recyclerview, R.color.divider2bg, R.dimen.dp0_6);

        // Built with no data; taskGetData fills it once the cache is ready.
        adapter = new MyInfoAddressProvinceAdapter(null);
        adapter.setOnItemClickListener(adapterListener);
        recyclerview.setAdapter(adapter);
    }

    MultiItemTypeAdapter.OnItemClickListener adapterListener = new MultiItemTypeAdapter.OnItemClickListener<BaseRegionVo>() {
        @Override
        public void onItemClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            // `datas` is the list currently shown, so `position` is read against the level that
            // `step` names.
            switch (step) {
                case 1:
                    provinceVo = datas.get(position);
                    actionBar.setTitle(provinceVo.province);
                    // Cities are looked up by the chosen province's regionCode.
                    adapter.setDatas(RegionCache.getInstance().citysMap.get(provinceVo.regionCode));
                    recyclerview.smoothScrollToPosition(0);
                    step++;
                    break;
                case 2:
                    cityVo = datas.get(position);
                    List<BaseRegionVo> tempDate2 = RegionCache.getInstance().districtsMap.get(cityVo.regionCode);
                    // A city without districts ends the pick early. The broadcast then carries
                    // only `city1` and `city2`, and `step` stays at 2 because the screen closes.
                    if (tempDate2 == null || tempDate2.isEmpty()) {
                        Toast.makeText(baseContext, "暂无可选区域或者街道", Toast.LENGTH_SHORT).show();
                        // setPackage keeps the broadcast inside this app. Type 1 marks a region
                        // pick, while AddressStreetActivity sends type 2 for a street.
                        Intent intent = new Intent("com.bs.cloud.pub.chaoyang.my.address");
                        intent.setPackage(getPackageName());
                        intent.putExtra("type", 1);
                        intent.putExtra("city1", provinceVo);
                        intent.putExtra("city2", cityVo);
                        sendBroadcast(intent);
                        back();
                    } else {
                        // The title shows the path so far, province name followed by city name.
                        actionBar.setTitle(provinceVo.province + cityVo.city);
                        adapter.setDatas(tempDate2);
                        recyclerview.smoothScrollToPosition(0);
                        step++;

                    }

                    break;
                case 3:
                    // Last level: the district completes the pick, and all three levels go out in
                    // one broadcast.
                    districtVo = datas.get(position);
                    Intent intent = new Intent("com.bs.cloud.pub.chaoyang.my.address");
                    intent.setPackage(getPackageName());
                    intent.putExtra("type", 1);
                    intent.putExtra("city1", provinceVo);
                    intent.putExtra("city2", cityVo);
                    intent.putExtra("city3", districtVo);
                    sendBroadcast(intent);
                    back();
                    break;

            }
        }

        @Override
        public boolean onItemLongClick(ViewGroup parent, View view, ViewHolder holder, List<BaseRegionVo> datas, int position) {
            // Returning false leaves long presses unhandled.
            return false;
        }

        @Override
        public void onItemViewClick(View view, ViewHolder holder, BaseRegionVo bean, int position, int id) {
        }
    };

    void setClick() {
    }

}
