/*
 * Forwards a tee-time search to the interactor unchanged and relays its outcome to the view: a
 * result list goes to onTeeTimesLoaded, any error to onTeeTimesLoadError. The presenter keeps no
 * state besides the view and interactor given at construction.
 */
package com.telreto.android.ui.teetimes.presenter;

import com.telreto.android.interactor.TeeTimesInteractor;
import com.telreto.android.util.SimpleObserver;
import com.telreto.sdk.data.CourseTeeTimeData;
import com.telreto.sdk.data.LatLngLocation;

import java.util.Date;
import java.util.List;

public class TeeTimesPresenterImpl implements TeeTimesPresenter {

    private final TeeTimesView teeTimesView;
    private final TeeTimesInteractor interactor;

    public TeeTimesPresenterImpl(TeeTimesView teeTimesView,
            TeeTimesInteractor interactor) {
        this.teeTimesView = teeTimesView;
        this.interactor = interactor;
    }

    @Override
    public void searchTeeTimes(Date date, String[] time, int price,
            int slots, String[] taggedCourses, LatLngLocation location) {
        // A new observer is created for each search, so every call reports its own outcome to the
        // same view; nothing here cancels or merges earlier searches.
        interactor.searchTeeTimes(date, time, price, slots, taggedCourses, location,
                new SimpleObserver<List<CourseTeeTimeData>>() {
                    @Override
                    public void onData(List<CourseTeeTimeData> data) {
                        teeTimesView.onTeeTimesLoaded(data);
                    }

                    @Override
                    public void onError(Throwable t) {
                        teeTimesView.onTeeTimesLoadError();
                    }
                });
    }
}
