/*
 * Shows a customer's saved addresses as list rows and handles selecting, editing and deleting
 * them. getView binds each ProductDetail to a recycled row and hides any field that is empty or
 * contains "null". Tapping the check icon of an address whose status contains "I" reports it to
 * the OnAddressSelectedListener and stores its city in AppConstants. Both edit controls open
 * AddNewAddressFragment with the address copied into a Bundle. Both delete controls go through
 * AddressDeleteListener's Yes/No dialog, which calls deleteAddress; that posts to the server, and
 * the callback built by prepareDeleteCallback removes the row only when the reply's status is
 * "true".
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentTransaction;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppUtils;
import app.data.AppConstants;
import app.data.LoginPrefs;
import app.fragments.AddNewAddressFragment;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class AddressAdapter extends BaseAdapter {


    /**
     * The caller's list itself, not a copy, so a successful delete also removes the entry from the
     * list the caller passed in.
     */
    private final List<ProductDetail> addresses;
    private final Activity activity;
    private final OnAddressSelectedListener listener;
    /**
     * Supplies the customer id sent as User_No in the delete request.
     */
    LoginPrefs loginPrefs;
    private LayoutInflater inflater;
    /**
     * Must be a FragmentActivity, because the edit handlers cast it to open the edit fragment. It
     * must also be an Activity, because AddressDeleteListener builds its dialog on it and checks
     * isFinishing.
     */
    Context context;
    /**
     * Rebuilt by prepareDeleteCallback on every delete, so each request carries a callback bound
     * to that delete's row position.
     */
    ResponseListener responseCallback = null;
    ApiService apiCall;
    /**
     * Starts as the dialog from DialogManager.getDialog. deleteAddress replaces it with the shown
     * "please wait" dialog, so the callback dismisses the dialog for the current request.
     */
    private LoadingDialog progressDialog;
    /**
     * Not used for display; these values are passed unchanged to the edit fragment under the keys
     * "type", "addrtype" and "total".
     */
    String type="", addressType="", total = "0";

    /**
     * Called with the row position and the address id when an inactive address (status contains
     * "I") is chosen.
     */
    public interface OnAddressSelectedListener {
        void onAddressSelected(int position, String addressId);
    }

    /**
     * activity is used for inflating, strings, dialogs and the API call, while context is used
     * only for fragment transactions and the delete dialog, so the two may differ.
     */
    public AddressAdapter(Activity activity, List<ProductDetail> addresses, String type, String addressType, String total, Context context, OnAddressSelectedListener listener) {
        this.activity = activity;
        this.addresses = addresses;
        loginPrefs = new LoginPrefs(activity);
        this.context = context;
        this.listener = listener;
        this.type = type;
        this.addressType = addressType;
        this.total = total;
        progressDialog = DialogManager.getDialog(activity);  // Initialize progress dialog
    }


    // Prepare the callback for handling the response
    void prepareDeleteCallback(final int position) {
        // Handles the server reply to one delete. A null output shows a generic error. A status of
        // "true" removes the row and shows the server message. Any other status shows the message
        // as an error. If "status" is missing, getString throws, the exception is printed and no
        // dialog appears.
        responseCallback = new ResponseListener() {
            @Override
            public void onSuccess(String result, JSONObject output) {
                progressDialog.dismiss();
                if (output != null) {
                    try {
                        if (output.getString("status").equals("true")) {
                            // Removes by the position captured when the delete was started, and
                            // does so before notifyDataSetChanged so the redrawn list no longer
                            // has the row.
                            addresses.remove(position);
                            AppUtils.showOkDialog("Delete Address", output.optString("message"), activity);
                            notifyDataSetChanged();
                        } else {
                            AppUtils.showOkDialog("Delete Address Error", output.optString("message"), activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
            }

            @Override
            public void onError(String result, VolleyError error) {
                // On a network failure the dialog is dismissed and the error is handed to the host
                // activity, which must be a MainActivity or the cast throws.
                progressDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(error);
            }
        };
    }

    // Delete the address
    void deleteAddress(String addressId, final int position) {
        // The callback has to exist before ApiService is created, because it is passed into
        // ApiService's constructor.
        prepareDeleteCallback(position);

        apiCall = new ApiService(responseCallback, activity);
        // The shown dialog is kept in progressDialog so that onSuccess or onError can dismiss it.
        progressDialog = DialogManager.showDialog(activity, false, activity.getString(R.string.PleaseWait));

        // The endpoint is the domain string resource followed by the delete-address path resource.
        String URL = activity.getString(R.string.domain_name) + activity.getString(R.string.delete_address);
        JSONObject request = new JSONObject();
        try {
            // Login_Type is always "Buyer", and User_No comes from the stored login. If a put
            // throws, the request is still sent with whatever fields were added before it.
            request.put("Address_ID", addressId);
            request.put("Login_Type", "Buyer");
            request.put("User_No", loginPrefs.getCustomerId());

        } catch (JSONException e) {
            e.printStackTrace();
        }

        // The reply is delivered asynchronously to responseCallback, never as a return value.
        apiCall.executeApi("POSTCALL", URL, request);
    }

    @Override
    public int getCount() {
        return addresses.size();
    }

    @Override
    public Object getItem(int position) {
        return addresses.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids shift whenever a row is removed.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        // Created once on the first getView call and reused for every row after that.
        if (inflater == null) {
            inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }

        AddressViewHolder viewHolder;
        // New rows are inflated and their child views looked up once into an AddressViewHolder
        // stored as the tag. Recycled rows fetch that holder instead of searching again.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_address, null);

            viewHolder = new AddressViewHolder();
            viewHolder.editIcon = convertView.findViewById(R.id.imedit);
            viewHolder.deleteIcon = convertView.findViewById(R.id.imdelete);
            viewHolder.nameText = convertView.findViewById(R.id.txtname);
            viewHolder.editText = convertView.findViewById(R.id.edit_tv);
            viewHolder.deleteText = convertView.findViewById(R.id.delete_tv);
            viewHolder.addressText = convertView.findViewById(R.id.txtaddress);
            viewHolder.cityText = convertView.findViewById(R.id.txtcity);
            viewHolder.landmarkText = convertView.findViewById(R.id.txtlandmark);
            viewHolder.localityText = convertView.findViewById(R.id.tvlocality);
            viewHolder.pincodeText = convertView.findViewById(R.id.tvpincode);
            viewHolder.checkIcon = convertView.findViewById(R.id.imcheck);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (AddressViewHolder) convertView.getTag();
        }

        ProductDetail addressItem = addresses.get(position);
        final ProductDetail address = addresses.get(position);
        viewHolder.checkIcon.setTag(position);  // Read back as the position in the check icon's click handler

        // Bind data to views
        if (!address.getName().contains("null") && !address.getName().isEmpty() && address.getName().length() > 0) {
            // Each field is shown only when it is non-empty and does not contain "null". For
            // example, a name of "null" hides the row, while "Home" shows it.
            viewHolder.nameText.setVisibility(View.VISIBLE);
            viewHolder.nameText.setText(address.getName());
        } else {
            viewHolder.nameText.setVisibility(View.GONE);
        }

        if (!address.getAddress().contains("null") && !address.getAddress().isEmpty() && address.getAddress().length() > 0) {
            viewHolder.addressText.setVisibility(View.VISIBLE);
            // Only the address part is tested; the flat number is prepended with a space whatever
            // its value.
            viewHolder.addressText.setText(address.getFlat() + " " + address.getAddress());
        } else {
            viewHolder.addressText.setVisibility(View.GONE);
        }

        if (!address.getLandmark().contains("null") && !address.getLandmark().isEmpty() && address.getLandmark().length() > 0) {
            viewHolder.landmarkText.setVisibility(View.VISIBLE);
            viewHolder.landmarkText.setText(address.getLandmark());
        } else {
            viewHolder.landmarkText.setVisibility(View.GONE);
        }

        if (!address.getLocality().contains("null") && !address.getLocality().isEmpty() && address.getLocality().length() > 0) {
            viewHolder.localityText.setVisibility(View.VISIBLE);
            viewHolder.localityText.setText("" + address.getLocality());
        } else {
            viewHolder.localityText.setVisibility(View.GONE);
        }

        if (!address.getCity().contains("null") && !address.getCity().isEmpty() && address.getCity().length() > 0) {
            viewHolder.cityText.setVisibility(View.VISIBLE);
            // The city line shows the city and state together, but only the city is tested.
            viewHolder.cityText.setText(address.getCity() +" "+ address.getState());
        } else {
            viewHolder.cityText.setVisibility(View.GONE);
        }

        // A pincode of "0" is also hidden. Both branches rewrite cityText with the same city and
        // state text, and cityText's visibility stays as the city check set it.
        if (!address.getPincode().contains("null") && !address.getPincode().isEmpty() && address.getPincode().length() > 0 && !address.getPincode().equals("0")) {
            viewHolder.pincodeText.setVisibility(View.VISIBLE);
            viewHolder.cityText.setText(address.getCity() + " " + address.getState());
            viewHolder.pincodeText.setText("" + address.getPincode());
        } else {
            viewHolder.pincodeText.setVisibility(View.GONE);
            viewHolder.cityText.setText(address.getCity() + " " + address.getState());
        }

        // Set check icon state
        if (addressItem.getStatus().contains("A")) {
            // A status containing "A" marks the active address with a filled ring and hides the
            // delete text, using INVISIBLE so the layout keeps its space. For example, "A" gives a
            // filled ring and no delete text, while "I" gives an empty ring with delete shown.
            viewHolder.checkIcon.setImageResource(R.drawable.fillring);
            viewHolder.deleteText.setVisibility(View.INVISIBLE);
        } else {
            viewHolder.checkIcon.setImageResource(R.drawable.ring);
            viewHolder.deleteText.setVisibility(View.VISIBLE);
        }

        // Handle clicks on check icon
        viewHolder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Only inactive addresses react, and only when a listener was given. The position
                // comes from the icon's tag set during binding. The city id and name are written
                // to static AppConstants fields for use elsewhere in the app.
                if (addressItem.getStatus().contains("I")) {
                    if (listener != null) {
                        listener.onAddressSelected((int) view.getTag(), addressItem.getAddressId());
                        AppConstants.addressCityCode = addressItem.getCityId();
                        AppConstants.addressCityName = addressItem.getCity();
                    }
                }
            }
        });

        // Handle edit clicks
        viewHolder.editText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Copies every field of the row plus the adapter's type, addressType and total.
                // These keys must match what AddNewAddressFragment reads, and "title" makes it act
                // as an edit screen.
                Bundle bundle = new Bundle();
                bundle.putString("Name", addressItem.getName());
                bundle.putString("flat", addressItem.getFlat());
                bundle.putString("locality", addressItem.getLocality());
                bundle.putString("pincode", addressItem.getPincode());
                bundle.putString("city", addressItem.getCity());
                bundle.putString("state", addressItem.getState());
                bundle.putString("cut_id", addressItem.getCustomerId());
                bundle.putString("state_id", addressItem.getStateId());
                bundle.putString("city_id", addressItem.getCityId());
                bundle.putString("email", addressItem.getEmail());
                bundle.putString("address_id", addressItem.getAddressId());
                bundle.putString("address", addressItem.getAddress());
                bundle.putString("landmark", addressItem.getLandmark());
                bundle.putString("latitude", addressItem.getLatitude());
                bundle.putString("longitude", addressItem.getLongitude());
                bundle.putString("title", "Edit Address");
                bundle.putString("type", type);
                bundle.putString("addrtype", addressType);
                bundle.putString("total", total);

                Fragment frag = new AddNewAddressFragment();
                // Replaces the content of R.id.frame with a slide animation and adds the change to
                // the back stack, so Back returns to this list.
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                frag.setArguments(bundle);
                fragmentTransaction.replace(R.id.frame, frag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // Handle delete clicks
        viewHolder.deleteText.setOnClickListener(new AddressDeleteListener(this, address, position));

        // Does exactly what the edit text handler does, so the two must be changed together.
        viewHolder.editIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Bundle bundle = new Bundle();
                bundle.putString("Name", addressItem.getName());
                bundle.putString("flat", addressItem.getFlat());
                bundle.putString("locality", addressItem.getLocality());
                bundle.putString("pincode", addressItem.getPincode());
                bundle.putString("city", addressItem.getCity());
                bundle.putString("state", addressItem.getState());
                bundle.putString("cut_id", addressItem.getCustomerId());
                bundle.putString("state_id", addressItem.getStateId());
                bundle.putString("city_id", addressItem.getCityId());
                bundle.putString("email", addressItem.getEmail());
                bundle.putString("address_id", addressItem.getAddressId());
                bundle.putString("address", addressItem.getAddress());
                bundle.putString("landmark", addressItem.getLandmark());
                bundle.putString("latitude", addressItem.getLatitude());
                bundle.putString("longitude", addressItem.getLongitude());
                bundle.putString("title", "Edit Address");
                bundle.putString("type", type);
                bundle.putString("addrtype", addressType);
                bundle.putString("total", total);

                Fragment frag = new AddNewAddressFragment();
                FragmentTransaction fragmentTransaction = ((FragmentActivity) context).getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left);
                frag.setArguments(bundle);
                fragmentTransaction.replace(R.id.frame, frag);
                fragmentTransaction.addToBackStack(null);
                fragmentTransaction.commit();
            }
        });

        // A new listener is attached on every bind, so each delete control holds the address and
        // position of the row it is currently showing.
        viewHolder.deleteIcon.setOnClickListener(new AddressDeleteListener(this, address, position));
        // Bold typefaces are reapplied on every bind, including for recycled rows.
        viewHolder.deleteText.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.editText.setTypeface(Typeface.DEFAULT_BOLD);
        viewHolder.nameText.setTypeface(Typeface.DEFAULT_BOLD);

        return convertView;
    }

    // Holds the views of one row
    static class AddressViewHolder {
        /**
         * Cached child views of one custom_address row, filled once when the row is inflated.
         */
        ImageView editIcon;
        ImageView deleteIcon;
        TextView nameText;
        TextView editText;
        TextView deleteText;
        TextView addressText;
        TextView cityText;
        TextView landmarkText;
        TextView localityText;
        TextView pincodeText;
        ImageView checkIcon;
    }
}
