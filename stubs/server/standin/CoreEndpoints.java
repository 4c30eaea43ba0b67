/*
 * The stand-in's SDK endpoints: event and crash upload, init data, web activities, update check,
 * and the web pages the settings point at.
 */
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CoreEndpoints {

    /** Events and crash reports received, in order. */
    public final List<JSONObject> events = new ArrayList<>();
    public final List<JSONObject> crashes = new ArrayList<>();
    /** While true, uploads are refused with an HTTP error. */
    public volatile boolean refuseUploads;
    /** Minutes the client waits between event uploads. */
    public int eventInterval;
    /** The network-check settings handed out with the init data. */
    public JSONObject network;
    /** Web activities by id. */
    public final Map<String, JSONObject> activities = new LinkedHashMap<>();
    /** Versions below this one must update; starts as the system property standin.minVersionCode (else 0). */
    public int minVersionCode;
    public String updateUrl;

    CoreEndpoints() {
        reset();
    }

    synchronized void reset() {
        events.clear();
        crashes.clear();
        refuseUploads = false;
        eventInterval = 3;
        minVersionCode = Integer.getInteger("standin.minVersionCode", 0);
        updateUrl = StandInServer.HOST + "/pages/update.html";
        activities.clear();
        try {
            network = new JSONObject().put("targetIps", "127.0.0.1,127.0.0.2").put("pingTimes", "3").put("pingTimeout", "1")
                    .put("pingTimeInterval", "1").put("maxCount", "10").put("monitoringSwitch", true)
                    .put("monitoringTargetIp", "127.0.0.1").put("monitoringInterval", "60").put("monitoringHost", "127.0.0.1:" + StandInServer.PORT)
                    .put("monitoringProject", "q1").put("monitoringLogstore", "network");
            addActivity("1001", "Spring event");
            addActivity("1002", "Login bonus");
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    private void addActivity(String id, String name) throws Exception {
        activities.put(id, new JSONObject().put("activityId", id).put("activityName", name).put("styleId", "1")
                .put("activityUrl", StandInServer.HOST + "/pages/activity.html"));
    }

    public synchronized List<JSONObject> events() {
        return new ArrayList<>(events);
    }

    void install(StandInServer server) {
        server.on("/api/z/a", this::events);
        server.on("/api/z/e", this::crash);
        server.on("/z/init", this::init);
        server.on("/z/activities", this::activities);
        server.on("/z/update", this::update);
        server.on("/pages/", this::page);
    }

    private synchronized Object events(StandInServer.Request request) throws Exception {
        if (refuseUploads) {
            return 503;
        }
        JSONArray batch = StandInServer.array(request.body);
        for (int i = 0; i < batch.length(); i++) {
            JSONObject event = batch.getJSONObject(i);
            events.add(event);
            System.out.println("StandInServer event type=" + event.opt("a3") + " user=" + event.opt("c12") + " role=" + event.opt("c8"));
        }
        return StandInServer.result(0, "").put("result", new JSONObject().put("time", eventInterval));
    }

    private synchronized Object crash(StandInServer.Request request) throws Exception {
        if (refuseUploads) {
            return 503;
        }
        JSONObject crash = request.json();
        crashes.add(crash);
        System.out.println("StandInServer crash " + crash.opt("e4") + " at " + crash.opt("e2") + ":" + crash.opt("e3"));
        return new JSONObject().put("code", 0);
    }

    private synchronized Object init(StandInServer.Request request) throws Exception {
        JSONObject client = request.json().optJSONObject("client");
        if (client == null || client.optInt("appId") <= 0) {
            return StandInServer.result(1, "unknown app");
        }
        return StandInServer.result(0, "").put("data", new JSONObject().put("network", network));
    }

    private synchronized Object activities(StandInServer.Request request) throws Exception {
        String id = request.json().optString("e");
        JSONArray list = new JSONArray();
        for (JSONObject activity : activities.values()) {
            if (id.isEmpty() || id.equals(activity.getString("activityId"))) {
                list.put(activity);
            }
        }
        return StandInServer.result(0, "").put("result", list);
    }

    private synchronized Object update(StandInServer.Request request) throws Exception {
        boolean force = request.json().optInt("d") < minVersionCode;
        return StandInServer.result(0, "").put("result",
                new JSONObject().put("forceUpdate", force ? 1 : 0).put("url", updateUrl).put("downloadType", 2));
    }

    /** A plain page named by the path, showing the query it was opened with. */
    private Object page(StandInServer.Request request) {
        String name = request.path.substring("/pages/".length()).replace(".html", "");
        return "<html><head><title>" + name + "</title></head><body><h1>" + name + "</h1><p>" + request.query + "</p></body></html>";
    }
}
