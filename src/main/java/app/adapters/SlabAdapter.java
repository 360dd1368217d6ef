/*
 * Adapts a list of quantity slabs to rows showing each quantity range and its offer price, reusing
 * a recycled row when one is passed in.
 */
package app.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.evmerio.b2b.Model.Slab;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class SlabAdapter extends ArrayAdapter<Slab> {

    Context context;
    public SlabAdapter(Context context, ArrayList<Slab> slabs) {
        super(context, 0, slabs);
        this.context = context;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Slab slab = getItem(position);
        if (convertView == null) {
            convertView = LayoutInflater.from(getContext()).inflate(R.layout.layout_slab_row, parent, false);
        }
        TextView tvSlab = convertView.findViewById(R.id.tvSlab);
        TextView tvPrice = convertView.findViewById(R.id.tvPrice);

        Resources res = context.getResources();

        // Non-breaking spaces stop the range from wrapping at its dash, and "%15s" left-pads it to
        // 15 characters, so "1 - 9" gets ten leading spaces.
        tvSlab.setText(String.format("%15s", slab.getMinQty() + "\u00a0-\u00a0" + slab.getMaxQty()));
        tvPrice.setText(res.getString(R.string.Rs) + slab.getSKOfferPrice());
        return convertView;
    }
}
