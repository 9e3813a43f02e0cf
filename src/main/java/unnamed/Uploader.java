/*
 * Sends DeviceIdentifier reports as JSON POST requests over HTTPS. SessionManager uses one shared
 * instance. send serializes the report and starts an UploadTask, which calls back into
 * openConnection off the main thread to build the request and write the body.
 */
package unnamed;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import java.io.OutputStreamWriter;
import java.net.URL;

import javax.net.ssl.HttpsURLConnection;

import sale.clear.behavior.android.entity.DeviceIdentifier;
import sale.clear.behavior.android.util.TLSSocketFactory;

public class Uploader {
    public static Uploader instance;

    /**
     * Address of the profiling server; UploadTask joins it with "variables".
     */
    public String baseUrl = "https://device.example/api/profiler";

    public static synchronized Uploader getInstance() {
        if (instance == null) {
            instance = new Uploader();
        }
        return instance;
    }

    public void send(DeviceIdentifier deviceIdentifier) {
        try {
            // Only fields of DeviceIdentifier marked with @Expose end up in the JSON.
            Gson gson = new GsonBuilder()
                    .excludeFieldsWithoutExposeAnnotation()
                    .create();
            String json = gson.toJson(deviceIdentifier);
            new UploadTask(
                    this, baseUrl, "variables", json)
                    .execute();
        } catch (Exception e) {

            e.printStackTrace();
        }
    }

    /**
     * The body is written before this returns, so the caller only has to connect and read the
     * response. Content-Length counts UTF-8 bytes, not characters: a two-byte character such as
     * "é" counts as 2.
     */
    public final HttpsURLConnection openConnection(String fullUrl, String payload) throws Exception {
        URL url = new URL(fullUrl);
        TLSSocketFactory tlsSocketFactory = new TLSSocketFactory();
        HttpsURLConnection conn = (HttpsURLConnection)url.openConnection();

        conn.setSSLSocketFactory(tlsSocketFactory);

        conn.setDoOutput(true);
        conn.setUseCaches (false);
        conn.setRequestMethod("POST");
        conn.setRequestProperty("Accept", "application/json");
        conn.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
        conn.setRequestProperty("Content-Length", Integer.toString(payload.getBytes("UTF-8").length));
        // Five seconds each for connecting and for reading.
        conn.setConnectTimeout(5000);
        conn.setReadTimeout(5000);

        OutputStreamWriter wr = new OutputStreamWriter(conn.getOutputStream(), "UTF-8");
        wr.write(payload);
        wr.flush();
        wr.close();
        return conn;
    }

    public Uploader() {
    }
}
