package com.telreto.android.ui.inviteplayers;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.experience.Event;

/**
 * Sends an invitation link to a match or a group through Facebook, Twitter, e-mail or SMS.
 */
public class InvitePlayersHelper {
    private final Application application;
    private final Analytics analytics;

    public InvitePlayersHelper(Application application, Analytics analytics) {
        this.application = application;
        this.analytics = analytics;
    }

    /** Invites to the match the post asks players for. */
    public void invite(Activity activity, String channel, Post post, String shortUrl) {
        if (send(activity, channel, shortUrl, R.string.email_match_invitation_message)) {
            switch (channel) {
                case "facebook":
                    AnalyticsHelper.inviteToMatchWithFacebook(analytics);
                    break;
                case "twitter":
                    AnalyticsHelper.inviteToMatchWithTwitter(analytics);
                    break;
                case "email":
                    AnalyticsHelper.inviteToMatchWithEmail(analytics);
                    break;
                default:
                    AnalyticsHelper.inviteToMatchWithSms(analytics);
                    break;
            }
        }
    }

    /** Invites to the group. */
    public void invite(Activity activity, String channel, Group group, String shortUrl) {
        if (send(activity, channel, shortUrl, R.string.email_invitation_message)) {
            switch (channel) {
                case "facebook":
                    AnalyticsHelper.inviteToGroupWithFacebook(analytics);
                    break;
                case "twitter":
                    AnalyticsHelper.inviteToGroupWithTwitter(analytics);
                    break;
                case "email":
                    AnalyticsHelper.inviteToGroupWithEmail(analytics);
                    break;
                default:
                    AnalyticsHelper.inviteToGroupWithSms(analytics);
                    break;
            }
        }
    }

    /** Invites to the experience; Twitter has no experience event of its own. */
    public void invite(Activity activity, String channel, Event event, String shortUrl) {
        if (send(activity, channel, shortUrl, R.string.email_invitation_message)) {
            switch (channel) {
                case "facebook":
                    AnalyticsHelper.inviteToExperienceWithFacebook(analytics);
                    break;
                case "email":
                    AnalyticsHelper.inviteToExperienceWithEmail(analytics);
                    break;
                case "sms":
                    AnalyticsHelper.inviteToExperienceWithSms(analytics);
                    break;
                default:
                    break;
            }
        }
    }

    /** True when the invitation went to its app; Twitter may be missing. */
    private boolean send(Activity activity, String channel, String shortUrl, int emailMessage) {
        switch (channel) {
            case "facebook":
                ShareLinkContent content = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shortUrl))
                        .setContentDescription(application.getString(R.string.facebook_google_invitation_message))
                        .build();
                // Messenger when it can show the link, else the Facebook share dialog.
                if (MessageDialog.canShow(ShareLinkContent.class)) {
                    MessageDialog.show(activity, content);
                } else {
                    ShareDialog.show(activity, content);
                }
                return true;
            case "twitter":
                Intent twitter = AndroidUtils.getTwitterIntent(activity, application.getString(R.string.twitter_invitation_message), shortUrl);
                if (twitter == null) {
                    Toast.makeText(activity, R.string.install_twitter_message, Toast.LENGTH_SHORT).show();
                    return false;
                }
                activity.startActivity(twitter);
                return true;
            case "email":
                activity.startActivity(AndroidUtils.getEmailIntent(application.getString(R.string.email_invitation_subject),
                        application.getString(emailMessage, shortUrl, shortUrl)));
                return true;
            default:
                activity.startActivity(AndroidUtils.getSmsIntent(application.getString(R.string.sms_invitation_message, shortUrl)));
                return true;
        }
    }
}
