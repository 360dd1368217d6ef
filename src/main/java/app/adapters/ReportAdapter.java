package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.TextView;

import app.data.AppUtils;
import com.evmerio.b2b.Model.Address2;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists Address2 rows filtered by state; items is what is shown, allItems is the full list every
 * filter pass searches.
 */
public class ReportAdapter extends BaseAdapter {

	private Activity activity;
	private LayoutInflater inflater; 
	private List<Address2> items;
	private List<Address2> allItems;
	private ReportFilter filter=new ReportFilter();


	public ReportAdapter(Activity activity, List<Address2> items)
	{
        this.activity = activity;
		this.items = items;
		// Both start as the same list; filtering assigns items a new list and leaves allItems
		// unchanged.
		this.allItems=items;
	}

	public Filter getFilter()
	{
		return filter;
	}

	static class ReportRowHolder
	{
		TextView nameView;
		TextView storeView;
		TextView countView;
		TextView salesView;
		TextView orderView;

	} 
	@Override
	public Address2 getItem(int i) {
		return items.get(i);
	}

	@Override
	public long getItemId(int i) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public int getCount() {
       return items.size();
	}

	@Override
	public boolean isEnabled(int position) {
		return true;
	}

	@SuppressWarnings("null")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
        ReportRowHolder holder=null;
		if (inflater == null) 
			inflater = (LayoutInflater) activity   
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		if (convertView == null) 
		{
			convertView = inflater.inflate(R.layout.custom_report_layout, null);
			holder=new ReportRowHolder();
			holder.nameView = (TextView) convertView.findViewById(R.id.txtname);
		    holder.storeView = (TextView) convertView.findViewById(R.id.txtstorename);
			holder.countView = (TextView) convertView.findViewById(R.id.txtcount);
			holder.salesView = (TextView) convertView.findViewById(R.id.txtsalesamt);
			holder.orderView = (TextView) convertView.findViewById(R.id.txtorderamt);
			convertView.setTag(holder);
		}
		else
			holder=(ReportRowHolder)convertView.getTag();

				Address2 data = items.get(position);
				holder.nameView.setText(data.getState());
			    holder.storeView.setText(data.getCity());
				holder.countView.setText(data.getZipCode());
				holder.salesView.setText(data.getCountry());
				holder.orderView.setText(data.getStreet());
				return convertView;


	}

	private class ReportFilter extends Filter 
	{
		@SuppressWarnings("unchecked")
		protected FilterResults performFiltering(CharSequence constraint)
		{
			// listFilterMatched ends as 1 if any row matched a non-empty filter, otherwise 0.
			AppUtils.listFilterMatched=0;
			String filterString = constraint.toString().toLowerCase().trim();
			FilterResults results = new FilterResults();
			List<Address2> list = allItems;
			int count = list.size();
			final ArrayList<Address2> nlist = new ArrayList<Address2>();

			for (int i = 0; i < count; i++) 
			{
				// An empty or blank filter keeps every row.
				if(filterString.length()>0)
				{
				// Matches either way round: "mah" matches state "Maharashtra", and "delhi ncr"
				// matches state "Delhi".
				if(filterString.toString().toLowerCase().contains(list.get(i).getState().toLowerCase()) || list.get(i).getState().toLowerCase().contains(filterString.toString().toLowerCase()))
				{
					AppUtils.listFilterMatched=1;
					nlist.add(list.get(i));
				}
				  }
				  else
				  nlist.add(list.get(i));
				
			}

			results.values = nlist;
			results.count = nlist.size();


			return results;
		}
		
		@Override
		protected void publishResults(CharSequence constraint, FilterResults results) 
		{
		    
			// With no matches, items is not replaced; the previous rows stay and the view is only
			// invalidated.
			if (results.count > 0) 
			{
				items = (ArrayList<Address2>)results.values;
				notifyDataSetChanged();
			} 
			else 
			{
				notifyDataSetInvalidated();
			}
		}
	}

}
