/*
 * Fills each @BindView field of SearchActivity from a view tree and clears those fields on unbind.
 * The one-argument constructor searches the activity's window decor view. Each lookup finds the
 * id, casts it to the field's type, and fails with a message naming the field if the view is
 * missing.
 */
package com.bs.cloud.activity.app.home.finddoctor;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.bs.cloud.R;
import com.dallavan.baselib.widget.LinearLineWrapLayout;
import com.diegocarloslima.fgelv.lib.FloatingGroupExpandableListView;

public class SearchActivity_ViewBinding implements Unbinder {
    private SearchActivity target;

    public SearchActivity_ViewBinding(SearchActivity target) {
        this(target,target.getWindow().getDecorView());
    }

    public SearchActivity_ViewBinding(SearchActivity target,View source) {
        this.target=target;
        target.iv_back= Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'iv_back'", ImageView.class);
        target.et_search=Utils.findRequiredViewAsType(source, R.id.et_search, "field 'et_search'", EditText.class);
        target.iv_clear=Utils.findRequiredViewAsType(source, R.id.iv_clear, "field 'iv_clear'", ImageView.class);
        target.floatinggroup=Utils.findRequiredViewAsType(source, R.id.floatinggroup, "field 'floatinggroup'", FloatingGroupExpandableListView.class);
        target.layContent=Utils.findRequiredViewAsType(source, R.id.layContent, "field 'layContent'", LinearLineWrapLayout.class);
        target.layClear=Utils.findRequiredViewAsType(source, R.id.layClear, "field 'layClear'", LinearLayout.class);
        target.layHis=Utils.findRequiredViewAsType(source, R.id.layHis, "field 'layHis'", LinearLayout.class);
        target.loadLay=Utils.findRequiredViewAsType(source, R.id.loadLay, "field 'loadLay'", RelativeLayout.class);
    }

    /**
     * Nulls every bound field, and can succeed only once: target is cleared first, so a second
     * call throws IllegalStateException.
     */
    @Override
    public void unbind() {
        SearchActivity target=this.target;
        if (target==null) {
           throw new IllegalStateException("Bindings already cleared.");
        }
        this.target=null;

        target.iv_back=null;
        target.et_search=null;
        target.iv_clear=null;
        target.floatinggroup=null;
        target.layContent=null;
        target.layClear=null;
        target.layHis=null;
        target.loadLay=null;
    }
}
