/*
 * Collects a new store's details (code, name, three area levels, address, contact, phone, freezer
 * position and two channel levels), checks them and hands them to AddNewStoreViewModel, then
 * returns the saved store to the caller. onCreate wires each field in turn. The position list is
 * requested at start, channel lists are fetched only when their field is tapped, and the area list
 * is read from the local database on a background coroutine. Dialog callbacks write the chosen
 * items into the activity's fields, and the save button reads them back. When the view model
 * reports a saved store, it is packed into an EditCheckInfoData result and the screen closes.
 */
package com.pelralia.aucmanew.client.info.add_shop

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.text.InputType
import android.util.Log
import android.widget.Button
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.info.EditCheckInfoData
import com.pelralia.aucmanew.db.AreaEntity
import com.pelralia.aucmanew.db.AucmaDatabase
import com.pelralia.aucmanew.dialog.area.AreaSelectorDialog
import com.pelralia.aucmanew.dialog.select.DialogSelect
import com.pelralia.aucmanew.dialog.select.SelectItemBean
import com.pelralia.aucmanew.util.input09OrAZ
import com.pelralia.aucmanew.util.isPhone
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ItemView
import com.pelralia.aucmanew.widget.TitleLayoutView
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.launch

class AddNewStoreActivity : BaseActivity() {
    companion object{
        /**
         * The caller gets the outcome in onActivityResult under its own request code, as RESULT_OK
         * with a "data" extra.
         */
        fun show(activity: Activity, req: Int, id: String) {
            val intent = Intent(activity, AddNewStoreActivity::class.java)
            intent.putExtra("id", id)
            activity.startActivityForResult(intent,req)
        }
    }

    /**
     * This is null when the launcher passed no "id" extra, and it goes into StoreParam unchanged.
     */
    private val id by lazy { intent.getStringExtra("id") }
    private val model by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AddNewStoreViewModel::class.java)
    }
    /**
     * -1 means no position is chosen yet. On save, -1 becomes an empty locationType, which fails
     * the completeness check.
     */
    private var checkPositonIndex = -1
    /**
     * The checked index points into positionItemList, because the wheel list is built from it in
     * the same order.
     */
    private val selectDialog by lazy {
        DialogSelect(this, object : DialogSelect.SelectActionListener {
            override fun choosed(flag: Int, checkedIndex: Int, checkedStr: String) {
                checkPositonIndex = checkedIndex
                findViewById<ItemView>(R.id.positionIv).mCenterHintEt.setText(checkedStr)
            }
        })
    }
    /**
     * A new level-one channel invalidates the level-two choice, so the level-two text and value
     * are cleared.
     */
    private val channelOneDialog by lazy {
        DialogSelect(this, object : DialogSelect.SelectActionListener {
            override fun choosed(flag: Int, checkedIndex: Int, checkedStr: String) {
                findViewById<ItemView>(R.id.channelOneIv).mCenterHintEt.setText(checkedStr)
                channelOne = channelOneList[checkedIndex]
                findViewById<ItemView>(R.id.channelTwoIv).mCenterHintEt.setText("")
                channelTwo = null
            }
        })
    }
    /**
     * checkedIndex maps into channelTwoList, because getSelectChannelData keeps the list order.
     */
    private val channelTwoDialog by lazy {
        DialogSelect(this, object : DialogSelect.SelectActionListener {
            override fun choosed(flag: Int, checkedIndex: Int, checkedStr: String) {
                findViewById<ItemView>(R.id.channelTwoIv).mCenterHintEt.setText(checkedStr)
                channelTwo = channelTwoList[checkedIndex]
            }
        })
    }
    private val positionItemList = arrayListOf<PositionBean>()
    private var channelOneList = arrayListOf<ChannelInfo>()
    private var channelOne: ChannelInfo? = null
    private var channelTwoList = arrayListOf<ChannelInfo>()
    private var channelTwo: ChannelInfo? = null
    /**
     * It is set before every channel request, so the single listLiveData observer knows which list
     * a response fills: 1 for level one, 2 for level two.
     */
    private var channelType = 1 // 查一级渠道 还是二级渠道
    private var oneArea: AreaEntity? = null
    private var twoArea: AreaEntity? = null
    private var threeArea: AreaEntity? = null
    /**
     * Built lazily on the first tap and given areaData as it is at that moment. The tap handler in
     * initArea only opens the dialog once areaData is non-empty, so the dialog gets the loaded
     * list.
     */
    private val areaSelectorDialog by lazy { AreaSelectorDialog(this, areaData) { one, two, three ->
        this.oneArea = one
        this.twoArea=two
        this.threeArea=three
        findViewById<ItemView>(R.id.addressIv).mCenterHintEt.setText("${one.name} ${two.name} ${three.name}")
    } }
    /**
     * The IO coroutine in initArea replaces this list wholesale rather than filling it in place.
     */
    private var areaData = arrayListOf<AreaEntity>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_add_new_store)
        findViewById<TitleLayoutView>(R.id.title_bar).title = getString(R.string.add_store)
        findViewById<TitleLayoutView>(R.id.title_bar).setActionClick(object : TitleLayoutView.ActionListener {
            override fun rightClick() {
            }

            override fun backClick() {
                finish()
            }
        })

        // The phone field gets a numeric keyboard. The code field's allowed input is set by
        // input09OrAZ.
        findViewById<ItemView>(R.id.telIv).mCenterEt.inputType = InputType.TYPE_CLASS_NUMBER
        findViewById<ItemView>(R.id.codeIv).mCenterEt.input09OrAZ()
        initPostion()
        initChannel()
        initArea()
        initSubmit()
    }

    //初始化位置
    private fun initPostion() {
        // The position field gets its click listener only when the list arrives, so tapping it
        // before then opens nothing.
        model.setPositonParam()
        model.positonDoing.observe(this, Observer {
            loading(it, this.javaClass.simpleName)
        })
        model.positonMsg.observe(this, Observer { toast(this, it) })
        model.positonLiveData.observe(this, Observer {
            // positionItemList and the display list are rebuilt together in one order, so a dialog
            // index maps back to the same PositionBean.
            val list = arrayListOf<SelectItemBean>()
            positionItemList.clear()
            it.forEach {
                positionItemList.add(it)
                list.add(SelectItemBean(it.name))
            }
            findViewById<ItemView>(R.id.positionIv).setOnClickListener {
                selectDialog.showWheelDialog(list, findViewById<ItemView>(R.id.positionIv).getValue() ?: "", 0,"选择冰柜位置")
            }
        })
    }

    //初始化渠道
    private fun initChannel() {
        // On the first tap the cache is empty, so a request with an empty parent id is sent and
        // the response observer opens the dialog. Later taps reuse the cached list.
        findViewById<ItemView>(R.id.channelOneIv).setOnClickListener {
            channelType = 1
            if (channelOneList.isNotEmpty()) {
                channelOneDialog.showWheelDialog(
                    getSelectChannelData(
                        channelOneList
                    ), channelOne?.name ?: "", 0,"选择渠道")
            } else {
                model.setParam("")
            }
        }

        findViewById<ItemView>(R.id.channelTwoIv)
            .setOnClickListener {
                // Level-two channels depend on the chosen level-one id. The first valid tap
                // switches channelType to 2 and requests the list; later taps show the cached
                // list.
                if (channelOne == null) {
                    toast(this, "请选择一级渠道")
                } else {
                    if (channelType == 2) {
                        channelTwoDialog.showWheelDialog(
                            getSelectChannelData(
                                channelTwoList
                            ), channelTwo?.name ?: "", 0,"选择渠道"
                        )
                    } else {
                        channelType = 2
                        // The !! throws if the chosen level-one channel has a null id.
                        model.setParam(channelOne!!.id!!)
                    }
                }
            }

        model.listDoing.observe(this, Observer {
            loading(it, this.javaClass.simpleName)
        })
        model.listMsg.observe(this, Observer { toast(this, it) })
        // One observer serves both channel levels. Each response is copied into a fresh list, and
        // the matching dialog opens right away.
        model.listLiveData.observe(this, Observer {
            if (channelType == 1) {
                channelOneList = arrayListOf<ChannelInfo>().apply { addAll(it) }
                channelOneDialog.showWheelDialog(
                    getSelectChannelData(
                        channelOneList
                    ), channelOne?.name ?: "", 0,"选择渠道"
                )
            } else {
                channelTwoList = arrayListOf<ChannelInfo>().apply { addAll(it) }
                channelTwoDialog.showWheelDialog(
                    getSelectChannelData(
                        channelTwoList
                    ), channelTwo?.name ?: "", 0,"选择渠道"
                )
            }
        })
    }

    /**
     * Only the name is shown in the picker, and order is kept so a picked index maps back to the
     * ChannelInfo.
     */
    fun getSelectChannelData(list: ArrayList<ChannelInfo>): java.util.ArrayList<SelectItemBean> {
        val data = arrayListOf<SelectItemBean>()
        list.forEach {
            data.add(SelectItemBean(it.name))
        }
        return data
    }

    //初始化选择地址
    private fun initArea() {
        // Taps are ignored until the background database read has filled areaData.
        findViewById<ItemView>(R.id.addressIv).setOnClickListener {
            if (areaData.isNotEmpty()) {
                Log.e("lht", "33333")
                areaSelectorDialog.show()
            }
        }
        // This reads every area row off the main thread. INSTANCE!! throws if the database
        // instance is not set.
        GlobalScope.launch(Dispatchers.IO) {
            areaData= arrayListOf<AreaEntity>().apply { addAll(AucmaDatabase.INSTANCE!!.areaDao().findAll()) }
            Log.e("lht", "111111-${areaData.size}")
        }
    }

    private fun initSubmit(){
        findViewById<Button>(R.id.saveBtn).setOnClickListener {
            // Positional arguments: the second is passed as null. Any unselected area, field or
            // channel becomes an empty string, and the position code uses !!.
            val param=AddNewStoreViewModel.StoreParam(id,
                null,
                findViewById<ItemView>(R.id.codeIv).getValue()?:"",
                findViewById<ItemView>(R.id.nameIv).getValue()?:"",
                oneArea?.code?:"",
                twoArea?.code?:"",
                threeArea?.code?:"",
                findViewById<ItemView>(R.id.fullAddressIv).getValue()?:"",
                findViewById<ItemView>(R.id.contactPersonIv).getValue()?:"",
                findViewById<ItemView>(R.id.telIv).getValue()?:"",
                if(checkPositonIndex==-1){""}else{positionItemList[checkPositonIndex].code!!},
                channelOne?.id?:"",
                channelTwo?.id?:"")
           // Channels are not required, so a store can be saved without them. The phone format is
           // checked only after all required fields are present.
           if(param.code.isNullOrEmpty()||param.name.isNullOrEmpty()||param.province.isNullOrEmpty()
               ||param.city.isNullOrEmpty()||param.area.isNullOrEmpty()||param.address.isNullOrEmpty()||param.contact.isNullOrEmpty()
               ||param.contactPhone.isNullOrEmpty()||param.locationType.isNullOrEmpty()){
               toast(this,"请完善信息")
           }else if(!findViewById<ItemView>(R.id.telIv).getValue().isPhone()){
               toast(this,"请输入正确的电话号码")
           }else{
               model.setStoreParam(param)
           }
        }
        model.addDoing.observe(this, Observer {
            loading(it,this.javaClass.simpleName)
        })
        model.addMsg.observe(this, Observer { toast(this,it) })
        // Saved channel ids are turned back into names through the cached lists, taking the first
        // match. The position name comes from checkPositonIndex, which validation has already
        // shown is not -1.
        model.addLiveData.observe(this, Observer {
            val channelOneName = if(it.channelOne.isNullOrEmpty()){""}else{channelOneList.filter {info-> info.id==it.channelOne }[0].name}
            val channelTwoName = if(it.channelTwo.isNullOrEmpty()){""}else{channelTwoList.filter {info-> info.id==it.channelTwo }[0].name}
            val intent=Intent().apply {
                putExtra("data",EditCheckInfoData(it.address,"",channelOneName,channelTwoName,it.code,it.contact,it.contactPhone
                    ,it.id,positionItemList[checkPositonIndex].name,it.name))
            }
            // This hands the result to the activity that called show, through its
            // onActivityResult.
            setResult(Activity.RESULT_OK,intent)
            finish()
        })
    }

}
