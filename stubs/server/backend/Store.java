package backend;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;

import javax.imageio.ImageIO;

/**
 * Stands in for the app's backend database: the in-memory state of the replacement server (users, goods, photos, votes,
 * orders, deposits and bids, complaints, applications) plus what the data file gives (shops, banners, notice, update info).
 * Tests may arrange state through the public methods and fields; every method locks on this store, as the server does.
 */
public class Store {

    /**
     * Category names, index = goods_type request code. The app's MyConfig.GOODSTYPE shows 8 as 当代瓷器; the backend names it
     * 当代名瓷, the name the app's author-appraisal checks (当代书画, 当代名瓷, 名家玉雕) look for in goods_type.
     */
    public static final String[] TYPES = {"", "翡翠", "和田玉", "琥珀", "古玩", "木珠木器", "南红玛瑙", "当代书画", "当代名瓷", "名家玉雕", "钱币", "邮票", "其他"};
    public static final long AUCTION_MILLIS = 48L * 3600 * 1000;
    /** Served for a user who has no photo of his own. */
    public static final String DEFAULT_AVATAR = "default/avatar.png";

    public static class User {
        public int id, level, price, point;
        public String tel = "", password = "", name = "", image = "", nickname = "", sex = "男", birthday = "", address = "";
        public String identify = "否", signature = "", token = "";
        public long registeTime = System.currentTimeMillis();
        /** Appraiser side (E object); types = the categories he appraises. */
        public List<Integer> types = new ArrayList<>();
        public String identifyName = "", identifyTel = "", identifyAddress = "", identifyCode = "", identifyIntroduce = "", identifyStatus = "1";
        public int identifyPrice, identifyLevel = 1;
    }

    public static class Comment {
        public final int userId;
        public final String text;
        Comment(int userId, String text) { this.userId = userId; this.text = text; }
    }

    public static class Goods {
        public int id, ownerId, type;
        public String name = "", detail = "", length = "", width = "", thickness = "", weight = "", material = "", year = "", diameter = "";
        /** Paths under /Uploads/. */
        public List<String> images = new ArrayList<>();
        /** The appraiser chosen at upload (0 = any appraiser of the category). */
        public int identifyId;
        /** 1 awaiting appraisal, 2 appraised. */
        public int assessStatus = 1;
        public int trueCount, falseCount, assessPrice, pricedVotes, priceSum;
        public String assessResult = "";
        public List<Integer> judgedBy = new ArrayList<>();
        public List<Comment> comments = new ArrayList<>();
        /** 0 not published, 1 晒宝台, 2 捡漏台. */
        public int publishType;
        /** 1 on sale / bidding, 2 won (to pay), 3 paid, 4 shipped, 5 done, 6 unsold. */
        public int state;
        public int price, beginPrice, addPrice, sellerDeposit, buyerId, bidCount;
        public long createTime = System.currentTimeMillis(), beginTime, endTime;
        public String logistic = "", logisticId = "";
        public boolean refundAsked;
        /** userId → deposit paid; userId → highest bid. */
        public Map<Integer, Integer> deposits = new LinkedHashMap<>(), bids = new LinkedHashMap<>();
    }

    public final Map<Integer, User> users = new LinkedHashMap<>();
    public final Map<Integer, Goods> goods = new LinkedHashMap<>();
    /** Served files: path under /Uploads/ → bytes. */
    public final Map<String, byte[]> files = new HashMap<>();
    /** Uploaded goods photos: image_id → path. */
    public final Map<Integer, String> images = new HashMap<>();
    public final List<Map<String, String>> shops = new ArrayList<>(), banners = new ArrayList<>();
    public final List<Map<String, String>> complaints = new ArrayList<>(), applications = new ArrayList<>(), withdrawals = new ArrayList<>();
    /** "tel|status" → last SMS code sent. */
    public final Map<String, String> codes = new HashMap<>();
    public String notice = "", updateVersion = "0", updateUrl = "";
    final Random random = new Random();
    int nextUser = 1, nextGoods = 1, nextFile = 1;

    Store() {
        files.put(DEFAULT_AVATAR, png(0x9e9e9e));
    }

    // ---------- arranging state (for tests and the data file) ----------

    public synchronized User addUser(String tel, String password, int price) {
        User u = new User();
        u.id = nextUser++;
        u.tel = tel;
        u.password = password;
        u.price = price;
        u.nickname = tel;
        u.token = newToken();
        users.put(u.id, u);
        return u;
    }

    /** Makes the user an appraiser of the given categories (1..12). */
    public synchronized void makeAppraiser(int userId, int... types) {
        User u = users.get(userId);
        u.identify = "是";
        u.types.clear();
        for (int t : types) u.types.add(t);
        if (u.identifyName.isEmpty()) u.identifyName = u.name.isEmpty() ? u.nickname : u.name;
        if (u.identifyTel.isEmpty()) u.identifyTel = u.tel;
    }

    /** A goods item of the owner, awaiting appraisal, with no photo. */
    public synchronized Goods addGoods(int ownerId, String name, int type) {
        Goods g = new Goods();
        g.id = nextGoods++;
        g.ownerId = ownerId;
        g.name = name;
        g.type = type;
        goods.put(g.id, g);
        return g;
    }

    /** Records an appraisal vote (price null or ≤0 = no price), as /identify/identifyGoods does. */
    public synchronized void vote(Goods g, int userId, boolean genuine, Integer price, String comment) {
        g.judgedBy.add(userId);
        if (genuine) g.trueCount++; else g.falseCount++;
        if (genuine && price != null && price > 0) {
            g.pricedVotes++;
            g.priceSum += price;
            g.assessPrice = g.priceSum / g.pricedVotes;
        }
        if (comment != null && !comment.isEmpty()) g.comments.add(new Comment(userId, comment));
        g.assessResult = g.trueCount >= g.falseCount ? "真" : "假";
        g.assessStatus = 2;
    }

    /** Puts an appraised item on 晒宝台 at the price. */
    public synchronized void putOnShaiBao(Goods g, int price) {
        g.publishType = 1;
        g.state = 1;
        g.price = price;
        g.beginPrice = price;
        g.buyerId = 0;
        g.beginTime = System.currentTimeMillis();
    }

    /** Puts an item on 捡漏台 at the start price, ending at endTime (millis); the seller's deposit is not taken here. */
    public synchronized void putOnJianLou(Goods g, int beginPrice, long endTime) {
        g.publishType = 2;
        g.state = 1;
        g.beginPrice = beginPrice;
        g.price = beginPrice;
        g.addPrice = Math.max(1, beginPrice / 20);
        g.buyerId = 0;
        g.bidCount = 0;
        g.bids.clear();
        g.deposits.clear();
        g.beginTime = System.currentTimeMillis();
        g.endTime = endTime;
    }

    public synchronized User user(int id) { return users.get(id); }

    public synchronized User userByTel(String tel) {
        for (User u : users.values()) if (u.tel.equals(tel)) return u;
        return null;
    }

    public synchronized Goods goods(int id) { return goods.get(id); }

    /** Stores a file to serve under /Uploads/&lt;path&gt;. */
    public synchronized void putFile(String path, byte[] data) { files.put(path, data); }

    // ---------- rules shared by the endpoints ----------

    /** Ends every auction whose end time has passed: the highest bidder must pay (state 2), no bid → unsold (6). */
    public synchronized void endAuctions() {
        long now = System.currentTimeMillis();
        for (Goods g : goods.values()) {
            if (g.publishType != 2 || g.state != 1 || g.endTime > now) continue;
            int winner = leader(g);
            for (Map.Entry<Integer, Integer> d : new ArrayList<>(g.deposits.entrySet())) {
                if (d.getKey() != winner) {
                    User u = users.get(d.getKey());
                    if (u != null) u.price += d.getValue();
                    g.deposits.remove(d.getKey());
                }
            }
            User seller = users.get(g.ownerId);
            if (seller != null) seller.price += g.sellerDeposit;
            g.sellerDeposit = 0;
            if (winner != 0) {
                g.buyerId = winner;
                g.state = 2;
            } else {
                g.state = 6;
            }
        }
    }

    /** The highest bidder of an auction, 0 if none. */
    public int leader(Goods g) {
        int best = 0, max = -1;
        for (Map.Entry<Integer, Integer> b : g.bids.entrySet()) {
            if (b.getValue() > max) { max = b.getValue(); best = b.getKey(); }
        }
        return best;
    }

    synchronized String storeUpload(byte[] data, String ext) {
        String path = "u" + (nextFile++) + ext;
        files.put(path, data);
        return path;
    }

    String newToken() {
        return Long.toHexString(random.nextLong() & Long.MAX_VALUE) + Long.toHexString(System.nanoTime());
    }

    // ---------- data file ----------

    /**
     * Reads the data file (format at the top of stubs/server/data.txt): one record a line,
     * "kind|key=value|key=value…", blank lines and lines starting with # ignored.
     */
    synchronized void load(Path file) throws IOException {
        long now = System.currentTimeMillis();
        for (String line : Files.readAllLines(file, StandardCharsets.UTF_8)) {
            line = line.trim();
            if (line.isEmpty() || line.startsWith("#")) continue;
            String[] parts = line.split("\\|");
            Map<String, String> f = new LinkedHashMap<>();
            for (int i = 1; i < parts.length; i++) {
                int eq = parts[i].indexOf('=');
                if (eq > 0) f.put(parts[i].substring(0, eq).trim(), parts[i].substring(eq + 1).trim());
            }
            switch (parts[0].trim()) {
                case "notice": notice = f.getOrDefault("text", ""); break;
                case "update":
                    updateVersion = f.getOrDefault("versionCode", "0");
                    updateUrl = f.getOrDefault("url", "");
                    break;
                case "image": files.put(f.get("path"), png(Integer.parseInt(f.getOrDefault("color", "808080"), 16))); break;
                case "banner": banners.add(f); break;
                case "shop": shops.add(f); break;
                case "user": {
                    User u = addUser(f.get("tel"), f.getOrDefault("password", ""), num(f.get("price")));
                    if (f.containsKey("id")) {
                        users.remove(u.id);
                        u.id = num(f.get("id"));
                        users.put(u.id, u);
                        nextUser = Math.max(nextUser, u.id + 1);
                    }
                    u.point = num(f.get("point"));
                    u.level = num(f.get("level"));
                    u.name = f.getOrDefault("name", "");
                    u.nickname = f.getOrDefault("nickname", u.nickname);
                    u.sex = f.getOrDefault("sex", u.sex);
                    u.birthday = f.getOrDefault("birthday", "");
                    u.address = f.getOrDefault("address", "");
                    u.signature = f.getOrDefault("signature", "");
                    u.image = f.getOrDefault("image", "");
                    if (f.containsKey("types")) {
                        List<Integer> t = new ArrayList<>();
                        for (String s : f.get("types").split(",")) t.add(num(s));
                        makeAppraiser(u.id, t.stream().mapToInt(Integer::intValue).toArray());
                        u.identifyIntroduce = f.getOrDefault("introduce", "");
                        u.identifyCode = f.getOrDefault("code", "");
                        u.identifyAddress = f.getOrDefault("identifyAddress", u.address);
                        u.identifyPrice = num(f.get("fee"));
                        u.identifyLevel = Math.max(1, num(f.get("identifyLevel")));
                    }
                    break;
                }
                case "goods": {
                    Goods g = addGoods(num(f.get("user")), f.getOrDefault("name", ""), num(f.get("type")));
                    if (f.containsKey("id")) {
                        goods.remove(g.id);
                        g.id = num(f.get("id"));
                        goods.put(g.id, g);
                        nextGoods = Math.max(nextGoods, g.id + 1);
                    }
                    g.detail = f.getOrDefault("detail", "");
                    g.material = f.getOrDefault("material", "");
                    g.year = f.getOrDefault("year", "");
                    g.length = f.getOrDefault("length", "");
                    g.width = f.getOrDefault("width", "");
                    g.thickness = f.getOrDefault("thickness", "");
                    g.weight = f.getOrDefault("weight", "");
                    g.diameter = f.getOrDefault("diameter", "");
                    if (f.containsKey("images")) for (String p : f.get("images").split(",")) g.images.add(p.trim());
                    g.trueCount = num(f.get("true"));
                    g.falseCount = num(f.get("false"));
                    g.assessPrice = num(f.get("assess"));
                    if (g.assessPrice > 0) { g.pricedVotes = 1; g.priceSum = g.assessPrice; }
                    if (g.trueCount + g.falseCount > 0) {
                        g.assessStatus = 2;
                        g.assessResult = g.trueCount >= g.falseCount ? "真" : "假";
                    }
                    int publish = num(f.get("publish"));
                    if (publish == 1) putOnShaiBao(g, num(f.get("price")));
                    if (publish == 2) putOnJianLou(g, num(f.get("begin")), now + AUCTION_MILLIS);
                    break;
                }
                default: throw new IOException("unknown record: " + line);
            }
        }
    }

    static int num(String s) {
        try {
            return s == null || s.trim().isEmpty() ? 0 : (int) Math.round(Double.parseDouble(s.trim()));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A small PNG in one colour with a lighter diagonal band, for seed photos. */
    static byte[] png(int rgb) {
        BufferedImage img = new BufferedImage(64, 64, BufferedImage.TYPE_INT_RGB);
        int light = new Color(rgb).brighter().getRGB();
        for (int y = 0; y < 64; y++)
            for (int x = 0; x < 64; x++) img.setRGB(x, y, Math.abs(x - y) < 8 ? light : rgb);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        try {
            ImageIO.write(img, "png", out);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return out.toByteArray();
    }
}
