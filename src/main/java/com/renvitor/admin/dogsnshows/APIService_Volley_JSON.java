/*
 * Sends one JSON request through a shared Volley queue and reports its outcome to an APIResult
 * callback. onPreExecute shows a blocking progress dialog when online. doInBackground then builds
 * the URL from CommonData.PostPath plus the path passed to execute, and queues the request. Later,
 * the Volley listeners dismiss the dialog and hand the reply, or an error label, to the callback.
 * When offline, nothing is queued and onPostExecute delivers the connection message instead; since
 * an AsyncTask runs once, the dialog, success flag and result fields serve a single request.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Dialog;
import android.content.Context;
import android.os.AsyncTask;
import android.util.Base64;
import android.util.Log;
import android.view.View;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.StringRequest;

import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/*
The generalized Class to Handle the required API
 */
public class APIService_Volley_JSON extends AsyncTask<String, String, String> {
    public Context mContext;
    public Dialog mProgressdialog;
    JsonObjectRequest JOR;
    StringRequest ObjReq;
    HashMap<String, String> map;
    final String check_internet = "Check your Internet Connection";
    final String please_try_again = "Please try again later!";
    private InputStream in;
    private JSONObject data;
    private APIResult response;
    /**
     * Starts true and is cleared only by doInBackground's offline branch; the response listener
     * passes it on, so any parsed reply counts as success, and onPostExecute reports only when it
     * is false.
     */
    private boolean isSuccess = true;
    private boolean GetMethod = true;
    /**
     * Created in onPreExecute only when online; both Volley listeners dismiss it and set it to
     * null once a reply or error arrives.
     */
    private Dialog mVolleyDialog;
    int requestingMethod = 0;
    /**
     * Returned by doInBackground: the offline message, or still empty when a request was queued,
     * because the reply comes later through the listeners.
     */
    String result = "";

    /**
     * isGet true sends GET, false sends POST; data becomes the JSON request body.
     */
    public APIService_Volley_JSON(Context context, APIResult response,
                                  JSONObject data, boolean isGet) {
        this.mContext = context;
        this.response = response;
        this.data = data;
        this.GetMethod = isGet;
    }

    /**
     * With no body argument, data stays null and the request is sent without a JSON body.
     */
    public APIService_Volley_JSON(Context context, APIResult response, boolean isGet) {
        this.mContext = context;
        this.response = response;
        this.GetMethod = isGet;
    }


    protected void onPreExecute() {
        super.onPreExecute();
        // Offline, no dialog is created, which is why onPostExecute checks it for null before
        // dismissing.
        if (NetworkStatus.isOnline(mContext)) {
            View view1 = View.inflate(mContext, R.layout.progress_bar, null);
            mVolleyDialog = new Dialog(mContext,
                    R.style.dialogwinddow);
            mVolleyDialog.setContentView(view1);
            mVolleyDialog.setCancelable(false);
            mVolleyDialog.show();
        }
    }


    @Override
    protected String doInBackground(String... params) {
        // Offline: no request is queued, and onPostExecute reports the failure on the UI thread.
        if (!NetworkStatus.isOnline(mContext)) {
            isSuccess = false;
            result = mContext.getResources().getString(R.string.check_net_connection);

        } else {

            // execute must be given at least one path string. Only spaces are escaped, e.g.
            // "shows/dog show" becomes "shows/dog%20show"; other characters pass unchanged.
            params[0] = params[0].replace(" ", "%20");
            final String URL = CommonData.PostPath + params[0];
            Log.d("Driver Api request", URL + "\n" + "data" + data);

            if (GetMethod) {
                requestingMethod = Request.Method.GET;
            } else {
                requestingMethod = Request.Method.POST;
            }
            JOR = new JsonObjectRequest(requestingMethod, URL, data
                    , new Response.Listener<JSONObject>() {
                @Override
                public void onResponse(JSONObject result) {
                    try {
                        if (mVolleyDialog != null && mVolleyDialog.isShowing()) {
                            mVolleyDialog.dismiss();
                            mVolleyDialog = null;
                        }
                        APIService_Volley_JSON.this.response.getResult(isSuccess, result.toString());
                        APIService_Volley_JSON.this.result = result.toString();

                    } catch (Exception e) {
                        e.printStackTrace();
                        APIService_Volley_JSON.this.response.getResult(isSuccess, result.toString());
                        APIService_Volley_JSON.this.result = result.toString();
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {

                    try {
                        if (mVolleyDialog != null && mVolleyDialog.isShowing()) {
                            mVolleyDialog.dismiss();
                            mVolleyDialog = null;
                        }
                        // Builds a label from the Volley error type, e.g. a TimeoutError gives
                        // "Please Try Again, Request Timeout"; an unmatched type keeps only the
                        // prefix.
                        String errLog = "Please Try Again, ";
                        if (error instanceof NetworkError) {
                            errLog += "Network Connection Error ";
                        } else if (error instanceof ServerError) {
                            errLog += "Server connection Error ";
                        } else if (error instanceof AuthFailureError) {
                            errLog += "AuthFailureError ";
                        } else if (error instanceof ParseError) {
                            errLog += "ParseError ";
                        } else if (error instanceof NoConnectionError) {
                            errLog += "Network Connection Error ";
                        } else if (error instanceof TimeoutError) {
                            errLog += "Request Timeout";
                        }
                        // Errors are always reported as false, whatever isSuccess holds.
                        response.getResult(false, errLog);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }) {
                @Override
                public Map<String, String> getHeaders() {
                    // Every request carries a Basic Authorization header, made by Base64-encoding
                    // this fixed string without line breaks, alongside a JSON content type.
                    String realm = "USERNAME:PASSWORD";
                    String auth = "Basic " + Base64.encodeToString(realm.getBytes(), Base64.NO_WRAP);
                    Map<String, String> headerparams = new HashMap<>();
                    headerparams.put("Content-Type", "application/json; charset=UTF-8");
                    headerparams.put("Authorization", auth);
                    return headerparams;
                }

                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> headerparams = new HashMap<>();

                    if (!GetMethod) {
                        headerparams.put("Content-Type", "application/x-www-form-urlencoded;charset=UTF-8");
                        return headerparams;
                    } else
                        return headerparams;

                }
            };


            // 15 s first timeout with one retry; with the default backoff multiplier of 1, the
            // retry's timeout grows to 30 s, so an unresponsive server reaches the error listener
            // after about 45 s.
            JOR.setRetryPolicy(new DefaultRetryPolicy(15000, 1, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            // The queue is app-wide through AppController, and doInBackground returns right after
            // queuing without waiting for the reply.
            AppController.getInstance().addToRequestQueue(
                    JOR);
        }

        return result;

    }

    protected void onPostExecute(String result) {
        super.onPostExecute(result);
        // A queued request's listeners close the dialog when its reply comes; offline, it closes
        // here and the callback gets the failure.
        if (!isSuccess) {
            if (mVolleyDialog != null && mVolleyDialog.isShowing()) {
                mVolleyDialog.dismiss();
            }
            response.getResult(isSuccess, result);
        }
    }
}
