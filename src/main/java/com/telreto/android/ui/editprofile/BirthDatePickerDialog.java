/*
 * Date picker dialog that opens on a given birth date, or on today when none is given, and
 * forwards the chosen date to the fragment that opened it. show packs the start date and the
 * caller's fragment tag into the arguments. onCreateDialog reads the date back, and onDateSet
 * finds the caller again by that tag.
 */
package com.telreto.android.ui.editprofile;

import android.app.DatePickerDialog;
import android.app.DatePickerDialog.OnDateSetListener;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.os.Bundle;
import android.widget.DatePicker;

import java.util.Calendar;
import java.util.Date;

public class BirthDatePickerDialog extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    public static void show(Fragment fragment, Date date) {
        BirthDatePickerDialog birthDatePickerDialog = new BirthDatePickerDialog();

        Date startDate = date;
        if(date == null) {
            startDate = new Date();
        }
        Bundle args = new Bundle();
        args.putSerializable("ARG_DATE", startDate);
        // The caller is found later by this tag, so it must have been added with a tag and must
        // implement OnDateSetListener for the cast in onDateSet.
        args.putString("ARG_PARENT_FRAGMENT", fragment.getTag());
        birthDatePickerDialog.setArguments(args);
        birthDatePickerDialog.show(fragment.getFragmentManager(), "date_picker");
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Date date = (Date) getArguments().getSerializable("ARG_DATE");
        final Calendar c = Calendar.getInstance();
        c.setTime(date);
        int year = c.get(Calendar.YEAR);
        // Calendar.MONTH is zero-based, which matches what DatePickerDialog expects, so March is
        // passed as 2 with no adjustment.
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    public void onDateSet(DatePicker view, int year, int month, int day) {
        String callersTag = getArguments().getString("ARG_PARENT_FRAGMENT");
        OnDateSetListener listener = (OnDateSetListener) getFragmentManager().findFragmentByTag(callersTag);
        listener.onDateSet(view, year, month, day);
    }
}
