/*
 * Shows the camera preview on a SurfaceView and decodes one frame at a time. The camera opens only
 * once the surface exists and the CAMERA permission is held, so openCamera is tried from
 * surfaceCreated, from onResume and from the permission result. Each frame comes through a
 * one-shot callback and is decoded on the single background thread. A failed decode re-arms the
 * callback, so at most one frame is in flight. Pause or loss of the surface releases the camera,
 * and destroy stops the thread.
 */
package com.pelralia.aucmanew.qrcode

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.os.Bundle
import android.view.SurfaceHolder
import android.view.SurfaceView
import androidx.core.content.ContextCompat
import androidx.lifecycle.Observer
import com.google.zxing.BinaryBitmap
import com.google.zxing.MultiFormatReader
import com.google.zxing.PlanarYUVLuminanceSource
import com.google.zxing.ReaderException
import com.google.zxing.common.HybridBinarizer
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.inspection.EnumScanType
import com.pelralia.aucmanew.client.inspection.add.InspectionAddActivity
import java.util.concurrent.Executors

/**
 * Scans a device's code with the camera: each preview frame goes to zxing's decoder, off the main
 * thread, until one is read; the inspection form then opens for that code as a code scan.
 */
@Suppress("DEPRECATION")
class CaptureActivity : BaseActivity(), SurfaceHolder.Callback, Camera.PreviewCallback {

    companion object {
        /**
         * Request code for the camera permission, matched against the value of permissionLiveData.
         */
        private const val CAMERA_REQ = 7

        fun show(activity: Activity) {
            activity.startActivity(Intent(activity, CaptureActivity::class.java))
        }
    }

    private var camera: Camera? = null
    private var holder: SurfaceHolder? = null
    private val reader = MultiFormatReader()
    private val decodeThread = Executors.newSingleThreadExecutor()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_capture)
        findViewById<SurfaceView>(R.id.preview_view).holder.addCallback(this)
        // Only CAMERA_REQ retries openCamera, which checks the permission again itself.
        permissionLiveData.observe(this, Observer {
            if (it == CAMERA_REQ) openCamera()
        })
    }

    override fun onResume() {
        super.onResume()
        if (checkPermissions(arrayOf(Manifest.permission.CAMERA), CAMERA_REQ)) openCamera()
    }

    override fun onPause() {
        super.onPause()
        closeCamera()
    }

    override fun onDestroy() {
        super.onDestroy()
        decodeThread.shutdownNow()
    }

    override fun surfaceCreated(holder: SurfaceHolder) {
        this.holder = holder
        openCamera()
    }

    override fun surfaceChanged(holder: SurfaceHolder, format: Int, width: Int, height: Int) {}

    override fun surfaceDestroyed(holder: SurfaceHolder) {
        this.holder = null
        closeCamera()
    }

    /** Starts the preview once the surface is there and the camera may be used. */
    private fun openCamera() {
        val holder = holder ?: return
        // A camera that is already open is kept, so repeated calls open it only once.
        if (camera != null || ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
            != PackageManager.PERMISSION_GRANTED) return
        camera = Camera.open()?.apply {
            setPreviewDisplay(holder)
            startPreview()
            setOneShotPreviewCallback(this@CaptureActivity)
        }
    }

    private fun closeCamera() {
        camera?.apply {
            setOneShotPreviewCallback(null)
            stopPreview()
            release()
        }
        camera = null
    }

    override fun onPreviewFrame(data: ByteArray, camera: Camera) {
        // The size is read here on the main thread while the camera is open. The background task
        // gets only the numbers.
        val size = camera.parameters.previewSize
        decodeThread.execute {
            val code = decode(data, size.width, size.height)
            runOnUiThread {
                // this.camera is null if the camera was closed in the meantime, and then no new
                // frame is asked for. isFinishing keeps the form from opening after the activity
                // is already finishing.
                if (code == null) this.camera?.setOneShotPreviewCallback(this)
                else if (!isFinishing) {
                    InspectionAddActivity.show(this, code, EnumScanType.CODE)
                    finish()
                }
            }
        }
    }

    /** The code in a preview frame (NV21: its first width x height bytes are the luminance), or null. */
    private fun decode(data: ByteArray, width: Int, height: Int): String? {
        // The crop is the whole frame, not mirrored.
        val source = PlanarYUVLuminanceSource(data, width, height, 0, 0, width, height, false)
        return try {
            reader.decode(BinaryBitmap(HybridBinarizer(source))).text
        } catch (e: ReaderException) {
            null
        } finally {
            // reset clears the reader's state after every frame, whether it was read or not.
            reader.reset()
        }
    }
}
