/*
 * Holds one user account record as a mutable data class in which every property is nullable, so a
 * record can exist with any field absent.
 */
package com.pelralia.aucmanew.api

/**
 * As a data class, its equality, hashing, toString and copy cover all 25 constructor properties.
 */
data class UserInfo(
    var accountLevel: String?,
    var adminType: Int?,
    var adminTypeName: String?,
    var appPermission: List<Int>?,
    var createTime: String?,
    var departFive: String?,
    var departFour: String?,
    var departOne: String?,
    var departThree: String?,
    var departTwo: String?,
    var departmentName: String?,
    var email: String?,
    var id: String?,
    var imageName: String?,
    var lastLoginIp: String?,
    var lastLoginTime: String?,
    var loginCount: Int?,
    var password: String?,
    var phone: String?,
    var pushMode: List<Int>?,
    var realName: String?,
    var roleId: String?,
    var roleName: String?,
    var updateTime: String?,
    var username: String?
)
