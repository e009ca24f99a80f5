/*
 * Part of the backend stand-in: litter ads (with their puppies' images), the ads that users post,
 * and the pedigree rows of each litter's sire and dam, served a generation at a time. Images are
 * small PNGs that the stand-in draws itself under litter_img/.
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

public class Litter {
    /** The keys of an ad, as litter_ad_list gives them; the image keys hold paths on the stand-in. */
    static final String[] KEYS = {"sire_breeder", "dog_sire", "dam_photo", "sire_photo", "ad_description", "dog_img",
            "state", "sire_kci", "dam_kci", "dog_dam", "for_front", "city", "front_image", "id", "pincode", "breed_name",
            "reference_id", "ad_title", "cont_address", "dam_breeder", "cont_name", "contact_nos", "mail_id"};
    static final String[] IMAGES = {"dam_photo", "sire_photo", "dog_img", "front_image"};
    /** What a posted ad must carry. */
    static final String[] REQUIRED = {"ad_title", "breed_name", "ad_description", "city", "cont_name", "contact_nos", "mail_id"};

    private final Backend backend;
    /** Every ad, newest first; each also holds "puppy_list", a list of image paths. */
    public final List<JsonObject> ads = new ArrayList<>();
    /** Pedigree rows by litter id. */
    public final Map<String, List<JsonObject>> pedigrees = new LinkedHashMap<>();
    /** The image paths served so far, in order. */
    public final List<String> served = new ArrayList<>();
    private int nextId = 1;

    Litter(Backend b) {
        backend = b;
        JsonObject data = b.data("litter");
        for (JsonElement ad : data.getAsJsonArray("ads")) {
            ads.add(ad.getAsJsonObject().deepCopy());
            nextId = Math.max(nextId, Integer.parseInt(Backend.str(ad.getAsJsonObject(), "id")) + 1);
        }
        for (Map.Entry<String, JsonElement> e : data.getAsJsonObject("pedigree").entrySet()) {
            List<JsonObject> rows = new ArrayList<>();
            e.getValue().getAsJsonArray().forEach(r -> rows.add(r.getAsJsonObject()));
            pedigrees.put(e.getKey(), rows);
        }
        b.api("litter_ad_list", (m, a, body) -> list(body));
        b.api("view_litterad", (m, a, body) -> view(a[0]));
        b.api("create_litterad", (m, a, body) -> post(a[0], body));
        b.api("pedigree_generation", (m, a, body) -> generation(a[0], body));
        b.raw("litter_img", (ex, body) -> image(ex.getRequestURI().getPath().substring(1)));
    }

    public JsonObject ad(String id) {
        for (JsonObject ad : ads) {
            if (Backend.str(ad, "id").equals(id)) {
                return ad;
            }
        }
        return null;
    }

    private String url(String path) {
        return path.isEmpty() ? "" : backend.url() + path;
    }

    /** The ads that match the search's non-empty city, state and breed, a page of them when paged. */
    private JsonObject list(JsonObject body) {
        JsonObject search = body != null && body.has("search") ? body.getAsJsonObject("search") : new JsonObject();
        JsonArray rows = new JsonArray();
        for (JsonObject ad : ads) {
            boolean match = true;
            for (String key : new String[]{"city", "state", "breed_name"}) {
                String want = Backend.str(search, key);
                match &= want.isEmpty() || want.equalsIgnoreCase(Backend.str(ad, key));
            }
            if (match) {
                JsonObject row = new JsonObject();
                for (String key : KEYS) {
                    row.addProperty(key, Backend.str(ad, key));
                }
                for (String key : IMAGES) {
                    row.addProperty(key, url(Backend.str(ad, key)));
                }
                rows.add(row);
            }
        }
        String perPage = Backend.str(body, "per_page"), page = Backend.str(body, "page_no");
        if (perPage.matches("[1-9][0-9]*")) {
            int size = Integer.parseInt(perPage), from = size * (page.matches("[1-9][0-9]*") ? Integer.parseInt(page) - 1 : 0);
            JsonArray slice = new JsonArray();
            for (int i = from; i < Math.min(rows.size(), from + size); i++) {
                slice.add(rows.get(i));
            }
            rows = slice;
        }
        return Backend.ok("ad_list", rows);
    }

    private JsonObject view(String id) {
        JsonObject ad = ad(id);
        if (ad == null) {
            return Backend.fail("Litter ad not found");
        }
        JsonObject litter = new JsonObject();
        for (String key : KEYS) {
            litter.addProperty(key, Backend.str(ad, key));
        }
        for (String key : IMAGES) {
            litter.addProperty(key, url(Backend.str(ad, key)));
        }
        litter.addProperty("Mobile", Backend.str(ad, "contact_nos"));
        JsonArray puppies = new JsonArray();
        for (JsonElement path : ad.getAsJsonArray("puppy_list")) {
            JsonObject puppy = new JsonObject();
            puppy.addProperty("image_path", url(path.getAsString()));
            puppies.add(puppy);
        }
        litter.add("puppy_list", puppies);
        return Backend.ok("litter", litter);
    }

    /** Posts a user's new ad, from the ad's keys in the body; it carries no images. */
    public JsonObject post(String userId, JsonObject body) {
        if (!backend.accounts.users.containsKey(userId)) {
            return Backend.fail("User not found");
        }
        for (String key : REQUIRED) {
            if (Backend.str(body, key).trim().isEmpty()) {
                return Backend.fail("Fill in " + key.replace('_', ' '));
            }
        }
        String breed = null;
        for (JsonElement b : backend.dataElement("breeds").getAsJsonArray()) {
            if (Backend.str(b.getAsJsonObject(), "breed_name").equalsIgnoreCase(Backend.str(body, "breed_name").trim())) {
                breed = Backend.str(b.getAsJsonObject(), "breed_name");
            }
        }
        if (breed == null) {
            return Backend.fail("Choose a breed from the list");
        }
        JsonObject ad = new JsonObject();
        for (String key : KEYS) {
            ad.addProperty(key, Backend.str(body, key).trim());
        }
        ad.addProperty("id", String.valueOf(nextId++));
        ad.addProperty("reference_id", userId);
        ad.addProperty("for_front", "0");
        ad.addProperty("breed_name", breed);
        ad.add("puppy_list", new JsonArray());
        ads.add(0, ad);
        return Backend.message(false, "Your litter ad is posted");
    }

    /**
     * The parents of one dog of a litter's pedigree: side "s" or "d" (the sire's or the dam's line),
     * the dog's row id (0 for the litter's sire or dam itself) and its generation level.
     */
    private JsonObject generation(String litterId, JsonObject body) {
        if (ad(litterId) == null) {
            return Backend.fail("Litter ad not found");
        }
        JsonArray childs = new JsonArray();
        for (JsonObject row : pedigrees.getOrDefault(litterId, new ArrayList<>())) {
            if (Backend.str(row, "parent_id").equals(Backend.str(body, "parent_id"))
                    && Backend.str(row, "child_id").equals(Backend.str(body, "child_id"))
                    && Backend.str(row, "generation").equals(Backend.str(body, "level"))) {
                childs.add(row);
            }
        }
        return Backend.ok("childs", childs);
    }

    private Backend.Reply image(String path) throws IOException {
        synchronized (served) {
            served.add(path);
        }
        return new Backend.Reply("image/png", png(path.hashCode() & 0xFFFFFF));
    }

    /** A 48×32 PNG in one colour. */
    static byte[] png(int rgb) throws IOException {
        int w = 48, h = 32, line = 1 + w * 3;
        byte[] pixels = new byte[h * line];
        for (int i = 0; i < pixels.length; i++) {
            int x = i % line;
            pixels[i] = x == 0 ? 0 : (byte) (rgb >> (16 - 8 * ((x - 1) % 3)));
        }
        ByteArrayOutputStream packed = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(packed)) {
            z.write(pixels);
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        DataOutputStream out = new DataOutputStream(bytes);
        out.write(new byte[]{(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put(new byte[]{8, 2, 0, 0, 0}).array());
        chunk(out, "IDAT", packed.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return bytes.toByteArray();
    }

    private static void chunk(DataOutputStream out, String type, byte[] data) throws IOException {
        byte[] name = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(name);
        crc.update(data);
        out.writeInt(data.length);
        out.write(name);
        out.write(data);
        out.writeInt((int) crc.getValue());
    }
}
