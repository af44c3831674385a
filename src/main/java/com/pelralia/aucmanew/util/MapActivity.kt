/*
 * Shows a single marker on a 2D map at coordinates passed in the intent. parseIntent packs
 * longitude and latitude under the "lo" and "la" keys that onCreate reads back, and each lifecycle
 * callback is forwarded to the map view, which needs them to create, resume, pause, save and
 * release its map.
 */
package com.pelralia.aucmanew.util

import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.amap.api.maps2d.CameraUpdateFactory
import com.amap.api.maps2d.model.CameraPosition
import com.amap.api.maps2d.model.LatLng
import com.amap.api.maps2d.model.MarkerOptions
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import kotlinx.android.synthetic.main.activity_map.*

class MapActivity:BaseActivity() {
    companion object{
        fun parseIntent(context: Context, longitude:Double, latitude:Double):Intent{
            return Intent(context,MapActivity::class.java).apply {
                putExtra("lo",longitude)
                putExtra("la",latitude)
            }
        }

    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_map)

        mapView.onCreate(savedInstanceState)

        // Missing extras default to 0.0.
        val lo = intent.getDoubleExtra("lo",0.0)
        val la = intent.getDoubleExtra("la",0.0)
        // LatLng takes latitude first, so the order is swapped from the extras.
        val latLng = LatLng(la,lo)
        mapView.map.run {
            addMarker(MarkerOptions().apply {
                position(latLng)
            })
            // Zoom 18, tilt 30 degrees, bearing 0 so north is up.
            moveCamera(CameraUpdateFactory.newCameraPosition(
                    CameraPosition(
                            latLng,18F,30F,0F
                    )))
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        mapView.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        mapView.onResume()
    }

    override fun onPause() {
        super.onPause()
        mapView.onPause()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        mapView.onSaveInstanceState(outState)
    }
}
