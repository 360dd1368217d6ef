/*
 * Renders car make, model and year rows from three parallel lists indexed by row. The make list
 * goes to ArrayAdapter, so its size is the row count, and the model and year lists need at least
 * as many entries.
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

public class WhereUseAdapter extends ArrayAdapter<String>{

    private ArrayList<String> carMakes;
    private ArrayList<String> carModels;
    private ArrayList<String> carYears;
    Context context;

    public WhereUseAdapter(Context context, ArrayList<String> carMakes, ArrayList<String> carModels, ArrayList<String> carYears){
        super(context, 0, carMakes);
        this.context = context;
        this.carMakes = carMakes;
        this.carModels = carModels;
        this.carYears = carYears;
    }

    /**
     * Inflates a new row on each call, ignoring convertView, and fills the three fields straight
     * from the lists at the given position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.where_use_list_items, null);

        TextView carMakeTv = (TextView) view.findViewById(R.id.carMake_tv);
        TextView carModelTv = (TextView) view.findViewById(R.id.carModel_tv);
        TextView carYearTv = (TextView) view.findViewById(R.id.carYear_tv);

        carMakeTv.setText(carMakes.get(position));
        carModelTv.setText(carModels.get(position));
        carYearTv.setText(carYears.get(position));

        return view;
    }
}
