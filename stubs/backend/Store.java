// Stand-in for the app's backend (REST API, PACI map services, uploads), doing the real work on
// in-memory data. Store holds every entity, seeded from seed.json, applies the rules the endpoints
// need (filters, paging, ownership, favourites, comments, balances...) and builds the JSON rows in
// the shapes the app's Gson models read. Every public method is synchronized.
package backend;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.io.Reader;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.*;
import java.util.function.Predicate;
import java.util.stream.Collectors;

public class Store {
    /** Rows per page for every paged list; pageIndex starts at 0 and -1 means "all rows". */
    public static final int PAGE_SIZE = 10;

    // ------------------------------------------------------------------ entities (= seed shapes)
    public static class Country { public String id, titleEN, titleAR, cCode, isoCode, currencyEN, currencyAR, photo; }
    public static class City { public String id, countryId, titleEN, titleAR; }
    /** A neighbourhood; for Kuwait its id is PACI's nhood_no, its city id PACI's gov_no. */
    public static class Area { public String id, cityId, titleEN, titleAR; public double[][] ring; }
    /** A block; its id is PACI's blockid, "no" is PACI's blockenglish. */
    public static class Block { public String id, areaId, no; public double[][] ring; }
    public static class Street { public String id, blockId, titleEN, titleAR, civilid; public double lat, lon; }
    /** Property types, purposes, user types, components, features and report reasons. */
    public static class Lookup { public String id, titleEN, titleAR, color = "", shortEN = "", shortAR = ""; public List<String> typeIds = new ArrayList<>(); }
    public static class Text { public String id, titleEN, titleAR, contentEN, contentAR; }
    public static class Offer { public String id, titleEN, titleAR, countryId, phone, link, photo; public int viewers; }
    public static class Broker { public String id, fullName, fullNameEN, countryId, phone, email, link, photo, detailsEN, detailsAR; public List<String> areas = new ArrayList<>(); public boolean allAreas; }
    public static class Ad { public String id, placeId = "0", countryId = "0", title, link = "", photo; }
    public static class Category { public String id, parentId = "0", titleEN, titleAR, photo = ""; }
    public static class Pack { public String id, titleEN, titleAR, descriptionEN, descriptionAR; public double price; }
    public static class PayType { public int id; public String en, ar, code, image; public boolean direct; public double serviceCharge; }

    public static class User {
        public String id, firstName = "", lastName = "", phone = "", email = "", userName = "", password = "", birthDate = "",
                countryId = "1", photo = "", otherPhones = "", lang = "en", activationCode = "";
        public int userTypeId, sex;
        public double freeCredit, actualCredit;
        public boolean verified = true, active = true;
        public int daysAgo;
        public transient LocalDateTime addedOn;
        public String fullName() { return (firstName + " " + lastName).trim(); }
    }

    public static class Property {
        public String id, userId, purposeId, typeId, countryId, cityId, areaId, blockId, area = "", buildingAge = "", details = "",
                street = "", paci = "", portalAddressEN = "", portalAddressAR = "", otherPhones = "";
        public long sellingPrice, rentPrice;
        public int monthlyIncome;
        public double lat, lon;
        public boolean special, adminAdded;
        public List<String> photos = new ArrayList<>(), videos = new ArrayList<>(), features = new ArrayList<>();
        public Map<String, String> components = new LinkedHashMap<>();
        /** ViewersCount, CallsCount, WhatsAppCount, MapsCount, CapturesCount, SharesCount... */
        public Map<String, Integer> counters = new LinkedHashMap<>();
        public int daysAgo;
        public transient LocalDateTime addedOn;
        public int counter(String name) { return counters.getOrDefault(name, 0); }
        public long price() { return "2".equals(purposeId) || sellingPrice == 0 ? (rentPrice != 0 ? rentPrice : sellingPrice) : sellingPrice; }
    }

    public static class Service {
        public String id, userId, cityId, countryId, type = "1", categoryId, exYears = "0", title = "", description = "", otherPhones = "";
        public double lat, lon;
        public boolean allAreas, adminAdded;
        public List<String> photos = new ArrayList<>(), areas = new ArrayList<>();
        public int viewers, daysAgo;
        public transient LocalDateTime addedOn;
    }

    /** A comment on a property (kind "P") or a service (kind "S") from one user to another. */
    public static class Comment { public String id, kind = "P", itemId, senderId, receiverId, text; public boolean read; public int daysAgo; public transient LocalDateTime addedOn; }
    public static class TechMessage { public String id, userId, text; public boolean fromAdmin, read; public int daysAgo; public transient LocalDateTime addedOn; }
    public static class WatchList { public String id, userId, typeId = "0", countryId = "0", cityId = "0", areaId = "0", purposeId = "0"; }
    /** userId "0" means a general notification for everyone. */
    public static class Notification { public String id, userId = "0", typeId = "1", titleEN, titleAR, propertyId = "", offerId = ""; public boolean read; public int daysAgo; public transient LocalDateTime addedOn; }
    public static class BalanceLog { public String id, userId, transType; public double amount; public int daysAgo; public transient LocalDateTime addedOn; }
    public static class Rating { public String id, serviceId, userId; public int rate; }
    public static class Report { public String id, kind, itemId, userId, reasonId, notes; }
    /** Contact-us e-mails ("contact"), photographer requests ("photographer") and merchant requests ("merchant"). */
    public static class Request { public String id, kind; public Map<String, String> fields = new LinkedHashMap<>(); public LocalDateTime addedOn = LocalDateTime.now(); }
    public static class DeviceToken { public String token, deviceId, deviceType, userId, countryId; }
    /** What would have gone out by SMS or e-mail (activation codes, new passwords). */
    public static class Outgoing { public String channel, to, userId, text; public LocalDateTime sentOn = LocalDateTime.now(); }
    public static class Upload { public String name, kind, contentType; public byte[] bytes; public LocalDateTime addedOn = LocalDateTime.now(); }
    public static class Payment { public String id, userId, packageId, currencyId; public int paymentTypeId; public double amount, credit; public String status = "pending"; public LocalDateTime createdOn = LocalDateTime.now(); }

    static class Seed {
        JsonObject settings;
        List<Country> countries; List<City> cities; List<Area> areas; List<Block> blocks; List<Street> streets;
        List<Lookup> propertyTypes, purposes, userTypes, components, features, reasons;
        List<Map<String, String>> propertySettings;
        List<Text> faqs, pages; List<Offer> offers; List<Broker> brokers; List<Ad> sliders, ads;
        List<Category> serviceCategories; List<Pack> packages; List<PayType> paymentTypes;
        List<User> users; List<Property> properties; List<Service> services;
        List<Notification> notifications; List<TechMessage> techMessages; List<Comment> comments;
        List<WatchList> watchLists; List<BalanceLog> balanceLogs; List<Rating> ratings;
        Map<String, List<String>> favoriteProperties, favoriteServices, viewedProperties, viewedServices;
    }

    // ------------------------------------------------------------------ state
    final JsonObject settings;
    final Map<String, Country> countries = new LinkedHashMap<>();
    final Map<String, City> cities = new LinkedHashMap<>();
    final Map<String, Area> areas = new LinkedHashMap<>();
    final Map<String, Block> blocks = new LinkedHashMap<>();
    final Map<String, Street> streets = new LinkedHashMap<>();
    final Map<String, Lookup> types = new LinkedHashMap<>(), purposes = new LinkedHashMap<>(), userTypes = new LinkedHashMap<>(),
            components = new LinkedHashMap<>(), features = new LinkedHashMap<>(), reasons = new LinkedHashMap<>();
    final Map<String, Map<String, String>> propertySettings = new LinkedHashMap<>();
    final Map<String, Text> faqs = new LinkedHashMap<>(), pages = new LinkedHashMap<>();
    final Map<String, Offer> offers = new LinkedHashMap<>();
    final Map<String, Broker> brokers = new LinkedHashMap<>();
    final Map<String, Ad> sliders = new LinkedHashMap<>(), ads = new LinkedHashMap<>();
    final Map<String, Category> categories = new LinkedHashMap<>();
    final Map<String, Pack> packages = new LinkedHashMap<>();
    final Map<Integer, PayType> payTypes = new LinkedHashMap<>();
    final Map<String, User> users = new LinkedHashMap<>();
    final Map<String, Property> properties = new LinkedHashMap<>();
    final Map<String, Service> services = new LinkedHashMap<>();
    final List<Comment> comments = new ArrayList<>();
    final List<TechMessage> techMessages = new ArrayList<>();
    final Map<String, WatchList> watchLists = new LinkedHashMap<>();
    final List<Notification> notifications = new ArrayList<>();
    final List<BalanceLog> balanceLogs = new ArrayList<>();
    final List<Rating> ratings = new ArrayList<>();
    final List<Report> reports = new ArrayList<>();
    final List<Request> requests = new ArrayList<>();
    final List<DeviceToken> deviceTokens = new ArrayList<>();
    final List<Outgoing> outbox = new ArrayList<>();
    final Map<String, Upload> uploads = new LinkedHashMap<>();
    final Map<String, Payment> payments = new LinkedHashMap<>();
    /** userId -> ids, in the order they were added (viewed: most recent last). */
    final Map<String, LinkedHashSet<String>> favProps = new HashMap<>(), favServices = new HashMap<>(), viewedProps = new HashMap<>(), viewedServices = new HashMap<>();
    final Map<String, Integer> sequences = new HashMap<>();
    final Random random = new Random();
    String defaultBase = "http://127.0.0.1:8080";
    /** The base URL ("http://host:port") of the request being answered, for the URLs in replies. */
    static final ThreadLocal<String> BASE = new ThreadLocal<>();

    // ------------------------------------------------------------------ loading
    public static Store load(Path seedFile) {
        try (Reader r = Files.newBufferedReader(seedFile, StandardCharsets.UTF_8)) {
            return new Store(new Gson().fromJson(r, Seed.class));
        } catch (java.io.IOException e) {
            throw new IllegalStateException("cannot read seed " + seedFile.toAbsolutePath(), e);
        }
    }

    Store(Seed s) {
        LocalDateTime now = LocalDateTime.now();
        settings = s.settings != null ? s.settings : new JsonObject();
        for (Country x : list(s.countries)) countries.put(x.id, x);
        for (City x : list(s.cities)) cities.put(x.id, x);
        for (Area x : list(s.areas)) areas.put(x.id, x);
        for (Block x : list(s.blocks)) blocks.put(x.id, x);
        for (Street x : list(s.streets)) streets.put(x.id, x);
        for (Lookup x : list(s.propertyTypes)) types.put(x.id, x);
        for (Lookup x : list(s.purposes)) purposes.put(x.id, x);
        for (Lookup x : list(s.userTypes)) userTypes.put(x.id, x);
        for (Lookup x : list(s.components)) components.put(x.id, x);
        for (Lookup x : list(s.features)) features.put(x.id, x);
        for (Lookup x : list(s.reasons)) reasons.put(x.id, x);
        for (Map<String, String> x : list(s.propertySettings)) propertySettings.put(x.get("typeId"), x);
        for (Text x : list(s.faqs)) faqs.put(x.id, x);
        for (Text x : list(s.pages)) pages.put(x.id, x);
        for (Offer x : list(s.offers)) offers.put(x.id, x);
        for (Broker x : list(s.brokers)) brokers.put(x.id, x);
        for (Ad x : list(s.sliders)) sliders.put(x.id, x);
        for (Ad x : list(s.ads)) ads.put(x.id, x);
        for (Category x : list(s.serviceCategories)) categories.put(x.id, x);
        for (Pack x : list(s.packages)) packages.put(x.id, x);
        for (PayType x : list(s.paymentTypes)) payTypes.put(x.id, x);
        int i = 0;
        for (User x : list(s.users)) { x.addedOn = now.minusDays(x.daysAgo).minusSeconds(i++); users.put(x.id, x); }
        for (Property x : list(s.properties)) {
            x.addedOn = now.minusDays(x.daysAgo).minusSeconds(i++);
            locate(x);
            properties.put(x.id, x);
        }
        for (Service x : list(s.services)) {
            x.addedOn = now.minusDays(x.daysAgo).minusSeconds(i++);
            City c = cities.get(x.cityId);
            if (c != null) x.countryId = c.countryId;
            services.put(x.id, x);
        }
        for (Notification x : list(s.notifications)) { x.addedOn = now.minusDays(x.daysAgo).minusSeconds(i++); notifications.add(x); }
        for (TechMessage x : list(s.techMessages)) { x.addedOn = now.minusDays(x.daysAgo).minusSeconds(i++); techMessages.add(x); }
        int order = 0;
        for (Comment x : list(s.comments)) { x.addedOn = now.minusDays(x.daysAgo).minusSeconds(3600 - 60L * order++); comments.add(x); }
        for (BalanceLog x : list(s.balanceLogs)) { x.addedOn = now.minusDays(x.daysAgo).minusSeconds(i++); balanceLogs.add(x); }
        for (WatchList x : list(s.watchLists)) watchLists.put(x.id, x);
        ratings.addAll(list(s.ratings));
        copy(s.favoriteProperties, favProps);
        copy(s.favoriteServices, favServices);
        copy(s.viewedProperties, viewedProps);
        copy(s.viewedServices, viewedServices);
    }

    static <T> List<T> list(List<T> l) { return l == null ? Collections.emptyList() : l; }

    static void copy(Map<String, List<String>> from, Map<String, LinkedHashSet<String>> to) {
        if (from != null) from.forEach((k, v) -> to.put(k, new LinkedHashSet<>(v)));
    }

    /** Fills a property's block/area/city/country from its block id, or finds the block from its point. */
    void locate(Property p) {
        Block b = blocks.get(p.blockId);
        if (b == null && (p.lat != 0 || p.lon != 0)) b = blockAt(p.lat, p.lon, p.countryId);
        if (b == null) return;
        p.blockId = b.id;
        Area a = areas.get(b.areaId);
        p.areaId = a.id;
        p.cityId = a.cityId;
        p.countryId = cities.get(a.cityId).countryId;
        if (p.lat == 0 && p.lon == 0) { double[] c = centroid(b.ring); p.lon = c[0]; p.lat = c[1]; }
    }

    /** The block whose outline holds the point, else the nearest block (by centroid) of the country. */
    Block blockAt(double lat, double lon, String countryId) {
        Block best = null;
        double bestD = Double.MAX_VALUE;
        for (Block b : blocks.values()) {
            if (b.ring == null) continue;
            if (inside(b.ring, lon, lat)) return b;
            String c = cities.get(areas.get(b.areaId).cityId).countryId;
            if (!isAll(countryId) && !c.equals(countryId)) continue;
            double[] m = centroid(b.ring);
            double d = Math.hypot(m[0] - lon, m[1] - lat);
            if (d < bestD) { bestD = d; best = b; }
        }
        return bestD < 0.5 ? best : null;
    }

    static boolean inside(double[][] ring, double x, double y) {
        boolean in = false;
        for (int i = 0, j = ring.length - 1; i < ring.length; j = i++) {
            if ((ring[i][1] > y) != (ring[j][1] > y)
                    && x < (ring[j][0] - ring[i][0]) * (y - ring[i][1]) / (ring[j][1] - ring[i][1]) + ring[i][0]) in = !in;
        }
        return in;
    }

    static double[] centroid(double[][] ring) {
        double x = 0, y = 0;
        int n = ring.length > 1 && Arrays.equals(ring[0], ring[ring.length - 1]) ? ring.length - 1 : ring.length;
        for (int i = 0; i < n; i++) { x += ring[i][0]; y += ring[i][1]; }
        return new double[]{x / n, y / n};
    }

    // ------------------------------------------------------------------ small helpers
    static boolean isAll(String v) { return v == null || v.trim().isEmpty() || v.trim().equals("0"); }

    static List<String> csv(String v) {
        List<String> out = new ArrayList<>();
        if (v != null) for (String s : v.split(",")) if (!s.trim().isEmpty()) out.add(s.trim());
        return out;
    }

    static double num(String v) {
        if (v == null) return 0;
        try { return Double.parseDouble(v.trim().replace(",", "")); } catch (NumberFormatException e) { return 0; }
    }

    static String plain(double d) {
        if (d == Math.rint(d) && Math.abs(d) < 1e15) return Long.toString((long) d);
        return BigDecimal.valueOf(d).stripTrailingZeros().toPlainString();
    }

    static String nz(String s) { return s == null ? "" : s; }

    static String digits(String s) { return s == null ? "" : s.replaceAll("\\D", ""); }

    static <T> List<T> page(List<T> all, String pageIndex) {
        int p;
        try { p = Integer.parseInt(pageIndex == null ? "-1" : pageIndex.trim()); } catch (NumberFormatException e) { p = -1; }
        if (p < 0) return all;
        int from = Math.min(all.size(), p * PAGE_SIZE);
        return new ArrayList<>(all.subList(from, Math.min(all.size(), from + PAGE_SIZE)));
    }

    static Map<String, Object> obj(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    int next(String kind, Collection<String> existing) {
        int max = sequences.getOrDefault(kind, 0);
        for (String id : existing) { try { max = Math.max(max, Integer.parseInt(id)); } catch (NumberFormatException ignored) { } }
        sequences.put(kind, max + 1);
        return max + 1;
    }

    String nextId(String kind, Collection<String> existing) { return Integer.toString(next(kind, existing)); }

    String base() { String b = BASE.get(); return b != null ? b : defaultBase; }

    /** A stored file name becomes the URL this server serves it at; full URLs are kept. */
    String fileUrl(String name) {
        if (name == null || name.isEmpty()) return "";
        if (name.startsWith("http://") || name.startsWith("https://")) return name;
        return base() + "/files/" + URLEncoder.encode(name, StandardCharsets.UTF_8).replace("+", "%20");
    }

    /** The file name of a stored photo value, so an app sending back ".../files/a.png" keeps "a.png". */
    static String fileName(String v) {
        String s = v.trim();
        if (s.startsWith("http://") || s.startsWith("https://")) {
            String path = s.replaceFirst("^https?://[^/]+", "");
            if (!path.startsWith("/files/")) return s;
            s = java.net.URLDecoder.decode(path.substring(7), StandardCharsets.UTF_8);
        }
        return s;
    }

    public synchronized String setting(String name) {
        JsonElement e = settings.get(name);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    static final DateTimeFormatter DATE = DateTimeFormatter.ofPattern("dd/MM/yyyy", Locale.ENGLISH);
    static final DateTimeFormatter DATE_TIME = DateTimeFormatter.ofPattern("dd/MM/yyyy hh:mm a", Locale.ENGLISH);

    static String date(LocalDateTime t) { return t == null ? "" : DATE.format(t); }
    static String dateTime(LocalDateTime t) { return t == null ? "" : DATE_TIME.format(t); }

    static String durationEN(LocalDateTime t) {
        long d = t == null ? 0 : ChronoUnit.DAYS.between(t.toLocalDate(), LocalDate.now());
        return d <= 0 ? "Today" : d == 1 ? "Yesterday" : d + " days ago";
    }

    static String durationAR(LocalDateTime t) {
        long d = t == null ? 0 : ChronoUnit.DAYS.between(t.toLocalDate(), LocalDate.now());
        return d <= 0 ? "اليوم" : d == 1 ? "أمس" : "منذ " + d + " أيام";
    }

    // ------------------------------------------------------------------ geography & lookups
    Map<String, Object> lookupRow(String id, String en, String ar) {
        return obj("Id", id, "TitleEN", en, "TitleAR", ar, "Color", "", "ShortTitleEN", en, "ShortTitleAR", ar);
    }

    Map<String, Object> lookupRow(Lookup l) {
        return obj("Id", l.id, "TitleEN", l.titleEN, "TitleAR", l.titleAR, "Color", nz(l.color), "ShortTitleEN", nz(l.shortEN), "ShortTitleAR", nz(l.shortAR));
    }

    public synchronized List<Map<String, Object>> countries() {
        return countries.values().stream().map(c -> obj("Id", c.id, "TitleEN", c.titleEN, "TitleAR", c.titleAR, "CCode", c.cCode,
                "ISOCode", c.isoCode, "Photo", fileUrl(c.photo))).collect(Collectors.toList());
    }

    public synchronized List<Map<String, Object>> cities(String countryId) {
        return cities.values().stream().filter(c -> isAll(countryId) || c.countryId.equals(countryId))
                .map(c -> lookupRow(c.id, c.titleEN, c.titleAR)).collect(Collectors.toList());
    }

    public synchronized List<Map<String, Object>> areas(String cityId) {
        return areas.values().stream().filter(a -> isAll(cityId) || a.cityId.equals(cityId))
                .map(a -> lookupRow(a.id, a.titleEN, a.titleAR)).collect(Collectors.toList());
    }

    static String blockEN(Block b) { return "Block " + b.no; }
    static String blockAR(Block b) { return "قطعة " + b.no; }

    public synchronized List<Map<String, Object>> blocks(String areaId) {
        return blocks.values().stream().filter(b -> isAll(areaId) || b.areaId.equals(areaId))
                .map(b -> lookupRow(b.id, blockEN(b), blockAR(b))).collect(Collectors.toList());
    }

    /** AutoSearchAreas: cities and areas whose English or Arabic name contains the prefix. */
    public synchronized List<Map<String, Object>> autoSearch(String prefix) {
        String q = nz(prefix).trim().toLowerCase();
        List<Map<String, Object>> out = new ArrayList<>();
        if (q.isEmpty()) return out;
        for (City c : cities.values()) {
            if (!c.titleEN.toLowerCase().contains(q) && !c.titleAR.contains(q)) continue;
            Country co = countries.get(c.countryId);
            out.add(autoRow(c.id, c.titleEN, c.titleAR, c.titleEN + ", " + co.titleEN, c.titleAR + "، " + co.titleAR, areaCenter(c.id, null), c));
        }
        for (Area a : areas.values()) {
            if (!a.titleEN.toLowerCase().contains(q) && !a.titleAR.contains(q)) continue;
            City c = cities.get(a.cityId);
            out.add(autoRow(a.id, a.titleEN, a.titleAR, a.titleEN + ", " + c.titleEN, a.titleAR + "، " + c.titleAR, areaCenter(null, a.id), c));
        }
        return out;
    }

    Map<String, Object> autoRow(String id, String en, String ar, String fullEn, String fullAr, double[] center, City c) {
        return obj("Id", id, "TitleEN", en, "TitleAR", ar, "FullTitleEN", fullEn, "FullTitleAR", fullAr,
                "Coordinates", center == null ? "" : plain(center[1]) + "," + plain(center[0]),
                "CountryId", c.countryId, "CityEN", c.titleEN, "CityAR", c.titleAR, "CityId", c.id);
    }

    double[] areaCenter(String cityId, String areaId) {
        double x = 0, y = 0; int n = 0;
        for (Area a : areas.values()) {
            if (a.ring == null || (cityId != null && !a.cityId.equals(cityId)) || (areaId != null && !a.id.equals(areaId))) continue;
            double[] c = centroid(a.ring); x += c[0]; y += c[1]; n++;
        }
        return n == 0 ? null : new double[]{x / n, y / n};
    }

    public synchronized List<Map<String, Object>> lookups(String which, String typeId) {
        Map<String, Lookup> m = switch (which) {
            case "types" -> types; case "purposes" -> purposes; case "userTypes" -> userTypes;
            case "components" -> components; case "features" -> features; default -> reasons;
        };
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lookup l : m.values()) {
            if (typeId != null && !isAll(typeId) && !l.typeIds.isEmpty() && !l.typeIds.contains(typeId)) continue;
            if (which.equals("reasons")) out.add(obj("Id", Integer.parseInt(l.id), "TitleEN", l.titleEN, "TitleAR", l.titleAR));
            else out.add(lookupRow(l));
        }
        return out;
    }

    /** GetPropertySettings: which fields show ("1,x") or hide ("0,x"), and which are optional ("x,1"). */
    public synchronized List<Map<String, Object>> propertySettings(String typeId) {
        Map<String, String> s = propertySettings.getOrDefault(typeId, propertySettings.get("0"));
        if (s == null) return new ArrayList<>();
        Map<String, Object> row = new LinkedHashMap<>();
        for (String k : List.of("Country", "City", "CArea", "Block", "Area", "BuildingAge", "MonthlyIncome", "SellingPrice", "RentPrice", "Details", "Component", "Feature"))
            row.put(k, s.getOrDefault(k, "1,0"));
        return new ArrayList<>(List.of(row));
    }

    public synchronized List<Object> settingsRows() { return new ArrayList<>(List.of(settings.deepCopy())); }

    public synchronized List<Map<String, Object>> texts(boolean faq, String id) {
        return (faq ? faqs : pages).values().stream().filter(t -> isAll(id) || t.id.equals(id))
                .map(t -> obj("Id", t.id, "TitleEN", t.titleEN, "TitleAR", t.titleAR, "ContentEN", t.contentEN, "ContentAR", t.contentAR))
                .collect(Collectors.toList());
    }

    Map<String, Object> adRow(Ad a) {
        Country c = countries.get(a.countryId);
        return obj("Id", a.id, "Title", a.title, "CountryId", a.countryId, "CountryEN", c == null ? "" : c.titleEN,
                "CountryAR", c == null ? "" : c.titleAR, "Link", nz(a.link), "Photo", fileUrl(a.photo));
    }

    public synchronized List<Map<String, Object>> sliders(String sliderId, String pageIndex) {
        return page(sliders.values().stream().filter(a -> isAll(sliderId) || a.id.equals(sliderId)).map(this::adRow).collect(Collectors.toList()), pageIndex);
    }

    /** GetCommAd: the ads of one place (screen) for a country; country "0" ads show everywhere. */
    public synchronized List<Map<String, Object>> commAds(String placeId, String countryId, String pageIndex) {
        return page(ads.values().stream().filter(a -> (isAll(placeId) || a.placeId.equals(placeId))
                && (isAll(countryId) || isAll(a.countryId) || a.countryId.equals(countryId))).map(this::adRow).collect(Collectors.toList()), pageIndex);
    }

    public synchronized List<Map<String, Object>> offers(String offerId, String pageIndex) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Offer o : offers.values()) {
            if (!isAll(offerId) && !o.id.equals(offerId)) continue;
            if (!isAll(offerId)) o.viewers++;
            out.add(obj("Id", o.id, "TitleEN", o.titleEN, "TitleAR", o.titleAR, "CountryId", o.countryId, "Phone", nz(o.phone),
                    "ViewersCount", Integer.toString(o.viewers), "Link", nz(o.link), "Photo", fileUrl(o.photo)));
        }
        return isAll(offerId) ? page(out, pageIndex) : out;
    }

    public synchronized List<Map<String, Object>> brokers(String brokerId, String countryId, String cityId, String pageIndex) {
        List<Map<String, Object>> out = new ArrayList<>();
        if (!isAll(cityId) && cities.containsKey(cityId)) countryId = cities.get(cityId).countryId; // the city decides the country
        for (Broker b : brokers.values()) {
            if (!isAll(brokerId) && !b.id.equals(brokerId)) continue;
            if (!isAll(countryId) && !b.countryId.equals(countryId)) continue;
            if (!isAll(cityId) && !b.allAreas && b.areas.stream().noneMatch(a -> areas.containsKey(a) && areas.get(a).cityId.equals(cityId))) continue;
            out.add(obj("Id", b.id, "FullName", b.fullName, "CountryId", b.countryId, "Phone", nz(b.phone), "Email", nz(b.email),
                    "Link", nz(b.link), "Photo", fileUrl(b.photo), "Areas", areaRows(b.areas), "AllAreas", Boolean.toString(b.allAreas),
                    "DetailsEN", nz(b.detailsEN), "DetailsAR", nz(b.detailsAR), "FullNameEN", b.fullNameEN));
        }
        return page(out, pageIndex);
    }

    List<Map<String, Object>> areaRows(List<String> ids) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (String id : ids) { Area a = areas.get(id); if (a != null) out.add(lookupRow(a.id, a.titleEN, a.titleAR)); }
        return out;
    }

    public synchronized List<Map<String, Object>> packages(String currencyId) {
        return packages.values().stream().map(p -> obj("Id", p.id, "TitleEN", p.titleEN, "TitleAR", p.titleAR, "DescriptionEN", p.descriptionEN,
                "DescriptionAR", p.descriptionAR, "Price", plain(p.price), "SymbolEN", "KWD", "SymbolAR", "د.ك")).collect(Collectors.toList());
    }

    /** GetPaymentTypes, in the keys of the app's PaymentMethodItem data class (its property names). */
    public synchronized List<Map<String, Object>> paymentTypes() {
        return payTypes.values().stream().map(t -> obj("paymentMethodId", t.id, "paymentMethodAr", t.ar, "paymentMethodEn", t.en,
                "PaymentMethodCode", t.code, "IsDirectPayment", t.direct, "ServiceCharge", t.serviceCharge, "TotalAmount", t.serviceCharge,
                "CurrencyIso", "KWD", "imageUrl", fileUrl(t.image))).collect(Collectors.toList());
    }

    // ------------------------------------------------------------------ users
    User user(String id) { return id == null ? null : users.get(id.trim()); }

    User activeUser(String id) { User u = user(id); return u != null && u.active ? u : null; }

    boolean samePhone(String a, String b) {
        String x = digits(a), y = digits(b);
        if (x.isEmpty() || y.isEmpty()) return false;
        return x.equals(y) || (y.length() >= 7 && x.endsWith(y)) || (x.length() >= 7 && y.endsWith(x));
    }

    User findLogin(String name) {
        String n = nz(name).trim();
        if (n.isEmpty()) return null;
        for (User u : users.values())
            if (n.equalsIgnoreCase(u.userName) || n.equalsIgnoreCase(u.email) || samePhone(u.phone, n)) return u;
        return null;
    }

    public synchronized Map<String, Object> userRow(User u) {
        int unreadComments = (int) comments.stream().filter(c -> c.receiverId.equals(u.id) && !c.read).count();
        int unreadTech = (int) techMessages.stream().filter(m -> m.userId.equals(u.id) && m.fromAdmin && !m.read).count();
        Comment lp = lastComment(u.id, "P"), ls = lastComment(u.id, "S");
        Country c = countries.get(u.countryId);
        List<Notification> mine = notificationsFor(u.id);
        return obj("Id", Integer.parseInt(u.id), "FirstName", u.firstName, "LastName", u.lastName, "FullName", u.fullName(),
                "Sex", u.sex, "BirthDateDate", nz(u.birthDate), "CountryId", (int) num(u.countryId),
                "CountryEN", c == null ? "" : c.titleEN, "CountryAR", c == null ? "" : c.titleAR, "Phone", u.phone, "Email", u.email,
                "UserName", u.userName, "ActivationCode", "", "OtherPhones", nz(u.otherPhones),
                "FreeCreditAmount", plain(u.freeCredit), "ActualCreditAmount", plain(u.actualCredit), "Photo", fileUrl(u.photo),
                "Lang", nz(u.lang), "UserTypeID", u.userTypeId, "IsActive", u.active, "IsVerified", u.verified,
                "WatchListNotifs", (int) mine.stream().filter(n -> !n.read && (n.typeId.equals("3") || n.typeId.equals("4"))).count(),
                "GeneralNotifs", (int) mine.stream().filter(n -> !n.read && !(n.typeId.equals("3") || n.typeId.equals("4"))).count(),
                "UnreadCommentsCount", unreadComments, "UnreadTechMessagesCount", unreadTech,
                "LastProCommentText", lp == null ? "" : lp.text, "LastProCommentRead", lp == null || lp.read || !lp.receiverId.equals(u.id),
                "LastProCommentOnEN", lp == null ? "" : dateTime(lp.addedOn), "LastProCommentOnAR", lp == null ? "" : dateTime(lp.addedOn),
                "LastSrvCommentText", ls == null ? "" : ls.text, "LastSrvCommentRead", ls == null || ls.read || !ls.receiverId.equals(u.id),
                "LastSrvCommentOnEN", ls == null ? "" : dateTime(ls.addedOn), "LastSrvCommentOnAR", ls == null ? "" : dateTime(ls.addedOn),
                "AddedOnDate", date(u.addedOn));
    }

    Comment lastComment(String userId, String kind) {
        Comment last = null;
        for (Comment c : comments) if (c.kind.equals(kind) && (c.senderId.equals(userId) || c.receiverId.equals(userId))) last = c;
        return last;
    }

    public synchronized List<Map<String, Object>> getUser(String userId) {
        User u = user(userId);
        return u == null ? new ArrayList<>() : new ArrayList<>(List.of(userRow(u)));
    }

    /** Login: the user id, or -1 (missing data), -3 (no such or deactivated user), -4 (wrong password). */
    public synchronized String login(String userName, String password, String deviceToken, String deviceType) {
        if (nz(userName).trim().isEmpty() || nz(password).isEmpty()) return "-1";
        User u = findLogin(userName);
        if (u == null || !u.active) return "-3";
        if (!u.password.equals(password)) return "-4";
        if (!nz(deviceToken).isEmpty()) addToken(deviceToken, "", nz(deviceType), u.id, u.countryId);
        return u.id;
    }

    /** Register2: the new user's id, or -1 (missing data), -3 (phone taken), -4 (e-mail taken), -5 (user name taken). */
    public synchronized String register(Map<String, String> p) {
        String phone = nz(p.get("phone")).trim(), email = nz(p.get("email")).trim(), userName = nz(p.get("userName")).trim();
        if (nz(p.get("password")).isEmpty() || (digits(phone).isEmpty() && email.isEmpty())) return "-1";
        for (User u : users.values()) {
            if (!digits(phone).isEmpty() && digits(u.phone).equals(digits(phone))) return "-3";
            if (!email.isEmpty() && email.equalsIgnoreCase(u.email)) return "-4";
            if (!userName.isEmpty() && userName.equalsIgnoreCase(u.userName)) return "-5";
        }
        User u = new User();
        u.id = nextId("user", users.keySet());
        u.firstName = nz(p.get("firstName")).trim();
        u.lastName = nz(p.get("lastName")).trim();
        u.sex = (int) num(p.get("sex"));
        u.birthDate = nz(p.get("birthDate"));
        u.countryId = isAll(p.get("countryId")) ? "1" : p.get("countryId").trim();
        u.phone = phone; u.email = email; u.userName = userName; u.password = p.get("password");
        u.photo = fileName(nz(p.get("photo")));
        u.otherPhones = nz(p.get("otherPhones"));
        u.lang = nz(p.get("lang")).isEmpty() ? "en" : p.get("lang");
        u.userTypeId = (int) num(p.get("userTypeID"));
        u.verified = "true".equalsIgnoreCase(setting("AutoActiveUser"));
        u.addedOn = LocalDateTime.now();
        users.put(u.id, u);
        if (!nz(p.get("deviceToken")).isEmpty()) addToken(p.get("deviceToken"), "", "2", u.id, u.countryId);
        if (!u.verified) sendCode(u);
        return u.id;
    }

    void sendCode(User u) {
        u.activationCode = String.format("%04d", 1000 + random.nextInt(9000));
        send("sms", u.phone, u.id, "Your activation code is " + u.activationCode);
    }

    void send(String channel, String to, String userId, String text) {
        Outgoing o = new Outgoing();
        o.channel = channel; o.to = to; o.userId = userId; o.text = text;
        outbox.add(o);
        System.out.println("[backend] " + channel + " to " + to + " (user " + userId + "): " + text);
    }

    /** ActivateUser: the user id, or -1 (no code), -3 (no such user), -4 (wrong code). */
    public synchronized String activate(String userId, String code) {
        User u = user(userId);
        if (u == null) return "-3";
        if (nz(code).trim().isEmpty()) return "-1";
        if (u.verified && u.activationCode.isEmpty()) return u.id;
        if (!code.trim().equals(u.activationCode)) return "-4";
        u.verified = true;
        return u.id;
    }

    /** ResendSMS: a new activation code is "sent"; 1, or -3 (no such user). */
    public synchronized String resendCode(String userId) {
        User u = user(userId);
        if (u == null) return "-3";
        sendCode(u);
        return "1";
    }

    /** ForgetPassword: a new password goes to the user's phone and e-mail; the user id, or -1 / -3. */
    public synchronized String forgetPassword(String phone, String email) {
        String e = nz(email).trim();
        if (digits(phone).length() < 5 && e.isEmpty()) return "-1";
        User found = null;
        for (User u : users.values())
            if ((digits(phone).length() >= 5 && samePhone(u.phone, phone)) || (!e.isEmpty() && e.equalsIgnoreCase(u.email))) { found = u; break; }
        if (found == null) return "-3";
        found.password = String.format("%06d", random.nextInt(1_000_000));
        send("sms", found.phone, found.id, "Your new password is " + found.password);
        if (!found.email.isEmpty()) send("email", found.email, found.id, "Your new password is " + found.password);
        return found.id;
    }

    /** ChangePassword: the user id, or -1 (empty new password), -3 (no such user), -4 (wrong old password). */
    public synchronized String changePassword(String userId, String oldPassword, String password) {
        User u = user(userId);
        if (u == null) return "-3";
        if (!u.password.equals(nz(oldPassword))) return "-4";
        if (nz(password).isEmpty()) return "-1";
        u.password = password;
        return u.id;
    }

    /** EditUser: the user id, or -1 (no such user), -3 / -4 / -5 (phone / e-mail / user name of someone else). */
    public synchronized String editUser(Map<String, String> p) {
        User u = user(p.get("userId"));
        if (u == null) return "-1";
        String phone = nz(p.get("phone")).trim(), email = nz(p.get("email")).trim(), userName = nz(p.get("userName")).trim();
        for (User o : users.values()) {
            if (o == u) continue;
            if (!digits(phone).isEmpty() && digits(o.phone).equals(digits(phone))) return "-3";
            if (!email.isEmpty() && email.equalsIgnoreCase(o.email)) return "-4";
            if (!userName.isEmpty() && userName.equalsIgnoreCase(o.userName)) return "-5";
        }
        if (!nz(p.get("firstName")).isEmpty()) u.firstName = p.get("firstName").trim();
        if (p.get("lastName") != null) u.lastName = p.get("lastName").trim();
        if (!nz(p.get("sex")).isEmpty()) u.sex = (int) num(p.get("sex"));
        if (p.get("birthDate") != null) u.birthDate = p.get("birthDate");
        if (!isAll(p.get("countryId"))) u.countryId = p.get("countryId").trim();
        if (!phone.isEmpty()) u.phone = phone;
        if (!email.isEmpty()) u.email = email;
        if (!userName.isEmpty()) u.userName = userName;
        if (!nz(p.get("password")).isEmpty()) u.password = p.get("password");
        if (!nz(p.get("photo")).isEmpty()) u.photo = fileName(p.get("photo"));
        if (p.get("otherPhones") != null) u.otherPhones = p.get("otherPhones");
        return u.id;
    }

    /** EditUserType: the user id, or -1 (unknown type), -3 (no such user). */
    public synchronized String editUserType(String userId, String typeId) {
        User u = user(userId);
        if (u == null) return "-3";
        if (!userTypes.containsKey(nz(typeId).trim())) return "-1";
        u.userTypeId = Integer.parseInt(typeId.trim());
        return u.id;
    }

    /** Deactivate: the user id, or -3 (no such user), -4 (wrong password). */
    public synchronized String deactivate(String userId, String password) {
        User u = user(userId);
        if (u == null || !u.active) return "-3";
        if (!u.password.equals(nz(password))) return "-4";
        u.active = false;
        deviceTokens.removeIf(t -> u.id.equals(t.userId));
        return u.id;
    }

    /** Logout: drops the device token (all of the user's when none is given); 1, or -3. */
    public synchronized String logout(String userId, String deviceToken) {
        User u = user(userId);
        if (u == null) return "-3";
        deviceTokens.removeIf(t -> u.id.equals(t.userId) && (nz(deviceToken).isEmpty() || deviceToken.equals(t.token)));
        return "1";
    }

    public synchronized String addToken(String token, String deviceId, String deviceType, String userId, String countryId) {
        if (nz(token).isEmpty()) return "-1";
        deviceTokens.removeIf(t -> t.token.equals(token));
        DeviceToken t = new DeviceToken();
        t.token = token; t.deviceId = nz(deviceId); t.deviceType = nz(deviceType); t.userId = nz(userId); t.countryId = nz(countryId);
        deviceTokens.add(t);
        return "1";
    }

    // ------------------------------------------------------------------ properties
    boolean visible(Property p) { User u = users.get(p.userId); return u == null || u.active; }

    public synchronized Map<String, Object> propertyRow(Property p, String me) {
        User u = users.get(p.userId);
        Country c = countries.get(p.countryId);
        City ci = cities.get(p.cityId);
        Area a = areas.get(p.areaId);
        Block b = blocks.get(p.blockId);
        Lookup pu = purposes.get(p.purposeId), ty = types.get(p.typeId);
        String link = base() + "/property/" + p.id;
        List<Map<String, Object>> comps = new ArrayList<>(), feats = new ArrayList<>(), photos = new ArrayList<>(), videos = new ArrayList<>();
        int k = 0;
        for (Map.Entry<String, String> e : p.components.entrySet()) {
            Lookup l = components.get(e.getKey());
            comps.add(obj("PropertyComponentId", p.id + "" + (++k), "ComponentId", e.getKey(), "ComponentEN", l == null ? "" : l.titleEN,
                    "ComponentAR", l == null ? "" : l.titleAR, "Count", e.getValue(), "Photo", l == null ? "" : fileUrl("component" + l.id + ".png")));
        }
        k = 0;
        for (String f : p.features) {
            Lookup l = features.get(f);
            feats.add(obj("PropertyFeatureId", p.id + "" + (++k), "FeatureId", f, "FeatureEN", l == null ? "" : l.titleEN, "FeatureAR", l == null ? "" : l.titleAR));
        }
        k = 0;
        for (String ph : p.photos) photos.add(obj("PropertyPhotoId", p.id + "" + (++k), "Photo", fileUrl(ph)));
        k = 0;
        for (String v : p.videos) videos.add(obj("PropertyVideoId", p.id + "" + (++k), "Video", fileUrl(v)));
        boolean logged = !isAll(me);
        String addrEN = !p.portalAddressEN.isEmpty() ? p.portalAddressEN : join(ci == null ? "" : ci.titleEN, a == null ? "" : a.titleEN, b == null ? "" : blockEN(b));
        String addrAR = !p.portalAddressAR.isEmpty() ? p.portalAddressAR : join(ci == null ? "" : ci.titleAR, a == null ? "" : a.titleAR, b == null ? "" : blockAR(b));
        return obj("Id", p.id, "PageURL", link, "UserId", p.userId, "Name", u == null ? "" : u.fullName(), "Phone", u == null ? "" : u.phone,
                "UserPhoto", u == null ? "" : fileUrl(u.photo), "PropertyUrl", link,
                "PurposeId", p.purposeId, "PurposeEN", pu == null ? "" : pu.titleEN, "PurposeAR", pu == null ? "" : pu.titleAR,
                "TypeId", p.typeId, "TypeEN", ty == null ? "" : ty.titleEN, "TypeAR", ty == null ? "" : ty.titleAR,
                "CountryId", nz(p.countryId), "CountryEN", c == null ? "" : c.titleEN, "CountryAR", c == null ? "" : c.titleAR,
                "CountryCode", c == null ? "" : c.cCode, "CurrencyAR", c == null ? "" : c.currencyAR, "CurrencyEN", c == null ? "" : c.currencyEN,
                "CityId", nz(p.cityId), "CityEN", ci == null ? "" : ci.titleEN, "CityAR", ci == null ? "" : ci.titleAR,
                "AreaId", nz(p.areaId), "AreaEN", a == null ? "" : a.titleEN, "AreaAR", a == null ? "" : a.titleAR,
                "BlockId", nz(p.blockId), "BlockEN", b == null ? "" : blockEN(b), "BlockAR", b == null ? "" : blockAR(b),
                "Area", p.area, "BuildingAge", p.buildingAge, "MonthlyIncome", p.monthlyIncome,
                "SellingPrice", Long.toString(p.sellingPrice), "RentPrice", Long.toString(p.rentPrice),
                "Details", p.details, "OtherPhones", p.otherPhones, "Longitude", plain(p.lon), "Latitude", plain(p.lat),
                "AddressEN", addrEN, "AddressAR", addrAR, "Street", p.street, "PACI", p.paci,
                "ViewersCount", p.counter("ViewersCount"), "FavoritesCount", (int) favProps.values().stream().filter(s -> s.contains(p.id)).count(),
                "IsSpecial", p.special ? 1 : 0,
                "IsFavorite", logged && favProps.getOrDefault(me, new LinkedHashSet<>()).contains(p.id),
                "IsReport", logged && reports.stream().anyMatch(r -> r.kind.equals("P") && r.itemId.equals(p.id) && r.userId.equals(me)),
                "IsViewed", logged && viewedProps.getOrDefault(me, new LinkedHashSet<>()).contains(p.id),
                "IsSentComment", logged && comments.stream().anyMatch(x -> x.kind.equals("P") && x.itemId.equals(p.id) && x.senderId.equals(me)),
                "AdminAdded", p.adminAdded,
                "UnreadMessageCount", Long.toString(logged ? comments.stream().filter(x -> x.kind.equals("P") && x.itemId.equals(p.id) && x.receiverId.equals(me) && !x.read).count() : 0),
                "Photo", p.photos.isEmpty() ? "" : fileUrl(p.photos.get(0)), "AddedOnDate", date(p.addedOn),
                "DurationEN", durationEN(p.addedOn), "DurationAR", durationAR(p.addedOn),
                "WhatsAppCount", p.counter("WhatsAppCount"), "CallsCount", p.counter("CallsCount"), "MapsCount", p.counter("MapsCount"),
                "CapturesCount", p.counter("CapturesCount"),
                "PropertyComponents", comps, "PropertyFeatures", feats, "PropertyPhotos", photos, "PropertyVideos", videos, "CommAds", new ArrayList<>());
    }

    static String join(String... parts) {
        return Arrays.stream(parts).filter(s -> s != null && !s.isEmpty()).collect(Collectors.joining(", "));
    }

    /** The filters of GetPropertiesMap / GetPropertiesCount; "0" or "" switches a filter off, ids may be comma lists. */
    List<Property> query(Map<String, String> q) {
        List<String> purposeIds = csv(q.get("purposeId")), typeIds = csv(q.get("typeId")), userTypeIds = csv(q.get("userTypeID"));
        purposeIds.remove("0"); typeIds.remove("0"); userTypeIds.remove("0");
        double minLat = num(q.get("minLatitude")), maxLat = num(q.get("maxLatitude")), minLon = num(q.get("minLongitude")), maxLon = num(q.get("maxLongitude"));
        boolean extent = minLat != 0 || maxLat != 0 || minLon != 0 || maxLon != 0;
        List<String> address = new ArrayList<>();
        for (String t : nz(q.get("portalAddress")).split(","))
            if (!t.trim().isEmpty() && !t.trim().equalsIgnoreCase("all") && !t.trim().equals("الكل")) address.add(t.trim());
        LocalDate today = LocalDate.now();
        List<Predicate<Property>> tests = new ArrayList<>();
        tests.add(this::visible);
        if (!isAll(q.get("propertyId"))) tests.add(p -> p.id.equals(q.get("propertyId").trim()));
        if (!isAll(q.get("userId"))) tests.add(p -> p.userId.equals(q.get("userId").trim()));
        if (!purposeIds.isEmpty()) tests.add(p -> purposeIds.contains(p.purposeId));
        if (!typeIds.isEmpty()) tests.add(p -> typeIds.contains(p.typeId));
        if (!userTypeIds.isEmpty()) tests.add(p -> users.containsKey(p.userId) && userTypeIds.contains(Integer.toString(users.get(p.userId).userTypeId)));
        for (String key : List.of("countryId", "cityId", "areaId", "blockId")) {
            List<String> ids = csv(q.get(key));
            ids.remove("0");
            if (ids.isEmpty()) continue;
            tests.add(p -> ids.contains(switch (key) { case "countryId" -> p.countryId; case "cityId" -> p.cityId; case "areaId" -> p.areaId; default -> p.blockId; }));
        }
        range(tests, q, "areaFrom", "areaTo", p -> num(p.area));
        range(tests, q, "yearFrom", "yearTo", p -> num(p.buildingAge));
        range(tests, q, "mIncomeFrom", "mIncomeTo", p -> p.monthlyIncome);
        if (num(q.get("sPriceFrom")) > 0 || num(q.get("sPriceTo")) > 0) { tests.add(p -> p.sellingPrice > 0); range(tests, q, "sPriceFrom", "sPriceTo", p -> p.sellingPrice); }
        if (num(q.get("rPriceFrom")) > 0 || num(q.get("rPriceTo")) > 0) { tests.add(p -> p.rentPrice > 0); range(tests, q, "rPriceFrom", "rPriceTo", p -> p.rentPrice); }
        if ("1".equals(nz(q.get("today")).trim())) tests.add(p -> p.addedOn.toLocalDate().equals(today));
        if ("1".equals(nz(q.get("special")).trim())) tests.add(p -> p.special);
        if (extent) tests.add(p -> p.lat >= Math.min(minLat, maxLat) && p.lat <= Math.max(minLat, maxLat)
                && p.lon >= Math.min(minLon, maxLon) && p.lon <= Math.max(minLon, maxLon));
        for (String t : address) tests.add(p -> addressMatches(p, t));
        List<Property> out = properties.values().stream().filter(p -> tests.stream().allMatch(t -> t.test(p))).collect(Collectors.toList());
        Comparator<Property> newest = Comparator.comparing((Property p) -> p.addedOn).reversed();
        Comparator<Property> sort = switch (nz(q.get("sortOption")).trim()) {
            case "1" -> newest;
            case "2" -> Comparator.comparing((Property p) -> p.addedOn);
            case "3" -> Comparator.comparingLong(Property::price).thenComparing(newest);
            case "4" -> Comparator.comparingLong(Property::price).reversed().thenComparing(newest);
            default -> Comparator.comparing((Property p) -> !p.special).thenComparing(newest);
        };
        out.sort(sort);
        return out;
    }

    static void range(List<Predicate<Property>> tests, Map<String, String> q, String from, String to, java.util.function.ToDoubleFunction<Property> f) {
        double a = num(q.get(from)), b = num(q.get(to));
        if (a > 0) tests.add(p -> f.applyAsDouble(p) >= a);
        if (b > 0) tests.add(p -> f.applyAsDouble(p) <= b);
    }

    /** A portal-address token ("Hawalli", "Salmiya", "Block 3") names the property's city, area or block. */
    boolean addressMatches(Property p, String token) {
        String t = token.trim().toLowerCase();
        Country c = countries.get(p.countryId); City ci = cities.get(p.cityId); Area a = areas.get(p.areaId); Block b = blocks.get(p.blockId);
        List<String> names = new ArrayList<>();
        if (c != null) { names.add(c.titleEN); names.add(c.titleAR); }
        if (ci != null) { names.add(ci.titleEN); names.add(ci.titleAR); }
        if (a != null) { names.add(a.titleEN); names.add(a.titleAR); }
        for (String n : names) if (n.toLowerCase().contains(t)) return true;
        List<String> exact = new ArrayList<>();
        if (b != null) { exact.add(blockEN(b)); exact.add(blockAR(b)); exact.add(b.no); }
        exact.addAll(csv(p.portalAddressEN)); exact.addAll(csv(p.portalAddressAR));
        exact.add(p.street);
        for (String n : exact) if (n.trim().equalsIgnoreCase(t)) return true;
        return false;
    }

    /** GetPropertiesMap: {"d":{"data":[page rows],"count":total}}. */
    public synchronized Map<String, Object> propertiesMap(Map<String, String> q) {
        List<Property> all = query(q);
        String me = q.get("loginUserId");
        List<Map<String, Object>> rows = page(all, q.get("pageIndex")).stream().map(p -> propertyRow(p, me)).collect(Collectors.toList());
        return obj("d", obj("data", rows, "count", all.size()));
    }

    public synchronized int propertiesCount(Map<String, String> q) { return query(q).size(); }

    List<Map<String, Object>> propertyRows(Collection<String> ids, String me, String pageIndex) {
        List<Property> l = ids.stream().map(properties::get).filter(p -> p != null && visible(p)).collect(Collectors.toList());
        return page(l, pageIndex).stream().map(p -> propertyRow(p, me)).collect(Collectors.toList());
    }

    public synchronized List<Map<String, Object>> favoriteProperties(String userId, String pageIndex) {
        List<String> ids = new ArrayList<>(favProps.getOrDefault(userId, new LinkedHashSet<>()));
        Collections.reverse(ids);
        return propertyRows(ids, userId, pageIndex);
    }

    public synchronized List<Map<String, Object>> viewedProperties(String userId, String pageIndex) {
        List<String> ids = new ArrayList<>(viewedProps.getOrDefault(userId, new LinkedHashSet<>()));
        Collections.reverse(ids);
        return propertyRows(ids, userId, pageIndex);
    }

    /** Other properties of the same type and purpose, in the same city first, then the same country. */
    public synchronized List<Map<String, Object>> similarProperties(String propertyId, String me) {
        Property p = properties.get(nz(propertyId).trim());
        if (p == null) return new ArrayList<>();
        List<Property> l = properties.values().stream().filter(o -> o != p && visible(o) && o.typeId.equals(p.typeId)
                && o.purposeId.equals(p.purposeId) && Objects.equals(o.countryId, p.countryId)).collect(Collectors.toList());
        l.sort(Comparator.comparing((Property o) -> !Objects.equals(o.cityId, p.cityId)).thenComparing((Property o) -> o.addedOn, Comparator.reverseOrder()));
        return l.stream().limit(PAGE_SIZE).map(o -> propertyRow(o, me)).collect(Collectors.toList());
    }

    /** MakePropertyFavorite toggles: "1-n" when it became a favourite, "2-n" when removed (n = favourites now). */
    public synchronized String toggleFavorite(boolean property, String userId, String itemId) {
        if (activeUser(userId) == null || !(property ? properties.containsKey(itemId) : services.containsKey(itemId))) return "-1";
        LinkedHashSet<String> s = (property ? favProps : favServices).computeIfAbsent(userId, k -> new LinkedHashSet<>());
        boolean added = s.add(itemId);
        if (!added) s.remove(itemId);
        return (added ? "1-" : "2-") + s.size();
    }

    public synchronized String markViewed(String propertyId, String userId) {
        Property p = properties.get(nz(propertyId).trim());
        if (p == null) return "-1";
        p.counters.merge("ViewersCount", 1, Integer::sum);
        if (!isAll(userId) && users.containsKey(userId)) {
            LinkedHashSet<String> s = viewedProps.computeIfAbsent(userId, k -> new LinkedHashSet<>());
            s.remove(p.id);
            s.add(p.id);
        }
        return Integer.toString(p.counter("ViewersCount"));
    }

    /** IncreasePropertyShares: bumps the named counter (CallsCount, WhatsAppCount, MapsCount, CapturesCount...). */
    public synchronized String increaseCounter(String propertyId, String type) {
        Property p = properties.get(nz(propertyId).trim());
        String name = nz(type).trim();
        if (p == null || !name.matches("[A-Za-z]+")) return "-1";
        if (!name.endsWith("Count")) name = name + "Count";
        return Integer.toString(p.counters.merge(name, 1, Integer::sum));
    }

    /** Reports of a property (kind "P") or a service ("S"): the report id, or -1 (unknown, or reported before). */
    public synchronized String report(String kind, String itemId, String userId, String reasonId, String notes) {
        boolean exists = kind.equals("P") ? properties.containsKey(nz(itemId)) : services.containsKey(nz(itemId));
        if (!exists || activeUser(userId) == null) return "-1";
        if (reports.stream().anyMatch(r -> r.kind.equals(kind) && r.itemId.equals(itemId) && r.userId.equals(userId))) return "-1";
        Report r = new Report();
        r.id = nextId("report", reports.stream().map(x -> x.id).collect(Collectors.toList()));
        r.kind = kind; r.itemId = itemId; r.userId = userId; r.reasonId = nz(reasonId); r.notes = nz(notes);
        reports.add(r);
        return r.id;
    }

    /** AddProperty / EditProperty: the property id, or -1 (bad data / not the owner), -2 (balance too low for a new paid ad). */
    public synchronized String saveProperty(Map<String, String> f, boolean add) {
        User u = activeUser(f.get("userId"));
        if (u == null) return "-1";
        Property p;
        if (add) { p = new Property(); p.userId = u.id; }
        else {
            p = properties.get(nz(f.get("proId")).trim());
            if (p == null || !p.userId.equals(u.id)) return "-1";
        }
        String purposeId = nz(f.get("purposeId")).trim(), typeId = nz(f.get("typeId")).trim();
        if (!purposes.containsKey(purposeId) || !types.containsKey(typeId)) return "-1";
        double lat = num(f.get("latitude")), lon = num(f.get("longitude"));
        Block b = blocks.get(nz(f.get("blockId")).trim());
        if (b == null && (lat != 0 || lon != 0)) b = blockAt(lat, lon, f.get("countryId"));
        if (b == null) return "-1";
        boolean special = "1".equals(nz(f.get("special")).trim());
        List<String> videos = csv(f.get("videos")).stream().map(Store::fileName).collect(Collectors.toList());
        // A new ad pays NormalAdCost, plus SpecAdCost when special and AdVideoCost with a video. Edits are
        // free: the app's edit screen sends the ad's own special flag back ("1" special, "2" normal).
        double cost = !add ? 0 : num(setting("NormalAdCost")) + (special ? num(setting("SpecAdCost")) : 0)
                + (videos.isEmpty() ? 0 : num(setting("AdVideoCost")));
        if (cost > u.freeCredit + u.actualCredit + 1e-9) return "-2";
        p.purposeId = purposeId; p.typeId = typeId; p.blockId = b.id;
        p.lat = lat; p.lon = lon;
        locate(p);
        p.area = nz(f.get("area")).trim();
        p.buildingAge = nz(f.get("buildingAge")).trim();
        p.monthlyIncome = (int) Math.round(num(f.get("monthlyIncome")));
        p.sellingPrice = Math.round(num(f.get("sellingPrice")));
        p.rentPrice = Math.round(num(f.get("rentPrice")));
        p.details = nz(f.get("details"));
        p.components.clear();
        List<String> comp = csv(f.get("components")), counts = csv(f.get("comCounts"));
        for (int i = 0; i < comp.size(); i++) if (components.containsKey(comp.get(i))) p.components.put(comp.get(i), i < counts.size() ? counts.get(i) : "1");
        p.features = csv(f.get("features")).stream().filter(features::containsKey).collect(Collectors.toList());
        p.photos = csv(f.get("photos")).stream().map(Store::fileName).collect(Collectors.toList());
        if (add || !videos.isEmpty()) p.videos = videos;
        p.otherPhones = nz(f.get("otherPhones"));
        p.street = nz(f.get("street"));
        p.portalAddressEN = nz(f.get("portalAddressEN"));
        p.portalAddressAR = nz(f.get("portalAddressAR"));
        p.paci = nz(f.get("paci"));
        p.special = special || (!add && p.special && !"2".equals(nz(f.get("special")).trim()));
        if (add) {
            p.id = nextId("property", properties.keySet());
            p.addedOn = LocalDateTime.now();
            properties.put(p.id, p);
            notifyWatchers(p);
        }
        if (cost > 0) charge(u, cost, "Ad #" + p.id + (special ? " (special)" : "") + (videos.isEmpty() ? "" : " (video)"));
        return p.id;
    }

    void charge(User u, double cost, String what) {
        double fromFree = Math.min(u.freeCredit, cost);
        u.freeCredit -= fromFree;
        u.actualCredit -= cost - fromFree;
        log(u.id, -cost, "Debit: " + what);
    }

    void log(String userId, double amount, String type) {
        BalanceLog l = new BalanceLog();
        l.id = nextId("log", balanceLogs.stream().map(x -> x.id).collect(Collectors.toList()));
        l.userId = userId; l.amount = amount; l.transType = type; l.addedOn = LocalDateTime.now();
        balanceLogs.add(l);
    }

    /** A new property that matches someone's watch list notifies them (type 4 for sale, 3 otherwise). */
    void notifyWatchers(Property p) {
        for (WatchList w : watchLists.values()) {
            if (w.userId.equals(p.userId)) continue;
            if ((isAll(w.typeId) || w.typeId.equals(p.typeId)) && (isAll(w.countryId) || w.countryId.equals(p.countryId))
                    && (isAll(w.cityId) || w.cityId.equals(p.cityId)) && (isAll(w.areaId) || w.areaId.equals(p.areaId))
                    && (isAll(w.purposeId) || w.purposeId.equals(p.purposeId))) {
                Lookup ty = types.get(p.typeId), pu = purposes.get(p.purposeId);
                Area a = areas.get(p.areaId);
                notify(w.userId, "1".equals(p.purposeId) ? "4" : "3",
                        "New " + ty.titleEN + " " + pu.titleEN.toLowerCase() + " in " + (a == null ? "your area" : a.titleEN),
                        ty.titleAR + " " + pu.titleAR + " جديد في " + (a == null ? "منطقتك" : a.titleAR), p.id, "");
            }
        }
    }

    void notify(String userId, String typeId, String en, String ar, String propertyId, String offerId) {
        Notification n = new Notification();
        n.id = nextId("notification", notifications.stream().map(x -> x.id).collect(Collectors.toList()));
        n.userId = userId; n.typeId = typeId; n.titleEN = en; n.titleAR = ar; n.propertyId = propertyId; n.offerId = offerId;
        n.addedOn = LocalDateTime.now();
        notifications.add(n);
    }

    public synchronized String deleteProperty(String propertyId, String userId) {
        Property p = properties.get(nz(propertyId).trim());
        if (p == null || !p.userId.equals(nz(userId).trim())) return "-1";
        properties.remove(p.id);
        favProps.values().forEach(s -> s.remove(p.id));
        viewedProps.values().forEach(s -> s.remove(p.id));
        return "1";
    }

    /**
     * GetMarketGraph: one point per property type, the average price of the area's ads of the chosen purpose
     * (selling price for sale, rent for rent; sale when no purpose is given). The area is named by its
     * title (what MarketFragment sends) or id; an unknown name averages the whole market.
     */
    public synchronized List<Map<String, Object>> marketGraph(String portalAddress, String purposeId) {
        String name = nz(portalAddress).trim();
        Area area = areas.values().stream().filter(a -> a.id.equals(name) || a.titleEN.equalsIgnoreCase(name) || a.titleAR.equals(name)).findFirst().orElse(null);
        String purpose = isAll(purposeId) ? "1" : purposeId.trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Lookup t : types.values()) {
            double sum = 0; int n = 0;
            for (Property p : properties.values()) {
                if (!visible(p) || !p.typeId.equals(t.id) || (area != null && !area.id.equals(p.areaId)) || !purpose.equals(p.purposeId)) continue;
                long price = "2".equals(p.purposeId) ? p.rentPrice : p.sellingPrice;
                if (price <= 0) continue;
                sum += price; n++;
            }
            out.add(obj("Id", t.id, "TitleEN", t.titleEN, "TitleAR", t.titleAR, "Average", plain(n == 0 ? 0 : Math.round(sum / n * 100) / 100.0)));
        }
        return out;
    }

    // ------------------------------------------------------------------ watch lists & notifications
    public synchronized String addWatchList(Map<String, String> p) {
        if (activeUser(p.get("userId")) == null) return "-1";
        WatchList w = new WatchList();
        w.userId = p.get("userId").trim();
        w.typeId = isAll(p.get("typeId")) ? "0" : p.get("typeId").trim();
        w.countryId = isAll(p.get("countryId")) ? "0" : p.get("countryId").trim();
        w.cityId = isAll(p.get("cityId")) ? "0" : p.get("cityId").trim();
        w.areaId = isAll(p.get("areaId")) ? "0" : p.get("areaId").trim();
        w.purposeId = isAll(p.get("purposeId")) ? "0" : p.get("purposeId").trim();
        for (WatchList o : watchLists.values())
            if (o.userId.equals(w.userId) && o.typeId.equals(w.typeId) && o.countryId.equals(w.countryId) && o.cityId.equals(w.cityId)
                    && o.areaId.equals(w.areaId) && o.purposeId.equals(w.purposeId)) return o.id;
        w.id = nextId("watch", watchLists.keySet());
        watchLists.put(w.id, w);
        return w.id;
    }

    public synchronized String deleteWatchList(String id) { return watchLists.remove(nz(id).trim()) == null ? "-1" : "1"; }

    public synchronized List<Map<String, Object>> watchLists(String userId, String pageIndex) {
        User u = user(userId);
        List<Map<String, Object>> out = new ArrayList<>();
        for (WatchList w : watchLists.values()) {
            if (!w.userId.equals(nz(userId).trim())) continue;
            Lookup t = types.get(w.typeId), pu = purposes.get(w.purposeId);
            Country c = countries.get(w.countryId); City ci = cities.get(w.cityId); Area a = areas.get(w.areaId);
            out.add(obj("Id", w.id, "LogNo", w.id, "UserId", w.userId, "Name", u == null ? "" : u.fullName(), "Phone", u == null ? "" : u.phone,
                    "TypeEN", t == null ? "All" : t.titleEN, "TypeAR", t == null ? "الكل" : t.titleAR,
                    "CountryEN", c == null ? "All" : c.titleEN, "CountryAR", c == null ? "الكل" : c.titleAR,
                    "CityEN", ci == null ? "All" : ci.titleEN, "CityAR", ci == null ? "الكل" : ci.titleAR,
                    "AreaEN", a == null ? "All" : a.titleEN, "AreaAR", a == null ? "الكل" : a.titleAR,
                    "PurposeEN", pu == null ? "All" : pu.titleEN, "PurposeAR", pu == null ? "الكل" : pu.titleAR));
        }
        return page(out, pageIndex);
    }

    List<Notification> notificationsFor(String userId) {
        return notifications.stream().filter(n -> n.userId.equals("0") || n.userId.equals(userId)).collect(Collectors.toList());
    }

    static final Map<String, String> NOTIFICATION_TYPES = Map.of("1", "Special offer", "2", "Offer", "3", "Property for rent",
            "4", "Property for sale", "5", "Service", "6", "Message");

    /** GetNotifications: the user's and the general ones, newest first; reading them marks the user's as read. */
    public synchronized List<Map<String, Object>> notifications(String notifId, String userId, String typeId) {
        User u = user(userId);
        List<Notification> l = notificationsFor(nz(userId).trim()).stream()
                .filter(n -> (isAll(notifId) || n.id.equals(notifId)) && (isAll(typeId) || n.typeId.equals(typeId)))
                .sorted(Comparator.comparing((Notification n) -> n.addedOn).reversed()).collect(Collectors.toList());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Notification n : l) {
            out.add(obj("Id", n.id, "UserId", n.userId, "Name", u == null ? "" : u.fullName(), "Phone", u == null ? "" : u.phone,
                    "TypeId", n.typeId, "Type", NOTIFICATION_TYPES.getOrDefault(n.typeId, ""), "IsRead", Boolean.toString(n.read),
                    "TitleEN", n.titleEN, "TitleAR", n.titleAR, "AddedOnDate", dateTime(n.addedOn), "PropertyId", nz(n.propertyId), "OfferId", nz(n.offerId)));
            if (u != null && n.userId.equals(u.id)) n.read = true;
        }
        return out;
    }

    // ------------------------------------------------------------------ comments & tech messages
    Map<String, Object> commentRow(Comment c) {
        User s = users.get(c.senderId), r = users.get(c.receiverId);
        String owner = c.kind.equals("P") ? (properties.containsKey(c.itemId) ? properties.get(c.itemId).userId : "")
                : (services.containsKey(c.itemId) ? services.get(c.itemId).userId : "");
        long unread = comments.stream().filter(x -> x.kind.equals(c.kind) && x.itemId.equals(c.itemId) && x.receiverId.equals(c.receiverId)
                && x.senderId.equals(c.senderId) && !x.read).count();
        return obj("Id", c.id, "PropertyId", c.kind.equals("P") ? c.itemId : "", "PropertyUserId", c.kind.equals("P") ? owner : "",
                "SenderId", c.senderId, "TextMessage", c.text, "IsRead", Boolean.toString(c.read),
                "AddedOnDateEN", dateTime(c.addedOn), "AddedOnDateAR", dateTime(c.addedOn),
                "SenderName", s == null ? "" : s.fullName(), "SenderPhoto", s == null ? "" : fileUrl(s.photo),
                "ReceiverId", c.receiverId, "ReceiverName", r == null ? "" : r.fullName(), "ReceiverPhoto", r == null ? "" : fileUrl(r.photo),
                "ServiceId", c.kind.equals("S") ? c.itemId : "", "ServiceUserId", c.kind.equals("S") ? owner : "",
                "UnreadMessageCount", Long.toString(unread));
    }

    /** Send(Property|Service)Comment: stores it and answers the conversation between the two users on the item. */
    public synchronized List<Map<String, Object>> sendComment(String kind, String itemId, String senderId, String receiverId, String text) {
        boolean exists = kind.equals("P") ? properties.containsKey(nz(itemId)) : services.containsKey(nz(itemId));
        if (exists && activeUser(senderId) != null && user(receiverId) != null && !senderId.equals(receiverId) && !nz(text).trim().isEmpty()) {
            Comment c = new Comment();
            c.id = nextId("comment", comments.stream().map(x -> x.id).collect(Collectors.toList()));
            c.kind = kind; c.itemId = itemId; c.senderId = senderId; c.receiverId = receiverId; c.text = text; c.addedOn = LocalDateTime.now();
            comments.add(c);
            User s = users.get(senderId);
            notify(receiverId, "6", "New message from " + s.fullName(), "رسالة جديدة من " + s.fullName(), kind.equals("P") ? itemId : "", "");
        }
        return between(kind, itemId, senderId, receiverId, false);
    }

    /** Get(Property|Service)CommentsBetween: the conversation; the comments the asking user received become read. */
    public synchronized List<Map<String, Object>> between(String kind, String itemId, String me, String other, boolean markRead) {
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : comments) {
            if (!c.kind.equals(kind) || !c.itemId.equals(nz(itemId))) continue;
            if (!((c.senderId.equals(me) && c.receiverId.equals(other)) || (c.senderId.equals(other) && c.receiverId.equals(me)))) continue;
            out.add(commentRow(c));
        }
        if (markRead) for (Comment c : comments)
            if (c.kind.equals(kind) && c.itemId.equals(nz(itemId)) && c.senderId.equals(other) && c.receiverId.equals(me)) c.read = true;
        return out;
    }

    /** GetReceiver(Property|Service)Comments: the comments the user received on the item, newest first. */
    public synchronized List<Map<String, Object>> received(String kind, String itemId, String receiverId, String pageIndex) {
        List<Comment> l = comments.stream().filter(c -> c.kind.equals(kind) && c.itemId.equals(nz(itemId)) && c.receiverId.equals(nz(receiverId)))
                .sorted(Comparator.comparing((Comment c) -> c.addedOn).reversed()).collect(Collectors.toList());
        return page(l, pageIndex).stream().map(this::commentRow).collect(Collectors.toList());
    }

    /** GetReceiver(Property|Service)Senders: one row per person the user talks with on the item (the other one as sender). */
    public synchronized List<Map<String, Object>> senders(String kind, String itemId, String me, String pageIndex) {
        Map<String, Comment> last = new LinkedHashMap<>();
        for (Comment c : comments) {
            if (!c.kind.equals(kind) || !c.itemId.equals(nz(itemId))) continue;
            if (c.receiverId.equals(me)) last.put(c.senderId, c);
            else if (c.senderId.equals(me)) last.put(c.receiverId, c);
        }
        List<Map.Entry<String, Comment>> l = new ArrayList<>(last.entrySet());
        l.sort(Comparator.comparing((Map.Entry<String, Comment> e) -> e.getValue().addedOn).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        User mine = users.get(me);
        for (Map.Entry<String, Comment> e : page(l, pageIndex)) {
            User other = users.get(e.getKey());
            Comment c = e.getValue();
            long unread = comments.stream().filter(x -> x.kind.equals(kind) && x.itemId.equals(c.itemId) && x.senderId.equals(e.getKey()) && x.receiverId.equals(me) && !x.read).count();
            String owner = kind.equals("P") ? properties.containsKey(c.itemId) ? properties.get(c.itemId).userId : "" : services.containsKey(c.itemId) ? services.get(c.itemId).userId : "";
            out.add(obj("IsRead", Boolean.toString(unread == 0), "TextMessage", c.text,
                    "ReceiverPhoto", mine == null ? "" : fileUrl(mine.photo), "ReceiverPhone", mine == null ? "" : mine.phone,
                    "ReceiverName", mine == null ? "" : mine.fullName(), "ReceiverId", me,
                    "SenderPhoto", other == null ? "" : fileUrl(other.photo), "SenderPhone", other == null ? "" : other.phone,
                    "SenderName", other == null ? "" : other.fullName(), "SenderId", e.getKey(), "PropertyUserId", owner,
                    "AddedOnDateAR", dateTime(c.addedOn), "AddedOnDateEN", dateTime(c.addedOn), "Id", c.id,
                    "PropertyId", c.itemId, "UnreadMessageCount", Long.toString(unread)));
        }
        return out;
    }

    /** GetComments(Properties|Services): the items the user has conversations on, latest conversation first. */
    public synchronized List<Map<String, Object>> commentedItems(String kind, String userId, String pageIndex) {
        Map<String, Comment> last = new LinkedHashMap<>();
        for (Comment c : comments) if (c.kind.equals(kind) && (c.senderId.equals(userId) || c.receiverId.equals(userId))) last.put(c.itemId, c);
        List<Comment> l = new ArrayList<>(last.values());
        l.sort(Comparator.comparing((Comment c) -> c.addedOn).reversed());
        List<Map<String, Object>> out = new ArrayList<>();
        for (Comment c : l) {
            Map<String, Object> row;
            if (kind.equals("P")) { Property p = properties.get(c.itemId); if (p == null) continue; row = propertyRow(p, userId); }
            else { Service s = services.get(c.itemId); if (s == null) continue; row = serviceRow(s, userId); }
            row.put("AddedOnDate", dateTime(c.addedOn));
            out.add(row);
        }
        return page(out, pageIndex);
    }

    public synchronized List<Map<String, Object>> techMessages(String userId) {
        List<Map<String, Object>> out = new ArrayList<>();
        User u = user(userId);
        if (u == null) return out;
        for (TechMessage m : techMessages) {
            if (!m.userId.equals(u.id)) continue;
            out.add(obj("Id", m.id, "Sender", m.fromAdmin ? "Admin" : "User", "UserId", m.userId, "Phone", u.phone,
                    "IsRead", Boolean.toString(m.read), "TextMessage", m.text, "AddedOnDate", dateTime(m.addedOn)));
            if (m.fromAdmin) m.read = true;
        }
        return out;
    }

    public synchronized List<Map<String, Object>> sendTechMessage(String userId, String text) {
        if (user(userId) != null && !nz(text).trim().isEmpty()) addTechMessage(userId, text, false);
        return techMessages(userId);
    }

    /** A message in the user's support chat; fromAdmin = true is the support team's answer (a test hook too). */
    public synchronized TechMessage addTechMessage(String userId, String text, boolean fromAdmin) {
        TechMessage m = new TechMessage();
        m.id = nextId("tech", techMessages.stream().map(x -> x.id).collect(Collectors.toList()));
        m.userId = userId; m.text = text; m.fromAdmin = fromAdmin; m.read = !fromAdmin; m.addedOn = LocalDateTime.now();
        techMessages.add(m);
        return m;
    }

    // ------------------------------------------------------------------ services
    String rate(Service s) {
        List<Rating> l = ratings.stream().filter(r -> r.serviceId.equals(s.id)).collect(Collectors.toList());
        return l.isEmpty() ? "0" : plain(Math.round(l.stream().mapToInt(r -> r.rate).average().orElse(0) * 10) / 10.0);
    }

    public synchronized Map<String, Object> serviceRow(Service s, String me) {
        User u = users.get(s.userId);
        Category cat = categories.get(s.categoryId);
        Country c = countries.get(s.countryId);
        City ci = cities.get(s.cityId);
        boolean logged = !isAll(me);
        List<Map<String, Object>> photos = new ArrayList<>();
        int k = 0;
        for (String ph : s.photos) photos.add(obj("ServicePhotoId", s.id + "" + (++k), "Photo", fileUrl(ph)));
        return obj("Id", s.id, "Title", s.title, "Description", s.description, "CategoryId", s.categoryId,
                "CategoryEN", cat == null ? "" : cat.titleEN, "CategoryAR", cat == null ? "" : cat.titleAR,
                "CountryId", nz(s.countryId), "CountryEN", c == null ? "" : c.titleEN, "CountryAR", c == null ? "" : c.titleAR,
                "CityId", nz(s.cityId), "CityEN", ci == null ? "" : ci.titleEN, "CityAR", ci == null ? "" : ci.titleAR,
                "AllAreas", Boolean.toString(s.allAreas), "UserId", s.userId, "Phone", u == null ? "" : u.phone,
                "Longitude", plain(s.lon), "Latitude", plain(s.lat),
                "IsFavorite", Boolean.toString(logged && favServices.getOrDefault(me, new LinkedHashSet<>()).contains(s.id)),
                "IsReport", Boolean.toString(logged && reports.stream().anyMatch(r -> r.kind.equals("S") && r.itemId.equals(s.id) && r.userId.equals(me))),
                "IsCompany", Boolean.toString("2".equals(s.type)), "Rate", rate(s), "ViewersCount", Integer.toString(s.viewers),
                "Photo", s.photos.isEmpty() ? "" : fileUrl(s.photos.get(0)), "AddedOnDate", date(s.addedOn), "ExYears", s.exYears,
                "AdminAdded", Boolean.toString(s.adminAdded), "OtherPhones", s.otherPhones, "ServicePhotos", photos,
                "Areas", areaRows(s.areas), "CommAds", new ArrayList<>(), "DurationEN", durationEN(s.addedOn), "DurationAR", durationAR(s.addedOn),
                "UnreadMessageCount", Long.toString(logged ? comments.stream().filter(x -> x.kind.equals("S") && x.itemId.equals(s.id) && x.receiverId.equals(me) && !x.read).count() : 0),
                "ServiceUrl", base() + "/service/" + s.id);
    }

    boolean inCategory(Service s, String categoryId) {
        Category c = categories.get(s.categoryId);
        return s.categoryId.equals(categoryId) || (c != null && c.parentId.equals(categoryId));
    }

    /** GetServices: filters by id, category (or its parent), owner, country, city (or served areas), experience, rate, keyword, type. */
    public synchronized List<Map<String, Object>> services(Map<String, String> q) {
        String me = q.get("loginUserId");
        String id = nz(q.get("serviceId")).trim(), keyword = nz(q.get("keyword")).trim().toLowerCase(), cityId = nz(q.get("cityId")).trim();
        double exFrom = num(q.get("exYearFrom")), exTo = num(q.get("exYearTo")), rateFrom = num(q.get("rateFrom")), rateTo = num(q.get("rateTo"));
        List<Service> l = new ArrayList<>();
        for (Service s : services.values()) {
            User owner = users.get(s.userId);
            if (owner != null && !owner.active) continue;
            if (!isAll(id) && !s.id.equals(id)) continue;
            if (!isAll(q.get("categoryId")) && !inCategory(s, q.get("categoryId").trim())) continue;
            if (!isAll(q.get("userId")) && !s.userId.equals(q.get("userId").trim())) continue;
            if (!isAll(q.get("countryId")) && !q.get("countryId").trim().equals(s.countryId)) continue;
            if (!isAll(cityId) && !s.cityId.equals(cityId) && !s.allAreas
                    && s.areas.stream().noneMatch(a -> areas.containsKey(a) && areas.get(a).cityId.equals(cityId))) continue;
            if (!isAll(q.get("type")) && !s.type.equals(q.get("type").trim())) continue;
            if ((exFrom > 0 && num(s.exYears) < exFrom) || (exTo > 0 && num(s.exYears) > exTo)) continue;
            if ((rateFrom > 0 && num(rate(s)) < rateFrom) || (rateTo > 0 && num(rate(s)) > rateTo)) continue;
            if (!keyword.isEmpty() && !(s.title + " " + s.description).toLowerCase().contains(keyword)) continue;
            l.add(s);
        }
        l.sort(Comparator.comparing((Service s) -> s.addedOn).reversed());
        if (!isAll(id) && l.size() == 1) {
            Service s = l.get(0);
            if (!isAll(me) && !me.equals(s.userId)) {
                s.viewers++;
                LinkedHashSet<String> v = viewedServices.computeIfAbsent(me.trim(), k -> new LinkedHashSet<>());
                v.remove(s.id);
                v.add(s.id);
            }
            return new ArrayList<>(List.of(serviceRow(s, me)));
        }
        return page(l, q.get("pageIndex")).stream().map(s -> serviceRow(s, me)).collect(Collectors.toList());
    }

    List<Map<String, Object>> serviceRows(Collection<String> ids, String me, String pageIndex) {
        List<String> l = new ArrayList<>(ids);
        Collections.reverse(l);
        List<Service> found = l.stream().map(services::get).filter(Objects::nonNull).collect(Collectors.toList());
        return page(found, pageIndex).stream().map(s -> serviceRow(s, me)).collect(Collectors.toList());
    }

    public synchronized List<Map<String, Object>> favoriteServices(String userId, String pageIndex) {
        return serviceRows(favServices.getOrDefault(userId, new LinkedHashSet<>()), userId, pageIndex);
    }

    public synchronized List<Map<String, Object>> viewedServices(String userId, String pageIndex) {
        return serviceRows(viewedServices.getOrDefault(userId, new LinkedHashSet<>()), userId, pageIndex);
    }

    public synchronized List<Map<String, Object>> similarServices(String serviceId, String me) {
        Service s = services.get(nz(serviceId).trim());
        if (s == null) return new ArrayList<>();
        Category c = categories.get(s.categoryId);
        return services.values().stream().filter(o -> o != s && (o.categoryId.equals(s.categoryId) || (c != null && inCategory(o, c.parentId))))
                .sorted(Comparator.comparing((Service o) -> !o.categoryId.equals(s.categoryId)).thenComparing((Service o) -> o.addedOn, Comparator.reverseOrder()))
                .limit(PAGE_SIZE).map(o -> serviceRow(o, me)).collect(Collectors.toList());
    }

    /** AddService / EditService: the service id, or -1 (bad data / not the owner). */
    public synchronized String saveService(Map<String, String> f, boolean add) {
        User u = activeUser(f.get("userId"));
        if (u == null) return "-1";
        Service s;
        if (add) {
            s = new Service();
            s.userId = u.id;
            City c = cities.get(nz(f.get("cityId")).trim());
            if (c == null) return "-1";
            s.cityId = c.id; s.countryId = c.countryId;
        } else {
            s = services.get(nz(f.get("serviceId")).trim());
            if (s == null || !s.userId.equals(u.id)) return "-1";
            City c = cities.get(nz(f.get("cityId")).trim());
            if (c != null) { s.cityId = c.id; s.countryId = c.countryId; }
        }
        String cat = nz(f.get("categoryId")).trim(), type = nz(f.get("type")).trim();
        if (!categories.containsKey(cat) || !(type.equals("1") || type.equals("2")) || nz(f.get("title")).trim().isEmpty()) return "-1";
        s.categoryId = cat; s.type = type;
        s.exYears = nz(f.get("exYears")).trim();
        s.title = f.get("title").trim();
        s.description = nz(f.get("description"));
        s.lat = num(f.get("latitude")); s.lon = num(f.get("longitude"));
        s.photos = csv(f.get("photos")).stream().map(Store::fileName).collect(Collectors.toList());
        s.otherPhones = nz(f.get("otherPhones"));
        s.areas = csv(f.get("areas")).stream().filter(areas::containsKey).collect(Collectors.toList());
        s.allAreas = "true".equalsIgnoreCase(nz(f.get("allAreas")).trim());
        if (add) {
            s.id = nextId("service", services.keySet());
            s.addedOn = LocalDateTime.now();
            services.put(s.id, s);
        }
        return s.id;
    }

    public synchronized String deleteService(String serviceId, String userId) {
        Service s = services.get(nz(serviceId).trim());
        if (s == null || !s.userId.equals(nz(userId).trim())) return "-1";
        services.remove(s.id);
        favServices.values().forEach(x -> x.remove(s.id));
        viewedServices.values().forEach(x -> x.remove(s.id));
        return "1";
    }

    /** SetServiceRate: the rating id (a second rating by the same user replaces the first), or -1 (unknown), -3 (own service), -4 (rate not 1..5). */
    public synchronized String rateService(String serviceId, String userId, String rate) {
        Service s = services.get(nz(serviceId).trim());
        if (s == null || activeUser(userId) == null) return "-1";
        if (s.userId.equals(userId)) return "-3";
        int r = (int) num(rate);
        if (r < 1 || r > 5) return "-4";
        for (Rating x : ratings) if (x.serviceId.equals(s.id) && x.userId.equals(userId)) { x.rate = r; return x.id; }
        Rating x = new Rating();
        x.id = nextId("rating", ratings.stream().map(y -> y.id).collect(Collectors.toList()));
        x.serviceId = s.id; x.userId = userId; x.rate = r;
        ratings.add(x);
        return x.id;
    }

    /** GetServicesCategories: the children of a category ("0" = top level) with their services count and sub-categories. */
    public synchronized List<Map<String, Object>> categories(String parentId) {
        String parent = isAll(parentId) ? "0" : parentId.trim();
        List<Map<String, Object>> out = new ArrayList<>();
        for (Category c : categories.values()) if (c.parentId.equals(parent)) out.add(categoryRow(c, true));
        return out;
    }

    Map<String, Object> categoryRow(Category c, boolean withChildren) {
        long count = services.values().stream().filter(s -> inCategory(s, c.id) && (users.get(s.userId) == null || users.get(s.userId).active)).count();
        List<Map<String, Object>> subs = new ArrayList<>();
        if (withChildren) for (Category x : categories.values()) if (x.parentId.equals(c.id)) subs.add(categoryRow(x, false));
        return obj("ServicesCount", Long.toString(count), "TitleAR", c.titleAR, "TitleEN", c.titleEN, "Id", c.id, "Photo", fileUrl(c.photo),
                "SubCategories", subs, "CommAds", new ArrayList<>());
    }

    // ------------------------------------------------------------------ requests, balances, payments, files
    public synchronized String request(String kind, Map<String, String> fields, String... required) {
        for (String r : required) if (nz(fields.get(r)).trim().isEmpty()) return "-1";
        Request q = new Request();
        q.id = nextId("request", requests.stream().map(x -> x.id).collect(Collectors.toList()));
        q.kind = kind;
        fields.forEach((k, v) -> { if (!k.equals("key")) q.fields.put(k, v); });
        requests.add(q);
        System.out.println("[backend] " + kind + " request #" + q.id + ": " + q.fields);
        return q.id;
    }

    public synchronized List<Map<String, Object>> balanceLogs(String userId, String pageIndex) {
        User u = user(userId);
        List<BalanceLog> l = balanceLogs.stream().filter(b -> b.userId.equals(nz(userId).trim()))
                .sorted(Comparator.comparing((BalanceLog b) -> b.addedOn).reversed()).collect(Collectors.toList());
        return page(l, pageIndex).stream().map(b -> obj("Id", b.id, "LogNo", String.format("%06d", Integer.parseInt(b.id)), "UserId", b.userId,
                "Name", u == null ? "" : u.fullName(), "Phone", u == null ? "" : u.phone, "Amount", plain(b.amount),
                "TransType", b.transType, "TransOnDate", dateTime(b.addedOn))).collect(Collectors.toList());
    }

    /** BuyCredit: a pending payment for a package; the page to pay it on (or the failure page). */
    public synchronized String buyCredit(String userId, String packageId, String currencyId, String paymentTypeId) {
        User u = activeUser(userId);
        Pack p = packages.get(nz(packageId).trim());
        PayType t = payTypes.get((int) num(paymentTypeId));
        if (u == null || p == null || t == null) return base() + "/pay/error?paymentId=0";
        Payment pay = new Payment();
        pay.id = nextId("payment", payments.keySet());
        pay.userId = u.id; pay.packageId = p.id; pay.currencyId = nz(currencyId); pay.paymentTypeId = t.id;
        pay.credit = p.price; pay.amount = p.price + t.serviceCharge;
        payments.put(pay.id, pay);
        return base() + "/pay/checkout?paymentId=" + pay.id;
    }

    public synchronized Payment payment(String id) { return payments.get(nz(id).trim()); }

    /** Asks the gateway once; a paid payment adds the package's credit to the user's balance. */
    public synchronized Payment settle(String id, PaymentGateway gateway) {
        Payment p = payments.get(nz(id).trim());
        if (p == null || !p.status.equals("pending")) return p;
        boolean paid;
        try { paid = gateway.isPaid(p); } catch (RuntimeException e) { paid = false; }
        p.status = paid ? "paid" : "failed";
        if (paid) {
            User u = users.get(p.userId);
            u.actualCredit += p.credit;
            Pack pk = packages.get(p.packageId);
            log(u.id, p.credit, "Credit: " + (pk == null ? "package" : pk.titleEN) + " (payment " + p.id + ")");
        }
        return p;
    }

    public synchronized Upload saveUpload(String kind, String name, String contentType, byte[] bytes) {
        Upload u = new Upload();
        u.kind = kind; u.name = name; u.contentType = contentType; u.bytes = bytes;
        uploads.put(name, u);
        return u;
    }

    public synchronized Upload upload(String name) { return uploads.get(name); }

    /** Whether some stored record names this file (so a picture can stand in for a seeded photo). */
    public synchronized boolean referencesFile(String name) {
        List<String> names = new ArrayList<>();
        properties.values().forEach(p -> { names.addAll(p.photos); names.addAll(p.videos); });
        services.values().forEach(s -> names.addAll(s.photos));
        users.values().forEach(u -> names.add(u.photo));
        offers.values().forEach(o -> names.add(o.photo));
        brokers.values().forEach(b -> names.add(b.photo));
        sliders.values().forEach(a -> names.add(a.photo));
        ads.values().forEach(a -> names.add(a.photo));
        categories.values().forEach(c -> names.add(c.photo));
        components.values().forEach(c -> names.add("component" + c.id + ".png"));
        countries.values().forEach(c -> names.add(c.photo));
        payTypes.values().forEach(t -> names.add(t.image));
        return names.contains(name);
    }

    // ------------------------------------------------------------------ read-only views for tests
    public synchronized List<User> users() { return new ArrayList<>(users.values()); }
    public synchronized User userById(String id) { return users.get(id); }
    public synchronized List<Property> properties() { return new ArrayList<>(properties.values()); }
    public synchronized Property propertyById(String id) { return properties.get(id); }
    public synchronized List<Service> services() { return new ArrayList<>(services.values()); }
    public synchronized Service serviceById(String id) { return services.get(id); }
    public synchronized Map<String, List<String>> favouriteProperties() { return snapshot(favProps); }
    public synchronized Map<String, List<String>> favouriteServices() { return snapshot(favServices); }
    public synchronized Map<String, List<String>> viewedProperties() { return snapshot(viewedProps); }
    public synchronized Map<String, List<String>> viewedServices() { return snapshot(viewedServices); }
    public synchronized List<Comment> comments() { return new ArrayList<>(comments); }
    public synchronized List<TechMessage> techMessages() { return new ArrayList<>(techMessages); }
    public synchronized List<WatchList> watchLists() { return new ArrayList<>(watchLists.values()); }
    public synchronized List<Notification> notifications() { return new ArrayList<>(notifications); }
    public synchronized List<Rating> ratings() { return new ArrayList<>(ratings); }
    public synchronized List<Report> reports() { return new ArrayList<>(reports); }
    public synchronized List<Request> requests(String kind) { return requests.stream().filter(r -> kind == null || r.kind.equals(kind)).collect(Collectors.toList()); }
    public List<Request> contactEmails() { return requests("contact"); }
    public List<Request> photographerRequests() { return requests("photographer"); }
    public List<Request> merchantRequests() { return requests("merchant"); }
    public synchronized List<DeviceToken> deviceTokens() { return new ArrayList<>(deviceTokens); }
    public synchronized List<Outgoing> outbox() { return new ArrayList<>(outbox); }
    public synchronized List<Upload> uploads() { return new ArrayList<>(uploads.values()); }
    public synchronized List<Payment> payments() { return new ArrayList<>(payments.values()); }
    public synchronized List<BalanceLog> balanceLogs() { return new ArrayList<>(balanceLogs); }

    /** The activation code last sent to a user, looked up by user id or phone number; null if none. */
    public synchronized String lastActivationCode(String userIdOrPhone) {
        User u = user(userIdOrPhone);
        if (u == null) for (User x : users.values()) if (samePhone(x.phone, userIdOrPhone)) { u = x; break; }
        return u == null || u.activationCode.isEmpty() ? null : u.activationCode;
    }

    static Map<String, List<String>> snapshot(Map<String, LinkedHashSet<String>> m) {
        Map<String, List<String>> out = new TreeMap<>();
        m.forEach((k, v) -> out.put(k, new ArrayList<>(v)));
        return out;
    }
}
