/*
 * Shows either an About page or a Contact Us page from one layout, depending on the "menu_type"
 * argument read in onCreate. onCreateView fills the fragment's own views for the chosen mode.
 * onResume writes the matching title into the toolbar, which belongs to the host activity. In
 * About mode a licenses link opens LicenseFragment through MainActivity.showFragment.
 */
package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

// About / Contact Us page
public class AboutFragment extends Fragment {
    private String param1;
    private String param2;
    /**
     * The test is a case-sensitive contains, so "AboutApp" selects About mode, while "about" or
     * any other value selects Contact Us.
     */
    private String menuType;
    /**
     * titleView is looked up in the activity's toolbar, not in this fragment's layout; the other
     * views come from the inflated layout.
     */
    TextView titleView, fmText, versionCodeView, versionNameView, contactNumberView, licensesView;
    MenuItem searchItem;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if(getArguments() != null) {
            param1=getArguments().getString("param1");
            param2=getArguments().getString("param2");
            menuType=getArguments().getString("menu_type");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Assumes the menu already holds an action_search item; it is hidden only while this page
        // provides the options menu.
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);

    }

    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_about_app, container, false);
        // The toolbar sits outside the fragment layout, so it must be found through the activity.
        titleView = requireActivity().findViewById(R.id.toolbar_title);
        fmText = view.findViewById(R.id.fm_tv);
        versionCodeView = view.findViewById(R.id.VersionCode_tv);
        versionNameView = view.findViewById(R.id.VersionName_tv);
        contactNumberView = view.findViewById(R.id.ContactNumber);
        licensesView = view.findViewById(R.id.licenses_tv);
        // Both branches below hide this view, so this text is never shown on either page.
        versionCodeView.setText(" 76 ");
        if (menuType.contains("About")) {
            fmText.setText("About App");
            licensesView.setVisibility(View.VISIBLE);
            contactNumberView.setVisibility(View.GONE);
            versionNameView.setText("02.022.0001");
            versionCodeView.setVisibility(View.GONE);
        } else {
            fmText.setText("Contact Us");
            contactNumberView.setVisibility(View.VISIBLE);
            // The number is read from a string resource, so it can change without touching this
            // code.
            contactNumberView.setText(getActivity().getResources().getString(R.string.CONTACTNO));
            licensesView.setVisibility(View.GONE);
            versionCodeView.setVisibility(View.GONE);
            versionNameView.setVisibility(View.GONE);
        }
        // Without this call onCreateOptionsMenu is not invoked, and the search item would stay
        // visible.
        setHasOptionsMenu(true);
        // The listener is attached in both modes, but in Contact Us mode the view is GONE and
        // cannot be tapped.
        licensesView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ((MainActivity) requireActivity()).showFragment(new LicenseFragment());
            }
        });
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // This runs on every resume rather than once, so the shared toolbar title is set again
        // whenever this page comes back to the foreground.
        if (menuType.contains("About")) {
            titleView.setText("About App");
        } else {
            titleView.setText("Contact Us");
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
