package com.pelralia.aucmanew.client.inspection

import android.Manifest
import android.app.Activity
import android.app.Dialog
import android.content.Intent
import android.location.Location
import android.location.LocationManager
import android.net.Uri
import android.os.Environment
import android.provider.MediaStore
import android.view.View
import android.widget.TextView
import androidx.core.content.FileProvider
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import com.google.zxing.BarcodeFormat
import com.google.zxing.MultiFormatWriter
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.DeviceScan
import com.pelralia.aucmanew.api.InspectionDetail
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.device.Screens
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.inspection.add.InspectionAddActivity
import com.pelralia.aucmanew.dialog.DialogLoading
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.widget.ItemView
import com.pelralia.aucmanew.widget.KeyValueView
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.util.ReflectionHelpers
import java.awt.image.BufferedImage
import java.io.File
import javax.imageio.ImageIO

/** Test helpers for the inspection screens. */
object Inspections {

    val app get() = RuntimeEnvironment.getApplication()

    /** Logs in as the customer (who may change a device's dealer), with the phone's permissions granted and GPS on. */
    fun loginAsCustomer() {
        Screens.loginAs("customer")
        SPKey.accountLevel = "customer"
        shadowOf(app).grantPermissions(
            Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.CAMERA, Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.BLUETOOTH, Manifest.permission.BLUETOOTH_ADMIN
        )
        shadowOf(app.getSystemService(LocationManager::class.java)).setProviderEnabled(LocationManager.GPS_PROVIDER, true)
        // FileProvider keeps the paths of the first test's files folder; each test has its own.
        ReflectionHelpers.getStaticField<HashMap<*, *>>(FileProvider::class.java, "sCache").clear()
    }

    /** The phone reports where it is (a street that StreetGeocoder names). */
    fun here() = shadowOf(app.getSystemService(LocationManager::class.java)).simulateLocation(
        Location(LocationManager.GPS_PROVIDER).apply {
            latitude = 36.06
            longitude = 120.38
            time = System.currentTimeMillis()
        })

    /** The add screen as another screen opens it for this code. */
    fun openAdd(code: String, type: EnumScanType = EnumScanType.CODE): InspectionAddActivity {
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        InspectionAddActivity.show(from, code, type)
        val add = Screens.open(InspectionAddActivity::class.java, shadowOf(from).nextStartedActivity)
        settle { add.kv(R.id.assetKvv) != "-" && add.kv(R.id.assetKvv).isNotEmpty() }
        return add
    }

    fun Activity.kv(id: Int): String = findViewById<KeyValueView>(id).mValueTv.text.toString()

    fun Activity.item(id: Int): ItemView = findViewById(id)

    /** Takes a photo for this photo row: the camera writes a picture where it was told and answers OK. */
    fun InspectionAddActivity.takePhoto(viewId: Int) {
        val rv = findViewById<ItemPhotoView>(viewId).findViewById<RecyclerView>(R.id.rv_photo)
        settle { rv.getChildAt(0) != null }
        rv.getChildAt(0).performClick()
        val shot = shadowOf(this).nextStartedActivityForResult
        val uri = shot.intent.getParcelableExtra<Uri>(MediaStore.EXTRA_OUTPUT)!!
        val file = File(getExternalFilesDir(Environment.DIRECTORY_PICTURES), uri.lastPathSegment!!)
        ImageIO.write(BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "jpg", file)
        shadowOf(this).receiveResult(shot.intent, Activity.RESULT_OK, null)
    }

    /** Confirms the wheel dialog showing now, on the item it shows. */
    fun confirmWheel() {
        val dialog = ShadowDialog.getLatestDialog()
        settle { dialog.isShowing }
        dialog.findViewById<TextView>(R.id.tv_confirm).performClick()
    }

    /**
     * Taps the view until a dialog other than the loading one shows (its data may still be on its
     * way), or taps it once where each tap starts a request whose answer opens the dialog.
     */
    fun tapForDialog(view: View, once: Boolean = false): Dialog {
        val before = ShadowDialog.getLatestDialog()
        if (once) view.performClick()
        settle {
            if (!once) view.performClick()
            ShadowDialog.getLatestDialog().let { it != null && it !== before && it !is DialogLoading && it.isShowing }
        }
        return ShadowDialog.getLatestDialog()
    }

    fun device(code: String): DeviceScan = retrofitService.DeviceScanCode(code).execute().body()!!.data!!

    /** The newest inspections of these words, newest first. */
    fun inspections(search: String = ""): List<InspectionDetail> =
        retrofitService.InspectionList(search, 1, 100).execute().body()!!.data!!.list.map {
            retrofitService.InspectionDetail(it.id!!).execute().body()!!.data!!
        }

    /** Signs one inspection for each of these devices, as the add screen does. */
    fun sign(codes: List<String>) = retrofitService.InspectionAdd("", "", "", codes.joinToString(","), 1,
        StreetGeocoder.STREET, true, "120.38", "36.06", "90", "1", "", false, true, true, false).execute()

    /** A camera preview frame (NV21) of this size showing a bar code of this text. */
    fun frame(code: String, width: Int, height: Int): ByteArray {
        val bars = MultiFormatWriter().encode(code, BarcodeFormat.CODE_128, width * 3 / 4, height / 3)
        val data = ByteArray(width * height * 3 / 2) { if (it < width * height) -1 else -128 }
        val left = (width - bars.width) / 2
        val top = (height - bars.height) / 2
        for (y in 0 until bars.height) for (x in 0 until bars.width) {
            if (bars[x, y]) data[(top + y) * width + left + x] = 0
        }
        return data
    }
}
