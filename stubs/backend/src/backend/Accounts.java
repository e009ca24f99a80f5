/*
 * Part of the backend stand-in: accounts with passwords, OTPs (an SMS stand-in: each code is logged
 * and readable through lastOtp), profiles, addresses, pincodes, the breed list, the app version and
 * the dashboard slider's three images (placeholders it draws itself, under ps_slider/).
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Accounts {
    public static class User {
        public String id, title, name, mobile, email, password;
        boolean verified;
        final List<JsonObject> addresses = new ArrayList<>();
    }

    private final Backend backend;
    private final SecureRandom random = new SecureRandom();
    public final Map<String, User> users = new LinkedHashMap<>();
    /** The last code sent to each user id, and the reset id of a verified reset code. */
    private final Map<String, String> otps = new LinkedHashMap<>();
    private final Map<String, String> resets = new LinkedHashMap<>();
    private int nextUser = 1, nextAddress = 1, nextReset = 1;
    /** The version the store offers; version_check compares the app's with it. */
    public String currentVersion;

    Accounts(Backend b) {
        backend = b;
        currentVersion = Backend.str(b.data("app"), "version");
        b.api("user_signin", (m, a, body) -> signIn(body));
        b.api("user_signup", (m, a, body) -> signUp(body));
        b.api("checkotp_register", (m, a, body) -> checkRegisterOtp(a[0], a[1]));
        b.api("resend_otp", (m, a, body) -> resendOtp(a[0]));
        b.api("forgot_password", (m, a, body) -> forgotPassword(body));
        b.api("ftp_otp", (m, a, body) -> resetOtp(a[0], a[1]));
        b.api("ftp_change_pwd", (m, a, body) -> changePassword(a[0], a[1], body));
        b.api("view_user", (m, a, body) -> viewUser(a[0]));
        b.api("edit_user", (m, a, body) -> editUser(a[0], body));
        b.api("manage_address", (m, a, body) -> manageAddress(a[0], a[1], body));
        b.api("csc_pincode", (m, a, body) -> pincode(a[0]));
        b.api("breedlist", (m, a, body) -> Backend.ok("breedlist", b.dataElement("breeds")));
        b.api("version_check", (m, a, body) -> versionCheck(a[0]));
        b.raw("ps_slider", (ex, body) -> slider(ex.getRequestURI().getPath()));
    }

    /** Makes a verified account, as a finished sign-up would; returns its user id. */
    public User addUser(String title, String name, String mobile, String email, String password) {
        User u = new User();
        u.id = String.valueOf(nextUser++);
        u.title = title;
        u.name = name;
        u.mobile = mobile;
        u.email = email;
        u.password = password;
        u.verified = true;
        users.put(u.id, u);
        return u;
    }

    public String lastOtp(String userId) {
        return otps.get(userId);
    }

    public List<JsonObject> addresses(String userId) {
        return users.get(userId).addresses;
    }

    private String sendOtp(User u) {
        String code = String.valueOf(100000 + random.nextInt(900000));
        otps.put(u.id, code);
        Backend.LOG.info("SMS to " + u.mobile + ": your code is " + code);
        return code;
    }

    private User find(String login) {
        for (User u : users.values()) {
            if (!login.isEmpty() && (login.equalsIgnoreCase(u.email) || login.equals(u.mobile))) {
                return u;
            }
        }
        return null;
    }

    private JsonObject details(User u) {
        JsonObject d = new JsonObject();
        d.addProperty("Reg_id", u.id);
        d.addProperty("User_title", u.title);
        d.addProperty("Full_name", u.name);
        d.addProperty("Email", u.email);
        d.addProperty("Mobile", u.mobile);
        JsonArray list = new JsonArray();
        u.addresses.forEach(list::add);
        d.add("address", list);
        return d;
    }

    private JsonObject signIn(JsonObject body) {
        User u = find(Backend.str(body, "user_name"));
        if (u == null || !u.verified || !u.password.equals(Backend.str(body, "Pass_word"))) {
            return Backend.fail("Invalid user name or password");
        }
        return Backend.ok("user_details", details(u));
    }

    private JsonObject signUp(JsonObject body) {
        String mobile = Backend.str(body, "Mobile"), email = Backend.str(body, "Email");
        User same = find(mobile) != null ? find(mobile) : find(email);
        if (same != null && same.verified) {
            JsonObject msg = new JsonObject();
            msg.addProperty("msg", "Mobile number or email already registered");
            JsonObject o = new JsonObject();
            o.addProperty("error", true);
            o.add("message", msg);
            return o;
        }
        if (same != null) {
            users.remove(same.id);
        }
        User u = addUser(Backend.str(body, "User_title"), Backend.str(body, "Full_name"), mobile, email,
                Backend.str(body, "Pass_word"));
        u.verified = false;
        sendOtp(u);
        JsonObject msg = new JsonObject();
        msg.addProperty("Reg_id", u.id);
        msg.addProperty("success", "OTP sent to " + mobile);
        return Backend.ok(msg);
    }

    private JsonObject checkRegisterOtp(String userId, String otp) {
        User u = users.get(userId);
        if (u == null || !otp.equals(otps.get(userId))) {
            return Backend.fail("Invalid OTP");
        }
        otps.remove(userId);
        u.verified = true;
        return Backend.message(false, "Registered successfully");
    }

    private JsonObject resendOtp(String userId) {
        User u = users.get(userId);
        if (u == null) {
            return Backend.fail("User not found");
        }
        sendOtp(u);
        return Backend.message(false, "OTP sent again to " + u.mobile);
    }

    private JsonObject forgotPassword(JsonObject body) {
        User u = find(Backend.str(body, "Mobile"));
        if (u == null) {
            u = find(Backend.str(body, "Email"));
        }
        if (u == null || !u.verified) {
            return Backend.fail("No account with this mobile or email");
        }
        sendOtp(u);
        JsonObject msg = new JsonObject();
        msg.addProperty("user_id", u.id);
        msg.addProperty("success", "OTP sent to " + u.mobile);
        return Backend.ok(msg);
    }

    private JsonObject resetOtp(String userId, String otp) {
        if (!users.containsKey(userId) || !otp.equals(otps.get(userId))) {
            return Backend.fail("Invalid OTP");
        }
        otps.remove(userId);
        String resetId = String.valueOf(nextReset++);
        resets.put(resetId, userId);
        JsonObject msg = new JsonObject();
        msg.addProperty("otp_id", resetId);
        return Backend.ok(msg);
    }

    private JsonObject changePassword(String userId, String resetId, JsonObject body) {
        String password = Backend.str(body, "new_password");
        if (!userId.equals(resets.get(resetId))) {
            return Backend.fail("Verify the OTP first");
        }
        if (password.isEmpty() || !password.equals(Backend.str(body, "con_password"))) {
            return Backend.fail("Passwords do not match");
        }
        resets.remove(resetId);
        users.get(userId).password = password;
        return Backend.message(false, "Password changed");
    }

    private JsonObject viewUser(String userId) {
        User u = users.get(userId);
        return u == null ? Backend.fail("User not found") : Backend.ok("user_details", details(u));
    }

    private JsonObject editUser(String userId, JsonObject body) {
        User u = users.get(userId);
        if (u == null) {
            return Backend.fail("User not found");
        }
        u.title = Backend.str(body, "User_title");
        u.name = Backend.str(body, "Full_name");
        u.email = Backend.str(body, "Email");
        u.mobile = Backend.str(body, "Mobile");
        return Backend.message(false, "Profile updated");
    }

    /** Adds an address to the user, as manage_address does for a new one; returns it. */
    public JsonObject addAddress(User u, String door, String street1, String street2, String city, String state,
                                 String country, String pincode) {
        JsonObject a = new JsonObject();
        a.addProperty("id", String.valueOf(nextAddress++));
        a.addProperty("user_id", u.id);
        a.addProperty("df", "0");
        u.addresses.add(a);
        setAddress(a, door, street1, street2, city, state, country, pincode);
        return a;
    }

    private static void setAddress(JsonObject a, String... values) {
        String[] keys = {"Address", "Street1", "Street2", "City", "State", "Country", "Pincode"};
        for (int i = 0; i < keys.length; i++) {
            a.addProperty(keys[i], values[i]);
        }
    }

    /** "0<user id>" with address "0" adds an address of that user; otherwise it updates one. */
    private JsonObject manageAddress(String userId, String addressId, JsonObject body) {
        boolean add = addressId.equals("0");
        User u = add && !userId.startsWith("0") ? null : users.get(add ? userId.substring(1) : userId);
        if (u == null) {
            return Backend.fail("User not found");
        }
        String[] values = new String[7];
        String[] keys = {"door_no", "addr_line1", "addr_line2", "City", "State", "Country", "Pincode"};
        for (int i = 0; i < keys.length; i++) {
            values[i] = Backend.str(body, keys[i]);
        }
        if (add) {
            addAddress(u, values[0], values[1], values[2], values[3], values[4], values[5], values[6]);
            return Backend.message(false, "Address added");
        }
        for (JsonObject a : u.addresses) {
            if (Backend.str(a, "id").equals(addressId)) {
                setAddress(a, values);
                return Backend.message(false, "Address updated");
            }
        }
        return Backend.fail("Address not found");
    }

    private JsonObject pincode(String pin) {
        JsonElement csc = backend.data("pincodes").get(pin);
        return csc == null ? Backend.fail("Pincode not found") : Backend.ok("csc", csc);
    }

    /** The app sends versionName + versionCode; "error" true tells it that another version is current. */
    private JsonObject versionCheck(String appVersion) {
        JsonObject o = new JsonObject();
        o.addProperty("version", currentVersion);
        o.addProperty("error", Float.parseFloat(currentVersion) != Float.parseFloat(appVersion));
        return o;
    }

    /** A slider image by its file name: one PNG in a colour of its own for each of the three. */
    private static Backend.Reply slider(String path) throws IOException {
        int i = Arrays.asList("slider_one.jpg", "slider_two.jpg", "slider_three.jpg").indexOf(path.substring(path.lastIndexOf('/') + 1));
        if (i < 0) {
            return Backend.Reply.json(Backend.fail("No such slider image: " + path)).status(404);
        }
        return new Backend.Reply("image/png", Litter.png(new int[]{0xC62828, 0x2E7D32, 0x1565C0}[i]));
    }
}
