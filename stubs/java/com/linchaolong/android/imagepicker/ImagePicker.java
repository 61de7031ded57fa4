// Stand-in for the image picker library's ImagePicker; the crop is the whole picture.
package com.linchaolong.android.imagepicker;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.MediaStore;

import com.linchaolong.android.imagepicker.cropper.CropImage;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class ImagePicker {
    private static final int CAMERA = 0x1001, GALLERY = 0x1002;
    private Callback callback;
    private Uri cameraUri;

    public void startCamera(Activity activity, Callback callback) {
        this.callback = callback;
        cameraUri = Uri.fromFile(new File(activity.getCacheDir(), "camera.jpg"));
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraUri);
        activity.startActivityForResult(intent, CAMERA);
    }

    public void startGallery(Activity activity, Callback callback) {
        this.callback = callback;
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        activity.startActivityForResult(intent, GALLERY);
    }

    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (resultCode != Activity.RESULT_OK || (requestCode != CAMERA && requestCode != GALLERY)) {
            return;
        }
        Uri uri = requestCode == CAMERA ? cameraUri : data.getData();
        callback.onPickImage(uri);
        callback.cropConfig(new CropImage.ActivityBuilder());
        try (InputStream in = activity.getContentResolver().openInputStream(uri)) {
            File crop = File.createTempFile("crop", ".img", activity.getCacheDir());
            Files.copy(in, crop.toPath(), StandardCopyOption.REPLACE_EXISTING);
            callback.onCropImage(Uri.fromFile(crop));
        } catch (IOException e) {
            callback.onCropImage(null);
        }
    }

    public void onRequestPermissionsResult(Activity activity, int requestCode, String[] permissions, int[] grantResults) {
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED && callback != null) {
                callback.onPermissionDenied(requestCode, permissions, grantResults);
                return;
            }
        }
    }

    public abstract static class Callback {
        public abstract void onPickImage(Uri imageUri);

        public abstract void onCropImage(Uri imageUri);

        public void cropConfig(CropImage.ActivityBuilder builder) {
        }

        public void onPermissionDenied(int requestCode, String[] permissions, int[] grantResults) {
        }
    }
}
