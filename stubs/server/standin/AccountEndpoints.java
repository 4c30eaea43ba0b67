/*
 * The stand-in's account server (OL_HOST/jk/user/app/..., the bind gift, the debug login of
 * isCpDebug=1 and the account deletion page). Accounts live in memory with their MD5 passwords;
 * the bind state uses the client's own bit layout (AQCommonUtils.bindBit). Codes it would mail,
 * and the codes of its images, are printed on stdout.
 */
package standin;

import com.a.q.aq.accounts.constants.ThirdPlatFromType;
import com.a.q.aq.accounts.utils.AQCommonUtils;
import com.a.q.aq.accounts.utils.MD5;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;
import java.util.Set;
import java.util.UUID;

import javax.imageio.ImageIO;

import org.json.JSONArray;
import org.json.JSONObject;

public final class AccountEndpoints {

    static final String BASE = "/jk/user/app/";
    static final String DELETE_PAGE = "/account/delete";
    /** Reply codes the client knows. */
    static final int OK = 2000, BAD = 2001, WRONG_PASSWORD = 2002, NAME_TAKEN = 2003, WRONG_CODE = 2004,
            NO_ACCOUNT = 2006, ALREADY_BOUND = 2016, BAD_TOKEN = 2030, BANNED = 2035, DELETING = 10001;

    /** One account. */
    public static final class User {
        public final String uid;
        public String name = "", md5 = "", email = "", phone = "", creatorCode = "";
        public long bindState;
        /** session.a (access token) and session.d (login token of the next automatic login). */
        public String token, loginToken;
        /** Shown after login (banDisplay), e.g. a chat ban; empty for none. */
        public String notice = "";
        /** Login refused with 2035. */
        public boolean banned;
        /** Deletion asked on the deletion page: logins answer 10001. */
        public boolean deleting;
        final long created = System.currentTimeMillis();

        User(String uid) {
            this.uid = uid;
        }
    }

    /** Accounts by uid; platform "index:thirdId" to uid; mailed codes by address; image codes by name. */
    public final Map<String, User> users = new LinkedHashMap<>();
    public final Map<String, String> thirdIds = new HashMap<>();
    public final Map<String, String> codes = new HashMap<>();
    public final Map<String, String> imageCodes = new HashMap<>();
    /** Creator codes that exist. */
    public final Set<String> creators = new HashSet<>();
    /** Bind gift requests received. */
    public final List<JSONObject> gifts = new ArrayList<>();
    /** Whether an unbound player must bind before switching (URL 27). */
    public boolean forcedBind;
    /** Logins of an unbound account after which the client offers to bind it (user.q). */
    public int bindTipsLogins;
    private final Random random = new Random();
    private int nextUid;

    AccountEndpoints() {
        reset();
    }

    synchronized void reset() {
        users.clear();
        thirdIds.clear();
        codes.clear();
        imageCodes.clear();
        gifts.clear();
        creators.clear();
        creators.add("GAMER01");
        forcedBind = false;
        bindTipsLogins = 3;
        nextUid = 800001;
    }

    void install(StandInServer server) {
        server.on(BASE, this::account);
        server.on("/z/17", this::gift);
        server.on("/z/c/", this::debug);
        server.on(DELETE_PAGE, this::deletePage);
    }

    /** A game account made on the stand-in (as a test's starting state). */
    public synchronized User addUser(String name, String password, String email) {
        User u = newUser();
        u.name = name;
        u.md5 = MD5.md5(password);
        u.email = email;
        u.bindState = AQCommonUtils.bindBit(ThirdPlatFromType.GAME);
        return u;
    }

    /** Binds the platform account (platform = ThirdPlatFromType.index) to the player; it logs in to that player from now on. */
    public synchronized void bind(User u, int platform, String thirdId) {
        thirdIds.put(platform + ":" + thirdId, u.uid);
        u.bindState |= 1L << platform;
    }

    public synchronized User byName(String name) {
        for (User u : users.values()) {
            if (!u.name.isEmpty() && u.name.equalsIgnoreCase(name)) {
                return u;
            }
        }
        return null;
    }

    private User newUser() {
        User u = new User(String.valueOf(nextUid++));
        users.put(u.uid, u);
        return u;
    }

    private User byToken(String token) {
        for (User u : users.values()) {
            if (u.token != null && u.token.equals(token)) {
                return u;
            }
        }
        return null;
    }

    private User byLoginToken(String uid, String loginToken) {
        User u = users.get(uid);
        return u != null && u.loginToken != null && u.loginToken.equals(loginToken) ? u : null;
    }

    private static JSONObject reply(int code, String msg) throws Exception {
        return new JSONObject().put("result", new JSONObject().put("a", code).put("b", msg));
    }

    private static JSONObject user(User u) throws Exception {
        return new JSONObject().put("n", u.uid).put("a", u.name).put("d", u.email).put("e", u.phone).put("o", u.bindState);
    }

    /** The login reply: new tokens, or the reason the login is refused. */
    private JSONObject login(User u, boolean made) throws Exception {
        if (u.banned) {
            return reply(BANNED, "This account is banned");
        }
        u.token = UUID.randomUUID().toString();
        u.loginToken = UUID.randomUUID().toString();
        JSONObject session = new JSONObject().put("a", u.token).put("d", u.loginToken);
        if (u.deleting) {
            return reply(DELETING, "This account is being deleted").put("user", user(u)).put("session", session);
        }
        JSONObject r = reply(OK, "Logged in").put("session", session)
                .put("user", user(u).put("q", bindTipsLogins).put("r", String.valueOf(u.created)).put("s", made ? 1 : 0));
        if (!u.notice.isEmpty()) {
            r.put("banDisplay", new JSONObject().put("message", u.notice).put("contactDetails", "support@q1.example").put("timeLeft", 3600));
        }
        return r;
    }

    /** Mails a new code: prints it as the mail would carry it. */
    private String mail(String address) {
        String code = String.format("%06d", random.nextInt(1_000_000));
        codes.put(address, code);
        System.out.println("StandInServer mail to " + address + ": code " + code);
        return code;
    }

    /** True once: the code mailed to the address. */
    private boolean useCode(String address, String code) {
        return code != null && !code.isEmpty() && code.equals(codes.get(address)) && codes.remove(address) != null;
    }

    private synchronized Object account(StandInServer.Request request) throws Exception {
        String op = request.path.substring(BASE.length());
        JSONObject body = new JSONObject(request.body.isEmpty() ? "{}" : request.body);
        JSONObject in = body.optJSONObject("user"), session = body.optJSONObject("session"), verify = body.optJSONObject("verify");
        in = in == null ? new JSONObject() : in;
        session = session == null ? new JSONObject() : session;
        String code = verify == null ? null : verify.optString("a");
        String name = in.optString("a");
        switch (op) {
            case "20/0/0":
                return login(newUser(), true);
            case "21/0/0": {
                User u = byLoginToken(in.optString("n"), session.optString("d"));
                return u == null ? reply(BAD_TOKEN, "Login expired, please log in again") : login(u, false);
            }
            case "1/0/0":
            case "24/0/0": {
                int p = in.optInt("p", ThirdPlatFromType.GAME.index);
                if (p == ThirdPlatFromType.GAME.index) {
                    User u = byName(name);
                    if (u == null) {
                        return reply(NO_ACCOUNT, "No such account");
                    }
                    return u.md5.equals(in.optString("b")) ? login(u, false) : reply(WRONG_PASSWORD, "Wrong account name or password");
                }
                if (name.isEmpty() || in.has("t") && in.optString("t").isEmpty()) {
                    return reply(BAD, "Sign-in refused");
                }
                // A platform account bound to a player logs in to that player; a new one makes a player.
                String uid = thirdIds.get(p + ":" + name);
                User u = uid == null ? newUser() : users.get(uid);
                if (uid == null) {
                    bind(u, p, name);
                }
                return login(u, uid == null);
            }
            case "22/0/0": {
                User u = byLoginToken(in.optString("n"), session.optString("d"));
                int p = in.optInt("p");
                String key = p + ":" + name;
                if (u == null) {
                    return reply(BAD_TOKEN, "Login expired, please log in again");
                }
                if (name.isEmpty() || thirdIds.containsKey(key) || (u.bindState & 1L << p) != 0) {
                    return reply(ALREADY_BOUND, "This account is already bound");
                }
                bind(u, p, name);
                return reply(OK, "Account bound").put("user", user(u));
            }
            case "23/0/0": {
                User u = byLoginToken(in.optString("n"), session.optString("d"));
                if (u == null) {
                    return reply(BAD_TOKEN, "Login expired, please log in again");
                }
                if (AQCommonUtils.isBindGame(u.bindState)) {
                    return reply(ALREADY_BOUND, "A game account is already bound");
                }
                if (byName(name) != null) {
                    return reply(NAME_TAKEN, "This account name is taken");
                }
                if (!useCode(in.optString("d"), code)) {
                    return reply(WRONG_CODE, "Wrong verification code");
                }
                u.name = name;
                u.md5 = in.optString("b");
                u.email = in.optString("d");
                u.bindState |= AQCommonUtils.bindBit(ThirdPlatFromType.GAME);
                return reply(OK, "Account bound").put("user", user(u));
            }
            case "26/0/0": {
                if (byName(name) != null) {
                    return reply(NAME_TAKEN, "This account name is taken");
                }
                if (!useCode(in.optString("d"), code)) {
                    return reply(WRONG_CODE, "Wrong verification code");
                }
                User u = newUser();
                u.name = name;
                u.md5 = in.optString("b");
                u.email = in.optString("d");
                u.bindState = AQCommonUtils.bindBit(ThirdPlatFromType.GAME);
                return login(u, true);
            }
            case "4/0/0":
            case "25/0/0": {
                String address = "1".equals(in.optString("c")) ? in.optString("e") : in.optString("d");
                if (address.isEmpty()) {
                    return reply(BAD, "No address");
                }
                mail(address);
                return reply(OK, "Code sent");
            }
            case "7/0/0": {
                User u = byName(name);
                String address = in.has("e") ? in.optString("e") : in.optString("d");
                if (u == null || address.isEmpty() || !address.equals(u.email) && !address.equals(u.phone)) {
                    return reply(NO_ACCOUNT, "No such account");
                }
                if (!useCode(address, code)) {
                    return reply(WRONG_CODE, "Wrong verification code");
                }
                u.md5 = in.optString("b");
                return reply(OK, "Password changed");
            }
            case "vcImage": {
                String image = String.format("%04d", random.nextInt(10_000));
                imageCodes.put(name.toLowerCase(Locale.ROOT), image);
                System.out.println("StandInServer image code for " + name + ": " + image);
                return png(image);
            }
            case "13/0/0":
            case "14/0/0": {
                String key = name.toLowerCase(Locale.ROOT);
                if (code == null || !code.equals(imageCodes.get(key))) {
                    return reply(WRONG_CODE, "Wrong code, try the new image");
                }
                if (op.equals("14/0/0")) {
                    return reply(OK, "");
                }
                imageCodes.remove(key);
                User u = byName(name);
                return u == null ? reply(NO_ACCOUNT, "No such account") : reply(OK, "").put("user", user(u));
            }
            case "27/0/0":
                return reply(forcedBind ? 1 : 0, "");
            default:
                return withToken(op, body, in, session, code);
        }
    }

    /** The requests made with the access token (session.a, or session.e for 34). */
    private Object withToken(String op, JSONObject body, JSONObject in, JSONObject session, String code) throws Exception {
        User u = byToken(session.optString(op.equals("34/0/0") ? "e" : "a"));
        // 33 goes by the login token; the creator code requests (35-37) carry both tokens.
        if (op.equals("33/0/0") || op.matches("3[5-7]/0/0") && u != null) {
            User byLogin = byLoginToken(in.optString("n"), session.optString("d"));
            u = op.equals("33/0/0") || byLogin == u ? byLogin : null;
        }
        if (u == null) {
            return op.matches("\\d+/0/0") ? reply(BAD_TOKEN, "Login expired, please log in again") : 404;
        }
        switch (op) {
            case "6/0/0":
                if (!u.name.equalsIgnoreCase(in.optString("a"))) {
                    return reply(NO_ACCOUNT, "No such account");
                }
                if (!u.md5.equals(in.optString("g"))) {
                    return reply(WRONG_PASSWORD, "Wrong old password");
                }
                if (!useCode(u.email, code)) {
                    return reply(WRONG_CODE, "Wrong verification code");
                }
                u.md5 = in.optString("b");
                return reply(OK, "Password changed");
            case "8/0/0":
                if (!useCode(in.optString("d"), code)) {
                    return reply(WRONG_CODE, "Wrong verification code");
                }
                u.email = in.optString("d");
                return reply(OK, "Email bound");
            case "11/0/0":
                u.token = null;
                return reply(OK, "Logged out");
            case "15/0/0":
                return reply(OK, "").put("user", user(u));
            case "33/0/0": {
                JSONArray ids = body.optJSONObject("business") == null ? new JSONArray() : body.getJSONObject("business").optJSONArray("fbUids");
                JSONArray found = new JSONArray();
                for (int i = 0; ids != null && i < ids.length(); i++) {
                    String uid = thirdIds.get(ThirdPlatFromType.FB.index + ":" + ids.optString(i));
                    if (uid != null) {
                        found.put(new JSONObject().put("fbUid", ids.optString(i)).put("uid", uid));
                    }
                }
                return reply(OK, "").put("business", new JSONObject().put("fbUids", found));
            }
            case "34/0/0":
                return AQCommonUtils.isBindGame(u.bindState) ? reply(ALREADY_BOUND, "A game account is already bound") : reply(OK, "");
            case "35/0/0": {
                String creator = body.optJSONObject("data") == null ? "" : body.getJSONObject("data").optString("creatorCode");
                if (!u.creatorCode.isEmpty()) {
                    return reply(ALREADY_BOUND, "A creator code is already bound");
                }
                if (!creators.contains(creator.toUpperCase(Locale.ROOT))) {
                    return reply(BAD, "Unknown creator code");
                }
                u.creatorCode = creator.toUpperCase(Locale.ROOT);
                return reply(OK, "Creator code bound");
            }
            case "36/0/0":
                return reply(OK, "").put("data", new JSONObject().put("creatorCode", u.creatorCode)
                        .put("bindStatus", u.creatorCode.isEmpty() ? 0 : 1).put("showPopup", u.creatorCode.isEmpty() ? 1 : 0)
                        .put("popupMessage", "Support a creator: enter their code")
                        .put("ruleMessage", "One creator code per player; unbind it to choose another."));
            case "37/0/0":
                if (u.creatorCode.isEmpty()) {
                    return reply(BAD, "No creator code bound");
                }
                u.creatorCode = "";
                return reply(OK, "Creator code unbound");
            default:
                return 404;
        }
    }

    /** The bind gift: flat {d: uid, e: role id, f: server id}, for bound players. */
    private synchronized Object gift(StandInServer.Request request) throws Exception {
        JSONObject body = request.json();
        User u = users.get(body.optString("d"));
        if (u == null || u.bindState == 0 || body.optString("e").isEmpty()) {
            return new JSONObject().put("code", 1).put("msg", "No gift");
        }
        gifts.add(body);
        return new JSONObject().put("code", 0).put("msg", "Gift sent to role " + body.optString("e"));
    }

    /** Debug login (/z/c/1) and register (/z/c/2) of isCpDebug=1: name and MD5 password. */
    private synchronized Object debug(StandInServer.Request request) throws Exception {
        JSONObject in = request.json().optJSONObject("user");
        String name = in == null ? "" : in.optString("a");
        User u = byName(name);
        if (request.path.endsWith("/2")) {
            if (name.isEmpty() || u != null) {
                return reply(NAME_TAKEN, "This account name is taken");
            }
            addUser(name, "", "").md5 = in.optString("b");
            return reply(OK, "Registered");
        }
        if (u == null || !u.md5.equals(in.optString("b"))) {
            return reply(WRONG_PASSWORD, "Wrong account name or password");
        }
        u.token = UUID.randomUUID().toString();
        return reply(OK, "Logged in").put("user", new JSONObject().put("a", u.uid)).put("session", new JSONObject().put("a", u.token));
    }

    /**
     * The deletion page (deleteAccountUrl): its button asks for the deletion (POST, same query)
     * and tells the app through the "logoff" bridge; its close button closes the page.
     */
    private synchronized Object deletePage(StandInServer.Request request) throws Exception {
        User u = byToken(request.query.get("token"));
        if (u == null || !u.uid.equals(request.query.get("userId"))) {
            return request.method.equals("POST") ? reply(BAD_TOKEN, "Login expired") : "<html><body><p>This link has expired.</p></body></html>";
        }
        if (request.method.equals("POST")) {
            u.deleting = true;
            return reply(OK, "Deletion requested");
        }
        return "<html><body><h1>Delete account " + u.uid + "</h1><p>The account and its progress will be deleted.</p>"
                + "<button onclick=\"fetch(location.href,{method:'POST'}).then(function(){logoff.deleteSuc()})\">Delete</button>"
                + "<button onclick=\"logoff.logoffClose()\">Close</button></body></html>";
    }

    /** Segments (x, y, w, h) of a seven-segment digit, a to g. */
    private static final int[][] SEGMENTS = {{0, 0, 12, 3}, {9, 0, 3, 11}, {9, 11, 3, 11}, {0, 19, 12, 3}, {0, 11, 3, 11}, {0, 0, 3, 11}, {0, 10, 12, 3}};
    private static final int[] DIGITS = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};

    /** A PNG showing the code in seven-segment digits. */
    static byte[] png(String code) throws Exception {
        BufferedImage image = new BufferedImage(18 * code.length() + 6, 30, BufferedImage.TYPE_INT_RGB);
        for (int i = 0; i < code.length(); i++) {
            int mask = DIGITS[code.charAt(i) - '0'];
            for (int s = 0; s < 7; s++) {
                if ((mask >> s & 1) == 0) {
                    continue;
                }
                int[] r = SEGMENTS[s];
                for (int x = 0; x < r[2]; x++) {
                    for (int y = 0; y < r[3]; y++) {
                        image.setRGB(6 + 18 * i + r[0] + x, 4 + r[1] + y, 0xFFFFFF);
                    }
                }
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
