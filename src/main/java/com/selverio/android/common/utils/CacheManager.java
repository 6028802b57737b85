/*
 * A single process-wide instance whose values are never saved, so they last only while the process
 * lives. Fields are set by the code that loads them and read anywhere, and nothing beyond
 * getInstance is synchronized. The item type lookups walk the cached list in order and return the
 * first match, so duplicate titles or codes resolve to the earliest entry.
 */
package com.selverio.android.common.utils;

import android.content.Context;

import com.selverio.healthy.bean.ExtraItemBean;
import com.selverio.healthy.bean.ItemTypeBean;
import com.selverio.healthy.bean.UpdateBean;

import java.util.ArrayList;
import java.util.List;

/**
 * The module's memory of the current session: the measured person, the measurement item types
 * from the server, the family members, the partner's extra news and switches.
 */
public class CacheManager {

    private static CacheManager instance;

    private UpdateBean updateBean;
    /**
     * Starts as an empty string, so callers get "" rather than null before anything sets it.
     */
    private String dataId = "";
    private ArrayList<ItemTypeBean> itemType;
    private ArrayList<UpdateBean> memberList;
    private ArrayList<ExtraItemBean> sugarNews;
    private ArrayList<ExtraItemBean> bloodNews;
    private boolean extraStep;
    private boolean extraStore;

    public static synchronized CacheManager getInstance() {
        if (instance == null) {
            instance = new CacheManager();
        }
        return instance;
    }

    public UpdateBean getUpdateBean() {
        return updateBean;
    }

    public void setUpdateBean(UpdateBean updateBean) {
        this.updateBean = updateBean;
    }

    public String getDataId() {
        return dataId;
    }

    public void setDataId(String dataId) {
        this.dataId = dataId;
    }

    public ArrayList<ItemTypeBean> getItemType() {
        return itemType;
    }

    public void setItemType(List<ItemTypeBean> list) {
        // The list is copied, so later changes to the caller's list do not reach the cache.
        // Passing null clears it, after which the lookups return null or an empty bean.
        this.itemType = list == null ? null : new ArrayList<>(list);
    }

    /** The item type of that title; null when the types are not loaded or none has the title. */
    public ItemTypeBean getItemTypeBeanByName(Context context, String title) {
        if (itemType == null || title == null) {
            return null;
        }
        for (ItemTypeBean bean : itemType) {
            if (title.equals(bean.title)) {
                return bean;
            }
        }
        return null;
    }

    /**
     * The item type of that title within the classify of a detect type (see
     * {@link KeyValueUtils}); any classify when none of that classify has the title.
     */
    public ItemTypeBean getItemTypeBeanByName(int detectType, String title) {
        if (itemType == null || title == null) {
            return null;
        }
        // A type within the classify of the detect type is preferred. When none there has the
        // title, the title-only search below returns the first match of any classify.
        String classifySn = KeyValueUtils.getClassifySn(detectType);
        for (ItemTypeBean bean : itemType) {
            if (title.equals(bean.title) && classifySn.equals(bean.classifySn)) {
                return bean;
            }
        }
        return getItemTypeBeanByName((Context) null, title);
    }

    /** The item type of that code (sn); an empty bean when there is none. */
    public ItemTypeBean getItemTypeBeanByCode(Context context, String sn) {
        if (itemType != null && sn != null) {
            for (ItemTypeBean bean : itemType) {
                if (sn.equals(bean.sn)) {
                    return bean;
                }
            }
        }
        // Never null: a missing code gives a new empty bean. Callers can read its fields without a
        // check, but can tell it from a real type only by those fields.
        return new ItemTypeBean();
    }

    public ArrayList<UpdateBean> getMemberList() {
        return memberList;
    }

    public void setMemberList(ArrayList<UpdateBean> memberList) {
        this.memberList = memberList;
    }

    public ArrayList<ExtraItemBean> getSugarNews() {
        return sugarNews;
    }

    public void setSugarNews(ArrayList<ExtraItemBean> sugarNews) {
        this.sugarNews = sugarNews;
    }

    public ArrayList<ExtraItemBean> getBloodrNews() {
        return bloodNews;
    }

    public void setBloodNews(ArrayList<ExtraItemBean> bloodNews) {
        this.bloodNews = bloodNews;
    }

    public boolean getExtraStep() {
        return extraStep;
    }

    /** The partner links the step count. */
    public void setExtraStep() {
        // Nothing turns the switch off again, so it stays true for the life of the instance.
        extraStep = true;
    }

    public boolean getExtraStore() {
        return extraStore;
    }

    /** The partner links a store. */
    public void setExtraStore() {
        extraStore = true;
    }
}
