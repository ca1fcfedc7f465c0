package com.telreto.android;

import android.os.Handler;
import android.os.Looper;
import android.widget.Filter;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * Filters on a worker thread and publishes on the main thread, as Android does. Robolectric's own
 * Filter shadow filters on the calling thread, where the app's blocking player search would wait
 * on the main thread it holds.
 */
@Implements(Filter.class)
public class WorkerThreadFilter {
    @RealObject private Filter filter;

    @Implementation
    protected void filter(final CharSequence constraint, final Filter.FilterListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(() -> {
            final Object results = ReflectionHelpers.callInstanceMethod(filter, "performFiltering",
                    ClassParameter.from(CharSequence.class, constraint));
            main.post(() -> {
                ReflectionHelpers.callInstanceMethod(filter, "publishResults",
                        ClassParameter.from(CharSequence.class, constraint),
                        new ClassParameter<>(ReflectionHelpers.loadClass(getClass().getClassLoader(),
                                "android.widget.Filter$FilterResults"), results));
                if (listener != null) {
                    listener.onFilterComplete(results == null ? 0 : ReflectionHelpers.<Integer>getField(results, "count"));
                }
            });
        }).start();
    }
}
