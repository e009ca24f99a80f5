package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

/**
 * One shared, non-cancelable progress dialog with a message. Showing it again while it is up only
 * updates the message; cancelling when nothing is shown does nothing.
 */
public class LoadingDialog {

    private static ProgressDialog mDialog;

    public static void showLoadingDialog(Context context, String message) {
        if (context instanceof Activity && ((Activity) context).isFinishing())
            return;
        if (mDialog != null && mDialog.isShowing()) {
            if (mDialog.getOwnerActivity() == context) {
                mDialog.setMessage(message);
                return;
            }
            cancelLoading();
        }
        mDialog = new ProgressDialog(context);
        if (context instanceof Activity)
            mDialog.setOwnerActivity((Activity) context);
        mDialog.setMessage(message);
        mDialog.setCancelable(false);
        mDialog.show();
    }

    public static void cancelLoading() {
        if (mDialog != null) {
            if (mDialog.isShowing())
                mDialog.dismiss();
            mDialog = null;
        }
    }
}
