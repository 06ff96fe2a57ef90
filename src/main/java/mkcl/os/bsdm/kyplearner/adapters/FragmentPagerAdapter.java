/*
 * Pages through fragments in the order addFragment received them. getItem hands back the stored
 * instance itself and builds no new one.
 */
package mkcl.os.bsdm.kyplearner.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * A pager over fragments, in the order they were added.
 */
public class FragmentPagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    private List<Fragment> fragments = new ArrayList<>();

    public FragmentPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    /**
     * Fragments should all be added before the pager uses this adapter, because getCount grows
     * here and no change is signalled.
     */
    public void addFragment(Fragment fragment) {
        fragments.add(fragment);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
