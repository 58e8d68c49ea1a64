/*
 * Part of the replacement backend (see BackendServer): everything the server knows, in memory.
 * Accounts, SMS codes, invitations and pairs with their shared data (love days, diaries, photos,
 * landmarks), chat messages, stored files, orders and the object store credentials.
 */
package backend;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import javax.imageio.ImageIO;

final class State {
    static final long DAY = 24L * 3600 * 1000;
    static final SecureRandom RANDOM = new SecureRandom();

    final Catalogue catalogue;
    final Map<String, Account> users = new LinkedHashMap<>();
    final Map<String, Code> codes = new HashMap<>();
    final List<Invite> invites = new ArrayList<>();
    final List<Message> messages = new ArrayList<>();
    final Map<String, StoredFile> files = new HashMap<>();
    final Map<String, Order> orders = new HashMap<>();
    final Map<String, Long> stsKeys = new HashMap<>();
    final List<Landmark> landmarks = new ArrayList<>();
    long nextMessageId = 1000;
    int nextId = 1;
    int upgradeVersion;
    String upgradeTitle, upgradeBody;
    boolean upgradeForce;

    State(Catalogue catalogue) {
        this.catalogue = catalogue;
    }

    static final class Account {
        String id, phone, password, nickName = "", email = "", realName = "", faceId;
        int sex;
        String loginFrom = "0", socialFrom = "", socialUid = "";
        final Map<String, Social> socials = new LinkedHashMap<>();
        String deviceId, brand, channel, os = "a", osver, version = "0", loginState = "0";
        Double lat, lng;
        float angle;
        String radius = "0";
        double speed;
        long locTime;
        String appState;
        int pow = -1;
        long stateTime;
        String birthday, gongli = "0";
        int locationType = 1;
        Date vipExpire, propExpire;
        String pushToken;
        int tokenType;
        Pair pair;
        boolean unboundByPartner;
        final List<String> kv = new ArrayList<>();
        final List<Poi> favourites = new ArrayList<>();
        final List<RoadPath> paths = new ArrayList<>();
        final List<LandLog> landLogs = new ArrayList<>();
        final List<AppStateLog> appStates = new ArrayList<>();
        int rpNotify = 1;
        int roadpathViews;
        String lastOrderId, webToken;
        int activeDays;
        long regTime;

        Account partner() {
            return pair == null ? null : (pair.a == this ? pair.b : pair.a);
        }

        int vipDays() {
            if (vipExpire == null) return 0;
            long left = vipExpire.getTime() - System.currentTimeMillis();
            return left <= 0 ? 0 : (int) ((left + DAY - 1) / DAY);
        }
    }

    static final class Social {
        String uid, nickName, faceId;
    }

    static final class Code {
        String code;
        long expires;
    }

    static final class Invite {
        Account from, to;
        int state; // 0 pending, 1 accepted, 2 rejected
        boolean rejectionReported;
    }

    static final class Pair {
        Account a, b;
        String loveDate;
        final List<MemoryDay> memoryDays = new ArrayList<>();
        final List<Diary> diaries = new ArrayList<>();
        final Map<String, List<String>> deletedDiaries = new HashMap<>();
        final List<Photo> photos = new ArrayList<>();
    }

    static final class MemoryDay {
        String id, title, date, gongli;
    }

    static final class Diary {
        String id, creator, body, weather, diaryTime, updateTime;
        boolean readByPartner;
    }

    static final class Photo {
        String id, owner, receiver, url, thumb, size, createTime;
    }

    static final class Message {
        long id;
        String sender, receiver, body, timestamp, image, thumb;
        int type, state;
        double lat, lng;
        boolean delivered, read;
    }

    static final class Landmark {
        String id, title, owner, recv, enter, leave, visible, lastVisible, distance, latGCJ, lngGCJ, latW84, lngW84;
    }

    static final class LandLog {
        String title, time, lat, lng;
        boolean delivered;
    }

    /** One reported app state (User/updateAppState): from its time until the next report. */
    static final class AppStateLog {
        long id, time;
        String state;
        com.alibaba.fastjson.JSONObject data;
    }

    static final class Poi {
        String id, uid, name, address, lat, lng;
    }

    static final class RoadPath {
        String id;
        int type;
        long start, end;
        String addrName = "", eventDesc = "", eventTime = "";
        int utcOn, utcDiff;
        final List<double[]> points = new ArrayList<>();
    }

    static final class Order {
        String id, userId, productId, kind;
        int days;
        boolean paid, applied;
    }

    static final class StoredFile {
        byte[] bytes;
        String contentType;
    }

    String newId() {
        return String.valueOf(nextId++);
    }

    static String hex(int bytes) {
        byte[] b = new byte[bytes];
        RANDOM.nextBytes(b);
        StringBuilder sb = new StringBuilder();
        for (byte x : b) sb.append(String.format("%02x", x));
        return sb.toString();
    }

    Account byPhone(String phone) {
        if (phone == null) return null;
        for (Account a : users.values()) {
            if (phone.equals(a.phone)) return a;
        }
        return null;
    }

    Account bySocial(String from, String uid) {
        if (uid == null || uid.isEmpty()) return null;
        for (Account a : users.values()) {
            Social s = a.socials.get(from);
            if (s != null && uid.equals(s.uid)) return a;
        }
        return null;
    }

    /** Generates a 6-digit code for a phone, valid 10 minutes, and prints it (no SMS can be sent). */
    String issueCode(String phone) {
        Code c = new Code();
        c.code = String.format("%06d", RANDOM.nextInt(1000000));
        c.expires = System.currentTimeMillis() + 10 * 60 * 1000;
        codes.put(phone, c);
        BackendServer.log("SMS code for " + phone + ": " + c.code);
        return c.code;
    }

    boolean checkCode(String phone, String code) {
        Code c = codes.get(phone);
        if (c == null || code == null || !c.code.equals(code) || c.expires < System.currentTimeMillis()) return false;
        codes.remove(phone);
        return true;
    }

    String storeFile(byte[] bytes, String contentType, String ext) {
        StoredFile f = new StoredFile();
        f.bytes = bytes;
        f.contentType = contentType;
        String id = hex(8) + "." + ext;
        files.put(id, f);
        return id;
    }

    /** A plain coloured square as the face of a user who gave none (pink for girls, blue for boys). */
    String placeholderFace(int sex) {
        return square(sex == 1 ? 0xF48FB1 : 0x90CAF9);
    }

    /** The placeholder picture for a catalogue image name (one colour per name), stored once. */
    String placeholderImage(String name) {
        String id = "img-" + name.replaceAll("[^A-Za-z0-9_.-]", "_");
        if (!files.containsKey(id)) files.put(id, files.remove(square(0x808080 | name.hashCode() & 0x7F7F7F)));
        return id;
    }

    private String square(int rgb) {
        BufferedImage img = new BufferedImage(96, 96, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(rgb));
        g.fillRect(0, 0, 96, 96);
        g.dispose();
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", bos);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return storeFile(bos.toByteArray(), "image/png", "png");
    }

    void pair(Account a, Account b) {
        Pair p = new Pair();
        p.a = a;
        p.b = b;
        a.pair = p;
        b.pair = p;
        a.unboundByPartner = false;
        b.unboundByPartner = false;
        landmarks.removeIf(l -> l.owner.equals(a.id) || l.owner.equals(b.id));
    }

    void unpair(Account a) {
        Account b = a.partner();
        if (b == null) return;
        a.pair = null;
        b.pair = null;
        b.unboundByPartner = true;
        landmarks.removeIf(l -> l.owner.equals(a.id) || l.owner.equals(b.id));
    }
}
