/*
 * Lets the user pick extra amenities for a show entry, totals them with the dog fee and starts
 * checkout. The amenity list comes from the first cart entry in CommonData and is shown by
 * AminityListAdapter. The adapter calls back through the OnAmenityAdded methods to update the
 * footer amount and to add or remove amenity objects in mAmenityArray. Tapping the footer confirms
 * the total, and EventCheckout then posts the address and amenity array through
 * APIService_Volley_JSON. A checkout reply is unpacked into billing and gateway fields and passed
 * to WebViewActivity, while a refusal or failure is shown in a Snackbar.
 */
package com.renvitor.admin.dogsnshows;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.OvershootInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;

import java.util.ArrayList;

import jp.wasabeef.recyclerview.animators.SlideInUpAnimator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityChooseAminities extends AppCompatActivity implements
        AminityListAdapter.OnAmenityAdded {
    public static Toolbar toolbar;
    private RecyclerView mRecyclerView;
    private Animation animSlide;

    /**
     * Static, like toolbar and mAmount, so the values are shared beyond this instance.
     */
    public static RelativeLayout mLayoutFooter;
    private TextView mTextClubMsg, mTextExtraAmount, mTextDogAmount;
    /**
     * Latest extras total reported by the adapter, shown in the footer; the checkout total reads
     * the adapter directly instead.
     */
    public static int mAmount;
    private int mDogAmount;
    private ArrayList<Amenities> amenities;
    private RecyclerView.LayoutManager mLayoutManager;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set from the adapter when the footer is tapped and reused by the checkout reply to build the
     * local amount.
     */
    private int totalAmount;
    private boolean isAmenitySelected = false;
    private JSONArray mAmenityArrayFinal;

    private String mAccess_Code;
    private String mAddrressId;
    private String mBilling_Address;
    private String mBilling_City;
    private String mBilling_Country;
    private String mBilling_Email;
    private String mBilling_Name;
    private String mBilling_Number;
    private String mBilling_PinCode;
    private String mBilling_State;
    private String mCCAvenueAmount;
    private String mCheckout_Amount;
    private String mCheckout_Code;
    private String mCheckout_Id;
    private String mMerchant_Id;
    private String mRSA_Url;
    private String mRedirect_Url;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_choose_aminities);

        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        initViews();
    }

    /**
     * Amenity objects chosen in the adapter, sent as "amenity" in the checkout body; it is
     * initialised with the instance, so it exists before initViews runs.
     */
    private JSONArray mAmenityArray = new JSONArray();

    private void initViews() {

        animSlide = AnimationUtils.loadAnimation(getApplicationContext(), R.anim.slide_bottom);
        mRecyclerView = (RecyclerView) findViewById(R.id.list_aminities);
        mLayoutFooter = (RelativeLayout) findViewById(R.id.layout_footer);
        mTextClubMsg = (TextView) findViewById(R.id.txt_club_msg);

        mTextExtraAmount = (TextView) findViewById(R.id.text_extra_amount);

        mTextDogAmount = (TextView) findViewById(R.id.text_dog_amount);

        mLayoutFooter.setVisibility(View.GONE);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        this.getSupportActionBar().setTitle("Choose Amenities");

        SlideInUpAnimator animator = new SlideInUpAnimator(
                new OvershootInterpolator(1f));
        mRecyclerView.setItemAnimator(animator);

        // use this setting to improve performance if you know that changes in
        // content do not change the layout size of the RecyclerView
        mRecyclerView.setHasFixedSize(true);

        // use a linear layout manager
        mLayoutManager = new LinearLayoutManager(this);
        mRecyclerView.setLayoutManager(mLayoutManager);

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        mTextClubMsg.setText(getIntent().getStringExtra("club_msg"));
        mTextDogAmount.setText(getIntent().getStringExtra("dog_amount"));
        // The "dog_amount" extra must be an integer string; a missing or non-numeric value makes
        // parseInt throw during onCreate.
        mDogAmount = Integer.parseInt(getIntent().getStringExtra("dog_amount"));

        amenities = new ArrayList<>();

        // Requires at least one cart entry, and only the first entry's amenities are used.
        for (int i = 0; i < CommonData.cartListDetails.get(0).getAmenities().size(); i++) {
            amenities.add(i, CommonData.cartListDetails.get(0).getAmenities().get(i));
        }

        for (int i = 0; i < amenities.size(); i++) {
            // Selection is stored as the text "true"; any other value counts as unselected.
            if (amenities.get(i).getSelected().equals("true"))
                isAmenitySelected = true;
        }


        for (int i = 0; i < amenities.size(); i++) {
            // The literal text "null" in counts or totals becomes "0" before the adapter receives
            // the list.
            if (amenities.get(i).getItems_count().equals("null"))
                amenities.get(i).setItems_count("0");

            if (amenities.get(i).getTotal_amount().equals("null"))
                amenities.get(i).setTotal_amount("0");
        }

        // With nothing preselected, the footer stays hidden until amenityAdded shows it.
        if (isAmenitySelected) {
            mLayoutFooter.setVisibility(View.VISIBLE);
            mLayoutFooter.setAnimation(animSlide);
        }

        // The activity passes itself as the listener, so adapter changes arrive in the amenity
        // callbacks below.
        final AminityListAdapter aminityListAdapter = new AminityListAdapter(getApplicationContext(), amenities, this);
        mRecyclerView.setAdapter(aminityListAdapter);

        mLayoutFooter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The extras total is read from the adapter at tap time, not taken from mAmount.
                totalAmount = aminityListAdapter.getTotalAmount();

                AlertDialog.Builder builder = new AlertDialog.Builder(ActivityChooseAminities.this);

                // E.g. dog amount 1500 and extras 300 show "Rs :1800".
                builder.setMessage("Total Amount (Dog Amount + Extra Amount) Rs :" + (mDogAmount + totalAmount));

                builder.setPositiveButton("Checkout", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The service appends this to CommonData.PostPath, giving
                        // eventcheckout/<user_id>/<show_id>.
                        final String URL = "eventcheckout/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + getIntent().getStringExtra("show_id");

                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("terms_condition", "yes");
                            jsonObject.put("address_id", getIntent().getStringExtra("address_id"));
                            jsonObject.put("amenity", mAmenityArray);

                            // The request is asynchronous: the dialog closes at once and the reply
                            // later reaches EventCheckout.getResult.
                            new EventCheckout(URL, jsonObject);

                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
                // Cancel only closes the dialog; the selection and footer stay as they are.
                builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {

                    }
                });
                AlertDialog alert = builder.create();
                alert.setCancelable(false);
                alert.show();

            }
        });

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(item);
        }
    }

    @Override
    public void amenityAdded(int amenityCost, int position) {
        // The footer is shown here because the first added amenity can be what makes a total
        // exist.
        mLayoutFooter.setVisibility(View.VISIBLE);
        mLayoutFooter.setAnimation(animSlide);
        // The cost is the adapter's running extras total, so it replaces mAmount rather than
        // adding to it.
        mAmount = amenityCost;
        mTextExtraAmount.setText(String.valueOf(mAmount));
    }

    @Override
    public void amenityUpdated(int amenityCost) {
        // Same update as amenityAdded, without touching the footer's visibility.
        mAmount = amenityCost;
        mTextExtraAmount.setText(String.valueOf(mAmount));
    }

    @Override
    public void amenityObjectAdded(JSONObject mAmenity) {
        // Duplicates are not checked here; amenityObjectRemoved drops every entry that shares the
        // amenity_id.
        mAmenityArray.put(mAmenity);
    }

    @Override
    public void amenityObjectRemoved(JSONObject mAmenity) {
        ArrayList<JSONObject> listdata = new ArrayList<JSONObject>();
        // Entries are copied so that matching ones can be dropped and the array rebuilt.
        int len = mAmenityArray.length();
        if (mAmenityArray != null) {
            for (int i = 0; i < len; i++) {
                try {
                    listdata.add(mAmenityArray.getJSONObject(i));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }

        // E.g. entries with ids 3, 5, 3, when 3 is removed, leave only 5.
        for (int i = 0; i < listdata.size(); i++) {

            try {
                // Every entry with the same amenity_id is dropped.
                if (listdata.get(i).getString("amenity_id").equals(mAmenity.getString("amenity_id"))){
                    // Stepping i back keeps the entry that shifts into slot i from being skipped.
                    listdata.remove(i--);
                }

            } catch (JSONException e) {
                // An entry whose amenity_id can't be read lands here and stays in the list.
                e.printStackTrace();
            }

        }

        // The rebuilt array replaces the field, so the next checkout sends the reduced set.
        mAmenityArray = new JSONArray(listdata);
    }


    /**
     * Fires its POST from the constructor and handles the reply as its own APIResult, one instance
     * per checkout.
     */
    private class EventCheckout implements APIResult {

        public EventCheckout(String URL, JSONObject jsonObject) {
            new APIService_Volley_JSON(ActivityChooseAminities.this, this, jsonObject, false).execute(URL);
        }


        @Override
        public void getResult(boolean isSuccess, String result) {
            // isSuccess is true for any reply the service parsed, and the server's "error" flag
            // then decides between checkout and refusal.
            if (isSuccess) {
                try {
                    JSONObject rootObject = new JSONObject(result);

                    if (!rootObject.getBoolean("error")) {
                        // Only a checkout holds these objects; a refusal's message is its text.
                        JSONObject messageObject = rootObject.getJSONObject("message");
                        JSONObject mCheckoutDetails = messageObject.getJSONObject("checkout_details");
                        JSONObject mPaymentGateway = messageObject.getJSONObject("payment_gateway");
                        mCheckout_Id = mCheckoutDetails.getString("Checkout_id");
                        mCheckout_Code = mCheckoutDetails.getString("Checkout_code");
                        // The local total; the payment page receives the server's
                        // Checkout_total_amount, read next.
                        mCheckout_Amount = String.valueOf((mDogAmount + totalAmount));
                        mCCAvenueAmount = mCheckoutDetails.getString("Checkout_total_amount");


                        mBilling_Name = mCheckoutDetails.getString("Full_name");
                        mBilling_Email = mCheckoutDetails.getString("Email");
                        mBilling_Number = mCheckoutDetails.getString("Mobile");
                        // Three parts joined with commas, e.g. "12,Main Rd,Block B"; an empty part
                        // still leaves its comma.
                        mBilling_Address = mCheckoutDetails.getString("Address") + "," + mCheckoutDetails.getString("Street1") +
                                "," + mCheckoutDetails.getString("Street2");
                        mBilling_City = mCheckoutDetails.getString("City");
                        mBilling_State = mCheckoutDetails.getString("State");
                        // Recased to a capital first letter, e.g. "INDIA" becomes "India"; an
                        // empty country throws StringIndexOutOfBoundsException, caught below, so
                        // no page opens.
                        mBilling_Country = mCheckoutDetails.getString("Country").substring(0, 1).toUpperCase() + mCheckoutDetails.getString("Country").substring(1).toLowerCase();
                        mBilling_PinCode = mCheckoutDetails.getString("Pincode");

                        mMerchant_Id = mPaymentGateway.getString("merchant_id");
                        mAccess_Code = mPaymentGateway.getString("app_saltkey");
                        mRedirect_Url = mPaymentGateway.getString("handler_url");
                        mRSA_Url = mPaymentGateway.getString("rsa_url");

                        // The billing details are also passed as the delivery details.
                        Intent mIntent = new Intent(getApplicationContext(), WebViewActivity.class);
                        mIntent.putExtra("checkout_id", mCheckout_Id);
                        mIntent.putExtra("access_code", mAccess_Code);
                        mIntent.putExtra("merchant_id", mMerchant_Id);
                        mIntent.putExtra("order_id", mCheckout_Code);
                        mIntent.putExtra("currency", "INR");
                        mIntent.putExtra("amount", mCCAvenueAmount);
                        mIntent.putExtra("billing_name", mBilling_Name);
                        mIntent.putExtra("billing_address", mBilling_Address);
                        mIntent.putExtra("billing_country", mBilling_Country);
                        mIntent.putExtra("billing_state", mBilling_State);
                        mIntent.putExtra("billing_city", mBilling_City);
                        mIntent.putExtra("billing_zip", mBilling_PinCode);
                        mIntent.putExtra("billing_tel", mBilling_Number);
                        mIntent.putExtra("billing_email", mBilling_Email);
                        mIntent.putExtra("delivery_name", mBilling_Name);
                        mIntent.putExtra("delivery_address", mBilling_Address);
                        mIntent.putExtra("delivery_country", mBilling_Country);
                        mIntent.putExtra("delivery_state", mBilling_State);
                        mIntent.putExtra("delivery_city", mBilling_City);
                        mIntent.putExtra("delivery_zip", mBilling_PinCode);
                        mIntent.putExtra("delivery_tel", mBilling_Number);
                        // The handler URL serves as both redirect and cancel URL, trimmed of
                        // surrounding whitespace.
                        mIntent.putExtra("redirect_url", mRedirect_Url.toString().trim());
                        mIntent.putExtra("cancel_url", mRedirect_Url.toString().trim());
                        mIntent.putExtra("rsa_key_url", mRSA_Url.toString().trim());

                        startActivity(mIntent);
                        // Finishing removes this screen, so going back from the payment page skips
                        // amenity selection.
                        finish();

                    } else {
                        // On refusal, "message" is read as text, unlike the object read on
                        // success.
                        Snackbar.make(coordinatorLayout, rootObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    // Parse failures are only logged, and the user stays on this screen with no
                    // message.
                    e.printStackTrace();
                } catch (NullPointerException npe) {
                    npe.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } else {

                // The text is the service's error label or its offline message, shown through
                // runOnUiThread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

}
