/*
 * Feeds a RecyclerView with one row per OrderHistory entry, each bound to the memo, date and time
 * views its holder found when the row was inflated. The list is held by reference, so changes the
 * caller makes appear once the adapter is notified.
 */
package app.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.evmerio.b2b.Model.OrderHistory;
import com.evmerio.s244_myfamilymart.R;

import java.util.ArrayList;

/**
 * An order's history in an order row: one line per entry with its memo, date and time. A null
 * list shows no lines.
 */
public class OrderHistoryAdapter extends RecyclerView.Adapter<OrderHistoryAdapter.HistoryHolder> {
    /**
     * The row kind the caller asked for; every row reports it as its view type.
     */
    private final int viewType;
    private final ArrayList<OrderHistory> history;

    public OrderHistoryAdapter(int viewType, ArrayList<OrderHistory> history) {
        this.viewType = viewType;
        this.history = history;
    }

    @NonNull
    @Override
    public HistoryHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.order_history_list_items, parent, false);
        return new HistoryHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull HistoryHolder holder, int position) {
        // position is always below getItemCount, so a null list never reaches this line.
        OrderHistory entry = history.get(position);
        holder.memoView.setText(entry.getMemo());
        holder.dateView.setText(entry.getHistoryDate());
        holder.timeView.setText(entry.getHistoryTime());
    }

    @Override
    public int getItemCount() {
        return history == null ? 0 : history.size();
    }

    @Override
    public int getItemViewType(int position) {
        return viewType;
    }

    static class HistoryHolder extends RecyclerView.ViewHolder {
        TextView memoView;
        TextView dateView;
        TextView timeView;

        HistoryHolder(View itemView) {
            // The three text views are found once per inflated row and reused on every rebind.
            super(itemView);
            memoView = itemView.findViewById(R.id.history_memo_tv);
            dateView = itemView.findViewById(R.id.history_date_tv);
            timeView = itemView.findViewById(R.id.history_time_tv);
        }
    }
}
