/*
 * Wraps one Apache DefaultHttpClient for the seller app's API calls: GET with a query string, form
 * or JSON POST, multipart uploads with optional image compression, and raw file download. The get,
 * post and uploadFiles methods resolve a relative path against Utils.getBaseUrl() and write _token
 * and _version into the caller's JSONObject. They also save an ApiLogCache record before executing
 * and remove it in a finally block, then return the body text. A failure is reported twice: an
 * EventBus ServerEvent is posted with a numeric kind, and the method returns the JSON string from
 * serverErrorResponse rather than null. Session cookies are shared with a PersistentCookieStore
 * through a request and a response interceptor set up in the constructor, and these act only on
 * the API host.
 */
package com.bramerix.seller.api.http;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.bramerix.seller.App;
import com.bramerix.seller.dao.LogCacher;
import com.bramerix.seller.dao.tables.ApiLogCache;
import com.bramerix.seller.events.ServerEvent;
import com.bramerix.service.api.http.PersistentCookieStore;
import com.bramerix.service.api.http.entities.Size;
import com.bramerix.service.api.http.entities.UploadFile;
import com.bramerix.seller.preferences.Preferences;
import com.bramerix.seller.utils.EncryptUtil;
import com.bramerix.seller.utils.ImageUtils;
import com.bramerix.seller.utils.LogUtils;
import com.bramerix.seller.utils.TimeUtils;
import com.bramerix.seller.utils.Utils;
import com.bramerix.service.utils.SystemUtils;

import de.greenrobot.event.EventBus;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpCookie;
import java.net.SocketTimeoutException;
import java.net.URI;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.apache.http.Header;
import org.apache.http.HeaderElement;
import org.apache.http.HeaderElementIterator;
import org.apache.http.HttpEntity;
import org.apache.http.HttpHost;
import org.apache.http.HttpRequest;
import org.apache.http.HttpRequestInterceptor;
import org.apache.http.HttpResponse;
import org.apache.http.HttpResponseInterceptor;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.CookieStore;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.ConnectionKeepAliveStrategy;
import org.apache.http.conn.HttpHostConnectException;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.params.ConnPerRouteBean;
import org.apache.http.entity.ContentType;
import org.apache.http.entity.StringEntity;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHeaderElementIterator;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.protocol.BasicHttpContext;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HTTP;
import org.apache.http.protocol.HttpContext;
import org.apache.http.protocol.SyncBasicHttpContext;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * simple client
 * 封装了 get post
 */
public class SimpleClient {

    /**
     * Built once in the constructor, and every request method executes on it, so the keep-alive
     * strategy and both cookie interceptors apply to downloads, GETs, POSTs and uploads alike.
     */
    private final DefaultHttpClient httpClient;
    private final HttpContext httpContext;

    /**
     * Milliseconds, read only by the constructor, so changing these fields later does not alter
     * the client. The connect value also serves as the wait for a free pooled connection.
     */
    private int connectTimeout = 60000;
    private int socketTimeout = 60000;
    /**
     * Passed to ConnPerRouteBean; the total is also capped at 10, so a single host can occupy the
     * whole pool.
     */
    private int maxConnectionsPerRoute = 10;
    private Preferences preferences;
    private LogCacher logCacher;

    /**
     * Fills one HttpParams with pool and socket limits, builds the client on it, then installs the
     * keep-alive strategy and the two cookie interceptors. Preferences, LogCacher and the cookie
     * store all take App.getInstance(), so the application object must exist before a client is
     * made.
     */
    public SimpleClient() {
        preferences = new Preferences(App.getInstance());
        logCacher = new LogCacher(App.getInstance());

        final HttpParams httpParams = new BasicHttpParams();
        ConnManagerParams.setTimeout(httpParams, connectTimeout);
        ConnManagerParams.setMaxConnectionsPerRoute(httpParams, new ConnPerRouteBean(maxConnectionsPerRoute));
        ConnManagerParams.setMaxTotalConnections(httpParams, 10);

        HttpConnectionParams.setSoTimeout(httpParams, socketTimeout);
        HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeout);
        // Turns off Nagle buffering, so small request packets are sent at once.
        HttpConnectionParams.setTcpNoDelay(httpParams, true);

        httpParams.setParameter("charset", "UTF-8");

        httpContext = new SyncBasicHttpContext(new BasicHttpContext());
        httpClient = new DefaultHttpClient(httpParams);
        // A server-sent Keep-Alive timeout wins: "Keep-Alive: timeout=5" gives 5 * 1000 = 5000 ms.
        // Without a usable value, an idle connection is kept 60 s for the API host and 30 s for
        // any other host, such as a download served from elsewhere.
        httpClient.setKeepAliveStrategy(new ConnectionKeepAliveStrategy() {
            @Override
            public long getKeepAliveDuration(HttpResponse httpResponse, HttpContext httpContext) {
                HeaderElementIterator it = new BasicHeaderElementIterator(
                        httpResponse.headerIterator(HTTP.CONN_KEEP_ALIVE));

                while (it.hasNext()) {
                    final HeaderElement he = it.nextElement();
                    final String param = he.getName();
                    final String value = he.getValue();

                    if (value != null && param.equalsIgnoreCase("timeout")) {
                        try {
                            // Converts seconds to milliseconds. A non-numeric value is ignored and
                            // the loop moves on to the next header element.
                            return Long.parseLong(value) * 1000;
                        } catch (NumberFormatException ignore) {

                        }
                    }
                }

                final HttpHost target = (HttpHost) httpContext.getAttribute(
                        ExecutionContext.HTTP_TARGET_HOST);

                final String apiHost = Uri.parse(Utils.getBaseUrl()).getHost();
                long keepAlive;
                if (apiHost.equalsIgnoreCase(target.getHostName())) {
                    keepAlive = 60 * 1000;
                } else {
                    keepAlive = 30 * 1000;
                }

                return keepAlive;
            }
        });
        // the session is the service client's (the app logs in there): its stored cookies go with
        // these requests to the API host too
        final PersistentCookieStore sessionCookies = new PersistentCookieStore(App.getInstance());
        // Adds one Cookie header per cookie stored for the base URL, so a request may carry
        // several Cookie headers. Requests to other hosts get none.
        httpClient.addRequestInterceptor(new HttpRequestInterceptor() {
            @Override
            public void process(HttpRequest request, HttpContext context) {
                if (!isApiHost(context)) {
                    return;
                }
                for (HttpCookie cookie : sessionCookies.get(URI.create(Utils.getBaseUrl()))) {
                    request.addHeader("Cookie", cookie.toString());
                }
            }
        });
        // and a session these requests open (sign-up) is kept there
        httpClient.addResponseInterceptor(new HttpResponseInterceptor() {
            @Override
            public void process(HttpResponse response, HttpContext context) {
                if (!isApiHost(context)) {
                    return;
                }
                // A Set-Cookie header can hold several cookies. Each one is stored under the base
                // URL rather than the request URL, which is the key the request interceptor looks
                // up on the next call.
                for (Header header : response.getHeaders("Set-Cookie")) {
                    for (HttpCookie cookie : HttpCookie.parse(header.getValue())) {
                        sessionCookies.add(URI.create(Utils.getBaseUrl()), cookie);
                    }
                }
            }
        });
    }

    /**
     * Compares the request's target host with the base URL's host, ignoring case. A missing
     * target, or a base URL without a host, counts as not the API host, and both interceptors then
     * do nothing.
     */
    private boolean isApiHost(HttpContext context) {
        final HttpHost target = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
        final String apiHost = Uri.parse(Utils.getBaseUrl()).getHost();
        return target != null && apiHost != null && apiHost.equalsIgnoreCase(target.getHostName());
    }

    /**
     * 服务器错误
     */
    private String serverErrorResponse() {
        // Fallback body for every failed API call. It carries the same success and msg keys that
        // get and post read from real replies, plus message, so it can be parsed like a server
        // reply.
        final JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("success", 14213);
            jsonObject.put("msg", "服务器错误");
            jsonObject.put("message", "服务器错误");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    /**
     * 溢出
     */
    private String outOfMemoryResponse() {
        // Returned by uploadFiles only when compressing an image throws OutOfMemoryError. It has
        // the same keys as serverErrorResponse but its own success code.
        final JSONObject object = new JSONObject();
        try {
            object.put("success", 14214);
            object.put("msg", "Out of memory");
            object.put("message", "Out of memory");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * set cookie store
     *
     * @param cookieStore new cookie store
     */
    public void setCookieStore(CookieStore cookieStore) {
        // Replaces only the client's own cookie store. The PersistentCookieStore used by the
        // interceptors is captured in the constructor and is not affected.
        httpClient.setCookieStore(cookieStore);
    }

    /**
     * 转换url
     *
     * @param url url
     * @return 新url
     */
    private String resolveUrl(String url) {
        String newUrl = url;
        if (!newUrl.startsWith("http://")) {
            newUrl = Utils.getBaseUrl() + newUrl;
        }

        return newUrl;
    }

    /**
     * 构建查询字符串
     */
    private String buildQueryString(JSONObject params) {
        //get
        final StringBuilder builder = new StringBuilder("?");

        // Keys go in unencoded, values go through URLEncoder, and each pair is followed by "&".
        // For example, {a: 1, b: "x y"} gives "?a=1&b=x+y".
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            final String key = iterator.next();
            // String.valueOf turns JSONObject.NULL into the text "null" and a nested object into
            // its JSON text.
            final String value = String.valueOf(params.opt(key));

            builder.append(key).append("=").append(
                    URLEncoder.encode(value)).append("&");
        }

        String queryString = "";
        // Drops the trailing "&". With no keys the builder holds only "?", so the result is empty
        // and the URL gets no "?" at all.
        if (builder.length() > 1) {
            queryString = builder.substring(0, builder.toString().length() - 1);
        }

        return queryString;
    }

    /**
     * 将json对象转换为参数对
     *
     * @param params 参数
     * @return 参数对
     */
    private List<? extends NameValuePair> toNameValuePairs(JSONObject params) {
        // Used only by form posts. Null params give an empty list, and entries with an empty key
        // are dropped, but empty values are kept, unlike the multipart fields in uploadFiles.
        final List<NameValuePair> pairs = new ArrayList<NameValuePair>();

        if (params != null) {

            Iterator<String> iterator = params.keys();
            while (iterator.hasNext()) {
                String key = iterator.next();
                String value = String.valueOf(params.opt(key));

                if (!TextUtils.isEmpty(key)) {
                    pairs.add(new BasicNameValuePair(key, value));
                }
            }

        }

        return pairs;
    }

    /**
     * 下载文件
     *
     * @param fileUrl    文件地址
     * @param targetFile 目标文件
     * @return 返回路径, null为失败
     */
    public String downloadFile(final String fileUrl, File targetFile) {
        // fileUrl is executed exactly as given, not through resolveUrl, so it has to be absolute.
        // No token, version or log record is added to downloads.
        final HttpGet httpGet = new HttpGet(fileUrl);
        try {
            final HttpResponse response = this.httpClient.execute(httpGet);
            if (response.getStatusLine().getStatusCode() == HttpStatus.SC_OK) {

                final HttpEntity entity = response.getEntity();
                final InputStream in = entity.getContent();
                final BufferedInputStream buffIn = new BufferedInputStream(in);
                // copied becomes true only after the whole body is written and the output is
                // closed; in every other case the outer finally deletes the partial target file.
                boolean copied = false;
                try {
                    OutputStream outputStream = new FileOutputStream(targetFile);
                    final BufferedOutputStream buffOut = new BufferedOutputStream(outputStream);
                    try {
                        // Copies one byte per call; the buffered streams keep this from turning
                        // into one system call per byte.
                        int anInt = buffIn.read();
                        while (anInt != -1) {
                            buffOut.write(anInt);
                            anInt = buffIn.read();
                        }

                        buffOut.flush();
                    } finally {
                        buffOut.close();
                    }
                    copied = true;
                } finally {
                    buffIn.close();
                    if (!copied) {
                        targetFile.delete();
                    }
                }

                // The absolute path is returned only here; every other outcome ends in the null at
                // the end.
                return targetFile.getAbsolutePath();
            } else {
                Log.e("Bramerix", resolveUrl(fileUrl) + EntityUtils.toString(response.getEntity(), "UTF-8"));
                // A non-200 reply logs its body, posts ServerEvent(4) without a message, and falls
                // through to return null.
                EventBus.getDefault().post(new ServerEvent(4));
            }
        } catch (SocketTimeoutException | ConnectTimeoutException e) {
            // Connect and read timeouts post ServerEvent(1). Any other exception, including a
            // failed file write, is only printed.
            EventBus.getDefault().post(new ServerEvent(1));
        } catch (Exception e) {
            e.printStackTrace();
        }


        return null;
    }


    /**
     * 简单的get请求
     *
     * @param url        url
     * @param parameters 参数
     * @return 返回的json
     */
    public String get(final String url, JSONObject parameters) {

        // One record per call, filled in stages. It goes to saveLog before the request, and
        // removeLog runs in the finally block on every exit, including the returns inside the try.
        final ApiLogCache apiLogCache = new ApiLogCache();

        try {

            String requestUrl = resolveUrl(url);

            // A null argument is replaced locally, so in that case the caller never sees the added
            // parameters.
            if (parameters == null) {
                parameters = new JSONObject();
            }

            try {
                if (preferences != null && preferences.getToken() != null) {
                    // This changes the caller's JSONObject in place. It adds _token (the Base64-encoded
                    // first 7 characters of the stored token plus "_Android") and _version, and
                    // both end up in the logged params.
                    parameters.put("_token", EncryptUtil.encodeBase64(preferences.getToken().substring(0, 7) + "_Android"));
                }
                // _version is set even when no token is stored, so every GET query carries
                // _version=1.3.
                parameters.put("_version", "1.3");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            // Built after _token and _version are added, so both appear in the URL next to the
            // caller's keys, in the JSONObject's iteration order.
            String queryString = buildQueryString(parameters);

            final HttpGet httpGet = new HttpGet(requestUrl + queryString);
            httpGet.addHeader("charset", "UTF-8");
            httpGet.setHeader("Connection", "Keep-Alive");
            httpGet.addHeader("User-Agent", SystemUtils.getUserAgent("Seller", App.getInstance()));

            //log api
            apiLogCache.method = "GET";
            // The logged url leaves out the query string; the parameters are kept separately in
            // params.
            apiLogCache.url = requestUrl;
            apiLogCache.requestDate = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            apiLogCache.requestTime = System.currentTimeMillis();
            apiLogCache.params = parameters.toString();

            // Saved before execute, so the record exists while the request is in flight.
            logCacher.saveLog(apiLogCache);

            HttpResponse response = httpClient.execute(httpGet);

            //log api
            apiLogCache.responseDate = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            apiLogCache.responseTime = System.currentTimeMillis();

            //通信错误
            if ((apiLogCache.responseCode = response.getStatusLine().getStatusCode()) != HttpStatus.SC_OK) {
                // The status is stored in the log record and tested in one step, and any code
                // other than 200 takes this branch.
                apiLogCache.response = EntityUtils.toString(response.getEntity(), "UTF-8");

                //根据服务器消息返回代码
                try {
                    // A JSON error body posts ServerEvent(4) carrying its msg, and a non-JSON body
                    // posts ServerEvent(3). Either way the method then returns serverErrorResponse
                    // at the end.
                    JSONObject errorObject = new JSONObject(apiLogCache.response);

                    String message = errorObject.optString("msg");
                    ServerEvent serverEvent = new ServerEvent(4);
                    serverEvent.message = message;
                    EventBus.getDefault().post(serverEvent);
                } catch (JSONException e) {
                    e.printStackTrace();

                    EventBus.getDefault().post(new ServerEvent(3));
                }
            } else {
                final String response_responseText = EntityUtils.toString(response.getEntity(), "UTF-8");
                apiLogCache.response = response_responseText;
                //解析json并判断业务错误
                try {
                    JSONObject jsonObject = new JSONObject(response_responseText);

                    //获取错误代码
                    int successFlag = jsonObject.optInt("success");
                    String message = jsonObject.optString("msg");
                    // optInt yields 0 when success is missing or not numeric. A value of 10009
                    // posts ServerEvent(5) with msg, but the raw text is still returned to the
                    // caller.
                    if (successFlag == 10009) {
                        ServerEvent serverEvent = new ServerEvent(5);
                        serverEvent.message = message;
                        EventBus.getDefault().post(serverEvent);
                    }

                    // Only a 200 reply with a JSON body returns the server's text; every other
                    // outcome returns serverErrorResponse.
                    return response_responseText;
                } catch (JSONException e) {
                    //解析错误
                    EventBus.getDefault().post(new ServerEvent(3));
                    // A 200 reply that is not JSON posts ServerEvent(3) and is replaced by the
                    // fallback body.
                    return serverErrorResponse();
                }
            }
        } catch (IllegalStateException e) {
            // An IllegalStateException posts ServerEvent(4) with a fixed failure message instead
            // of a server msg.
            ServerEvent serverEvent = new ServerEvent(4);
            serverEvent.message = "请求失败";
            EventBus.getDefault().post(serverEvent);

            e.printStackTrace();
        } catch (SocketTimeoutException e) {


            // Only a read timeout records the exception class in the log record; it also posts
            // ServerEvent(1).
            apiLogCache.exception += e.getClass().getName();
            e.printStackTrace();

            EventBus.getDefault().post(new ServerEvent(1));
        } catch (IOException e) {
            // Other I/O failures, including connect timeouts and unknown hosts, which get does not
            // catch separately, post ServerEvent(3).
            e.printStackTrace();
            EventBus.getDefault().post(new ServerEvent(3));
        } finally {
            logCacher.removeLog(apiLogCache);
        }


        return serverErrorResponse();
    }


    /**
     * Defaults to no thumbnail size, so images are uploaded uncompressed.
     */
    public String uploadFiles(String url, JSONObject params,
                              List<UploadFile> uploadFiles) {
        return uploadFiles(url, params, uploadFiles, null);
    }

    public String uploadFiles(String url, JSONObject params,
                              List<UploadFile> uploadFiles, Size thumbnailSize) {
        // Defaults the quality argument passed to ImageUtils.compressImage to 40.
        return uploadFiles(url, params, uploadFiles, thumbnailSize, 40);
    }

    public String uploadFiles(String url, JSONObject params,
                              List<UploadFile> uploadFiles, Size thumbnailSize, int quality) {
        // Defaults to no progress listener, so the entity is sent unwrapped.
        return uploadFiles(url, params, uploadFiles, thumbnailSize, quality, null);
    }

    public String uploadFiles(final String url, JSONObject params,
                              List<UploadFile> uploadFiles, Size thumbnailSize, int quality,
                              ProgressEntityWrapper.OnProgressChangeListener progressChangeListener) {
        LogUtils.log("|<=>| start do [multiFieldFormPost] @" + System.currentTimeMillis());

        String responseText = null;

        // Unlike get, the request fields of this log record are filled before the body is built,
        // and the record is saved only just before execute.
        final ApiLogCache logCache = new ApiLogCache();
        // The version travels in the URL query and again as a multipart text field; the token
        // travels only in the body.
        String requestUrl = resolveUrl(url) + "?_version=1.3";
        final HttpPost httpPost = new HttpPost(requestUrl);
        httpPost.setHeader("Connection", "Keep-Alive");
        httpPost.addHeader("charset", "UTF-8");
        httpPost.addHeader("User-Agent", SystemUtils.getUserAgent("Seller", App.getInstance()));

        LogUtils.log(" |<=>| created httpPost");

        logCache.method = "POST";
        logCache.url = requestUrl;
        logCache.requestDate = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
        logCache.requestTime = System.currentTimeMillis();

        final MultipartEntityBuilder builder = MultipartEntityBuilder.create();
        ContentType contentType = ContentType.create("text/plain", "UTF-8");

        LogUtils.log(" |<=>| start to create MultipartEntityBuilder");
        // Null params are replaced locally; a non-null JSONObject from the caller gets _token and
        // _version written into it.
        if (params == null) {
            params = new JSONObject();
        }

        try {
            if (preferences != null && preferences.getToken() != null) {
                params.put("_token", EncryptUtil.encodeBase64(preferences.getToken().substring(0, 7) + "_Android"));
            }

            params.put("_version", "1.3");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        //添加参数
        if (params != null) {
            Iterator<String> keys = params.keys();
            while (keys.hasNext()) {
                final String key = keys.next();
                final String value = String.valueOf(params.opt(key));
                // Empty keys or empty values are left out. A JSONObject.NULL value becomes the
                // text "null" and is still sent.
                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                    builder.addTextBody(key, value, contentType);
                }
            }
        }

        LogUtils.log(" |<=>| build params [" + params.toString() + "]");
        try {

            //删除临时文件
            List<File> deleteTempFiles = new ArrayList<>();

            // deleteTempFiles collects only compressed copies to remove after the request;
            // original files are never added to it.
            if (uploadFiles != null && uploadFiles.size() > 0) {
                LogUtils.log(" + try to upload [" + uploadFiles.size() + "] files + ");
                for (UploadFile uploadFile : uploadFiles) {
                    int uploadType = uploadFile.getType();
                    File file = uploadFile.getFile();
                    String uploadFileField = uploadFile.getField();
                    String mineType = uploadFile.getMimeType();


                    LogUtils.log(" = get file = ");

                    // Type 1 is an image that may be compressed and type 0 a plain file; any other
                    // type adds nothing for that entry.
                    switch (uploadType) {
                        case 1:

                            LogUtils.log(" > to add image < ");

                            if (thumbnailSize == null) {
                                thumbnailSize = new Size(0, 0);
                            }

                            // Any zero dimension disables compression: (800, 0) gives 800 * 0 = 0
                            // and uploads the original, while (800, 600) compresses to that size
                            // at the given quality.
                            LogUtils.log(" > size(" + thumbnailSize.width + ", " + thumbnailSize.height + ") < ");
                            //是否要生成缩略图
                            if (thumbnailSize.width * thumbnailSize.height != 0) {
                                try {
                                    final File thumbFile = ImageUtils.compressImage(App.getInstance(),
                                            file, thumbnailSize.width, thumbnailSize.height, quality);

                                    // If compressImage returns null or a file that does not exist,
                                    // this entry is skipped and no part is added for it.
                                    if (thumbFile != null && thumbFile.exists()) {
                                        Log.d("Bramerix", "try to save at " + thumbFile.getAbsolutePath());
                                        // compressImage can hand back the original file itself.
                                        // That file is uploaded but never queued for deletion.
                                        if (!thumbFile.equals(file)) {
                                            deleteTempFiles.add(thumbFile);
                                        }

                                        // Every file part is named "file" and followed by a
                                        // "field" text part holding the UploadFile's field name,
                                        // so the body holds one such pair per file, in list order.
                                        builder.addBinaryBody("file", thumbFile, ContentType.create(mineType), thumbFile.getName());
                                        builder.addTextBody("field", uploadFileField);
                                    }
                                } catch (OutOfMemoryError e) {
                                    //如果内存溢出
                                    e.printStackTrace();

                                    // Returning here still runs removeLog in the finally block;
                                    // the request is never sent.
                                    return outOfMemoryResponse();
                                }
                            } else {

                                //不生成缩略图, 直接上传原图
                                LogUtils.log(" & normal file & ");
                                builder.addBinaryBody("file", file, ContentType.create(mineType), file.getName());
                                builder.addTextBody("field", uploadFileField);
                            }
                            break;
                        case 0:
                            // Plain files are added without the UploadFile's MIME type or an
                            // explicit file name.
                            builder.addBinaryBody("file", file);
                            builder.addTextBody("field", uploadFileField);

                            break;

                    }

                }
            }

            // params now includes the added _token and _version; it is logged only after the file
            // loop.
            logCache.params = params.toString();

            //判断是否需要使用进度条
            if (progressChangeListener != null) {
                // With a listener, the built entity is wrapped in a ProgressEntityWrapper together
                // with that listener; otherwise the entity is sent as built.
                HttpEntity entityWrapper = builder.build();
                httpPost.setEntity(new ProgressEntityWrapper(entityWrapper, progressChangeListener));
            } else {
                httpPost.setEntity(builder.build());
            }

            LogUtils.log(" |<=>| begain to http request ");
            logCacher.saveLog(logCache);
            LogUtils.log(" |<=>| save log success ");
            final HttpResponse response = httpClient.execute(httpPost);

            logCache.responseDate = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            logCache.responseTime = System.currentTimeMillis();

            //删除临时文件
            if (deleteTempFiles.size() > 0) {
                // Compressed copies are deleted as soon as execute returns, before the status is
                // checked, so they are removed whether or not the server accepted them.
                for (File file : deleteTempFiles) {
                    file.delete();
                }
            }

            //请求失败(服务器错误)
            if ((logCache.responseCode = response.getStatusLine().getStatusCode()) != HttpStatus.SC_OK) {
                // Handled the same way as in get. A JSON error body posts ServerEvent(4) with its
                // msg and anything else posts ServerEvent(3); responseText stays null, so the
                // method returns serverErrorResponse.
                logCache.response = EntityUtils.toString(response.getEntity(), "UTF-8");
                //根据服务器消息返回代码
                try {
                    JSONObject errorObject = new JSONObject(logCache.response);

                    String message = errorObject.optString("msg");
                    ServerEvent serverEvent = new ServerEvent(4);
                    serverEvent.message = message;
                    EventBus.getDefault().post(serverEvent);
                } catch (JSONException e) {
                    e.printStackTrace();

                    EventBus.getDefault().post(new ServerEvent(3));
                }
            } else {

                // A 200 reply sets responseText. A success of 10009 posts ServerEvent(5) and the
                // text is still returned, while a non-JSON body posts ServerEvent(3) and returns
                // the fallback at once.
                responseText = EntityUtils.toString(response.getEntity(), "UTF-8");
                logCache.response = responseText;

                try {
                    JSONObject jsonObject = new JSONObject(responseText);

                    //获取错误代码
                    int successFlag = jsonObject.optInt("success");
                    String message = jsonObject.optString("msg");
                    if (successFlag == 10009) {
                        ServerEvent serverEvent = new ServerEvent(5);
                        serverEvent.message = message;
                        EventBus.getDefault().post(serverEvent);
                    }
                } catch (JSONException e) {
                    EventBus.getDefault().post(new ServerEvent(3));
                    return serverErrorResponse();
                }
            }

        } catch (UnknownHostException e) {
            // An unknown host, connect timeout, read timeout or refused connection each records
            // its class name and posts ServerEvent(1).
            logCache.exception += e.getClass().getName();
            EventBus.getDefault().post(new ServerEvent(1));
            e.printStackTrace();
        } catch (ConnectTimeoutException e) {
            logCache.exception += e.getClass().getName();
            EventBus.getDefault().post(new ServerEvent(1));
            e.printStackTrace();
        } catch (SocketTimeoutException e) {
            logCache.exception += e.getClass().getName();
            EventBus.getDefault().post(new ServerEvent(1));
            e.printStackTrace();
        } catch (HttpHostConnectException e) {
            logCache.exception += e.getClass().getName();
            EventBus.getDefault().post(new ServerEvent(1));
            e.printStackTrace();
        } catch (IOException e) {
            // Any remaining I/O error posts ServerEvent(3) without recording the class name.
            e.printStackTrace();
            EventBus.getDefault().post(new ServerEvent(3));
        } finally {
            logCacher.removeLog(logCache);
        }

        // responseText is non-null here only after a 200 reply whose body parsed as JSON.
        if (responseText == null) {
            return serverErrorResponse();
        } else {
            return responseText;
        }
    }

    /**
     * Form-encoded shortcut for post.
     */
    public String postForm(final String url, JSONObject params) {
        return post(url, params, true);
    }

    /**
     * post request methods
     *
     * @param url    url
     * @param params params
     * @param isForm is form post or json post
     * @return response string
     */
    public String post(final String url, JSONObject params, boolean isForm) {
        // Follows the same flow as get, except that the version also goes in the URL and the
        // parameters travel in the request body.
        String responseText = null;

        final ApiLogCache logCache = new ApiLogCache();

        try {

            // Every POST URL ends with "?_version=1.3", in addition to the _version parameter
            // placed in the body.
            String requestUrl = resolveUrl(url) + "?_version=1.3";

            final HttpPost httpPost = new HttpPost(requestUrl);
            httpPost.addHeader("charset", "UTF-8");
            httpPost.setHeader("Connection", "Keep-Alive");
            httpPost.addHeader("User-Agent", SystemUtils.getUserAgent("Seller", App.getInstance()));

            logCache.method = "POST";
            logCache.url = requestUrl;
            logCache.requestDate = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            logCache.requestTime = System.currentTimeMillis();

            if (params == null) {
                params = new JSONObject();
            }

            //添加参数
            try {
                if (preferences != null && preferences.getToken() != null) {
                    params.put("_token", EncryptUtil.encodeBase64(preferences.getToken().substring(0, 7) + "_Android"));
                }

                params.put("_version", "1.3");
            } catch (JSONException e) {
                e.printStackTrace();
            }

            logCache.params = params.toString();

            // Form mode encodes the pairs from toNameValuePairs as UTF-8. JSON mode sends
            // params.toString() with JSON Accept and Content-Type headers. Both bodies include
            // _token and _version.
            if (isForm) {
                httpPost.addHeader("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                httpPost.setEntity(new UrlEncodedFormEntity(toNameValuePairs(params), HTTP.UTF_8));
            } else {
                httpPost.addHeader("Accept", "application/json");
                httpPost.addHeader("Content-Type", "application/json");
                httpPost.setEntity(new StringEntity(params.toString(), "UTF-8"));
            }

            logCacher.saveLog(logCache);

            final HttpResponse response = httpClient.execute(httpPost);

            logCache.responseDate = TimeUtils.formatTime(System.currentTimeMillis(), "yyyy-MM-dd HH:mm:ss");
            logCache.responseTime = System.currentTimeMillis();

            //请求失败(服务器错误)
            if ((logCache.responseCode = response.getStatusLine().getStatusCode()) != HttpStatus.SC_OK) {
                // A non-JSON error body posts ServerEvent(3) instead of ServerEvent(4). In both
                // cases responseText stays null and the fallback body is returned.
                logCache.response = EntityUtils.toString(response.getEntity(), "UTF-8");
                //根据服务器消息返回代码
                try {
                    JSONObject errorObject = new JSONObject(logCache.response);

                    String message = errorObject.optString("msg");
                    ServerEvent serverEvent = new ServerEvent(4);
                    serverEvent.message = message;
                    EventBus.getDefault().post(serverEvent);
                } catch (JSONException e) {
                    e.printStackTrace();

                    EventBus.getDefault().post(new ServerEvent(3));
                }
            } else {
                responseText = EntityUtils.toString(response.getEntity(), "UTF-8");
                logCache.response = responseText;

                try {
                    final JSONObject jsonObject = new JSONObject(responseText);

                    //获取错误代码
                    int successFlag = jsonObject.optInt("success");
                    String message = jsonObject.optString("msg");
                    if (successFlag == 10009) {
                        ServerEvent serverEvent = new ServerEvent(5);
                        serverEvent.message = message;
                        EventBus.getDefault().post(serverEvent);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();

                    EventBus.getDefault().post(new ServerEvent(3));
                    return serverErrorResponse();
                }

            }
        } catch (SocketTimeoutException e) {
            // A read timeout records its class name and posts ServerEvent(1).
            logCache.exception += e.getClass().getName();
            e.printStackTrace();
            EventBus.getDefault().post(new ServerEvent(1));
        } catch (HttpHostConnectException e) {
            // A refused connection records its class name but posts no event; the caller only gets
            // the fallback body.
            logCache.exception += e.getClass().getName();
            e.printStackTrace();
        } catch (IOException e) {
            // Other I/O failures, including connect timeouts and unknown hosts, post
            // ServerEvent(3).
            e.printStackTrace();
            EventBus.getDefault().post(new ServerEvent(3));
        } finally {
            logCacher.removeLog(logCache);
        }

        // responseText is non-null only when a 200 reply parsed as JSON; every other path returns
        // serverErrorResponse.
        if (responseText == null) {
            return serverErrorResponse();
        } else {
            return responseText;
        }
    }
}
