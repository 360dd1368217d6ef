/*
 * Serves one MyOrderFragment page per title, giving each the fixed source "DOfrag", the DO number,
 * customer number "0", year "All" and an order status taken from its tab title. Position 2 always
 * gets status "Delivered" whatever its title says, and a title equal to "Return Request" in any
 * letter case also sets the return order type. Returning POSITION_NONE makes every page rebuild on
 * notifyDataSetChanged.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.data.AppConstants;
import app.fragments.MyOrderFragment;

import java.util.ArrayList;

public class OrderPagerAdapter extends FragmentStatePagerAdapter {
    private final String[] tabTitles;
    String doNumber;
    String sourceTag;
    ArrayList<String> titles;

    public OrderPagerAdapter(String doNumber, String sourceTag, FragmentManager fragManager, ArrayList<String> list) {
        super(fragManager);
        this.tabTitles = new String[]{"All", "Sub_Product1", "Sub_Product2", "Sub_Product3"};
        this.titles = list;
        this.doNumber = doNumber;
        this.sourceTag = sourceTag;
    }

    @Override
    public int getCount() {
        return this.titles.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return (CharSequence) this.titles.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        Bundle args = new Bundle();
        args.putString("source", "DOfrag");
        args.putString("do", this.doNumber);
        args.putString("CustNo", "0");
        // With titles ["All", "Pending", "Shipped"], page 2 gets status "Delivered", not
        // "Shipped"; pages 0 and 1 get "All" and "Pending".
        if (position == 2) {
            args.putString("OrderStatus", "Delivered");
        } else {
            args.putString("OrderStatus", (String) this.titles.get(position));
        }
        // Tested apart from the status branch, so a "Return Request" tab at position 2 gets status
        // "Delivered" plus the returnOrder type.
        if (((String) this.titles.get(position)).equalsIgnoreCase("Return Request")) {
            args.putString(AppConstants.orderTypeKey, "returnOrder");
        }
        args.putString("OrderYear", "All");
        Fragment fragment = new MyOrderFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public int getItemPosition(Object obj) {
        return -2;
    }
}
