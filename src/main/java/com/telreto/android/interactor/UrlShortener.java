/*
 * Builds Branch short links for sharing. Each overload fills a JSON metadata object for a plain
 * channel link, a match-request post, a group invite or an experience event, then asks Branch for
 * a short URL. The work runs on each subscription, on the subscribing thread, which waits in
 * ShortenUrlCallback until Branch answers. The observable then emits the single URL and completes,
 * or calls onError with whatever was thrown, including a Branch error wrapped in an Exception.
 */
package com.telreto.android.interactor;

import android.content.Context;

import com.telreto.android.util.AsyncLoadTask;
import com.telreto.sdk.data.Course;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.experience.Event;

import io.branch.referral.Branch;
import io.branch.referral.BranchError;

import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;

public class UrlShortener {

    public static Observable<String> shortenUrl(final Context context, final String channel) {
        // Delegates with post and activityId null, so the metadata holds only channel and stage.
        return shortenUrl(context, channel, null, null);
    }

    public static Observable<String> shortenUrl(final Context context, final String channel, final Post post, final String activityId) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Failures are caught below and sent to onError: a JSONException, a null author or
                // course, or the Branch error raised by getUrl.
                try {
                    JSONObject metadata = new JSONObject();
                    metadata.put("channel", channel);
                    metadata.put("stage", "logged_in");
                    if (post != null) {
                        // With org.json, putting a null value removes the key, so a null
                        // activityId leaves no activity_id entry.
                        metadata.put("activity_id", activityId);
                        metadata.put("activity_type", 1);
                        metadata.put("match_author", post.getAuthor().getDisplayName());
                        metadata.put("match_request", 1);
                        metadata.put("post_id", post.getId());
                        metadata.put("post_type", 2);
                        metadata.put("feature", "match_request");
                        if (post.getTaggedCourses() != null && !post.getTaggedCourses().isEmpty()) {
                            // Only the first tagged course is named. The element is cast to
                            // Course, and any other type throws ClassCastException, which reaches
                            // onError.
                            metadata.put("tagged_course_name", ((Course) post.getTaggedCourses().get(0)).getName());
                        }
                    }
                    ShortenUrlCallback callback = new ShortenUrlCallback();
                    Branch branch = Branch.getInstance(context);
                    branch.getShortUrl(metadata, callback);
                    // Waits for onLinkCreate. A Branch error reaches the subscriber through
                    // onError.
                    String url = callback.getUrl();
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public static Observable<String> shortenUrl(final Context context, final String channel, final Group group) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    JSONObject metadata = new JSONObject();
                    metadata.put("channel", channel);
                    metadata.put("stage", "logged_in");
                    // Unlike the post overload, the group and event overloads also add
                    // creation_source.
                    metadata.put("creation_source", "Android SDK");
                    metadata.put("feature", "group_invite");
                    // getAdmin() must return a non-null value; otherwise the NullPointerException
                    // is passed to onError.
                    metadata.put("group_admin", group.getAdmin().getDisplayName());
                    metadata.put("group_id", group.getId());
                    metadata.put("group_invite", 1);
                    metadata.put("group_name", group.getGroupName());
                    ShortenUrlCallback callback = new ShortenUrlCallback();
                    Branch branch = Branch.getInstance(context);
                    branch.getShortUrl(metadata, callback);
                    String url = callback.getUrl();
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    public static Observable<String> shortenUrl(final Context context, final String channel, final Event event) {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                try {
                    JSONObject metadata = new JSONObject();
                    metadata.put("channel", channel);
                    metadata.put("stage", "logged_in");
                    metadata.put("creation_source", "Android SDK");
                    metadata.put("feature", "experiences");
                    // The event metadata carries the experience id and invite flag, with no author
                    // or name fields.
                    metadata.put("experience_id", event.getId());
                    metadata.put("experience_invite", 1);
                    ShortenUrlCallback callback = new ShortenUrlCallback();
                    Branch branch = Branch.getInstance(context);
                    branch.getShortUrl(metadata, callback);
                    String url = callback.getUrl();
                    subscriber.onNext(url);
                    subscriber.onCompleted();
                } catch (Throwable e) {
                    subscriber.onError(e);
                }
            }
        });
    }

    // Private classes

    private static class ShortenUrlCallback extends AsyncLoadTask<String> implements Branch.BranchLinkCreateListener {

        /**
         * Volatile because onLinkCreate writes it on Branch's callback thread while getUrl reads
         * it on the waiting thread.
         */
        private volatile BranchError branchError;

        private String getUrl() throws Exception {
            // get() waits for notifyReady. branchError is checked only after that, because
            // onLinkCreate writes it just before calling notifyReady.
            String url = get();
            if (branchError != null) {
                throw new Exception(branchError.getMessage());
            }
            return url;
        }

        @Override
        public void onLinkCreate(String url, BranchError error) {
            // notifyReady runs on both paths, so the waiter is always released. On error no result
            // is set and getUrl throws instead.
            if (error == null) {
                setResult(url);
            } else {
                branchError = error;
            }
            notifyReady();
        }
    }
}
