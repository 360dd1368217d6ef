/*
 * Supplies the pages of a report view pager: page 0 is an order summary fragment and page 1 an
 * order graph fragment. Each fragment gets an argument bundle carrying the user number and a
 * report type label. The page count and page titles both come from the titles list, so that list
 * must line up with the pages getItem builds.
 */
package app.adapters;

import android.app.Activity;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.OrderGraphFragment;
import app.fragments.OrderSummaryFragment;

import java.util.ArrayList;

public class ReportPagerAdapter extends FragmentStatePagerAdapter {
    ArrayList<String> titles;
    Activity activity;
    String userNo;
    public ReportPagerAdapter(Activity activity, String userNo, FragmentManager fm, ArrayList<String> titles) {
        super(fm);
        this.titles = titles;
        this.activity= activity;
        this.userNo = userNo;
    }



    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;
        Bundle bundle= new Bundle();
        // Both pages read the same UserNo argument; only the reportType value differs between
        // them.
        bundle.putString("UserNo", userNo);
        switch (position) {
            case 0:
                fragment = new OrderSummaryFragment(activity);
                bundle.putString("reportType","Daily Sales Order");
                break;
            case 1:
                fragment = new OrderGraphFragment();
                bundle.putString("reportType","Daily Sales Graph");
                break;
        }
        fragment.setArguments(bundle);
        return fragment;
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
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after a data set change every page is treated as
        // gone and is rebuilt through getItem.
        return -2;
    }
}
