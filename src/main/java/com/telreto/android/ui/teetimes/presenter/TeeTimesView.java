/*
 * Callbacks a presenter uses to give the view loaded course tee times or a load failure.
 */
package com.telreto.android.ui.teetimes.presenter;

import com.telreto.sdk.data.CourseTeeTimeData;

import java.util.List;

public interface TeeTimesView {

    void onTeeTimesLoaded(List<CourseTeeTimeData> data);

    void onTeeTimesLoadError();
}
