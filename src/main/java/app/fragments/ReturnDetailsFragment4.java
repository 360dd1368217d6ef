/*
 * Lets the user split a returned product's quantity into batch rows, each with a quantity, batch
 * number, date and reason, and attach at most one gallery image per row. onCreate reads the
 * ReturnProduct from the arguments and registers the permission checker and image picker as
 * lifecycle observers. onCreateView empties the product's batch lists, mirrors them onto the
 * matching entry in AppUtils.returnItems, and wires the add, delete, save and image buttons. Save
 * checks every row, requires the quantities to sum to the product's item count, reformats the
 * dates, and writes all lists back to both objects before going back. Picked images arrive in
 * cropListener as Base64 strings and are appended to the images list in pick order.
 */
package app.fragments;

import android.Manifest;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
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

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.evmerio.b2b.Activity.MainActivity;
import com.evmerio.b2b.Model.ProductDetails;
import com.evmerio.b2b.Model.ReturnProduct;
import com.evmerio.b2b.Util.Permission.CheckPermission;
import com.evmerio.b2b.Util.image_crop.ImageAndCropperFragment;
import com.evmerio.b2b.Util.image_crop.ImageCropper;
import com.evmerio.s244_myfamilymart.R;

import app.data.AppConstants;
import app.data.AppUtils;
import app.data.LoginPrefs;
import app.progress.DialogManager;
import app.progress.LoadingDialog;
import app.dialogs.DatePickerFragment;

import app.io.StreamUtils;

import app.permissions.Permission;
import app.permissions.PermissionCallback;
import app.permissions.PermissionInfo;
import app.permissions.PermissionRequest;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

/**
 * Screen for entering per-batch return details of one ReturnProduct; the batch rows live only as
 * child views of batchLayout until save copies them into lists.
 */
public class ReturnDetailsFragment4 extends Fragment {

    private String paramValue1, paramValue2;
    private View rootView;
    private AppCompatActivity activity;
    private Context context;
    LoginPrefs session;
    MenuItem refreshItem, searchItem, cartItem;
    LinearLayout batchLayout, buttonLayout;
    Button addBatchButton, deleteBatchButton, saveButton, addImageButton;
    TextView infoText, returningItemText, returningQuantityText, spinnerText;
    ImageView rotateImage;
    ReturnProduct returnProduct;
    /**
     * Sum of the row quantities, reset to 0 and recomputed on every save click before it is
     * compared with the item count.
     */
    Integer totalQuantity = 0;
    /**
     * Stays false until the first image is captured; while false, the add-image button shows an
     * explanatory note before the gallery opens.
     */
    Boolean imageAdded = false;
    /**
     * Row values are added in row order on save, so index i of batchQuantities, batchNumbers,
     * batchDates and reasons describes the same batch.
     */
    ArrayList<String> batchQuantities = new ArrayList<>();
    ArrayList<String> batchNumbers = new ArrayList<>();
    /**
     * Holds dates reformatted to "dd-MM-yyyy HH:mm:ss"; batchDateStrings keeps the raw row text
     * and parsedDates the intermediate Date objects.
     */
    ArrayList<String> batchDates = new ArrayList<String>();
    ArrayList<String> batchDateStrings = new ArrayList<>();
    ArrayList<Date> parsedDates = new ArrayList<Date>();
    ArrayList<String> reasons = new ArrayList<>();
    /**
     * Base64 image strings in pick order; the nth entry belongs to the nth batch row, and save
     * pads it with empty strings up to the row count.
     */
    ArrayList<String> images = new ArrayList<>();

    private LoadingDialog progressDialog;
    private final String tag = this.getClass().getSimpleName();
    /**
     * Static, so the last captured path is shared by every instance of this fragment.
     */
    private static String selectedImagePath = "";
    InputStream imageStream;
    private ImageAndCropperFragment imageCropper;

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
    }

    /**
     * Must run before onCreateView, which reads returnProduct and uses the activity and
     * imageCropper set up here.
     */
    @RequiresApi(api = Build.VERSION_CODES.R)
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        activity = (AppCompatActivity) getActivity();
        // The checker is stored in a static field of MainActivity, so each new instance of this
        // fragment replaces it and registers it with its own lifecycle.
        MainActivity.permissionChecker = new CheckPermission(activity, requireActivity().getActivityResultRegistry());
        getLifecycle().addObserver(MainActivity.permissionChecker);

        // Arguments must supply a ReturnProduct under "item"; onCreateView dereferences
        // returnProduct without a null check.
        if (getArguments() != null) {
            paramValue1 = getArguments().getString("param1");
            paramValue2 = getArguments().getString("param2");
            // The typed getSerializable(String, Class) overload exists only from API 33, so older
            // releases use the untyped call with a cast.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                returnProduct = getArguments().getSerializable("item", ReturnProduct.class);
            } else {
                returnProduct = (ReturnProduct) getArguments().getSerializable("item");
            }
        }
        // Picker built with the activity's result registry and configured through its setters:
        // timestamp and crop turned off, height 550 and width 400.
        imageCropper = new ImageAndCropperFragment(activity, activity.getActivityResultRegistry())
                .setTimestampEnabled(false)
                .setCropEnabled(false)
                .setHeight(550)
                .setWidth(400);
        getLifecycle().addObserver(imageCropper);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The host menu must already contain the refresh, search and cart items; findItem returns
        // null for an absent id and the setVisible calls would then fail.
        super.onCreateOptionsMenu(menu, inflater);
        refreshItem = menu.findItem(R.id.action_refresh);
        searchItem = menu.findItem(R.id.action_search);
        cartItem = menu.findItem(R.id.action_cart);
        refreshItem.setVisible(false);
        searchItem.setVisible(false);
        cartItem.setVisible(false);
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_return_details, container, false);
        context = getActivity();
        session = new LoginPrefs(getActivity());
        progressDialog = DialogManager.getDialog(activity);
        setHasOptionsMenu(true);
        AppUtils.hideKeyboard(rootView, context);

        batchLayout = rootView.findViewById(R.id.parent_ll_batch_details);
        buttonLayout = rootView.findViewById(R.id.button_ll_batch_details);
        addBatchButton = rootView.findViewById(R.id.addBatch_btn);
        deleteBatchButton = rootView.findViewById(R.id.deleteBatch_btn);
        saveButton = rootView.findViewById(R.id.saveReturnDetails_btn);
        addImageButton = rootView.findViewById(R.id.addImage_btn);
        infoText = rootView.findViewById(R.id.info_text);
        returningQuantityText = rootView.findViewById(R.id.returning_quantity);
        returningItemText = rootView.findViewById(R.id.returning_item);
        spinnerText = rootView.findViewById(R.id.spinner_text);
        rotateImage = rootView.findViewById(R.id.rotate);

        // Both header lines are built from returnProduct, e.g. an item count of 5 shows "Return
        // Quantity = 5".
        returningQuantityText.setText("Return Quantity = " + returnProduct.getItemCount());
        returningQuantityText.setTypeface(Typeface.DEFAULT_BOLD);
        returningItemText.setText(returnProduct.getArticleDesc() + " " + returnProduct.getValume() + returnProduct.getUnit());
        returningItemText.setTypeface(Typeface.DEFAULT_BOLD);
        imageAdded = false;

        // The lists are cleared and handed back to the product, with the details flag set to
        // false, so each time the view is built the product starts with no saved batch details.
        batchQuantities.clear();
        batchNumbers.clear();
        batchDates.clear();
        batchDateStrings.clear();
        reasons.clear();
        images.clear();
        returnProduct.setBatchQtyList(batchQuantities);
        returnProduct.setBatchNoList(batchNumbers);
        returnProduct.setBatchDateList(batchDates);
        returnProduct.setBatchReasonList(reasons);
        returnProduct.setBase64ImageList(images);
        returnProduct.setReturnDetailsAvailable(false);
        // Finds every shared return item whose model equals this product's article number and
        // copies the batch lists into colors, sizes, labels and keywords; only these four lists
        // and the flag are copied here, while the image list is copied on save.
        for (int i = 0; i < AppUtils.returnItems.size(); i++) {
            ProductDetails productDetails = AppUtils.returnItems.get(i);
            if (returnProduct.getArticleNo().equals(productDetails.getModel())) {
                productDetails.setColors(returnProduct.getBatchQtyList());
                productDetails.setSizes(returnProduct.getBatchNoList());
                productDetails.setLabels(returnProduct.getBatchDateList());
                productDetails.setKeywords(returnProduct.getBatchReasonList());
                productDetails.setActive(returnProduct.getReturnDetailsAvailable());
            }
        }

        // Delete, the reason label and save are shown only while at least one batch row exists;
        // with none, the info text is shown instead.
        if (batchLayout.getChildCount() <= 0) {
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

        // Each click appends one row inflated from new_batch, with its own reason spinner and date
        // field.
        addBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                View view = inflater.inflate(R.layout.new_batch, null);

                // Rows are capped at the item count: with an item count of 3, the fourth click
                // shows the error dialog and adds nothing.
                if (batchLayout.getChildCount() < returnProduct.getItemCount()) {
                    batchLayout.addView(view, batchLayout.getChildCount());

                    if (batchLayout.getChildCount() > 0) {
                        deleteBatchButton.setVisibility(View.VISIBLE);
                        spinnerText.setVisibility(View.VISIBLE);
                        infoText.setVisibility(View.GONE);
                        saveButton.setVisibility(View.VISIBLE);
                    }

                    Spinner reasonSpinner = view.findViewById(R.id.return_reason_spinner);
                    // Reason choices come from AppConstants.returnReasons; the selected item is
                    // read back on save.
                    ArrayAdapter<String> reasonAdapter = new ArrayAdapter<String>(context, R.layout.support_simple_spinner_dropdown_item, AppConstants.returnReasons);
                    reasonAdapter.setDropDownViewResource(R.layout.return_reason_spinner_item);
                    reasonSpinner.setAdapter(reasonAdapter);

                    // Save parses this text as "yyyy-MM-dd", so whatever the date picker writes
                    // into the view passed to newInstance must use that pattern.
                    TextView batchDate = view.findViewById(R.id.batchDate1);
                    batchDate.setText("");
                    batchDate.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            DialogFragment newFragment = new DatePickerFragment();
                            newFragment = DatePickerFragment.newInstance(v);
                            newFragment.show(getActivity().getSupportFragmentManager().beginTransaction(), "DatePicker");
                        }
                    });
                } else {
                    AppUtils.showOkDialog("Error", "You cannot add batches more than return quantity.", context);
                }
            }
        });

        // Removes the last row only; the button is hidden whenever no rows remain, so there is
        // always a row to remove when it is visible.
        deleteBatchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                batchLayout.removeViewAt(batchLayout.getChildCount() - 1);
                // With no rows left, the controls return to the empty state and every image is
                // discarded.
                if (batchLayout.getChildCount() <= 0) {
                    AppUtils.hideKeyboard(rootView, context);
                    deleteBatchButton.setVisibility(View.GONE);
                    spinnerText.setVisibility(View.GONE);
                    infoText.setVisibility(View.VISIBLE);
                    saveButton.setVisibility(View.GONE);
                    images.clear();
                } else if (batchLayout.getChildCount() > 0 && batchLayout.getChildCount() + 1 == images.size()) {
                    images.remove(images.size() - 1);
                }
            }
        });

        saveButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.O)
            @Override
            public void onClick(View v) {
                // The lists are cleared before validation, so a save that stops on an invalid row
                // leaves the product with empty batch lists.
                totalQuantity = 0;
                batchQuantities.clear();
                batchNumbers.clear();
                batchDates.clear();
                batchDateStrings.clear();
                parsedDates.clear();
                reasons.clear();
                returnProduct.setBatchQtyList(batchQuantities);
                returnProduct.setBatchNoList(batchNumbers);
                returnProduct.setBatchDateList(batchDates);
                returnProduct.setBatchReasonList(reasons);

                // The first pass only validates, in row order; the first empty or zero quantity,
                // empty batch number or empty date sets an error on that field and ends the click.
                for (int i = 0; i < batchLayout.getChildCount(); i++) {
                    View view = batchLayout.getChildAt(i);
                    EditText batchQty = view.findViewById(R.id.batchQty);
                    EditText batchNoText = view.findViewById(R.id.batchNo);
                    TextView batchDate = view.findViewById(R.id.batchDate1);

                    if (batchQty.getText().toString().equals("") || Integer.parseInt(batchQty.getText().toString()) == 0) {
                        batchQty.setText("");
                        batchQty.setError("Please enter valid batch quantity");
                        return;
                    } else if (batchNoText.getText().toString().equals("")) {
                        batchNoText.setError("Please enter batch number");
                        return;
                    } else if (batchDate.getText().toString().equals("") || batchDate.getText().length() == 0) {
                        batchDate.setError("Please select batch date");
                        return;
                    } else {
                        totalQuantity += Integer.parseInt(batchQty.getText().toString());
                    }
                }
                // Shown only after every row passed validation and dismissed in both branches
                // below.
                progressDialog = DialogManager.showDialog(activity, false, getString(R.string.PleaseWait));

                // Rows of 2 and 3 against an item count of 5 pass; rows of 2 and 2 total 4, so the
                // error dialog is shown and nothing is stored.
                if (totalQuantity == returnProduct.getItemCount()) {
                    AppUtils.hideKeyboard(rootView, context);
                    // The second pass reads the now-valid rows in order, taking each reason from
                    // its spinner's current selection.
                    for (int i = 0; i < batchLayout.getChildCount(); i++) {
                        View view = batchLayout.getChildAt(i);
                        EditText batchQty = view.findViewById(R.id.batchQty);
                        EditText batchNoText = view.findViewById(R.id.batchNo);
                        TextView batchDate = view.findViewById(R.id.batchDate1);
                        Spinner reasonSpinner = view.findViewById(R.id.return_reason_spinner);

                        batchQuantities.add(batchQty.getText().toString());
                        batchNumbers.add(batchNoText.getText().toString());
                        batchDateStrings.add(batchDate.getText().toString());
                        reasons.add(reasonSpinner.getSelectedItem().toString());
                    }
                    // Each parsed date carries no time, so the stored string has the day, month
                    // and year reordered and 00:00:00 appended.
                    DateFormat inputFormat = new java.text.SimpleDateFormat("yyyy-MM-dd");
                    DateFormat storedFormat = new java.text.SimpleDateFormat("dd-MM-yyyy HH:mm:ss");
                    for (int i = 0; i < batchDateStrings.size(); i++) {
                        // A date that fails to parse is logged and skipped, and then gets no entry
                        // in parsedDates or batchDates.
                        try {
                            parsedDates.add(inputFormat.parse(batchDateStrings.get(i)));
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                    }
                    for (int i = 0; i < parsedDates.size(); i++) {
                        batchDates.add(storedFormat.format(parsedDates.get(i)));
                    }
                    // pad the image list so every batch has an entry
                    int count = batchQuantities.size() - images.size();
                    // With 3 batches and 1 image, count is 2, so two empty strings are appended
                    // and each batch has an image slot.
                    for (int i = 0; i < count; i++) {
                        images.add("");
                    }
                    returnProduct.setBatchQtyList(batchQuantities);
                    returnProduct.setBatchNoList(batchNumbers);
                    returnProduct.setBatchDateList(batchDates);
                    returnProduct.setBatchReasonList(reasons);
                    returnProduct.setBase64ImageList(images);
                    returnProduct.setReturnDetailsAvailable(true);
                    // Unlike onCreateView, this copy also includes the image list, through
                    // setAttributes, and sets the flag that was just set to true.
                    for (int i = 0; i < AppUtils.returnItems.size(); i++) {
                        ProductDetails productDetails = AppUtils.returnItems.get(i);
                        if (returnProduct.getArticleNo().equals(productDetails.getModel())) {
                            productDetails.setColors(returnProduct.getBatchQtyList());
                            productDetails.setSizes(returnProduct.getBatchNoList());
                            productDetails.setLabels(returnProduct.getBatchDateList());
                            productDetails.setKeywords(returnProduct.getBatchReasonList());
                            productDetails.setAttributes(returnProduct.getBase64ImageList());
                            productDetails.setActive(returnProduct.getReturnDetailsAvailable());
                        }
                    }
                    progressDialog.dismiss();
                    // Leaves the screen once the details are stored.
                    getActivity().onBackPressed();
                } else {
                    progressDialog.dismiss();
                    AppUtils.showOkDialog("Error", "Total quantity must be equal to return quantity.", context);
                }
            }
        });

        // Images are accepted only while there are fewer images than batch rows, so each row gets
        // at most one.
        addImageButton.setOnClickListener(new View.OnClickListener() {
            @RequiresApi(api = Build.VERSION_CODES.M)
            @Override
            public void onClick(View v) {
                if (images.size() < batchLayout.getChildCount()) {
                    // After the first image is added, the note dialog is skipped and the pick
                    // starts directly.
                    if (imageAdded) {
                        try {
                            // When checkPermissions returns true the pick starts at once; the same
                            // start sequence also runs in permissionCallback.onPermissionGranted.
                            if (MainActivity.permissionChecker.checkPermissions(permissionRequest, permissionCallback)) {
                                // The file name is the class simple name plus the current epoch
                                // milliseconds, e.g. "ReturnDetailsFragment4" followed by the
                                // millisecond count and ".jpeg".
                                imageCropper.setCropFileName(tag + Calendar.getInstance().getTimeInMillis() + ".jpeg");
                                imageCropper.setCropListener(cropListener);
                                imageCropper.startGalleryPick(true);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    } else {
                        // The first click explains the one-image-per-batch order and opens the
                        // gallery only if the user confirms with Ok.
                        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
                        alertDialog.setTitle("Note:");
                        alertDialog.setMessage("You can add one image for every batch and Images will be added batch wise starting from first batch to last batch.");
                        alertDialog.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                try {
                                    if (MainActivity.permissionChecker.checkPermissions(permissionRequest, permissionCallback)) {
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
                        AlertDialog noteDialog = alertDialog.create();
                        noteDialog.show();
                    }

                } else {
                    AppUtils.showOkDialog("Error", "Without adding batch you Cannot add more than" + batchLayout.getChildCount() + " images.", context);
                }
            }
        });

        addImageButton.setVisibility(View.GONE);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    /**
     * Handles request code 1: when the first permission was granted, it opens the system image
     * picker with ACTION_PICK and the same code 1; otherwise it shows a denial dialog.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == 1) {

            // checking whether user granted permission or not.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, 1);
            } else {
                AppUtils.showOkDialog("Alert!", "Permission denied by the user.", context);
            }
        }
    }

    /**
     * Sets the toolbar title each time the fragment resumes; the host activity must be a
     * MainActivity or the cast fails.
     */
    @RequiresApi
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getActivity()).setToolbarTitle("Add " + getString(R.string.ReturnDetails_title));
    }

    /**
     * Receives images from imageCropper; the listener is set again before every gallery pick.
     */
    ImageCropper.CropCallback cropListener = new ImageCropper.CropCallback() {
        @Override
        public void onImageCaptured(ImageCropper.ImageFile imageFile) {
            selectedImagePath = imageFile.path;
            // A null path is treated as no image chosen; nothing is added to images.
            if (selectedImagePath == null) {
                AppUtils.showOkDialog("Alert", "Image is not selected.", context);
            } else {
                try {
                    imageStream = context.getContentResolver().openInputStream(imageFile.uri);
                } catch (FileNotFoundException e) {
                    e.printStackTrace();
                }
                try {
                    String encodeValue = "";
                    // The whole stream is read into memory, so the Base64 string grows with the
                    // image file size.
                    byte[] imageBytes = StreamUtils.readAllBytes(imageStream);
                    imageStream.read(imageBytes, 0, imageBytes.length);
                    imageStream.close();
                    // java.util.Base64 needs API 26 and produces one unbroken line; the
                    // android.util DEFAULT flag used below inserts line breaks into the output.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        encodeValue = Base64.getEncoder().encodeToString(imageBytes);
                    } else {
                        encodeValue = android.util.Base64.encodeToString(imageBytes, android.util.Base64.DEFAULT);
                    }
                    // Appending keeps pick order, so this image belongs to the row whose index
                    // equals the list's previous size.
                    images.add(encodeValue);
                    imageAdded = true;
                    AppUtils.showToast("Image is added.", context);
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        @Override
        public void onImageCropped(ImageCropper.ImageFile imageFile) {

        }
    };

    /**
     * Asks the checker for the storage permission group, built for the running SDK level by
     * PermissionInfo.create.
     */
    public final PermissionRequest permissionRequest = new PermissionRequest() {

        @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
        @Override
        public LinkedHashMap<String, PermissionInfo> getPermissions() {
            // The anonymous ArrayList subclass uses an instance initializer to add the single
            // storage type.
            return PermissionInfo.create(Permission.group, Build.VERSION.SDK_INT, new ArrayList<Permission.PermissionType>() {
                {
                    add(Permission.PermissionType.storage);
                }
            });
        }
    };

    /**
     * Callback handed to checkPermissions; it starts the gallery pick itself when access is
     * granted.
     */
    PermissionCallback permissionCallback = new PermissionCallback() {

        @RequiresApi(api = Build.VERSION_CODES.M)
        @Override
        public void onPermissionGranted(LinkedHashMap<String, PermissionInfo> permissions, int[] grantResult) {

            // Up to API 29, the last level that asks for it, write storage is checked again here
            // before the gallery pick starts.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R || ContextCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED) {
                // Same start sequence as the button handlers: fresh file name, listener set, then
                // the gallery pick.
                imageCropper.setCropFileName(tag + Calendar.getInstance().getTimeInMillis() + ".jpeg");
                imageCropper.setCropListener(cropListener);
                imageCropper.startGalleryPick(true);
            } else {
                AppUtils.showToast("Storage permission needed please allow location permission to proceed", activity);
            }
        }

        // On denial no pick starts; the toast sends the user to the app's permission settings.
        @Override
        public void onPermissionDenied(LinkedHashMap<String, PermissionInfo> permissions, int[] grantResult, Exception e) {
            AppUtils.showToast("Storage permission needed please allow storage permission from app permission settings", activity);
        }
    };
}
