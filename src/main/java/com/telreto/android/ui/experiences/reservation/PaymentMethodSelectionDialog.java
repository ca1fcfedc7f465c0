/*
 * Shows a list dialog of stored payment methods (cards or PayPal accounts) and reports the user's
 * choice to a listener. The static show method packs the list and the calling fragment's tag into
 * the arguments bundle, so both survive when the dialog fragment is recreated. onCreateDialog
 * reads them back and builds a MaterialDialog whose rows come from PaymentsAdapter. Row taps and
 * the add button go through getListener, which finds the parent fragment by tag or else uses the
 * host activity, so one of those must implement OnPaymentMethodSelectionListener.
 */
package com.telreto.android.ui.experiences.reservation;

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
import com.braintreepayments.api.dropin.utils.PaymentMethodType;
import com.telreto.android.R;
import com.telreto.sdk.data.braintree.BTPaymentMethod;

import java.util.ArrayList;
import java.util.List;

public class PaymentMethodSelectionDialog extends DialogFragment {

    /**
     * Callback for the dialog's outcome; getListener casts the parent fragment or activity to this
     * type, so a host that does not implement it fails with a ClassCastException on the first tap.
     */
    interface OnPaymentMethodSelectionListener {

        void onCardSelected(BTPaymentMethod card);

        void onAddCardSelected();

    }

    /**
     * Must be called with a fragment that is already attached, since both its tag and its fragment
     * manager are read here.
     */
    public static void show(Fragment parentFragment, List<BTPaymentMethod> cardsList) {
        PaymentMethodSelectionDialog dialog = new PaymentMethodSelectionDialog();

        Bundle arguments = new Bundle();
        // putParcelableArrayList takes an ArrayList, so any other List implementation is copied
        // into one first.
        arguments.putParcelableArrayList("PAYMENTS_LIST", new ArrayList<>(cardsList));
        // A fragment added without a tag stores null here, which later makes getListener fall back
        // to the activity.
        arguments.putString("PARENT_FRAGMENT", parentFragment.getTag());
        dialog.setArguments(arguments);

        // Showing through the parent's fragment manager means the dialog's own getFragmentManager
        // is the same one, so the tag lookup in getListener searches where the parent lives.
        dialog.show(parentFragment.getFragmentManager(), "card_selection");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final List<BTPaymentMethod> paymentsList = getArguments().getParcelableArrayList("PAYMENTS_LIST");

        MaterialDialog.Builder paymentsListBuilder = new MaterialDialog.Builder(getActivity());
        paymentsListBuilder.adapter(new PaymentsAdapter(getActivity(), paymentsList),
                new MaterialDialog.ListCallback() {
                    @Override
                    public void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
                        // The adapter is backed by this same list, so the row index which maps
                        // directly onto paymentsList.
                        getListener().onCardSelected(paymentsList.get(which));
                        PaymentMethodSelectionDialog.this.dismiss();
                    }
                });
        paymentsListBuilder.title(R.string.payment_methods);
        paymentsListBuilder.positiveText(R.string.add_payment_mathod);
        paymentsListBuilder.negativeText(R.string.cancel);
        paymentsListBuilder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {
                getListener().onAddCardSelected();
            }
        });

        return paymentsListBuilder.build();
    }

    /**
     * Resolved on every call rather than cached, so after recreation it reaches the current parent
     * instance and not a stale one.
     */
    private OnPaymentMethodSelectionListener getListener() {
        return getArguments().getString("PARENT_FRAGMENT") != null ?
                (OnPaymentMethodSelectionListener) getFragmentManager().findFragmentByTag(
                        getArguments().getString("PARENT_FRAGMENT")) :
                (OnPaymentMethodSelectionListener) getActivity();
    }

    private class PaymentsAdapter extends ArrayAdapter<BTPaymentMethod> {

        public PaymentsAdapter(Context context, List<BTPaymentMethod> objects) {
            // Passing text_payment_title as the text view id lets the base getView inflate the row
            // layout and set the item text into that view; getView below then overwrites that
            // text.
            super(context, R.layout.select_payment_list_item, R.id.text_payment_title, objects);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder;

            if (convertView == null) {
                // Only fresh rows are inflated through super; the holder is stored in the view tag
                // so recycled rows skip the findViewById calls.
                convertView = super.getView(position, convertView, parent);

                holder = new ViewHolder();
                holder.textPaymentTitle = (TextView) convertView.findViewById(R.id.text_payment_title);
                holder.textPaymentType = (TextView) convertView.findViewById(R.id.text_payment_type);
                holder.imagePaymentType = (ImageView) convertView.findViewById(R.id.image_payment_type);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            BTPaymentMethod paymentMethod = getItem(position);

            // A card type marks a card row; without one the method is shown as PayPal with its
            // email as the title, for example "PayPal" over the account email.
            if (paymentMethod.getCardType() != null) {
                holder.textPaymentType.setText(paymentMethod.getCardType());
                holder.textPaymentTitle.setText("ends in " + paymentMethod.getLast4());

                // The default branch clears the image, so a recycled row whose card type maps to
                // any other enum value does not keep the previous row's logo.
                switch (PaymentMethodType.forType(paymentMethod.getCardType())) {
                    case VISA:
                        holder.imagePaymentType.setImageResource(R.drawable.visa_logo);
                        break;
                    case MASTERCARD:
                        holder.imagePaymentType.setImageResource(R.drawable.master_card_logo);
                        break;
                    case AMEX:
                        holder.imagePaymentType.setImageResource(R.drawable.amex_logo);
                        break;
                    case DISCOVER:
                        holder.imagePaymentType.setImageResource(R.drawable.discover_logo);
                        break;
                    case DINERS:
                        holder.imagePaymentType.setImageResource(R.drawable.bt_diners);
                        break;
                    case JCB:
                        holder.imagePaymentType.setImageResource(R.drawable.jcb_logo);
                        break;
                    case ANDROID_PAY:
                        holder.imagePaymentType.setImageResource(R.drawable.bt_logo_android_pay);
                        break;
                    case PAYPAL:
                        holder.imagePaymentType.setImageResource(R.drawable.bt_paypal);
                        break;
                    default:
                        holder.imagePaymentType.setImageDrawable(null);
                        break;
                }
            } else {
                holder.textPaymentType.setText("PayPal");
                holder.textPaymentTitle.setText(paymentMethod.getEmail());
                holder.imagePaymentType.setImageResource(R.drawable.bt_paypal);
            }

            return convertView;
        }

        /**
         * Caches the three child views of one row; lives in that row's tag for as long as the row
         * is reused.
         */
        class ViewHolder {
            ImageView imagePaymentType;
            TextView textPaymentTitle;
            TextView textPaymentType;
        }
    }

}
