package com.pelralia.aucmanew.api

/**
 * token 是token
 * appPermission  是权限数组
 * accountLevel 是 当前账户等级
 * */
class Login(val appPermission: List<Int>?,val accountLevel:String,val token:String)
