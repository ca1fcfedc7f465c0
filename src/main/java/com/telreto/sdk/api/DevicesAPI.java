/*
 * Declares one call that updates a device for a player, reporting the resulting Device or an
 * error.
 */
package com.telreto.sdk.api;

import com.telreto.sdk.data.Device;

public interface DevicesAPI {
    interface DevicesListener {
        void onDeviceUpdated(final Device device);

        void onDeviceUpdateError(final Throwable error);
    }

    void updateDevice(final String deviceId, final String playerId, final DevicesListener listener);
}
