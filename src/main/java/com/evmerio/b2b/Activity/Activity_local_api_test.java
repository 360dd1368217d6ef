/*
 * Builds a small form in code: a spinner of ApiRegistry's API names, a JSON body field, a Send
 * button and a scrollable result view. Each Send parses the body, posts it through a new
 * ApiService and writes the response or error into the result view.
 */
package com.evmerio.b2b.Activity;

import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.VolleyError;
import com.evmerio.b2b.Offline.framework.ApiRegistry;
import com.evmerio.s244_myfamilymart.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

import app.data.ApiService;
import app.network.ResponseListener;

/**
 * Developer screen behind the hidden api_test drawer item: picks an API that ApiRegistry knows,
 * sends the typed JSON body through ApiService (so the registered local handler answers in
 * OFFLINE mode) and shows the answer.
 */
public class Activity_local_api_test extends AppCompatActivity {

	Spinner apiSpinner;
	EditText bodyText;
	TextView resultText;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LinearLayout layout = new LinearLayout(this);
		layout.setOrientation(LinearLayout.VERTICAL);
		apiSpinner = new Spinner(this);
		// The spinner lists a copy of the registry keys taken when the screen is created, so names
		// registered later do not appear.
		apiSpinner.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item, new ArrayList<>(ApiRegistry.apiHandlers.keySet())));
		bodyText = new EditText(this);
		bodyText.setHint("{ }");
		Button sendButton = new Button(this);
		sendButton.setText("Send");
		resultText = new TextView(this);
		ScrollView scroll = new ScrollView(this);
		scroll.addView(resultText);
		layout.addView(apiSpinner);
		layout.addView(bodyText);
		layout.addView(sendButton);
		layout.addView(scroll);
		setContentView(layout);
		sendButton.setOnClickListener(v -> send());
	}

	void send() {
		JSONObject body;
		try {
			// An empty field is sent as "{}"; text that does not parse as a JSON object shows the
			// parser message and nothing is sent.
			body = new JSONObject(bodyText.getText().length() == 0 ? "{}" : bodyText.getText().toString());
		} catch (JSONException e) {
			resultText.setText(e.getMessage());
			return;
		}
		ApiService apiService = new ApiService(new ResponseListener() {
			@Override
			public void onSuccess(String tag, JSONObject response) {
				// Both callbacks replace the text, so only the latest answer is shown.
				resultText.setText(response.toString());
			}

			@Override
			public void onError(String tag, VolleyError error) {
				resultText.setText(String.valueOf(error));
			}
		}, this);
		// The URL is the domain_name string with the chosen API name appended directly.
		apiService.executeApi("POSTCALL", getString(R.string.domain_name) + apiSpinner.getSelectedItem(), body);
	}
}
