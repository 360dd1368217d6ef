/*
 * Feeds an animated expandable list with order summaries. Each group is one entry of the list
 * given to the constructor and shows its order date, order count and order total. Its children are
 * the entries of that group's Buyer_Data list, each showing a buyer name, order count and order
 * total. The list is stored, not copied, and group counts, child counts and row contents are read
 * from it on each call. A row layout is inflated only when no view is offered for reuse; otherwise
 * the offered view is refilled.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.database.DataSetObserver;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerio.b2b.Model.GetOrderSummery;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class OrderSummaryAdapter extends AnimatedExpandableListView.AnimatedBaseAdapter {

    private ArrayList<GetOrderSummery.OrderSummery> orderSummaries;
    private Activity activity;

    public OrderSummaryAdapter(ArrayList<GetOrderSummery.OrderSummery> orderSummary, Activity activity) {
        this.orderSummaries = orderSummary;
        this.activity = activity;
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        // Resolves a child through its group: groupPosition selects the summary and childPosition
        // indexes that summary's Buyer_Data entries.
        return orderSummaries.get(groupPosition).Buyer_Data.get(childPosition);
    }

    @Override
    public Object getGroup(int groupPosition) {
        return orderSummaries.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return orderSummaries.size();
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        GetOrderSummery.OrderSummery item = (GetOrderSummery.OrderSummery) getGroup(groupPosition);
        // A recycled view already holds the group layout, so inflation happens only for a new row.
        // The three text views are still looked up on each call because no holder is kept.
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.order_summery_group_item, null);
        }
        TextView txt_date = convertView.findViewById(R.id.txt_date);
        TextView txt_order_count = convertView.findViewById(R.id.txt_order_count);
        TextView txt_order_amount = convertView.findViewById(R.id.txt_order_amount);
        txt_date.setText(item.Order_Date);
        txt_order_count.setText(item.Order_Count);
        txt_order_amount.setText(item.Order_Total);
        return convertView;
    }

    @Override
    @SuppressLint("SetTextI18n")
    public View getRealChildView(int groupPosition, int childPosition,boolean isLastChild, View convertView, ViewGroup parent) {
        GetOrderSummery.BuyerData item = (GetOrderSummery.BuyerData) getChild(groupPosition, childPosition);
        if (convertView == null) {
            LayoutInflater inf = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inf.inflate(R.layout.order_summery_child_items, null);
        }

        TextView txt_supplier_name = convertView.findViewById(R.id.txt_supplier_name);
        TextView txt_order_count = convertView.findViewById(R.id.txt_order_count);
        TextView txt_order_amount = convertView.findViewById(R.id.txt_order_amount);

        // Child values are trimmed before display, unlike the group fields; a null Buyer_Name,
        // Order_Count or Order_Total throws here.
        txt_supplier_name.setText(item.Buyer_Name.trim());
        txt_order_count.setText(item.Order_Count.trim());
        txt_order_amount.setText(item.Order_Total.trim());

        return convertView;
    }

    @Override
    public int getRealChildrenCount(int groupPosition) {
        // The child count comes from the same Buyer_Data list that getChild indexes, so both agree
        // as long as the list is unchanged between calls.
        return orderSummaries.get(groupPosition).Buyer_Data.size();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return false;
    }




    /**
     * Observers passed in are kept by the base adapter, so the list is notified of data changes
     * through them.
     */
    @Override
    public void registerDataSetObserver(DataSetObserver observer) {
        super.registerDataSetObserver(observer);
    }

    @Override
    public void unregisterDataSetObserver(DataSetObserver observer) {
        super.unregisterDataSetObserver(observer);
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public boolean hasStableIds() {
        return true;
    }



    @SuppressWarnings("unused")
    @Override
    public void onGroupExpanded(int groupPosition) {
    }

    @Override
    public long getCombinedChildId(long groupId, long childId) {
        return 0;
    }

    @Override
    public long getCombinedGroupId(long groupId) {
        return 0;
    }

    @SuppressWarnings("unused")
    @Override
    public void onGroupCollapsed(int groupPosition) {
    }

    @Override
    public boolean isEmpty() {
        return false;
    }

    /**
     * Ids are plain positions: a group id equals its groupPosition and a child id equals its
     * childPosition, so the same child id appears in every group.
     */
    @Override
    public long getGroupId(int position) {
        return position;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }
}
