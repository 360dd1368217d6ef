/*
 * Lists retailers by outlet name and underlined mobile number; tapping the number opens the phone
 * dialler with that number filled in. Rows are bound through a cached view holder, with a label
 * shown for negative customer numbers and a background colour chosen by the order flag.
 * RetailerFilter rebuilds the shown list from allRetailers by mobile number or outlet name, and
 * clearRetailers empties both lists.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Paint;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.data.AppUtils;

import com.evmerio.b2b.Model.Retailer;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;
import java.util.List;

public class RetailerAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity activity;
	/**
	 * Both fields start as the same list object; a filter result with rows replaces retailers with
	 * a new list, leaving allRetailers as the full set.
	 */
	private List<Retailer> retailers, allRetailers;
	private RetailerFilter retailerFilter = new RetailerFilter();

	public RetailerAdapter(Activity activity, List<Retailer> retailers) {
		this.activity = activity;
		this.retailers = retailers;
		this.allRetailers = retailers;
	}

	public void clearRetailers() {
		// Both are cleared because after filtering they are separate lists; while they are still
		// the same list, the second clear does nothing.
		retailers.clear();
		allRetailers.clear();
		notifyDataSetChanged();
	}

	/**
	 * The filter is exposed by this method name, not through getFilter.
	 */
	public Filter retailerFilter() {
		return retailerFilter;
	}

	@Override
	public Retailer getItem(int pos) {
		return retailers.get(pos);
	}

	@Override
	public long getItemId(int pos) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public boolean isEnabled(int pos) {
		return true;
	}

	static class RetailerViewHolder {
		TextView nameText;
		TextView mobileText;
		TextView connectNetText;
	}

	@SuppressLint("SetTextI18n")
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		RetailerViewHolder holder;
		if (convertView == null) {
			convertView = inflater.inflate(
					R.layout.custom_retailer_listing, null);
			holder = new RetailerViewHolder();
			holder.nameText = (TextView) convertView
					.findViewById(R.id.txtname);
			holder.connectNetText = (TextView) convertView.findViewById(R.id.connect_net);
			holder.mobileText = (TextView) convertView
					.findViewById(R.id.txtmobile);
            // The underline is added once, when the row view is built, and recycled rows keep it.
            holder.mobileText.setPaintFlags(holder.mobileText.getPaintFlags() |  Paint.UNDERLINE_TEXT_FLAG);
			convertView.setTag(holder);
		} else {
			holder = (RetailerViewHolder) convertView.getTag();
		}

		final Retailer retailer = retailers.get(position);

		// A negative customer number shows the connect-net label; a non-numeric number makes
		// parseInt throw.
		if(Integer.parseInt(retailer.getCustNo()) < 0){
			holder.connectNetText.setVisibility(View.VISIBLE);
		}else {
			holder.connectNetText.setVisibility(View.GONE);
		}

		holder.mobileText.setText(retailer.getMobileNo());

		final String fullName = retailer.getOutletName();
		holder.nameText.setText(fullName);
		holder.mobileText.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// ACTION_DIAL only opens the dialler with the number filled in and does not place
				// the call; the new-task flag is needed because it starts from the application
				// context, not an Activity.
				Intent callIntent = new Intent(Intent.ACTION_DIAL);
				callIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				callIntent.setData(Uri.parse("tel:"
						+ retailer.getMobileNo()));
				AppController.appContext.startActivity(callIntent);
			}
		});


		// The order flag is a boolean here: true gives the bg colour, false the window background
		// colour.
		if (retailer.getOrderNo()) {
			convertView.setBackgroundColor(ContextCompat.getColor(activity, R.color.bg));
		} else {
			convertView.setBackgroundColor(ContextCompat.getColor(activity, R.color.windowBackground));
		}
		return convertView;
	}

	@Override
	public int getCount() {
		return retailers.size();
	}

	private class RetailerFilter extends Filter {
		@Override
		protected FilterResults performFiltering(CharSequence constraint) {
			AppUtils.listFilterMatched = 0;
			String query = constraint.toString().toLowerCase().trim();
			FilterResults results = new FilterResults();
			// Always searches the full list, so a new query is not limited to the previous result.
			final List<Retailer> list = allRetailers;
			int count = list.size();
			final ArrayList<Retailer> filteredSales = new ArrayList<Retailer>();
			Retailer filterableSales;
			for (int i = 0; i < count; i++) {
				filterableSales = list.get(i);

				if (query.length() > 0) {
					// A row matches when the query contains its whole mobile number or its outlet
					// name contains the query; for example, query "mart" matches outlet "City
					// Mart".
					if (query.toLowerCase().contains(filterableSales.getMobileNo().toLowerCase())
							|| filterableSales.getOutletName().toLowerCase().contains(query.toLowerCase())) {
						AppUtils.listFilterMatched = 1;
						filteredSales.add(filterableSales);
					}
				} else {
					// An empty query keeps every retailer.
					filteredSales.add(filterableSales);
				}
			}
			results.values = filteredSales;
			results.count = filteredSales.size();
			return results;
		}

		@Override
		protected void publishResults(CharSequence constraint,
									  FilterResults results) {
			// With no matches, retailers keeps its previous rows and the list is only invalidated;
			// AppUtils.listFilterMatched stays 0 in that case.
			if (results.count > 0) {
				retailers = (ArrayList<Retailer>) results.values;
				notifyDataSetChanged();
			} else {
				notifyDataSetInvalidated();
			}
		}
	}
}
