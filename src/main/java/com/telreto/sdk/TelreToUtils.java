/*
 * Builds the SDK's Retrofit client, uploads attachments through a media service, and turns HTTP
 * error bodies into DefaultResponse objects. createRetrofit sets up the custom Gson adapters, a
 * TLS 1.2 setup for API 16–21 on https endpoints, and an interceptor that adds auth and client
 * headers from SdkPreferences on every request. uploadAttachments is an Rx transformer: it turns
 * each attachment that has no id into a multipart part (a video file as is, or a scaled and
 * compressed JPEG copy of an image), uploads it, and then deletes the local source file. TIME_DIFF
 * is computed once when the class is initialised and shared by every client the class builds.
 */
package com.telreto.sdk;

import android.content.Context;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.Build;
import android.util.Log;
import android.util.Pair;

import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Comment;
import com.telreto.sdk.data.Conversation;
import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.DefaultResponse;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Invite;
import com.telreto.sdk.data.Message;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.braintree.BTPaymentMethod;
import com.telreto.sdk.data.experience.Event;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParseException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;

import okhttp3.CipherSuite;
import okhttp3.ConnectionSpec;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.TlsVersion;
import okhttp3.logging.HttpLoggingInterceptor;

import org.json.JSONArray;
import org.json.JSONException;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.HttpException;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;

class TelreToUtils {

    /**
     * Offset from GMT in "Z" form, such as "+0200" or "-0500". It is fixed at class
     * initialisation, so a later time zone change on the device does not reach the hours-from-gmt
     * header.
     */
    private static String TIME_DIFF = getGmtTimeDiff();

    /**
     * Each call builds a new OkHttp client and Retrofit instance whose base URL is the endpoint's
     * URL, so callers should reuse the result instead of calling this per request.
     */
    public static Retrofit createRetrofit(final Context context, TelreToServiceEndpoint endpoint) {
        // Each data type gets its own deserializer for parsing responses; Post and Group also get
        // a serializer, which is used when they are sent as request bodies.
        final Gson gson = new GsonBuilder()
                .registerTypeAdapter(Player.class, new Player.JsonGsonDeserializer())
                .registerTypeAdapter(Invite.class, new Invite.JsonGsonDeserializer())
                .registerTypeAdapter(Post.class, new Post.JsonGsonSerializer())
                .registerTypeAdapter(Post.class, new Post.JsonGsonDeserializer())
                .registerTypeAdapter(Group.class, new Group.JsonGsonDeserializer())
                .registerTypeAdapter(Group.class, new Group.JsonGsonSerializer())
                .registerTypeAdapter(Comment.class, new Comment.JsonGsonDeserializer())
                .registerTypeAdapter(Message.class, new Message.JsonGsonDeserializer())
                .registerTypeAdapter(Conversation.class, new Conversation.JsonGsonDeserializer())
                .registerTypeAdapter(CourseTeeTimeData.class, new CourseTeeTimeData.JsonGsonDeserializer())
                .registerTypeAdapter(BTPaymentMethod.class, new BTPaymentMethod.JsonGsonDeserializer())
                .registerTypeAdapter(Event.class, new Event.JsonGsonDeserializer())
                .create();

        OkHttpClient.Builder httpClient = new OkHttpClient.Builder();

        // Only https endpoints on API 16 to 21 get the custom socket factory and connection specs;
        // every other case keeps OkHttp's default TLS setup.
        if (endpoint.getUrl().startsWith("https")) {
            if (Build.VERSION.SDK_INT >= 16 && Build.VERSION.SDK_INT < 22) {
                // Any exception in this block is caught and ignored, so the client is still built,
                // with OkHttp defaults for whichever steps were not reached.
                try {
                    SSLContext sc = SSLContext.getInstance("TLSv1.2");
                    // Null key managers, trust managers and random source make the context use the
                    // platform defaults.
                    sc.init(null, null, null);
                    httpClient.sslSocketFactory(new CustomTlsSocketFactory(sc.getSocketFactory()));

                    ConnectionSpec cs = new ConnectionSpec.Builder(ConnectionSpec.MODERN_TLS)
                            .tlsVersions(TlsVersion.TLS_1_2)
                            .cipherSuites(
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_GCM_SHA256,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_ECDSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_ECDHE_RSA_WITH_AES_256_CBC_SHA,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_DHE_DSS_WITH_AES_128_CBC_SHA,
                                    CipherSuite.TLS_DHE_RSA_WITH_AES_256_CBC_SHA
                            )
                            .build();
                    // OkHttp tries the specs in this order: first the TLS 1.2 spec with the listed
                    // suites, then COMPATIBLE_TLS if the handshake fails. CLEARTEXT is included so
                    // that plain http requests are still allowed by this client.
                    List<ConnectionSpec> specs = new ArrayList<>();
                    specs.add(cs);
                    specs.add(ConnectionSpec.COMPATIBLE_TLS);
                    specs.add(ConnectionSpec.CLEARTEXT);
                    httpClient.connectionSpecs(specs);
                } catch (Exception exc) {
                }
            }
        }

        // Both timeouts are long because this same client carries the image and video uploads.
        httpClient.readTimeout(60, TimeUnit.SECONDS);
        httpClient.connectTimeout(60, TimeUnit.SECONDS);

        final SdkPreferences preferences = SdkPreferences.getInstance(context);

        // Preferences are read again on every request, so login, logout and token changes take
        // effect on the next call without rebuilding the client. header() replaces any header of
        // the same name already set on the request.
        httpClient.addInterceptor(new Interceptor() {  // anonymous inner class
            @Override
            public Response intercept(Chain chain) throws IOException {
                Request original = chain.request();
                Request.Builder requestBuilder = original.newBuilder();

                if (preferences.isLoggedIn()) {
                    // Add the authorization header.
                    String authString = preferences.getAccessToken().getAuthorizationString();
                    requestBuilder.header("Authorization", authString);
                }

                requestBuilder.header("platform", "Android");
                String appVersion = preferences.getAppVersion();
                if (appVersion != null) {
                    requestBuilder.header("app-version", appVersion);
                }
                requestBuilder.header("hours-from-gmt", TIME_DIFF);
                // Fixed protocol version number sent with every request, whether or not the user
                // is logged in.
                requestBuilder.header("gm-client-version", String.valueOf(2));

                Request request = requestBuilder.build();

                return chain.proceed(request);
            }
        });

        // Added after the header interceptor, so BASIC logging (request line, response code and
        // body size, but no headers) sees the request after the headers have been added.
        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        //set your desired log level
        logging.setLevel(HttpLoggingInterceptor.Level.BASIC);
        httpClient.addInterceptor(logging);

        // The RxJava adapter lets service methods return Observables, and the Gson converter uses
        // the adapters registered above.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(endpoint.getUrl())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create(gson))
                .client(httpClient.build());

        return builder.build();

    }


    /**
     * Attachments that already have an id pass through unchanged; every other attachment is
     * replaced by the attachment the server returns. concatMap handles attachments one at a time
     * and in input order, so each upload finishes before the next file is prepared. Media type 2
     * is treated as video and any other value as an image.
     */
    public static Observable.Transformer<Attachment, Attachment> uploadAttachments(
            final Context context, final MediaService mediaService, final RetryPolicy.ConnectivityCheckHelper connectivityCheckHelper,
            final RetryPolicy.TokenRefreshHandler tokenRefreshHelper, final int maxImageDimension
    ) {
        return new Observable.Transformer<Attachment, Attachment>() {
            @Override
            public Observable<Attachment> call(Observable<Attachment> sourceObservable) {
                //first upload all the attachments
                return sourceObservable.concatMap(new Func1<Attachment, Observable<Attachment>>() {
                    @Override
                    public Observable<Attachment> call(final Attachment origAttachment) {
                        if (origAttachment.getId() != null) {  // already uploaded
                            return Observable.just(origAttachment);
                        } else {
                            return Observable.create(new Observable.OnSubscribe<Pair<MultipartBody.Part, String>>() {

                                @Override
                                public void call(Subscriber<? super Pair<MultipartBody.Part, String>> subscriber) {
                                    // Preparation runs on whatever thread subscribes. A thrown
                                    // exception, such as an IOException while reading EXIF data,
                                    // becomes onError and ends the whole stream, so later
                                    // attachments are not uploaded.
                                    try {
                                        // prepare for async execution
                                        if (origAttachment.getMediaType() == 2) {  // video
                                            subscriber.onNext(prepareVideoFile(origAttachment));
                                        } else {  // image
                                            subscriber.onNext(prepareImageFile(context, origAttachment.getMediaUri(), maxImageDimension));
                                        }

                                        subscriber.onCompleted();
                                    } catch (Throwable exc) {
                                        subscriber.onError(exc);
                                    }
                                }

                            }).filter(new Func1<Pair<MultipartBody.Part, String>, Boolean>() {
                                // prepareImageFile returns null when the image file cannot be
                                // opened. That attachment then yields nothing, so the output can
                                // hold fewer items than the input without any error being raised.
                                @Override
                                public Boolean call(Pair<MultipartBody.Part, String> data) {
                                    // media file creation succeeded?
                                    return (data != null && data.first != null);
                                }
                            }).concatMap(new Func1<Pair<MultipartBody.Part, String>, Observable<Attachment>>() {
                                @Override
                                public Observable<Attachment> call(final Pair<MultipartBody.Part, String> file) {
                                    // then upload the attachment file
                                    if (origAttachment.getMediaType() == 2) {  // video
                                        // The video part streams straight from the original file;
                                        // the upload call is wrapped together with the
                                        // connectivity check and token refresh helpers.
                                        return NetworkOperation.from(
                                                mediaService.uploadVideoFile(
                                                        file.first), connectivityCheckHelper, tokenRefreshHelper
                                        ).doOnNext(new Action1<Attachment>() {  // then delete the file if not needed anymore
                                            @Override
                                            public void call(Attachment uploadedAttachment) {
                                                // The video was sent without being copied, so the
                                                // file deleted here is the user's original video at
                                                // getVideoUri. A failed delete is only logged and
                                                // does not stop the stream.
                                                File f = new File(origAttachment.getVideoUri());
                                                boolean deleted = f.delete();

                                                if (deleted) {
                                                    Log.d("PostsAPI", "Deleted attachment file " + f.getAbsolutePath());
                                                } else {
                                                    Log.e("PostsAPI", "Failed to delete attachment file " + f.getAbsolutePath());
                                                }
                                            }
                                        });
                                    } else {  // image
                                        return NetworkOperation.from(
                                                mediaService.uploadImageFile(file.first), connectivityCheckHelper, tokenRefreshHelper
                                        ).doOnNext(new Action1<Attachment>() {  // then delete the file if not needed anymore
                                            @Override
                                            public void call(Attachment uploadedAttachment) {
                                                // For images, second holds the original mediaUri, so
                                                // the source image is deleted here. The compressed
                                                // copy in the cache directory is left in place.
                                                if (file.second != null) {
                                                    File f = new File(file.second);
                                                    boolean deleted = f.delete();

                                                    if (deleted) {
                                                        Log.d("PostsAPI", "Deleted attachment file " + f.getAbsolutePath());
                                                    } else {
                                                        Log.e("PostsAPI", "Failed to delete attachment file " + f.getAbsolutePath());
                                                    }
                                                }
                                            }
                                        });
                                    }
                                }
                            });
                        }
                    }
                });
            }
        };
    }

    /**
     * Nothing is re-encoded: the part is named "video", typed video/mp4 and read from disk when
     * the request is written. second is null because video deletion uses getVideoUri directly.
     */
    private static Pair<MultipartBody.Part, String> prepareVideoFile(final Attachment attachment) {
        File file = new File(attachment.getVideoUri());

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("video/mp4"), file);

        // MultipartBody.Part is used to send also the actual file name
        return new Pair<>(MultipartBody.Part.createFormData("video", file.getName(), requestFile), null);
    }

    /**
     * Returns the multipart "image" part together with the original path, or null if the scaled
     * bitmap cannot be opened. The compressed copy is written into the cache directory under the
     * original file name, so a later image with the same name overwrites it.
     */
    public static Pair<MultipartBody.Part, String> prepareImageFile(Context context, final String mediaUri, int maxImageDimension) throws IOException {
        File original = new File(mediaUri);

        // The orientation is read from the original before decoding, because the re-encoded bitmap
        // carries no EXIF data; without this step rotated photos would upload sideways.
        ExifInterface oldExif = new ExifInterface(mediaUri);
        String exifOrientation = oldExif.getAttribute(ExifInterface.TAG_ORIENTATION);

        Bitmap b = null;
        try {
            b = ImageUtils.getScaledBitmap(mediaUri, maxImageDimension);
        } catch (FileNotFoundException exc) {
            Log.e("FILE_UPLOAD", "Failed to open file: " + mediaUri);
            return null;
        }

        // create a file to write bitmap data
        File compressedFile = new File(context.getCacheDir(), original.getName());

        //write the bytes in file
        FileOutputStream out = new FileOutputStream(compressedFile);
        // JPEG quality 60 on the 0 to 100 scale, applied after scaling to maxImageDimension.
        b.compress(Bitmap.CompressFormat.JPEG, 60, out);
        // The stream must be closed so that all bytes are on disk before ExifInterface reopens the
        // file.
        out.close();

        // basic copy of Exif data in new image
        ExifInterface newExif = new ExifInterface(compressedFile.getPath());
        if (exifOrientation != null) {
            newExif.setAttribute(ExifInterface.TAG_ORIENTATION, exifOrientation);
        }
        // Only the orientation tag is copied; all other EXIF fields of the original are dropped
        // from the uploaded image.
        newExif.saveAttributes();

        RequestBody requestFile =
                RequestBody.create(MediaType.parse("image/jpg"), compressedFile);

        // MultipartBody.Part is used to send also the actual file name
        return new Pair<>(MultipartBody.Part.createFormData("image", compressedFile.getName(), requestFile), mediaUri);
    }

    /**
     * The "Z" pattern gives an RFC 822 offset, such as "+0530" for five and a half hours ahead. It
     * uses the current date, so daylight saving applies as of class initialisation.
     */
    private static String getGmtTimeDiff() {
        SimpleDateFormat df = new SimpleDateFormat("Z", Locale.getDefault());
        return df.format(new Date());
    }

    /**
     * Returns null for any throwable that is not an HttpException and whenever the body cannot be
     * read or parsed, so callers must handle null.
     */
    public static DefaultResponse decodeErrorResponse(Throwable throwable) {
        DefaultResponse errorResponse = null;
        if (throwable instanceof HttpException) {
            HttpException error = (HttpException) throwable;

            try {
                // string() consumes the OkHttp body, so the same HttpException's error body can
                // only be decoded once.
                String errorJSON = error.response().errorBody().string();

                // A body like [{"message":"x"}] is reduced to its first element: getString(0)
                // returns that object's JSON text, {"message":"x"}, which Gson then parses. Any
                // further elements are ignored.
                if (errorJSON.startsWith("[")) {
                    // ugly fix when a JSONArray is given instead of a JSONObject
                    errorJSON = new JSONArray(errorJSON).getString(0);
                }

                // A plain Gson instance is used here, without the custom adapters from
                // createRetrofit.
                errorResponse = new Gson().fromJson(errorJSON, DefaultResponse.class);
            } catch (IOException | JSONException | JsonParseException exc) {
                exc.printStackTrace();
            }
        }

        return errorResponse;
    }

}
