/*
 * Pager adapter that creates one LSeaInformationFragment per channel, passing the channel object
 * as the serializable "vo" argument and using its colName as the tab title. When a channel's
 * isFragment flag is set, instantiateItem swaps the fragment the FragmentManager has cached for a
 * fresh one, then clears the flag so the swap happens once.
 */
package com.selsalor.archer.healthinformation.adapter;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;

import com.selsalor.archer.healthinformation.fragment.LSeaInformationFragment;
import com.selsalor.archer.healthinformation.model.result.title.LSeaChannelItemVo;

import java.util.ArrayList;
import java.util.List;

public class LSeaFragmentAdapter extends FragmentPagerAdapter {

    FragmentManager mFragmentManager;
    List<LSeaChannelItemVo> data;

    public LSeaFragmentAdapter(FragmentManager fm, final List<LSeaChannelItemVo> data) {
        super(fm);
        this.mFragmentManager = fm;
        // A null list becomes an empty one, so getCount returns 0 instead of failing.
        this.data = data == null ? new ArrayList<LSeaChannelItemVo>() : data;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Fragment getItem(int position) {
        LSeaInformationFragment fragment = new LSeaInformationFragment();
        Bundle bundle = getBundle(data.get(position));
        fragment.setArguments(bundle);
        return fragment;
    }

    private Bundle getBundle(LSeaChannelItemVo itemVo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("vo", itemVo);
        return bundle;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return data.get(position).colName;
    }

    //频道被标记时，用新的Fragment替换已缓存的Fragment
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        // The superclass returns the cached fragment when one exists. Its tag is reused for the
        // replacement, so later lookups find the new fragment under the same tag.
        Fragment fragment = (Fragment) super.instantiateItem(container, position);
        String fragmentTag = fragment.getTag();

        if (data.get(position).isFragment) {
            FragmentTransaction ft = mFragmentManager.beginTransaction();
            ft.remove(fragment);
            fragment = getItem(position);
            ft.add(container.getId(), fragment, fragmentTag);
            ft.attach(fragment);
            ft.commit();
            // Clearing the flag stops the next instantiateItem for this position from replacing
            // the fragment again.
            data.get(position).isFragment = false;
        }
        return fragment;
    }


}
