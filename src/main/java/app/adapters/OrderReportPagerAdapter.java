/*
 * Provides one ReportListFragment page per entry in reportTypes and uses that entry as the page
 * title. Each fragment's argument bundle carries the same user, source, store and order year,
 * quarter and month values, plus its own report type.
 */
package app.adapters;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import app.fragments.ReportListFragment;

import java.util.ArrayList;

public class OrderReportPagerAdapter extends FragmentStatePagerAdapter {

    ArrayList<String> reportTypes;
    String userNo;
    String source;
    String storeNo;
    String orderYear;
    String orderQuarter;
    String orderMonth;

    public OrderReportPagerAdapter(String userNo, FragmentManager fm, ArrayList<String> reportTypes,String source,String storeNo, String orderYear, String orderQuarter, String orderMonth) {
        super(fm);

        this.reportTypes = reportTypes;
        this.userNo=userNo;
        this.source=source;
        this.storeNo = storeNo;
        this.orderYear = orderYear;
        this.orderQuarter = orderQuarter;
        this.orderMonth = orderMonth;

    }

    // number of pages
    @Override
    public int getCount() {
        return reportTypes.size();
    }

    // page title
    @Override
    public CharSequence getPageTitle(int position) {
        return reportTypes.get(position);
    }

    // page fragment for the report type at this position
    @Override
    public Fragment getItem(int position) {

                // The fragment receives these values under fixed string keys such as "ReportType"
                // and "Order_Month"; renaming a key changes what it receives.
                Bundle args = new Bundle();
                args.putString("UserNo", userNo);
                args.putString("ReportType", reportTypes.get(position));
                args.putString("source",source);
                args.putString("Store_No",storeNo);
                args.putString("Order_Year",orderYear);
                args.putString("Order_Quarter",orderQuarter);
                args.putString("Order_Month",orderMonth);
                // A new fragment is built on each call; the state adapter asks for one only when
                // no saved page exists for that position.
                Fragment reportListFragment = new ReportListFragment();
                reportListFragment.setArguments(args);
                return reportListFragment;
    }

    // always reports the page as changed so pages are rebuilt
    @Override
    public int getItemPosition(Object object) {
        // -2 is PagerAdapter.POSITION_NONE, so after notifyDataSetChanged every existing page is
        // removed and asked for again, which picks up a changed reportTypes list.
        return -2;
    }
}
