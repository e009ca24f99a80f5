/*
 * Shows a user's cart for one show event, lets the user check out, and passes payment on to a web
 * payment screen or, when the gateway amount is zero, records the payment straight away. onCreate
 * builds the views and, when online, sends the cart request. The ViewCart callback parses the
 * reply into cart rows, amenities and code history, sums the dog amounts into mTotalPrice and
 * fills the list. A tap on the footer either opens the amenity chooser or posts the checkout, and
 * the checkout reply leads to the payment step. Static fields hold the views, lists and total so
 * that the static helpers can update the screen when rows are removed.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityCartList extends AppCompatActivity implements onItemDeleted, View.OnClickListener, CartListAdapter.OnCartDeleted {

    /**
     * Shows the cart rows, with one column and 10 dp spacing set up in initViews.
     */
    private RecyclerView mRecyclerView;
    private ArrayAdapter adapter;
    /**
     * These fields are static so that the static helpers below, ShowSnakBar and showNoItemsLayout,
     * can reach them. Each onCreate and initViews call overwrites them with the views and data of
     * the activity being built.
     */
    public static CartListAdapter cartListAdapter;
    public static CoordinatorLayout coordinatorLayout;
    public static RelativeLayout mLayout_items, mLayout_NoItems;
    public static ShowDetails showDetails;
    public static TextView mPriceText;
    /**
     * mTotalPrice is the running sum of every cart row's dog_amount, kept as a whole number. It is
     * reset in onCreate, grown in ViewCart, cut in showNoItemsLayout, and sent to the amenity
     * screen. count is only incremented, in cartDeleted.
     */
    public static int mTotalPrice, count;
    private TextView mTextAvailable, mTextUnavailable, mTextCheckout;
    public static ArrayList<Cart_details> mCartdetails;
    /**
     * Scratch fields that the parsing loops in ViewCart overwrite for each JSON row before
     * building the row's model object. Only mAddrressId outlives the parse, and it stays null
     * until the address spinner reports a selection.
     */
    private String Dog_kci_number, Dog_mic_no, dog_price, class_name, mAddrressId, Cart_status, status, Dog_name, Dog_sex, dog_tax, Cart_id, Class_id, payment_type, Breat_breat_name, dog_amount, club_name, show_name, total_amount, amount, id, items_count, selected, accom_count, current_code, code_id, code_belongs_to, code_used_by, mobile, no_of_dogs, product_name, product_type, pay_status, Event_showdate, Event_venue;
    public static ArrayList<Amenities> mAmenities;
    public static ArrayList<CodeHistory> mCodeHistory;
    public static int mDeletedPosition;
    private onItemDeleted itemDeleted;
    private List<UserAddress> jsonAddressList;
    private Spinner mAddressSpinner;
    public static LinearLayout mLayoutHeader, mLayoutFooter, mLayoutContent;
    private LinearLayout mLayoutCheckout;
    private int spinnerPosition;
    private CheckBox mCheckTerms;

    /**
     * Checkout and billing values copied from the eventcheckout reply and then forwarded as extras
     * to the payment screen.
     */
    private String mCheckout_Id,mCheckout_Code;
    private String mCheckout_Amount,mCCAvenueAmount;
    private String mAccess_Code,mMerchant_Id,mBilling_Name,mBilling_Address,mBilling_City,mBilling_State,mBilling_Country,mBilling_PinCode,mBilling_Email,mBilling_Number,mRSA_Url,mRedirect_Url;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // The event comes from the "club_details" extra. The total is zeroed before the cart
        // request so that ViewCart's sum starts from nothing, because the static field can still
        // hold an earlier activity's total.
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_cart);

        new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));


        showDetails = getIntent().getParcelableExtra("club_details");
        mTotalPrice = 0;

        itemDeleted = this;

        initViews();

        // The cart is requested only when online. Offline, nothing is fetched and the layouts keep
        // whatever visibility the XML gives them.
        if ((NetworkStatus.isOnline(ActivityCartList.this))) {
            String url = "/vieweventcart/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + showDetails.getEvent_id();
            new ViewCart(url);
        }

        // Picking an address stores its id, which the checkout request and the amenity screen both
        // send. If no addresses were loaded, the spinner is hidden and mAddrressId stays null.
        mAddressSpinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                UserAddress userAddress = (UserAddress) parent.getAdapter().getItem(position);

                mAddrressId = userAddress.getAddressID();

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

    }

    /**
     * Sent as the "amenity" value of the checkout request. Nothing in this class adds to it, so a
     * checkout from here sends an empty array.
     */
    private JSONArray jsonArrayAmenity = new JSONArray();

    /**
     * Looks up the views, sets up the cart list's layout and spacing, and fills the address
     * spinner from the address JSON saved in the session.
     */
    private void initViews() {

        mRecyclerView = (RecyclerView) findViewById(R.id.list_cart);
        mTextAvailable = (TextView) findViewById(R.id.text_available);
        mTextUnavailable = (TextView) findViewById(R.id.text_notavailable);
        mTextCheckout = (TextView) findViewById(R.id.text_checkout);
        mLayout_items = (RelativeLayout) findViewById(R.id.layout_items);
        mLayout_NoItems = (RelativeLayout) findViewById(R.id.layout_no_items);
        mLayoutHeader = (LinearLayout) findViewById(R.id.header);
        mLayoutFooter = (LinearLayout) findViewById(R.id.footer);
        mLayoutContent = (LinearLayout) findViewById(R.id.list_layout);
        mCheckTerms = (CheckBox) findViewById(R.id.check_terms);

        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 1);
        mRecyclerView.setLayoutManager(gridLayoutManager);
        // One column with edge spacing: each row gets 10 dp on the left, right and bottom, and the
        // first row also gets 10 dp above it. On a screen of density 2.0 that is 20 px.
        mRecyclerView.addItemDecoration(new GridSpacingItemDecoration(1, dpToPx(10), true));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);

        // The footer is the checkout button, so onClick tests for R.id.footer.
        mLayoutCheckout = (LinearLayout) findViewById(R.id.footer);
        mLayoutCheckout.setOnClickListener(this);
        mAddressSpinner = (Spinner) findViewById(R.id.spn_address);
        mPriceText = (TextView) findViewById(R.id.txt_price_total);

        String ADDRESS_DETAILS = SessionSave.getSession("addressDetails", getApplicationContext());

        // Gson returns null when there is no JSON text to parse, and that leads to the else branch
        // that hides the spinner.
        UserAddress[] jsonAddresses = new Gson().fromJson(ADDRESS_DETAILS, UserAddress[].class);

        if (jsonAddresses != null) {

            jsonAddressList = Arrays.asList(jsonAddresses);

            // Arrays.asList gives a fixed-size view over the array, so the list is copied into an
            // ArrayList that can grow and shrink.
            jsonAddressList = new ArrayList<UserAddress>(jsonAddressList);

            adapter = new AddressAdapter(ActivityCartList.this, R.layout.row_breed, R.id.lbl_name, jsonAddressList);

            mAddressSpinner.setAdapter(adapter);
        } else {
            // With no saved addresses the spinner is hidden and the unavailable text is shown.
            // mAddrressId then stays null, so a checkout attempt ends with the "add an address"
            // message.
            mAddressSpinner.setVisibility(View.GONE);
            mTextAvailable.setVisibility(View.GONE);
            mTextUnavailable.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Loads the cart for this user and event. The constructor sends the request at once, and the
     * service calls getResult back with a success flag and the raw reply.
     */
    private class ViewCart implements APIResult {

        public ViewCart(String url) {
            new APIService_Volley_JSON(ActivityCartList.this, this, null, true).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if (isSuccess) {
                try {
                    // CommonData.cartListDetails is shared across the app, so it is cleared before
                    // this reply fills it. Otherwise it would keep the previous cart's entry.
                    if (CommonData.cartListDetails.size() > 0) {
                        CommonData.cartListDetails.clear();
                    }

                    JSONObject rootObject = new JSONObject(result);
                    // The reply must carry message.cart_list with the arrays cart_det, amenities
                    // and code_history and the event strings. Any missing key throws
                    // JSONException, and the catch below prints the stack trace and leaves the
                    // screen as it is.
                    if (!rootObject.getBoolean("error")) {
                        mCartdetails = new ArrayList<Cart_details>();
                        mAmenities = new ArrayList<Amenities>();
                        mCodeHistory = new ArrayList<CodeHistory>();
                        JSONObject messageObject = rootObject.getJSONObject("message");
                        JSONObject cartListObject = messageObject.getJSONObject("cart_list");

                        JSONArray cartArray = cartListObject.getJSONArray("cart_det");
                        JSONArray jsonArray = cartListObject.getJSONArray("amenities");
                        JSONArray code_history_array = cartListObject.getJSONArray("code_history");

                        club_name = cartListObject.getString("club_name");
                        show_name = cartListObject.getString("show_name");
                        Event_showdate = cartListObject.getString("Event_showdate");
                        Event_venue = cartListObject.getString("Event_venue");
                        current_code = cartListObject.getString("current_code");

                        for (int i = 0; i < cartArray.length(); i++) {
                            Dog_sex = cartArray.getJSONObject(i).getString("Dog_sex");
                            dog_price = cartArray.getJSONObject(i).getString("dog_price");
                            dog_amount = cartArray.getJSONObject(i).getString("dog_amount");
                            Dog_name = cartArray.getJSONObject(i).getString("Dog_name");
                            class_name = cartArray.getJSONObject(i).getString("class_name");
                            Cart_status = cartArray.getJSONObject(i).getString("Cart_status");
                            Dog_name = cartArray.getJSONObject(i).getString("Dog_name");
                            Dog_kci_number = cartArray.getJSONObject(i).getString("Dog_kci_number");
                            Dog_sex = cartArray.getJSONObject(i).getString("Dog_sex");
                            dog_tax = cartArray.getJSONObject(i).getString("dog_tax");
                            Cart_id = cartArray.getJSONObject(i).getString("Cart_id");
                            Class_id = cartArray.getJSONObject(i).getString("Class_id");
                            payment_type = cartArray.getJSONObject(i).getString("payment_type");
                            Breat_breat_name = cartArray.getJSONObject(i).getString("Breat_breat_name");
                            // dog_amount must parse as a whole number. With rows of "500" and
                            // "750" the total becomes 1250 and the text reads "TOTAL AMOUNT :
                            // 1250/-". A value such as "500.00" throws NumberFormatException,
                            // which the final catch takes.
                            mTotalPrice = mTotalPrice + Integer.parseInt(dog_amount);
                            mPriceText.setText("TOTAL AMOUNT : " + mTotalPrice + "/-");

                            Cart_details cart_details = new Cart_details(dog_price, dog_amount, Dog_name, class_name, Cart_status, Dog_kci_number, Dog_sex, dog_tax, Cart_id, Class_id, payment_type, Breat_breat_name);
                            mCartdetails.add(cart_details);
                        }

                        for (int i = 0; i < jsonArray.length(); i++) {
                            total_amount = jsonArray.getJSONObject(i).getString("total_amount");
                            amount = jsonArray.getJSONObject(i).getString("amount");
                            id = jsonArray.getJSONObject(i).getString("id");
                            items_count = jsonArray.getJSONObject(i).getString("items_count");
                            selected = jsonArray.getJSONObject(i).getString("selected");
                            accom_count = jsonArray.getJSONObject(i).getString("accom_count");
                            product_name = jsonArray.getJSONObject(i).getString("product_name");
                            product_type = jsonArray.getJSONObject(i).getString("product_type");
                            pay_status = jsonArray.getJSONObject(i).getString("pay_status");

                            Amenities amenities = new Amenities(total_amount, amount, id, items_count, selected, accom_count, product_name, product_type, pay_status);
                            mAmenities.add(amenities);
                        }


                        for (int i = 0; i < code_history_array.length(); i++) {
                            code_id = code_history_array.getJSONObject(i).getString("id");
                            code_belongs_to = code_history_array.getJSONObject(i).getString("code_belongs_to");
                            code_used_by = code_history_array.getJSONObject(i).getString("code_used_by");
                            mobile = code_history_array.getJSONObject(i).getString("mobile");
                            no_of_dogs = code_history_array.getJSONObject(i).getString("no_of_dogs");
                            status = code_history_array.getJSONObject(i).getString("status");

                            CodeHistory codeHistory = new CodeHistory(code_id, code_belongs_to, code_used_by, mobile, no_of_dogs, status);
                            mCodeHistory.add(codeHistory);
                        }

                        // The whole event cart becomes one Cart_list entry in the shared list,
                        // which other screens read through CommonData.
                        Cart_list cart_list = new Cart_list(Event_showdate,mCartdetails, Event_venue,club_name,show_name, mAmenities, mCodeHistory, current_code);
                        CommonData.cartListDetails.add(cart_list);
                        Log.e("Success Message", CommonData.cartListDetails.toString());


                        if (CommonData.cartListDetails.size() > 0) {
                            mLayout_NoItems.setVisibility(View.GONE);
                            mLayoutHeader.setVisibility(View.VISIBLE);
                            mLayoutFooter.setVisibility(View.VISIBLE);
                            mLayoutContent.setVisibility(View.VISIBLE);
                            mLayout_items.setVisibility(View.VISIBLE);

                            // The adapter gets this activity as its delete callback, so
                            // cartDeleted below runs when a row is removed.
                            cartListAdapter = new CartListAdapter(ActivityCartList.this, mCartdetails, ActivityCartList.this);
                            mRecyclerView.setAdapter(cartListAdapter);
                        } else {
                            mLayout_NoItems.setVisibility(View.VISIBLE);
                            mLayoutHeader.setVisibility(View.GONE);
                            mLayoutFooter.setVisibility(View.GONE);
                            mLayoutContent.setVisibility(View.GONE);
                            mLayout_items.setVisibility(View.GONE);
                        }

                        // The label text also picks the branch in onClick. Any event that has
                        // amenities goes to the amenity chooser first, and changing either string
                        // here needs the same change in onClick.
                        if(CommonData.cartListDetails.get(0).getAmenities().size() > 0){
                            mTextCheckout.setText("CHOOSE AMENITIES");
                        }
                        else{
                            mTextCheckout.setText("CHECKOUT");
                        }

                    } else {
                        // When the server flags an error, its message is shown and the empty-cart
                        // layout takes the place of the list.
                        mLayout_NoItems.setVisibility(View.VISIBLE);
                        mLayout_items.setVisibility(View.GONE);
                        Snackbar.make(coordinatorLayout, rootObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }


                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                // On a failed request, result holds the error text to show.
                Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
            }
        }
    }


    /**
     * Records a payment. It is used here only for zero-amount checkouts, with transaction_id
     * "free". Success opens StatusActivity and closes this screen.
     */
    private class PaymentSuccess implements APIResult {

        public PaymentSuccess(String url,JSONObject jsonObject) {
            new APIService_Volley_JSON(ActivityCartList.this, this,jsonObject, false).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {

                    JSONObject jsonObjectResponse = new JSONObject(result);
                    // message is read as a plain Object because only its text is needed, and that
                    // is shown in the error toast.
                    Object jsonObjectMessage = jsonObjectResponse.get("message");

                    if (!jsonObjectResponse.getBoolean("error")) {


                        Intent intent = new Intent(getApplicationContext(), StatusActivity.class);
                        intent.putExtra("transStatus", "Transaction Successful!");
                        startActivity(intent);
                        // finish takes the cart off the back stack, so Back from the status screen
                        // does not return to an already-paid cart.
                        finish();

                    } else {
                        Toast.makeText(getApplicationContext(), jsonObjectMessage.toString(),Toast.LENGTH_SHORT).show();



                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The toast is posted to the UI thread because the callback thread for a failed
                // request is not guaranteed to be the main one.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), result,
                                Toast.LENGTH_SHORT).show();
                    }
                });

            }
        }

    }

    /**
     * Posts the checkout for this event. The reply supplies the order ids, billing details and
     * gateway settings, and from these either the free payment path runs or the web payment screen
     * opens.
     */
    private class EventCheckout implements APIResult {

        public EventCheckout(String url, JSONObject jsonObject) {
            new APIService_Volley_JSON(ActivityCartList.this, this,jsonObject, false).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {

                    JSONObject jsonObjectResponse = new JSONObject(result);


                    if (!jsonObjectResponse.getBoolean("error")) {
                        // Only a checkout holds these objects; a refusal's message is its text.
                        JSONObject jsonObjectMessage = jsonObjectResponse.getJSONObject("message");
                        JSONObject jsonObjectCheckOutDetails = jsonObjectMessage.getJSONObject("checkout_details");
                        JSONObject jsonObjectPaymentGateway = jsonObjectMessage.getJSONObject("payment_gateway");

                        mCheckout_Id = jsonObjectCheckOutDetails.getString("Checkout_id");
                        mCheckout_Code = jsonObjectCheckOutDetails.getString("Checkout_code");

                        // mCheckout_Amount holds the locally summed dog total, while
                        // mCCAvenueAmount holds the server's Checkout_total_amount. Only the
                        // server figure decides the branch below and is sent to the payment
                        // screen.
                        mCheckout_Amount = mTotalPrice+"";
                        mCCAvenueAmount =jsonObjectCheckOutDetails.getString("Checkout_total_amount");

                        mBilling_Name = jsonObjectCheckOutDetails.getString("Full_name");
                        mBilling_Email = jsonObjectCheckOutDetails.getString("Email");
                        mBilling_Number = jsonObjectCheckOutDetails.getString("Mobile");
                        // Address, Street1 and Street2 are joined with commas. An empty street
                        // still leaves its comma, as in "12 Main Rd,,".
                        mBilling_Address = jsonObjectCheckOutDetails.getString("Address")+","+jsonObjectCheckOutDetails.getString("Street1")+","+jsonObjectCheckOutDetails.getString("Street2");
                        mBilling_City = jsonObjectCheckOutDetails.getString("City");
                        mBilling_State =jsonObjectCheckOutDetails.getString("State");
                        String Country = jsonObjectCheckOutDetails.getString("Country");
                        // The country is recased to an initial capital, so "INDIA" becomes
                        // "India". An empty string makes substring throw, and the catch below
                        // takes it before any payment starts.
                        mBilling_Country = Country.substring(0, 1).toUpperCase() + Country.substring(1).toLowerCase();
                        mBilling_PinCode = jsonObjectCheckOutDetails.getString("Pincode");

                        mMerchant_Id = jsonObjectPaymentGateway.getString("merchant_id");
                        mAccess_Code = jsonObjectPaymentGateway.getString("app_saltkey");
                        mRedirect_Url = jsonObjectPaymentGateway.getString("handler_url");
                        mRSA_Url = jsonObjectPaymentGateway.getString("rsa_url");

                        // This is an exact string match. Only "0" skips the gateway and records a
                        // free payment, while "0.00" or "10" opens the web payment screen.
                        if(mCCAvenueAmount.equals("0")){
                            try{
                                String url = "payment_success/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + mCheckout_Id;
                                JSONObject jsonObject = new JSONObject();
                                jsonObject.put("transaction_id", "free");
                                new PaymentSuccess(url,jsonObject);

                            }
                            catch (JSONException e){
                                e.printStackTrace();
                            }
                        }
                        else{
                            // The billing details are reused as the delivery details. The redirect
                            // and cancel URLs are the same handler URL, trimmed of surrounding
                            // spaces.
                            Intent intent = new Intent(getApplicationContext(), WebViewActivity.class);
                            intent.putExtra("checkout_id", mCheckout_Id);// cart Id
                            intent.putExtra("access_code", mAccess_Code);// access code
                            intent.putExtra("merchant_id", mMerchant_Id);// merchant code
                            intent.putExtra("order_id", mCheckout_Code);
                            intent.putExtra("currency", "INR");
                            intent.putExtra("amount", mCCAvenueAmount);
                            intent.putExtra("billing_name", mBilling_Name);
                            intent.putExtra("billing_address", mBilling_Address);
                            intent.putExtra("billing_country", mBilling_Country);
                            intent.putExtra("billing_state", mBilling_State);
                            intent.putExtra("billing_city", mBilling_City);
                            intent.putExtra("billing_zip", mBilling_PinCode);
                            intent.putExtra("billing_tel", mBilling_Number);
                            intent.putExtra("billing_email", mBilling_Email);
                            intent.putExtra("delivery_name", mBilling_Name);
                            intent.putExtra("delivery_address", mBilling_Address);
                            intent.putExtra("delivery_country", mBilling_Country);
                            intent.putExtra("delivery_state", mBilling_State);
                            intent.putExtra("delivery_city", mBilling_City);
                            intent.putExtra("delivery_zip", mBilling_PinCode);
                            intent.putExtra("delivery_tel", mBilling_Number);
                            intent.putExtra("redirect_url", mRedirect_Url.toString().trim());// redirect handler url
                            intent.putExtra("cancel_url", mRedirect_Url.toString().trim());// redirect handler url
                            intent.putExtra("rsa_key_url",mRSA_Url.toString().trim());
                            startActivity(intent);
                            // The cart screen is closed once payment starts, so Back from the
                            // payment screen does not return to it.
                            finish();



                        }

                    } else {
                        // On a refused checkout, message is plain text and is shown in the
                        // snackbar.
                        Snackbar.make(coordinatorLayout, jsonObjectResponse.getString("message"), Snackbar.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                runOnUiThread(new Runnable() {
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });

            }
        }

    }


    /**
     * Lets adapters and other classes show a message on this screen. It relies on
     * coordinatorLayout, which is set only after initViews has run.
     */
    public static void ShowSnakBar(String message) {
        Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onClick(View view) {

        // The footer does one of two things, chosen by the label text that ViewCart set.
        // "CHECKOUT" checks the terms box, then the address, then posts the checkout. Any other
        // label opens the amenity chooser.
        if (view.getId() == R.id.footer) {
            if(mTextCheckout.getText().toString().equals("CHECKOUT")){
                if(!mCheckTerms.isChecked()){
                    Snackbar.make(coordinatorLayout, "Please accept the terms and conditions", Snackbar.LENGTH_LONG).show();
                }
                else{
                    if(mAddrressId == null){
                        Snackbar.make(coordinatorLayout, "You must add an address.", Snackbar.LENGTH_LONG).show();
                    }
                    else{
                        // The request body carries terms_condition "yes", the selected address id
                        // and the amenity array. This branch runs only once the terms box is
                        // ticked and an address is selected.
                        String url = "eventcheckout/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + showDetails.getEvent_id();
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("terms_condition", "yes");
                            jsonObject.put("address_id", mAddrressId);
                            jsonObject.put("amenity", jsonArrayAmenity);
                            new EventCheckout(url, jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                }
            }
            else{
                // The amenity screen receives the club message, the current dog total as a string,
                // the event id and the address id. The address id can still be null here, because
                // this branch does not check it.
                startActivity(new Intent(getApplicationContext(), ActivityChooseAminities.class)
                        .putExtra("club_msg", showDetails.getClub_msg2())
                        .putExtra("dog_amount", String.valueOf(mTotalPrice))
                        .putExtra("show_id", showDetails.getEvent_id())
                        .putExtra("address_id",mAddrressId));
            }

        }



    }

    /**
     * Converts density-independent pixels to whole pixels for the current screen. For example, 10
     * dp at density 3.0 gives 30 px.
     */
    private int dpToPx(int dp) {
        Resources r = getResources();
        int px = Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, r.getDisplayMetrics()));
        return px;
    }


    /**
     * Called for a cart row being removed. It reads the row still at position, so it must run
     * before that row leaves mCartdetails.
     */
    public static void showNoItemsLayout(int position) {

        // When at most one row is left, removing it empties the cart, so the empty layout replaces
        // the header, list and footer and the total is left as it is.
        if (mCartdetails.size() <= 1) {
            mLayout_NoItems.setVisibility(View.VISIBLE);
            mLayoutHeader.setVisibility(View.GONE);
            mLayoutFooter.setVisibility(View.GONE);
            mLayoutContent.setVisibility(View.GONE);
            mLayout_items.setVisibility(View.GONE);
        } else {
            Cart_details cart_details = mCartdetails.get(position);

            // Otherwise the removed row's amount is taken off the total. For example, a total of
            // 1250 minus a 500 row gives 750, shown as "TOTAL AMOUNT : 750/-".
            int totalamount = Integer.parseInt(cart_details.getDog_amount());
            mTotalPrice = mTotalPrice - totalamount;
            mPriceText.setText("TOTAL AMOUNT : " + mTotalPrice + "/-");
        }


    }

    @Override
    public void itemDeleted(int deletedPosition) {

    }

    /**
     * Callback from CartListAdapter when a row is deleted. It bumps the static count and passes
     * the position on to ActivityEligibleDogList's static handler.
     */
    @Override
    public void cartDeleted(int position) {
        count++;

        ActivityEligibleDogList.cartDeleted(position);

    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Adds spacing around RecyclerView items laid out in spanCount columns. It uses integer
     * division, so each column's left and right insets add up to roughly one spacing.
     */
    public class GridSpacingItemDecoration extends RecyclerView.ItemDecoration {

        private int spanCount;
        private int spacing;
        private boolean includeEdge;

        public GridSpacingItemDecoration(int spanCount, int spacing, boolean includeEdge) {
            this.spanCount = spanCount;
            this.spacing = spacing;
            this.includeEdge = includeEdge;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view); // item position
            // Items fill the grid row by row, so the column is the position modulo the number of
            // columns.
            int column = position % spanCount; // item column

            if (includeEdge) {
                // With edges included, columns share the gaps so that each item's width shrinks by
                // the same amount. For 3 columns and 30 px spacing, column 1 gets left 30 - 1*30/3
                // = 20 and right 2*30/3 = 20. With one column and 20 px spacing, left and right
                // are both 20.
                outRect.left = spacing - column * spacing / spanCount; // spacing - column * ((1f / spanCount) * spacing)
                outRect.right = (column + 1) * spacing / spanCount; // (column + 1) * ((1f / spanCount) * spacing)

                // Only items in the first grid row get top spacing. Every item gets bottom
                // spacing, so the gaps between rows are not doubled.
                if (position < spanCount) { // top edge
                    outRect.top = spacing;
                }
                outRect.bottom = spacing; // item bottom
            } else {
                // Without edges, the outer sides get no spacing. For 3 columns and 30 px spacing,
                // column 0 gets left 0 and right 20, and column 2 gets left 20 and right 0.
                outRect.left = column * spacing / spanCount; // column * ((1f / spanCount) * spacing)
                outRect.right = spacing - (column + 1) * spacing / spanCount; // spacing - (column + 1) * ((1f / spanCount) * spacing)
                // Every row after the first gets top spacing, which puts one gap between rows and
                // none above the first row or below the last.
                if (position >= spanCount) {
                    outRect.top = spacing; // item top
                }
            }
        }
    }

}
