/*
 * Lists brands as a name and a logo, and supports narrowing the list through BrandFilter. The
 * filter always searches the list given to the constructor and swaps the matching subset into
 * items, which getCount, getItem and getView all read. Each row's logo is loaded from a server URL
 * built from the brand's image name, or from a bundled resource when that name is empty. Filtering
 * also sets the static AppUtils.listFilterMatched flag, which other code can read.
 */
package app.adapters;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.TextView;

import com.evmerio.b2b.Model.ProductSummary;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppUtils;

import java.util.ArrayList;
import java.util.List;

public class BrandAdapter extends BaseAdapter {
    /**
     * A single filter instance serves every getFilter call.
     */
    private BrandFilter filter = new BrandFilter();
    private Activity activity;
    private LayoutInflater inflater;


    private boolean compact;

    // For Filtering
    private List<ProductSummary> filteredItems;
    /**
     * items is what the list currently shows. filteredItems keeps the constructor's full list, so
     * each new search starts from all brands, not from the previous result.
     */
    private List<ProductSummary> items;

    public BrandAdapter(Activity activity, List<ProductSummary> items, boolean compact) {
        this.activity = activity;
        this.items = items;
        this.filteredItems = items;
        this.compact = compact;
    }

    public Filter getFilter() {
        return filter;
    }



    // For Filtering
    private class BrandFilter extends Filter {

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Reset to 0 on every search and set to 1 once any brand matches a non-empty
            // constraint. An empty constraint leaves it at 0 even though all brands are returned.
            AppUtils.listFilterMatched = 0;
            // Lowercased and trimmed, so "  ALP " is searched as "alp".
            constraint = constraint.toString().toLowerCase().trim();

            FilterResults results = new FilterResults();
            List<ProductSummary> list = filteredItems;

            int count = list.size();
            final ArrayList<ProductSummary> matches = new ArrayList<ProductSummary>();

            for (int i = 0; i < count; i++) {
                if(constraint.length()>0 ){

                    // Matches in either direction, ignoring case. For a brand "Alpha", "alp"
                    // matches because the name contains it, "alpha pack" matches because it
                    // contains the name, and "beta" does not match.
                    if(constraint.toString().toLowerCase().contains(list.get(i).getName().toLowerCase()) || list.get(i).getName().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        AppUtils.listFilterMatched = 1;
                        matches.add(list.get(i));
                    }
                }else {
                    // An empty constraint returns every brand.
                    matches.add(list.get(i));
                }

            }

            results.values = matches;
            results.count = matches.size();
            return results;
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // Runs on the UI thread. With no matches, items keeps its previous contents and the
            // view is only invalidated.
            if (results.count > 0) {
                items = (ArrayList<ProductSummary>) results.values;
                notifyDataSetChanged();
            } else {
                notifyDataSetInvalidated();
            }
        }
    }

    @Override
    public ProductSummary getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int id) {
        // Every row reports id 0.
        return 0;
    }
    @Override
    public boolean isEnabled(int position) {
        return true;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {


        if (inflater == null)
            inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);


        BrandViewHolder viewHolder;
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.custom_brand_item, null);

            viewHolder = new BrandViewHolder();

            viewHolder.nameText = convertView
                    .findViewById(R.id.txtname);
            viewHolder.logoImage = convertView
                    .findViewById(R.id.iv_brandImg);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (BrandViewHolder) convertView.getTag();
        }




        ProductSummary brand = items.get(position);

        viewHolder.nameText.setText(brand.getName());

        Uri image = null;

        // An empty image name falls back to a bundled resource addressed by package name and a
        // fixed number. Otherwise the URL is the domain string, then the brand-image path, then
        // the file name.
        if (AppUtils.isEmpty(brand.getImage())) {
            image = Uri.parse("android.resource://" + activity.getPackageName() + "/2131230960");
        } else {
            image = Uri.parse(activity.getResources().getString(R.string.domain_name) + activity.getResources().getString(R.string.brand_Image_Url) + brand.getImage());
        }

        viewHolder.logoImage.setImageURI(image);

        return convertView;
    }

    /**
     * Cached name and logo views of one custom_brand_item row.
     */
    static class BrandViewHolder {
        ImageView logoImage;
        TextView nameText;
    }
}
