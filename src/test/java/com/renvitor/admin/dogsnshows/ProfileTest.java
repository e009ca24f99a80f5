/*
 * Drives the profile and address screens through their views under Robolectric, against a backend
 * that is fresh for each test and holds the one user that logIn registers and stores as the
 * session user. A test reaches a screen either by starting it directly or by following the intent
 * that a click produced. It then waits for the loaded name field or for a Snackbar text before
 * reading any views. Checks cover what the screens show and the backend's own records: the user
 * object's fields, the stored addresses and the logged requests. The logged requests also let a
 * test show that a refused form sent nothing.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonObject;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class ProfileTest extends ScreenTest {
    /**
     * Set by logIn before every test. The assertions after an update read its fields directly, so
     * they rely on the backend changing this same object.
     */
    private Accounts.User user;

    @Before
    public void logIn() {
        // The user is registered and saved as the session user before any screen starts, so each
        // screen finds a user id when it loads.
        user = backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1");
        loggedIn(user);
    }

    /**
     * Stores one address for the user, with door 12 and pincode 600001 in Chennai, and returns the
     * backend's JSON for it. Tests read its "id" to build the expected edit request path.
     */
    private JsonObject annaSalai() {
        return backend.accounts.addAddress(user, "12", "Anna Salai", "Mount Road", "Chennai", "Tamil Nadu", "India", "600001");
    }

    private static void see(Activity activity, String text) {
        // Blocks until the activity's Snackbar shows exactly this text. Because waitFor keeps
        // running the looper, the click's network reply is handled while waiting.
        waitFor(() -> text.equals(snackbar(activity)));
    }

    /** Starts the screen that the activity started, with the intent it sent. */
    private static <T extends Activity> T follow(Activity from, Class<T> type) {
        // A start can come only after a network reply, so this polls until one is recorded instead
        // of reading at once.
        waitFor(() -> shadowOf(from).peekNextStartedActivity() != null);
        // get rather than peek takes the intent off the queue, so a later follow sees only the
        // start after this one.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        // Building with the sent intent carries over any extras the screen put in it.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    private static EditProfileActivity loaded(EditProfileActivity profile) {
        // An empty name field is taken as not yet loaded. Tests read the other profile fields only
        // after this wait succeeds.
        waitFor(() -> !text(profile, R.id.edtusername).isEmpty());
        return profile;
    }

    /** The address cards: door number | street | city : pincode. */
    private static List<String> rows(EditProfileActivity profile) {
        // A visible empty-state layout means no rows, so the list is not read at all and an empty
        // result stands for that view.
        if (profile.findViewById(R.id.layout_no_items).getVisibility() == View.VISIBLE) {
            return Collections.emptyList();
        }
        RecyclerView list = profile.findViewById(R.id.list_address);
        // RecyclerView adds its row views only during layout, and nothing lays views out here on
        // its own. Without this measure and layout on a 1080 x 1920 area, getChildCount would be
        // 0.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            // Only three views are joined, so the " : pincode" part must already be in the city
            // text. For example, "12 | Anna Salai | Chennai : 600001".
            rows.add(((TextView) row.findViewById(R.id.txt_doornumber)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_address)).getText() + " | "
                    + ((TextView) row.findViewById(R.id.txt_city)).getText());
        }
        return rows;
    }

    /**
     * Fills the door number, both address lines and the pincode, and leaves city, state and
     * country to a pincode fetch or to the caller. An empty door is passed on purpose to reach the
     * door-number check.
     */
    private static void fill(Activity form, String door, String line1, String line2, String pincode) {
        type(form, R.id.edtDoorNumber, door);
        type(form, R.id.edtAddressOne, line1);
        type(form, R.id.edtAddressTwo, line2);
        type(form, R.id.edtPincode, pincode);
    }

    @Test
    public void theProfileTileShowsTheProfileAndItsAddresses() {
        // The address is stored before the dashboard starts, so the profile screen's first load
        // already lists it.
        annaSalai();
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, R.id.layout_editprofile);
        EditProfileActivity profile = loaded(follow(dashboard, EditProfileActivity.class));
        // Confirms the screen asked the backend for this user's profile by id.
        assertTrue(requested("GET /api_ps/view_user/" + user.id));
        assertEquals("MR", ((Spinner) profile.findViewById(R.id.spnusertitle)).getSelectedItem());
        assertEquals("Ravi Kumar", text(profile, R.id.edtusername));
        assertEquals("ravi@mail.com", text(profile, R.id.edtemail));
        assertEquals("9876543210", text(profile, R.id.edtmobile));
        assertEquals(Arrays.asList("12 | Anna Salai | Chennai : 600001"), rows(profile));
    }

    @Test
    public void anEditedProfileIsSavedAndShownNextTime() {
        EditProfileActivity profile = loaded(start(EditProfileActivity.class));
        ((Spinner) profile.findViewById(R.id.spnusertitle)).setSelection(4);
        // Together with spinner position 4 chosen just above, which must save as "DR", three
        // profile fields now differ from the stored ones.
        type(profile, R.id.edtusername, "Ravi K Kumar");
        type(profile, R.id.edtemail, "Ravi.K@Mail-1.co.in");
        click(profile, R.id.btnupdate);
        // Waiting for this message also waits for the update reply, so the user fields read next
        // have already been changed.
        see(profile, "Profile updated");
        assertEquals("DR", user.title);
        assertEquals("Ravi K Kumar", user.name);
        assertEquals("Ravi.K@Mail-1.co.in", user.email);

        // A fresh activity fetches the profile again, so seeing "DR" here shows that the saved
        // values come back from the backend.
        EditProfileActivity again = loaded(start(EditProfileActivity.class));
        assertEquals("DR", ((Spinner) again.findViewById(R.id.spnusertitle)).getSelectedItem());
        assertEquals("Ravi K Kumar", text(again, R.id.edtusername));
    }

    @Test
    public void withNoAddressTheEmptyViewShowsAndOnlyChangedValidProfilesAreSent() {
        EditProfileActivity profile = loaded(start(EditProfileActivity.class));
        // With no stored address, the empty layout shows and the list's parent stays hidden.
        assertTrue(profile.findViewById(R.id.layout_no_items).isShown());
        assertFalse(profile.findViewById(R.id.layout_parent).isShown());

        // Nothing has been edited yet, so the update is refused with a message.
        click(profile, R.id.btnupdate);
        see(profile, "Please edit values");
        // This email is refused as invalid.
        type(profile, R.id.edtemail, "ravi@mail");
        click(profile, R.id.btnupdate);
        see(profile, "Enter valid EmailId");
        // Neither refusal reached the backend: no edit_user request was logged.
        assertFalse(requested("POST /api_ps/edit_user"));

        // The email goes back to its stored value, so the new mobile number is the change this
        // update carries.
        type(profile, R.id.edtemail, "ravi@mail.com");
        type(profile, R.id.edtmobile, "9123456789");
        click(profile, R.id.btnupdate);
        see(profile, "Profile updated");
        assertEquals("9123456789", user.mobile);
    }

    @Test
    public void aNewAddressIsAddedListedAndKeptForCheckout() {
        EditProfileActivity profile = loaded(start(EditProfileActivity.class));
        assertEquals("ADD NEW ADDRESS", text(profile, R.id.btnaddnewaddress));
        click(profile, R.id.btnaddnewaddress);
        // The profile screen closes itself when it opens the form. The form later starts a new
        // profile screen rather than returning to this one.
        assertTrue(profile.isFinishing());
        ActivityManageAddress form = follow(profile, ActivityManageAddress.class);
        assertEquals("ADD ADDRESS", text(form, R.id.btnUpdateAddress));
        fill(form, "7", "Lake View Road", "Indiranagar", "560001");
        // City is typed by hand here because no pincode fetch is done in this test.
        type(form, R.id.edtCity, "Bengaluru");
        click(form, R.id.fab);
        see(form, "Address added");
        // The trailing space ends the match at the end of the path, because a logged request is
        // the method, the path, a space and then the body.
        assertTrue(requested("POST /api_ps/manage_address/0" + user.id + "/0 "));

        EditProfileActivity again = loaded(follow(form, EditProfileActivity.class));
        assertTrue(form.isFinishing());
        // The new profile screen fetches the addresses again, so the test waits for rows before
        // comparing them.
        waitFor(() -> !rows(again).isEmpty());
        assertEquals(Arrays.asList("7 | Lake View Road | Bengaluru : 560001"), rows(again));
        assertEquals("Indiranagar", backend.accounts.addresses(user.id).get(0).get("Street2").getAsString());
        // The screen also saves its address list in the session under "addressDetails"; the check
        // only needs the new street to appear in it.
        assertTrue(SessionSave.getSession("addressDetails", again).contains("Lake View Road"));
    }

    @Test
    public void anEditedAddressIsSavedAndShown() {
        // The id of the stored address goes into the expected request path below.
        String id = annaSalai().get("id").getAsString();
        EditProfileActivity profile = loaded(start(EditProfileActivity.class));
        // Calling rows lays out the list; without that there is no child 0 to click.
        rows(profile);
        ((RecyclerView) profile.findViewById(R.id.list_address)).getChildAt(0).performClick();
        ActivityManageAddress form = follow(profile, ActivityManageAddress.class);
        // The form opens filled with the tapped address. This list follows the form's field order,
        // with pincode before city, not the order in which the address was stored.
        assertEquals(Arrays.asList("12", "Anna Salai", "Mount Road", "600001", "Chennai", "Tamil Nadu", "India"),
                Arrays.asList(text(form, R.id.edtDoorNumber), text(form, R.id.edtAddressOne),
                        text(form, R.id.edtAddressTwo), text(form, R.id.edtPincode), text(form, R.id.edtCity),
                        text(form, R.id.edtState), text(form, R.id.edtCountry)));
        // In edit mode the button carries the update label instead of "ADD ADDRESS".
        assertEquals("UPDATE ADDDRESS", text(form, R.id.btnUpdateAddress));
        type(form, R.id.edtAddressOne, "Cathedral Road");
        click(form, R.id.fab);
        see(form, "Address updated");
        // The path holds both the user id and the stored address id, so the existing record is the
        // one updated.
        assertTrue(requested("POST /api_ps/manage_address/" + user.id + "/" + id + " "));

        EditProfileActivity again = loaded(follow(form, EditProfileActivity.class));
        waitFor(() -> !rows(again).isEmpty());
        // Only the street changed; door, city and pincode stay as they were.
        assertEquals(Arrays.asList("12 | Cathedral Road | Chennai : 600001"), rows(again));
    }

    @Test
    public void aKnownPincodeFillsCityStateAndCountry() {
        ActivityManageAddress form = start(ActivityManageAddress.class);
        // 560001 is a pincode the backend knows, so fetching fills city, state and country.
        type(form, R.id.edtPincode, "560001");
        click(form, R.id.btnFetch);
        see(form, "Country, State, City Fetched Successfully");
        assertEquals(Arrays.asList("Bengaluru", "Karnataka", "India"),
                Arrays.asList(text(form, R.id.edtCity), text(form, R.id.edtState), text(form, R.id.edtCountry)));
    }

    @Test
    public void unknownPinsIncompleteAndUnchangedAddressesAreRefused() {
        ActivityManageAddress form = start(ActivityManageAddress.class);
        // 999999 is not known, so the fetch reports it and leaves the city empty.
        type(form, R.id.edtPincode, "999999");
        click(form, R.id.btnFetch);
        see(form, "Pincode not found");
        assertEquals("", text(form, R.id.edtCity));
        // City, state and country are empty as well, yet the door-number message is the one shown.
        // So the door is checked before them.
        fill(form, "", "Lake View Road", "Indiranagar", "560001");
        click(form, R.id.fab);
        see(form, "Please enter door number");

        JsonObject a = annaSalai();
        // Built with the same values as the stored address, so the form starts with nothing
        // changed.
        UserAddress address = new UserAddress(a.get("id").getAsString(), user.id, "12", "Anna Salai", "Mount Road",
                "Chennai", "Tamil Nadu", "600001", "India", "0");
        // The address is handed in under the "Address_Details" extra instead of tapping a card,
        // which opens the form in edit mode directly.
        ActivityManageAddress edit = Robolectric.buildActivity(ActivityManageAddress.class,
                new Intent(RuntimeEnvironment.getApplication(), ActivityManageAddress.class)
                        .putExtra("Address_Details", address)).setup().get();
        click(edit, R.id.fab);
        // Submitting with no changes is refused.
        see(edit, "Please edit values");
        type(edit, R.id.edtAddressTwo, "");
        click(edit, R.id.fab);
        see(edit, "Please enter Address Line 2");
        assertFalse(requested("POST /api_ps/manage_address"));
        assertEquals("Mount Road", backend.accounts.addresses(user.id).get(0).get("Street2").getAsString());
    }
}
