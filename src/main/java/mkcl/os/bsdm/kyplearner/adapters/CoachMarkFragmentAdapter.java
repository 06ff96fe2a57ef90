/*
 * Supplies a ViewPager with one coach-mark page per drawable id in the array it receives. getCount
 * is the array's length, and getItem asks CoachMarkFragment.newInstance for the id at that
 * position. The fragment keeps the id in its arguments and reads it back when its view is
 * inflated.
 */
package mkcl.os.bsdm.kyplearner.adapters;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import mkcl.os.bsdm.kyplearner.R;

/**
 * The coach-mark pages: one page per image.
 */
public class CoachMarkFragmentAdapter extends android.support.v4.app.FragmentPagerAdapter {

    /**
     * The caller's array reference is stored as is, so a null array makes getCount and getItem
     * throw.
     */
    private int[] images;

    public CoachMarkFragmentAdapter(Context context, FragmentManager fm, int[] images) {
        super(fm);
        this.images = images;
    }

    @Override
    public Fragment getItem(int position) {
        // Positions run from 0 to getCount()-1, so an array of three ids gives pages for
        // images[0], images[1] and images[2].
        return CoachMarkFragment.newInstance(images[position]);
    }

    @Override
    public int getCount() {
        return images.length;
    }

    /**
     * A page showing one drawable, whose id travels in the arguments so the page survives being
     * recreated.
     */
    public static class CoachMarkFragment extends Fragment {

        private static final String IMAGE_RES_ID = "image_res_id";

        /**
         * Pages must be built here. A fragment made with the plain constructor has no arguments,
         * so getArguments() returns null and onCreateView would throw.
         */
        public static CoachMarkFragment newInstance(int imageResId) {
            CoachMarkFragment fragment = new CoachMarkFragment();
            Bundle arguments = new Bundle();
            arguments.putInt(IMAGE_RES_ID, imageResId);
            fragment.setArguments(arguments);
            return fragment;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_coach_mark, container, false);
            ImageView imgCoachMark = (ImageView) view.findViewById(R.id.img_coach_mark);
            imgCoachMark.setImageResource(getArguments().getInt(IMAGE_RES_ID));
            return view;
        }
    }
}
