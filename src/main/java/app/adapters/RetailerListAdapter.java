/*
 * Binds each retailer in a list to a row showing its name, mobile, city, area and status, and
 * gives each row two actions. getView reuses recycled rows through a RetailerHolder stored as the
 * row's tag, so child views are looked up only when a row is first inflated. A status containing
 * "A" shows the map and new-signup buttons, while other rows hide them and use a different text
 * colour. Each button passes a Bundle to the hosting MainActivity, which opens either
 * BeatRouteMappingFragment or FsoRetailerSignUpFragment.
 */
package app.adapters;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.BaseRetailer;
import com.evmerio.s244_myfamilymart.R;

import java.util.List;

import app.fragments.BeatRouteMappingFragment;
import app.fragments.FsoRetailerSignUpFragment;

public class RetailerListAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater;
    private List<BaseRetailer> retailers;
    /**
     * Holds the mobile number of whichever row getView bound last, so while the list scrolls it
     * follows draw order rather than any fixed position.
     */
    String lastMobile;
    private final int requestCode = 124;


    /**
     * The list is kept by reference, so getCount and getView read whatever it holds at the time
     * each row is drawn.
     */
    public RetailerListAdapter(Activity activity, List<BaseRetailer> retailers) {
        this.activity = activity;
        this.retailers = retailers;
    }

    @Override
    public int getCount() {
        return retailers.size();
    }

    @Override
    public BaseRetailer getItem(int location) {
        return retailers.get(location);
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RetailerHolder holder;
        // The inflater is fetched on the first getView call and reused for every later row.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View rowView = convertView;
        // A null convertView means no recycled row is available, so a new row is inflated and its
        // children are cached in the holder tag; a recycled row goes straight to its tag.
        if (convertView == null) {
            rowView = inflater.inflate(R.layout.search_retailer_listing, null);
            holder = new RetailerHolder();
            holder.nameText = rowView.findViewById(R.id.txtname);
            holder.mobileText = rowView.findViewById(R.id.txtmobile);
            holder.submitMapButton=rowView.findViewById(R.id.Submit_map);
            holder.submitNewButton=rowView.findViewById(R.id.Submit_new);
            holder.cityText = rowView.findViewById(R.id.txt_city);
            holder.localityText = rowView.findViewById(R.id.txt_locality);
            holder.statusText = rowView.findViewById(R.id.txt_status);
            rowView.setTag(holder);
        } else {
            holder = (RetailerHolder) convertView.getTag();
        }
        BaseRetailer retailer = retailers.get(position);
        holder.nameText.setText(retailer.getOutletName());
        holder.mobileText.setText(retailer.getMobileNo());

        // Null city, area or status become empty strings so setText and contains never see null;
        // an area such as "North" is shown as ", North - ".
        String cityName = retailer.getCityName() == null ? "" : retailer.getCityName();
        String locality = retailer.getAreaName() == null ? "" : ", " + retailer.getAreaName() + " - ";
        String status = retailer.getStatus() == null ? "" : retailer.getStatus().trim();
        holder.cityText.setText(cityName);
        holder.localityText.setText(locality);
        holder.statusText.setText(status);
        lastMobile = retailer.getMobileNo();

        // The match is case-sensitive on the trimmed status: " A " trims to "A" and shows both
        // buttons, while a lower-case or empty status hides them. Both branches set visibility and
        // colour, so a recycled row never keeps the look of its previous retailer.
        if (status.contains("A")){
            holder.submitMapButton.setVisibility(View.VISIBLE);
            holder.submitNewButton.setVisibility(View.VISIBLE);
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.primary_text));
            holder.mobileText.setTextColor(ContextCompat.getColor(activity, R.color.primary_text));
        }
        else {
            holder.submitMapButton.setVisibility(View.INVISIBLE);
            holder.submitNewButton.setVisibility(View.INVISIBLE);
            holder.nameText.setTextColor(ContextCompat.getColor(activity, R.color.textColorPrimary));
            holder.mobileText.setTextColor(ContextCompat.getColor(activity, R.color.textColorPrimary));
        }

        // Listeners are replaced on every bind so they capture the current retailer. The customer
        // number must be a decimal integer string or parseInt throws, and the activity must be a
        // MainActivity or the cast fails. The other signup fields are sent empty, and map_flag is
        // sent as the string "true".
        holder.submitMapButton.setOnClickListener( new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putInt("Cust_No", Integer.parseInt(retailer.getCustNo()));
                bundle.putString("map_flag", "true");
                bundle.putBoolean("BName_visibility", false);
                bundle.putString("rName", retailer.getOutletName());
                bundle.putString("rMobileNo", "");
                bundle.putString("rPassword", "");
                bundle.putString("rGstNo", "");
                bundle.putString("rPanNo", "");
                bundle.putString("rRef_code", "");
                bundle.putString("channel", "");
                bundle.putString("cust_type", "");
                bundle.putString("Bname", "");
                bundle.putString("licenseNo", "");
                bundle.putString("expDate", "");
                ((MainActivity) activity).showFragmentWithArgs(
                        new BeatRouteMappingFragment(), bundle);
            }
        });

        // Passes only the retailer's mobile number and customer type "B" to the signup fragment.
        holder.submitNewButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("mobile", retailer.getMobileNo());
                bundle.putString("cust_type", "B");
                ((MainActivity) activity).showFragmentWithArgs(
                        new FsoRetailerSignUpFragment(), bundle);
            }
        });
        return rowView;
    }

    static class RetailerHolder {
        TextView nameText;
        TextView mobileText;
        TextView cityText;
        TextView localityText;
        TextView statusText;
        Button submitNewButton,submitMapButton;

    }
}
