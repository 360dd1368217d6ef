/*
 * Fetches the customer's notification history each time the fragment resumes and shows it in a
 * list, or shows an empty-state layout instead. onResume builds a fresh callback, passes it to an
 * ApiService, shows a loading dialog and posts the store and customer ids. On success the callback
 * fills four parallel lists from the response's "data" array and binds them to a
 * NotificationAdapter. On error it hands the VolleyError to MainActivity. The static
 * AppConstants.openNotificationsFlag is shared state that this class resets to "false".
 */
package app.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.RelativeLayout;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.adapters.NotificationAdapter;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import app.network.ResponseListener;
import com.android.volley.VolleyError;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

// Retrieves and displays the list of notifications
public class NotificationsFragment extends Fragment {
    /**
     * Kept so onResume can pass it to hideKeyboard.
     */
    private View rootView;
    /**
     * The host activity, set in onCreateView and cast to MainActivity for the toolbar title and
     * error handling.
     */
    private Context context;
    LoginPrefs session;
    private LoadingDialog progressDialog;
    ApiService requester;
    /**
     * These four lists are parallel: index i of each belongs to the same notification. All four
     * are replaced on each successful response.
     */
    ArrayList<String> titles;
    ArrayList<String> messages;
    ArrayList<String> sentDates;
    ArrayList<String> orderNumbers;
    ListView notificationList;
    RelativeLayout emptyLayout;
    /**
     * Rebuilt in every onResume before the ApiService is created, because the requester receives
     * the callback at construction time.
     */
    ResponseListener callback = null;
    private String param1;
    private String param2;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            param1 = getArguments().getString("param1");
            param2 = getArguments().getString("param2");

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_notifications, container, false);
        this.rootView = rootView;
        context = getActivity();
        session = new LoginPrefs(this.context);

        setHasOptionsMenu(true);
        // This dialog is replaced in onResume by the one DialogManager shows, and the callback
        // dismisses whichever dialog the field holds when the response arrives.
        progressDialog = new LoadingDialog(context);
        notificationList = (ListView) rootView.findViewById(R.id.notifications_lv);

        emptyLayout = (RelativeLayout) rootView.findViewById(R.id.noNotification_rl);

        // Starts with the list showing; the response decides whether the empty layout replaces it.
        notificationList.setVisibility(View.VISIBLE);
        emptyLayout.setVisibility(View.GONE);
        // openNotificationsFlag is reset to "false" every time the view is built, and onSuccess resets it
        // again.
        AppConstants.openNotificationsFlag = "false";

        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu) {
        MenuItem search = menu.findItem(R.id.action_search);
        search.setVisible(false);
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setToolbarTitle("Notifications");

        // Must run before the ApiService is constructed: on the first resume callback is still
        // null, and the requester would be built without it.
        createCallback();
        AppUtils.hideKeyboard(rootView, context);

        requester = new ApiService(this.callback, this.context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));

        String url = getString(R.string.domain_name) + getString(R.string.notification_history);
        JSONObject params = new JSONObject();
        // If put fails, the stack trace is printed and the request is still sent with whatever
        // fields were already added.
        try {
            params.put("Store_No", AppConstants.storeIdParam);
            params.put("Cust_No", session.getCustomerId());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        requester.executeApi("POSTCALL", url, params);

        // A new NotificationsFragment is opened only when the shared flag reads "true" at this
        // point.
        if (AppConstants.openNotificationsFlag.equals("true")) {
            ((MainActivity) context).showFragment(new NotificationsFragment());
        }

    }

    void createCallback() {
        callback = new ResponseListener() {
            @Override
            public void onSuccess(String requestType, JSONObject responseResult) {
                // The dialog is dismissed first, on both the success and the failure branch.
                progressDialog.dismiss();
                AppConstants.openNotificationsFlag = "false";
                // status is compared as text; when the key is missing, optString gives "" and the
                // empty layout is shown.
                if (responseResult.optString("status").equals("true")) {
                    titles = new ArrayList<>();
                    messages = new ArrayList<>();
                    sentDates = new ArrayList<>();
                    orderNumbers = new ArrayList<>();
                    // Each element of "data" adds one entry to every list, and a missing field
                    // becomes "". For example, three objects produce three rows.
                    for (int pos = 0; pos < responseResult.optJSONArray("data").length(); pos++) {
                        titles.add(responseResult.optJSONArray("data").optJSONObject(pos).optString("Notif_Title"));
                        messages.add(responseResult.optJSONArray("data").optJSONObject(pos).optString("Notif_Message"));

                        AppUtils.formatDateComparedTo(AppUtils.shortDateFormat, responseResult.optJSONArray("data").optJSONObject(pos).optString("Sent_Date"), null, null);
                        // The raw Sent_Date string is stored unchanged; the adapter receives it as
                        // sent by the server.
                        sentDates.add(responseResult.optJSONArray("data").optJSONObject(pos).optString("Sent_Date"));

                        orderNumbers.add(responseResult.optJSONArray("data").optJSONObject(pos).optString("Order_No"));

                    }
                    NotificationAdapter notificationAdapter = new NotificationAdapter(context, titles, messages, sentDates, orderNumbers);
                    notificationList.setAdapter(notificationAdapter);
                    // A "true" status with an empty array still ends on the empty layout, for
                    // example when data has length 0.
                    notificationList.setVisibility(titles.isEmpty() ? View.GONE : View.VISIBLE);
                    emptyLayout.setVisibility(titles.isEmpty() ? View.VISIBLE : View.GONE);
                } else {
                    notificationList.setVisibility(View.GONE);
                    emptyLayout.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onError(String requestType, VolleyError errorData) {
                // The dialog is dismissed before the activity reacts to the error, so it does not
                // stay on screen.
                progressDialog.dismiss();
                ((MainActivity) NotificationsFragment.this.context).handleVolleyError(errorData);
            }
        };
    }
}
