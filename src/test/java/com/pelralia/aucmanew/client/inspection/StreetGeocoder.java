package com.pelralia.aucmanew.client.inspection;

import android.location.Address;
import android.location.Geocoder;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * The phone's geocoder (a service, not here) for the inspection tests: every position lies in one
 * street.
 */
@Implements(Geocoder.class)
public class StreetGeocoder {
    public static final String STREET = "山东省青岛市市南区香港中路10号";

    @Implementation
    protected static boolean isPresent() {
        return true;
    }

    @Implementation
    protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
        Address address = new Address(Locale.CHINA);
        address.setAddressLine(0, STREET);
        return Collections.singletonList(address);
    }
}
