/*
 * Runs UpdateChecker against a local HTTPS server whose status and body the test sets before each
 * call. It checks the logged outcome for a newer version, the current version and a server error.
 * GameConfig is loaded first, and check clears the shared log buffer so each result holds only the
 * output of its own run.
 */
package net.prilelor;

import static org.junit.jupiter.api.Assertions.assertTrue;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import org.junit.jupiter.api.Test;

/**
 * Surefire maps api.game-updates.example to 127.0.0.1 and trusts stubs/update-server.p12.
 */
class UpdateCheckerTest {
    /**
     * Volatile because the server's handler reads these fields on its own thread after check
     * writes them.
     */
    private static volatile int status;
    private static volatile String answer;

    private static String check(int httpStatus, String body, ByteArrayOutputStream log) {
        status = httpStatus;
        answer = body;
        log.reset();
        new UpdateChecker().run();
        return log.toString(StandardCharsets.UTF_8);
    }

    @Test
    void logsNewerVersionLatestAndServerError() throws Exception {
        ByteArrayOutputStream log = new ByteArrayOutputStream();
        System.setErr(new PrintStream(log, true, StandardCharsets.UTF_8));
        new GameConfig().load();

        char[] password = "phosphorus".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        // The trust store file also serves as the key store: its key and certificate let the
        // server present the certificate the client already trusts.
        try (FileInputStream in = new FileInputStream(System.getProperty("javax.net.ssl.trustStore"))) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 40000), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/update/", exchange -> {
            byte[] body = answer.getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(status, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        try {
            // The test expects a DevNum of 1026 to be reported as a new version and 1025 as
            // already current.
            String newer = check(200, "{\"DevNum\": 1026, \"DevVersion\": \"0.0.5\"}", log);
            assertTrue(newer.contains("Checked for a new version: 0.0.5"), newer);
            assertTrue(newer.contains("Please go to the official website to download the new version: "
                    + "https://downloads.example/game/releases"), newer);

            String latest = check(200, "{\"DevNum\": 1025, \"DevVersion\": \"0.0.4\"}", log);
            assertTrue(latest.contains("It is already the latest version!"), latest);

            String error = check(500, "broken", log);
            // On a 500 reply the checker is expected to log the bare status through a logger named
            // GameLogger, then a failure warning.
            assertTrue(error.contains("WARN net.prilelor.GameLogger - 500"), error);
            assertTrue(error.contains("Failed to check for updates!"), error);
        } finally {
            server.stop(0);
        }
    }
}
