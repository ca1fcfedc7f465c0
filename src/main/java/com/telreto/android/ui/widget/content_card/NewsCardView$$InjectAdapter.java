package com.telreto.android.ui.widget.content_card;

import com.telreto.android.postservice.NetworkTaskController;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A {@code Binding<NewsCardView>} implementation which satisfies
 * JIT injections of NewsCardView, since it
 * is not annotated with either {@code @Inject} or {@code @Provides}.
 */
public final class NewsCardView$$InjectAdapter extends Binding<NewsCardView> {
    private Binding<NetworkTaskController> networkTaskController;
    private Binding<ContentCardView> supertype;

    public NewsCardView$$InjectAdapter() {
        // Members-only binding with no provide key and not a singleton, since the view is built by
        // inflation rather than by the graph.
        super(null, "members/com.telreto.android.ui.widget.content_card.NewsCardView", false, NewsCardView.class);
    }

    /**
     * Used internally to link bindings/providers together at run time
     * according to their dependency graph.
     */
    @SuppressWarnings("unchecked")
    @Override public void attach(Linker linker) {
        networkTaskController = (Binding<NetworkTaskController>) linker.requestBinding("com.telreto.android.postservice.NetworkTaskController", NewsCardView.class, getClass().getClassLoader());
        // Requests the superclass binding so that ContentCardView's injected fields are filled as
        // well.
        supertype = (Binding<ContentCardView>) linker.requestBinding("members/com.telreto.android.ui.widget.content_card.ContentCardView", NewsCardView.class, getClass().getClassLoader(), false, true);
    }

    /**
     * Used internally to get dependencies at run time.
     */
    @Override public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        // Both are members-injection dependencies; there is no constructor dependency.
        injectMembersBindings.add(networkTaskController);
        injectMembersBindings.add(supertype);
    }

    /**
     * Injects any {@code @Inject} annotated fields in the given instance with
     * the corresponding dependencies.
     */
    @Override public void injectMembers(NewsCardView object) {
        // Own field first, then the superclass fields, all on the same instance.
        object.networkTaskController = networkTaskController.get();
        supertype.injectMembers(object);
    }
}
