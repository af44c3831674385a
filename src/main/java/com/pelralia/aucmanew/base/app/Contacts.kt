package com.pelralia.aucmanew.base.app

/**
 *
 * description :  BaseContacts
 */
class Contacts {
    companion object{
        const val BASE_URL = "https://api-host.example"
        /**
         * Each prefix ends with a slash, so Host becomes BASE_URL + "/api/app/".
         */
        const val ImgHost = BASE_URL + "/api/"
        const val Host = ImgHost + "app/"
        const val PicHost = Host + "pic/"

        /* 账号类型 */
        const val Account_Customer = "customer"
        const val Account_Saler = "saler"
        const val Account_Dealer = "dealer"
    }
}
