/*
 * Sends the app's HTTP calls through one shared OkHttp client with timeouts, persistent cookies
 * and an optional User-Agent interceptor. Each request method resolves its URL through buildUrl,
 * which picks a host by path prefix and appends a query from buildQuery; buildQuery adds _uuid,
 * _net and _time to the JSONObject it is given. Form and file bodies come from buildMultipartBody.
 * Calls go through execute, which turns transport failures and some response bodies into
 * ServerException codes; download writes the body to a file instead.
 */
package com.bramerix.service.api.http;

import android.content.Context;
import android.text.TextUtils;

import com.bramerix.service.api.http.entities.Size;
import com.bramerix.service.api.http.entities.UploadFile;
import com.bramerix.service.api.http.exception.ServerException;
import com.bramerix.service.api.http.utils.DevHost;
import com.bramerix.service.api.http.utils.IHost;
import com.bramerix.service.api.http.utils.ServerHost;
import com.bramerix.service.api.http.utils.ImageCompresser;
import com.bramerix.service.api.http.utils.OnlineHost;
import com.bramerix.service.api.http.utils.TestHost;
import com.bramerix.service.jobs.events.ServerEvent;
import com.bramerix.service.utils.ListUtils;
import com.bramerix.service.utils.Preconditions;
import com.bramerix.service.utils.StringUtils;
import com.bramerix.service.utils.SystemUtils;
import com.squareup.okhttp.Headers;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.MultipartBuilder;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.CookieManager;
import java.net.CookiePolicy;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public class BramerixClient {
    public static final MediaType jsonType;
    private static final MediaType imageType;
    private static final MediaType binaryType;
    /**
     * Built once by getInstance and then shared by every caller.
     */
    private static BramerixClient instance;
    private final Context context;
    public final IHost host;
    private OkHttpClient httpClient;

    static {
        // jsonType is public so callers can build JSON bodies; the image and binary types are used
        // only for multipart file parts.
        jsonType = MediaType.parse("application/json; charset=utf-8");
        imageType = MediaType.parse("image/jpeg");
        binaryType = MediaType.parse("application/octet-stream");
        BramerixClient.instance = null;
    }

    /**
     * Only the application context is kept, so the singleton holds no reference to an Activity
     * passed in.
     */
    private BramerixClient(final Context context, final IHost host, final String client) {
        Preconditions.checkNotNull(context);
        Preconditions.checkNotNull(host);
        this.context = context.getApplicationContext();
        this.host = host;
        this.httpClient = new OkHttpClient();
        // Connect and read time out after 15 seconds, but writes get 60 seconds so that large
        // multipart uploads can finish.
        this.httpClient.setConnectTimeout(15L, TimeUnit.SECONDS);
        this.httpClient.setReadTimeout(15L, TimeUnit.SECONDS);
        this.httpClient.setWriteTimeout(60L, TimeUnit.SECONDS);
        // Cookies go to a PersistentCookieStore backed by the application context, and every
        // cookie is accepted.
        this.httpClient.setCookieHandler(new CookieManager(new PersistentCookieStore(context.getApplicationContext()), CookiePolicy.ACCEPT_ALL));
        final String userAgent = SystemUtils.getUserAgent(client, context);
        if (!StringUtils.isEmpty(userAgent)) {
            // As a network interceptor it sees each request as sent, and it is added only when
            // SystemUtils yields a non-empty agent string.
            this.httpClient.networkInterceptors().add(new UserAgentInterceptor(userAgent));
        }
    }

    /**
     * Double-checked locking: only the first call's context, host and client name are used, and
     * later calls return that same instance whatever they pass.
     */
    public static BramerixClient getInstance(final Context context, final IHost host, final String client) {
        if (BramerixClient.instance == null) {
            synchronized (BramerixClient.class) {
                if (BramerixClient.instance == null) {
                    BramerixClient.instance = new BramerixClient(context, host, client);
                }
            }
        }
        return BramerixClient.instance;
    }

    /**
     * Environment 0 is online, 1 dev and 2 test. Any other value leaves no host, which the
     * constructor rejects.
     */
    public static BramerixClient create(final Context context, final int environment, final String clientName) {
        // Stays null for any environment other than 0, 1 or 2, and then null is passed on as the
        // host.
        IHost host = null;
        switch (environment) {
            case 0:
                host = new OnlineHost();
                break;
            case 1:
                host = new DevHost();
                break;
            case 2:
                host = new TestHost();
                break;
        }
        // the server setting, when there is one, takes the place of the build's host
        return getInstance(context, host == null ? null : new ServerHost(context, host), clientName);
    }

    /**
     * Each key of jsonObject becomes a text form field. Each upload adds a part named "file"
     * followed by a "field" part with its field name, so the server pairs them by order. Type 1 is
     * sent as image/jpeg, type 0 as application/octet-stream, and any other type is skipped.
     */
    private static RequestBody buildMultipartBody(final JSONObject jsonObject, final List<UploadFile> list, Size size, final int n) {
        final MultipartBuilder builder;
        (builder = new MultipartBuilder()).type(MultipartBuilder.FORM);
        final Iterator<String> keys = jsonObject.keys();
        while (keys.hasNext()) {
            final String next = keys.next();
            // String.valueOf means nested objects and nulls are sent as their string forms.
            builder.addFormDataPart(next, String.valueOf(jsonObject.opt(next)));
        }
        if (!ListUtils.isEmpty(list)) {
            final Iterator<UploadFile> iterator = list.iterator();
            while (iterator.hasNext()) {
                final UploadFile uploadFile = iterator.next();
                final int fileType = uploadFile.getType();
                final File file = uploadFile.getFile();
                final String field = uploadFile.getField();
                if (fileType == 1) {
                    if (size == null) {
                        // A null size counts as 0x0, so the image is sent as the original file.
                        size = new Size(0, 0);
                    }
                    // images are compressed only when a target size is given
                    if (size.width * size.height != 0) {
                        // For example 800x600 gives 480000, which is non-zero, so ImageCompresser
                        // gets 800, 600 and n, and its bytes are sent instead of the file.
                        final byte[] compressImage = ImageCompresser.compressImage(file, size.width, size.height, n);
                        builder.addPart(Headers.of("Content-Disposition", "form-data; name=\"file\"; filename=\"" + file.getName() + "\""), RequestBody.create(BramerixClient.imageType, compressImage));
                        builder.addFormDataPart("field", field);
                    }
                    else {
                        builder.addFormDataPart("file", file.getName(), RequestBody.create(BramerixClient.imageType, file));
                        builder.addFormDataPart("field", field);
                    }
                }
                else {
                    if (fileType != 0) {
                        // Any type other than 0 or 1 is dropped, with neither a file part nor a
                        // field part.
                        continue;
                    }
                    builder.addFormDataPart("file", file.getName(), RequestBody.create(BramerixClient.binaryType, file));
                    builder.addFormDataPart("field", field);
                }
            }
        }
        return builder.build();
    }

    public final String get(final String path, final JSONObject jsonObject) throws ServerException {
        // Parameters go only into the query string.
        return this.execute(new Request.Builder().url(this.buildUrl(path, jsonObject)).get().build());
    }

    public final String delete(final String path, final JSONObject jsonObject) throws ServerException {
        final Request.Builder builder = new Request.Builder();
        builder.url(this.buildUrl(path, jsonObject));
        // A null object gives a bodyless DELETE. Otherwise buildUrl runs first and adds _uuid,
        // _net and _time to jsonObject, so the form body carries those keys as well as the query.
        if (jsonObject == null) {
            builder.delete();
        }
        else {
            builder.delete(buildMultipartBody(jsonObject, null, null, -1));
        }
        return execute(builder.build());
    }

    public final String put(final String path, final JSONObject jsonObject) throws ServerException {
        // buildUrl gets null here, so the parameters travel only in the form body and the query
        // holds just the three keys from buildQuery.
        return this.execute(new Request.Builder().url(this.buildUrl(path, null)).put(buildMultipartBody(jsonObject, null, null, -1)).build());
    }

    public final String putWithFiles(final String path, final JSONObject jsonObject, final List<UploadFile> list, final Size size, final int n) throws ServerException {
        // buildUrl runs before buildMultipartBody and adds its three keys to jsonObject, so they
        // appear both in the query and as form fields.
        return this.execute(new Request.Builder().url(this.buildUrl(path, jsonObject)).put(buildMultipartBody(jsonObject, list, size, n)).build());
    }

    public final String post(final String path, final JSONObject jsonObject) throws ServerException {
        // An empty object is rejected before any network call.
        if (jsonObject.length() == 0) {
            throw new IllegalArgumentException("method POST must have a request body.");
        }
        return execute(new Request.Builder().url(buildUrl(path, null)).post(buildMultipartBody(jsonObject, null, null, -1)).build());
    }

    public final String postJson(final String path, final String json) throws ServerException {
        if (json.length() == 0) {
            throw new IllegalArgumentException("method POST must have a request body.");
        }
        // The raw string is sent as the body unchanged, and the query holds only the keys from
        // buildQuery.
        return execute(new Request.Builder().url(buildUrl(path, null)).addHeader("content-type", "application/json;charset:utf-8").post(RequestBody.create(jsonType, json)).build());
    }

    public final String postWithFiles(final String path, final JSONObject jsonObject, final List<UploadFile> list, final Size size, final int n) throws ServerException {
        // Unlike putWithFiles, the parameters are sent only as form fields.
        return this.execute(new Request.Builder().url(this.buildUrl(path, null)).post(buildMultipartBody(jsonObject, list, size, n)).build());
    }

    /**
     * Returns the absolute path of the written file only on HTTP 200; any other status or an
     * IOException gives null, and no ServerException is thrown.
     */
    public final String download(final String path, final File file) {
        String absolutePath = null;
        final JSONObject json = new JSONObject();
        try {
            json.put("_version", "1.3");
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        final String query = this.buildQuery(json);
        // The query carries _version=1.3 plus the _uuid, _net and _time keys added by buildQuery.
        // A relative path takes the host and this query from buildUrl, and an absolute URL gets the
        // query appended.
        final String url = this.buildUrl(path, json);
        final Request build = new Request.Builder().url(url.equals(path) ? url + query : url).get().build();
        try {
            final Response response = this.httpClient.newCall(build).execute();
            if (response.code() == 200) {
                // The body is copied one byte at a time through buffered streams, which are
                // flushed and closed only when the copy succeeds.
                final BufferedInputStream bufferedInputStream = new BufferedInputStream(response.body().byteStream());
                final BufferedOutputStream bufferedOutputStream = new BufferedOutputStream(new FileOutputStream(file));
                while (true) {
                    final int read = bufferedInputStream.read();
                    if (read == -1) {
                        break;
                    }
                    bufferedOutputStream.write(read);
                }
                bufferedOutputStream.flush();
                bufferedOutputStream.close();
                bufferedInputStream.close();
                return file.getAbsolutePath();
            }
        }
        catch (IOException ex) {
            if (ex instanceof SocketTimeoutException) {
                // A timeout posts a ServerEvent on the default EventBus, which lets subscribers
                // react even though the method only returns null.
                EventBus.getDefault().post(new ServerEvent());
            }
            ex.printStackTrace();
        }
        return absolutePath;
    }

    /**
     * On HTTP 200 the body string is returned after a JSON check. Any other status returns null.
     * Network failures become ServerException 2563 for a timeout and 2564 for anything else.
     */
    public final String execute(final Request request) throws ServerException {
        try {
            final Response response = this.httpClient.newCall(request).execute();
            String string;
            if (response.code() == 200) {
                string = response.body().string();
                try {
                    final JSONObject jsonObject = new JSONObject(string);
                    // optInt gives 0 when "success" is missing, so only an explicit 10009 counts,
                    // and that raises ServerException 2561.
                    final int optInt = jsonObject.optInt("success");
                    jsonObject.optString("msg");
                    if (optInt == 10009) {
                        throw new ServerException(2561);
                    }
                }
                catch (JSONException ex) {
                    // A 200 body that is not a JSON object raises 2562 rather than being returned.
                    throw new ServerException(2562);
                }
            }
            else {
                string = null;
            }
            return string;
        }
        catch (IOException ex2) {
            ex2.printStackTrace();
            if (ex2 instanceof SocketTimeoutException) {
                throw new ServerException(2563);
            }
            throw new ServerException(2564);
        }
    }

    public final String buildUrl(String path, final JSONObject jsonObject) {
        if (!path.startsWith("http://") && !path.startsWith("https://")) {
            // Paths starting with /pay use getMarketImageHost and paths starting with /redwood
            // use getMarketHost. Every other path uses getMainHost.
            final String baseUrl = path.startsWith("/pay") ? this.host.getMarketImageHost() : (path.startsWith("/redwood") ? this.host.getMarketHost() : this.host.getMainHost());
            final String query = this.buildQuery(jsonObject);
            final StringBuilder sb = new StringBuilder(baseUrl);
            if (!TextUtils.isEmpty(path)) {
                sb.append(path);
            }
            if (!TextUtils.isEmpty(query)) {
                sb.append(query);
            }
            path = sb.toString();
        }
        return path;
    }

    /**
     * Returns "?k=v&k=v..." or an empty string. Values are URL-encoded as UTF-8, but keys are
     * appended as they are. Key order follows the JSONObject's own iteration.
     */
    private String buildQuery(JSONObject params) {
        if (params == null) {
            params = new JSONObject();
        }
        try {
            // These puts change the caller's JSONObject, so later reads of the same object see the
            // three keys.
            params.put("_uuid", SystemUtils.getUuid(this.context));
            params.put("_net", SystemUtils.getNetworkType(this.context));
            params.put("_time", System.currentTimeMillis());
        }
        catch (JSONException ex) {
            ex.printStackTrace();
        }
        final StringBuilder sb = new StringBuilder("?");
        final Iterator<String> keys = params.keys();
        while (keys.hasNext()) {
            final String next = keys.next();
            try {
                sb.append(next).append("=").append(URLEncoder.encode(String.valueOf(params.opt(next)), "UTF-8")).append("&");
            }
            catch (UnsupportedEncodingException ex2) {
                ex2.printStackTrace();
            }
        }
        // Cuts off the trailing "&". Only a lone "?" yields "", and that happens only when no key
        // was added.
        return (sb.length() > 1) ? sb.substring(0, sb.toString().length() - 1) : "";
    }
}
