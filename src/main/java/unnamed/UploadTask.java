/*
 * Posts one JSON payload on a background thread. Uploader opens the connection and writes the
 * body, and this task reads the status code. Only 204 No Content counts as success: other codes
 * are printed, exceptions are dropped, and nothing is retried or reported back.
 */
package unnamed;

import android.os.AsyncTask;

import javax.net.ssl.HttpsURLConnection;

public class UploadTask extends AsyncTask<Void, Void, Void> {

    public final Uploader uploader;
    public final String baseUrl;
    public final String endpoint;
    public final String payload;

    public UploadTask(Uploader uploader,
               String baseUrl,
               String endpoint,
               String payload)
    {
        this.uploader = uploader;

        this.baseUrl = baseUrl;
        this.endpoint = endpoint;
        this.payload = payload;
    }

    @Override
    protected Void doInBackground(Void... voids) {
        try
        {
            // The base and endpoint are joined with one slash, so a base that ends in a slash
            // would produce a double slash.
            String fullUrl = String.format("%s/%s", this.baseUrl, this.endpoint);
            HttpsURLConnection connection =
                    this.uploader.openConnection(fullUrl, payload);
            connection.connect();

            // Reading the response code completes the request and is bounded by the read timeout
            // that Uploader sets.
            int statusCode = connection.getResponseCode();
            connection.disconnect();
            boolean success = statusCode == HttpsURLConnection.HTTP_NO_CONTENT;
            if (!success) {
                System.out.printf("%s POST ERROR: %d", endpoint, statusCode);
            }
        }
        catch (Exception ignored)
        {
        }
        return null;
    }
}
