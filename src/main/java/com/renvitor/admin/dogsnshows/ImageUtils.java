package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Image helpers for the certificate pictures. Decoded images are sampled down by powers of two
 * while both sides stay at least REQUIRED_SIZE, so a 140 x 140 thumbnail can always be cut or
 * scaled from a large enough picture; pictures for upload keep both sides at least UPLOAD_SIZE.
 */
public class ImageUtils {

    private static final int REQUIRED_SIZE = 140;
    private static final int UPLOAD_SIZE = 1024;

    /**
     * Decodes a picture file, sampled down. Returns null when the file can't be decoded.
     */
    public static Bitmap decodeFile(File file) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(file.getAbsolutePath(), options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, REQUIRED_SIZE);
        options.inJustDecodeBounds = false;
        return BitmapFactory.decodeFile(file.getAbsolutePath(), options);
    }

    /**
     * Options that decode a picture file for upload, sampled down, so a camera photo is not held
     * at full size.
     */
    public static BitmapFactory.Options uploadOptions(String path) {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, UPLOAD_SIZE);
        options.inJustDecodeBounds = false;
        return options;
    }

    /**
     * Decodes a picture from a content or file Uri, sampled down.
     */
    public static Bitmap decodeUri(Uri uri, Context context) throws FileNotFoundException {
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        decodeStream(uri, context, options);
        options.inSampleSize = sampleSize(options.outWidth, options.outHeight, REQUIRED_SIZE);
        options.inJustDecodeBounds = false;
        return decodeStream(uri, context, options);
    }

    private static Bitmap decodeStream(Uri uri, Context context, BitmapFactory.Options options) throws FileNotFoundException {
        InputStream in = context.getContentResolver().openInputStream(uri);
        try {
            return BitmapFactory.decodeStream(in, null, options);
        } finally {
            try {
                if (in != null) in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    private static int sampleSize(int width, int height, int size) {
        int scale = 1;
        while (width / (scale * 2) >= size && height / (scale * 2) >= size) {
            scale *= 2;
        }
        return scale;
    }

    /**
     * The rotation in degrees (0, 90, 180 or 270) that the picture's EXIF orientation asks for.
     */
    public static int getAngle(String path) {
        try {
            int orientation = new ExifInterface(path).getAttributeInt(ExifInterface.TAG_ORIENTATION,
                    ExifInterface.ORIENTATION_NORMAL);
            switch (orientation) {
                case ExifInterface.ORIENTATION_ROTATE_90:
                    return 90;
                case ExifInterface.ORIENTATION_ROTATE_180:
                    return 180;
                case ExifInterface.ORIENTATION_ROTATE_270:
                    return 270;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * A file path for a picked picture: the Uri's own path for a file Uri, else the media store's
     * DATA column. When the provider gives no path, the picture is copied into the cache and that
     * copy's path is returned; null when even that fails.
     */
    public static String getPath(Context context, Uri uri) {
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        try {
            Cursor cursor = context.getContentResolver().query(uri,
                    new String[]{MediaStore.Images.Media.DATA}, null, null, null);
            if (cursor != null) {
                try {
                    if (cursor.moveToFirst() && cursor.getString(0) != null) {
                        return cursor.getString(0);
                    }
                } finally {
                    cursor.close();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        try {
            InputStream in = context.getContentResolver().openInputStream(uri);
            File copy = File.createTempFile("picked", ".jpg", context.getCacheDir());
            OutputStream out = new FileOutputStream(copy);
            byte[] buffer = new byte[8192];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
            out.close();
            in.close();
            return copy.getAbsolutePath();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
