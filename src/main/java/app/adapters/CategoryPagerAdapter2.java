package app.adapters;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.lifecycle.Lifecycle;
import androidx.viewpager2.adapter.FragmentStateAdapter;

import app.data.AppConstants;
import app.fragments.ProductListFragment;
import com.evmerio.b2b.Model.Category;

import java.util.ArrayList;

/**
 * One ViewPager2 page per entry of categories; each page is a ProductListFragment built from that
 * category and the shared categoryName.
 */
public class CategoryPagerAdapter2 extends FragmentStateAdapter
{
    String categoryName;
    String imageUrl;
    String description;
    String price;
    int itemCount;
    ArrayList<Category> categories;
    String sortOrder;
    String filterKey;
    String subtitle;
    String unitLabel;
    String colorCode;
    String sizeLabel;
    String footerText;
    public CategoryPagerAdapter2(@NonNull Lifecycle lifecycle, @NonNull FragmentManager fragmentManager, String categoryName, String imageUrl, String description, String price, int itemCount, ArrayList<Category> categories, String sortOrder, String filterKey, String subtitle, String unitLabel, String colorCode, String sizeLabel, String footerText) {
        // FragmentStateAdapter takes the manager first and the lifecycle second, the reverse of
        // this constructor's parameter order.
        super(fragmentManager,lifecycle);
        this.categoryName=categoryName;
        this.imageUrl=imageUrl;
        this.description=description;
        this.price=price;
        this.itemCount=itemCount;
        this.categories=categories;
        // Taken from the shared constants; the sortOrder and filterKey arguments are not used
        this.sortOrder = AppConstants.storeIdParam;
        this.filterKey = AppConstants.storeNameParam;
        this.subtitle=subtitle;
        this.unitLabel=unitLabel;
        this.colorCode=colorCode;
        this.sizeLabel=sizeLabel;
        this.footerText=footerText;
    }



    @NonNull
    @Override
    public Fragment createFragment(int position) {
        // The pager only asks for positions below getItemCount, so position is always a valid
        // index into categories.
        ProductListFragment fragment = new ProductListFragment(categories.get(position),categoryName);
        return fragment;
    }

    @Override
    public int getItemCount() {
        // categories must be non-null; an empty list shows no pages.
        return categories.size();
    }

}
