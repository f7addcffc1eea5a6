/*
 * Holds the app's two Retrofit interfaces in one lazily created instance. The constructor builds
 * languageGoApi through updateApi, with Gson for JSON bodies and PublicRequestHeadersInterceptor
 * on every call. oneServiceApi is built on its first request, with a string converter and an
 * interceptor that redirects Microsoft hosts to the host from azure_host. Both use RxJava2 call
 * adapters and ServiceFactory's base URL.
 */
package com.dorraria.languagego.http;

import com.dorraria.languagego.AppContext;
import com.dorraria.languagego.R;
import com.dorraria.languagego.http.api.LGServiceApi;
import com.dorraria.languagego.http.api.OneServiceApi;

import java.io.IOException;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.converter.scalars.ScalarsConverterFactory;

/**
 * Retrofit services: the app's server at ServiceFactory's baseUrl (common fields added by
 * PublicRequestHeadersInterceptor), and the Azure token/TTS service (absolute URLs, plain bodies),
 * whose host is taken from the resource azure_host.
 */
public class RetrofitUtils {

    private LGServiceApi languageGoApi;
    private OneServiceApi oneServiceApi;

    private RetrofitUtils() {
        updateApi();
    }

    public static RetrofitUtils getInstance() {
        return SingleHolder.retrofitUtils;
    }

    /**
     * The holder class is loaded on the first getInstance call, and Java class initialisation
     * creates the single instance exactly once.
     */
    private static class SingleHolder {
        public static RetrofitUtils retrofitUtils = new RetrofitUtils();
    }

    public LGServiceApi getLanguageGoApi() {
        return languageGoApi;
    }

    public OneServiceApi getOneServiceApi() {
        if (oneServiceApi == null) {
            // HttpUrl.get throws IllegalArgumentException when azure_host is not a valid http or
            // https URL, so a bad resource fails here on first use.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addInterceptor(new AzureHostInterceptor(HttpUrl.get(AppContext.mApplication.getString(R.string.azure_host))))
                    .build();
            // Retrofit requires a base URL, so the server's is reused here. The scalars converter
            // maps bodies to and from plain strings and primitives.
            oneServiceApi = new Retrofit.Builder()
                    .baseUrl(ServiceFactory.getInstance().baseUrl)
                    .client(client)
                    .addConverterFactory(ScalarsConverterFactory.create())
                    .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                    .build()
                    .create(OneServiceApi.class);
        }
        return oneServiceApi;
    }

    /**
     * Rebuilds the app's service, e.g. after the logged-in user changed.
     */
    public void updateApi() {
        // Each call makes a new client and service and replaces languageGoApi, but code that
        // already holds the old interface keeps using the old client.
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new PublicRequestHeadersInterceptor())
                .build();
        languageGoApi = new Retrofit.Builder()
                .baseUrl(ServiceFactory.getInstance().baseUrl)
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build()
                .create(LGServiceApi.class);
    }

    /**
     * Sends requests for the Azure hosts (*.microsoft.com) to the configured host, path kept.
     */
    static class AzureHostInterceptor implements Interceptor {
        private final HttpUrl host;

        AzureHostInterceptor(HttpUrl host) {
            this.host = host;
        }

        @Override
        public Response intercept(Chain chain) throws IOException {
            Request request = chain.request();
            HttpUrl url = request.url();
            // Only subdomains match: x.microsoft.com is rewritten, the bare microsoft.com is not,
            // and all other hosts pass through unchanged.
            if (url.host().endsWith(".microsoft.com")) {
                // Scheme, host and port come from azure_host, while the path, query and fragment
                // of the original request stay as they were.
                url = url.newBuilder().scheme(host.scheme()).host(host.host()).port(host.port()).build();
                request = request.newBuilder().url(url).build();
            }
            return chain.proceed(request);
        }
    }
}
