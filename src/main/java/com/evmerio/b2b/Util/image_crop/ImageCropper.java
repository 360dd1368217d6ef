/*
 * Imports, scales, timestamps and crops images using launchers that a subclass must register
 * first. launchGallery creates the capture file, and saveGalleryImage copies the picked image into
 * it and exposes it through photoUri, a FileProvider URI from Android N on and a file URI before.
 * launchCrop sends photoUri to a crop activity, with the crop file's URI as its output. Results
 * are read with loadBitmap, resized with scaleBitmap and written with saveBitmap. Instance fields
 * carry state between these steps, so launches and result callbacks must run in that order on the
 * same instance.
 */
package com.evmerio.b2b.Util.image_crop;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ImageDecoder;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.util.Log;
import android.widget.ImageView;
import android.widget.Toast;

import androidx.activity.result.ActivityResultLauncher;
import androidx.core.content.FileProvider;
import androidx.core.content.res.ResourcesCompat;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

public abstract class ImageCropper {
    /**
     * Shared by all instances; the pattern gives the local time with milliseconds and a zone name
     * for the stamp that scaleBitmap draws.
     */
    static SimpleDateFormat timestampFormat = new SimpleDateFormat(
            "yyyy-MM-dd'T'HH:mm:ss.SSSz"
            , Locale.US
    );
    private final String tag = ImageCropper.class.getSimpleName();
    //<editor-fold desc="globals">
    public Uri photoUri, outputUri;
    public CropCallback cropListener;
    /**
     * Cached file: does not persists after app's lifetime.
     */
    ImageFile cropFile;
    /**
     * Created by launchGallery with type "capture"; its uri is filled in by the result handlers.
     */
    ImageFile captureFile;
    /**
     * Fixed per instance as "ImageCropper" plus the creation time in milliseconds plus ".jpeg"
     * (the crop name adds "_crop" after "ImageCropper").
     * Each new capture or crop from the same instance therefore overwrites the previous file.
     */
    String captureFileName = tag + Calendar.getInstance().getTimeInMillis() + ".jpeg";
    String cropFileName = tag + "_crop" + Calendar.getInstance().getTimeInMillis() + ".jpeg";
    public boolean previewMode = false; // if true: compulsorily scaled then passed on to $previewImageView
    /**
     * Upper bound for scaling: scaleBitmap lowers any larger argument to this value.
     */
    public int maxSize = 400;
    /**
     * Overwritten by scaleBitmap with the size of its last output.
     */
    int width, height;
    boolean cropEnabled = true;
    public ActivityResultLauncher<Intent> cropLauncher, cameraLauncher, galleryLauncher; // intent -> activity_result
    Context context;
    boolean timestampEnabled = false;
    String fileProviderAuthority;
    public ImageView imageView, previewImageView;
    //</editor-fold eof="globals">

    /**
     * The provider needs to be added into AndroidManifest too.
     */
    ImageCropper(Context context) {
        this.context = context;
        fileProviderAuthority = "com.evmerio.s244_myfamilymart.provider";
    }

    /**
     * Draws text on bitmap.
     *
     * @return copy of src with txt drawn near its bottom
     */
    public static Bitmap drawTextOnBitmap(Bitmap src, String txt) {
        // Text height is one thirtieth of the image height and the baseline sits at 95% of it; a
        // 3000 px tall image gets 100 px text with its baseline at y 2850.
        int width = src.getWidth(), height = src.getHeight(), textSize = height / 30;
        Bitmap output = Bitmap.createBitmap(width, height, src.getConfig());

        Canvas canvas = new Canvas(output);
        canvas.drawBitmap(src, 0, 0, null);

        Paint paint = new Paint();
        paint.setColor(Color.RED);
        paint.setTextSize(textSize);
        paint.setAntiAlias(true);

        // Drawn from x 0, so any text wider than the bitmap is cut off at its right edge.
        canvas.drawText(txt, 0, (float) (height * 0.95), paint);
        return output;
    }

    /**
     * Both views are cleared, so only previewMode decides whether the gallery result is decoded
     * and reported to the listener.
     */
    public void startGalleryPick(boolean previewMode) {
        imageView = null;
        previewImageView = null;
        this.previewMode = previewMode;
        launchGallery(galleryLauncher);
    }

    ImageFile createImageFile(String capturedImageName, String parent) {

        // Files live in the app's external files area under "images", a folder that is created on
        // first use.
        File imageStorageDir = new File(context.getExternalFilesDir(null), "images");
        if (!imageStorageDir.exists()) {
            imageStorageDir.mkdirs();
        }
        String absoluteFilePath = imageStorageDir.getPath()
                + File.separator + capturedImageName;
        Log.i(tag, "getPhotoFileUri: absoluteFilePath:" + absoluteFilePath);
        File file = new File(absoluteFilePath);
        // Builds only the File reference and metadata; nothing is written to disk here.
        return new ImageFile(capturedImageName, file, absoluteFilePath, parent);
    }

    /**
     * @param maxSize maximum permitted size in either dimension
     * @return bitmap scaled as per given maxSize
     */

    public Bitmap scaleBitmap(Bitmap src, int maxSize) {
        // Scale image
        maxSize = (maxSize > this.maxSize) ? this.maxSize : maxSize;

        width = src.getWidth();
        height = src.getHeight();
        Bitmap tempBitmap = null;
        // A ratio above 1 means landscape; square and portrait images take the else branch.
        float bitmapRatio = (float) width / (float) height;
        if (timestampEnabled) {
            String timestamp = timestampFormat.format(Calendar.getInstance().getTime());
            // The stamp is drawn on a full-size mutable copy before scaling, so the text shrinks
            // along with the image.
            tempBitmap = drawTextOnBitmap(src.copy(Bitmap.Config.ARGB_8888, true),
                    timestamp);
        }
        // For example 4000x3000 with maxSize 400 gives a ratio of about 1.333 and a 400x300
        // result; 3000x4000 gives 300x400; smaller images are enlarged too, so 200x100 becomes
        // 400x200.
        if (bitmapRatio > 1) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }

        return Bitmap.createScaledBitmap(tempBitmap != null ? tempBitmap : src, width, height, true);
    }

    /**
     * @return bitmap loaded from the provided uri
     */

    public Bitmap loadBitmap(Uri photoUri) {
        Bitmap src;
        try {
            Log.i(tag, "loadFromUri: " +
                    "photoUri : photoUri" +
                    photoUri + ", " +
                    "ImageCropper:" + this +
                    ".");
            // ImageDecoder is used from Android Q on; older versions read through MediaStore.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                src = ImageDecoder.decodeBitmap(ImageDecoder.createSource(context.getContentResolver(), photoUri));
            } else {
                src = MediaStore.Images.Media.getBitmap(context.getContentResolver(), photoUri);
            }
        } catch (Exception e) {
            e.printStackTrace();
            src = ((BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), android.R.drawable.ic_menu_camera, null)).getBitmap();
        } catch (Error er) {
            er.printStackTrace();
            src = ((BitmapDrawable) ResourcesCompat.getDrawable(context.getResources(), android.R.drawable.ic_menu_camera, null)).getBitmap();
        }

        return src;
    }

    public void launchCrop(ActivityResultLauncher<Intent> cropLauncher) {
        // From Android N on, the crop app receives content URIs together with explicit grants; the
        // branch below uses plain file URIs.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            Log.i(tag, "onCropImage: photoUri" +
                    photoUri + ", " +
                    "ImageCropper:" + this +
                    ".");
            this.context.grantUriPermission(
                    "com.android.camera",
                    photoUri,
                    Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                            Intent.FLAG_GRANT_READ_URI_PERMISSION);
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setDataAndType(photoUri, "image/*");
            List<ResolveInfo> cropApps = this.
                    context.
                    getPackageManager().
                    queryIntentActivities(cropIntent, 0);
            int size = cropApps.size();
            // With no crop activity available, only a toast is shown and the flow ends without any
            // callback.
            if (size == 0) {
                Toast.makeText(this.context, "Error, wasn't taken image!", Toast.LENGTH_SHORT).show();
            } else {
                /* 2. For files, content provider is to be used */
                this.context.grantUriPermission(
                        cropApps.get(0).activityInfo.packageName,
                        photoUri,
                        Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                cropIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("scale", true);
                cropFile = createImageFile(cropFileName, "crop");
                // The crop app writes its output to cropFile through this provider URI, so the
                // crop callback can read it back.
                cropFile.uri = outputUri = FileProvider.getUriForFile(this.context, this.fileProviderAuthority, cropFile.file);// gives savable unlike {Uri.FromFile()}
                cropIntent.putExtra("return-data", false); // if true the output is only in thumbnail like extras.get("data") in intent
                cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
                cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
                // Targets the first matching activity explicitly, so no chooser is shown and the
                // URI grants made above match the app that runs.
                Intent explicitIntent = new Intent(cropIntent);
                ResolveInfo cropApp = cropApps.get(0);
                explicitIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
                explicitIntent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                this.context.grantUriPermission(cropApp.activityInfo.packageName,
                        outputUri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION |
                                Intent.FLAG_GRANT_READ_URI_PERMISSION);
                explicitIntent.setComponent(new ComponentName
                        (cropApp.activityInfo.packageName, cropApp.activityInfo.name));
                cropLauncher.launch(explicitIntent);
            }
        } else {
            // Before Android N the crop output goes to a plain file URI.
            cropFile = createImageFile(cropFileName, "crop");
            cropFile.uri = outputUri = Uri.fromFile(cropFile.file);/* may not support all kind of paths*/
            Log.i(tag, "onCropImage: photoUri" +
                    photoUri + ", " +
                    "ImageCropper:" + this +
                    ".");
            Intent cropIntent = new Intent("com.android.camera.action.CROP");
            cropIntent.setFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
            cropIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            cropIntent.setDataAndType(photoUri, "image/*");
            cropIntent.putExtra("crop", "true");
            cropIntent.putExtra("scale", true);
            cropIntent.putExtra("outputFormat", Bitmap.CompressFormat.JPEG.toString());
            cropIntent.putExtra("noFaceDetection", true);
            cropIntent.putExtra("return-data", false); // if true the output is only in thumbnail like extras.get("data") in intent
            cropIntent.putExtra(MediaStore.EXTRA_OUTPUT, outputUri);
            cropLauncher.launch(cropIntent);
        }
    }

    void launchGallery(ActivityResultLauncher<Intent> contentCallback) {
        // The capture file is created before launch so the gallery callback can attach its uri.
        captureFile = createImageFile(captureFileName, "capture");
        Intent intent = new Intent(
                Intent.ACTION_PICK,
                MediaStore.Images.Media.EXTERNAL_CONTENT_URI
        );
        // When no app can handle the pick intent, the user gets a toast and no launch happens.
        if (intent.resolveActivity(context.getPackageManager()) != null) {
            contentCallback.launch(intent);
        } else {
            Toast.makeText(context, "Unable to open Gallery.", Toast.LENGTH_LONG).show();
        }
    }

    public void saveGalleryImage(Uri galleryUri) {
        try {
            Bitmap src = loadBitmap(galleryUri);
            Log.i(tag, "saveBitmapFileToCapturedImageUri: " +
                    "photoUri" +
                    photoUri + ", " +
                    "ImageCropper:" + this +
                    ".");
            // Uses the same name as captureFile, so each import overwrites that file.
            ImageFile imgFile = ImageCropper.this.createImageFile(captureFileName, "capture");
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                photoUri = FileProvider.getUriForFile(context, fileProviderAuthority, imgFile.file);// gives savable unlike {Uri.FromFile()}
            } else {
                photoUri = Uri.fromFile(imgFile.file);/* may not support all kind of paths*/
            }
            OutputStream fOut = new FileOutputStream(imgFile.file);
            // Written as PNG, where the quality value has no effect, even though the file name
            // ends in ".jpeg".
            src.compress(Bitmap.CompressFormat.PNG, 100, fOut);
            fOut.close();
        } catch (Exception e) {
            // Failures are only printed; photoUri may already point at the new file when writing
            // fails.
            e.printStackTrace();
        }
    }

    public void saveBitmap(Bitmap cropped, String path) {
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(path);
            // Written as PNG at the given path, replacing whatever file was there.
            cropped.compress(Bitmap.CompressFormat.PNG, 100, out);
            out.flush();
            out.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    public ImageCropper setCropListener(CropCallback callback) {
        this.cropListener = callback;
        return this;
    }

    /**
     * onImageCaptured follows a camera or gallery import and onImageCropped follows a successful
     * crop result.
     */
    public interface CropCallback {
        void onImageCropped(ImageFile outputFile);

        void onImageCaptured(ImageFile sourceFile);
    }

    /**
     * The file and path survive serialization, but uri is transient and comes back null; type is
     * "capture" or "crop".
     */
    public static class ImageFile implements Serializable {
        public String name;
        public File file;
        public transient Uri uri;
        public String path;
        public String type;

        public ImageFile(String name, File file, String absoluteFilePath, String type) {
            this.name = name;
            this.file = file;
            this.path = absoluteFilePath;
            this.type = type;
        }
    }

}
