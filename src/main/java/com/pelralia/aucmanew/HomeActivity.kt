/*
 * Shows the home screen: it asks for location, storage, camera and Bluetooth permissions, fetches
 * a location when they are granted, and fills the pager and tab bar with the pages that match the
 * user type passed in its intent. parseIntent in the companion writes that type under a key that
 * onCreate reads back, so callers should open this screen through parseIntent. The inspection page
 * is kept in a field so that permission results for other request codes can be passed on to it.
 */
package com.pelralia.aucmanew

import android.Manifest
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.lifecycle.Observer

import com.pelralia.aucmanew.agent.order.AgentOrderFragment
import com.pelralia.aucmanew.base.BaseActivity
import com.pelralia.aucmanew.client.alarm.AlarmFragment
import com.pelralia.aucmanew.client.device.list.DeviceListFragment
import com.pelralia.aucmanew.client.inspection.list.InspectionListFragment
import com.pelralia.aucmanew.client.my.MyFragment
import com.pelralia.aucmanew.util.AucmaTabLayout
import com.pelralia.aucmanew.util.LocationManager
import com.pelralia.aucmanew.util.NoScrollFragmentViewPagerLayout
import kotlinx.android.synthetic.main.activity_home.*

class HomeActivity : BaseActivity() {
    // Set in each of the three user-type branches of onCreate and read in
    // onRequestPermissionsResult, which would throw if a result for another request code arrived
    // before onCreate had set it.
    lateinit var inspectionFragment:InspectionListFragment
     // Checked in onCreate under request code 1, the same code onRequestPermissionsResult keeps
     // for itself.
     val permissions = arrayOf<String>(
        // 定位精确位置
        Manifest.permission.ACCESS_FINE_LOCATION,
        Manifest.permission.ACCESS_COARSE_LOCATION,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
        Manifest.permission.CAMERA,
        Manifest.permission.BLUETOOTH_ADMIN,
        Manifest.permission.BLUETOOTH
    )
    // Runs from onCreate when checkPermissions returns true, and again whenever permissionLiveData
    // emits.
    fun getLocal(){
        // The location result is not used here
        LocationManager.getLocation{ address, longitude, latitude ->
        }
    }
    // The constant itself travels in the intent as a Serializable extra and chooses the set of
    // pages in onCreate.
    enum class UserType(val v:Int){
        CLIENT(0) ,AGENT(1)  ,SALER(2)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // The pages are built anew below for the user type; restoring the saved copies would make
        // MyFragment a CLIENT page and fail on pages whose constructors take their models.
        super.onCreate(null)
        setContentView(R.layout.activity_home)
        // Bound to this activity's lifecycle, so getLocal can also run after checkPermissions
        // returned false and a later permission change is reported through permissionLiveData.
        permissionLiveData.observe(this, Observer { getLocal() })
        if (checkPermissions(permissions, 1)){
            getLocal()
        }

        // The cast throws if the extra is missing or is not a UserType, so the intent has to carry
        // a type, as parseIntent's does.
        val type = intent.getSerializableExtra(USER_TYPE) as UserType
         if (type == UserType.CLIENT) {
            // Tabs are added below in the same order as the pages, so the n-th tab labels the n-th
            // page; here the fourth page and tab are MyFragment with its no-argument constructor.
            view_pager.addFragment(DeviceListFragment.newInstance())
                .addFragment(AlarmFragment.newInstance())
                .addFragment(InspectionListFragment.newInstance().also { inspectionFragment = it })
                .addFragment(MyFragment())
            view_pager.setFragmentManagerUp(supportFragmentManager)
            tabs.setupWithViewPager(this.view_pager)
            tabs.addTab(getString(R.string.device),R.drawable.icon_tabbar_device_sel,R.drawable.icon_device_nor)
                .addTab(getString(R.string.alarm),R.drawable.icon_alarm_sel,R.drawable.icon_alarm_nor)
                .addTab(getString(R.string.polling),R.drawable.icon_polling_sel,R.drawable.icon_polling_nor)
                .addTab(getString(R.string.my),R.drawable.icon_my_sel,R.drawable.icon_my_nor)
         }else if( type == UserType.AGENT){

            // The agent layout has five pages, with the order page fourth.
            view_pager.addFragment(DeviceListFragment.newInstance())
                .addFragment(AlarmFragment.newInstance())
                .addFragment(InspectionListFragment.newInstance().also { inspectionFragment = it })
                .addFragment(AgentOrderFragment())
                .addFragment(MyFragment(MyFragment.Type.AGENT))
            view_pager.setFragmentManagerUp(supportFragmentManager)
            tabs.setupWithViewPager(this.view_pager)
             tabs.addTab(getString(R.string.device),R.drawable.icon_tabbar_device_sel,R.drawable.icon_device_nor)
                 .addTab(getString(R.string.alarm),R.drawable.icon_alarm_sel,R.drawable.icon_alarm_nor)
                 .addTab(getString(R.string.polling),R.drawable.icon_polling_sel,R.drawable.icon_polling_nor)
                 .addTab(getString(R.string.order),R.drawable.icon_order_sel,R.drawable.icon_orderreview)
                 .addTab(getString(R.string.my),R.drawable.icon_my_sel,R.drawable.icon_my_nor)

         }else if(type == UserType.SALER){
             // The same first three pages as a client, then MyFragment in its SALER form, giving
             // four pages and four tabs.
             view_pager.addFragment(DeviceListFragment.newInstance())
                 .addFragment(AlarmFragment.newInstance())
                 .addFragment(InspectionListFragment.newInstance().also { inspectionFragment = it })
                 .addFragment(MyFragment(MyFragment.Type.SALER))
             view_pager.setFragmentManagerUp(supportFragmentManager)
             tabs.setupWithViewPager(this.view_pager)
             tabs.addTab(getString(R.string.device),R.drawable.icon_tabbar_device_sel,R.drawable.icon_device_nor)
                 .addTab(getString(R.string.alarm),R.drawable.icon_alarm_sel,R.drawable.icon_alarm_nor)
                 .addTab(getString(R.string.polling),R.drawable.icon_polling_sel,R.drawable.icon_polling_nor)
                 .addTab(getString(R.string.my),R.drawable.icon_my_sel,R.drawable.icon_my_nor)
         }

    }

    // For example, a result with code 1 only reaches super, while a result with code 5 reaches
    // super and then inspectionFragment, which receives it as code 9.
    override fun onRequestPermissionsResult(
        requestCode: Int,
        permissions: Array<out String>,
        grantResults: IntArray
    ) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
        if(requestCode != 1)
            // Request code 1 is this activity's own permission request and stops here; any other
            // code is passed on to inspectionFragment as code 9.
            inspectionFragment.onRequestPermissionsResult(9,permissions,grantResults)
    }

    companion object {
        /**
         * Shared by putExtra in parseIntent and getSerializableExtra in onCreate; both sides must
         * use this key.
         */
        private const val USER_TYPE = "userType"

        /**
         * Builds the intent that opens the home page for the given user type.
         * @param context Context used to create the intent.
         * @param userType User type passed to the home page.
         */
        fun parseIntent(context: Context, userType: UserType): Intent {
            val intent = Intent(context, HomeActivity::class.java)
            // UserType is an enum and so Serializable, which selects the Serializable overload of
            // putExtra that onCreate's getSerializableExtra reads back.
            intent.putExtra(USER_TYPE, userType)
            return intent
        }
    }
}
