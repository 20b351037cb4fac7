// Stand-in for the survey server the app talks to (login, reg, add, download, upload and the update
// JSON; the README's "Protocol"). Run: java stubs/server/SurveyServer.java <port> <dataDir>
// It loads its roster from stubs/server/roster.json and writes what it receives under <dataDir>.
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;
import java.io.File;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.MessageDigest;
import java.time.Duration;
import java.time.LocalDateTime;
import java.time.format.DateTimeFormatter;
import java.util.*;

import static java.nio.charset.StandardCharsets.UTF_8;

public class SurveyServer {
    static final List<String> ROSTER = List.of("调查对象表", "学校表", "病例对照对象表");
    static final List<String> MULTI = List.of("三筛知情同意书", "拍摄外观照", "X线上传", "CT和MRI影像", "冷冻盒管理", "PAD录音文件表");
    final File dir;
    final Map<String, Object> roster;
    final Map<String, String> site = new HashMap<>(); // subject code -> 监测点代码
    final Set<String> tokens = new HashSet<>();
    final Map<String, Map<String, Map<String, Object>>> tables = new LinkedHashMap<>(); // table -> PC -> row

    public static void main(String[] a) throws IOException {
        System.out.println("SurveyServer on port " + start(Integer.parseInt(a[0]), new File(a[1])).getAddress().getPort());
    }

    public static HttpServer start(int port, File dataDir) throws IOException {
        SurveyServer s = new SurveyServer(dataDir);
        HttpServer h = HttpServer.create(new InetSocketAddress(port), 0);
        h.createContext("/", s::handle);
        h.start();
        return h;
    }

    @SuppressWarnings("unchecked")
    SurveyServer(File dataDir) throws IOException {
        dir = dataDir;
        dir.mkdirs();
        roster = (Map<String, Object>) new Json(Files.readString(Path.of("stubs/server/roster.json"))).value();
        for (String t : ROSTER) for (Map<String, Object> r : rows(t)) site.put((String) r.get("个人编码"), (String) r.get("监测点代码"));
    }

    @SuppressWarnings("unchecked")
    List<Map<String, Object>> rows(String t) {
        return (List<Map<String, Object>>) roster.get(t);
    }

    static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    void handle(HttpExchange x) throws IOException {
        String p = x.getRequestURI().getPath();
        int code = 0;
        String msg = "";
        Object data = null;
        try {
            Map<String, String> f = new HashMap<>();
            for (String kv : new String(x.getRequestBody().readAllBytes(), UTF_8).split("&")) {
                int i = kv.indexOf('=');
                if (i > 0) f.put(URLDecoder.decode(kv.substring(0, i), UTF_8), URLDecoder.decode(kv.substring(i + 1), UTF_8));
            }
            if (p.equals("/hnetjz22_update_cs.json")) data = roster.get("update");
            else if (p.equals("/appservice/login")) data = login(f);
            else if (p.equals("/appservice/reg")) data = reg(f);
            else if (!tokens.contains(x.getRequestHeaders().getFirst("Authorization"))) throw new Fail(401, "未登录");
            else if (p.equals("/appservice/add")) data = add(f);
            else if (p.equals("/appservice/download")) data = download(f.get("监测点代码"), f.get("PAD名称"));
            else if (p.equals("/appservice/upload")) {
                File out = new File(dir, "files/" + f.get("name"));
                out.getParentFile().mkdirs();
                Files.write(out.toPath(), Base64.getMimeDecoder().decode(f.get("data")));
                data = "ok";
            } else throw new Fail(404, "无此接口: " + p);
        } catch (Fail e) {
            code = e.code;
            msg = e.getMessage();
        } catch (Exception e) {
            code = 500;
            msg = e.toString();
        }
        byte[] b = ("{\"Code\":" + code + ",\"Msg\":" + json(msg) + ",\"Data\":" + json(data) + "}").getBytes(UTF_8);
        x.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
        x.sendResponseHeaders(200, b.length);
        x.getResponseBody().write(b);
        x.close();
    }

    String login(Map<String, String> f) throws Exception {
        if (!"YOUR_LOGIN_PASSWORD".equals(f.get("password"))) throw new Fail(1, "密码错误");
        String t = f.getOrDefault("time", "");
        StringBuilder key = new StringBuilder();
        for (byte b : MessageDigest.getInstance("SHA-256").digest(("quest" + t).getBytes(UTF_8))) key.append(String.format("%02x", b));
        if (!key.toString().equals(f.get("key"))) throw new Fail(1, "密钥错误");
        boolean inTime;
        try {
            inTime = Math.abs(Duration.between(LocalDateTime.parse(t, DateTimeFormatter.ofPattern("yyyyMMddHHmmss")), LocalDateTime.now()).getSeconds()) <= 600;
        } catch (RuntimeException e) {
            inTime = false;
        }
        if (!inTime) throw new Fail(1, "SSL证书时间校验失败，平板时间与服务器时间不一致");
        String token = UUID.randomUUID().toString();
        tokens.add(token);
        return token;
    }

    String reg(Map<String, String> f) throws IOException {
        String s = f.get("监测点代码");
        if (!site.containsValue(s)) throw new Fail(1, "监测点代码不存在");
        append("pads.txt", f.get("PAD名称") + "\t" + s + "\t" + f.get("平板使用人"));
        return "注册成功";
    }

    @SuppressWarnings("unchecked")
    String add(Map<String, String> f) throws IOException {
        String t = f.get("table");
        Map<String, Object> row = (Map<String, Object>) new Json(f.get("insert")).value();
        String pc = (String) row.get(f.getOrDefault("pkcls", "PC"));
        Map<String, Map<String, Object>> stored = tables.computeIfAbsent(t, k -> new LinkedHashMap<>());
        Object code = row.get("个人编码");
        if (code != null && !MULTI.contains(t))
            for (Map.Entry<String, Map<String, Object>> e : stored.entrySet())
                if (!e.getKey().equals(pc) && code.equals(e.getValue().get("个人编码"))) throw new Fail(1, "UNIQUE constraint failed: " + t + ".个人编码");
        stored.put(pc, row);
        append(t + ".jsonl", json(row));
        return "ok";
    }

    Map<String, Object> download(String s, String pad) {
        Map<String, Object> out = new LinkedHashMap<>();
        for (String t : ROSTER) {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> r : rows(t)) if (r.get("监测点代码").equals(s)) l.add(r);
            out.put(t, l);
        }
        tables.forEach((t, stored) -> {
            List<Object> l = new ArrayList<>();
            for (Map<String, Object> r : stored.values()) {
                String by = String.valueOf(r.getOrDefault("PAD名称", "")).replaceAll("\\[.*", "");
                if (s != null && s.equals(site.get(r.get("个人编码"))) && !by.equals(pad)) {
                    Map<String, Object> c = new LinkedHashMap<>(r);
                    c.put("PAD名称", by);
                    l.add(c);
                }
            }
            out.put(t, l);
        });
        return out;
    }

    void append(String file, String line) throws IOException {
        Files.writeString(new File(dir, file).toPath(), line + "\n", UTF_8, StandardOpenOption.CREATE, StandardOpenOption.APPEND);
    }

    static String json(Object o) {
        if (o == null) return "null";
        StringJoiner j;
        if (o instanceof Map) {
            j = new StringJoiner(",", "{", "}");
            for (Map.Entry<?, ?> e : ((Map<?, ?>) o).entrySet()) j.add(json(e.getKey()) + ":" + json(e.getValue()));
        } else if (o instanceof List) {
            j = new StringJoiner(",", "[", "]");
            for (Object v : (List<?>) o) j.add(json(v));
        } else {
            StringBuilder b = new StringBuilder("\"");
            for (char c : o.toString().toCharArray())
                b.append(c == '"' || c == '\\' ? "\\" + c : c < ' ' ? String.format("\\u%04x", (int) c) : String.valueOf(c));
            return b.append('"').toString();
        }
        return j.toString();
    }

    /** Recursive-descent reader: objects, arrays, strings; other scalars are kept as their text. */
    static class Json {
        final String s;
        int i;

        Json(String s) {
            this.s = s;
        }

        char peek() {
            while (Character.isWhitespace(s.charAt(i))) i++;
            return s.charAt(i);
        }

        Object value() {
            char c = peek();
            if (c == '{' || c == '[') {
                i++;
                Map<String, Object> m = new LinkedHashMap<>();
                List<Object> l = new ArrayList<>();
                if (peek() != (c == '{' ? '}' : ']')) {
                    do {
                        if (c == '[') l.add(value());
                        else {
                            String k = (String) value();
                            peek();
                            i++; // ':'
                            m.put(k, value());
                        }
                    } while (peek() == ',' && ++i > 0);
                }
                i++;
                return c == '{' ? m : l;
            }
            int j = i;
            if (c != '"') {
                while (i < s.length() && ",}] \t\r\n".indexOf(s.charAt(i)) < 0) i++;
                String w = s.substring(j, i);
                return w.equals("null") ? null : w;
            }
            StringBuilder b = new StringBuilder();
            for (i++; (c = s.charAt(i++)) != '"'; b.append(c)) {
                if (c != '\\') continue;
                c = s.charAt(i++);
                if (c == 'u') {
                    c = (char) Integer.parseInt(s.substring(i, i + 4), 16);
                    i += 4;
                } else if ("bfnrt".indexOf(c) >= 0) c = "\b\f\n\r\t".charAt("bfnrt".indexOf(c));
            }
            return b.toString();
        }
    }
}
