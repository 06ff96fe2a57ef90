/*
 * Gives the dashboard pager exactly two pages. Position 0 makes a new HomeFragment and any other
 * position makes a new WhatsNewFragment, and titles are chosen the same way. The framework calls
 * getItem only when it holds no fragment for a position.
 */
package mkcl.os.bsdm.kyplearner.adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import mkcl.os.bsdm.kyplearner.R;
import mkcl.os.bsdm.kyplearner.application.LearnerApplication;
import mkcl.os.bsdm.kyplearner.ui.fragment.HomeFragment;
import mkcl.os.bsdm.kyplearner.ui.fragment.WhatsNewFragment;

/**
 * The dashboard's two tabs: Home, then What's New.
 */
public class PagerAdapter extends android.support.v4.app.FragmentPagerAdapter {

    public PagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        // Any position but 0 falls through to What's New, which, with the count fixed at 2, means
        // position 1.
        if (position == 0) {
            return new HomeFragment();
        }
        return new WhatsNewFragment();
    }

    @Override
    public int getCount() {
        return 2;
    }

    /**
     * Titles come from the application's resources, which carry the chosen language.
     */
    @Override
    public CharSequence getPageTitle(int position) {
        // LearnerApplication.getInstance() is set only in its onCreate, so titles can be read only
        // after the application has started.
        if (position == 0) {
            return LearnerApplication.getInstance().getString(R.string.tab_home);
        }
        return LearnerApplication.getInstance().getString(R.string.tab_whats_new);
    }
}
