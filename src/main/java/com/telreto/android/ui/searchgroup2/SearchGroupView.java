/*
 * What the group search screen has to show: both group lists, an error message from a string
 * resource, or a progress state.
 */
package com.telreto.android.ui.searchgroup2;

import com.telreto.sdk.data.Group;

import java.util.List;

public interface SearchGroupView {
    void showGroups(List<Group> trending, List<Group> fresh);
    void showErrorView(int resId);
    void showProgress();
}
