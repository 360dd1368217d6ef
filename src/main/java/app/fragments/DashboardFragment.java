/*
 * Shows the dashboard screen. It reads optional arguments when created, inflates its layout, looks
 * up a web view in it and sets the host activity's toolbar title to the dashboard string; the
 * other lifecycle overrides only call the superclass.
 */
package app.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import app.data.LoginPrefs;

import com.evmerio.s244_myfamilymart.R;

public class DashboardFragment extends Fragment {
    TextView toolbarTitle;
    private String customerId,customerType;
    private String param1;
    private String param2;
    private View rootView;
    LoginPrefs sessionManager;
    private WebView webView;
    public DashboardFragment() {
    }
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are optional, and without a bundle all four fields stay null. With one, a
        // missing CustomerId becomes "0" and a missing CustomerType becomes an empty string, while
        // param1 and param2 may still be null.
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");
            customerId = getArguments().getString("CustomerId", "0");
            customerType=getArguments().getString("CustomerType","");
        }
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        // The title view is looked up in the host activity's layout, not in this fragment's, so
        // the activity must contain R.id.toolbar_title or the setText call below fails.
        toolbarTitle=((TextView)getActivity().findViewById(R.id.toolbar_title));
        webView = (WebView) rootView.findViewById(R.id.webView);
        sessionManager = new LoginPrefs(getActivity());
        toolbarTitle.setText(getString(R.string.dashboard_title));
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }
}
