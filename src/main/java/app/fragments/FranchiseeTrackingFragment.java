package app.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;

import app.data.AppConstants;
import app.data.LoginPrefs;

import com.evmerio.b2b.Activity.MainActivity;

import com.evmerio.s244_myfamilymart.R;

/**
 * The sales officer's franchisee tracking: the backend's franchisee tracking form in a WebView,
 * opened with the logged-in user's number, mobile number and PIN (md5, as the login sends it). The
 * host walks the page's history back on Back (MainActivity.onBackPressed).
 */
public class FranchiseeTrackingFragment extends Fragment {

    @SuppressLint("SetJavaScriptEnabled")
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_dashboard, container, false);
        ((TextView) requireActivity().findViewById(R.id.toolbar_title)).setText(getString(R.string.nav_franchiseeTracking));
        WebView webView = rootView.findViewById(R.id.webView);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient());
        ((MainActivity) requireActivity()).webView = webView;
        webView.loadUrl(getString(R.string.domain_name) + getString(R.string.FranchiseeTrackingForm)
                + "?user_no=" + new LoginPrefs(requireActivity()).getFsoId()
                + "&mobile_no=" + AppConstants.loginMobile + "&password=" + AppConstants.md5Password);
        return rootView;
    }
}
