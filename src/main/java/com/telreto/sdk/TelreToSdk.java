/*
 * Entry point of the SDK: one instance holds the application context, preferences, the chosen
 * endpoint and a Retrofit client, and hands out API implementations built on it. Construction
 * stores the app version and creates Retrofit before any API object exists. The access-token
 * getter and setter read and rewrite the token kept in the preferences. A shared UTC date
 * formatter and an error-body decoder serve callers of all the APIs.
 */
package com.telreto.sdk;

import android.content.Context;

import com.telreto.sdk.api.AuthAPI;
import com.telreto.sdk.api.ConversationsAPI;
import com.telreto.sdk.api.CoursesAPI;
import com.telreto.sdk.api.DevicesAPI;
import com.telreto.sdk.api.ExperiencesAPI;
import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.api.GroupsAPI;
import com.telreto.sdk.api.NotificationsAPI;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.api.PostsAPI;
import com.telreto.sdk.api.PurchaseAPI;
import com.telreto.sdk.api.TeeTimesAPI;
import com.telreto.sdk.data.DefaultResponse;

import java.text.FieldPosition;
import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

import retrofit2.Retrofit;

@SuppressWarnings("unused")
public final class TelreToSdk {
    final SdkPreferences preferences;
    final Retrofit retrofit;
    final Context context;
    final TelreToServiceEndpoint endpoint;

    TelreToSdk(Context context, TelreToServiceEndpoint endpoint, String appVersionName) {
        super();
        // Keeps the application context so the SDK does not hold on to an Activity or other
        // short-lived context passed in.
        this.context = context.getApplicationContext();
        this.preferences = SdkPreferences.getInstance(context);

        this.endpoint = endpoint;
        preferences.putAppVersion(appVersionName);
        retrofit = TelreToUtils.createRetrofit(context, endpoint);
    }

    public static TelreToSdk with(Context context, TelreToServiceEndpoint endpoint, String appVersionName) {
        return new TelreToSdk(context, endpoint, appVersionName);
    }

    /**
     * Each accessor builds a new implementation on every call; none is cached.
     */
    public AuthAPI AuthApi() {
        return new AuthApiImpl(this);
    }

    public ConversationsAPI ConversationsAPI() {
        return new ConversationsApiImpl(this);
    }

    public PlayersAPI PlayersAPI() {
        return new PlayersApiImpl(this);
    }

    public CoursesAPI CoursesAPI() {
        return new CoursesApiImpl(this);
    }

    public DevicesAPI DevicesAPI() {
        return new DevicesApiImpl(this);
    }

    public PostsAPI PostsAPI() {
        return new PostsApiImpl(this);
    }

    public NotificationsAPI NotificationsAPI() {
        return new NotificationsApiImpl(this);
    }

    public GroupsAPI GroupsAPI() {
        return new GroupsApiImpl(this);
    }

    public TeeTimesAPI TeeTimesAPI() {
        return new TeeTimesApiImpl(this);
    }

    public PurchaseAPI PurchaseAPI() {
        return new PurchaseApiImpl(this);
    }

    public ExperiencesAPI ExperiencesAPI() {
        return new ExperiencesApiImpl(this);
    }

    /**
     * Reads the token string from the stored AccessToken each time, so it reflects the latest
     * setAccessToken.
     */
    public String getAccessToken() {
        return preferences.getAccessToken().getAccessToken();
    }

    public void setAccessToken(String accessToken) {
        // Only the token string changes; type, expiry and refresh token are copied from the stored
        // token.
        AccessToken token = this.preferences.getAccessToken();
        this.preferences.putAccessToken(
                new AccessToken(token.getTokenType(), accessToken, token.getExpiresIn(), token.getRefreshToken())
        );
    }

    /**
     * SimpleDateFormat keeps mutable state while working, so the two core methods are synchronized
     * to let this one static instance be shared between threads; the other format and parse
     * overloads route through them.
     */
    public static final SimpleDateFormat DATE_FORMATTER = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US) {
        @Override
        public synchronized StringBuffer format(Date date, StringBuffer toAppendTo, FieldPosition pos) {
            return super.format(date, toAppendTo, pos);
        }

        @Override
        public synchronized Date parse(String text, ParsePosition pos) {
            return super.parse(text, pos);
        }
    };

    static {
        // The pattern writes Z as a literal, so the zone must be fixed to UTC here for the text to
        // be true UTC time.
        DATE_FORMATTER.setTimeZone(TimeZone.getTimeZone("UTC"));
    }

    /**
     * Delegates to TelreToUtils so callers can decode a failed request's error body without
     * touching internal classes.
     */
    public static DefaultResponse decodeErrorResponse(Throwable throwable) {
        return TelreToUtils.decodeErrorResponse(throwable);
    }
}
