/*
 * Drives the dog screens under Robolectric with native graphics, so bitmaps decode and scale as on
 * a device, against the test backend. Before each test a fresh user is logged in, a media store
 * provider is registered and the shared registered-dog list is emptied. Screens are reached by
 * tapping dashboard tiles, and the screen each tap starts is built from the captured intent.
 * Helpers fill the registration form, pick breeds from the autocomplete popup, answer permission
 * requests and write PNG files. Assertions compare what the screens show with what the backend
 * kept: dogs, uploaded certificate files and number lookups.
 */
package com.renvitor.admin.dogsnshows;

import android.Manifest;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Filter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.time.LocalDate;
import java.time.Period;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import backend.Accounts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dog screens: my dogs, register a dog with certificates, view, edit and delete a dog. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DogsTest extends ScreenTest {
    /**
     * The logged-in owner, made anew before each test; dogs added for other accounts must not show
     * under it.
     */
    private Accounts.User user;

    /**
     * On a phone URL.getContent() gives an InputStream for an image, which AsyncTaskLoadImage(Bitmap)
     * read; the desktop JDK gives an AWT ImageProducer instead. This makes the test JVM answer as Android does.
     */
    @BeforeClass
    public static void imageContentAsOnAndroid() {
        // The content handler factory can be set only once per JVM; a later call throws an Error,
        // caught below, so the first factory stays.
        try {
            // Only image/ types get the stream-returning handler; returning null for other types
            // leaves the JDK's own handlers in use.
            URLConnection.setContentHandlerFactory(type -> type.startsWith("image/") ? new ContentHandler() {
                @Override
                public Object getContent(URLConnection connection) throws IOException {
                    // Returns the raw stream so the image bytes can be decoded into a Bitmap.
                    return connection.getInputStream();
                }
            } : null);
        } catch (Error alreadySet) {
            // once per JVM
        }
    }

    @Before
    public void newUser() {
        // Registers MediaScan under the media store authority for each test, since the camera flow
        // calls into it.
        Robolectric.setupContentProvider(MediaScan.class, MediaStore.AUTHORITY);
        // A static list outlives any one screen, so it is emptied here to keep dogs from an
        // earlier test out of this one.
        CommonData.mRegisteredDog.clear();
        user = backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1");
        loggedIn(user);
    }

    @Test
    public void myDogsListsTheUsersDogsAndOpensOne() {
        backend.dogs.addDog(user.id, dog("Rocky", "2001/300001", "D", "1", "12-04-2021"));
        backend.dogs.addDog(user.id, dog("Daisy", "2001/300002", "B", "3", "03-09-2022"));
        // A dog of another account, which must not appear in this user's list.
        backend.dogs.addDog(backend.accounts.addUser("MRS", "Anu", "9000000000", "anu@mail.com", "pw").id,
                dog("Other", "2001/300003", "D", "2", "01-01-2020"));
        ActivityController<ManageDogActivity> my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class);
        // Only the user's two dogs are listed, in the order added: name upper-cased, breed, sex as
        // a word and age as age() prints it.
        waitFor(() -> rows(my.get()).size() == 2);
        assertEquals(Arrays.asList("ROCKY LABRADOR RETRIEVER DOG " + age("12-04-2021"),
                "DAISY GOLDEN RETRIEVER BITCH " + age("03-09-2022")), rows(my.get()));

        DogDetailsActivity details = open(my, 1).get();
        // Opening the second card stores its position in the static deletePosition.
        assertEquals(1, ManageDogActivity.deletePosition);
        assertEquals("Daisy", text(details, R.id.edtDogName));
        assertEquals("Golden Retriever", text(details, R.id.edtDogBreed));
        assertEquals("2001/300002", text(details, R.id.edtKciNumber));
        assertEquals("Bitch", ((Spinner) details.findViewById(R.id.spn_dog_sex)).getSelectedItem());
        assertEquals("03-09-2022", text(details, R.id.edtDOB));
    }

    @Test
    public void registerANewDog() {
        ActivityDogRegistration form = fromDashboard(R.id.layout_registerdog, ActivityDogRegistration.class).get();
        // Type 0 checks a KCI number; an unknown one opens the empty form for a new dog.
        checkNumber(form, 0, "2001/300001");
        waitFor(() -> "Register new dog".equals(snackbar(form)));
        // The backend logs each lookup; exactly one KCI lookup was made.
        assertEquals(Arrays.asList("KCI 2001/300001"), backend.dogs.lookups);
        // The search section is hidden, the details section is shown, and the checked number is
        // copied into the KCI field.
        assertEquals(View.GONE, form.findViewById(R.id.topLay).getVisibility());
        assertTrue(form.findViewById(R.id.dogdetailsLay).isShown());
        assertEquals("2001/300001", text(form, R.id.edtKciNumber));
        fill(form, "Rocky", "lab");
        click(form, R.id.fab);
        waitFor(() -> "Dog registered successfully".equals(snackbar(form)));
        waitFor(form::isFinishing);

        JsonObject kept = backend.dogs.dogsOf(user.id).get(0);
        assertEquals("[Rocky, 2001/300001, 985112000300001, D, 1, 05-03-2022, I, mr, ]", Arrays.asList(
                str(kept, "Dog_name"), str(kept, "Dog_kci_number"), str(kept, "Dog_mic_no"), str(kept, "Dog_sex"),
                str(kept, "breed_id"), str(kept, "Dog_dob"), str(kept, "Dog_bread_in"), str(kept, "owner_title"),
                str(kept, "cert_front")).toString());
        ManageDogActivity my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class).get();
        // The new dog shows in my dogs once the list reloads; its age is counted from the picker's
        // date.
        waitFor(() -> rows(my).equals(Arrays.asList("ROCKY LABRADOR RETRIEVER DOG " + age("05-03-2022"))));
    }

    @Test
    public void certificatesGoUpWithTheRegistrationAndShowWithTheDog() throws Exception {
        ActivityDogRegistration form = fromDashboard(R.id.layout_registerdog, ActivityDogRegistration.class).get();
        // Type 1 checks a microchip number instead, and copies it into the microchip field.
        checkNumber(form, 1, "985112000300001");
        waitFor(() -> form.findViewById(R.id.dogdetailsLay).isShown());
        assertEquals("985112000300001", text(form, R.id.edtMicNumber));
        fill(form, "Rocky", "lab");
        type(form, R.id.edtKciNumber, "2001/300001");

        // front from the gallery: the app asks for the storage permission first, the system grants it
        click(form, R.id.dog_certificatefront);
        // Item 1 of the picture source dialog is the gallery.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        // The gallery is opened only after READ_EXTERNAL_STORAGE is granted.
        grant(form, Manifest.permission.READ_EXTERNAL_STORAGE);
        Intent pick = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(Intent.ACTION_PICK, pick.getAction());
        // The picked file is a 320×200 PNG in the app's cache, returned as a file Uri.
        shadowOf(form).receiveResult(pick, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(png(new File(form.getCacheDir(), "front.png"), 320, 200))));
        assertEquals(140, thumbnail(form, R.id.dog_certificatefront).getWidth());

        // back from the camera: the app asks for the camera permission, then the camera writes where it says
        click(form, R.id.dog_certificateback);
        // Item 0 is the camera, which needs the CAMERA permission first.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
        grant(form, Manifest.permission.CAMERA);
        Intent capture = shadowOf(form).getNextStartedActivityForResult().intent;
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The app names the file the camera must write through EXTRA_OUTPUT; the test writes that
        // file itself, as the camera would.
        File photo = new File(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath());
        assertEquals("cert_back.jpg", photo.getName());
        photo.getParentFile().mkdirs();
        // 2200×2600, much larger than the gallery image, so the upload's downsampling shows in the
        // kept size.
        png(photo, 2200, 2600);
        // The result carries no data intent, so the app reads the file it named.
        shadowOf(form).receiveResult(capture, Activity.RESULT_OK, null);
        assertEquals(140, thumbnail(form, R.id.dog_certificateback).getWidth());

        click(form, R.id.fab);
        waitFor(form::isFinishing);
        JsonObject kept = backend.dogs.dogsOf(user.id).get(0);
        // The gallery image is uploaded at its own size, 320×200; the 2200×2600 photo is kept
        // halved, at 1100×1300.
        assertEquals("320x200", size(backend.dogs.file(str(kept, "cert_front"))));
        // a photo is sampled down for upload, not kept at full size
        assertEquals("1100x1300", size(backend.dogs.file(str(kept, "cert_back"))));

        ActivityController<ManageDogActivity> my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class);
        waitFor(() -> rows(my.get()).size() == 1);
        DogDetailsActivity details = open(my, 0).get();
        // Opening the dog loads both certificates from the backend into the static bitmaps; the
        // wait covers both loads.
        waitFor(() -> DogDetailsActivity.mBitmapFront != null && DogDetailsActivity.mBitmapBack != null);
        // The full bitmaps keep the uploaded sizes; the details screen shows the front thumbnail
        // 140 wide and the back one 140 high.
        assertEquals(320, DogDetailsActivity.mBitmapFront.getWidth());
        assertEquals(1300, DogDetailsActivity.mBitmapBack.getHeight());
        assertEquals(140, thumbnail(details, R.id.dog_certificatefront).getWidth());
        assertEquals(140, thumbnail(details, R.id.dog_certificateback).getHeight());

        // dogs edited or registered next, with no pictures picked, go up without this dog's certificates
        String daisy = str(backend.dogs.addDog(user.id, dog("Daisy", "2001/300002", "B", "3", "03-09-2022")), "Dog_id");
        my.restart().resume();
        waitFor(() -> rows(my.get()).size() == 2);
        DogDetailsActivity edit = open(my, 1).get();
        assertEquals("Daisy", text(edit, R.id.edtDogName));
        click(edit, R.id.fab);
        // Saves with nothing changed and no picture picked.
        click(edit, R.id.fab_save);
        waitFor(edit::isFinishing);
        ActivityDogRegistration next = start(ActivityDogRegistration.class);
        // A new registration also picks no pictures. Both this dog and Daisy must end with empty
        // certificate fields, not with the certificates loaded earlier.
        checkNumber(next, 0, "2001/300003");
        waitFor(() -> next.findViewById(R.id.dogdetailsLay).isShown());
        fill(next, "Bruno", "lab");
        type(next, R.id.edtMicNumber, "985112000300003");
        click(next, R.id.fab);
        waitFor(next::isFinishing);
        // Index 2 of the user's dogs is Bruno, added after Rocky and Daisy.
        assertEquals(Arrays.asList("", "", ""), Arrays.asList(str(backend.dogs.dog(daisy), "cert_front"),
                str(backend.dogs.dogsOf(user.id).get(2), "cert_front"), str(backend.dogs.dogsOf(user.id).get(2), "cert_back")));
    }

    @Test
    public void aCancelledDatePickerAndACameraStillRefusedInSettingsLeaveTheDetailsRight() {
        backend.dogs.addDog(user.id, dog("Rocky", "2001/300001", "D", "1", "12-04-2021"));
        ActivityController<ManageDogActivity> my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class);
        waitFor(() -> rows(my.get()).size() == 1);
        DogDetailsActivity details = open(my, 0).get();
        click(details, R.id.fab);
        click(details, R.id.edtDOB);
        ((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        // Idling runs what the cancelled dialog posted to the main looper.
        shadowOf(getMainLooper()).idle();
        // After a cancel, the date field must still be clickable so the picker can be opened
        // again.
        assertTrue(details.findViewById(R.id.edtDOB).isClickable());

        // The camera is asked for and refused; the next tap sends the user to the app's settings.
        for (int tap = 0; tap < 2; tap++) {
            // Each pass picks the camera, item 0; no permission is granted in between, so each
            // request is refused.
            click(details, R.id.dog_certificatefront);
            ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView().performItemClick(null, 0, 0);
            shadowOf(getMainLooper()).idle();
        }
        // Drops the pending permission request, so the next intent read is the settings one.
        shadowOf(details).getNextStartedActivityForResult();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        // The dialog's positive button opens the app's details page in the system settings.
        Intent settings = shadowOf(details).getNextStartedActivityForResult().intent;
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, settings.getAction());
        // With storage granted but not the camera, coming back from settings must not start the
        // capture.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        shadowOf(details).receiveResult(settings, Activity.RESULT_CANCELED, null);
        // peek leaves the intent queued; only its action is checked.
        assertNotEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(details).peekNextStartedActivityForResult().intent.getAction());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        // With CAMERA granted too, the next return from settings starts the capture.
        shadowOf(details).receiveResult(settings, Activity.RESULT_CANCELED, null);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, shadowOf(details).getNextStartedActivityForResult().intent.getAction());
    }

    @Test
    public void aCardTappedAfterAnotherRowIsRemovedOpensItsOwnDog() {
        backend.dogs.addDog(user.id, dog("Rocky", "2001/300001", "D", "1", "12-04-2021"));
        backend.dogs.addDog(user.id, dog("Daisy", "2001/300002", "B", "3", "03-09-2022"));
        ActivityController<ManageDogActivity> my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class);
        waitFor(() -> rows(my.get()).size() == 2);
        // Daisy's card view is taken before the first row is removed, so the click comes from a
        // view bound at position 1.
        View daisy = ((RecyclerView) my.get().findViewById(R.id.list_registered_dogs)).getChildAt(1);
        // Removes Rocky through the static adapter, which moves Daisy to position 0.
        ManageDogActivity.registeredDogAdapter.deleteItem(0);
        daisy.findViewById(R.id.cardview).performClick();
        Intent next = shadowOf(my.get()).getNextStartedActivity();
        assertEquals("Daisy", ((RegisteredDog) next.getParcelableExtra("DogDetails")).getDog_name());
        // The opened dog and the stored position follow Daisy's current position, not the position
        // the view was first bound at.
        assertEquals(0, ManageDogActivity.deletePosition);
    }

    @Test
    public void aBreedTypedOnBeforeItsSuggestionsShowKeepsThem() throws Exception {
        ActivityDogRegistration form = fromDashboard(R.id.layout_registerdog, ActivityDogRegistration.class).get();
        BreedAdapter adapter = (BreedAdapter) ((AutoCompleteTextView) form.findViewById(R.id.edtDogBreed)).getAdapter();
        // Robolectric filters at once; on a phone the passes run on a worker thread, so "labz" can be
        // filtered while the matches for "lab" still wait on the main thread to be shown.
        Method filtering = Filter.class.getDeclaredMethod("performFiltering", CharSequence.class);
        // performFiltering and publishResults are protected, so they are called by reflection;
        // FilterResults is a nested class.
        Method publish = Filter.class.getDeclaredMethod("publishResults", CharSequence.class,
                Class.forName("android.widget.Filter$FilterResults"));
        filtering.setAccessible(true);
        publish.setAccessible(true);
        // Runs the filtering pass for "lab" and keeps its results.
        Object lab = filtering.invoke(adapter.getFilter(), "lab");
        // A later pass for "labz" runs before the "lab" results are published, as it can on a
        // worker thread.
        filtering.invoke(adapter.getFilter(), "labz");
        // Publishing the earlier results must leave the one "lab" match in the adapter.
        publish.invoke(adapter.getFilter(), "lab", lab);
        assertEquals(1, adapter.getCount());
        assertEquals("Labrador Retriever", adapter.getItem(0).getBreed_name());
    }

    @Test
    public void editADogAndMyDogsShowsTheChange() {
        String id = str(backend.dogs.addDog(user.id, dog("Rocky", "2001/300001", "D", "1", "12-04-2021")), "Dog_id");
        ActivityController<ManageDogActivity> my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class);
        waitFor(() -> rows(my.get()).size() == 1);
        DogDetailsActivity details = open(my, 0).get();
        // The details screen opens read-only: the name cannot take focus and save is hidden until
        // the edit button is tapped.
        assertFalse(details.findViewById(R.id.edtDogName).isFocusable());
        assertFalse(details.findViewById(R.id.fab_save).isShown());
        click(details, R.id.fab);
        assertTrue(details.findViewById(R.id.edtDogName).isFocusable());
        assertTrue(details.findViewById(R.id.fab_save).isShown());
        assertFalse(details.findViewById(R.id.fab).isShown());
        type(details, R.id.edtDogName, "Rocky Star");
        ((Spinner) details.findViewById(R.id.spn_dog_bred_in)).setSelection(2);
        click(details, R.id.fab_save);
        waitFor(() -> "Dog details updated".equals(snackbar(details)));
        waitFor(details::isFinishing);
        // Bred-in index 2 is stored as "I", replacing the "B" the dog was made with.
        assertEquals("Rocky Star I", str(backend.dogs.dog(id), "Dog_name") + " " + str(backend.dogs.dog(id), "Dog_bread_in"));

        my.restart().resume();
        // My dogs shows the new name once it is restarted and reloads.
        waitFor(() -> rows(my.get()).equals(Arrays.asList("ROCKY STAR LABRADOR RETRIEVER DOG " + age("12-04-2021"))));
    }

    @Test
    public void deleteADogRemovesItFromMyDogsAndTheStandIn() {
        backend.dogs.addDog(user.id, dog("Rocky", "2001/300001", "D", "1", "12-04-2021"));
        String id = str(backend.dogs.addDog(user.id, dog("Daisy", "2001/300002", "B", "3", "03-09-2022")), "Dog_id");
        ActivityController<ManageDogActivity> my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class);
        waitFor(() -> rows(my.get()).size() == 2);
        DogDetailsActivity details = open(my, 1).get();
        click(details, R.id.fab);
        click(details, R.id.fab_delete);
        android.support.v7.app.AlertDialog confirm = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Dog deleted".equals(snackbar(details)));
        waitFor(details::isFinishing);
        // The dog is gone from the backend, and the list already shows only the other dog before
        // any restart.
        assertNull(backend.dogs.dog(id));
        assertEquals(1, backend.dogs.dogsOf(user.id).size());
        assertEquals(Arrays.asList("ROCKY LABRADOR RETRIEVER DOG " + age("12-04-2021")), rows(my.get()));
        my.restart().resume();
        waitFor(() -> rows(my.get()).size() == 1);
    }

    @Test
    public void numbersTheRegistryKnowsFillTheForm() throws Exception {
        ActivityDogRegistration form = fromDashboard(R.id.layout_registerdog, ActivityDogRegistration.class).get();
        checkNumber(form, 0, "1001/200001");
        waitFor(() -> "The dog details already exists , please check and edit if you find any update".equals(snackbar(form)));
        // A KCI number the registry knows fills every field of the form from the registry's
        // record.
        assertEquals("Bruno Labrador Retriever 1001/200001 985112000100001 12-04-2021 Yellow Rocky Bella Suresh Babu Green Acre Kennels 9840012345",
                String.join(" ", text(form, R.id.edtDogName), text(form, R.id.edtDogBreed), text(form, R.id.edtKciNumber),
                        text(form, R.id.edtMicNumber), text(form, R.id.edtDOB), text(form, R.id.edtColour), text(form, R.id.edtSire),
                        text(form, R.id.edtDam), text(form, R.id.edtOwnerName), text(form, R.id.edtBreederName), text(form, R.id.edtMobileNumber)));
        assertEquals("Dog Imported MR", selected(form, R.id.spn_dog_sex) + " " + selected(form, R.id.spn_dog_bred_in) + " "
                + selected(form, R.id.spn_dog_owner_title));
        // The known dog's certificate images are loaded into the static bitmaps.
        waitFor(() -> ActivityDogRegistration.mBitmapFront != null && ActivityDogRegistration.mBitmapBack != null);
        assertEquals(140, thumbnail(form, R.id.dog_certificateback).getWidth());
        click(form, R.id.fab);
        waitFor(form::isFinishing);
        JsonObject kept = backend.dogs.dogsOf(user.id).get(0);
        // Saving keeps the registry's breed id 1 and bred-in I.
        assertEquals("Bruno 1 I", str(kept, "Dog_name") + " " + str(kept, "breed_id") + " " + str(kept, "Dog_bread_in"));
        // The front certificate is uploaded at its 300×200 size.
        assertEquals("300x200", size(backend.dogs.file(str(kept, "cert_front"))));

        ActivityDogRegistration byChip = start(ActivityDogRegistration.class);
        // A known microchip number fills the form with that dog under a different message, and the
        // save button is shown.
        checkNumber(byChip, 1, "985112000100002");
        waitFor(() -> "Dog already exists . Please edit it if you have any updates".equals(snackbar(byChip)));
        assertEquals("Kaveri Rajapalayam Bitch", text(byChip, R.id.edtDogName) + " " + text(byChip, R.id.edtDogBreed) + " "
                + selected(byChip, R.id.spn_dog_sex));
        assertTrue(byChip.findViewById(R.id.fab).isShown());
    }

    @Test
    public void registerDogOpensBeforeTheDashboardHasTheBreedList() {
        ActivityDogRegistration form = start(ActivityDogRegistration.class);
        // Without the breed list the dashboard saves, the breed autocomplete has no entries.
        assertEquals(0, ((AutoCompleteTextView) form.findViewById(R.id.edtDogBreed)).getAdapter().getCount());
    }

    @Test
    public void wrongNumbersAreRefusedAndKnownDogsStopAtTheCheck() {
        backend.dogs.addDog(user.id, dog("Rocky", "2001/300001", "D", "1", "12-04-2021"));
        ActivityDogRegistration form = fromDashboard(R.id.layout_registerdog, ActivityDogRegistration.class).get();
        // Each pair is an input and the message it must raise: empty, no slash, a prefix that is
        // not four digits, and no six-digit suffix.
        String[][] refused = {{"", "Please enter value"}, {"2001300001", "KCI value should contain (/)"},
                {"201/300001", "KCI prefix value should be of four digits"}, {"2001/", "KCI sufix value should be of six digits"}};
        for (String[] r : refused) {
            checkNumber(form, 0, r[0]);
            waitFor(() -> r[1].equals(snackbar(form)));
        }
        // No lookup was logged, so all of these were refused before any request.
        assertTrue(backend.dogs.lookups.isEmpty());

        // A number already among the user's dogs stops at the check: the search section stays, and
        // the details and save button stay hidden.
        checkNumber(form, 0, "2001/300001");
        waitFor(() -> "KCI 2001/300001 is already in your dogs".equals(snackbar(form)));
        assertTrue(form.findViewById(R.id.topLay).isShown());
        assertFalse(form.findViewById(R.id.dogdetailsLay).isShown());
        assertFalse(form.findViewById(R.id.fab).isShown());
    }

    @Test
    public void aRegistrationIsRefusedWithItsReason() {
        ActivityDogRegistration form = fromDashboard(R.id.layout_registerdog, ActivityDogRegistration.class).get();
        checkNumber(form, 0, "2001/300001");
        waitFor(() -> form.findViewById(R.id.dogdetailsLay).isShown());
        // With no breed picked, the too-short name is refused first, on the spot, with no request.
        fill(form, "Ro", null);
        // Typing the breed's full name without choosing it from the suggestions still fails the
        // breed check.
        type(form, R.id.edtDogBreed, "Labrador Retriever");
        click(form, R.id.fab);
        assertEquals("Dog Name should be greater than 3 characters", snackbar(form));
        type(form, R.id.edtDogName, "Rocky");
        type(form, R.id.edtMobileNumber, "98765");
        click(form, R.id.fab);
        waitFor(() -> "Enter valid Mobile Number".equals(snackbar(form)));
        type(form, R.id.edtMobileNumber, "9876543210");
        click(form, R.id.fab);
        waitFor(() -> "Choose the breed from the list".equals(snackbar(form)));

        pickBreed(form, "lab");
        // Another account registers the same KCI number after the form was filled, so the server
        // refuses the save.
        backend.dogs.addDog(backend.accounts.addUser("MRS", "Anu", "9000000000", "anu@mail.com", "pw").id,
                dog("Other", "2001/300001", "D", "2", "01-01-2020"));
        click(form, R.id.fab);
        waitFor(() -> "KCI number 2001/300001 is already registered".equals(snackbar(form)));
        // The message goes away on its own; the form stays open and nothing was kept for this
        // user.
        waitFor(() -> snackbar(form) == null);
        assertFalse(form.isFinishing());
        assertTrue(backend.dogs.dogsOf(user.id).isEmpty());
    }

    @Test
    public void refusedEditsAndDeletesKeepTheScreen() {
        backend.dogs.addDog(backend.accounts.addUser("MRS", "Anu", "9000000000", "anu@mail.com", "pw").id,
                dog("Other", "2001/300009", "D", "2", "01-01-2020"));
        String id = str(backend.dogs.addDog(user.id, dog("Rocky", "2001/300001", "D", "1", "12-04-2021")), "Dog_id");
        ActivityController<ManageDogActivity> my = fromDashboard(R.id.layout_managedog, ManageDogActivity.class);
        waitFor(() -> rows(my.get()).size() == 1);
        DogDetailsActivity details = open(my, 0).get();
        click(details, R.id.fab);
        // Another account's KCI number is refused, and the stored number is unchanged.
        type(details, R.id.edtKciNumber, "2001/300009");
        click(details, R.id.fab_save);
        waitFor(() -> "KCI number 2001/300009 is already registered".equals(snackbar(details)));
        assertEquals("2001/300001", str(backend.dogs.dog(id), "Dog_kci_number"));

        // The dog is removed in the backend behind the open screen, so both save and delete answer
        // "Dog not found".
        backend.dogs.removeDog(id);
        type(details, R.id.edtKciNumber, "2001/300001");
        click(details, R.id.fab_save);
        waitFor(() -> "Dog not found".equals(snackbar(details)));
        waitFor(() -> snackbar(details) == null);
        click(details, R.id.fab_delete);
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Dog not found".equals(snackbar(details)));
        waitFor(() -> snackbar(details) == null);
        assertFalse(details.isFinishing());
        // The shared list still holds the dog, since the refused delete did not remove it.
        assertEquals(1, CommonData.mRegisteredDog.size());

        details.finish();
        my.restart().resume();
        // Reopened, my dogs loads an empty list from the backend and shows its empty layout.
        waitFor(() -> my.get().findViewById(R.id.layout_no_items).isShown());
        assertFalse(my.get().findViewById(R.id.layout_parent).isShown());
    }

    // helpers

    private static JsonObject dog(String name, String kci, String sex, String breedId, String dob) {
        JsonObject d = new JsonObject();
        // The microchip is "98511" plus the KCI number without its slash, so "2001/300001" gives
        // 985112001300001. Every dog gets the same other fields, with bred-in "B" and owner title
        // "mr".
        String[][] fields = {{"Dog_name", name}, {"Dog_kci_number", kci}, {"Dog_mic_no", "98511" + kci.replace("/", "")},
                {"Dog_sex", sex}, {"colour", "Black"}, {"Dog_dob", dob}, {"breed_id", breedId}, {"Dog_sire", "Max"},
                {"Dog_dam", "Bella"}, {"Dog_bread_in", "B"}, {"owner_title", "mr"}, {"Dog_owner_name", "Ravi Kumar"},
                {"Dog_bready_name", "Blue Kennels"}, {"Dog_mobile", "9876543210"}};
        for (String[] f : fields) {
            d.addProperty(f[0], f[1]);
        }
        return d;
    }

    private static String str(JsonObject o, String key) {
        // Null for an absent key, so a missing field and an empty one can be told apart.
        return o.has(key) ? o.get(key).getAsString() : null;
    }

    private static String age(String dob) {
        // dob is dd-MM-yyyy: characters 6 onward are the year, 3–4 the month and 0–1 the day.
        Period p = Period.between(LocalDate.of(Integer.parseInt(dob.substring(6)), Integer.parseInt(dob.substring(3, 5)),
                Integer.parseInt(dob.substring(0, 2))), LocalDate.now());
        // Years fold into months, so 1 year, 2 months and 3 days gives "14M 3D", which the list's
        // age text must match.
        return p.toTotalMonths() + "M " + p.getDays() + "D";
    }

    private static String selected(Activity activity, int id) {
        return String.valueOf(((Spinner) activity.findViewById(id)).getSelectedItem());
    }

    /** Opens the dashboard, once it has the breed list, and taps a tile; returns the started screen. */
    private static <T extends Activity> ActivityController<T> fromDashboard(int tile, Class<T> type) {
        DashboardActivity dashboard = start(DashboardActivity.class);
        // The registration form's breed autocomplete reads this session list, so no tile is tapped
        // before the dashboard has saved it.
        waitFor(() -> !SessionSave.getSession("breedList", dashboard).isEmpty());
        click(dashboard, tile);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Builds the started screen from the dashboard's own intent; setup() takes it to resumed.
        return Robolectric.buildActivity(type, next).setup();
    }

    /** The rows of "my dogs": name, breed, sex and age as shown. */
    private static List<String> rows(ManageDogActivity my) {
        RecyclerView list = my.findViewById(R.id.list_registered_dogs);
        // Laid out at 1080×1920 so the RecyclerView creates its rows; only the rows that fit in
        // that height are read.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            rows.add(((TextView) row.findViewById(R.id.dog_name)).getText() + " " + ((TextView) row.findViewById(R.id.dog_breed_name)).getText()
                    + " " + ((TextView) row.findViewById(R.id.dog_sex)).getText() + " " + ((TextView) row.findViewById(R.id.dog_age)).getText());
        }
        return rows;
    }

    /** Taps a card of "my dogs" and starts the details screen it asks for; "my dogs" goes to the back. */
    private static ActivityController<DogDetailsActivity> open(ActivityController<ManageDogActivity> my, int position) {
        // Lays the list out first so the card at the given position exists.
        rows(my.get());
        RecyclerView list = my.get().findViewById(R.id.list_registered_dogs);
        list.getChildAt(position).findViewById(R.id.cardview).performClick();
        Intent next = shadowOf(my.get()).getNextStartedActivity();
        // Pausing and stopping my dogs puts it behind the details screen; tests later restart it
        // so it reloads.
        my.pause().stop();
        return Robolectric.buildActivity(DogDetailsActivity.class, next).setup();
    }

    /**
     * Spinner index 0 checks a KCI number and index 1 a microchip number.
     */
    private static void checkNumber(ActivityDogRegistration form, int type, String number) {
        ((Spinner) form.findViewById(R.id.spn_dog_spec)).setSelection(type);
        type(form, R.id.edt_spec_no, number);
        click(form, R.id.btnSubmit);
    }

    /** Fills the registration form as a person would: the breed picked from its suggestions, the date from the picker. */
    private static void fill(ActivityDogRegistration form, String name, String breed) {
        type(form, R.id.edtDogName, name);
        // A null breed leaves the breed field alone, so the breed check can be tested.
        if (breed != null) {
            pickBreed(form, breed);
        }
        type(form, R.id.edtMicNumber, "985112000300001");
        click(form, R.id.edtDOB);
        DatePickerDialog date = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The month argument is zero-based, so 2 is the third month.
        date.updateDate(2022, 2, 5);
        date.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Runs what the OK button posted, so the date is in the field before the next step.
        shadowOf(getMainLooper()).idle();
        ((Spinner) form.findViewById(R.id.spn_dog_sex)).setSelection(1);
        type(form, R.id.edtColour, "Black");
        ((Spinner) form.findViewById(R.id.spn_dog_bred_in)).setSelection(2);
        type(form, R.id.edtSire, "Max");
        type(form, R.id.edtDam, "Bella");
        ((Spinner) form.findViewById(R.id.spn_dog_owner_title)).setSelection(1);
        type(form, R.id.edtOwnerName, "Ravi Kumar");
        type(form, R.id.edtBreederName, "Blue Kennels");
        type(form, R.id.edtMobileNumber, "9876543210");
    }

    private static void pickBreed(Activity form, String typed) {
        AutoCompleteTextView breed = form.findViewById(R.id.edtDogBreed);
        breed.requestFocus();
        breed.setText(typed);
        // Waits for exactly one suggestion, so the typed text must match a single breed.
        waitFor(() -> breed.getAdapter().getCount() == 1);
        breed.showDropDown();
        shadowOf(getMainLooper()).idle();
        // The dropdown is the latest ListPopupWindow; it is measured and laid out by hand so its
        // first row exists to click.
        ListView suggestions = shadowOf(RuntimeEnvironment.getApplication()).getLatestListPopupWindow().getListView();
        suggestions.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.AT_MOST));
        suggestions.layout(0, 0, 1080, suggestions.getMeasuredHeight());
        suggestions.performItemClick(suggestions.getChildAt(0), 0, 0);
        shadowOf(getMainLooper()).idle();
    }

    /** The system's answer to the permission request the screen has just made: granted. */
    private static void grant(Activity activity, String permission) {
        // The permission request arrives as an activity started for result, carrying the asked
        // names.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        String[] asked = request.getStringArrayExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES");
        // Only the first asked permission is checked against the expected one.
        assertEquals(permission, asked[0]);
        // Grants every asked permission in the app, reports all of them granted in the result,
        // then idles so the screen's callback runs.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(asked);
        int[] results = new int[asked.length];
        Arrays.fill(results, PackageManager.PERMISSION_GRANTED);
        shadowOf(activity).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", asked)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        shadowOf(getMainLooper()).idle();
    }

    /**
     * The media store's file scan, which the platform runs before starting the camera for an app that
     * targets SDK 28 and passes a file Uri (Intent.maybeConvertFileToContentUri); it answers with the file's Uri.
     */
    public static class MediaScan extends ContentProvider {
        @Override
        public Bundle call(String method, String arg, Bundle extras) {
            Bundle out = new Bundle();
            // Answers any call with the file Uri of arg, the path being scanned.
            out.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
            return out;
        }

        @Override
        public boolean onCreate() {
            // The other operations do nothing; only call() is used.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    private static File png(File file, int width, int height) throws IOException {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        java.awt.Graphics g = image.getGraphics();
        g.setColor(Color.ORANGE);
        // The top half is orange and the rest stays black, since a new RGB image starts with every
        // pixel at zero.
        g.fillRect(0, 0, width, height / 2);
        // Written as PNG whatever the file name, including the camera test's cert_back.jpg.
        ImageIO.write(image, "png", file);
        return file;
    }

    private static Bitmap thumbnail(Activity activity, int id) {
        // Only works when the view holds a BitmapDrawable; any other drawable fails the cast.
        return ((BitmapDrawable) ((ImageView) activity.findViewById(id)).getDrawable()).getBitmap();
    }

    private static String size(byte[] image) throws IOException {
        // ImageIO decodes the uploaded bytes just to report their size as WIDTHxHEIGHT, such as
        // "320x200".
        BufferedImage read = ImageIO.read(new ByteArrayInputStream(image));
        return read.getWidth() + "x" + read.getHeight();
    }
}
