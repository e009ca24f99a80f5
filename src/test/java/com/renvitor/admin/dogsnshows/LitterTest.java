/*
 * Robolectric tests for the litter screens: the ad board, ad details, the posting form and the
 * pedigree tree. Each test seeds or changes the inherited backend and optionally logs a user in.
 * It then drives activities through inherited helpers such as start, next, click, type and
 * waitFor, and checks both the widgets and what backend recorded, such as served image paths and
 * stored ads. Replies arrive asynchronously, so checks poll with waitFor rather than asserting at
 * once. The private helpers lay out a RecyclerView and flatten its bound rows into ordered
 * strings, so whole lists can be compared in one assertion.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.TextView;

import com.facebook.shimmer.ShimmerFrameLayout;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import backend.Accounts;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class LitterTest extends ScreenTest {
    /**
     * Expected card in the title|breed|location form that cards() builds, upper case as the board
     * shows it. It is the first card before a post and the second after one.
     */
    private static final String LAB_CARD = "LABRADOR PUPPIES READY FOR NEW HOMES|LABRADOR RETRIEVER|CHENNAI";

    @Test
    public void litterTileListsTheAds() {
        loggedIn(backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1"));
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, R.id.layout_litter);
        ActivityLitter board = next(dashboard, ActivityLitter.class);
        RecyclerView list = board.findViewById(R.id.list_adds);
        // The adapter is attached only once the ads are loaded, so polling for it is the signal
        // that the list can be read.
        waitFor(() -> list.getAdapter() != null);
        assertEquals(Arrays.asList(LAB_CARD, "GERMAN SHEPHERD LITTER|GERMAN SHEPHERD|BENGALURU"), cards(list));
        // With ads present the empty-state layout is hidden, the opposite of the empty-board test.
        assertEquals(View.GONE, board.findViewById(R.id.layout_no_items).getVisibility());
        // The thumbnails are fetched from the stand-in.
        waitFor(() -> backend.litter.served.containsAll(Arrays.asList("litter_img/lab-front.png", "litter_img/gsd-front.png")));
    }

    @Test
    public void adShowsItsDetailsAndOpensMailAndDialer() {
        ActivityLitter board = start(ActivityLitter.class);
        RecyclerView list = board.findViewById(R.id.list_adds);
        waitFor(() -> list.getAdapter() != null);
        // Called only for its layout side effect: rows() measures and lays out the list, so
        // getChildAt(0) below finds a bound row.
        cards(list);
        // Child 0 is the Labrador ad, the first card on the board.
        list.getChildAt(0).findViewById(R.id.card_view).performClick();
        ActivityLitterDetails details = next(board, ActivityLitterDetails.class);
        waitFor(() -> text(details, R.id.txtAddDescription).length() > 0);
        assertEquals("Labrador Retriever", details.getSupportActionBar().getTitle());
        assertEquals("Six healthy Labrador puppies, eight weeks old, vaccinated and dewormed.", text(details, R.id.txtAddDescription));
        assertEquals("12 Beach Road, Chennai", text(details, R.id.txt_address));
        assertEquals("arun.prakash@example.com", text(details, R.id.txt_email));
        assertEquals("9840012345", text(details, R.id.txt_call));
        // Three pager pages, one for each of the three images that backend is then expected to
        // serve.
        assertEquals(3, ((ViewPager) details.findViewById(R.id.pager)).getAdapter().getCount());
        waitFor(() -> backend.litter.served.containsAll(Arrays.asList("litter_img/rocky.png", "litter_img/bella.png", "litter_img/lab-pup1.png")));

        click(details, R.id.txt_email);
        // The email tap wraps an ACTION_SENDTO intent in a chooser, so the mail intent is read
        // from EXTRA_INTENT.
        Intent chooser = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent mail = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, mail.getAction());
        assertEquals("mailto:arun.prakash@example.com", "mailto:" + mail.getData().getSchemeSpecificPart());
        click(details, R.id.txt_call);
        Intent dial = shadowOf(details).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:9840012345", dial.getData().toString());
    }

    @Test
    public void loadedAdStopsItsShimmerAndLeavingItEndsTheSlider() {
        // Threads present before the screen starts, so the slider's new thread can be told apart
        // afterwards.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        // Not laid out: under Robolectric the first layout pass ends the shimmer by itself.
        ActivityController<ActivityLitterDetails> details = Robolectric.buildActivity(ActivityLitterDetails.class, adIntent("1"))
                .create().start().resume();
        ShimmerFrameLayout shimmer = details.get().findViewById(R.id.shimmer_view_container);
        // The shimmer runs while the ad loads and must have stopped once the description is
        // filled.
        assertTrue(shimmer.isAnimationStarted());
        waitFor(() -> text(details.get(), R.id.txtAddDescription).length() > 0);
        assertFalse(shimmer.isAnimationStarted());
        List<Thread> timers = new ArrayList<>(Thread.getAllStackTraces().keySet());
        timers.removeAll(before);
        // java.util.Timer names its threads "Timer-" plus a number, so this keeps only timer
        // threads started during this test.
        timers.removeIf(t -> !t.getName().startsWith("Timer"));
        // Exactly one new timer must exist, the one driving the image slider.
        assertEquals(1, timers.size());
        details.pause().stop().destroy();
        // The thread ends asynchronously after destroy, so this polls for it to die instead of
        // checking at once.
        waitFor(() -> !timers.get(0).isAlive());
    }

    @Test
    public void postedAdShowsOnTheBoard() {
        Accounts.User user = backend.accounts.addUser("MRS", "Meena Iyer", "9443012345", "meena@mail.com", "secret2");
        loggedIn(user);
        DashboardActivity dashboard = start(DashboardActivity.class);
        // The breed list must be saved in the session first, because the form's breed field
        // suggests names from it.
        waitFor(() -> SessionSave.getSession("breedList", dashboard).contains("Golden Retriever"));
        click(dashboard, R.id.layout_litter);
        ActivityLitter board = next(dashboard, ActivityLitter.class);
        waitFor(() -> ((RecyclerView) board.findViewById(R.id.list_adds)).getAdapter() != null);
        shadowOf(board).clickMenuItem(R.id.add_post);
        ActivityCreateAdd form = next(board, ActivityCreateAdd.class);

        AutoCompleteTextView breed = form.findViewById(R.id.edtAdBreed);
        breed.setText("gold");
        // Typing "gold" must narrow the suggestions to exactly one breed. Its exact name is then
        // set, as if the suggestion were picked.
        waitFor(() -> breed.getAdapter().getCount() == 1);
        breed.setText(((BreedList) breed.getAdapter().getItem(0)).getBreed_name());
        fill(form, "Golden Retriever pups", "Four golden pups, six weeks old.", "Madurai", "Meena Iyer", "9443012345",
                "meena@mail.com", "Sunny of Vaigai", "Honey of Vaigai");
        click(form, R.id.btnPostAd);
        waitFor(() -> "Your litter ad is posted".equals(snackbar(form)));
        // After the success message the form closes itself.
        waitFor(form::isFinishing);
        // peekNextStartedActivity leaves the intent in place, so next() can still open it.
        // CLEAR_TOP makes the board come back fresh rather than as a second copy.
        assertTrue((shadowOf(form).peekNextStartedActivity().getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        ActivityLitter fresh = next(form, ActivityLitter.class);
        RecyclerView list = fresh.findViewById(R.id.list_adds);
        waitFor(() -> list.getAdapter() != null);
        // The new ad is listed first, ahead of the two seeded ads.
        assertEquals(Arrays.asList("GOLDEN RETRIEVER PUPS|GOLDEN RETRIEVER|MADURAI", LAB_CARD, "GERMAN SHEPHERD LITTER|GERMAN SHEPHERD|BENGALURU"), cards(list));
        // The newest ad is at index 0, and reference_id ties it to the user who posted it.
        JsonObject ad = backend.litter.ads.get(0);
        assertEquals(user.id, ad.get("reference_id").getAsString());
        assertEquals("Honey of Vaigai", ad.get("dog_dam").getAsString());
    }

    @Test
    public void pedigreeCardFillsTheTree() {
        ActivityLitterDetails details = Robolectric.buildActivity(ActivityLitterDetails.class, adIntent("1")).setup().get();
        waitFor(() -> text(details, R.id.txtAddDescription).length() > 0);
        final ActivityPedigreeTree tree;
        final RecyclerView rows;
        synchronized (backend) { // the stand-in answers nothing until the tree is shown
            click(details, R.id.card_pedigree);
            tree = next(details, ActivityPedigreeTree.class);
            rows = (RecyclerView) ((ViewGroup) tree.findViewById(R.id.container)).getChildAt(0);
            // Before any more replies arrive, only the puppy and the ad's own sire and dam are
            // listed.
            assertEquals(Arrays.asList("Puppy", "Rocky of Marina (Sire)", "Bella of Adyar (Dam)"), nodes(rows));
        }
        // Rows that come after the tree is shown appear, down to the third generation.
        waitFor(() -> nodes(rows).contains("Major of Marina (Sire)"));
        // Rows come in tree order with the sire's line filled in. Bella stays collapsed and last,
        // with none of her ancestors shown until she is tapped.
        assertEquals(Arrays.asList("Puppy", "Rocky of Marina (Sire)", "Duke of Marina (Sire)", "Caesar of Marina (Sire)",
                "Major of Marina (Sire)", "Rosie of Marina (Dam)", "Lady of Marina (Dam)", "Queenie of Marina (Dam)",
                "Bella of Adyar (Dam)"), nodes(rows));
        tap(rows, "Bella of Adyar (Dam)");
        waitFor(() -> nodes(rows).containsAll(Arrays.asList("Max of Adyar (Sire)", "Luna of Adyar (Dam)")));
        // 1 puppy, 2 parents and 2 × (2 + 4 + 8) ancestors.
        waitFor(() -> {
            // Each poll clicks expand_all again, so ancestors that arrived since the last click
            // get expanded too.
            shadowOf(tree).clickMenuItem(R.id.expand_all);
            return nodes(rows).size() == 31;
        });
        assertTrue(nodes(rows).containsAll(Arrays.asList("Misty of Ooty (Dam)", "Ginger of Adyar (Dam)")));
        shadowOf(tree).clickMenuItem(R.id.collapse_all);
        // Collapsing everything leaves only the root row.
        assertEquals(Collections.singletonList("Puppy"), nodes(rows));
    }

    @Test
    public void boardShowsTheEmptyViewWithNoAdsAndAToastWhenUnreachable() {
        backend.litter.ads.clear();
        ActivityLitter empty = start(ActivityLitter.class);
        // With no ads the empty view shows and the list's parent layout is hidden.
        waitFor(() -> empty.findViewById(R.id.layout_no_items).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, empty.findViewById(R.id.layout_parent).getVisibility());

        // Once backend stops, requests fail, and the board must show the network toast without
        // falling back to the empty view.
        backend.stop();
        ActivityLitter offline = start(ActivityLitter.class);
        // String.valueOf turns a missing toast into "null", so the check keeps polling instead of
        // throwing.
        waitFor(() -> String.valueOf(ShadowToast.getTextOfLatestToast()).startsWith("Please Try Again, Network"));
        assertEquals(View.GONE, offline.findViewById(R.id.layout_no_items).getVisibility());
    }

    @Test
    public void formSendsNothingUntilFilledAndTheStandInChecksTheBreed() {
        loggedIn(backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1"));
        // Seeds a breed list holding only Labrador Retriever, so the typed "Beagle" is not on it.
        SessionSave.saveSession("breedList", "[{\"breed_id\":\"1\",\"breed_name\":\"Labrador Retriever\"}]",
                RuntimeEnvironment.getApplication());
        ActivityCreateAdd form = start(ActivityCreateAdd.class);
        click(form, R.id.btnPostAd);
        // An empty form stops at the first check, the ad title.
        assertEquals("Enter ad title", snackbar(form));
        type(form, R.id.edtAdBreed, "Beagle");
        // The five-digit "98765" is too short for the ten-digit number check. Sire and dam are
        // left empty.
        fill(form, "Beagle pups", "Three pups.", "Salem", "Ravi Kumar", "98765", "ravi@mail.com", "", "");
        click(form, R.id.btnPostAd);
        assertEquals("Enter valid 10 digit mobile number", snackbar(form));
        // No dialog has been shown, so the failed checks sent no request.
        assertNull(ShadowDialog.getLatestDialog());

        // A breed that is not on the breed list is refused by the stand-in; the form stays.
        type(form, R.id.edtContactNumber, "9876543210");
        click(form, R.id.btnPostAd);
        waitFor(() -> "Choose a breed from the list".equals(snackbar(form)));
        assertFalse(form.isFinishing());
        // The refused ad was not stored, so only the two seeded ads remain.
        assertEquals(2, backend.litter.ads.size());
    }

    @Test
    public void adWithoutPicturesOrPedigreeAndAMissingAd() {
        Accounts.User user = backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1");
        JsonObject fields = new JsonObject();
        // An ad with no pictures, sire and dam given only by name, and the breed in lower case.
        String[][] values = {{"ad_title", "Chippiparai pups"}, {"breed_name", "chippiparai"}, {"ad_description", "Two pups."},
                {"city", "Rajapalayam"}, {"cont_address", "Rajapalayam"}, {"cont_name", "Ravi Kumar"},
                {"contact_nos", "9876543210"}, {"mail_id", "ravi@mail.com"}, {"dog_sire", "Veera"}, {"dog_dam", "Kanni"}};
        for (String[] v : values) {
            fields.addProperty(v[0], v[1]);
        }
        // Posted straight to backend, so no form or login is involved.
        backend.litter.post(user.id, fields);
        // The just-posted ad is at index 0.
        String id = backend.litter.ads.get(0).get("id").getAsString();
        ActivityLitterDetails details = Robolectric.buildActivity(ActivityLitterDetails.class, adIntent(id)).setup().get();
        waitFor(() -> text(details, R.id.txtAddDescription).length() > 0);
        assertEquals("Rajapalayam", text(details, R.id.txt_address));
        // Without pictures the pager adapter is set but empty.
        assertEquals(0, ((ViewPager) details.findViewById(R.id.pager)).getAdapter().getCount());
        click(details, R.id.card_pedigree);
        ActivityPedigreeTree tree = next(details, ActivityPedigreeTree.class);
        // No row change marks the end of loading here, so the test waits for every request's
        // progress dialog to close.
        waitFor(LitterTest::answered);
        RecyclerView rows = (RecyclerView) ((ViewGroup) tree.findViewById(R.id.container)).getChildAt(0);
        assertEquals(Arrays.asList("Puppy", "Veera (Sire)", "Kanni (Dam)"), nodes(rows));

        // An ad that is gone shows nothing.
        ActivityLitterDetails missing = Robolectric.buildActivity(ActivityLitterDetails.class, adIntent("99")).setup().get();
        waitFor(LitterTest::answered);
        assertEquals("", text(missing, R.id.txtAddDescription));
        // For a missing ad the pager never gets an adapter, and tapping the pedigree card starts
        // nothing.
        assertNull(((ViewPager) missing.findViewById(R.id.pager)).getAdapter());
        click(missing, R.id.card_pedigree);
        assertNull(shadowOf(missing).getNextStartedActivity());
    }

    /**
     * Opens the details screen for ad id with the breed name passed alongside it.
     */
    private static Intent adIntent(String id) {
        return new Intent(RuntimeEnvironment.getApplication(), ActivityLitterDetails.class)
                .putExtra("LitterID", id).putExtra("breed_name", "Labrador Retriever");
    }

    /**
     * Values go to the fields in the order of ids and must number at least eight; fewer throws
     * ArrayIndexOutOfBoundsException.
     */
    private static void fill(ActivityCreateAdd form, String... values) {
        int[] ids = {R.id.edtAdTitle, R.id.edtAdDescription, R.id.edtAdCity, R.id.edtContactName, R.id.edtContactNumber,
                R.id.edtContactEmail, R.id.edtAdSire, R.id.edtAdDam};
        for (int i = 0; i < ids.length; i++) {
            type(form, ids[i], values[i]);
        }
    }

    /** Every progress dialog of a request is gone: the replies have been handled. */
    private static boolean answered() {
        // Every dialog ever shown is checked, and with none shown the result is true.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing()) {
                return false;
            }
        }
        return true;
    }

    /** The shown rows, laid out tall enough for all, in order. */
    private static List<View> rows(RecyclerView list) {
        // A fixed 1080 by 4000 exact size makes the list bind and place enough children to hold
        // every row the tests expect.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 4000);
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            // Children with no adapter position, such as rows being removed, are skipped so that
            // only live rows are returned.
            if (list.getChildAdapterPosition(list.getChildAt(i)) != RecyclerView.NO_POSITION) {
                rows.add(list.getChildAt(i));
            }
        }
        return rows;
    }

    private static List<String> cards(RecyclerView list) {
        List<String> cards = new ArrayList<>();
        for (View row : rows(list)) {
            cards.add(((TextView) row.findViewById(R.id.add_title)).getText() + "|" + ((TextView) row.findViewById(R.id.add_breed)).getText()
                    + "|" + ((TextView) row.findViewById(R.id.add_location)).getText());
        }
        return cards;
    }

    private static List<String> nodes(RecyclerView tree) {
        List<String> nodes = new ArrayList<>();
        for (View row : rows(tree)) {
            nodes.add(((TextView) row.findViewById(R.id.node_name_view)).getText().toString());
        }
        return nodes;
    }

    private static void tap(RecyclerView tree, String node) {
        for (View row : rows(tree)) {
            if (((TextView) row.findViewById(R.id.node_name_view)).getText().toString().equals(node)) {
                row.performClick();
                return;
            }
        }
        // Failing loudly here keeps a missing row from going unnoticed as a no-op tap.
        throw new AssertionError("no row " + node);
    }
}
