package com.telreto.android.ui.editpost;

import com.telreto.android.TelreToModule;
import com.telreto.android.interactor.PostsInteractor;
import com.telreto.android.postservice.NetworkTaskController;
import com.telreto.android.ui.editpost.presenter.EditPostPresenter;
import com.telreto.android.ui.editpost.presenter.EditPostPresenterImpl;
import com.telreto.android.ui.editpost.presenter.EditPostView;

import dagger.Module;
import dagger.Provides;

/**
 * Dagger module for all the dependencies of the {@link EditPostFragment} class.
 */
@Module(
        addsTo = TelreToModule.class,
        injects = {
                EditPostFragment.class
        }
)
public class EditPostModule {

    // Held for providePresenter. Every presenter this module builds reports to this view.
    private EditPostView editPostView;

    public EditPostModule(EditPostView editPostView) {
        this.editPostView = editPostView;
    }

    // Both parameters must be bindable in the graph TelreToModule provides, or linking fails.
    @Provides
    EditPostPresenter providePresenter(PostsInteractor interactor, NetworkTaskController networkTasksController) {
        return new EditPostPresenterImpl(editPostView, networkTasksController);
    }
}
