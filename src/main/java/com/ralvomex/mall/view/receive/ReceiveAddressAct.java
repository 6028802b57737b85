/*
 * Lists the user's receive addresses, loaded in one request. It works in one of two modes set by
 * the intent. In choose mode a tap returns the address; otherwise a tap opens it for editing.
 * Adding and editing both use request code 901, and any return from them reloads the list.
 */
package com.ralvomex.mall.view.receive;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.ralvomex.mall.R;
import com.ralvomex.mall.model.GoodsAddressModel;
import com.ralvomex.mall.net.HttpReceiveAddress;
import com.ralvomex.mall.view.adapter.GoodsAddressAdapter;
import com.ralvomex.xlibs.core.MallBaseRecyclerActivity;
import com.ralvomex.xlibs.core.recycler.BaseAdapter;
import com.ralvomex.xlibs.widget.pulltorefresh.PullToRefreshBase;

import java.util.List;

/**
 * The user's receive addresses (action_mall_receive_manager_address). Opened with "Key1" true it
 * chooses one: a tap returns it ("Key1") to the caller; "Key2" is the id of the current choice.
 * The title bar's right button adds an address (AddAddressAct); the list reloads on return.
 */
public class ReceiveAddressAct extends MallBaseRecyclerActivity<GoodsAddressModel> {
    private boolean mChoose;
    /**
     * The id of the caller's current choice, 0 when none is given. It is only compared in choose
     * mode, to mark that address.
     */
    private long mChosenId;

    @Override
    public int getLayoutId() {
        return R.layout.mall_act_receive_address;
    }

    @Override
    public void handlerIntent() {
        mChoose = getIntent().getBooleanExtra("Key1", false);
        mChosenId = getIntent().getLongExtra("Key2", 0);
    }

    @Override
    protected void initUI() {
        addActionBar(getResources().getString(R.string.mall_receive_address))
                .getRight(getResources().getString(R.string.mall_add)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(mContext, AddAddressAct.class)
                        .putExtra(AddAddressAct.ADDRESS_DEFAULT, getAdapter().getItemCount() == 0);
                startActivityForResult(intent, 901);
            }
        });
        getRecyclerView().setMode(PullToRefreshBase.Mode.PULL_FROM_START);
    }

    @Override
    protected BaseAdapter<GoodsAddressModel> initAdapter() {
        return new GoodsAddressAdapter(mContext, new GoodsAddressAdapter.IDataLoaded() {
            @Override
            public List<GoodsAddressModel> dataLoad(List<GoodsAddressModel> list) {
                for (GoodsAddressModel model : list) {
                    // Recomputed on every load, so after a reload only the address whose id equals
                    // mChosenId is marked, and none outside choose mode.
                    model.isChoosed.set(mChoose && model.id == mChosenId);
                }
                return list;
            }
        });
    }

    @Override
    protected boolean autoRefresh() {
        return true;
    }

    @Override
    public void onPullDownToRefresh(PullToRefreshBase refreshView) {
        // One request with no paging; the mall_no_address text is what an empty list shows.
        request(HttpReceiveAddress.class, getResources().getString(R.string.mall_no_address)).HttpReceiveAddress();
    }

    @Override
    public void onPullUpToRefresh(PullToRefreshBase refreshView) {
        // Closes the pull at once, since addresses come in one page.
        refreshView.onRefreshComplete();
    }

    @Override
    public void onListItemPartClick(View view, Object data, int position) {
        GoodsAddressModel model = (GoodsAddressModel) data;
        if (mChoose) {
            // The whole model goes back in "Key1"; the caller reads it from the result intent.
            setResult(Activity.RESULT_OK, new Intent().putExtra("Key1", model));
            finish();
        } else {
            Bundle bundle = new Bundle();
            bundle.putSerializable(AddAddressAct.GOOD_ADDRESS_MODEL, model);
            startActivityForResult(new Intent(mContext, AddAddressAct.class).putExtras(bundle), 901);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads on any return from the add or edit page, whatever its resultCode, so the list
        // always reflects changes saved there.
        if (requestCode == 901) {
            getRecyclerView().setRefreshing(true);
        }
    }
}
