/*
 * Part of the backend stand-in: a user's cart for a show as the cart screen reads it, with the show's
 * amenities; deleting entries; checkouts made from the cart (entry fees plus the amenities chosen,
 * the billing address, and where the payment gateway stand-in answers); payments. A checkout is paid
 * only when its total is 0 ("free") or when the gateway recorded a success for it, which the
 * gateway stand-in never does: it declines every payment.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Carts {
    /** An order made from the unpaid entries of a cart and the amenities chosen with it. */
    public static class Checkout {
        public final String id, code, userId, eventId;
        public final List<Shows.Entry> entries;
        /** Amenity id to items count. */
        public final Map<String, Integer> amenities;
        public final int total;
        public final JsonObject address;
        /** Set when paid: "free" or the gateway's transaction id. */
        public String transactionId;

        Checkout(String id, String code, String userId, String eventId, List<Shows.Entry> entries,
                 Map<String, Integer> amenities, int total, JsonObject address) {
            this.id = id;
            this.code = code;
            this.userId = userId;
            this.eventId = eventId;
            this.entries = entries;
            this.amenities = amenities;
            this.total = total;
            this.address = address;
        }

        public boolean paid() {
            return transactionId != null;
        }
    }

    private final Backend backend;
    private final Shows shows;
    public final Gateway gateway;
    /** Checkouts by Checkout_id, and the paid ones in the order paid. */
    public final Map<String, Checkout> checkouts = new LinkedHashMap<>();
    public final List<Checkout> payments = new ArrayList<>();
    /** Amenities chosen (id to count) per user and show, at the last checkout; and those paid for. */
    private final Map<String, Map<String, Integer>> chosen = new LinkedHashMap<>(), paidAmenities = new LinkedHashMap<>();
    private int nextCheckout = 1;

    Carts(Backend b, Shows shows) {
        backend = b;
        this.shows = shows;
        gateway = new Gateway(b, this);
        b.api("vieweventcart", (m, a, body) -> view(a[0], a[1]));
        b.api("deleteeventcart", (m, a, body) -> delete(a[0], a[1], body));
        b.api("eventcheckout", (m, a, body) -> checkout(a[0], a[1], body));
        b.api("payment_success", (m, a, body) -> paymentSuccess(a[0], a[1], body));
    }

    private List<Shows.Entry> unpaid(String userId, String eventId) {
        List<Shows.Entry> list = new ArrayList<>();
        shows.cart(userId, eventId).forEach(x -> {
            if (!x.paid) {
                list.add(x);
            }
        });
        return list;
    }

    private JsonArray amenitiesOf(JsonObject show) {
        return show.has("amenities") ? show.getAsJsonArray("amenities") : new JsonArray();
    }

    private JsonObject amenity(JsonObject show, String id) {
        for (JsonElement e : amenitiesOf(show)) {
            if (Backend.str(e.getAsJsonObject(), "id").equals(id)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }

    private Map<String, Integer> of(Map<String, Map<String, Integer>> map, String userId, String eventId) {
        return map.computeIfAbsent(userId + "/" + eventId, k -> new LinkedHashMap<>());
    }

    /** The cart's unpaid entries and the show's amenities, those chosen at the last checkout selected. */
    private JsonObject view(String userId, String eventId) {
        JsonObject show = shows.show(eventId);
        if (show == null || !backend.accounts.users.containsKey(userId)) {
            return Backend.fail(show == null ? "Show not found" : "User not found");
        }
        List<Shows.Entry> entries = unpaid(userId, eventId);
        if (entries.isEmpty()) {
            return Backend.fail("Your cart is empty");
        }
        JsonObject list = new JsonObject();
        for (String key : new String[]{"club_name", "show_name", "Event_showdate", "Event_venue"}) {
            list.addProperty(key, Backend.str(show, key));
        }
        list.addProperty("current_code", "");
        JsonArray det = new JsonArray();
        for (Shows.Entry x : entries) {
            JsonObject d = new JsonObject();
            d.addProperty("Cart_id", x.cartId);
            d.addProperty("Dog_name", Backend.str(x.dog, "Dog_name"));
            d.addProperty("Dog_sex", Backend.str(x.dog, "Dog_sex").equals("D") ? "Dog" : "Bitch");
            d.addProperty("Dog_kci_number", Backend.str(x.dog, "Dog_kci_number"));
            d.addProperty("Breat_breat_name", Backend.str(x.dog, "breed_name"));
            d.addProperty("Class_id", x.classId);
            d.addProperty("class_name", x.className);
            d.addProperty("dog_price", String.valueOf(x.price));
            d.addProperty("dog_tax", String.valueOf(x.tax));
            d.addProperty("dog_amount", String.valueOf(x.total()));
            d.addProperty("Cart_status", "A");
            d.addProperty("payment_type", "online");
            det.add(d);
        }
        list.add("cart_det", det);
        Map<String, Integer> picked = of(chosen, userId, eventId), paid = of(paidAmenities, userId, eventId);
        JsonArray amenities = new JsonArray();
        for (JsonElement e : amenitiesOf(show)) {
            JsonObject a = e.getAsJsonObject(), o = new JsonObject();
            String id = Backend.str(a, "id");
            Integer count = picked.get(id);
            o.addProperty("id", id);
            for (String key : new String[]{"product_name", "product_type", "accom_count", "amount"}) {
                o.addProperty(key, Backend.str(a, key));
            }
            o.add("items_count", count == null ? JsonNull.INSTANCE : new JsonPrimitive(String.valueOf(count)));
            o.add("total_amount", count == null ? JsonNull.INSTANCE
                    : new JsonPrimitive(String.valueOf(count * a.get("amount").getAsInt())));
            o.addProperty("selected", String.valueOf(count != null));
            o.addProperty("pay_status", paid.containsKey(id) ? "paid" : "unpaid");
            amenities.add(o);
        }
        list.add("amenities", amenities);
        list.add("code_history", new JsonArray());
        return Backend.ok("cart_list", list);
    }

    /** Takes the unpaid entries with the Cart_ids sent out of the cart. */
    private JsonObject delete(String userId, String eventId, JsonObject body) {
        List<String> ids = new ArrayList<>();
        if (body != null && body.has("Cart_id") && body.get("Cart_id").isJsonArray()) {
            body.getAsJsonArray("Cart_id").forEach(e -> ids.add(e.getAsString()));
        }
        boolean known = backend.accounts.users.containsKey(userId) && shows.shows.containsKey(eventId);
        if (!known || !shows.cart(userId, eventId).removeIf(x -> !x.paid && ids.contains(x.cartId))) {
            return Backend.fail("Entry not found in the cart");
        }
        return Backend.message(false, "Removed from cart");
    }

    /**
     * Makes a checkout of the cart's unpaid entries and the amenities sent ({amenity_id, items_count},
     * the last count given for an amenity counts), billed to one of the user's addresses. The terms
     * must be accepted.
     */
    public JsonObject checkout(String userId, String eventId, JsonObject body) {
        Accounts.User u = backend.accounts.users.get(userId);
        JsonObject show = shows.show(eventId);
        if (u == null || show == null) {
            return Backend.fail(show == null ? "Show not found" : "User not found");
        }
        if (!Backend.str(body, "terms_condition").equals("yes")) {
            return Backend.fail("Please accept the terms and conditions");
        }
        JsonObject address = null;
        for (JsonObject a : u.addresses) {
            if (Backend.str(a, "id").equals(Backend.str(body, "address_id"))) {
                address = a;
            }
        }
        if (address == null) {
            return Backend.fail("Choose a billing address");
        }
        List<Shows.Entry> entries = unpaid(userId, eventId);
        if (entries.isEmpty()) {
            return Backend.fail("Your cart is empty");
        }
        Map<String, Integer> amenities = new LinkedHashMap<>();
        if (body.has("amenity") && body.get("amenity").isJsonArray()) {
            for (JsonElement e : body.getAsJsonArray("amenity")) {
                JsonObject o = e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
                JsonObject a = amenity(show, Backend.str(o, "amenity_id"));
                int count;
                try {
                    count = Integer.parseInt(Backend.str(o, "items_count").trim());
                } catch (NumberFormatException ex) {
                    count = 0;
                }
                if (a == null || count <= 0) {
                    return Backend.fail(a == null ? "Amenity not offered for this show" : "Enter a count for " + Backend.str(a, "product_name"));
                }
                amenities.put(Backend.str(a, "id"), count);
            }
        }
        int total = entries.stream().mapToInt(Shows.Entry::total).sum();
        for (Map.Entry<String, Integer> e : amenities.entrySet()) {
            total += amenity(show, e.getKey()).get("amount").getAsInt() * e.getValue();
        }
        String id = String.valueOf(nextCheckout++);
        Checkout c = new Checkout(id, "DNS" + (100000 + Integer.parseInt(id)), userId, eventId, entries, amenities, total, address);
        checkouts.put(id, c);
        Map<String, Integer> picked = of(chosen, userId, eventId);
        picked.clear();
        picked.putAll(amenities);

        JsonObject det = new JsonObject();
        det.addProperty("Checkout_id", c.id);
        det.addProperty("Checkout_code", c.code);
        det.addProperty("Checkout_total_amount", String.valueOf(total));
        det.addProperty("Full_name", u.name);
        det.addProperty("Email", u.email);
        det.addProperty("Mobile", u.mobile);
        for (String key : new String[]{"Address", "Street1", "Street2", "City", "State", "Country", "Pincode"}) {
            det.addProperty(key, Backend.str(address, key));
        }
        JsonObject msg = new JsonObject();
        msg.add("checkout_details", det);
        msg.add("payment_gateway", gateway.settings());
        return Backend.ok(msg);
    }

    /**
     * Records the payment of a checkout: a free order with transaction id "free", any other only
     * with the id of a success the gateway recorded for its order. Its entries are then paid.
     */
    private JsonObject paymentSuccess(String userId, String checkoutId, JsonObject body) {
        Checkout c = checkouts.get(checkoutId);
        String txn = Backend.str(body, "transaction_id");
        if (c == null || !c.userId.equals(userId)) {
            return Backend.fail("Order not found");
        }
        if (c.paid()) {
            return Backend.fail("Order " + c.code + " is already paid");
        }
        if (c.total == 0 ? !txn.equals("free") : !gateway.succeeded(c.code, txn)) {
            return Backend.fail("No payment received for order " + c.code);
        }
        c.transactionId = txn;
        List<Shows.Entry> cart = shows.cart(c.userId, c.eventId);
        for (Shows.Entry x : c.entries) {
            if (cart.contains(x)) {
                x.paid = true;
            }
        }
        of(paidAmenities, c.userId, c.eventId).putAll(c.amenities);
        of(chosen, c.userId, c.eventId).clear();
        payments.add(c);
        JsonObject m = new JsonObject();
        m.addProperty("Checkout_id", c.id);
        m.addProperty("Checkout_code", c.code);
        m.addProperty("transaction_id", txn);
        m.addProperty("amount", String.valueOf(c.total));
        return Backend.ok(m);
    }
}
