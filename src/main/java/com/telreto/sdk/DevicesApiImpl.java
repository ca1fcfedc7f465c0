/*
 * Implements the devices API by wrapping a device id and token in a Device and posting it through
 * a Retrofit DevicesService, reporting the outcome to a listener callback instead of returning the
 * Observable.
 */
package com.telreto.sdk;

import com.telreto.sdk.api.DevicesAPI;
import com.telreto.sdk.data.Device;

import rx.Observer;

@SuppressWarnings("unused")
class DevicesApiImpl extends BaseApiService implements DevicesAPI {
    private final DevicesService devicesService;

    public DevicesApiImpl(TelreToSdk sdk) {
        super(sdk);
        devicesService = createService(DevicesService.class);
    }

    @Override
    public void updateDevice(String deviceId, String deviceToken, final DevicesListener listener) {
        Device device = new Device(deviceId, deviceToken);
        // Nothing is done on completion; the listener hears only onDeviceUpdated with the server's
        // Device or onDeviceUpdateError with the failure.
        doNetworkOp(devicesService.updateDevice(device))
                           .subscribe(new Observer<Device>() {
                               @Override
                               public void onCompleted() {
                               }

                               @Override
                               public void onError(Throwable e) {
                                   listener.onDeviceUpdateError(e);
                               }

                               @Override
                               public void onNext(Device d) {
                                   listener.onDeviceUpdated(d);
                               }
                           });
    }
}
