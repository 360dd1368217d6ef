/*
 * Supplies one LedgerFragment per entry in titles, with the tab titles and page count taken from
 * that list. Each fragment learns its tab through the "tab_pos" argument.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.fragments.LedgerFragment;

import java.util.ArrayList;

public class TabPagerAdapter extends androidx.fragment.app.FragmentStatePagerAdapter {

    private final String[] tabTitles = new String[]{"All", "Sub_Product1", "Sub_Product2", "Sub_Product3"};
    ArrayList<String> titles;
    public TabPagerAdapter(androidx.fragment.app.FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
    }


    @Override
    public int getCount() {
        return titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {


        Bundle bundle = new Bundle();
        // Sent as a string, so the third tab gets "2".
        bundle.putString("tab_pos",String.valueOf(position));

        Fragment frag = new LedgerFragment();
        frag.setArguments(bundle);
        return frag;
    }


    @Override
    public int getItemPosition(Object object) {
        // Reporting POSITION_NONE makes notifyDataSetChanged rebuild every page, so pages pick up
        // a changed titles list.
        return POSITION_NONE;
    }
}
