/*
 * Lists license names as plain text rows, one licenses_list_items view per name.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class LicensesAdapter extends ArrayAdapter<String> {

    private ArrayList<String> licenseNames;
    Context context;

    public LicensesAdapter(Context context, ArrayList<String> licenseNames) {
        super(context, 0, licenseNames);
        this.context = context;
        this.licenseNames = licenseNames;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // convertView is never reused; a fresh row is inflated on every call, so a long list
        // builds a new view for each row it shows.
        LayoutInflater layoutInflater= (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View customView = layoutInflater.inflate(R.layout.licenses_list_items, null);

        TextView tv = customView.findViewById(R.id.Project_Name_tv);

        tv.setText(licenseNames.get(position));

        return customView;
    }
}
