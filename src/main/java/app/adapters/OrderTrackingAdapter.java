/*
 * Shows an order's tracking history, where row i takes the i-th entry of five parallel string
 * lists: dates, locations, statuses, remarks and messages. The dates list backs the ArrayAdapter,
 * so the row count equals its size, and the other four lists must be at least that long. Each row
 * is inflated fresh and hides any field whose value is an empty string.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class OrderTrackingAdapter extends ArrayAdapter<String> {
    Context context;
    private ArrayList<String> dates;
    private ArrayList<String> locations;
    private ArrayList<String> statuses;
    private ArrayList<String> remarks;
    private ArrayList<String> messages;


    public OrderTrackingAdapter(Context context, ArrayList<String> dates, ArrayList<String> locations, ArrayList<String> status, ArrayList<String> Remarks, ArrayList<String> messages) {
        // Passing dates to the superclass makes getCount return dates.size(). Resource id 0 is
        // never inflated because getView is overridden.
        super(context, 0, dates);
        this.context = context;
        this.dates = dates;
        this.locations = locations;
        this.statuses = status;
        this.remarks = Remarks;
        this.messages =messages;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater layoutInflater = (LayoutInflater) getContext()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // convertView is ignored, so every call inflates a new row.
        View v = layoutInflater.inflate(R.layout.order_tracking_list_items, null);

        TextView date_tv = v.findViewById(R.id.txtdate);
        TextView location_tv = v.findViewById(R.id.location_tv);
        TextView status_tv = v.findViewById(R.id.status_tv);
        TextView Remarks_tv = v.findViewById(R.id.Remarks_tv);
        TextView msg_tv = v.findViewById(R.id.msg_tv);


        date_tv.setText(dates.get(position));
        location_tv.setText(locations.get(position));
        status_tv.setText(statuses.get(position));
        Remarks_tv.setText(remarks.get(position));
        msg_tv.setText(messages.get(position));


        // Each field is set to GONE when empty and explicitly back to VISIBLE otherwise. For
        // example, a row with an empty remark and a non-empty message shows the message but not
        // the remark.
        if (dates.get(position).isEmpty()) {
            date_tv.setVisibility(View.GONE);
        } else {
            date_tv.setVisibility(View.VISIBLE);
        }

        if (locations.get(position).isEmpty()) {
            location_tv.setVisibility(View.GONE);
        } else {
            location_tv.setVisibility(View.VISIBLE);
        }

        if (statuses.get(position).isEmpty()) {
            status_tv.setVisibility(View.GONE);
        } else {
            status_tv.setVisibility(View.VISIBLE);
        }

        if (remarks.get(position).isEmpty()) {
            Remarks_tv.setVisibility(View.GONE);
        } else {
            Remarks_tv.setVisibility(View.VISIBLE);
        }

        if (messages.get(position).isEmpty()) {
            msg_tv.setVisibility(View.GONE);
        } else {
            msg_tv.setVisibility(View.VISIBLE);
        }

        return v;
    }
}
