/*
 * Shows each role string as one row, hiding empty roles and, when the login type is "Self", any
 * role containing "Pickup". Known role codes are replaced with readable labels after the
 * visibility checks, so a visible "FSO" row reads "as Salesman".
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

import app.data.AppConstants;

public class RoleListAdapter extends ArrayAdapter<String> {
    ArrayList<String> roles;
    public RoleListAdapter(Context context, ArrayList<String> roles) {
        super(context, 0, roles);
        this.roles = roles;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        final LayoutInflater mInflater = (LayoutInflater)
                getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // A new row is inflated on every call and convertView is not reused, so each row is built
        // from scratch.
        convertView =mInflater.inflate(R.layout.role_list_items, null);
        TextView tv_roles = convertView.findViewById(R.id.tv_Name_role);
        if(roles.get(position).equals("")){
            tv_roles.setVisibility(View.GONE);
        }else{
            tv_roles.setText(roles.get(position));
            tv_roles.setVisibility(View.VISIBLE);
        }
        // This check can hide a role the one above showed. Empty roles stay hidden.
        // With "Self" delivery, roles containing "Pickup" are hidden.
        if (AppConstants.loginType.equals("Self") && roles.get(position).contains("Pickup")){
            tv_roles.setVisibility(View.GONE);
        }else if (!roles.get(position).equals("")) {
            tv_roles.setText(roles.get(position));
            tv_roles.setVisibility(View.VISIBLE);
        }

        // These compare the whole role string exactly and case-sensitively; any other string, such
        // as "fso", keeps its raw text. The label replaces only the text and keeps the visibility
        // set above.
        if (roles.get(position).equals("FSO")){
            tv_roles.setText("as Salesman");
        }
        if (roles.get(position).equals("DO")){
            tv_roles.setText("as Delivery");
        }
        if (roles.get(position).equals("Self")){
            tv_roles.setText("as Buyer");
        }
        if (roles.get(position).equals("SO")){
            tv_roles.setText("as Sales Officer");
        }
        if (roles.get(position).equals("STADM")){
            tv_roles.setText("as Seller(Distributor)");
        }
        if (roles.get(position).equals("ADMIN")){
            tv_roles.setText("as Area Sales Manager(ASM)");
        }

        notifyDataSetChanged();

        return convertView;
    }

}
