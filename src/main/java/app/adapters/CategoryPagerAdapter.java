/*
 * Serves one RetailerListFragment page per entry of the title list given to the constructor, with
 * the tab labels taken from that same list. Each page learns its index through the "day_num"
 * argument, sent as a string.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.RetailerListFragment;

import java.util.ArrayList;

public class CategoryPagerAdapter extends FragmentStatePagerAdapter {
    /**
     * Page count and labels come from titles, not from this array.
     */
    private final String[] tabTitles = new String[]{"All", "Sub_Product1", "Sub_Product2", "Sub_Product3"};
    ArrayList<String> titles;

    public CategoryPagerAdapter(FragmentManager fragManager, ArrayList<String> list) {
        super(fragManager);
        this.titles = list;
    }

    @Override
    public int getItemPosition(Object obj) {
        // -2 is PagerAdapter.POSITION_NONE, so on every notifyDataSetChanged each page is dropped
        // and rebuilt by getItem.
        return -2;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        // Position 0 is sent as "0", position 3 as "3".
        args.putString("day_num", String.valueOf(position));
        Fragment fragment = new RetailerListFragment();
        fragment.setArguments(args);
        return fragment;
    }
}
