package com.telreto.android.util;

import com.telreto.android.TelreToPreferences;
import com.telreto.android.data.UserProfile;
import com.telreto.sdk.TelreToSdk;
import com.telreto.sdk.api.PlayersAPI;
import com.telreto.sdk.data.Player;

public class ProfileSyncHelper {

    private final TelreToPreferences preferences;
    private final PlayersAPI playersAPI;

    public ProfileSyncHelper(TelreToPreferences preferences, TelreToSdk sdk) {
        this.preferences = preferences;
        playersAPI = sdk.PlayersAPI();
    }

    /**
     * Fetches the profile if none is stored, converts a full home state name to its abbreviation,
     * and otherwise refreshes the stored profile once it is older than an hour.
     */
    public void updateProfileIfNeeded() {
        // Nothing runs unless a user is logged in. A stored full state name takes priority: on
        // that pass the hourly refresh is skipped.
        if (preferences.isLoggedIn()) {
            final UserProfile userProfile = preferences.getLoggedInUserProfile();
            if (userProfile == null) {
                updateProfile();
            } else {
                // A trimmed value longer than two characters counts as a full state name, so a
                // two-letter code never reaches the conversion.
                if (userProfile.getPlayer().getHomeState() != null && userProfile.getPlayer().getHomeState().trim().length() > 2) {
                    // User has an old style home state set -- update it to an abbreviation
                    String newHomeState = MiscUtils.getAbbreviatedStateName(userProfile.getPlayer().getHomeState());

                    // If the conversion does not give two characters, nothing is sent and the
                    // stored home state stays as it was.
                    if (newHomeState.length() == 2) {
                        preferences.getLoggedInUser().setHomeState(newHomeState);
                        playersAPI.updatePlayer(preferences.getLoggedInUser()).subscribe(new SimpleObserver<Player>() {
                            @Override
                            public void onData(Player player) {
                                // The player the server returns replaces the stored one, not the
                                // locally edited copy.
                                preferences.setLoggedInPlayer(player);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // this could fail with no network access, etc etc, just drop it
                            }
                        });
                    }
                } else if (System.currentTimeMillis() - userProfile.getLastUpdateTime() > 1000 * 60 * 60) {
                    // 1000 * 60 * 60 = 3,600,000 ms, so the refresh runs only once the stored
                    // profile is more than an hour old.
                    updateProfile();
                }
            }
        }
    }

    private void updateProfile() {
        playersAPI.getLoggedInPlayer().subscribe(new SimpleObserver<Player>() {
            @Override
            public void onData(Player player) {
                preferences.setLoggedInPlayer(player);
            }

            @Override
            public void onError(Throwable e) {
                // this could fail with no network access, etc etc, just drop it
            }
        });
    }
}
