/*
 * Supplies one PhotoViewFragment for each PhotoViewData in the list. Each page gets the current
 * showMessageAndUser flag and its own position, so the flag must be set before pages are created.
 */
package com.telreto.android.ui.photoview;

import android.app.Fragment;
import android.app.FragmentManager;
import android.support.v13.app.FragmentPagerAdapter;

import java.util.List;

public class PhotoViewPagerAdapter extends FragmentPagerAdapter {

    final List<PhotoViewData> data;
    private boolean showMessageAndUser;


    public PhotoViewPagerAdapter(FragmentManager fm, List<PhotoViewData> data) {
        super(fm);
        this.data = data;
    }


    @Override
    public Fragment getItem(int position) {
        // The flag is read when a page is created, so changing it later does not affect pages that
        // already exist.
        return PhotoViewFragment.newInstance(data.get(position), showMessageAndUser, position);
    }


    @Override
    public int getCount() {
        return data.size();
    }


    public void setShowMessageAndUser(boolean show) {
        showMessageAndUser = show;
    }
}
