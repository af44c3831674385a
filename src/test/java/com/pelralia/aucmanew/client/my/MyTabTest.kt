/*
 * Robolectric tests of the client home's My tab. Before each test the user is logged in as
 * "customer". Each test opens the client HomeActivity, moves its pager to page 3 and waits for
 * that page's fragment to resume. It then clicks a row and follows the screen that row starts,
 * using the helpers from Launch. Results are checked on the screens (what was started, whether it
 * is finishing) and against the server through retrofitService, such as whether the new password
 * logs in and which pushMode is stored, as well as through SPKey.
 */
package com.pelralia.aucmanew.client.my

import android.app.Activity
import android.widget.TextView
import androidx.fragment.app.FragmentPagerAdapter
import androidx.viewpager.widget.ViewPager
import com.pelralia.aucmanew.HomeActivity
import com.pelralia.aucmanew.Launch
import com.pelralia.aucmanew.Launch.canLogIn
import com.pelralia.aucmanew.Launch.click
import com.pelralia.aucmanew.Launch.follow
import com.pelralia.aucmanew.Launch.open
import com.pelralia.aucmanew.Launch.started
import com.pelralia.aucmanew.Launch.type
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.StandIn
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.client.account.login.LoginActivity
import com.pelralia.aucmanew.client.my.modifypwd.ModifyPasswordActivity
import com.pelralia.aucmanew.client.my.push.MessagePushActivity
import com.pelralia.aucmanew.util.SPKey
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class MyTabTest {

    /**
     * Runs before every test, so each one starts logged in as "customer".
     */
    @Before
    fun login() = Launch.loginAs("customer")

    /** The client home with its My tab showing. */
    private fun myTab(): HomeActivity {
        val home = open(HomeActivity::class.java,
            HomeActivity.parseIntent(RuntimeEnvironment.getApplication(), HomeActivity.UserType.CLIENT))
        val pager = home.findViewById<ViewPager>(R.id.view_pager)
        pager.currentItem = 3
        val my = (pager.adapter as FragmentPagerAdapter).getItem(3)
        // Waits until the fragment the adapter gives for page 3 has resumed, so its rows can take
        // clicks.
        StandIn.await { my.isResumed }
        return home
    }

    /**
     * Reads pushMode back from the server, so the checks see what reached it and not only what the
     * switches show; the !! makes a missing body or data fail the test.
     */
    private fun pushModes() = retrofitService.UserInfo().execute().body()!!.data!!.pushMode

    @Test
    fun aPasswordChangeLogsOut() {
        val home = myTab()
        home.click(R.id.modifyPwdLl)
        val change = follow(home, ModifyPasswordActivity::class.java)
        change.type(R.id.et_old_password, "123456")
        change.type(R.id.et_new_password, "abc12345")
        change.click(R.id.tv_finish)
        StandIn.await { change.isFinishing }
        assertTrue(canLogIn("customer", "abc12345"))

        // Hands the change screen's result code back to home, as the system would when that screen
        // closes; home must then start LoginActivity, clear TOKEN and finish itself.
        shadowOf(home).receiveResult(change.intent, shadowOf(change).resultCode, null)
        assertEquals(LoginActivity::class.java.name, started(home).component!!.className)
        assertEquals("", SPKey.TOKEN)
        assertTrue(home.isFinishing)
    }

    @Test
    fun thePushSwitchesReachTheServer() {
        val home = myTab()
        home.click(R.id.pushLl)
        val push = follow(home, MessagePushActivity::class.java)
        push.click(R.id.switch_email_push)
        // Turning email on should leave the server's pushMode as [2] and set SPKey.pushEmail.
        StandIn.await { pushModes() == listOf(2) }
        assertTrue(SPKey.pushEmail)
        // All off sends an empty list.
        push.click(R.id.switch_email_push)
        // isNullOrEmpty accepts both a null and an empty list from the server.
        StandIn.await { pushModes().isNullOrEmpty() }
    }

    @Test
    fun logoutClearsTheToken() {
        val home = myTab()
        home.click(R.id.outlogin)
        // Confirms the logout dialog through its tv_confirm button.
        ShadowDialog.getLatestDialog().findViewById<TextView>(R.id.tv_confirm).performClick()
        assertEquals("", SPKey.TOKEN)
        assertEquals(LoginActivity::class.java.name, started(home).component!!.className)
        assertTrue(home.isFinishing)
    }

    @Test
    fun aboutUsOpensTheUserAgreementAndThePrivacyPolicy() {
        val home = myTab()
        home.findViewById<android.view.View>(R.id.aboutUsLl).performClick()
        val about = follow(home, AboutUsActivity::class.java)
        val pages = listOf(R.id.user_agreement, R.id.privacy_policy).map {
            about.click(it)
            // Keeps only the text after the last '/' of the "uri" extra, so a uri ending in
            // "/user_agreement.html" gives "user_agreement.html".
            started(about).getStringExtra("uri")!!.substringAfterLast('/')
        }
        assertEquals(listOf("user_agreement.html", "privacy_policy.html"), pages)
        // Both page names must also be files in the root of the app's assets.
        assertTrue(about.assets.list("")!!.toList().containsAll(pages))
    }
}
