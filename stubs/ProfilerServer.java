// Stand-in for the profiling server that Uploader posts to, run as its own process on this machine:
//   java stubs/ProfilerServer.java PORT [FILE]
// HTTPS on 127.0.0.1 with the self-signed certificate in stubs/profiler.p12 (for localhost and
// 127.0.0.1, password changeit). A POST to /api/profiler/variables is recorded: its body is printed as
// one line to FILE, or to standard output, and answered 204. Any other request is answered 404.

import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

public class ProfilerServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        PrintStream records = args.length > 1
                ? new PrintStream(new FileOutputStream(args[1], true), true, StandardCharsets.UTF_8)
                : System.out;

        char[] password = "changeit".toCharArray();
        KeyStore keyStore = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream("stubs/profiler.p12")) {
            keyStore.load(in, password);
        }
        KeyManagerFactory keyManagers = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        keyManagers.init(keyStore, password);
        SSLContext tls = SSLContext.getInstance("TLS");
        tls.init(keyManagers.getKeyManagers(), null, null);

        HttpsServer server = HttpsServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(tls));
        server.createContext("/", exchange -> {
            int status = 404;
            if ("POST".equals(exchange.getRequestMethod())
                    && "/api/profiler/variables".equals(exchange.getRequestURI().getPath())) {
                String body = new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                records.println(body.replace("\r", "").replace("\n", " "));
                status = 204;
            }
            exchange.sendResponseHeaders(status, -1);
            exchange.close();
        });
        server.start();
        System.err.println("Profiling-server stand-in at https://127.0.0.1:" + port + "/api/profiler");
    }
}
