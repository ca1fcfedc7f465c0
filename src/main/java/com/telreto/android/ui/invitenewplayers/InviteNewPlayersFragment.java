/*
 * Lets a user invite new players by sharing a link through Facebook, Twitter, email or SMS.
 * Tapping a button maps its view id to a channel name, shows an indeterminate progress dialog, and
 * asks UrlShortener for a short link for that channel, off the main thread. The link arrives on
 * the main thread, where the same button id picks the helper that opens the share dialog or intent
 * and logs an analytics event. The pending subscription and dialog are kept in fields so
 * onDestroyView can cancel and dismiss them.
 */
package com.telreto.android.ui.invitenewplayers;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.widget.MessageDialog;
import com.facebook.share.widget.ShareDialog;
import com.telreto.android.TelreToApplication;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.interactor.UrlShortener;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.util.AndroidUtils;

import javax.inject.Inject;

import rx.Observer;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteNewPlayersFragment extends BaseFragment implements View.OnClickListener {

    /**
     * Set by the application's injector in onCreate; it is package-private so the inject adapter
     * can assign it.
     */
    @Inject Analytics analytics;

    /**
     * Only the latest shortening request and its dialog are tracked; a second tap replaces both
     * references.
     */
    private Subscription shortenSubscription;
    private MaterialDialog shortenProgressDialog;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Injection happens here, before the view and its buttons exist, so analytics is set
        // before any share helper can run.
        TelreToApplication.get(getActivity()).inject(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_invite_new_players, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // All four buttons share this fragment as their listener, and onClick tells them apart by
        // view id.
        view.findViewById(R.id.button_facebook).setOnClickListener(this);
        view.findViewById(R.id.button_twitter).setOnClickListener(this);
        view.findViewById(R.id.button_email).setOnClickListener(this);
        view.findViewById(R.id.button_sms).setOnClickListener(this);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // After unsubscribing, onNext can no longer dismiss a dialog or start an activity for a
        // view that is gone. The dialog is therefore dismissed here, because its observer will not
        // do it.
        if (shortenSubscription != null) {
            shortenSubscription.unsubscribe();
        }
        if (shortenProgressDialog != null) {
            shortenProgressDialog.dismiss();
        }
    }

    @Override
    public void onClick(final View v) {
        // The channel stays null for any view id other than the four buttons.
        String channel = null;

        switch (v.getId()) {
            case R.id.button_facebook: {
                channel = "facebook";
                break;
            }
            case R.id.button_twitter: {
                channel = "twitter";
                break;
            }
            case R.id.button_email: {
                channel = "email";
                break;
            }
            case R.id.button_sms: {
                channel = "sms";
                break;
            }
        }

        // progress(true, 1) makes the dialog indeterminate. The final local lets the observer
        // dismiss the dialog it opened, even if a later tap replaces shortenProgressDialog.
        final MaterialDialog progressDialog = new MaterialDialog.Builder(this.getActivity())
                .content(R.string.preparing_content)
                .progress(true, 1)
                .show();
        shortenProgressDialog = progressDialog;

        // Shortening runs on the io scheduler, and results are delivered on the Android main
        // thread, where the dismissal, Toast and startActivity calls must run.
        shortenSubscription = UrlShortener.shortenUrl(getActivity(), channel)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<String>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // On failure the dialog closes, and nothing is shared or shown to the
                        // user.
                        progressDialog.dismiss();
                    }

                    @Override
                    public void onNext(String shortUrl) {
                        progressDialog.dismiss();

                        // This branches again on the id of the tapped view, which is captured as a
                        // final parameter, rather than on the channel string.
                        switch (v.getId()) {
                            case R.id.button_facebook: {
                                inviteWithFacebook(shortUrl);
                                break;
                            }
                            case R.id.button_twitter: {
                                inviteWithTwitter(shortUrl);
                                break;
                            }
                            case R.id.button_email: {
                                inviteWithEmail(shortUrl);
                                break;
                            }
                            case R.id.button_sms: {
                                inviteWithSms(shortUrl);
                                break;
                            }
                        }
                    }
                });
    }

    private void inviteWithFacebook(String shortUrl) {
        ShareLinkContent content = new ShareLinkContent.Builder().setContentUrl(Uri.parse(shortUrl))
                .setContentDescription(getString(R.string.facebook_google_invitation_message))
                .build();

        // The Messenger dialog is used when it can show link content, and the regular Facebook
        // share dialog otherwise; the analytics event is logged in both cases.
        if (MessageDialog.canShow(ShareLinkContent.class)) {
            MessageDialog.show(getActivity(), content);
        } else {
            ShareDialog.show(getActivity(), content);
        }

        AnalyticsHelper.inviteToMatchWithFacebook(analytics);
    }

    private void inviteWithTwitter(String shortUrl) {
        String twitterText = getString(R.string.twitter_invitation_message);
        Intent intent = AndroidUtils.getTwitterIntent(getActivity(), twitterText, shortUrl);

        // A null intent shows the install_twitter_message toast and skips the analytics event, so
        // only launched Twitter shares are counted.
        if (null != intent) {
            startActivity(intent);
            AnalyticsHelper.inviteToMatchWithTwitter(analytics);
        } else {
            Toast.makeText(getActivity(), R.string.install_twitter_message, Toast.LENGTH_SHORT).show();
        }
    }

    private void inviteWithSms(String shortUrl) {
        // The short URL fills the message resource's format argument.
        String smsBody = getString(R.string.sms_invitation_message, shortUrl);
        Intent intentSms = AndroidUtils.getSmsIntent(smsBody);
        startActivity(intentSms);
        AnalyticsHelper.inviteToMatchWithSms(analytics);
    }

    private void inviteWithEmail(String shortUrl) {
        // The short URL fills both format arguments of the email body.
        String body = getString(R.string.email_match_invitation_message, shortUrl, shortUrl);
        String subject = getString(R.string.email_invitation_subject);
        Intent intentEmail = AndroidUtils.getEmailIntent(subject, body);
        startActivity(intentEmail);
        AnalyticsHelper.inviteToMatchWithEmail(analytics);
    }
}
