/*
 * Shows one registered dog's details, lets the user unlock the fields for editing, attach front
 * and back certificate images from the camera or gallery, and then save the changes as a multipart
 * POST or delete the dog. onCreate reads the dog from the launching intent and the breed list from
 * the session, and initViews fills every view and wires the listeners. The edit button calls
 * setAllEnabled, and the save button calls saveDogDetails, which reads the views only when Volley
 * builds the request. An image pick runs selectImage, then the permission checks, then
 * proceedAfterPermission or the gallery intent, and ends in onActivityResult; it stores the upload
 * bitmaps in static fields that getByteData reads, and dogcertificatetype decides which side they
 * fill. The delete button confirms and then starts a DeleteDog call, whose success removes the dog
 * from the shared list and closes the screen.
 */
package com.renvitor.admin.dogsnshows;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.StrictMode;
import android.provider.MediaStore;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Base64;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.Toast;

import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.gson.Gson;

import java.io.File;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <p/>
 * <code>DogDetailsActivity</code>
 * <p/>
 * This class is used for displaying, editting and the details of the dog.
 */

public class DogDetailsActivity extends AppCompatActivity implements View.OnClickListener {

    private Spinner mTitleSpinner, mSexSpinner, mBredInSpinner;
    private LinearLayout mLayoutDetails;
    private EditText mDogName, mKCINumber, mMICNumber, mColour, mSire, mDam, mOwnerName, mBreederName, mMobileNumber;
    /**
     * Static so the static DatePickerFragment can write the chosen date and restore clickability
     * without holding the activity; it points at the view set by whichever instance ran initViews
     * last.
     */
    public static EditText mDOB;
    private AutoCompleteTextView mBreed;
    private ArrayAdapter mTitleAdapter, mSexadApter, mBredInAdapter;
    private int spinnerPosition;
    public static Toolbar toolbar;
    private RegisteredDog registeredDog;
    private ImageView mCertificateFront, mCertificateBack;
    /**
     * Result code for the return from the app's system settings screen; onActivityResult checks it
     * apart from the RESULT_OK test.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Request codes for a camera capture and a gallery pick. onActivityResult branches on them, so
     * they must stay different from each other and from the other codes here.
     */
    private final int cameraRequest = 1010, galleryRequest = 65;
    /**
     * Holds the dialog shown by commonAlert so its static OK listener can dismiss it; each call
     * replaces the reference.
     */
    public static AlertDialog alertmDialog;
    /**
     * Images waiting to be uploaded, decoded with ImageUtils.uploadOptions and read by
     * getByteData. Null means no image was picked, and then the matching multipart part is left
     * out.
     */
    public static Bitmap mBitmapFront, mBitmapBack;
    private boolean sentToSettings;
    /**
     * Preferences file with a boolean per permission name, set true once camera permission has
     * been asked for. selectImage uses it to tell a first request from a later one where the
     * system shows no rationale.
     */
    private SharedPreferences permissionStatus;
    /**
     * Request code for the runtime permission request covering camera and both storage
     * permissions; onRequestPermissionsResult matches on it.
     */
    private static final int EXTERNAL_CAMERA_CONSTANT = 100;
    private FloatingActionButton mSaveFab, mEditFab, mDeleteFab;
    private Button mEditDog, mSubmitDetails, mDeleteDog;
    /**
     * Mutable copy of the session breed list; it is the data behind the breed suggestions.
     */
    private List<BreedList> jsonBreedList;
    /**
     * Breed id sent on save. It starts as the dog's stored id and changes only when a suggestion
     * is picked, so typed text that is not picked from the list leaves it unchanged.
     */
    private String mBreedId;
    private CoordinatorLayout coordinatorLayout;
    private ArrayAdapter adapter, breedNameAdapter;
    private int position;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.regsitereddogdetails);
        // Installs a VM policy with no checks, replacing the default one; this keeps the plain
        // file Uri passed to the camera in proceedAfterPermission from being rejected by the
        // file-Uri exposure check.
        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());
        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        // Swaps the typeface of every view under the content root, so it must come after
        // setContentView.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));

        // initViews reads this with no null check, so every caller must put a dog under
        // "DogDetails".
        registeredDog = getIntent().getParcelableExtra("DogDetails");
        position = getIntent().getIntExtra("position", 0);

        // The breed list is kept as JSON in the session. If nothing is stored, Gson returns null
        // and an empty array is used, so the list is empty rather than null.
        String str_breedlist = SessionSave.getSession("breedList", getApplicationContext());
        BreedList[] mBreedList = new Gson().fromJson(str_breedlist, BreedList[].class);
        jsonBreedList = Arrays.asList(mBreedList != null ? mBreedList : new BreedList[0]);
        // Arrays.asList gives a fixed-size list, so it is copied into an ArrayList to let the
        // adapter or later code resize it.
        jsonBreedList = new ArrayList<BreedList>(jsonBreedList);
        // The bitmaps are static and would otherwise carry a previous instance's picked images
        // into this dog's save request.
        mBitmapFront = mBitmapBack = null;
        initViews();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    /**
     * Initialize views and other related things.
     */
    private void initViews() {
        mTitleSpinner = (Spinner) findViewById(R.id.spn_dog_owner_title);
        mSexSpinner = (Spinner) findViewById(R.id.spn_dog_sex);
        mBredInSpinner = (Spinner) findViewById(R.id.spn_dog_bred_in);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mDogName = (EditText) findViewById(R.id.edtDogName);
        mKCINumber = (EditText) findViewById(R.id.edtKciNumber);
        mMICNumber = (EditText) findViewById(R.id.edtMicNumber);
        mDOB = (EditText) findViewById(R.id.edtDOB);
        mColour = (EditText) findViewById(R.id.edtColour);
        mSire = (EditText) findViewById(R.id.edtSire);
        mDam = (EditText) findViewById(R.id.edtDam);
        mOwnerName = (EditText) findViewById(R.id.edtOwnerName);
        mBreederName = (EditText) findViewById(R.id.edtBreederName);
        mMobileNumber = (EditText) findViewById(R.id.edtMobileNumber);
        mBreed = (AutoCompleteTextView) findViewById(R.id.edtDogBreed);

        mCertificateFront = (ImageView) findViewById(R.id.dog_certificatefront);
        mCertificateBack = (ImageView) findViewById(R.id.dog_certificateback);

        mLayoutDetails = (LinearLayout) findViewById(R.id.layout_details);

        mEditFab = (FloatingActionButton) findViewById(R.id.fab);
        mDeleteFab = (FloatingActionButton) findViewById(R.id.fab_delete);
        mSaveFab = (FloatingActionButton) findViewById(R.id.fab_save);

        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Dog Details");

        mCertificateFront.setOnClickListener(this);
        mCertificateBack.setOnClickListener(this);
        mEditFab.setOnClickListener(this);
        mSaveFab.setOnClickListener(this);
        mDeleteFab.setOnClickListener(this);

        // All three spinners start disabled, so the screen opens read-only until setAllEnabled
        // turns them back on.
        mSexSpinner.setClickable(false);
        mSexSpinner.setFocusable(false);
        mSexSpinner.setEnabled(false);
        // Item 0 of the sex and bred-in arrays is never matched by a code below, so a dog with an
        // unknown code keeps the first item selected.
        mSexadApter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.arr_sex, R.layout.spinner_item_new);
        mSexadApter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
        mSexSpinner.setAdapter(mSexadApter);

        mBredInSpinner.setClickable(false);
        mBredInSpinner.setFocusable(false);
        mBredInSpinner.setEnabled(false);
        mBredInAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.arr_bredin, R.layout.spinner_item_new);
        mBredInAdapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
        mBredInSpinner.setAdapter(mBredInAdapter);

        mTitleSpinner.setClickable(false);
        mTitleSpinner.setFocusable(false);
        mTitleSpinner.setEnabled(false);

        mTitleAdapter = ArrayAdapter.createFromResource(getApplicationContext(), R.array.user_title, R.layout.spinner_item_new);
        mTitleAdapter.setDropDownViewResource(android.support.v7.appcompat.R.layout.support_simple_spinner_dropdown_item);
        mTitleSpinner.setAdapter(mTitleAdapter);

        // Clickability is turned off while the picker is open, so a second tap cannot open another
        // dialog. onDateSet or onCancel turns it back on.
        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDOB.setClickable(false);
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });


        mDogName.setText(registeredDog.getDog_name());
        mBreed.setText(registeredDog.getBreed_name());
        // Suggestions appear after the first typed character.
        mBreed.setThreshold(1);
        // BreedAdapter filters jsonBreedList; a picked row comes back as a BreedList in the item
        // click listener below.
        adapter = new BreedAdapter(this, R.layout.row_breed, R.id.lbl_name, jsonBreedList);
        mBreed.setAdapter(adapter);

        mKCINumber.setText(registeredDog.getDog_kci_number());
        mMICNumber.setText(registeredDog.getDog_mic_no());
        mDOB.setText(registeredDog.getDog_dob());
        // Sex and bred-in codes map to fixed positions: sex "D" is 1 and "B" is 2, bred-in "B" is
        // 1 and "I" is 2. getParams maps them back the same way. Both getters are called directly,
        // so those values must not be null.
        if (registeredDog.getDog_sex().equals("D")) {
            mSexSpinner.setSelection(1);
        } else if (registeredDog.getDog_sex().equals("B")) {
            mSexSpinner.setSelection(2);
        }
        mColour.setText(registeredDog.getColour());
        if (registeredDog.getDog_bread_in().equals("B")) {
            mBredInSpinner.setSelection(1);
        } else if (registeredDog.getDog_bread_in().equals("I")) {
            mBredInSpinner.setSelection(2);
        }
        mSire.setText(registeredDog.getDog_sire());
        mDam.setText(registeredDog.getDog_dam());
        if (registeredDog.getOwner_title() != null) {
            // The stored title is uppercased before the lookup; ArrayAdapter.getPosition returns
            // -1 when no item equals it. On save the selected item is lowercased, so a stored "mr"
            // goes out as "mr" again if the array holds "MR".
            spinnerPosition = mTitleAdapter.getPosition(registeredDog.getOwner_title().toUpperCase());
            mTitleSpinner.setSelection(spinnerPosition);
        }
        mOwnerName.setText(registeredDog.getDog_owner_name());
        mBreederName.setText(registeredDog.getDog_bready_name());
        mMobileNumber.setText(registeredDog.getDog_mobile());
        mBreedId = registeredDog.getBreed_id();
        // Each side is loaded in the background only when the dog has a non-empty value for it;
        // the tag tells the loader which side it fills.
        if (registeredDog.getCert_front() != null && !registeredDog.getCert_front().equals("")) {
            new AsyncTaskLoadImageBitmap(mCertificateFront, "front").execute(registeredDog.getCert_front());
        }

        if (registeredDog.getCert_back() != null && !registeredDog.getCert_back().equals("")) {
            new AsyncTaskLoadImageBitmap(mCertificateBack, "back").execute(registeredDog.getCert_back());
        }
        // The item comes from the adapter's current filtered data, so the position here refers to
        // that filtered list and not to jsonBreedList.
        mBreed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BreedList breedList = (BreedList) parent.getAdapter().getItem(position);
                mBreedId = breedList.getBreed_id();
            }
        });

        // These listeners replace the activity listener set earlier for the two images, so
        // certificate taps go straight to selectImage and never reach onClick.
        mCertificateFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Records the side before the chooser opens; onActivityResult and
                // proceedAfterPermission read it once the result comes back.
                dogcertificatetype = 1;
                selectImage();
            }
        });

        mCertificateBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dogcertificatetype = 2;
                selectImage();
            }
        });

    }

    /**
     * 1 means the front certificate and 2 the back. The other branches test only for 1, so the
     * initial 0 is treated as the back.
     */
    private int dogcertificatetype = 0;

    @Override
    public void onClick(View v) {
        // Only the three buttons reach this switch; the certificate images use their own
        // listeners.
        switch (v.getId()) {
            case R.id.fab_save: {
                saveDogDetails();
                break;
            }
            case R.id.fab: {
                setAllEnabled();
                break;
            }
            case R.id.fab_delete: {
                android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(this);
                builder.setMessage("Are you sure you want to delete");
                builder.setTitle("Delete");
                builder.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Delete path built from the session user id and this dog's id; DeleteDog
                        // sends it.
                        String url = "delete_dogdetails/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + registeredDog.getDog_id();
                        // Creating DeleteDog sends the request at once, and its getResult handles
                        // the reply.
                        new DeleteDog(url);
                    }


                });
                android.support.v7.app.AlertDialog dialog = builder.create();
                dialog.show();
            }
        }
    }

    //get back to previous activity on click over back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar's up arrow acts like the back button.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Saving dog details details.
     */
    private void saveDogDetails() {
        // Edit URL: CommonData.EditPath followed by the session user id and the dog id, the same
        // pair used by delete.
        String url = CommonData.EditPath + "edit_dogdetails/" + SessionSave.getSession("user_id", getApplicationContext()) + "/" + registeredDog.getDog_id();
        VolleyMultipartRequest multipartRequest = new VolleyMultipartRequest(this, Request.Method.POST, url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // Decodes the body with the platform default charset before parsing it as
                        // JSON.
                        String resultResponse = new String(response.data);
                        JSONObject result = null;
                        try {
                            result = new JSONObject(resultResponse);
                            String message = result.getString("message");
                            // optBoolean gives false when "error" is missing or not a boolean, so
                            // such a reply counts as success and closes the screen.
                            final boolean error = result.optBoolean("error");
                            Log.e("Success Message", message);
                            // finish runs only after the snackbar is dismissed, so the server
                            // message stays visible before the screen closes; a refused save
                            // ("error" true) keeps the screen and its edits. A body without
                            // "message" is only logged.
                            Snackbar snackbar = Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_SHORT);
                            snackbar
                                    .addCallback(new Snackbar.Callback() {
                                        @Override
                                        public void onDismissed(Snackbar snackbar, int event) {
                                            super.onDismissed(snackbar, event);
                                            if (!error) {
                                                finish();
                                            }
                                        }
                                    }).show();

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Without a network response, only the two exact classes are told apart;
                        // any other VolleyError, subclasses of these included, keeps "Unknown
                        // error".
                        NetworkResponse networkResponse = error.networkResponse;
                        String errorMessage = "Unknown error";
                        if (networkResponse == null) {
                            if (error.getClass().equals(TimeoutError.class)) {
                                errorMessage = "Request timeout";
                            } else if (error.getClass().equals(NoConnectionError.class)) {
                                errorMessage = "Failed to connect server";
                            }
                        } else {
                            String result = new String(networkResponse.data);
                            try {
                                Log.e("Error Message", result);

                                JSONObject response = new JSONObject(result);
                                String message = response.getString("message");
                                Log.e("Error Message", message);
                                // The user sees only the server's message. The text built below
                                // goes only to the log, for example a 401 with message "Expired"
                                // logs "Expired Please login again".
                                Snackbar.make(coordinatorLayout, message, Snackbar.LENGTH_LONG).show();

                                if (networkResponse.statusCode == 404) {
                                    errorMessage = "Resource not found";
                                } else if (networkResponse.statusCode == 401) {
                                    errorMessage = message + " Please login again";
                                } else if (networkResponse.statusCode == 400) {
                                    errorMessage = message + " Check your inputs";
                                } else if (networkResponse.statusCode == 500) {
                                    errorMessage = message + " Something is getting wrong";
                                }
                            } catch (JSONException e) {
                                // A body that is not JSON or has no "message" is only logged, and
                                // the user sees no snackbar.
                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<>();
                // Basic authorization from a fixed user:password string; NO_WRAP keeps a line
                // break out of the header value.
                String auth = "Basic "
                        + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(),
                        Base64.NO_WRAP);
                headers.put("Authorization", auth);
                return headers;
            }

            @Override
            protected Map<String, String> getParams() {
                // Volley calls this when it builds the body, so the values are whatever the fields
                // hold at send time and not when save was tapped.
                Map<String, String> params = new HashMap<>();
                params.put("Dog_id", registeredDog.getDog_id());
                params.put("Dog_name", mDogName.getText().toString());
                params.put("Dog_kci_number", mKCINumber.getText().toString());
                params.put("Dog_mic_no", mMICNumber.getText().toString());
                // Position 0 sends no Dog_sex key at all; the same holds for Dog_bread_in below.
                if (mSexSpinner.getSelectedItemPosition() == 1) {
                    params.put("Dog_sex", "D");
                } else if (mSexSpinner.getSelectedItemPosition() == 2) {
                    params.put("Dog_sex", "B");
                }
                params.put("colour", mColour.getText().toString());
                params.put("Dog_dob", mDOB.getText().toString());
                // The breed key carries mBreedId, the id and not the typed breed name.
                params.put("Dog_breat_name", mBreedId);
                params.put("Dog_sire", mSire.getText().toString());
                params.put("Dog_dam", mDam.getText().toString());
                if (mBredInSpinner.getSelectedItemPosition() == 1) {
                    params.put("Dog_bread_in", "B");
                } else if (mBredInSpinner.getSelectedItemPosition() == 2) {
                    params.put("Dog_bread_in", "I");
                }
                params.put("owner_title", mTitleSpinner.getSelectedItem().toString().toLowerCase());
                params.put("Dog_owner_name", mOwnerName.getText().toString());
                params.put("Dog_bready_name", mBreederName.getText().toString());
                params.put("Dog_mobile", mMobileNumber.getText().toString());

                return params;
            }

            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // An image part is added only for a side picked in this session; without a pick,
                // only the text fields are sent.
                if (mBitmapFront != null) {
                    params.put("cert_front", new DataPart("file_avatar.jpg", AppHelper.getFileDataFromDrawable(getBaseContext(), mBitmapFront), "image/png"));
                }
                if (mBitmapBack != null) {
                    params.put("cert_back", new DataPart("file_cover.jpg", AppHelper.getFileDataFromDrawable(getBaseContext(), mBitmapBack), "image/png"));
                }

                return params;
            }

        };

        // Queued on the shared singleton queue; both listeners run on the main thread, which lets
        // them show snackbars directly.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(multipartRequest);
    }

    private void setAllEnabled() {
        // Swaps the edit button for save and delete, so those actions appear only after editing is
        // unlocked.
        mDeleteFab.setVisibility(View.VISIBLE);
        mSaveFab.setVisibility(View.VISIBLE);
        mEditFab.setVisibility(View.GONE);
        mDogName.setClickable(true);
        mDogName.setFocusable(true);
        mDogName.setFocusableInTouchMode(true);
        mDogName.setEnabled(true);
        // Focus goes to the name field as the first field to edit.
        mDogName.requestFocus();
        mKCINumber.setClickable(true);
        mKCINumber.setFocusable(true);
        mKCINumber.setFocusableInTouchMode(true);
        mMICNumber.setClickable(true);
        mMICNumber.setFocusable(true);
        mMICNumber.setFocusableInTouchMode(true);
        // The date field only becomes clickable, so its text changes through the date picker
        // rather than by typing.
        mDOB.setClickable(true);
        mColour.setClickable(true);
        mColour.setFocusable(true);
        mColour.setFocusableInTouchMode(true);
        mSire.setClickable(true);
        mSire.setFocusable(true);
        mSire.setFocusableInTouchMode(true);
        mDam.setClickable(true);
        mDam.setFocusable(true);
        mDam.setFocusableInTouchMode(true);
        mOwnerName.setClickable(true);
        mOwnerName.setFocusable(true);
        mOwnerName.setFocusableInTouchMode(true);
        mBreederName.setClickable(true);
        mBreederName.setFocusable(true);
        mBreederName.setFocusableInTouchMode(true);
        mMobileNumber.setClickable(true);
        mMobileNumber.setFocusable(true);
        mMobileNumber.setFocusableInTouchMode(true);
        mBreed.setClickable(true);
        mBreed.setFocusable(true);
        mBreed.setFocusableInTouchMode(true);
        mTitleSpinner.setClickable(true);
        mTitleSpinner.setFocusable(true);
        mTitleSpinner.setFocusableInTouchMode(true);
        mTitleSpinner.setEnabled(true);
        mSexSpinner.setClickable(true);
        mSexSpinner.setFocusable(true);
        mSexSpinner.setFocusableInTouchMode(true);
        mSexSpinner.setEnabled(true);
        mBredInSpinner.setClickable(true);
        mBredInSpinner.setFocusable(true);
        mBredInSpinner.setFocusableInTouchMode(true);
        mBredInSpinner.setEnabled(true);
    }

    private File certFrontPath, certBackPath;

    /**
     * Set Images for dog certificates.
     */
    private void selectImage() {

        // The chooser labels come from string resources, and the click handler matches on these
        // same strings, so each label must differ from the others.
        final CharSequence[] items = {"" + getResources().getString(R.string.take_photo), "" + getResources().getString(R.string.choose_from_gallery), "" + getResources().getString(R.string.cancel)};
        final android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(DogDetailsActivity.this);
        builder.setTitle("" + getResources().getString(R.string.select_image));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("" + getResources().getString(R.string.take_photo))) {
                    // Only CAMERA is checked here, though the request below also asks for both
                    // storage permissions.
                    if (ActivityCompat.checkSelfPermission(DogDetailsActivity.this,
                            Manifest.permission.CAMERA)
                            != PackageManager.PERMISSION_GRANTED) {
                        // The system wants a rationale, so an explanation is shown first and the
                        // request is made only if the user taps Grant.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(DogDetailsActivity.this,
                                Manifest.permission.CAMERA)) {
                            android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(DogDetailsActivity.this);
                            alertDialog.setTitle("Need Camera Permission");
                            alertDialog.setMessage("This app needs camera permission.");
                            alertDialog.setPositiveButton("Grant",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                            ActivityCompat
                                                    .requestPermissions(
                                                            DogDetailsActivity.this,
                                                            new String[]{
                                                                    Manifest.permission.CAMERA,
                                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                            EXTERNAL_CAMERA_CONSTANT);
                                        }
                                    });
                            alertDialog.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.cancel();
                                        }
                                    });
                            alertDialog.show();
                        } else if (permissionStatus.getBoolean(
                                Manifest.permission.CAMERA, false)) {
                            android.support.v7.app.AlertDialog.Builder builder = new android.support.v7.app.AlertDialog.Builder(
                                    DogDetailsActivity.this);
                            builder.setTitle("Need Camera Permission");
                            builder.setMessage("This app needs camera permission.");
                            builder.setPositiveButton("Grant",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                            // Marks that the user was sent to settings; the return
                                            // is handled in onActivityResult under
                                            // REQUEST_PERMISSION_SETTING.
                                            sentToSettings = true;
                                            Intent intent = new Intent(
                                                    android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                            Uri uri = Uri.fromParts("package",
                                                    getPackageName(), null);
                                            intent.setData(uri);
                                            startActivityForResult(
                                                    intent,
                                                    REQUEST_PERMISSION_SETTING);
                                            Toast.makeText(
                                                    getBaseContext(),
                                                    "Go to Permissions to Grant Camera",
                                                    Toast.LENGTH_LONG).show();
                                        }
                                    });
                            builder.setNegativeButton("Cancel",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                            dialog.cancel();
                                        }
                                    });
                            builder.show();
                        } else {
                            // First time asking: request directly. The reply arrives in
                            // onRequestPermissionsResult under EXTERNAL_CAMERA_CONSTANT.
                            ActivityCompat
                                    .requestPermissions(
                                            DogDetailsActivity.this,
                                            new String[]{Manifest.permission.CAMERA,
                                                    Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            EXTERNAL_CAMERA_CONSTANT);
                        }
                        // Written after each of the three branches above, so from the next denial
                        // on, the no-rationale case goes to the settings route.
                        SharedPreferences.Editor editor = permissionStatus
                                .edit();
                        editor.putBoolean(Manifest.permission.CAMERA, true);
                        editor.commit();

                    } else {
                        // Permission already held, so the camera opens straight away.
                        proceedAfterPermission();
                    }
                } else if (items[item].equals("" + getResources().getString(R.string.choose_from_gallery))) {
                    // The gallery needs no runtime check here; the result arrives under
                    // galleryRequest.
                    Intent intent = new Intent(
                            Intent.ACTION_PICK,
                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);

                    startActivityForResult(intent, galleryRequest);

                } else if (items[item].equals("" + getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    private String selectedPath;
    List<String> file_string = new ArrayList<>();

    /**
     * Call camera for taking photo
     */
    public void proceedAfterPermission() {
        // Each side has a fixed file in the public Pictures directory, so a new capture overwrites
        // the last one for that side. selectedPath keeps the path for onActivityResult, because
        // the camera writes to EXTRA_OUTPUT and returns no data.
        if (dogcertificatetype == 1) {
            String filepath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/" + "cert_front" + ".jpg";
            File new_f = new File(filepath);
            selectedPath = (new_f.getAbsolutePath());
            // A plain file Uri is passed to the camera app; this depends on the VM policy set in
            // onCreate.
            Uri fileUri = Uri.fromFile(new_f);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(i, cameraRequest);
        } else {
            String filepath = Environment.getExternalStoragePublicDirectory(
                    Environment.DIRECTORY_PICTURES).getAbsolutePath()
                    + "/" + "cert_back" + ".jpg";
            File new_f = new File(filepath);
            selectedPath = (new_f.getAbsolutePath());
            Uri fileUri = Uri.fromFile(new_f);
            Intent i = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            i.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
            startActivityForResult(i, cameraRequest);
        }

    }

    /**
     * Permission check for getting access to Camera.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           String permissions[], int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case EXTERNAL_CAMERA_CONSTANT:
                // Only the first result is checked, which is CAMERA because it is first in every
                // request array here; the storage results are ignored.
                if (grantResults.length > 0
                        && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    proceedAfterPermission();
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(
                        DogDetailsActivity.this, Manifest.permission.CAMERA)) {
                    android.support.v7.app.AlertDialog.Builder alertDialog = new android.support.v7.app.AlertDialog.Builder(
                            DogDetailsActivity.this);
                    alertDialog.setTitle("Need Camera Permission");
                    alertDialog.setMessage("This app needs camera permission");
                    alertDialog.setPositiveButton("Grant",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                    ActivityCompat
                                            .requestPermissions(
                                                    DogDetailsActivity.this,
                                                    new String[]{
                                                            Manifest.permission.CAMERA,
                                                            Manifest.permission.READ_EXTERNAL_STORAGE,
                                                            Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                    EXTERNAL_CAMERA_CONSTANT);

                                }
                            });
                    alertDialog.setNegativeButton("Cancel",
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog,
                                                    int which) {
                                    dialog.cancel();
                                }
                            });
                    alertDialog.show();
                } else {
                    // Denied with no rationale allowed, so the user gets only a toast.
                    Toast.makeText(
                            getBaseContext(),
                            "Unable to get Permission",
                            Toast.LENGTH_LONG).show();
                }

                break;

        }
    }

    /**
     * Result from the camera activities performed.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // This is checked apart from the RESULT_OK test below, so it runs whatever result the
        // settings screen returns. CAMERA is checked before the camera is relaunched.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(this,
                    Manifest.permission.CAMERA)
                    == PackageManager.PERMISSION_GRANTED) {
                // Got Permission
                proceedAfterPermission();
            }
        }
        // Camera and gallery results count only on RESULT_OK; a cancelled pick leaves the previous
        // image and bitmap in place.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == cameraRequest) {
                // selectedPath is set by proceedAfterPermission before the camera starts; if it is
                // null or empty, the capture is ignored.
                if (selectedPath != null) {
                    if (selectedPath.length() > 0) {
                        // The preview is cut from this bitmap, and the copy sent on save is
                        // decoded again below with the upload options.
                        Bitmap bp = ImageUtils.decodeFile(new File(selectedPath));

                        BitmapFactory.Options options = ImageUtils.uploadOptions(selectedPath);
                        Bitmap bitmap = BitmapFactory.decodeFile(selectedPath, options);
                        // The rotation angle comes from the file at the same path, so the preview
                        // is turned the same way as the saved photo.
                        int angle = ImageUtils.getAngle(selectedPath);

                        Matrix matrix = new Matrix();
                        matrix.postRotate(angle);

                        // Cuts the 140 by 140 region at the top left corner of bp and rotates it
                        // for the preview. createBitmap needs bp to be at least 140 pixels in each
                        // dimension, or it throws.
                        Bitmap mScaledBitmap = Bitmap.createBitmap(bp, 0, 0, 140, 140, matrix, true);

                        // dogcertificatetype decides which view shows the preview and which static
                        // bitmap getByteData will upload.
                        if (dogcertificatetype == 1) {
                            certFrontPath = new File(selectedPath);
                            mCertificateFront.setImageBitmap(mScaledBitmap);
                            mBitmapFront = bitmap;

                        } else {
                            certBackPath = new File(selectedPath);
                            mCertificateBack.setImageBitmap(mScaledBitmap);
                            mBitmapBack = bitmap;
                        }
                        // Each accepted image path is appended, so picking a side twice leaves two
                        // entries.
                        file_string.add(selectedPath);
                    }
                }
            } else if (requestCode == galleryRequest) {
                if (data != null) {
                    Uri contentURI = data.getData();
                    // The content Uri is turned into a file path, because the angle lookup and the
                    // upload decode below both read by path.
                    selectedPath = ImageUtils.getPath(this, contentURI);
                    try {
                        // decodeUri can throw FileNotFoundException, and the catches below show
                        // the same image-failed alert for it and for any other failure.
                        Bitmap originalBitmap = ImageUtils.decodeUri(contentURI,
                                this);
                        Matrix matrix = new Matrix();
                        int angle = ImageUtils.getAngle(selectedPath);
                        matrix.postRotate(angle);
                        int width = originalBitmap.getWidth();
                        int height = originalBitmap.getHeight();

                        BitmapFactory.Options options = ImageUtils.uploadOptions(selectedPath);
                        Bitmap bitmap = BitmapFactory.decodeFile(selectedPath, options);

                        // The gallery preview scales the whole image to 140 by 140, unlike the
                        // top-left crop used for camera shots.
                        Bitmap mScaledBitmap = Bitmap.createScaledBitmap(
                                originalBitmap, 140, 140, true);
                        if (dogcertificatetype == 1) {
                            mCertificateFront.setImageBitmap(mScaledBitmap);
                            certFrontPath = new File(selectedPath);
                            mBitmapFront = bitmap;
                        } else {
                            mCertificateBack.setImageBitmap(mScaledBitmap);
                            certBackPath = new File(selectedPath);
                            mBitmapBack = bitmap;
                        }

                        file_string.add(selectedPath);
                    } catch (FileNotFoundException e) {
                        commonAlert(this, ""
                                + getResources().getString(
                                R.string.image_failed));
                    } catch (Exception e) {
                        commonAlert(this, ""
                                + getResources().getString(
                                R.string.image_failed));
                    }
                } else {
                    // A successful result with no data cannot name an image, so the same failure
                    // alert is shown.
                    commonAlert(this, ""
                            + getResources().getString(R.string.image_failed));
                }
            }
        }
    }

    /**
     * Error alert
     */

    public static void commonAlert(Context context, String msg) {
        // Static, so any context can show it; the dialog is kept in alertmDialog so the OK
        // listener, which has no reference of its own, can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Message");
        builder.setCancelable(true);
        builder.setMessage("" + msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int id) {

                alertmDialog.dismiss();

            }
        });
        // show() returns the dialog, which the OK listener dismisses; a second alert opened before
        // the first is closed replaces the reference.
        alertmDialog = builder.show();
    }

    public interface AdapterListener {
        void getPosition(int pos);
    }

    /**
     * Static nested so the framework can recreate it; it reaches the date field only through the
     * static mDOB.
     */
    public static class DatePickerFragment extends DialogFragment implements
            DatePickerDialog.OnDateSetListener {
        private DatePickerDialog datepic;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            datepic = new DatePickerDialog(getActivity(), this, year, month,
                    day);
            // Today is also the maximum, so a date of birth cannot be in the future. It must run
            // after datepic is created, since setMaximumDate reads it.
            setMaximumDate(c);
            return datepic;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            // Restores the clickability that the date field's listener removed before showing the
            // picker.
            mDOB.setClickable(true);
            // DatePicker months start at 0, hence the +1: day 5 with month index 2 in year Y gives
            // "05-03-Y", the day-month-year text that getParams sends.
            int cmonth = view.getMonth() + 1;
            int cday = view.getDayOfMonth();
            String date = String.format("%02d", cday) + "-"
                    + String.format("%02d", cmonth) + "-" + view.getYear();
            mDOB.setText(date);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            // Cancelling also restores clickability, or the date field would never open the picker
            // again.
            super.onCancel(dialog);
            mDOB.setClickable(true);
        }

        public void setMaximumDate(Calendar c) {
            datepic.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
    }

    /**
     * Handles one delete request; the constructor sends it and getResult receives the outcome.
     */
    private class DeleteDog implements APIResult {

        public DeleteDog(String url) {
            APIService_Volley_JSON entryDetailServiceCall = new APIService_Volley_JSON(DogDetailsActivity.this, this, null, true);
            entryDetailServiceCall.execute(url);
        }

        @Override
        public void getResult(boolean isSuccess, String response) {
            if (isSuccess) {
                JSONObject result = null;
                try {
                    result = new JSONObject(response);
                    // getBoolean throws when "error" is missing, and that is caught below and only
                    // logged.
                    boolean isError = result.getBoolean("error");
                    if (!isError) {
                        Snackbar snackbar = Snackbar.make(coordinatorLayout, result.getString("message"), Snackbar.LENGTH_SHORT);
                        snackbar.addCallback(new Snackbar.Callback() {
                            @Override
                            public void onDismissed(Snackbar snackbar, int event) {
                                super.onDismissed(snackbar, event);
                                // Removes the entry at ManageDogActivity.deletePosition, not at
                                // this screen's "position" extra, so that value must still be this
                                // dog's index when the snackbar closes.
                                int i = ManageDogActivity.deletePosition;
                                CommonData.mRegisteredDog.remove(i);
                                ManageDogActivity.registeredDogAdapter.notifyDataSetChanged();
                                // The list is updated and the screen closed only after the
                                // snackbar is dismissed, so the server message is seen first.
                                finish();
                            }
                        }).show();
                    } else {
                        // A refused delete shows the server message and keeps the screen open.
                        Snackbar.make(coordinatorLayout, result.getString("message"), Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {

                }
            } else {
                // The failure text is posted to the main thread before the snackbar is built, and
                // the raw response string is shown as the message.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Snackbar.make(coordinatorLayout, response, Snackbar.LENGTH_LONG).show();

                    }
                });

            }
        }
    }
}
