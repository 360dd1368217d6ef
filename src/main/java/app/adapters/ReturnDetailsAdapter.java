/*
 * Builds rows showing a returned batch's quantity, number, date and reason from four parallel
 * lists that share an index per row. The quantity list is passed to ArrayAdapter, so its size
 * decides how many rows exist. Every getView call inflates a new row rather than reusing
 * convertView.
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

public class ReturnDetailsAdapter extends ArrayAdapter<String>{

    private ArrayList<String> quantities;
    private ArrayList<String> batchNumbers;
    private ArrayList<String> batchDates;
    private ArrayList<String> returnReasons;
    Context context;

    public ReturnDetailsAdapter(Context context, ArrayList<String> quantities, ArrayList<String> batchNumbers, ArrayList<String> batchDates, ArrayList<String> returnReasons){
        super(context, 0, quantities);
        this.context = context;
        this.quantities = quantities;
        this.batchNumbers = batchNumbers;
        this.batchDates = batchDates;
        this.returnReasons = returnReasons;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.view_return_details_list_items, null);

        TextView quantityTv = (TextView) view.findViewById(R.id.batchqty_tv);
        TextView batchNumberTv = (TextView) view.findViewById(R.id.batchno_tv);
        TextView batchDateTv = (TextView) view.findViewById(R.id.batchdate_tv);
        TextView returnReasonTv = (TextView) view.findViewById(R.id.batchReturnReason_tv);

        quantityTv.setText("Batch Qty: "+quantities.get(position));
        batchNumberTv.setText("Batch No: "+batchNumbers.get(position));
        // An empty date list skips the date field entirely, leaving whatever the layout defines; a
        // non-empty list must hold an entry for every position.
        if (batchDates.size()>0){
            // Any date containing "0000", such as "0000-00-00", is shown as "Batch Date: NA"
            // instead of the raw text.
            if (batchDates.get(position).contains("0000")){
                batchDateTv.setText("Batch Date: NA");
                batchDateTv.setVisibility(View.VISIBLE);
            }else{
                batchDateTv.setVisibility(View.VISIBLE);
                batchDateTv.setText("Batch Date: "+batchDates.get(position));
            }

        }
        // Unlike the dates, the reason list has no empty check, so it must cover every row.
        returnReasonTv.setText("Return Reason: "+returnReasons.get(position));

        return view;
    }
}
