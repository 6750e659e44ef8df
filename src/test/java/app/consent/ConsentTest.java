/*
 * Tests the consent client's pieces: HttpTask against a loopback HTTP server that speaks gzip both
 * ways, AdvertisingIdTask on an ordinary and on an Amazon device, and the JSON entity classes. The
 * tasks report through Callback, so each helper clears the shared answer field, runs the task and
 * polls until a callback sets it to a result or an exception.
 */
package app.consent;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

import com.explorestack.consent.exception.ConsentManagerException;
import com.rs.app.gfxtool.pubg.AppRun;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;

@RunWith(RobolectricTestRunner.class)
public class ConsentTest {
    private HttpServer server;
    /**
     * Last callback value, either a result or a ConsentManagerException; null means no answer yet.
     */
    private Object answer;

    @After
    public void stop() {
        if (server != null) {
            server.stop(0);
        }
    }

    /**
     * A loopback server that answers a gzipped "reply to " and the request, or the given status
     * with an empty gzip body.
     */
    private String serve(int status) throws Exception {
        // Port 0 lets the system pick a free port, which is read back for the URL.
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The request body is expected gzipped and is decoded in full as UTF-8 before the
            // reply is built.
            String request = new String(new GZIPInputStream(exchange.getRequestBody()).readAllBytes(), StandardCharsets.UTF_8);
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            try (OutputStream gzip = new GZIPOutputStream(body)) {
                // Any other status, or an empty request, still gets a valid gzip stream with
                // nothing in it, so the body is only seen as empty after decompressing.
                if (status == 200 && !request.isEmpty()) {
                    gzip.write(("reply to " + request).getBytes(StandardCharsets.UTF_8));
                }
            }
            // The content length is the compressed size.
            exchange.sendResponseHeaders(status, body.size());
            exchange.getResponseBody().write(body.toByteArray());
            exchange.close();
        });
        server.start();
        return "http://127.0.0.1:" + server.getAddress().getPort() + "/consent";
    }

    private Object post(String url, String body) throws Exception {
        // Cleared first, since waitFor stops on any non-null value and an earlier step may have
        // left one.
        answer = null;
        new HttpTask(url, body, new Callback<String>() {
            @Override
            public void onSuccess(String result) {
                answer = result;
            }

            @Override
            public void onError(ConsentManagerException error) {
                answer = error;
            }
        }).execute();
        AppRun.waitFor(() -> answer != null);
        return answer;
    }

    @Test
    public void httpTaskDeliversTheGzippedReply() throws Exception {
        String url = serve(200);
        // A small ASCII body comes back with the prefix.
        assertEquals("reply to {\"consent\":true}", post(url, "{\"consent\":true}"));
        // Three-byte characters, one of them across the end of the first 1024-byte read.
        String text = "表に".repeat(300);
        assertEquals("reply to " + text, post(url, text));
    }

    @Test
    public void httpTaskReportsErrorsAsConsentManagerExceptions() throws Exception {
        // Status 500 gives Response Error with the code; the server is then stopped before serve
        // replaces it, which would otherwise leave the first one bound.
        assertEquals("Response Error 500", ((Exception) post(serve(500), "x")).getMessage());
        stop();
        assertEquals("Response is empty", ((Exception) post(serve(200), "")).getMessage());
        // The .invalid top-level name does not resolve, so the request fails before any response.
        assertEquals("Request Error", ((Exception) post("http://consent.invalid/", "x")).getMessage());
    }

    private AdvertisingIdTask.AdvertisingInfo advertisingInfo() throws Exception {
        answer = null;
        new AdvertisingIdTask(RuntimeEnvironment.getApplication(), new Callback<AdvertisingIdTask.AdvertisingInfo>() {
            @Override
            public void onSuccess(AdvertisingIdTask.AdvertisingInfo result) {
                answer = result;
            }
        }).execute();
        AppRun.waitFor(() -> answer != null);
        return (AdvertisingIdTask.AdvertisingInfo) answer;
    }

    @Test
    public void advertisingIdComesFromThePlayServicesClient() throws Exception {
        AdvertisingIdTask.AdvertisingInfo info = advertisingInfo();
        // Two runs give the same id, a 36-character string, with tracking not limited.
        assertEquals(info.advertisingId, advertisingInfo().advertisingId);
        assertEquals(36, info.advertisingId.length());
        assertFalse(info.limitAdTracking);
    }

    @Test
    public void advertisingIdOfAmazonDevicesComesFromSecureSettings() throws Exception {
        String manufacturer = Build.MANUFACTURER;
        // With MANUFACTURER set to Amazon, the task reads advertising_id and limit_ad_tracking
        // from secure settings, where 1 means limited; the finally block restores the real value.
        ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", "Amazon");
        try {
            Context context = RuntimeEnvironment.getApplication();
            Settings.Secure.putString(context.getContentResolver(), "advertising_id", "amazon-id");
            Settings.Secure.putInt(context.getContentResolver(), "limit_ad_tracking", 1);
            AdvertisingIdTask.AdvertisingInfo info = advertisingInfo();
            assertEquals("amazon-id", info.advertisingId);
            assertTrue(info.limitAdTracking);
        } finally {
            ReflectionHelpers.setStaticField(Build.class, "MANUFACTURER", manufacturer);
        }
    }

    @Test
    public void consentEntityNestsAnotherEntitysJson() throws Exception {
        JsonEntityBuilder device = new JsonEntityBuilder();
        device.prepareEntity();
        // prepareEntity creates the entity whose attribute map is filled before build.
        device.entity.attributes.put("os", "android");
        ConsentEntity.Builder builder = new ConsentEntity.Builder();
        // The built device entity is nested under the key device, and serialising the outer entity
        // yields it as a JSON object.
        ConsentEntity.Builder.put(builder, "device", device.build());
        assertEquals("android", builder.build().toJSONObject().getJSONObject("device").getString("os"));
    }

    @Test
    public void consentFormEntityReadsWhatIsPresent() throws Exception {
        ConsentFormEntity form = ConsentFormEntity.fromJson(new JSONObject(
                "{\"form\":{\"show\":true,\"url\":\"https://example.com/form\"},\"consent\":{\"status\":\"PERSONALIZED\"}}"));
        assertTrue(form.showForm);
        assertEquals("https://example.com/form", form.formUrl);
        assertEquals("PERSONALIZED", form.consent.status);

        // Missing keys leave the fields null rather than false or empty.
        ConsentFormEntity empty = ConsentFormEntity.fromJson(new JSONObject("{\"form\":{}}"));
        assertNull(empty.showForm);
        assertNull(empty.formUrl);
        assertNull(empty.consent);
    }
}
