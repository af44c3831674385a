/*
 * Submits one inspection report by sending the fields of a ParamAddInspection to
 * retrofitService.InspectionAdd and filtering the reply. A reply whose success flag is not true
 * has its message posted to msg and yields null; any other reply is returned whole.
 */
package com.pelralia.aucmanew.client.inspection.add.repository

import com.pelralia.aucmanew.api.BaseBean
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.base.BaseRepository
import retrofit2.Call

class InspectionAddRep constructor(val param: InspectionAddViewModel.ParamAddInspection) : BaseRepository<BaseBean<Any>, BaseBean<Any>>() {
    override fun dataCall(): Call<BaseBean<Any>> {
        // Arguments are passed by position, so their order must match the parameter order of
        // InspectionAdd.
        return retrofitService.InspectionAdd(
            param.images,
            param.doorImages,
            param.assetImages,
            param.assetNumbers,
            param.type,
            param.address,
            param.normal,
            param.longitude,
            param.latitude,
            param.specialDegree,
            param.phaseNumber,
            param.remark,
            param.competeProduct,
            param.clean,
            param.helpMateriel,
            param.fullWater
        )
    }

    override fun toData(data: BaseBean<Any>): BaseBean<Any>? {
        // Comparing with true sends every value other than true down the failure path.
        if (data.success != true) {
            msg.postValue(data.msg)
            // Null marks failure to the caller, while the server text reaches observers through
            // msg.
            return null
        }
        return data
    }
}
