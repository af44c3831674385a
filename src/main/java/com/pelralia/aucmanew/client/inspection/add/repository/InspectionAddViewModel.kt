/*
 * Runs two request flows for an inspection screen: a device lookup started by setParam and a
 * report submission started by setParamAdd. Each posted parameter is mapped to a new repository,
 * and that repository's dataSteam is retried at once. The public LiveData fields switch to the
 * data, loading flag and message of the newest stream, so observers follow the most recent
 * request.
 */
package com.pelralia.aucmanew.client.inspection.add.repository

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Transformations
import androidx.lifecycle.ViewModel
import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.base.DataSteam
import com.pelralia.aucmanew.client.inspection.EnumScanType

class InspectionAddViewModel : ViewModel() {
    private val param = MutableLiveData<DevieScanParam>()

    // 扫码或点击设备获取到的设备信息数据流
    private val inspectionDataStram: LiveData<DataSteam<InspectionMsgViewBean>> = Transformations.map(param) {
        // A type equal to EnumScanType.CODE.type goes to the scan-code lookup, which takes only
        // the code. Any other type goes to InspectionMsgRepository with both code and type.
        if (it.type == EnumScanType.CODE.type) {
            // retry is invoked as the stream is created, so every new param starts its request
            // inside the mapping.
            InspectionScanCodeRepository(it.code).dataSteam.apply {
                retry.invoke()
            }
        } else {
            InspectionMsgRepository(it.code, it.type).dataSteam.apply {
                retry.invoke()
            }
        }// 巡检信息接口
    }

    private val paramAdd = MutableLiveData<ParamAddInspection>()

    // 提交巡检报告  数据流
    private val inspectionAddDataStram: LiveData<DataSteam<BaseBean<Any>>> = Transformations.map(paramAdd) {
        // A new InspectionAddRep is built for each delivered ParamAddInspection, so each submit
        // makes its own request.
        InspectionAddRep(it).dataSteam.apply {
            retry.invoke()
        }
    }

    // 扫码或点击设备获取到的设备信息
    var inspectionLoadData: LiveData<InspectionMsgViewBean> = Transformations.switchMap(inspectionDataStram) {
        it.data
    }

    // 扫码或点击设备获取数据的时候都是否在加载状态中
    var inspectionDoing: LiveData<Boolean> = Transformations.switchMap(inspectionDataStram) {
        it.networkDoing
    }

    // 提交巡检报告时是否在加载状态中
    var inspectionAddDoing: LiveData<Boolean> = Transformations.switchMap(inspectionAddDataStram) {
        it.networkDoing
    }

    // 扫码或点击设备获取到的网络错误信息
    var inspectionMsg: LiveData<String> = Transformations.switchMap(inspectionDataStram) {
        it.msg
    }

    // 提交巡检报告的提示信息
    var inspectionAddMsg: LiveData<String> = Transformations.switchMap(inspectionAddDataStram) {
        it.msg
    }

    // 提交巡检报告的结果
    var inspectioAddnData: LiveData<BaseBean<Any>> = Transformations.switchMap(inspectionAddDataStram) {
        it.data
    }

    // 设备类型 1 为扫码请求  其他为点击列表请求
    fun setParam(p: DevieScanParam) {
        // postValue may be called from any thread. If several values are posted before the main
        // thread handles them, only the last one is mapped.
        this.param.postValue(p)
    }

    // 提交巡检报告
    fun setParamAdd(p: ParamAddInspection) {
        // Each value that gets through builds a new repository and sends a new report.
        this.paramAdd.postValue(p)
    }


    /**
     * InspectionAddRep reads these mutable fields when dataCall runs, not when the object is
     * posted.
     */
    class ParamAddInspection constructor(
        var dealerId: String,
        var images: String,
        var doorImages: String,
        var assetImages: String,
        var assetNumbers: String,
        var type: Int,
        var address: String,
        var normal: Boolean,
        var longitude: String,
        var latitude: String,
        var specialDegree:String,
        var phaseNumber: String,
        var remark: String,
        var competeProduct: Boolean,
        var clean: Boolean,
        var helpMateriel: Boolean,
        var fullWater: Boolean
    )

    // type 1 为扫码请求  其他为点击列表请求
    data class DevieScanParam(val code: String, val type: Int)
}
