package com.pelralia.aucmanew

import android.Manifest
import android.bluetooth.BluetoothAdapter
import android.content.pm.PackageManager
import androidx.fragment.app.FragmentPagerAdapter
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.google.android.material.tabs.TabLayout
import com.pelralia.aucmanew.HomeActivity.UserType
import com.pelralia.aucmanew.Launch.click
import com.pelralia.aucmanew.Launch.follow
import com.pelralia.aucmanew.Launch.open
import com.pelralia.aucmanew.Launch.started
import com.pelralia.aucmanew.agent.order.AgentOrderFragment
import com.pelralia.aucmanew.client.ClientHomeActivity
import com.pelralia.aucmanew.client.account.login.LoginActivity
import com.pelralia.aucmanew.client.alarm.AlarmFragment
import com.pelralia.aucmanew.client.device.list.DeviceListFragment
import com.pelralia.aucmanew.client.info.EditCheckInfoActivity
import com.pelralia.aucmanew.client.inspection.list.InspectionListFragment
import com.pelralia.aucmanew.client.my.MyFragment
import com.pelralia.aucmanew.example.MainActivity
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class StartScreensTest {

    @Before
    fun login() = Launch.loginAs("dealer")

    /**
     * Opens HomeActivity with the intent that its own parseIntent builds for this user type.
     */
    private fun home(type: UserType) =
        open(HomeActivity::class.java, HomeActivity.parseIntent(RuntimeEnvironment.getApplication(), type))

    @Test
    fun firstScreensButtonsOpenTheAgentHomeTheClientEntryTheExampleAndLogin() {
        val first = open(FirstActivity::class.java)
        first.click(R.id.btn_1)
        // follow checks the started intent's class before opening it, so a button that starts the
        // wrong screen fails here.
        assertEquals(UserType.AGENT, follow(first, HomeActivity::class.java).intent.getSerializableExtra("userType"))
        first.click(R.id.btn_2)
        val client = follow(first, ClientHomeActivity::class.java)
        first.click(R.id.btn_3)
        follow(first, MainActivity::class.java)
        first.click(R.id.btn_4)
        follow(first, LoginActivity::class.java)

        client.click(R.id.client_btn_2)
        assertEquals(UserType.CLIENT, follow(client, HomeActivity::class.java).intent.getSerializableExtra("userType"))
        // The client entry knows no device: the store list opens on every store, and a tap is
        // answered by the server instead of throwing.
        client.click(R.id.client_btn_1)
        val stores = follow(client, EditCheckInfoActivity::class.java)
        val rows = stores.findViewById<RecyclerView>(R.id.content)
        // The store list fills only after the server answers, so the test waits for row 0 to be
        // bound before clicking it.
        StandIn.await { rows.findViewHolderForAdapterPosition(0) != null }
        rows.findViewHolderForAdapterPosition(0)!!.itemView.performClick()
        // Any toast counts as the server's answer, and the screen must still be open afterwards.
        StandIn.await { ShadowToast.getTextOfLatestToast() != null }
        assertFalse(stores.isFinishing)
    }

    @Test
    fun eachUserTypesHomeHasItsPagesAndTabsInOrder() {
        val device = DeviceListFragment::class.java to "设备"
        val alarm = AlarmFragment::class.java to "告警"
        val inspection = InspectionListFragment::class.java to "巡检"
        val my = MyFragment::class.java to "我的"
        // Expected pages for each user type, in pager order and each paired with its tab label;
        // only the agent home has the order page, fifth of five.
        val homes = mapOf(
            UserType.CLIENT to listOf(device, alarm, inspection, my),
            UserType.AGENT to listOf(device, alarm, inspection, AgentOrderFragment::class.java to "订单", my),
            UserType.SALER to listOf(device, alarm, inspection, my)
        )
        val myTypes = mapOf(UserType.CLIENT to MyFragment.Type.CLIENT, UserType.AGENT to MyFragment.Type.AGENT,
            UserType.SALER to MyFragment.Type.SALER)
        for ((type, pages) in homes) {
            val home = home(type)
            val pager = home.findViewById<ViewPager>(R.id.view_pager).adapter as FragmentPagerAdapter
            val tabs = home.findViewById<TabLayout>(R.id.tabs)
            val fragments = (0 until pager.count).map { pager.getItem(it) }
            assertEquals(pages.map { it.first }, fragments.map { it.javaClass })
            assertEquals(pages.map { it.second }, (0 until tabs.tabCount).map { tabs.getTabAt(it)!!.text })
            // The last page is the My page, and its type must match the home's user type through
            // this map.
            assertEquals(myTypes[type], (fragments.last() as MyFragment).type)
        }
    }

    @Test
    fun agentHomeHandsAPermissionResultToItsInspectionPage() {
        val home = home(UserType.AGENT)
        // Index 2 is the inspection page in the agent home's order, and the wait lets it resume
        // before the result is delivered.
        home.findViewById<ViewPager>(R.id.view_pager).currentItem = 2
        StandIn.await { home.inspectionFragment.isResumed }
        // Drains every started intent, so that started() below sees only what the permission
        // result causes.
        while (shadowOf(home).nextStartedActivity != null) Unit // the home's own permission request
        // The inspection page's Bluetooth request (code 9) granted: its Bluetooth scan goes on.
        home.onRequestPermissionsResult(9, arrayOf(Manifest.permission.BLUETOOTH), intArrayOf(PackageManager.PERMISSION_GRANTED))
        // started waits for the next intent, and its action shows that the result reached the
        // inspection page's Bluetooth step.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE, started(home).action)
    }

    @Test
    fun anAgentHomeMadeAgainKeepsItsPagesForTheAgent() {
        val first = Robolectric.buildActivity(HomeActivity::class.java,
            HomeActivity.parseIntent(RuntimeEnvironment.getApplication(), UserType.AGENT)).setup()
        // Index 4 is the My page, the last of the agent home's five pages.
        first.get().findViewById<ViewPager>(R.id.view_pager).currentItem = 4
        StandIn.await { first.get().supportFragmentManager.fragments.any { it is MyFragment && it.isResumed } }
        // Made again, as after a rotation, with the order page and the My page showing.
        val home = first.recreate().get()
        // single fails if recreation leaves two My fragments, such as a restored one beside a
        // newly made one.
        val my = home.supportFragmentManager.fragments.filterIsInstance<MyFragment>().single()
        assertEquals(MyFragment.Type.AGENT, my.type)
    }
}
