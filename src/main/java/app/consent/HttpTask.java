/*
 * Sends a gzip-compressed UTF-8 text body by POST on a background thread and returns the
 * gzip-decoded response text to a Callback. doInBackground catches every Exception and turns each
 * outcome into a Result holding either content or a ConsentManagerException. onPostExecute then
 * routes that Result to onSuccess or onError on the main thread. Only HTTP 200 with a non-empty
 * body counts as success; other status codes and empty bodies become errors, and exceptions are
 * classified by toErrorResult. The connection is disconnected in the finally block whether the
 * request succeeded or failed.
 */
package app.consent;

import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.explorestack.consent.exception.ConsentManagerException;
import com.explorestack.consent.exception.ConsentManagerNetworkException;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.net.URLConnection;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

import org.apache.http.conn.ConnectTimeoutException;

public final class HttpTask extends AsyncTask {
    public final String url;
    public final String body;
    public final Callback<String> callback;

    /**
     * Holds exactly one of content or error; the constructors set success to say which.
     */
    public static final class Result {
        public final String content;
        public final boolean success;
        public final ConsentManagerException error;

        public Result(String content) {
            this.content = content;
            this.success = true;
            this.error = null;
        }

        public Result(ConsentManagerException error) {
            this.content = null;
            this.success = false;
            this.error = error;
        }
    }

    public HttpTask(String url,
                    String body,
                    Callback<String> callback) {
        this.url = url;
        this.body = body;
        this.callback = callback;
    }

    @SuppressWarnings("TryFinallyCanBeTryWithResources")
    @Override
    public final Object doInBackground(Object... params) {
        String result;
        HttpURLConnection urlConnection = null;
        DataOutputStream os = null;
        try {
            URL url = new URL(this.url);
            urlConnection = (HttpURLConnection) url.openConnection();
            urlConnection.setRequestMethod("POST");
            // 5000 ms each for connecting and for reading; an expiry surfaces as
            // SocketTimeoutException and is mapped to a timeout error.
            urlConnection.setConnectTimeout(5000);
            urlConnection.setReadTimeout(5000);
            urlConnection.setRequestProperty("Accept-Encoding", "gzip");
            urlConnection.setRequestProperty("Content-Encoding", "gzip");
            urlConnection.setRequestProperty("Content-Type", "text/plain; charset=UTF-8");
            urlConnection.setDoOutput(true);

            try {
                os = new DataOutputStream(new GZIPOutputStream(urlConnection.getOutputStream()));
                os.write(body.getBytes(StandardCharsets.UTF_8));
            } finally {
                if (os != null) {
                    os.flush();
                    os.close();
                }
            }

            // read the response
            int responseCode = urlConnection.getResponseCode();
            // Any status other than 200, including other 2xx codes, becomes an error carrying the
            // code in its message.
            if (responseCode == HttpURLConnection.HTTP_OK) {
                byte[] buffer = new byte[1024];
                ByteArrayOutputStream response = new ByteArrayOutputStream();
                // The response is always read as gzip; a reply not in gzip format fails in this
                // constructor, reaches the outer catch and becomes an Internal Error.
                InputStream responseStream = new GZIPInputStream(urlConnection.getInputStream());
                Result readResult;
                try {
                    int bytesRead;
                    while ((bytesRead = responseStream.read(buffer)) != -1) {
                        response.write(buffer, 0, bytesRead);
                    }
                    // Decoded once, so a multi-byte character split across reads stays whole.
                    result = new String(response.toByteArray(), StandardCharsets.UTF_8);
                    // An empty body is reported as a network error, not as success with empty
                    // content.
                    readResult = TextUtils.isEmpty(result)
                            ? new Result(new ConsentManagerNetworkException("Response is empty"))
                            : new Result(result);
                } catch (Exception e) {
                    e.printStackTrace();
                    readResult = toErrorResult(urlConnection, e);
                } finally {
                    // a failing close turns into an error result below
                    responseStream.close();
                }
                return readResult;
            } else {
                Log.d("Consent Manager [IO]", "Network Error (" + responseCode + ")");
                return new Result(new ConsentManagerNetworkException("Response Error " + responseCode));
            }
        } catch (Exception e) {
            e.printStackTrace();
            return toErrorResult(urlConnection, e);
        } finally {
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
        }
    }

    /**
     * Maps an exception to an error Result: UnknownHostException gives "Request Error", socket or
     * connect timeouts give "Request Timeout Error", and anything else, such as a malformed URL or
     * a null body, gives "Internal Error". For example, a read stalled past 5000 ms throws
     * SocketTimeoutException and yields the timeout error. connection can be null when the URL
     * itself failed, and it is logged as "null".
     */
    public static Result toErrorResult(URLConnection connection, Exception e) {
        Log.d("Consent Manager [IO]", "Network Error: " + e + "(" + connection + ")");
        if (e instanceof UnknownHostException) {
            return new Result(new ConsentManagerNetworkException("Request Error", e));
        } else if ((e instanceof SocketTimeoutException) || (e instanceof ConnectTimeoutException)) {
            return new Result(new ConsentManagerNetworkException("Request Timeout Error", e));
        } else {
            return new Result(new ConsentManagerException("Internal Error", e));
        }
    }

    @Override
    public final void onPostExecute(Object o) {
        Result result = (Result) o;
        // Runs on the main thread; callback must not be null, since both branches call it.
        if (result.success) {
            callback.onSuccess(result.content);
        } else {
            callback.onError(result.error);
        }
    }

}
