/*
 * Shows the user's saved payment cards in a material-style list dialog and reports the choice back
 * to the tee time invoice screen. show stores the cards in the dialog's arguments, and
 * onCreateDialog reads them back and hands them to a row adapter. A row tap or the add-card button
 * then calls into the invoice fragment, which is found by tag in the same fragment manager.
 */
package com.telreto.android.ui.golfnowcards;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.R;
import com.telreto.android.ui.teetimes.TeeTimeInvoiceFragment;
import com.telreto.sdk.data.teetime.CreditCard;

import java.util.ArrayList;
import java.util.List;

public class GolfNowCardSelectionDialog extends DialogFragment {

    /**
     * The list is copied into an ArrayList because the bundle stores an ArrayList of parcelables,
     * and keeping it in the arguments lets the dialog rebuild its rows if the fragment is
     * recreated. The dialog joins the target fragment's manager, which is the one
     * getInvoiceFragment later searches.
     */
    public static void show(Fragment targetFragment, List<CreditCard> cards) {
        GolfNowCardSelectionDialog dialog = new GolfNowCardSelectionDialog();
        Bundle args = new Bundle();
        args.putParcelableArrayList("CARDS_LIST", new ArrayList<>(cards));
        dialog.setArguments(args);
        dialog.show(targetFragment.getFragmentManager(), "card_selection");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        List<CreditCard> cards = getArguments().getParcelableArrayList("CARDS_LIST");

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity())
                .adapter(new CardsAdapter(getActivity(), cards), new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        getInvoiceFragment().onCardSelected(which);
                        dismiss();
                    }
                });

        builder.title("Payment methods");

        builder.positiveText(R.string.add_card);
        builder.negativeText(R.string.cancel);
        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                getInvoiceFragment().onAddCardAction();
            }
        });
        return builder.build();
    }

    /**
     * The invoice screen is looked up by tag on each call instead of being held, so a recreated
     * instance is still found. A fragment of that type must be registered under this tag in this
     * dialog's fragment manager.
     */
    private TeeTimeInvoiceFragment getInvoiceFragment() {
        return (TeeTimeInvoiceFragment) getFragmentManager().findFragmentByTag("TEE_TIME_INVOICE_FRAGMENT_TAG");
    }

    /**
     * The card number view id is passed to the base adapter, so super.getView inflates
     * select_card_list_item and fills that view, which getView then overwrites.
     */
    private class CardsAdapter extends ArrayAdapter<CreditCard> {
        public CardsAdapter(Context context, List<CreditCard> objects) {
            super(context, R.layout.select_card_list_item, R.id.text_card_number, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // A new row has its child views looked up once and cached in a holder on the row's
            // tag. A recycled row reads the holder back instead of searching again.
            if (convertView == null) {
                convertView = super.getView(position, convertView, parent);
                holder = new ViewHolder();
                holder.textCardNumber = (TextView) convertView.findViewById(R.id.text_card_number);
                holder.textCardholderName = (TextView) convertView.findViewById(R.id.text_cardholder_name);
                holder.textExpiry = (TextView) convertView.findViewById(R.id.text_expiry);
                holder.imageCardType = (ImageView) convertView.findViewById(R.id.image_card_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            CreditCard card = getItem(position);
            holder.textCardNumber.setText(card.getDisplayCardNumber());
            holder.textCardholderName.setText(card.getName());
            // The year is cut to its last two digits, so month "07" with year "2026" shows as
            // 07/26. A year of two or fewer characters is shown as given.
            String expYear = card.getExpirationYear();
            if (expYear.length() > 2) {
                expYear = expYear.substring(2);
            }
            holder.textExpiry.setText(card.getExpirationMonth() + "/" + expYear);
            // A type outside 1 to 5 shows no logo.
            switch (card.getCardType()) {
                case 1:
                    holder.imageCardType.setImageResource(R.drawable.amex_logo);
                    break;
                case 2:
                    holder.imageCardType.setImageResource(R.drawable.discover_logo);
                    break;
                case 3:
                    holder.imageCardType.setImageResource(R.drawable.master_card_logo);
                    break;
                case 4:
                    holder.imageCardType.setImageResource(R.drawable.visa_logo);
                    break;
                case 5:
                    holder.imageCardType.setImageResource(R.drawable.jcb_logo);
                    break;
                default:
                    // The image is cleared because rows are recycled and would otherwise keep the
                    // logo of an earlier card.
                    holder.imageCardType.setImageDrawable(null);
                    break;
            }
            return convertView;
        }

        class ViewHolder {
            TextView textCardNumber;
            ImageView imageCardType;
            TextView textCardholderName;
            TextView textExpiry;
        }
    }
}
