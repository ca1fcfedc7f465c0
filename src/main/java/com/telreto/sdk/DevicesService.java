/*
 * Retrofit endpoint that posts a Device as the JSON body and emits the server's Device.
 */
package com.telreto.sdk;

import com.telreto.sdk.data.Device;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

interface DevicesService {
    @POST("/api/v1/authed/devices")
    Observable<Device> updateDevice(@Body Device device);
}
