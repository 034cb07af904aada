/*
 * Stand-in: the account endpoints of the local backend replacement (see BackendServer): sign-up,
 * Facebook sign-up, sign-in, password, profile, PIN, categories, device token, logout and the
 * country, state and city lists of the location chain, doing the real work on the in-memory Store.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.Map;

import stubserver.BackendServer.Call;
import stubserver.BackendServer.Failure;

/**
 * Request keys are the parameter names of the app's UserRequestApi methods of the same name.
 */
class AccountRoutes {

    AccountRoutes(BackendServer server) {
        server.route("signUpUser", false, this::signUpUser);
        server.route("fbSignUp", false, this::fbSignUp);
        server.route("signInUser", false, this::signInUser);
        server.route("forgotPassword", false, this::forgotPassword);
        server.route("updateDeviceToken", false, this::updateDeviceToken);
        server.route("getProfile", true, this::getProfile);
        server.route("updateProfile", true, this::updateProfile);
        server.route("changePassword", true, this::changePassword);
        server.route("saveUserPin", true, this::saveUserPin);
        server.route("updateUserPin", true, this::updateUserPin);
        server.route("verifySecurityPin", true, this::verifySecurityPin);
        server.route("getCategories", true, AccountRoutes::getCategories);
        server.route("logout", true, this::logout);
        server.route("getCountries", false, this::getCountries);
        server.route("getStates", false, this::getStates);
        server.route("getCities", false, this::getCities);
    }

    /** The sign-in reply: a new session for the user. */
    private static JsonObject session(Call call, Store.User user, boolean fbFirstTime) {
        JsonObject data = new JsonObject();
        data.addProperty("AuthenticationToken", call.store.newSession(user));
        data.addProperty("UserID", user.id);
        data.add("UserProfileLatitude", user.profile.get("UserProfileLatitude"));
        data.add("UserProfileLongitude", user.profile.get("UserProfileLongitude"));
        data.addProperty("HasPIN", user.pin != null);
        data.addProperty("IsFbLoginFirstTime", fbFirstTime);
        return data;
    }

    private Object signUpUser(Call call) throws Failure {
        if (call.store.findByEmail(call.str("email")) != null)
            throw new Failure("This email is already registered.");
        Store.User user = call.store.addUser(call.str("email"), call.str("password"));
        user.profile.addProperty("FirstName", call.str("firstName"));
        user.profile.addProperty("LastName", call.str("lastName"));
        user.profile.addProperty("Phone", call.str("phone"));
        user.profile.addProperty("PhoneCode", call.str("phoneCode"));
        user.profile.addProperty("UserProfileLatitude", call.str("lat"));
        user.profile.addProperty("UserProfileLongitude", call.str("lng"));
        return session(call, user, false);
    }

    /** The Facebook access token stands for the Facebook account: the same token, the same user. */
    private Object fbSignUp(Call call) throws Failure {
        String fbToken = call.str("fbAccessToken");
        if (fbToken == null || fbToken.isEmpty())
            throw new Failure("Facebook login failed.");
        for (Store.User user : call.store.users.values())
            if (fbToken.equals(user.fbAccessToken))
                return session(call, user, false);
        Store.User user = call.store.addUser("", null);
        user.fbAccessToken = fbToken;
        user.profile.addProperty("UserProfileLatitude", call.str("lat"));
        user.profile.addProperty("UserProfileLongitude", call.str("lng"));
        return session(call, user, true);
    }

    private Object signInUser(Call call) throws Failure {
        Store.User user = call.store.findByEmail(call.str("email"));
        if (user == null || user.password == null || !user.password.equals(call.str("password")))
            throw new Failure("Invalid email or password.");
        String fcmToken = call.str("fcmToken");
        if (fcmToken != null && !fcmToken.isEmpty())
            user.deviceToken = fcmToken;
        return session(call, user, false);
    }

    private Object forgotPassword(Call call) throws Failure {
        if (call.store.findByEmail(call.str("email")) == null)
            throw new Failure("No account is registered with this email.");
        return "A link to reset your password has been sent to " + call.str("email") + ".";
    }

    /** Kept for the signed-in user; without a session there is no one to keep it for. */
    private Object updateDeviceToken(Call call) throws Failure {
        if (call.user == null)
            throw new Failure("Not signed in.");
        call.user.deviceToken = call.str("fcmToken");
        return "Device token updated.";
    }

    private Object getProfile(Call call) {
        JsonObject profile = call.user.profile.deepCopy();
        profile.addProperty("HasPIN", call.user.pin != null);
        return profile;
    }

    /**
     * Stores every profile key sent; ConsumerAdditionalDetails is merged key by key. Email is the
     * sign-in name and stays as registered.
     */
    private Object updateProfile(Call call) {
        for (Map.Entry<String, JsonElement> entry : call.body.entrySet()) {
            if (entry.getKey().equals("Email")) {
                continue;
            } else if (entry.getKey().equals("ConsumerAdditionalDetails")) {
                JsonObject details = call.user.profile.getAsJsonObject("ConsumerAdditionalDetails");
                for (Map.Entry<String, JsonElement> detail : entry.getValue().getAsJsonObject().entrySet())
                    details.add(detail.getKey(), detail.getValue());
            } else {
                call.user.profile.add(entry.getKey(), entry.getValue());
            }
        }
        return "Profile updated successfully.";
    }

    private Object changePassword(Call call) throws Failure {
        if (call.user.password == null || !call.user.password.equals(call.str("oldPassword")))
            throw new Failure("The old password is incorrect.");
        call.user.password = call.str("newPassword");
        return "Password changed successfully.";
    }

    /** A first PIN only; a set PIN is changed through updateUserPin with the old one. */
    private Object saveUserPin(Call call) throws Failure {
        if (call.user.pin != null)
            throw new Failure("A PIN is already set.");
        call.user.pin = call.str("pin");
        return "PIN saved successfully.";
    }

    private Object updateUserPin(Call call) throws Failure {
        if (call.user.pin == null || !call.user.pin.equals(call.str("oldPin")))
            throw new Failure("The old PIN is incorrect.");
        call.user.pin = call.str("newPin");
        return "PIN updated successfully.";
    }

    private Object verifySecurityPin(Call call) {
        return String.valueOf(call.user.pin != null && call.user.pin.equals(call.str("pin")));
    }

    /** The seed categories; Marked is "1" for sub-categories in the user's wish list. */
    static JsonArray getCategories(Call call) {
        JsonArray categories = call.store.array("categories").deepCopy();
        for (JsonElement category : categories)
            for (JsonElement sub : category.getAsJsonObject().getAsJsonArray("SubCategories"))
                sub.getAsJsonObject().addProperty("Marked",
                        call.user.wishList.contains(sub.getAsJsonObject().get("SubCategoryId").getAsString()) ? "1" : "0");
        return categories;
    }

    private Object logout(Call call) {
        call.store.sessions.remove(call.token);
        return "You have been logged out.";
    }

    /** One location row as parseLocations reads it: ID, Text, PhoneCode. */
    private static JsonObject location(JsonObject place) {
        JsonObject row = new JsonObject();
        row.add("ID", place.get("ID"));
        row.add("Text", place.get("Text"));
        row.addProperty("PhoneCode", place.has("PhoneCode") ? place.get("PhoneCode").getAsString() : "");
        return row;
    }

    /** The seed entry of this id in a "countries", "States" or "Cities" array. */
    private static JsonObject find(JsonArray places, String id, String what) throws Failure {
        for (JsonElement place : places)
            if (place.getAsJsonObject().get("ID").getAsString().equals(id))
                return place.getAsJsonObject();
        throw new Failure("No such " + what + ".");
    }

    private static JsonArray rows(JsonArray places) {
        JsonArray rows = new JsonArray();
        for (JsonElement place : places)
            rows.add(location(place.getAsJsonObject()));
        return rows;
    }

    private Object getCountries(Call call) {
        return rows(call.store.array("countries"));
    }

    private Object getStates(Call call) throws Failure {
        return rows(find(call.store.array("countries"), call.str("countryId"), "country").getAsJsonArray("States"));
    }

    private Object getCities(Call call) throws Failure {
        JsonObject country = find(call.store.array("countries"), call.str("countryId"), "country");
        return rows(find(country.getAsJsonArray("States"), call.str("stateId"), "state").getAsJsonArray("Cities"));
    }
}
