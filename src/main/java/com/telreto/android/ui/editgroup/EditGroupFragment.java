/*
 * Lets the user create a new group or edit an existing one, then returns the result to the calling
 * screen. onCreate injects dependencies from a scoped graph and chooses update mode when ARG_GROUP
 * carries a group. Otherwise it starts from a blank Group, and saved state restores the group and
 * both flags after recreation. Text watchers and the image picker write edits straight into group
 * and set isDataChanged. Saving through the button or the keyboard's Done key sends the group to
 * the presenter, which answers through the EditGroupView callbacks. A create goes on to
 * InvitePlayersActivity before finishing; an update or delete finishes at once. The presenter is
 * attached only between onResume and onPause.
 */
package com.telreto.android.ui.editgroup;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.design.widget.TextInputLayout;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.bumptech.glide.Glide;
import com.telreto.android.TelreToApplication;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.R;
import com.telreto.android.analytics.Analytics;
import com.telreto.android.analytics.AnalyticsHelper;
import com.telreto.android.ui.base.BaseFragment;
import com.telreto.android.ui.editgroup.presenter.EditGroupPresenter;
import com.telreto.android.ui.editgroup.presenter.EditGroupView;
import com.telreto.android.ui.inviteplayers.InvitePlayersActivity;
import com.telreto.android.util.AndroidUtils;
import com.telreto.sdk.data.Group;
import com.telreto.sdk.data.Player;
import com.kbeanie.multipicker.api.ImagePicker;
import com.kbeanie.multipicker.api.Picker;
import com.kbeanie.multipicker.api.callbacks.ImagePickerCallback;
import com.kbeanie.multipicker.api.entity.ChosenImage;

import dagger.ObjectGraph;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

public class EditGroupFragment extends BaseFragment implements View.OnClickListener, EditGroupView {

    /**
     * One key serves three uses: the fragment argument, the saved-state entry and the result extra
     * holding the group.
     */
    public static final String ARG_GROUP = "ARG_GROUP";
    private static final String ARG_IS_UPDATE = "IS_UPDATE";
    private static final String ARG_IS_DATA_CHANGED = "IS_DATA_CHANGED";
    /**
     * Set to true only in the result of a successful delete, so the caller can tell a deletion
     * apart from a save.
     */
    private static final String ARG_DELETED = "ARG_DELETED";
    public static final String ARG_GROUP_CREATE_FROM_PROMO = "ARG_GROUP_CREATE_FROM_PROMO";
    /**
     * Request code for InvitePlayersActivity, matched in onActivityResult to finish the create
     * flow.
     */
    private static final int INVITE_PLAYERS_REQUEST = 1;

    public static final String TAG = EditGroupFragment.class.getSimpleName();

    /**
     * These fields stay null until fragmentGraph.inject runs in onCreate.
     */
    @Inject EditGroupPresenter presenter;
    @Inject TelreToPreferences preferences;
    @Inject Analytics analytics;

    private EditText editGroupName;
    private EditText editGroupDescription;
    private ImageView groupImage;
    private Button createGroupButton;
    private View progressView;
    private View setImageButton;
    private TextInputLayout inputGroupName;
    /**
     * Graph built from the application graph plus an EditGroupModule that wraps this fragment.
     */
    private ObjectGraph fragmentGraph;
    private ImagePicker imagePicker;
    private MaterialDialog deleteProgressDialog;

    /**
     * The group being edited, changed in place by the watchers and the picker. In update mode it
     * is the caller's parcelled group.
     */
    Group group;

    /**
     * Chooses updateGroup over createGroup and "save" over "create and invite" as the button text.
     */
    private boolean isGroupUpdate = false;
    /**
     * Affects the UI only in update mode, where it decides whether the save button shows.
     */
    private boolean isDataChanged = false;

    /**
     * A null bundle leaves the arguments unset, and onCreate then treats the screen as a new
     * group.
     */
    public static EditGroupFragment newInstance( Bundle bundle ) {
        EditGroupFragment fragment = new EditGroupFragment();
        if ( bundle != null ) {
            fragment.setArguments( bundle );
        }
        return fragment;
    }

    @Override
    public void onCreate( Bundle savedInstanceState ) {
        super.onCreate( savedInstanceState );
        // Injection must happen before anything uses presenter, preferences or analytics.
        fragmentGraph = TelreToApplication.get( getActivity() ).
                createScopedGraph( new EditGroupModule( this ) );
        fragmentGraph.inject( this );
        setHasOptionsMenu( true );
        // A first start with a group in ARG_GROUP means update mode. Without one, including the
        // plain create path, a blank Group is used.
        if ( savedInstanceState == null ) {
            if ( getArguments() != null ) {
                group = getArguments().getParcelable( ARG_GROUP );
            }
            isGroupUpdate = group != null;
            if ( !isGroupUpdate ) {
                group = new Group();
            }
        } else {
            // These values come from onSaveInstanceState, so partly typed edits and the dirty flag
            // survive recreation.
            isGroupUpdate = savedInstanceState.getBoolean( ARG_IS_UPDATE );
            isDataChanged = savedInstanceState.getBoolean( ARG_IS_DATA_CHANGED );
            group = savedInstanceState.getParcelable( ARG_GROUP );
        }
        // The picker is not saved, so it is rebuilt on every onCreate.
        setupImageChooser();
    }

    @Override
    public void onSaveInstanceState( Bundle outState ) {
        super.onSaveInstanceState(outState);
        outState.putParcelable( ARG_GROUP, group );
        outState.putBoolean( ARG_IS_UPDATE, isGroupUpdate );
        outState.putBoolean( ARG_IS_DATA_CHANGED, isDataChanged );
    }

    @Override
    public View onCreateView( LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState ) {
        return inflater.inflate( R.layout.fragment_edit_group, container, false );
    }

    @Override
    public void onViewCreated( View view, Bundle savedInstanceState ) {
        super.onViewCreated( view, savedInstanceState );
        editGroupName = ( EditText ) view.findViewById( R.id.edit_group_name );
        editGroupDescription = ( EditText ) view.findViewById( R.id.edit_group_description );
        groupImage = ( ImageView ) view.findViewById( R.id.image_group_pic );
        createGroupButton = ( Button ) view.findViewById( R.id.button_create_group );
        setImageButton = view.findViewById( R.id.button_set_picture);

        inputGroupName = ( TextInputLayout ) view.findViewById( R.id.input_name );
        inputGroupName.setHint( getString( R.string.group_name ) );

        TextInputLayout inputDescription = ( TextInputLayout ) view.findViewById( R.id.input_description );
        inputDescription.setHint( getString( R.string.group_description ) );

        progressView = view.findViewById( R.id.progress_layout );

        // Fields are filled before the watchers are attached, so loading existing values does not
        // set isDataChanged.
        updateUI();

        editGroupName.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
            }

            @Override
            public void afterTextChanged( Editable s ) {
                // Clears the empty-name error as soon as the user types.
                inputGroupName.setError( null );
                // Comparing with the stored name means that putting back the same text, as
                // updateUI does after an image pick, does not count as an edit.
                if ( !s.toString().equals(group.getGroupName()) ) {
                    group.setGroupName(s.toString());
                    isDataChanged = true;
                    updateSaveButtonVisibility();
                }
            }
        });

        editGroupDescription.addTextChangedListener( new TextWatcher() {
            @Override
            public void beforeTextChanged( CharSequence s, int start, int count, int after ) {
            }

            @Override
            public void onTextChanged( CharSequence s, int start, int before, int count ) {
            }

            @Override
            public void afterTextChanged( Editable s ) {
                if ( !s.toString().equals(group.getGroupDescription()) ) {
                    group.setGroupDescription(s.toString());
                    isDataChanged = true;
                    updateSaveButtonVisibility();
                }
            }
        });

        editGroupDescription.setOnEditorActionListener( new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction( TextView v, int actionId, KeyEvent event ) {
                // Done on the description acts like the save button. The progress check stops a
                // second request while one is pending, and Done is still consumed then.
                if ( actionId == EditorInfo.IME_ACTION_DONE ) {
                    if ( progressView.getVisibility() != View.VISIBLE ) {
                        handleGroupCreate();
                        AndroidUtils.hideSoftKeyboard( getActivity() );
                    }
                    return true;
                }
                return false;
            }
        });

        createGroupButton.setOnClickListener( this );
        groupImage.setOnClickListener( this );
        setImageButton.setOnClickListener( this );
    }

    @Override
    public void onResume() {
        super.onResume();
        // onViewCreated and onViewDestroyed are paired with resume and pause, so the presenter is
        // attached only while the fragment is in the foreground.
        presenter.onViewCreated();
    }

    @Override
    public void onPause() {
        presenter.onViewDestroyed();
        super.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button_create_group:
                handleGroupCreate();
                break;
            case R.id.image_group_pic:
            // Both the image and the button open the picker. showProgress removes the image
            // listener and hides the button while a request runs.
            case R.id.button_set_picture:
                imagePicker.pickImage();
                break;
        }
    }

    /**
     * Only the trimmed name is checked, and only for emptiness. For example, "  " shows the error
     * and sends nothing. The group keeps the untrimmed text that the watcher stored.
     */
    public void handleGroupCreate() {
        String groupName = editGroupName.getText().toString().trim();
        if ( groupName.isEmpty() ) {
            inputGroupName.setError( getString( R.string.set_group_name_error ) );
        } else {
            showProgress();
            if ( isGroupUpdate ) {
                presenter.updateGroup( group );
            } else {
                presenter.createGroup( group );
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {

        // A picked image is passed to the picker, which then calls onImagesChosen. The picker is
        // rebuilt first in case it is missing.
        if ( resultCode == Activity.RESULT_OK && requestCode == Picker.PICK_IMAGE_DEVICE ) {
            if ( imagePicker == null ) {
                setupImageChooser();
            }
            imagePicker.submit(data);
        }

        // Whatever the invite screen returns, the created group gets its admin and is returned.
        // Players are added only when the result is OK and at least one was picked.
        if ( requestCode == INVITE_PLAYERS_REQUEST ){
            if ( resultCode == Activity.RESULT_OK ) {
                ArrayList<Player> players = data.getParcelableArrayListExtra("ARG_DATA");
                if ( players != null && !players.isEmpty() ) {
                    group.addInvitedPlayers(preferences.getLoggedInUser().getId(), players);
                }
            }
            group.setAdmin(preferences.getLoggedInUser());
            setResultAndFinish(group);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * Shows the green placeholder when there is no image, blocks image picking and hides the
     * button with INVISIBLE so the layout keeps its space.
     */
    private void showProgress() {
        if (group.getGroupImageUri() == null) {
            groupImage.setImageResource( R.drawable.group_placeholder_green );
        }
        setImageButton.setVisibility(View.GONE);
        groupImage.setOnClickListener( null );
        createGroupButton.setVisibility( View.INVISIBLE );
        progressView.setVisibility( View.VISIBLE );
    }

    /**
     * Reverses showProgress after a failure. The button becomes visible even in update mode.
     */
    private void hideProgress() {
        if (group.getGroupImageUri() == null) {
            groupImage.setImageResource( R.drawable.group_placeholder_gray );
        }
        setImageButton.setVisibility(View.VISIBLE);
        groupImage.setOnClickListener( this );
        progressView.setVisibility( View.INVISIBLE );
        createGroupButton.setVisibility( View.VISIBLE );
    }

    /**
     * Loads the image with Glide only when a URI is set. In create mode the button always shows;
     * in update mode it depends on isDataChanged.
     */
    private void updateUI() {
        editGroupName.setText( group.getGroupName() );
        editGroupDescription.setText( group.getGroupDescription() );
        if (group.getGroupImageUri() != null) {
            Glide.with(this)
                    .load(group.getGroupImageUri())
                    .centerCrop()
                    .error( R.drawable.ic_social_person )
                    .placeholder( R.drawable.ic_social_person )
                    .dontAnimate()
                    .into( groupImage );
        }
        if ( isGroupUpdate ) {
            createGroupButton.setText(R.string.save);
            updateSaveButtonVisibility();
        } else {
            createGroupButton.setText(R.string.create_and_invite_group);
        }
    }

    private void updateSaveButtonVisibility() {
        if ( isGroupUpdate ) {
            // For example, an existing group opened and left untouched hides the button (GONE);
            // typing one letter shows it.
            int visibility = isDataChanged ? View.VISIBLE : View.GONE;
            createGroupButton.setVisibility(visibility);
        }
    }

    @Override
    public void onGroupCreated( Group group ) {
        // The server's copy, with its id, is the one handed back after the invites.
        this.group = group;
        // The creator is marked as member and admin before the group goes to the invite screen.
        // The promo flag is false when there are no arguments.
        group.setIsMember( true );
        group.setAdmin(preferences.getLoggedInUser());
        InvitePlayersActivity.show( this,
                group,
                true,
                getArguments() != null && getArguments().getBoolean( ARG_GROUP_CREATE_FROM_PROMO ),
                INVITE_PLAYERS_REQUEST );
    }

    @Override
    public void onGroupUpdated( Group group ) {
        // The edit is logged before the result is returned.
        AnalyticsHelper.onGroupEdit( analytics, group.getGroupName(), group.getMembersSize(), group.getInvitesSize() );
        setResultAndFinish(group);
    }

    @Override
    public void onGroupDeleted( String groupId ) {
        // Analytics uses the name from the fragment's own group, not the groupId passed in.
        AnalyticsHelper.onGroupDelete( analytics, group.getGroupName() );
        Intent i = new Intent();
        i.putExtra( ARG_GROUP, group );
        i.putExtra( ARG_DELETED, true );
        getActivity().setResult( Activity.RESULT_OK, i );
        getActivity().finish();
    }

    public void setResultAndFinish( Group group ) {
        Intent i = new Intent();
        i.putExtra( ARG_GROUP, group );
        getActivity().setResult( Activity.RESULT_OK, i );
        getActivity().finish();
    }

    @Override
    public void onGroupCreateError( Group group ) {
        hideProgress();
        Toast.makeText(getActivity(), "Group create failure. Please try again...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupUpdateError( Group group ) {
        hideProgress();
        Toast.makeText(getActivity(), "Group update failure. Please try again...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onGroupDeleteError( String groupId ) {
        // Closes the non-cancellable dialog that showProgressDialog opened, so the user can try
        // again.
        deleteProgressDialog.dismiss();
        Toast.makeText(getActivity(), "Group delete failure. Please try again...", Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onCreateOptionsMenu( Menu menu, MenuInflater inflater ) {
        inflater.inflate( R.menu.edit_group, menu );
    }

    @Override
    public void onPrepareOptionsMenu( Menu menu ) {
        // Delete is offered only when the group has an id.
        menu.findItem( R.id.action_delete_group ).setVisible( group.getId() != null);
    }

    /**
     * Handles click on overflow menu item
     *
     * @param item Selected menu item
     */
    @Override
    public boolean onOptionsItemSelected( MenuItem item ) {
        // Only the delete item is handled here; every other item goes to the superclass.
        boolean isHandled;

        if ( item.getItemId() == R.id.action_delete_group ) {
            showGroupDeleteDialog();
            isHandled = true;

        } else {
            isHandled = super.onOptionsItemSelected( item );
        }

        return isHandled;
    }

    private void showGroupDeleteDialog() {
        final MaterialDialog.Builder builder = new MaterialDialog.Builder( getActivity() );
        builder.title(R.string.delete_group);
        builder.content( "Do you want to permanently remove this group?" );
        builder.positiveText( "Yes" );
        builder.negativeText( "Cancel" );
        builder.callback( new MaterialDialog.ButtonCallback() {
            @Override
            public void onPositive( MaterialDialog dialog ) {
                deleteGroup();
            }
        });
        builder.show();
    }

    /**
     * showProgressDialog both opens the dialog and sends the delete request.
     */
    private void deleteGroup() {
        showProgressDialog();
    }

    private void showProgressDialog() {
        // The dialog cannot be cancelled and is not dismissed here. It stays up until deletion
        // finishes the activity or fails.
        deleteProgressDialog = new MaterialDialog.Builder( getActivity() )
                .title( R.string.deleting_group )
                .progress( true, 0 )
                .cancelable( false )
                .show();
        // The request is sent only after the dialog is showing, so the error path always has a
        // dialog to dismiss.
        presenter.deleteGroup( group );
    }

    private void setupImageChooser() {
        imagePicker = new ImagePicker( this );
        imagePicker.setImagePickerCallback( new ImagePickerCallback() {
            @Override
            public void onImagesChosen( final List<ChosenImage> list ) {
                // Posting to the view makes the update run on the UI thread, whatever thread
                // delivers the callback.
                groupImage.post( new Runnable() {
                    @Override
                    public void run() {
                        // Only the first chosen image is used.
                        group.setGroupImageUri(list.get(0).getOriginalPath());
                        isDataChanged = true;
                        updateUI();
                        updateSaveButtonVisibility();
                    }
                } );
            }

            @Override
            public void onError( String s ) {
                // Shows the picker's error message as given.
                Toast.makeText(getActivity(), s, Toast.LENGTH_SHORT).show();
            }
        } );
    }

}
