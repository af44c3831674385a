/*
 * Collects one device inspection: the screen is filled from a parcel in the intent (deviceScan,
 * converted by InspectionMsgRepository.parseToViewBean, or scanInfo), or else from the view model,
 * queried with the asset number and scan type. The user can then change the dealer and store in
 * other screens (request codes 4 and 5), attach three kinds of photo (camera codes 1–3 or album
 * code 6), pick a display purity and answer yes/no items. On submit the form is checked and the
 * first photo of each kind is uploaded. Location is then read again, and everything goes to
 * model.setParamAdd. The view model's LiveData drive the loading state, the toasts, partial store
 * reloads and finishing the screen.
 */
package com.pelralia.aucmanew.client.inspection.add

import android.Manifest
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputFilter
import android.text.InputType
import android.view.View
import androidx.annotation.RequiresApi
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.DeviceScan
import com.pelralia.aucmanew.api.ImageUploadManager
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.info.EditCheckInfoActivity
import com.pelralia.aucmanew.client.info.EditCheckInfoData
import com.pelralia.aucmanew.client.inspection.EnumScanType
import com.pelralia.aucmanew.client.inspection.add.agentlist.AgentItemBean
import com.pelralia.aucmanew.client.inspection.add.agentlist.AgentListSelectActivity
import com.pelralia.aucmanew.client.inspection.add.repository.InspectionAddViewModel
import com.pelralia.aucmanew.client.inspection.add.repository.InspectionMsgRepository
import com.pelralia.aucmanew.client.inspection.add.repository.InspectionMsgViewBean
import com.pelralia.aucmanew.client.inspection.add.repository.StoreViewBean
import com.pelralia.aucmanew.client.inspection.blue.BLEInspectionActivity
import com.pelralia.aucmanew.client.inspection.rfid.RFIDScanActivity
import com.pelralia.aucmanew.dialog.select.DialogSelect
import com.pelralia.aucmanew.dialog.select.SelectItemBean
import com.pelralia.aucmanew.qrcode.CaptureActivity
import com.pelralia.aucmanew.util.LocationManager
import com.pelralia.aucmanew.util.MapActivity
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ItemView
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoAdapter
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoListener
import com.pelralia.aucmanew.widget.photoutil.Photo
import com.pelralia.aucmanew.widget.photoutil.TakePhotoUtil
import com.pelralia.aucmanew.widget.photoutil.compress.compress
import kotlinx.android.synthetic.main.a10_activity_add_inspection_detail.*
import java.io.File
import java.util.HashMap

/**
 * Listens for clicks only to handle the submit button; each other row gets its own lambda
 * listener.
 */
class InspectionAddActivity : BaseActivity(), View.OnClickListener {

    /**
     * Each adapter holds the photos of one kind; on submit only the photo at index 0 of each list
     * is sent. They are created in initPic, which onCreate calls before anything else reads them.
     */
    private lateinit var storeAdapter: ItemPhotoAdapter
    private lateinit var deviceAdapter: ItemPhotoAdapter
    private lateinit var assetNoAdapter: ItemPhotoAdapter

    /**
     * NewInstanceFactory builds the view model through its no-argument constructor, scoped to this
     * activity.
     */
    private val model: InspectionAddViewModel by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(
            InspectionAddViewModel::class.java)
    }

    /**
     * Only the BLUE branch of show puts this extra. When it is non-null, a successful submit also
     * sets RESULT_OK for the waiting caller.
     */
    private val deviceScan by lazy {
        intent.getParcelableExtra<DeviceScan?>("deviceScan")
    }

    /**
     * Put only by the non-BLUE branch of show; it is used as-is, with no conversion.
     */
    private val scanInfo by lazy {
        intent.getParcelableExtra<InspectionMsgViewBean?>("scanInfo")
    }

    private val selectDialog by lazy {
        DialogSelect(this, object : DialogSelect.SelectActionListener {
            override fun choosed(flag: Int, checkedIndex: Int, checkedStr: String) {
                // Choices look like "60%": removing "%" and parsing gives 60. A value below
                // loadInfo.purityNeed only raises a warning toast, and the choice is still written
                // to the row. loadInfo is set by then, because the purity row gets its listener
                // only inside loadDeviceScan.
                val digits = checkedStr.replace("%", "")
                val purity = digits.toInt()
                if (purity < loadInfo!!.purityNeed) {
                    toast(this@InspectionAddActivity, "陈列纯度不达标")
                }
                purityItem.mCenterHintEt.setText(checkedStr)
            }
        })
    }

    // 0% 到 100%，步长 10%
    private val purityItemList by lazy {
        // Gives eleven entries. Each keeps the integer-plus-"%" form, because choosed and onClick
        // strip "%" and choosed parses the rest with toInt.
        arrayListOf<SelectItemBean>().apply {
            0.rangeTo(100).forEach {
                if (it % 10 == 0) {
                    add(SelectItemBean("$it%"))
                }
            }
        }
    }

    /**
     * Set by request code 5 and never reset. From then on every inspectionLoadData emission
     * refreshes only the store part and purityNeed.
     */
    var isChangeShop=false//是否切换过门店


    //数据对象
    internal var loadInfo: InspectionMsgViewBean? = null
    /**
     * Starts as the loaded dealer's id and is replaced when an agent is picked; submit refuses
     * while it is null or empty.
     */
    internal var dealerId: String? = null
    /**
     * Emptied by clearStore, so a store must be picked again after changing the dealer before
     * submit passes.
     */
    private var storeId: String? = null
    private var deviceId: String? = null
    /**
     * Asset number from the loaded data, passed to the agent list. assetNo below is the intent
     * extra used to query again.
     */
    private var deviceAsset: String? = null
    private var assetNo = ""
    /**
     * Holds an EnumScanType.type value. It labels the re-scan button, picks the re-scan route and
     * is sent with the submission.
     */
    internal var type = 0
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.a10_activity_add_inspection_detail)
        if (SPKey.accountLevel == "customer") {
            agentTra.actionImgRes = R.drawable.icon_edit
        }
        initPic()
        initChooseListener()
        // The SKU field takes digits only, at most three, so 0–999.
        skuItem.mCenterEt.inputType = InputType.TYPE_CLASS_NUMBER
        skuItem.mCenterEt.filters = arrayOf<InputFilter>(InputFilter.LengthFilter(3))
        // show always puts this extra; if another caller omits it, the !! throws here.
        assetNo = intent.getStringExtra("assetNo")!!
        type = intent.getIntExtra("type", 0)
        scanAgainTv.text = if (type == EnumScanType.CODE.type) "重新扫码" else "重新扫描"
        // Precedence is deviceScan, then scanInfo, then a query. The let blocks return Unit, which
        // is non-null, so the elvis chain stops at the first parcel present.
        deviceScan?.let {
            loadDeviceScan(InspectionMsgRepository.parseToViewBean(it))
        } ?: scanInfo?.let {
            loadDeviceScan(it)
        } ?: InspectionAddViewModel.DevieScanParam(assetNo, type).run {
            model.setParam(this)
        }
        // LiveData hands an already-set value to an observer once the activity is started, so
        // registering after setParam does not lose the result.
        loadDataObserver()
        submitObserver()
        scanAgain()
        // When checkPermissions returns true the location is read at once; otherwise the read
        // waits for a permissionLiveData emission.
        permissionLiveData.observe(this, Observer<Int> {
            getLocal()
        })
        if (checkPermissions(arrayOf(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION),
                1)) {
            getLocal()
        }
    }

    /**
     * These listeners only show hint toasts and never change a value. Items 0 (work, hygiene,
     * materials) warn on choice 0; items 1 (other products, water full) warn on choice 1.
     */
    fun initChooseListener() {
        workOkItem.chooseListener = object : ItemView.ChooseActonListener {
            override fun chooseChange(v: Int) {
                if (v == 0) {
                    toast(this@InspectionAddActivity, "请提报售后维修")
                }
            }
        }
        displayOtherProductsItem.chooseListener = object : ItemView.ChooseActonListener {
            override fun chooseChange(v: Int) {
                if (v == 1) {
                    toast(this@InspectionAddActivity, "冰柜禁止陈列竞品")
                }
            }
        }
        goodHygieneItem.chooseListener = object : ItemView.ChooseActonListener {
            override fun chooseChange(v: Int) {
                if (v == 0) {
                    toast(this@InspectionAddActivity, "请保持冰柜卫生")
                }
            }
        }
        materialsItem.chooseListener = object : ItemView.ChooseActonListener {
            override fun chooseChange(v: Int) {
                if (v == 0) {
                    toast(this@InspectionAddActivity, "请合理使用助陈物料")
                }
            }
        }
        waterFullItem.chooseListener = object : ItemView.ChooseActonListener {
            override fun chooseChange(v: Int) {
                if (v == 1) {
                    toast(this@InspectionAddActivity, "请立即倒水")
                }
            }
        }
    }

    /**
     * Until this callback fills addrItem, submit is refused because the shown address is empty.
     */
    fun getLocal() {
        // The address is shown and its row opens the map of the position; coordinates are taken
        // again on submit.
        LocationManager.getLocation { address, longitude, latitude ->
            addrItem.showTextStr = address
            addrItem.setOnClickListener { startActivity(MapActivity.parseIntent(this, longitude, latitude)) }
        }
    }

    /**
     * CODE and RFID restart their scanner screens and close this one. BLUE returns BLUE_SCAN_AGAIN
     * to the caller, which started this screen for a result. Other types do nothing.
     */
    fun scanAgain() {
        scanAgainTv.setOnClickListener {
            when (type) {
                EnumScanType.CODE.type -> {
                    CaptureActivity.show(this)
                    finish()
                }
                EnumScanType.RFID.type -> {
                    startActivity(Intent(this, RFIDScanActivity::class.java).putExtra(
                        "scan_type", "rfid_scan"))
                    finish()
                }
                EnumScanType.BLUE.type -> {
                    setResult(BLUE_SCAN_AGAIN)
                    finish()
                }
            }

        }
    }


    fun submitObserver() {
        // Both the load and submit flows use the same loading tag.
        model.inspectionAddDoing.observe(this, Observer<Boolean> {
            loading(it, "InspectionAddActivity")
        })
        model.inspectionAddMsg.observe(this, Observer<String> {
            toast(this, it)
        })
        // Any emission ends the screen. RESULT_OK is set only on the BLUE path, where the caller
        // waits for a result.
        model.inspectioAddnData.observe(this, Observer<BaseBean<Any>> {
            if(deviceScan!=null){
                setResult(Activity.RESULT_OK)
            }
            finish()
        })
        submitTv.setOnClickListener(this)
    }

    fun loadDataObserver() {
        model.inspectionLoadData.observe(this, Observer<InspectionMsgViewBean> {
            // After a store change, device and dealer fields stay as shown. The new purityNeed
            // replaces the old one and the chosen purity is cleared, so it must be picked again
            // against the new threshold.
            if(isChangeShop){
                loadInfo!!.purityNeed = it.purityNeed
                purityItem.mCenterHintEt.setText("")
                loadStoreData(it.storeInfo)
            }else{
                loadDeviceScan(it)
            }
        })
        model.inspectionDoing.observe(this, Observer<Boolean> {
            loading(it, "InspectionAddActivity")
        })
        model.inspectionMsg.observe(this, Observer<String> {
            toast(this, it)
        })
    }

    /**
     * Fills every read-only row and records the ids that dialogs and submit use later. Calling it
     * again overwrites all of them, including a dealer picked earlier.
     */
    fun loadDeviceScan(it: InspectionMsgViewBean) {
        purityItem.setOnClickListener{
            selectPurity()
        }
        loadInfo = it
        storeId = it.storeInfo?.storeId
        dealerId = it.dealer.id
        deviceId = it.deviceId
        deviceAsset = it.assetNo
        assetKvv.value = it.assetNo
        chipKvv.value = it.chidCode
        barCodeKvv.value = it.barCode
        brandKvv.value = it.brand
        modelKvv.value = it.model
        putYearKvv.value = it.putYear
        positionKvv.value = it.position
        agentNameKvv.value = it.agentName
        agentAddrKvv.value = it.agentAddr
        agentPersonKvv.value = it.agentPerson
        agentTelKvv.value = it.agentTel
        // The agent list returns through request code 4 in onActivityResult.
        agentTra.setActionClickListener {
            AgentListSelectActivity.show(this, loadInfo!!.dealer!!.id!!,deviceAsset!!, 4)
        }
        loadStoreData(it.storeInfo)
    }

    /**
     * The store row opens EditCheckInfoActivity with request code 5. It needs deviceId to be set,
     * which loadDeviceScan does before calling here.
     */
    private fun loadStoreData(store:StoreViewBean){
        stroeTra.isClickable=true
        stroeTra.setActionClickListener {
            EditCheckInfoActivity.show(this, dealerId, deviceId!!,5)
        }
        storeCodeKv.value = store.storeCode
        storeNameKv.value = store.storeName
        storeAddrKv.value = store.storeAddr
        storePersonKv.value = store.storePerson
        storeTelKv.value = store.storeTel
        firstChannelKv.value = store.firstChannel
        secondChannelKv.value = store.secondChannel
        positonKv.value = store.positon
    }

    /**
     * Request codes 1, 2 and 3 here must match the cases in onActivityResult. All three share
     * picFile, so only the latest camera launch's file is remembered.
     */
    fun initPic() {
        storeAdapter = ItemPhotoAdapter(this, this, null, 1, object : ItemPhotoListener {
            override fun takeAPhoto() {
                picFile = TakePhotoUtil.takePhoto(this@InspectionAddActivity, 1)
            }
        })
        storePicView.adapter = storeAdapter
        storePicView.isMust = true
        deviceAdapter = ItemPhotoAdapter(this, this, null, 1, object : ItemPhotoListener {
            override fun takeAPhoto() {
                picFile = TakePhotoUtil.takePhoto(this@InspectionAddActivity, 2)
            }
        })
        devicePicView.adapter = deviceAdapter
        devicePicView.isMust = true
        assetNoAdapter = ItemPhotoAdapter(this, this, null, 1, object : ItemPhotoListener {
            override fun takeAPhoto() {
                picFile = TakePhotoUtil.takePhoto(this@InspectionAddActivity, 3)
            }
        })
        assetNoPicView.adapter = assetNoAdapter
        assetNoPicView.isMust = true
    }

    /**
     * Written just before the camera opens and read when its result arrives.
     */
    private var picFile: File? = null
    @RequiresApi(android.os.Build.VERSION_CODES.KITKAT)
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored; each case below assumes success.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                1 -> {
                    // If compression returns null, the Photo is built with a null path. Submit
                    // then turns that into File("").
                    storeAdapter.addData(
                        Photo(picFile?.compress(this)?.absolutePath, "name", true))
                }
                2 -> {
                    deviceAdapter.addData(
                        Photo(picFile?.compress(this)?.absolutePath, "name", true))
                }
                3 -> {
                    assetNoAdapter.addData(Photo(picFile?.compress(this)?.absolutePath, "name",
                        true))
                }
                // Changing the dealer clears the store first, because a store picked under the old
                // dealer no longer applies.
                4 -> {
                    clearStore()
                    val agent=data!!.getParcelableExtra<AgentItemBean>("data")!!
                    dealerId=agent.id
                    agentNameKvv.value=agent.name
                    agentAddrKvv.value=agent.fullAddress
                    agentPersonKvv.value=agent.contacts
                    agentTelKvv.value=agent.phone
                }
                5 -> {
                    // Only the id is taken from the result. The store details are fetched again
                    // with the CODE scan type whatever the original type was, and isChangeShop
                    // makes the observer apply just the store part.
                    storeId =data?.getParcelableExtra<EditCheckInfoData>("data")!!.id
                    isChangeShop=true
                    InspectionAddViewModel.DevieScanParam(assetNo,EnumScanType.CODE.type).run {
                        model.setParam(this)
                    }
                }
                IMAGE_REQUEST_CODE ->{
                    val uri = data!!.data
                    val imagePath=TakePhotoUtil.getRealPathFromUri(this, uri!!)
                    val photoPath= File(imagePath).compress(this)?.absolutePath
                    val photo=Photo(photoPath, "name", true)
                    // albumIndex chooses which adapter gets the album photo. With any value
                    // outside 0–2, including the initial -1, the photo is dropped.
                    when(albumIndex){
                        0->storeAdapter.addData(photo)
                        1-> deviceAdapter.addData(photo)
                        2->assetNoAdapter.addData(photo)
                    }
                }
            }
        }
    }

    fun clearStore(){
        storeId=""
        // All-empty fields blank every store row while keeping the store row clickable.
        loadStoreData(StoreViewBean("","","","","","","","",""))
    }

    private var albumIndex=-1
    companion object {
        /**
         * Result code the BLE caller receives when the user asks to scan again.
         */
        const val BLUE_SCAN_AGAIN = 0X123
        /**
         * Kept apart from codes 1–5 so album results are not mistaken for camera or selection
         * results.
         */
        const val IMAGE_REQUEST_CODE = 6
        /**
         * BLUE starts for a result with BLEInspectionActivity's request code and carries
         * deviceScan. Other types start normally with scanInfo. A null activity starts nothing.
         */
        fun show(activity: Activity?, assetNo: String, type: EnumScanType,
                 scan: DeviceScan? = null, bean: InspectionMsgViewBean? = null) {
            when (type) {
                EnumScanType.BLUE -> {
                    activity?.let {
                        Intent(it, InspectionAddActivity::class.java).run {
                            putExtra("assetNo", assetNo)
                            putExtra("type", type.type)
                            putExtra("deviceScan", scan)
                            it.startActivityForResult(this, BLEInspectionActivity.BLUE_INSPECTION_SINGLE_COMMIT)
                        }
                    }
                }
                else -> {
                    activity?.let {
                        Intent(it, InspectionAddActivity::class.java).run {
                            putExtra("assetNo", assetNo)
                            putExtra("type", type.type)
                            putExtra("scanInfo", bean)
                            it.startActivity(this)
                        }
                    }
                }
            }
        }
    }

    /**
     * Checks run in order: address, dealer, store, purity, SKU, photos. The first one that fails
     * shows a toast and returns without submitting.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.submitTv -> {
                val address = addrItem.showTextStr
                if (address.isNullOrEmpty()) {
                    toast(this, "未成功获取定位信息")
                    return
                }
                if(dealerId.isNullOrEmpty()){
                    toast(this,"请选择经销商信息")
                    return
                }
                if(storeId.isNullOrEmpty()){
                    toast(this,"请选择门店信息")
                    return
                }
                // "60%" becomes "60". Missing values become "", which fails the checks below.
                val ritio = purityItem.getValue()?.replace("%", "") ?: ""
                val newSku = skuItem.getValue() ?: ""
                if (ritio.isNullOrEmpty()) {
                    toast(this, "请选择陈列纯度")
                    return
                }
                if (newSku.isNullOrEmpty()) {
                    toast(this, "请输入sku数量")
                    return
                }
                // Each of the three kinds needs at least one photo.
                if (deviceAdapter.list.isNullOrEmpty() || storeAdapter.list.isNullOrEmpty() ||
                    assetNoAdapter.list.isNullOrEmpty()) {
                    toast(this, "上传照片")
                    return
                }
                // Keys "0", "1" and "2" stand for the device, store and asset-number photos. The
                // upload callback's map is read back with the same keys, and a missing key is sent
                // as "".
                val map = HashMap<String, File>()
                map["0"] = File(deviceAdapter.list[0].photoPath ?: "")
                map["1"] = File(storeAdapter.list[0].photoPath ?: "")
                map["2"] = File(assetNoAdapter.list[0].photoPath ?: "")
                loading(true)
                ImageUploadManager.uploadImages(map) {
                    // Location is read again so the coordinates reflect the moment of submit.
                    // Purity, SKU and the yes/no answers are also re-read from the views inside
                    // this callback, and each yes/no is true only when its value equals the same
                    // label string.
                    LocationManager.getLocation { address, longitude, latitude ->
                        model.setParamAdd(InspectionAddViewModel.ParamAddInspection(dealerId ?: "",
                            it["0"] ?: "",//设备照片
                            it["1"] ?: "",//门店照片
                            it["2"] ?: "",//资产编号照片
                            loadInfo!!.assetNo,
                            type,
                            address,
                            workOkItem.getValue() == "是",
                            longitude.toString(),
                            latitude.toString(),
                            purityItem.getValue()?.replace("%", "") ?: "",
                            skuItem.getValue() ?: "",
                            remarkView.getValue(),
                            displayOtherProductsItem.getValue() == "是",
                            goodHygieneItem.getValue() == "是",
                            materialsItem.getValue() == "是",
                            waterFullItem.getValue() == "是"
                        ))
                    }
                }
            }
        }
    }

    /**
     * The current value is passed so the wheel can start at it, or "" when nothing is chosen yet.
     */
    private fun selectPurity(){
        selectDialog.showWheelDialog(purityItemList,purityItem.getValue()?:"",0,"选择纯度")
    }

}
