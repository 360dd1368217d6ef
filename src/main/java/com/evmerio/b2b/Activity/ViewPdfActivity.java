package com.evmerio.b2b.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.evmerio.s244_myfamilymart.R;

import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.data.BackgroundTask;

/**
 * Downloads the PDF named by the "pdf_link" extra (a product's PDF, or an order's invoice when
 * "invoicePDF" is "true") and renders it from the stream, as PdfViewFragment does for the policies.
 */
public class ViewPdfActivity extends AppCompatActivity {

	PDFView pdfView;
	InputStream pdfStream = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_pdf_view);
		final String pdfLink = getIntent().getStringExtra("pdf_link");
		TextView headerTv = (TextView) findViewById(R.id.tv_header);
		if ("true".equals(getIntent().getStringExtra("invoicePDF"))) headerTv.setText(R.string.lbl_invoice_no);
		else headerTv.setVisibility(View.GONE);
		pdfView = (PDFView) findViewById(R.id.pdfView);

		new BackgroundTask() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void doInBackground() {
				try {
					HttpURLConnection urlConnection = (HttpURLConnection) new URL(pdfLink).openConnection();
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						pdfStream = new BufferedInputStream(urlConnection.getInputStream());
					}
				} catch (IOException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void onPostExecute() {
				runOnUiThread(() -> pdfView.fromStream(pdfStream).load());
			}
		}.execute();
	}
}
