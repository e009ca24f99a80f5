/*
 * Shows and edits the user's profile: title, full name, email and mobile, plus a list of saved
 * addresses. onCreate builds the views and, when online, requests view_user/<user_id> through
 * GetUserProfile; its result fills the form, remembers the loaded values and spinner position, and
 * rebuilds the shared CommonData.mUserAddress list and the "addressDetails" session entry. Tapping
 * update compares the form with those remembered values, validates it, and posts the changes to
 * edit_user/<user_id> through EditUser, whose reply is shown in a Snackbar. The add-address button
 * opens ActivityManageAddress.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity extends AppCompatActivity implements View.OnClickListener{
    private Toolbar toolbar;
    private Spinner mTitleSpinner;
    private EditText mUsername,mMobilenumber,mEmail;
    /**
     * These hold the address being parsed in GetUserProfile's loop; each pass overwrites them
     * before building a UserAddress, so after loading they reflect only the final entry.
     */
    private String user_id,address_id,address,street1,street2,city,state,pincode,country,delete_flag;
    private Button mAddNewAddress,mUpdate;
    private RecyclerView mAddressList;
    private LinearLayout mNoItemLayout,mParentLayout;
    private ArrayAdapter adapter;
    /**
     * Values as loaded from the server, compared with the form in onClick; they stay null until
     * GetUserProfile succeeds, and while null the no-change test never matches.
     */
    private String user_title,user_name,user_email,user_number;
    private RecyclerView.LayoutManager mLayoutManager;
    private AddressListAdapter addressListAdapter;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Position of the loaded title in the spinner adapter, or -1 when getPosition finds no match;
     * compared with the current selection in onClick.
     */
    private int spinnerPosition;
    SwipeController swipeController = null;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_editprofile);
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(),"CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup)this.findViewById(android.R.id.content));
        initViews();
        // Without a connection nothing is requested, so the form stays empty and the address
        // layouts keep their layout-file visibility.
        if (NetworkStatus.isOnline(EditProfileActivity.this)) {
            String urlendpoint1 = "view_user/";
            String URL = urlendpoint1 + SessionSave.getSession("user_id", getApplicationContext());
            new GetUserProfile(URL);
            }
    }

    private void initViews() {
        mTitleSpinner = (Spinner)findViewById(R.id.spnusertitle);
        mUpdate = (Button) findViewById(R.id.btnupdate);
        mAddNewAddress = (Button) findViewById(R.id.btnaddnewaddress);
        mUsername = (EditText) findViewById(R.id.edtusername);
        mMobilenumber = (EditText) findViewById(R.id.edtmobile);
        mEmail = (EditText) findViewById(R.id.edtemail);
        mAddressList = (RecyclerView) findViewById(R.id.list_address);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mParentLayout = (LinearLayout) findViewById(R.id.layout_parent);
        mNoItemLayout = (LinearLayout) findViewById(R.id.layout_no_items);
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("User Details");
        mUpdate.setOnClickListener(this);
        mAddNewAddress.setOnClickListener(this);
        mUsername.clearFocus();
        mMobilenumber.clearFocus();
        mEmail.clearFocus();

        mLayoutManager = new LinearLayoutManager(this);
        mAddressList.setLayoutManager(mLayoutManager);
        // The title spinner is filled from the user_title string array; GetUserProfile later looks
        // up the loaded title in this same adapter, so the array entries decide which titles can
        // be preselected.
        adapter=ArrayAdapter.createFromResource(getApplicationContext(),R.array.user_title,R.layout.spinner_item_new);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mTitleSpinner.setAdapter(adapter);

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
            case R.id.btnaddnewaddress:
                startActivity(new Intent(getApplicationContext(),ActivityManageAddress.class));
                // finish() closes this screen, so pressing back in ActivityManageAddress does not
                // return to it.
                finish();
                break;
            case R.id.btnupdate:
                // "Please edit values" shows only when name, email, mobile and title all equal the
                // loaded values.
                if (mUsername.getText().toString().trim().equals(user_name)&&
                        mEmail.getText().toString().trim().equals(user_email)&&mTitleSpinner.getSelectedItemPosition()==spinnerPosition
                        &&mMobilenumber.getText().toString().trim().equals(user_number)){
                    Snackbar.make(coordinatorLayout,"Please edit values", Snackbar.LENGTH_LONG).show();
                }
                else {
                    // Checks run in this order and stop at the first failure: title not at
                    // position 0, non-empty name, email matching emailPattern, mobile of exactly
                    // 10 characters after trimming. Only the length is checked, so "0123456789"
                    // passes and "012345678" fails.
                    if (mTitleSpinner.getSelectedItemPosition() == 0) {
                        Snackbar.make(coordinatorLayout, "Select a valid title", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(mUsername.getText().toString().trim())) {
                        Snackbar.make(coordinatorLayout, "Enter Username", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(mEmail.getText().toString().trim()) ||
                            !mEmail.getText().toString().trim().matches(emailPattern)) {
                        Snackbar.make(coordinatorLayout, "Enter valid EmailId", Snackbar.LENGTH_LONG).show();
                    } else if (TextUtils.isEmpty(mMobilenumber.getText().toString().trim()) ||
                            mMobilenumber.getText().toString().trim().length() > 10 ||
                            mMobilenumber.getText().toString().trim().length() < 10) {
                        Snackbar.make(coordinatorLayout, "Enter valid 10 digit mobile number", Snackbar.LENGTH_LONG).show();
                    } else {
                        String urlendpoint1 = "edit_user/";
                        String URL = urlendpoint1 + SessionSave.getSession("user_id", getApplicationContext());
                        try {
                            JSONObject json = new JSONObject();
                            // Sends the selected spinner text as the title, so the server receives
                            // the array entry as shown.
                            json.put("User_title", mTitleSpinner.getSelectedItem().toString().trim());
                            json.put("Full_name", mUsername.getText().toString().trim());
                            json.put("Email", mEmail.getText().toString().trim());
                            json.put("Mobile", mMobilenumber.getText().toString().trim());
                            // The request starts inside the EditUser constructor; the object is
                            // not kept, and its callback handles the reply.
                            new EditUser(URL, json);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
        }
    }
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar's up arrow acts like the back button.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private class GetUserProfile implements APIResult{
        public GetUserProfile(String callingURL) {
            // The request starts as soon as the object is built; the instance itself is passed as
            // the APIResult callback, with null where EditUser passes its JSON body.
            new APIService_Volley_JSON(EditProfileActivity.this, GetUserProfile.this,null,true).execute(callingURL);
        }
        @Override
        public void getResult(boolean isSuccess, String result) {
            // On failure nothing changes: the form stays as it was and no message is shown.
            if (isSuccess) {
                try {
                    // The shared address list is emptied before parsing, so a parse failure later
                    // in this block leaves it empty rather than holding the earlier entries.
                    if (CommonData.mUserAddress.size()>0){
                        CommonData.mUserAddress.clear();
                    }
                    // Parsing failures print a stack trace, other exceptions are dropped without
                    // output, and in every case the form keeps whatever it had reached.
                    JSONObject mainresponse = new JSONObject(result);
                    // getBoolean throws JSONException when "error" is missing, which lands in the
                    // catch below and leaves the form unfilled.
                    Boolean error = mainresponse.getBoolean("error");
                        if (!error) {
                            JSONObject message= mainresponse.getJSONObject("message");
                            JSONObject userJson= message.getJSONObject("user_details");
                            JSONArray addressArray= userJson.getJSONArray("address");
                            user_title= userJson.getString("User_title");
                            user_name = userJson.getString("Full_name");
                            user_email = userJson.getString("Email");
                            user_number = userJson.getString("Mobile");
                            if (user_title!=null){
                                // The title is uppercased before lookup, so "mr" from the server
                                // finds an entry "MR" if the array has one; with no exact match
                                // getPosition returns -1.
                                spinnerPosition = adapter.getPosition(user_title.toUpperCase());
                                mTitleSpinner.setSelection(spinnerPosition);
                            }
                            mUsername.setText(user_name);
                            mEmail.setText(user_email);
                            mMobilenumber.setText(user_number);

                            for (int i=0; i<addressArray.length();i++){
                                address_id = addressArray.getJSONObject(i).getString("id");
                                user_id = addressArray.getJSONObject(i).getString("user_id");
                                address = addressArray.getJSONObject(i).getString("Address");
                                street1 = addressArray.getJSONObject(i).getString("Street1");
                                street2 = addressArray.getJSONObject(i).getString("Street2");
                                city = addressArray.getJSONObject(i).getString("City");
                                state = addressArray.getJSONObject(i).getString("State");
                                pincode = addressArray.getJSONObject(i).getString("Pincode");
                                country = addressArray.getJSONObject(i).getString("Country");
                                delete_flag = addressArray.getJSONObject(i).getString("df");

                                UserAddress mUserAddress = new UserAddress(address_id,
                                        user_id,
                                        address,
                                        street1,
                                        street2,
                                        city,
                                        state,
                                        pincode,
                                        country,
                                        delete_flag);
                                CommonData.mUserAddress.add(mUserAddress);
                                // The whole list is serialized and saved after every added
                                // address, so the session copy ends equal to the full list; with
                                // an empty address array this never runs and the earlier
                                // "addressDetails" value stays.
                                String jsonCurContacts = new Gson().toJson(CommonData.mUserAddress);
                                SessionSave.saveSession("addressDetails", jsonCurContacts, getApplicationContext());

                            }
                            System.out.println("CommonData.mRegisteredDog "+CommonData.mUserAddress.size());
                            // The address list appears only when at least one address was parsed;
                            // otherwise, and when the server reports an error, the no-items layout
                            // is shown instead.
                            if(CommonData.mUserAddress.size()>0){
                                mParentLayout.setVisibility(View.VISIBLE);
                                mNoItemLayout.setVisibility(View.GONE);
                                addressListAdapter = new AddressListAdapter(EditProfileActivity.this,CommonData.mUserAddress);
                                mAddressList.setAdapter(addressListAdapter);
                            }else{
                                mParentLayout.setVisibility(View.GONE);
                                mNoItemLayout.setVisibility(View.VISIBLE);
                            }
                        } else {
                            mParentLayout.setVisibility(View.GONE);
                            mNoItemLayout.setVisibility(View.VISIBLE);
                        }
                    } catch (JSONException e) {
                    e.printStackTrace();
                } catch(NullPointerException e){
                    e.printStackTrace();
                } catch (Exception e){

                }
            }
        }
    }

    private class EditUser implements APIResult {
        public EditUser(String callingURL, JSONObject postParams) {
            // postParams carries the title, name, email and mobile built in onClick and is sent to
            // edit_user/<user_id>.
            new APIService_Volley_JSON(EditProfileActivity.this, EditUser.this, postParams, false).execute(callingURL);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    JSONObject mainresponse = new JSONObject(result);
                    Boolean error = mainresponse.getBoolean("error");
                    // The server's "message" is shown whether error is true or false, so success
                    // and rejection both read as whatever text the server returns.
                    if (!error) {
                        Snackbar.make(coordinatorLayout,mainresponse.getString("message"), Snackbar.LENGTH_LONG).show();
                    }else {
                        Snackbar.make(coordinatorLayout,mainresponse.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch(NullPointerException e){
                    e.printStackTrace();
                } catch (Exception e){

                }
            }else{
                // On failure, result holds the text handed back by the request helper, shown
                // through runOnUiThread so the Snackbar is made on the UI thread.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Snackbar.make(coordinatorLayout,result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

}
