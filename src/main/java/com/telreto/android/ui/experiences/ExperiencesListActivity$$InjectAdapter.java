/*
 * Injects the activity's analytics field from the Dagger 1 graph. attach resolves the analytics
 * binding and the BaseActivity members binding, and getDependencies lists both as member
 * dependencies. injectMembers sets analytics before handing the object to the supertype binding.
 * attach must run before get or injectMembers.
 */
package com.telreto.android.ui.experiences;

import com.telreto.android.analytics.Analytics;
import com.telreto.android.ui.base.BaseActivity;

import dagger.internal.Binding;
import dagger.internal.Linker;

import java.util.Set;

public final class ExperiencesListActivity$$InjectAdapter extends Binding<ExperiencesListActivity> {
    private Binding<Analytics> analytics;
    private Binding<BaseActivity> supertype;

    public ExperiencesListActivity$$InjectAdapter() {
        // Not a singleton, so each get() creates and injects a new activity instance.
        super("com.telreto.android.ui.experiences.ExperiencesListActivity", "members/com.telreto.android.ui.experiences.ExperiencesListActivity", false, ExperiencesListActivity.class);
    }

    public void attach(Linker linker) {
        this.analytics = (Binding<Analytics>) linker.requestBinding("com.telreto.android.analytics.Analytics", ExperiencesListActivity.class, getClass().getClassLoader());
        this.supertype = (Binding<BaseActivity>) linker.requestBinding("members/com.telreto.android.ui.base.BaseActivity", ExperiencesListActivity.class, getClass().getClassLoader(), false, true);
    }

    public void getDependencies(Set<Binding<?>> getBindings, Set<Binding<?>> injectMembersBindings) {
        injectMembersBindings.add(this.analytics);
        injectMembersBindings.add(this.supertype);
    }

    public ExperiencesListActivity get() {
        ExperiencesListActivity result = new ExperiencesListActivity();
        injectMembers(result);
        return result;
    }

    public void injectMembers(ExperiencesListActivity object) {
        object.analytics = (Analytics) this.analytics.get();
        // The supertype binding fills the fields declared in BaseActivity.
        this.supertype.injectMembers(object);
    }
}
