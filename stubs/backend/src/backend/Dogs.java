/*
 * Part of the backend stand-in: each user's dogs, the registry's known numbers, multipart registration and edit, uploaded certificates.
 */
package backend;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class Dogs {
    /** Every user's dogs, with the RegisteredDog keys; Dog_user_id names the owner. */
    final List<JsonObject> dogs = new ArrayList<>();

    Dogs(Backend b) {
    }

    public void add(String userId, JsonObject dog) {
        dog.addProperty("Dog_user_id", userId);
        dogs.add(dog);
    }

    public List<JsonObject> dogsOf(String userId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonObject dog : dogs) {
            if (userId.equals(Backend.str(dog, "Dog_user_id"))) {
                list.add(dog);
            }
        }
        return list;
    }
}
