/*
 * Supplies the main screen's four tabs to a pager. Each position from 0 to 3 maps to a root
 * fragment in getItem and a localized title in getPageTitle, and getCount fixes that range.
 */
package com.telreto.android.ui.main;

import android.app.Fragment;
import android.app.FragmentManager;
import android.content.Context;
import android.support.v13.app.FragmentPagerAdapter;

import com.telreto.android.R;
import com.telreto.android.ui.base.BaseRootFragment;
import com.telreto.android.ui.experiences.ExperiencesFragment;
import com.telreto.android.ui.groups.GroupsFragment;
import com.telreto.android.ui.matches.MatchesFragment;
import com.telreto.android.ui.news.NewsFragment;

public class MainPagerAdapter extends FragmentPagerAdapter {

    private final Context context;

    public MainPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        this.context = context;
    }

    @Override
    public Fragment getItem(int position) {
        // A new fragment is created here, but FragmentPagerAdapter only calls getItem when it has
        // no existing fragment for that position, so swiping back reuses the earlier instance.
        BaseRootFragment fragment;

        // The case order must match getPageTitle, or tabs show the wrong titles; any position
        // outside 0 to 3 throws IllegalStateException.
        switch (position) {
            case 0:
                fragment = NewsFragment.newInstance();
                break;
            case 1:
                fragment = MatchesFragment.newInstance();
                break;
            case 2:
                fragment = GroupsFragment.newInstance();
                break;
            case 3:
                fragment = ExperiencesFragment.newInstance();
                break;
            default:
                throw new IllegalStateException("Main pager: Invalid position " + position);
        }

        return fragment;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        String title;
        switch (position) {
            case 0:
                title = context.getString(R.string.golf_feed);
                break;
            case 1:
                title = context.getString(R.string.matches);
                break;
            case 2:
                title = context.getString(R.string.groups);
                break;
            case 3:
                title = context.getString(R.string.experiences);
                break;
            default:
                throw new IllegalStateException("Main pager: Invalid position " + position);
        }
        return title;
    }

    @Override
    public int getCount() {
        // Raising this needs matching cases in both switches; without them getItem and
        // getPageTitle throw for the new positions.
        return 4;
    }
}
