/*
 * Shows outlet names as single text rows and hides the text view for any entry that is an empty
 * string.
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

public class OutletListAdapter extends ArrayAdapter<String> {
	ArrayList<String> items;

	public OutletListAdapter(Context context, ArrayList<String> items) {
		super(context, 0, items);

		this.items = items;

	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		// A fresh row is inflated on every call and convertView is not used, so nothing carries
		// over between rows.
		View Root = ((LayoutInflater) getContext().getSystemService(
				Context.LAYOUT_INFLATER_SERVICE)).inflate(
				R.layout.outlet_list_items, null);
		TextView tv_Name = (TextView) Root.findViewById(R.id.tv_Name_Outlet);
		// Uses equals("") on the entry, so a null entry throws; an empty string gives a row whose
		// name view is GONE.
		if (items.get(position).equals(""))
			tv_Name.setVisibility(View.GONE);
		else {
			tv_Name.setText(items.get(position));
			tv_Name.setVisibility(View.VISIBLE);
		}
		notifyDataSetChanged();
		return Root;
	}

}
