/*
 * Runs a two-stage registration screen: the details form checks the title, name, email, a
 * 10-character mobile number and a password, then sends them as JSON to "user_signup". When
 * sign-up succeeds, the returned "Reg_id" is saved in the session as "user_id" and the OTP form
 * replaces the details form. Submit then calls "checkotp_register/<user_id>/<otp>" and Resend
 * calls "resend_otp/<user_id>". Both read the saved id, so they depend on sign-up having succeeded
 * first. Each request is an inner APIResult class: its constructor starts the call and its
 * getResult handles the reply. A verified OTP leads to the dashboard, and the host activity is
 * finished.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class SignUpScreen extends Fragment implements View.OnClickListener
{

    /**
     * Position 0 of this spinner counts as no title chosen; onClick rejects it before anything
     * else is checked.
     */
    private Spinner mTitleSpinner;
    private Button mSignUp, mSubmit, mResend;
    private EditText mUserName, mEmailId, mPhoneNumber, mPassword, mOTP;
    private CoordinatorLayout coordinatorLayout;
    private FragmentActivity signupscreen;
    private PrefManager prefManager;
    private LinearLayout mLayoutDetails, mLayoutOtp;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept for the SessionSave calls and the failure messages, which may come after the
        // fragment has left its activity. The cast throws ClassCastException if the host is not a
        // FragmentActivity.
        signupscreen= (FragmentActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so it already exists when the OtpVerify dismissal callback calls
        // setLoggedIn.
        prefManager = new PrefManager(getContext());
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.signup_screen, container, false);

        mTitleSpinner= (Spinner) view.findViewById(R.id.spin_title);
        mSignUp= (Button) view.findViewById(R.id.btnSignUp);
        mSubmit= (Button) view.findViewById(R.id.btnSubmit);
        mResend= (Button) view.findViewById(R.id.btnResendOtp);
        mUserName= (EditText) view.findViewById(R.id.edtUserName);
        mEmailId= (EditText) view.findViewById(R.id.edtEmailid);
        mPhoneNumber= (EditText) view.findViewById(R.id.edtMobile);
        mPassword= (EditText) view.findViewById(R.id.edtPassword);
        mOTP= (EditText) view.findViewById(R.id.edtOTP);
        mLayoutDetails= (LinearLayout) view.findViewById(R.id.layout_details);
        mLayoutOtp= (LinearLayout) view.findViewById(R.id.layout_otp);
        // Every Snackbar in this fragment, including those from the request callbacks, is anchored
        // to this layout.
        coordinatorLayout= (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);

        // Titles come from R.array.user_title; whatever that array holds at index 0 is refused by
        // the position check in onClick.
        ArrayAdapter<CharSequence> spinnerAdapter = ArrayAdapter.createFromResource(getActivity(),R.array.user_title, R.layout.spinner_item);
        spinnerAdapter
                .setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mTitleSpinner.setAdapter(spinnerAdapter);

        // All three buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        mSignUp.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mResend.setOnClickListener(this);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // This runs here rather than in onCreateView because getView() returns the inflated tree
        // only after onCreateView has returned.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getActivity().getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.getView());
    }

    @Override
    public void onClick(View v) {

        switch (v.getId()){
            case R.id.btnSignUp:
                // Checks run in a fixed order, and the first failure shows its message and ends
                // the click, so the user sees one problem at a time and no request is sent.
                if(mTitleSpinner.getSelectedItemPosition()==0){
                    Snackbar.make(coordinatorLayout, "Select a valid title", Snackbar.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(mUserName.getText().toString().trim())){
                    Snackbar.make(coordinatorLayout, "Enter Username", Snackbar.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(mEmailId.getText().toString().trim()) || !mEmailId.getText().toString().trim().matches(emailPattern)){
                    Snackbar.make(coordinatorLayout, "Enter valid EmailId", Snackbar.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(mPhoneNumber.getText().toString().trim()) || mPhoneNumber.getText().toString().trim().length() > 10 || mPhoneNumber.getText().toString().trim().length() < 10){
                    Snackbar.make(coordinatorLayout, "Enter valid 10 digit mobile number", Snackbar.LENGTH_LONG).show();
                }else if(TextUtils.isEmpty(mPassword.getText().toString().trim())){
                    Snackbar.make(coordinatorLayout, "Enter password", Snackbar.LENGTH_LONG).show();
                }else{
                    try{
                        JSONObject jsonAddDetails=new JSONObject();
                        // These keys name the fields sent to "user_signup", and each value is
                        // trimmed; the title is the spinner's selected text.
                        jsonAddDetails.put("User_title",mTitleSpinner.getSelectedItem().toString().trim());
                        jsonAddDetails.put("Full_name",mUserName.getText().toString().trim());
                        jsonAddDetails.put("Mobile",mPhoneNumber.getText().toString().trim());
                        jsonAddDetails.put("Email",mEmailId.getText().toString().trim());
                        jsonAddDetails.put("Pass_word",mPassword.getText().toString().trim());
                        // Nothing keeps a reference to the new object; the reply comes back
                        // through the APIResult that Signup hands to the service.
                        new Signup("user_signup", jsonAddDetails);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
            case R.id.btnSubmit:
                if(TextUtils.isEmpty(mOTP.getText().toString().trim())){
                    Snackbar.make(coordinatorLayout, "Please enter the OTP", Snackbar.LENGTH_LONG).show();
                }else{
                    // The OTP is placed in the URL path after the user id that Signup.getResult
                    // saved in the session.
                    String otp_verify_url = "checkotp_register/" + SessionSave.getSession("user_id", signupscreen) + "/" + mOTP.getText().toString().trim();
                    new OtpVerify(otp_verify_url);
                }

                break;
            case R.id.btnResendOtp:
                // Resending needs no input from the form, only the session user id saved at
                // sign-up.
                String resend_url = "resend_otp/" + SessionSave.getSession("user_id", signupscreen);
                new ResendOTP(resend_url);
                break;
        }

    }

    /**
     * Sends the details form and, based on the reply, shows either the OTP form or the server's
     * error text.
     */
    private class Signup implements APIResult {
        public Signup(String url, JSONObject jsonObj) {
            // The JSON object is passed to the service together with this callback; OtpVerify and
            // ResendOTP pass null instead.
            new APIService_Volley_JSON(getContext(), this, jsonObj, false).execute(url);
        }
        /**
         * When isSuccess is false, result is shown to the user as a message rather than parsed.
         */
        public void getResult(boolean isSuccess, String result) {
            if(isSuccess == true){
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Only the success branch switches to the OTP form and saves "Reg_id" as the
                    // session user id; on an error the details form stays for the user to fix.
                    // Success text is read from "success" and error text from "msg".
                    if (!jsonObject.getBoolean("error")) {
                        // Expected success reply:
                        // {"error":false,"message":{"Reg_id":...,"success":...}}.
                        JSONObject jsonObject1 = jsonObject.getJSONObject("message");
                        mLayoutDetails.setVisibility(View.GONE);
                        mLayoutOtp.setVisibility(View.VISIBLE);
                        SessionSave.saveSession("user_id", jsonObject1.getString("Reg_id"), signupscreen);
                        Snackbar.make(coordinatorLayout, jsonObject1.getString("success"), Snackbar.LENGTH_LONG).show();
                    } else {
                        JSONObject jsonObject1 = jsonObject.getJSONObject("message");
                        mLayoutDetails.setVisibility(View.VISIBLE);
                        mLayoutOtp.setVisibility(View.GONE);
                        Snackbar.make(coordinatorLayout, jsonObject1.getString("msg"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }else {
                // The failure message is posted through the activity saved in onAttach, while the
                // success branch above touches the views directly.
                signupscreen.runOnUiThread(new Runnable() {
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }//getResult
    }//Sign Up

    /**
     * Checks the entered OTP against the server and, if it is accepted, moves on to the dashboard.
     */
    private class OtpVerify implements APIResult{
        public OtpVerify(String url){
            new APIService_Volley_JSON(getContext(), this, null, true).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if(isSuccess == true){
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    // Here the error text is read from a top-level "message" string, whereas
                    // Signup reads it from an object under "message".
                    if (!jsonObject.getBoolean("error")) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, "Registered Successfully", Snackbar.LENGTH_SHORT);
                        // Navigation waits until the short Snackbar is dismissed, so "Registered
                        // Successfully" is seen before the screen closes.
                        snackbar.addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                                // The event's attributes are constants; "Length" is always 350,
                                // whatever was entered.
                                Answers.getInstance().logCustom(new CustomEvent("User Registered")
                                        .putCustomAttribute("Category", "Registration")
                                        .putCustomAttribute("Length", 350));
                                startActivity(new Intent(getActivity(), DashboardActivity.class));
                                // The PrefManager call comes after the dashboard has been started
                                // and before the host activity finishes.
                                prefManager.setLoggedIn(false);
                                // Finishing the host removes this sign-up screen from the back
                                // stack, so pressing Back on the dashboard does not return here.
                                getActivity().finish();
                            }
                        });
                        snackbar.show();
                    }else{
                        Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }else {
                signupscreen.runOnUiThread(new Runnable() {
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }//getResult
    }//OTPVerify

    /**
     * Asks the server to send a new OTP for the session user; both reply branches show the
     * top-level "message" string, so success and error look the same to the user.
     */
    private class ResendOTP implements APIResult{
        public ResendOTP(String url){
            new APIService_Volley_JSON(getContext(), this, null, true).execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String result) {
            if(isSuccess == true){
                try {
                    JSONObject jsonObject=new JSONObject(result);
                    if (!jsonObject.getBoolean("error")) {
                        Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }else{
                        Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();

                    }

                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            }else {
                signupscreen.runOnUiThread(new Runnable() {
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }//getResult
    }
}
