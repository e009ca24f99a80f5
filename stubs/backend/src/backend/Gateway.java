/*
 * Stand-in for the online payment gateway, a billing service that can't be had here. It holds an RSA
 * key pair made at start: getRSAkey gives the public key (Base64 X.509) for an open order to a
 * caller with the right access code, and the result page ccavResponseHandler.php reads the form the
 * app posts (order_id, enc_val encrypted with that key), records the attempt and always declines it.
 * It never records a success, so no order is ever paid through it.
 */
package backend;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.SecureRandom;
import java.util.Base64;
import java.util.LinkedHashMap;
import java.util.Map;

import javax.crypto.Cipher;

public class Gateway {
    /** One payment attempt the gateway saw for an order. */
    public static class Result {
        public final String orderId, trackingId;
        /** The amount read from enc_val, or -1 when it could not be read. */
        public final int amount;
        public String status = "Declined";

        Result(String orderId, String trackingId, int amount) {
            this.orderId = orderId;
            this.trackingId = trackingId;
            this.amount = amount;
        }
    }

    private final Backend backend;
    private final Carts carts;
    private final KeyPair keys;
    public final String merchantId = "218833", accessCode;
    /** The last attempt per order id. */
    public final Map<String, Result> results = new LinkedHashMap<>();
    private int nextTracking = 1;

    Gateway(Backend b, Carts carts) {
        backend = b;
        this.carts = carts;
        try {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(2048);
            keys = generator.generateKeyPair();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        accessCode = "AC" + Long.toHexString(new SecureRandom().nextLong()).toUpperCase();
        b.raw("gateway", this::handle);
    }

    /** The payment_gateway part of a checkout: where the app asks for the key and where the result page is. */
    JsonObject settings() {
        JsonObject o = new JsonObject();
        o.addProperty("merchant_id", merchantId);
        o.addProperty("app_saltkey", accessCode);
        o.addProperty("rsa_url", backend.url() + "gateway/getRSAkey");
        o.addProperty("handler_url", backend.url() + "gateway/ccavResponseHandler.php");
        return o;
    }

    /** Decrypts an enc_val made with the public key (Base64, line breaks allowed). */
    public String decrypt(String encVal) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, keys.getPrivate());
        return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encVal)), StandardCharsets.UTF_8);
    }

    boolean succeeded(String orderId, String transactionId) {
        Result r = results.get(orderId);
        return r != null && r.status.equals("Success") && r.trackingId.equals(transactionId);
    }

    private Carts.Checkout openOrder(String orderId) {
        for (Carts.Checkout c : carts.checkouts.values()) {
            if (c.code.equals(orderId) && !c.paid()) {
                return c;
            }
        }
        return null;
    }

    private static Map<String, String> form(String text) throws Exception {
        Map<String, String> map = new LinkedHashMap<>();
        for (String pair : text == null ? new String[0] : text.split("&")) {
            int eq = pair.indexOf('=');
            if (eq > 0) {
                map.put(URLDecoder.decode(pair.substring(0, eq), "UTF-8"), URLDecoder.decode(pair.substring(eq + 1), "UTF-8"));
            }
        }
        return map;
    }

    private Backend.Reply handle(HttpExchange ex, byte[] body) throws Exception {
        String path = ex.getRequestURI().getPath();
        Map<String, String> form = form(ex.getRequestURI().getRawQuery());
        form.putAll(form(new String(body, StandardCharsets.UTF_8)));
        synchronized (backend) {
            if (path.endsWith("/getRSAkey")) {
                String text;
                if (!accessCode.equals(form.get("access_code"))) {
                    text = "!ERROR!Invalid access code";
                } else if (openOrder(form.get("order_id")) == null) {
                    text = "!ERROR!Order not found or already paid";
                } else {
                    text = Base64.getEncoder().encodeToString(keys.getPublic().getEncoded());
                }
                return new Backend.Reply("text/plain; charset=UTF-8", text.getBytes(StandardCharsets.UTF_8));
            }
            if (path.endsWith("/ccavResponseHandler.php")) {
                return Backend.Reply.html(result(form.getOrDefault("order_id", ""), form.get("enc_val")));
            }
        }
        return Backend.Reply.html("<html><body>Not found</body></html>").status(404);
    }

    /** Records the attempt on a known order and declines it; the page names the order and amount. */
    private String result(String orderId, String encVal) {
        Carts.Checkout c = openOrder(orderId);
        String reason = "The bank declined the payment.";
        if (c != null) {
            int amount = -1;
            try {
                for (String pair : decrypt(encVal).split("&")) {
                    if (pair.startsWith("amount=")) {
                        amount = Integer.parseInt(pair.substring(7));
                    }
                }
            } catch (Exception e) {
                reason = "The payment details could not be read.";
            }
            if (amount != -1 && amount != c.total) {
                reason = "The amount does not match the order.";
            }
            results.put(orderId, new Result(orderId, String.valueOf(310000000 + nextTracking++), amount));
        } else {
            reason = "No open order " + orderId + ".";
        }
        return "<html><head><title>Payment result</title></head><body><h3>Transaction declined</h3>"
                + "<p>Order " + orderId + (c == null ? "" : ", Rs " + c.total) + ": " + reason
                + " Nothing was charged.</p></body></html>";
    }
}
