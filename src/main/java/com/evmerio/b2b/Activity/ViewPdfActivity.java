package com.evmerio.b2b.Activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.github.barteksc.pdfviewer.PDFView;
import com.evmerio.s244_myfamilymart.R;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import app.data.BackgroundTask;
import app.io.StreamUtils;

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
		TextView headerTv = findViewById(R.id.tv_header);
		if ("true".equals(getIntent().getStringExtra("invoicePDF"))) headerTv.setText(R.string.lbl_invoice_no);
		else headerTv.setVisibility(View.GONE);
		pdfView = findViewById(R.id.pdfView);

		new BackgroundTask() {
			@Override
			public void onPreExecute() {
			}

			@Override
			public void doInBackground() {
				HttpURLConnection urlConnection = null;
				try {
					urlConnection = (HttpURLConnection) new URL(pdfLink).openConnection();
					if (urlConnection.getResponseCode() == HttpURLConnection.HTTP_OK) {
						// The whole file is kept in memory so the connection can be released
						try (InputStream in = new BufferedInputStream(urlConnection.getInputStream())) {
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

			@Override
			public void onPostExecute() {
				runOnUiThread(() -> {
					if (pdfStream == null) {
						Toast.makeText(ViewPdfActivity.this, "Unable to load the PDF", Toast.LENGTH_LONG).show();
						return;
					}
					pdfView.fromStream(pdfStream).load();
				});
			}
		}.execute();
	}
}
