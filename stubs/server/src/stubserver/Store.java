/*
 * Keeps the mock API server's state in memory. load reads seed.json from a given path or the class
 * path, and its Gson adapter turns each reading array into a time plus the values after the day
 * offset and optional clock. seed indexes users, groups and every group's elders, then links each
 * user to the elders of their groups, marks seeded messages as read, names call peers and turns
 * day offsets into times through at. The lookup helpers turn a missing or mismatched user, group
 * or elder into an ApiError carrying a numeric code. A phone may be sent DAILY_CODE_LIMIT codes
 * per calendar day, counted again once the date string changes; useCode consumes a matching code
 * younger than CODE_TTL, and takeValidated grants a validation once within that same window.
 * healthScore takes 5 off 100 for each blood reading outside the set ranges, with 0 as the floor.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.lang.reflect.Type;
import java.nio.charset.StandardCharsets;
import java.security.SecureRandom;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * The in-memory state of the API server stand-in: users, verification codes, set-top boxes
 * (groups) with their members and elders, the elders' readings, system messages, call records
 * and uploaded files. It is filled from seed.json; every date there is a day offset from today.
 * Callers hold the Store's lock (StubServer synchronizes on it).
 */
class Store {

    static final int DAILY_CODE_LIMIT = 5;
    static final long CODE_TTL = 10 * 60 * 1000L;

    /** A refusal: the code and msg the client gets. */
    static class ApiError extends RuntimeException {
        private static final long serialVersionUID = 1L;
        final int code;

        ApiError(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    static class User {
        String id, telephone, password, nickname, headpic, area, address;
        transient String token, signalToken;
        Set<String> groups = new LinkedHashSet<>();
        Map<String, String> remarks = new HashMap<>();
        transient Set<String> elders = new HashSet<>();
        transient Set<String> readMessages = new HashSet<>();
        transient Set<String> deletedMessages = new HashSet<>();
    }

    static class Member {
        String id, name, relation;
        @SerializedName("userid") String userId;   // set when the member is a registered user
    }

    static class Group {
        String id, name;
        @SerializedName("online_status") int onlineStatus;
        List<Member> members = new ArrayList<>();
        List<Elder> elders = new ArrayList<>();
        transient List<Map<String, Object>> onlineMessages = new ArrayList<>();
    }

    /** Anything with a time; lists of them are shown newest first. */
    static class Timed {
        transient long time;
    }

    static final Comparator<Timed> NEWEST_FIRST = new Comparator<Timed>() {
        @Override
        public int compare(Timed a, Timed b) {
            return Long.compare(b.time, a.time);
        }
    };

    /** One reading; in the seed [daysAgo, "HH:mm", values...] or, for sleep, [daysAgo, values...]. */
    static class Reading extends Timed {
        double[] values;
    }

    static class Elder {
        String id, name, gender, idno, phone, bloodType, height;
        int age;
        double weight, waist;
        List<String> chronic = new ArrayList<>();
        List<Reading> blood = new ArrayList<>();      // high, low, heart rate
        List<Reading> sleep = new ArrayList<>();      // deep, light minutes
        List<Reading> movement = new ArrayList<>();   // sign value, heart rate, breathing
        transient String groupId;
    }

    static class MessageType {
        int type;
        String name, logo;
    }

    static class Message extends Timed {
        String id, title, content;
        int type, daysAgo;
        @SerializedName("time") String clock;
        List<String> readBy = new ArrayList<>();
    }

    static class CallRecord extends Timed {
        String id, peer, devicename;
        @SerializedName("userid") String userId;
        int type, duration, daysAgo;
        @SerializedName("time") String clock;
    }

    /** The layout of seed.json. */
    static class Seed {
        List<User> users;
        List<Group> groups;
        List<MessageType> messageTypes;
        List<Message> messages;
        List<CallRecord> calls;
    }

    String baseUrl = "http://127.0.0.1:8087/";
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Group> groups = new LinkedHashMap<>();
    final Map<String, Elder> elders = new LinkedHashMap<>();     // index of every group's elders
    final List<MessageType> messageTypes = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final List<CallRecord> calls = new ArrayList<>();
    final Map<String, byte[]> files = new HashMap<>();

    private final SecureRandom random = new SecureRandom();
    private int nextId = 90001;
    private final Map<String, String> codes = new HashMap<>();       // phone -> code waiting to be used
    private final Map<String, Long> codeTimes = new HashMap<>();
    private final Map<String, String> lastCodes = new HashMap<>();   // phone -> last code sent
    private final Map<String, Integer> codeCounts = new HashMap<>(); // phone -> codes sent on codeDay
    private String codeDay = "";
    private final Map<String, Long> validated = new HashMap<>();     // phone -> time a code was validated

    // 1x1 PNG, served as the message type logos
    private static final byte[] PNG = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mNk+M9QDwADhgGAWjR9awAAAABJRU5ErkJggg==");

    // ------------------------------------------------------------------ seed

    static Store load(String seedFile) throws IOException {
        InputStream in = seedFile != null ? new FileInputStream(seedFile)
                : Store.class.getResourceAsStream("/seed.json");
        if (in == null) {
            throw new IOException("seed.json not found on the class path");
        }
        Gson gson = new GsonBuilder().registerTypeAdapter(Reading.class, new JsonDeserializer<Reading>() {
            @Override
            public Reading deserialize(JsonElement json, Type type, JsonDeserializationContext context) {
                JsonArray a = json.getAsJsonArray();
                boolean timed = a.get(1).getAsJsonPrimitive().isString();
                Reading r = new Reading();
                r.time = at(a.get(0).getAsInt(), timed ? a.get(1).getAsString() : "00:00");
                r.values = new double[a.size() - (timed ? 2 : 1)];
                for (int i = 0; i < r.values.length; i++) {
                    r.values[i] = a.get(a.size() - r.values.length + i).getAsDouble();
                }
                return r;
            }
        }).create();
        Reader reader = new InputStreamReader(in, StandardCharsets.UTF_8);
        try {
            Store store = new Store();
            store.seed(gson.fromJson(reader, Seed.class));
            return store;
        } finally {
            reader.close();
        }
    }

    private void seed(Seed seed) {
        for (User u : seed.users) {
            users.put(u.id, u);
        }
        for (Group g : seed.groups) {
            groups.put(g.id, g);
            for (Elder e : g.elders) {
                e.groupId = g.id;
                elders.put(e.id, e);
            }
        }
        // seeded users are related to every elder of their groups
        for (User u : users.values()) {
            for (String gid : u.groups) {
                for (Elder e : groups.get(gid).elders) {
                    u.elders.add(e.id);
                }
            }
        }
        for (MessageType t : seed.messageTypes) {
            messageTypes.add(t);
            files.put(t.logo, PNG);
        }
        for (Message m : seed.messages) {
            m.time = at(m.daysAgo, m.clock);
            messages.add(m);
            for (String uid : m.readBy) {
                if (users.containsKey(uid)) {
                    users.get(uid).readMessages.add(m.id);
                }
            }
        }
        for (CallRecord c : seed.calls) {
            c.time = at(c.daysAgo, c.clock);
            c.devicename = peerName(users.get(c.userId), c.peer);
            calls.add(c);
        }
    }

    /** The time daysAgo days before today at hh:mm. */
    static long at(int daysAgo, String hhmm) {
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, -daysAgo);
        String[] p = hhmm.split(":");
        c.set(Calendar.HOUR_OF_DAY, Integer.parseInt(p[0]));
        c.set(Calendar.MINUTE, Integer.parseInt(p[1]));
        c.set(Calendar.SECOND, 0);
        c.set(Calendar.MILLISECOND, 0);
        return c.getTimeInMillis();
    }

    static String format(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }

    // ------------------------------------------------------------------ helpers

    String newId() {
        return String.valueOf(nextId++);
    }

    String randomHex(int bytes) {
        byte[] b = new byte[bytes];
        random.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) {
            sb.append(String.format("%02x", x & 0xff));
        }
        return sb.toString();
    }

    User userByPhone(String phone) {
        for (User u : users.values()) {
            if (u.telephone.equals(phone)) {
                return u;
            }
        }
        return null;
    }

    /** The user of userid whose current token is token, else 300. */
    User auth(String userid, String token) {
        User u = userid == null ? null : users.get(userid);
        if (u == null || token == null || !token.equals(u.token)) {
            throw new ApiError(300, "token失效");
        }
        return u;
    }

    Group group(String id) {
        Group g = id == null ? null : groups.get(id);
        if (g == null) {
            throw new ApiError(3020, "编号不存在");
        }
        return g;
    }

    Elder elder(String id) {
        Elder e = id == null ? null : elders.get(id);
        if (e == null) {
            throw new ApiError(3020, "老人不存在");
        }
        return e;
    }

    /** A group number, or an elder id standing for the elder's group. */
    Group groupOrElderGroup(String id) {
        if (id != null && elders.containsKey(id)) {
            return groups.get(elders.get(id).groupId);
        }
        return group(id);
    }

    /** What a user calls a peer: the remark or name of a group, the nickname of a user. */
    String peerName(User viewer, String peer) {
        Group g = groups.get(peer);
        if (g != null) {
            String remark = viewer == null ? null : viewer.remarks.get(g.id);
            return remark != null && !remark.isEmpty() ? remark : g.name;
        }
        User u = users.get(peer);
        if (u != null) {
            return u.nickname != null && !u.nickname.isEmpty() ? u.nickname : u.telephone;
        }
        return peer;
    }

    Member memberOf(Group g, String userId) {
        for (Member m : g.members) {
            if (userId.equals(m.userId)) {
                return m;
            }
        }
        return null;
    }

    /** Binds a user to a group, adding the user to its members (no relation yet). */
    void bind(User u, Group g) {
        u.groups.add(g.id);
        if (memberOf(g, u.id) == null) {
            Member m = new Member();
            m.id = newId();
            m.userId = u.id;
            m.name = u.nickname != null ? u.nickname : u.telephone;
            m.relation = "";
            g.members.add(m);
        }
    }

    static <T> List<T> page(List<T> all, int cp, int ps) {
        long from = (long) Math.max(cp, 1) - 1;
        from *= Math.max(ps, 1);
        if (from >= all.size()) {
            return new ArrayList<>();
        }
        long to = Math.min(all.size(), from + Math.max(ps, 1));
        return new ArrayList<>(all.subList((int) from, (int) to));
    }

    // ------------------------------------------------------------------ codes

    private void rollCodeDay() {
        String today = format(System.currentTimeMillis(), "yyyy-MM-dd");
        if (!today.equals(codeDay)) {
            codeDay = today;
            codeCounts.clear();
        }
    }

    /** Makes and remembers a 6-digit code for phone, or 3014 past the daily limit. */
    String sendCode(String phone) {
        rollCodeDay();
        Integer n = codeCounts.get(phone);
        if (n != null && n >= DAILY_CODE_LIMIT) {
            throw new ApiError(3014, "当日该手机号码申请验证码次数超过上限");
        }
        codeCounts.put(phone, n == null ? 1 : n + 1);
        String code = String.format("%06d", random.nextInt(1000000));
        codes.put(phone, code);
        codeTimes.put(phone, System.currentTimeMillis());
        lastCodes.put(phone, code);
        return code;
    }

    /** Uses up the code sent to phone, or 3013 when it is wrong or too old. */
    void useCode(String phone, String code) {
        String expected = codes.get(phone);
        Long sent = codeTimes.get(phone);
        if (expected == null || sent == null || System.currentTimeMillis() - sent > CODE_TTL) {
            throw new ApiError(3013, "验证码已失效,请重新获取");
        }
        if (!expected.equals(code)) {
            throw new ApiError(3013, "验证码错误");
        }
        codes.remove(phone);
        codeTimes.remove(phone);
    }

    void markValidated(String phone) {
        validated.put(phone, System.currentTimeMillis());
    }

    /** True once per validated code, within the code lifetime. */
    boolean takeValidated(String phone) {
        Long t = validated.remove(phone);
        return t != null && System.currentTimeMillis() - t <= CODE_TTL;
    }

    String lastCode(String phone) {
        return lastCodes.get(phone);
    }

    // ------------------------------------------------------------------ health

    static boolean highNormal(double v) {
        return v >= 90 && v <= 140;
    }

    static boolean lowNormal(double v) {
        return v >= 60 && v <= 90;
    }

    static boolean heartNormal(double v) {
        return v >= 60 && v <= 100;
    }

    static boolean abnormal(Reading r) {
        return !highNormal(r.values[0]) || !lowNormal(r.values[1]) || !heartNormal(r.values[2]);
    }

    static int abnormalCount(Elder e) {
        int n = 0;
        for (Reading r : e.blood) {
            if (abnormal(r)) {
                n++;
            }
        }
        return n;
    }

    /** 100 less 5 for each abnormal reading, at least 0. */
    static int healthScore(Elder e) {
        return Math.max(0, 100 - 5 * abnormalCount(e));
    }
}
