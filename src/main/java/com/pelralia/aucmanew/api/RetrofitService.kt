package com.pelralia.aucmanew.api

import com.pelralia.aucmanew.agent.order.upload.UploadPayMsgRep
import com.pelralia.aucmanew.client.info.EditCheckInfoData
import com.pelralia.aucmanew.client.info.add_shop.AddStoreBackBean
import com.pelralia.aucmanew.client.info.add_shop.ChannelInfo
import com.pelralia.aucmanew.client.info.add_shop.FirstAreaBean
import com.pelralia.aucmanew.client.info.add_shop.PositionBean
import com.pelralia.aucmanew.client.inspection.add.agentlist.AgentItemBean
import com.pelralia.aucmanew.client.my.order_editproduct.ProductSaveRep
import com.pelralia.aucmanew.client.my.order_editproduct.ProductUpdateRep
import com.pelralia.aucmanew.util.SPKey
import okhttp3.MultipartBody
import retrofit2.Call
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.HTTP
import retrofit2.http.Header
import retrofit2.http.Headers
import retrofit2.http.Multipart
import retrofit2.http.POST
import retrofit2.http.Part
import retrofit2.http.Query
import rx.Observable

/**
 * retrofit网络请求接口,定义每个请求的路径
 */
interface RetrofitService {

    // 文件上传
    @Multipart
    @POST("file/upload")
    fun imageUpload(@Part file: MultipartBody.Part, @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<String>>

    // 登录
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @HTTP(method = "POST", path = "login",hasBody = true)
    @FormUrlEncoded
    fun Login(@Field("password") password: String?,
              @Field("username") username:String?):Call<BaseBean<Login>>

    // 设备列表
    @HTTP(method = "GET", path = "device/page", hasBody = false)
    fun DeviceList(@Query("code") code:String?,
                    @Query("pageNum") pageNum:Int,
                    @Query("pageSize") pageSize:Int = 20,
                    @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<BaseListBean<DeviceItemBean>>>

    // 门店列表
    @HTTP(method = "GET", path = "shop/page", hasBody = false)
    fun StoreList(@Query("dealerId") dealerId:String?,
                  @Query("name") name:String?,
                  @Query("pageNum") pageNum:Int,
                  @Query("pageSize") pageSize:Int,
                  @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<BaseListBean<EditCheckInfoData>>>

    // 新增门店
    @HTTP(method = "POST", path = "shop/save", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @FormUrlEncoded
    fun AddShop(@Field("dealerId") dealerId: String,
                @Field("dealerName") dealerName: String?,
                @Field("code") code: String,
                @Field("name") name:String,
                @Field("province") province:String,
                @Field("city") city:String,
                @Field("area") area:String,
                @Field("address") address:String,
                @Field("contact") contact:String,
                @Field("contactPhone") contactPhone:String,
                @Field("locationType") locationType:String,
                @Field("channelOne") channelOne:String?,
                @Field("channelTwo") channelTwo:String?,
                @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<AddStoreBackBean>>


    // 全部区域数据（省市区）
    @HTTP(method = "GET", path = "common/area/all", hasBody = false)
    fun AreaAll(@Header("token") token:String = SPKey.TOKEN):Call<BaseBean<List<FirstAreaBean>>>

    // 新增门店位置
    @HTTP(method = "GET", path = "enums/location/type", hasBody = false)
    fun PositionList(@Header("token") token:String = SPKey.TOKEN):Call<BaseBean<List<PositionBean>>>

    // 图片上传（多张）
    @HTTP(method = "POST", path = "file/upload", hasBody = true)
    @Multipart
    fun UpLoadImg(@Part file: MutableList<MultipartBody.Part>,
                  @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<List<String>>>

    // 设备扫码详情
    @HTTP(method = "GET", path = "device/scan", hasBody = false)
    fun DeviceScan(@Query("codes") codes:String,
                   @Query("type") type:Int = 1,
                    @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<List<DeviceScan>>>

    // 设备扫码
    @FormUrlEncoded
    @HTTP(method = "POST", path = "device/inspectCheck", hasBody = true)
    fun DeviceScanCode(@Field("code") code:String,
                   @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<DeviceScan>>

    // 设备扫码，用Observable前置检查
    @HTTP(method = "GET", path = "device/scan", hasBody = false)
    fun DeviceScanSub(@Query("codes") codes:String,
                      @Query("type") type:Int = 1,
                   @Header("token") token:String = SPKey.TOKEN):Observable<BaseBean<List<DeviceScan>>>

    // alarm 列表
    @HTTP(method = "GET", path = "alarm/list", hasBody = false)
    fun AlarmList(@Query("code") code:String?,
                  @Query("pageSize") pageSize:String?,
                  @Query("type") type:String?,
                  @Query("pageNum") pageNum:String?,
                  @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<AlarmList>>

    // device 详情
    @HTTP(method = "GET", path = "device/detail", hasBody = false)
    fun DeviceDetail(@Query("id") id:String,
                     @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<DeviceDetail>>

    // 通道类型列表
    @HTTP(method = "GET", path = "device/channel/list", hasBody = false)
    fun ChannelList(@Query("parentId") parentId:String?,
                     @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<List<ChannelInfo>>>

    // 修改终端商
    @FormUrlEncoded
    @HTTP(method = "POST", path = "device/update/dealer", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun UpdateDealer(@Field("id") id:String,
                     @Field("assetNumber") assetNumber:String,
                     @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<Any>>

    // 修改门店
    @FormUrlEncoded
    @HTTP(method = "POST", path = "device/update/shop", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun UpdateShop(@Field("id") id:String,
                     @Field("shopId") shopId:String,
                     @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<Any>>

    // 代理商列表
    @HTTP(method = "GET", path = "device/dealer/list", hasBody = false)
    fun AgentList(@Query("name") name:String?,
                  @Query("pageNum") pageNum:Int,
                  @Query("pageSize") pageSize:Int,
                  @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<BaseListBean<AgentItemBean>>>

    // 修改密码
    @Headers("Content-Type:application/x-www-form-urlencoded")
    @HTTP(method = "POST", path = "user/update/password",hasBody = true)
    @FormUrlEncoded
    fun UserUpdatePassword(@Field("password") password: String?,
                           @Field("newPassword") newPassword:String?,
                           @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<Any>>

    // 提交巡检
    @FormUrlEncoded
    @POST("inspect/sign")
    fun InspectionAdd(@Field("images") images:String,
                      @Field("doorImages") doorImages:String,
                      @Field("assetImages") assetImages:String,
                      @Field("assetNumbers") assetNumbers:String,
                      @Field("type") type:Int,
                      @Field("address") address:String,
                      @Field("normal") normal:Boolean,
                      @Field("longitude") longitude:String,
                      @Field("latitude") latitude:String,
                      @Field("specialDegree") specialDegree:String,
                      @Field("phaseNumber") phaseNumber:String,
                      @Field("remark") remark:String,
                      @Field("competeProduct") competeProduct:Boolean,
                      @Field("clean") clean:Boolean,
                      @Field("helpMateriel") helpMateriel:Boolean,
                      @Field("fullWater") fullWater:Boolean,
                      @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<Any>>

    // 提交巡检(用Observable前置检查)
    @FormUrlEncoded
    @POST("inspect/sign")
    fun InspectionAddSub(@Field("images") images:String,
                      @Field("doorImages") doorImages:String,
                      @Field("assetImages") assetImages:String,
                      @Field("assetNumbers") assetNumbers:String,
                      @Field("type") type:Int,
                      @Field("address") address:String,
                      @Field("normal") normal:Boolean,
                      @Field("longitude") longitude:String,
                      @Field("latitude") latitude:String,
                      @Field("specialDegree") specialDegree:String,
                      @Field("phaseNumber") phaseNumber:String,
                      @Field("remark") remark:String,
                      @Field("competeProduct") competeProduct:Boolean,
                      @Field("clean") clean:Boolean,
                      @Field("helpMateriel") helpMateriel:Boolean,
                      @Field("fullWater") fullWater:Boolean,
                      @Header("token") token:String = SPKey.TOKEN):Observable<BaseBean<Any>>

    // 巡检列表
    @HTTP(method = "GET", path = "inspect/list", hasBody = false)
    fun InspectionList(@Query("search") search:String,
                      @Query("pageNum") pageNum:Int,
                      @Query("pageSize") pageSize:Int = 20,
                      @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<BaseListBean<InspectionListItem>>>

    // 巡检详情
    @HTTP(method = "GET", path = "inspect/detail", hasBody = false)
    fun InspectionDetail(@Query("id") id:String,
                      @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<InspectionDetail>>

    // 提交订单
    @HTTP(method = "POST", path = "order/create", hasBody = true)
    @Headers("Content-Type:application/json")
    fun OrderCreate(@Body json: ProductSaveRep.Body,
                    @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<Any>>

    // 订单详情
    @HTTP(method = "GET", path = "order/detail", hasBody = false)
    fun OrderDetail(@Query("id") id: String?,
                       @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<OrderDetail>>

    // 待我审批/我审批的会车工单
    @HTTP(method = "GET", path = "order/customer/page", hasBody = false)
    fun OrderCustomerPage(@Query("auditStatus") auditStatus: String?,
                          @Query("pageSize") pageSize: Int,
                          @Query("pageNum") pageNum: Int,
                      @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<OrderCustomerPage>>

    // 我发起/我负责 的订单列表
    @HTTP(method = "GET", path = "order/dealer/page", hasBody = false)
    fun OrderDealerPage(@Query("orderStatus") orderStatus:String,
                        @Query("pageSize") pageSize: Int,
                        @Query("pageNum") pageNum: Int,
                        @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<OrderDealerPage>>

    // 待我审批/我审批的订单计数
    @GET("order/customer/auditStatus/count")
    fun orderCustomerAuditStatusCount(@Header("token") token: String = SPKey.TOKEN): Call<BaseBean<OrderCustomerAuditStatusCount>>

    // 我发起的订单各状态计数（待审核、已审核、驳回、撤销）
    @GET("order/orderStatus/count")
    fun orderOrderStatusCount(@Header("token") token: String = SPKey.TOKEN): Call<BaseBean<List<OrderOrderStatusCount>>>

    // 权限资产信息(多选的)
    @HTTP(method = "GET", path = "order/asset/multiSelect", hasBody = false)
    fun OrderAssetMultiSelect(@Header("token") token:String = SPKey.TOKEN):Call<BaseBean<List<OrderAssetMultiSelectData>>>

    // 编辑订单id获取信息
    @HTTP(method = "GET", path = "order/update", hasBody = false)
    @Headers("Content-Type:application/json")
    fun OrderUpdate(@Query("id") id: String?,
                        @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<OrderUpdate>>

    // 编辑订单
    @HTTP(method = "POST", path = "order/update", hasBody = true)
    fun OrderUpdate(@Body json: ProductUpdateRep.Body,
                    @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<Any>>

    // 物流信息
    @GET("order/logistics/page")
    fun LogisticsPage(@Query("orderNum") orderId: String,
                      @Query("pageNum") pageNum: Int,
                      @Query("pageSize") pageSize: Int,
                      @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<LogisticsPage>>

    // 收货列表
    @GET("order/sign/page")
    fun OrderSignPage(@Query("orderNum") orderNum: String,
                      @Query("pageNum") pageNum: Int,
                      @Query("pageSize") pageSize: Int,
                      @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<RecivePage>>

    // 收货拒收
    @FormUrlEncoded
    @HTTP(method = "POST", path = "order/sign/reject", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun OrderSignReject(@Field("deviceId") deviceId:String?,
                        @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<Any>>

    // 收货确认
    @FormUrlEncoded
    @HTTP(method = "POST", path = "order/sign/agree", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun OrderSignAgree(@Field("deviceId") deviceId:String?,
                        @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<Any>>

    // 订单——同意
    @FormUrlEncoded
    @HTTP(method = "POST", path = "order/agree", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun OrderAgree(@Field("id") id:String?,
                       @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<Any>>

    // 订单——驳回
    @FormUrlEncoded
    @HTTP(method = "POST", path = "order/reject", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun OrderReject(@Field("id") id:String?,
                        @Field("approvalOpinion") approvalOpinion:String?,
                        @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<Any>>

    // 订单——取消
    @FormUrlEncoded
    @HTTP(method = "POST", path = "order/cancel", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun OrderCancel(@Field("id") id:String?,
                         @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<Any>>

    // 订单——提交
    @FormUrlEncoded
    @HTTP(method = "POST", path = "order/submit", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun OrderSubmit(@Field("id") id:String?,
                         @Header("token") token: String = SPKey.TOKEN): Call<BaseBean<Any>>

    // 用户信息
    @HTTP(method = "GET", path = "user/info", hasBody = false)
    fun UserInfo(@Header("token") token: String = SPKey.TOKEN): Call<BaseBean<UserInfo>>

    // 修改推送消息方式
    @FormUrlEncoded
    @HTTP(method = "POST", path = "user/update/pushMode",hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun UserUpdatePushMode(@Field("pushMode") pushMode: String?,
                           @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<Any>>

    // 代修列表
    @HTTP(method = "GET", path = "after/sale/page", hasBody = false)
    fun AfterSalePage(@Query("pageSize") pageSize: String?,
                      @Query("pageNum") pageNum: String?,
                      @Query("status") status: String?,
                      @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<AfterSalePage>>

    // 代修列表计数
    @GET("after/sale/list/count")
    fun afterSaleListCount(@Header("token") token: String = SPKey.TOKEN): Call<BaseBean<AfterSaleListCount>>

    // 代修详情
    @HTTP(method = "GET", path = "after/sale/detail", hasBody = false)
    fun AfterSaleDetail(@Query("id") id: String?,
                        @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<AfterSaleDetail>>

    // 添加代修
    @FormUrlEncoded
    @HTTP(method = "POST", path = "after/sale/create", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun AfterSaleCreate(@Field("faultInfo") faultInfo: String?,
                        @Field("assetNumber") assetNumber: String?,
                        @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<String>>

    // 代修评价
    @FormUrlEncoded
    @HTTP(method = "POST", path = "after/sale/evaluate", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun AfterSaleEvaluate(@Field("evaluateStatus") evaluateStatus: Int?,
                          @Field("comment") comment: String?,
                          @Field("id") id: String?,
                          @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<AfterSaleEvaluate>>

    // 通过资产编号查询代修的必要信息
    @HTTP(method = "GET", path = "after/sale/device/info", hasBody = false)
    fun AfterSaleDeviceInfo(@Query("assetNumber") assetNumber: String?,
                        @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<AfterSaleDeviceInfo>>

    // 废品列表计数
    @GET("device/scrap/list/count")
    fun deviceScrapListCount(@Header("token") token: String = SPKey.TOKEN): Call<BaseBean<DeviceScrapListCount>>

    // 废品列表
    @HTTP(method = "GET", path = "device/scrap/page", hasBody = false)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun DeviceScrapPage(@Query("pageSize") pageSize: Int,@Query("pageNum") pageNum: Int,
                        @Query("status") status: Int,
                        @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<DeviceScrapPage>>

    // 废品详情
    @HTTP(method = "GET", path = "device/scrap/detail", hasBody = false)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun DeviceScrapDetail(@Query("id") id: String?,
                            @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<DeviceScrapDetail>>

    // 用户忘记密码
    @FormUrlEncoded
    @HTTP(method = "POST", path = "user/forget/password", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun UserForgetPassword(@Field("verifyCode") verifyCode: String?,
                           @Field("phone") phone: String?,
                           @Field("newPassword") newPassword: String?,
                           @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<Any>>


    /**
     * 发送短信验证码
     */
    @HTTP(method = "GET", path = "user/sendSms", hasBody = false)
    fun UserSendSms(@Query("phone") phone: String?):Call<BaseBean<String>>

    /**
     *  通过资产编号查询必要信息
     */
    @HTTP(method = "GET", path = "device/scrap/device/info", hasBody = false)
    fun DeviceScrapDeviceInfo(@Query("assetNumber") assetNumber: String?,
                        @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<DeviceScrapDeviceInfo>>

    /**
     * 提交废品信息
     */
    @FormUrlEncoded
    @HTTP(method = "POST", path = "device/scrap/create", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun DeviceScrapCreate(@Field("assetNumber") assetNumber: String?,
                        @Field("scrapReason") scrapReason: String?,
                        @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<Any>>

    /**
     * 审核废品请求
     */
    @FormUrlEncoded
    @HTTP(method = "POST", path = "device/scrap/verify", hasBody = true)
    @Headers("Content-Type:application/x-www-form-urlencoded")
    fun DeviceScrapVerify(@Field("rejectReason") rejectReason: String?,
                              @Field("id") id: String?,
                              @Field("status") status: String?,
                              @Header("token") token: String = SPKey.TOKEN):Call<BaseBean<Any>>

    /**
     * 会车订单审核图片上传
     */
    @HTTP(method = "POST", path = "order/image/upload", hasBody = true)
    @Headers("Content-Type:application/json")
    fun OrderImageUpload(@Body remitInfos: UploadPayMsgRep.Body,
                    @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<Any>>


    /**
     * 会车订单审核图片详情
     */
    @HTTP(method = "GET", path = "order/image/upload/detail", hasBody = false)
    fun OrderImageUploadDetail(@Query("id") id: String?,
                       @Header("token") token:String = SPKey.TOKEN):Call<BaseBean<OrderImageUploadDetail>>

}
