/*
 * A lazily created singleton that builds the network and storage plumbing once and hands out
 * repositories wired to it. The constructor sets up Gson with custom deserializers and an OkHttp
 * client whose interceptor adds basic auth, a JSON Accept header and a "clave" query parameter to
 * each request. It then creates Retrofit services against one base URL, plus a DbHelper. Each
 * getter returns a new repository with a fresh EventBusApi. The services, the DbHelper and a
 * SharedPreferences-backed search cache are shared, and that cache is built by whichever
 * search-related getter runs first.
 */
package es.rendanex.android.lineasayuda.repositories;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Base64;

import com.google.gson.GsonBuilder;
import com.google.gson.reflect.TypeToken;

import es.rendanex.android.lineasayuda.Constants;
import es.rendanex.android.lineasayuda.common.DesEncrypter;
import es.rendanex.android.lineasayuda.common.PreferencesManager;
import es.rendanex.android.lineasayuda.repositories.api.ApiService;
import es.rendanex.android.lineasayuda.repositories.api.HelpService;
import es.rendanex.android.lineasayuda.repositories.api.SubscriptionApiService;
import es.rendanex.android.lineasayuda.repositories.cache.CacheBusqueda;
import es.rendanex.android.lineasayuda.repositories.cache.PreferenceCacheBusqueda;
import es.rendanex.android.lineasayuda.repositories.db.DbHelper;
import es.rendanex.android.lineasayuda.repositories.impl.BusquedaDefaultRepository;
import es.rendanex.android.lineasayuda.repositories.impl.EventBusApi;
import es.rendanex.android.lineasayuda.repositories.impl.HelpDefaultRepository;
import es.rendanex.android.lineasayuda.repositories.impl.LineaAyudaDefaultRepository;
import es.rendanex.android.lineasayuda.repositories.impl.MaestroDefaultRepository;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyuda;
import es.rendanex.android.lineasayuda.repositories.models.LineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.models.Maestro;
import es.rendanex.android.lineasayuda.repositories.models.Page;
import es.rendanex.android.lineasayuda.repositories.models.Subscription;
import es.rendanex.android.lineasayuda.repositories.serializer.DeserializerAyuda;
import es.rendanex.android.lineasayuda.repositories.serializer.DeserializerLineaAyudaDetalle;
import es.rendanex.android.lineasayuda.repositories.serializer.DeserializerMaestro;
import es.rendanex.android.lineasayuda.repositories.serializer.DeserializerPageLineasAyuda;
import es.rendanex.android.lineasayuda.repositories.serializer.DeserializerSuscripcion;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class Repositories {

    /**
     * Created on the first getInstance call and kept from then on; the Context passed to later
     * calls is ignored.
     */
    private static Repositories INSTANCE;

    /**
     * Built once, then shared by every LineaAyuda and Busqueda repository handed out, so both see
     * the same cached search state; the synchronized getters guard its null check.
     */
    private CacheBusqueda cacheBusqueda;

    private final Context ctx;
    private final ApiService apiService;
    private final HelpService helpApiService;
    private final SubscriptionApiService subscriptionApiService;
    private final DbHelper dbHelper;

    private Repositories(Context context) {
        // Only the application context is kept, so the long-lived singleton does not hold on to a
        // passed-in Activity.
        ctx = context.getApplicationContext();

        // Adapters match exact types: the Page<LineaAyuda> token covers only that
        // parameterization, while the String adapter applies to every String value Gson reads
        // through this builder.
        GsonBuilder gsonBuilder = new GsonBuilder()
                .registerTypeAdapter(new TypeToken<Maestro>(){}.getType(), new DeserializerMaestro())
                .registerTypeAdapter(new TypeToken<Subscription>() {}.getType(), new DeserializerSuscripcion())
                .registerTypeAdapter(new TypeToken<LineaAyudaDetalle>() {
                }.getType(), new DeserializerLineaAyudaDetalle())
                .registerTypeAdapter(new TypeToken<Page<LineaAyuda>>() {
                }.getType(), new DeserializerPageLineasAyuda())
                .registerTypeAdapter(new TypeToken<String>(){}.getType(), new DeserializerAyuda());

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // Level NONE means the logging interceptor added below prints nothing until this level is
        // raised.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();
        // Adds basic auth, JSON accept header and the access key query parameter to every request
        httpClient.connectTimeout(20000, TimeUnit.MILLISECONDS).addInterceptor(new Interceptor() {
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                String credentials = Constants.BASIC_USER + ":" + Constants.BASIC_PASS;
                // NO_WRAP keeps the Base64 output on one line, since a line break inside a header
                // value would make it invalid; getBytes uses the platform default charset.
                String encoding = Base64.encodeToString(credentials.getBytes(), Base64.NO_WRAP);
                HttpUrl originalHttpUrl = original.url();
                // The access key is obtained anew for every request and appended, not replaced, so
                // a URL that already carries "clave" would end up with two.
                HttpUrl url = originalHttpUrl.newBuilder()
                        .addQueryParameter("clave", DesEncrypter.obtenerClaveAcceso())
                        .build();

                // header() replaces any existing value of the same name, so these override headers
                // set by the service interfaces; method and body are carried over unchanged.
                Request.Builder builder = original.newBuilder()
                        .header("Authorization", "Basic " + encoding)
                        .header("Accept", "application/json")
                        .method(original.method(), original.body())
                        .url(url);

                Request request = builder.build();
                // This interceptor is added before the logging one, so logging sees the rewritten
                // request with auth, headers and key.
                return chain.proceed(request);
            }
        }).addInterceptor(logging);

        // Serves both ApiService and HelpService.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(Constants.getRemoteUrl())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .client(httpClient.build())
                .build();

        apiService = retrofit.create(ApiService.class);
        helpApiService = retrofit.create(HelpService.class);

        // A second Retrofit with the same base URL, a Gson built from the same builder and a
        // client built from the same OkHttp builder, so subscription calls get identical
        // interceptors and timeout.
        Retrofit subscriptionRetrofit = new Retrofit.Builder()
                .baseUrl(Constants.getRemoteUrl())
                .addConverterFactory(GsonConverterFactory.create(gsonBuilder.create()))
                .client(httpClient.build())
                .build();

        subscriptionApiService = subscriptionRetrofit.create(SubscriptionApiService.class);
        // Created once and passed to every BusquedaDefaultRepository.
        dbHelper = new DbHelper(ctx);
    }

    /**
     * Lazy initialization; the first caller's context decides the application context for the
     * whole process.
     */
    public static Repositories getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new Repositories(context);
        }
        return INSTANCE;
    }

    /**
     * Returns a new instance per call; only apiService and the shared search cache carry over
     * between instances.
     */
    public synchronized LineaAyudaRepository getLineaAyudaRepository() {
        if (cacheBusqueda == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            cacheBusqueda = new PreferenceCacheBusqueda(preferences);
        }

        return new LineaAyudaDefaultRepository(apiService, new EventBusApi(), cacheBusqueda);
    }

    /**
     * Same cache setup as getLineaAyudaRepository, followed by injecting the SIM user, which is
     * re-read from preferences on each call so a newly stored id is picked up.
     */
    public synchronized BusquedaRepository getBusquedaRepository() {

        if (cacheBusqueda == null) {
            SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
            cacheBusqueda = new PreferenceCacheBusqueda(preferences);
        }

        BusquedaDefaultRepository busquedaDefaultRepository = new BusquedaDefaultRepository(dbHelper,  new EventBusApi(), subscriptionApiService, cacheBusqueda);
        busquedaDefaultRepository.setSimUser(getSimUser());

        return busquedaDefaultRepository;
    }

    @NonNull
    private String getSimUser() {
        // Falls back to the fixed value "altaSOAP" when no SIM id is stored, which keeps the
        // @NonNull promise.
        String simUser = PreferencesManager.getInstance(ctx).getStoreIDSIM();

        if (simUser == null) {
            simUser = "altaSOAP";
        }
        return simUser;
    }

    /**
     * Reads the default SharedPreferences on each call and uses no search cache.
     */
    public synchronized MaestroRepository getMaestroRepository() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(ctx);
        return new MaestroDefaultRepository(apiService, preferences, new EventBusApi());
    }

    /**
     * The only getter wired to helpApiService; it uses neither cache nor preferences.
     */
    public synchronized HelpRepository getHelpRepository() {

        return new HelpDefaultRepository(helpApiService, new EventBusApi());
    }
}
