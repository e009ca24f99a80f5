/*
 * Drives the show cart screens under Robolectric against the test backend. A logged-in user is
 * made and dogs are put in a show's cart through the backend. The screens are then opened in the
 * order the app opens them: show list, eligible dogs, cart, amenity chooser, payment web page and
 * status. Helpers lay lists out and read their rows. Assertions check both what the screens show
 * and what the backend recorded: requests, checkouts, gateway results and paid flags. user() sets
 * the user and address id that the other helpers read, so each test calls it first.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import backend.Accounts;
import backend.Carts;
import backend.Gateway;
import backend.Shows;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The cart, its amenities, checkout and payment, against the backend stand-in and its declining gateway. */
public class CartTest extends ScreenTest {
    /** Robolectric's WebView loads nothing: this one only keeps what the screen posts. */
    @Implements(WebView.class)
    public static class PostingWebView extends ShadowWebView {
        /**
         * Both stay null until the screen calls postUrl; the payment test polls postedUrl to know
         * the form was posted, then parses postedData with form().
         */
        String postedUrl, postedData;

        @Implementation
        protected void postUrl(String url, byte[] postData) {
            postedUrl = url;
            // Decoded as UTF-8 text so form() can split and URL-decode it.
            postedData = new String(postData, StandardCharsets.UTF_8);
        }
    }

    /**
     * Set by user() at the start of each test; enter() and entries() key the backend's dogs and
     * carts by its id.
     */
    private Accounts.User user;
    /**
     * Set only by user(true); the amenities checkout compares it with the address_id the app
     * posts.
     */
    private String addressId;
    /**
     * enter() pre-increments it, so a test's dogs propose ids 201, 202 and so on; JUnit makes a
     * new instance per test, so each test starts again at 200.
     */
    private int dogCount = 200;

    // ---- set-up and reading screens

    /** A user logged in; with an address, the session holds it as login leaves it. */
    private void user(boolean withAddress) {
        user = backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1");
        loggedIn(user);
        if (withAddress) {
            JsonObject a = backend.accounts.addAddress(user, "12", "Anna Salai", "Teynampet", "Chennai", "Tamil Nadu", "INDIA", "600018");
            addressId = a.get("id").getAsString();
            // Mirrors the address just stored in the backend, with the id the backend returned, so
            // the spinner and the posted address_id point at a backend address.
            List<UserAddress> list = Arrays.asList(new UserAddress(addressId, user.id, "12", "Anna Salai", "Teynampet",
                    "Chennai", "Tamil Nadu", "600018", "INDIA", "0"));
            // With user(false) nothing is saved under "addressDetails", which the cart screen
            // shows as no address available.
            SessionSave.saveSession("addressDetails", new Gson().toJson(list), RuntimeEnvironment.getApplication());
        }
    }

    /** Puts a dog of the user (16 months old, or 8 for a bitch) in a show's cart in one class. */
    private String enter(String eventId, String name, String sex, String breedId, String classId) {
        JsonObject d = new JsonObject();
        d.addProperty("Dog_id", String.valueOf(++dogCount));
        d.addProperty("Dog_name", name);
        d.addProperty("Dog_sex", sex);
        // A dog is made 16 months old and a bitch 8, counted back from today and written as
        // dd-MM-yyyy; the tests enter dogs in open classes and bitches in puppy classes.
        d.addProperty("Dog_dob", LocalDate.now().minusMonths(sex.equals("D") ? 16 : 8).format(DateTimeFormatter.ofPattern("dd-MM-yyyy")));
        d.addProperty("Dog_kci_number", "KCI-" + name);
        d.addProperty("breed_id", breedId);
        // Breed id "4" is named Rajapalayam; any other id is labelled Labrador Retriever.
        d.addProperty("breed_name", breedId.equals("4") ? "Rajapalayam" : "Labrador Retriever");
        backend.dogs.addDog(user.id, d);
        // The id is read back by name, since the backend's stored Dog_id is what the cart needs;
        // if two dogs share a name, the first match wins.
        String dogId = backend.dogs.dogsOf(user.id).stream().filter(o -> name.equals(o.get("Dog_name").getAsString()))
                .findFirst().get().get("Dog_id").getAsString();
        JsonObject body = new JsonObject();
        body.addProperty("Dog_id", dogId);
        JsonArray ids = new JsonArray();
        ids.add(classId);
        body.add("Class_id", ids);
        // Stops the test here if the backend refuses the cart entry, before any screen is checked.
        assertFalse(backend.shows.addToCart(user.id, eventId, body).get("error").getAsBoolean());
        return dogId;
    }

    private static List<View> rows(Activity activity, int listId) {
        return rows(activity, (RecyclerView) activity.findViewById(listId));
    }

    private static boolean shown(Activity a, int id) {
        // Only the view's own visibility counts: INVISIBLE and GONE both give false, and a visible
        // view inside a hidden parent still gives true.
        return a.findViewById(id).getVisibility() == View.VISIBLE;
    }

    /** The eligible dogs screen of a show, as the show list opens it, its cart footer shown. */
    private ActivityEligibleDogList eligibleDogs(String eventId) {
        // Starting this screen and waiting for its pager adapter is how CommonData.showDetails
        // gets filled before it is read below.
        ActivityManageClub list = start(ActivityManageClub.class);
        waitFor(() -> ((ViewPager) list.findViewById(R.id.viewpager)).getAdapter() != null);
        // Throws NoSuchElementException if no loaded show has this event id.
        ShowDetails show = CommonData.showDetails.stream().filter(s -> s.getEvent_id().equals(eventId)).findFirst().get();
        ActivityEligibleDogList a = Robolectric.buildActivity(ActivityEligibleDogList.class, new Intent(RuntimeEnvironment.getApplication(),
                ActivityEligibleDogList.class).putExtra("club_details", show).putExtra("colour", 0xfff7b816)).setup().get();
        // The footer shows once the screen has its data; waiting for it keeps later count reads
        // and checkout taps from running ahead of the load.
        waitFor(() -> shown(a, R.id.layout_footer));
        return a;
    }

    /** The cart screen, opened by "checkout" on the eligible dogs screen, once its reply is in. */
    private ActivityCartList cart(ActivityEligibleDogList from) {
        click(from, R.id.text_checkout);
        ActivityCartList a = next(from, ActivityCartList.class);
        // Waits for either a filled list or the empty layout, so empty and non-empty carts both
        // return.
        waitFor(() -> ((RecyclerView) a.findViewById(R.id.list_cart)).getAdapter() != null || shown(a, R.id.layout_no_items));
        // Lays the screen out so the RecyclerView has child rows for rows() to read.
        layout(a);
        return a;
    }

    private ActivityCartList cart(String eventId) {
        return cart(eligibleDogs(eventId));
    }

    private List<Shows.Entry> entries(String eventId) {
        // The backend's live list for this user and show; clearing it empties the cart on the
        // server side.
        return backend.shows.cart(user.id, eventId);
    }

    /**
     * Ticks the terms first, because a footer tap with them unticked only asks for them.
     */
    private static void checkout(ActivityCartList a) {
        ((CheckBox) a.findViewById(R.id.check_terms)).setChecked(true);
        click(a, R.id.footer);
    }

    private static String http(String url, String form) throws Exception {
        // A real HTTP request: a GET when form is null, otherwise a POST of the form body.
        HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
        if (form != null) {
            c.setDoOutput(true);
            // A body starting with "{" is sent as JSON; anything else is sent URL-encoded, as the
            // payment page's form is replayed.
            c.setRequestProperty("Content-Type", form.startsWith("{") ? "application/json" : "application/x-www-form-urlencoded");
            c.getOutputStream().write(form.getBytes(StandardCharsets.UTF_8));
        }
        // For status 400 and above the error stream is read instead, so a refusal still returns
        // its body.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            return new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text.split("&")) {
            // Each pair needs an '='. The key is the text before the first '=' and the value is
            // the URL-decoded rest, so "a=1&b=x%20y" gives a → 1 and b → "x y". LinkedHashMap
            // keeps the posted order.
            map.put(pair.substring(0, pair.indexOf('=')), URLDecoder.decode(pair.substring(pair.indexOf('=') + 1), "UTF-8"));
        }
        return map;
    }

    private static int imageOf(Activity a) {
        // Reads the drawable resource the status image was created from, so success and failure
        // pictures compare by resource id.
        return shadowOf(((ImageView) a.findViewById(R.id.img_payment)).getDrawable()).getCreatedFromResId();
    }

    // ---- the main flows

    @Test
    public void viewCartShowsEntriesFeesTotalAndAddresses() {
        user(true);
        enter("101", "Bruno", "D", "1", "5");
        enter("101", "Bella", "B", "4", "2");
        ActivityCartList a = cart("101");
        assertTrue(requested("GET /api_ps//vieweventcart/" + user.id + "/101"));
        List<View> rows = rows(a, R.id.list_cart);
        // 500 and 90 sum to the 590 in the last column; the puppy class shows Free in all three
        // amount columns.
        assertEquals(Arrays.asList("Bruno", "Dog", "Open Dog", "500", "90", "590"), texts(rows.get(0)));
        assertEquals(Arrays.asList("Bella", "Bitch", "Puppy Bitch", "Free", "Free", "Free"), texts(rows.get(1)));
        // The total sums the rows: 590 plus 0 for the free entry.
        assertEquals("TOTAL AMOUNT : 590/-", text(a, R.id.txt_price_total));
        assertEquals(Arrays.asList("12,Anna Salai,Teynampet,Chennai-600018"), texts(((Spinner) a.findViewById(R.id.spn_address)).getSelectedView()));
        assertFalse(shown(a, R.id.text_notavailable));
        assertEquals("CHECKOUT", text(a, R.id.text_checkout));
    }

    @Test
    public void deletingAnEntryDropsTheRowTheTotalAndTheCount() {
        user(true);
        enter("101", "Bruno", "D", "1", "5");
        enter("101", "Max", "D", "1", "3");
        ActivityEligibleDogList dogs = eligibleDogs("101");
        // The footer of the eligible dogs screen counts cart entries; the same instance is checked
        // again after the delete.
        assertEquals("2", text(dogs, R.id.text_no_items));
        ActivityCartList a = cart(dogs);
        assertEquals("TOTAL AMOUNT : 1180/-", text(a, R.id.txt_price_total));
        // Deletes the second row, Max; the confirmation is a support-library dialog, so it is
        // found through ShadowDialog.
        rows(a, R.id.list_cart).get(1).findViewById(R.id.img_delete).performClick();
        android.support.v7.app.AlertDialog dialog = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> "Removed from cart".equals(snackbar(a)));
        List<View> rows = rows(a, R.id.list_cart);
        assertEquals(1, rows.size());
        assertEquals("Bruno", texts(rows.get(0)).get(0));
        assertEquals("TOTAL AMOUNT : 590/-", text(a, R.id.txt_price_total));
        // The count on the earlier screen drops to 1 without that screen being reopened.
        assertEquals("1", text(dogs, R.id.text_no_items));
        assertEquals(1, entries("101").size());
        assertEquals("Open Dog", entries("101").get(0).className);
    }

    @Test
    public void freeOrderIsPaidWithoutTheGateway() {
        user(true);
        enter("101", "Bella", "B", "4", "2");
        ActivityCartList a = cart("101");
        // Only the free puppy entry is in the cart, so the total is 0.
        assertEquals("TOTAL AMOUNT : 0/-", text(a, R.id.txt_price_total));
        checkout(a);
        waitFor(() -> a.isFinishing());
        StatusActivity status = next(a, StatusActivity.class);
        assertEquals("Transaction Successful!", text(status, R.id.txt_status));
        assertEquals(R.drawable.payment_success1, imageOf(status));
        // A zero total skips the gateway: payment_success is posted for order 1 with
        // transaction_id "free".
        assertTrue(requested("POST /api_ps/payment_success/" + user.id + "/1 {\"transaction_id\":\"free\"}"));
        assertTrue(entries("101").get(0).paid);
        assertEquals("free", backend.shows.orders.payments.get(0).transactionId);

        // The user's entries screen reflects it: one paid, none unpaid.
        ActivityUserGivenEntries given = start(ActivityUserGivenEntries.class);
        RecyclerView list = given.findViewById(R.id.list_user_entries);
        waitFor(() -> list.getAdapter() != null);
        assertTrue(texts(rows(given, R.id.list_user_entries).get(0)).containsAll(Arrays.asList("Paid: 1", "Unpaid: 0")));
    }

    @Test
    @Config(shadows = PostingWebView.class)
    public void orderWithAFeeGoesToTheGatewayWhichDeclines() throws Exception {
        user(true);
        enter("101", "Bruno", "D", "1", "5");
        ActivityCartList a = cart("101");
        checkout(a);
        waitFor(() -> a.isFinishing());
        // The first checkout is stored under key "1"; its total is the 590 of the one open entry.
        Carts.Checkout order = backend.shows.orders.checkouts.get("1");
        assertEquals(590, order.total);
        Gateway gateway = backend.shows.orders.gateway;

        WebViewActivity pay = next(a, WebViewActivity.class);
        WebView web = pay.findViewById(R.id.webview);
        PostingWebView page = Shadow.extract(web);
        // The payment screen fetches the gateway's RSA key, then posts the form to the web view,
        // which sets postedUrl.
        waitFor(() -> page.postedUrl != null);
        assertTrue(requested("POST /gateway/getRSAkey"));
        assertEquals(Constants.TRANS_URL, page.postedUrl);
        Map<String, String> form = form(page.postedData);
        assertEquals(gateway.accessCode, form.get("access_code"));
        assertEquals(gateway.merchantId, form.get("merchant_id"));
        assertEquals(order.code, form.get("order_id"));
        assertEquals(Arrays.asList("Ravi Kumar", "12,Anna Salai,Teynampet", "Chennai", "India", "600018", "ravi@mail.com"),
                Arrays.asList(form.get("billing_name"), form.get("billing_address"), form.get("billing_city"),
                        form.get("billing_country"), form.get("billing_zip"), form.get("billing_email")));
        // The amount travels encrypted: enc_val decrypts, with the gateway's own key, to amount
        // and currency.
        assertEquals("amount=590&currency=INR", gateway.decrypt(form.get("enc_val")));

        // The gateway sends the browser to the result page; the test plays the WebView's part.
        String handler = form.get("redirect_url");
        // Posts the same form body to the redirect handler, as the browser would after the
        // gateway.
        String html = http(handler, page.postedData);
        // Reporting the finished page makes the app's WebViewClient load a javascript: URL that
        // calls the HTMLOUT bridge.
        shadowOf(web).getWebViewClient().onPageFinished(web, handler);
        assertTrue(shadowOf(web).getLastLoadedUrl().startsWith("javascript:window.HTMLOUT.processHTML("));
        Object bridge = shadowOf(web).getJavascriptInterface("HTMLOUT");
        // The bridge's class cannot be named here, so its method is found by reflection and made
        // accessible.
        java.lang.reflect.Method process = bridge.getClass().getMethod("processHTML", String.class);
        process.setAccessible(true);
        process.invoke(bridge, "<head>" + html + "</head>");

        StatusActivity status = next(pay, StatusActivity.class);
        assertEquals("Transaction Declined!", text(status, R.id.txt_status));
        assertEquals(R.drawable.payment_failure, imageOf(status));
        assertTrue(pay.isFinishing());
        assertEquals("Declined", gateway.results.get(order.code).status);
        assertEquals(590, gateway.results.get(order.code).amount);
        // A declined payment posts no payment_success, so neither the order nor the cart entry is
        // marked paid.
        assertFalse(requested("POST /api_ps/payment_success"));
        assertFalse(order.paid());
        assertFalse(entries("101").get(0).paid);
    }

    @Test
    public void amenitiesAreChosenAndAddedToTheCheckout() {
        user(true);
        enter("102", "Bruno", "D", "1", "5");
        ActivityCartList a = cart("102");
        // Show 102 offers amenities, so the footer leads to the amenity chooser instead of
        // checking out.
        assertEquals("CHOOSE AMENITIES", text(a, R.id.text_checkout));
        click(a, R.id.footer);
        ActivityChooseAminities c = next(a, ActivityChooseAminities.class);
        assertEquals("Parking at gate 3.", text(c, R.id.txt_club_msg));
        assertEquals("708", text(c, R.id.text_dog_amount));
        List<View> rows = rows(c, R.id.list_aminities);
        // An unticked row shows 0 for its count and total whatever its price; the footer stays
        // hidden until something is ticked.
        assertEquals(Arrays.asList("Bench", "Per dog", "1", "200", "0", "0", ""), texts(rows.get(0)));
        assertEquals("Lunch pass", texts(rows.get(1)).get(0));
        assertFalse(shown(c, R.id.layout_footer));

        ((TextView) rows.get(0).findViewById(R.id.edt_amenity_count)).setText("2");
        ((TextView) rows.get(1).findViewById(R.id.edt_amenity_count)).setText("3");
        // Only the bench is ticked; the lunch pass count of 3 is typed but never ticked, so it
        // adds nothing.
        rows.get(0).findViewById(R.id.check_amenity).performClick();
        waitFor(() -> true);
        assertEquals("400", ((TextView) rows.get(0).findViewById(R.id.txt_amenity_total)).getText().toString());
        // 2 × 200 = 400 from the ticked bench row alone.
        assertEquals("400", text(c, R.id.text_extra_amount));
        assertTrue(shown(c, R.id.layout_footer));

        click(c, R.id.layout_footer);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // Dog amount plus extra: 708 + 400 = 1108.
        assertEquals("Total Amount (Dog Amount + Extra Amount) Rs :1108", shadowOf(dialog).getMessage().toString());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> c.isFinishing());
        // Only ticked amenities go into the checkout body, each with its typed count as a string.
        assertTrue(requested("POST /api_ps/eventcheckout/" + user.id + "/102 {\"terms_condition\":\"yes\",\"address_id\":\""
                + addressId + "\",\"amenity\":[{\"amenity_id\":\"21\",\"items_count\":\"2\"}]}"));
        Carts.Checkout order = backend.shows.orders.checkouts.get("1");
        assertEquals(1108, order.total);
        // The chooser, not the cart, starts the payment screen, with the combined amount as a
        // string extra.
        Intent pay = shadowOf(c).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), pay.getComponent().getClassName());
        assertEquals("1108", pay.getStringExtra("amount"));
    }

    // ---- the rules and error paths

    @Test
    public void cartScreenAsksForTermsAndAddressAndShowsAnEmptyCart() {
        user(false);
        enter("101", "Bruno", "D", "1", "5");
        ActivityCartList a = cart("101");
        // With no address in the session, the screen shows its not-available text and hides the
        // spinner.
        assertTrue(shown(a, R.id.text_notavailable));
        assertFalse(shown(a, R.id.spn_address));
        click(a, R.id.footer);
        // Terms are checked before the address: with the box unticked, this message comes first.
        waitFor(() -> "Please accept the terms and conditions".equals(snackbar(a)));
        checkout(a);
        // With the terms ticked, the missing address stops the checkout, and no checkout request
        // reaches the backend.
        waitFor(() -> "You must add an address.".equals(snackbar(a)));
        assertFalse(requested("POST /api_ps/eventcheckout"));

        // Deleting the last entry leaves the empty view; the cart opened again says it is empty.
        rows(a, R.id.list_cart).get(0).findViewById(R.id.img_delete).performClick();
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> shown(a, R.id.layout_no_items) && !shown(a, R.id.footer));
        // A new cart screen from the same intent loads the now empty cart from the backend.
        ActivityCartList again = Robolectric.buildActivity(ActivityCartList.class, a.getIntent()).setup().get();
        waitFor(() -> "Your cart is empty".equals(snackbar(again)));
        assertTrue(shown(again, R.id.layout_no_items));
        assertFalse(shown(again, R.id.layout_items));
    }

    @Test
    public void amenitiesNeedACountAndTheCheckoutAnAddress() {
        user(false);
        enter("102", "Bruno", "D", "1", "5");
        ActivityCartList a = cart("102");
        click(a, R.id.footer);
        ActivityChooseAminities c = next(a, ActivityChooseAminities.class);
        View bench = rows(c, R.id.list_aminities).get(0);
        CheckBox tick = bench.findViewById(R.id.check_amenity);
        tick.performClick();
        // Ticking with the default count of 0 is refused with a toast, and the box stays unticked.
        assertEquals("Count should be more than zero", ShadowToast.getTextOfLatestToast());
        assertFalse(tick.isChecked());
        ((TextView) bench.findViewById(R.id.edt_amenity_count)).setText("");
        // An empty count is refused the same way.
        tick.performClick();
        assertFalse(tick.isChecked());
        ((TextView) bench.findViewById(R.id.edt_amenity_count)).setText("1");
        tick.performClick();
        click(c, R.id.layout_footer);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Confirming without an address in the session stops at this message; no checkout is
        // stored and the screen stays open.
        waitFor(() -> "Choose a billing address".equals(snackbar(c)));
        assertFalse(c.isFinishing());
        assertTrue(backend.shows.orders.checkouts.isEmpty());
    }

    @Test
    public void checkoutRefusedByTheServerShowsItsMessage() {
        user(true);
        enter("101", "Bruno", "D", "1", "5");
        ActivityCartList a = cart("101");
        entries("101").clear(); // taken out of the cart meanwhile, on another device
        checkout(a);
        // The screen still lists the entry it loaded, so this message comes from the server's
        // reply to the checkout.
        waitFor(() -> "Your cart is empty".equals(snackbar(a)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void amenityRowsKeepTheirCountAndTickWhenScrolled() {
        user(true);
        enter("102", "Bruno", "D", "1", "5");
        JsonArray offered = backend.shows.show("102").getAsJsonArray("amenities");
        // Twenty copies of the second amenity, ids 30 to 49, make the list taller than the screen,
        // so row views get reused while scrolling.
        for (int i = 30; i < 50; i++) {
            JsonObject o = offered.get(1).getAsJsonObject().deepCopy();
            o.addProperty("id", String.valueOf(i));
            offered.add(o);
        }
        ActivityCartList a = cart("102");
        click(a, R.id.footer);
        ActivityChooseAminities c = next(a, ActivityChooseAminities.class);
        RecyclerView list = c.findViewById(R.id.list_aminities);
        View bench = rows(c, list).get(0);
        ((TextView) bench.findViewById(R.id.edt_amenity_count)).setText("2");
        bench.findViewById(R.id.check_amenity).performClick();

        // Scrolled down, the rows' views are bound again to other rows; the last one is ticked.
        while (list.canScrollVertically(1)) {
            list.scrollBy(0, 200);
        }
        List<View> rows = rows(c, list);
        View last = rows.get(rows.size() - 1);
        ((TextView) last.findViewById(R.id.edt_amenity_count)).setText("1");
        // Ticks the last copy at count 1 through a reused row view.
        last.findViewById(R.id.check_amenity).performClick();
        while (list.canScrollVertically(-1)) {
            list.scrollBy(0, -200);
        }
        bench = rows(c, list).get(0);
        // Back at the top, the bench row must again show count 2, total 400 and its tick, so the
        // state belongs to the row, not to the view.
        assertEquals(Arrays.asList("Bench", "Per dog", "1", "200", "2", "400", ""), texts(bench));
        assertTrue(((CheckBox) bench.findViewById(R.id.check_amenity)).isChecked());
        click(c, R.id.layout_footer);
        // 708 + 400 for the bench + 150 from the last row at count 1 = 1258, so both ticks
        // survived the scrolling.
        assertEquals("Total Amount (Dog Amount + Extra Amount) Rs :1258", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
    }
}
