/*
 * Lists open-source projects from a server response and opens a project's license link when its
 * row is tapped. onCreateView inflates the list, captures the Context and attaches the click
 * handler. Each onResume builds a new listener and ApiService and sends an empty POST. A
 * successful reply fills two parallel lists, names and links, so a tapped row's position picks the
 * link at the same index.
 */
package app.fragments;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import app.adapters.LicensesAdapter;
import app.network.ResponseListener;
import app.data.ApiService;
import app.data.AppUtils;
import app.data.LoginPrefs;
import com.android.volley.VolleyError;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LicenseFragment extends Fragment
{
    ListView licensesListView;
    private View rootView;
    private String argParam1;
    private String argParam2;
    private LoadingDialog progressDialog;
    LoginPrefs session;
    ApiService apiClient;
    ResponseListener responseCallback = null;
    private Context context;
    ArrayList<String> ProjectNameList = new ArrayList<>();
    /**
     * Filled in step with ProjectNameList, so index i of each belongs to one project.
     */
    ArrayList<String> ProjectLinkList = new ArrayList<>();

    @Override
    public void onAttach(Context context)
    {
        // The Context is not kept here; onCreateView stores it from getContext() before onResume
        // uses it.
        super.onAttach(context);
    }

    public LicenseFragment()
    {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        if (getArguments() != null)
        {
            argParam1 = getArguments().getString("param1");
            argParam2 = getArguments().getString("param2");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        rootView = inflater.inflate(R.layout.fragment_licenses, container, false);
        this.context = getContext();
        // Replaced in onResume by the dialog from DialogManager.showDialog, which is the one the
        // listener dismisses.
        progressDialog = new LoadingDialog(context);
        session = new LoginPrefs(context);
        setHasOptionsMenu(true);
        licensesListView = (ListView) rootView.findViewById(R.id.licenses_lv);
        // Opens the license link of the tapped project
        licensesListView.setOnItemClickListener(new AdapterView.OnItemClickListener()
        {
            @Override
            public void onItemClick(AdapterView<?> adapterView, final View view, final int i, long l)
            {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                // Reads the field when the tap happens, so it sees the lists built by the latest
                // response.
                intent.setData(Uri.parse(ProjectLinkList.get(i)));
                startActivity(intent);
            }
        });
        return rootView;
    }

    /**
     * Must run before ApiService is built in onResume, since the client is given the listener held
     * at that moment.
     */
    void createLicenseListener()
    {
        responseCallback = new ResponseListener()
        {
            @Override
            public void onSuccess(String requestTag, JSONObject jsonObject)
            {
                if (jsonObject != null)
                {
                    try
                    {
                        if (jsonObject.getString("status").equals("true"))
                        {
                            // New lists replace the old ones, so a later onResume reload does not
                            // append duplicates.
                            ProjectNameList = new ArrayList<>();
                            ProjectLinkList = new ArrayList<>();
                            JSONArray ackArray = jsonObject.getJSONArray("data");
                            for (int i = 0; i < ackArray.length(); i++)
                            {
                                ProjectNameList.add(ackArray.getJSONObject(i).getString("Project_Name"));
                                ProjectLinkList.add(ackArray.getJSONObject(i).getString("License_Link"));
                            }
                            // Only names go to the adapter; links stay here for the click handler.
                            LicensesAdapter adapter = new LicensesAdapter(context, ProjectNameList);
                            licensesListView.setAdapter(adapter);
                        }
                        else
                        {
                            AppUtils.hideKeyboard(rootView, context);
                            // Uses the server's message when present, else a fixed fallback text.
                            AppUtils.showOkDialog("Error", jsonObject.optString("message", "Something went wrong, please try again."), context);
                        }
                    }
                    catch (JSONException e)
                    {
                        e.printStackTrace();
                    }
                }
                else
                {
                    AppUtils.showOkDialog("Error", "Sorry Something wrong try later!!!", context);
                }
                // Runs after every path, including a caught JSONException, so the dialog always
                // closes on a reply.
                progressDialog.dismiss();
            }

            @Override
            public void onError(String requestTag, VolleyError volleyError)
            {
                progressDialog.dismiss();
                ((MainActivity) context).handleVolleyError(volleyError);
            }
        };
    }

    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
    }

    @Override
    public void onPrepareOptionsMenu(Menu menu)
    {
        MenuItem item = menu.findItem(R.id.action_search);
        item.setVisible(false);
    }

    @Override
    public void onResume()
    {
        super.onResume();
        MainActivity mainActivity = (MainActivity) context;
        mainActivity.setToolbarTitle(getString(R.string.license));
        // Each resume rebuilds the listener and reloads the list.
        createLicenseListener();
        AppUtils.hideKeyboard(rootView, context);
        apiClient = new ApiService(responseCallback, context);
        progressDialog = DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
        String url = getString(R.string.domain_name) + getString(R.string.get_app_projects);
        JSONObject params = new JSONObject();
        // Sends an empty JSON body; the reply comes back through the listener built above.
        apiClient.executeApi("POSTCALL", url, params);
    }
}
