/*
 * Drives the login, sign-up, password reset, logout and dashboard screens in Robolectric against a
 * backend whose accounts and replies each test sets up first. A test starts a real activity, types
 * into its fields and clicks buttons. It then waits for a snackbar text, the next started activity
 * or a request the backend recorded. Replies arrive on other threads, so every check waits first;
 * dialogs need the main looper idled before they can be read. The tests then check session values,
 * the backend's stored users and codes, and which dialogs appeared.
 */
package com.renvitor.admin.dogsnshows;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;
import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.CountDownLatch;
import java.util.stream.Stream;

import backend.Accounts;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

public class AccountTest extends ScreenTest {
    /**
     * Adds the account most tests use; its email, mobile and password are the values those tests
     * type.
     */
    private Accounts.User ravi() {
        return backend.accounts.addUser("MR", "Ravi Kumar", "9876543210", "ravi@mail.com", "secret1");
    }

    /**
     * Blocks until the snackbar shows exactly this text, so the next step runs only after the
     * reply it reports has been handled.
     */
    private static void see(Activity activity, String text) {
        waitFor(() -> text.equals(snackbar(activity)));
    }

    /**
     * Waits for a started activity, then takes it off Robolectric's list, so the next call sees
     * the one after. It returns that activity's class name.
     */
    private static String next(Activity activity) {
        waitFor(() -> shadowOf(activity).peekNextStartedActivity() != null);
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /** Taps a link of the login screen and waits until the screen it opens has slid in alone. */
    private static void open(MainActivity activity, int link, int viewOfNextScreen) {
        click(activity, link);
        // A child count of one means the previous screen's view has left the container, so later
        // finds cannot hit its fields.
        waitFor(() -> activity.findViewById(viewOfNextScreen) != null
                && ((ViewGroup) activity.findViewById(R.id.container)).getChildCount() == 1);
    }

    /**
     * Fills both login fields and presses the login button; the caller waits for the outcome.
     */
    private static void login(Activity activity, String user, String password) {
        type(activity, R.id.edtUserid, user);
        type(activity, R.id.edtPassword, password);
        click(activity, R.id.button);
    }

    /**
     * The sign-up test expects the title MRS from spinner position 2; the password is always
     * anu123.
     */
    private static void fillSignUp(Activity activity, String email, String mobile) {
        ((Spinner) activity.findViewById(R.id.spin_title)).setSelection(2);
        type(activity, R.id.edtUserName, "Anu Devi");
        type(activity, R.id.edtEmailid, email);
        type(activity, R.id.edtMobile, mobile);
        type(activity, R.id.edtPassword, "anu123");
    }

    /** Waits until the dashboard has asked for the version check, then lets the replies arrive. */
    private void settle(String versionCheck, int times) {
        // The count covers the whole test, so a second dashboard start must wait for 2.
        waitFor(() -> requests.stream().filter(r -> r.startsWith(versionCheck)).count() == times);
        // Half a second more lets the replies already requested be handled before dialogs are
        // checked.
        long end = System.currentTimeMillis() + 500;
        waitFor(() -> System.currentTimeMillis() > end);
    }

    @Test
    public void loginWithTheRightPasswordOpensTheDashboard() throws Exception {
        Accounts.User user = ravi();
        // The address must reach the session as addressDetails at login, as checked below.
        backend.accounts.addAddress(user, "12", "Anna Salai", "Mount Road", "Chennai", "Tamil Nadu", "India", "600001");
        MainActivity activity = start(MainActivity.class);
        login(activity, "ravi@mail.com", "secret1");
        see(activity, "Login Success");
        assertEquals(DashboardActivity.class.getName(), next(activity));
        // The login screen finishes itself after starting the dashboard.
        assertTrue(activity.isFinishing());
        assertEquals(user.id, SessionSave.getSession("user_id", activity));
        assertTrue(SessionSave.getSession("addressDetails", activity).contains("Anna Salai"));
        // user_details is stored as a JSON object whose Full_name is the account's name.
        assertEquals("Ravi Kumar", new JSONObject(SessionSave.getSession("user_details", activity)).getString("Full_name"));
    }

    @Test
    public void theProgressDialogShowsUntilTheReplyComes() {
        CountDownLatch reply = new CountDownLatch(1);
        // The latch holds the reply so the dialog can be checked while the request is still open.
        // The throw afterwards produces the server error message the test waits for.
        backend.api("user_signin", (method, args, body) -> {
            reply.await();
            throw new IllegalStateException("held reply");
        });
        MainActivity activity = start(MainActivity.class);
        login(activity, "ravi@mail.com", "secret1");
        waitFor(() -> requested("POST /api_ps/user_signin"));
        // Idling the main looper shows the dialog before it is read.
        shadowOf(getMainLooper()).idle();
        Dialog progress = ShadowDialog.getLatestDialog();
        assertTrue(progress.isShowing());
        reply.countDown();
        see(activity, "Please Try Again, Server connection Error ");
        assertFalse(progress.isShowing());
    }

    @Test
    public void offlineARequestAnswersOnTheMainThread() {
        Application app = RuntimeEnvironment.getApplication();
        // With no active network info, the service gives its no-connection answer and does not
        // wait for a reply.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        List<String> answers = new CopyOnWriteArrayList<>();
        // Each answer records its success flag, its result and whether it ran on the main looper;
        // all three are checked below.
        new APIService_Volley_JSON(app, (success, result) -> answers.add(success + " " + result + " "
                + (Looper.myLooper() == getMainLooper())), null, true).execute("breedlist");
        waitFor(() -> !answers.isEmpty());
        assertEquals(Arrays.asList("false Check your Internet Connection true"), answers);
    }

    @Test
    public void loginRefusesAWrongPasswordAndSendsNothingWithAnEmptyField() {
        ravi();
        MainActivity activity = start(MainActivity.class);
        // Empty fields are caught before any request, the user id first and then the password.
        click(activity, R.id.button);
        see(activity, "Enter email or mobile");
        type(activity, R.id.edtUserid, "9876543210");
        click(activity, R.id.button);
        see(activity, "Enter the password");
        assertFalse(requested("POST /api_ps/user_signin"));
        type(activity, R.id.edtPassword, "secret2");
        click(activity, R.id.button);
        see(activity, "Invalid user name or password");
        // A refused login starts no screen and leaves user_id empty in the session.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("", SessionSave.getSession("user_id", activity));
    }

    @Test
    public void signUpWithTheSmsCodeOpensTheDashboard() {
        MainActivity activity = start(MainActivity.class);
        open(activity, R.id.textSignup, R.id.btnSignUp);
        fillSignUp(activity, "anu@mail.co.in", "9000000001");
        click(activity, R.id.btnSignUp);
        see(activity, "OTP sent to 9000000001");
        assertTrue(activity.findViewById(R.id.layout_otp).isShown());
        // Sign-up stores the new user id in the session before the code is confirmed, and the
        // backend can be queried with it.
        String id = SessionSave.getSession("user_id", activity);
        assertEquals("Anu Devi", backend.accounts.users.get(id).name);
        assertEquals("MRS", backend.accounts.users.get(id).title);
        type(activity, R.id.edtOTP, backend.accounts.lastOtp(id));
        click(activity, R.id.btnSubmit);
        see(activity, "Registered Successfully");
        assertEquals(DashboardActivity.class.getName(), next(activity));
        // The used code is cleared, so lastOtp gives null afterwards.
        assertNull(backend.accounts.lastOtp(id));
    }

    @Test
    public void signUpRefusesTakenDetailsAndOldCodesAndResendsACode() {
        ravi();
        MainActivity activity = start(MainActivity.class);
        open(activity, R.id.textSignup, R.id.btnSignUp);
        // With nothing filled in, the title check fails first.
        click(activity, R.id.btnSignUp);
        see(activity, "Select a valid title");
        fillSignUp(activity, "anu@mail.com", "9876543210");
        click(activity, R.id.btnSignUp);
        see(activity, "Mobile number or email already registered");
        // The refused sign-up added no user, so only the one from ravi() exists.
        assertEquals(1, backend.accounts.users.size());
        assertTrue(activity.findViewById(R.id.layout_details).isShown());
        assertFalse(activity.findViewById(R.id.layout_otp).isShown());

        type(activity, R.id.edtMobile, "9000000001");
        click(activity, R.id.btnSignUp);
        see(activity, "OTP sent to 9000000001");
        String id = SessionSave.getSession("user_id", activity);
        // A resend replaces the code, and the first code must then be refused.
        String first = backend.accounts.lastOtp(id);
        click(activity, R.id.btnResendOtp);
        see(activity, "OTP sent again to 9000000001");
        assertNotEquals(first, backend.accounts.lastOtp(id));
        type(activity, R.id.edtOTP, first);
        click(activity, R.id.btnSubmit);
        see(activity, "Invalid OTP");
        assertNull(shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aResetPasswordLogsInAndTheOldOneNoLonger() {
        Accounts.User user = ravi();
        MainActivity activity = start(MainActivity.class);
        open(activity, R.id.textForgotPassword, R.id.btnEnterDetails);
        type(activity, R.id.edtEmailid, "ravi@mail.com");
        click(activity, R.id.btnEnterDetails);
        see(activity, "OTP sent to 9876543210");
        type(activity, R.id.edtOTP, backend.accounts.lastOtp(user.id));
        click(activity, R.id.btnSubmit);
        see(activity, "OTP Verified. Please enter new password");
        type(activity, R.id.edtNewPassword, "fresh22");
        type(activity, R.id.edtConfirmPassword, "fresh22");
        click(activity, R.id.btnConfirm);
        see(activity, "Password Changed successfully. Login now");
        // After the change, wait until the login form is alone in the container before typing into
        // it.
        waitFor(() -> activity.findViewById(R.id.edtUserid) != null
                && ((ViewGroup) activity.findViewById(R.id.container)).getChildCount() == 1);
        login(activity, "ravi@mail.com", "secret1");
        see(activity, "Invalid user name or password");
        login(activity, "ravi@mail.com", "fresh22");
        see(activity, "Login Success");
        assertEquals(DashboardActivity.class.getName(), next(activity));
    }

    @Test
    public void resetRefusesUnknownAccountsOldCodesAndUnequalPasswords() {
        Accounts.User user = ravi();
        MainActivity activity = start(MainActivity.class);
        open(activity, R.id.textForgotPassword, R.id.btnEnterDetails);
        type(activity, R.id.edtMobile, "9999999999");
        click(activity, R.id.btnEnterDetails);
        see(activity, "No account with this mobile or email");
        type(activity, R.id.edtMobile, "9876543210");
        click(activity, R.id.btnEnterDetails);
        see(activity, "OTP sent to 9876543210");
        String first = backend.accounts.lastOtp(user.id);
        click(activity, R.id.btnResendOtp);
        see(activity, "OTP sent again to 9876543210");
        type(activity, R.id.edtOTP, first);
        click(activity, R.id.btnSubmit);
        see(activity, "Invalid OTP");
        type(activity, R.id.edtOTP, backend.accounts.lastOtp(user.id));
        click(activity, R.id.btnSubmit);
        see(activity, "OTP Verified. Please enter new password");
        type(activity, R.id.edtNewPassword, "fresh22");
        type(activity, R.id.edtConfirmPassword, "fresh23");
        click(activity, R.id.btnConfirm);
        see(activity, "Password does not match. Please check");
        // Unequal passwords are caught on the device, so no change request goes out and the stored
        // password stays secret1.
        assertFalse(requested("POST /api_ps/ftp_change_pwd"));
        assertEquals("secret1", user.password);
    }

    @Test
    public void aLoginLastsUntilLogout() {
        ravi();
        MainActivity first = start(MainActivity.class);
        login(first, "9876543210", "secret1");
        assertEquals(DashboardActivity.class.getName(), next(first));

        // With user_id saved, a fresh login screen goes straight to the dashboard and finishes
        // itself.
        MainActivity again = start(MainActivity.class);
        assertEquals(DashboardActivity.class.getName(), next(again));
        assertTrue(again.isFinishing());

        DashboardActivity dashboard = start(DashboardActivity.class);
        // The version check is allowed to settle first, so the only dialog shown next is the
        // logout confirmation.
        settle("GET /api_ps/version_check/1.01", 1);
        shadowOf(dashboard).clickMenuItem(R.id.logout);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(confirm.isShowing());
        // Confirming logout clears user_id and returns to the login screen.
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertEquals(MainActivity.class.getName(), next(dashboard));
        assertTrue(dashboard.isFinishing());
        assertEquals("", SessionSave.getSession("user_id", dashboard));

        // Once logged out, the login screen stays open and shows its fields.
        MainActivity last = start(MainActivity.class);
        assertNull(shadowOf(last).getNextStartedActivity());
        assertTrue(last.findViewById(R.id.edtUserid).isShown());
    }

    @Test
    public void theDashboardLoadsBreedsChecksTheVersionAndOpensEachTile() {
        loggedIn(ravi());
        DashboardActivity dashboard = start(DashboardActivity.class);
        settle("GET /api_ps/version_check/1.01", 1);
        assertTrue(SessionSave.getSession("breedList", dashboard).contains("Rajapalayam"));
        // The backend's breed list has five breeds, and the dashboard keeps them in CommonData as
        // well as in the session.
        assertEquals(5, CommonData.breedLists.size());
        // No AlertDialog means no update prompt, because the store version matches 1.01.
        assertTrue(ShadowDialog.getShownDialogs().stream().noneMatch(d -> d instanceof AlertDialog));
        // The slider's pages come from the stand-in as it turns them.
        waitFor(() -> Stream.of("one", "two", "three").allMatch(n -> requested("GET /ps_slider/slider_" + n + ".jpg")));

        // tiles[i] must open screens[i], so both arrays keep the same order.
        int[] tiles = {R.id.layout_managedog, R.id.layout_registerdog, R.id.layout_editprofile,
                R.id.layout_give_entries, R.id.layout_user_entries, R.id.layout_results, R.id.layout_litter};
        Class<?>[] screens = {ManageDogActivity.class, ActivityDogRegistration.class, EditProfileActivity.class,
                ActivityManageClub.class, ActivityUserGivenEntries.class, ResultsActivity.class, ActivityLitter.class};
        for (int i = 0; i < tiles.length; i++) {
            // next() takes each started activity off the list, so each check sees only the screen
            // its own tile opened.
            click(dashboard, tiles[i]);
            assertEquals(screens[i].getName(), next(dashboard));
        }
    }

    @Test
    public void aVersionNameWithTwoDotsStillOpensTheDashboard() {
        loggedIn(ravi());
        Application app = RuntimeEnvironment.getApplication();
        // With version name 1.0.1, the dashboard still shows its tiles and asks version_check with
        // 1.0.11.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionName = "1.0.1";
        DashboardActivity dashboard = start(DashboardActivity.class);
        assertTrue(dashboard.findViewById(R.id.layout_editprofile).isShown());
        waitFor(() -> requested("GET /api_ps/version_check/1.0.11"));
    }

    @Test
    public void aClosedDashboardStopsItsSliderTimer() throws Exception {
        loggedIn(ravi());
        // The threads that existed before setup let the dashboard's new Timer- thread be told
        // apart from them.
        Set<Thread> before = Thread.getAllStackTraces().keySet();
        ActivityController<DashboardActivity> dashboard = Robolectric.buildActivity(DashboardActivity.class).setup();
        Thread timer = Thread.getAllStackTraces().keySet().stream()
                .filter(t -> t.getName().startsWith("Timer-") && !before.contains(t)).findFirst().get();
        // Destroying the activity must end that timer thread within two seconds.
        dashboard.pause().stop().destroy();
        timer.join(2000);
        assertFalse(timer.isAlive());
    }

    @Test
    public void onlyANewerStoreVersionAsksForAnUpdate() {
        loggedIn(ravi());
        // A store version of 1.02 is newer than the app's 1.01, so an update dialog that cannot be
        // cancelled appears.
        backend.accounts.currentVersion = "1.02";
        start(DashboardActivity.class);
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog update = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(update.isShowing());
        assertEquals("Update", ((TextView) update.findViewById(android.support.v7.appcompat.R.id.alertTitle)).getText().toString());
        assertEquals("Go To Store", update.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
        assertFalse(shadowOf(update).isCancelable());

        update.dismiss();
        // With 1.00, the second start must add no dialog, so only one AlertDialog has been shown
        // in total.
        backend.accounts.currentVersion = "1.00";
        start(DashboardActivity.class);
        // 2 counts the version checks from both dashboard starts.
        settle("GET /api_ps/version_check/1.01", 2);
        assertEquals(1, ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog).count());
    }
}
