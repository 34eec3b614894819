/*
 * Stand-in for the app's server (which cannot be had): the HTTP side. It serves the apis at
 * /api/{number} (see Api), uploaded and generated pictures under /files/, and owns the RSA key pair
 * whose public half the app's RSAUtils encrypts with.
 */
package com.drarono.qaforadviser.stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.interfaces.RSAPublicKey;
import java.util.Base64;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

import javax.crypto.Cipher;
import javax.imageio.ImageIO;

/**
 * 服务器替身：StandInServer.start(port)启动，url()为地址，stop()停止，staff()为后台人员的操作
 */
public class StandInServer {

    /** System property with the port for main (default 8080). */
    public static final String PORT_PROPERTY = "qaforadviser.server.port";
    /** System property with the path of seed.json, if it is not found by looking upward for stubs/server/seed.json. */
    public static final String SEED_PROPERTY = "qaforadviser.server.seed";

    private final HttpServer http;
    private final ExecutorService executor;
    private final KeyPair keys;
    private final Store store = new Store();
    private final Api api;
    private final Staff staff;

    private StandInServer(int port, boolean verbose) throws Exception {
        System.setProperty("java.awt.headless", "true");
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(1024);
        keys = g.generateKeyPair();
        store.seed(seedFile());
        api = new Api(store, this, verbose);
        staff = new Staff(store);
        http = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        http.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange ex) {
                serve(ex);
            }
        });
        executor = Executors.newCachedThreadPool(new ThreadFactory() {
            @Override
            public Thread newThread(Runnable r) {
                Thread t = new Thread(r, "stand-in-server");
                t.setDaemon(true);
                return t;
            }
        });
        http.setExecutor(executor);
        http.start();
    }

    /**
     * Starts a server with the seed data on the port (0 = any free port).
     */
    public static StandInServer start(int port) {
        try {
            return new StandInServer(port, false);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server did not start", e);
        }
    }

    /** e.g. "http://127.0.0.1:8080" */
    public String url() {
        return "http://127.0.0.1:" + http.getAddress().getPort();
    }

    public void stop() {
        http.stop(0);
        executor.shutdownNow();
    }

    /** Base64 of the public key's modulus (BigInteger.toByteArray()). */
    public String rsaModulus() {
        return Base64.getEncoder().encodeToString(((RSAPublicKey) keys.getPublic()).getModulus().toByteArray());
    }

    /** Base64 of the public key's exponent (BigInteger.toByteArray()). */
    public String rsaExponent() {
        return Base64.getEncoder().encodeToString(((RSAPublicKey) keys.getPublic()).getPublicExponent().toByteArray());
    }

    /** What the server's staff, the SMS gateway or the askers in their own app would do. */
    public Staff staff() {
        return staff;
    }

    /**
     * Runs the server by hand on the port in qaforadviser.server.port (default 8080). SMS and
     * image codes are printed, since there is no gateway.
     */
    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(System.getProperty(PORT_PROPERTY, "8080"));
        StandInServer s = new StandInServer(port, true);
        System.out.println("stand-in server at " + s.url());
        System.out.println("-Dqaforadviser.rsa.modulus=" + s.rsaModulus());
        System.out.println("-Dqaforadviser.rsa.exponent=" + s.rsaExponent());
    }

    /**
     * RSA/ECB/PKCS1Padding decryption of a Base64 value with the private key. A value that does
     * not decrypt is taken as it came.
     */
    String decrypt(String value) {
        if (value == null || value.length() == 0) {
            return value;
        }
        try {
            Cipher c = Cipher.getInstance("RSA/ECB/PKCS1Padding");
            c.init(Cipher.DECRYPT_MODE, keys.getPrivate());
            return new String(c.doFinal(Base64.getMimeDecoder().decode(value)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return value;
        }
    }

    private static File seedFile() {
        String p = System.getProperty(SEED_PROPERTY);
        if (p != null) {
            return new File(p);
        }
        File[] starts = {new File("").getAbsoluteFile(), null};
        try {
            starts[1] = new File(StandInServer.class.getProtectionDomain().getCodeSource().getLocation().toURI());
        } catch (Exception ignored) {
            // only the working directory is searched
        }
        for (File dir : starts) {
            for (File d = dir; d != null; d = d.getParentFile()) {
                File f = new File(d, "stubs/server/seed.json");
                if (f.isFile()) {
                    return f;
                }
                if (new File(d, "seed.json").isFile() && d.getName().equals("server")) {
                    return new File(d, "seed.json");
                }
            }
        }
        throw new IllegalStateException("stubs/server/seed.json not found; set -D" + SEED_PROPERTY);
    }

    // ---------------- HTTP ----------------

    private void serve(HttpExchange ex) {
        try {
            String path = ex.getRequestURI().getPath();
            if (path.startsWith("/api/")) {
                Map<String, String> params = new HashMap<String, String>();
                Map<String, byte[]> files = new HashMap<String, byte[]>();
                parseForm(ex.getRequestURI().getRawQuery(), params);
                byte[] body = readAll(ex.getRequestBody());
                String type = ex.getRequestHeaders().getFirst("Content-Type");
                if (type != null && type.toLowerCase().startsWith("multipart/form-data")) {
                    parseMultipart(body, type, params, files);
                } else if (body.length > 0) {
                    parseForm(new String(body, StandardCharsets.UTF_8), params);
                }
                String host = ex.getRequestHeaders().getFirst("Host");
                String base = host == null ? url() : "http://" + host;
                int number;
                try {
                    number = Integer.parseInt(path.substring(5).replace("/", ""));
                } catch (NumberFormatException e) {
                    number = -1;
                }
                send(ex, 200, "application/json; charset=utf-8",
                        api.call(number, params, files, base).getBytes(StandardCharsets.UTF_8));
            } else if (path.startsWith("/files/")) {
                byte[] data = file(path.substring(7));
                if (data == null) {
                    send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
                } else {
                    boolean png = data.length > 1 && data[0] == (byte) 0x89;
                    boolean jpg = data.length > 1 && data[0] == (byte) 0xFF && data[1] == (byte) 0xD8;
                    send(ex, 200, png ? "image/png" : jpg ? "image/jpeg" : "application/octet-stream", data);
                }
            } else {
                send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            }
        } catch (Throwable t) {
            t.printStackTrace();
            try {
                send(ex, 500, "text/plain", String.valueOf(t).getBytes(StandardCharsets.UTF_8));
            } catch (Exception ignored) {
                // connection gone
            }
        } finally {
            ex.close();
        }
    }

    /** Each reply closes its connection, so the app's client never reuses one that the server has let go. */
    private static void send(HttpExchange ex, int code, String type, byte[] data) throws Exception {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.getResponseHeaders().set("Connection", "close");
        ex.sendResponseHeaders(code, data.length);
        OutputStream os = ex.getResponseBody();
        os.write(data);
        os.close();
    }

    private static byte[] readAll(InputStream in) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    private static void parseForm(String text, Map<String, String> params) throws Exception {
        if (text == null || text.length() == 0) {
            return;
        }
        for (String pair : text.split("&")) {
            int i = pair.indexOf('=');
            String k = i < 0 ? pair : pair.substring(0, i);
            String v = i < 0 ? "" : pair.substring(i + 1);
            if (k.length() > 0) {
                params.put(URLDecoder.decode(k, "UTF-8"), URLDecoder.decode(v, "UTF-8"));
            }
        }
    }

    /** multipart/form-data: parts with a filename go to files, the others to params. */
    private static void parseMultipart(byte[] body, String type, Map<String, String> params,
                                       Map<String, byte[]> files) {
        String boundary = null;
        for (String part : type.split(";")) {
            part = part.trim();
            if (part.startsWith("boundary=")) {
                boundary = part.substring(9).replace("\"", "");
            }
        }
        if (boundary == null) {
            return;
        }
        byte[] delim = ("--" + boundary).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, delim, 0);
        while (pos >= 0) {
            int start = pos + delim.length;
            if (start + 1 < body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF
            int next = indexOf(body, delim, start);
            if (next < 0) {
                break;
            }
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            if (headerEnd > 0 && headerEnd < next) {
                String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
                int end = next - 2; // CRLF before the delimiter
                byte[] content = new byte[Math.max(0, end - headerEnd - 4)];
                System.arraycopy(body, headerEnd + 4, content, 0, content.length);
                String name = headerValue(headers, "name");
                if (name != null) {
                    if (headerValue(headers, "filename") != null) {
                        files.put(name, content);
                    } else {
                        params.put(name, new String(content, StandardCharsets.UTF_8));
                    }
                }
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        for (String item : headers.replace("\r\n", ";").split(";")) {
            item = item.trim();
            if (item.startsWith(key + "=")) {
                return item.substring(key.length() + 1).replace("\"", "");
            }
        }
        return null;
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    // ---------------- 图片 ----------------

    /** up/NAME: uploaded bytes; captcha/ID.png: the image code; pic/KEY.png: a generated picture. */
    private byte[] file(String name) throws Exception {
        synchronized (store) {
            if (name.startsWith("up/")) {
                return store.uploads.get(name.substring(3));
            }
            if (name.startsWith("captcha/") && name.endsWith(".png")) {
                String code = store.captchas.get(name.substring(8, name.length() - 4));
                return code == null ? null : captcha(code);
            }
        }
        if (name.startsWith("pic/") && name.endsWith(".png")) {
            return picture(name.substring(4, name.length() - 4));
        }
        return null;
    }

    /**
     * A plain picture whose colours follow from the key: a coloured field with a lighter disc.
     * Drawing is one thread at a time (here and in captcha): AWT's first use from several threads at
     * once can deadlock in its class initialisation.
     */
    private static synchronized byte[] picture(String key) throws Exception {
        int h = key.hashCode();
        BufferedImage img = new BufferedImage(240, 240, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        Color c = Color.getHSBColor((h & 0xFF) / 255f, 0.45f, 0.85f);
        g.setColor(c);
        g.fillRect(0, 0, 240, 240);
        g.setColor(c.brighter());
        g.fillOval(40 + (h >> 8 & 0x1F), 40 + (h >> 13 & 0x1F), 130, 130);
        g.setColor(c.darker());
        g.fillRect(0, 200, 240, 40);
        g.dispose();
        return png(img);
    }

    /** The code's digits drawn as seven-segment figures (no fonts needed). */
    private static synchronized byte[] captcha(String code) throws Exception {
        BufferedImage img = new BufferedImage(24 * code.length() + 16, 48, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = img.createGraphics();
        g.setColor(new Color(0xEE, 0xEE, 0xE0));
        g.fillRect(0, 0, img.getWidth(), img.getHeight());
        g.setColor(new Color(0x33, 0x33, 0x99));
        // segments a b c d e f g per digit
        int[] segs = {0x3F, 0x06, 0x5B, 0x4F, 0x66, 0x6D, 0x7D, 0x07, 0x7F, 0x6F};
        for (int i = 0; i < code.length(); i++) {
            int s = segs[code.charAt(i) - '0'];
            int x = 10 + i * 24, y = 8;
            if ((s & 1) != 0) g.fillRect(x, y, 14, 3);
            if ((s & 2) != 0) g.fillRect(x + 12, y, 3, 16);
            if ((s & 4) != 0) g.fillRect(x + 12, y + 15, 3, 17);
            if ((s & 8) != 0) g.fillRect(x, y + 29, 14, 3);
            if ((s & 16) != 0) g.fillRect(x, y + 15, 3, 17);
            if ((s & 32) != 0) g.fillRect(x, y, 3, 16);
            if ((s & 64) != 0) g.fillRect(x, y + 14, 14, 3);
        }
        g.dispose();
        return png(img);
    }

    private static byte[] png(BufferedImage img) throws Exception {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, "png", out);
        return out.toByteArray();
    }
}
