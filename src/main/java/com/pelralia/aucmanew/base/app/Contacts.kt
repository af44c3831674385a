package com.pelralia.aucmanew.base.app

/**
 *
 * description :  BaseContacts
 */
class Contacts {
    companion object{
        // From the system property aucma.baseUrl when set (runs and tests point it at the stand-in server).
        val BASE_URL: String = System.getProperty("aucma.baseUrl", "https://api-host.example")
        /**
         * Each prefix ends with a slash, so Host becomes BASE_URL + "/api/app/".
         */
        val ImgHost = BASE_URL + "/api/"
        val Host = ImgHost + "app/"
        val PicHost = Host + "pic/"

        /* 账号类型 */
        const val Account_Customer = "customer"
        const val Account_Saler = "saler"
        const val Account_Dealer = "dealer"
    }
}
