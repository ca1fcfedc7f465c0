/*
 * Hosts the course picker that callers start for a result from a fragment, either with a location
 * extra or without one. onCreate sets up the toolbar and adds SelectCoursesFragment with the
 * intent's extras as its arguments; the fragment then sets the result and finishes the activity.
 * The up button finishes it directly, and pushed messages received over the Otto bus are shown as
 * toasts.
 */
package com.telreto.android.ui.selectcourses;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.telreto.android.R;
import com.telreto.android.pusher.PushedContent;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.sdk.data.LatLngLocation;
import com.squareup.otto.Subscribe;

public class SelectCoursesActivity extends BaseActivity {

    /**
     * No extras are sent, so the fragment falls back to the logged-in user's home location.
     */
    public static void tagCourses( final Fragment fragment, final int code ) {

        final Intent intent = new Intent( fragment.getActivity(), SelectCoursesActivity.class );
        fragment.startActivityForResult( intent, code );
    }

    public static void selectCourse(final Fragment fragment, final LatLngLocation location, final int code) {

        final Intent intent = new Intent(fragment.getActivity(), SelectCoursesActivity.class);
        // The fragment reads the location from its arguments under this same key.
        intent.putExtra( SelectCoursesFragment.ARG_LOCATION, location );
        fragment.startActivityForResult(intent, code);
    }

    @Override
    public void onCreate( final Bundle state ) {

        super.onCreate( state);
        setContentView(R.layout.activity_select_courses );

        final Toolbar toolbar = (Toolbar) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );

        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // Only on first creation; after recreation the fragment manager restores the existing
        // fragment, and adding again would stack a second one into the container.
        if ( state == null ) {

            getFragmentManager().beginTransaction()
                    .add( R.id.container, SelectCoursesFragment.newInstance( getIntent().getExtras() ) )
                    .commit();
        }
    }

    @Subscribe
    public void handlePushedMessage( final PushedContent content ) {

        // messageToastHelper is inherited, not declared in this class.
        messageToastHelper.show( content );
    }

    @Override
    public boolean onOptionsItemSelected( final MenuItem item ) {

        final boolean consumed;
        final int id = item.getItemId();

        if ( id == android.R.id.home ) {

            // Finishing without setResult returns RESULT_CANCELED to the caller, so no course is
            // delivered.
            finish();
            consumed = true;
        } else {

            consumed = super.onOptionsItemSelected( item );
        }

        return consumed;
    }
}
