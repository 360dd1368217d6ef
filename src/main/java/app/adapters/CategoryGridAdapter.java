/*
 * Binds a list of Category objects to grid cells, each showing the category name in bold above an
 * image loaded through Fresco's SimpleDraweeView from a URL built out of string resources. getView
 * reuses recycled cells through a CategoryViewHolder kept in the view's tag, so lookups by id
 * happen once per cell. The category list is held by reference, so changes the caller makes appear
 * after notifyDataSetChanged.
 */
package app.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.net.Uri;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.evmerio.b2b.app.AppController;
import com.evmerio.b2b.Model.Category;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;

public class CategoryGridAdapter extends BaseAdapter {

    /**
     * Static, so one list is shared by every instance of this adapter and outlives any single
     * grid.
     */
    public static ArrayList<Object> sharedItems = new ArrayList();
    /**
     * Taken from the AppController singleton once, when the adapter is built.
     */
    ApiService apiService = AppController.getInstance().getApiService();
    String sortKey, typeKey, filterKey, extraKey, extraValue;
    private Context context;
    private ArrayList<Category> categories;
    private LayoutInflater inflater;
    String userCityCode, userCityName;

    public CategoryGridAdapter(Context context, ArrayList<Category> categories, String usercode, String userCityName, String sortKey, String filterKey, String typeKey, String extraKey, String extraValue) {
        this.context = context;
        this.categories = categories;
        // City code and name are copied from the AppConstants statics at construction, not from
        // the usercode and userCityName arguments, so later changes to AppConstants do not reach
        // an existing adapter.
        this.userCityCode = AppConstants.storeIdParam;
        this.userCityName = AppConstants.storeNameParam;
        this.sortKey = sortKey;
        this.filterKey = filterKey;
        this.typeKey = typeKey;
        this.extraKey = extraKey;
        this.extraValue = extraValue;
    }

    /**
     * Follows the size of the caller's list; an empty list shows an empty grid.
     */
    public int getCount() {
        return this.categories.size();
    }

    public Object getItem(int position) {
        return this.categories.get(position);
    }

    /**
     * The position doubles as the id, which is why hasStableIds below returns false.
     */
    public long getItemId(int position) {
        return position;
    }

    public View getView(int position, View convertView, ViewGroup parent) {
        Category category = this.categories.get(position);
        CategoryViewHolder categoryViewHolder;
        if (this.inflater == null) {
            this.inflater = (LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        }
        // A new cell is inflated without a parent, so the layout root's own layout parameters are
        // not applied.
        if (convertView == null) {
            convertView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.custom_first_grid_category, null);
            CategoryViewHolder categoryViewHolder2 = new CategoryViewHolder();
            categoryViewHolder2.imageView = (SimpleDraweeView) convertView.findViewById(R.id.catimg);
            categoryViewHolder2.nameView = (TextView) convertView.findViewById(R.id.txtcat);
            // Storing the holder in the tag lets recycled cells skip findViewById on later binds.
            convertView.setTag(categoryViewHolder2);
            categoryViewHolder = categoryViewHolder2;
        } else {
            categoryViewHolder = (CategoryViewHolder) convertView.getTag();
        }
        categoryViewHolder.nameView.setText(category.getName());
        Uri uri;
        // Any id other than "0" loads domain_name + First_Cat_Image_Url + the category's image
        // name, e.g. image "a.png" is appended after the path; id "0" loads the
        // Brand_Cat_Image_Url path with nothing appended.
        if (!"0".equals(category.getId())) {
            uri = Uri.parse(this.context.getString(R.string.domain_name) + this.context.getString(R.string.First_Cat_Image_Url) + category.getImage());
            String formattedDate = new SimpleDateFormat("EEE, d MMM yyyy, HH:mm:ss.SSS").format(Calendar.getInstance().getTime());
            new StringBuilder()
                    .append("DynamicExpandListAdapter ---> Full date & time after rendering DynamicExpandListAdapter:")
                    .append(formattedDate);
            categoryViewHolder.imageView.setImageURI(uri);
        } else {
            uri = Uri.parse(this.context.getString(R.string.domain_name) + this.context.getString(R.string.Brand_Cat_Image_Url));
        }
        // Sets the image for both branches; in the first branch it repeats the same URI set just
        // above.
        categoryViewHolder.imageView.setImageURI(uri);
        categoryViewHolder.nameView.setTypeface(Typeface.DEFAULT_BOLD);
        return convertView;
    }

    public boolean hasStableIds() {
        return false;
    }

    /**
     * Every cell is clickable; the grid has no disabled items.
     */
    public boolean isEnabled(int position) {
        return true;
    }

    static class CategoryViewHolder {
        TextView nameView;
        SimpleDraweeView imageView;

        CategoryViewHolder() {
        }
    }
}
