// Stand-in for the ParaCamera library (not served here): launches the system camera to write a
// photo into <external files dir or files dir>/<directory>/<name>.<format> through the app's
// FileProvider, then decodes that file scaled to the requested height (optionally rotated
// upright from its EXIF tag) and rewrites it with the requested compression.
package com.mindorks.paracamera;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import androidx.core.content.FileProvider;

import com.zalridex.schoolmanagementsystem.R;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class Camera {

    /** Request code of the last camera built; setTakePhotoRequestCode and build overwrite it. */
    public static int REQUEST_TAKE_PHOTO = 1234;

    private final Activity activity;
    private final Builder settings;
    private File file;

    private Camera(Activity activity, Builder settings) {
        this.activity = activity;
        this.settings = settings;
    }

    /** Starts the system camera app, which saves the full-size photo into this camera's file. */
    public void takePicture() throws IOException {
        File base = activity.getExternalFilesDir(null);
        if (base == null) base = activity.getFilesDir();
        File dir = new File(base, settings.directory);
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("Cannot create " + dir);
        }
        file = new File(dir, settings.name + "." + settings.imageFormat);
        Uri uri = FileProvider.getUriForFile(activity, activity.getString(R.string.files_authority), file);
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, uri);
        intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        activity.startActivityForResult(intent, settings.requestCode);
    }

    /**
     * Decodes the taken photo no taller than the image height (when one was set), turns it upright
     * if asked, rewrites the file with the chosen format and compression, and returns it. Returns
     * null when no photo was taken or the file cannot be decoded.
     */
    public Bitmap getCameraBitmap() {
        if (file == null || !file.isFile()) return null;
        String path = file.getAbsolutePath();
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, bounds);
        if (bounds.outWidth <= 0 || bounds.outHeight <= 0) return null;

        BitmapFactory.Options opts = new BitmapFactory.Options();
        int sample = 1;
        if (settings.imageHeight > 0) {
            while (bounds.outHeight / (sample * 2) >= settings.imageHeight) sample *= 2;
        }
        opts.inSampleSize = sample;
        Bitmap bitmap = BitmapFactory.decodeFile(path, opts);
        if (bitmap == null) return null;

        if (settings.imageHeight > 0 && bitmap.getHeight() > settings.imageHeight) {
            int width = Math.max(1, Math.round(bitmap.getWidth() * (settings.imageHeight / (float) bitmap.getHeight())));
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, width, settings.imageHeight, true);
            if (scaled != bitmap) bitmap.recycle();
            bitmap = scaled;
        }
        if (settings.resetToCorrectOrientation) {
            int degrees = exifRotation(path);
            if (degrees != 0) {
                Matrix m = new Matrix();
                m.postRotate(degrees);
                Bitmap rotated = Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), m, true);
                if (rotated != bitmap) bitmap.recycle();
                bitmap = rotated;
            }
        }
        try (OutputStream out = new FileOutputStream(file)) {
            bitmap.compress(compressFormat(settings.imageFormat), settings.compression, out);
        } catch (IOException e) {
            // The bitmap is still usable when the file cannot be rewritten.
        }
        return bitmap;
    }

    private static int exifRotation(String path) {
        try {
            int o = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (o) {
                case ExifInterface.ORIENTATION_ROTATE_90: return 90;
                case ExifInterface.ORIENTATION_ROTATE_180: return 180;
                case ExifInterface.ORIENTATION_ROTATE_270: return 270;
                default: return 0;
            }
        } catch (IOException e) {
            return 0;
        }
    }

    private static Bitmap.CompressFormat compressFormat(String format) {
        String f = format == null ? "" : format.toLowerCase();
        if (f.equals("png")) return Bitmap.CompressFormat.PNG;
        if (f.equals("webp")) return Bitmap.CompressFormat.WEBP;
        return Bitmap.CompressFormat.JPEG;
    }

    public static class Builder {
        private boolean resetToCorrectOrientation;
        private int requestCode = REQUEST_TAKE_PHOTO;
        private String directory = "";
        private String name = "photo_" + System.currentTimeMillis();
        private String imageFormat = "jpeg";
        private int compression = 100;
        private int imageHeight;

        public Builder resetToCorrectOrientation(boolean reset) {
            this.resetToCorrectOrientation = reset;
            return this;
        }

        public Builder setTakePhotoRequestCode(int requestCode) {
            this.requestCode = requestCode;
            REQUEST_TAKE_PHOTO = requestCode;
            return this;
        }

        public Builder setDirectory(String directory) {
            this.directory = directory == null ? "" : directory;
            return this;
        }

        public Builder setName(String name) {
            this.name = name;
            return this;
        }

        public Builder setImageFormat(String imageFormat) {
            this.imageFormat = imageFormat;
            return this;
        }

        /** JPEG/WEBP quality 0-100 used when the photo file is rewritten. */
        public Builder setCompression(int compression) {
            this.compression = Math.max(0, Math.min(100, compression));
            return this;
        }

        public Builder setImageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Camera build(Activity activity) {
            REQUEST_TAKE_PHOTO = requestCode;
            return new Camera(activity, this);
        }
    }
}
