/*
 * Stand-in backend for the app's tests and start: a seller's points. Each user has a ledger of
 * records (what, when, how many); the balance is their sum.
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import static stubserver.StubServer.*;

class Points {

    /** user id -> records, newest first */
    private final Map<String, List<JsonObject>> ledgers = new HashMap<>();

    Points(StubServer s) {
        s.route("GET", "/v1/point/my", r -> {
            JsonObject answer = done("");
            answer.addProperty("point", balance(str(r.user(), "id")));
            return answer;
        });
        s.route("GET", "/v1/point", r -> page(r, ledger(str(r.user(), "id"))));
    }

    /** Adds a record to a user's ledger. */
    void add(String userId, int point, String descr) {
        JsonObject record = new JsonObject();
        long now = System.currentTimeMillis();
        record.addProperty("descr", descr);
        record.addProperty("point", String.valueOf(point));
        record.addProperty("createTime", now);
        record.addProperty("createTimeString", formatTime(now));
        ledger(userId).add(0, record);
    }

    int balance(String userId) {
        int sum = 0;
        for (JsonObject record : ledger(userId)) {
            sum += Integer.parseInt(str(record, "point"));
        }
        return sum;
    }

    private List<JsonObject> ledger(String userId) {
        return ledgers.computeIfAbsent(userId, id -> new ArrayList<>());
    }
}
