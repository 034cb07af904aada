/*
 * Stand-in: the part of Fitbit's Web API the app reads (NetworkConstants.FITBIT_API_URL points
 * here): the daily step and calorie series of the signed-in Fitbit account over a date range,
 * answered in Fitbit's own JSON (no envelope). The days come from seed.json "fitbit", one value
 * per weekday; only its accessToken is let in, as Fitbit lets in only the token of its OAuth page.
 */
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.time.LocalDate;
import java.time.format.DateTimeParseException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import stubserver.BackendServer.Call;
import stubserver.BackendServer.Raw;

/**
 * GET fitbit/1/user/-/activities/{steps|calories}/date/{date}/{date}.json with header
 * Authorization "Bearer token".
 */
class FitbitRoutes {

    private static final Pattern SERIES = Pattern.compile("fitbit/1/user/-/activities/(steps|calories)/date/([0-9-]+)/([0-9-]+)\\.json");

    FitbitRoutes(BackendServer server) {
        server.route("fitbit/", false, this::series);
    }

    /** Fitbit's error reply: {"errors":[{"errorType","message"}],"success":false}. */
    private static Raw error(int status, String type, String message) {
        JsonObject error = new JsonObject();
        error.addProperty("errorType", type);
        error.addProperty("message", message);
        JsonArray errors = new JsonArray();
        errors.add(error);
        JsonObject body = new JsonObject();
        body.add("errors", errors);
        body.addProperty("success", false);
        return new Raw(status, body);
    }

    /** {"activities-steps":[{"dateTime":"yyyy-MM-dd","value":"n"}, ...]}, oldest day first. */
    private Object series(Call call) {
        JsonObject fitbit = call.store.seed.getAsJsonObject("fitbit");
        String authorization = call.header("Authorization");
        if (authorization == null || !authorization.equals("Bearer " + fitbit.get("accessToken").getAsString()))
            return error(401, "invalid_token", "Access token invalid: " + authorization);
        Matcher matcher = SERIES.matcher(call.path);
        if (!matcher.matches())
            return error(404, "not_found", "The API you are requesting could not be found.");
        LocalDate from, to;
        try {
            from = LocalDate.parse(matcher.group(2));
            to = LocalDate.parse(matcher.group(3));
        } catch (DateTimeParseException e) {
            return error(400, "validation", "Invalid date: " + e.getParsedString());
        }
        if (to.isBefore(from)) {
            LocalDate first = to;
            to = from;
            from = first;
        }
        JsonArray perWeekday = fitbit.getAsJsonArray(matcher.group(1));
        JsonArray days = new JsonArray();
        for (LocalDate day = from; !day.isAfter(to); day = day.plusDays(1)) {
            JsonObject entry = new JsonObject();
            entry.addProperty("dateTime", day.toString());
            entry.addProperty("value", perWeekday.get(day.getDayOfWeek().getValue() - 1).getAsString());
            days.add(entry);
        }
        JsonObject body = new JsonObject();
        body.add("activities-" + matcher.group(1), days);
        return new Raw(200, body);
    }
}
