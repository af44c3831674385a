/*
 * Loads an order's remittance details by the intent id, builds one photo section per remittance
 * entry, and submits payer name, phone and uploaded images. onCreate registers load observers,
 * which start the load, and then submit observers. The load result fills info, enables the upload
 * button and builds sections whose adapters go into adapterList, so an adapter's position equals
 * its entry's index. Camera results are routed by that index as request code, and album results by
 * albumIndex. Submitting uploads the images first, writes the returned paths into remitInfos,
 * passes a Param to the model and finishes the activity when liveData emits.
 */
package com.pelralia.aucmanew.agent.order.upload

import android.app.Activity
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.api.ImageUploadManager
import com.pelralia.aucmanew.api.OrderImageUploadDetail
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.dialog.CustomSelectDialog
import com.pelralia.aucmanew.util.isPhone
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ItemView
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoAdapter
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoListener
import com.pelralia.aucmanew.widget.photoutil.ItemPhotoView
import com.pelralia.aucmanew.widget.photoutil.Photo
import com.pelralia.aucmanew.widget.photoutil.TakePhotoUtil
import com.pelralia.aucmanew.widget.photoutil.compress.compress

import java.io.File

class NewUploadPayMsgActivity : BaseActivity(), View.OnClickListener {

    /**
     * Built with NewInstanceFactory, so UploadPayMsgViewModel is created through a no-argument
     * constructor; lazy defers this to the first observer registration in onCreate.
     */
    val model: UploadPayMsgViewModel by lazy {
        ViewModelProvider(
            this,
            ViewModelProvider.NewInstanceFactory()
        )[UploadPayMsgViewModel::class.java]
    }
    /**
     * The !! throws if the activity was started without an "id" extra, which show always supplies.
     */
    private val id: String by lazy { intent.getStringExtra("id")!! }

    companion object {
        /**
         * Shared request code for album picks; camera picks use the section index instead.
         */
        const val IMAGE_REQUEST_CODE = 16
        fun show(a: Activity, id: String) {
            Intent(a, NewUploadPayMsgActivity::class.java).apply {
                putExtra("id", id)
            }.also {
                a.startActivity(it)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_upload_pay_msg)
        loadMsgObserve()
        submitObserve()
    }

    fun submitObserve() {
        model.doing.observe(this) {
            loading(it)
        }
        model.msg.observe(this) {
            toast(this, it)
        }
        model.liveData.observe(this) {
            finish()
        }
    }

    /**
     * The upload button gets its click listener only inside the load observer, so the submit path
     * in onClick can run only after info has been assigned there.
     */
    fun loadMsgObserve() {
        model.loadDoing.observe(this) {
            loading(it)
        }
        model.loadMsg.observe(this) {
            toast(this, it)
        }
        model.loadLiveData.observe(this) {
            findViewById<TextView>(R.id.uploadTv).setOnClickListener(this)
            info = it
            loadPage()
        }
        // Set after the observers above are registered, so they are in place before any load
        // result is posted.
        model.setLoadParam(id)
    }

    /**
     * Adds nothing when remitInfos is null or empty; otherwise each entry gets a photo section
     * followed by a 10dp grey divider in uploadPartLl.
     */
    private fun loadPage() {
        if (info?.remitInfos != null) {
            if (info!!.remitInfos!!.isNotEmpty()) {
                info!!.remitInfos!!.forEach {
                    //上传图片
                    val item = ItemPhotoView(this)
                    findViewById<LinearLayout>(R.id.uploadPartLl).addView(item)
                    item.setContent(false, getString(R.string.pay_msg_pic_name, it.brandName), "")
                    // each listener keeps the request code of its own item
                    val tempReq = req
                    item.adapter =
                        ItemPhotoAdapter(
                            item.context,
                            this,
                            photoListener = object : ItemPhotoListener {

                                override fun takeAPhoto() {

                                    // Option 0 stores the camera output file in picFile under this
                                    // section's code; option 1 records the section in albumIndex,
                                    // because the album always returns the shared code.
                                    CustomSelectDialog.show(this@NewUploadPayMsgActivity) { which ->
                                        when (which) {
                                            0 ->
                                                picFile =
                                                    TakePhotoUtil.takePhoto(
                                                        this@NewUploadPayMsgActivity,
                                                        tempReq
                                                    )
                                            1 -> {
                                                albumIndex = tempReq
                                                TakePhotoUtil.openAlbum(
                                                    this@NewUploadPayMsgActivity,
                                                    IMAGE_REQUEST_CODE
                                                )
                                            }
                                        }
                                    }

                                }

                            }).also {
                            adapterList.add(it)
                        }
                    if (it.images != null) {
                        if (it.images!!.isNotEmpty()) {
                        }
                    }
                    // Advances the code for the next section, so three entries get codes 0, 1 and
                    // 2, matching their positions in adapterList.
                    req++
                    findViewById<LinearLayout>(R.id.uploadPartLl).addView(View(this).apply {
                        // The height is 10dp in pixels, e.g. 30 px at density 3.
                        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (10 * resources.displayMetrics.density).toInt())
                        setBackgroundColor(Color.parseColor("#FFF8F8F8"))
                    })
                }
            }
        }
    }

    /**
     * Next camera request code, equal to the index the next adapter will get in adapterList.
     */
    private var req = 0
    private val adapterList = ArrayList<ItemPhotoAdapter>()
    private var info: OrderImageUploadDetail? = null

    /**
     * Output file of the latest camera request, read when its result arrives.
     */
    private var picFile: File? = null

    /**
     * Section that last opened the album; -1 until one does.
     */
    private var albumIndex = -1

    /**
     * Ignores anything but RESULT_OK. An adapter whose index equals the request code gets the
     * compressed picFile, so code 1 adds to the second section. IMAGE_REQUEST_CODE resolves the
     * album URI to a path, compresses it and adds it to the adapter at albumIndex.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (resultCode == RESULT_OK) {
            adapterList.forEachIndexed { index, itemPhotoAdapter ->
                if (index == requestCode) {
                    // When picFile is null or compress returns null, the Photo is added with a
                    // null path.
                    val path = picFile?.let {
                        val file = compress(it, this)
                        file?.absolutePath
                    }
                    itemPhotoAdapter.addData(Photo(path, "name", true))
                    return@forEachIndexed
                }
            }
            when (requestCode) {
                IMAGE_REQUEST_CODE -> {
                    // Both the intent and its URI are asserted non-null, so a result without them
                    // throws.
                    TakePhotoUtil.getRealPathFromUri(this, data!!.data!!).apply {
                        val file = compress(File(this), this@NewUploadPayMsgActivity)
                        val path = file?.absolutePath
                        Photo(path, "name", isLocal = true).also { mData ->
                            adapterList.forEachIndexed { index, itemPhotoAdapter ->
                                if (index == albumIndex) {
                                    itemPhotoAdapter.addData(mData)
                                    return@forEachIndexed
                                }
                            }
                        }
                    }

                }
            }
        }
    }

    /**
     * Checks run in order: at least one new photo, a non-empty payer name, then a phone number
     * passing isPhone; the first failure shows a toast and nothing is uploaded.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.uploadTv -> {
                //先上传，返回信息在请求接口
                val files = HashMap<String, File>()
                adapterList.forEachIndexed { index, itemPhotoAdapter ->
                    //只有有图片才传
                    if (itemPhotoAdapter.list.size >= 1 && itemPhotoAdapter.list[0].isLocal) {
                        // A null photo path becomes File("").
                        files[index.toString()] = File(itemPhotoAdapter.list[0].photoPath ?: "")
                    }
                }
                if (files.size == 0) {
                    toast(this, "请上传打款凭证")
                } else {
                    if (findViewById<ItemView>(R.id.payerNameIv).getValue().isNullOrEmpty()) {
                        toast(this, "请输入打款人")
                    } else {
                        if (findViewById<ItemView>(R.id.payerTelIv).getValue().isPhone()) {
                            // The model's setParam runs only inside the upload callback, after the
                            // returned paths have been copied into remitInfos.
                            ImageUploadManager.uploadImages(files) {
                                // The result map uses the same index keys, which line up with
                                // remitInfos positions. Items without a new upload keep the image
                                // they had, or an empty string.
                                for (index in info!!.remitInfos!!.indices) {
                                    info!!.remitInfos!![index].images = it[index.toString()]
                                        ?: info!!.remitInfos!![index].images ?: ""
                                }
                                val param = UploadPayMsgViewModel.Param(
                                    id,
                                    findViewById<ItemView>(R.id.payerNameIv).getValue()!!,
                                    findViewById<ItemView>(R.id.payerTelIv).getValue()!!,
                                    info!!.remitInfos!!
                                )
                                model.setParam(param)
                            }
                        } else {
                            toast(this, "请输入正确的电话号码")
                        }
                    }
                }
            }
        }
    }

}
