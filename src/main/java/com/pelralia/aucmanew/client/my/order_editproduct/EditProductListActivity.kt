/*
 * Declares an activity that adds nothing beyond what BaseActivity provides.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import com.pelralia.aucmanew.base.BaseActivity

class EditProductListActivity : BaseActivity() {
}
