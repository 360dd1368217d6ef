/*
 * Shows a list of strings as radio buttons that the user cannot tap directly. Each entry that is
 * exactly "1" to "12" is shown as the matching English month name, and any other string is shown
 * unchanged.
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

public class MonthAdapter extends ArrayAdapter<String> {

    ArrayList<String> months;
    Context context;

    /**
     * Passes resource id 0 to the superclass because getView inflates its own layout. The same
     * list object is kept in months and given to ArrayAdapter, so both read the same entries.
     */
    public MonthAdapter(Context context, ArrayList<String> months) {
        super(context, 0,months);
        this.context=context;
        this.months=months;
    }

    // Override getView() method
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // If the view is not recycled, this method inflates the layout
        if (convertView == null) {
            // Passing false inflates with the parent's layout parameters without attaching the
            // view, since the list adds the returned row itself. A recycled convertView skips this
            // step and keeps its radio button.
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.filter_orders_adapter, parent, false);
        }

        RadioButton btn = (RadioButton) convertView.findViewById(R.id.radio_button);
        // With click and focus turned off, touches pass through to the list row, so selection is
        // handled by the list's item click rather than by the radio button.
        btn.setClickable(false);
        btn.setFocusable(false);

        // The match is on exact text, so "01" or " 1" matches no branch and is shown as it is by
        // the final else.
        if(months.get(position).toString().equals("1")){
            btn.setText("January");
        }else if(months.get(position).toString().equals("2")){
            btn.setText("February");
        }else if(months.get(position).toString().equals("3")){
            btn.setText("March");
        }else if(months.get(position).toString().equals("4")){
            btn.setText("April");
        }else if(months.get(position).toString().equals("5")){
            btn.setText("May");
        }else if(months.get(position).toString().equals("6")){
            btn.setText("June");
        }else if(months.get(position).toString().equals("7")){
            btn.setText("July");
        }else if(months.get(position).toString().equals("8")){
            btn.setText("August");
        }else if(months.get(position).toString().equals("9")){
            btn.setText("September");
        }else if(months.get(position).toString().equals("10")){
            btn.setText("October");
        }else if(months.get(position).toString().equals("11")){
            btn.setText("November");
        }else if(months.get(position).toString().equals("12")){
            btn.setText("December");
        }else{
            btn.setText(months.get(position));
        }

        return convertView;
    }

}
