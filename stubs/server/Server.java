/*
 * Stand-in for Baidu's cloud (aip.baidubce.com) and the app's own host (ADSDK.HOST); neither can be
 * reached here. One HTTPS server on the hosts file's address (port 443 by default) that the app
 * reaches through a hosts file for the JVM and a trust store. Every answer is computed from the
 * request:
 *
 * - GET /oauth/2.0/token?grant_type=client_credentials&client_id=AK&client_secret=SK: a new random
 *   access_token for any non-empty AK and SK (the key is AK); empty ones get HTTP 401 with
 *   {"error":"invalid_client",...} and no access_token.
 * - Every other Baidu path takes only tokens this process issued. Checks, in order: unknown token ->
 *   110 "Access token invalid or no longer valid"; older than token_seconds -> 111 "Access token
 *   expired"; qps requests of the key in the last second -> 18 "Open api qps request limit reached";
 *   total requests of the key -> 19 "Open api total request limit reached"; requests of the key today
 *   -> 17 "Open api daily request limit reached". Error bodies are HTTP 200
 *   {"error_code":N,"error_msg":"..."} (no log_id, as the real gateway). Only accepted requests count.
 * - Text "translation" (texttrans, doc-translation, ERNIE prompts): a small built-in word table
 *   (WORDS: 33 common words in zh, en, jp, kor, fra, de, spa, ru). The text is cut into words (Han,
 *   kana and Hangul into characters) and matched, longest run first, against the table; when every
 *   piece is found the pieces are given in the target language ("你好世界" -> "hello world"),
 *   otherwise the answer is the marked text "[<to>] <text>". Text already in the target language
 *   comes back as it is. The source language is named from the text's script
 *   (kana: jp, Hangul: kor, Han: zh, Cyrillic: ru, Arabic: ara, Thai: th, Devanagari: hi, Latin: the
 *   table column its words come from, else en).
 * - OCR (/rest/2.0/ocr/v1/accurate, accurate_basic; form field image = Base64 JPEG): if the JPEG holds
 *   a COM (comment, 0xFFFE) segment, that text is taken as the text printed in the picture, one
 *   words_result entry per line (so a test can send a picture with known text). Otherwise the picture
 *   is decoded with javax.imageio and described: "<width>x<height>" and the dominant colour's name
 *   (e.g. "白色"). Bytes that are not an image get 216201 "image format error".
 * - doc-translation create keeps the uploaded file in memory and answers result.id; query answers
 *   "Running" until doc_seconds have passed, then translates: txt line by line, docx the text runs of
 *   word/document.xml; other formats "Failed" with no files. The file is served at
 *   https://<Host>/doc-files/<id>.<format>.
 * - bless_creation: three greetings made from the request's text (a blank text gets 282004 with a
 *   log_id, as the service's own errors have). ERNIE chat: see ernie().
 * - App host: GET /<anything>/<name> serves host_dir/<name> (server.html, private.html,
 *   server_mulin.html, private_mulin.html, data01.txt..data03.txt).
 *
 * Run: java stubs/server/Server.java [settings file, default stubs/server/server.properties]
 * Settings keys (each can be overridden with -Dstub.<key>=...): hosts, port, keystore, keystore_password,
 * token_seconds, qps, daily, total, doc_seconds, host_dir. Relative paths are from the working dir.
 */

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import javax.imageio.ImageIO;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.security.KeyStore;
import java.security.SecureRandom;
import java.time.LocalDate;
import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicLong;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

/**
 * Loads settings, builds a TLS context from the PKCS12 key store, and binds one HTTPS server whose
 * handle method routes each request by path. Baidu paths pass through Limits, which holds issued
 * tokens and per-key counters, before their handler runs. Docs keeps uploaded documents and caches
 * their translations, which docFile later serves. Every handler builds LinkedHashMaps that
 * Json.write renders, so keys come out in insertion order. The shared maps live behind
 * synchronized methods or blocks because the server uses a cached thread pool.
 */
public class Server {

    static Properties settings = new Properties();
    static final SecureRandom RANDOM = new SecureRandom();
    /**
     * Starts at the launch time in milliseconds times 1000 and grows by one on each use; it feeds
     * log_ids, ERNIE ids and document ids.
     */
    static final AtomicLong LOG_ID = new AtomicLong(System.currentTimeMillis() * 1000);

    public static void main(String[] args) throws Exception {
        String file = args.length > 0 ? args[0] : "stubs/server/server.properties";
        try (InputStream in = new FileInputStream(file)) {
            settings.load(new java.io.InputStreamReader(in, StandardCharsets.UTF_8));
        }
        char[] password = setting("keystore_password").toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(setting("keystore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(kmf.getKeyManagers(), null, null);

        int port = number("port");
        // Listens on the address that the JVM's hosts file gives the names the app calls.
        String address = Files.readAllLines(Paths.get(setting("hosts"))).get(0).trim().split("\\s+")[0];
        HttpsServer server = HttpsServer.create(new InetSocketAddress(address, port), 50);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/", Server::handle);
        server.setExecutor(Executors.newCachedThreadPool());
        server.start();
        System.out.println("stub server ready on https://" + address + ":" + port + " (settings " + file + ")");
    }

    static String setting(String key) {
        String value = System.getProperty("stub." + key, settings.getProperty(key));
        if (value == null) throw new IllegalStateException("missing setting " + key);
        return value.trim();
    }

    static int number(String key) {
        return Integer.parseInt(setting(key));
    }

    // ---------------------------------------------------------------- dispatch

    static void handle(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            Map<String, String> query = form(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            Object reply;
            if (path.equals("/oauth/2.0/token")) {
                token(ex, query);
                return;
            } else if (path.startsWith("/doc-files/")) {
                docFile(ex, path.substring("/doc-files/".length()));
                return;
            } else if (path.startsWith("/rest/") || path.startsWith("/rpc/")) {
                // The quota check runs before the path is matched, so a request to an unsupported
                // /rest or /rpc method with a good token is still counted before it gets error 3.
                Map<String, Object> error = Limits.check(query.get("access_token"));
                if (error != null) {
                    reply = error;
                } else if (path.equals("/rest/2.0/ocr/v1/accurate") || path.equals("/rest/2.0/ocr/v1/accurate_basic")) {
                    reply = ocr(form(new String(body, StandardCharsets.UTF_8)).get("image"), path.endsWith("accurate"));
                } else if (path.equals("/rpc/2.0/mt/texttrans/v1")) {
                    reply = texttrans(Json.parseObject(body));
                } else if (path.equals("/rpc/2.0/mt/v2/doc-translation/create")) {
                    reply = Docs.create(Json.parseObject(body));
                } else if (path.equals("/rpc/2.0/mt/v2/doc-translation/query")) {
                    reply = Docs.query(Json.parseObject(body), ex.getRequestHeaders().getFirst("Host"));
                } else if (path.equals("/rpc/2.0/nlp/v1/bless_creation")) {
                    reply = bless(Json.parseObject(body));
                } else if (path.equals("/rpc/2.0/ai_custom/v1/wenxinworkshop/chat/ernie-speed-128k")) {
                    reply = ernie(Json.parseObject(body));
                } else {
                    send(ex, 404, "application/json;charset=utf-8", Json.write(error(3, "Unsupported openapi method")));
                    return;
                }
            } else {
                hostFile(ex, path);
                return;
            }
            send(ex, 200, "application/json;charset=utf-8", Json.write(reply));
        } catch (Exception e) {
            e.printStackTrace();
            try {
                send(ex, 500, "application/json;charset=utf-8", Json.write(error(282000, "internal error")));
            } catch (Exception ignored) {
            }
        }
    }

    static void send(HttpExchange ex, int status, String type, String text) throws Exception {
        send(ex, status, type, text.getBytes(StandardCharsets.UTF_8));
    }

    static void send(HttpExchange ex, int status, String type, byte[] bytes) throws Exception {
        System.out.println(ex.getRequestMethod() + " " + ex.getRequestURI().getPath() + " -> " + status
                + (type.startsWith("application/json") ? " " + new String(bytes, 0, Math.min(bytes.length, 160), StandardCharsets.UTF_8) : ""));
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, bytes.length);
        ex.getResponseBody().write(bytes);
        ex.close();
    }

    static Map<String, String> form(String raw) {
        Map<String, String> map = new HashMap<>();
        if (raw == null || raw.isEmpty()) return map;
        for (String pair : raw.split("&")) {
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            map.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
        return map;
    }

    static Map<String, Object> map(Object... pairs) {
        Map<String, Object> map = new LinkedHashMap<>();
        for (int i = 0; i < pairs.length; i += 2) map.put((String) pairs[i], pairs[i + 1]);
        return map;
    }

    static Map<String, Object> error(int code, String msg) {
        return map("error_code", code, "error_msg", msg);
    }

    static String str(Map<String, Object> map, String key) {
        Object value = map == null ? null : map.get(key);
        return value instanceof String ? (String) value : null;
    }

    // ---------------------------------------------------------------- token and limits

    static void token(HttpExchange ex, Map<String, String> query) throws Exception {
        String ak = query.get("client_id"), sk = query.get("client_secret");
        if (ak == null || ak.isEmpty() || sk == null || sk.isEmpty()) {
            send(ex, 401, "application/json;charset=utf-8",
                    Json.write(map("error", "invalid_client", "error_description", "unknown client id")));
            return;
        }
        byte[] random = new byte[16];
        RANDOM.nextBytes(random);
        StringBuilder hex = new StringBuilder();
        for (byte b : random) hex.append(String.format("%02x", b));
        long seconds = number("token_seconds");
        String token = "24." + hex + "." + seconds + "." + (System.currentTimeMillis() / 1000 + seconds) + ".282335-stub";
        Limits.issue(token, ak, System.currentTimeMillis() + seconds * 1000);
        send(ex, 200, "application/json;charset=utf-8", Json.write(map("access_token", token,
                "expires_in", seconds, "scope", "public brain_all_scope", "session_key", hex.toString())));
    }

    static class Limits {
        static final Map<String, Object[]> tokens = new HashMap<>(); // token -> {key, expiry millis}
        static final Map<String, Deque<Long>> recent = new HashMap<>();
        static final Map<String, Integer> total = new HashMap<>();
        static final Map<String, Integer> today = new HashMap<>(); // key + "|" + date

        static synchronized void issue(String token, String key, long expiry) {
            tokens.put(token, new Object[]{key, expiry});
        }

        /** Counts the request when it is accepted; answers the error body when it is not. */
        static synchronized Map<String, Object> check(String token) {
            Object[] held = token == null ? null : tokens.get(token);
            if (held == null) return error(110, "Access token invalid or no longer valid");
            long now = System.currentTimeMillis();
            if (now > (Long) held[1]) return error(111, "Access token expired");
            String key = (String) held[0];
            Deque<Long> times = recent.computeIfAbsent(key, k -> new ArrayDeque<>());
            while (!times.isEmpty() && times.peekFirst() <= now - 1000) times.pollFirst();
            if (times.size() >= number("qps")) return error(18, "Open api qps request limit reached");
            if (total.getOrDefault(key, 0) >= number("total")) return error(19, "Open api total request limit reached");
            String day = key + "|" + LocalDate.now();
            if (today.getOrDefault(day, 0) >= number("daily")) return error(17, "Open api daily request limit reached");
            times.addLast(now);
            total.merge(key, 1, Integer::sum);
            today.merge(day, 1, Integer::sum);
            return null;
        }
    }

    // ---------------------------------------------------------------- languages and translation

    static final String[] COLUMNS = {"zh", "en", "jp", "kor", "fra", "de", "spa", "ru"};
    static final String[][] WORDS = {
            {"你好", "hello", "こんにちは", "안녕하세요", "bonjour", "hallo", "hola", "привет"},
            {"谢谢", "thank you", "ありがとう", "감사합니다", "merci", "danke", "gracias", "спасибо"},
            {"再见", "goodbye", "さようなら", "안녕히 가세요", "au revoir", "auf Wiedersehen", "adiós", "до свидания"},
            {"早上好", "good morning", "おはよう", "좋은 아침", "bon matin", "guten Morgen", "buenos días", "доброе утро"},
            {"晚安", "good night", "おやすみ", "잘 자요", "bonne nuit", "gute Nacht", "buenas noches", "спокойной ночи"},
            {"世界", "world", "世界", "세계", "monde", "Welt", "mundo", "мир"},
            {"苹果", "apple", "りんご", "사과", "pomme", "Apfel", "manzana", "яблоко"},
            {"猫", "cat", "猫", "고양이", "chat", "Katze", "gato", "кошка"},
            {"狗", "dog", "犬", "개", "chien", "Hund", "perro", "собака"},
            {"水", "water", "水", "물", "eau", "Wasser", "agua", "вода"},
            {"书", "book", "本", "책", "livre", "Buch", "libro", "книга"},
            {"朋友", "friend", "友達", "친구", "ami", "Freund", "amigo", "друг"},
            {"爱", "love", "愛", "사랑", "amour", "Liebe", "amor", "любовь"},
            {"我", "I", "私", "나", "je", "ich", "yo", "я"},
            {"你", "you", "あなた", "너", "tu", "du", "tú", "ты"},
            {"我们", "we", "私たち", "우리", "nous", "wir", "nosotros", "мы"},
            {"学生", "student", "学生", "학생", "étudiant", "Student", "estudiante", "студент"},
            {"老师", "teacher", "先生", "선생님", "professeur", "Lehrer", "profesor", "учитель"},
            {"中国", "China", "中国", "중국", "Chine", "China", "China", "Китай"},
            {"今天", "today", "今日", "오늘", "aujourd'hui", "heute", "hoy", "сегодня"},
            {"天气", "weather", "天気", "날씨", "temps", "Wetter", "tiempo", "погода"},
            {"很", "very", "とても", "매우", "très", "sehr", "muy", "очень"},
            {"好", "good", "良い", "좋다", "bon", "gut", "bueno", "хороший"},
            {"翻译", "translation", "翻訳", "번역", "traduction", "Übersetzung", "traducción", "перевод"},
            {"图片", "picture", "画像", "사진", "image", "Bild", "imagen", "картинка"},
            {"红色", "red", "赤", "빨간색", "rouge", "rot", "rojo", "красный"},
            {"黄色", "yellow", "黄色", "노란색", "jaune", "gelb", "amarillo", "жёлтый"},
            {"绿色", "green", "緑", "초록색", "vert", "grün", "verde", "зелёный"},
            {"蓝色", "blue", "青", "파란색", "bleu", "blau", "azul", "синий"},
            {"紫色", "purple", "紫", "보라색", "violet", "lila", "morado", "фиолетовый"},
            {"白色", "white", "白", "흰색", "blanc", "weiß", "blanco", "белый"},
            {"黑色", "black", "黒", "검은색", "noir", "schwarz", "negro", "чёрный"},
            {"灰色", "gray", "灰色", "회색", "gris", "grau", "gris", "серый"},
    };
    static final String[][] NAMES = {
            {"zh", "中文"}, {"en", "英语"}, {"jp", "日语"}, {"kor", "韩语"}, {"fra", "法语"}, {"de", "德语"},
            {"spa", "西班牙语"}, {"ru", "俄语"}, {"ara", "阿拉伯语"}, {"th", "泰语"}, {"hi", "印地语"},
            {"pt", "葡萄牙语"}, {"it", "意大利语"}, {"may", "马来语"}, {"vie", "越南语"}, {"id", "印度尼西亚语"},
            {"mal", "马拉雅拉姆语"}, {"tel", "泰卢固语"}, {"pan", "旁遮普语"}, {"mar", "马拉地语"},
            {"urd", "乌尔都语"}, {"guj", "古吉拉特语"}, {"kan", "卡纳达语"}, {"tam", "泰米尔语"},
            {"cht", "繁体中文"}, {"yue", "粤语"}, {"zh", "汉语"}, {"zh", "简体中文"}, {"en", "英文"},
            {"jp", "日文"}, {"kor", "韩文"}, {"fra", "法文"}, {"de", "德文"}, {"ru", "俄文"},
    };

    static String codeOfName(String name) {
        for (String[] n : NAMES) if (n[1].equals(name.trim())) return n[0];
        return name.trim();
    }

    static String nameOfCode(String code) {
        for (String[] n : NAMES) if (n[0].equals(code)) return n[1];
        return code;
    }

    static String normal(String word) {
        return word.toLowerCase().replaceAll("^[\\p{Punct}，。！？；：、“”‘’「」]+|[\\p{Punct}，。！？；：、“”‘’「」]+$", "");
    }

    /** The table row holding this word in any language, or null. */
    static String[] row(String word) {
        String w = normal(word).replace(" ", "");
        if (w.isEmpty()) return null;
        for (String[] r : WORDS) for (String cell : r) if (cell.toLowerCase().replace(" ", "").equals(w)) return r;
        return null;
    }

    static int column(String code) {
        for (int i = 0; i < COLUMNS.length; i++) if (COLUMNS[i].equals(code)) return i;
        return -1;
    }

    /** Baidu language code of the text, from its script ("und" when it has no letters). */
    static String detect(String text) {
        int han = 0, latin = 0, cyr = 0, ara = 0, thai = 0, deva = 0;
        for (int i = 0; i < text.length(); ) {
            int c = text.codePointAt(i);
            i += Character.charCount(c);
            Character.UnicodeScript s = Character.UnicodeScript.of(c);
            // Any kana or Hangul character decides at once. Otherwise a single Han character makes
            // the text zh, so kanji-only Japanese such as 世界 is named zh.
            if (s == Character.UnicodeScript.HIRAGANA || s == Character.UnicodeScript.KATAKANA) return "jp";
            if (s == Character.UnicodeScript.HANGUL) return "kor";
            if (s == Character.UnicodeScript.HAN) han++;
            else if (s == Character.UnicodeScript.LATIN) latin++;
            else if (s == Character.UnicodeScript.CYRILLIC) cyr++;
            else if (s == Character.UnicodeScript.ARABIC) ara++;
            else if (s == Character.UnicodeScript.THAI) thai++;
            else if (s == Character.UnicodeScript.DEVANAGARI) deva++;
        }
        if (han > 0) return "zh";
        int max = Math.max(Math.max(latin, cyr), Math.max(Math.max(ara, thai), deva));
        if (max == 0) return "und";
        if (cyr == max) return "ru";
        if (ara == max) return "ara";
        if (thai == max) return "th";
        if (deva == max) return "hi";
        // Latin: the table column (en, fra, de, spa) that most of its words come from, en on ties.
        int[] hits = new int[COLUMNS.length];
        for (String word : text.split("\\s+")) {
            String w = normal(word);
            for (String[] r : WORDS)
                for (int c = 1; c < r.length; c++) if (r[c].toLowerCase().equals(w)) hits[c]++;
        }
        int best = 1;
        // best starts at the en column and moves only on a strictly higher count, so a text that
        // matches no table word is named en.
        for (int c : new int[]{4, 5, 6}) if (hits[c] > hits[best]) best = c;
        return COLUMNS[best];
    }

    /** The text rendered in language `to` (a Baidu code), as the top of this file says. */
    static String translate(String text, String to) {
        if (text.trim().isEmpty() || detect(text).equals(to)) return text;
        int col = column(to);
        if (col >= 0) {
            // Atoms: the words, with words in Han, kana or Hangul cut into single characters.
            List<String> atoms = new ArrayList<>();
            for (String w : text.trim().split("\\s+")) {
                if (!w.matches(".*[\\p{IsHan}\\p{IsHiragana}\\p{IsKatakana}\\p{IsHangul}].*")) {
                    atoms.add(w);
                    continue;
                }
                for (int i = 0; i < w.length(); ) {
                    int c = w.codePointAt(i);
                    atoms.add(new String(Character.toChars(c)));
                    i += Character.charCount(c);
                }
            }
            // Longest run of atoms (up to 6) that is a table entry, again and again.
            List<String> out = new ArrayList<>();
            int i = 0;
            while (i < atoms.size()) {
                String[] found = null;
                // Tries the longest run first. For 你好世界 the atoms are 你, 好, 世, 界. Runs of 4 and 3
                // miss, and 你 好 becomes 你好 once row drops the spaces, so it matches. Then 世 界
                // matches, giving "hello world" for en. Multi-word cells such as "thank you" match
                // the same way.
                for (int n = Math.min(6, atoms.size() - i); n > 0 && found == null; n--) {
                    found = row(String.join(" ", atoms.subList(i, i + n)));
                    if (found != null) i += n;
                }
                if (found == null) {
                    if (normal(atoms.get(i)).isEmpty()) { i++; continue; }
                    out = null;
                    break;
                }
                out.add(found[col]);
            }
            // zh and jp pieces are joined with no space. Every other language uses single spaces.
            if (out != null && !out.isEmpty()) return String.join(to.equals("zh") || to.equals("jp") ? "" : " ", out);
        }
        return "[" + to + "] " + text;
    }

    static Map<String, Object> texttrans(Map<String, Object> req) {
        String q = str(req, "q"), to = str(req, "to");
        if (q == null || to == null || to.isEmpty()) return error(282004, "invalid parameter(s)");
        String from = str(req, "from");
        if (from == null || from.equals("auto")) from = detect(q);
        List<Object> results = new ArrayList<>();
        for (String line : q.split("\n")) results.add(map("src", line, "dst", translate(line, to)));
        return map("log_id", LOG_ID.incrementAndGet(),
                "result", map("from", from, "to", to, "trans_result", results));
    }

    // ---------------------------------------------------------------- OCR

    static Map<String, Object> ocr(String image, boolean withLocation) throws Exception {
        if (image == null || image.isEmpty()) return error(216200, "empty image");
        byte[] bytes;
        try {
            bytes = Base64.getMimeDecoder().decode(image);
        } catch (IllegalArgumentException e) {
            return error(216201, "image format error");
        }
        BufferedImage picture = ImageIO.read(new ByteArrayInputStream(bytes));
        if (picture == null) return error(216201, "image format error");
        List<String> lines = new ArrayList<>();
        String comment = jpegComment(bytes);
        if (comment != null) {
            for (String line : comment.split("\r?\n")) if (!line.trim().isEmpty()) lines.add(line.trim());
        } else {
            lines.add(picture.getWidth() + "x" + picture.getHeight());
            lines.add(dominantColour(picture));
        }
        List<Object> words = new ArrayList<>();
        // Lines share the picture's height evenly. A 300 px tall picture with 3 lines gives h 100
        // and tops 0, 100 and 200. The Math.max calls keep h at least 1.
        int h = Math.max(1, picture.getHeight() / Math.max(1, lines.size()));
        for (int i = 0; i < lines.size(); i++) {
            Map<String, Object> entry = map("words", lines.get(i));
            if (withLocation) entry.put("location", map("top", i * h, "left", 0, "width", picture.getWidth(), "height", h));
            words.add(entry);
        }
        return map("log_id", LOG_ID.incrementAndGet(), "words_result_num", words.size(), "words_result", words);
    }

    /** Text of the JPEG's COM segments (before the image data), or null when there is none. */
    static String jpegComment(byte[] b) {
        if (b.length < 4 || (b[0] & 0xff) != 0xFF || (b[1] & 0xff) != 0xD8) return null;
        StringBuilder text = null;
        int i = 2;
        while (i + 4 <= b.length && (b[i] & 0xff) == 0xFF) {
            int marker = b[i + 1] & 0xff;
            if (marker == 0xDA || marker == 0xD9) break;
            int len = ((b[i + 2] & 0xff) << 8) | (b[i + 3] & 0xff);
            if (marker == 0xFE && i + 2 + len <= b.length) {
                if (text == null) text = new StringBuilder();
                else text.append('\n');
                text.append(new String(b, i + 4, len - 2, StandardCharsets.UTF_8));
            }
            // Each segment's length counts its own two length bytes, so the next marker is at i +
            // 2 + len. A COM at offset 2 with length 7 yields the 5 text bytes from offset 6, and
            // the walk continues at offset 11.
            i += 2 + len;
        }
        return text == null ? null : text.toString();
    }

    static String dominantColour(BufferedImage img) {
        Map<String, Integer> count = new HashMap<>();
        // Samples about 100 points along the longer side. A 1000x500 picture is read every 10th
        // pixel, a grid of 100 by 50. Brightness below 0.2 counts as black before saturation or
        // hue is looked at.
        int step = Math.max(1, Math.max(img.getWidth(), img.getHeight()) / 100);
        float[] hsb = new float[3];
        for (int y = 0; y < img.getHeight(); y += step) {
            for (int x = 0; x < img.getWidth(); x += step) {
                int rgb = img.getRGB(x, y);
                Color.RGBtoHSB((rgb >> 16) & 0xff, (rgb >> 8) & 0xff, rgb & 0xff, hsb);
                float hue = hsb[0] * 360;
                String name;
                if (hsb[2] < 0.2f) name = "黑色";
                else if (hsb[1] < 0.2f) name = hsb[2] > 0.8f ? "白色" : "灰色";
                else if (hue < 15 || hue >= 330) name = "红色";
                else if (hue < 70) name = "黄色";
                else if (hue < 170) name = "绿色";
                else if (hue < 260) name = "蓝色";
                else name = "紫色";
                count.merge(name, 1, Integer::sum);
            }
        }
        String best = null;
        for (Map.Entry<String, Integer> e : count.entrySet())
            if (best == null || e.getValue() > count.get(best)) best = e.getKey();
        return best;
    }

    // ---------------------------------------------------------------- document translation

    static class Docs {
        static final Map<String, Object[]> tasks = new HashMap<>(); // id -> {from, to, format, filename, bytes, created, result}

        static synchronized Map<String, Object> create(Map<String, Object> req) {
            Object input = req.get("input");
            String to = str(req, "to");
            if (!(input instanceof Map) || to == null || to.isEmpty()) return error(282004, "invalid parameter(s)");
            @SuppressWarnings("unchecked") Map<String, Object> in = (Map<String, Object>) input;
            String format = str(in, "format"), content = str(in, "content");
            if (format == null) return error(282004, "invalid parameter(s)");
            byte[] bytes;
            try {
                bytes = Base64.getMimeDecoder().decode(content == null ? "" : content);
            } catch (IllegalArgumentException e) {
                return error(282004, "invalid parameter(s)");
            }
            String from = str(req, "from") == null ? "auto" : str(req, "from");
            String id = Long.toHexString(LOG_ID.incrementAndGet()) + Integer.toHexString(RANDOM.nextInt(0x10000));
            tasks.put(id, new Object[]{from, to, format.toLowerCase(), str(in, "filename"), bytes, System.currentTimeMillis(), null});
            return map("log_id", LOG_ID.incrementAndGet(), "result", map("id", id));
        }

        static synchronized Map<String, Object> query(Map<String, Object> req, String host) throws Exception {
            Object[] t = tasks.get(str(req, "id"));
            if (t == null) return error(282004, "invalid parameter(s)");
            String format = (String) t[2];
            String status;
            List<Object> files = new ArrayList<>();
            String reason = "";
            if (System.currentTimeMillis() - (Long) t[5] < number("doc_seconds") * 1000L) {
                status = "Running";
            } else {
                // Translation runs once, at the first query after doc_seconds, and the result is
                // stored in t[6]. Because query is synchronized, concurrent queries cannot
                // translate the same task twice.
                if (t[6] == null) t[6] = translateFile((byte[]) t[4], format, (String) t[1]);
                if (t[6] instanceof byte[]) {
                    status = "Succeeded";
                    files.add(map("format", format, "filename", t[3], "size", ((byte[]) t[6]).length,
                            "url", "https://" + host + "/doc-files/" + str(req, "id") + "." + format));
                } else {
                    status = "Failed";
                    reason = (String) t[6];
                }
            }
            return map("log_id", LOG_ID.incrementAndGet(), "result", map("data", map(
                    "id", str(req, "id"), "from", t[0], "to", t[1], "status", status, "reason", reason,
                    "input", map("format", format, "filename", t[3]), "output", map("files", files))));
        }

        /** The translated bytes, or a String saying why the format cannot be translated. */
        static Object translateFile(byte[] bytes, String format, String to) throws Exception {
            if (format.equals("txt")) {
                StringBuilder out = new StringBuilder();
                for (String line : new String(bytes, StandardCharsets.UTF_8).split("\n", -1)) {
                    if (out.length() > 0) out.append('\n');
                    out.append(line.trim().isEmpty() ? line : translate(line.replace("\r", ""), to));
                }
                return out.toString().getBytes(StandardCharsets.UTF_8);
            }
            if (format.equals("docx")) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                try (ZipInputStream zin = new ZipInputStream(new ByteArrayInputStream(bytes));
                     ZipOutputStream zout = new ZipOutputStream(out)) {
                    ZipEntry e;
                    boolean document = false;
                    while ((e = zin.getNextEntry()) != null) {
                        byte[] data = zin.readAllBytes();
                        if (e.getName().equals("word/document.xml")) {
                            document = true;
                            data = translateRuns(new String(data, StandardCharsets.UTF_8), to).getBytes(StandardCharsets.UTF_8);
                        }
                        zout.putNextEntry(new ZipEntry(e.getName()));
                        zout.write(data);
                        zout.closeEntry();
                    }
                    if (!document) return "not a docx file";
                }
                return out.toByteArray();
            }
            return "format " + format + " is not supported by the stand-in";
        }

        static String translateRuns(String xml, String to) {
            Matcher m = Pattern.compile("(<w:t(?:\\s[^>]*)?>)([^<]*)(</w:t>)").matcher(xml);
            StringBuffer out = new StringBuffer();
            while (m.find()) {
                // Entities are undone before translating and &, < and > are escaped again
                // afterwards, so the XML stays well formed. quoteReplacement keeps a $ or \ in the
                // text from being read as a group reference.
                String text = m.group(2).replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&amp;", "&");
                String done = text.trim().isEmpty() ? text : translate(text, to);
                done = done.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
                m.appendReplacement(out, Matcher.quoteReplacement(m.group(1) + done + m.group(3)));
            }
            m.appendTail(out);
            return out.toString();
        }
    }

    static void docFile(HttpExchange ex, String name) throws Exception {
        Object[] t;
        synchronized (Docs.class) {
            int dot = name.lastIndexOf('.');
            // Everything from the last dot on is dropped, so any extension after the id serves the
            // same bytes.
            t = Docs.tasks.get(dot < 0 ? name : name.substring(0, dot));
        }
        if (t == null || !(t[6] instanceof byte[])) {
            send(ex, 404, "text/plain;charset=utf-8", "no such file");
            return;
        }
        send(ex, 200, "application/octet-stream", (byte[]) t[6]);
    }

    // ---------------------------------------------------------------- greeting and ERNIE

    static Map<String, Object> bless(Map<String, Object> req) {
        String text = str(req, "text");
        // The service's own error, unlike the gateway's, carries a log_id.
        if (text == null || text.trim().isEmpty()) return map("log_id", LOG_ID.incrementAndGet(), "error_code", 282004, "error_msg", "invalid parameter(s)");
        text = text.trim();
        List<Object> results = new ArrayList<>();
        results.add(text + "到了，祝你" + text + "快乐，万事如意！");
        results.add("值此" + text + "之际，愿你和家人平安喜乐、幸福安康！");
        results.add("送你一份" + text + "的祝福：愿好运常伴左右，心想事成！");
        return map("log_id", LOG_ID.incrementAndGet(), "results", results);
    }

    static final Pattern TRANSLATE = Pattern.compile("^将「(.*)」翻译成([^，,。]+)", Pattern.DOTALL);
    static final Pattern DETECT = Pattern.compile("^检测「(.*)」是什么语言", Pattern.DOTALL);
    static final Pattern EXPLAIN = Pattern.compile("^解释一下「(.*)」", Pattern.DOTALL);

    /**
     * The answer is made from the last user message: 将「X」翻译成Y gives only X rendered for Y;
     * 检测「X」是什么语言 gives "「X」是<language>。"; 解释一下「X」 (or any other text X) gives what X is,
     * its length and its rendering ("「X」是英语词语，共5个字符，中文意思是"苹果"。"). When earlier user
     * messages exist the explanation starts from them: "接着上文「<first topic>」（第N轮）：...".
     */
    @SuppressWarnings("unchecked")
    static Map<String, Object> ernie(Map<String, Object> req) {
        Object list = req.get("messages");
        if (!(list instanceof List) || ((List<Object>) list).isEmpty()) return error(336003, "invalid argument");
        List<Map<String, Object>> messages = (List<Map<String, Object>>) list;
        Map<String, Object> last = messages.get(messages.size() - 1);
        String content = str(last, "content");
        if (!"user".equals(str(last, "role")) || content == null || content.isEmpty()) return error(336003, "invalid argument");
        String answer;
        Matcher m;
        if ((m = TRANSLATE.matcher(content)).find()) {
            answer = translate(m.group(1), codeOfName(m.group(2)));
        } else if ((m = DETECT.matcher(content)).find()) {
            String code = detect(m.group(1));
            answer = code.equals("und") ? "「" + m.group(1) + "」不含文字，无法判断语种。"
                    : "「" + m.group(1) + "」是" + nameOfCode(code) + "。";
        } else {
            String word = (m = EXPLAIN.matcher(content)).find() ? m.group(1) : content.trim();
            answer = explain(word);
            List<String> earlier = new ArrayList<>();
            for (Map<String, Object> msg : messages.subList(0, messages.size() - 1))
                if ("user".equals(str(msg, "role")) && str(msg, "content") != null) earlier.add(str(msg, "content"));
            if (!earlier.isEmpty()) {
                Matcher first = EXPLAIN.matcher(earlier.get(0));
                String topic = first.find() ? first.group(1) : earlier.get(0);
                answer = "接着上文「" + topic + "」（第" + (earlier.size() + 1) + "轮）：" + answer;
            }
        }
        int prompt = 0;
        for (Map<String, Object> msg : messages) prompt += str(msg, "content") == null ? 0 : str(msg, "content").length();
        return map("id", "as-" + Long.toHexString(LOG_ID.incrementAndGet()), "object", "chat.completion",
                "created", System.currentTimeMillis() / 1000, "result", answer, "is_truncated", false,
                "need_clear_history", false, "usage", map("prompt_tokens", prompt, "completion_tokens", answer.length(),
                        "total_tokens", prompt + answer.length()));
    }

    static String explain(String word) {
        String code = detect(word);
        int n = word.codePointCount(0, word.length());
        if (code.equals("und")) return "「" + word + "」不含文字，共" + n + "个字符。";
        String kind = word.trim().split("\\s+").length > 3 || word.matches(".*[。！？.!?].+") ? "句子" : "词语";
        String other = code.equals("zh") ? "en" : "zh";
        return "「" + word + "」是" + nameOfCode(code) + kind + "，共" + n + "个字符，" + nameOfCode(other)
                + "意思是\"" + translate(word, other) + "\"。";
    }

    // ---------------------------------------------------------------- app host

    static void hostFile(HttpExchange ex, String path) throws Exception {
        // Only the last path segment is used, so /a/b/server.html serves host_dir/server.html.
        // Names starting with a dot are refused.
        String name = path.substring(path.lastIndexOf('/') + 1);
        Path file = Paths.get(setting("host_dir"), name);
        if (name.isEmpty() || name.startsWith(".") || !Files.isRegularFile(file)) {
            send(ex, 404, "text/plain;charset=utf-8", "not found");
            return;
        }
        String type = name.endsWith(".html") ? "text/html;charset=utf-8" : "text/plain;charset=utf-8";
        send(ex, 200, type, Files.readAllBytes(file));
    }

    // ---------------------------------------------------------------- tiny JSON

    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        /** The request body as a JSON object; a body that is not one parses as an empty object. */
        @SuppressWarnings("unchecked")
        static Map<String, Object> parseObject(byte[] body) {
            try {
                Json p = new Json(new String(body, StandardCharsets.UTF_8));
                Object v = p.value();
                // Malformed JSON and non-object bodies both become an empty map, so each endpoint
                // answers with its own invalid-parameter error rather than a 500.
                return v instanceof Map ? (Map<String, Object>) v : new HashMap<>();
            } catch (RuntimeException e) {
                return new HashMap<>();
            }
        }

        Object value() {
            skip();
            char c = s.charAt(i);
            if (c == '{') {
                Map<String, Object> m = new LinkedHashMap<>();
                i++;
                skip();
                if (s.charAt(i) == '}') { i++; return m; }
                while (true) {
                    skip();
                    String k = (String) value();
                    skip();
                    expect(':');
                    m.put(k, value());
                    skip();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect('}');
                    return m;
                }
            }
            if (c == '[') {
                List<Object> l = new ArrayList<>();
                i++;
                skip();
                if (s.charAt(i) == ']') { i++; return l; }
                while (true) {
                    l.add(value());
                    skip();
                    if (s.charAt(i) == ',') { i++; continue; }
                    expect(']');
                    return l;
                }
            }
            if (c == '"') {
                StringBuilder b = new StringBuilder();
                i++;
                while ((c = s.charAt(i++)) != '"') {
                    if (c != '\\') { b.append(c); continue; }
                    c = s.charAt(i++);
                    switch (c) {
                        case 'n': b.append('\n'); break;
                        case 't': b.append('\t'); break;
                        case 'r': b.append('\r'); break;
                        case 'b': b.append('\b'); break;
                        case 'f': b.append('\f'); break;
                        case 'u': b.append((char) Integer.parseInt(s.substring(i, i + 4), 16)); i += 4; break;
                        default: b.append(c);
                    }
                }
                return b.toString();
            }
            int start = i;
            while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
            String word = s.substring(start, i);
            if (word.equals("true")) return true;
            if (word.equals("false")) return false;
            if (word.equals("null")) return null;
            // Every number parses as a Double, so 5 is written back as 5.0 by write.
            return Double.parseDouble(word);
        }

        void skip() {
            while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        }

        void expect(char c) {
            if (s.charAt(i++) != c) throw new IllegalArgumentException("expected " + c + " at " + (i - 1));
        }

        static String write(Object v) {
            StringBuilder b = new StringBuilder();
            write(v, b);
            return b.toString();
        }

        static void write(Object v, StringBuilder b) {
            if (v == null) {
                b.append("null");
            } else if (v instanceof Map) {
                b.append('{');
                boolean first = true;
                for (Map.Entry<?, ?> e : ((Map<?, ?>) v).entrySet()) {
                    if (!first) b.append(',');
                    first = false;
                    write(e.getKey(), b);
                    b.append(':');
                    write(e.getValue(), b);
                }
                b.append('}');
            } else if (v instanceof List) {
                b.append('[');
                boolean first = true;
                for (Object o : (List<?>) v) {
                    if (!first) b.append(',');
                    first = false;
                    write(o, b);
                }
                b.append(']');
            } else if (v instanceof Number || v instanceof Boolean) {
                b.append(v);
            } else {
                b.append('"');
                for (char c : v.toString().toCharArray()) {
                    if (c == '"' || c == '\\') b.append('\\').append(c);
                    else if (c == '\n') b.append("\\n");
                    else if (c < 0x20) b.append(String.format("\\u%04x", (int) c));
                    else b.append(c);
                }
                b.append('"');
            }
        }
    }
}
