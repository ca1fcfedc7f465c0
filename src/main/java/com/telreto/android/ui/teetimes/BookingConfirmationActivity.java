/*
 * Shows a booking that was just made, using extras set by showConfirmation. Course, date, player
 * count and total are filled from whichever invoice is available, and fields without data keep
 * their layout defaults. The invite button appears only when a post came with the booking. Done
 * and the up arrow both finish the activity without setting a result.
 */
package com.telreto.android.ui.teetimes;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.text.format.DateFormat;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.util.MiscUtils;
import com.telreto.sdk.data.Post;
import com.telreto.sdk.data.teetime.Invoice;
import com.telreto.sdk.data.teetime.TeeTimeBookConfirmation;
import com.telreto.sdk.data.teetime.TeeTimeDetails;

/**
 * Shows a booked tee time: its confirmation number, course, time, players and total, with a way
 * to invite players to the match the booking posted.
 */
public class BookingConfirmationActivity extends BaseActivity {

    /**
     * The fragment, not its activity, receives onActivityResult for requestCode. The three extra
     * keys must match those read in onCreate.
     */
    public static void showConfirmation(Fragment fragment, TeeTimeDetails teeTimeInfo, TeeTimeBookConfirmation confirmation,
                                        Post post, int requestCode) {
        Intent intent = new Intent(fragment.getActivity(), BookingConfirmationActivity.class)
                .putExtra("ARG_TEE_TIME", teeTimeInfo)
                .putExtra("ARG_CONFIRMATION", confirmation)
                .putExtra("ARG_POST", post);
        fragment.startActivityForResult(intent, requestCode);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_booking_confirmation);
        setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle(R.string.booking_confirmed);

        // The tee time and the confirmation are dereferenced without checks, so callers must
        // supply both. The post may be null.
        TeeTimeDetails teeTime = getIntent().getParcelableExtra("ARG_TEE_TIME");
        TeeTimeBookConfirmation confirmation = getIntent().getParcelableExtra("ARG_CONFIRMATION");
        final Post post = getIntent().getParcelableExtra("ARG_POST");
        // The confirmation's invoice takes precedence, and the tee time's invoice is the fallback.
        // If both are null, the date, players and total views are left untouched.
        Invoice invoice = confirmation.getInvoice() != null ? confirmation.getInvoice() : teeTime.getInvoice();

        ((TextView) findViewById(R.id.text_confirmation_number)).setText(
                getString(R.string.confirmation_number, confirmation.getConfirmationNumber()));
        ((TextView) findViewById(R.id.text_course)).setText(teeTime.getCourse() != null ? teeTime.getCourse().getName() : null);
        // The date line joins the medium date and the time, both formatted with the device's
        // locale and its 12- or 24-hour setting. The player count selects the plural form and also
        // fills in the number.
        if (invoice != null) {
            if (invoice.getDate() != null) {
                ((TextView) findViewById(R.id.text_date)).setText(DateFormat.getMediumDateFormat(this).format(invoice.getDate())
                        + " " + DateFormat.getTimeFormat(this).format(invoice.getDate()));
            }
            ((TextView) findViewById(R.id.text_players)).setText(getResources().getQuantityString(
                    R.plurals.players_number, invoice.getPlayerCount(), invoice.getPlayerCount()));
            // A null price leaves the total view showing the layout's default text.
            if (invoice.getTotalReservationPrice() != null) {
                ((TextView) findViewById(R.id.text_total)).setText(MiscUtils.formatPrice(invoice.getTotalReservationPrice()));
            }
        }

        View invite = findViewById(R.id.button_invite_players);
        // The listener below is set in every case, but it can fire only while the button is
        // visible, and the button is visible only when post is not null.
        invite.setVisibility(post != null ? View.VISIBLE : View.GONE);
        invite.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button is visible only when post is not null, so post.getId() cannot fail
                // here.
                InvitePlayersActivity.show(BookingConfirmationActivity.this, post, post.getId(), 1);
            }
        });
        // Neither button sets a result, so the launching fragment receives RESULT_CANCELED.
        findViewById(R.id.button_done).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);
    }
}
