/*
 * Covers the inspection jobs a customer can do. These are paging and opening the inspection list,
 * searching it, filling and submitting the add form with photos, and opening the map. They also
 * include starting the add form from a camera code, an NFC tag, a headset-jack reader or a
 * Bluetooth scan. Each test logs in through Inspections.loginAsCustomer and drives screens built
 * by Screens.open from recorded intents. Picker results are fed back with receiveResult, because
 * Robolectric starts no activity on its own. StreetGeocoder is installed as a shadow for the whole
 * class, so located addresses read StreetGeocoder.STREET, and tests that need a location call
 * Inspections.here while they wait. Outcomes are checked on the server through
 * Inspections.inspections and device rather than only on screen.
 */
package com.pelralia.aucmanew.client.inspection

import android.app.Activity
import android.bluetooth.BluetoothManager
import android.bluetooth.BluetoothAdapter
import android.bluetooth.le.ScanResult
import android.bluetooth.le.ScanSettings
import android.content.Intent
import android.content.pm.PackageManager
import android.hardware.Camera
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.Bundle
import android.os.Looper
import android.view.SurfaceView
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.amap.api.maps2d.MapView
import com.pelralia.aucmanew.APP
import com.pelralia.aucmanew.HomeActivity
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.device.Screens.open
import com.pelralia.aucmanew.client.device.Screens.row
import com.pelralia.aucmanew.client.device.Screens.settle
import com.pelralia.aucmanew.client.info.EditCheckInfoActivity
import com.pelralia.aucmanew.client.info.add_shop.AddNewStoreActivity
import com.pelralia.aucmanew.client.inspection.Inspections.app
import com.pelralia.aucmanew.client.inspection.Inspections.confirmWheel
import com.pelralia.aucmanew.client.inspection.Inspections.device
import com.pelralia.aucmanew.client.inspection.Inspections.here
import com.pelralia.aucmanew.client.inspection.Inspections.inspections
import com.pelralia.aucmanew.client.inspection.Inspections.item
import com.pelralia.aucmanew.client.inspection.Inspections.kv
import com.pelralia.aucmanew.client.inspection.Inspections.openAdd
import com.pelralia.aucmanew.client.inspection.Inspections.tapForDialog
import com.pelralia.aucmanew.client.inspection.Inspections.takePhoto
import com.pelralia.aucmanew.client.inspection.add.InspectionAddActivity
import com.pelralia.aucmanew.client.inspection.add.agentlist.AgentListSelectActivity
import com.pelralia.aucmanew.client.inspection.blue.BLEInspectionActivity
import com.pelralia.aucmanew.client.inspection.detail.InspectionDetialActivity
import com.pelralia.aucmanew.client.inspection.rfid.RFIDScanActivity
import com.pelralia.aucmanew.client.inspection.search.InspectionSearchActivity
import com.pelralia.aucmanew.db.SearchHistoryManager
import com.pelralia.aucmanew.qrcode.CaptureActivity
import com.pelralia.aucmanew.util.Constant
import com.pelralia.aucmanew.util.MapActivity
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.widget.RemarkView
import com.pelralia.aucmanew.widget.TitleLayoutView
import com.pelralia.aucmanew.widget.TitleRightActionView
import com.talnolix.ivrjack.ReaderJack
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowToast
import org.robolectric.util.ReflectionHelpers
import org.robolectric.util.ReflectionHelpers.ClassParameter
import stub.reader.StandInReader
import java.net.URL
import java.time.Duration

/** One test a job of the inspection screens, against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(shadows = [StreetGeocoder::class])
class InspectionJobsTest {

    /**
     * Runs before every test, so each job starts from a fresh customer login.
     */
    @Before
    fun login() = Inspections.loginAsCustomer()

    @Test
    fun listPagesPastItsFirstPageAndOpensADetail() {
        // 61 more: 63 in all, past the first load of three pages of 20.
        Inspections.sign(List(61) { "ZC0002" })
        val home = open(HomeActivity::class.java, HomeActivity.parseIntent(app, HomeActivity.UserType.CLIENT))
        home.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        // The inspection page is page 2 of the home pager. Its fragment's view exists only after
        // the pager creates it, so the test waits for it before looking up the list.
        settle { home.inspectionFragment.view != null }
        val rv = home.inspectionFragment.requireView().findViewById<RecyclerView>(R.id.rv)
        // The first load shows 60 rows. Scrolling to the last of them, index 59, asks for the next
        // page, which adds the remaining 3.
        settle { rv.adapter?.itemCount == 60 }
        rv.scrollToPosition(59)
        settle { rv.adapter!!.itemCount == 63 }
        rv.scrollToPosition(62)
        settle { rv.row(62) != null }
        // Row 62, the last, belongs to ZC0001, while row 0 below is the first of ZC0002's
        // inspections as the server lists them.
        assertEquals("资产编号：ZC0001", rv.row(62)!!.findViewById<TitleRightActionView>(R.id.headView).mNameTv.text)

        rv.scrollToPosition(0)
        settle { rv.row(0) != null }
        rv.row(0)!!.performClick()
        // The tap records the detail intent, whose id extra must be the id of the inspection shown
        // in row 0.
        val shown = shadowOf(home).nextStartedActivity
        assertEquals(inspections("ZC0002").first().id, shown.getStringExtra("id"))
        val detail = open(InspectionDetialActivity::class.java, shown)
        settle { detail.kv(R.id.assetNoKvv) == "ZC0002" }
        assertEquals("扫码", detail.kv(R.id.inspectionWayKvv))
        // Store fields are checked only after switching the detail's pager to its second page, and
        // they are waited for.
        detail.findViewById<ViewPager>(R.id.view_pager).currentItem = 1
        settle { detail.kv(R.id.storeNameKvv) == "市北便利店" }
    }

    @Test
    fun searchFindsByWordAndKeepsTheWord() {
        val search = open(InspectionSearchActivity::class.java, Intent(app, InspectionSearchActivity::class.java))
        val box = search.findViewById<EditText>(R.id.tv_search)
        box.setText("历下")
        box.onEditorAction(EditorInfo.IME_ACTION_SEARCH)
        val rv = search.findViewById<RecyclerView>(R.id.rv_result_list)
        settle { rv.row(0) != null }
        // Exactly one inspection matches this word, ZC0003's.
        assertEquals(1, rv.adapter!!.itemCount)
        assertEquals("资产编号：ZC0003", rv.row(0)!!.findViewById<TitleRightActionView>(R.id.headView).mNameTv.text)
        // The history answers through a callback, so kept stays null until it runs. It must then
        // hold just this one word.
        var kept: List<String>? = null
        SearchHistoryManager.findHistoryByType("inspection") { kept = it.map { h -> h.value } }
        settle { kept != null }
        assertEquals(listOf("历下"), kept)
    }

    @Test
    fun anInspectionWithThreePhotosReachesTheServerWithTheirIds() {
        val add = openAdd("ZC0001")
        // Submitting needs a located address. The wait keeps calling here and ends once the
        // address row shows StreetGeocoder.STREET.
        settle { here(); add.item(R.id.addrItem).showTextStr == StreetGeocoder.STREET }
        // Each of the three photo views gets one photo, and their ids are checked on the server
        // below.
        add.takePhoto(R.id.storePicView)
        add.takePhoto(R.id.devicePicView)
        add.takePhoto(R.id.assetNoPicView)
        // tapForDialog opens the purity picker, and confirmWheel accepts its current selection.
        tapForDialog(add.item(R.id.purityItem))
        confirmWheel()
        add.item(R.id.skuItem).mCenterEt.setText("3")
        add.findViewById<RemarkView>(R.id.remarkView).remarkEdit.setText("门封完好")
        add.findViewById<View>(R.id.submitTv).performClick()
        // Waits until the form finishes after submitting; the location is kept available while it
        // waits.
        settle { here(); add.isFinishing }

        // ZC0001 already had one inspection, as the refusal test's count of one shows, so first()
        // is taken as the one just submitted.
        val signed = inspections("ZC0001").first()
        assertEquals("门封完好", signed.remark)
        // The SKU count typed as "3" reaches the server as phaseNumber 3.
        assertEquals(3, signed.phaseNumber)
        assertEquals(StreetGeocoder.STREET, signed.address)
        // Each photo list must hold exactly one id, because single throws otherwise. The three ids
        // must differ, and each must download as non-empty bytes from Constant.getLoadImageUrl.
        val ids = listOf(signed.images!!, signed.doorImages!!, signed.assetImages!!).map { it.single() }
        assertEquals(3, ids.toSet().size)
        ids.forEach { assertTrue(URL(Constant.getLoadImageUrl(it)).readBytes().isNotEmpty()) }
    }

    @Test
    fun submitIsRefusedWithoutAnAnswerOrAPhoto() {
        // The refusals are checked in the order the form tests its fields; each toast is read
        // right after the click, with no wait, so no refusal needs a server round trip.
        val add = openAdd("ZC0001")
        val submit = add.findViewById<View>(R.id.submitTv)
        submit.performClick()
        // Before any location arrives, the first refusal is about location, even though the other
        // fields are empty too.
        assertEquals("未成功获取定位信息", ShadowToast.getTextOfLatestToast())
        settle { here(); add.item(R.id.addrItem).showTextStr == StreetGeocoder.STREET }
        submit.performClick()
        assertEquals("请选择陈列纯度", ShadowToast.getTextOfLatestToast())
        tapForDialog(add.item(R.id.purityItem))
        confirmWheel()
        submit.performClick()
        assertEquals("请输入sku数量", ShadowToast.getTextOfLatestToast())
        add.item(R.id.skuItem).mCenterEt.setText("2")
        add.takePhoto(R.id.storePicView)
        add.takePhoto(R.id.devicePicView)
        // Two of the three photos are not enough, so submit is still refused.
        submit.performClick()
        assertEquals("上传照片", ShadowToast.getTextOfLatestToast())
        // ZC0001 still has only its one earlier inspection, so none of the refused submits reached
        // the server.
        assertEquals(1, inspections("ZC0001").size)
    }

    @Test
    fun theAddressRowOpensTheMapAtTheLocatedPoint() {
        val add = openAdd("ZC0001")
        // Before a location exists, the address row opens nothing.
        add.item(R.id.addrItem).performClick()
        assertEquals(null, shadowOf(add).nextStartedActivity)
        settle { here(); add.item(R.id.addrItem).showTextStr == StreetGeocoder.STREET }
        add.item(R.id.addrItem).performClick()
        // The second tap, made after the location arrived, opens MapActivity; its map is read
        // straight from the MapView.
        val map = open(MapActivity::class.java, shadowOf(add).nextStartedActivity).findViewById<MapView>(R.id.mapView).map
        val marker = map.mapScreenMarkers.single().position
        // The single marker and the camera target must sit exactly at the located point, since the
        // delta is 0.0, with the camera at zoom 18.
        assertEquals(36.06, marker.latitude, 0.0)
        assertEquals(120.38, marker.longitude, 0.0)
        assertEquals(36.06, map.cameraPosition.target.latitude, 0.0)
        assertEquals(18f, map.cameraPosition.zoom)
    }

    @Test
    fun aDecodedCodeOpensTheAddScreenWithItsDevice() {
        val capture = open(CaptureActivity::class.java, Intent(app, CaptureActivity::class.java))
        // Robolectric's fake surface holder never creates a surface on its own, so surfaceCreated
        // is fired by hand; the camera field is then read by reflection.
        val holder = shadowOf(capture.findViewById<SurfaceView>(R.id.preview_view)).fakeSurfaceHolder
        holder.callbacks.forEach { it.surfaceCreated(holder) }
        val camera = ReflectionHelpers.getField<Camera>(capture, "camera")
        val size = camera.parameters.previewSize
        // Inspections.frame builds a preview frame carrying ZC0002 at the camera's preview size,
        // and the shadow camera hands it to the preview callback.
        shadowOf(camera).invokePreviewCallback(Inspections.frame("ZC0002", size.width, size.height))
        settle { shadowOf(capture).peekNextStartedActivity() != null }

        val next = shadowOf(capture).nextStartedActivity
        assertEquals(InspectionAddActivity::class.java.name, next.component!!.className)
        // The type extra must be CODE's type; 0 is only the fallback when the extra is missing.
        assertEquals(EnumScanType.CODE.type, next.getIntExtra("type", 0))
        val add = open(InspectionAddActivity::class.java, next)
        settle { add.kv(R.id.assetKvv) == "ZC0002" }
        assertEquals("市北便利店", add.kv(R.id.storeNameKv))
    }

    @Test
    fun theDealerAndStorePickersMoveTheDeviceOnTheServer() {
        val add = openAdd("ZC0001")
        // Tapping the dealer row's action image starts the dealer picker for a result.
        add.findViewById<TitleRightActionView>(R.id.agentTra).mActionImg.performClick()
        val pickDealer = shadowOf(add).nextStartedActivityForResult
        val dealers = open(AgentListSelectActivity::class.java, pickDealer.intent)
        val rv = dealers.findViewById<RecyclerView>(R.id.content)
        // The wait on row 1 ensures several dealers are bound. The dealer is then chosen by its
        // title among the laid-out children, not by position.
        settle { rv.row(1) != null }
        (0 until rv.childCount).map { rv.getChildAt(it) }
            .first { it.findViewById<TextView>(R.id.title).text == "济南鲁信电器有限公司" }.performClick()
        settle { dealers.isFinishing }
        // The server already shows device ZC0001 under dealer d2 before the result is delivered,
        // so the picker itself makes the move.
        assertEquals("d2", device("ZC0001").dealer.id)
        shadowOf(add).receiveResult(pickDealer.intent, shadowOf(dealers).resultCode, shadowOf(dealers).resultIntent)
        assertEquals("济南鲁信电器有限公司", add.kv(R.id.agentNameKvv))
        // Changing the dealer clears the store, which shows as "-".
        assertEquals("-", add.kv(R.id.storeNameKv))

        add.findViewById<TitleRightActionView>(R.id.stroeTra).mActionImg.performClick()
        val pickStore = shadowOf(add).nextStartedActivityForResult
        val stores = open(EditCheckInfoActivity::class.java, pickStore.intent)
        val shops = stores.findViewById<RecyclerView>(R.id.content)
        settle { shops.row(0) != null }
        // Only one shop is offered under the newly chosen dealer, and tapping it moves the device
        // there.
        assertEquals(1, shops.adapter!!.itemCount)
        shops.row(0)!!.performClick()
        settle { stores.isFinishing }
        assertEquals("历下家电城", device("ZC0001").shop.name)
        shadowOf(add).receiveResult(pickStore.intent, shadowOf(stores).resultCode, shadowOf(stores).resultIntent)
        settle { add.kv(R.id.storeNameKv) == "历下家电城" }
    }

    @Test
    fun aNewStoreIsSavedWithItsArea() {
        (app as APP).loadAreaData()
        settle { SPKey.hasArea }
        val from = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        EditCheckInfoActivity.show(from, "d1", "dv1", 5)
        val stores = open(EditCheckInfoActivity::class.java, shadowOf(from).nextStartedActivity)
        // The title bar's right text opens the add-store form for a result.
        stores.findViewById<TitleLayoutView>(R.id.title_bar).mRightTv.performClick()
        val addStore = shadowOf(stores).nextStartedActivityForResult
        val form = open(AddNewStoreActivity::class.java, addStore.intent)
        form.item(R.id.codeIv).mCenterEt.setText("QD-009")
        form.item(R.id.nameIv).mCenterEt.setText("台东便利店")
        tapForDialog(form.item(R.id.positionIv))
        confirmWheel()
        tapForDialog(form.item(R.id.channelOneIv), once = true)
        confirmWheel()
        tapForDialog(form.item(R.id.channelTwoIv), once = true)
        confirmWheel()
        // The address dialog's finish button accepts the area it shows, which becomes the prefix
        // of the stored address.
        tapForDialog(form.item(R.id.addressIv)).findViewById<View>(R.id.finish_btn).performClick()
        form.item(R.id.fullAddressIv).mCenterEt.setText("延安路1号")
        form.item(R.id.contactPersonIv).mCenterEt.setText("刘洋")
        form.item(R.id.telIv).mCenterEt.setText("13900000009")
        form.findViewById<View>(R.id.saveBtn).performClick()
        settle { form.isFinishing }
        // The form's result is fed back to the store list, which then finishes, having placed the
        // device in the new store.
        shadowOf(stores).receiveResult(addStore.intent, shadowOf(form).resultCode, shadowOf(form).resultIntent)
        settle { stores.isFinishing }

        // The store code keeps letters and digits only; the device now stands in the new store.
        val moved = device("ZC0001")
        assertEquals("台东便利店", moved.shop.name)
        assertEquals("QD009", moved.shop.code)
        assertEquals("店内", moved.shop.locationTypeName)
        assertEquals("商超-大型商超", moved.shop.channelInfo)
        // The stored location is the picked area's text followed by the typed street address.
        assertEquals("山东省青岛市市南区延安路1号", moved.locationAddress)
    }

    /**
     * Turns the shadow Bluetooth adapter on and opens the BLE screen, which must have registered
     * exactly one scan callback. Each MAC is then reported as found with RSSI -60, and the main
     * looper is idled for 30 seconds of virtual time.
     */
    private fun bluetoothFinds(vararg macs: String): BLEInspectionActivity {
        val bluetooth = app.getSystemService(BluetoothManager::class.java).adapter
        shadowOf(bluetooth).setState(BluetoothAdapter.STATE_ON)
        shadowOf(bluetooth).setEnabled(true)
        val ble = Robolectric.buildActivity(BLEInspectionActivity::class.java).setup().get()
        val scan = shadowOf(bluetooth.bluetoothLeScanner).scanCallbacks.single()
        macs.forEach { scan.onScanResult(ScanSettings.CALLBACK_TYPE_ALL_MATCHES, ScanResult(bluetooth.getRemoteDevice(it), null, -60, 0L)) }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(30))
        return ble
    }

    @Test
    fun aBluetoothScanListsTheDevicesFoundAndCommitAllSignsThem() {
        val ble = bluetoothFinds("A4:C1:38:00:00:01", "A4:C1:38:00:00:02")
        // The located address is needed for committing, and it is checked below as STREET on both
        // inspections.
        here()
        val rv = ble.findViewById<RecyclerView>(R.id.rv_layout)
        settle { rv.row(1) != null }
        // The two MACs found give exactly two rows, and row 1 shows ZC0002.
        assertEquals(2, rv.adapter!!.itemCount)
        assertEquals("资产编号：ZC0002", rv.row(1)!!.findViewById<TextView>(R.id.tv_asset_num).text)
        ble.findViewById<View>(R.id.tv_commit_all).performClick()
        settle { ble.isFinishing }
        assertEquals(Activity.RESULT_OK, shadowOf(ble).resultCode)
        // The two inspections the server lists first must be one each of ZC0001 and ZC0002, both
        // signed by Bluetooth at the located address.
        val signed = inspections().take(2)
        assertEquals(setOf("ZC0001", "ZC0002"), signed.map { it.assetNumber }.toSet())
        signed.forEach {
            assertEquals("蓝牙", it.typeName)
            assertEquals(StreetGeocoder.STREET, it.address)
        }
    }

    @Test
    fun committingBluetoothRowsOneByOneRemovesEachAndThenCloses() {
        val ble = bluetoothFinds("A4:C1:38:00:00:01", "A4:C1:38:00:00:02")
        val rv = ble.findViewById<RecyclerView>(R.id.rv_layout)
        settle { rv.row(1) != null }
        // Each RESULT_OK from the commit screen removes the top row, so row 0 is always the next
        // device in order. After the last row is removed, the screen finishes.
        for (asset in listOf("ZC0001", "ZC0002")) {
            settle { rv.row(0) != null }
            rv.row(0)!!.performClick()
            val commit = shadowOf(ble).nextStartedActivityForResult
            assertEquals(asset, commit.intent.getStringExtra("assetNo"))
            shadowOf(ble).receiveResult(commit.intent, Activity.RESULT_OK, null)
        }
        assertTrue(ble.isFinishing)
    }

    @Test
    fun anNfcTagOpensTheAddScreenWithItsDevice() {
        shadowOf(app.packageManager).setSystemFeature(PackageManager.FEATURE_NFC, true)
        val controller = Robolectric.buildActivity(RFIDScanActivity::class.java).setup()
        // The tag id is the hex string parsed two digits per byte, and the add screen must show it
        // back as the same hex text.
        val id = "E2000017221101441890".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // Tag.createMockTag is not public API, so it is called by reflection with no technologies,
        // no extras and a zero service handle.
        val tag = ReflectionHelpers.callStaticMethod<Tag>(Tag::class.java, "createMockTag",
            ClassParameter.from(ByteArray::class.java, id),
            ClassParameter.from(IntArray::class.java, IntArray(0)),
            ClassParameter.from(Array<Bundle>::class.java, arrayOf<Bundle>()),
            ClassParameter.from(Long::class.javaPrimitiveType, 0L))
        // Delivers the tag to the running screen as a discovered-tag intent, the way NFC dispatch
        // would.
        controller.newIntent(Intent(NfcAdapter.ACTION_TAG_DISCOVERED).putExtra(NfcAdapter.EXTRA_TAG, tag))
        val rfid = controller.get()
        settle { shadowOf(rfid).peekNextStartedActivity() != null }

        val next = shadowOf(rfid).nextStartedActivity
        assertEquals(EnumScanType.RFID.type, next.getIntExtra("type", 0))
        val add = open(InspectionAddActivity::class.java, next)
        settle { add.kv(R.id.assetKvv) == "ZC0001" }
        assertEquals("E2000017221101441890", add.kv(R.id.chipKvv))
    }

    @Test
    @Config(shadows = [StreetGeocoder::class, ReaderJack::class])
    fun aJackReadOpensTheAddScreenWithItsDevice() {
        val id = "E2000017221101441892".chunked(2).map { it.toInt(16).toByte() }.toByteArray()
        // Gives the ReaderJack shadow a reader that will report this chip id.
        ReaderJack.plug(StandInReader(0x52480601, 0x08, id))
        val controller = Robolectric.buildActivity(RFIDScanActivity::class.java).setup()
        val rfid = controller.get()
        // A headset-plug broadcast with state 1 tells the scan screen a jack device is plugged in,
        // which starts the read.
        app.sendBroadcast(Intent(Intent.ACTION_HEADSET_PLUG).putExtra("state", 1))
        settle { shadowOf(rfid).peekNextStartedActivity() != null }
        // The controller is destroyed only after the scan screen has started the add screen.
        controller.destroy()

        val next = shadowOf(rfid).nextStartedActivity
        assertEquals(EnumScanType.RFID.type, next.getIntExtra("type", 0))
        val add = open(InspectionAddActivity::class.java, next)
        settle { add.kv(R.id.assetKvv) == "ZC0003" }
        assertEquals("E2000017221101441892", add.kv(R.id.chipKvv))
    }
}
