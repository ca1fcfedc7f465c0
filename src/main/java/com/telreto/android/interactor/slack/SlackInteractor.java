/*
 * Posts feedback and error reports to Slack channels through a Retrofit client. The constructor
 * builds the client from the base URL, token and channel names in string resources. Each report
 * becomes one attachment with OS and app version fields, serialized as a one-element JSON array
 * and sent as the attachments query parameter of SlackService.postMessage. Both requests run on
 * the io scheduler and deliver on the Android main thread.
 */
package com.telreto.android.interactor.slack;

import android.content.Context;
import android.os.Build;

import com.telreto.android.R;
import com.google.gson.Gson;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.ArrayList;
import java.util.List;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import retrofit2.converter.gson.GsonConverterFactory;

import rx.Observable;
import rx.Observer;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class SlackInteractor {

    private final SlackService slackService;
    private final String token;
    private final String channelFeedback;
    private final String channelError;

    public SlackInteractor(Context context) {

        // The RxJava call adapter lets SlackService return Observables, and the Gson converter
        // parses the reply body into SlackResponse.
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(context.getString(R.string.slack_base_url))
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(GsonConverterFactory.create());
        Retrofit retrofit = builder.build();

        this.slackService = retrofit.create(SlackService.class);
        token = context.getResources().getString(R.string.slack_token);
        channelFeedback = context.getResources().getString(R.string.slack_feedback_channel);
        channelError = context.getResources().getString(R.string.slack_errors_channel);
    }

    /**
     * Returns a cold Observable: the message is only posted when the caller subscribes, and it
     * emits Slack's ok flag rather than the raw response.
     */
    public Observable<Boolean> sendFeedback(String userName, String userMessage, String userId, String userEmail, String userMixpanelId) {
        List<SlackAttachmentField> fields = new ArrayList<>();
        fields.add(new SlackAttachmentField("OS version", "Android " + Build.VERSION.RELEASE));
        fields.add(new SlackAttachmentField("TelreTo version", "3.4.1"));
        // The email field is added only when known; the two version fields are always present.
        if (userEmail != null) {
            fields.add(new SlackAttachmentField("Email", userEmail));
        }

        SlackAttachment attachment = new SlackAttachment();
        attachment.setFields(fields);
        attachment.setColor("#69BD46");

        String text;
        // The attachment text depends on what is known about the user: no id means logged out; an
        // id plus a MixPanel id adds a profile link in Slack's <address|label> link syntax;
        // otherwise just the id.
        if (userId == null) {
            text = "User is not logged in";
        } else if (userMixpanelId != null) {
            text = "Telreto user ID: " + userId + " - <https://mixpanel.com/report/MIXPANEL_PROJECT_ID/explore/#user?distinct_id=" + userMixpanelId + "|View in MixPanel>";
        } else {
            text = "Telreto user ID: " + userId;
        }

        attachment.setText(text);

        // userMessage goes in as the main message text, while the built text above goes inside the
        // attachment.
        return slackService.postMessage(token, channelFeedback, userName, userMessage, new Gson().toJson(new SlackAttachment[] {attachment}))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .map(new Func1<SlackResponse, Boolean>() {
                    @Override
                    public Boolean call(SlackResponse slackResponse) {
                        return slackResponse.isOk();
                    }
                });
    }

    /**
     * Fire-and-forget: it subscribes immediately and the empty observer drops both the response
     * and any network error, so callers get no signal of success or failure. e must be non-null
     * since its stack trace and message are read.
     */
    public void sendError(String userName, String message, Throwable e) {
        List<SlackAttachmentField> fields = new ArrayList<>();
        fields.add(new SlackAttachmentField("OS version", "Android " + Build.VERSION.RELEASE));
        fields.add(new SlackAttachmentField("TelreTo version", "3.4.1"));
        // printStackTrace writes into the StringWriter through the PrintWriter, turning the full
        // trace into a string for the attachment field.
        final StringWriter sw = new StringWriter();
        final PrintWriter pw = new PrintWriter(sw);
        e.printStackTrace(pw);
        fields.add(new SlackAttachmentField("Error message", e.getMessage()));
        fields.add(new SlackAttachmentField("Error stacktrace", sw.toString()));

        SlackAttachment attachment = new SlackAttachment();
        attachment.setFields(fields);
        attachment.setColor("#69BD46");

        slackService.postMessage(token, channelError, userName, message, new Gson().toJson(new SlackAttachment[] {attachment}))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<SlackResponse>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(SlackResponse slackResponse) {

                    }
                });
    }

}
