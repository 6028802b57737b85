package com.dallavan.baselib.model.indicator;

import android.os.Bundle;
import android.support.v4.app.Fragment;

/**
 * 一个标签页: its id, title and the fragment class (with arguments) that shows it. fragment holds
 * the live instance once the pager made it.
 */
public class TabInfo {

    private int id;
    private String name;
    private int icon;
    public boolean hasTips = false;
    public Fragment fragment;
    public Class<? extends Fragment> fragmentClass;
    public Bundle args;

    public TabInfo(int id, String name, Class<? extends Fragment> clazz) {
        this(id, name, clazz, null);
    }

    public TabInfo(int id, String name, Class<? extends Fragment> clazz, Bundle args) {
        this.id = id;
        this.name = name;
        this.fragmentClass = clazz;
        this.args = args;
    }

    public TabInfo(int id, String name, int icon, Class<? extends Fragment> clazz) {
        this(id, name, clazz, null);
        this.icon = icon;
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getIcon() {
        return icon;
    }

    /**
     * Makes a new instance of the tab's fragment with its arguments.
     */
    public Fragment createFragment() {
        try {
            fragment = fragmentClass.newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("can't create " + fragmentClass, e);
        }
        if (args != null) {
            fragment.setArguments(args);
        }
        return fragment;
    }
}
