/*
 * Shows a titled dialog with two buttons, one for any course and one for choosing a course, and
 * reports which one was tapped to the fragment whose tag was passed to show. The tag travels in
 * the arguments bundle, so onClick looks that fragment up in the fragment manager when the click
 * happens instead of holding a reference to it.
 */
package com.telreto.android.ui.match;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.app.FragmentManager;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.R;

public class SetCourseDialog extends DialogFragment implements View.OnClickListener {

    public static void show(FragmentManager fm, String tag, String parentFragmentTag) {
        SetCourseDialog dialog = new SetCourseDialog();
        Bundle args = new Bundle();
        args.putString("PARENT_FRAGMENT_TAG", parentFragmentTag);
        dialog.setArguments(args);
        dialog.show(fm, tag);
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View view = LayoutInflater.from(getActivity()).inflate(R.layout.dialog_set_match_course, null);
        view.findViewById(R.id.button_any).setOnClickListener(this);
        view.findViewById(R.id.button_select).setOnClickListener(this);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        builder.title(R.string.set_course_dialog_title).titleColor(getActivity().getResources().getColor(R.color.primary));
        builder.customView(view, false);
        return builder.build();
    }

    @Override
    public void onClick(View v) {
        // If no fragment has this tag, or that fragment does not implement the listener, the click
        // does nothing but the dialog still closes.
        String parentFragmentTag = getArguments().getString("PARENT_FRAGMENT_TAG");
        Fragment parentFragment = getFragmentManager().findFragmentByTag(parentFragmentTag);
        if (parentFragment instanceof SetCourseDialogListener) {
            SetCourseDialogListener listener = (SetCourseDialogListener) parentFragment;
            // Each button id maps to one listener method, and any other id calls nothing.
            switch (v.getId()) {
                case R.id.button_any:
                    listener.onAnyCourseSelected();
                    break;
                case R.id.button_select:
                    listener.onSetCourseSelected();
            }
        }
        dismiss();
    }

    public interface SetCourseDialogListener {
        void onAnyCourseSelected();

        void onSetCourseSelected();
    }
}
