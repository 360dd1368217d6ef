/*
 * Turns four parallel string lists into notification rows, where the entry at one index in each
 * list belongs to the same row. The title list is handed to ArrayAdapter, so its size sets the row
 * count, and the other three lists need at least that many entries. Each getView call inflates a
 * new row, fills it from the lists and returns it.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class NotificationAdapter extends ArrayAdapter<String> {

    private ArrayList<String> titles;
    private ArrayList<String> messages;
    private ArrayList<String> dates;
    Context context;
    private ArrayList<String> orderNumbers;
    public NotificationAdapter(Context context, ArrayList<String> titles, ArrayList<String> messages, ArrayList<String> dates, ArrayList<String> orderNumbers){
        super(context, 0, titles);
        this.context = context;
        this.titles = titles;
        this.messages = messages;
        this.dates = dates;
        this.orderNumbers = orderNumbers;
    }

    /**
     * Inflates a fresh layout on every call instead of reusing convertView, so each row starts
     * from the layout's defaults.
     */
    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.notifications_list_items, null);

        TextView titleTv = (TextView) view.findViewById(R.id.Notif_Title_tv);
        TextView messageTv = (TextView) view.findViewById(R.id.Notif_Message_tv);
        TextView dateTv = (TextView) view.findViewById(R.id.Date_tv);
        TextView orderNoTV = (TextView) view.findViewById(R.id.OrderNo_tv);

        // Numbers rows from one, so position 0 with title "Sale" shows "1. Sale".
        titleTv.setText((position+1)+". "+titles.get(position));
        messageTv.setText(messages.get(position));
        dateTv.setText(dates.get(position));
        // An empty order number hides the field so it takes no space; entries must be non-null
        // because equals is called on them.
        if (orderNumbers.get(position).equals("")){
            orderNoTV.setVisibility(View.GONE);
        }else{
            orderNoTV.setText("Order No.:" +orderNumbers.get(position));
            orderNoTV.setVisibility(View.VISIBLE);
        }
        // to make a title bold
        titleTv.setTypeface(Typeface.DEFAULT_BOLD);

        return view;
    }
}
