/*
 * Static helpers and app-wide state. The helpers cover header maps for HTTP requests, input checks
 * (email, GSTIN prefixes, repeated whitespace) with EditText watchers, date parsing and formatting
 * over a fixed set of patterns, hashing to hex, expand and collapse animations for views, and
 * simple dialogs. Public static lists and strings serve as shared state that any caller can read
 * or change. GSTIN checking flows from gstPatternsByLength through validationPatterns into
 * applyMask and isValidGstin, which the watchers call as text changes. The dialog helpers cast
 * their Context to Activity, so they must be given one.
 */
package app.data;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.Editable;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.Base64;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import com.android.volley.AuthFailureError;

import com.evmerio.b2b.Model.CarDetails;
import com.evmerio.b2b.Model.CatalogProduct;
import com.evmerio.b2b.Model.ProductDetail;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.b2b.Model.ProductDetails;
import com.evmerio.b2b.Model.ProductListing;
import com.evmerio.b2b.Model.SessionStore;
import com.evmerio.b2b.Offline.framework.Const;
import com.evmerio.s244_myfamilymart.R;

import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Objects;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

import org.json.JSONObject;

public class AppUtils {

    /**
     * Builds an Accept header and a Basic Authorization header from a fixed username:password
     * pair. Base64 uses NO_WRAP so no newline ends up in the header value.
     */
    public static Map<String, String> getDemoHeaders() {
        Map<String, String> params = new HashMap<>();
        params.put("Accept", "application/json; charset=utf-8");
        params.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", "YOUR_API_USERNAME", "YOUR_API_PASSWORD").getBytes(), Base64.NO_WRAP));

        return params;
    }

    /**
     * App-wide mutable state: this session object and the public lists and values below are shared
     * by every caller of AppUtils for the life of the process.
     */
    public static SessionStore session = new SessionStore();

    public static ArrayList<ProductListing> cartItems = new ArrayList<>();

    public static ArrayList<CatalogProduct> stockUpdateItems = new ArrayList<>();

    public static ArrayList<String> editedPriceArticleIds = new ArrayList<>();

    public static ArrayList<ProductListing> pendingItems = new ArrayList<>();
    public static ArrayList<ProductDetail2> products = new ArrayList<>();
    public static ArrayList<CarDetails> suppliers = new ArrayList<>();
    public static ArrayList<String> editedOfferPrices = new ArrayList<>();
    public static ArrayList<ProductDetails> returnItems = new ArrayList<>();
    public static ArrayList<JSONObject> jsonCache = new ArrayList<>();
    public static ArrayList<ProductListing> favorites = new ArrayList<>();
    public static ArrayList<String> searchStopWords = new ArrayList<>(Arrays.asList(" of ", "from ", "under ", "in ", "find ", "search", "get ", "part number", "OEM number ", "oem number ", "please", "ok ", "auto de ", "make", "model", "year", "product name ", "get ", "i ", "want ", "can ", "you ", "me ", "give "));
    public static ArrayList<ProductListing> selectedItems = new ArrayList<>();
    public static ArrayList<ProductListing> filteredItems = new ArrayList<>();
    public static ArrayList<Object> pendingRequests = new ArrayList<>();
    public static ArrayList<ProductDetail> deliveryAddresses = new ArrayList<>();
    public static ArrayList<JSONObject> responseQueue = new ArrayList<>();
    public static ArrayList<JSONObject> jsonResults = new ArrayList<>();
    public static int retryCount = 0;
    /** 1 when the last list filter in an adapter matched an item, else 0. */
    public static int listFilterMatched = 0;
    /** 1 when the last product filter matched an item, else 0. */
    public static int filterMatched = 0;
    public static String selectedCategory = "";
    public static String selectedSubCategory = "";

    public static String showOrderPlacedAlert = "no";
    public static String optionalLabel = "optional";
    public static String mandatoryLabel = "mandatory";

    /**
     * Shared formats built with Locale.ENGLISH, so month abbreviations print and parse the same
     * whatever the device locale. formatDateComparedTo tries them in a fixed order.
     */
    public static Locale locale = Locale.ENGLISH;
    public static SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", locale),
            underscoreDateFormat = new SimpleDateFormat("yyyy_MMM_dd", locale),
            shortDateFormat = new SimpleDateFormat("dd-MMM-yyyy", locale),
            dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", locale);

    // Patterns for a GSTIN typed so far, keyed by input length
    static final HashMap<Integer, String> gstPatternsByLength = new HashMap<Integer, String>() {
        {
            // Each entry matches exactly a prefix of that length of the full pattern, so partly
            // typed text can be checked; "27A" is tested against the length-3 entry and passes.
            put(1, "[0-9]");

            put(2, "[0-9]{2}");

            put(3, "[0-9]{2}[A-Z]");

            put(4, "[0-9]{2}[A-Z]{2}");

            put(5, "[0-9]{2}[A-Z]{3}");

            put(6, "[0-9]{2}[A-Z]{4}");

            put(7, "[0-9]{2}[A-Z]{5}");

            put(8, "[0-9]{2}[A-Z]{5}[0-9]");

            put(9, "[0-9]{2}[A-Z]{5}[0-9]{2}");

            put(10, "[0-9]{2}[A-Z]{5}[0-9]{3}");

            put(11, "[0-9]{2}[A-Z]{5}[0-9]{4}");

            put(12, "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z]");

            put(13, "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9]");

            put(14, "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9][Z]");

            // Length 15 is the complete form: two digits, five letters, four digits, a letter, a
            // digit from 1 to 9, a literal Z and one letter or digit.
            put(15, "[0-9]{2}[A-Z]{5}[0-9]{4}[A-Z][1-9][Z][0-9A-Z]");
        }
    };

    /**
     * Keys into validationPatterns. PAN has no entry there, so applyMask returns PAN text
     * unchanged.
     */
    public enum ValidationType {
        GSTIN,
        PAN, MULTISPACENOTALLOW
    }

    /**
     * Values are either the per-length map (GSTIN) or a single regex string (MULTISPACENOTALLOW);
     * applyMask branches on which kind it finds.
     */
    static final HashMap<ValidationType, Object> validationPatterns = new HashMap<ValidationType, Object>() {
        {
            put(ValidationType.GSTIN, gstPatternsByLength);

            put(ValidationType.MULTISPACENOTALLOW, "\\s{2,}");
        }
    };

    public static boolean isValidEmail(String email) {
        if (email == null) return false;
        Pattern pattern = Pattern.compile("^[_A-Za-z0-9-\\+]+(\\.[_A-Za-z0-9-]+)*@[A-Za-z0-9-]+(\\.[A-Za-z0-9]+)*(\\.[A-Za-z]{2,})$");
        Matcher matcher = pattern.matcher(email);
        return matcher.matches();
    }

    /**
     * Urls named in AppConstants.staticAuthList get the static token and no BusinessId. For any
     * other url, the token stored for AppConstants.loginMobile is taken first, then replaced by
     * the token for the saved mobile number when one exists. A null or "" token, or a request to
     * the auth-token endpoint itself, falls back to the static token. Only this second branch adds
     * BusinessId.
     */
    public static Map<String, String> getRequestHeaders(Context context, String url_name) {
        Map<String, String> headers = new HashMap<>();
        headers.put("Content-Type", "application/json");
        if (AppConstants.staticAuthList.contains(url_name)) {
            headers.put("Authorization", AppConstants.staticAuthToken);
            headers.put("AuthType", "staticauth");
        } else {
            SessionPrefs sessionPrefs = new SessionPrefs(context);
            String mobileNum = sessionPrefs.getMobileNo();
            String delToken = null;
            if (AppConstants.loginMobile != null) {
                delToken = sessionPrefs.getAuthToken(AppConstants.loginMobile);
            }
            if (mobileNum != null && sessionPrefs.getAuthToken(mobileNum) != null) {
                delToken = sessionPrefs.getAuthToken(mobileNum);
            }
            if (!AppUtils.isNotEmpty(delToken) || url_name.equals(context.getString(R.string.api_get_authtoken))) {
                headers.put("Authorization", AppConstants.staticAuthToken);
                headers.put("AuthType", "staticauth");
            } else {
                headers.put("Authorization", delToken);
                headers.put("AuthType", "jwtauth");
            }
            headers.put("BusinessId", "3");
        }
        return headers;
    }

    /**
     * Same shape as getDemoHeaders, but built from the login credential pair.
     */
    public static Map<String, String> getLoginHeaders() throws AuthFailureError {
        Map<String, String> params = new HashMap<>();
        params.put("Accept", "application/json; charset=utf-8");
        params.put("Authorization", "Basic " + Base64.encodeToString(String.format("%s:%s", "YOUR_LOGIN_USERNAME", "YOUR_LOGIN_PASSWORD").getBytes(), Base64.NO_WRAP));
        return params;
    }

    /**
     * Any exception from creating or showing the toast, such as a call from a thread without a
     * Looper, is printed and swallowed, so callers never see it.
     */
    public static void showToast(String message, Context context) {
        try {
            Toast.makeText(context, message, Toast.LENGTH_LONG).show();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Checks the text against the pattern for its own length, so any correct prefix counts as
     * valid. "27" passes, "2A" fails the length-2 pattern, and a length outside 1 to 15 has no
     * pattern and fails. The argument must not be null.
     */
    public static boolean isValidGstin(String gstin) {
        String pattern = gstPatternsByLength.get(gstin.length());
        return pattern != null && Pattern.compile(pattern).matcher(gstin).matches();
    }

    /**
     * Formats the date with Const.isoDateFormat and parses it back, so any field that format does not
     * print is reset. If parsing fails, the input date is returned unchanged.
     */
    public static Date normalizeDate(Date date) {
        String strDate = Const.isoDateFormat.format(date);
        try {
            date = Const.isoDateFormat.parse(strDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return date;
    }

    /**
     * Tries the four shared formats in order. It stops at the first format that both parses
     * dateStr and puts the result in dateRelation to anchorDate; a parse error or a failed
     * comparison moves on to the next format. The chosen date is printed with format. Returns null
     * when no format qualifies, which is always the case when anchorDate is null.
     */
    public static String formatDateComparedTo(SimpleDateFormat format, String dateStr, AppConstants.DateRelation dateRelation, Date anchorDate) {
        List<SimpleDateFormat> formatList = new ArrayList<>();
        formatList.add(isoDateFormat);
        formatList.add(underscoreDateFormat);
        formatList.add(dayMonthYearFormat);
        formatList.add(shortDateFormat);

        Date dateNeeded = null;

        for (SimpleDateFormat format1 : formatList) {
            try {
                Date date = format1.parse(dateStr);

                if (date != null && anchorDate != null)
                    switch (dateRelation) {
                        case AFTER:
                            if (date.after(anchorDate)) {
                                dateNeeded = date;
                            }
                            break;
                        case BEFORE:
                            if (date.before(anchorDate)) {
                                dateNeeded = date;
                            }
                            break;
                        case EQUAL:
                            if (date.compareTo(anchorDate) == 0) {
                                dateNeeded = date;
                            }
                            break;
                        case EQUAL_OR_AFTER:
                            if (!date.before(anchorDate)) {
                                dateNeeded = date;
                            }
                            break;
                        case EQUAL_OR_BEFORE:
                            if (!date.after(anchorDate)) {
                                dateNeeded = date;
                            }
                            break;
                        // A relation not handled above accepts the parsed date without comparing
                        // it.
                        default:
                            dateNeeded = date;
                            break;
                    }
            } catch (ParseException e) {
                e.printStackTrace();
            }

            // Stopping here means an earlier format in the list wins when several could parse the
            // same text.
            if (dateNeeded != null) break;
        }

        if (dateNeeded != null) return format.format(dateNeeded);

        return null;
    }

    /**
     * Builds a fresh format on each call and gives the same yyyy-MM-dd output in local time as
     * isoDateFormat.
     */
    public static String getCurrentDate() {
        Calendar cal = Calendar.getInstance();
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", locale);
        return format.format(cal.getTime());
    }


    public static String getDayOfWeek() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("EE", Locale.ENGLISH); // the day of the week abbreviated
        return simpleDateformat.format(date.getTime());
    }

    /**
     * After each edit, non-empty text that fails isValidGstin gets the error. A correct prefix
     * such as "27AB" shows none, while a 16th character always does because no pattern exists for
     * that length.
     */
    public static TextWatcher createGstinWatcher(final EditText field) {
        return new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

                if (s.length() > 0 && !AppUtils.isValidGstin(s.toString())) {
                    field.setError("Invalid GSTIN");
                }
            }
        };
    }

    /**
     * Keys HMAC-SHA256 with secretKey's bytes and signs value's bytes, both in the platform
     * default charset. The 32-byte result becomes 64 upper-case hex characters through toHex. Any
     * exception, including one from a null argument, is printed and yields null.
     */
    public static String hmacSha256(String value, String secretKey) {
        String hash = null;
        try {
            Mac hmacSHA256 = Mac.getInstance("HmacSHA256");
            SecretKeySpec keySpec = new SecretKeySpec(secretKey.getBytes(), "HmacSHA256");
            hmacSHA256.init(keySpec);
            byte[] data = hmacSHA256.doFinal(value.getBytes());
            StringBuffer result = new StringBuffer();
            for (byte b : data) {
                result.append(toHex(b));
            }
            hash = result.toString();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
        return hash;
    }

    public static <T> boolean isNotEmpty(T data) {
        return !isEmpty(data);
    }

    /**
     * Null is empty, a String is empty only when it equals "", and a boxed Integer, Double or
     * Float is empty when zero. Any other object is compared by its Gson JSON against that of a
     * new instance of its class, so an empty ArrayList gives "[]" both times and counts as empty.
     * If that comparison throws, for example for a class without an accessible no-arg constructor,
     * the value is treated as empty.
     */
    public static <T> boolean isEmpty(T data) {
        if (data == null) {
            return true;
        }

        try {
            if (data.getClass() == String.class) {
                return "".equalsIgnoreCase((String) data);
            } else if (data.getClass() == Integer.class) {
                return (Integer) data == 0;
            } else if (data.getClass() == Double.class) {
                return (Double) data == 0d;
            } else if (data.getClass() == Float.class) {
                return (Float) data == 0f;
            }
            return AppConstants.gson.toJson(data).equalsIgnoreCase(AppConstants.gson.toJson(data.getClass().newInstance()));
        } catch (Exception ex) {
            ex.printStackTrace();

            return true;
        }
    }

    /**
     * Scans getInstalledApplications(0) linearly, comparing package names exactly. A null or empty
     * name returns false without querying.
     */
    public static boolean isAppInstalled(Context ctx, String packageName) {
        if (AppUtils.isNotEmpty(packageName)) {
            final PackageManager packageManager = ctx.getPackageManager();
            final List<ApplicationInfo> applicationInfoList = packageManager.getInstalledApplications(0);
            for (final ApplicationInfo applicationInfo : applicationInfoList) {
                if (packageName.equals(applicationInfo.packageName)) {
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Hashes the input's default-charset bytes and writes each byte as two lower-case hex digits.
     * Masking with 0xFF drops sign extension, and OR-ing 0x100 forces three hex digits so
     * substring(1, 3) keeps a leading zero: 0x05 becomes "105" then "05", and -1 becomes "1ff"
     * then "ff". Returns null only when MD5 is unavailable.
     */
    public static String md5(String input) {
        String md5 = null;

        try {
            java.security.MessageDigest digest = java.security.MessageDigest.getInstance("MD5");

            byte[] inputByteArray = input.getBytes();
            digest.update(inputByteArray);
            byte[] resultByteArray = digest.digest();
            StringBuilder sb = new StringBuilder();
            for (byte b : resultByteArray) {
                sb.append(Integer.toHexString((int) (b & 0xFF | 0x100)).substring(1, 3));
            }

            md5 = sb.toString();

        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return md5;
    }

    /**
     * Masking with 0xf0 and 0x0f before indexing keeps sign-extended negative bytes from giving
     * negative indexes. For example, byte -1 gives "FF" and byte 10 gives "0A", always upper case.
     */
    public static String toHex(byte b) {
        char hexDigit[] = {'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'A', 'B', 'C', 'D', 'E', 'F'};
        char[] array = {hexDigit[(b & 0xf0) >> 4], hexDigit[b & 0x0f]};
        return new String(array);
    }

    /**
     * On each change, rewrites the field when applyMask returns something different. The watcher
     * removes itself before setText, because setText would fire onTextChanged again and recurse,
     * then re-adds itself. The cursor is moved to the end of the new text.
     */
    public static TextWatcher createPatternWatcher(final ValidationType type, final EditText field, final String maskChar) {
        return new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

                String currentCharacters = field.getText().toString();

                String result = applyMask(type, currentCharacters, maskChar);

                if (!currentCharacters.equals(result)) {
                    field.removeTextChangedListener(this);
                    field.setText(result);
                    field.setSelection(result.length());

                    field.addTextChangedListener(this);
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        };
    }

    /**
     * For GSTIN, every match of the length-keyed prefix pattern is replaced by maskChar, so text
     * that fully fits its prefix, such as "27A", becomes just maskChar. For MULTISPACENOTALLOW,
     * each run of two or more whitespace characters is replaced: "a   b" with maskChar " " becomes
     * "a b". A type with no entry, or a GSTIN length over 15, returns the text unchanged.
     */
    public static String applyMask(ValidationType type, String currentCharacters, String maskChar) {
        Object data = validationPatterns.get(type);

        String pattern = null;

        if (data instanceof HashMap) {
            pattern = gstPatternsByLength.get(currentCharacters.length());
        } else if (data instanceof String)
            pattern = (String) data;

        if (pattern != null) {
            Pattern compiledPattern = Pattern.compile(pattern);
            Matcher matcher = compiledPattern.matcher(currentCharacters);
            return matcher.replaceAll(maskChar);
        }

        return currentCharacters;
    }

    /**
     * A single "y" prints the full year number rather than a two-digit one.
     */
    public static String getCurrentYear() {
        Date date = Calendar.getInstance().getTime();
        SimpleDateFormat simpleDateformat = new SimpleDateFormat("y", Locale.ENGLISH);
        return simpleDateformat.format(date.getTime());
    }

    /**
     * Shrinks from the current measured height towards zero and marks the view GONE on the last
     * frame. Duration is the height in dp used as milliseconds, so 300 px at density 2 gives 150
     * ms.
     */
    public static void collapse(View v) {
        final int initialHeight = v.getMeasuredHeight();

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                if (interpolatedTime == 1) {
                    v.setVisibility(View.GONE);
                } else {
                    v.getLayoutParams().height = initialHeight - (int) (initialHeight * interpolatedTime);
                    v.requestLayout();
                }
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Collapse speed of 1dp/ms
        a.setDuration((int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Measures the target height first, then sets height 0 before making the view VISIBLE so it
     * does not flash at full size. Each frame grows the height in proportion. The last frame sets
     * WRAP_CONTENT so the view can still resize for later content. Duration is twice the height in
     * dp, so 300 px at density 2 gives 300 ms.
     */
    public static void expand(View v) {
        v.measure(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        final int initialHeight = v.getMeasuredHeight();

        ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
        layoutParams.height = 0;
        v.setVisibility(View.VISIBLE);

        Animation a = new Animation() {
            @Override
            protected void applyTransformation(float interpolatedTime, Transformation t) {
                ViewGroup.LayoutParams layoutParams = v.getLayoutParams();
                layoutParams.height = interpolatedTime == 1 ? ViewGroup.LayoutParams.WRAP_CONTENT : (int) (initialHeight * interpolatedTime);

                v.requestLayout();
            }

            @Override
            public boolean willChangeBounds() {
                return true;
            }
        };

        // Expansion speed of 0.5dp/ms
        a.setDuration(2 * (int) (initialHeight / v.getContext().getResources().getDisplayMetrics().density));
        v.startAnimation(a);
    }

    /**
     * Closes the soft keyboard for the window that view is attached to.
     */
    public static void hideKeyboard(View view, Context context) {
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Activity.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Parses with originalFormat and prints with destinationFormat. A ParseException is printed
     * and null is returned.
     */
    public static String reformatDate(String dateStr, SimpleDateFormat originalFormat, SimpleDateFormat destinationFormat) {
        String returnStr = null;
        try {
            Date date = originalFormat.parse(dateStr);
            Objects.requireNonNull(date);
            returnStr = destinationFormat.format(date);
        } catch (ParseException e) {
            e.printStackTrace();
        }

        return returnStr;
    }

    /**
     * Context must be an Activity, since it is cast for the finishing check and Yes finishes it.
     * The dialog is not cancelable, so the user must pick a button. The dialog shown is a new one
     * from alertDialogBuilder.show(); the one from create() is used only for the isShowing check.
     */
    public static void showYesNoDialog(String title, String message, Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder.setCancelable(false).setMessage(message).setPositiveButton("Yes", (dialog, which) -> {
            ((Activity) context).finish();
            dialog.dismiss();
        }).setNegativeButton("No", (dialog, which) -> dialog.dismiss());

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        if (!((Activity) context).isFinishing() && !alertDialog.isShowing()) {
            // show it
            alertDialogBuilder.show();
        }
    }

    /**
     * Same guard and Activity requirement as showYesNoDialog, with a single neutral OK button that
     * only dismisses.
     */
    public static void showOkDialog(String title, String message, Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder.setCancelable(false).setMessage(message).setNeutralButton(context.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        if (!((Activity) context).isFinishing() && !alertDialog.isShowing()) {
            // show it
            alertDialogBuilder.show();
        }
    }

    /**
     * Like showOkDialog, but takes Spanned text so styled message content keeps its spans.
     */
    public static void showSpannedDialog(String title, Spanned message, Context context) {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(context);
        // set title
        alertDialogBuilder.setTitle(title);

        // set dialog message
        alertDialogBuilder.setCancelable(false).setMessage(message).setNeutralButton(context.getString(android.R.string.ok), (dialog, which) -> dialog.dismiss());

        // create alert dialog
        AlertDialog alertDialog = alertDialogBuilder.create();

        if (!((Activity) context).isFinishing() && !alertDialog.isShowing()) {
            // show it
            alertDialogBuilder.show();
        }
    }

}
