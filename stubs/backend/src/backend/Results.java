/*
 * Part of the backend stand-in: seasons, show types, trophies, rankings and show results.
 *
 * The rule for a trophy in a season (kept plain): a result counts for it when its show's date falls
 * in the season, its award code (the text before "-") is one of the trophy's awards and, if the
 * trophy names breeds, the dog is of one of them. Of each dog's counting results, the trophy's
 * best_of highest in points are taken (on equal points the earlier show); the dog's total is the sum
 * of the points taken. Dogs rank by total, highest first, then by name. Counting results that are
 * not taken still appear in the dog's winnings, marked taken "no".
 */
package backend;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Results {
    /** One counting result of a dog: the show, the result, and whether it is taken. */
    static class Win {
        JsonObject show, result;
        int points;
        boolean taken;
    }

    private final JsonObject data;

    Results(Backend b) {
        data = b.data("results");
        b.api("yearlist", (m, a, body) -> Backend.ok("yearlist", data.get("seasons")));
        b.api("show_types", (m, a, body) -> Backend.ok("types", data.get("show_types")));
        b.api("trophy_list", (m, a, body) -> trophies(a[0], a[1]));
        b.api("all_dog_results", (m, a, body) -> rankingReply(a[0], a[1], a[2]));
        b.api("dog_winning_list", (m, a, body) -> winnings(a[0], a[1], a[2], Backend.str(body, "kci_no")));
        b.api("updated_showlist", (m, a, body) -> showList(a[0], body == null ? null : body.getAsJsonObject("search")));
        b.api("show_results", (m, a, body) -> showResults(a[0]));
    }

    /** The ranking of a trophy in a season, as all_dog_results answers it. */
    public List<JsonObject> ranking(String season, String trophyId) {
        List<JsonObject> rows = new ArrayList<>();
        for (Map.Entry<String, List<Win>> e : wins(season, find("trophies", "trophy_id", trophyId)).entrySet()) {
            JsonObject dog = data.getAsJsonObject("dogs").getAsJsonObject(e.getKey());
            JsonObject row = new JsonObject();
            row.addProperty("bred_in", Backend.str(dog, "bred_in"));
            row.addProperty("dog_name", Backend.str(dog, "dog_name"));
            row.addProperty("kci_no", e.getKey());
            row.addProperty("breed_name", Backend.str(dog, "breed_name"));
            row.addProperty("owner_name", Backend.str(dog, "owner_name"));
            row.addProperty("points", e.getValue().stream().filter(w -> w.taken).mapToInt(w -> w.points).sum());
            rows.add(row);
        }
        rows.sort(Comparator.comparing((JsonObject r) -> -r.get("points").getAsInt()).thenComparing(r -> Backend.str(r, "dog_name")));
        for (int i = 0; i < rows.size(); i++) {
            rows.get(i).addProperty("rank", String.valueOf(i + 1));
        }
        return rows;
    }

    private JsonObject trophies(String season, String category) {
        JsonArray list = new JsonArray();
        for (JsonElement e : data.getAsJsonArray("trophies")) {
            JsonObject t = e.getAsJsonObject();
            if (offered(t, season, category)) {
                JsonObject row = new JsonObject();
                for (String key : new String[]{"trophy_id", "award_name", "award_short"}) {
                    row.add(key, t.get(key));
                }
                list.add(row);
            }
        }
        return list.size() == 0 ? Backend.fail("No Trophies found") : Backend.ok("trophies", list);
    }

    private JsonObject rankingReply(String season, String category, String trophyId) {
        JsonObject trophy = find("trophies", "trophy_id", trophyId);
        JsonArray list = new JsonArray();
        if (offered(trophy, season, category)) {
            ranking(season, trophyId).forEach(list::add);
        }
        return list.size() == 0 ? Backend.fail("No results found") : Backend.ok("results", list);
    }

    private JsonObject winnings(String season, String category, String trophyId, String kci) {
        JsonObject trophy = find("trophies", "trophy_id", trophyId);
        JsonArray list = new JsonArray();
        for (Win w : offered(trophy, season, category) ? wins(season, trophy).getOrDefault(kci, new ArrayList<>()) : new ArrayList<Win>()) {
            JsonObject row = show(w.show);
            row.add("id", w.show.get("id"));
            row.add("award", w.result.get("award"));
            row.addProperty("points", String.valueOf(w.points));
            // The bonus the app's points card shows as "+5" for breed and Indian breed trophies at
            // pointed (P) shows; it is reported, not added to the total.
            boolean bonus = !category.equals("1") && Backend.str(w.show, "show_type").equals("P");
            row.addProperty("bpoints", bonus ? "5" : "0");
            row.addProperty("taken", w.taken ? "yes" : "no");
            list.add(row);
        }
        return list.size() == 0 ? Backend.fail("No winnings found") : Backend.ok("winnings", list);
    }

    /** The season's shows by date, of the type and pointed status searched for (absent: any). */
    private JsonObject showList(String season, JsonObject search) {
        JsonArray list = new JsonArray();
        for (JsonObject s : shows(season)) {
            if (matches(search, "show_type", s, "show_type") && matches(search, "pc_status", s, "point_calc")) {
                JsonObject row = show(s);
                row.add("id", s.get("id"));
                list.add(row);
            }
        }
        return list.size() == 0 ? Backend.fail("No shows found") : Backend.ok("shows", list);
    }

    private JsonObject showResults(String showId) {
        JsonObject show = find("shows", "id", showId);
        if (show == null || show.getAsJsonArray("results").size() == 0) {
            return Backend.fail("No results found");
        }
        JsonArray list = new JsonArray();
        for (JsonElement e : show.getAsJsonArray("results")) {
            JsonObject r = e.getAsJsonObject();
            JsonObject dog = data.getAsJsonObject("dogs").getAsJsonObject(Backend.str(r, "kci_no"));
            JsonObject row = new JsonObject();
            row.add("award", r.get("award"));
            row.add("points", r.get("points"));
            for (String key : new String[]{"dog_name", "breed_name", "owner_name"}) {
                row.addProperty(key, Backend.str(dog, key));
            }
            list.add(row);
        }
        return Backend.ok("results", list);
    }

    /** Each dog's counting results for the trophy in the season, best_of of them taken. */
    private Map<String, List<Win>> wins(String season, JsonObject trophy) {
        Map<String, List<Win>> byDog = new LinkedHashMap<>();
        if (trophy == null) {
            return byDog;
        }
        for (JsonObject show : shows(season)) {
            for (JsonElement e : show.getAsJsonArray("results")) {
                JsonObject r = e.getAsJsonObject();
                JsonObject dog = data.getAsJsonObject("dogs").getAsJsonObject(Backend.str(r, "kci_no"));
                if (listed(trophy, "awards", Backend.str(r, "award").split("-")[0])
                        && (!trophy.has("breeds") || listed(trophy, "breeds", Backend.str(dog, "breed_name")))) {
                    Win w = new Win();
                    w.show = show;
                    w.result = r;
                    w.points = Integer.parseInt(Backend.str(r, "points"));
                    byDog.computeIfAbsent(Backend.str(r, "kci_no"), k -> new ArrayList<>()).add(w);
                }
            }
        }
        for (List<Win> list : byDog.values()) {
            List<Win> best = new ArrayList<>(list);
            best.sort((x, y) -> y.points - x.points);
            best.stream().limit(trophy.get("best_of").getAsInt()).forEach(w -> w.taken = true);
        }
        return byDog;
    }

    private List<JsonObject> shows(String seasonId) {
        JsonObject season = find("seasons", "id", seasonId);
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : data.getAsJsonArray("shows")) {
            String date = Backend.str(e.getAsJsonObject(), "show_date");
            if (season != null && date.compareTo(Backend.str(season, "start_date")) >= 0
                    && date.compareTo(Backend.str(season, "end_date")) <= 0) {
                list.add(e.getAsJsonObject());
            }
        }
        list.sort(Comparator.comparing(s -> Backend.str(s, "show_date")));
        return list;
    }

    /** The show's fields as the app's show and winnings lists read them, judge included. */
    private JsonObject show(JsonObject s) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"club_name", "show_name", "show_type", "show_date", "show_venue", "point_calc", "judge_id"}) {
            row.add(key, s.get(key));
        }
        JsonObject judge = data.getAsJsonObject("judges").getAsJsonObject(Backend.str(s, "judge_id"));
        row.addProperty("judge_title", Backend.str(judge, "title"));
        row.addProperty("Judge_name", Backend.str(judge, "name"));
        row.addProperty("Judge_country", Backend.str(judge, "country"));
        return row;
    }

    private boolean offered(JsonObject trophy, String season, String category) {
        return trophy != null && Backend.str(trophy, "category").equals(category) && listed(trophy, "seasons", season);
    }

    private static boolean listed(JsonObject o, String key, String value) {
        for (JsonElement e : o.getAsJsonArray(key)) {
            if (e.getAsString().equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matches(JsonObject search, String key, JsonObject show, String field) {
        return search == null || !search.has(key) || Backend.str(search, key).equals(Backend.str(show, field));
    }

    private JsonObject find(String list, String key, String value) {
        for (JsonElement e : data.getAsJsonArray(list)) {
            if (Backend.str(e.getAsJsonObject(), key).equals(value)) {
                return e.getAsJsonObject();
            }
        }
        return null;
    }
}
