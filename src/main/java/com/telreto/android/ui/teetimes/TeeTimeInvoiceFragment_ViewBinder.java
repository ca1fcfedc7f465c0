/*
 * Gives ButterKnife a factory that binds a TeeTimeInvoiceFragment's views by creating a
 * TeeTimeInvoiceFragment_ViewBinding, which the caller later unbinds.
 */
package com.telreto.android.ui.teetimes;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

public final class TeeTimeInvoiceFragment_ViewBinder implements ViewBinder<TeeTimeInvoiceFragment> {
    @Override
    public Unbinder bind(Finder finder, TeeTimeInvoiceFragment target, Object source) {
        return new TeeTimeInvoiceFragment_ViewBinding<>(target, finder, source);
    }
}
