/*
 * Part of the backend stand-in: shows, eligible dogs, carts and entries (checkouts and payments are in
 * Carts, the payment gateway in Gateway).
 * Shows come from the data with their dates as day offsets from today (opens, closes, show), turned
 * into dates at load. A dog may enter the classes of a show that fit its sex and its age in months on
 * the show date; each user's cart per show holds one entry per dog and class, paid or not, and the
 * entries given are reported per show with paid and unpaid counts.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class Shows {
    /** One dog entered in one class of one show: in the cart until paid. */
    public static class Entry {
        public final String cartId, classId, className;
        /** The dog's record as it was when added (Dog_name, Dog_sex, Dog_kci_number, breed_name, ...). */
        public final JsonObject dog;
        public final int price, tax;
        public boolean paid;

        Entry(String cartId, JsonObject dog, String classId, String className, int price, int tax) {
            this.cartId = cartId;
            this.dog = dog;
            this.classId = classId;
            this.className = className;
            this.price = price;
            this.tax = tax;
        }

        public String dogId() {
            return Backend.str(dog, "Dog_id");
        }

        public int total() {
            return price + tax;
        }
    }

    private static final DateTimeFormatter DAY = DateTimeFormatter.ofPattern("yyyy-MM-dd");
    private final Backend backend;
    public final LocalDate today = LocalDate.now();
    /** The shows by Event_id, their data with the dates worked out; in show date order. */
    public final Map<String, JsonObject> shows = new LinkedHashMap<>();
    /** The class catalogue by class id: class_name, sex ("D", "B" or "" for either), min_months, max_months. */
    private final JsonObject classes;
    /** Breeds charged the Indian-dog fee. */
    private final List<String> indianBreeds = new ArrayList<>();
    /** Carts and entries: user id, then event id, then the entries in the order added. */
    public final Map<String, Map<String, List<Entry>>> carts = new LinkedHashMap<>();
    private int nextCart = 1;
    /** The cart screen's paths, checkouts and payments, with the payment gateway stand-in. */
    public final Carts orders;

    Shows(Backend b) {
        backend = b;
        JsonObject data = b.data("shows");
        classes = data.getAsJsonObject("classes");
        data.getAsJsonArray("indian_breeds").forEach(e -> indianBreeds.add(e.getAsString()));
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("events")) {
            JsonObject show = e.getAsJsonObject().deepCopy();
            show.addProperty("Event_registration_opening_date", day(show, "opens").format(DAY));
            show.addProperty("Event_registration_closing_date", day(show, "closes").format(DAY) + " 23:59:59");
            show.addProperty("Event_showdate", day(show, "show").format(DAY));
            list.add(show);
        }
        list.sort(Comparator.comparing(s -> day(s, "show")));
        list.forEach(s -> shows.put(Backend.str(s, "Event_id"), s));
        b.api("show_registration", (m, a, body) -> upcoming(a[0]));
        b.api("eligible_doglist", (m, a, body) -> eligible(a[0], a[1]));
        b.api("addeventcart", (m, a, body) -> addToCart(a[0], a[1], body));
        b.api("registered_events", (m, a, body) -> entries(a[0]));
        orders = new Carts(b, this);
    }

    private LocalDate day(JsonObject show, String offset) {
        return today.plusDays(show.get(offset).getAsInt());
    }

    public JsonObject show(String eventId) {
        return shows.get(eventId);
    }

    /** The user's entries in a show, paid or not; the live list. */
    public List<Entry> cart(String userId, String eventId) {
        return carts.computeIfAbsent(userId, k -> new LinkedHashMap<>()).computeIfAbsent(eventId, k -> new ArrayList<>());
    }

    private boolean known(String userId) {
        return backend.accounts.users.containsKey(userId);
    }

    private boolean obedience(JsonObject show) {
        return Backend.str(show, "class_type").equals("OBS");
    }

    /** Shows on or after today, as show_registration sends them. */
    private JsonObject upcoming(String userId) {
        if (!known(userId)) {
            return Backend.fail("User not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject show : shows.values()) {
            if (!day(show, "show").isBefore(today)) {
                list.add(showJson(show));
            }
        }
        return list.size() == 0 ? Backend.fail("No upcoming shows") : Backend.ok("show_list", list);
    }

    private JsonObject showJson(JsonObject show) {
        JsonObject o = new JsonObject();
        for (String key : new String[]{"Event_id", "club_name", "show_name", "show_type", "class_type",
                "Event_registration_opening_date", "Event_registration_closing_date", "Event_showdate",
                "Event_venue", "Location", "club_msg", "club_msg2"}) {
            o.addProperty(key, Backend.str(show, key));
        }
        o.addProperty("club_logo", "");
        o.add("judge_details", show.get("judges"));
        JsonObject pay = new JsonObject();
        pay.addProperty("payment_type", "online");
        for (String key : new String[]{"merchant_id", "salt_id", "app_saltkey", "working_key", "app_working_key",
                "payment_url", "gateway_url"}) {
            pay.addProperty(key, ""); // the gateway's settings stay on the server
        }
        int price = show.get("dog_price").getAsInt(), tax = show.get("dog_price_tax").getAsInt();
        int indPrice = show.get("ind_dog_price").getAsInt(), indTax = show.get("ind_price_tax").getAsInt();
        pay.addProperty("dog_price", String.valueOf(price));
        pay.addProperty("dog_price_tax", String.valueOf(tax));
        pay.addProperty("dog_total_price", String.valueOf(price + tax));
        pay.addProperty("ind_dog_price", String.valueOf(indPrice));
        pay.addProperty("ind_price_tax", String.valueOf(indTax));
        pay.addProperty("ind_total_price", String.valueOf(indPrice + indTax));
        o.add("payment", pay);
        return o;
    }

    /** A date given as dd-MM-yyyy or yyyy-MM-dd (a time after it is ignored), or null. */
    static LocalDate parseDay(String s) {
        try {
            s = s.trim().split(" ")[0];
            return LocalDate.parse(s, DateTimeFormatter.ofPattern(s.indexOf('-') == 4 ? "yyyy-MM-dd" : "dd-MM-yyyy"));
        } catch (RuntimeException e) {
            return null;
        }
    }

    /**
     * The show's class ids that fit the dog: a class of sex "D" takes dogs (Dog_sex "D"), "B" takes
     * bitches (any other Dog_sex), "" either; the dog's age in whole months on the show date must be at
     * least min_months and, when max_months is given, below it. A dog without a readable date of birth
     * fits none.
     */
    public List<String> classesFor(JsonObject show, JsonObject dog) {
        List<String> fit = new ArrayList<>();
        LocalDate dob = parseDay(Backend.str(dog, "Dog_dob"));
        if (dob == null) {
            return fit;
        }
        long months = Period.between(dob, day(show, "show")).toTotalMonths();
        boolean male = Backend.str(dog, "Dog_sex").equals("D");
        for (JsonElement e : show.getAsJsonArray("classes")) {
            JsonObject c = classes.getAsJsonObject(e.getAsString());
            String sex = Backend.str(c, "sex");
            boolean sexFits = sex.isEmpty() || sex.equals("D") == male;
            boolean ageFits = months >= c.get("min_months").getAsInt()
                    && (!c.has("max_months") || months < c.get("max_months").getAsInt());
            if (sexFits && ageFits) {
                fit.add(e.getAsString());
            }
        }
        return fit;
    }

    private List<Entry> entriesOf(String userId, String eventId, String dogId) {
        return cart(userId, eventId).stream().filter(x -> x.dogId().equals(dogId)).collect(Collectors.toList());
    }

    /**
     * The classes the dog may still be put in the cart for: those that fit it, less the ones already
     * paid; none in a show of one class per dog (not obedience) once one entry is paid.
     */
    private List<String> openClasses(String userId, JsonObject show, JsonObject dog) {
        List<String> open = classesFor(show, dog);
        for (Entry x : entriesOf(userId, Backend.str(show, "Event_id"), Backend.str(dog, "Dog_id"))) {
            if (x.paid) {
                if (!obedience(show)) {
                    return new ArrayList<>();
                }
                open.remove(x.classId);
            }
        }
        return open;
    }

    private JsonObject eligible(String userId, String eventId) {
        JsonObject show = shows.get(eventId);
        if (!known(userId) || show == null) {
            return Backend.fail(show == null ? "Show not found" : "User not found");
        }
        JsonArray list = new JsonArray();
        for (JsonObject dog : backend.dogs.dogsOf(userId)) {
            List<String> open = openClasses(userId, show, dog);
            if (open.isEmpty()) {
                continue;
            }
            List<String> inCart = new ArrayList<>();
            for (Entry x : entriesOf(userId, eventId, Backend.str(dog, "Dog_id"))) {
                if (!x.paid) {
                    inCart.add(x.classId);
                }
            }
            JsonArray det = new JsonArray();
            List<String> names = new ArrayList<>();
            for (String id : open) {
                JsonObject c = new JsonObject();
                c.addProperty("class", id);
                c.addProperty("class_name", Backend.str(classes.getAsJsonObject(id), "class_name"));
                c.addProperty("selected", inCart.contains(id) ? "yes" : "no");
                det.add(c);
                if (inCart.contains(id)) {
                    names.add(Backend.str(c, "class_name"));
                }
            }
            JsonObject o = new JsonObject();
            for (String key : new String[]{"Dog_id", "Dog_name", "Dog_sex", "Dog_dob", "dog_age", "Dog_mic_no",
                    "Dog_kci_number", "breed_id", "breed_name"}) {
                o.addProperty(key, Backend.str(dog, key));
            }
            o.addProperty("selected_class", String.join(",", names));
            o.addProperty("Cart_status", inCart.isEmpty() ? "N" : "A");
            o.add("class_det", det);
            list.add(o);
        }
        return list.size() == 0 ? Backend.fail("No eligible dogs for this show") : Backend.ok("dog_list", list);
    }

    /**
     * Puts a dog in the cart of a show with the classes sent (Class_id, class ids), in place of its
     * unpaid entries there. Registration must be open, the dog the user's, every class one it may still
     * enter, and only one class unless the show is an obedience show. Indian breeds pay the Indian fee.
     */
    public JsonObject addToCart(String userId, String eventId, JsonObject body) {
        JsonObject show = shows.get(eventId);
        if (!known(userId) || show == null) {
            return Backend.fail(show == null ? "Show not found" : "User not found");
        }
        if (today.isBefore(day(show, "opens"))) {
            return Backend.fail("Registration not opened yet");
        }
        if (today.isAfter(day(show, "closes"))) {
            return Backend.fail("Registration closed for this show");
        }
        String dogId = Backend.str(body, "Dog_id");
        JsonObject dog = null;
        for (JsonObject d : backend.dogs.dogsOf(userId)) {
            if (Backend.str(d, "Dog_id").equals(dogId)) {
                dog = d;
            }
        }
        if (dog == null) {
            return Backend.fail("Dog not found");
        }
        List<String> ids = new ArrayList<>();
        if (body.has("Class_id") && body.get("Class_id").isJsonArray()) {
            body.getAsJsonArray("Class_id").forEach(e -> ids.add(e.getAsString()));
        }
        if (ids.isEmpty() || ids.contains("NO")) {
            return Backend.fail("Select a valid class");
        }
        if (ids.size() > 1 && !obedience(show)) {
            return Backend.fail("Choose one class for this show");
        }
        List<String> open = openClasses(userId, show, dog);
        for (String id : ids) {
            if (!open.contains(id)) {
                return Backend.fail(Backend.str(dog, "Dog_name") + " cannot enter class " + id + " of this show");
            }
        }
        boolean indian = indianBreeds.contains(Backend.str(dog, "breed_id"));
        int price = show.get(indian ? "ind_dog_price" : "dog_price").getAsInt();
        int tax = show.get(indian ? "ind_price_tax" : "dog_price_tax").getAsInt();
        List<Entry> cart = cart(userId, eventId);
        cart.removeIf(x -> !x.paid && x.dogId().equals(dogId));
        for (String id : ids) {
            cart.add(new Entry(String.valueOf(nextCart++), dog, id,
                    Backend.str(classes.getAsJsonObject(id), "class_name"), price, tax));
        }
        JsonObject msg = new JsonObject();
        msg.addProperty("Dog_id", dogId);
        msg.addProperty("cart_count", cart.stream().filter(x -> !x.paid).count());
        msg.addProperty("success", "Added to cart");
        return Backend.ok(msg);
    }

    /** One row per show the user has entries in (paid or in the cart), with the counts and the dogs. */
    private JsonObject entries(String userId) {
        if (!known(userId)) {
            return Backend.fail("User not found");
        }
        JsonArray list = new JsonArray();
        for (Map.Entry<String, List<Entry>> e : carts.getOrDefault(userId, new LinkedHashMap<>()).entrySet()) {
            if (e.getValue().isEmpty()) {
                continue;
            }
            JsonObject show = shows.get(e.getKey());
            JsonObject o = new JsonObject();
            o.addProperty("payment_type", "online");
            for (String key : new String[]{"club_name", "show_name", "Event_venue", "Event_showdate"}) {
                o.addProperty(key, Backend.str(show, key));
            }
            long paid = e.getValue().stream().filter(x -> x.paid).count();
            o.addProperty("paid", String.valueOf(paid));
            o.addProperty("unpaid", String.valueOf(e.getValue().size() - paid));
            JsonArray dogs = new JsonArray();
            for (Entry x : e.getValue()) {
                JsonObject d = new JsonObject();
                for (String key : new String[]{"Dog_name", "Dog_kci_number", "Dog_sex", "breed_name"}) {
                    d.addProperty(key, Backend.str(x.dog, key));
                }
                d.addProperty("class_name", x.className);
                d.addProperty("Cart_status", x.paid ? "P" : "A");
                d.addProperty("paid", x.paid ? "yes" : "no");
                dogs.add(d);
            }
            o.add("dog_det", dogs);
            list.add(o);
        }
        return list.size() == 0 ? Backend.fail("No entries found") : Backend.ok("entry_list", list);
    }
}
