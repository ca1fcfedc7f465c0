/*
 * Signs in, opens the main screen, and waits for the reward card's first deal-slot button to exist
 * and be shown. Clicking it must start the tee-time search, checked by the component class name of
 * the next started intent.
 */
package com.telreto.android.ui.widget.hotdealreward;

import android.content.Intent;

import com.telreto.android.AppTestSupport;
import com.telreto.android.R;
import com.telreto.android.ui.main.MainActivity;
import com.telreto.android.ui.teetimes.TeeTimeSearchActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * The hot-deal reward card in the feed: a deal slot not yet booked leads to the tee-time search.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h1600dp")
public class HotDealRewardCardTest {

    @Test
    public void openDealSlotSearchesHotDeals() throws Exception {
        AppTestSupport.signIn("ann@golf.example", "birdie1234");
        final MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The null check comes first because findViewById returns null until the button is in the
        // view tree.
        AppTestSupport.idleUntil(() -> main.findViewById(R.id.button_deal_1) != null && main.findViewById(R.id.button_deal_1).isShown());

        main.findViewById(R.id.button_deal_1).performClick();
        Intent search = shadowOf(main).getNextStartedActivity();
        assertEquals(TeeTimeSearchActivity.class.getName(), search.getComponent().getClassName());
    }
}
