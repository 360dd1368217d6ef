/*
 * Splash screen that asks the server for app version data on every resume and decides where the
 * user goes next. onCreate switches to fullscreen and requests the Firebase messaging token. It
 * resets the login and, when the stored connection mode is "OFFLINE", starts the offline database
 * and push process; it also builds the ResponseListener that onResume hands to a new ApiService
 * for a POST carrying the package id. A successful reply may store a new dbMode, offer an
 * app-switch dialog and compare version codes before openMainActivityDelayed replaces the task
 * with MainActivity. Failures reveal a try-again button that re-runs onResume.
 */
package com.evmerio.b2b.Activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.Task;

import com.facebook.drawee.view.SimpleDraweeView;
import com.google.firebase.messaging.FirebaseMessaging;
import com.evmerio.b2b.Offline.framework.LocalDbInitializer;
import com.evmerio.b2b.Offline.framework.PushDataManager;
import com.evmerio.b2b.app.AppController;
import com.evmerio.s244_myfamilymart.R;

import app.network.ResponseListener;

import offline.OfflineHelper;

import app.data.ApiService;
import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.data.SessionPrefs;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.VolleyLog;

import locale.LocaleHelper;

import org.json.JSONException;
import org.json.JSONObject;

public class Store_HomeActivity extends AppCompatActivity implements View.OnClickListener {

	static class Response {
		@Keep
		int mvNo;
		@Keep
		int vNo;
		@Keep
		String applink;
		@Keep
		String oldPackageName;
		@Keep
		String oldPackageIcon;
		@Keep
		String dbMode;
	}

	ImageView backgroundView;
	ProgressBar progressBar;
	Button tryAgainButton;
	LoginPrefs loginPrefs;
	SessionPrefs prefs;
	Activity activity;
	/**
	 * Stored so the anonymous listener can pass the activity to OfflineHelper.init, where plain
	 * "this" would be the listener itself.
	 */
	androidx.lifecycle.LifecycleOwner lifecycleOwner;

	ApiService serverRequest;
	String logTag = getClass().getSimpleName();
	ResponseListener responseListener = null;

	/**
	 * Shows the bundled app logo beside the old app's icon, which is loaded from a URI only when
	 * oldPackageIcon is non-empty. Ok dismisses the dialog and then runs handleVersionCheck with
	 * the reply's codes, so the version check still follows the switch prompt.
	 */
	private void showAppSwitchDialog(final Activity activity, final Store_HomeActivity.Response response, final String loginExtra) {
		final Dialog dialog = new Dialog(activity);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setCancelable(false);
		dialog.setContentView(R.layout.custom_dialoge);
		ImageView new_app_logo = dialog.findViewById(R.id.imageV_new_app);
		SimpleDraweeView old_app_logo = dialog.findViewById(R.id.imageV_old_app);
		TextView txt_title = dialog.findViewById(R.id.txt_title);
		TextView txt_new_app_name = dialog.findViewById(R.id.txt_new_app_name);
		TextView txt_old_app_name = dialog.findViewById(R.id.txt_old_app_name);
		TextView  txt_description = dialog.findViewById(R.id.txt_description);
		Button btn_ok = dialog.findViewById(R.id.btn_ok);
		new_app_logo.setImageDrawable(ContextCompat.getDrawable(this,R.drawable.app_logo));
		if(AppUtils.isNotEmpty(response.oldPackageIcon))
		old_app_logo.setImageURI(Uri.parse(response.oldPackageIcon));
		btn_ok.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				dialog.dismiss();
				// The 100 ms post on the main looper runs the next step after the dismissal has
				// been handled, not inside the click callback.
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						handleVersionCheck(response.vNo, response.mvNo, response.applink, loginExtra);
					}
				}, 100);


			}
		});

		dialog.show();
	}

	/**
	 * There is no negative button and cancelling is disabled, so the only action opens url in a
	 * viewer. The splash stays underneath, and returning to it triggers onResume, which repeats
	 * the version request.
	 */
	static private void showUpdateRequiredDialog(final Activity activity, final String url) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.update_required_title);
		builder.setCancelable(false);
		builder.setMessage(R.string.update_required_description);
		builder.setPositiveButton(R.string.Update, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}
		});
		Dialog dialog = builder.create();
		if (!activity.isFinishing()) {
			//show dialog
			if (!dialog.isShowing()) {
				builder.show();
			}
		}
	}

	/**
	 * Yes opens url, as in the required case. No continues to MainActivity after this 100 ms delay
	 * plus the 100 ms inside openMainActivityDelayed.
	 */
	static private void showUpdateAvailableDialog(final Activity activity, final String url, final String loginExtra) {
		AlertDialog.Builder builder = new AlertDialog.Builder(activity);
		builder.setTitle(R.string.update_available_title);
		builder.setCancelable(false);
		builder.setMessage(R.string.update_available_description);
		builder.setPositiveButton(R.string.Yes, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				Intent intent = new Intent(Intent.ACTION_VIEW);
				intent.setData(Uri.parse(url));
				activity.startActivity(intent);
			}
		});
		builder.setNegativeButton(R.string.No, new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
					@Override
					public void run() {
						openMainActivityDelayed(activity, MainActivity.class, loginExtra);
					}
				}, 100);
			}
		});
		Dialog dialog = builder.create();
		if (!activity.isFinishing()) {
			//show dialog
			if (!dialog.isShowing()) {
				builder.show();
			}
		}
	}

	// 76 is the version code of this build
	final void handleVersionCheck(int latestVersionCode, int minVersionCode, String applink, final String loginExtra) {
		// Examples: mvNo 80 shows the required dialog; mvNo 70 with vNo 80 offers the optional
		// update; mvNo 70 with vNo 76 opens MainActivity.
		if (76 < minVersionCode) {
			showUpdateRequiredDialog(this, applink);

		} else if (76 >= minVersionCode && 76 < latestVersionCode) {
			showUpdateAvailableDialog(this, applink, loginExtra);

		} else {
			openMainActivityDelayed(this, MainActivity.class, loginExtra);
		}
	}

	/**
	 * NEW_TASK with CLEAR_TASK empties the back stack, so back from MainActivity cannot return to
	 * the splash; activity.finish also closes the caller. The login extra is put only when it is
	 * non-null.
	 */
	static void openMainActivityDelayed(final Activity activity, final Class<?> cls, final String loginExtra) {
		new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
			@Override
			public void run() {
				Intent intent = new Intent(activity, cls);
				intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				if (loginExtra != null) intent.putExtra("login", loginExtra);
				activity.startActivity(intent);
				activity.finish();
			}
		}, 100);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		super.attachBaseContext(LocaleHelper.applyLocale(newBase));
	}

	String loginExtra = "";

	@Override
	public void onClick(View v) {
		// Retrying calls onResume directly, which builds a fresh ApiService and sends the version
		// request again.
		if (v == tryAgainButton) {
			onResume();
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// requestWindowFeature has to come before super.onCreate and setContentView, because
		// Android rejects window features once content has been added.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
		super.onCreate(savedInstanceState);
		//This method is used so that your splash activity
		//can cover the entire screen.

		activity = this;
		lifecycleOwner = this;
		AppController.getInstance().getCache().getEntries();

		setContentView(R.layout.activity_store__home);

		// The token arrives asynchronously. A successful task stores it in AppConstants.fcmToken,
		// and an unsuccessful one returns without storing. On failure the completion listener
		// returns early and the failure listener shows an OK dialog with the exception message.
		FirebaseMessaging.getInstance().getToken().addOnCompleteListener(new OnCompleteListener<String>() {
			@Override
			public void onComplete(Task<String> task) {
				if (!task.isSuccessful()) {
					task.getException();
					return;
				}

				AppConstants.fcmToken = task.getResult();
			}
		}).addOnFailureListener(new OnFailureListener() {
			@Override
			public void onFailure(Exception e) {
				AppUtils.showOkDialog("Firebase Token", "Failed to get token " + e.getMessage(), activity);
			}
		});

		backgroundView = findViewById(R.id.main_bg);
		progressBar = findViewById(R.id.progressBar);
		progressBar.setVisibility(View.VISIBLE);
		tryAgainButton = findViewById(R.id.tryAgain_btn);
		tryAgainButton.setOnClickListener(this);
		tryAgainButton.setVisibility(View.GONE);
		loginPrefs = new LoginPrefs(this);
		prefs = new SessionPrefs(this);
		// Every launch of this screen resets the login state and sets defaultFlag to "No" before
		// any navigation.
		loginPrefs.resetLogin();
		LoginPrefs.defaultFlag = "No";
		// Covers a mode stored by an earlier run; the success handler starts the same three steps
		// only when the server changes the mode into OFFLINE, so this startup does not repeat when
		// the mode is unchanged.
		if ("OFFLINE".equalsIgnoreCase(prefs.getConnectionMode())) {
			LocalDbInitializer.initialize(false);
			OfflineHelper.init(this);
			PushDataManager.getInstance().startPushProcess();
		}

		createResponseListener();
		AppController.getInstance().getCache().getEntries().clear();
	}

	@Override
	public void onResume() {
		super.onResume();
		// ApiService receives the current listener field, so createResponseListener in onCreate
		// must already have run; each resume sends a new request.
		this.serverRequest = new ApiService(this.responseListener, this);
		String url = this.getString(R.string.domain_name) + this.getString(R.string.GetAppVersion);
		JSONObject requestJsonObj = new JSONObject();
		try {
			requestJsonObj.put("packageid",this.getPackageName());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		this.serverRequest.executeApi("POSTCALL", url, requestJsonObj);
	}

	void createResponseListener() {
		this.responseListener = new ResponseListener() {
			// the response callbacks
			@Override
			public void onError(String TAG, VolleyError error) {
				try {
					VolleyLog.e(Store_HomeActivity.this.logTag, "Error: " + error.getMessage());
					tryAgainButton.setVisibility(View.VISIBLE);
					if (error instanceof NetworkError && !(error instanceof NoConnectionError)) {
						String noNetwork = Store_HomeActivity.this.getString(R.string.NetworkError);
						AppUtils.showToast(noNetwork, Store_HomeActivity.this);
					} else if (error instanceof ServerError) {
						String serverMsg = Store_HomeActivity.this.getString(R.string.ServerError);
						AppUtils.showToast(serverMsg, Store_HomeActivity.this);
					} else if (error instanceof AuthFailureError || error instanceof ParseError) {
						// no message is shown for these errors

					} else if (error instanceof NoConnectionError) {
						String noConnectionMsg = Store_HomeActivity.this.getString(R.string.NoConnectionError);
						AppUtils.showToast(noConnectionMsg, Store_HomeActivity.this);
					} else if (error instanceof TimeoutError) {
						String noConnectionMsg = Store_HomeActivity.this.getString(R.string.NoConnectionError);
						AppUtils.showToast(noConnectionMsg, Store_HomeActivity.this);
					}
				} catch (Exception excp) {

				}
			}

			@Override
			public void onSuccess(String TAG, JSONObject response) {
				try {
					// status must be the string "true"; optString returns "" when it is missing,
					// which leads to the error dialog branch.
					if (response.optString("status").equals("true")) {
						tryAgainButton.setVisibility(View.GONE);
						// A missing or non-object "data" field throws JSONException, which the
						// catch below only prints.
						String responseForm = String.valueOf(response.getJSONObject("data"));

						Response responseFields = AppConstants.gson.fromJson(responseForm, Store_HomeActivity.Response.class);

						new SessionPrefs(Store_HomeActivity.this);
						boolean dbModeChanged = false;
						// The mode counts as changed when it differs from the stored one, ignoring
						// case. A null dbMode also counts as changed and is stored, but it does
						// not start offline mode.
						if (!prefs.getConnectionMode().equalsIgnoreCase(responseFields.dbMode)) {
							prefs.setDbMode(responseFields.dbMode);
							dbModeChanged = true;
						}
						if (dbModeChanged && "OFFLINE".equalsIgnoreCase(responseFields.dbMode)) {
							LocalDbInitializer.initialize(false);
							OfflineHelper.init(lifecycleOwner);
							PushDataManager.getInstance().startPushProcess();
						}

						// The switch dialog appears only when the named package is installed and
						// is not "com.example.store". Outside that path, handleVersionCheck runs
						// only when a required update exists, so an optional update there goes
						// straight to MainActivity.
						if (AppUtils.isAppInstalled(Store_HomeActivity.this, responseFields.oldPackageName) && !"com.example.store".equalsIgnoreCase(responseFields.oldPackageName)) {
							showAppSwitchDialog(Store_HomeActivity.this, responseFields, loginExtra);
						} else {
							if (76 < responseFields.mvNo) {
								handleVersionCheck(responseFields.vNo, responseFields.mvNo, responseFields.applink, loginExtra);

							} else {
								openMainActivityDelayed(Store_HomeActivity.this, MainActivity.class, loginExtra);
							}
						}

					} else {
						// Uses the server's "message" when present, otherwise "Something went
						// wrong", and offers try-again.
						AppUtils.showOkDialog("Error", response.optString("message", "Something went wrong"), Store_HomeActivity.this);
						tryAgainButton.setVisibility(View.VISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}


			}
		};
	}
}
