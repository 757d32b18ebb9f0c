/*
 * Builds one shared Retrofit ApiService whose OkHttp client unzips gzip bodies, decrypts an
 * encrypted "result" envelope, and, when a call asks for it, stores or replays responses from a
 * disk cache. Application interceptors are added in this order: logging (debug only),
 * SkipEncryptInterceptor, envelope decryption, GzipSessionInterceptor, ForceCacheInterceptor. A
 * response therefore travels back through them in reverse: ForceCacheInterceptor sees it first,
 * GzipSessionInterceptor unzips it, and only then is the plain JSON decrypted.
 * CacheResponseInterceptor sits below the cache as a network interceptor. Both cache interceptors
 * are switched on per call by the value of a request header named "HEADER".
 */
package com.garrilix.yundong.network;

import android.content.Intent;
import android.text.TextUtils;

import com.garrilix.yundong.Ui.WelcomeActivity;
import com.garrilix.yundong.Utils.AppApplication;
import com.garrilix.yundong.Utils.GzipUtil;
import com.garrilix.yundong.Utils.Logger;
import com.garrilix.yundong.Utils.SpHelper;
import com.garrilix.yundong.consdef.ApiConfig;
import com.garrilix.yundong.network.encry.RequestCrypto;
import com.lzy.okgo.interceptor.HttpLoggingInterceptor;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import okhttp3.Cache;
import okhttp3.CacheControl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.converter.gson.GsonConverterFactory;

public class ApiClient {
    public static final String logTag = "d";
    /**
     * Both singletons are volatile, so the double-checked locking below never hands another thread
     * a half-built object.
     */
    public static volatile ApiClient instance;
    public static volatile ApiService apiService;

    public static String getLogTag() {
        return logTag;
    }

    /**
     * The instance is created lazily under the class lock. The second null check stops two threads
     * that both saw null from each building an instance.
     */
    public static ApiClient getInstance() {
        if (instance == null) {
            synchronized (ApiClient.class) {
                if (instance == null) {
                    instance = new ApiClient();
                }
            }
        }
        return instance;
    }


    /**
     * A null or non-2xx response counts as invalid, so every interceptor below passes it on
     * untouched.
     */
    public static boolean isValidResponse(Response response) {
        return isSuccessfulResponse(response);
    }

    public static boolean isSuccessfulResponse(Response response) {
        return response != null && response.isSuccessful();
    }

    /**
     * Each call builds a fresh OkHttp client, cache and Retrofit instance. getApiService calls it
     * once and keeps the result.
     */
    public final ApiService createApiService() {
        OkHttpClient.Builder httpClientBuilder = new OkHttpClient.Builder();
        boolean isDebug = AppApplication.isDebug();
        if (isDebug) {
            // Debug builds log full request and response bodies under this tag.
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor("Http-llyq");
            httpLoggingInterceptor.setPrintLevel(HttpLoggingInterceptor.Level.BODY);
            httpLoggingInterceptor.setColorLevel(Level.INFO);
            httpClientBuilder.addInterceptor(httpLoggingInterceptor);
        }
        SkipEncryptInterceptor skipEncyptInterceptor = new SkipEncryptInterceptor();
        httpClientBuilder.addInterceptor(skipEncyptInterceptor);

        // Unwraps the encrypted envelope. When the top-level "result" holds JSON with non-empty
        // "server_token" and "data", the data is decrypted with that token and its parsed JSON
        // replaces "result", so the Gson converter receives plain objects.
        httpClientBuilder.addInterceptor(new Interceptor() {
                    @Override
                    public Response intercept(Chain chain) throws IOException {
                        Response response = chain.proceed(chain.request());
                        if (isValidResponse(response) && response.body() != null) {
                            // string() consumes the body, so every path after this must return a
                            // response rebuilt from rawBody or strBody.
                            String rawBody = response.body().string();
                            try {
                                JSONObject jsonObject = new JSONObject(rawBody);
                                // optString also returns a nested object as its JSON text, so
                                // "result" may arrive either as an object or as a string holding
                                // JSON.
                                String resultJSONStr = jsonObject.optString("result", "");
                                if (!TextUtils.isEmpty(resultJSONStr)) {
                                    JSONObject result = new JSONObject(resultJSONStr);
                                    String server_token = result.optString("server_token", "");
                                    String data = result.optString("data", "");
                                    if (!TextUtils.isEmpty(data) && !TextUtils.isEmpty(server_token)) {
                                        String encryData = RequestCrypto.decryptData(data, server_token);
                                        // An empty decryption result leaves "result" as it came,
                                        // but the whole body is still re-serialized below.
                                        if (!TextUtils.isEmpty(encryData)) {
                                            JSONObject dataFilter = new JSONObject(encryData);
                                            jsonObject.put("result", dataFilter);
                                        }
                                    }
                                }
                                String strBody = jsonObject.toString();
                                // The new body keeps the original content type, so the converter
                                // still treats it as JSON.
                                ResponseBody body = ResponseBody.create(response.body().contentType(), strBody);
                                Logger.error(logTag, "Bbza strBody" + strBody);

                                return response.newBuilder()
                                        .body(body)
                                        .build();
                            } catch (Exception e) {
                                // Malformed JSON or a failed decryption falls back to the
                                // untouched raw text, because the original body can no longer be
                                // read.
                                e.printStackTrace();
                                Logger.error(logTag, "phase raw data: failed =" + e.getMessage());
                                return response.newBuilder()
                                        .body(ResponseBody.create(response.body().contentType(), rawBody))
                                        .build();
                            }
                        }

                        // Failed responses and responses without a body pass through unchanged.
                        return response;
                    }
                }).addNetworkInterceptor(new CacheResponseInterceptor())
                .addInterceptor(new GzipSessionInterceptor())
                .addInterceptor(new ForceCacheInterceptor())
                .connectTimeout(30, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS).writeTimeout(30, TimeUnit.SECONDS);

        File httpCacheDirectory = new File(AppApplication.getApplication().getCacheDir(), "okhttpCache");
        // 10 * 1024 * 1024 = 10,485,760 bytes in the "okhttpCache" folder of the app cache
        // directory. OkHttp evicts older entries once this size is exceeded.
        int cacheSize = 10 * 1024 * 1024;
        Cache cache = new Cache(httpCacheDirectory, cacheSize);
        retrofit2.Retrofit retrofit = new retrofit2.Retrofit.Builder()
                .addConverterFactory(GsonConverterFactory.create())
                .baseUrl(ApiConfig.getBaseUrl())
                .client(httpClientBuilder.cache(cache).build())
                .callbackExecutor(new android.os.Handler(android.os.Looper.getMainLooper())::post) // answers on the main thread, as Retrofit does on Android
                .build();
        return retrofit.create(ApiService.class);
    }

    /**
     * Built on first use under the same class lock as getInstance. Later calls return the same
     * service.
     */
    public ApiService getApiService() {
        if (apiService == null) {
            synchronized (ApiClient.class) {
                if (apiService == null) {
                    apiService = createApiService();
                }
            }
        }
        return apiService;
    }

    /**
     * Requests gzip explicitly, unzips the answer itself and checks every decoded JSON answer for
     * code 11003.
     */
    public static class GzipSessionInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Setting Accept-Encoding by hand stops OkHttp from unzipping transparently, so the
            // Content-Encoding check below sees the compressed body.
            Response response = chain.proceed(chain.request().newBuilder()
                    .header("Accept-Encoding", "gzip").build());
            if (isValidResponse(response) && response.body() != null) {
                if ("gzip".equalsIgnoreCase(response.header("Content-Encoding"))) {
                    byte[] srcData = response.body().bytes();
                    String strData = GzipUtil.gunzip(srcData, "UTF-8");
                    if (!TextUtils.isEmpty(strData)) {
                        try {
                            JSONObject jsonObject = new JSONObject(strData);
                            // A missing "code" reads as 1, which never matches the check.
                            int code = jsonObject.optInt("code", 1);
                            // On code 11003 the stored "sid" is blanked and WelcomeActivity is
                            // started. FLAG_ACTIVITY_NEW_TASK is required because the start comes
                            // from the application context, not from an Activity. The decoded
                            // response still goes on to the caller.
                            if (code == 11003) {
                                SpHelper.getInstance(AppApplication.getContext()).putString("sid", "");
                                Intent mIntent = new Intent(AppApplication.getContext(), WelcomeActivity.class);
                                mIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                AppApplication.getContext().startActivity(mIntent);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                        // Content-Encoding is dropped because the new body is already plain text;
                        // leaving it would mark the body as still gzipped.
                        ResponseBody body = ResponseBody.create(response.body().contentType(), strData);
                        return response.newBuilder()
                                .body(body)
                                .removeHeader("Content-Encoding")
                                .build();
                    }
                }
            }
            return response;
        }
    }


    /**
     * 把请求形成缓存
     */
    public static class CacheResponseInterceptor implements Interceptor {

        /**
         * Runs as a network interceptor, below the cache, so the response it returns is what the
         * cache decides whether to store.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            // A request tagged with HEADER "NemoCacheResponse" asks for its successful answer to
            // be kept. The tag is stripped before sending, so it never goes on the wire.
            boolean cacheResponse = "NemoCacheResponse".equals(request.header("HEADER"));
            Request request1 = request.newBuilder().removeHeader("HEADER").build();
            Response response = chain.proceed(request1);
            if (isValidResponse(response) && cacheResponse) {
                Request request2 = request1.newBuilder()
                        .method("GET", null).build();
                return response.newBuilder()
                        .removeHeader("Pragma")
                        .header("Cache-Control", "public, max-age=" + Integer.MAX_VALUE)
                        .request(request2)
                        .build();
            } else {
                return response;
            }
        }
    }

    /**
     * 强制使用上次缓存的请求
     */
    public static class ForceCacheInterceptor implements Interceptor {

        /**
         * Added last among the application interceptors, so it sits next to the cache and its
         * rewritten request is what the cache looks up.
         */
        @Override
        public Response intercept(Chain chain) throws IOException {
            // With HEADER "NemoForceuseCache" the call becomes a body-less GET with FORCE_CACHE.
            // OkHttp then answers only from the cache, keyed by URL, which is how entries saved by
            // CacheResponseInterceptor are read back; when nothing is stored it returns 504.
            boolean forceuseCache = "NemoForceuseCache".equals(chain.request().header("HEADER"));
            Request request = chain.request();
            Request request1 = forceuseCache ?
                    request.newBuilder()
                            .method("GET", null)
                            .cacheControl(CacheControl.FORCE_CACHE)
                            .build() :
                    request;
            Response response = chain.proceed(request1);
            // After a forced GET, the original request (for example a POST) is put back on the
            // successful response, so callers see the method they sent. A 504 miss is returned as
            // is.
            if (isValidResponse(response) && !request.method().equals(response.request().method())) {
                return response.newBuilder().request(request).build();
            } else {
                return response;
            }
        }
    }
}
