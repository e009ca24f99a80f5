/*
 * Robolectric tests that walk a logged-in user through the show-entry screens and check each
 * screen's text against the accounts, dogs and shows stores of the backend object, which the tests
 * both seed and read. Each test first calls user() to create and log in an account, adds dogs with
 * dog() and sometimes cart entries with put(), then starts activities and uses waitFor until
 * replies arrive before reading row texts. upcomingShows, tab and eligibleDogs wrap the
 * start-and-wait steps for the show list and the eligible dogs screen. The user field and the
 * dogCount counter are shared by every helper within a test.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import backend.Accounts;
import backend.Shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Show entries: upcoming shows, opening a show, eligible dogs, the cart, the entries given. */
public class EntriesTest extends ScreenTest {
    /**
     * Two-digit day, two-digit month and four-digit year joined by dashes: dates of birth are
     * written this way, and shown dates are compared in it.
     */
    private static final DateTimeFormatter DMY = DateTimeFormatter.ofPattern("dd-MM-yyyy");
    /**
     * Set by user() and replaced partway through refusalsAndEmptyStates; dog, put and cartClasses
     * read its id, so user() must run before any of them.
     */
    private Accounts.User user;
    /**
     * Pre-incremented in dog(), so the first dog of a test is sent with id "101", the next with
     * "102", and so on.
     */
    private int dogCount = 100;

    // ---- set-up and reading screens

    private void user() {
        user = backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1");
        // loggedIn is inherited from ScreenTest and makes this account the one the screens act
        // for.
        loggedIn(user);
    }

    /** Gives the user a dog born the given number of months ago; returns its Dog_id. */
    private String dog(String name, String sex, int months, String breedId, String breed) {
        JsonObject d = new JsonObject();
        d.addProperty("Dog_id", String.valueOf(++dogCount));
        d.addProperty("Dog_name", name);
        d.addProperty("Dog_sex", sex);
        // The birth date sits the given number of months before today, so eligibility by age
        // tracks the real clock; dog_age holds the same months as text, for example 16 becomes
        // "16.0".
        d.addProperty("Dog_dob", LocalDate.now().minusMonths(months).format(DMY));
        d.addProperty("dog_age", months + ".0");
        d.addProperty("Dog_kci_number", "KCI-" + name);
        d.addProperty("Dog_mic_no", "MIC-" + name);
        d.addProperty("breed_id", breedId);
        d.addProperty("breed_name", breed);
        backend.dogs.addDog(user.id, d);
        // The id is read back from the store by name rather than taken from what was sent; if two
        // of the user's dogs share a name, the first one listed wins.
        for (JsonObject o : backend.dogs.dogsOf(user.id)) {
            if (name.equals(o.get("Dog_name").getAsString())) {
                return o.get("Dog_id").getAsString();
            }
        }
        // Reached only when the store does not list the dog after addDog; the error carries the
        // dog's name.
        throw new AssertionError(name);
    }

    /** Bruno fits the junior and open dog classes, Bella the puppy bitch class, Tiny none. */
    private String standardDogs() {
        dog("Bella", "B", 8, "4", "Rajapalayam");
        dog("Tiny", "D", 3, "1", "Labrador Retriever");
        // Bruno is added last, so with dogCount starting at 100 the three dogs are sent as 101,
        // 102 and 103, and Bruno's stored id is what is returned.
        return dog("Bruno", "D", 16, "1", "Labrador Retriever");
    }

    private static View row(Activity activity, RecyclerView list, String text) {
        // Matches a row only when one of its separate texts equals the given string exactly;
        // returns null when none does, so callers that click the result fail at that point.
        for (View r : rows(activity, list)) {
            if (texts(r).contains(text)) {
                return r;
            }
        }
        return null;
    }

    /** Taps a card's add-to-cart icon. */
    private static void tap(View card) {
        card.findViewById(R.id.overflow).performClick();
        // waitFor with a condition that is already true serves as a settle step after the click,
        // before the caller looks at snackbars or cart state.
        waitFor(() -> true);
    }

    private static void press(AlertDialog dialog) {
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> true);
    }

    private static boolean cartAdded(View card) {
        // True only once the card's cart image was built from the shopping_cart_added drawable,
        // which is how a dog already in the cart is shown.
        return shadowOf(((ImageView) card.findViewById(R.id.cart)).getDrawable()).getCreatedFromResId()
                == R.drawable.shopping_cart_added;
    }

    private static <T extends Activity> T startIntent(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start and resume, so views and menus exist
        // when this returns.
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * The upcoming shows screen once its tabs are built. It flips its pager to page 1 and back once,
     * a second after it starts: tabs are chosen after that.
     */
    private static ActivityManageClub upcomingShows(Intent intent) {
        ActivityManageClub a = startIntent(ActivityManageClub.class, intent);
        long started = System.currentTimeMillis();
        // Waiting for the adapter alone is not enough: 1300 ms must also pass, leaving a margin
        // over the one-second pager flip so that a later tab choice is not undone by it.
        waitFor(() -> ((ViewPager) a.findViewById(R.id.viewpager)).getAdapter() != null
                && System.currentTimeMillis() - started > 1300);
        return a;
    }

    private static ActivityManageClub upcomingShows() {
        return upcomingShows(new Intent(RuntimeEnvironment.getApplication(), ActivityManageClub.class));
    }

    /** The upcoming-shows list of one tab. */
    private static RecyclerView tab(ActivityManageClub a, int position) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(position, false);
        waitFor(() -> true);
        // FragmentPagerAdapter tags each page "android:switcher:<pager id>:<position>", so this
        // finds the page just selected; if the page was never created, f is null and the next line
        // throws.
        Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.viewpager + ":" + position);
        return f.getView().findViewById(R.id.rcv_upcoming_shows);
    }

    /** The eligible dogs screen of a show, as the show list starts it, once its reply is in. */
    private ActivityEligibleDogList eligibleDogs(String eventId) {
        // The show list is opened first because its reply fills CommonData.showDetails, which the
        // loop below searches for the event.
        ActivityManageClub list = start(ActivityManageClub.class);
        waitFor(() -> ((ViewPager) list.findViewById(R.id.viewpager)).getAdapter() != null);
        ShowDetails show = null;
        // When several shows share the id, the last one wins; when none does, show stays null and
        // a null club_details extra is sent.
        for (ShowDetails s : CommonData.showDetails) {
            if (s.getEvent_id().equals(eventId)) {
                show = s;
            }
        }
        ActivityEligibleDogList a = startIntent(ActivityEligibleDogList.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityEligibleDogList.class).putExtra("club_details", show).putExtra("colour", 0xfff7b816));
        RecyclerView grid = a.findViewById(R.id.eligible_dogs);
        // Either outcome ends the wait: a grid with an adapter, or the no-items view when no dog
        // is eligible.
        waitFor(() -> grid.getAdapter() != null || a.findViewById(R.id.layout_no_items).getVisibility() == View.VISIBLE);
        return a;
    }

    private static View card(ActivityEligibleDogList a, String dogName) {
        return row(a, (RecyclerView) a.findViewById(R.id.eligible_dogs), dogName);
    }

    /** The class picker's entries, as shown. */
    private static List<String> classes(View card) {
        Spinner spinner = card.findViewById(R.id.dog_class);
        List<String> out = new ArrayList<>();
        // A spinner displays only its selected item, so each entry is inflated with getView and no
        // recycled view to read its texts; entry 0 is the "Select Class" prompt.
        for (int i = 0; i < spinner.getCount(); i++) {
            out.addAll(texts(spinner.getAdapter().getView(i, null, spinner)));
        }
        return out;
    }

    private List<String> cartClasses(String eventId) {
        // Each cart entry becomes "dogId:classId"; Bruno from standardDogs, stored as 103 and
        // entered in class 5, gives "103:5".
        return backend.shows.cart(user.id, eventId).stream().map(x -> x.dogId() + ":" + x.classId).collect(Collectors.toList());
    }

    private Shows.Entry put(String eventId, String dogId, boolean paid, String... classIds) {
        JsonObject body = new JsonObject();
        body.addProperty("Dog_id", dogId);
        JsonArray ids = new JsonArray();
        Arrays.stream(classIds).forEach(ids::add);
        body.add("Class_id", ids);
        // The add must succeed; any error reply fails the test here instead of later.
        assertFalse(backend.shows.addToCart(user.id, eventId, body).get("error").getAsBoolean());
        List<Shows.Entry> cart = backend.shows.cart(user.id, eventId);
        // Taken before the paid flags change, as the entry just added; every cart entry of this
        // dog for the event then gets the same paid flag, earlier entries included.
        Shows.Entry last = cart.get(cart.size() - 1);
        cart.stream().filter(x -> x.dogId().equals(dogId)).forEach(x -> x.paid = paid);
        return last;
    }

    // ---- the main flows

    @Test
    public void giveEntriesTileListsUpcomingShowsInSixTabs() {
        user();
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, R.id.layout_give_entries);
        // The tile only queues the intent; the test starts the activity itself from that intent.
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityManageClub.class.getName(), next.getComponent().getClassName());
        ActivityManageClub a = upcomingShows(next);
        layout(a);
        assertTrue(texts(a.findViewById(R.id.tabs)).containsAll(Arrays.asList("ALL SHOWS", "POINTED", "NON POINTED",
                "SPECIALITY SHOW", "OBEDIENCE SHOW", "OPEN SHOW")));

        // All shows from today on, soonest first; the past show is not offered.
        List<View> all = rows(a, tab(a, 0));
        // Five shows from today on; a past show in the data is not listed.
        assertEquals(5, all.size());
        LocalDate today = LocalDate.now(), show = today.plusDays(4);
        // The first card reads month abbreviation in capitals, day, year, club, show name, venue,
        // the date one day before today, then the two fee texts.
        assertEquals(Arrays.asList(show.format(DateTimeFormatter.ofPattern("MMM", Locale.ENGLISH)).toUpperCase(),
                show.format(DateTimeFormatter.ofPattern("dd")), String.valueOf(show.getYear()),
                "COIMBATORE CANINE CLUB", "OPEN DOG SHOW", "CODISSIA GROUNDS", today.minusDays(1).format(DMY),
                "Free", "300"), texts(all.get(0)));
        assertEquals(Arrays.asList("CHENNAI OBEDIENCE CLUB", "MADRAS CANINE CLUB", "BANGALORE KENNEL CLUB",
                "LABRADOR CLUB OF INDIA"), Arrays.asList(texts(all.get(1)).get(3), texts(all.get(2)).get(3),
                texts(all.get(3)).get(3), texts(all.get(4)).get(3)));
        assertTrue(texts(all.get(3)).containsAll(Arrays.asList("Rs 300", "600")));

        // Index 0 is null because tab 0 was checked above; tabs 1 to 5 each hold one show, from
        // the club named at that index.
        String[] clubs = {null, "MADRAS CANINE CLUB", "BANGALORE KENNEL CLUB", "LABRADOR CLUB OF INDIA",
                "CHENNAI OBEDIENCE CLUB", "COIMBATORE CANINE CLUB"};
        for (int i = 1; i < 6; i++) {
            List<View> rows = rows(a, tab(a, i));
            assertEquals(1, rows.size());
            assertEquals(clubs[i], texts(rows.get(0)).get(3));
        }
    }

    @Test
    public void openingAShowChecksRegistrationAndTheClubMessage() {
        user();
        backend.shows.show("101").addProperty("Event_registration_opening_date", ""); // no opening date: open
        ActivityManageClub a = upcomingShows();
        RecyclerView all = tab(a, 0);

        // A show whose registration has not opened gives a dialog and starts nothing.
        row(a, all, "LABRADOR CLUB OF INDIA").performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Registration not opened yet", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        press(dialog);

        // A show with a club message shows it first; the eligible dogs screen starts only after
        // the positive button is pressed.
        row(a, all, "BANGALORE KENNEL CLUB").performClick();
        dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Bring the vaccination card of every dog to the ring.", shadowOf(dialog).getMessage().toString());
        assertNull(shadowOf(a).getNextStartedActivity());
        press(dialog);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityEligibleDogList.class.getName(), next.getComponent().getClassName());
        assertEquals("102", ((ShowDetails) next.getParcelableExtra("club_details")).getEvent_id());

        // This show has an open registration and no message, so tapping it starts the eligible
        // dogs screen without a dialog.
        row(a, all, "MADRAS CANINE CLUB").performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals("101", ((ShowDetails) next.getParcelableExtra("club_details")).getEvent_id());
        assertEquals(ActivityEligibleDogList.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void eligibleDogsShowTheirClassesAndFilterByName() {
        user();
        standardDogs();
        ActivityEligibleDogList a = eligibleDogs("101");
        layout(a);
        // The app bar shows the club, show name and venue in their stored case, unlike the
        // capitals on the list cards.
        assertEquals(Arrays.asList("Madras Canine Club", "All Breed Championship Show", "YMCA Grounds, Nandanam"),
                texts(a.findViewById(R.id.appbar)).subList(0, 3));
        RecyclerView grid = a.findViewById(R.id.eligible_dogs);
        assertEquals(2, rows(a, grid).size()); // Tiny, 3 months old, fits no class
        View bruno = card(a, "Bruno");
        assertEquals(Arrays.asList("Bruno", "Dog", "Labrador Retriever"), texts(bruno).subList(0, 3));
        // Classes appear as "id-Name"; the 16-month male fits Junior Dog and Open Dog, the 8-month
        // bitch only Puppy Bitch.
        assertEquals(Arrays.asList("Select Class", "3-Junior Dog", "5-Open Dog"), classes(bruno));
        assertEquals(Arrays.asList("Select Class", "2-Puppy Bitch"), classes(card(a, "Bella")));
        assertFalse(cartAdded(bruno));

        MenuItem search = ((Toolbar) a.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("BEL", false);
        // Lower-case Bella matching "BEL" shows the name filter ignores case.
        waitFor(() -> rows(a, grid).size() == 1);
        assertEquals("Bella", texts(rows(a, grid).get(0)).get(0));
        search.collapseActionView();
        // Collapsing the search view brings back the full list of two dogs.
        waitFor(() -> rows(a, grid).size() == 2);
    }

    @Test
    public void addingADogWithAClassPutsItInTheCart() {
        user();
        String brunoId = standardDogs();
        ActivityEligibleDogList a = eligibleDogs("101");

        View bruno = card(a, "Bruno");
        ((Spinner) bruno.findViewById(R.id.dog_class)).setSelection(2);
        waitFor(() -> true);
        tap(card(a, "Bella")); // still on "Select Class": Bruno's class is not Bella's
        assertEquals("Select a valid class", snackbar(a));
        assertTrue(cartClasses("101").isEmpty());

        tap(bruno);
        // The card's icon and the footer with the cart count both change only after the add reply
        // is handled.
        waitFor(() -> cartAdded(card(a, "Bruno")) && a.findViewById(R.id.layout_footer).getVisibility() == View.VISIBLE);
        assertEquals("1", ((TextView) a.findViewById(R.id.text_no_items)).getText().toString());
        assertEquals(Arrays.asList(brunoId + ":5"), cartClasses("101"));
        Shows.Entry entry = backend.shows.cart(user.id, "101").get(0);
        assertEquals(590, entry.total());
        assertFalse(entry.paid);

        // Checkout opens the cart list for the same show that was passed in.
        click(a, R.id.text_checkout);
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityCartList.class.getName(), next.getComponent().getClassName());
        assertEquals("101", ((ShowDetails) next.getParcelableExtra("club_details")).getEvent_id());
    }

    @Test
    public void obedienceShowSendsEveryClassChosen() {
        user();
        String rex = dog("Rex", "D", 30, "2", "German Shepherd");
        String bruno = dog("Bruno", "D", 16, "1", "Labrador Retriever");
        ActivityEligibleDogList a = eligibleDogs("104");
        View card = card(a, "Rex");
        // In this obedience show the class picker opens a multi-choice dialog instead of a spinner
        // list.
        card.findViewById(R.id.dog_class).performClick();
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(Arrays.asList("Beginners Obedience", "Novice Obedience", "Open Obedience"),
                Arrays.stream(shadowOf(dialog).getItems()).map(CharSequence::toString).collect(Collectors.toList()));
        shadowOf(dialog).clickOnItem(0);
        // Ticking items 0 and 2 picks Beginners and Open Obedience, which the cart stores as
        // classes 11 and 13.
        shadowOf(dialog).clickOnItem(2);
        press(dialog);
        // Another card's ticks, made before Rex is added, stay with that card.
        View brunoCard = card(a, "Bruno");
        brunoCard.findViewById(R.id.dog_class).performClick();
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
        press(ShadowAlertDialog.getLatestAlertDialog());
        // Both adds are clicked before any wait, so both requests are in flight together.
        card.findViewById(R.id.overflow).performClick();
        brunoCard.findViewById(R.id.overflow).performClick();
        // Three cart entries, one per ticked class, yet the count shown is 2, one for each dog.
        waitFor(() -> cartClasses("104").size() == 3 && cartAdded(card(a, "Rex"))
                && "2".equals(((TextView) a.findViewById(R.id.text_no_items)).getText().toString()));
        // Compared as sets, since the order of entries is not fixed.
        assertEquals(new HashSet<>(Arrays.asList(rex + ":11", rex + ":13", bruno + ":12")), new HashSet<>(cartClasses("104")));

        // Reopened, Rex's card has its classes in the cart ticked; adding it unchanged sends them.
        ActivityEligibleDogList b = eligibleDogs("104");
        tap(card(b, "Rex"));
        // The requests log must hold two bodies ending with Rex's classes 11 and 13: one from the
        // first add and one from the reopened, unchanged card.
        waitFor(() -> requests.stream().filter(r -> r.endsWith("\"Class_id\":[\"11\",\"13\"]}")).count() == 2);
    }

    @Test
    public void userEntriesTileListsShowsEnteredWithPaidAndUnpaidCounts() {
        user();
        String bruno = dog("Bruno", "D", 16, "1", "Labrador Retriever");
        String bella = dog("Bella", "B", 8, "4", "Rajapalayam");
        // Show 101 gets Bruno paid and Bella unpaid; show 104 gets Bruno unpaid in two obedience
        // classes.
        put("101", bruno, true, "5");
        put("101", bella, false, "2");
        put("104", bruno, false, "11", "12");
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, R.id.layout_user_entries);
        Intent next = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(ActivityUserGivenEntries.class.getName(), next.getComponent().getClassName());
        ActivityUserGivenEntries a = startIntent(ActivityUserGivenEntries.class, next);
        RecyclerView list = a.findViewById(R.id.list_user_entries);
        waitFor(() -> list.getAdapter() != null);
        List<View> rows = rows(a, list);
        assertEquals(2, rows.size());
        assertEquals(Arrays.asList("MADRAS CANINE CLUB", "ALL BREED CHAMPIONSHIP SHOW", "YMCA GROUNDS, NANDANAM",
                LocalDate.now().plusDays(20).format(DMY), "Paid: 1", "Unpaid: 1"), texts(rows.get(0)));
        // Bruno's two unpaid classes in the obedience show count as two.
        assertEquals(Arrays.asList("Paid: 0", "Unpaid: 2"), texts(rows.get(1)).subList(4, 6));

        rows.get(0).performClick();
        next = shadowOf(a).getNextStartedActivity();
        assertEquals(ActivityUserEntriesList.class.getName(), next.getComponent().getClassName());
        // The row's list position is passed as the "position" extra; the first row is 0.
        assertEquals(0, next.getIntExtra("position", -1));
        ActivityUserEntriesList b = startIntent(ActivityUserEntriesList.class, next);
        layout(b);
        assertEquals(Arrays.asList("Madras Canine Club", "All Breed Championship Show", "YMCA Grounds, Nandanam"),
                texts(b.findViewById(R.id.appbar)).subList(0, 3));
        List<View> dogs = rows(b, (RecyclerView) b.findViewById(R.id.show_results));
        // Each entered dog shows its name in capitals, KCI number, sex word, breed, class name and
        // PAID or UNPAID.
        assertEquals(Arrays.asList("BRUNO", "KCI No: KCI-Bruno", "Dog", "Labrador Retriever", "Class: Open Dog", "PAID"),
                texts(dogs.get(0)));
        assertEquals(Arrays.asList("BELLA", "KCI No: KCI-Bella", "Bitch", "Rajapalayam", "Class: Puppy Bitch", "UNPAID"),
                texts(dogs.get(1)));
    }

    // ---- the rules and error paths

    @Test
    public void cartKeepsOneClassPerDogAndPaidEntriesLeaveTheList() {
        user();
        String bruno = dog("Bruno", "D", 16, "1", "Labrador Retriever");
        String bella = dog("Bella", "B", 8, "4", "Rajapalayam");
        put("101", bruno, false, "3");
        ActivityEligibleDogList a = eligibleDogs("101");
        View card = card(a, "Bruno");
        // A dog already in the cart opens with the added icon and with its class already selected
        // in the spinner.
        assertTrue(cartAdded(card));
        assertEquals("3-Junior Dog", texts(((Spinner) card.findViewById(R.id.dog_class)).getSelectedView()).get(0));
        waitFor(() -> a.findViewById(R.id.layout_footer).getVisibility() == View.VISIBLE);

        // Adding again with another class replaces the dog's class in the cart.
        ((Spinner) card.findViewById(R.id.dog_class)).setSelection(2);
        tap(card);
        // The list must hold only the Open Dog entry, so the Junior Dog entry was replaced, not
        // kept alongside.
        waitFor(() -> cartClasses("101").equals(Arrays.asList(bruno + ":5")));

        // Indian breeds pay the Indian fee: free here.
        assertEquals(0, put("101", bella, false, "2").total());

        // A paid dog is entered: it is no longer offered in a show of one class per dog; in an
        // obedience show only its paid classes are no longer offered.
        backend.shows.cart(user.id, "101").get(0).paid = true;
        put("104", bruno, true, "11");
        ActivityEligibleDogList b = eligibleDogs("101");
        assertEquals(Arrays.asList("Bella"), rows(b, (RecyclerView) b.findViewById(R.id.eligible_dogs)).stream()
                .map(r -> texts(r).get(0)).collect(Collectors.toList()));
        ActivityEligibleDogList c = eligibleDogs("104");
        card(c, "Bruno").findViewById(R.id.dog_class).performClick();
        // With class 11 paid, Bruno's obedience dialog lists one class.
        assertEquals(1, shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getItems().length);
    }

    @Test
    public void refusalsAndEmptyStates() {
        user();
        dog("Bruno", "D", 16, "1", "Labrador Retriever");

        // Registration closed: the show is listed, the cart refuses the dog.
        ActivityEligibleDogList a = eligibleDogs("105");
        View card = card(a, "Bruno");
        ((Spinner) card.findViewById(R.id.dog_class)).setSelection(1);
        tap(card);
        waitFor(() -> "Registration closed for this show".equals(snackbar(a)));
        assertTrue(cartClasses("105").isEmpty());

        // No entry given: the empty view.
        ActivityUserGivenEntries c = start(ActivityUserGivenEntries.class);
        waitFor(() -> c.findViewById(R.id.layout_no_items).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, c.findViewById(R.id.layout_parent).getVisibility());

        // No eligible dog: the empty view.
        user = backend.accounts.addUser("MS", "Anu", "9000000000", "anu@mail.com", "secret2");
        loggedIn(user);
        dog("Tiny", "D", 3, "1", "Labrador Retriever");
        ActivityEligibleDogList.eligibleDogListAdapter = null; // as when the app has shown no dog list yet
        ActivityEligibleDogList b = eligibleDogs("101");
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_no_items).getVisibility());
        assertEquals(View.GONE, b.findViewById(R.id.layout_parent).getVisibility());
        // Searching there finds nothing to filter.
        MenuItem search = ((Toolbar) b.findViewById(R.id.toolbar)).getMenu().findItem(R.id.action_search);
        search.expandActionView();
        ((SearchView) search.getActionView()).setQuery("Ti", false);
        search.collapseActionView();
        assertEquals(View.VISIBLE, b.findViewById(R.id.layout_no_items).getVisibility());

        // The server cannot be reached: the show list says so.
        backend.stop();
        ActivityManageClub d = start(ActivityManageClub.class);
        waitFor(() -> snackbar(d) != null);
        assertTrue(snackbar(d).startsWith("Please Try Again"));
    }
}
