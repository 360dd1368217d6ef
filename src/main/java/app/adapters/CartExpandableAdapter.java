/*
 * Shows a cart grouped by customer in an animated expandable list. Each group row shows a
 * customer's last name and total, and its single child row holds a nested ExpandableListView
 * driven by a ChildCartAdapter over that customer's items. When the child adapter reports an item
 * or quantity change, the callbacks re-read the group from the shared groups list and recompute
 * each item's line price and the group total. They store the total and the count of priced items
 * back on the Customer and report the total through CartTotalListener. The groups list is the
 * caller's own list and is changed in place, including removal of a group whose total falls to
 * zero.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.evmerio.b2b.Model.Customer;
import com.evmerio.b2b.Model.StoreItem;
import com.evmerio.b2b.Util.AnimatedExpandableListView;
import com.evmerio.b2b.Util.ExpandableListView;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;
import com.android.volley.RequestQueue;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.ArrayList;
import java.util.Locale;

public class CartExpandableAdapter extends AnimatedExpandableListView.AnimatedBaseAdapter {
    private Context context;
    private ArrayList<Customer> groups;
    /**
     * Holds the item list of whichever group getChild last read; each getChild call replaces it.
     */
    private ArrayList<StoreItem> childrenBuffer = new ArrayList<StoreItem>();
    ChildCartAdapter itemsAdapter;
    /**
     * currentGroup and children are shared by every child row and are overwritten on each bind and
     * each callback, so they reflect the most recently touched group.
     */
    Customer currentGroup;
    ArrayList<StoreItem> children = new ArrayList<StoreItem>();
    RequestQueue requestQueue;
    /**
     * May be null; both callbacks check it before reporting totals.
     */
    private CartTotalListener listener;

    public CartExpandableAdapter(Context context, ArrayList<Customer> groups, CartTotalListener listener) {
        this.requestQueue = AppController.getInstance().getRequestQueue();
        this.context = context;
        this.groups = groups;
        this.listener = listener;
    }

    /**
     * Reuses a recycled child view when it is a ViewGroup, otherwise inflates custom_cart_child
     * with no parent, so the result can always be searched for the nested list.
     */
    private ViewGroup childContainer(View convertView, ViewGroup parent) {
        if (convertView instanceof ViewGroup) {
            return (ViewGroup) convertView;
        } else {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_cart_child, null);
            return (ViewGroup) v;
        }
    }

    public Object getChild(int groupPosition, int childPosition) {
        childrenBuffer = this.groups.get(groupPosition)
                .getItems();
        return childrenBuffer.get(childPosition);
    }

    public long getChildId(int groupId, int childId) {
        return childId;
    }

    /**
     * Every group has exactly one child row; that row lists all of the group's items in the nested
     * list rather than one row per item.
     */
    @Override
    public int getRealChildrenCount(int groupPosition) {
        return 1;
    }

    public Object getGroup(final int groupPosition) {
        return this.groups.get(groupPosition);
    }

    public int getGroupCount() {
        return this.groups.size();
    }

    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    /**
     * Inflates custom_cart_group only when no recycled view is given, then rebinds both labels on
     * every call, so a reused row never keeps another customer's name or total.
     */
    public View getGroupView(final int groupPosition, boolean isExpanded,
                             View convertView, ViewGroup parent) {
        TextView txtname, txtrs;
        final Customer group = (Customer) getGroup(groupPosition);
        if (convertView == null) {
            LayoutInflater inflater = (LayoutInflater) this.context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.custom_cart_group, null);
        }
        txtname = (TextView) convertView.findViewById(R.id.txtname);
        txtrs = (TextView) convertView.findViewById(R.id.txtrs);
        txtname.setText(group.getLastName());
        txtrs.setText(context.getString(R.string.Rs) + group.getTotal());
        return convertView;
    }

    /**
     * Ids are plain positions, and groups can be removed from the list, so the same id can point
     * to a different customer after a change.
     */
    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public View getRealChildView(final int groupPosition, int childPosition,
                                 boolean isLastChild, View convertView, ViewGroup parent) {
        // A new ChildCartAdapter is built on every bind, and its callbacks capture groupPosition,
        // so they always re-read that index from groups instead of the lists seen at bind time.
        children = new ArrayList<>();
        this.currentGroup = this.groups.get(groupPosition);

        this.children = this.groups.get(groupPosition).getItems();
        ViewGroup childContainer = childContainer(convertView, parent);

        ExpandableListView gridsecond = (ExpandableListView) childContainer.findViewById(R.id.gridsecond);
        itemsAdapter = new ChildCartAdapter(this.context, this.currentGroup, this.children,
                new ChildCartAdapter.ItemChangeListener() {
                    @Override
                    public void onItemChanged(Integer position, String qtyPrice) {
                        children = groups.get(groupPosition).getItems();
                        currentGroup = groups.get(groupPosition);

                        // "#.00" with US symbols writes a '.' separator that Double.parseDouble
                        // accepts; format then parse rounds to two decimals, e.g. 10.255 becomes
                        // 10.26 under DecimalFormat's default half-even rounding.
                        DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                        StoreItem item = children.get(position);
                        double amount = 0;
                        double total = 0;
                        int count = 0;
                        new StringBuilder().append(position).append("/group")
                                .append(groupPosition).append("/")
                                .append(item.getQuantity());
                        // Only items with quantity above zero are priced and counted. getWeight
                        // must hold an integer string, otherwise parseInt throws. A weight of 0
                        // takes the unit price from getSummary, any other value from getColor.
                        // E.g. 2 at 10.25 and 1 at 5 give line prices 20.50 and 5.00, total 25.50
                        // and count 2.
                        for (int i = 0; i < children.size(); i++) {
                            StoreItem itm = children.get(i);
                            if (itm.getQuantity() > 0) {
                                if (Integer.parseInt(itm.getWeight()) == 0) {
                                    amount = total + Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getSummary()));
                                    itm.setPrice(Double.parseDouble(format.format(Double.valueOf(Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getSummary())
                                    )))));
                                } else {
                                    amount = total + Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getColor()));
                                    itm.setPrice(Double.parseDouble(format.format(Double.valueOf(Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getColor())
                                    )))));
                                }
                                total = Double.parseDouble(format.format(amount));
                                count++;
                            }

                        }
                        // The count of priced items is stored as a string in the reference code.
                        groups.get(groupPosition).setTotal(Double.parseDouble(format.format(total)));
                        groups.get(groupPosition).setReferenceCode(String.valueOf(count));

                        // Here the listener is told before the list refreshes; the quantity
                        // callback does the reverse.
                        if (listener != null)
                            listener.onGroupTotalChanged(children.size(), total, groupPosition);
                        notifyDataSetChanged();


                    }
                }, new ChildCartAdapter.QuantityChangeListener() {
            @Override
            public void onQuantityChanged(Integer position, String qtyPrice) {
                children = groups.get(groupPosition).getItems();
                currentGroup = groups.get(groupPosition);

                DecimalFormat format = new DecimalFormat("#.00", DecimalFormatSymbols.getInstance(Locale.US));
                StoreItem item = children.get(position);
                double amount = 0;
                double total = 0;
                int count = 0;
                new StringBuilder().append(position).append("/group")
                        .append(groupPosition).append("/")
                        .append(item.getQuantity());
                for (int i = 0; i < children.size(); i++) {
                    StoreItem itm = children.get(i);
                    if (itm.getQuantity() > 0) {
                        if (Integer.parseInt(itm.getWeight()) == 0) {
                            amount = total + Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getSummary()));
                            itm.setPrice(Double.parseDouble(format.format(Double.valueOf(Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getSummary())
                            )))));
                        } else {
                            amount = total + Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getColor()));
                            itm.setPrice(Double.parseDouble(format.format(Double.valueOf(Double.valueOf(itm.getQuantity() * Double.valueOf(itm.getColor())
                            )))));
                        }
                        total = Double.parseDouble(format.format(amount));
                        itm.getQuantity();
                        count++;
                    }

                }
                groups.get(groupPosition).setTotal(Double.parseDouble(format.format(total)));
                groups.get(groupPosition).setReferenceCode(String.valueOf(count));
                // A group whose recomputed total is exactly zero is removed from the shared list.
                // The listener then still receives that group's item count and its old position.
                if (total == 0) {
                    groups.remove(groupPosition);
                }
                notifyDataSetChanged();
                if (listener != null)
                    listener.onGroupTotalChanged(children.size(), total, groupPosition);
            }
        });

        gridsecond.setAdapter(itemsAdapter);
        itemsAdapter.notifyDataSetChanged();
        return childContainer;
    }

    @Override
    public boolean isChildSelectable(int arg0, int arg1) {
        return true;
    }

    /**
     * Receives the group's item count (including zero-quantity items), its rounded total and its
     * position.
     */
    public interface CartTotalListener {
        void onGroupTotalChanged(int size, double total, int position);
    }
}
