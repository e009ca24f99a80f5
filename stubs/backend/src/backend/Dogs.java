/*
 * Part of the backend stand-in: each user's dogs, the registry's known numbers, multipart registration and edit, uploaded certificates.
 *
 * check_dog_availability answers, for a number of a type (KCI, MIC, INTERNATIONAL):
 * - a dog of the app already has it: err_details says whose it is;
 * - the registry data knows it: the registry's record, submit_type "1" when found by KCI number, "3" by MIC number;
 * - otherwise submit_type "0", an empty record.
 * Registration posts to "registry/dog_registration/{user}" and edits to "api_dns/edit_dogdetails/{user}/{dog}"
 * (CommonData.RegistryPath and EditPath point there). A rejected registration answers error true; a rejected
 * edit answers HTTP 400, an unknown dog 404, with the message in the body. Certificates are served under
 * dog_certs/.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.Period;
import java.time.format.DateTimeFormatter;
import java.time.format.DateTimeParseException;
import java.time.format.ResolverStyle;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.imageio.ImageIO;

public class Dogs {
    /** The form's text parts that a dog's record keeps as sent. */
    static final String[] FIELDS = {"Dog_name", "Dog_kci_number", "Dog_mic_no", "Dog_sex", "colour", "Dog_dob",
            "Dog_sire", "Dog_dam", "Dog_bread_in", "owner_title", "Dog_owner_name", "Dog_bready_name", "Dog_mobile"};
    static final DateTimeFormatter DOB = DateTimeFormatter.ofPattern("dd-MM-uuuu").withResolverStyle(ResolverStyle.STRICT);

    private final Backend backend;
    private final Map<String, List<JsonObject>> owned = new LinkedHashMap<>();
    private final List<JsonObject> registry = new ArrayList<>();
    private final Map<String, byte[]> files = new LinkedHashMap<>();
    /** Each number asked about in check_dog_availability, as "TYPE number". */
    public final List<String> lookups = new ArrayList<>();
    private int nextDog = 1, nextFile = 1;

    /** One part of a multipart form: its file name (null for a text part) and bytes. */
    static final class Part {
        String fileName;
        byte[] data;
    }

    Dogs(Backend b) throws IOException {
        backend = b;
        for (JsonElement e : b.data("dogs").getAsJsonArray("registry")) {
            JsonObject r = e.getAsJsonObject().deepCopy();
            boolean certificates = r.has("certificates") && r.remove("certificates").getAsBoolean();
            r.addProperty("cert_front", certificates ? store("registry_front", certificate(new Color(0x2E7D32))) : "");
            r.addProperty("cert_back", certificates ? store("registry_back", certificate(new Color(0x1565C0))) : "");
            registry.add(r);
        }
        b.api("registered_doglist", (m, a, body) -> list(a[0]));
        b.api("check_dog_availability", (m, a, body) -> check(a[0], body));
        b.api("delete_dogdetails", (m, a, body) -> delete(a[0], a[1]));
        b.raw("registry", (ex, body) -> {
            synchronized (b) {
                return register(path(ex), parse(ex, body));
            }
        });
        b.raw("api_dns", (ex, body) -> {
            synchronized (b) {
                return edit(path(ex), parse(ex, body));
            }
        });
        b.raw("dog_certs", (ex, body) -> {
            String[] p = path(ex);
            byte[] bytes;
            synchronized (b) {
                bytes = files.get(p[p.length - 1]);
            }
            return bytes == null ? Backend.Reply.json(Backend.fail("No such file")).status(404)
                    : new Backend.Reply(p[p.length - 1].endsWith(".png") ? "image/png" : "image/jpeg", bytes);
        });
    }

    /** A user's dogs: the records kept, in the shape registered_doglist gives them (dog_age brought up to date). */
    public List<JsonObject> dogsOf(String userId) {
        synchronized (backend) {
            List<JsonObject> list = new ArrayList<>(owned.getOrDefault(userId, new ArrayList<>()));
            list.forEach(d -> d.addProperty("dog_age", age(Backend.str(d, "Dog_dob"))));
            return list;
        }
    }

    /** Keeps a dog for a user, as a registration would; fields as in the record, with breed_id. */
    public JsonObject addDog(String userId, JsonObject fields) {
        synchronized (backend) {
            return keep(userId, fields.deepCopy());
        }
    }

    /** The dog with this id, of any user, or null. */
    public JsonObject dog(String dogId) {
        synchronized (backend) {
            for (List<JsonObject> list : owned.values()) {
                for (JsonObject d : list) {
                    if (Backend.str(d, "Dog_id").equals(dogId)) {
                        return d;
                    }
                }
            }
            return null;
        }
    }

    /** Removes a dog and its certificates, as a delete would; false when there is no such dog. */
    public boolean removeDog(String dogId) {
        synchronized (backend) {
            JsonObject dog = dog(dogId);
            if (dog == null) {
                return false;
            }
            owned.get(Backend.str(dog, "Dog_user_id")).remove(dog);
            for (String key : new String[]{"cert_front", "cert_back"}) {
                String url = Backend.str(dog, key);
                files.remove(url.substring(url.lastIndexOf('/') + 1));
            }
            return true;
        }
    }

    /** The bytes served at a certificate URL, or null. */
    public byte[] file(String url) {
        synchronized (backend) {
            return files.get(url.substring(url.lastIndexOf('/') + 1));
        }
    }

    private JsonObject keep(String userId, JsonObject dog) {
        dog.addProperty("Dog_id", String.valueOf(nextDog++));
        dog.addProperty("Dog_user_id", userId);
        dog.addProperty("breed_name", breedName(Backend.str(dog, "breed_id")));
        for (String key : new String[]{"cert_front", "cert_back"}) {
            dog.addProperty(key, Backend.str(dog, key));
        }
        dog.addProperty("dog_age", age(Backend.str(dog, "Dog_dob")));
        owned.computeIfAbsent(userId, k -> new ArrayList<>()).add(dog);
        return dog;
    }

    private JsonObject list(String userId) {
        if (!backend.accounts.users.containsKey(userId)) {
            return Backend.fail("User not found");
        }
        JsonArray list = new JsonArray();
        dogsOf(userId).forEach(list::add);
        return Backend.ok("dog_list", list);
    }

    private JsonObject check(String userId, JsonObject body) {
        String type = Backend.str(body, "reg_type"), number = Backend.str(body, "reg_number").trim();
        lookups.add(type + " " + number);
        if (!backend.accounts.users.containsKey(userId)) {
            return Backend.fail("User not found");
        }
        if (!Arrays.asList("KCI", "MIC", "INTERNATIONAL").contains(type) || number.isEmpty()) {
            return Backend.fail("Enter a KCI, MIC or international number");
        }
        JsonObject known = null;
        for (List<JsonObject> list : owned.values()) {
            known = known == null ? find(list, type, number) : known;
        }
        JsonObject record = known == null ? find(registry, type, number) : null;
        JsonObject d = new JsonObject();
        d.addProperty("user_id", userId);
        d.addProperty("err_details", known == null ? "" : Backend.str(known, "Dog_user_id").equals(userId)
                ? type + " " + number + " is already in your dogs" : type + " " + number + " is registered by another user");
        d.addProperty("submit_type", record == null ? "0" : type.equals("KCI") ? "1" : "3");
        d.addProperty("explanation", record == null ? "" : "Found in the registry by its " + type + " number");
        d.addProperty("Dog_id", "0");
        for (String key : FIELDS) {
            d.addProperty(key, Backend.str(record, key));
        }
        d.addProperty("Dog_breat_name", Backend.str(record, "Dog_breat_name"));
        d.addProperty("breed_name", breedName(Backend.str(record, "Dog_breat_name")));
        d.addProperty("cert_front", Backend.str(record, "cert_front"));
        d.addProperty("cert_back", Backend.str(record, "cert_back"));
        return Backend.ok("dog_details", d);
    }

    /** The first record with this number: KCI and MIC numbers by their fields, others as registered. */
    private static JsonObject find(List<JsonObject> records, String type, String number) {
        String key = type.equals("KCI") ? "Dog_kci_number" : type.equals("MIC") ? "Dog_mic_no" : null;
        for (JsonObject r : records) {
            if (key != null ? number.equalsIgnoreCase(Backend.str(r, key))
                    : type.equals(Backend.str(r, "reg_type")) && number.equalsIgnoreCase(Backend.str(r, "reg_number"))) {
                return r;
            }
        }
        return null;
    }

    private Backend.Reply register(String[] path, Map<String, Part> form) throws IOException {
        if (path.length != 3 || !path[1].equals("dog_registration")) {
            return Backend.Reply.json(Backend.fail("No such path")).status(404);
        }
        String problem = backend.accounts.users.containsKey(path[2]) ? problem(form, null) : "User not found";
        if (problem != null) {
            return Backend.Reply.json(Backend.fail(problem));
        }
        JsonObject dog = new JsonObject();
        dog.addProperty("reg_type", text(form, "reg_type"));
        dog.addProperty("reg_number", text(form, "reg_number"));
        fill(dog, form);
        keep(path[2], dog);
        certificates(dog, form);
        return Backend.Reply.json(Backend.message(false, "Dog registered successfully"));
    }

    private Backend.Reply edit(String[] path, Map<String, Part> form) throws IOException {
        if (path.length != 4 || !path[1].equals("edit_dogdetails")) {
            return Backend.Reply.json(Backend.fail("No such path")).status(404);
        }
        JsonObject dog = dog(path[3]);
        if (dog == null || !Backend.str(dog, "Dog_user_id").equals(path[2])) {
            return Backend.Reply.json(Backend.fail("Dog not found")).status(404);
        }
        String problem = problem(form, dog);
        if (problem != null) {
            return Backend.Reply.json(Backend.fail(problem)).status(400);
        }
        fill(dog, form);
        certificates(dog, form);
        return Backend.Reply.json(Backend.message(false, "Dog details updated"));
    }

    private JsonObject delete(String userId, String dogId) {
        JsonObject dog = dog(dogId);
        if (dog == null || !Backend.str(dog, "Dog_user_id").equals(userId)) {
            return Backend.fail("Dog not found");
        }
        removeDog(dogId);
        return Backend.message(false, "Dog deleted");
    }

    /** What is wrong with a registration or edit form, or null. */
    private String problem(Map<String, Part> form, JsonObject self) {
        if (text(form, "Dog_name").trim().isEmpty()) {
            return "Enter the dog's name";
        }
        if (breedName(text(form, "Dog_breat_name")).isEmpty()) {
            return "Choose the breed from the list";
        }
        try {
            if (LocalDate.parse(text(form, "Dog_dob"), DOB).isAfter(LocalDate.now())) {
                return "The date of birth is in the future";
            }
        } catch (DateTimeParseException e) {
            return "Enter the date of birth as dd-mm-yyyy";
        }
        String kci = text(form, "Dog_kci_number").trim(), mic = text(form, "Dog_mic_no").trim();
        for (List<JsonObject> list : owned.values()) {
            for (JsonObject d : list) {
                if (d != self && !kci.isEmpty() && kci.equalsIgnoreCase(Backend.str(d, "Dog_kci_number"))) {
                    return "KCI number " + kci + " is already registered";
                }
                if (d != self && !mic.isEmpty() && mic.equalsIgnoreCase(Backend.str(d, "Dog_mic_no"))) {
                    return "MIC number " + mic + " is already registered";
                }
            }
        }
        return null;
    }

    /** Copies the sent text parts into the record; the breed part holds the breed's id. */
    private void fill(JsonObject dog, Map<String, Part> form) {
        for (String key : FIELDS) {
            if (form.containsKey(key)) {
                dog.addProperty(key, text(form, key));
            }
        }
        dog.addProperty("breed_id", text(form, "Dog_breat_name"));
        dog.addProperty("breed_name", breedName(text(form, "Dog_breat_name")));
    }

    /** Stores the sent certificate images under new names and points the record at them. */
    private void certificates(JsonObject dog, Map<String, Part> form) {
        for (String key : new String[]{"cert_front", "cert_back"}) {
            Part part = form.get(key);
            if (part != null && part.fileName != null && part.data.length > 0) {
                String old = Backend.str(dog, key);
                files.remove(old.substring(old.lastIndexOf('/') + 1));
                dog.addProperty(key, store("dog" + Backend.str(dog, "Dog_id") + "_" + key, part.data));
            }
        }
    }

    private String store(String prefix, byte[] bytes) {
        boolean png = bytes.length > 4 && bytes[1] == 'P' && bytes[2] == 'N' && bytes[3] == 'G';
        String name = prefix + "_" + nextFile++ + (png ? ".png" : ".jpg");
        files.put(name, bytes);
        return backend.url() + "dog_certs/" + name;
    }

    /** A plain certificate picture for the registry's records: a coloured band and frame on cream. */
    private static byte[] certificate(Color band) throws IOException {
        BufferedImage image = new BufferedImage(300, 200, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(new Color(0xFFF8E1));
        g.fillRect(0, 0, 300, 200);
        g.setColor(band);
        g.fillRect(0, 0, 300, 40);
        g.drawRect(4, 4, 291, 191);
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    private String breedName(String id) {
        for (JsonElement e : backend.dataElement("breeds").getAsJsonArray()) {
            if (Backend.str(e.getAsJsonObject(), "breed_id").equals(id)) {
                return Backend.str(e.getAsJsonObject(), "breed_name");
            }
        }
        return "";
    }

    /** Age as the app shows it, "months.days" since the date of birth. */
    private static String age(String dob) {
        try {
            Period p = Period.between(LocalDate.parse(dob, DOB), LocalDate.now());
            return p.toTotalMonths() + "." + p.getDays();
        } catch (DateTimeParseException e) {
            return "0.0";
        }
    }

    private static String[] path(HttpExchange ex) {
        return ex.getRequestURI().getPath().replaceAll("^/+", "").split("/");
    }

    private static String text(Map<String, Part> form, String key) {
        Part part = form.get(key);
        return part == null ? "" : new String(part.data, StandardCharsets.UTF_8);
    }

    /** The parts of a multipart/form-data body, by name. */
    static Map<String, Part> parse(HttpExchange ex, byte[] body) {
        Map<String, Part> parts = new LinkedHashMap<>();
        String type = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
        int at = type.indexOf("boundary=");
        if (at < 0) {
            return parts;
        }
        byte[] delimiter = ("--" + type.substring(at + 9).replace("\"", "").trim()).getBytes(StandardCharsets.UTF_8);
        byte[] blank = "\r\n\r\n".getBytes(StandardCharsets.UTF_8);
        for (int start = indexOf(body, delimiter, 0), next; start >= 0; start = next) {
            int from = start + delimiter.length;
            next = indexOf(body, delimiter, from);
            int head = indexOf(body, blank, from);
            if (next < 0 || head < 0 || head > next) {
                break;
            }
            String headers = new String(body, from, head - from, StandardCharsets.UTF_8);
            Part part = new Part();
            part.fileName = attribute(headers, "filename");
            part.data = Arrays.copyOfRange(body, head + 4, next - 2);
            parts.put(attribute(headers, "name"), part);
        }
        return parts;
    }

    private static String attribute(String headers, String key) {
        Matcher m = Pattern.compile("[; ]" + key + "=\"([^\"]*)\"").matcher(headers);
        return m.find() ? m.group(1) : null;
    }

    private static int indexOf(byte[] bytes, byte[] what, int from) {
        outer:
        for (int i = from; i <= bytes.length - what.length; i++) {
            for (int j = 0; j < what.length; j++) {
                if (bytes[i + j] != what[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }
}
