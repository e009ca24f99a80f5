/*
 * Runs the login screen: it checks that the user id and password fields are filled, sends them as
 * a JSON body to the "user_signin" endpoint, and on a good reply stores the user's details and
 * addresses before opening DashboardActivity. Views are looked up in onCreateView, and their click
 * handlers are attached only in onActivityCreated, so every field a handler uses is already set
 * when a click arrives. SignIn both starts the request and receives its reply through
 * APIResult.getResult, where it writes session values, refills the shared CommonData.mUserAddress
 * list and shows Snackbars in coordinatorLayout. The sign-up and forgot-password links swap in
 * other fragments through MainActivity.AnimateFragment.
 */
package com.renvitor.admin.dogsnshows;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.Snackbar;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * A simple {@link Fragment} subclass showing the login screen.
 * Use the {@link HomeFragment#newInstance} factory method to
 * create an instance of this fragment.
 */
public class HomeFragment extends Fragment {
    // the fragment initialization parameters
    private static final String ARG_PARAM1 = "param1";
    /**
     * Bundle keys under which newInstance stores its two strings and under which onCreate reads
     * them back.
     */
    private static final String ARG_PARAM2 = "param2";
    private String mParam1;
    private String mParam2;

    private OnFragmentInteractionListener mListener;

    private Button mLoginButton;
    private TextView txtForgotPwd, txtSignUp;
    private EditText edtUserid, edtPassword;
    private AddressListAdapter addressListAdapter;
    private PrefManager prefManager;
    private CoordinatorLayout coordinatorLayout;
    /**
     * Scratch fields overwritten for each address while the sign-in reply is parsed; after a parse
     * they hold the last address's values.
     */
    private String address_id, user_id, address, street1, street2, city, state, pincode, country, delete_flag;

    public HomeFragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment HomeFragment.
     */
    public static HomeFragment newInstance(String param1, String param2) {
        // The values travel in the arguments Bundle rather than through a constructor, so the
        // framework can rebuild the fragment with the same strings using the empty constructor
        // above.
        HomeFragment fragment = new HomeFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Created here so that it already exists when a sign-in reply arrives, since the success
        // Snackbar's callback uses it.
        prefManager = new PrefManager(getContext());
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_home, container, false);
        edtUserid = (EditText) view.findViewById(R.id.edtUserid);
        edtPassword = (EditText) view.findViewById(R.id.edtPassword);
        mLoginButton = (Button) view.findViewById(R.id.button);
        txtForgotPwd = (TextView) view.findViewById(R.id.textForgotPassword);
        txtSignUp = (TextView) view.findViewById(R.id.textSignup);
        coordinatorLayout = (CoordinatorLayout) view.findViewById(R.id.coordinatorLayout);

        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The font is replaced across the whole inflated tree, which getView can only return once
        // onCreateView has finished.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getActivity().getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.getView());

        mLoginButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The user id is checked before the password, so with both fields empty only
                // "Enter email or mobile" is shown. Emptiness is tested on the raw text, so a
                // field holding only spaces passes the check and is then sent as an empty string
                // after trim.
                if (TextUtils.isEmpty(edtUserid.getText().toString())) {
                    Snackbar.make(coordinatorLayout, "Enter email or mobile", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(edtPassword.getText().toString())) {
                    Snackbar.make(coordinatorLayout, "Enter the password", Snackbar.LENGTH_LONG).show();
                } else {

                    try {
                        JSONObject object = new JSONObject();
                        object.put("user_name", edtUserid.getText().toString().trim());
                        // The keys are sent exactly as written here, including the capital P in
                        // "Pass_word".
                        object.put("Pass_word", edtPassword.getText().toString().trim());

                        // Constructing SignIn sends the request at once, and the reply comes back
                        // to that same object's getResult.
                        new SignIn("user_signin", object);

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

        txtSignUp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.AnimateFragment(new SignUpScreen());
            }
        });

        txtForgotPwd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                MainActivity.AnimateFragment(new ForgotPassword());
            }
        });
    }

    /**
     * Forwards the uri only when mListener is non-null; otherwise the call does nothing.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Allows an interaction in this fragment to be communicated
     * to the activity.
     */
    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Pairs one request with its reply handler: the constructor passes itself to the service as
     * the APIResult.
     */
    private class SignIn implements APIResult {
        public SignIn(String endpoint, JSONObject jsonObject) {
            new APIService_Volley_JSON(getContext(), this, jsonObject, false).execute(endpoint);
        }

        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    // "error", then message.user_details, then its "address" array are all read
                    // before any session value is saved. A reply missing any of them therefore
                    // throws JSONException, saves nothing and ends in "Login Details are not
                    // matched".
                    JSONObject object = new JSONObject(result);
                    boolean error = object.getBoolean("error");

                    if (!error) {

                        JSONObject jsonObject = object.getJSONObject("message").getJSONObject("user_details");

                        JSONArray jsonArray = jsonObject.getJSONArray("address");

                        // The whole user_details object is stored as JSON text, and its "Reg_id"
                        // value is stored separately under "user_id".
                        SessionSave.saveSession("user_details", jsonObject.toString(), getActivity());

                        SessionSave.saveSession("user_id", jsonObject.getString("Reg_id"), getActivity());

                        // CommonData.mUserAddress is refilled with this user's addresses only. An
                        // empty array adds nothing and leaves "addressDetails" unwritten.
                        CommonData.mUserAddress.clear();
                        for (int i = 0; i < jsonArray.length(); i++) {
                            // Every address key is required. If one, such as "df", is absent,
                            // getString throws and the mismatch message is shown, while the
                            // addresses added before it stay in the list.
                            address_id = jsonArray.getJSONObject(i).getString("id");
                            user_id = jsonArray.getJSONObject(i).getString("user_id");
                            address = jsonArray.getJSONObject(i).getString("Address");
                            street1 = jsonArray.getJSONObject(i).getString("Street1");
                            street2 = jsonArray.getJSONObject(i).getString("Street2");
                            city = jsonArray.getJSONObject(i).getString("City");
                            state = jsonArray.getJSONObject(i).getString("State");
                            pincode = jsonArray.getJSONObject(i).getString("Pincode");
                            country = jsonArray.getJSONObject(i).getString("Country");
                            delete_flag = jsonArray.getJSONObject(i).getString("df");

                            UserAddress userAddress = new UserAddress(address_id, user_id, address, street1, street2, city, state, pincode, country, delete_flag);
                            CommonData.mUserAddress.add(userAddress);
                            // Rewritten after each added address, so the last write holds the full
                            // list; with three addresses it is written three times and the final
                            // value contains all three.
                            SessionSave.saveSession("addressDetails", new Gson().toJson(CommonData.mUserAddress), getContext());
                        }

                        // Navigation waits until the Snackbar is dismissed, whether it times out
                        // or is swiped away, so the success text is visible before the dashboard
                        // opens.
                        Snackbar.make(coordinatorLayout, "Login Success", Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                                Answers.getInstance().logCustom(new CustomEvent("Logged In")
                                        .putCustomAttribute("Category", "Dashboard")
                                        .putCustomAttribute("Length", 350));
                                startActivity(new Intent(getActivity(), DashboardActivity.class));
                                prefManager.setLoggedIn(false);
                                // Finishing the host activity after starting the dashboard takes
                                // it off the back stack, so Back from the dashboard does not
                                // return to this screen.
                                getActivity().finish();
                            }
                        }).show();

                    } else {
                        // When "error" is true, the server's own "message" text is shown instead
                        // of a fixed one.
                        Snackbar.make(coordinatorLayout, object.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    // All three handlers show the same text, so the exception type only changes
                    // which stack trace is printed.
                    Snackbar.make(coordinatorLayout, "Login Details are not matched", Snackbar.LENGTH_LONG).show();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                    Snackbar.make(coordinatorLayout, "Login Details are not matched", Snackbar.LENGTH_LONG).show();
                } catch (Exception e) {
                    e.printStackTrace();
                    Snackbar.make(coordinatorLayout, "Login Details are not matched", Snackbar.LENGTH_LONG).show();
                }
            } else {

                // The failure text is posted with runOnUiThread and shown as received, unless the
                // fragment has already left its activity.
                if (getActivity() != null) getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, result, Snackbar.LENGTH_LONG).show();
                    }
                });
            }
        }
    }
}
