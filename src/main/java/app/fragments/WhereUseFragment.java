/*
 * Lists the three values of each make/model entry for one item and lets the user filter them from
 * a search field in the menu. onCreate reads the caller argument and, depending on its value,
 * deserializes either a Product or a StoreItem. onCreateView copies that item's entries into three
 * parallel lists and shows them with a WhereUseAdapter. The refresh action and an empty query
 * restore the full lists. A query of three or more characters shows only matching rows through
 * filterList, which builds new lists and leaves the full ones unchanged.
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.core.content.ContextCompat;
import androidx.core.view.MenuItemCompat;
import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.Product;
import com.evmerio.b2b.Model.StoreItem;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.WhereUseAdapter;
import app.data.AppUtils;
import app.data.LoginPrefs;

import java.lang.reflect.Field;
import java.util.ArrayList;

public class WhereUseFragment extends Fragment implements View.OnClickListener {
    private Context context;
    LoginPrefs session;

    ListView whereUseList;

    /**
     * Holds the latest query of three or more characters, set just before filterList runs.
     */
    String query;
    MenuItem searchItem,refreshItem,menuSearchItem;

    /**
     * These are parallel lists with one entry per make/model entry at the same index. They are
     * built in onCreateView and only read afterwards.
     */
    private ArrayList<String> firstValues;
    private ArrayList<String> secondValues;
    private ArrayList<String> thirdValues;

    private View rootView;
    String caller;

    Product product;
    StoreItem cartItem;

    public WhereUseFragment() {

    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // caller decides which type is stored under item. Arguments with a caller are
            // required, because onCreateView calls equals on it.
            caller = getArguments().getString("caller");
            // A Product supplies its entries as car models, and a StoreItem as variants, each read
            // in onCreateView.
            if(caller.equals("MultiProductAdapter") || caller.equals("FavProductAdapter")){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    product = getArguments().getSerializable("item", Product.class);}
                else {
                    product = (Product) getArguments().getSerializable("item");}
            }
            if(caller.equals("ChildCartAdapter")){
                if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.TIRAMISU) {
                    cartItem = getArguments().getSerializable("item", StoreItem.class);}
                else {
                    cartItem = (StoreItem) getArguments().getSerializable("item");}
            }
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // All three items must exist in the host menu. While this screen is open, refresh and
        // menu_search are shown and action_search is hidden.
        refreshItem= menu.findItem(R.id.action_refresh);
        refreshItem.setVisible(true);

        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

        menuSearchItem= menu.findItem(R.id.menu_search);
        menuSearchItem.setVisible(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        rootView = inflater.inflate(R.layout.fragment_where_use, container, false);

        context = getActivity();
        session = new LoginPrefs(getActivity());
        setHasOptionsMenu(true);

        whereUseList= rootView.findViewById(R.id.WhereUseListView);
        firstValues = new ArrayList<>();
        secondValues = new ArrayList<>();
        thirdValues = new ArrayList<>();

        // For example, a product with two car models gives two entries in each list. A caller that
        // matches neither check leaves the lists empty, and the list shows no rows.
        if(caller.equals("MultiProductAdapter") || caller.equals("FavProductAdapter")){
            for(int i=0;i<product.getCarModels().size();i++) {
                firstValues.add(product.getCarModels().get(i).getFirstValue());
                secondValues.add(product.getCarModels().get(i).getSecondValue());
                thirdValues.add(product.getCarModels().get(i).getThirdValue());
            }
        }
        if(caller.equals("ChildCartAdapter")){
            for(int i=0;i<cartItem.getVariants().size();i++) {
                firstValues.add(cartItem.getVariants().get(i).getFirstValue());
                secondValues.add(cartItem.getVariants().get(i).getSecondValue());
                thirdValues.add(cartItem.getVariants().get(i).getThirdValue());
            }
        }
        WhereUseAdapter adapter = new WhereUseAdapter(context,firstValues,secondValues,thirdValues);
        whereUseList.setAdapter(adapter);

        return rootView;
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }

    @Override
    public void onClick(View v) {}

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh builds a new adapter over the full lists, dropping any filter.
        if(item.getItemId()==R.id.action_refresh) {
            WhereUseAdapter adapter = new WhereUseAdapter(context,firstValues,secondValues,thirdValues);
            whereUseList.setAdapter(adapter);
        }
        if(item.getItemId()==R.id.menu_search) {
            // Each selection expands the search view and sets its styling and listeners again,
            // replacing those set on earlier selections.
            menuSearchItem.setVisible(true);
            menuSearchItem.expandActionView();

            SearchView searchView = (SearchView) menuSearchItem.getActionView();

            EditText searchEditText = searchView.findViewById(R.id.search_src_text);
            // The same text field is fetched again below as an AutoCompleteTextView to set its
            // cursor.
            searchEditText.setHintTextColor(ContextCompat.getColor(context, R.color.windowBackground));

            searchView.setIconifiedByDefault(false);
            searchView.setFocusable(true);
            searchView.setIconified(false);
            searchView.requestFocusFromTouch();
            searchView.setQueryHint("Make/Model Search...");
            AutoCompleteTextView autoCompleteTextView =  searchView.findViewById(R.id.search_src_text);
            try {
                // Android 10 and later set the cursor drawable directly. Older versions write the
                // private TextView field by reflection. Any failure is only printed, and the
                // default cursor stays.
                if(android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                    autoCompleteTextView.setTextCursorDrawable(R.drawable.cursor);
                } else {
                    Field mCursorDrawableRes = TextView.class.getDeclaredField("mCursorDrawableRes");
                    mCursorDrawableRes.setAccessible(true);
                    mCursorDrawableRes.set(autoCompleteTextView, R.drawable.cursor);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Submit restores the full list for an empty query, filters at three or more
                    // characters, and ignores one or two. For example, ab leaves the list as is,
                    // while abc filters it.
                    if(query.length() == 0) {
                        WhereUseAdapter adapter = new WhereUseAdapter(context,firstValues,
                                secondValues,thirdValues);
                        whereUseList.setAdapter(adapter);
                    }
                    else if(query.length() > 2) {
                        WhereUseFragment.this.query = query;
                        filterList(query);
                    }
                    // Returning false leaves the SearchView's default submit handling in place.
                    return false;
                }
                @Override
                public boolean onQueryTextChange(String newText) {
                    // This uses the same thresholds as submit, but a change long enough to filter
                    // also hides the keyboard.
                    if(newText.length() == 0) {
                        WhereUseAdapter adapter = new WhereUseAdapter(context,firstValues,
                                secondValues,thirdValues);
                        whereUseList.setAdapter(adapter);
                    }
                    else if(newText.length() > 2) {
                        AppUtils.hideKeyboard(searchView,context);
                        // Focus is cleared only once a query is long enough to filter.
                        searchView.clearFocus();

                        WhereUseFragment.this.query = newText;
                        filterList(newText);
                    }
                    return false;

                }
            });

            searchView.setOnSearchClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            searchView.setOnCloseListener(new SearchView.OnCloseListener() {
                @Override
                public boolean onClose() {
                    // Closing collapses the search view. Returning false lets SearchView run its
                    // own close handling as well.
                    searchView.onActionViewCollapsed();
                    return false;
                }
            });

            MenuItemCompat.setOnActionExpandListener(menuSearchItem, new MenuItemCompat.OnActionExpandListener() {
                @Override
                public boolean onMenuItemActionCollapse(MenuItem item) {
                    // On collapse, the search field item is hidden and the plain search action is
                    // shown. invalidateOptionsMenu then asks the activity to rebuild its menu.
                    menuSearchItem.setVisible(false);
                    searchItem.setVisible(true);

                    getActivity().invalidateOptionsMenu();

                    return true;
                }
                @Override
                public boolean onMenuItemActionExpand(MenuItem item) {
                    // Returning true allows the expand to proceed; the collapse handler above does
                    // the same.
                    return true;
                }
            });
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Left empty, so preparing the menu changes nothing. Visibility comes from onCreateOptionsMenu
     * and the search listeners.
     */
    @Override
    public void onPrepareOptionsMenu(Menu menu) {
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity)getActivity()).setToolbarTitle(getString(R.string.WhereUse));
    }

    /**
     * Takes the query as given; callers pass it only when it has three or more characters.
     */
    public void filterList(String query) {
        ArrayList<String> filteredValues1 = new ArrayList<>();
        ArrayList<String> filteredValues2 = new ArrayList<>();
        ArrayList<String> filteredValues3 = new ArrayList<>();

        for (int i=0;i<firstValues.size();i++){
            // A row matches if any of its three values contains the query as typed or in lower
            // case. The query itself is not lower-cased, so abc matches a value ABC, while ABC
            // matches only values containing ABC.
            if(    firstValues.get(i).contains(query) || firstValues.get(i).toLowerCase().contains(query)
                    || secondValues.get(i).contains(query) || secondValues.get(i).toLowerCase().contains(query)
                    || thirdValues.get(i).contains(query) || thirdValues.get(i).toLowerCase().contains(query)){

                filteredValues1.add(firstValues.get(i));
                filteredValues2.add(secondValues.get(i));
                filteredValues3.add(thirdValues.get(i));
            }
        }
        // Uses a new adapter over the new lists, so the full lists stay intact for refresh and
        // empty queries.
        WhereUseAdapter adapter = new WhereUseAdapter(context, filteredValues1, filteredValues2, filteredValues3);
        whereUseList.setAdapter(adapter);
    }

}
