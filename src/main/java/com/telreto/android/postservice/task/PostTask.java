/*
 * Uploads one Post as a queued NetworkTask. executeTask injects the transient dependencies and,
 * for a single new video attachment, compresses it on a computation thread. sendOrUpdatePost then
 * updates the post, or for a new post fills in place data and sends it through PostsAPI. PostsAPI
 * reports back through the PostsUpdateListener methods, which store the returned Post and finish
 * the task. The video test appears in both isVideoUpload and executeTask, so the two must change
 * together.
 */
package com.telreto.android.postservice.task;

import android.location.Location;
import android.text.TextUtils;
import android.util.Log;

import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.data.UserLocation;
import com.telreto.android.interactor.LocationServiceInteractor;
import com.telreto.android.interactor.slack.SlackInteractor;
import com.telreto.android.util.MediaUtils;
import com.telreto.android.video.MediaController;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.TelreToServiceEndpoint;
import com.telreto.sdk.api.PostsAPI;
import com.telreto.sdk.data.Attachment;
import com.telreto.sdk.data.Player;
import com.telreto.sdk.data.Post;

import io.fabric.sdk.android.Fabric;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class PostTask extends NetworkTask implements PostsAPI.PostsUpdateListener {
    @Inject transient Analytics analytics;
    @Inject transient TelreToServiceEndpoint endpoint;
    @Inject transient TelreToSdk telretoSdk;
    @Inject transient TelreToPreferences preferences;
    @Inject transient SlackInteractor slackInteractor;

    /**
     * Replaced by the Post handed back in onPostCreated or onPostUpdated, so getPost after success
     * returns that copy.
     */
    private Post post;
    /**
     * When true the post is updated as is; when false it is created, with id and author cleared
     * first.
     */
    private final boolean update;

    public PostTask(Post post, boolean update) {
        this.post = post;
        this.update = update;
    }

    public Post getPost() {
        return post;
    }

    public boolean isUpdate() {
        return update;
    }

    /**
     * True only for exactly one attachment with no id and media type 2. One unsaved type-2
     * attachment gives true; two attachments give false.
     */
    public boolean isVideoUpload() {
        return post.hasAttachments() && post.getMedia().size() == 1
                && post.getMedia().get(0).getId() == null
                && post.getMedia().get(0).getMediaType() == 2;
    }

    @Override protected void executeTask() {
        // Transient dependencies are injected here before use
        TelreToApplication.get(context)
                .inject(this);

        // Any other post shape skips compression and goes straight to sending.
        if (post.hasAttachments() && post.getMedia().size() == 1) {
            final Attachment attachment = post.getMedia().get(0);

            // The compressed file path replaces the attachment's video uri in onNext, so the
            // upload sends the compressed file.
            if (attachment.getId() == null && attachment.getMediaType() == 2) {
                Log.d("VideoCompress", "Starting compression...");
                // Compression runs on the computation scheduler and results arrive on the main
                // thread, so sendOrUpdatePost and the failure callback run there.
                compressVideo(attachment)
                        .subscribeOn(Schedulers.computation())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new rx.Observer<String>() {
                            @Override public void onCompleted() {
                                Log.e("VideoCompress", "Compression complete!");
                            }

                            @Override public void onError(Throwable e) {
                                Log.e("VideoCompress", "Compression error", e);
                                Fabric.getLogger()
                                        .e("VIDEO_COMPRESS_ERROR",
                                                "Error compressing video: "
                                                        + attachment.getVideoUri(),
                                                e);
                                slackInteractor.sendError(
                                        preferences.getLoggedInUser().getDisplayName(),
                                        "Error compressing video: " + attachment.getVideoUri(),
                                        e);
                                // A compression failure ends the task without any upload attempt.
                                callbackOnFailure();
                            }

                            @Override public void onNext(String outputFilePath) {
                                attachment.setVideoUri(outputFilePath);
                                sendOrUpdatePost();
                            }
                        });
            } else {
                sendOrUpdatePost();
            }
        } else {
            sendOrUpdatePost();
        }
    }

    private void sendOrUpdatePost() {
        final PostsAPI postsAPI = telretoSdk.PostsAPI();

        // Updates skip all place filling and keep id and author.
        if (update) {
            postsAPI.updatePost(post, this);
        } else {
            // A new post with no city gets one. It is decoded from the post's coordinates when
            // present, otherwise copied from the author's home fields.
            if (TextUtils.isEmpty(post.getCity())) {
                // If location is not null, then city needs to be decoded from it
                if (post.getLocation() != null) {
                    Location loc = new Location("");
                    // Index 0 of the location array is read as latitude, index 1 as longitude.
                    loc.setLatitude(post.getLocation()[0]);
                    loc.setLongitude(post.getLocation()[1]);
                    // Each of the three create branches clears id and author before sendPost.
                    post.setId(null);
                    post.setAuthor(null);

                    // Both onCompleted and onError send the post, so a failed lookup still
                    // uploads, only without city, state or country.
                    LocationServiceInteractor.decodeLocation(context, loc)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Observer<UserLocation>() {
                                @Override public void onCompleted() {
                                    postsAPI.sendPost(post, PostTask.this);
                                }

                                @Override public void onError(Throwable e) {
                                    postsAPI.sendPost(post, PostTask.this);
                                }

                                // Runs before onCompleted, so the decoded place is set by the time
                                // the post is sent.
                                @Override public void onNext(UserLocation userLocation) {
                                    post.setCity(userLocation.getHomeCity());
                                    post.setState(userLocation.getHomeState());
                                    post.setCountry(userLocation.getHomeCountry());
                                }
                            });
                } else {
                    // The author is read before setAuthor(null) below. With no author, the post is
                    // sent with no place data.
                    final Player author = post.getAuthor();
                    if (author != null) {
                        post.setLocation(author.getHomeLocation());
                        post.setCity(author.getHomeCity());
                        post.setState(author.getHomeState());
                        post.setCountry(author.getHomeCountry());
                    }
                    post.setId(null);
                    post.setAuthor(null);
                    postsAPI.sendPost(post, PostTask.this);
                }
            } else {
                post.setId(null);
                post.setAuthor(null);
                postsAPI.sendPost(post, PostTask.this);
            }
        }
    }

    /**
     * Deferred, so the conversion only runs once subscribed, on the scheduler chosen in
     * executeTask. It emits the compressed file path once and completes. A false result or any
     * Throwable becomes onError.
     */
    private Observable<String> compressVideo(final Attachment attachment) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override public void call(Subscriber<? super String> subscriber) {
                try {
                    final File compressedVideo = MediaUtils.createVideoFile();
                    MediaController mediaController = new MediaController();

                    AnalyticsHelper.startVideoCompression(analytics);

                    final boolean result = mediaController.convertVideo(attachment.getVideoUri(),
                            compressedVideo);

                    // Analytics record the duration and outcome before success or error is
                    // signalled.
                    AnalyticsHelper.videoCompressed(analytics, attachment.getVideoDuration(),
                            result);

                    if (result) {
                        subscriber.onNext(compressedVideo.getPath());
                        subscriber.onCompleted();
                    } else {
                        subscriber.onError(
                                new RuntimeException("Failed to compress video: " + result));
                    }
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    /**
     * Analytics are logged before callbackOnSuccess, so the event is recorded even if the callback
     * throws.
     */
    @Override public void onPostCreated(final Post post) {
        this.post = post;
        AnalyticsHelper.onPostCreated(analytics, post);

        callbackOnSuccess();
    }

    @Override public void onPostUpdated(final Post post) {
        this.post = post;
        callbackOnSuccess();
    }

    /**
     * Deletion never finishes this task, so no callback is made.
     */
    @Override public void onPostDeleted(final Post post) {
    }

    /**
     * Any PostsAPI error fails the task with status 2.
     */
    @Override public void onPostsUpdateError(Post post, Throwable error) {
        callbackOnFailure();
    }
}
