/*
 * Downloads one of three fixed policy PDFs, chosen by the "param_pdf" argument, and renders it in
 * a PDFView. onCreateView maps the key to a URL and starts a BackgroundTask. Its onPreExecute
 * shows a wait dialog, doInBackground reads the whole file into memory and stores it in the
 * pdfStream field, and onPostExecute hands that field to renderPdf on the UI thread. onResume sets
 * the toolbar title from the same key.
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
import android.widget.TextView;
import android.widget.Toast;
import android.app.Activity;

import androidx.fragment.app.Fragment;

import app.data.BackgroundTask;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import app.io.StreamUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.s244_myfamilymart.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class PdfViewFragment extends Fragment {
    private String pdfType;
    private Context context;
    private LoadingDialog loadingDialog;
    private String pdfKey, pdfTitle;
    /**
     * Stays empty when the key matches none of the three names. new URL("") then throws
     * MalformedURLException, which is an IOException, so it is caught and the "Unable to load
     * document" toast is shown.
     */
    private String pdfUrl = "";
    PDFView pdfView;
    View rootView;
    /**
     * Written on the background step and read in onPostExecute. Null means the download failed.
     */
    InputStream pdfStream = null;
    TextView headerTv;
    MenuItem searchItem;

    public PdfViewFragment() {
        // Required empty public constructor
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            pdfType = getArguments().getString("param1");
            pdfTitle = getArguments().getString("param2");
            pdfKey = getArguments().getString("param_pdf");
        }
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);

        // Hides the search action while a document is shown.
        searchItem = menu.findItem(R.id.action_search);
        searchItem.setVisible(false);
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.activity_pdf_view, container, false);
        context = getContext();
        // This dialog is replaced in onPreExecute by the one that renderPdf later closes.
        loadingDialog = DialogManager.getDialog(context);
        headerTv = (TextView) rootView.findViewById(R.id.tv_header);
        headerTv.setVisibility(View.GONE);
        setHasOptionsMenu(true);
        pdfView = (PDFView) rootView.findViewById(R.id.pdfView);
        // Keys are matched exactly, and pdfKey must be set in the arguments before this point.
        if (pdfKey.equals("terms")) {
            pdfUrl = getString(R.string.domain_name) + "images/assets/examplestore/document/Terms_and_Conditions.pdf";
        }
        if (pdfKey.equals("privacy")) {
            pdfUrl = getString(R.string.domain_name) + "images/assets/examplestore/document/Privacy_Policy.pdf";
        }
        if (pdfKey.equals("return_cancel")) {
            pdfUrl = getString(R.string.domain_name) + "images/assets/examplestore/document/Return_and_Cancellation_Policy.pdf";
        }


        BackgroundTask backgroundTask = new BackgroundTask() {
            @Override
            public void doInBackground() {
                HttpURLConnection urlConnection = null;
                try {
                    URL url = new URL(pdfUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    int responseCode = urlConnection.getResponseCode();

                    // Any status other than 200 leaves pdfStream null, which renderPdf reports
                    // with a toast.
                    if (responseCode == HttpURLConnection.HTTP_OK) {
                        // Input stream to read file - with 8k buffer
                        // The whole file is kept in memory so the connection can be released
                        try (InputStream in = new BufferedInputStream(urlConnection.getInputStream())) {
                            // The body is buffered in full so that the connection can be closed in
                            // finally before rendering starts.
                            pdfStream = new ByteArrayInputStream(StreamUtils.readAllBytes(in));
                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (urlConnection != null) {
                        urlConnection.disconnect();
                    }
                }
            }

            private void renderPdf(InputStream inputStream) {
                // Null covers a bad URL, a non-200 reply and an I/O error. In each case the dialog
                // is closed and a short toast is shown instead.
                if (inputStream == null) {
                    loadingDialog.dismiss();
                    Toast.makeText(context, "Unable to load document", Toast.LENGTH_SHORT).show();
                    return;
                }
                // Render PDF passing the InputStream to PdfView
                pdfView.fromStream(inputStream)
                        .load();
                loadingDialog.dismiss();
            }

            @Override
            public void onPostExecute() {
                // Views must be touched on the UI thread. Nothing is rendered if the fragment
                // was detached before the download ended.
                Activity activity = getActivity();
                if (activity == null) {
                    return;
                }
                activity.runOnUiThread(() -> renderPdf(pdfStream));
            }

            @Override
            public void onPreExecute() {
                // The field is replaced here so that renderPdf closes the dialog shown for this
                // download.
                loadingDialog= DialogManager.showDialog(context, false, getString(R.string.PleaseWait));
            }
        };

        // Start the background task
        backgroundTask.execute();
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Uses contains while the URL mapping uses equals, so any key that includes "terms" gets
        // this title.
        if(pdfKey.contains("terms"))
            ((MainActivity) requireActivity()).setToolbarTitle("Terms & Conditions");
        if(pdfKey.equals("privacy"))
            ((MainActivity) requireActivity()).setToolbarTitle("Privacy Policy");

        if(pdfKey.equals("return_cancel"))
            ((MainActivity) requireActivity()).setToolbarTitle("Return & Cancellation Policy");

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);


    }
}
