/*
 * Holds a latitude and longitude as nullable Doubles on an AppData. The setters return this so
 * calls can chain, for example new MnLocation().setLatitude(1.0).setLongitude(2.0).
 */
package com.quavodor.mnexperts.modules.app_init_auth.model.data;

import com.quavodor.mnexperts.application.model.data.AppData;

public class MnLocation extends AppData {
    private Double latitude;
    private Double longitude;

    public Double getLatitude() {
        return latitude;
    }

    public MnLocation setLatitude(Double latitude) {
        this.latitude = latitude;
        return this;
    }

    public Double getLongitude() {
        return longitude;
    }

    public MnLocation setLongitude(Double longitude) {
        this.longitude = longitude;
        return this;
    }
}
