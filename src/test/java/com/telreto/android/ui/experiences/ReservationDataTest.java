/*
 * Builds an Event from a JSON literal through Event.JsonGsonDeserializer and wraps it in a
 * ReservationData. It checks which held packages become reservations and who fills them. It also
 * checks the paid, unpaid and total amounts before and after a new package is appended to the
 * reservation list.
 */
package com.telreto.android.ui.experiences;

import com.google.gson.GsonBuilder;
import com.telreto.sdk.data.SlotReservationInfo;
import com.telreto.sdk.data.experience.Event;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * A reservation starts from the spots the player already holds, which count as paid: the amount
 * still due covers only the packages added since.
 */
@RunWith(RobolectricTestRunner.class)
public class ReservationDataTest {

    /**
     * Two package types and two held entries. The second held entry points at pk-gone, an id
     * absent from packages. The first lists three names for a package whose golferQuantity is 2.
     */
    private static final String EVENT = "{\"_id\":\"e-1\",\"group\":\"g-1\",\"reservePrice\":25,\"mySpotCount\":2,"
            + "\"packages\":[{\"_id\":\"pk-dbl\",\"salePrice\":900,\"tax\":90,\"golferQuantity\":2},"
            + "{\"_id\":\"pk-quad\",\"salePrice\":1600,\"tax\":160,\"golferQuantity\":4}],"
            + "\"myPackages\":[{\"_id\":\"m-1\",\"packageId\":\"pk-dbl\",\"names\":[\"Ann Lee\",\"Bob Diaz\",\"Cy Park\"]},"
            + "{\"_id\":\"m-2\",\"packageId\":\"pk-gone\",\"names\":[\"Dee Fox\"]}]}";

    @Test
    public void heldSpotsArePaidAndOnlyAddedPackagesAreDue() {
        Event event = new GsonBuilder().registerTypeAdapter(Event.class, new Event.JsonGsonDeserializer()).create()
                .fromJson(EVENT, Event.class);
        ReservationData data = new ReservationData(event);

        // The unknown package is skipped; the held one keeps its player and roommate.
        assertEquals(1, data.getReservations().size());
        SlotReservationInfo held = data.getReservations().get(0);
        assertTrue(held.isPaid());
        assertEquals("Ann Lee", held.getPlayer().getDisplayName());
        assertEquals("Bob Diaz", held.getRoommate().getDisplayName());
        assertFalse(data.hasUnpaidPackages());
        assertEquals(0f, data.getTotalUnpaidPrice(), 0.001f);

        // A fresh SlotReservationInfo with only a package set becomes the one unpaid reservation,
        // as the final count asserts.
        SlotReservationInfo added = new SlotReservationInfo();
        added.setPackage(event.getPackage("pk-quad"));
        data.getReservations().add(added);
        assertTrue(data.hasUnpaidPackages());
        // Worked totals: unpaid 1600 is the quad's salePrice alone, while sale 900 + 1600 = 2500
        // and tax 90 + 160 = 250 cover both reservations.
        assertEquals(1600f, data.getTotalUnpaidPrice(), 0.001f);
        assertEquals(100f, data.getTotalReservePrice(), 0.001f);
        assertEquals(2500f, data.getTotalSalePrice(), 0.001f);
        assertEquals(250f, data.getTotalTax(), 0.001f);
        assertEquals(1, data.getUnpaidReservations().size());
    }
}
