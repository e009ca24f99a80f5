package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This class is used to manage user addresses, he can update his suitable address.
 * if there is no address, he can add them by selecting the appropriate option.
 * */
public class ActivityManageAddress extends AppCompatActivity implements View.OnClickListener{
    /**
     * The seven fields match the UserAddress getters when loading and the JSON keys sent on save.
     */
    private EditText mDoorNumber,mAddressLine1,mAddressLine2,mPincode,mCity,mState,mCountry;
    private Button mAddAddress,mFetchAddress,mUpdateAddress;
    private FloatingActionButton floatingActionButton;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Set only when the launching intent carries "Address_Details". While it is null the FAB takes
     * the branch without the unchanged-values check.
     */
    private UserAddress address;

    /**
     * Static, so it holds the toolbar of the last created instance until another instance
     * overwrites it.
     */
    public static Toolbar toolbar;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_manage_address);

        // Fonts are replaced after setContentView so the crawler walks the inflated content tree.
        // Run earlier, it would find no views.
        new FontChangeCrawler(getAssets(), "CaviarDreams.ttf").replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // this is initialize views
        initViews();

        // Address passed in with the intent, if any
        if (getIntent().getParcelableExtra("Address_Details") != null) {
            address = getIntent().getParcelableExtra("Address_Details");

            // The FAB later compares the trimmed field text with these same getters, so the fields
            // must start out holding exactly these values.
            mDoorNumber.setText(address.getUserAddress());
            mAddressLine1.setText(address.getStreet1());
            mAddressLine2.setText(address.getStreet2());
            mPincode.setText(address.getPinCode());
            mCity.setText(address.getCity());
            mState.setText(address.getState());
            mCountry.setText(address.getCountry());
        } else {
            // this is used to manage address textViews
            mDoorNumber.setText("");
            // This is the same reset as the btnAddAddress case in onClick. Keep both in step.
            mAddressLine1.setText("");
            mAddressLine2.setText("");
            mPincode.setText("");
            mCity.setText("");
            mState.setText("");
            mCountry.setText("");
            mDoorNumber.requestFocus();

            // the update button switches to add mode
            mUpdateAddress.setText("ADD ADDRESS");
        }
    }

    /**
     * this method is used to initialize xml elements.
     * */
    private void initViews()
    {
        // users address added on a field
        mDoorNumber = (EditText)findViewById(R.id.edtDoorNumber);
        mAddressLine1 = (EditText)findViewById(R.id.edtAddressOne);
        mAddressLine2 = (EditText)findViewById(R.id.edtAddressTwo);
        mPincode = (EditText)findViewById(R.id.edtPincode);
        mCity = (EditText)findViewById(R.id.edtCity);
        mState = (EditText)findViewById(R.id.edtState);
        mCountry = (EditText)findViewById(R.id.edtCountry);
        
        // Button to fetch pinCode data, add, update button
        mAddAddress = (Button)findViewById(R.id.btnAddAddress);
        mFetchAddress = (Button)findViewById(R.id.btnFetch);
        mUpdateAddress = (Button)findViewById(R.id.btnUpdateAddress);
        
        // initialize coordinate layout, view to show snackbar messages
        coordinatorLayout = (CoordinatorLayout)findViewById(R.id.coordinatorLayout);
        // The form is submitted from the FAB. The mUpdateAddress label is read only to choose
        // between the update and add URLs.
        floatingActionButton = (FloatingActionButton)findViewById(R.id.fab);
        
        // initialize toolbar and its functional modes
        toolbar = (Toolbar)findViewById(R.id.toolbar);
        // getSupportActionBar returns this toolbar only after setSupportActionBar, so the next two
        // lines must come after it.
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Address Details");

        // initialize click events
        mAddAddress.setOnClickListener(this);
        mFetchAddress.setOnClickListener(this);
        mUpdateAddress.setOnClickListener(this);
        floatingActionButton.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        String url=null;
        switch (v.getId()) {
            //this below mention button is add address button
            case R.id.btnAddAddress:
                // this is used to manage address textViews
                mDoorNumber.setText("");
                mAddressLine1.setText("");
                mAddressLine2.setText("");
                mPincode.setText("");
                mCity.setText("");
                mState.setText("");
                mCountry.setText("");
                mDoorNumber.requestFocus();

                // the update button switches to add mode
                mUpdateAddress.setText("ADD ADDRESS");
                break;
            //this below mention button is for fetch pinCode to category country state and city
            case R.id.btnFetch:
                //API call
                url = "csc_pincode/"+mPincode.getText().toString().trim();
                // The instance is not kept. Its constructor starts the request, and getResult
                // fills City, State and Country.
                new FetchPinCode(url);
                break;
            //this below mention button is for add or update address
            case R.id.fab:
                // In this condition, it check there have address, if address is not empty then user can update, otherwise user can add address
                if(address != null)
                {
                    // In this condition it check, the user is edit any values, if he not changed,
                    // then it shows a message to change values for update otherwise it will proceed to update address based server result that means it is success or not
                    if (mDoorNumber.getText().toString().trim().equals(address.getUserAddress()) &&
                            mAddressLine1.getText().toString().trim().equals(address.getStreet1()) &&
                            mAddressLine2.getText().toString().trim().equals(address.getStreet2()) &&
                            mPincode.getText().toString().trim().equals(address.getPinCode())) {
                        // Only door number, both address lines and pincode count as an edit.
                        // Changing only City, State or Country still shows this message.
                        Snackbar.make(coordinatorLayout, "Please edit values", Snackbar.LENGTH_LONG).show();
                    } else {
                        //In this condition it check the door number, Line1, line2, pinCode field is empty are not
                        //If not provide value, it shows a message otherwise it will proceed for update or add address
                        if (TextUtils.isEmpty(mDoorNumber.getText().toString().trim())) {
                            // Checks run in field order and stop at the first empty field, so only
                            // one message shows at a time. City, State and Country are not
                            // required.
                            Snackbar.make(coordinatorLayout, "Please enter door number", Snackbar.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(mAddressLine1.getText().toString().trim())) {
                            Snackbar.make(coordinatorLayout, "Please enter Address Line 1", Snackbar.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(mAddressLine2.getText().toString().trim())) {
                            Snackbar.make(coordinatorLayout, "Please enter Address Line 2", Snackbar.LENGTH_LONG).show();
                        } else if (TextUtils.isEmpty(mPincode.getText().toString().trim())) {
                            Snackbar.make(coordinatorLayout, "Enter valid Pincode", Snackbar.LENGTH_LONG).show();
                        } else {
                            //This is for based on button it call,
                            //this statement is for update ManageAddress
                            if (mUpdateAddress.getText().toString().equals("UPDATE ADDDRESS")) {
                                // For example, user id 12 and address id 5 give
                                // "manage_address/12/5".
                                url = "manage_address/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + address.getAddressID();
                            } else if (mUpdateAddress.getText().toString().equals("ADD ADDRESS")) {
                                //this is for add ManageAddress
                                url = "manage_address/" + "0" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + 0;
                            }
                            try {
                                // json objects used to send only to server
                                JSONObject obj_updateAddress = new JSONObject();
                                // Keys are sent exactly as written, including the mixed case:
                                // City, State, Country and Pincode are capitalised and the others
                                // are not.
                                obj_updateAddress.put("door_no", mDoorNumber.getText().toString().trim());
                                obj_updateAddress.put("addr_line1", mAddressLine1.getText().toString().trim());
                                obj_updateAddress.put("addr_line2", mAddressLine2.getText().toString().trim());
                                obj_updateAddress.put("City", mCity.getText().toString().trim());
                                obj_updateAddress.put("State", mState.getText().toString().trim());
                                obj_updateAddress.put("Country", mCountry.getText().toString().trim());
                                obj_updateAddress.put("Pincode", mPincode.getText().toString().trim());

                                // The request starts in the constructor. Leaving this screen on
                                // success is handled in UpdateAddress.getResult.
                                new UpdateAddress(url, obj_updateAddress);
                            } catch (Exception e) {
                                // If building the JSON fails, the error is only logged. No message
                                // is shown and no request is sent.
                                e.printStackTrace();
                            }
                        }
                    }

                }
                else
                {
                    // With no stored address there is nothing to compare against, so only the
                    // required-field checks run.
                    if (TextUtils.isEmpty(mDoorNumber.getText().toString().trim())) {
                        Snackbar.make(coordinatorLayout, "Please enter door number", Snackbar.LENGTH_LONG).show();
                    }
                    else if (TextUtils.isEmpty(mAddressLine1.getText().toString().trim()))
                    {
                        Snackbar.make(coordinatorLayout, "Please enter Address Line 1", Snackbar.LENGTH_LONG).show();
                    }
                    else if(TextUtils.isEmpty(mAddressLine2.getText().toString().trim()))
                    {
                        Snackbar.make(coordinatorLayout, "Please enter Address Line 2", Snackbar.LENGTH_LONG).show();
                    }
                    else if(TextUtils.isEmpty(mPincode.getText().toString().trim()))
                    {
                        Snackbar.make(coordinatorLayout, "Enter valid Pincode", Snackbar.LENGTH_LONG).show();
                    }
                    else
                    {
                        //This is for based on button it call,
                        //this statement is for update ManageAddress
                        if(mUpdateAddress.getText().toString().equals("UPDATE ADDDRESS"))
                        {
                            url = "manage_address/"+SessionSave.getSession("user_id",getApplicationContext())+"/"+address.getAddressID();
                        }
                        else if(mUpdateAddress.getText().toString().equals("ADD ADDRESS"))
                        {
                            //this is for add ManageAddress
                            url = "manage_address/"+"0"+SessionSave.getSession("user_id",getApplicationContext())+"/"+0;
                        }
                        try
                        {
                            // json objects used to send only to server
                            JSONObject obj_updateAddress = new JSONObject();
                            obj_updateAddress.put("door_no",mDoorNumber.getText().toString().trim());
                            obj_updateAddress.put("addr_line1",mAddressLine1.getText().toString().trim());
                            obj_updateAddress.put("addr_line2",mAddressLine2.getText().toString().trim());
                            obj_updateAddress.put("City",mCity.getText().toString().trim());
                            obj_updateAddress.put("State",mState.getText().toString().trim());
                            obj_updateAddress.put("Country",mCountry.getText().toString().trim());
                            obj_updateAddress.put("Pincode",mPincode.getText().toString().trim());

                            new UpdateAddress(url,obj_updateAddress);
                        }
                        catch (Exception e){e.printStackTrace();}
                    }
                }
                
                break;
        }
    }

    /**
     * This method is used to select item on a toolbar, It works as a backPressed.
     *
     * */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        int id = item.getItemId();

        // The toolbar up arrow behaves like back. Every other item goes to the superclass.
        if (id == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class FetchPinCode implements APIResult {

        public FetchPinCode(String url) {
            // This request sends no body (null) and passes true, while UpdateAddress passes a body
            // and false.
            new APIService_Volley_JSON(ActivityManageAddress.this,  FetchPinCode.this, null, true).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if(isSuccess){
                try{
                    JSONObject jObj = new JSONObject(result);
                    // When "error" is false, "message" is an object. When it is true, "message" is
                    // the text shown to the user.
                    if(!jObj.getBoolean("error"))
                    {
                        JSONObject jObj_sub = jObj.getJSONObject("message");

                        // The expected reply shape is
                        // {"error":false,"message":{"csc":{"city":"..","state":"..","country":".."}}}.
                        jObj_sub = jObj_sub.getJSONObject("csc");

                        // A missing key throws before the snackbar. Any fields set earlier stay
                        // filled; for example, City is kept if "state" is absent.
                        mCity.setText(jObj_sub.getString("city"));
                        mState.setText(jObj_sub.getString("state"));
                        mCountry.setText(jObj_sub.getString("country"));

                        Snackbar.make(coordinatorLayout, "Country, State, City Fetched Successfully", Snackbar.LENGTH_LONG).show();
                    }
                    else
                    {
                        Snackbar.make(coordinatorLayout, jObj.getString("message"), Snackbar.LENGTH_LONG).show();
                    }


                }catch (JSONException e){e.printStackTrace();
                }catch (NullPointerException ne){ne.printStackTrace();
                }catch(Exception ex){}
            }
            else{
                // The error text is posted through runOnUiThread, so the Snackbar is built on the
                // main thread whichever thread delivers the callback.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * This class is used to update user information, used to call this class.
     * In this class send user information to server and get result from server
     */

    private class UpdateAddress implements APIResult
    {
        public UpdateAddress(String url , JSONObject jsonObject)
        {
            // Unlike FetchPinCode, this request sends the address JSON as its body.
            new APIService_Volley_JSON(ActivityManageAddress.this,UpdateAddress.this,jsonObject,false).execute(url);
        }
        @Override
        public void getResult(boolean isSuccess, String result)
        {
            if(isSuccess)
            {
                try 
                {
                    JSONObject jObj = new JSONObject(result);

                    if(!jObj.getBoolean("error"))
                    {
                        Snackbar.make(coordinatorLayout, jObj.getString("message"), Snackbar.LENGTH_SHORT)
                                .addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        // Runs only after the short snackbar is dismissed.
                                        // finish() takes this form off the back stack, so back
                                        // from EditProfileActivity does not return to it.
                                        Intent intent = new Intent(getApplicationContext(), EditProfileActivity.class);
                                        startActivity(intent);
                                        finish();
                                    }})
                                .show();
                    }
                    else
                    {
                        // When the error flag is set, the form stays open with the user's input
                        // and shows the server message.
                        Snackbar.make(coordinatorLayout, jObj.getString("message"), Snackbar.LENGTH_LONG).show();
                    }

                } 
                catch (JSONException e) {e.printStackTrace();}
                catch (NullPointerException e) {e.printStackTrace();}
                catch (Exception e){}
            }
            else
            {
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
