/*
 * Runs a two-stage dog registration screen. The user first enters a registration number and type,
 * which is checked against the server, and the reply decides whether the detail form is revealed
 * empty or pre-filled with a stored dog. That reply is also kept in the session under dog_details,
 * and the floating button's save step reads it back, so a check must succeed before a save can be
 * sent. Certificate photos come from the camera or the gallery after permission handling, and
 * their full-size bitmaps sit in static fields that the multipart upload reads. A nested
 * date-picker fragment writes the birth date into a static text field.
 */
package com.renvitor.admin.dogsnshows;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.FragmentManager;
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
import android.provider.Settings;
import android.support.annotation.Nullable;
import android.support.design.widget.CoordinatorLayout;
import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.Snackbar;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.view.Menu;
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
import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;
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
 * Activity that is its own click listener: onClick tells the submit button, both certificate
 * images and the floating save button apart by view id.
 */
public class ActivityDogRegistration extends AppCompatActivity implements View.OnClickListener {

    /**
     * Request code for the camera intent; onActivityResult matches it and then reads the photo
     * back from selectedPath.
     */
    private final int cameraRequest = 1010;
    /**
     * Request code for the gallery pick. It is used both from the chooser dialog and after the
     * storage permission is granted under request code 1.
     */
    private final int galleryRequest = 65;
    /**
     * Request code for the app-settings screen; on return the camera permission is checked again
     * and, if it is now granted, the camera is launched.
     */
    private static final int REQUEST_PERMISSION_SETTING = 101;
    /**
     * Full-size certificate bitmaps that getByteData uploads. They are static and so outlive this
     * instance, which is why onCreate resets both to null.
     */
    public static Bitmap mBitmapFront, mBitmapBack;
    /**
     * Collects the path of every certificate image picked, one entry per successful pick, so
     * repeated picks of the same side add further entries.
     */
    List<String> file_string = new ArrayList<String>();
    private Spinner mTitleSpinner, mSexSpinner, mBredInSpinner, mspecSpinner;
    /**
     * Server values copied in by the availability check. dog_breat_name_id is also set when a
     * breed suggestion is tapped, and it is the value the save sends as the breed.
     */
    private String mRegType, mRegNumber, owner_title, dog_sex, dog_bread_in, explanation,
            user_id, err_details, submit_type, owner_name, bready_name, dog_number,
            dog_name, dog_kci_number, dog_mic_number, dog_colour, dog_breat_name, dog_sire,
            dog_dam, dog_id, cert_back, cert_front, dog_breed_name, dog_breat_name_id;
    /**
     * Form fields read by the floating-button validation and by getParams, and filled by the
     * availability check when a stored dog is found.
     */
    private EditText mDogName, mKCINumber, mMICNumber, mColour, mSire, mDam, mOwnerName,
            mBreederName, mMobileNumber, mSpecNumber;
    private ArrayAdapter mTitleAdapter, mBredInAdapter, mSexadApter;
    private FloatingActionButton mFloatingActionButton;
    private CoordinatorLayout coordinatorLayout;
    private AutoCompleteTextView mBreed;
    /**
     * topLay holds the registration-number entry and dogdetailsLay holds the full form; a
     * successful availability check hides the first and shows the second.
     */
    private LinearLayout mForegroundLayout, mBackgroundLayout;
    private ImageView mCertificateFront, mCertificateBack;
    private Button mSubmit;
    /**
     * Preference store whose CAMERA key records that the camera permission has been asked for at
     * least once.
     */
    private SharedPreferences permissionStatus;
    private boolean sentToSettings = false;
    private static final int EXTERNAL_CAMERA_CONSTANT = 100;
    private FragmentManager fm;
    /**
     * Last dialog built by commonAlert. Its OK button dismisses whatever this field holds, so each
     * call replaces the previous reference.
     */
    public static AlertDialog alertmDialog;
    /**
     * adapter first holds the spec spinner's adapter and is then replaced by the breed adapter in
     * initViews, so every later use of adapter refers to the breed suggestions.
     */
    private ArrayAdapter breedNameAdapter, adapter;
    private static final int LOAD_IMAGE_RESULTS = 1;
    /**
     * Used only for the title lookup when a stored dog pre-fills the form.
     */
    private int spinnerPosition;
    /**
     * Static so that the static DatePickerFragment can write the chosen date into it.
     */
    public static EditText mDOB;
    private List<BreedList> jsonBreedList;
    public static Toolbar toolbar;
    private String dog_breed, dog_dob;
    /**
     * Path of the image being handled. It is set before the camera starts and read back in
     * onActivityResult, because the capture intent writes its photo to that file.
     */
    private String selectedPath;
    /**
     * Files of the latest front and back images, replaced on each successful pick.
     */
    File certFrontPath, certBackPath;
    /**
     * Side the next image is for: 1 for the front, 2 for the back. proceedAfterPermission and
     * onActivityResult treat any value other than 1 as the back.
     */
    private int dogcertificatetype = 0;

    /**
     * Loads the cached breed list, clears leftover certificate bitmaps and then wires the views.
     * initViews must run after jsonBreedList is set because it builds the breed adapter from that
     * list.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_dog);

        StrictMode.VmPolicy.Builder builder = new StrictMode.VmPolicy.Builder();
        StrictMode.setVmPolicy(builder.build());

        permissionStatus = getSharedPreferences("permissionStatus", MODE_PRIVATE);
        FontChangeCrawler fontChanger = new FontChangeCrawler(this.getAssets(), "CaviarDreams.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        fm = getFragmentManager();

        // Breed list JSON from the session. When the JSON is null or empty, Gson yields null and
        // an empty array is used in its place.
        String str_breedlist = SessionSave.getSession("breedList", getApplicationContext());
        BreedList[] mBreedList = new Gson().fromJson(str_breedlist, BreedList[].class);
        jsonBreedList = Arrays.asList(mBreedList != null ? mBreedList : new BreedList[0]);
        // Copied into an ArrayList because Arrays.asList returns a fixed-size list backed by the
        // array.
        jsonBreedList = new ArrayList<BreedList>(jsonBreedList);
        mBitmapFront = mBitmapBack = null;
        initViews();
    }

    /**
     * Finds every view, sets up the toolbar and listeners, and fills the spinners from array
     * resources. The floating save button starts hidden until the availability check reveals the
     * form.
     */
    private void initViews() {
        mspecSpinner = (Spinner) findViewById(R.id.spn_dog_spec);
        mTitleSpinner = (Spinner) findViewById(R.id.spn_dog_owner_title);
        mSexSpinner = (Spinner) findViewById(R.id.spn_dog_sex);
        mBredInSpinner = (Spinner) findViewById(R.id.spn_dog_bred_in);
        mSpecNumber = (EditText) findViewById(R.id.edt_spec_no);
        coordinatorLayout = (CoordinatorLayout) findViewById(R.id.coordinatorLayout);
        mForegroundLayout = (LinearLayout) findViewById(R.id.topLay);
        mBackgroundLayout = (LinearLayout) findViewById(R.id.dogdetailsLay);
        mSubmit = (Button) findViewById(R.id.btnSubmit);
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
        mFloatingActionButton = (FloatingActionButton) findViewById(R.id.fab);
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setTitle("Register Dog");
        mSubmit.setOnClickListener(this);
        mCertificateFront.setOnClickListener(this);
        mCertificateBack.setOnClickListener(this);
        mFloatingActionButton.setOnClickListener(this);
        // The birth-date field cannot take focus, so it cannot be typed into; tapping it opens the
        // date picker instead.
        mDOB.setFocusable(false);
        mFloatingActionButton.setVisibility(View.GONE);

        adapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.dog_reg_spec, R.layout.spinner_item_new);
        adapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mspecSpinner.setAdapter(adapter);


        mSexadApter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.arr_sex, R.layout.spinner_item_new);
        mSexadApter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mSexSpinner.setAdapter(mSexadApter);

        mBredInAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.arr_bredin, R.layout.spinner_item_new);
        mBredInAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mBredInSpinner.setAdapter(mBredInAdapter);

        mTitleAdapter = ArrayAdapter.createFromResource(getApplicationContext(),
                R.array.user_title, R.layout.spinner_item_new);
        mTitleAdapter.setDropDownViewResource(R.layout.support_simple_spinner_dropdown_item);
        mTitleSpinner.setAdapter(mTitleAdapter);

        // Suggestions appear after a single typed character.
        mBreed.setThreshold(1);
        adapter = new BreedAdapter(ActivityDogRegistration.this, R.layout.row_breed,
                R.id.lbl_name, jsonBreedList);
        mBreed.setAdapter(adapter);
        // Only tapping a suggestion stores a breed id. Text that is typed but never picked leaves
        // dog_breat_name_id as it was, which may be null or a value from an earlier check.
        mBreed.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BreedList breedList = (BreedList) parent.getAdapter().getItem(position);
                dog_breat_name_id = breedList.getBreed_id();
            }
        });

        // The field is made non-clickable while the picker is open so a second tap cannot stack
        // another dialog; the fragment makes it clickable again on set or on cancel.
        mDOB.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mDOB.setClickable(false);
                DialogFragment newFragment = new DatePickerFragment();
                newFragment.show(getSupportFragmentManager(), "datePicker");
            }
        });
    }

    /**
     * The submit branch validates the registration number and starts the server check. The
     * floating-button branch validates the whole form before calling saveDogDetails, and the two
     * image branches record the side before opening the chooser.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btnSubmit:
                // A blank or whitespace-only number is rejected before any type is chosen.
                if (TextUtils.isEmpty(mSpecNumber.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Please enter value", Snackbar.LENGTH_LONG).show();
                } else {
                    // The untrimmed text is used from here on, so surrounding spaces reach the
                    // length checks and the server.
                    mRegNumber = mSpecNumber.getText().toString();
                    // Spinner position decides the type: 0 is KCI, 1 is MIC and any other position
                    // is INTERNATIONAL.
                    if (mspecSpinner.getSelectedItemPosition() == 0) {
                        mRegType = "KCI";
                    } else if (mspecSpinner.getSelectedItemPosition() == 1) {
                        mRegType = "MIC";
                    } else {
                        mRegType = "INTERNATIONAL";
                    }
                    // Only KCI numbers get format checks; MIC and INTERNATIONAL numbers go
                    // straight to the server.
                    if (mRegType.equals("KCI")) {
                        if (!mRegNumber.contains("/")) {
                            Snackbar.make(coordinatorLayout, "KCI value should contain (/)", Snackbar.LENGTH_LONG).show();
                        } else {
                            // Limit -1 keeps trailing empty parts, and because a slash is present
                            // there are always at least two parts. Only lengths are compared, not
                            // digits: "1234/567890" passes, "123/567890" gets the prefix message,
                            // "1234/56789" gets the suffix message, and parts after a second slash
                            // are not looked at.
                            String[] separated = mRegNumber.split("/", -1);
                            if (separated[0].length() < 4 || separated[0].length() > 4) {
                                Snackbar.make(coordinatorLayout, "KCI prefix value should be of four digits", Snackbar.LENGTH_LONG).show();
                            } else if (separated[1].length() < 6 || separated[1].length() > 6) {
                                Snackbar.make(coordinatorLayout, "KCI sufix value should be of six digits", Snackbar.LENGTH_LONG).show();
                            } else {
                                try {
                                    JSONObject jsonObject = new JSONObject();
                                    jsonObject.put("reg_type", mRegType);
                                    jsonObject.put("reg_number", mRegNumber);
                                    // The endpoint path ends with the logged-in user's id from the
                                    // session; CheckDogAvailability sends the request as soon as
                                    // it is constructed.
                                    String Url = "check_dog_availability/" + SessionSave.getSession("user_id", getApplicationContext());
                                    new CheckDogAvailability(Url, jsonObject);
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        }
                    } else {
                        // Same request as the KCI path, built without format checks.
                        try {
                            JSONObject jsonObject = new JSONObject();
                            jsonObject.put("reg_type", mRegType);
                            jsonObject.put("reg_number", mRegNumber);
                            String Url = "check_dog_availability/" + SessionSave.getSession("user_id", getApplicationContext());
                            new CheckDogAvailability(Url, jsonObject);
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                break;
            // The side is recorded before the chooser opens, because the result arrives later in
            // onActivityResult.
            case R.id.dog_certificateback:
                dogcertificatetype = 2;
                selectImage();
                break;
            case R.id.dog_certificatefront:
                dogcertificatetype = 1;
                selectImage();
                break;
            // Checks run in order and stop at the first failure, so only one message shows. Names
            // need a trimmed length of at least 3, so "Rex" passes; the sex, bred-in and title
            // spinners reject their first entry; colour is not checked.
            case R.id.fab:
                if ((TextUtils.isEmpty(mDogName.getText().toString().trim()))
                        || (mDogName.getText().toString().trim().length() < 3)) {
                    Snackbar.make(coordinatorLayout, "Dog Name should be greater than 3 characters", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mBreed.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Enter Breed", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mKCINumber.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Enter KCI Number", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mMICNumber.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Enter MIC Number", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mDOB.getText().toString().trim())) {
                    Snackbar.make(coordinatorLayout, "Enter Dog DOB", Snackbar.LENGTH_LONG).show();
                } else if (mSexSpinner.getSelectedItemPosition() == 0) {
                    Snackbar.make(coordinatorLayout, "Enter valid dog sex", Snackbar.LENGTH_LONG).show();
                } else if (mBredInSpinner.getSelectedItemPosition() == 0) {
                    Snackbar.make(coordinatorLayout, "Enter valid dog BredIn", Snackbar.LENGTH_LONG).show();
                } else if ((TextUtils.isEmpty(mSire.getText().toString().trim()))
                        || (mSire.getText().toString().trim().length() < 3)) {
                    Snackbar.make(coordinatorLayout, "Dog Sire Name should be greater than 3 characters", Snackbar.LENGTH_LONG).show();
                } else if ((TextUtils.isEmpty(mDam.getText().toString().trim()))
                        || (mDam.getText().toString().trim().length() < 3)) {
                    Snackbar.make(coordinatorLayout, "Dog Dam Name should be greater than 3 characters", Snackbar.LENGTH_LONG).show();
                } else if (mTitleSpinner.getSelectedItemPosition() == 0) {
                    Snackbar.make(coordinatorLayout, "Enter Valid User Title", Snackbar.LENGTH_LONG).show();
                } else if ((TextUtils.isEmpty(mOwnerName.getText().toString().trim()))
                        || (mOwnerName.getText().toString().trim().length() < 3)) {
                    Snackbar.make(coordinatorLayout, "Dog Owner Name should be greater than 3 characters", Snackbar.LENGTH_LONG).show();
                } else if ((TextUtils.isEmpty(mBreederName.getText().toString().trim()))
                        || (mBreederName.getText().toString().trim().length() < 3)) {
                    Snackbar.make(coordinatorLayout, "Dog Breeder Name should be greater than 3 characters", Snackbar.LENGTH_LONG).show();
                } else if (TextUtils.isEmpty(mMobileNumber.getText().toString().trim())
                        || (mMobileNumber.getText().length() < 10) || (mMobileNumber.getText().length() > 10)) {
                    Snackbar.make(coordinatorLayout, "Enter valid Mobile Number", Snackbar.LENGTH_LONG).show();
                } else {
                    // Reached only when every check above passes.
                    saveDogDetails();
                }
                break;
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.menu_camera, menu);
        return super.onCreateOptionsMenu(menu);
    }

    /**
     * The photo action calls hasPermission, which only reports whether read-storage is granted.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.actionPhoto:
                hasPermission();
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Shows a three-choice dialog. The tapped choice is found by comparing its label with the
     * string resources, so the three labels must stay distinct.
     */
    private void selectImage() {
        final CharSequence[] items = {"" + getResources().getString(R.string.take_photo), "" + getResources().getString(R.string.choose_from_gallery), "" + getResources().getString(R.string.cancel)};

        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDogRegistration.this);
        builder.setTitle("" + getResources().getString(R.string.select_image));
        builder.setItems(items, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int item) {
                if (items[item].equals("" + getResources().getString(R.string.take_photo))) {
                    // Camera path: with the permission missing, one of three branches runs; with
                    // it granted the camera opens at once.
                    if (ActivityCompat.checkSelfPermission(ActivityDogRegistration.this, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                        // The platform asks for a rationale after an earlier refusal that did not
                        // block further prompts, so the need is explained and the request repeated
                        // on Grant.
                        if (ActivityCompat.shouldShowRequestPermissionRationale(ActivityDogRegistration.this, android.Manifest.permission.CAMERA)) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDogRegistration.this);
                            builder.setTitle("Need Camera Permission");
                            builder.setMessage("This app needs camera permission.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    ActivityCompat.requestPermissions(ActivityDogRegistration.this,
                                            new String[]{android.Manifest.permission.CAMERA,
                                                    android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                                    android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                            EXTERNAL_CAMERA_CONSTANT);
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else if (permissionStatus.getBoolean(android.Manifest.permission.CAMERA, false)) {
                            // Permission was asked before and denied: send the user to the app settings
                            AlertDialog.Builder builder = new AlertDialog.Builder(ActivityDogRegistration.this);
                            builder.setTitle("Need Camera Permission");
                            builder.setMessage("This app needs camera permission.");
                            builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                    sentToSettings = true;
                                    Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                                    Uri uri = Uri.fromParts("package", getPackageName(), null);
                                    intent.setData(uri);
                                    startActivityForResult(intent, REQUEST_PERMISSION_SETTING);
                                    Toast.makeText(getBaseContext(), "Go to Permissions to Grant Camera", Toast.LENGTH_LONG).show();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            builder.show();
                        } else {
                            // First-time request: camera and both storage permissions are asked
                            // for together, and the answer arrives in onRequestPermissionsResult
                            // under EXTERNAL_CAMERA_CONSTANT.
                            ActivityCompat.requestPermissions(ActivityDogRegistration.this,
                                    new String[]{android.Manifest.permission.CAMERA,
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    EXTERNAL_CAMERA_CONSTANT);
                        }

                        // Written after whichever branch ran, so a later refusal with no rationale
                        // due takes the settings route.
                        SharedPreferences.Editor editor = permissionStatus.edit();
                        editor.putBoolean(android.Manifest.permission.CAMERA, true);
                        editor.commit();
                    } else {
                        proceedAfterPermission();
                    }


                } else if (items[item].equals("" + getResources().getString(R.string.choose_from_gallery))) {
                    // The gallery needs read-storage. When it is missing, getPermission asks under
                    // request code 1 and the picker opens from onRequestPermissionsResult once
                    // granted.
                    if (hasPermission()) {
                        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                        startActivityForResult(intent, galleryRequest);
                    } else {
                        getPermission();
                    }
                } else if (items[item].equals("" + getResources().getString(R.string.cancel))) {
                    dialog.dismiss();
                }
            }
        });
        builder.show();
    }

    /**
     * Starts the camera app writing into a fixed file in the public Pictures folder,
     * cert_front.jpg for the front and cert_back.jpg otherwise, so a new photo overwrites the last
     * one of the same side. The path is kept in selectedPath because with EXTRA_OUTPUT the result
     * intent need not carry the image.
     */
    public void proceedAfterPermission() {
        if (dogcertificatetype == 1) {
            String strMyImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "cert_front.jpg";
            File photo = new File(strMyImagePath);
            selectedPath = photo.getAbsolutePath();
            Uri outputFileUri = Uri.fromFile(photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, cameraRequest);
        } else {
            String strMyImagePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "cert_back.jpg";
            File photo = new File(strMyImagePath);
            selectedPath = photo.getAbsolutePath();
            Uri outputFileUri = Uri.fromFile(photo);
            Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, outputFileUri);
            startActivityForResult(intent, cameraRequest);
        }
    }

    /**
     * For the camera request only grantResults[0] is checked. That is CAMERA, since it is first in
     * the requested array, so the storage entries do not change the outcome.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions,
                                           int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == EXTERNAL_CAMERA_CONSTANT) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            } else {
                // After a refusal, the explanation dialog is offered again when a rationale is
                // due; otherwise the user only sees a toast.
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(this);
                    builder.setTitle("Need Camera Permission");
                    builder.setMessage("This app needs camera permission");
                    builder.setPositiveButton("Grant", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            ActivityCompat.requestPermissions(ActivityDogRegistration.this,
                                    new String[]{android.Manifest.permission.CAMERA,
                                            android.Manifest.permission.READ_EXTERNAL_STORAGE,
                                            android.Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                    EXTERNAL_CAMERA_CONSTANT);
                        }
                    });
                    builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    });
                    builder.show();
                } else {
                    Toast.makeText(getBaseContext(), "Unable to get Permission", Toast.LENGTH_LONG).show();
                }
            }
        }
        // Code 1 comes from getPermission's read-storage request, and when it is granted the
        // gallery opens at once.
        if (requestCode == 1) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                startActivityForResult(intent, galleryRequest);
            }
        }
    }

    /**
     * Handles the return from settings first, then loads a camera or gallery image into the chosen
     * side: a thumbnail for the view and a full bitmap for upload.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Checked before resultCode, because the settings screen is not expected to report
        // RESULT_OK. If camera access is now granted, the camera is launched.
        if (requestCode == REQUEST_PERMISSION_SETTING) {
            if (ActivityCompat.checkSelfPermission(ActivityDogRegistration.this,
                    android.Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                proceedAfterPermission();
            }
        }

        // Cancelled camera or gallery results are ignored and leave the previous image in place.
        if (resultCode == RESULT_OK) {
            if (requestCode == cameraRequest) {
                if (selectedPath != null && selectedPath.length() > 0) {
                    // The same file is decoded twice: ImageUtils.decodeFile gives the source of
                    // the 140x140 thumbnail, and the decode with ImageUtils.uploadOptions gives
                    // the bitmap kept for upload.
                    Bitmap bitmap = ImageUtils.decodeFile(new File(selectedPath));
                    BitmapFactory.Options options = ImageUtils.uploadOptions(selectedPath);
                    Bitmap bitmapImg = BitmapFactory.decodeFile(selectedPath, options);
                    Matrix matrix = new Matrix();
                    float angle = ImageUtils.getAngle(selectedPath);
                    matrix.postRotate(angle);
                    Log.e("Original   dimensions", bitmapImg.getWidth() + " " + bitmapImg.getHeight());
                    // The thumbnail is forced to 140 by 140, so a 4:3 photo is squeezed to a
                    // square in the view.
                    Bitmap scaledBitmap = Bitmap.createScaledBitmap(bitmap, 140, 140, true);
                    // The thumbnail goes to the view of the recorded side, and the full bitmap
                    // goes to the matching static field that getByteData reads.
                    if (dogcertificatetype == 1) {
                        certFrontPath = new File(selectedPath);
                        mCertificateFront.setImageBitmap(scaledBitmap);
                        mBitmapFront = bitmapImg;
                    } else {
                        certBackPath = new File(selectedPath);
                        mCertificateBack.setImageBitmap(scaledBitmap);
                        mBitmapBack = bitmapImg;
                    }
                    file_string.add(selectedPath);
                }
            } else if (requestCode == galleryRequest) {
                if (data != null) {
                    Uri selectedImage = data.getData();
                    // Resolves the content URI to a file path, because the angle and the upload
                    // bitmap are both read from a path.
                    selectedPath = ImageUtils.getPath(this, selectedImage);
                    try {
                        // ImageUtils.decodeUri gives the source of the thumbnail; the upload
                        // bitmap is decoded separately from the resolved path below.
                        Bitmap mBitmap = ImageUtils.decodeUri(selectedImage, this);
                        Matrix matrix = new Matrix();
                        float angle = ImageUtils.getAngle(selectedPath);
                        matrix.postRotate(angle);
                        mBitmap.getWidth();
                        mBitmap.getHeight();
                        BitmapFactory.Options options = ImageUtils.uploadOptions(selectedPath);
                        Bitmap bitmapImg = BitmapFactory.decodeFile(selectedPath, options);
                        Bitmap scaledBitmap = Bitmap.createScaledBitmap(mBitmap, 140, 140, true);
                        Log.e("Original dimensions", bitmapImg.getWidth() + " " + bitmapImg.getHeight());
                        if (dogcertificatetype == 1) {
                            mCertificateFront.setImageBitmap(scaledBitmap);
                            certFrontPath = new File(selectedPath);
                            mBitmapFront = bitmapImg;
                        } else {
                            mCertificateBack.setImageBitmap(scaledBitmap);
                            certBackPath = new File(selectedPath);
                            mBitmapBack = bitmapImg;
                        }
                        file_string.add(selectedPath);
                    } catch (FileNotFoundException e) {
                        commonAlert(ActivityDogRegistration.this, "" + getResources().getString(R.string.image_failed));
                    } catch (Exception e) {
                        commonAlert(ActivityDogRegistration.this, "" + getResources().getString(R.string.image_failed));
                    }
                } else {
                    // A RESULT_OK gallery return without data also gets the image-failed alert.
                    commonAlert(ActivityDogRegistration.this, "" + getResources().getString(R.string.image_failed));
                }
            }
        }
    }

    /**
     * Shows a one-button message dialog. The dialog is stored in the static alertmDialog so that
     * its OK handler can dismiss it.
     */
    public static void commonAlert(Context context, String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle("Message");
        builder.setCancelable(true);
        builder.setMessage("" + msg);
        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                alertmDialog.dismiss();
            }
        });
        alertmDialog = builder.show();
    }

    /**
     * Builds a multipart POST of the form fields and certificate images to the registry endpoint
     * for the current user and queues it on the shared Volley queue. The request runs
     * asynchronously, and its listeners report the outcome.
     */
    private void saveDogDetails() {
        // Reads the dog_details that the availability check saved; of that record, only
        // err_details goes into the params.
        String str_dog_info = SessionSave.getSession("dog_details", getApplicationContext());
        final DogDetails dog_et = new Gson().fromJson(str_dog_info, DogDetails.class);

        String str_dog_submit_url = CommonData.RegistryPath + "dog_registration/" + SessionSave.getSession("user_id", getApplicationContext());
        VolleyMultipartRequest volleyMultipartRequest = new VolleyMultipartRequest(ActivityDogRegistration.this, Request.Method.POST, str_dog_submit_url,
                new Response.Listener<NetworkResponse>() {
                    @Override
                    public void onResponse(NetworkResponse response) {
                        // The body is decoded with the platform default charset.
                        String resultResponse = new String(response.data);
                        try {
                            JSONObject mobjJsonObject = new JSONObject(resultResponse);
                            boolean error = mobjJsonObject.getBoolean("error");
                            // On success the event is logged to Answers and the server message is
                            // shown.
                            if (!error) {
                                String success_msg = mobjJsonObject.getString("message");
                                Log.e("Success Message", success_msg);
                                Answers.getInstance().logCustom(new CustomEvent("Dog Registered")
                                        .putCustomAttribute("Category", "Dog Registration")
                                        .putCustomAttribute("Length", 350));
                                // Finishing in onDismissed keeps the message visible until it
                                // times out or is swiped, and only then closes the screen.
                                Snackbar.make(coordinatorLayout, success_msg, Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                        finish();
                                    }
                                }).show();
                            } else {
                                // When the server sets its error flag, its message is shown and
                                // the screen stays open for changes.
                                String success_msg = mobjJsonObject.getString("message");
                                Log.e("Success Message", success_msg);
                                Snackbar.make(coordinatorLayout, success_msg, Snackbar.LENGTH_SHORT).addCallback(new Snackbar.Callback() {
                                    @Override
                                    public void onDismissed(Snackbar snackbar, int event) {
                                        super.onDismissed(snackbar, event);
                                    }
                                }).show();
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // With no network response, the error class picks the label: timeout, no
                        // connection, or Unknown error. With a response, the body's message is
                        // shown at once and a status label is built, for example a 401 with
                        // message "Invalid" gives "Invalid Please login again". The label is only
                        // logged.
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
                                JSONObject response = new JSONObject(result);
                                String message = response.getString("message");
                                Log.e("Error Message", message);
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
                                e.printStackTrace();
                            }
                        }
                        Log.i("Error", errorMessage);
                        error.printStackTrace();
                    }
                }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                // HTTP Basic authorization: the fixed credential pair is Base64-encoded without
                // line breaks and prefixed with "Basic ".
                String basicAuth = "Basic " + Base64.encodeToString("API_USER:API_PASSWORD".getBytes(), Base64.NO_WRAP);
                headers.put("Authorization", basicAuth);
                return headers;
            }

            // Volley calls this when it builds the body, so the form is read as it is at send
            // time. submit_type and Dog_id are always "0" here.
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("reg_type", mRegType);
                params.put("reg_number", mRegNumber);
                params.put("err_details", dog_et.getErr_details());
                params.put("submit_type", "0");
                params.put("Dog_id", "0");
                params.put("Dog_name", mDogName.getText().toString());
                params.put("Dog_kci_number", mKCINumber.getText().toString());
                params.put("Dog_mic_no", mMICNumber.getText().toString());
                // Sex position 1 maps to D and position 2 to B. Other positions add no key, and
                // validation already rejects position 0.
                if (mSexSpinner.getSelectedItemPosition() == 1) {
                    params.put("Dog_sex", "D");
                } else if (mSexSpinner.getSelectedItemPosition() == 2) {
                    params.put("Dog_sex", "B");
                }
                params.put("colour", mColour.getText().toString());
                params.put("Dog_dob", mDOB.getText().toString());
                params.put("Dog_breat_name", dog_breat_name_id);
                params.put("Dog_sire", mSire.getText().toString());
                params.put("Dog_dam", mDam.getText().toString());
                // Bred-in position 1 maps to B and position 2 to I, by the same rule as sex.
                if (mBredInSpinner.getSelectedItemPosition() == 1) {
                    params.put("Dog_bread_in", "B");
                } else if (mBredInSpinner.getSelectedItemPosition() == 2) {
                    params.put("Dog_bread_in", "I");
                }
                // The title is sent in lower case; the pre-fill in CheckDogAvailability
                // upper-cases the stored title to find it in the spinner.
                params.put("owner_title", mTitleSpinner.getSelectedItem().toString().toLowerCase());
                params.put("Dog_owner_name", mOwnerName.getText().toString());
                params.put("Dog_bready_name", mBreederName.getText().toString());
                params.put("Dog_mobile", mMobileNumber.getText().toString());
                return params;
            }

            // Certificate images, taken from the picked bitmaps
            @Override
            protected Map<String, DataPart> getByteData() {
                Map<String, DataPart> params = new HashMap<>();
                // Each side is attached only if a bitmap was picked, so a save without
                // certificates sends fields only. The part file names are fixed whatever the
                // source file was called.
                if (mBitmapFront != null) {
                    params.put("cert_front", new DataPart("file_avatar.jpg", AppHelper.getFileDataFromDrawable(getBaseContext(), mBitmapFront), "image/jpeg"));
                }
                if (mBitmapBack != null) {
                    params.put("cert_back", new DataPart("file_cover.jpg", AppHelper.getFileDataFromDrawable(getBaseContext(), mBitmapBack), "image/jpeg"));
                }
                return params;
            }
        };
        // Queued, not sent inline; the listeners above run when Volley delivers the result.
        VolleySingleton.getInstance(getBaseContext()).addToRequestQueue(volleyMultipartRequest);
    }

    /**
     * Asks for read-storage under code 1 only when no rationale is due. When a rationale is due
     * nothing is requested, so that gallery tap ends here.
     */
    private void getPermission() {
        if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.READ_EXTERNAL_STORAGE)) {
            ActivityCompat.requestPermissions(this, new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE}, 1);
        }
    }

    private void pickImage() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        startActivityForResult(intent, LOAD_IMAGE_RESULTS);
    }

    /**
     * Reports only whether read-storage is granted; it asks for nothing.
     */
    private boolean hasPermission() {
        return ContextCompat.checkSelfPermission(this,
                android.Manifest.permission.READ_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
    }

    // Checks with the server whether the dog is already registered and fills the form
    private class CheckDogAvailability implements APIResult {
        /**
         * Building the object fires the request. The instance is itself the callback, so getResult
         * runs when APIService_Volley_JSON finishes.
         */
        public CheckDogAvailability(String str_url, JSONObject jsonObject) {
            new APIService_Volley_JSON(ActivityDogRegistration.this, this, jsonObject, false).execute(str_url);
        }

        /**
         * On success, reads the dog record and either shows its err_details or reveals the form,
         * pre-filled for submit_type 1 and 3 and nearly empty for 0. Any other submit_type changes
         * nothing on screen.
         */
        @Override
        public void getResult(boolean isSuccess, final String result) {
            if (isSuccess) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        // The dog record sits at message.dog_details. It is serialised with Gson
                        // and stored under dog_details for saveDogDetails, even when err_details
                        // later stops the flow.
                        JSONObject mobj_dog_details = jsonObject.getJSONObject("message").getJSONObject("dog_details");
                        final String str_dog_details = new Gson().toJson(mobj_dog_details);
                        SessionSave.saveSession("dog_details", str_dog_details, getApplicationContext());
                        err_details = mobj_dog_details.getString("err_details");
                        // A non-empty err_details takes priority: its text is shown and the form
                        // stays hidden.
                        if (err_details.length() > 0) {
                            Snackbar.make(coordinatorLayout, err_details, Snackbar.LENGTH_LONG).show();
                        } else if (mobj_dog_details.getString("submit_type").equals("1")) {
                            Snackbar.make(coordinatorLayout, "The dog details already exists , please check and edit if you find any update", Snackbar.LENGTH_LONG).show();
                            user_id = mobj_dog_details.getString("user_id");
                            err_details = mobj_dog_details.getString("err_details");
                            submit_type = mobj_dog_details.getString("submit_type");
                            explanation = mobj_dog_details.getString("explanation");
                            dog_id = mobj_dog_details.getString("Dog_id");
                            dog_name = mobj_dog_details.getString("Dog_name");
                            dog_kci_number = mobj_dog_details.getString("Dog_kci_number");
                            dog_mic_number = mobj_dog_details.getString("Dog_mic_no");
                            dog_sex = mobj_dog_details.getString("Dog_sex");
                            dog_colour = mobj_dog_details.getString("colour");
                            dog_dob = mobj_dog_details.getString("Dog_dob");
                            dog_breat_name = mobj_dog_details.getString("Dog_breat_name");
                            // The stored breed value becomes the breed id and breed_name the shown
                            // text, so saving without touching the breed resends the stored value.
                            dog_breat_name_id = mobj_dog_details.getString("Dog_breat_name");
                            dog_breed = mobj_dog_details.getString("breed_name");
                            dog_sire = mobj_dog_details.getString("Dog_sire");
                            dog_dam = mobj_dog_details.getString("Dog_dam");
                            dog_bread_in = mobj_dog_details.getString("Dog_bread_in");
                            owner_title = mobj_dog_details.getString("owner_title");
                            owner_name = mobj_dog_details.getString("Dog_owner_name");
                            bready_name = mobj_dog_details.getString("Dog_bready_name");
                            dog_number = mobj_dog_details.getString("Dog_mobile");
                            cert_front = mobj_dog_details.getString("cert_front");
                            cert_back = mobj_dog_details.getString("cert_back");

                            mDogName.setText(dog_name);
                            mBreed.setAdapter(adapter);
                            mBreed.setText(dog_breed);
                            mKCINumber.setText(dog_kci_number);
                            mMICNumber.setText(dog_mic_number);
                            // Sex codes map back to spinner positions as the save maps them out: D
                            // to 1, B to 2, anything else leaves the selection alone.
                            if (dog_sex.equals("D")) {
                                mSexSpinner.setSelection(1);
                            } else if (dog_sex.equals("B")) {
                                mSexSpinner.setSelection(2);
                            }
                            mColour.setText(dog_colour);
                            mDOB.setText(dog_dob);
                            if (dog_bread_in.equals("B")) {
                                mBredInSpinner.setSelection(1);
                            } else if (dog_bread_in.equals("I")) {
                                mBredInSpinner.setSelection(2);
                            }
                            mSire.setText(dog_sire);
                            mDam.setText(dog_dam);
                            if (owner_title != null) {
                                // getPosition compares with equals, so the title is found only if
                                // the array holds exactly the upper-case text; a miss returns -1.
                                spinnerPosition = mTitleAdapter.getPosition(owner_title.toUpperCase());
                                mTitleSpinner.setSelection(spinnerPosition);
                            }
                            mOwnerName.setText(owner_name);
                            mBreederName.setText(bready_name);
                            mMobileNumber.setText(dog_number);
                            // Stored certificates are handed to AsyncTaskLoadImage with their
                            // image view and a side tag, and only when the stored value is
                            // non-empty.
                            if (!(cert_front == null) && !cert_front.equals("")) {
                                new AsyncTaskLoadImage(mCertificateFront, "front").execute(cert_front);
                            }
                            if (!(cert_back == null) && !cert_back.equals("")) {
                                new AsyncTaskLoadImage(mCertificateBack, "back").execute(cert_back);
                            }
                            // Hides the number entry and shows the form and the save button, which
                            // makes saveDogDetails reachable.
                            mForegroundLayout.setVisibility(View.GONE);
                            mBackgroundLayout.setVisibility(View.VISIBLE);
                            mFloatingActionButton.setVisibility(View.VISIBLE);
                        } else if (mobj_dog_details.getString("submit_type").equals("0")) {
                            Snackbar.make(coordinatorLayout, "Register new dog", Snackbar.LENGTH_LONG).show();
                            if (mRegType.equals("KCI"))
                                mKCINumber.setText(mRegNumber);
                            if (mRegType.equals("MIC"))
                                mMICNumber.setText(mRegNumber);
                            mForegroundLayout.setVisibility(View.GONE);
                            mBackgroundLayout.setVisibility(View.VISIBLE);
                            mFloatingActionButton.setVisibility(View.VISIBLE);
                        } else if (mobj_dog_details.getString("submit_type").equals("3")) {
                            Snackbar.make(coordinatorLayout, "Dog already exists . Please edit it if you have any updates", Snackbar.LENGTH_LONG).show();
                            user_id = mobj_dog_details.getString("user_id");
                            err_details = mobj_dog_details.getString("err_details");
                            submit_type = mobj_dog_details.getString("submit_type");
                            explanation = mobj_dog_details.getString("explanation");
                            dog_id = mobj_dog_details.getString("Dog_id");
                            dog_name = mobj_dog_details.getString("Dog_name");
                            dog_kci_number = mobj_dog_details.getString("Dog_kci_number");
                            dog_mic_number = mobj_dog_details.getString("Dog_mic_no");
                            dog_sex = mobj_dog_details.getString("Dog_sex");
                            dog_colour = mobj_dog_details.getString("colour");
                            dog_dob = mobj_dog_details.getString("Dog_dob");
                            dog_breat_name = mobj_dog_details.getString("Dog_breat_name");
                            dog_breat_name_id = mobj_dog_details.getString("Dog_breat_name");
                            dog_breed = mobj_dog_details.getString("breed_name");
                            dog_sire = mobj_dog_details.getString("Dog_sire");
                            dog_dam = mobj_dog_details.getString("Dog_dam");
                            dog_bread_in = mobj_dog_details.getString("Dog_bread_in");
                            owner_title = mobj_dog_details.getString("owner_title");
                            owner_name = mobj_dog_details.getString("Dog_owner_name");
                            bready_name = mobj_dog_details.getString("Dog_bready_name");
                            dog_number = mobj_dog_details.getString("Dog_mobile");
                            cert_front = mobj_dog_details.getString("cert_front");
                            cert_back = mobj_dog_details.getString("cert_back");

                            mDogName.setText(dog_name);
                            mBreed.setAdapter(adapter);
                            mBreed.setText(dog_breed);
                            mKCINumber.setText(dog_kci_number);
                            mMICNumber.setText(dog_mic_number);
                            if (dog_sex.equals("D")) {
                                mSexSpinner.setSelection(1);
                            } else if (dog_sex.equals("B")) {
                                mSexSpinner.setSelection(2);
                            }
                            mColour.setText(dog_colour);
                            mDOB.setText(dog_dob);
                            if (dog_bread_in.equals("B")) {
                                mBredInSpinner.setSelection(1);
                            } else if (dog_bread_in.equals("I")) {
                                mBredInSpinner.setSelection(2);
                            }
                            mSire.setText(dog_sire);
                            mDam.setText(dog_dam);
                            if (owner_title != null) {
                                spinnerPosition = mTitleAdapter.getPosition(owner_title.toUpperCase());
                                mTitleSpinner.setSelection(spinnerPosition);
                            }
                            mOwnerName.setText(owner_name);
                            mBreederName.setText(bready_name);
                            mMobileNumber.setText(dog_number);
                            if (!(cert_front == null) && !cert_front.equals("")) {
                                new AsyncTaskLoadImage(mCertificateFront, "front").execute(cert_front);
                            }
                            if (!(cert_back == null) && !cert_back.equals("")) {
                                new AsyncTaskLoadImage(mCertificateBack, "back").execute(cert_back);
                            }
                            mForegroundLayout.setVisibility(View.GONE);
                            mBackgroundLayout.setVisibility(View.VISIBLE);
                            mFloatingActionButton.setVisibility(View.VISIBLE);
                        }
                    } else {
                        // When the server sets its error flag, its message is shown and the number
                        // entry stays visible.
                        String error_msg = jsonObject.getString("message");
                        Snackbar.make(coordinatorLayout, error_msg, Snackbar.LENGTH_LONG).show();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // The failure text is posted to the UI thread and shown as is.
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
     * Date picker for the birth date. It writes straight into the static mDOB field, so it needs
     * no reference to the activity.
     */
    public static class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {
        private DatePickerDialog datepic;

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Opens on today's date and caps the picker at today, so a future birth date cannot be
            // chosen.
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            datepic = new DatePickerDialog(getActivity(), this, year, month, day);
            setMaximumDate(c);
            return datepic;
        }

        @Override
        public void onDateSet(DatePicker view, int year, int month, int day) {
            mDOB.setClickable(true);
            int month1 = view.getMonth() + 1;
            int day1 = view.getDayOfMonth();
            String stringDay = String.format("%02d", day1);
            String stringMonth = String.format("%02d", month1);
            mDOB.setText(stringDay + "-" + stringMonth + "-" + view.getYear());
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            super.onCancel(dialog);
            mDOB.setClickable(true);
        }

        /**
         * Must run after onCreateDialog has created datepic, since it reads datepic directly.
         */
        public void setMaximumDate(Calendar c) {
            datepic.getDatePicker().setMaxDate(c.getTimeInMillis());
        }
    }
}
