/*
 * Runs the two pickers of the goods page, each backed by a list loaded once and then kept in this
 * object. Execute either shows a picker from the cached list or first loads the list through
 * HttpMall and then shows it. A picker is a plain AlertDialog of gcName items. A tap reports
 * through the IWorkResult passed in, so Execute itself always returns null and results arrive
 * later, or never if the user dismisses the dialog.
 */
package com.ralvomex.mall.view;

import android.app.AlertDialog;
import android.content.DialogInterface;

import com.bs.cloud.databinding.MallFragmentShopItemsBinding;
import com.ralvomex.mall.model.CategoryModel;
import com.ralvomex.mall.net.HttpMall;
import com.ralvomex.xlibs.core.MallBaseFragment;
import com.ralvomex.xlibs.core.net.OnRequestCallback;
import com.ralvomex.xlibs.core.work.IWork;
import com.ralvomex.xlibs.core.work.IWorkResult;
import com.ralvomex.xlibs.model.NetResult;
import com.ralvomex.xlibs.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Call;

/**
 * The pickers of the goods page. Code 1: the category picker (args: show, then the chosen parent
 * and child ids); it reports (parent gcId, child CategoryModel or null). With show false it only
 * loads the categories. Code 3: the filter picker (args: the chosen filter id); it reports the
 * chosen CategoryModel.
 */
public class FragmentMallWork extends IWork<MallFragmentShopItemsBinding> {
    public static final int CATEGORY = 1;
    public static final int FILTER = 3;

    /**
     * Null means not loaded yet. An empty list means loaded with nothing, which is cached too, so
     * it is not requested again.
     */
    private List<CategoryModel> mCategories;
    private List<CategoryModel> mFilters;

    public FragmentMallWork(MallBaseFragment fragment) {
        super(fragment);
    }

    @Override
    public Object Execute(final int code, final IWorkResult result, Object... args) {
        if (code == CATEGORY) {
            // Only args[0] is read. With no args, show is false, so the call just loads the list
            // when it is missing.
            final boolean show = args.length > 0 && (boolean) args[0];
            // With the list cached and show false, the call does nothing at all.
            if (mCategories != null) {
                if (show) {
                    showCategories(result);
                }
            } else {
                load(code, new Runnable() {
                    @Override
                    public void run() {
                        if (show) {
                            showCategories(result);
                        }
                    }
                });
            }
        } else if (code == FILTER) {
            // The filter picker is always shown after its list is ready; there is no load-only
            // form.
            if (mFilters != null) {
                showFilters(result);
            } else {
                load(code, new Runnable() {
                    @Override
                    public void run() {
                        showFilters(result);
                    }
                });
            }
        }
        return null;
    }

    /**
     * A failure or a nonzero resultCode shows a toast, leaves the cache null and skips then. The
     * next Execute call therefore requests the list again.
     */
    private void load(final int code, final Runnable then) {
        HttpMall http = new HttpMall(mContext, new OnRequestCallback() {
            @Override
            public void onFailure(Call call, int errorCode, String errMsg) {
                getActivity().showToast(errMsg);
            }

            @Override
            public void onSucsess(Call call, int what, int resultCode, String msg, NetResult result) {
                if (resultCode != 0) {
                    getActivity().showToast(msg);
                    return;
                }
                ArrayList<CategoryModel> list = result.getResultList();
                // Any code other than CATEGORY fills the filter cache, matching the request chosen
                // below.
                if (code == CATEGORY) {
                    // A null result list is stored as empty, so the pickers show their "none"
                    // toast instead of requesting again.
                    mCategories = list == null ? new ArrayList<CategoryModel>() : list;
                } else {
                    mFilters = list == null ? new ArrayList<CategoryModel>() : list;
                }
                then.run();
            }
        });
        if (code == CATEGORY) {
            http.HttpMallCategory();
        } else {
            http.HttpMallFilter();
        }
    }

    /**
     * Two levels: a parent is chosen first. If it has no children, the report is (parent gcId,
     * null). Otherwise a second dialog of its children follows, and the report is (parent gcId,
     * chosen child).
     */
    private void showCategories(final IWorkResult result) {
        if (Utils.isEmpty(mCategories)) {
            getActivity().showToast("暂无分类");
            return;
        }
        choose(mCategories, new Chosen() {
            @Override
            public void on(final CategoryModel parent) {
                List<CategoryModel> children = parent.getChildGcList();
                if (Utils.isEmpty(children)) {
                    result.OnPostResult(CATEGORY, parent.gcId, null);
                    return;
                }
                choose(children, new Chosen() {
                    @Override
                    public void on(CategoryModel child) {
                        result.OnPostResult(CATEGORY, parent.gcId, child);
                    }
                });
            }
        });
    }

    private void showFilters(final IWorkResult result) {
        if (Utils.isEmpty(mFilters)) {
            getActivity().showToast("暂无筛选条件");
            return;
        }
        choose(mFilters, new Chosen() {
            @Override
            public void on(CategoryModel model) {
                // Unlike the category report, only the chosen model is posted, with no separate
                // id.
                result.OnPostResult(FILTER, model);
            }
        });
    }

    private interface Chosen {
        void on(CategoryModel model);
    }

    /**
     * The dialog's which index maps straight back to the same list, so names and list stay in the
     * same order.
     */
    private void choose(final List<CategoryModel> list, final Chosen chosen) {
        String[] names = new String[list.size()];
        for (int i = 0; i < names.length; i++) {
            names[i] = list.get(i).gcName;
        }
        new AlertDialog.Builder(getActivity()).setItems(names, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                chosen.on(list.get(which));
            }
        }).show();
    }
}
