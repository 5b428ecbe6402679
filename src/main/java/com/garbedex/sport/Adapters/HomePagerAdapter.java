/*
 * Supplies the six pages of the home ViewPager. Page 0 is a TypeFragment with a null type, pages 1
 * to 4 are TypeFragments filtered by the region keys "EGYPT", "ARAB", "EUROPE" and "OTHER", and
 * page 5 is the one MatchTypeFragment built in the constructor. getItem creates a new TypeFragment
 * on every call, and the typeFragment field keeps only the last one created.
 */
package com.garbedex.sport.Adapters;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.garbedex.sport.Fragments.MatchTypeFragment;
import com.garbedex.sport.Fragments.TypeFragment;
import com.garbedex.sport.Utils.Constants;

public class HomePagerAdapter extends FragmentPagerAdapter {

    private TypeFragment typeFragment;
    private MatchTypeFragment matchTypeFragment;

    public HomePagerAdapter(FragmentManager fm) {
        super(fm);

        matchTypeFragment = new MatchTypeFragment();
    }

    @Override
    public Fragment getItem(int position) {
        switch (position) {
            case 1:
                typeFragment = new TypeFragment();
                typeFragment.setFragType(Constants.TYPE_EGYPT);
                return typeFragment;
            case 2:
                typeFragment = new TypeFragment();
                typeFragment.setFragType(Constants.TYPE_ARAB);
                return typeFragment;
            case 3:
                typeFragment = new TypeFragment();
                typeFragment.setFragType(Constants.TYPE_EUROPE);
                return typeFragment;
            case 4:
                typeFragment = new TypeFragment();
                typeFragment.setFragType(Constants.TYPE_OTHER);
                return typeFragment;
            case 5:
                return matchTypeFragment;
            default:
                typeFragment = new TypeFragment();
                typeFragment.setFragType(null);
                return typeFragment;
        }
    }

    @Override
    public int getCount() {
        // Must stay in step with the switch in getItem: positions 0 to 5 map to the cases above.
        return 6;
    }
}
