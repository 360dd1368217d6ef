/*
 * Collects a feedback title, type and message, posts them to the server, and then moves the user
 * on to another screen. onCreate reads the caller's bundle (order number, source screen, prefilled
 * text), and onCreateView binds the views and the login session. onViewCreated fills the type
 * spinner and, when the screen is opened from the order-placed screen, locks the title to the
 * order number and the type to "Order". onResume keeps selectedType in step with the spinner, and
 * onClick runs validateInput before submitFeedback builds the JSON body and hands it to ApiService
 * with a listener created just before the call.
 */
package app.fragments;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.network.ResponseListener;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

import com.android.volley.VolleyError;
import org.json.JSONException;
import org.json.JSONObject;

public class FeedbackFragment extends Fragment implements View.OnClickListener {
    View rootView;
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    EditText titleEdit, descriptionEdit;

    LoginPrefs userSession;

    ApiService apiRequest;
    ResponseListener responseListener = null;
    Context context;
    MenuItem searchItem;
    private LoadingDialog progressDialog;

    Spinner typeSpinner;
    /**
     * Label text of the current spinner entry, such as "Complaint" or "Order", written by the
     * listener set in onResume; validateInput rejects the placeholder "Select Type" and
     * submitFeedback sends it as Type.
     */
    String selectedType;
    Button submitButton;
    /**
     * title and description are copies taken in onClick just before validation; submitFeedback
     * reads the edit texts again instead of these fields.
     */
    String source, feedback, orderNo, title, description;

    private String firstParam;
    private String secondParam;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            firstParam = getArguments().getString(ARG_PARAM1);
            secondParam = getArguments().getString(ARG_PARAM2);
            // onViewCreated calls equals on source and feedback, so callers are expected to supply
            // both the source and Feedback keys.
            orderNo = getArguments().getString("Order_No");
            source = getArguments().getString("source");
            feedback = getArguments().getString("Feedback");
        }
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides the host menu's search action while this screen is shown.
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_feedback, container, false);
        // The host activity; later casts to MainActivity for the toolbar title, navigation and
        // error handling rely on it being that class.
        context = getActivity();

        // Gives progressDialog a value before any request; submitFeedback replaces it with the
        // dialog it shows, and that instance is the one the listener dismisses.
        progressDialog = DialogManager.getDialog(context);

        typeSpinner = (Spinner) rootView.findViewById(R.id.sp_category);
        titleEdit = (EditText) rootView.findViewById(R.id.ettitle);
        descriptionEdit = (EditText) rootView.findViewById(R.id.etdescription);
        submitButton = (Button) rootView.findViewById(R.id.btnfeedback);
        submitButton.setOnClickListener(this);

        userSession = new LoginPrefs(getActivity());
        // Without this, onCreateOptionsMenu is not called for this fragment and the search item
        // stays visible.
        setHasOptionsMenu(true);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) context).setToolbarTitle("Feedback");
        // Registered in onResume, after onViewCreated has attached the adapter, so the labels read
        // here come from whichever adapter is active.
        typeSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Stores the label rather than the position, so the same check works for the
                // four-entry list and the single "Order" list.
                selectedType = typeSpinner.getSelectedItem().toString();
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Re-enabled each time the view is built, so only the order-placed path below ends with
        // locked widgets.
        titleEdit.setEnabled(true);
        typeSpinner.setEnabled(true);
        // List order fixes spinner positions: index 0 is the placeholder that validateInput turns
        // away.
        List<String> feedbackTypes = new ArrayList<String>();
        feedbackTypes.add("Select Type");
        feedbackTypes.add("Complaint");
        feedbackTypes.add("Suggestion");
        feedbackTypes.add("Other");

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context, R.layout.autocomplete_textview, feedbackTypes);

        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        // attaching data adapter to spinner
        typeSpinner.setAdapter(dataAdapter);

        // From the order-placed screen the title becomes the order number and cannot be edited,
        // and the spinner gets a new adapter holding only "Order" and is disabled, so "Order" is
        // the only Type that can be sent.
        if (source.equals("OrderPlacedFragment")) {
            titleEdit.setText(orderNo);
            titleEdit.setEnabled(false);
            feedbackTypes.clear();
            feedbackTypes.add("Order");
            ArrayAdapter<String> dataAdapter1 = new ArrayAdapter<String>(context, R.layout.autocomplete_textview, feedbackTypes);
            dataAdapter1.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            typeSpinner.setAdapter(dataAdapter1);
            typeSpinner.setEnabled(false);
        }
        // Compared with the literal text "null": a caller passing "null" gets an empty box, any
        // other text is shown with the cursor placed after its last character.
        if (!feedback.equals("null")) {
            descriptionEdit.setText(feedback);
            descriptionEdit.setSelection(descriptionEdit.getText().length());
        }else {
            descriptionEdit.setText("");
        }
    }

    @Override
    public void onClick(View view) {
        // Only the submit button is registered with this listener in the shown code.
        if (view == submitButton) {
            title = titleEdit.getText().toString();
            description = descriptionEdit.getText().toString();
            // validateInput works on the title and description captured just above.
            if (validateInput())
                submitFeedback();
        }
    }

    /**
     * Rebuilt for each submission; ApiService receives this instance in submitFeedback, so it must
     * be assigned before that constructor runs.
     */
    void createResponseListener() {
        responseListener = new ResponseListener() {
            @Override
            public void onSuccess(String tag, JSONObject response) {
                // Dismissed before parsing, so the spinner closes on every outcome, including a
                // JSON error.
                progressDialog.dismiss();

                if (response != null) {
                    try {
                        //Parsing json object response
                        //response will be a json object
                        String status = response.getString("status");
                        // status is compared as text; any value other than "true" shows the server
                        // message in the second dialog and leaves the form as typed.
                        if (status.equals("true")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Success");
                            // Not cancelable, so only the Ok button closes it, and that button is
                            // what triggers navigation.
                            builder.setCancelable(false);
                            builder.setMessage(response.optString("message"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();

                                    // The same loginType that was sent as Cust_Type chooses the
                                    // next screen. "DO" opens the delivery orders list, and
                                    // anything else starts a new order.
                                    if (AppConstants.loginType.equals("DO")) {
                                        ((MainActivity) context).showFragment(new MyOrderFragment());
                                    } else {
                                        Bundle args = new Bundle();
                                        args.putString(AppConstants.orderTypeKey, "newOrder");
                                        ((MainActivity) context).showFragmentWithArgs(new CategoryFragment(), args);
                                    }
                                }
                            });
                            Dialog alertDialog = builder.create();
                            // The dialog is shown only while the host activity is not finishing; a
                            // freshly created dialog is not showing, so builder.show() runs
                            // whenever the activity is alive.
                            if (!requireActivity().isFinishing()) {
                                if (alertDialog.isShowing()) {
                                } else {
                                    builder.show();
                                }
                            }
                        } else {
                            // Failure path: the Ok button only closes the dialog, so the user
                            // stays on the filled form and can resend.
                            AlertDialog.Builder builder = new AlertDialog.Builder(context);
                            builder.setTitle("Add Address");
                            builder.setCancelable(false);
                            builder.setMessage(response.optString("message"));
                            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            Dialog alertDialog = builder.create();
                            if (!requireActivity().isFinishing()) {
                                if (alertDialog.isShowing()) {
                                } else {
                                    builder.show();
                                }
                            }
                        }
                    } catch (JSONException e) {
                        // A response without a status key ends here after the progress dialog has
                        // closed, with no message shown to the user.
                        e.printStackTrace();
                    }
                } else {
                    // A success callback with a null body is reported with a generic error dialog.
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
            }

            @Override
            public void onError(String tag, VolleyError error) {
                // Network and HTTP failures are passed to MainActivity.handleVolleyError after the
                // progress dialog closes.
                progressDialog.dismiss();

                ((MainActivity) context).handleVolleyError(error);
            }
        };
    }

    public void submitFeedback() {
        // The listener is created first because the ApiService built two lines later takes the
        // current responseListener value.
        createResponseListener();
        AppUtils.hideKeyboard(rootView, context);
        apiRequest = new ApiService(responseListener, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        // The endpoint is the domain string resource followed by the feedback path resource.
        String url = getString(R.string.domain_name) + getString(R.string.add_feedback);
        JSONObject requstObj = new JSONObject();
        try {
            // Cust_No and FSO_No come from the stored login, Store_No and Cust_Type from
            // AppConstants; the same loginType later picks the screen shown after success.
            requstObj.put("Cust_No", userSession.getCustomerId());
            requstObj.put("FSO_No", userSession.getFsoId());
            requstObj.put("Store_No", AppConstants.storeIdParam);
            requstObj.put("Cust_Type", AppConstants.loginType);
            requstObj.put("Title", titleEdit.getText().toString());
            requstObj.put("Type", selectedType);
            requstObj.put("Message", descriptionEdit.getText().toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The reply reaches onSuccess or onError of responseListener.
        apiRequest.executeApi("POSTCALL", url, requstObj);
    }

    /**
     * Checks title, then description, then type, and stops at the first failure with one dialog;
     * for example, an empty title with the placeholder type shows only the title dialog. isEmpty
     * is used, so text made only of spaces passes.
     */
    public boolean validateInput() {
        if (title.isEmpty()) {
            AppUtils.showOkDialog("Title", "Title cannot be empty", getActivity());
            return false;
        } else if (description.isEmpty()) {
            AppUtils.showOkDialog("Description", "Description cannot be empty", getActivity());
            return false;
        }else if(selectedType.equals("Select Type")){
            AppUtils.showOkDialog("Select type", "Please select type of feedback",getActivity());
            return false;
        }
        else {
            return true;
        }
    }

}
