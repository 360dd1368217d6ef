/*
 * Lists a user's saved addresses from ProductDetail items, showing name, address lines, landmark,
 * locality, city with state and pincode, and hiding each line whose value is empty or contains
 * "null". The round icon is filled when the status contains "A". Tapping it, unless orderType
 * contains "bill", posts the address id, login type "Buyer" and the customer id to the
 * set_address_default URL through ApiService behind a wait dialog that the response callback
 * dismisses. It then tells the listener, if any, the picked position and id and copies the address
 * city into AppConstants.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.progress.LoadingDialog;
import app.progress.DialogManager;
import app.network.ResponseListener;
import com.android.volley.VolleyError;

import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PickAddressAdapter extends BaseAdapter {
    private LayoutInflater inflater;
    private Activity activity;
    private List<ProductDetail> addresses;
    private OnAddressPickListener listener;
    /**
     * Built from the activity; supplies the customer id sent with each request.
     */
    LoginPrefs userInfo;
    String orderType;
    /**
     * Id of the last tapped address, set just before its request is built.
     */
    String selectedAddressId = "";
    ApiService apiCaller;
    /**
     * Stays null until initCallback runs on the first tap.
     */
    ResponseListener responseCallback = null;
    Context context;
    /**
     * First taken from getDialog, then replaced by showDialog on each tap, so the callback
     * dismisses the dialog of the latest request.
     */
    private LoadingDialog progressDialog;

    public PickAddressAdapter(Activity activity, List<ProductDetail> addresses, String orderType, Context context, OnAddressPickListener listener) {
        this.activity = activity;
        this.addresses = addresses;
        this.orderType = orderType;
        userInfo = new LoginPrefs(activity);
        this.context = context;
        this.listener = listener;
        progressDialog = DialogManager.getDialog(activity);
    }


    /**
     * Builds a fresh listener per tap. On success the dialog is dismissed and a "status" other
     * than "true" shows the server message; a reply without "status" only prints the
     * JSONException. A null reply shows a generic error. On failure the error goes to
     * MainActivity.handleVolleyError, so the activity must be a MainActivity or the cast throws.
     */
    void initCallback() {
        responseCallback = new ResponseListener() {
            @Override
            public void onSuccess(String RequestType, JSONObject response) {
                progressDialog.dismiss();
                if (response != null) {

                    try {
                        if (response.getString("status").equals("true")) {

                        } else {
                            AppUtils.showOkDialog("Set Address Error", response.optString("message"), activity);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", activity);
                }
            }

            @Override
            public void onError(String requestType, VolleyError apiError) {
                progressDialog.dismiss();
                ((MainActivity) activity).handleVolleyError(apiError);
            }
        };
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
        // The position doubles as the id.
        return position;
    }

    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        AddressViewHolder holder;
        // The inflater is looked up once and reused for every later cell.
        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        if (convertView == null) {

            convertView = inflater.inflate(R.layout.custom_pick_address, null);
            holder = new AddressViewHolder();

            holder.nameView = (TextView) convertView.findViewById(R.id.txtname);
            holder.addressView = (TextView) convertView.findViewById(R.id.txtaddress);
            holder.localityView = (TextView) convertView.findViewById(R.id.tvlocality);
            holder.cityView = (TextView) convertView.findViewById(R.id.txtcity);
            holder.pincodeView = (TextView) convertView.findViewById(R.id.tvpincode);
            holder.landmarkView = (TextView) convertView.findViewById(R.id.txtlandmark);
            holder.checkIcon = (ImageView) convertView.findViewById(R.id.imcheck);

            convertView.setTag(holder);
        } else {
            holder = (AddressViewHolder) convertView.getTag();
        }

        ProductDetail address = addresses.get(position);
        // The row position rides in the icon's tag so the click handler can report it; it is reset
        // on every bind because cells are recycled.
        holder.checkIcon.setTag(position);

        // A field is shown only when it is non-empty and has no "null" substring anywhere; each
        // getter must return non-null or the contains call throws.
        if (!address.getName().contains("null") && !address.getName().isEmpty() && address.getName().length() > 0) {
            holder.nameView.setVisibility(View.VISIBLE);
            holder.nameView.setText(address.getName());
        } else {
            holder.nameView.setVisibility(View.GONE);
        }

        if (!address.getAddressLine2().contains("null") && !address.getAddressLine2().isEmpty() && address.getAddressLine2().length() > 0) {
            holder.addressView.setVisibility(View.VISIBLE);
            holder.addressView.setText(address.getAddressLine1() + " " + address.getAddressLine2());
        } else {
            holder.addressView.setVisibility(View.GONE);
        }

        if (!address.getLandmark().contains("null") && !address.getLandmark().isEmpty() && address.getLandmark().length() > 0) {
            holder.landmarkView.setVisibility(View.VISIBLE);
            holder.landmarkView.setText(address.getLandmark());
        } else {
            holder.landmarkView.setVisibility(View.GONE);
        }

        if (!address.getLocality().contains("null") && !address.getLocality().isEmpty() && address.getLocality().length() > 0) {
            holder.localityView.setVisibility(View.VISIBLE);
            holder.localityView.setText("" + address.getLocality());
        } else {
            holder.localityView.setVisibility(View.GONE);
        }
        if (!address.getCityName().contains("null") && !address.getCityName().isEmpty() && address.getCityName().length() > 0) {
            holder.cityView.setVisibility(View.VISIBLE);
            holder.cityView.setText(address.getCityName() + " " + address.getState());
        } else {
            holder.cityView.setVisibility(View.GONE);
        }

        // A pincode of "0" is also hidden. Both branches write city and state into cityView, so
        // that text is set even when the city check above hid the view.
        if (!address.getPincode().contains("null") && !address.getPincode().isEmpty() && address.getPincode().length() > 0 && !address.getPincode().equals("0")) {
            holder.pincodeView.setVisibility(View.VISIBLE);
            holder.cityView.setText(address.getCityName() + " " + address.getState());
            holder.pincodeView.setText("" + address.getPincode());
        } else {
            holder.pincodeView.setVisibility(View.GONE);
            holder.cityView.setText(address.getCityName() + " " + address.getState());
        }

        // A status containing "A" shows the filled ring; any other status shows the empty ring.
        if (address.getStatus().contains("A")) {
            holder.checkIcon.setImageResource(R.drawable.fillring);
        } else {
            holder.checkIcon.setImageResource(R.drawable.ring);
        }

        // A new listener per bind captures this row's address, so a recycled cell never acts on
        // the previous address.
        holder.checkIcon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Orders whose type contains "bill" skip the server call but still notify the
                // listener below.
                if (!orderType.contains("bill")) {
                    selectedAddressId = address.getAddressId();
                    initCallback();
                    // Each tap gets its own ApiService bound to the newly built callback.
                    apiCaller = new ApiService(responseCallback, activity);
                    progressDialog = DialogManager.showDialog(context, false, context.getString(R.string.PleaseWait));
                    String requestUrl = activity.getString(R.string.domain_name) + activity.getString(R.string.set_address_default);
                    JSONObject params = new JSONObject();
                    try {
                        params.put("Address_ID", selectedAddressId);
                        params.put("Login_Type", "Buyer");
                        params.put("User_No", userInfo.getCustomerId());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    // The listener below is called right after executeApi returns, whatever the
                    // server later answers.
                    apiCaller.executeApi("POSTCALL", requestUrl, params);
                }
                if (listener != null) {
                    // The position comes from the tag set during binding, cast back to Integer.
                    listener.onAddressPicked((Integer) v.getTag(), address.getAddressId());
                    // These statics are shared app-wide and are updated only when a listener is
                    // set.
                    AppConstants.addressCityCode = address.getCityCode();
                    AppConstants.addressCityName = address.getCityName();

                    new StringBuilder()
                            .append("GlobalClass.userCurrentCity_Code onClick of imcheck in PickAddressAdapter: ")
                            .append(AppConstants.addressCityCode);
                    new StringBuilder()
                            .append("GlobalClass.userCurrentCity_Name onClick of imcheck in PickAddressAdapter: ")
                            .append(AppConstants.addressCityName);
                }
            }
        });

        return convertView;
    }

    /**
     * Implemented by the screen hosting the list to learn which address was picked.
     */
    public interface OnAddressPickListener {
        void onAddressPicked(int position, String id);
    }

    static class AddressViewHolder {
        TextView nameView;
        TextView addressView;
        TextView localityView;
        TextView cityView;
        TextView pincodeView;
        TextView landmarkView;
        ImageView checkIcon;
    }
}
