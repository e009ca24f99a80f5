/*
 * Runs a three-step password reset in one fragment. First it posts the mobile number and email,
 * then it checks the OTP that was sent, then it posts the new password. Each step's request is an
 * inner APIResult class whose constructor starts an APIService_Volley_JSON call with itself as the
 * callback, and whose getResult handles the reply. On success, getResult hides the current
 * LinearLayout and shows the next one: details, then OTP, then password. Later steps depend on
 * SessionSave state written by earlier replies. Resend and OTP verification need the "user_id"
 * saved by step one, and the password change needs both "user_id" and the "OTP_ID" saved by step
 * two.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import org.json.JSONException;
import org.json.JSONObject;

public class ForgotPassword extends Fragment implements View.OnClickListener{
    private EditText mPhoneNumber,mEmailId,mOTP,mConfirmPassword,mNewPassword;
    private Button mSubmit,mConfirm,mEnterDetails, mResend;
    /**
     * Only one of these panels is meant to be visible at a time. The only thing that moves the
     * user forward is a server reply with "error" set to false.
     */
    private LinearLayout mLayoutDetails,mLayoutOtp,mLayoutPassword;
    private CoordinatorLayout coordinatorLayout;
    String emailPattern = "[a-zA-Z0-9._-]+@[a-zA-Z0-9-]+(\\.[a-zA-Z0-9-]+)+";


    private FragmentActivity forgotpasswordscreen;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // Kept as the context for every SessionSave call and for the failure messages, which may
        // come after the fragment has left its activity. The cast throws ClassCastException if
        // the host is not a FragmentActivity.
        forgotpasswordscreen = (FragmentActivity) activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {

        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.forgot_password, container,false);
        mEnterDetails = (Button) view.findViewById(R.id.btnEnterDetails);
        mSubmit = (Button) view.findViewById(R.id.btnSubmit);
        mResend = (Button) view.findViewById(R.id.btnResendOtp);
        mConfirm = (Button) view.findViewById(R.id.btnConfirm);
        mEmailId = (EditText) view.findViewById(R.id.edtEmailid);
        mPhoneNumber = (EditText) view.findViewById(R.id.edtMobile);
        mOTP = (EditText) view.findViewById(R.id.edtOTP);
        mNewPassword = (EditText) view.findViewById(R.id.edtNewPassword);
        mConfirmPassword = (EditText) view.findViewById(R.id.edtConfirmPassword);
        mLayoutDetails = (LinearLayout) view.findViewById(R.id.layout_details);
        mLayoutOtp = (LinearLayout) view.findViewById(R.id.layout_otp);
        mLayoutPassword = (LinearLayout) view.findViewById(R.id.layout_password);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);
        mEnterDetails.setOnClickListener(this);
        mSubmit.setOnClickListener(this);
        mResend.setOnClickListener(this);
        mConfirm.setOnClickListener(this);
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs here rather than in onCreateView, because getView() returns the inflated layout
        // only after onCreateView has returned it.
        new FontChangeCrawler(getActivity().getAssets(), "CaviarDreams.ttf").replaceFonts((ViewGroup) this.getView());
    }

    @Override
    public void onClick(View view) {
        JSONObject jsonBody;
        switch (view.getId()) {
            case R.id.btnEnterDetails:
                // The user is only prompted when both fields are blank after trimming. A single
                // filled field is enough to continue.
                if (TextUtils.isEmpty(mEmailId.getText().toString().trim()) && TextUtils.isEmpty(mPhoneNumber.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Enter either mobile number or email", Snackbar.LENGTH_LONG).show();
                }else if (mPhoneNumber.getText().toString().trim().length() == 10 || mEmailId.getText().toString().trim().matches(emailPattern)){
                    try {
                        jsonBody = new JSONObject();
                        jsonBody.put("Mobile", mPhoneNumber.getText().toString().trim());
                        jsonBody.put("Email", mEmailId.getText().toString().trim());
                        // The constructor fires the request. The object is not kept, because the
                        // service holds it as the callback.
                        new password("forgot_password",jsonBody);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }else {
                    Snackbar.make(coordinatorLayout, "Enter valid email or mobile number", Snackbar.LENGTH_LONG).show();
                }
                break;
            case R.id.btnResendOtp:
                // Builds "resend_otp/<user_id>" from the id saved in password.getResult. The OTP
                // layout is only shown after that save.
                String URL1 = "resend_otp/"+ SessionSave.getSession("user_id",forgotpasswordscreen);
                new ResendOTP(URL1);
                break;

            case R.id.btnSubmit:
                if (TextUtils.isEmpty(mOTP.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Please enter the OTP", Snackbar.LENGTH_LONG).show();
                }else {
                    // The path is "ftp_otp/<user_id>/<otp>", with the typed OTP put in as trimmed
                    // text. For example, user 42 with OTP 1234 gives "ftp_otp/42/1234".
                    String URL = "ftp_otp/"+SessionSave.getSession("user_id",forgotpasswordscreen)+"/"+mOTP.getText().toString().trim();
                    new OtpVerify(URL);
                }
                break;

            case R.id.btnConfirm:
                // Fires when either field is blank after trimming.
                if (TextUtils.isEmpty(mNewPassword.getText().toString().trim()) || TextUtils.isEmpty(mConfirmPassword.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Please enter the new password", Snackbar.LENGTH_LONG).show();
                }else if (TextUtils.isEmpty(mConfirmPassword.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Please confirm your password", Snackbar.LENGTH_LONG).show();
                }else if (!mNewPassword.getText().toString().trim().equals(mConfirmPassword.getText().toString().trim())){
                    Snackbar.make(coordinatorLayout, "Password does not match. Please check", Snackbar.LENGTH_LONG).show();
                }else {
                    try {
                        jsonBody = new JSONObject();
                        jsonBody.put("new_password", mNewPassword.getText().toString().trim());
                        jsonBody.put("con_password", mConfirmPassword.getText().toString().trim());
                        // Needs both ids from the earlier steps. The result is
                        // "ftp_change_pwd/<user_id>/<otp_id>".
                        String URL = "ftp_change_pwd/" + SessionSave.getSession("user_id",forgotpasswordscreen)
                                + "/" + SessionSave.getSession("OTP_ID",forgotpasswordscreen);
                        new ConfirmPassword(URL, jsonBody);
                    }catch (Exception e){
                        e.printStackTrace();
                    }
                }
                break;
        }
    }

    /**
     * Handles step one: it sends the contact details and, on success, moves to the OTP panel.
     */
    private class password implements APIResult{
    public password(String URL, JSONObject jsonObject) {
        // The context is taken when the object is built. The service later reports back through
        // this object's getResult.
        new APIService_Volley_JSON(getContext(), this, jsonObject, false).execute(URL);
    }

    public void getResult(boolean isValidResult, final String result) {
        if (isValidResult) {
            try {
                JSONObject jsonObject = new JSONObject(result);
                // On success the reply's "message" is an object holding "user_id" and a "success"
                // text. On error "message" is read as a plain string.
                if (!jsonObject.getBoolean("error")) {
                    JSONObject jsonObject1 = jsonObject.getJSONObject("message");
                    mLayoutDetails.setVisibility(View.GONE);
                    mLayoutOtp.setVisibility(View.VISIBLE);
                    // Saving "user_id" is what allows the resend and OTP-verify URLs to be built.
                    SessionSave.saveSession("user_id", jsonObject1.getString("user_id"),forgotpasswordscreen);

                    Snackbar.make(coordinatorLayout, jsonObject1.getString("success"), Snackbar.LENGTH_LONG).show();
                }else {
                    Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                }
            } catch (JSONException | NullPointerException e) {
                e.printStackTrace();
            } catch (Exception e) {
            }
        } else {
            // The failure text in result is shown exactly as received. It is posted through the
            // activity kept from onAttach, so it runs on the UI thread.
            forgotpasswordscreen.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                }
            });

        }
    }
}


    /**
     * Handles step two: it verifies the OTP carried in the URL and sends no body.
     */
    private class OtpVerify implements APIResult{
        public OtpVerify(String URL) {
            new APIService_Volley_JSON(getContext(), this, null, true).execute(URL);
        }

        public void getResult(boolean isValidResult, final String result) {
            if (isValidResult) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.getBoolean("error")) {
                        // The "otp_id" from the reply's message object becomes the last path
                        // segment of the password-change URL.
                        SessionSave.saveSession("OTP_ID", jsonObject.getJSONObject("message").getString("otp_id"),forgotpasswordscreen);
                        mLayoutOtp.setVisibility(View.GONE);
                        mLayoutPassword.setVisibility(View.VISIBLE);

                        Snackbar.make(coordinatorLayout, "OTP Verified. Please enter new password", Snackbar.LENGTH_LONG).show();
                    }else {
                        Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }else {
                    forgotpasswordscreen.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                        }
                    });
            }
        }
    }

    private class ResendOTP implements APIResult{
        public ResendOTP(String URL) {
            new APIService_Volley_JSON(getContext(), this, null, true).execute(URL);
        }

        /**
         * Shows the server's message whether or not "error" is set. The visible panel never
         * changes here.
         */
        public void getResult(boolean isValidResult, final String result) {
           if (isValidResult) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.getBoolean("error")) {
                        Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }else {
                        Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }else {
                forgotpasswordscreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }

    /**
     * Handles step three: it posts new_password and con_password, and on success leaves the
     * screen.
     */
    private class ConfirmPassword implements APIResult{
        public ConfirmPassword(String URL, JSONObject jsonBody) {
            new APIService_Volley_JSON(getContext(), this, jsonBody, false).execute(URL);
        }

        public void getResult(boolean isValidResult, final String result) {
            if (isValidResult) {
                try {
                    final JSONObject jsonObject = new JSONObject(result);
                    if (!jsonObject.getBoolean("error")) {

                        // A short snackbar, so that the move away happens soon after the success
                        // message. onDismissed runs on any dismissal, whether by timeout, swipe or
                        // being replaced.
                        Snackbar snackbar= Snackbar.make(coordinatorLayout, "Password Changed successfully. Login now", Snackbar.LENGTH_SHORT)
                                .addCallback(new Snackbar.Callback() {

                                    @Override
                                    public void onDismissed(Snackbar transientBottomBar, int event) {
                                        super.onDismissed(transientBottomBar, event);
                                        // Starts from a fresh HomeFragment. Popping the back stack
                                        // takes this screen's entry off before the home fragment
                                        // is handed to MainActivity.AnimateFragment.
                                        HomeFragment HomeScreen = new HomeFragment();
                                        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                                        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                                        fragmentTransaction.remove(HomeScreen);
                                        fragmentTransaction.commit();
                                        fragmentManager.popBackStack();
                                        MainActivity.AnimateFragment(HomeScreen);
                                    }
                                });
                        snackbar.show();

                    }else {
                        Snackbar.make(coordinatorLayout, jsonObject.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException | NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            }else {
                forgotpasswordscreen.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }


}
