/*
 * Stand-in for the social-insurance back end that APIService posts to (the real one can't be had): a small
 * working server on the JDK's com.sun.net.httpserver with Gson. It keeps its records in memory, loaded from a
 * seed (stubs/server/seed.json), and serves only the calls the app makes (see shared/SERVER.md).
 * Run: java standin.BackendServer [port, default 8080] [seed file, default stubs/server/seed.json]
 */
package standin;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonNull;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import javax.imageio.ImageIO;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.math.BigDecimal;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class BackendServer {

    public static final String PATH = "/ws/services/MainServlet";
    /** 升级包：生成的字节，GET /download/GanSuMobileRecog.apk */
    public static final String PACKAGE = "GanSuMobileRecog.apk";
    private static final List<String> OPEN = Arrays.asList("appUserLogin", "getTerminalVersion", "getTerminalUpgradeInfo");

    private final JsonObject db;
    private final Map<String, JsonObject> sessions = new HashMap<String, JsonObject>();
    private final byte[] pkg = new byte[16 * 1024];
    private long nextBatch = 1000;
    private HttpServer http;
    private ExecutorService pool;

    /** 业务失败：respCode 与 respMsg */
    private static class Fail extends RuntimeException {
        final int code;

        Fail(int code, String msg) {
            super(msg);
            this.code = code;
        }
    }

    public BackendServer(JsonObject seed) {
        db = seed.deepCopy();
        if (!db.has("newestVersion")) db.addProperty("newestVersion", "2.2");
        for (JsonElement p : arr(db, "persons"))
            for (JsonElement r : arr(p.getAsJsonObject(), "records"))
                nextBatch = Math.max(nextBatch, num(r.getAsJsonObject(), "batchId"));
        arr(db, "operators");
        for (int i = 0; i < pkg.length; i++) pkg[i] = (byte) (i * 31 + 7);
    }

    /** 在 127.0.0.1:port 上启动（port 为 0 时取空闲端口） */
    public BackendServer start(int port) throws IOException {
        http = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        pool = Executors.newCachedThreadPool();
        http.setExecutor(pool);
        http.createContext("/", this::handle);
        http.start();
        return this;
    }

    public static BackendServer start(int port, String seedJson) throws IOException {
        return new BackendServer(JsonParser.parseString(seedJson).getAsJsonObject()).start(port);
    }

    public int port() {
        return http.getAddress().getPort();
    }

    public String url() {
        return "http://127.0.0.1:" + port() + PATH;
    }

    public void stop() {
        http.stop(0);
        pool.shutdownNow();
    }

    public synchronized void setNewestVersion(String version) {
        db.addProperty("newestVersion", version);
    }

    /** 按身份证号取参保人记录（活的对象，测试可查看或修改），没有时为 null */
    public synchronized JsonObject personByIdCard(String idCard) {
        for (JsonElement e : arr(db, "persons"))
            if (str(e.getAsJsonObject(), "idCard").equalsIgnoreCase(idCard)) return e.getAsJsonObject();
        return null;
    }

    public static void main(String[] args) throws Exception {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        String seed = new String(Files.readAllBytes(Paths.get(args.length > 1 ? args[1] : "stubs/server/seed.json")),
                StandardCharsets.UTF_8);
        BackendServer s = start(port, seed);
        System.out.println("BackendServer listening on " + s.url());
        Thread.currentThread().join();
    }

    // ------------------------------------------------------------------ HTTP

    private void handle(HttpExchange ex) throws IOException {
        int status = 200;
        String type = "application/json;charset=utf-8";
        byte[] out;
        try {
            String path = ex.getRequestURI().getPath();
            if ("GET".equals(ex.getRequestMethod()) && path.equals("/download/" + PACKAGE)) {
                type = "application/vnd.android.package-archive";
                out = pkg;
            } else if ("POST".equals(ex.getRequestMethod()) && path.equals(PATH)) {
                JsonObject req = JsonParser.parseString(new String(ex.getRequestBody().readAllBytes(), StandardCharsets.UTF_8)).getAsJsonObject();
                String host = ex.getRequestHeaders().getFirst("Host");
                JsonObject reply;
                synchronized (this) {
                    reply = call(req, host == null ? "127.0.0.1:" + port() : host);
                }
                out = reply.toString().getBytes(StandardCharsets.UTF_8);
            } else {
                status = 404;
                type = "text/plain;charset=utf-8";
                out = "Not Found".getBytes(StandardCharsets.UTF_8);
            }
        } catch (RuntimeException e) {
            status = 500;
            type = "text/plain;charset=utf-8";
            out = ("服务器内部错误: " + e).getBytes(StandardCharsets.UTF_8);
        }
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, out.length);
        OutputStream os = ex.getResponseBody();
        os.write(out);
        os.close();
    }

    private String msg;

    private JsonObject call(JsonObject req, String host) {
        String fn = str(req, "fnId");
        JsonObject body = new JsonObject();
        try {
            msg = "操作成功";
            JsonObject me = sessions.get(str(obj(req, "head"), "sessionId"));
            if (me == null && !OPEN.contains(fn)) throw new Fail(401, "会话已失效，请重新登录");
            JsonElement data = dispatch(fn, obj(req, "head"), obj(req, "data"), (int) num(req, "sysCode"), me, host);
            body.addProperty("respCode", 200);
            body.addProperty("respMsg", msg);
            body.add("respData", data);
        } catch (Fail f) {
            body.addProperty("respCode", f.code);
            body.addProperty("respMsg", f.getMessage());
            body.add("respData", JsonNull.INSTANCE);
        }
        JsonObject reply = new JsonObject();
        reply.addProperty("fnId", fn);
        reply.add("data", body);
        return reply;
    }

    private JsonElement dispatch(String fn, JsonObject head, JsonObject d, int sysCode, JsonObject me, String host) {
        JsonObject r = new JsonObject();
        switch (fn) {
            case "appUserLogin": {
                JsonObject p = person(d, null);
                JsonObject op = operator("idCard", str(p, "idCard"));
                boolean asOp = num(d, "needpwd") == 1;
                if (asOp && op == null) throw new Fail(400, "该用户不是经办人");
                if (asOp && !str(op, "password").equalsIgnoreCase(str(d, "password"))) throw new Fail(400, "密码错误");
                String sid = UUID.randomUUID().toString().replace("-", "");
                sessions.put(sid, p);
                r.addProperty("type", asOp ? 2 : 1);
                r.addProperty("sysNo", num(p, "sysNo"));
                r.addProperty("sessionId", sid);
                r.addProperty("needUpdatePaw", asOp ? num(op, "needUpdatePaw") : 0);
                r.addProperty("lastLoginTime", System.currentTimeMillis());
                JsonArray codes = new JsonArray();
                for (JsonElement s : arr(p, "systems")) codes.add(num(s.getAsJsonObject(), "sysCode"));
                r.add("sysList", codes);
                if (asOp) {
                    JsonObject o = new JsonObject();
                    o.addProperty("userName", str(op, "userName"));
                    o.addProperty("name", str(p, "name"));
                    o.addProperty("idcard", str(p, "idCard"));
                    o.addProperty("sysNo", num(p, "sysNo"));
                    o.addProperty("telephone", str(p, "telephone"));
                    o.addProperty("userType", "2");
                    o.addProperty("enable", true);
                    r.add("operator", o);
                }
                msg = "登录成功";
                return r;
            }
            case "getBaseInfo": {
                JsonObject p = person(d, me);
                JsonArray list = new JsonArray();
                List<JsonObject> systems = new ArrayList<JsonObject>();
                for (JsonElement s : arr(p, "systems")) systems.add(s.getAsJsonObject());
                if (systems.isEmpty()) systems.add(new JsonObject());
                for (JsonObject s : systems) {
                    JsonObject b = new JsonObject();
                    for (String k : new String[]{"name", "idCard", "sex", "liveAreaName", "email", "telephone", "liveAddr"})
                        b.addProperty(k, str(p, k));
                    b.addProperty("sysNo", num(p, "sysNo"));
                    b.addProperty("sysCode", num(s, "sysCode"));
                    b.addProperty("sysName", str(s, "sysName"));
                    b.addProperty("faceModelStatus", approved(p) ? 1 : 0);
                    list.add(b);
                }
                return list;
            }
            case "getModelPic": {
                JsonObject p = person(d, me);
                JsonArray list = new JsonArray();
                if (approved(p)) {
                    r.addProperty("bioType", 11);
                    r.addProperty("modelType", 111);
                    r.addProperty("comeFromPic", 0);
                    r.addProperty("terminal", "android");
                    r.addProperty("updateStamp", System.currentTimeMillis());
                    r.addProperty("picData", str(p, "modelPic"));
                    list.add(r);
                }
                return list;
            }
            case "getIdentifyList": {
                List<JsonObject> recs = new ArrayList<JsonObject>();
                for (JsonElement e : arr(person(d, me), "records")) {
                    JsonObject rec = e.getAsJsonObject();
                    // 选了险种时只列该险种的记录（未注明险种的记录都列）
                    if (sysCode == 0 || !rec.has("sysCode") || num(rec, "sysCode") == sysCode) recs.add(rec);
                }
                Collections.sort(recs, (a, b) -> Long.compare(num(b, "identifyTime"), num(a, "identifyTime")));
                int size = (int) num(d, "pageSize");
                int from = size > 0 ? (int) Math.max(0, (num(d, "pageNo") - 1) * size) : 0;
                int to = size > 0 ? Math.min(recs.size(), from + size) : recs.size();
                JsonArray list = new JsonArray();
                for (int i = from; i < to; i++) list.add(recs.get(i).deepCopy());
                r.add("list", list);
                r.addProperty("total", recs.size());
                return r;
            }
            case "ifCanIdentify": {
                JsonObject p = person(d, me);
                String status = str(p, "faceModel");
                if ("pending".equals(status)) throw new Fail(400, "您的人脸模板正在审核中，请审核通过后再认证");
                if ("rejected".equals(status)) throw new Fail(400, "您的人脸模板审核未通过：" + str(p, "rejectReason"));
                if (!approved(p)) throw new Fail(400, "您还没有人脸模板，请先预约建模");
                r.addProperty("batchId", ++nextBatch);
                JsonObject ms = new JsonObject();
                ms.addProperty("bioType", 11);
                ms.addProperty("modelType", 111);
                ms.addProperty("status", "1");
                JsonArray a = new JsonArray();
                a.add(ms);
                r.add("modelStatus", a);
                return r;
            }
            case "appCheckIfAppoint": {
                JsonObject p = person(d, me);
                String status = str(p, "faceModel");
                if (status.isEmpty() || "none".equals(status)) throw new Fail(204, "您还没有预约建模");
                r.addProperty("appointModelStatus", 1);
                r.addProperty("auditStatus", "pending".equals(status) ? 0 : "rejected".equals(status) ? 2 : 1);
                r.addProperty("rejectReason", str(p, "rejectReason"));
                return r;
            }
            case "checkIfAlive":
                r.addProperty("result", allImages(arr(obj(d, "aliveData"), "pics")) ? 1 : 0);
                return r;
            case "appCreateModel": {
                JsonObject p = person(d, me);
                JsonArray md = arr(d, "modelData");
                JsonArray pics = md.size() > 0 ? arr(md.get(0).getAsJsonObject(), "pics") : new JsonArray();
                if (pics.size() == 0 || img(pics.get(0)) == null) throw new Fail(400, "人脸照片无法识别，请重新采集");
                p.addProperty("faceModel", "pending");
                p.add("modelPic", pics.get(0));
                p.remove("rejectReason");
                msg = "预约建模申请已提交，请耐心等待审核";
                return r;
            }
            case "api.person.identify": {
                JsonObject p = person(d, me);
                JsonArray md = arr(d, "modelData");
                JsonArray cap = md.size() > 0 ? arr(md.get(0).getAsJsonObject(), "pics") : new JsonArray();
                boolean alive = allImages(arr(obj(d, "aliveData"), "pics"));
                BufferedImage c = cap.size() > 0 ? img(cap.get(0)) : null;
                BufferedImage m = approved(p) ? img(p.get("modelPic")) : null;
                boolean ok = alive && c != null && m != null && same(c, m);
                r.addProperty("aliveResult", alive ? 1 : 0);
                r.addProperty("result", ok ? 1 : 0);
                r.addProperty("batchId", addRecord(p, ok ? 1 : 0, str(p, "name"), sysCode));
                msg = ok ? "认证成功" : !alive ? "活体检测未通过" : m == null ? "您还没有审核通过的人脸模板" : "人脸比对不一致，认证失败";
                return r;
            }
            case "appeal": {
                long id = num(d, "batchId");
                for (JsonElement e : arr(db, "persons"))
                    for (JsonElement x : arr(e.getAsJsonObject(), "records")) {
                        JsonObject rec = x.getAsJsonObject();
                        if (num(rec, "batchId") != id) continue;
                        if (num(rec, "identifyResult") != 0) throw new Fail(400, "该认证记录不能申诉");
                        rec.addProperty("identifyResult", 2);
                        msg = "申诉已提交";
                        return r;
                    }
                throw new Fail(400, "认证记录不存在");
            }
            case "getIdentifySuccess": {
                JsonObject p = person(d, null);
                JsonObject last = null;
                for (JsonElement e : arr(p, "records")) {
                    JsonObject rec = e.getAsJsonObject();
                    long res = num(rec, "identifyResult");
                    if ((res == 1 || res == 4) && (last == null || num(rec, "identifyTime") > num(last, "identifyTime")))
                        last = rec;
                }
                r.addProperty("type", last != null ? 1 : 0);
                r.addProperty("name", str(p, "name"));
                r.addProperty("sysNo", num(p, "sysNo"));
                if (last != null) {
                    r.addProperty("createOperator", str(last, "createOperator"));
                    r.addProperty("identifyDate", num(last, "identifyTime"));
                    JsonArray names = new JsonArray();
                    for (JsonElement s : arr(p, "systems")) names.add(str(s.getAsJsonObject(), "sysName"));
                    r.add("insuranceList", names);
                }
                return r;
            }
            case "getForceIdentify": {
                JsonObject op = operator("userName", str(head, "userId"));
                if (op == null) throw new Fail(400, "经办人不存在");
                JsonObject p = person(d, null);
                if (img(d.get("pic")) == null) throw new Fail(400, "照片无法识别，请重新拍照");
                addRecord(p, 1, str(op, "name"), sysCode);
                msg = "协助认证成功";
                return r;
            }
            case "saveOrUpdateBaseInfo": {
                JsonObject p = person(d, me);
                for (String k : new String[]{"email", "telephone", "liveAddr"}) p.addProperty(k, str(d, k));
                r.addProperty("sysNo", num(p, "sysNo"));
                msg = "保存成功";
                return r;
            }
            case "updatePassword": {
                JsonObject p = person(d, me);
                if (!str(p, "password").equalsIgnoreCase(str(d, "oldPassword"))) throw new Fail(400, "原密码错误");
                p.addProperty("password", str(d, "newPassword").toLowerCase());
                msg = "密码修改成功";
                return r;
            }
            case "updateOperatorPassword": {
                JsonObject op = operator("userName", str(head, "userId"));
                if (op == null) throw new Fail(400, "经办人不存在");
                if (!str(op, "password").equalsIgnoreCase(md5(str(d, "oldPassword")))) throw new Fail(400, "原密码错误");
                if (str(d, "newPassword").isEmpty()) throw new Fail(400, "新密码不能为空");
                if (!str(d, "newPassword").equals(str(d, "confirmPassword"))) throw new Fail(400, "两次密码输入不一致");
                op.addProperty("password", md5(str(d, "newPassword")));
                op.addProperty("needUpdatePaw", 0);
                msg = "密码修改成功";
                return r;
            }
            case "getTerminalVersion":
                r.addProperty("newestVersion", str(db, "newestVersion"));
                return r;
            case "getTerminalUpgradeInfo": {
                String nv = str(db, "newestVersion"), lv = str(d, "localVersion");
                JsonArray list = new JsonArray();
                if (newer(nv, lv)) {
                    r.addProperty("url", "http://" + host + "/download/" + PACKAGE);
                    list.add(r);
                }
                return list;
            }
            default:
                throw new Fail(404, "未知接口：" + fn);
        }
    }

    // ------------------------------------------------------------------ records

    /** 按身份证号（及姓名）找人；没有身份证号时按 sysNo；都没有时取会话的人 */
    private JsonObject person(JsonObject d, JsonObject me) {
        String id = str(d, "idCard"), name = str(d, "name");
        long sysNo = num(d, "sysNo");
        for (JsonElement e : arr(db, "persons")) {
            JsonObject p = e.getAsJsonObject();
            if (!id.isEmpty() ? id.equalsIgnoreCase(str(p, "idCard")) && (name.isEmpty() || name.equals(str(p, "name")))
                    : sysNo != 0 ? sysNo == num(p, "sysNo") : p == me) return p;
        }
        throw new Fail(400, "用户不存在");
    }

    private JsonObject operator(String key, String value) {
        for (JsonElement e : arr(db, "operators"))
            if (!value.isEmpty() && value.equalsIgnoreCase(str(e.getAsJsonObject(), key))) return e.getAsJsonObject();
        return null;
    }

    private static boolean approved(JsonObject p) {
        return "approved".equals(str(p, "faceModel"));
    }

    private long addRecord(JsonObject p, int result, String operator, int sysCode) {
        JsonObject rec = new JsonObject();
        rec.addProperty("batchId", ++nextBatch);
        rec.addProperty("identifyResult", result);
        rec.addProperty("identifyTime", System.currentTimeMillis());
        rec.addProperty("createOperator", operator);
        if (sysCode != 0) rec.addProperty("sysCode", sysCode);
        arr(p, "records").add(rec);
        return nextBatch;
    }

    // ------------------------------------------------------------------ images

    private static BufferedImage img(JsonElement b64) {
        try {
            return ImageIO.read(new ByteArrayInputStream(Base64.getMimeDecoder().decode(b64.getAsString())));
        } catch (Exception e) {
            return null;
        }
    }

    private static boolean allImages(JsonArray pics) {
        for (JsonElement e : pics) if (img(e) == null) return false;
        return pics.size() > 0;
    }

    /** 两张图缩成 16x16 灰度缩略图（块平均），平均绝对差小于 20 视为同一人 */
    private static boolean same(BufferedImage a, BufferedImage b) {
        double[] x = thumb(a), y = thumb(b);
        double sum = 0;
        for (int i = 0; i < x.length; i++) sum += Math.abs(x[i] - y[i]);
        return sum / x.length < 20;
    }

    private static double[] thumb(BufferedImage im) {
        double[] t = new double[256];
        int[] n = new int[256];
        int w = im.getWidth(), h = im.getHeight();
        for (int y = 0; y < h; y++)
            for (int x = 0; x < w; x++) {
                int rgb = im.getRGB(x, y), k = (y * 16 / h) * 16 + x * 16 / w;
                t[k] += (((rgb >> 16) & 255) * 299 + ((rgb >> 8) & 255) * 587 + (rgb & 255) * 114) / 1000.0;
                n[k]++;
            }
        for (int k = 0; k < 256; k++) t[k] /= Math.max(1, n[k]);
        return t;
    }

    /** Dotted versions compared part by part as numbers, a missing part counting as 0. */
    private static boolean newer(String a, String b) {
        String[] x = a.split("\\."), y = b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            long d = (i < x.length ? num(x[i]) : 0) - (i < y.length ? num(y[i]) : 0);
            if (d != 0) return d > 0;
        }
        return false;
    }

    private static long num(String part) {
        try {
            return Long.parseLong(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    // ------------------------------------------------------------------ JSON helpers

    private static String str(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e == null || e.isJsonNull() ? "" : e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    private static long num(JsonObject o, String k) {
        try {
            return str(o, k).isEmpty() ? 0 : new BigDecimal(str(o, k).trim()).longValue();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static JsonObject obj(JsonObject o, String k) {
        JsonElement e = o == null ? null : o.get(k);
        return e != null && e.isJsonObject() ? e.getAsJsonObject() : new JsonObject();
    }

    private static JsonArray arr(JsonObject o, String k) {
        JsonElement e = o.get(k);
        if (e != null && e.isJsonArray()) return e.getAsJsonArray();
        JsonArray a = new JsonArray();
        o.add(k, a);
        return a;
    }

    private static String md5(String s) {
        try {
            StringBuilder b = new StringBuilder();
            for (byte x : MessageDigest.getInstance("MD5").digest(s.getBytes(StandardCharsets.UTF_8)))
                b.append(String.format("%02x", x));
            return b.toString();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
