/*
 * Shows a list of Profile objects as transaction rows, mapping Profile fields onto the store,
 * date, status, total and id text fields. The list view calls getCount, getItem and getView.
 * getView recycles rows through a holder kept in each row's tag, so the lookups by id happen only
 * when a row is first inflated. The inflater is fetched from the activity on the first getView
 * call and kept for later ones.
 */
package app.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import app.data.AppUtils;

import com.evmerio.b2b.Model.Profile;
import com.evmerio.s244_myfamilymart.R;

import java.util.List;

/**
 * Adapter for My Transactions
 */
public class TransactionAdapter extends BaseAdapter {
	private Activity activity;
	private LayoutInflater inflater;
	private List<? extends Profile> transactions;
	AppUtils helper;

	public TransactionAdapter(Activity activity, List<? extends Profile> feedItems) {
		this.activity = activity;
		this.transactions = feedItems;

		helper = new AppUtils();
	}

	@Override
	public int getCount() {
		return transactions.size();
	}

	@Override
	public Object getItem(int location) {
		return transactions.get(location);
	}

	@Override
	public long getItemId(int position) {
		// Row ids are simply positions, so they change if the list is reordered.
		return position;
	}

	@Override
	public boolean isEnabled(int position) {
		// Every row is enabled, so every row can be clicked and selected.
		return true;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		TransactionViewHolder holder = null;
		if (inflater == null)
			inflater = (LayoutInflater) activity
					.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) {

			convertView = inflater
					.inflate(R.layout.custom_my_transaction, null);

			holder = new TransactionViewHolder();

			holder.storeName = (TextView) convertView
					.findViewById(R.id.txtstorename);
			holder.date = (TextView) convertView
					.findViewById(R.id.txtdate);
			holder.status = (TextView) convertView
					.findViewById(R.id.order_status);
			holder.total = (TextView) convertView
					.findViewById(R.id.txttotal);
			holder.orderId = (TextView) convertView
					.findViewById(R.id.txtorderid);
			holder.offerDesc = (TextView) convertView
					.findViewById(R.id.tvofferdesc);

			convertView.setTag(holder);
		} else {
			// A recycled row already carries the holder set in its tag when it was first inflated.
			holder = (TransactionViewHolder) convertView.getTag();
		}

		Profile profile = transactions.get(position);

		holder.storeName.setText(profile.getOccupation());
		holder.date.setText(profile.getEmail());
		holder.status.setText("Status: " + profile.getNationality());
		// The total is the activity's Rs string resource followed by the gender field's text.
		holder.total.setText(activity.getString(R.string.Rs)+ profile.getGender());
		// Rows whose last name is null or the literal text "null" fall back to showing the first
		// name as a transaction id.
		if (profile.getLastName() != null && !profile.getLastName().equals("null")) {
			holder.orderId.setText("Order Id: " + profile.getLastName());
		} else {
			holder.orderId.setText("Transaction Id : "+profile.getFirstName());
		}

		return convertView;
	}

	static class TransactionViewHolder {
		TextView storeName;
		TextView date;
		TextView status;
		TextView total;
		TextView orderId;
		TextView offerDesc;
	}
}
