/*
 * Builds the JSON body for a payment transaction from card data and reserved slots. Each of nonce,
 * token and deviceData is added only when non-null, and storeCard only when true. The packages
 * array holds one entry per slot still to be paid, or per slot of any kind when the request is
 * marked as an update.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.SlotReservationInfo;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class TransactionRequest {
    private final String nonce;
    private final String token;
    private final String deviceData;
    private final boolean storeCard;
    private final List<SlotReservationInfo> slots;
    /**
     * Stays false unless setUpdateRequest is called before getJsonBody.
     */
    private boolean isUpdateRequest = false;

    TransactionRequest(String nonce, String token, String deviceData, boolean storeCard, List<SlotReservationInfo> slots) {
        this.nonce = nonce;
        this.token = token;
        this.deviceData = deviceData;
        this.storeCard = storeCard;
        this.slots = slots;
    }

    public void setUpdateRequest(boolean updateRequest) {
        isUpdateRequest = updateRequest;
    }

    JSONObject getJsonBody() {
        JSONObject result = new JSONObject();
        try {
            if (nonce != null) {
                result.put("nonce", nonce);
            }
            if (token != null) {
                result.put("token", token);
            }
            if (deviceData != null) {
                result.put("deviceData", deviceData);
            }
            if (storeCard) {
                result.put("storeCard", true);
            }
            JSONArray packages = new JSONArray();
            // slots must be non-null, or the loop throws a NullPointerException.
            for (SlotReservationInfo slot: slots) {
                // For example, with three slots of which one is paid, packages gets two entries
                // normally and three for an update request.
                if(isUpdateRequest || !slot.isPaid()) {
                    JSONObject s = new JSONObject();
                    JSONArray names = new JSONArray();
                    s.put("packageId", slot.getPackage().getId());
                    if (slot.getPlayer() != null) {
                        names.put(slot.getPlayer().getDisplayName());
                    }
                    if (slot.getRoommate() != null) {
                        names.put(slot.getRoommate().getDisplayName());
                    }
                    // The names key is left out when a slot has neither a player nor a roommate.
                    if (names.length() > 0) {
                        s.put("names", names);
                    }
                    packages.put(s);
                }
            }
            result.put("packages", packages);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return result;
    }
}
