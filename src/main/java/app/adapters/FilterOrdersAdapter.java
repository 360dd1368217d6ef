/*
 * Shows each string in items as the label of a radio button, one row per entry, and reuses
 * recycled row views.
 */
package app.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.RadioButton;

import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class FilterOrdersAdapter extends ArrayAdapter<String> {


    Context context;

    ArrayList<String> items;

    public FilterOrdersAdapter(Context context, ArrayList<String> items) {
        super(context, 0, items);
        this.context = context;
        this.items = items;
    }

    @Override
    public View getView(final int position, View convertView, final ViewGroup parent) {
        // Check if an existing view is being reused, otherwise inflate the view
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_orders_adapter, parent, false);
        }
        RadioButton fQty = (RadioButton) convertView.findViewById(R.id.radio_button);

        // The radio button takes no clicks or focus, so taps reach the list row and the list
        // handles the selection instead of the button.
        fQty.setClickable(false);
        fQty.setFocusable(false);

        fQty.setText(items.get(position));

        return convertView;
    }

}
