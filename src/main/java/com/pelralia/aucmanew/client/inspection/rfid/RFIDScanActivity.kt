/*
 * Turns a scanned RFID tag into an inspection record by taking the tag's UID either from the
 * phone's NFC reader or from an IvrJackService reader. Both sources store the hex UID in
 * scannedCode and then pass it to the view model through setParam. When inspectionLoadData emits,
 * this page opens InspectionAddActivity with that code and finishes itself. The NFC foreground
 * dispatch is active only between onResume and onPause. The IvrJack service is opened in onCreate
 * and closed in onDestroy.
 */
package com.pelralia.aucmanew.client.inspection.rfid

import android.app.Activity
import android.app.PendingIntent
import android.content.Intent
import android.content.IntentFilter
import android.nfc.NfcAdapter
import android.nfc.Tag
import android.os.AsyncTask
import android.os.Bundle
import android.provider.Settings
import android.util.Log
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.inspection.EnumScanType
import com.pelralia.aucmanew.client.inspection.add.InspectionAddActivity
import com.pelralia.aucmanew.client.inspection.add.repository.InspectionAddViewModel
import com.pelralia.aucmanew.dialog.CustomAlertDialog
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.rfid.RipperBackground
import com.talnolix.ivrjack.rh06.IvrJackAdapter
import com.talnolix.ivrjack.rh06.IvrJackService
import com.talnolix.ivrjack.rh06.IvrJackStatus

/**
 * RFID扫描页面
 */
class RFIDScanActivity : BaseActivity(), IvrJackAdapter {

    private var mNfcAdapter: NfcAdapter? = null

    private val model: InspectionAddViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory())
            .get(InspectionAddViewModel::class.java)
    }

    var scannedCode = ""

    var mRbView: RipperBackground? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_rfidscan)
        initView()
        // getDefaultAdapter returns null on devices without NFC, and every later use is null-safe,
        // so the page still works with only the IvrJack reader.
        mNfcAdapter = NfcAdapter.getDefaultAdapter(this)
        mNfcAdapter?.apply {
            if (!isEnabled) {
                CustomAlertDialog.show(this@RFIDScanActivity,
                    "系统检测到您的设备支持nfc但未开启,是否需要使用nfc读取标签?") {
                    // Only a callback value of 1 opens the system NFC settings; otherwise the page
                    // stays as it is and the IvrJack path remains usable.
                    if (it == 1) {
                        startActivity(Intent(Settings.ACTION_NFC_SETTINGS))
                    }
                }
            }
        }

        //开始动画播放
        mRbView!!.startRippleAnimation()

        // The service reports back through this activity's IvrJackAdapter callbacks, and onConnect
        // is what starts a read.
        mIvrJackService = IvrJackService(this, this, 1)
        mIvrJackService!!.open()

        loadDataObserver()
    }

    private fun initView() {
        mRbView = findViewById<RipperBackground>(R.id.rb_view)
    }

    override fun onResume() {
        super.onResume()

        // FLAG_ACTIVITY_SINGLE_TOP delivers the tag intent to this running instance through
        // onNewIntent instead of starting a second copy.
        val pendingIntent = PendingIntent.getActivity(this, 0, Intent(this,
            javaClass).addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP), 0)
        val filters = arrayOfNulls<IntentFilter>(0)
        mNfcAdapter?.enableForegroundDispatch(this, pendingIntent, filters, null)
    }

    override fun onPause() {
        super.onPause()
        // Foreground dispatch must be turned off before the activity leaves the foreground,
        // matching the enable call in onResume.
        mNfcAdapter?.disableForegroundDispatch(this)
    }


    override fun onNewIntent(intent: Intent) {
        super.onNewIntent(intent)
        Log.d(TAG, "onNewIntent() called with: intent = [$intent]")
        // Only ACTION_TAG_DISCOVERED intents are read, and any other action is ignored.
        if (NfcAdapter.ACTION_TAG_DISCOVERED == intent.action) {
            readFromTag(intent)
        }
    }

    private fun readFromTag(intent: Intent) {
        // The tag UID becomes the scan code as a hex string. It is kept in scannedCode because the
        // load-data observer reads it later.
        val tag: Tag = intent.getParcelableExtra(NfcAdapter.EXTRA_TAG)
        val code: String = StringUtils.toHexStr(tag.id)
        scannedCode = code
        model.setParam(InspectionAddViewModel.DevieScanParam(code, EnumScanType.RFID.type))
    }

    override fun onBackPressed() {
        this.onBack()
    }

    private fun onBack() {
        // Backing out returns RESULT_OK, so the caller has to check the "cancel" extra to tell a
        // cancel apart from a scan.
        setResult(Activity.RESULT_OK, Intent().putExtra("cancel", true))
        finish()
    }

    private var mIvrJackService: IvrJackService? = null

    override fun onConnect(s: String) {
        // Each connect event starts a new read task, so the UID is read once per connection.
        ReadTagUidTask().execute()
    }

    override fun onDisconnect() {
    }

    override fun onStatusChange(ivrJackStatus: IvrJackStatus) {

    }


    /**
     * Reads the UID off the main thread, because readTagUid fills the TagUid holder synchronously.
     * onPostExecute then runs on the main thread, where it updates scannedCode and the view model
     * the same way the NFC path does.
     */
    private inner class ReadTagUidTask : AsyncTask<Void, Void, String>() {
        override fun doInBackground(vararg params: Void): String? {
            val tagUid = IvrJackService.TagUid()
            mIvrJackService!!.readTagUid(tagUid)
            return StringUtils.toHexStr(tagUid.uid)
        }

        override fun onPostExecute(tagId: String) {
            super.onPostExecute(tagId)
            scannedCode = tagId
            model.setParam(InspectionAddViewModel.DevieScanParam(tagId, EnumScanType.RFID.type))
        }
    }


    companion object {
        private const val TAG = "RFIDScanActivity"
    }

    override fun onDestroy() {
        super.onDestroy()
        mIvrJackService!!.close()
        mRbView!!.stopRippleAnimation()  //结束播放动画
    }


    fun loadDataObserver() {
        model.inspectionLoadData.observe(this, Observer {
            // The navigation uses scannedCode rather than the emitted bean, which is why both read
            // paths set scannedCode before calling setParam.
            InspectionAddActivity.show(this@RFIDScanActivity, scannedCode, EnumScanType.RFID, bean = it)
            finish()
        })
        model.inspectionDoing.observe(this, Observer {
            loading(it, "InspectionAddActivity")
        })
        model.inspectionMsg.observe(this, Observer {
            toast(it)
        })
    }
}
