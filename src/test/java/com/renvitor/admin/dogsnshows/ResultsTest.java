/*
 * Exercises the results screens: the season picker, the trophy and club cards, the tabbed lists
 * they open, and the per-dog and per-show result screens. openResults starts the results activity
 * while holding the backend object's monitor, then waits until three show types and season id "2"
 * are in place. Several tests fill CommonData.trophyLists themselves and start a tab activity with
 * an empty intent, so the tabs come from that shared static list rather than from a tapped card.
 * Lists are read by waiting for an adapter with the expected item count and then laying the
 * RecyclerView out. Failures and empty seasons are checked through Snackbar text and empty
 * layouts.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/**
 * Only the first test logs a user in. The others open results screens without a session user.
 */
public class ResultsTest extends ScreenTest {

    @Test
    public void resultsTileLoadsSeasonsAndShowTypesAndTheSpinnerPicksTheSeason() {
        loggedIn(backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1"));
        DashboardActivity dashboard = start(DashboardActivity.class);
        click(dashboard, R.id.layout_results);
        // The start is read from the application's record of started activities.
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ResultsActivity.class.getName(), next.getComponent().getClassName());
        ResultsActivity activity = openResults(next);
        Spinner spinner = spinner(activity);
        // Seasons come newest first, so index 0 is "2018-2019".
        assertEquals(Arrays.asList("2018-2019", "2017-2018"), Arrays.asList(
                ((YearDetails) spinner.getItemAtPosition(0)).getYear_name(), ((YearDetails) spinner.getItemAtPosition(1)).getYear_name()));
        // Show types land in the static CommonData list; the third one is "Other Shows".
        assertEquals("Other Shows", CommonData.showType.get(2).getType_name());
        // Choosing the second season stores its id, "1", as YEAR_ID in the session, in place of
        // the "2" set after loading.
        spinner.setSelection(1);
        waitFor(() -> "1".equals(SessionSave.getSession("YEAR_ID", activity)));
    }

    @Test
    public void trophyCardsOpenATabPerTrophyListingItsRanking() {
        ResultsActivity activity = openResults();
        // Each row holds five things. These are the card to tap, the tab activity it must start,
        // the list id on its first page, the tab titles joined by "|", and the dogs ranked on that
        // first page, separated by spaces.
        Object[][] cards = {
                {R.id.layout_dog_of_the_year, ActivityYearResults.class, R.id.rcv_year_results, "Best In Show|Best Puppy In Show", "Rocky Max Bruno"},
                {R.id.layout_breed_awards, ActivityBreedResults.class, R.id.rcv_breed_results, "Best Labrador Retriever|Best German Shepherd", "Bruno Rocky"},
                {R.id.layout_indian_breed, ActivityIndianBreedResults.class, R.id.rcv_indian_breed_results, "Best Rajapalayam", "Veera"}};
        for (Object[] card : cards) {
            click(activity, (int) card[0]);
            // Each card first shows the chosen season in a Snackbar and only then starts its
            // screen.
            waitFor(() -> "You have selected year (2018-2019)".equals(snackbar(activity)));
            ActivityResultTabs tabs = follow((Class<? extends ActivityResultTabs>) card[1]);
            assertEquals(card[3], tabs(tabs));
            RecyclerView list = page(tabs, 0).findViewById((int) card[2]);
            // Splitting on spaces also gives the row count that rows waits for; for example,
            // "Rocky Max Bruno" means 3.
            String[] dogs = ((String) card[4]).split(" ");
            assertEquals(Arrays.asList(dogs), rows(list, R.id.txt_dog_name, dogs.length));
            // The first row carries rank 1.
            assertEquals("1", rows(list, R.id.txt_rank, dogs.length).get(0));
        }

        // A card tapped while the last card's bar still shows opens only its own screen.
        click(activity, R.id.layout_breed_awards);
        // This waits only for the breed card's Snackbar, not for its screen to start, before
        // tapping the next card.
        waitFor(() -> snackbar(activity) != null);
        click(activity, R.id.layout_dog_of_the_year);
        // follow checks the class of the next recorded start, so a start from the breed card
        // queued ahead of this one would fail here.
        assertEquals("Best In Show|Best Puppy In Show", tabs(follow(ActivityYearResults.class)));
    }

    @Test
    public void tappingARankedDogShowsItsWinningsForTheTrophy() {
        openResults();
        // The trophy list is replaced by one trophy with id "1", so the year results open with a
        // single tab.
        CommonData.trophyLists.clear();
        CommonData.trophyLists.add(new TrophyList("1", "Best In Show", "BIS"));
        // An empty intent is enough, because the tabs come from CommonData.trophyLists.
        ActivityYearResults tabs = follow(ActivityYearResults.class, new Intent());
        RecyclerView list = page(tabs, 0).findViewById(R.id.rcv_year_results);
        // Waits for the three ranked dogs before tapping the first card.
        rows(list, R.id.txt_dog_name, 3);
        list.getChildAt(0).findViewById(R.id.cardview).performClick();
        ActivityShowResults winnings = follow(ActivityShowResults.class);
        assertEquals("rocky Labrador Retriever Ravi Kumar", text(winnings, R.id.txt_dog_name) + " "
                + text(winnings, R.id.txt_breed_name) + " " + text(winnings, R.id.txt_owner_name));
        RecyclerView wins = winnings.findViewById(R.id.show_results);
        assertEquals(Arrays.asList("BIS-Best In Show", "RBIS-Reserve Best In Show", "RBIS-Reserve Best In Show"),
                rows(wins, R.id.txt_award_name, 3));
        assertEquals(Arrays.asList("madras canine club-Championship Show", "bangalore kennel club-Labrador Speciality",
                "coimbatore dog club-Open Show"), rows(wins, R.id.txt_club_show_name, 3));
        assertEquals(Arrays.asList("POINTED", "NON POINTED", "NON POINTED"), rows(wins, R.id.txt_show_type, 3));
        assertEquals(Arrays.asList("arun menon", "helen ward", "arun menon"), rows(wins, R.id.txt_judge_name, 3));
        assertEquals(Arrays.asList("10", "8", "4"), rows(wins, R.id.txt_points, 3));
        // Rocky's best two count (10 + 8); the third is marked not taken, its points hidden.
        assertEquals(Arrays.asList(View.GONE, View.GONE, View.VISIBLE), visibility(wins, R.id.txt_show_type_taken));
        assertEquals(Arrays.asList(View.VISIBLE, View.VISIBLE, View.GONE), visibility(wins, R.id.txt_points));
        // The backend's ranking total agrees with the marks above: 10 + 8 = 18, with the third
        // win's 4 left out.
        assertEquals("18", backend.results.ranking("2", "1").get(0).get("points").getAsString());
    }

    @Test
    public void clubResultsListTheSeasonsShowsPerTypeAndAShowsResults() {
        ResultsActivity activity = openResults();
        click(activity, R.id.layout_club_results);
        ActivityClubResults tabs = follow(ActivityClubResults.class);
        // The tabs are the three show types loaded by openResults, in the same order.
        assertEquals("Championship Shows|Speciality Shows|Other Shows", tabs(tabs));
        RecyclerView shows = page(tabs, 0).findViewById(R.id.rcv_club_results);
        assertEquals(Arrays.asList("Championship Show", "All Breed Championship Show"), rows(shows, R.id.txt_show_name, 2));
        // row joins several texts of one list row with "|". Here it reads the date, club, show,
        // location and judge of the first show.
        assertEquals("JUN 10|Madras canine club|Championship Show|Chennai|Mr Arun menon", row(shows, 0,
                R.id.txt_date, R.id.txt_club_name, R.id.txt_show_name, R.id.txt_show_location, R.id.txt_judge_name));
        shows.getChildAt(0).findViewById(R.id.cardview).performClick();
        ActivityShowResultsClub show = follow(ActivityShowResultsClub.class);
        assertEquals("madras canine club|Championship Show|Chennai", text(show, R.id.txt_club_name) + "|"
                + text(show, R.id.txt_show_name) + "|" + text(show, R.id.txt_venue_name));
        RecyclerView results = show.findViewById(R.id.show_results);
        // The award and dog columns are read separately, and their positions line up row by row.
        assertEquals(Arrays.asList("BIS", "RBIS", "BOB", "BOS", "BOB"), rows(results, R.id.txt_award_name, 5));
        assertEquals(Arrays.asList("ROCKY", "MAX", "ROCKY", "BRUNO", "VEERA"), rows(results, R.id.txt_dog_name, 5));
        assertEquals("ROCKY|Labrador Retriever|Ravi Kumar|10", row(results, 0,
                R.id.txt_dog_name, R.id.txt_breed_name, R.id.txt_owner_name, R.id.txt_points));
        // Each badge keeps its own colour: the fourth row's is not the last row's.
        assertEquals(0xfff79d0c, ((GradientDrawable) results.getChildAt(3).findViewById(R.id.levelImage).getBackground())
                .getColor().getDefaultColor());

        // A tab two tabs away, tapped straight from the first, loads its own shows.
        ((TabLayout) tabs.findViewById(R.id.tabs)).getTabAt(2).select();
        // Page 2 holds only its own show, so it did not reuse the rows of page 0.
        assertEquals(Arrays.asList("Open Show"), rows(page(tabs, 2).findViewById(R.id.rcv_club_results), R.id.txt_show_name, 1));
    }

    @Test
    public void aSeasonWithoutTrophiesOrShowsSaysSo() {
        ResultsActivity activity = openResults();
        // Season 2017-2018 has no trophies, so the dog-of-the-year card only shows a message and
        // starts nothing.
        spinner(activity).setSelection(1);
        waitFor(() -> "1".equals(SessionSave.getSession("YEAR_ID", activity)));
        click(activity, R.id.layout_dog_of_the_year);
        // The message is matched exactly, including its trailing space.
        waitFor(() -> "No Trophies found ".equals(snackbar(activity)));
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity());
        click(activity, R.id.layout_club_results);
        // The club card still opens for that season. Its first page then shows layout_child and
        // hides layout_parent.
        waitFor(() -> "You have selected year (2017-2018)".equals(snackbar(activity)));
        ActivityClubResults tabs = follow(ActivityClubResults.class);
        waitFor(() -> page(tabs, 0).findViewById(R.id.layout_child).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, page(tabs, 0).findViewById(R.id.layout_parent).getVisibility());
    }

    @Test
    public void eachTabKeepsItsOwnRowsAndATrophyWithoutResultsShowsTheEmptyState() {
        openResults();
        CommonData.trophyLists.clear();
        CommonData.trophyLists.add(new TrophyList("1", "Best In Show", "BIS"));
        // Two trophies give two tabs. The second has no results in the backend data yet.
        CommonData.trophyLists.add(new TrophyList("2", "Best Puppy In Show", "BPIS"));
        ActivityYearResults tabs = follow(ActivityYearResults.class, new Intent());
        RecyclerView first = page(tabs, 0).findViewById(R.id.rcv_year_results);
        rows(first, R.id.txt_dog_name, 3);
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The second tab shows its empty state, while the first tab's list still holds its own
        // three dogs.
        waitFor(() -> page(tabs, 1).findViewById(R.id.layout_child).getVisibility() == View.VISIBLE);
        assertEquals(Arrays.asList("Rocky", "Max", "Bruno"), rows(first, R.id.txt_dog_name, 3));
        // Once that trophy has results, its next visit lists them.
        JsonArray trophies = backend.data("results").getAsJsonArray("trophies");
        // The backend's data is changed in place. Going to tab 0 and back to tab 1 makes that page
        // load again and pick up the change.
        trophies.get(1).getAsJsonObject().getAsJsonArray("awards").add("BIS");
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(0);
        ((ViewPager) tabs.findViewById(R.id.viewpager)).setCurrentItem(1);
        // The page now lists three dogs and shows its parent layout instead of the empty one.
        rows(page(tabs, 1).findViewById(R.id.rcv_year_results), R.id.txt_dog_name, 3);
        assertEquals(View.VISIBLE, page(tabs, 1).findViewById(R.id.layout_parent).getVisibility());

        // Indian breed pages load together, each its own trophy.
        JsonObject labrador = trophies.get(2).getAsJsonObject().deepCopy();
        labrador.addProperty("trophy_id", "6");
        labrador.addProperty("category", "3");
        trophies.add(labrador);
        CommonData.trophyLists.clear();
        CommonData.trophyLists.add(new TrophyList("5", "Best Rajapalayam", "BRJ"));
        CommonData.trophyLists.add(new TrophyList("6", "Best Labrador Retriever", "BLR"));
        ActivityIndianBreedResults indian = follow(ActivityIndianBreedResults.class, new Intent());
        // Both pages are read without switching tabs, and each lists its own trophy's dogs.
        assertEquals(Arrays.asList("Veera"), rows(page(indian, 0).findViewById(R.id.rcv_indian_breed_results), R.id.txt_dog_name, 1));
        assertEquals(Arrays.asList("Bruno", "Rocky"), rows(page(indian, 1).findViewById(R.id.rcv_indian_breed_results), R.id.txt_dog_name, 2));

        ActivityClubResults club = follow(ActivityClubResults.class, new Intent());
        RecyclerView pointed = page(club, 0).findViewById(R.id.rcv_club_results);
        // The first page is loaded before the second tab is opened. The last assertion then checks
        // that the first list still shows its own two shows.
        rows(pointed, R.id.txt_show_name, 2);
        ((ViewPager) club.findViewById(R.id.viewpager)).setCurrentItem(1);
        assertEquals(Arrays.asList("Labrador Speciality"),
                rows(page(club, 1).findViewById(R.id.rcv_club_results), R.id.txt_show_name, 1));
        assertEquals(Arrays.asList("Championship Show", "All Breed Championship Show"), rows(pointed, R.id.txt_show_name, 2));
    }

    @Test
    public void breedWinningsShowTheBonusAtPointedShows() {
        openResults();
        // Opened straight with the dog_kci, trophy_id and award_id extras instead of through a
        // tapped row.
        ActivityShowResults winnings = follow(ActivityShowResults.class, new Intent().putExtra("dog_kci", "KCI-1001")
                .putExtra("trophy_id", "3").putExtra("award_id", "2"));
        // At a pointed show the points read as base plus bonus, "5+5"; the second win shows a
        // plain "3".
        assertEquals(Arrays.asList("5+5", "3"), rows(winnings.findViewById(R.id.show_results), R.id.txt_points, 2));
    }

    @Test
    public void aFailedRequestShowsTheServiceMessage() {
        openResults();
        // With the backend stopped, the winnings request fails.
        backend.stop();
        ActivityShowResults winnings = follow(ActivityShowResults.class, new Intent().putExtra("dog_kci", "KCI-1001")
                .putExtra("trophy_id", "1").putExtra("award_id", "1"));
        waitFor(() -> "Please Try Again, Network Connection Error ".equals(snackbar(winnings)));
        // After the failure no adapter is ever set on the list.
        assertNull(((RecyclerView) winnings.findViewById(R.id.show_results)).getAdapter());
    }

    /** Opens the results screen as the dashboard tile does, once its seasons and show types are in. */
    private ResultsActivity openResults() {
        return openResults(new Intent());
    }

    private ResultsActivity openResults(Intent intent) {
        // The static season and show-type lists are emptied first, so the wait below sees this
        // activity's replies and not data left by an earlier test.
        CommonData.yearDetails.clear();
        CommonData.showType.clear();
        ResultsActivity activity;
        // As on a phone, the replies come after the first frame has built the toolbar's spinner.
        synchronized (backend) {
            activity = follow(ResultsActivity.class, intent);
            shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        }
        // The activity is ready once all three show types are in and the default season id "2" is
        // stored.
        waitFor(() -> CommonData.showType.size() == 3 && "2".equals(SessionSave.getSession("YEAR_ID", activity)));
        return activity;
    }

    private static Spinner spinner(ResultsActivity activity) {
        // The spinner is the action view of a toolbar menu item, not a view in the layout, so it
        // is reached through the menu.
        return (Spinner) ((Toolbar) activity.findViewById(R.id.toolbar)).getMenu().findItem(R.id.spinner).getActionView();
    }

    /** Waits for the next started activity, checks its class and starts it with its intent. */
    private static <T extends Activity> T follow(Class<T> type) {
        waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(type.getName(), next.getComponent().getClassName());
        // Starts the activity with the intent that was just taken off the queue.
        return follow(type, next);
    }

    private static <T extends Activity> T follow(Class<T> type, Intent intent) {
        // setClass points even an empty intent at the class, which lets tests open a screen
        // directly.
        return Robolectric.buildActivity(type, intent.setClass(RuntimeEnvironment.getApplication(), type)).setup().get();
    }

    /**
     * Joins the tab titles with "|", for example "Best In Show|Best Puppy In Show".
     */
    private static String tabs(ActivityResultTabs activity) {
        TabLayout tabs = activity.findViewById(R.id.tabs);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < tabs.getTabCount(); i++) {
            titles.add(tabs.getTabAt(i).getText().toString());
        }
        return String.join("|", titles);
    }

    private static View page(ActivityResultTabs tabs, int i) {
        // Returns the view of the fragment that the pager's adapter gives for position i.
        return ((FragmentPagerAdapter) ((ViewPager) tabs.findViewById(R.id.viewpager)).getAdapter()).getItem(i).getView();
    }

    /** Waits for the list's rows, lays it out and reads one text of each row. */
    private static List<String> rows(RecyclerView list, int id, int count) {
        // The wait counts adapter items, not children, because children exist only after the
        // layout below.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            texts.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
        }
        return texts;
    }

    /**
     * For each id this reads every row and keeps row i, so each id must be present in every row.
     */
    private static String row(RecyclerView list, int i, int... ids) {
        List<String> texts = new ArrayList<>();
        for (int id : ids) {
            // The count is taken from the adapter as it stands, so the wait inside rows passes at
            // once.
            texts.add(rows(list, id, list.getAdapter().getItemCount()).get(i));
        }
        return String.join("|", texts);
    }

    private static List<Integer> visibility(RecyclerView list, int id) {
        List<Integer> out = new ArrayList<>();
        // Reads the children as they are already laid out, so callers run rows on the list first.
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i).findViewById(id).getVisibility());
        }
        return out;
    }
}
