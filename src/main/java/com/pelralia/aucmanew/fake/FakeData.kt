package com.pelralia.aucmanew.fake

/**
 * Reply envelope of the "join" calls in client/inspection/InspectionApi.
 */
class FakeData<T>(
    var code: Int?,
    var msg: String?,
    var data: T?
)
