/*
 * Declares no members of its own, so it inherits all behaviour from BaseActivity.
 */
package com.pelralia.aucmanew.client.my.order_editproduct

import com.pelralia.aucmanew.base.BaseActivity

class AddProductActivity: BaseActivity() {
}
