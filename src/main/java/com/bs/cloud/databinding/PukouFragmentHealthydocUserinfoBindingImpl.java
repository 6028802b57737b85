/*
 * Fills a health-record profile screen from one HealthydocVo. About twenty ShowView rows get text
 * and two section layouts get a visibility. setX stores the value and sets dirty bit 0x1, and
 * invalidateAll sets bit 0x2. Either bit makes executeBindings read the fields and rewrite every
 * bound view in one pass. The value is never observed (local field count 0, onFieldChange always
 * false), so the screen changes only when setX or invalidateAll is called. mDirtyFlags is the only
 * state shared between these methods, and it is read and written under a lock on this binding.
 */
package com.bs.cloud.databinding;

import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import com.bs.cloud.R;
import com.bs.cloud.model.healthdoc.HealthydocVo;

public class PukouFragmentHealthydocUserinfoBindingImpl extends PukouFragmentHealthydocUserinfoBinding  {

    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Places nine views that are found by id alone in slots 24 to 32, after the 24 tagged slots 0
     * to 23. These views go to the superclass fields, but executeBindings never updates them.
     */
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.loadLay, 24);
        sViewsWithIds.put(R.id.hc_base_info, 25);
        sViewsWithIds.put(R.id.hc_base_info_view, 26);
        sViewsWithIds.put(R.id.showView_name, 27);
        sViewsWithIds.put(R.id.showView_card, 28);
        sViewsWithIds.put(R.id.hc_other, 29);
        sViewsWithIds.put(R.id.hc_other_view, 30);
        sViewsWithIds.put(R.id.fh_history, 31);
        sViewsWithIds.put(R.id.fh_family, 32);
    }
    // views
    private final android.widget.LinearLayout mboundView0;
    /**
     * The number in each name is the view's slot in the bindings array. Slots 20 and 21 are the
     * two section layouts and are not among these fields.
     */
    private final com.bs.cloud.customview.ShowView mboundView1;
    private final com.bs.cloud.customview.ShowView mboundView10;
    private final com.bs.cloud.customview.ShowView mboundView11;
    private final com.bs.cloud.customview.ShowView mboundView12;
    private final com.bs.cloud.customview.ShowView mboundView13;
    private final com.bs.cloud.customview.ShowView mboundView14;
    private final com.bs.cloud.customview.ShowView mboundView15;
    private final com.bs.cloud.customview.ShowView mboundView16;
    private final com.bs.cloud.customview.ShowView mboundView17;
    private final com.bs.cloud.customview.ShowView mboundView18;
    private final com.bs.cloud.customview.ShowView mboundView19;
    private final com.bs.cloud.customview.ShowView mboundView2;
    private final com.bs.cloud.customview.ShowView mboundView22;
    private final com.bs.cloud.customview.ShowView mboundView23;
    private final com.bs.cloud.customview.ShowView mboundView3;
    private final com.bs.cloud.customview.ShowView mboundView4;
    private final com.bs.cloud.customview.ShowView mboundView5;
    private final com.bs.cloud.customview.ShowView mboundView6;
    private final com.bs.cloud.customview.ShowView mboundView7;
    private final com.bs.cloud.customview.ShowView mboundView8;
    private final com.bs.cloud.customview.ShowView mboundView9;

    /**
     * The 33 slots are the 24 tagged views (0 to 23) plus the 9 id-only views (24 to 32).
     */
    public PukouFragmentHealthydocUserinfoBindingImpl(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 33, sIncludes, sViewsWithIds));
    }
    /**
     * Local field count 0 means no observed slot exists. The casts hand slots to the superclass
     * fields in order: 32 fhFamily, 21 fhFamilyView, 31 fhHistory, 20 fhHistoryView, 25
     * hcBaseInfo, 26 hcBaseInfoView, 29 hcOther, 30 hcOtherView, 24 loadLay, 28 showViewCard and
     * 27 showViewName.
     */
    private PukouFragmentHealthydocUserinfoBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (com.bs.cloud.customview.ShowView) bindings[32]
            , (android.widget.LinearLayout) bindings[21]
            , (com.bs.cloud.customview.ShowView) bindings[31]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.TextView) bindings[25]
            , (android.widget.LinearLayout) bindings[26]
            , (android.widget.TextView) bindings[29]
            , (android.widget.LinearLayout) bindings[30]
            , (android.widget.LinearLayout) bindings[24]
            , (com.bs.cloud.customview.ShowView) bindings[28]
            , (com.bs.cloud.customview.ShowView) bindings[27]
            );
        // Tags are cleared only on views that executeBindings writes to: slots 20 and 21, the root
        // in slot 0, and the ShowViews in slots 1 to 19, 22 and 23. The id-only views keep their
        // tags.
        this.fhFamilyView.setTag(null);
        this.fhHistoryView.setTag(null);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (com.bs.cloud.customview.ShowView) bindings[1];
        this.mboundView1.setTag(null);
        this.mboundView10 = (com.bs.cloud.customview.ShowView) bindings[10];
        this.mboundView10.setTag(null);
        this.mboundView11 = (com.bs.cloud.customview.ShowView) bindings[11];
        this.mboundView11.setTag(null);
        this.mboundView12 = (com.bs.cloud.customview.ShowView) bindings[12];
        this.mboundView12.setTag(null);
        this.mboundView13 = (com.bs.cloud.customview.ShowView) bindings[13];
        this.mboundView13.setTag(null);
        this.mboundView14 = (com.bs.cloud.customview.ShowView) bindings[14];
        this.mboundView14.setTag(null);
        this.mboundView15 = (com.bs.cloud.customview.ShowView) bindings[15];
        this.mboundView15.setTag(null);
        this.mboundView16 = (com.bs.cloud.customview.ShowView) bindings[16];
        this.mboundView16.setTag(null);
        this.mboundView17 = (com.bs.cloud.customview.ShowView) bindings[17];
        this.mboundView17.setTag(null);
        this.mboundView18 = (com.bs.cloud.customview.ShowView) bindings[18];
        this.mboundView18.setTag(null);
        this.mboundView19 = (com.bs.cloud.customview.ShowView) bindings[19];
        this.mboundView19.setTag(null);
        this.mboundView2 = (com.bs.cloud.customview.ShowView) bindings[2];
        this.mboundView2.setTag(null);
        this.mboundView22 = (com.bs.cloud.customview.ShowView) bindings[22];
        this.mboundView22.setTag(null);
        this.mboundView23 = (com.bs.cloud.customview.ShowView) bindings[23];
        this.mboundView23.setTag(null);
        this.mboundView3 = (com.bs.cloud.customview.ShowView) bindings[3];
        this.mboundView3.setTag(null);
        this.mboundView4 = (com.bs.cloud.customview.ShowView) bindings[4];
        this.mboundView4.setTag(null);
        this.mboundView5 = (com.bs.cloud.customview.ShowView) bindings[5];
        this.mboundView5.setTag(null);
        this.mboundView6 = (com.bs.cloud.customview.ShowView) bindings[6];
        this.mboundView6.setTag(null);
        this.mboundView7 = (com.bs.cloud.customview.ShowView) bindings[7];
        this.mboundView7.setTag(null);
        this.mboundView8 = (com.bs.cloud.customview.ShowView) bindings[8];
        this.mboundView8.setTag(null);
        this.mboundView9 = (com.bs.cloud.customview.ShowView) bindings[9];
        this.mboundView9.setTag(null);
        setRootTag(root);
        // Replaces the all-ones initial dirty value with 0x2 and schedules the first full pass.
        invalidateAll();
    }

    /**
     * Assigns 0x2 rather than OR-ing it in. Both 0x1 and 0x2 pass the 0x3 check in
     * executeBindings, so this always means a full refresh.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    /**
     * Returns true between a setX or invalidateAll call and the executeBindings pass that resets
     * the bits.
     */
    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    /**
     * Only variable id 8 is accepted. Any other id returns false and changes nothing, and a value
     * that is not a HealthydocVo fails in the cast.
     */
    @Override
    public boolean setVariable(int variableId, Object variable)  {
        boolean variableSet = true;
        if (8 == variableId) {
            setX((HealthydocVo) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the reference without registering it for change callbacks. If the same HealthydocVo
     * is changed later, the views stay stale until setX or invalidateAll is called again.
     */
    public void setX(HealthydocVo X) {
        this.mX = X;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(8);
        super.requestRebind();
    }

    /**
     * Nothing is ever registered here, so no field change can mark this binding dirty.
     */
    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    /**
     * Takes and resets the dirty bits under the lock, so bits set during the pass are kept for the
     * next one. Any pass carrying 0x1 or 0x2 rewrites all 21 texts and both visibilities. This
     * binding has no listener step.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String xSex = null;
        int xShowFamilyHistoryViewVISIBLEViewGONE = 0;
        java.lang.String xSmokingHistory = null;
        java.lang.String xContactMobile = null;
        boolean xShowAlways = false;
        java.lang.String xGeneticHistory = null;
        java.lang.String xHeight = null;
        java.lang.String xActivity = null;
        boolean xShowFamilyHistory = false;
        java.lang.String xWeight = null;
        java.lang.String xLevelEducation = null;
        // mX is read once so one pass renders a single record.
        HealthydocVo x = mX;
        java.lang.String xAllergyHistory = null;
        java.lang.String xPayWay = null;
        java.lang.String xNation = null;
        java.lang.String xDateOfBirth = null;
        java.lang.String xBloodType = null;
        java.lang.String xDiet = null;
        java.lang.String xExposureHistory = null;
        java.lang.String xContactTitle = null;
        java.lang.String xMarital = null;
        java.lang.String xCardType = null;
        java.lang.String xMobile = null;
        java.lang.String xRHBloodType = null;
        int xShowAlwaysViewVISIBLEViewGONE = 0;
        java.lang.String xDrinkingHistory = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // A null x leaves every string null and both flags false. All 21 rows then get
                // null text and both section layouts become GONE. Some values come from getters
                // and others from public fields, and all are read at this point.
                if (x != null) {
                    // read x.showFamilyHistory
                    xShowFamilyHistory = x.isShowFamilyHistory();
                    // read x.marital
                    xMarital = x.getMarital();
                    // read x.nation
                    xNation = x.getNation();
                    // read x.geneticHistory
                    xGeneticHistory = x.geneticHistory;
                    // read x.showAlways
                    xShowAlways = x.isShowAlways();
                    // read x.sex
                    xSex = x.getSex();
                    // read x.diet
                    xDiet = x.diet;
                    // read x.dateOfBirth
                    xDateOfBirth = x.getDateOfBirth();
                    // read x.drinkingHistory
                    xDrinkingHistory = x.drinkingHistory;
                    // read x.height
                    xHeight = x.getHeight();
                    // read x.weight
                    xWeight = x.getWeight();
                    // read x.bloodType
                    xBloodType = x.getBloodType();
                    // read x.exposureHistory
                    xExposureHistory = x.exposureHistory;
                    // read x.RHBloodType
                    xRHBloodType = x.getRHBloodType();
                    // read x.smokingHistory
                    xSmokingHistory = x.smokingHistory;
                    // read x.payWay
                    xPayWay = x.getPayWay();
                    // read x.mobile
                    xMobile = x.mobile;
                    // read x.contactMobile
                    xContactMobile = x.contactMobile;
                    // read x.levelEducation
                    xLevelEducation = x.getLevelEducation();
                    // read x.contactTitle
                    xContactTitle = x.contactTitle;
                    // read x.allergyHistory
                    xAllergyHistory = x.allergyHistory;
                    // read x.activity
                    xActivity = x.activity;
                    // read x.cardType
                    xCardType = x.getCardType();
                }
            // Example: showFamilyHistory false with showAlways true gives fhFamilyView GONE and
            // fhHistoryView VISIBLE.
            if((dirtyFlags & 0x3L) != 0) {
                if(xShowFamilyHistory) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
            if((dirtyFlags & 0x3L) != 0) {
                if(xShowAlways) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }

                // read x.showFamilyHistory ? View.VISIBLE:View.GONE
                xShowFamilyHistoryViewVISIBLEViewGONE = ((xShowFamilyHistory) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                // read x.showAlways ? View.VISIBLE:View.GONE
                xShowAlwaysViewVISIBLEViewGONE = ((xShowAlways) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // fhFamilyView follows showFamilyHistory and fhHistoryView follows showAlways. The row
        // texts are set even while their section is hidden, so they are current when it becomes
        // visible again.
        if ((dirtyFlags & 0x3L) != 0) {

            this.fhFamilyView.setVisibility(xShowFamilyHistoryViewVISIBLEViewGONE);
            this.fhHistoryView.setVisibility(xShowAlwaysViewVISIBLEViewGONE);
            // Slot numbers follow the layout, not field order. For example, slot 1 is sex, slot 2
            // dateOfBirth, slot 3 cardType and slot 4 mobile, while slots 22 and 23, smoking and
            // drinking history, sit after the section layouts in slots 20 and 21.
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView1, xSex);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView10, xMarital);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView11, xNation);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView12, xPayWay);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView13, xContactTitle);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView14, xContactMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView15, xDiet);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView16, xActivity);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView17, xAllergyHistory);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView18, xExposureHistory);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView19, xGeneticHistory);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView2, xDateOfBirth);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView22, xSmokingHistory);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView23, xDrinkingHistory);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView3, xCardType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView4, xMobile);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView5, xHeight);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView6, xWeight);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView7, xBloodType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView8, xRHBloodType);
            android.databinding.adapters.TextViewBindingAdapter.setText(this.mboundView9, xLevelEducation);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): x
        flag 1 (0x2L): null
        flag 2 (0x4L): x.showAlways ? View.VISIBLE:View.GONE
        flag 3 (0x8L): x.showAlways ? View.VISIBLE:View.GONE
        flag 4 (0x10L): x.showFamilyHistory ? View.VISIBLE:View.GONE
        flag 5 (0x20L): x.showFamilyHistory ? View.VISIBLE:View.GONE
    flag mapping end*/
}
