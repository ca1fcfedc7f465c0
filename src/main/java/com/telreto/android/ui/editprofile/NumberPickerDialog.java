/*
 * Dialog that lets the user pick a whole number within a range and reports it, with a mode code,
 * to a listener. show sets the value, bounds, mode and listener on a fresh instance, makes the
 * caller its target fragment and displays it. onCreateDialog builds a NumberPicker inside a
 * MaterialDialog and, on OK, passes the picked number and the mode on. The numeric settings are
 * saved across recreation; the listener is not saved and is recovered from the target fragment.
 */
package com.telreto.android.ui.editprofile;

import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.NumberPicker;

import com.afollestad.materialdialogs.MaterialDialog;
import com.telreto.android.R;

public class NumberPickerDialog extends DialogFragment {
    private OnNumberSetListener listener;
    /**
     * Mode picks the title: 1 for age, 2 for average score, and any other value leaves the dialog
     * untitled. It is echoed back to the listener so one callback can tell pickers apart.
     */
    private int mode;
    private int value;
    private int minValue;
    private int maxValue;

    public void setMode(int mode) {
        this.mode = mode;
    }

    public interface OnNumberSetListener {
        void onNumberSet(int value, int mode);
    }

    public static void showScorePicker(Fragment fragment, int score,
                                       OnNumberSetListener listener) {
        // The score picker spans 65 to 150 in mode 2, so a score of 100 opens at 100 under the
        // average-score title.
        show(fragment, score, 65, 150, listener, 2);
    }

    public static void show(Fragment fragment, int value, int minValue, int maxValue, OnNumberSetListener listener, int mode) {
        NumberPickerDialog dlg = new NumberPickerDialog();
        dlg.setValue(value);
        dlg.setMinValue(minValue);
        dlg.setMaxValue(maxValue);
        dlg.setMode(mode);
        dlg.setListener(listener);
        dlg.setTargetFragment(fragment, 0);
        dlg.show(fragment.getFragmentManager(), "number_picker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Saved values win over those set by show; each getInt falls back to the current field
        // when its key is absent.
        if (savedInstanceState != null) {
            mode = savedInstanceState.getInt("mode", mode);
            value = savedInstanceState.getInt("value", value);
            minValue = savedInstanceState.getInt("minValue", minValue);
            maxValue = savedInstanceState.getInt("maxValue", maxValue);
        }
        // A recreated dialog has lost the listener passed to show, so it falls back to the target
        // fragment when that fragment implements the interface.
        if (listener == null && getTargetFragment() instanceof OnNumberSetListener) {
            listener = (OnNumberSetListener) getTargetFragment();
        }
        final NumberPicker picker = new NumberPicker(getActivity());
        picker.setMinValue(minValue);
        picker.setMaxValue(maxValue);
        picker.setValue(value);
        MaterialDialog.Builder builder = new MaterialDialog.Builder(getActivity());
        switch (mode) {
            case 1:
                builder.title(R.string.age);
                break;
            case 2:
                builder.title(R.string.avg_score);
                break;
        }
        builder.customView(picker, false);
        builder.positiveText(R.string.ok);
        builder.negativeText(R.string.cancel);
        builder.callback(new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive(MaterialDialog dialog) {
                // With no listener, OK just closes the dialog and no result is delivered.
                if (listener != null) {
                    listener.onNumberSet(picker.getValue(), mode);
                }
            }
        });
        return builder.build();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putInt("mode", mode);
        outState.putInt("value", value);
        outState.putInt("minValue", minValue);
        outState.putInt("maxValue", maxValue);
    }

    public void setValue(int score) {
        this.value = score;
    }

    public void setListener(OnNumberSetListener listener) {
        this.listener = listener;
    }

    public void setMinValue(int minValue) {
        this.minValue = minValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }
}
