/*
 * Binds ImageCropper to a lifecycle and supplies the result handling for its three flows. The
 * gallery result is copied into the capture file, optionally shown and reported, then handed to
 * the crop flow. The camera result takes the same route, starting from photoUri. The crop result
 * is decoded, scaled, saved over the crop file when a preview is wanted, and then reported as
 * cropped. The chained setters adjust the inherited options before a launch.
 */
package com.evmerio.b2b.Util.image_crop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.widget.Toast;

import androidx.activity.result.ActivityResult;
import androidx.activity.result.ActivityResultCallback;
import androidx.activity.result.ActivityResultRegistry;
import androidx.activity.result.contract.ActivityResultContracts;
import androidx.lifecycle.DefaultLifecycleObserver;
import androidx.lifecycle.LifecycleOwner;

/**
 * Registers the crop, camera and gallery launchers when onCreate(owner) runs; the launch methods in
 * ImageCropper need these fields set first.
 */
public class ImageAndCropperFragment extends ImageCropper implements DefaultLifecycleObserver {
    private final String logTag = ImageAndCropperFragment.class.getSimpleName();
    /**
     * Supplied by the caller; the launchers are registered on it under the keys "crop",
     * "CameraImage" and "gallery".
     */
    private final ActivityResultRegistry registry;

    /**
     * @param registry The {registry} provides ability to launch startActivityForResult
     */
    public ImageAndCropperFragment(Context context, ActivityResultRegistry registry) {
        super(context);
        this.registry = registry;
    }

    @Override
    public void onCreate(LifecycleOwner owner) {
        //cropCallback
        cropLauncher = registry.register(
                "crop"
                , owner
                , new ActivityResultContracts.StartActivityForResult()
                , new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // Only RESULT_OK is handled, so a cancelled crop produces no callback at
                        // all.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            // The image is decoded and rewritten only when a preview view is set
                            // or previewMode is on; otherwise the listener receives cropFile
                            // exactly as the cropper wrote it.
                            if (previewImageView != null || previewMode) {
                                Intent data = result.getData();
                                // The outputUri set by launchCrop is kept; only when it is null
                                // does the returned intent's data URI take its place, and both the
                                // field and cropFile.uri receive the result.
                                cropFile.uri = outputUri =
                                        (outputUri == null && data != null) ?
                                        data.getData() :
                                        outputUri;
                                Log.i(logTag, "gallery onActivityResult: " +
                                        "resultProvider : " +
                                        outputUri + ", " +
                                        "ImageCropper:" + this +
                                        ".");
                                // The image is scaled to at most maxSize on its longer side and
                                // written as PNG over cropFile.path, replacing the cropper's
                                // full-size output.
                                Bitmap original = loadBitmap(outputUri);
                                Bitmap scaled = scaleBitmap(original, maxSize);
                                saveBitmap(scaled, cropFile.path);
                                if (previewImageView != null) previewImageView.setImageBitmap(scaled);
                            }
                            // Reached for every successful crop, even when no preview work was
                            // done.
                            if (cropListener != null) cropListener.onImageCropped(cropFile);
                        }
                    }
                }/* Input: Intent -> Output: ActivityResult */
        );

        //cameraCallback
        cameraLauncher = registry.register(
                "CameraImage"
                , owner
                , new ActivityResultContracts.StartActivityForResult()
                , new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            // Uses the same fallback as the crop result: an existing photoUri wins
                            // over the intent's data.
                            photoUri = captureFile.uri = (photoUri == null && data != null) ?
                                    data.getData() :
                                    photoUri;
                            Log.i(logTag, "camera onActivityResult: " +
                                    "photoUri : " +
                                    photoUri + ", " +
                                    "ImageCropper:" + this +
                                    ".");
                            // Without a view or previewMode the capture is neither decoded nor
                            // reported, but cropping can still follow.
                            if (imageView != null || previewMode) {
                                Bitmap original = loadBitmap(photoUri);
                                Bitmap scaled = scaleBitmap(original, maxSize);
                                saveBitmap(scaled, captureFile.path);
                                if (imageView != null) imageView.setImageBitmap(scaled);
                                if (cropListener != null) {
                                    cropListener.onImageCaptured(captureFile);
                                }
                            }
                            // The crop step reads photoUri, so it must already point at the
                            // captured image.
                            if (cropEnabled)
                                launchCrop(cropLauncher);
                        }
                    }
                });

        //galleryCallback
        galleryLauncher = registry.register(
                "gallery"
                , owner
                , new ActivityResultContracts.StartActivityForResult()
                , new ActivityResultCallback<ActivityResult>() {
                    @Override
                    public void onActivityResult(ActivityResult result) {
                        // A cancelled pick or a missing intent falls through to the toast below.
                        if (result.getResultCode() == Activity.RESULT_OK) {
                            Intent data = result.getData();
                            if (data != null) {
                                Uri intermediateProvider = data.getData();
                                // Copies the picked image into the capture file and points
                                // photoUri at that copy, so later steps work on the app's own file
                                // rather than the gallery URI.
                                saveGalleryImage(intermediateProvider);
                                Log.i(logTag, "gallery onActivityResult: " +
                                        "intermediateProvider : " +
                                        photoUri + ", " +
                                        "ImageCropper:" + this +
                                        ".");
                                if (imageView != null || previewMode) {
                                    // Only the view gets the scaled bitmap; the capture file keeps
                                    // the full-size PNG written by saveGalleryImage.
                                    Bitmap original = loadBitmap(captureFile.uri = photoUri);
                                    if (imageView != null)
                                        imageView.setImageBitmap(scaleBitmap(original, maxSize));
                                    if (cropListener != null) {
                                        cropListener.onImageCaptured(captureFile);
                                    }
                                }
                                if (cropEnabled)
                                    launchCrop(cropLauncher);
                                // Returning here skips the "not selected" toast, which is only
                                // meant for failed picks.
                                return;
                            }
                        }
                        Toast.makeText(context, "Image not selected", Toast.LENGTH_SHORT).show();
                    }
                }/* Input: Intent -> Output: ActivityResult */
        );

    }

    public ImageAndCropperFragment setCropEnabled(boolean cropEnabled) {
        this.cropEnabled = cropEnabled;
        return this;
    }

    public ImageAndCropperFragment setTimestampEnabled(boolean timestampEnabled) {
        this.timestampEnabled = timestampEnabled;
        return this;
    }

    public ImageAndCropperFragment setCropFileName(String cropFileName) {
        // Null falls back to "croppedImage.jpeg"; the new name takes effect at the next
        // launchCrop, which builds the crop file from it.
        this.cropFileName = (cropFileName == null) ? "croppedImage" + ".jpeg" : cropFileName;
        return this;
    }

    /**
     * scaleBitmap overwrites width and height from each source bitmap it processes.
     */
    public ImageAndCropperFragment setHeight(int height) {
        this.height = height;
        return this;
    }

    public ImageAndCropperFragment setWidth(int width) {
        this.width = width;
        return this;
    }

}
