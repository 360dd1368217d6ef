/*
 * Binds a list of ValueHolder items to a RecyclerView, one underlined text row per item. The row
 * layout is inflated in onCreateViewHolder, its text view is cached in ItemHolder, and
 * onBindViewHolder writes each item's value into it.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Paint;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.b2b.Model.ValueHolder;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

public class ReturnOrdersAdapter extends RecyclerView.Adapter<ReturnOrdersAdapter.ItemHolder> {

    Context context;
    ArrayList<ValueHolder> items;


    public ReturnOrdersAdapter(Context context, ArrayList<ValueHolder> items) {
        this.context=context;
        this.items=items;
    }

    @Override
    public ReturnOrdersAdapter.ItemHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // The row is inflated against the RecyclerView for its layout parameters but not attached,
        // because the RecyclerView attaches holders itself.
        View v= LayoutInflater.from(viewGroup.getContext()).inflate( R.layout.returnorders_rv_adapter,
                viewGroup,false);
        ReturnOrdersAdapter.ItemHolder itemHolder=new ReturnOrdersAdapter.ItemHolder(v);
        return itemHolder;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(ReturnOrdersAdapter.ItemHolder viewHolder, int i) {
        String value=items.get(i).getValue();
        // ORs the underline flag into the existing flags, so fonts and other flags stay as they
        // are. Binding a recycled holder again has no further effect.
        viewHolder.title.setPaintFlags(viewHolder.title.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
        viewHolder.title.setText(value);
    }

    public class ItemHolder extends RecyclerView.ViewHolder {

        TextView title;

        /**
         * The TextView is looked up once per holder and reused on every bind.
         */
        public ItemHolder(View itemView) {
            super(itemView);
            title=(TextView) itemView.findViewById(R.id.roid);

        }

        }
    }
