// Stand-in for the servers that the app reads and that no machine here reaches: the weather
// service's pages, JSON services and images (www.weather.go.kr, radar.kma.go.kr), the imocwx wave
// charts (www.imocwx.com) and the AirKorea air-quality API (openapi.airkorea.or.kr). The JVM's
// hosts file (stubs/hosts) points those names at this machine, where this serves them on ports 80
// and 443, the latter with the certificate that the build makes (target/stub-key.p12). Every
// answer is made from the request and the clock: frames for recent times at each page's steps,
// named from the request's parameters, and images of one colour made from their path. The
// earthquakes come from earthquakes.tsv beside this file. Unknown paths get 404.
package servers;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.Provider;
import java.security.Security;
import java.time.ZoneId;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public final class StandInServers {

    private static final ZoneId KST = ZoneId.of("Asia/Seoul");
    private static final DateTimeFormatter TM = DateTimeFormatter.ofPattern("yyyyMMddHHmm");
    private static final DateTimeFormatter SHOWN = DateTimeFormatter.ofPattern("yyyy.MM.dd HH:mm");
    private static final String WEATHER = "www.weather.go.kr";
    private static final List<String> SATELLITE_DATA = Arrays.asList("rgb-true", "rgb-daynight", "ir105", "wv069");
    private static final List<String> SATELLITE_AREAS = Arrays.asList("ko020lc", "ea020lc");
    private static final Map<String, String> CHARTS = Map.of("land", "육상예상일기도", "sea", "해상예상일기도", "expert", "전문가용일기도");
    private static final Map<String, double[]> POLLUTANTS = Map.of("PM10", new double[]{5, 120}, "PM25", new double[]{2, 70},
            "O3", new double[]{0.005, 0.09}, "NO2", new double[]{0.003, 0.06}, "CO", new double[]{0.2, 1.2}, "SO2", new double[]{0.001, 0.008});
    private static final String[] REGIONS = {"seoul", "busan", "daegu", "incheon", "gwangju", "daejeon", "ulsan", "gyeonggi",
            "gangwon", "chungbuk", "chungnam", "jeonbuk", "jeonnam", "gyeongbuk", "gyeongnam", "jeju", "sejong"};

    private StandInServers() {
    }

    /**
     * Starts both servers once per JVM: a System property, not a static field, marks them started,
     * as Robolectric loads this class again in each of its sandboxes.
     */
    public static synchronized void start() throws Exception {
        if (System.getProperty("stub.servers") != null) return;
        InetAddress loopback = InetAddress.getLoopbackAddress();
        HttpServer http = HttpServer.create(new InetSocketAddress(loopback, 80), 0);
        HttpsServer https = HttpsServer.create(new InetSocketAddress(loopback, 443), 0);
        https.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        for (HttpServer server : new HttpServer[]{http, https}) {
            server.createContext("/", StandInServers::handle);
            server.setExecutor(Executors.newCachedThreadPool());
            server.start();
        }
        System.setProperty("stub.servers", "started");
    }

    /**
     * The JDK's TLS fails on the server side if it first loads while Robolectric's Conscrypt comes
     * first among the providers: it loads here with Conscrypt set aside, which then goes back.
     */
    private static SSLContext sslContext() throws Exception {
        Provider conscrypt = Security.getProvider("Conscrypt");
        int position = Arrays.asList(Security.getProviders()).indexOf(conscrypt) + 1;
        if (conscrypt != null) Security.removeProvider(conscrypt.getName());
        try (InputStream in = new FileInputStream(System.getProperty("stub.keystore"))) {
            char[] password = "changeit".toCharArray();
            KeyStore keyStore = KeyStore.getInstance("PKCS12");
            keyStore.load(in, password);
            KeyManagerFactory keys = KeyManagerFactory.getInstance("SunX509", "SunJSSE");
            keys.init(keyStore, password);
            SSLContext context = SSLContext.getInstance("TLS", "SunJSSE");
            context.init(keys.getKeyManagers(), null, null);
            context.createSSLEngine();
            return context;
        } finally {
            if (conscrypt != null) Security.insertProviderAt(conscrypt, position);
        }
    }

    private static void handle(HttpExchange exchange) {
        try (exchange) {
            String host = exchange.getRequestHeaders().getFirst("Host").replaceFirst(":\\d+$", "");
            String path = exchange.getRequestURI().getPath();
            String query = exchange.getRequestURI().getRawQuery();
            Map<String, String> q = new HashMap<>();
            for (String pair : query == null ? new String[0] : query.split("&")) {
                String[] kv = pair.split("=", 2);
                q.put(kv[0], kv.length > 1 ? URLDecoder.decode(kv[1], StandardCharsets.UTF_8) : "");
            }
            Object[] answer = answer(host, path, query, q);
            byte[] body = answer == null ? "Not Found".getBytes(StandardCharsets.UTF_8)
                    : answer[1] instanceof byte[] ? (byte[]) answer[1] : ((String) answer[1]).getBytes(StandardCharsets.UTF_8);
            exchange.getResponseHeaders().set("Content-Type", answer == null ? "text/plain" : (String) answer[0]);
            exchange.sendResponseHeaders(answer == null ? 404 : 200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The answer to one request as {content type, body}, or null for 404.
     */
    private static Object[] answer(String host, String path, String query, Map<String, String> q) throws Exception {
        // Any .png path under repositary gets an image, including names for which the real service
        // has no file.
        if (host.equals(WEATHER) && path.matches("/(w/)?repositary/.+\\.png")) return image("png", host + path);
        if (host.equals("radar.kma.go.kr") && path.equals("/cgi-bin/center/nph-qpf_ana_img")) return image("png", host + path + "?" + query);
        if (host.equals("www.imocwx.com") && path.matches("/cwm/cwmsjp_([01]\\d|2[0-3])\\.gif")) return image("gif", host + path);
        switch (host + path) {
            case WEATHER + "/w/image/sat/gk2a.do": {
                String data = q.get("data"), area = q.get("area");
                boolean known = SATELLITE_DATA.contains(data) && SATELLITE_AREAS.contains(area);
                return framesPage(known ? "/repositary/image/sat/gk2a/" + area + "/gk2a_ami_le1b_" + data + "_" + area + "_" : null, 10, 6, data + " " + area);
            }
            case WEATHER + "/w/image/sat/fog.do":
                return framesPage("/repositary/image/sat/gk2a/ko020lc/gk2a_ami_le2_fog_ko020lc_", 10, 6, "안개");
            case WEATHER + "/w/image/radar/qpf.do":
                return framesPage("/cgi-bin/center/nph-qpf_ana_img?qpf=M&tm=", 10, 13, "강수예측");
            case WEATHER + "/w/wnuri-img/rest/rdr/images.do": {
                String range = "".equals(q.get("data")) ? "HSR" : "LNG".equals(q.get("data")) ? "LNG" : null;
                return framesJson(range == null ? null : "/w/repositary/image/rdr/img/RDR_CMP_" + range + "_", 5, 7, "레이더 " + range, true);
            }
            case WEATHER + "/w/wnuri-img/rest/rsl/images.do":
                return framesJson("/w/repositary/image/rsl/rsl_" + q.get("sat") + "_" + q.get("rdr") + "_", step(q), count(q), null, false);
            case WEATHER + "/w/wnuri-img/rest/sat/images/gk2a.do":
                return framesJson("/w/repositary/image/sat/gk2a/" + q.get("area") + "/gk2a_ami_le2_" + q.get("data") + "_" + q.get("area") + "_",
                        step(q), count(q), q.get("data") + " " + q.get("area"), true);
            case WEATHER + "/w/wnuri-img/rest/lgt/images.do":
                return framesJson("/w/repositary/image/lgt/lgt_", 10, 7, null, false);
            case WEATHER + "/w/wnuri-img/rest/cht/images/analysis.do":
                return analysisCharts(q.get("type"), q.get("data"));
            case WEATHER + "/w/wnuri-img/rest/cht/images/forecast.do":
                return forecastCharts(q.get("data"));
            case WEATHER + "/w/typhoon/current.do":
                return typhoonPage();
            case WEATHER + "/w/wnuri-eqk-vol/rest/eqk/list.do":
                return earthquakeList(q.get("eqkType"));
            case WEATHER + "/w/wnuri-eqk-vol/eqk/report.do":
                return earthquakeReport(q.get("eqkType"), q.get("eqk"));
            case WEATHER + "/w/index.do":
                return new Object[]{"text/html;charset=UTF-8", "<html><body><h1>날씨누리</h1><p>" + SHOWN.format(now()) + " KST</p></body></html>"};
            case WEATHER + "/mini/marine/marine_watertemperature.jsp":
                return waterTemperaturePage();
            case "www.imocwx.com/cwm/cwmsjp.htm":
                return wavePage();
            case "openapi.airkorea.or.kr/openapi/services/rest/ArpltnInforInqireSvc/getCtprvnMesureLIst":
                return airQuality(q.get("itemCode"), q.get("numOfRows"));
            default:
                return null;
        }
    }

    private static ZonedDateTime now() {
        return ZonedDateTime.now(KST);
    }

    /**
     * The times of the last count frames, stepMinutes apart, oldest first.
     */
    private static List<ZonedDateTime> times(int stepMinutes, int count) {
        ZonedDateTime now = now().truncatedTo(ChronoUnit.MINUTES);
        ZonedDateTime last = now.minusMinutes((now.getHour() * 60 + now.getMinute()) % stepMinutes);
        List<ZonedDateTime> times = new ArrayList<>();
        for (int i = count - 1; i >= 0; i--) times.add(last.minusMinutes((long) i * stepMinutes));
        return times;
    }

    /** The last 09:00 or 21:00 of t's zone, when the charts' runs start. */
    private static ZonedDateTime latestRun(ZonedDateTime t) {
        ZonedDateTime hour = t.truncatedTo(ChronoUnit.HOURS);
        return hour.minusHours((hour.getHour() + 3) % 12);
    }

    /** The services' timeTerm parameter: minutes between frames. */
    private static int step(Map<String, String> q) {
        return Integer.parseInt(q.getOrDefault("timeTerm", "10"));
    }

    /** The services' itv parameter: the hours that the frames cover. */
    private static int count(Map<String, String> q) {
        return (int) (Double.parseDouble(q.getOrDefault("itv", "1")) * 60 / step(q)) + 1;
    }

    /**
     * A page whose script holds imageUrlList, one entry per frame: url (prefix + time + ".png"),
     * tm and name. A null prefix gives an empty list.
     */
    private static Object[] framesPage(String prefix, int stepMinutes, int count, String label) {
        StringBuilder list = new StringBuilder();
        for (ZonedDateTime t : prefix == null ? new ArrayList<ZonedDateTime>() : times(stepMinutes, count)) {
            String url = prefix + TM.format(t) + (prefix.contains("?") ? "" : ".png");
            list.append("  { url: \"").append(url).append("\", tm: \"").append(TM.format(t))
                    .append("\", name: \"").append(SHOWN.format(t)).append(" KST ").append(label).append("\" },\n");
        }
        return new Object[]{"text/html;charset=UTF-8", "<html><head><script>\nvar imageUrlList = [\n" + list + "];\n</script></head><body></body></html>"};
    }

    /**
     * A JSON array of frames {url, tm[, name]}; a null prefix gives an empty array.
     */
    private static Object[] framesJson(String prefix, int stepMinutes, int count, String label, boolean named) {
        List<String> frames = new ArrayList<>();
        for (ZonedDateTime t : prefix == null ? new ArrayList<ZonedDateTime>() : times(stepMinutes, count)) {
            frames.add("{\"url\":\"" + prefix + TM.format(t) + ".png\",\"tm\":\"" + TM.format(t) + "\""
                    + (named ? ",\"name\":\"" + SHOWN.format(t) + " KST " + label + "\"" : "") + "}");
        }
        return json(frames);
    }

    private static Object[] json(List<String> objects) {
        return new Object[]{"application/json;charset=UTF-8", "[" + String.join(",", objects) + "]"};
    }

    /** The last four surface analyses, three hours apart, newest first. */
    private static Object[] analysisCharts(String type, String data) {
        List<String> charts = new ArrayList<>();
        List<ZonedDateTime> times = times(180, 4);
        for (int i = times.size() - 1; i >= 0; i--) {
            String tm = TM.format(times.get(i));
            charts.add("{\"url\":\"/w/repositary/image/cht/img/" + data + "_" + type + "_" + tm + ".png\",\"name\":\""
                    + SHOWN.format(times.get(i)) + " KST 분석일기도 (" + data + ")\"}");
        }
        return json(charts);
    }

    /** Six forecast charts of the last 12-hourly run, +12 h to +72 h. */
    private static Object[] forecastCharts(String data) {
        List<String> charts = new ArrayList<>();
        if (CHARTS.containsKey(data)) {
            ZonedDateTime run = latestRun(now());
            for (int h = 12; h <= 72; h += 12) {
                charts.add("{\"url\":\"/w/repositary/image/cht/img/" + data + "_" + TM.format(run) + "_" + h + ".png\",\"name\":\""
                        + SHOWN.format(run) + " KST +" + h + "h " + CHARTS.get(data) + "\"}");
            }
        }
        return json(charts);
    }

    /** The track images of the last day, six hours apart. */
    private static Object[] typhoonPage() {
        StringBuilder images = new StringBuilder();
        for (ZonedDateTime t : times(360, 4)) {
            images.append("<img src=\"/repositary/image/typ/typ_").append(TM.format(t))
                    .append(".png\" alt=\"").append(SHOWN.format(t)).append(" KST 태풍 진로\">");
        }
        return new Object[]{"text/html;charset=UTF-8", "<html><body><div class=\"ML0\">" + images + "</div></body></html>"};
    }

    /** The sea surface temperature of the last three days. */
    private static Object[] waterTemperaturePage() {
        StringBuilder images = new StringBuilder();
        for (ZonedDateTime t : times(24 * 60, 3)) {
            String day = DateTimeFormatter.ofPattern("yyyyMMdd").format(t);
            images.append("<li><img src=\"/repositary/image/sea/sst_").append(day).append(".png\" alt=\"")
                    .append(DateTimeFormatter.ofPattern("yyyy.MM.dd").format(t)).append(" 해수면 온도\"></li>");
        }
        return new Object[]{"text/html;charset=UTF-8", "<html><body><ul id=\"slide-images\">" + images + "</ul></body></html>"};
    }

    /** The wave chart page, headed by its last 12-hourly initial time in Japan's time. */
    private static Object[] wavePage() {
        ZonedDateTime base = latestRun(now().withZoneSameInstant(ZoneId.of("Asia/Tokyo")));
        String heading = DateTimeFormatter.ofPattern("yyyy年M月d日(E)H時", Locale.JAPANESE).format(base);
        return new Object[]{"text/html;charset=UTF-8",
                "<html><body><H3>南日本 " + heading + " 初期値</H3><img src=\"cwmsjp_00.gif\"></body></html>"};
    }

    private static List<String[]> earthquakes() throws Exception {
        List<String[]> rows = new ArrayList<>();
        for (String line : Files.readAllLines(Paths.get("stubs/servers/earthquakes.tsv"))) {
            if (!line.startsWith("#")) rows.add(line.split("\t"));
        }
        return rows;
    }

    private static Object[] earthquakeList(String type) throws Exception {
        List<String> list = new ArrayList<>();
        for (String[] e : "a".equals(type) ? earthquakes() : new ArrayList<String[]>()) {
            list.add("{\"data\":\"" + e[0] + "\",\"titleText\":\"" + e[1] + " " + e[3] + " 규모 " + e[2] + "\"}");
        }
        return json(list);
    }

    private static Object[] earthquakeReport(String type, String id) throws Exception {
        for (String[] e : "a".equals(type) ? earthquakes() : new ArrayList<String[]>()) {
            if (e[0].equals(id)) {
                return new Object[]{"text/html;charset=UTF-8", "<html><body><table><tr><td>" + e[1] + "</td><td>" + e[2]
                        + "</td><td>" + e[3] + "</td><td>" + e[4] + "</td><td>" + e[5] + "</td></tr></table>"
                        + "<img src=\"/w/repositary/image/eqk/img/eqk_img_" + e[0] + ".png\"></body></html>"};
            }
        }
        return null;
    }

    /**
     * The hourly values of one pollutant by region, newest first: numOfRows items; none for an
     * unknown itemCode.
     */
    private static Object[] airQuality(String itemCode, String rows) {
        StringBuilder items = new StringBuilder();
        double[] range = POLLUTANTS.get(itemCode);
        ZonedDateTime hour = now().truncatedTo(ChronoUnit.HOURS);
        // Only itemCode and numOfRows are read, and serviceKey and pageNo are ignored, so a
        // request with no key still gets data, unlike the AirKorea API, which rejects a request
        // without a valid service key.
        for (int i = 0; range != null && i < Integer.parseInt(rows == null ? "10" : rows); i++) {
            String dataTime = DateTimeFormatter.ofPattern("yyyy-MM-dd HH:mm").format(hour.minusHours(i));
            items.append("<item><dataTime>").append(dataTime).append("</dataTime><itemCode>").append(itemCode).append("</itemCode>");
            for (String region : REGIONS) {
                // Values are not measurements. Each is the pollutant's low bound plus a share of
                // its range from 0 to 0.999, picked by the hash of code, region and time, so
                // asking again for the same hour gives the same figures.
                double share = Math.floorMod((itemCode + region + dataTime).hashCode(), 1000) / 1000.0;
                String value = String.format(Locale.ROOT, range[1] > 10 ? "%.0f" : "%.3f", range[0] + share * (range[1] - range[0]));
                items.append('<').append(region).append('>').append(value).append("</").append(region).append('>');
            }
            items.append("</item>");
        }
        return new Object[]{"text/xml;charset=UTF-8", "<?xml version=\"1.0\" encoding=\"UTF-8\"?><response><header><resultCode>00</resultCode>"
                + "<resultMsg>NORMAL SERVICE.</resultMsg></header><body><items>" + items + "</items></body></response>"};
    }

    /**
     * The colour of the image that the servers make for a key: its host, path and query.
     */
    public static int colour(String key) {
        return key.hashCode() & 0xFFFFFF;
    }

    private static Object[] image(String format, String key) throws Exception {
        int rgb = colour(key);
        byte[] r = {(byte) (rgb >> 16)}, g = {(byte) (rgb >> 8)}, b = {(byte) rgb};
        // Every image is 32 × 32 pixels with a one-entry palette, whatever size the real chart or
        // frame has.
        BufferedImage image = new BufferedImage(32, 32, BufferedImage.TYPE_BYTE_INDEXED, new IndexColorModel(8, 1, r, g, b));
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, format, out);
        return new Object[]{"image/" + format, out.toByteArray()};
    }
}
