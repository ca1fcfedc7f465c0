/*
 * Declares the Retrofit endpoints for authentication; each returns an RxJava Observable that
 * performs the request on subscription and sends form-encoded fields.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.PasswordResetResponse;

import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Headers;
import retrofit2.http.POST;

import rx.Observable;

interface AuthService {
    /**
     * login and refreshToken share the /oauth/token endpoint and differ by grant_type and the
     * credential field; AuthApiImpl passes the grant type "password" for login.
     */
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("/oauth/token")
    Observable<AccessToken> login(@Field("client_id") String clientId,
                                  @Field("client_secret") String clientSecret,
                                  @Field("grant_type") String grantType,
                                  @Field("username") String email,
                                  @Field("password") String password);
    @FormUrlEncoded
    @Headers("Content-Type: application/x-www-form-urlencoded;charset=UTF-8")
    @POST("/oauth/token")
    Observable<AccessToken> refreshToken(@Field("client_id") String clientId,
                                  @Field("client_secret") String clientSecret,
                                  @Field("grant_type") String grantType,
                                  @Field("refresh_token") String refreshToken);

    /**
     * Both Facebook fields may be null; AuthApiImpl clears them together before calling this.
     */
    @FormUrlEncoded
    @POST("/api/v1/public/register")
    Observable<AccessToken> register(@Field("name") String userName,
                                     @Field("email") String email,
                                     @Field("password") String password,
                                     @Field("fbUserId") String fbUserId,
                                     @Field("fbToken") String fbToken);

    /**
     * The reply is a wrapper whose token may be null, which callers turn into error 6.
     */
    @FormUrlEncoded
    @POST("/api/v1/public/register/facebook")
    Observable<FacebookRegistrationResponse> registerFacebook(@Field("fbUserId") String fbUserId,
                                                              @Field("fbToken") String fbToken);

    /**
     * Takes no client credentials; the reply's isSuccess flag reports the outcome.
     */
    @FormUrlEncoded
    @POST("/api/v1/public/forgotPassword")
    Observable<PasswordResetResponse> resetPassword(@Field("email") String email);
}
