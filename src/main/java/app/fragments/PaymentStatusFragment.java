package app.fragments;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.PaymentResponseFirstTryActivity;
import com.evmerio.s244_myfamilymart.R;

/**
 * Meal-card (Sodexo) payment screen, opened by OnlinePaymentAdapter and OnlinePaymentAdapter2 once
 * the payment server has created a transaction. Arguments: transactionId, redirectUserTo (the
 * payment page the user pays on) and paymentRetry (true when the order is being paid again).
 * The payment page is shown in a WebView. When the page moves to an address that carries a
 * "status" query parameter, the payment is over: that status, in the same "code|message" form as
 * the card payment callback, goes to PaymentResponseFirstTryActivity together with the sodexo and
 * retry flags that activity reads.
 */
public class PaymentStatusFragment extends Fragment {
    TextView toolbarTitle;
    TextView transactionText;
    private WebView webView;
    private String transactionId;
    private String redirectUserTo;
    private boolean paymentRetry;
    private boolean resultSent = false;

    public PaymentStatusFragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            transactionId = getArguments().getString("transactionId", "");
            redirectUserTo = getArguments().getString("redirectUserTo", "");
            paymentRetry = getArguments().getBoolean("paymentRetry", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_payment_status, container, false);
        toolbarTitle = (TextView) getActivity().findViewById(R.id.toolbar_title);
        transactionText = (TextView) rootView.findViewById(R.id.txt_transaction_id);
        webView = (WebView) rootView.findViewById(R.id.payment_webview);
        transactionText.setText("Transaction Id : " + transactionId);
        webView.getSettings().setJavaScriptEnabled(true);
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                String status = Uri.parse(url).getQueryParameter("status");
                if (status != null) {
                    sendResult(status);
                }
            }
        });
        webView.loadUrl(redirectUserTo);
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        toolbarTitle.setText("Payment Status");
    }

    /**
     * Hands the payment result on once; later pages of the same payment are ignored.
     */
    void sendResult(String status) {
        if (resultSent || getActivity() == null) {
            return;
        }
        resultSent = true;
        Intent intent = new Intent(getActivity(), PaymentResponseFirstTryActivity.class);
        intent.putExtra("status", status);
        intent.putExtra("sodexopayment", true);
        intent.putExtra("paymentRetry", paymentRetry);
        startActivity(intent);
    }
}
