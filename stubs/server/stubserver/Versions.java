/*
 * Stand-in backend for the app's tests and start: app versions. The latest published version of
 * each app id, which GET /v1/version answers for the update check (BramerixUpdater through
 * HostSpecAdapter). Versions are published through a test aid (StubServer.publishVersion).
 */
package stubserver;

import com.google.gson.JsonObject;

import java.util.HashMap;
import java.util.Map;

import static stubserver.StubServer.*;

class Versions {

    /** appId -> {build, lastForceUpdateBuild, changeLog, url, version} */
    private final Map<String, JsonObject> latest = new HashMap<>();

    Versions(StubServer s) {
        // market (the APK's channel) is sent too; every market gets the same release here
        s.route("GET", "/v1/version", r -> {
            JsonObject v = latest.get(r.need("appId"));
            if (v == null) {
                throw new Fail("暂无版本信息");
            }
            JsonObject answer = copy(v);
            // a kept file's path goes out as a full URL on this server, as a real feed gives it
            if (str(v, "url").startsWith("/")) {
                answer.addProperty("url", "http://127.0.0.1:" + s.getPort() + str(v, "url"));
            }
            return ok(answer);
        });
    }

    void publish(String appId, int build, String version, String changeLog, int lastForceUpdateBuild, String url) {
        JsonObject v = new JsonObject();
        v.addProperty("build", build);
        v.addProperty("lastForceUpdateBuild", lastForceUpdateBuild);
        v.addProperty("changeLog", changeLog);
        v.addProperty("url", url);
        v.addProperty("version", version);
        latest.put(appId, v);
    }
}
