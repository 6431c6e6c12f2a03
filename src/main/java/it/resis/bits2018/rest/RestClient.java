package it.resis.bits2018.rest;

import android.content.Context;
import android.content.SharedPreferences;

import it.resis.bits2018.R;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class RestClient {

    private static SharedPreferences preferences;
    /**
     * Returns the token only when both "token" and "email" are stored, otherwise null. The first
     * context's preferences are cached and later contexts are ignored.
     */
    public static String getToken(Context context) {
        if(preferences == null)
            preferences = context.getSharedPreferences(context.getString(R.string.preference_file_key), Context.MODE_PRIVATE);
        if(preferences.contains("token") && preferences.contains("email"))
            return preferences.getString("token", null);
        return null;
    }

    private RestClient() {}

    private static BitsAppApi restClientApi = null;

    private static Retrofit retrofit = null;

    /**
     * Retrofit requires the base URL to end with "/" so that relative endpoint paths are appended
     * to it. The system property bits2018.api.url points the app at another server.
     */
    private static final String BASE_URL = System.getProperty("bits2018.api.url", "https://api.conference.example/v1/");

    /**
     * Built on the first call and the same instance is returned afterwards.
     */
    public static Retrofit getClient() {
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor();
            // Requests and responses carry the session token, so they are not logged
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.NONE);

            OkHttpClient.Builder builder = new OkHttpClient.Builder();
            builder.addInterceptor(httpLoggingInterceptor);

            // Gson maps JSON keys onto fields by name unless @SerializedName says otherwise.
            retrofit = new Retrofit.Builder()
                    .baseUrl(BASE_URL)
                    .client(builder.build())
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }

        return retrofit;
    }
}
