package com.pelralia.aucmanew.dialog.select

open class SelectItemBean {
    private var selectItemName: String? = null

    //若显示的值不为getSelectItemName,需子类重写该方法
    open val selectItemBeanName: String
        get() = selectItemName ?: ""

    constructor() {}
    constructor(selectItemName: String?) {
        this.selectItemName = selectItemName
    }

    /**
     * The wheel shows this text, so it is the display name, the same one the listener gets. A null
     * name gives "".
     */
    override fun toString(): String {
        return selectItemBeanName
    }
}
