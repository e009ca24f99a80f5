/*
 * Runs a payment checkout in a WebView, driven by extras on the launching intent. The flow starts
 * by POSTing the access code and order id to the intent's key URL. A usable reply goes into
 * vResponse and starts RenderView, which encrypts the amount and currency with it into encVal,
 * then posts that with the billing and delivery fields as a form to Constants.TRANS_URL. When the
 * response-handler page finishes loading, injected JavaScript passes its HTML to processHTML,
 * which routes by keyword to StatusActivity or, on success, reports the transaction id through
 * PaymentSuccess. Error alerts and every StatusActivity hand-off finish this activity.
 */
package com.renvitor.admin.dogsnshows;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {

    /**
     * Launching intent, kept so later callbacks can read its extras: the key URL, order, amount,
     * currency, billing, delivery and checkout values all come from here.
     */
    Intent mainIntent;
    /**
     * Raw body of the key request; it is checked for error markers and then passed as the key to
     * RSAUtility.encrypt.
     */
    String vResponse;
    /**
     * Written in doInBackground and read in onPostExecute; AsyncTask runs those two in that order.
     */
    String encVal;
    private String mTransactionId;

    /**
     * Sets up the layout, then starts the key request at once; nothing is loaded into the WebView
     * until that request succeeds.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) findViewById(android.R.id.content));
        mainIntent = getIntent();
        get_RSA_key(mainIntent.getStringExtra("access_code"),mainIntent.getStringExtra("order_id"));
    }

    /**
     * Back is overridden without calling super, so it never leaves the page directly: No has no
     * listener and only dismisses, and only Yes finishes the activity.
     */
    public void onBackPressed() {
        new AlertDialog.Builder(this)
                .setTitle("Cancel Transaction")
                .setMessage("Are you sure you want Cancel the transaction")
                .setNegativeButton(android.R.string.no, null)
                .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface arg0, int arg1) {
                        WebViewActivity.this.finish();
                    }
                }).create().show();
    }

    /**
     * POSTs ac and od as form fields to the rsa_key_url extra behind a loading dialog. A reply
     * that is non-empty and free of "!ERROR!" is stored in vResponse and starts RenderView. Empty
     * replies, error replies and network failures all end in show_alert, which finishes the
     * activity.
     */
    public void get_RSA_key(final String ac, final String od) {
        LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
        StringRequest stringRequest = new StringRequest(Request.Method.POST, mainIntent.getStringExtra("rsa_key_url"),
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        LoadingDialog.cancelLoading();
                        if (response == null || response.equals("")) {
                            show_alert("No response");
                        } else {
                            vResponse = response;
                            if (vResponse.contains("!ERROR!")) {
                                show_alert(vResponse);
                            } else {
                                new RenderView().execute();
                            }
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        LoadingDialog.cancelLoading();
                        show_alert("No response");
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<String, String>();
                params.put("access_code", ac);
                params.put("order_id", od);
                return params;
            }
        };
        // Each attempt may wait up to 30 seconds; the default retry count and backoff multiplier
        // decide how many attempts follow and how the timeout grows.
        final int MY_SOCKET_TIMEOUT_MS = 30000;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(
                MY_SOCKET_TIMEOUT_MS,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));

        RequestQueue requestQueue = Volley.newRequestQueue(WebViewActivity.this);
        requestQueue.add(stringRequest);

    }

    /**
     * Builds the encrypted value off the main thread, then configures and loads the WebView on it;
     * it reads vResponse, so it is started only from the key request's success path.
     */
    private class RenderView extends AsyncTask<Void, Void, Void> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");
        }

        @Override
        protected Void doInBackground(Void... arg0) {

            // encVal is set only when vResponse is non-empty and has no "ERROR" anywhere, a wider
            // test than the "!ERROR!" check in get_RSA_key; otherwise encVal keeps its earlier
            // value.
            if (!(ServiceUtility.chkNull(vResponse).equals(""))
                    && ServiceUtility.chkNull(vResponse).toString().indexOf("ERROR") == -1) {
                StringBuffer vEncVal = new StringBuffer("");
                vEncVal.append(ServiceUtility.addToPostParams("amount", mainIntent.getStringExtra("amount")));
                vEncVal.append(ServiceUtility.addToPostParams("currency", mainIntent.getStringExtra("currency")));
                // The final character of the joined pairs, the last one written by the currency
                // call to addToPostParams, is cut before encryption.
                encVal = RSAUtility.encrypt(vEncVal.substring(0, vEncVal.length() - 1), vResponse); // encrypt with the RSA key
            }
            return null;
        }

        /**
         * JavaScript is enabled because the result-page hook depends on it; the bridge and page
         * listener are set before the form is posted so the first pages are already watched.
         */
        @Override
        protected void onPostExecute(Void unused) {
            super.onPostExecute(unused);

            LoadingDialog.cancelLoading();
            @SuppressWarnings("all")
            final WebView webview = (WebView) findViewById(R.id.webview);
            webview.getSettings().setJavaScriptEnabled(true);

            // Keywords are tested in the order Failure, Success, Aborted, so a page containing
            // both "Failure" and "Success" stays on screen, and a page with none of the three
            // counts as declined.
            class MyJavaScriptInterface {
                @JavascriptInterface
                public void processHTML(String html) {
                    if (html.indexOf("Failure") != -1) {
                        // a failed transaction is left on the page as is
                    } else if (html.indexOf("Success") != -1) {
                        // Parses the text from the first '{' through the first '}'; for a page
                        // holding {"transaction_id":"T1"} that is the whole object, while a nested
                        // object would be cut at its first closing brace.
                        String updatedHTML = html.substring(html.indexOf("{"), html.indexOf("}") + 1);
                        try {
                            JSONObject jsnobject = new JSONObject(updatedHTML);
                            mTransactionId = jsnobject.getString("transaction_id");

                            // For example, user id 42 and checkout_id 7 give payment_success/42/7.
                            String paymentSuccessUrl = "payment_success/"+SessionSave.getSession("user_id", getApplicationContext())+"/"+mainIntent.getStringExtra("checkout_id");

                            JSONObject json_data = new JSONObject();
                            json_data.put("transaction_id", mTransactionId);

                            // The constructor sends the request at once; the object is not kept
                            // because its getResult callback does the rest.
                            new PaymentSuccess(paymentSuccessUrl, json_data);
                        } catch (JSONException e) {
                            e.printStackTrace();
                            // Without its transaction id the payment can't be recorded here.
                            Intent intent = new Intent(getApplicationContext(),StatusActivity.class);
                            intent.putExtra("transStatus", "Transaction Not Confirmed!");
                            startActivity(intent);
                            finish();
                        }

                    } else if (html.indexOf("Aborted") != -1) {
                        // Aborted and unmatched pages each pass a fixed status message to
                        // StatusActivity and close this screen.
                        Intent intent = new Intent(getApplicationContext(),StatusActivity.class);
                        intent.putExtra("transStatus", "Transaction Cancelled!");
                        startActivity(intent);
                        finish();
                    } else {
                        Intent intent = new Intent(getApplicationContext(),StatusActivity.class);
                        intent.putExtra("transStatus", "Transaction Declined!");
                        startActivity(intent);
                        finish();
                    }
                }
            }
            /* An instance of this class will be registered as a JavaScript interface */
            webview.addJavascriptInterface(new MyJavaScriptInterface(), "HTMLOUT");

            // The loading dialog appears at every page start and is hidden at every page finish,
            // so it shows again for each redirect in the flow.
            webview.setWebViewClient(new WebViewClient() {
                @Override
                public void onPageFinished(WebView view, String url) {
                    super.onPageFinished(webview, url);
                    LoadingDialog.cancelLoading();

                    // Only the response-handler page is read back; other pages in the flow are
                    // left alone.
                    if (url.indexOf("/ccavResponseHandler.php") != -1) {
                        // The document's inner HTML, wrapped in head tags, goes to processHTML;
                        // window.HTMLOUT must match the name given to addJavascriptInterface.
                        webview.loadUrl("javascript:window.HTMLOUT.processHTML('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                    }
                }

                @Override
                public void onPageStarted(WebView view, String url,
                                          Bitmap favicon) {
                    super.onPageStarted(view, url, favicon);
                    LoadingDialog.showLoadingDialog(WebViewActivity.this, "Loading...");

                }

            });

            try {
                // Each extra is URL-encoded as UTF-8 and joined into a form body; enc_val carries
                // the encrypted amount and currency in place of plain values.
                String postData = "access_code="
                        + URLEncoder.encode(mainIntent.getStringExtra("access_code"), "UTF-8") + "&"
                        + "merchant_id="
                        + URLEncoder.encode(mainIntent.getStringExtra("merchant_id"), "UTF-8") + "&"
                        + "order_id="
                        + URLEncoder.encode(mainIntent.getStringExtra("order_id"), "UTF-8") + "&"
                        + "redirect_url="
                        + URLEncoder.encode(mainIntent.getStringExtra("redirect_url"), "UTF-8") + "&"
                        + "cancel_url="
                        + URLEncoder.encode(mainIntent.getStringExtra("cancel_url"), "UTF-8") + "&"
                        + "enc_val="
                        + URLEncoder.encode(encVal, "UTF-8") + "&"
                        + "billing_name="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_name"), "UTF-8") + "&"
                        + "billing_address="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_address"), "UTF-8") + "&"
                        + "billing_city="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_city"), "UTF-8") + "&"
                        + "billing_state="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_state"), "UTF-8") + "&"
                        + "billing_zip="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_zip"), "UTF-8") + "&"
                        + "billing_country="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_country"), "UTF-8") + "&"
                        + "billing_tel="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_tel"), "UTF-8") + "&"
                        + "billing_email="
                        + URLEncoder.encode(mainIntent.getStringExtra("billing_email"), "UTF-8") + "&"
                        + "delivery_name="
                        + URLEncoder.encode(mainIntent.getStringExtra("delivery_name"), "UTF-8") + "&"
                        + "delivery_address="
                        + URLEncoder.encode(mainIntent.getStringExtra("delivery_address"), "UTF-8") + "&"
                        + "delivery_city="
                        + URLEncoder.encode(mainIntent.getStringExtra("delivery_city"), "UTF-8") + "&"
                        + "delivery_state="
                        + URLEncoder.encode(mainIntent.getStringExtra("delivery_state"), "UTF-8") + "&"
                        + "delivery_zip="
                        + URLEncoder.encode(mainIntent.getStringExtra("delivery_zip"), "UTF-8") + "&"
                        + "delivery_country="
                        + URLEncoder.encode(mainIntent.getStringExtra("delivery_country"), "UTF-8") + "&"
                        + "delivery_tel="
                        + URLEncoder.encode(mainIntent.getStringExtra("delivery_tel"), "UTF-8");

                // URLEncoder output is plain ASCII, so the default charset used by getBytes does
                // not alter the body.
                webview.postUrl(Constants.TRANS_URL, postData.getBytes());
            } catch (UnsupportedEncodingException e) {
                // Every Java runtime must support UTF-8, so this branch is not expected; if it
                // were reached, the form would not be posted.
                e.printStackTrace();
            }
        }

    }

    /**
     * Shows str in a one-button alert whose OK finishes the activity, so every error shown here
     * ends the payment screen.
     */
    public void show_alert(String str) {
        // The pattern is an escaped newline, so every newline is removed, e.g. "line one\nline
        // two" becomes "line oneline two".
        if (str.contains("\n"))
            str = str.replaceAll("\\\n", "");

        AlertDialog alert = new AlertDialog.Builder(WebViewActivity.this).create();
        alert.setTitle("Error!!!");
        alert.setMessage(str);
        alert.setButton(AlertDialog.BUTTON_POSITIVE, "OK",
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        WebViewActivity.this.finish();
                    }
                });
        alert.show();
    }

    private class PaymentSuccess implements APIResult {
        public PaymentSuccess(String uri, JSONObject json_body) {
            new APIService_Volley_JSON(WebViewActivity.this, this, json_body, false).execute(uri);
        }

        /**
         * If the call succeeds and "error" is false, StatusActivity opens with a success message
         * and this activity finishes; if "error" is true, "message" is toasted and the user stays.
         * A missing key throws JSONException, which is only printed. A failed call toasts the
         * result text on the main thread.
         */
        @Override
        public void getResult(boolean isSuccess, String result) {
            if(isSuccess){
                try {
                    JSONObject jsonResponse = new JSONObject(result);
                    Object message = jsonResponse.get("message");
                    if (!jsonResponse.getBoolean("error")) {
                        Intent intent = new Intent(WebViewActivity.this.getApplicationContext(),StatusActivity.class);
                        intent.putExtra("transStatus", "Transaction Successful!");
                        WebViewActivity.this.startActivity(intent);
                        finish();
                    } else {
                        Toast.makeText(WebViewActivity.this.getApplicationContext(), message.toString(), Toast.LENGTH_SHORT).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(WebViewActivity.this.getApplicationContext(), result, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }
    }

}
