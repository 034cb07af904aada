/*
 * Stand-in: the in-memory state of the local backend replacement (see BackendServer), seeded from
 * the one data file stubs/server/seed.json. Accounts and sessions live here; route files keep any
 * further state of their own or on the User.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/**
 * Seed data plus accounts, their sessions (token -> user) and per-user data.
 */
public class Store {

    /** The seed file, relative to the project folder (the working directory of builds and tests). */
    public static final Path SEED = Paths.get("stubs", "server", "seed.json");

    /** The whole seed file; its arrays (categories, offers, merchants, ...) may be changed in place. */
    public final JsonObject seed;
    /** Accounts by UserID, in creation order. */
    public final Map<String, User> users = new LinkedHashMap<>();
    /** Live sessions: AuthenticationToken -> account. */
    public final Map<String, User> sessions = new HashMap<>();
    /**
     * Gift cards members hold, by card-number id, each with its owner, balance and order; and every
     * gift-card top-up, transfer and payment, oldest first (GiftCardRoutes keeps both; PaymentRoutes
     * goes through its static helpers).
     */
    public final Map<Integer, GiftCardRoutes.Card> giftCards = new LinkedHashMap<>();
    public final List<GiftCardRoutes.Transaction> giftCardTransactions = new ArrayList<>();
    private int nextUserId = 1;

    /** One account. profile holds the reply of getProfile (every key the app's parser reads). */
    public static class User {
        public String id;
        public String password;
        public String pin;
        public String fbAccessToken;
        public String deviceToken;
        public JsonObject profile;
        /** Sub-category ids in the user's wish list. */
        public final Set<String> wishList = new LinkedHashSet<>();
        /**
         * Offer ids in the user's wallet, in the order added (OfferRoutes: addToWallet, removeFromWallet,
         * getWalletOffer). Other routes that put offers in the wallet add their ids here too.
         */
        public final List<String> wallet = new ArrayList<>();
        /**
         * Reward points by the keys of the getRewardPoints reply (Fb_Points, Mail_Points, Offer_Points, ...);
         * OfferRoutes adds to Offer_Points (wallet), Fb_Points (share) and Mail_Points (refer).
         */
        public final Map<String, Integer> rewardPoints = new LinkedHashMap<>();
        /** The user's notifications and messages (OfferRoutes); copies of the seed's on first use. */
        public JsonArray notifications, messages;
        /** The MerchantID the user is checked in at, or null; and the super packs put in the wallet (CheckInRoutes). */
        public String checkedInAt;
        public final Set<String> superPacksInWallet = new LinkedHashSet<>();
    }

    public Store(JsonObject seed) {
        this.seed = seed;
        for (JsonElement element : seed.getAsJsonArray("users")) {
            JsonObject account = element.getAsJsonObject();
            User user = addUser(account.get("email").getAsString(), account.get("password").getAsString());
            user.pin = account.get("pin").isJsonNull() ? null : account.get("pin").getAsString();
            for (Map.Entry<String, JsonElement> entry : account.getAsJsonObject("profile").entrySet())
                user.profile.add(entry.getKey(), entry.getValue().deepCopy());
        }
    }

    public static Store load(Path seedFile) throws IOException {
        return new Store(JsonParser.parseString(new String(Files.readAllBytes(seedFile), StandardCharsets.UTF_8)).getAsJsonObject());
    }

    public JsonArray array(String name) {
        return seed.getAsJsonArray(name);
    }

    /** A new account with a blank profile (seed "profileTemplate") holding the email. */
    public User addUser(String email, String password) {
        User user = new User();
        user.id = String.valueOf(nextUserId++);
        user.password = password;
        user.profile = seed.getAsJsonObject("profileTemplate").deepCopy();
        user.profile.addProperty("Email", email);
        user.profile.addProperty("QRCodePath", "user_" + user.id + ".png");
        users.put(user.id, user);
        return user;
    }

    /** The account with this email, ignoring case, or null. */
    public User findByEmail(String email) {
        for (User user : users.values())
            if (!user.profile.get("Email").isJsonNull() && user.profile.get("Email").getAsString().equalsIgnoreCase(email))
                return user;
        return null;
    }

    /** Opens a session and returns its token. */
    public String newSession(User user) {
        String token = UUID.randomUUID().toString();
        sessions.put(token, user);
        return token;
    }
}
