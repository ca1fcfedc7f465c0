/*
 * Supplies the edit-group screen's presenter, tied to the EditGroupView handed in at construction;
 * the module holds a single view, so each view needs its own module instance.
 */
package com.telreto.android.ui.editgroup;

import com.telreto.android.TelreToModule;
import com.telreto.android.TelreToPreferences;
import com.telreto.android.interactor.GroupsInteractor;
import com.telreto.android.ui.editgroup.presenter.EditGroupPresenter;
import com.telreto.android.ui.editgroup.presenter.EditGroupPresenterImpl;
import com.telreto.android.ui.editgroup.presenter.EditGroupView;

import dagger.Module;
import dagger.Provides;

/**
 * Extends the graph built from TelreToModule, which must supply the GroupsInteractor and
 * TelreToPreferences that providePresenter asks for.
 */
@Module(
        addsTo = TelreToModule.class,
        injects = {
                EditGroupFragment.class
        }
)
public class EditGroupModule {

    private EditGroupView editGroupView;

    public EditGroupModule(EditGroupView editGroupView) {
        this.editGroupView = editGroupView;
    }

    @Provides
    EditGroupPresenter providePresenter(GroupsInteractor interactor, TelreToPreferences preferences) {
        // Each call builds a new presenter around the same stored view, using the interactor and
        // preferences the graph resolves.
        return new EditGroupPresenterImpl(editGroupView, interactor, preferences);
    }


}
