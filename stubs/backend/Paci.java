// Stand-in for the app's backend (REST API, PACI map services, uploads), doing the real work on
// in-memory data. Paci answers the Kuwait PACI ArcGIS services the app calls under SERVER/paci:
// the token service and the feature queries (streets 0, blocks 1, neighbourhoods 2, governorates 3,
// and the PACIGeocoder addresses) computed from the seeded governorates, areas, blocks and streets,
// with the ArcGIS `where` clauses the app builds evaluated against the features' attributes.
package backend;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.*;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

public class Paci {
    /** PACI covers Kuwait only: the country whose id is "1". */
    static final String KUWAIT = "1";
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().serializeSpecialFloatingPointValues().create();
    static final Gson PRETTY = new GsonBuilder().disableHtmlEscaping().setPrettyPrinting().create();
    static final Pattern LAYER_QUERY = Pattern.compile("/arcgisportal/rest/services/PACIAddressSearch/(FeatureServer|MapServer)/(\\d+)/query/?");
    static final String[] LAYER_NAMES = {"Streets", "Blocks", "Neighborhoods", "Governorates"};

    final Store store;
    /** Issued tokens and when they expire (epoch millis). */
    final Map<String, Long> tokens = new ConcurrentHashMap<>();

    Paci(Store store) { this.store = store; }

    record Feature(Map<String, Object> attrs, double[][] ring, double x, double y) { }

    BackendServer.Reply handle(String path, Map<String, String> p) {
        if (path.matches("/arcgis/sharing(/rest)?/generateToken/?")) return generateToken(p);
        BackendServer.Reply denied = checkToken(p);
        if (path.matches("/arcgisportal/rest/services/Hosted/PACIGeocoder/FeatureServer/0/query/?"))
            return denied != null ? denied : query(addresses(), false, p);
        Matcher m = LAYER_QUERY.matcher(path);
        if (m.matches()) {
            int layer = Integer.parseInt(m.group(2));
            if (layer > 3) return error(400, "Invalid or missing input parameters.", 200);
            return denied != null ? denied : query(layer(layer), layer > 0, p);
        }
        if (path.matches("/arcgisportal/rest/services/PACIAddressSearch/MapServer/identify/?"))
            return denied != null ? denied : identify(p);
        return error(404, "Service not found.", 404);
    }

    // ------------------------------------------------------------------ tokens
    BackendServer.Reply generateToken(Map<String, String> p) {
        String user = store.setting("PaciUserName"), pass = store.setting("PaciPassword");
        if (user.isEmpty() || !user.equals(p.get("username")) || !pass.equals(p.get("password")))
            return json(Map.of("error", Map.of("code", 400, "message", "Unable to generate token.", "details", List.of("Invalid username or password."))), p, 200);
        long minutes = (long) Math.min(Math.max(Store.num(p.get("expiration")), 1), 60L * 24 * 365);
        long expires = System.currentTimeMillis() + minutes * 60_000L;
        String token = UUID.randomUUID().toString().replace("-", "") + Long.toHexString(System.nanoTime());
        tokens.put(token, expires);
        return json(Store.obj("token", token, "expires", expires, "ssl", false), p, 200);
    }

    /** Null when the request carries a live token; else the ArcGIS "invalid token" error (as HTTP 403). */
    BackendServer.Reply checkToken(Map<String, String> p) {
        String t = Store.nz(p.get("token")).trim();
        Long exp = tokens.get(t);
        if (exp != null && exp > System.currentTimeMillis()) return null;
        return error(498, t.isEmpty() ? "Token Required" : "Invalid Token", 403);
    }

    BackendServer.Reply error(int code, String message, int status) {
        return BackendServer.Reply.json(status, GSON.toJson(Map.of("error", Map.of("code", code, "message", message, "details", List.of()))));
    }

    BackendServer.Reply json(Object o, Map<String, String> p, int status) {
        return BackendServer.Reply.json(status, ("pjson".equals(p.get("f")) ? PRETTY : GSON).toJson(o));
    }

    // ------------------------------------------------------------------ features
    static Object n(String id) {
        try { return Long.parseLong(id.trim()); } catch (RuntimeException e) { return id; }
    }

    static double r6(double d) { return Math.round(d * 1e6) / 1e6; }

    /** Layer 0 streets, 1 blocks, 2 neighbourhoods, 3 governorates, all in Kuwait. */
    List<Feature> layer(int layer) {
        List<Feature> out = new ArrayList<>();
        synchronized (store) {
            switch (layer) {
                case 3 -> {
                    for (Store.City c : store.cities.values()) {
                        if (!c.countryId.equals(KUWAIT)) continue;
                        double[][] ring = bbox(store.areas.values().stream().filter(a -> a.cityId.equals(c.id) && a.ring != null).map(a -> a.ring).collect(Collectors.toList()));
                        double[] ce = ring == null ? new double[]{0, 0} : Store.centroid(ring);
                        Map<String, Object> a = Store.obj("objectid", n(c.id), "gov_no", n(c.id), "governorateenglish", c.titleEN, "governoratearabic", c.titleAR,
                                "centroid_x", r6(ce[0]), "centroid_y", r6(ce[1]));
                        out.add(new Feature(a, ring, ce[0], ce[1]));
                    }
                }
                case 2 -> {
                    for (Store.Area a : store.areas.values()) {
                        Store.City c = store.cities.get(a.cityId);
                        if (!c.countryId.equals(KUWAIT) || a.ring == null) continue;
                        double[] ce = Store.centroid(a.ring);
                        Map<String, Object> m = Store.obj("objectid", n(a.id), "nhood_no", n(a.id), "gov_no", n(c.id),
                                "neighborhoodenglish", a.titleEN, "neighborhoodarabic", a.titleAR, "governorateenglish", c.titleEN, "governoratearabic", c.titleAR,
                                "centroid_x", r6(ce[0]), "centroid_y", r6(ce[1]));
                        out.add(new Feature(m, a.ring, ce[0], ce[1]));
                    }
                }
                case 1 -> {
                    for (Store.Block b : store.blocks.values()) {
                        Store.Area a = store.areas.get(b.areaId);
                        Store.City c = store.cities.get(a.cityId);
                        if (!c.countryId.equals(KUWAIT) || b.ring == null) continue;
                        double[] ce = Store.centroid(b.ring);
                        Map<String, Object> m = Store.obj("objectid", n(b.id), "blockid", n(b.id), "blockenglish", b.no, "blockarabic", b.no,
                                "nhood_no", n(a.id), "neighborhoodenglish", a.titleEN, "neighborhoodarabic", a.titleAR,
                                "gov_no", n(c.id), "governorateenglish", c.titleEN, "governoratearabic", c.titleAR,
                                "centroid_x", r6(ce[0]), "centroid_y", r6(ce[1]));
                        out.add(new Feature(m, b.ring, ce[0], ce[1]));
                    }
                }
                default -> {
                    for (Store.Street s : store.streets.values()) {
                        Map<String, Object> m = streetAttrs(s, false);
                        if (m != null) out.add(new Feature(m, null, s.lon, s.lat));
                    }
                }
            }
        }
        return out;
    }

    /** The PACIGeocoder addresses: one house per seeded street, found by its civil id too. */
    List<Feature> addresses() {
        List<Feature> out = new ArrayList<>();
        synchronized (store) {
            for (Store.Street s : store.streets.values()) {
                Map<String, Object> m = streetAttrs(s, true);
                if (m != null) out.add(new Feature(m, null, s.lon, s.lat));
            }
        }
        return out;
    }

    Map<String, Object> streetAttrs(Store.Street s, boolean address) {
        Store.Block b = store.blocks.get(s.blockId);
        if (b == null) return null;
        Store.Area a = store.areas.get(b.areaId);
        Store.City c = store.cities.get(a.cityId);
        if (!c.countryId.equals(KUWAIT)) return null;
        Map<String, Object> m = new LinkedHashMap<>();
        m.put("objectid", n(s.id));
        if (address) {
            m.put("civilid", n(Store.nz(s.civilid)));
            m.put("houseenglish", "1");
            m.put("housearabic", "1");
        }
        m.put("streetenglish", s.titleEN);
        m.put("streetarabic", s.titleAR);
        m.put("blockid", n(b.id));
        m.put("blockenglish", b.no);
        m.put("blockarabic", b.no);
        m.put("nhood_no", n(a.id));
        m.put("neighborhoodenglish", a.titleEN);
        m.put("neighborhoodarabic", a.titleAR);
        m.put("gov_no", n(c.id));
        m.put("governorateenglish", c.titleEN);
        m.put("governoratearabic", c.titleAR);
        if (address) {
            m.put("neighborhoodid", n(a.id));
            m.put("governorateid", n(c.id));
            m.put("lat", r6(s.lat));
            m.put("lon", r6(s.lon));
        }
        m.put("location", r6(s.lat) + ", " + r6(s.lon));
        m.put("centroid_x", r6(s.lon));
        m.put("centroid_y", r6(s.lat));
        return m;
    }

    static double[][] bbox(List<double[][]> rings) {
        if (rings.isEmpty()) return null;
        double x0 = 999, y0 = 999, x1 = -999, y1 = -999;
        for (double[][] r : rings) for (double[] pt : r) { x0 = Math.min(x0, pt[0]); y0 = Math.min(y0, pt[1]); x1 = Math.max(x1, pt[0]); y1 = Math.max(y1, pt[1]); }
        return new double[][]{{x0, y1}, {x1, y1}, {x1, y0}, {x0, y0}, {x0, y1}};
    }

    // ------------------------------------------------------------------ query
    BackendServer.Reply query(List<Feature> all, boolean polygons, Map<String, String> p) {
        Predicate<Map<String, Object>> where;
        try { where = Where.parse(Store.nz(p.get("where")).trim().isEmpty() ? "1=1" : p.get("where")); }
        catch (RuntimeException e) { return error(400, "Unable to complete operation.", 200); }
        Set<String> keys = all.isEmpty() ? Set.of() : all.get(0).attrs().keySet();
        List<Predicate<Map<String, Object>>> extra = new ArrayList<>();
        for (Map.Entry<String, String> e : p.entrySet()) {
            String k = e.getKey();
            if (k.equals("where") || Store.nz(e.getValue()).trim().isEmpty() || keys.stream().noneMatch(x -> x.equalsIgnoreCase(k))) continue;
            // the add form's street list names the block by its GetBlocks title ("Block 2", "قطعة 2")
            String v = k.equalsIgnoreCase("blockenglish") ? e.getValue().replaceFirst("^(Block|قطعة)\\s*", "") : e.getValue();
            extra.add(a -> Where.cmp(Where.attr(a, k), v) == 0);
        }
        List<String> ids = Store.csv(p.get("objectIds"));
        List<Feature> found = all.stream().filter(f -> where.test(f.attrs()) && extra.stream().allMatch(x -> x.test(f.attrs()))
                && (ids.isEmpty() || ids.contains(String.valueOf(f.attrs().get("objectid"))))).collect(Collectors.toList());
        if ("true".equalsIgnoreCase(p.get("returnCountOnly"))) return json(Map.of("count", found.size()), p, 200);
        int offset = (int) Store.num(p.get("resultOffset")), count = (int) Store.num(p.get("resultRecordCount"));
        found = found.subList(Math.min(offset, found.size()), count > 0 ? Math.min(found.size(), offset + count) : found.size());
        Set<String> fields = new LinkedHashSet<>();
        String outFields = Store.nz(p.get("outFields")).trim();
        if (!outFields.isEmpty() && !outFields.equals("*")) for (String f : outFields.split(",")) fields.add(f.trim().toLowerCase());
        boolean geometry = !"false".equalsIgnoreCase(Store.nz(p.get("returnGeometry")).trim());
        List<Map<String, Object>> features = new ArrayList<>();
        for (Feature f : found) {
            Map<String, Object> attrs = new LinkedHashMap<>();
            f.attrs().forEach((k, v) -> { if (fields.isEmpty() || fields.contains(k.toLowerCase())) attrs.put(k, v); });
            Map<String, Object> row = Store.obj("attributes", attrs);
            if (geometry) row.put("geometry", geometry(f, polygons));
            features.add(row);
        }
        List<Map<String, Object>> fieldList = new ArrayList<>();
        if (!all.isEmpty()) all.get(0).attrs().forEach((k, v) -> {
            if (!fields.isEmpty() && !fields.contains(k.toLowerCase())) return;
            String type = k.equals("objectid") ? "esriFieldTypeOID" : v instanceof Long ? "esriFieldTypeInteger" : v instanceof Double ? "esriFieldTypeDouble" : "esriFieldTypeString";
            fieldList.add(Store.obj("name", k, "type", type, "alias", k));
        });
        Map<String, Object> reply = Store.obj("objectIdFieldName", "objectid", "geometryType", polygons ? "esriGeometryPolygon" : "esriGeometryPoint",
                "spatialReference", Store.obj("wkid", 4326, "latestWkid", 4326), "fields", fieldList, "features", features);
        return json(reply, p, 200);
    }

    static Map<String, Object> geometry(Feature f, boolean polygons) {
        if (polygons && f.ring() != null) {
            List<List<Double>> ring = new ArrayList<>();
            for (double[] pt : f.ring()) ring.add(List.of(r6(pt[0]), r6(pt[1])));
            return Store.obj("rings", List.of(ring));
        }
        return Store.obj("x", r6(f.x()), "y", r6(f.y()));
    }

    /** MapServer identify: the street near, and the block, neighbourhood and governorate holding, a point. */
    BackendServer.Reply identify(Map<String, String> p) {
        double[] pt = point(Store.nz(p.get("geometry")));
        List<Map<String, Object>> results = new ArrayList<>();
        if (pt != null) {
            String layers = Store.nz(p.get("layers")).replaceAll("^(all|visible|top):?", "");
            List<String> wanted = Store.csv(layers);
            for (int layer = 0; layer <= 3; layer++) {
                if (!wanted.isEmpty() && !wanted.contains(Integer.toString(layer))) continue;
                Feature hit = null;
                double best = 0.01;
                for (Feature f : layer(layer)) {
                    if (f.ring() != null ? Store.inside(f.ring(), pt[0], pt[1]) : Math.hypot(f.x() - pt[0], f.y() - pt[1]) < best) {
                        hit = f;
                        if (f.ring() != null) break;
                        best = Math.hypot(f.x() - pt[0], f.y() - pt[1]);
                    }
                }
                if (hit == null) continue;
                Map<String, Object> a = new LinkedHashMap<>(hit.attrs());
                if (a.containsKey("nhood_no")) a.put("Nhood_No", a.get("nhood_no"));
                if (a.containsKey("gov_no")) a.put("Gov_no", a.get("gov_no"));
                if (a.containsKey("streetenglish")) { a.put("StreetEnglish", a.get("streetenglish")); a.put("StreetArabic", a.get("streetarabic")); }
                a.put("lat", r6(pt[1]));
                a.put("lon", r6(pt[0]));
                results.add(Store.obj("layerId", layer, "layerName", LAYER_NAMES[layer], "displayFieldName", "objectid",
                        "value", String.valueOf(a.get("objectid")), "attributes", a));
            }
        }
        return json(Map.of("results", results), p, 200);
    }

    static double[] point(String g) {
        try {
            if (g.trim().startsWith("{")) {
                JsonObject o = JsonParser.parseString(g).getAsJsonObject();
                return new double[]{o.get("x").getAsDouble(), o.get("y").getAsDouble()};
            }
            String[] xy = g.split(",");
            return new double[]{Double.parseDouble(xy[0].trim()), Double.parseDouble(xy[1].trim())};
        } catch (RuntimeException e) {
            return null;
        }
    }

    // ------------------------------------------------------------------ where clauses
    /**
     * A small SQL-where evaluator for what the app sends: comparisons (=, <>, <, >, <=, >=), LIKE with % and _,
     * IN, IS NULL, lower()/upper()/trim(), AND / OR / NOT and parentheses; strings compare trimmed and
     * case-insensitively. A ')' that closes nothing makes the clause invalid, as it does for ArcGIS.
     */
    static final class Where {
        static final String BREAK = "\u0000";
        final List<String> t;
        int i;

        Where(List<String> tokens) { t = tokens; }

        static Predicate<Map<String, Object>> parse(String where) {
            Where w = new Where(tokens(where));
            Predicate<Map<String, Object>> result = null;
            while (w.i < w.t.size()) {
                if (w.at(BREAK)) { w.i++; continue; }
                boolean and = true;
                if (w.kw("AND")) w.i++;
                else if (w.kw("OR")) { and = false; w.i++; }
                int start = w.i;
                Predicate<Map<String, Object>> seg = w.or();
                result = combine(result, seg, and);
                if (w.i == start && w.i < w.t.size()) w.i++;
            }
            return result == null ? a -> true : result;
        }

        static List<String> tokens(String s) {
            List<String> out = new ArrayList<>();
            int i = 0, depth = 0;
            while (i < s.length()) {
                char c = s.charAt(i);
                if (Character.isWhitespace(c)) { i++; continue; }
                if (c == '\'') {
                    StringBuilder b = new StringBuilder("'");
                    i++;
                    while (i < s.length()) {
                        char d = s.charAt(i);
                        if (d == '\'') {
                            if (i + 1 < s.length() && s.charAt(i + 1) == '\'') { b.append('\''); i += 2; continue; }
                            i++;
                            break;
                        }
                        b.append(d);
                        i++;
                    }
                    out.add(b.toString());
                    continue;
                }
                if (c == '(') { depth++; out.add("("); i++; continue; }
                if (c == ')') { if (depth == 0) throw new IllegalArgumentException("unbalanced ')'"); depth--; out.add(")"); i++; continue; }
                if (c == ',') { out.add(","); i++; continue; }
                if ("=<>!".indexOf(c) >= 0) {
                    String op = i + 1 < s.length() && "=>".indexOf(s.charAt(i + 1)) >= 0 ? s.substring(i, i + 2) : String.valueOf(c);
                    out.add(op);
                    i += op.length();
                    continue;
                }
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && "()',=<>!".indexOf(s.charAt(j)) < 0) j++;
                out.add(s.substring(i, j));
                i = j;
            }
            while (depth-- > 0) out.add(")");
            return out;
        }

        boolean at(String s) { return i < t.size() && t.get(i).equals(s); }
        boolean kw(String k) { return i < t.size() && t.get(i).equalsIgnoreCase(k); }

        static Predicate<Map<String, Object>> combine(Predicate<Map<String, Object>> a, Predicate<Map<String, Object>> b, boolean and) {
            if (a == null) return b;
            if (b == null) return a;
            return and ? a.and(b) : a.or(b);
        }

        Predicate<Map<String, Object>> or() {
            Predicate<Map<String, Object>> left = and();
            while (kw("OR")) { i++; left = combine(left, and(), false); }
            return left;
        }

        Predicate<Map<String, Object>> and() {
            Predicate<Map<String, Object>> left = not();
            while (kw("AND")) { i++; left = combine(left, not(), true); }
            return left;
        }

        Predicate<Map<String, Object>> not() {
            if (kw("NOT")) { i++; Predicate<Map<String, Object>> p = not(); return p == null ? null : p.negate(); }
            return primary();
        }

        interface Operand { Object eval(Map<String, Object> a); }

        Predicate<Map<String, Object>> primary() {
            if (i >= t.size() || at(BREAK) || at(")") || kw("AND") || kw("OR")) return null;
            if (at("(")) {
                i++;
                Predicate<Map<String, Object>> p = or();
                if (at(")")) i++;
                return p;
            }
            Operand left = operand();
            if (left == null) return null;
            boolean neg = false;
            if (kw("NOT")) { neg = true; i++; }
            Predicate<Map<String, Object>> p;
            if (kw("LIKE")) {
                i++;
                Operand right = operand();
                p = a -> { Object l = left.eval(a), r = right == null ? null : right.eval(a); return l != null && r != null && like(l.toString(), r.toString()); };
            } else if (kw("IN")) {
                i++;
                List<Operand> list = new ArrayList<>();
                if (at("(")) {
                    i++;
                    while (i < t.size() && !at(")") && !at(BREAK)) {
                        if (at(",")) { i++; continue; }
                        Operand o = operand();
                        if (o == null) i++; else list.add(o);
                    }
                    if (at(")")) i++;
                }
                p = a -> list.stream().anyMatch(o -> cmp(left.eval(a), o.eval(a)) == 0);
            } else if (kw("IS")) {
                i++;
                boolean notNull = kw("NOT");
                if (notNull) i++;
                if (kw("NULL")) i++;
                p = notNull ? a -> left.eval(a) != null : a -> left.eval(a) == null;
            } else if (i < t.size() && Set.of("=", "<>", "!=", "<", ">", "<=", ">=").contains(t.get(i))) {
                String op = t.get(i++);
                Operand right = operand();
                p = a -> {
                    Object l = left.eval(a), r = right == null ? null : right.eval(a);
                    if (l == null || r == null) return false;
                    int c = cmp(l, r);
                    return switch (op) {
                        case "=" -> c == 0; case "<>", "!=" -> c != 0; case "<" -> c < 0; case ">" -> c > 0; case "<=" -> c <= 0; default -> c >= 0;
                    };
                };
            } else {
                p = a -> { Object v = left.eval(a); return v != null && !v.toString().isEmpty() && !v.toString().equals("0"); };
            }
            return neg ? p.negate() : p;
        }

        Operand operand() {
            if (i >= t.size()) return null;
            String tok = t.get(i);
            if (tok.startsWith("'")) { i++; String v = tok.substring(1); return a -> v; }
            if (tok.equals("(") || tok.equals(")") || tok.equals(",") || tok.equals(BREAK) || tok.equalsIgnoreCase("AND") || tok.equalsIgnoreCase("OR")) return null;
            i++;
            if (at("(")) {
                i++;
                Operand arg = operand();
                while (i < t.size() && !at(")") && !at(BREAK)) i++;
                if (at(")")) i++;
                String fn = tok.toLowerCase();
                return a -> {
                    Object v = arg == null ? null : arg.eval(a);
                    if (v == null) return null;
                    return switch (fn) { case "lower" -> v.toString().toLowerCase(); case "upper" -> v.toString().toUpperCase(); case "trim" -> v.toString().trim(); default -> v; };
                };
            }
            if (tok.matches("[-+]?\\d+(\\.\\d+)?")) { Double d = Double.valueOf(tok); return a -> d; }
            return a -> attr(a, tok);
        }

        static Object attr(Map<String, Object> a, String name) {
            Object v = a.get(name);
            if (v != null) return v;
            for (Map.Entry<String, Object> e : a.entrySet()) if (e.getKey().equalsIgnoreCase(name)) return e.getValue();
            return null;
        }

        static int cmp(Object a, Object b) {
            if (a == null || b == null) return a == b ? 0 : -1;
            String x = a.toString().trim(), y = b.toString().trim();
            try { return Double.compare(Double.parseDouble(x), Double.parseDouble(y)); }
            catch (NumberFormatException e) { return x.compareToIgnoreCase(y); }
        }

        static boolean like(String value, String pattern) {
            StringBuilder re = new StringBuilder();
            for (char c : pattern.toCharArray()) {
                if (c == '%') re.append(".*");
                else if (c == '_') re.append('.');
                else re.append(Pattern.quote(String.valueOf(c)));
            }
            return Pattern.compile(re.toString(), Pattern.CASE_INSENSITIVE | Pattern.UNICODE_CASE | Pattern.DOTALL).matcher(value).matches();
        }
    }
}
