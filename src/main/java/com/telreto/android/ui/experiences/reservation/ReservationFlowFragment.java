package com.telreto.android.ui.experiences.reservation;

import com.squareup.otto.Bus;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.ui.base.BaseFragment;

import javax.inject.Inject;

/**
 * A step of the reservation flow. It listens on the bus while started, so ReservationFlowActivity's
 * back presses reach the step on screen.
 */
public abstract class ReservationFlowFragment extends BaseFragment {
    @Inject protected TelreToPreferences preferences;
    @Inject protected Bus eventBus;

    @Override
    public void onStart() {
        super.onStart();
        eventBus.register(this);
    }

    @Override
    public void onStop() {
        eventBus.unregister(this);
        super.onStop();
    }
}
