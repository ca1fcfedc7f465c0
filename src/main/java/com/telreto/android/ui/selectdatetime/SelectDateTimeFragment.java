/*
 * Lets the user pick a calendar day and a time of day in one of two modes, chosen by whether
 * tee-time search params arrived. Without params, one 1-based slot is picked from a button group,
 * and the result is a date plus that slot. With params, AM, PM and twilight toggle as flags on the
 * params object, which becomes the result. Date and group picks update the view and set the
 * activity's result at once; flag toggles only update the view.
 */
package com.telreto.android.ui.selectdatetime;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telreto.android.R;
import com.telreto.android.data.TeeTimeSearchParams;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.widget.MaterialButtonGroup;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;

public class SelectDateTimeFragment extends BaseFragment implements View.OnClickListener,
        MaterialButtonGroup.OnGroupButtonSelectionListener, OnDateSelectedListener {


    @BindView(R.id.group_set_time)
    MaterialButtonGroup timeGroup;

    /**
     * Shown in place of timeGroup in tee-time mode.
     */
    @BindView(R.id.group_set_time_multi)
    View timeMultiGroup;

    @BindView(R.id.calendarView)
    MaterialCalendarView calendarView;

    /**
     * The year and time labels may be absent from the layout, so every use of them is
     * null-checked.
     */
    @Nullable
    @BindView(R.id.text_year)
    TextView textYear;

    @Nullable
    @BindView(R.id.text_time)
    TextView textTime;

    @BindView(R.id.text_date)
    TextView textDate;

    @BindView(R.id.button_time_am)
    TextView buttonTimeAm;

    @BindView(R.id.button_time_pm)
    TextView buttonTimePm;

    @BindView(R.id.button_time_twilight)
    TextView buttonTimeTwilight;


    /**
     * The same keys name the arguments, the saved-state entries and the result extras.
     */
    public static final String ARG_TEE_TIME = "ARG_TEE_TIME";
    public static final String ARG_DATE = "ARG_DATE";
    public static final String ARG_TIME = "ARG_TIME";

    /**
     * The chosen day; in tee-time mode onDateSelected keeps it in step with the params' date.
     */
    private DateTime selectedDate;
    /**
     * A 1-based slot: value n selects group button n-1 and label n-1 of match_time; it is used
     * only without params.
     */
    private int selectedTime;
    /**
     * When non-null, tee-time mode is on; toggles and date picks change this object in place.
     */
    private TeeTimeSearchParams teeTimeRequest;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_set_date_time, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        ButterKnife.bind(this, view);


        // Saved state wins after recreation, so changes made since launch survive; the arguments
        // hold only the starting values.
        if (savedInstanceState == null) {
            selectedTime = getArguments().getInt(ARG_TIME);
            selectedDate = (DateTime) getArguments().getSerializable(ARG_DATE);
            teeTimeRequest = getArguments().getParcelable(ARG_TEE_TIME);
        } else {
            selectedDate = (DateTime) savedInstanceState.getSerializable(ARG_DATE);
            selectedTime = savedInstanceState.getInt(ARG_TIME);
            teeTimeRequest = savedInstanceState.getParcelable(ARG_TEE_TIME);
        }

        // The group listener is registered only in single mode, so onGroupButtonSelected never
        // fires with params present.
        if (teeTimeRequest != null) {
            timeMultiGroup.setVisibility(View.VISIBLE);
            timeGroup.setVisibility(View.GONE);
        } else {
            timeGroup.setVisibility(View.VISIBLE);
            timeMultiGroup.setVisibility(View.GONE);

            this.timeGroup.setListener(this);
        }

        calendarView.setOnDateChangedListener(this);
        buttonTimeAm.setOnClickListener(this);
        buttonTimePm.setOnClickListener(this);
        buttonTimeTwilight.setOnClickListener(this);

        updateView();
    }

    @Override
    public void onResume() {
        super.onResume();
        calendarView.setTileSize(getResources().getDimensionPixelSize(R.dimen.calendar_tile_size));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putSerializable(ARG_DATE, selectedDate);
        outState.putInt(ARG_TIME, selectedTime);

        // Leaving the params out when null makes getParcelable return null on restore, which keeps
        // single mode.
        if (teeTimeRequest != null) {
            outState.putParcelable(ARG_TEE_TIME, teeTimeRequest);
        }
    }

    /**
     * Redraws only from fields, so call it after any change to selectedDate, selectedTime or the
     * params' flags.
     */
    private void updateView() {

        if (teeTimeRequest == null) {
            calendarView.setCurrentDate(selectedDate.toDate());
            calendarView.setSelectedDate(selectedDate.toDate());

            // This needs selectedTime of 1 or more: a value of 3 selects group index 2 and shows
            // match_time label 2.
            timeGroup.setSelectedItem(selectedTime - 1);

            textDate.setText(selectedDate.toString("EEEE, MMM d"));

            if (textYear != null) {
                textYear.setText(String.valueOf(selectedDate.getYear()));
            }

            if (textTime != null) {
                textTime.setText(getResources().getStringArray(R.array.match_time)[selectedTime - 1]);
            }
        } else {
            calendarView.setCurrentDate(teeTimeRequest.getDate().toDate());
            calendarView.setSelectedDate(teeTimeRequest.getDate().toDate());

            // time flags: 1 = AM, 2 = PM, 4 = twilight
            buttonTimeAm.setSelected(teeTimeRequest.isTimeSet(1));
            buttonTimePm.setSelected(teeTimeRequest.isTimeSet(2));
            buttonTimeTwilight.setSelected(teeTimeRequest.isTimeSet(4));

            textDate.setText(selectedDate.toString("EEEE, MMM d"));

            if (textYear != null) {
                textYear.setText(String.valueOf(selectedDate.getYear()));
            }

            if (textTime != null) {
                // Labels of the set flags are joined in AM, PM, twilight order: with flags 1 and 4
                // set, the text is label 0, " | ", label 2, and with no flag set it is empty.
                List<String> timeList = new ArrayList<>();
                String[] stringArray = getResources().getStringArray(R.array.match_time);
                if (teeTimeRequest.isTimeSet(1)) {
                    timeList.add(stringArray[0]);
                }
                if (teeTimeRequest.isTimeSet(2)) {
                    timeList.add(stringArray[1]);
                }
                if (teeTimeRequest.isTimeSet(4)) {
                    timeList.add(stringArray[2]);
                }
                textTime.setText(TextUtils.join(" | ", timeList));
            }
        }
    }

    /**
     * The activity's intent extras become the arguments unchanged, so onViewCreated reads the same
     * keys.
     */
    public static Fragment newInstance(Bundle extras) {
       SelectDateTimeFragment fragment = new SelectDateTimeFragment();
       fragment.setArguments(extras);
       return fragment;
    }

    @Override
    public void onGroupButtonSelected(MaterialButtonGroup groupView, int selectionIndex) {
        // The group index is 0-based and the stored slot is 1-based, so index 1 becomes time 2.
        selectedTime = selectionIndex + 1;

        updateView();
        setResult();
    }

    public void setResult() {
        Intent data = new Intent();
        if (teeTimeRequest != null) {
            data.putExtra(SelectDateTimeFragment.ARG_TEE_TIME, teeTimeRequest);
        } else {
            data.putExtra(SelectDateTimeFragment.ARG_TIME, selectedTime);
            // Only the hour is replaced, with 12; the day and the other fields of the chosen date
            // are kept.
            data.putExtra(SelectDateTimeFragment.ARG_DATE, selectedDate.withHourOfDay(12));
        }
        // Each call replaces the earlier result, so the caller gets whatever the last call before
        // finish set.
        getActivity().setResult(Activity.RESULT_OK, data);
    }

    @Override
    public void onClick(View v) {
        // Each toggle flips its button and sets or clears the matching flag. teeTimeRequest is
        // used without a null check, so these clicks rely on tee-time mode. No result is set here;
        // the activity's up handler sets it.
        switch (v.getId()) {
            case R.id.button_time_am:
                buttonTimeAm.setSelected(!buttonTimeAm.isSelected());

                if (buttonTimeAm.isSelected()) {
                    teeTimeRequest.setTime(1);
                } else {
                    teeTimeRequest.clearTime(1);
                }
                break;
            case R.id.button_time_pm:
                buttonTimePm.setSelected(!buttonTimePm.isSelected());

                if (buttonTimePm.isSelected()) {
                    teeTimeRequest.setTime(2);
                } else {
                    teeTimeRequest.clearTime(2);
                }
                break;
            case R.id.button_time_twilight:
                buttonTimeTwilight.setSelected(!buttonTimeTwilight.isSelected());

                if (buttonTimeTwilight.isSelected()) {
                    teeTimeRequest.setTime(4);
                } else {
                    teeTimeRequest.clearTime(4);
                }
                break;
        }

        updateView();
    }

    @Override
    public void onDateSelected(MaterialCalendarView widget, CalendarDay date, boolean selected) {
        if (date != null && selected) {
            // This local shadows the field, so this.selectedDate still holds the previous pick for
            // the revert.
            DateTime selectedDate = new DateTime(date.getDate());

            // past days can't be picked; restore the previous selection
            if (selectedDate.withTime(23, 59, 59, 0).isBeforeNow()) {
                // Testing the chosen day's 23:59:59 against now keeps today pickable. Picking
                // yesterday gives a moment already past, so the calendar reverts to the previous
                // pick. Today's end is still ahead, so today is accepted.
                widget.setSelectedDate(this.selectedDate.toDate());
            } else {
                this.selectedDate = selectedDate;

                // In tee-time mode the params carry the new date into the result.
                if (teeTimeRequest != null) {
                    teeTimeRequest.setDate(selectedDate);
                }

                updateView();

                setResult();
            }
        }
    }
}
