/*
 * Screen where the user rates an after-sale job and adds a remark. show() starts it with the job
 * id in the "id" extra and does nothing for a null context. The submit click builds a
 * ParamEvaluate for the view model, whose message, progress and result LiveData drive a toast, the
 * loading indicator and closing the screen.
 */
package com.pelralia.aucmanew.agent.aftersale.evaluate

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.TextView

import androidx.lifecycle.ViewModelProvider

import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.util.toast
import com.pelralia.aucmanew.widget.ItemView
import com.pelralia.aucmanew.widget.RemarkView

class AfterSaleEvaluateActivity : BaseActivity() {
    companion object {
        fun show(c: Context?, id: String) {
            c?.let {
                val intent = Intent(c, AfterSaleEvaluateActivity::class.java)
                intent.putExtra("id", id)
                c.startActivity(intent)
            }
        }
    }

    /**
     * Created on first use in onCreate, once the activity can own a view model; NewInstanceFactory
     * needs the view model's no-argument constructor.
     */
    val model by lazy {
        ViewModelProvider(this, ViewModelProvider.NewInstanceFactory()).get(AfterSaleEvaluateViewModel::class.java)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_after_evaluate)
        model.msg.observe(this){
            toast(this,it)
        }
        model.doing.observe(this){
            loading(it,"AfterSaleEvaluateActivity")
        }
        model.submitIsOk.observe(this){
            // Only a true result closes the screen; false keeps it open while the posted message
            // is toasted.
            if (it) finish()
        }
        findViewById<TextView>(R.id.submitTv).setOnClickListener {
            // A missing id becomes an empty string. The rating item's value equal to the literal
            // maps to 1 and any other value to 2. The remark is read at click time.
            model.setParam(ParamEvaluate(intent.getStringExtra("id")?:"",if (findViewById<ItemView>(R.id.isOkIv).getValue()=="满意") 1 else 2,findViewById<RemarkView>(R.id.remarkView).getValue()))
        }
    }
}
