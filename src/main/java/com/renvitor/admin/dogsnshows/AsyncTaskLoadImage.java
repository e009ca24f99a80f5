/*
 * Downloads the image at the URL passed as the first execute argument on a background thread and
 * decodes it. On the UI thread it stores the full-size bitmap in ActivityDogRegistration's front
 * or back static field, chosen by the constructor's tag, and shows a 140×140 scaled copy in the
 * given view.
 */
package com.renvitor.admin.dogsnshows;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.util.Log;
import android.widget.ImageView;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/*Class to load bitmap from URL */
public class AsyncTaskLoadImage extends AsyncTask<String, String, Bitmap> {
    
    private final static String TAG = "AsyncTaskLoadImage";
    private ImageView imageView;
    private String mFrontBack;


    public AsyncTaskLoadImage(ImageView imageView, String frontBack) {
        this.imageView = imageView;
        this.mFrontBack = frontBack;
    }

    @Override
    protected Bitmap doInBackground(String... args) {
        Bitmap bitmap = null;
        // The stream is closed by try-with-resources; a failed read is logged and yields null.
        try (InputStream in = (InputStream) new URL(args[0]).getContent()) {
            bitmap = BitmapFactory.decodeStream(in);

        } catch (IOException e) {
            Log.e(TAG, e.getMessage());
        }
        return bitmap;
    }

    @Override
    protected void onPostExecute(Bitmap bitmap) {
        if (mFrontBack.equals("front")){
            ActivityDogRegistration.mBitmapFront = bitmap;
        }else if (mFrontBack.equals("back")){
            ActivityDogRegistration.mBitmapBack = bitmap;
        }
        // A null result still overwrites the static field, but the view is left unchanged.
        if (bitmap != null) {
            bitmap = Bitmap.createScaledBitmap(bitmap, 140, 140, true);
            imageView.setImageBitmap(bitmap);
        }
    }
}
