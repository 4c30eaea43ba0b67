/*
 * The stand-in for Travellet's member service (100D accounts), which cannot be reached from here; the
 * setting TR_HOST points the client at it. Members live in memory with their MD5 passwords:
 * /member/reg makes one, /member/login checks one. Replies carry resCode (TrConstants' codes), resMsg
 * and, on success, memberInfo.memberNo, the id the account server binds as platform VI100D.
 */
package standin;

import com.a.q.aq.accounts.constants.TrConstants;
import com.a.q.aq.accounts.utils.MD5;

import java.util.LinkedHashMap;
import java.util.Map;

import org.json.JSONObject;

public final class MemberEndpoints {

    /** Members by loginId: memberNo, the MD5 of loginPwd, fullName, email, telphone. */
    public final Map<String, JSONObject> members = new LinkedHashMap<>();
    private int nextNo;

    MemberEndpoints() {
        reset();
    }

    synchronized void reset() {
        members.clear();
        nextNo = 5000001;
    }

    void install(StandInServer server) {
        server.on("/member/reg", this::register);
        server.on("/member/login", this::login);
    }

    private synchronized Object register(StandInServer.Request request) throws Exception {
        JSONObject in = request.json();
        String id = in.optString("loginId");
        if (members.containsKey(id)) {
            return reply(TrConstants.RESPONSE_FAIL_02, "This login id is taken");
        }
        JSONObject member = new JSONObject().put("memberNo", String.valueOf(nextNo++)).put("md5", MD5.md5(in.optString("loginPwd")))
                .put("fullName", in.optString("fullName")).put("email", in.optString("email")).put("telphone", in.optString("telphone"));
        members.put(id, member);
        return reply(TrConstants.RESPONSE_SUCCESS, "Registered").put("memberInfo", new JSONObject().put("memberNo", member.get("memberNo")));
    }

    private synchronized Object login(StandInServer.Request request) throws Exception {
        JSONObject in = request.json();
        JSONObject member = members.get(in.optString("loginId"));
        if (member == null || !member.getString("md5").equals(MD5.md5(in.optString("loginPwd")))) {
            return reply(TrConstants.RESPONSE_FAIL_03, "Wrong login id or password");
        }
        return reply(TrConstants.RESPONSE_SUCCESS, "Logged in").put("memberInfo", new JSONObject().put("memberNo", member.get("memberNo")));
    }

    private static JSONObject reply(String code, String msg) throws Exception {
        return new JSONObject().put("resCode", code).put("resMsg", msg);
    }
}
