/*
 * Stand-in for the feature-switch server (com.zenlanor.cma.switchs.SwitchService): host
 * api.example, "/ipo/api/gray/status" answers stubs/server/data/gray/status.json. The app calls it
 * over https, so this class also opens the stand-in's TLS listener on 127.0.0.1:443 with the
 * certificate in stubs/server/tls/server.p12 (CN and SAN api.example); the test JVM trusts it
 * through -Djavax.net.ssl.trustStore=stubs/server/tls/truststore.p12 (surefire argLine).
 */
package standin;

import com.google.gson.JsonElement;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.BindException;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.security.GeneralSecurityException;
import java.security.KeyStore;
import java.util.Map;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

final class GrayServer implements StandInServer.Site {
    static final String HOST = "api.example";
    private static final File DIR = new File(StandInServer.DATA, "gray");
    private static final File KEYSTORE = new File("stubs/server/tls/server.p12");
    private static final char[] PASSWORD = "standin".toCharArray();

    @Override
    public StandInServer.Answer answer(String host, String path, Map<String, String> form, JsonElement data) throws IOException {
        if (!path.equals("/ipo/api/gray/status")) {
            return StandInServer.Answer.text(404, "no " + path);
        }
        return new StandInServer.Answer(200, "application/json; charset=utf-8", Files.readAllBytes(new File(DIR, "status.json").toPath()));
    }

    /** Serves the same handler as port 80 over TLS on port 443; a port taken by another test run's stand-in is left to it. */
    static void startTls(HttpHandler handler) throws IOException {
        try {
            KeyStore keys = KeyStore.getInstance("PKCS12");
            try (InputStream in = new FileInputStream(KEYSTORE)) {
                keys.load(in, PASSWORD);
            }
            KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
            kmf.init(keys, PASSWORD);
            SSLContext tls = SSLContext.getInstance("TLS");
            tls.init(kmf.getKeyManagers(), null, null);
            HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 443), 0);
            server.setHttpsConfigurator(new HttpsConfigurator(tls));
            server.setExecutor(Executors.newCachedThreadPool(r -> {
                Thread t = new Thread(r, "stand-in tls server");
                t.setDaemon(true);
                return t;
            }));
            server.createContext("/", handler);
            server.start();
        } catch (BindException taken) {
        } catch (GeneralSecurityException e) {
            throw new IOException(e);
        }
    }
}
