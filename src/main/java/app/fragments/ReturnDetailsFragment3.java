/*
 * Lets the user split one returned item's quantity into batch rows, each with a quantity, batch
 * number, date and reason, and optionally attach one base64 image per batch. onCreate reads the
 * item from the "item" argument and sets up the permission checker and the image picker.
 * onCreateView binds the views, clears the per-batch lists and wires the add, delete, save and
 * add-image buttons, with the row count of batchContainer as the reference for every check. A
 * successful save checks every row, matches the summed quantity to the return quantity, writes
 * parallel lists back onto the item, calls ResultListener and pops the back stack. Images arrive
 * through cropListener and are appended to batchImages, which delete trims and save pads.
 */
package app.fragments;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.Fragment;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.progress.DialogManager;
import app.progress.LoadingDialog;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ItemSpecification;
import com.evmerio.b2b.Model.ProductDetail2;
import com.evmerio.b2b.Util.Permission.CheckPermission;
import com.evmerio.b2b.Util.image_crop.ImageAndCropperFragment;
import com.evmerio.b2b.Util.image_crop.ImageCropper;
import com.evmerio.s244_myfamilymart.R;

import app.io.StreamUtils;

import app.permissions.Permission;
import app.permissions.PermissionCallback;
import app.permissions.PermissionInfo;
import app.permissions.PermissionRequest;

import app.dialogs.DatePickerFragment;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class ReturnDetailsFragment3 extends Fragment {

    /**
     * Bundle keys whose string values are copied into firstArg and secondArg in onCreate.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    /**
     * Used as the prefix of each picked file name, for example "ReturnDetailsFragment3" + "12345"
     * + ".jpeg".
     */
    private final String tag = getClass().getSimpleName();
    private String firstArg;
    private String secondArg;
    private AppCompatActivity hostActivity;
    private View rootView;
    private Activity activity;
    LoginPrefs session;
    /**
     * Must be present in the "item" argument, because onCreateView reads it with no null check.
     * Its setters carry the batch data: setBatchQuantities takes quantities, setVideoUrls batch
     * numbers, setDocuments dates, setFeatures reasons and setSpecs images.
     */
    ProductDetail2 returnItem;
    Button addBatchButton, saveButton, deleteBatchButton, addImageButton;
    ImageView rotateImage;
    LinearLayout batchContainer;
    LinearLayout buttonLayout;
    TextView returningQuantityText, returningItemText, infoText,spinnerText;
    MenuItem refreshItem, searchItem, cartItem;
    /**
     * One ItemSpecification per row, rebuilt on each save that passes the total check and handed
     * over through setOptions.
     */
    ArrayList<ItemSpecification> batches = new ArrayList<>();
    /**
     * Sum of all row quantities, reset to zero at the start of each save attempt.
     */
    Integer totalQuantity = 0;
    /**
     * Stays false until the first image is captured; while false, the add-image button shows the
     * explanatory note before opening the picker.
     */
    Boolean imageAdded = false;
    /**
     * Static, so the last captured path is shared by every instance of this fragment.
     */
    private static String selectedImagePath = "";
    /**
     * The same list objects are passed to returnItem's setters in onCreateView and again on save,
     * and they are filled in row order.
     */
    ArrayList<String> batchQuantities = new ArrayList<>();
    ArrayList<String> batchNumbers = new ArrayList<>();
    ArrayList<String> batchDates = new ArrayList<>();
    ArrayList<String> batchLabels = new ArrayList<>();
    ArrayList<Date> batchDateValues = new ArrayList<>();
    ArrayList<String> batchReasons = new ArrayList<>();
    /**
     * Images are appended in capture order, so the Nth image belongs to the Nth row. Rows that
     * have no image get an empty string on save.
     */
    ArrayList<String> batchImages = new ArrayList<>();
    InputStream imageStream;
    private ImageAndCropperFragment imageCropper;
    /**
     * Only onImageCaptured does work. It reads the picked file through its uri, encodes the bytes
     * as base64 and appends the result to batchImages.
     */
    ImageCropper.CropCallback cropListener = new ImageCropper.CropCallback() {

        @Override
        public void onImageCropped(ImageCropper.ImageFile imageFile) {

        }

        @Override
        public void onImageCaptured(ImageCropper.ImageFile imageFile) {
            selectedImagePath = imageFile.path;
            // A null path shows an alert and appends nothing, so the image count stays unchanged.
            if (selectedImagePath == null) {
                AppUtils.showOkDialog("Alert", "Image is not selected.", activity);
            } else {
                try {
                    // If the uri cannot be opened, the exception is only printed and the user gets
                    // no message.
                    imageStream = activity.getContentResolver().openInputStream(imageFile.uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    byte[] buffer = StreamUtils.readAllBytes(imageStream);
                    imageStream.read(buffer, 0, buffer.length);
                    imageStream.close();
                    String base64 = "";
                    // On API 26 and later java.util.Base64 gives one unbroken line. The
                    // android.util.Base64 DEFAULT flag wraps the output every 76 characters, so
                    // the two paths can differ by line breaks.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        base64 = Base64.getEncoder().encodeToString(buffer);
                    } else {
                        base64 = android.util.Base64.encodeToString(buffer, android.util.Base64.DEFAULT);
                    }
                    // Appending at the end keeps images lined up with rows, starting from the
                    // first row.
                    batchImages.add(base64);
                    imageAdded = true;
                    AppUtils.showToast("Image is added.", activity);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    };
    private LoadingDialog loadingDialog;
    /**
     * Set only by the two-argument constructor. It is null when the no-argument constructor is
     * used, and save then skips the callback.
     */
    private ResultListener resultListener;
    /**
     * Index of the item in the caller's list, passed back unchanged through onSaved.
     */
    int returnIndex;

    /**
     * When the system recreates the fragment it calls this constructor, so that instance has no
     * listener and a returnIndex of 0.
     */
    public ReturnDetailsFragment3() {
        // Required empty public constructor
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The permission checker and the picker both register with the activity's result registry
        // and observe this fragment's lifecycle, so they are set up here, before any view exists.
        hostActivity = (AppCompatActivity) getActivity();
        // The static MainActivity.permissionChecker is replaced each time this fragment is
        // created.
        MainActivity.permissionChecker = new CheckPermission(hostActivity,requireActivity().getActivityResultRegistry());
        getLifecycle().addObserver(MainActivity.permissionChecker);
        if(getArguments()!=null) {
            firstArg = getArguments().getString(ARG_PARAM1);
            secondArg = getArguments().getString(ARG_PARAM2);
            // From API 33 the typed getSerializable overload is used. Older levels use the untyped
            // call and a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                returnItem =  getArguments().getSerializable("item", ProductDetail2.class);
            } else {
                returnItem =  (ProductDetail2) getArguments().getSerializable("item");
            }
        }
        // The picker is set to 400 by 550, with the timestamp and crop options switched off.
        imageCropper = new ImageAndCropperFragment(hostActivity, hostActivity.getActivityResultRegistry())
                .setTimestampEnabled(false)
                .setCropEnabled(false)
                .setHeight(550)
                .setWidth(400);
        getLifecycle().addObserver(imageCropper);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Hides refresh, search and cart while this screen is showing. Each item must exist in the
        // menu, because setVisible is called on it without a null check.
        refreshItem = menu.findItem(R.id.action_refresh);
        searchItem = menu.findItem(R.id.action_search);
        cartItem = menu.findItem(R.id.action_cart);

        refreshItem.setVisible(false);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = inflater.inflate(R.layout.fragment_referenced_return_details, container, false);
        activity = getActivity();
        session = new LoginPrefs(hostActivity);
        loadingDialog = DialogManager.getDialog(hostActivity);
        // Enables the options menu so that onCreateOptionsMenu runs for this fragment.
        setHasOptionsMenu(true);
        AppUtils.hideKeyboard(rootView, activity);
        batchContainer = (LinearLayout) rootView.findViewById(R.id.parent_ll_batch_details);
        buttonLayout = (LinearLayout) rootView.findViewById(R.id.button_ll_batch_details);
        addBatchButton = (Button) rootView.findViewById(R.id.addBatch_btn);
        deleteBatchButton = (Button) rootView.findViewById(R.id.deleteBatch_btn);
        saveButton = (Button) rootView.findViewById(R.id.saveReturnDetails_btn);
        addImageButton = (Button) rootView.findViewById(R.id.addImage_btn);
        infoText = (TextView) rootView.findViewById(R.id.info_text);
        returningQuantityText = (TextView) rootView.findViewById(R.id.returning_quantity);
        returningItemText = (TextView) rootView.findViewById(R.id.returning_item);
        spinnerText = (TextView) rootView.findViewById(R.id.spinner_text);
        rotateImage = (ImageView) rootView.findViewById(R.id.rotate);
        // getDescription holds the return quantity as text. The add and save handlers parse it as
        // an int, so a value such as "3" is needed there.
        returningQuantityText.setText("Return Quantity = " + returnItem.getDescription());
        returningQuantityText.setTypeface(Typeface.DEFAULT_BOLD);
        returningItemText.setText(returnItem.getWarranty() + " " + returnItem.getWidth() + returnItem.getHeight());
        returningItemText.setTypeface(Typeface.DEFAULT_BOLD);
        // Each new view starts with no images and empty lists, and those empty lists are handed to
        // returnItem.
        imageAdded = false;
        batchQuantities.clear();
        batchNumbers.clear();
        batchDates.clear();
        batchLabels.clear();
        batchReasons.clear();
        batchImages.clear();
        returnItem.setBatchQuantities(batchQuantities);
        returnItem.setVideoUrls(batchNumbers);
        returnItem.setDocuments(batchDates);
        returnItem.setFeatures(batchReasons);
        returnItem.setSpecs(batchImages);
        // With no rows, only the info text and the add button are shown. Once rows exist, delete,
        // save and the spinner label appear.
        if (batchContainer.getChildCount() <= 0) {
            deleteBatchButton.setVisibility(View.GONE);
            spinnerText.setVisibility(View.GONE);
            infoText.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
        } else {
            deleteBatchButton.setVisibility(View.VISIBLE);
            spinnerText.setVisibility(View.VISIBLE);
            infoText.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
        }

        addBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                View newBatch = inflater.inflate(R.layout.new_batch, null);
                // The number of rows is capped at the return quantity this screen shows and save
                // checks (getDescription(), read as an int), not the ordered quantity (getSlug()).
                if (batchContainer.getChildCount() < Integer.parseInt(returnItem.getDescription())) {
                    // New rows always go at the end, which the delete handler relies on when it
                    // removes the last child.
                    batchContainer.addView(newBatch, batchContainer.getChildCount());
                    if (batchContainer.getChildCount() > 0) {
                        deleteBatchButton.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                    }
                    Spinner reasonSpinner = (Spinner) newBatch.findViewById(R.id.return_reason_spinner);
                    // Each new row's reason spinner lists AppConstants.returnReasons.
                    ArrayAdapter reasonAdapter = new ArrayAdapter(activity, R.layout.support_simple_spinner_dropdown_item, AppConstants.returnReasons);
                    reasonAdapter.setDropDownViewResource(R.layout.return_reason_spinner_item);
                    reasonSpinner.setAdapter(reasonAdapter);
                    TextView batchDate = (TextView) newBatch.findViewById(R.id.batchDate1);
                    // The date starts empty, so save rejects the row until a date is picked.
                    batchDate.setText("");
                    batchDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            // The picker is handed the tapped date view, and save later reads that
                            // view's text as the batch date.
                            new DatePickerFragment().forView(view).show(requireActivity().getSupportFragmentManager().beginTransaction(), "DatePicker");
                        }
                    });
                } else {
                    AppUtils.showOkDialog("Error", "You cannot add batches more than return quantity.", activity);
                }
            }
        });
        deleteBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Always removes the last row. The button is hidden whenever no rows remain, so a
                // row exists when it is tapped.
                batchContainer.removeViewAt(batchContainer.getChildCount()-1);
                // Removing the final row drops every stored image and returns the screen to its
                // empty state.
                if (batchContainer.getChildCount() <= 0) {
                    AppUtils.hideKeyboard(rootView, activity);
                    deleteBatchButton.setVisibility(View.GONE);
                    spinnerText.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    batchImages.clear();
                } else if (batchContainer.getChildCount() > 0 && batchContainer.getChildCount() + 1 == batchImages.size()) {
                    batchImages.remove(batchImages.size() - 1);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Clearing first keeps repeated save taps from piling up entries. batchImages is
                // left alone so that images survive a failed attempt.
                totalQuantity = 0;
                batchQuantities.clear();
                batchNumbers.clear();
                batchDates.clear();
                batchLabels.clear();
                batchReasons.clear();
                batches.clear();
                returnItem.setBatchQuantities(batchQuantities);
                returnItem.setVideoUrls(batchNumbers);
                returnItem.setDocuments(batchDates);
                returnItem.setFeatures(batchReasons);
                for (int index = 0; index < batchContainer.getChildCount(); index++) {
                    View eachBatch = batchContainer.getChildAt(index);
                    EditText batchQty = (EditText) eachBatch.findViewById(R.id.batchQty);
                    EditText batchNo = (EditText) eachBatch.findViewById(R.id.batchNo);
                    TextView batchDate = (TextView) eachBatch.findViewById(R.id.batchDate1);

                    // Rows are checked in order, and the first invalid field gets an error and
                    // ends the save before any dialog is shown. A quantity of "0" or an empty
                    // field is rejected.
                    if (batchQty.getText().toString().equals("") || Integer.parseInt(batchQty.getText().toString()) == 0) {
                        batchQty.setText("");
                        batchQty.setError("Please enter valid batch quantity");
                        return;
                    } else if (batchNo.getText().toString().equals("")) {
                        batchNo.setError("Please enter batch number");
                        return;
                    } else if (batchDate.getText().toString().equals("") || batchDate.getText().length() == 0) {
                        batchDate.setError("Please select batch date");
                        return;
                    }

                    totalQuantity = totalQuantity + Integer.parseInt(batchQty.getText().toString());

                }
                // The dialog is shown before the total is compared, and it is dismissed in both
                // branches.
                loadingDialog = DialogManager.showDialog(hostActivity, false, getString(R.string.PleaseWait));
                // For example, a return quantity of 5 with rows of 2 and 3 passes. Rows of 2 and 2
                // give a total of 4 and show the error.
                if (totalQuantity.equals(Integer.parseInt(returnItem.getDescription()))) {
                    AppUtils.hideKeyboard(rootView, activity);
                    for (int index = 0; index < batchContainer.getChildCount(); index++) {
                        View eachBatch = batchContainer.getChildAt(index);
                        EditText batchQty = eachBatch.findViewById(R.id.batchQty);
                        EditText batchNo = (EditText) eachBatch.findViewById(R.id.batchNo);
                        TextView batchDate = (TextView) eachBatch.findViewById(R.id.batchDate1);
                        Spinner reasonSpinner = (Spinner) eachBatch.findViewById(R.id.return_reason_spinner);
                        ItemSpecification savedBatch = new ItemSpecification();
                        savedBatch.setQuantity(batchQty.getText().toString());
                        batchQuantities.add(batchQty.getText().toString());
                        savedBatch.setBatchNumber(batchNo.getText().toString());
                        batchNumbers.add(batchNo.getText().toString());
                        String dateText = batchDate.getText().toString();
                        // The date text is parsed and written with the same AppUtils.isoDateFormat
                        // pattern on both sides.
                        String newDate = AppUtils.reformatDate(dateText, AppUtils.isoDateFormat, AppUtils.isoDateFormat);
                        savedBatch.setBatchDate(newDate);
                        batchDates.add(newDate);
                        // The reason is the row spinner's current selection, one of
                        // AppConstants.returnReasons.
                        savedBatch.setReason(reasonSpinner.getSelectedItem().toString());
                        batchReasons.add(reasonSpinner.getSelectedItem().toString());
                        batches.add(savedBatch);
                    }
                    // Pad the image list so every batch has an entry
                    Integer diff = batchQuantities.size() - batchImages.size();
                    // With 3 rows and 1 image, diff is 2 and the list becomes the image followed
                    // by two empty strings. When images are not fewer than rows, diff is zero or
                    // negative and nothing is added.
                    for(int i = 0;i<diff;i++){
                        batchImages.add("");
                    }
                    returnItem.setBatchQuantities(batchQuantities);
                    returnItem.setVideoUrls(batchNumbers);
                    returnItem.setDocuments(batchDates);
                    returnItem.setFeatures(batchReasons);
                    returnItem.setSpecs(batchImages);
                    // Every save that passes the total check sets the featured flag to true on the
                    // item.
                    returnItem.setFeatured(true);
                    returnItem.setOptions(batches);
                    // The listener gets the index passed to the constructor and a total equal to
                    // the return quantity. It is called before the dialog closes and the screen
                    // goes back to the order beneath it (MainActivity's back key would leave for
                    // the catalogue or the order list, dropping the saved details).
                    if (resultListener != null) {
                        resultListener.onSaved(true, returnIndex, returnItem,totalQuantity);
                    }
                    loadingDialog.dismiss();
                    // Pops this fragment only after the listener has received the item.
                    requireActivity().getSupportFragmentManager().popBackStack();
                } else {
                    loadingDialog.dismiss();
                    AppUtils.showOkDialog("Error", "Total quantity must be equal to return quantity.", activity);
                }
            }
        });

        addImageButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Allows one image per row: with 2 rows and 2 images, the tap shows "Cannot add
                // more than 2 images."
                if (batchImages.size()  < batchContainer.getChildCount()) {
                    // After the first captured image the note is skipped and the picker opens
                    // directly.
                    if (imageAdded) {
                        try {
                            // The picker starts here only when checkPermissions returns true.
                            // storagePermissionCallback, passed along, starts it from
                            // onPermissionGranted.
                            if (MainActivity.permissionChecker.checkPermissions(storagePermissionRequest, storagePermissionCallback)) {
                                imageCropper.setCropFileName(tag + Calendar.getInstance().getTimeInMillis() + ".jpeg");
                                imageCropper.setCropListener(cropListener);
                                imageCropper.startGalleryPick(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else {
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(getActivity());
                        alertDialog.setTitle("Note:");
                        alertDialog.setMessage("You can add one image for every batch and Images will be added batch wise starting from first batch to last batch.");
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    if (MainActivity.permissionChecker.checkPermissions(storagePermissionRequest, storagePermissionCallback)) {
                                        imageCropper.setCropFileName(tag + Calendar.getInstance().getTimeInMillis() + ".jpeg");
                                        imageCropper.setCropListener(cropListener);
                                        imageCropper.startGalleryPick(true);
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                        alertDialog.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                            }
                        });
                        AlertDialog dialog = alertDialog.create();
                        dialog.show();
                    }
                } else {
                    AppUtils.showOkDialog("Error", "Cannot add more than " + batchContainer.getChildCount() + " images.", activity);
                }
            }
        });

        // The add-image button is hidden every time the view is built.
        addImageButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void onResume() {
        super.onResume();
        // The host must be MainActivity, because the cast is unchecked and setToolbarTitle is
        // called on the result.
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.setToolbarTitle("Add " + getString(R.string.ReturnDetails_title));
    }

    /**
     * The constructor callers use to get the saved result. It stores the listener and the index
     * that onSaved reports.
     */
    public ReturnDetailsFragment3(ResultListener resultListener, int returnIndex) {
        this.resultListener = resultListener;
        this.returnIndex = returnIndex;
    }
    /**
     * Asks for the storage permission type from the group in Permission, resolved for the running
     * API level.
     */
    public final PermissionRequest storagePermissionRequest = new PermissionRequest() {
        @Override
        public LinkedHashMap<String, PermissionInfo> getPermissions() {
            return PermissionInfo.create(Permission.group, Build.VERSION.SDK_INT, new ArrayList<Permission.PermissionType>() {{
                add(Permission.PermissionType.storage);
            }});
        }
    };
    /**
     * A denial only shows a toast, and the user can tap add-image again later.
     */
    PermissionCallback storagePermissionCallback = new PermissionCallback() {
        @Override
        public void onPermissionDenied(LinkedHashMap<String, PermissionInfo> map, int[] grantResults, Exception exception) {
            AppUtils.showToast("Storage permission needed please allow storage permission from app permission settings", hostActivity);
        }

        @Override
        public void onPermissionGranted(LinkedHashMap<String, PermissionInfo> map, int[] grantResults) {
            // Up to API 29, the last level that asks for WRITE_EXTERNAL_STORAGE, the picker opens
            // only if it is granted at this point. Otherwise a toast is shown.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || androidx.core.content.ContextCompat.checkSelfPermission(hostActivity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Uses the same file name, listener and gallery pick as the direct path in the
                // add-image handler.
                imageCropper.setCropFileName(tag + Calendar.getInstance().getTimeInMillis() + ".jpeg");
                imageCropper.setCropListener(cropListener);
                imageCropper.startGalleryPick(true);
            } else {
                AppUtils.showToast("Storage permission needed please allow location permission to proceed", hostActivity);
            }
        }
    };
    /**
     * From this class, onSaved is called only on a successful save, with status true and a
     * quantity equal to the return quantity.
     */
    public interface ResultListener {
        void onSaved(boolean status, int returnIndex, ProductDetail2 item, int quantity);

    }

}
