/*
 * Drives the login and password-reset screens under Robolectric against StandIn. The tests check
 * which activity each screen starts, what it stores in SPKey and which toast it shows. Before each
 * test, StandIn is reset and the kept token is cleared, so no test starts logged in. The login
 * helper types into a freshly opened LoginActivity and taps login without waiting. Tests that
 * depend on the server's answer then wait with StandIn.await before reading the latest toast, the
 * finishing flag or the started intent.
 */
package com.pelralia.aucmanew.client.account

import android.app.Activity
import com.pelralia.aucmanew.HomeActivity
import com.pelralia.aucmanew.HomeActivity.UserType
import com.pelralia.aucmanew.Launch.canLogIn
import com.pelralia.aucmanew.Launch.click
import com.pelralia.aucmanew.Launch.follow
import com.pelralia.aucmanew.Launch.open
import com.pelralia.aucmanew.Launch.started
import com.pelralia.aucmanew.Launch.type
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.StandIn
import com.pelralia.aucmanew.client.account.authcode.AuthCodeActivity
import com.pelralia.aucmanew.client.account.login.LoginActivity
import com.pelralia.aucmanew.util.SPKey
import okhttp3.OkHttpClient
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowLog
import org.robolectric.shadows.ShadowToast
import java.util.logging.Handler
import java.util.logging.LogRecord
import java.util.logging.Logger

@RunWith(RobolectricTestRunner::class)
class AccountTest {

    /**
     * Runs before every test. Without clearing TOKEN, a token kept by an earlier test would send
     * the login screen straight to a home screen, as the end of the first test shows.
     */
    @Before
    fun reset() {
        StandIn.reset()
        SPKey.TOKEN = ""
    }

    /**
     * Returns the screen right after the tap, with no wait, so callers decide whether to read the
     * started intent at once or await a toast.
     */
    private fun login(user: String, password: String): LoginActivity =
        open(LoginActivity::class.java).apply {
            type(R.id.et_user_name, user)
            type(R.id.et_password, password)
            click(R.id.tv_login)
        }

    @Test
    fun loginOpensTheHomeOfTheAccountsLevelAndAKeptTokenLogsInAtOnce() {
        // What the HTTP client logs, through the JDK's logging or Android's.
        val logged = mutableListOf<String>()
        // Both java.util.logging records on the logger named after OkHttpClient and Android logs
        // from ShadowLog are searched at the end, so the password is caught whichever path the
        // client logs through.
        val okhttpLog = Logger.getLogger(OkHttpClient::class.java.name)
        val handler = object : Handler() {
            override fun publish(record: LogRecord) { logged.add(record.message) }
            override fun flush() {}
            override fun close() {}
        }
        okhttpLog.addHandler(handler)
        // Each user name maps to the UserType that its home screen must receive in the userType
        // extra.
        val levels = mapOf("customer" to UserType.CLIENT, "dealer" to UserType.AGENT, "saler" to UserType.SALER)
        for ((user, home) in levels) {
            // Cleared on each pass, because the previous user's kept token would otherwise make
            // the login screen skip the form.
            SPKey.TOKEN = ""
            val screen = login(user, "123456")
            val next = started(screen)
            assertEquals(HomeActivity::class.java.name, next.component!!.className)
            assertEquals(home, next.getSerializableExtra("userType"))
            assertTrue(screen.isFinishing)
            // SPKey.accountLevel holds the user name exactly as typed, for example "dealer".
            assertEquals(user, SPKey.accountLevel)
        }
        // After the loop, TOKEN holds the last user's token, which is the saler's, as the next
        // line relies on.
        assertTrue(SPKey.TOKEN.isNotEmpty())
        // The saler's token is kept: the login screen goes straight to its home.
        assertEquals(UserType.SALER, started(open(LoginActivity::class.java)).getSerializableExtra("userType"))
        // Loggers are process-wide in java.util.logging, so the handler is detached before the
        // assertion rather than left collecting in later tests.
        okhttpLog.removeHandler(handler)
        // The release build writes no request or response body, such as the password, to the log.
        assertTrue((logged + ShadowLog.getLogs().map { it.msg }).none { "123456" in it })
    }

    @Test
    fun aWrongPasswordIsRefusedWithTheServersMessage() {
        // 654321 is not the dealer's password. The refusal arrives asynchronously, so the test
        // waits for any toast to appear before comparing its text.
        val screen = login("dealer", "654321")
        StandIn.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast())
        // A refused login starts no activity and leaves TOKEN empty, so a retry still goes through
        // the form.
        assertNull(shadowOf(screen).peekNextStartedActivity())
        assertEquals("", SPKey.TOKEN)
    }

    @Test
    fun aResetWithTheSentCodeChangesThePasswordAndAWrongCodeIsRefused() {
        // The reset path runs in two steps: CheckPhoneActivity takes the phone, then the
        // AuthCodeActivity it starts takes the new password and the texted code.
        val phone = "13800000002"
        val check = open(CheckPhoneActivity::class.java)
        check.type(R.id.et_phone, phone)
        check.click(R.id.tv_next)
        val code = follow(check, AuthCodeActivity::class.java)
        // The new password is typed once and stays in its field across both submits below.
        code.type(R.id.et_new_password, "abc12345")

        // A wrong code comes first: the screen must refuse it with a toast and stay open, so the
        // same form can be resubmitted.
        code.type(R.id.et_code, "wrong")
        code.click(R.id.tv_next)
        StandIn.await { ShadowToast.getTextOfLatestToast() != null }
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast())
        assertFalse(code.isFinishing)

        // StandIn.lastSmsCode returns the code sent to this phone; the !! fails the test if no
        // code was sent.
        code.type(R.id.et_code, StandIn.lastSmsCode(phone)!!)
        code.click(R.id.tv_next)
        StandIn.await { code.isFinishing }
        // RESULT_OK reports success to the caller. The checks after it prove the server now
        // accepts the new password and refuses the old one.
        assertEquals(Activity.RESULT_OK, shadowOf(code).resultCode)
        assertTrue(canLogIn("dealer", "abc12345"))
        assertFalse(canLogIn("dealer", "123456"))
    }
}
