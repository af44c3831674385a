package com.pelralia.aucmanew.util

import com.amap.api.maps2d.MapView
import com.pelralia.aucmanew.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class MapActivityTest {

    @Test
    fun marksAndCentresTheGivenPoint() {
        val intent = MapActivity.parseIntent(RuntimeEnvironment.getApplication(), 120.38, 36.07)
        val activity = Robolectric.buildActivity(MapActivity::class.java, intent).setup().get()

        val map = activity.findViewById<MapView>(R.id.mapView).map
        val marker = map.mapScreenMarkers.single().position
        assertEquals(36.07, marker.latitude, 0.0)
        assertEquals(120.38, marker.longitude, 0.0)
        assertEquals(36.07, map.cameraPosition.target.latitude, 0.0)
        assertEquals(18f, map.cameraPosition.zoom)
    }
}
