package unnamed;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;

/**
 * Runs stubs/ProfilerServer.java in its own process on a free port and reads the bodies it records.
 */
public class ProfilerServerProcess implements AutoCloseable {

    public final String baseUrl;
    private final Path records;
    private final Process process;

    public ProfilerServerProcess() throws IOException {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        records = Files.createTempFile("profiler", ".jsonl");
        String java = Path.of(System.getProperty("java.home"), "bin", "java").toString();
        process = new ProcessBuilder(java, "stubs/ProfilerServer.java", String.valueOf(port), records.toString())
                .redirectErrorStream(true)
                .start();
        // The server prints one line once it listens.
        new BufferedReader(new InputStreamReader(process.getInputStream())).readLine();
        baseUrl = "https://127.0.0.1:" + port + "/api/profiler";
    }

    /**
     * The recorded bodies, once there are at least count of them or ten seconds have passed.
     */
    public List<String> awaitRecords(int count) throws IOException, InterruptedException {
        for (int i = 0; i < 200 && Files.readAllLines(records).size() < count; i++) {
            Thread.sleep(50);
        }
        return Files.readAllLines(records);
    }

    @Override
    public void close() {
        process.destroy();
    }
}
