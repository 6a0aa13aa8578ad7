/*
 * Stand-in for the game's update server, which can't be had here; it is not part of the game.
 * Run from the project's root: java stubs/UpdateServer.java DEVNUM DEVVERSION
 * It serves GET /update/ over HTTPS on 127.0.0.1:40000 with {"DevNum": DEVNUM, "DevVersion": "DEVVERSION"},
 * using the key of stubs/update-server.p12 (password phosphorus) for api.game-updates.example.
 */
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;
import java.io.FileInputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class UpdateServer {
    public static void main(String[] args) throws Exception {
        char[] password = "phosphorus".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (FileInputStream in = new FileInputStream("stubs/update-server.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keys = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keys.init(keyStore, password);
        SSLContext ssl = SSLContext.getInstance("TLS");
        ssl.init(keys.getKeyManagers(), null, null);
        byte[] body = ("{\"DevNum\": " + Integer.parseInt(args[0]) + ", \"DevVersion\": \"" + args[1] + "\"}")
                .getBytes(StandardCharsets.UTF_8);
        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", 40000), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ssl));
        server.createContext("/update/", exchange -> {
            exchange.getResponseHeaders().set("Content-Type", "application/json");
            exchange.sendResponseHeaders(200, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        server.start();
        System.out.println("Update server stand-in on https://127.0.0.1:40000/update/ answering " + new String(body, StandardCharsets.UTF_8));
    }
}
