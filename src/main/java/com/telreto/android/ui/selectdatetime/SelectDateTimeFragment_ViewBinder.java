/*
 * Gives ButterKnife a SelectDateTimeFragment_ViewBinding, which fills the fragment's view fields
 * from the source and later clears them.
 */
package com.telreto.android.ui.selectdatetime;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class SelectDateTimeFragment_ViewBinder implements ViewBinder<SelectDateTimeFragment> {
    @Override public Unbinder bind(Finder finder, SelectDateTimeFragment target, Object source) {
        return new SelectDateTimeFragment_ViewBinding<>(target, finder, source);
    }


}
