/*
 * Keeps one app-wide Volley RequestQueue that turns each EPRequest into an HTTP call and reports
 * the outcome to every registered listener. A createInstance overload must run first: it chooses
 * the HTTP stack and installs a cookie store. setWebServiceUrl then sets the base URL. send
 * numbers the request, calls onRequestStarted synchronously and queues it, and Volley later leads
 * to notifyComplete or notifyError. answerLocally uses the same counter and callbacks without any
 * network, so ids stay unique across both paths.
 */
package com.drarefen.epos.requests;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.BaseHttpStack;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.drarefen.epos.agent.EPOSAgent;
import com.drarefen.epos.agent.TrustedCertificate;
import com.drarefen.epos.models.EposError;

import java.io.InputStream;
import java.net.CookieHandler;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicInteger;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;

/**
 * Sends the requests EPRequestBuilder prepares to the web-service URL with Volley, and tells its
 * listeners when each starts, completes (body, path, headers) or fails. The session cookie the
 * server sets at login is kept by a CookieManager installed as the default CookieHandler, and sent
 * back with every request. Answers are delivered on the main thread.
 */
public class EPRequestManager {

    private static final String TAG = "EPRequestManager";
    /** A command is not sent twice: no retry, a generous timeout. */
    private static final int TIMEOUT_MS = 30000;

    /**
     * Set only by createInstance, so getInstance returns null until one of those overloads has
     * run.
     */
    private static EPRequestManager instance;

    private final RequestQueue queue;
    /**
     * Copy-on-write lets a listener register or unregister inside a callback without disturbing
     * the iteration in progress.
     */
    private final List<EPRequestManagerListener> listeners = new CopyOnWriteArrayList<>();
    /**
     * Shared by send and answerLocally. incrementAndGet makes the first id 1 and keeps ids
     * distinct across threads.
     */
    private final AtomicInteger lastRequestId = new AtomicInteger(0);
    private String webServiceUrl = "";
    /**
     * Empty means the User-Agent header is left to the stack. Only the certificate-based
     * createInstance sets a suffix.
     */
    private String userAgentAppending = "";

    /**
     * Told of every request of the manager; each listener checks the request id it waits for.
     */
    public interface EPRequestManagerListener {
        /**
         * Called on the thread that called send or answerLocally, before the request is queued or
         * answered.
         */
        void onRequestStarted(int requestId, String path);

        /**
         * content holds the answer as UTF-8 bytes. headers are the response's, or a single
         * Content-Type entry for local answers.
         */
        void onRequestComplete(int requestId, byte[] content, String path, Map<String, String> headers);

        /**
         * The request id is carried inside the error, so listeners match it there.
         */
        void onRequestError(EposError.Network eposError);
    }

    private EPRequestManager(Context context, BaseHttpStack stack) {
        // A new CookieManager is installed only if none is the default, so calling createInstance
        // again keeps the existing cookies. ACCEPT_ALL stores cookies from any host.
        if (!(CookieHandler.getDefault() instanceof CookieManager)) {
            CookieHandler.setDefault(new CookieManager(null, CookiePolicy.ACCEPT_ALL));
        }
        // The queue is built from the application context, so it never references a short-lived
        // caller context.
        queue = Volley.newRequestQueue(context.getApplicationContext(), stack);
    }

    /**
     * Creates the manager on Volley's HTTP stack; a trusted certificate in the SDK's request
     * settings makes HTTPS trust that keystore (a PKCS#12 raw resource) and appends its text to
     * the user agent.
     */
    public static synchronized void createInstance(Context context) {
        TrustedCertificate certificate = null;
        try {
            certificate = EPOSAgent.INSTANCE.getConfig().getRequestDefaults().getCertificate();
        } catch (RuntimeException e) {
            // The SDK was not started with a configuration: no certificate.
        }
        HurlStack stack = new HurlStack();
        // A keystore id of 0 means no keystore, and the default HurlStack is kept.
        if (certificate != null && certificate.getKeystoreId() != 0) {
            try (InputStream in = context.getResources().openRawResource(certificate.getKeystoreId())) {
                KeyStore keyStore = KeyStore.getInstance("PKCS12");
                keyStore.load(in, certificate.getKeystorePassword().toCharArray());
                TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                // The trust managers come from this keystore alone, so only server chains that
                // lead to its certificates are accepted.
                tmf.init(keyStore);
                SSLContext sslContext = SSLContext.getInstance("TLS");
                sslContext.init(null, tmf.getTrustManagers(), null);
                stack = new HurlStack(null, sslContext.getSocketFactory());
            } catch (Exception e) {
                Log.w(TAG, "trusted keystore not loaded, default trust kept", e);
            }
        }
        instance = new EPRequestManager(context, stack);
        // Depends only on certificate being non-null, so the suffix is set even if the keystore
        // failed to load.
        if (certificate != null) {
            instance.userAgentAppending = certificate.getUserAgentAppending();
        }
    }

    public static synchronized void createInstance(Context context, BaseHttpStack stack) {
        // On this path userAgentAppending stays empty.
        instance = new EPRequestManager(context, stack);
    }

    public static synchronized void createInstance(Context context, final HostnameVerifier hostnameVerifier,
                                                   SSLSocketFactory sslSocketFactory) {
        instance = new EPRequestManager(context, new HurlStack(null, sslSocketFactory) {
            @Override
            protected java.net.HttpURLConnection createConnection(java.net.URL url) throws java.io.IOException {
                java.net.HttpURLConnection connection = super.createConnection(url);
                // The verifier is set on each new connection, but only on HTTPS ones; plain HTTP
                // connections are returned unchanged.
                if (connection instanceof HttpsURLConnection) {
                    ((HttpsURLConnection) connection).setHostnameVerifier(hostnameVerifier);
                }
                return connection;
            }
        });
    }

    public static EPRequestManager getInstance() {
        return instance;
    }

    public void registerListener(EPRequestManagerListener listener) {
        // Registering the same listener twice is a no-op, so it is never notified twice for one
        // event.
        if (!listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void unregisterListener(EPRequestManagerListener listener) {
        listeners.remove(listener);
    }

    /** The server URL, without a trailing "/". */
    public void setWebServiceUrl(String url) {
        // Every trailing slash is removed, so "host/api//" becomes "host/api". This way
        // webServiceUrl + "/" + path in send always has one separator.
        webServiceUrl = url == null ? "" : url.replaceAll("/+$", "");
    }

    public String getWebServiceUrl() {
        return webServiceUrl;
    }

    /** Drops the pending requests and the session cookie. */
    public void clear() {
        // The filter matches every request, so everything queued or in flight is cancelled and
        // Volley delivers none of their callbacks.
        queue.cancelAll(request -> true);
        if (CookieHandler.getDefault() instanceof CookieManager) {
            ((CookieManager) CookieHandler.getDefault()).getCookieStore().removeAll();
        }
    }

    /**
     * Queues the request and returns its id.
     */
    public int send(final EPRequest request) {
        // The id is taken first so that onRequestStarted, the log line and both Volley callbacks
        // all use the same number.
        final int requestId = lastRequestId.incrementAndGet();
        request.setRequestId(requestId);
        final String path = request.getPath();
        final String url = webServiceUrl + "/" + path;
        // The body is left out of the log when the request is log-restricted or has no body.
        Log.d(TAG, request.getMethod() + " " + url + (request.getLogRestricted() || request.getBody() == null ? "" : " " + request.getBody()));

        // A one-element array lets parseNetworkResponse, which runs on Volley's network thread,
        // hand the response headers to the success lambda, which may capture only effectively
        // final variables.
        final Map<String, String>[] answerHeaders = new Map[]{Collections.emptyMap()};
        // The decoded answer text is turned back into UTF-8 bytes before it reaches the listeners.
        UTF8StringRequest volleyRequest = new UTF8StringRequest(toVolleyMethod(request.getMethod()), url,
                content -> notifyComplete(requestId, content.getBytes(StandardCharsets.UTF_8), path, answerHeaders[0]),
                error -> notifyError(requestId, error)) {
            @Override
            public Map<String, String> getHeaders() {
                // The request headers are copied so the User-Agent change never alters the
                // EPRequest. A suffix "X/1" gives "<http.agent> X/1".
                Map<String, String> headers = new HashMap<>(request.getHeaders());
                if (!userAgentAppending.isEmpty()) {
                    headers.put("User-Agent", System.getProperty("http.agent", "") + " " + userAgentAppending);
                }
                return headers;
            }

            @Override
            public String getBodyContentType() {
                // Volley sets the Content-Type of a body from this method, overriding any value
                // from getHeaders, so the builder's header is returned here. Without one, the
                // parent's default applies.
                String contentType = request.getHeaders().get("Content-Type");
                return contentType != null ? contentType : super.getBodyContentType();
            }

            @Override
            public byte[] getBody() {
                // Null when the request has no body, so Volley writes none.
                return request.getBody() == null ? null : request.getBody().getBytes(StandardCharsets.UTF_8);
            }

            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                // Runs before the success listener of the same request, so answerHeaders[0] is
                // filled when notifyComplete reads it. A missing header map becomes empty.
                answerHeaders[0] = response.headers == null ? Collections.emptyMap() : response.headers;
                return super.parseNetworkResponse(response);
            }
        };
        // Answers are never taken from Volley's cache.
        volleyRequest.setShouldCache(false);
        // Zero retries with multiplier 1: a request gets one attempt of 30000 ms and then fails.
        volleyRequest.setRetryPolicy(new DefaultRetryPolicy(TIMEOUT_MS, 0, 1f));
        // Listeners hear of the start before the request is queued, so onRequestStarted always
        // comes before the answer for that id.
        for (EPRequestManagerListener listener : listeners) {
            listener.onRequestStarted(requestId, path);
        }
        queue.add(volleyRequest);
        return requestId;
    }

    /**
     * Answers a request without the server (demo mode): the listeners get the given content for
     * that path, on the main thread, as for a sent request.
     */
    public int answerLocally(final String path, final byte[] content) {
        // This shares the counter with send, so local ids and network ids never collide.
        final int requestId = lastRequestId.incrementAndGet();
        for (EPRequestManagerListener listener : listeners) {
            listener.onRequestStarted(requestId, path);
        }
        // Posting to the main looper delivers the answer only after answerLocally has returned.
        // The caller can therefore store the id before onRequestComplete fires.
        new Handler(Looper.getMainLooper()).post(
                () -> notifyComplete(requestId, content, path, Collections.singletonMap("Content-Type", "json")));
        return requestId;
    }

    private void notifyComplete(int requestId, byte[] content, String path, Map<String, String> headers) {
        for (EPRequestManagerListener listener : listeners) {
            listener.onRequestComplete(requestId, content, path, headers);
        }
    }

    private void notifyError(int requestId, VolleyError error) {
        NetworkResponse response = error.networkResponse;
        // A status of -1 means no HTTP answer came back, and the content is then empty.
        int statusCode = response != null ? response.statusCode : -1;
        String content = response != null && response.data != null
                ? new String(response.data, StandardCharsets.UTF_8) : "";
        // Without a message, the status code becomes the details, such as "-1" when nothing came
        // back.
        String details = error.getMessage() != null ? error.getMessage() : String.valueOf(statusCode);
        EposError.Network eposError = new EposError.Network(requestId, statusCode, toError(error), details, content,
                response != null ? response.headers : null);
        Log.d(TAG, "request " + requestId + " failed: " + statusCode + " " + content);
        for (EPRequestManagerListener listener : listeners) {
            listener.onRequestError(eposError);
        }
    }

    private static int toVolleyMethod(EPRequest.Method method) {
        switch (method) {
            case post:
                return Request.Method.POST;
            case put:
                return Request.Method.PUT;
            case delete:
                return Request.Method.DELETE;
            default:
                return Request.Method.GET;
        }
    }

    private static EPRequest.Error toError(VolleyError error) {
        // Order matters: in Volley, NoConnectionError extends NetworkError, so it must be tested
        // before the NetworkError check, which then takes the remaining network failures.
        if (error instanceof AuthFailureError) return EPRequest.Error.authFailureError;
        if (error instanceof NoConnectionError) return EPRequest.Error.noConnectionError;
        if (error instanceof TimeoutError) return EPRequest.Error.timeoutError;
        if (error instanceof ServerError) return EPRequest.Error.serverError;
        if (error instanceof ParseError) return EPRequest.Error.parseError;
        if (error instanceof com.android.volley.NetworkError) return EPRequest.Error.networkError;
        return EPRequest.Error.unknownError;
    }
}
