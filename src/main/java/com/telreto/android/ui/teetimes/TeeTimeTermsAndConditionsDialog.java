/*
 * Shows a tee time's notes and its terms and conditions, taken from an Invoice, as HTML in a
 * dialog with Accept and Cancel. show copies the notes, terms and purchaseOnAccept flag into the
 * arguments bundle, so they survive the dialog being recreated. onCreateDialog reads them back and
 * hides each section whose text is null, together with its title. Accept calls onTermsAccepted on
 * the fragment tagged TEE_TIME_INVOICE_FRAGMENT_TAG and passes the stored flag. That fragment must
 * be in the same fragment manager when Accept is pressed.
 */
package com.telreto.android.ui.teetimes;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.text.Html;
import android.view.View;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.R;
import com.telreto.android.ui.widget.LinkifiedTextView;
import com.telreto.sdk.data.teetime.Invoice;

public class TeeTimeTermsAndConditionsDialog extends DialogFragment {

    /**
     * Adds the dialog to the given fragment's manager under the tag tee_time_notes.
     */
    public static void show(Fragment fragment, Invoice invoice, boolean purchaseOnAccept) {
        TeeTimeTermsAndConditionsDialog dialog = new TeeTimeTermsAndConditionsDialog();

        Bundle args = new Bundle();
        args.putString("NOTES", invoice.getTeeTimeNotes());
        args.putString("TERMS", invoice.getTermsAndConditions());
        args.putBoolean("PURCHASE_ON_ACCEPT", purchaseOnAccept);

        dialog.setArguments(args);
        dialog.show(fragment.getFragmentManager(), "tee_time_notes");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = View.inflate(getActivity(), R.layout.dialog_tee_time_notes, null);

        View textNotesTitle = view.findViewById(R.id.text_notes_title);
        View textTermsTitle = view.findViewById(R.id.text_terms_title);

        LinkifiedTextView textNotes = (LinkifiedTextView) view.findViewById(R.id.text_notes);
        LinkifiedTextView textTerms = (LinkifiedTextView) view.findViewById(R.id.text_terms);

        String notes = getArguments().getString("NOTES");
        String terms = getArguments().getString("TERMS");

        // Null notes hide both the text and its title, so no empty heading is shown.
        if(notes != null) {
            textNotes.setText(Html.fromHtml(notes));
        } else {
            textNotes.setVisibility(View.GONE);
            textNotesTitle.setVisibility(View.GONE);
        }

        if(terms != null) {
            textTerms.setText(Html.fromHtml(terms));
        } else {
            textTerms.setVisibility(View.GONE);
            textTermsTitle.setVisibility(View.GONE);
        }

        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        // True wraps the custom view in a scroll view, so long terms can scroll.
        builder.customView(view, true);
        builder.positiveColorRes(R.color.accent);
        builder.negativeColorRes(R.color.grey_600);

        builder.positiveText(R.string.accept);
        // Cancel has no callback, so it only closes the dialog.
        builder.negativeText(R.string.cancel);

        builder.onPositive(new MaterialDialog.SingleButtonCallback() {
            @Override
            public void onClick(MaterialDialog dialog, DialogAction which) {

                TeeTimeInvoiceFragment invoiceFragment = (TeeTimeInvoiceFragment)
                        getFragmentManager().findFragmentByTag("TEE_TIME_INVOICE_FRAGMENT_TAG");

                // If the flag is missing it reads as false, so accepting does not request a
                // purchase.
                invoiceFragment.onTermsAccepted(getArguments().getBoolean("PURCHASE_ON_ACCEPT", false));
            }
        });

        return builder.build();
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
