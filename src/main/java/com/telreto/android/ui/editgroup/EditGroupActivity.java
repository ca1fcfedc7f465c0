/*
 * Hosts EditGroupFragment on a toolbar screen that other fragments open for a result. The screen
 * has three modes, set by intent extras: plain create, create from a promo, and edit of a given
 * group. The static starters build the intent, and the fragment receives the whole extras bundle
 * as its arguments, so the extras keys are the fragment's argument keys. On first creation the
 * fragment is added to the container. After recreation the framework restores the fragment and the
 * activity only looks it up again.
 */
package com.telreto.android.ui.editgroup;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.Toolbar;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseActivity;
import com.telreto.android.ui.editpost.EditPostFragment;
import com.telreto.sdk.data.Group;

public class EditGroupActivity extends BaseActivity {

    private EditGroupFragment editGroupFragment;

    /**
     * Sets the promo flag to false and passes no group, which the fragment treats as a new group.
     */
    public static void createGroup( Fragment caller, int requestCode ) {
        Intent i = new Intent( caller.getActivity(), EditGroupActivity.class );
        i.putExtra( EditGroupFragment.ARG_GROUP_CREATE_FROM_PROMO, false );
        caller.startActivityForResult( i, requestCode );
    }

    public static void createGroupFromPromo( Fragment caller, int requestCode ) {
        Intent i = new Intent( caller.getActivity(), EditGroupActivity.class );
        i.putExtra( EditGroupFragment.ARG_GROUP_CREATE_FROM_PROMO, true );
        caller.startActivityForResult( i, requestCode );
    }

    /**
     * Passing a Group puts the fragment into update mode. No promo flag is set, so it reads as
     * false.
     */
    public static void editGroup( Fragment caller, Group group, int requestCode ) {
        Intent i = new Intent( caller.getActivity(), EditGroupActivity.class );
        i.putExtra( EditGroupFragment.ARG_GROUP, group );
        caller.startActivityForResult( i, requestCode );
    }

    @Override
    protected void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        setContentView( R.layout.activity_edit_group );

        Toolbar toolbar = ( Toolbar ) findViewById( R.id.toolbar );
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayHomeAsUpEnabled( true );

        // Adding the fragment only when there is no saved state avoids stacking a second copy over
        // the one the framework restores.
        if ( savedInstanceState == null ) {
            editGroupFragment = EditGroupFragment.newInstance( getIntent().getExtras() );
            getFragmentManager().beginTransaction()
                    .replace( R.id.container, editGroupFragment, EditPostFragment.TAG )
                    .commit();
        } else {
            editGroupFragment = ( EditGroupFragment ) getFragmentManager().
                    findFragmentByTag( EditGroupFragment.TAG );
        }
    }
}
