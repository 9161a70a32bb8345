/*
 * Stand-in for the vendor's update server (https://updates.vendor.example), which the app asks
 * on every Login resume (HttpManager.checkUpdates) and downloads the new package from
 * (HttpManager.downloadUpdate). It holds one version code and one package file:
 *   GET /autoupdater/check  header "version" older than the held code -> {"url": ..., "uv": code},
 *                           otherwise 304;
 *   GET /autoupdater/waiter.apk -> the package file's bytes.
 * The app's host stays as written: runs point it here with -Djdk.net.hosts.file and a trust store
 * holding this server's certificate (target/update-server.p12, made by keytool at build time).
 */
package hu.belsarel.update;

import com.google.gson.JsonObject;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.KeyStore;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    public static final String HOST = "updates.vendor.example";
    public static final int DEFAULT_PORT = 443;
    public static final String CHECK_PATH = "/autoupdater/check";
    public static final String PACKAGE_PATH = "/autoupdater/waiter.apk";
    /** Key store made by the pom (keytool); override with -Dupdate.keyStore=... */
    public static final String DEFAULT_KEY_STORE = "target/update-server.p12";
    public static final String KEY_STORE_PASSWORD = "changeit";
    /** Placeholder package for main(). */
    public static final String DEFAULT_PACKAGE = "stubs/server/waiter-update.apk";

    private final HttpsServer server;
    private final int versionCode;
    private final File packageFile;
    private final AtomicInteger checks = new AtomicInteger();
    private final AtomicInteger downloads = new AtomicInteger();

    public UpdateServer(int port, int versionCode, File packageFile) throws Exception {
        this.versionCode = versionCode;
        this.packageFile = packageFile;
        server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(sslContext()));
        server.createContext(CHECK_PATH, this::check);
        server.createContext(PACKAGE_PATH, this::download);
    }

    public UpdateServer start() {
        server.start();
        return this;
    }

    public void stop() {
        server.stop(0);
    }

    public int getPort() {
        return server.getAddress().getPort();
    }

    /** The url the check answers with. */
    public String getPackageUrl() {
        return "https://" + HOST + (getPort() == DEFAULT_PORT ? "" : ":" + getPort()) + PACKAGE_PATH;
    }

    public int getCheckCount() {
        return checks.get();
    }

    public int getDownloadCount() {
        return downloads.get();
    }

    private static SSLContext sslContext() throws Exception {
        char[] password = KEY_STORE_PASSWORD.toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("update.keyStore", DEFAULT_KEY_STORE))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keyStore, password);
        // First provider's TLS: under Robolectric that is Conscrypt, and the JDK's own TLS then
        // fails its first use (its EC set-up goes through Conscrypt)
        SSLContext context = SSLContext.getInstance("TLS");
        context.init(kmf.getKeyManagers(), null, null);
        return context;
    }

    private void check(HttpExchange exchange) throws IOException {
        checks.incrementAndGet();
        int appVersion;
        try {
            appVersion = Integer.parseInt(exchange.getRequestHeaders().getFirst("version").trim());
        } catch (Exception e) {
            appVersion = 0;
        }
        if (appVersion >= versionCode) {
            exchange.sendResponseHeaders(304, -1);
            exchange.close();
            return;
        }
        JsonObject answer = new JsonObject();
        answer.addProperty("url", getPackageUrl());
        answer.addProperty("uv", versionCode);
        send(exchange, "application/json; charset=utf-8", answer.toString().getBytes(StandardCharsets.UTF_8));
    }

    private void download(HttpExchange exchange) throws IOException {
        downloads.incrementAndGet();
        send(exchange, "application/vnd.android.package-archive", Files.readAllBytes(packageFile.toPath()));
    }

    private static void send(HttpExchange exchange, String contentType, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", contentType);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    /** args: versionCode [port, default 443] */
    public static void main(String[] args) throws Exception {
        int versionCode = Integer.parseInt(args[0]);
        int port = args.length > 1 ? Integer.parseInt(args[1]) : DEFAULT_PORT;
        UpdateServer server = new UpdateServer(port, versionCode, new File(DEFAULT_PACKAGE)).start();
        System.out.println("Update server: https://" + HOST + ":" + server.getPort() + CHECK_PATH
                + " versionCode " + versionCode + ", package " + server.getPackageUrl());
    }
}
