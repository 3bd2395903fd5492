/*
 * Builds a new Retrofit, with its own OkHttp client, on every call. An interceptor adds the bearer
 * authorization header to each request, and callbacks are posted to the main thread.
 */
package net.lorvorix.android.abs.commons.networkcall;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import net.lorvorix.android.abs.commons.connectivity.ConnectivityConstants;
import net.lorvorix.android.abs.commons.utils.CommonApiUrl;
import net.lorvorix.android.abs.commons.utils.Configuration;

import java.io.IOException;
import java.util.concurrent.Executor;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Retrofit for the bank-details REST services (BankApis, DistrictApis, BranchApis,
 * RoutingNumberApis): the base URL comes from CommonApiUrl and every call carries the signed-in
 * user's token as "Bearer <token>". Callbacks run on the main thread, as Retrofit does on a device.
 */
public class NetworkClient {

    public static Retrofit getClient(Context context) {
        OkHttpClient client = new OkHttpClient.Builder()
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        // The token is read as each request is sent, not when the client is built,
                        // so a token set after login reaches an existing client; header() replaces
                        // any Authorization value already present.
                        return chain.proceed(chain.request().newBuilder()
                                .header(ConnectivityConstants.AUTHORIZATION, ConnectivityConstants.BEARER + " " + Configuration.accessToken)
                                .build());
                    }
                })
                .build();
        return new Retrofit.Builder()
                .baseUrl(CommonApiUrl.API_BASE_URL + "/")
                .client(client)
                .callbackExecutor(new Executor() {
                    private final Handler main = new Handler(Looper.getMainLooper());

                    @Override
                    public void execute(Runnable command) {
                        // Posting to the main looper lets callbacks update views directly.
                        main.post(command);
                    }
                })
                .addConverterFactory(GsonConverterFactory.create())
                .build();
    }
}
