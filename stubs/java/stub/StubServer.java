package stub;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.LocalDate;
import java.util.*;
import java.util.function.Function;
import java.util.stream.Collectors;

import static java.nio.charset.StandardCharsets.UTF_8;

/**
 * A stand-in for the app's server (the conn_*.php scripts and two HTML pages), which can't be had.
 * It answers by path whatever the Host header is, so the app can reach it as an HTTP proxy. Each
 * endpoint is a query over the tables in stubs/data.json (or the file named by the system
 * property stub.data): rows filtered by the request's query parameters, plus
 * derived fields (counts, joined names, dates, tab switches). Brochure dates given as days_ago
 * are counted back from today.
 */
public class StubServer {
    static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();
    static final String[] LINES = {"line1header", "line1aheader", "line1", "line1a",
            "line2header", "line2aheader", "line2", "line2a", "line3header", "line3aheader", "line3", "line3a"};
    static Map<String, List<Map<String, String>>> db;

    public static int start(int port) throws IOException {
        String file = System.getProperty("stub.data", "stubs/data.json");
        db = GSON.fromJson(Files.readString(Path.of(file)),
                new TypeToken<Map<String, List<Map<String, String>>>>() {}.getType());
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.createContext("/", StubServer::handle);
        server.start();
        return server.getAddress().getPort();
    }

    public static void main(String[] args) throws IOException {
        System.out.println(start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    static void handle(HttpExchange ex) throws IOException {
        URI uri = ex.getRequestURI();
        Map<String, String> p = new HashMap<>();
        form(uri.getRawQuery(), p);
        String path = uri.getRawPath() == null ? "" : uri.getRawPath();
        Object r = answer(path.substring(path.lastIndexOf('/') + 1).replace(".php", ""), p);
        if (r == null) {
            ex.sendResponseHeaders(404, -1);
            ex.close();
            return;
        }
        byte[] body = (r instanceof String ? (String) r : GSON.toJson(r)).getBytes(UTF_8);
        ex.getResponseHeaders().set("Content-Type", (r instanceof String ? "text/html" : "application/json") + "; charset=utf-8");
        ex.sendResponseHeaders(200, body.length);
        try (OutputStream out = ex.getResponseBody()) {
            out.write(body);
        }
    }

    static void form(String s, Map<String, String> p) {
        if (s == null || s.isEmpty()) return;
        for (String kv : s.split("&")) {
            int i = kv.indexOf('=');
            p.put(URLDecoder.decode(i < 0 ? kv : kv.substring(0, i), UTF_8), i < 0 ? "" : URLDecoder.decode(kv.substring(i + 1), UTF_8));
        }
    }

    static Object answer(String ep, Map<String, String> p) {
        String eid = p.get("estate_id");
        switch (ep) {
            case "conn_houseestatelist": return all("estates", StubServer::view);
            case "conn_estatesearch": // the estate found, answered as the subarea whose brochure list holds it
                return filter(all("estates", StubServer::view), p, "id").stream()
                        .peek(r -> r.put("id", r.get("subarea_id"))).collect(Collectors.toList());
            case "conn_areabrochurelist": return filter(all("estates", StubServer::view), p, "subarea_id");
            case "conn_arealist": return filter(all("subareas", StubServer::subarea), p, "region_id");
            case "conn_developerlist": {
                int fr = num(p.get("nosestatesfr")), to = num(p.get("nosestatesto"));
                return all("developers", StubServer::developer).stream()
                        .filter(d -> num(d.get("nosestates")) >= fr && num(d.get("nosestates")) <= to).collect(Collectors.toList());
            }
            case "conn_developer_brochurelist":
                return obj(p.get("developer_id"), "estates", filter(all("estates", StubServer::view), p, "developer_id"));
            case "conn_brochureevents":
                return obj(p.get("id"), "events", filter(all("events", Function.identity()), p, "estate_id=id"));
            case "conn_estateroomconfig":
                return obj(p.get("id"), "config", configs(p.get("id")));
            case "conn_brochurelist": {
                int days = num(p.get("dayid"));
                String from = LocalDate.now().minusDays(days).toString(), today = LocalDate.now().toString(), yr = p.getOrDefault("yrid", "") + "-";
                return byDateDesc(all("estates", StubServer::view).stream().filter(e -> days > 0
                        ? e.get("date").compareTo(from) >= 0 && e.get("date").compareTo(today) <= 0
                        : e.get("date").startsWith(yr)).collect(Collectors.toList()));
            }
            case "conn_namechilist": {
                String n = p.getOrDefault("chisort", "");
                List<Map<String, String>> es = all("estates", StubServer::view);
                es.removeIf(e -> {
                    int len = e.get("name_chi").codePointCount(0, e.get("name_chi").length());
                    return !n.isEmpty() && (n.equals("5") ? len < 5 : len != num(n));
                });
                es.sort(Comparator.comparing(e -> e.get("name")));
                return es;
            }
            case "conn_roomlist": {
                Set<String> ids = new HashSet<>();
                for (Map<String, String> c : filter(all("configs", Function.identity()), p, "room=nosrm")) ids.add(c.get("estate_id"));
                return all("estates", StubServer::view).stream().filter(e -> ids.contains(e.get("id"))).collect(Collectors.toList());
            }
            case "conn_roompricelist": {
                // one row per estate's room type of that room count, by average list price per sq ft (col5, in HK$'000)
                List<Map<String, String>> out = new ArrayList<>();
                for (Map<String, String> e : t("estates"))
                    for (Map<String, String> c : filter(configs(e.get("id")), p, "room=nosrm"))
                        out.add(cols(view(e), with(c, "avglistk", String.format("%.1f", num(c.get("avglist")) / 1000.0)), "title", "size", "tot", "totsold", "avglistk"));
                out.sort(Comparator.comparing((Map<String, String> r) -> Double.parseDouble(r.get("col5"))).reversed());
                return out;
            }
            case "conn_estatetransaction":
                return filter(all("transactions", r -> cols(join(tx(r)), r, "date", "unit", "title", "size", "price", "psf", "avglist")), p, "id");
            case "conn_priceseries": return filter(series(), p, "estate_id");
            case "conn_priceseriesdetails": return filter(all("pricedetails", StubServer::detail), p, "estate_id", "series", "revise_num");
            case "conn_marketevent": // the first line pair tells the event apart
                return byDateDesc(all("events", r -> with(join(r), "line1header", "日期 Date", "line1aheader", "活動 Event",
                        "line1", r.get("event_date"), "line1a", r.getOrDefault("event_des", ""))));
            case "conn_marketopensales": return byDateDesc(all("opensales", StubServer::join));
            case "conn_marketpricelist": // the first line pair tells the price list apart
                return byDateDesc(series().stream().map(r -> with(r, "line1header", "價單 Price list", "line1aheader", "日期 Date",
                        "line1", r.get("col1"), "line1a", r.get("event_date"))).collect(Collectors.toList()));
            case "conn_marketrelease": return all("releases", StubServer::lines);
            case "conn_ournotice": return all("notices", StubServer::lines);
            case "conn_sahottopic": return all("hottopics", r -> lines(with(r, "date", r.get("start_date"))));
            case "conn_saestate": case "conn_saarea": case "conn_saareaseries": return filter(sa(), p, "estate_id");
            case "conn_saseries": return filter(sa(), p, "estate_id", "event_date");
            case "conn_saroomlist": return filter(sa(), p, "estate_id", "event_date", "room");
            case "conn_saestateroomlist": case "conn_saareaestate": case "conn_saarearoomlist": return filter(sa(), p, "estate_id", "room");
            case "conn_sahot": return filter(sa(), p, "id", "script", "title", "title_sub");
            case "conn_sahotestate": return filter(sa(), p, "id", "script", "title", "title_sub", "room");
            case "unitstatus": return estate(eid) == null ? null : unitStatus(eid);
            case "estate_developer": return estate(eid) == null ? null : estateDeveloper(eid);
            default: return null;
        }
    }

    // ---- tables and filters

    static List<Map<String, String>> t(String table) {
        return db.getOrDefault(table, List.of());
    }

    /** Copies of every row of the table, each passed through f (which adds derived fields). */
    static List<Map<String, String>> all(String table, Function<Map<String, String>, Map<String, String>> f) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : t(table)) out.add(f.apply(new LinkedHashMap<>(r)));
        return out;
    }

    /** Rows whose field equals the named request parameter; a key is "field" or "field=param". An absent parameter does not filter. */
    static List<Map<String, String>> filter(List<Map<String, String>> rows, Map<String, String> p, String... keys) {
        List<Map<String, String>> out = new ArrayList<>();
        for (Map<String, String> r : rows) {
            boolean ok = true;
            for (String k : keys) {
                String[] fp = k.split("=");
                String v = p.get(fp[fp.length - 1]);
                if (v != null && !v.equals(r.get(fp[0]))) ok = false;
            }
            if (ok) out.add(r);
        }
        return out;
    }

    static List<Map<String, String>> by(String table, String field, String value) {
        return filter(all(table, Function.identity()), Map.of("v", value == null ? "" : value), field + "=v");
    }

    static Map<String, String> find(String table, String id) {
        List<Map<String, String>> r = by(table, "id", id);
        return r.isEmpty() ? null : r.get(0);
    }

    static Map<String, String> estate(String id) {
        return find("estates", id);
    }

    static List<Map<String, String>> byDateDesc(List<Map<String, String>> rows) {
        rows.sort(Comparator.comparing((Map<String, String> r) -> r.get("date")).reversed());
        return rows;
    }

    // ---- derived rows

    /** An estate with everything the estate lists read: names, area, developer, dates, tabs, map, summary lines. */
    static Map<String, String> view(Map<String, String> e) {
        Map<String, String> v = new LinkedHashMap<>(e), sub = find("subareas", e.get("subarea_id")), dev = find("developers", e.get("developer_id"));
        String id = e.get("id"), date = e.containsKey("days_ago") ? LocalDate.now().minusDays(num(e.get("days_ago"))).toString()
            : LocalDate.parse(e.get("brochure")).plusYears(LocalDate.now().getYear() - 2026).toString(); // the data's years are as of 2026
        List<Map<String, String>> tx = by("transactions", "estate_id", id), cf = by("configs", "estate_id", id);
        v.put("estate_id", id);
        v.put("names", e.get("name_chi") + " " + e.get("name"));
        v.put("brochure", date);
        v.put("date", date);
        v.put("month", month(date));
        v.put("area", sub.get("name"));
        v.put("area_chi", sub.get("name_chi"));
        v.put("developer", dev.get("name_chi") + " " + dev.get("name"));
        v.put("estinfo", sub.get("name_chi") + " " + sub.get("name") + " | " + dev.get("name_chi"));
        v.put("status", tx.isEmpty() ? "未有成交 No sales yet" : "銷售中 On sale");
        v.put("songs_count", String.valueOf(tx.size()));
        v.put("eventtab", tab(!by("events", "estate_id", id).isEmpty()));
        v.put("rmconfigtab", tab(!cf.isEmpty()));
        v.put("salestab", tab(!tx.isEmpty()));
        v.put("soldtab", tab(!tx.isEmpty()));
        v.put("pricetab", tab(!by("priceseries", "estate_id", id).isEmpty()));
        v.put("maptab", "show");
        v.put("developertab", "show");
        v.put("currenttab", "0");
        v.put("googlezoom", "16");
        v.put("google", "https://maps.google.com/?q=" + e.get("lat") + "," + e.get("lng"));
        v.putIfAbsent("youtube", "");
        int units = 0;
        for (Map<String, String> c : cf) units += num(c.get("tot"));
        String[] lines = {"發展商 Developer", "地區 Area", dev.get("name_chi"), sub.get("name_chi"),
                "樓書 Brochure", "單位 Units", date, String.valueOf(units),
                "成交 Sales", "平均呎價 Avg $/ft", String.valueOf(tx.size()), avgPsf(tx)};
        for (int i = 0; i < LINES.length; i++) v.put(LINES[i], lines[i]);
        return v;
    }

    /** A row of a table with estate_id, joined with its estate; id stays the estate's id, date becomes the row's event_date. */
    static Map<String, String> join(Map<String, String> r) {
        Map<String, String> v = view(estate(r.get("estate_id")));
        v.putAll(r);
        v.put("id", r.get("estate_id"));
        if (r.containsKey("event_date")) {
            v.put("date", r.get("event_date"));
            v.put("month", month(r.get("event_date")));
        }
        return v;
    }

    static Map<String, String> subarea(Map<String, String> s) {
        s.put("names", s.get("name_chi") + " " + s.get("name"));
        s.put("nossubarea", String.valueOf(by("estates", "subarea_id", s.get("id")).size()));
        s.put("googlezoom", "14");
        return s;
    }

    static Map<String, String> developer(Map<String, String> d) {
        List<Map<String, String>> es = by("estates", "developer_id", d.get("id"));
        d.put("names", d.get("name_chi") + " " + d.get("name"));
        d.put("nosestates", String.valueOf(es.size()));
        d.put("lat", es.isEmpty() ? "22.3193" : es.get(0).get("lat"));
        d.put("lng", es.isEmpty() ? "114.1694" : es.get(0).get("lng"));
        d.put("googlezoom", "11");
        return d;
    }

    /** A transaction with its room title, price per sq ft and the room type's average list price. */
    static Map<String, String> tx(Map<String, String> r) {
        r.put("title", title(r.get("room")));
        r.put("psf", String.valueOf(psf(r)));
        r.put("avglist", "");
        for (Map<String, String> c : by("configs", "estate_id", r.get("estate_id")))
            if (c.get("room").equals(r.get("room"))) r.put("avglist", c.get("avglist"));
        return r;
    }

    /** The room types of an estate; units sold and average transaction price come from its transactions. */
    static List<Map<String, String>> configs(String estateId) {
        List<Map<String, String>> out = by("configs", "estate_id", estateId);
        for (int i = 0; i < out.size(); i++) {
            Map<String, String> c = out.get(i);
            List<Map<String, String>> sold = filter(by("transactions", "estate_id", estateId), c, "room");
            int tot = num(c.get("tot"));
            c.put("id", estateId + "-" + (i + 1));
            c.put("seq", String.valueOf(i + 1));
            c.put("title", title(c.get("room")));
            c.put("totsold", String.valueOf(sold.size()));
            c.put("avgtrans", avgPsf(sold));
            c.put("room_status", sold.size() >= tot ? "售罄 Sold out" : "有貨 Available");
            c.put("col5", String.valueOf(tot - sold.size()));
        }
        return out;
    }

    /** Price lists joined with their estate; col1-col7 summarise the list's units. */
    static List<Map<String, String>> series() {
        return all("priceseries", s -> {
            List<Map<String, String>> units = filter(all("pricedetails", Function.identity()), s, "estate_id", "series", "revise_num");
            long min = units.stream().mapToLong(u -> num(u.get("price"))).min().orElse(0), max = units.stream().mapToLong(u -> num(u.get("price"))).max().orElse(0);
            long sold = units.stream().filter(u -> !sold(u).isEmpty()).count();
            return with(join(s), "col1", label(s), "col2", String.valueOf(units.size()), "col3", String.valueOf(min),
                    "col4", String.valueOf(max), "col5", avgPsf(units), "col6", String.valueOf(sold), "col7", s.get("status"));
        });
    }

    /** A unit of a price list, joined with its estate and its price list (event_date, status). */
    static Map<String, String> detail(Map<String, String> d) {
        Map<String, String> s = filter(t("priceseries"), d, "estate_id", "series", "revise_num").get(0);
        Map<String, String> v = join(with(new LinkedHashMap<>(s), "title", title(d.get("room")), "psf", String.valueOf(psf(d)), "sold", sold(d), "label", label(s)));
        v.putAll(d);
        return cols(v, v, "unit", "title", "size", "price", "psf", "sold", "event_date", "status", "label");
    }

    /** Sales arrangement rows joined with their estate and their hot topic (id, script, title, title_sub). */
    static List<Map<String, String>> sa() {
        return all("sa", r -> {
            Map<String, String> v = join(r), topic = find("hottopics", r.get("topic"));
            for (String k : new String[]{"id", "script", "title", "title_sub"}) v.put(k, topic == null ? "" : topic.get(k));
            v.put("label", title(r.get("room")));
            return cols(v, v, "event_date", "label", "units", "price", "method", "area_chi", "developer");
        });
    }

    // ---- HTML pages

    static String unitStatus(String id) {
        Map<String, String> e = estate(id);
        TreeMap<String, int[]> rooms = new TreeMap<>();
        for (Map<String, String> c : configs(id)) {
            int[] st = rooms.computeIfAbsent(c.get("room"), k -> new int[2]);
            st[0] += num(c.get("totsold"));
            st[1] += num(c.get("tot"));
        }
        StringBuilder b = page(e.get("name_chi") + " " + e.get("name") + " 單位狀況 Unit status");
        if (rooms.isEmpty()) return b.append("<p>No units</p>\n</body></html>\n").toString();
        b.append("<ul>\n");
        rooms.forEach((room, st) -> b.append("<li>").append(room).append(" 房: sold ").append(st[0]).append(" of total ").append(st[1]).append("</li>\n"));
        return b.append("</ul>\n</body></html>\n").toString();
    }

    static String estateDeveloper(String id) {
        Map<String, String> e = estate(id), d = developer(new LinkedHashMap<>(find("developers", e.get("developer_id"))));
        StringBuilder b = page(e.get("name_chi") + " " + e.get("name") + " 發展商 Developer");
        b.append("<p>Developer: ").append(d.get("names")).append("</p>\n");
        List<Map<String, String>> others = by("estates", "developer_id", d.get("id"));
        others.removeIf(o -> o.get("id").equals(id));
        b.append("<p>Other estates: ").append(others.size()).append("</p>\n<ul>\n");
        for (Map<String, String> o : others) b.append("<li>").append(o.get("name_chi")).append(" ").append(o.get("name")).append("</li>\n");
        return b.append("</ul>\n</body></html>\n").toString();
    }

    static StringBuilder page(String heading) {
        return new StringBuilder("<!DOCTYPE html>\n<html><head><meta charset=\"utf-8\"><title>" + heading
                + "</title></head><body>\n<h1>" + heading + "</h1>\n");
    }

    // ---- small helpers

    static int num(String s) {
        try {
            return Integer.parseInt(s.trim());
        } catch (RuntimeException e) {
            return 0;
        }
    }

    static String tab(boolean show) {
        return show ? "show" : "hide";
    }

    static String month(String date) {
        return date.length() >= 7 ? date.substring(0, 7) : date;
    }

    static String title(String room) {
        return "0".equals(room) ? "開放式 Studio" : room + "房";
    }

    static String label(Map<String, String> s) {
        return "價單第" + s.get("series") + "號" + ("0".equals(s.get("revise_num")) ? "" : " (修訂" + s.get("revise_num") + ")");
    }

    static long psf(Map<String, String> r) {
        return num(r.get("size")) == 0 ? 0 : Math.round((double) num(r.get("price")) / num(r.get("size")));
    }

    static String avgPsf(List<Map<String, String>> rows) {
        return rows.isEmpty() ? "-" : String.valueOf(Math.round(rows.stream().mapToLong(StubServer::psf).average().orElse(0)));
    }

    /** "已售 Sold" when the estate has a transaction of that unit. */
    static String sold(Map<String, String> unit) {
        return filter(by("transactions", "estate_id", unit.get("estate_id")), unit, "unit").isEmpty() ? "" : "已售 Sold";
    }

    /** {"id": id, key: rows}, the shape of the single-estate and single-developer answers. */
    static Map<String, Object> obj(String id, String key, List<Map<String, String>> rows) {
        Map<String, Object> o = new LinkedHashMap<>();
        o.put("id", id == null ? "" : id);
        o.put(key, rows);
        return o;
    }

    static Map<String, String> with(Map<String, String> r, String... kv) {
        for (int i = 0; i < kv.length; i += 2) r.put(kv[i], kv[i + 1]);
        return r;
    }

    /** Sets col1, col2, ... to the named fields of src. */
    static Map<String, String> cols(Map<String, String> r, Map<String, String> src, String... keys) {
        for (int i = 0; i < keys.length; i++) r.put("col" + (i + 1), src.getOrDefault(keys[i], ""));
        return r;
    }

    static Map<String, String> lines(Map<String, String> r) {
        for (String k : LINES) r.putIfAbsent(k, "");
        r.put("month", month(r.getOrDefault("date", "")));
        return r;
    }
}
