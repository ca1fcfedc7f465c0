package com.telreto.android.ui.news;

import com.telreto.android.interactor.PlayersInteractor;
import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.news.presenter.NewsPresenter;

import dagger.Lazy;
import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

/**
 * A binding representing injections of fields into a class.
 */
public final class NewsFragment$$InjectAdapter extends Binding<NewsFragment> {
	private Binding<NewsPresenter> presenter;
	private Binding<Lazy<PlayersInteractor>> playersInteractor;
	private Binding<BaseRootFragment> supertype;

	/**
	 * Creates a new binding to the fields of the specified class.
	 */
	public NewsFragment$$InjectAdapter() {
		// NOT_SINGLETON: every get() builds a new fragment.
		super("com.telreto.android.ui.news.NewsFragment", "members/com.telreto.android.ui.news.NewsFragment", NOT_SINGLETON, NewsFragment.class);
	}

	/**
	 * Links against the fields that this injector injects.
	 */
	@Override
	@SuppressWarnings("unchecked")
	public void attach(Linker linker) {
		// Bindings are looked up by fully qualified key, so renaming a type requires matching keys
		// here.
		presenter = (Binding<NewsPresenter>) linker.requestBinding("com.telreto.android.ui.news.presenter.NewsPresenter", NewsFragment.class, getClass().getClassLoader());
		// Keyed as Lazy, so PlayersInteractor is created on the first get() call, not at
		// injection.
		playersInteractor = (Binding<Lazy<PlayersInteractor>>) linker.requestBinding("dagger.Lazy<com.telreto.android.interactor.PlayersInteractor>", NewsFragment.class, getClass().getClassLoader());
		// A members-only binding: BaseRootFragment fields are filled by its own adapter, not by
		// constructing it.
		supertype = (Binding<BaseRootFragment>) linker.requestBinding("members/com.telreto.android.ui.base.BaseRootFragment", NewsFragment.class, getClass().getClassLoader(), false, true);
	}

	/**
	 * Adds the dependent bindings to the given set.
	 */
	@Override
	public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
		injectMembersBindings.add(presenter);
		injectMembersBindings.add(playersInteractor);
		injectMembersBindings.add(supertype);
	}

	/**
	 * Returns a new instance of the injectable class, with injections applied. The injectable
	 * class must have a default constructor.
	 */
	@Override
	public NewsFragment get() {
		NewsFragment result = new NewsFragment();
		injectMembers(result);
		return result;
	}

	/**
	 * Injects the {@code @Inject} annotated fields in the given instance; the superclass
	 * fields are injected through the supertype binding.
	 */
	@Override
	public void injectMembers(NewsFragment object) {
		object.presenter = presenter.get();
		object.playersInteractor = playersInteractor.get();
		// Superclass fields are injected after this class's own fields.
		supertype.injectMembers(object);
	}

}
