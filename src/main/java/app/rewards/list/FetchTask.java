/*
 * Downloads the text at the first URL on a background thread and hands it, parsed as a JSON
 * object, to the callback on the main thread. The handler must be a CallbackResultHandler whose
 * callback is an AdResultListener, because onPostExecute casts to both. A network failure or a
 * body that is not a JSON object ends in onAdsResultReceived(null), so the listener gets one call
 * per run.
 */
package app.rewards.list;

import android.os.AsyncTask;
import android.util.Log;

import app.ads.AdResultListener;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class FetchTask extends AsyncTask<String, Void, String> {

    public ResultHandler handler;

    public FetchTask(ResultHandler handler) {
        this.handler = handler;

    }

    @Override
    public void onPreExecute() {
        super.onPreExecute();
    }

    @Override
    public String doInBackground(String... urls) {
        String result = null;
        HttpURLConnection urlConnection = null;
        BufferedReader reader = null;
        try {
            // Only urls[0] is used; further arguments are ignored.
            URL url = new URL(urls[0]);
            urlConnection = (HttpURLConnection) url.openConnection();
            // No status check is made: for HTTP error codes getInputStream throws an IOException,
            // which lands in the catch and leaves result null.
            urlConnection.connect();

            // Get the input stream to read from.
            InputStream inputStream = urlConnection.getInputStream();
            reader = new BufferedReader(new InputStreamReader(inputStream));
            // Each line is joined back with a newline, so the body keeps its line breaks and gains
            // a trailing one.
            StringBuffer buffer = new StringBuffer();

            // Read the result from the web server.
            String str;
            while ((str = reader.readLine()) != null) {
                // Display the text we're getting back from the server.
                buffer.append(str + "\n");
                // Every line of the body is logged at debug level.
                Log.d("Response: ", "> " + str);
            }
            result = buffer.toString();

        } catch (MalformedURLException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            // Runs on both success and failure; each resource is released only if it was created.
            if (urlConnection != null) {
                urlConnection.disconnect();
            }
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return result;
    }

    @Override
    public void onPostExecute(String jsonString) {
        super.onPostExecute(jsonString);
        CallbackResultHandler resultHandler = (CallbackResultHandler) handler;
        // Null means the download failed; a JSON array or any other text that is not an object
        // also falls through to the null call.
        if (jsonString != null) {
            try {
                JSONObject result = new JSONObject(jsonString);
                ((AdResultListener) resultHandler.callback).onAdsResultReceived(result);
                // Returning here skips the null call below, so the listener is not notified twice.
                return;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        ((AdResultListener) resultHandler.callback).onAdsResultReceived(null);
    }
}
