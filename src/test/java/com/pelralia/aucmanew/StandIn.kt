package com.pelralia.aucmanew

import android.os.Looper
import org.robolectric.Shadows.shadowOf
import stub.server.StubServer
import java.net.URI

/**
 * Test helper for the stand-in for the app's server (stubs/server), listening where the app's
 * setting aucma.baseUrl points (surefire sets http://127.0.0.1:18089).
 *
 * Robolectric loads this class again in every sandbox, so the one running server is kept in the
 * JVM's system properties, behind plain JDK interfaces that every sandbox can call.
 */
object StandIn {
    private const val RESET = "aucma.standIn.reset"
    private const val SMS = "aucma.standIn.sms"

    /** Starts the stand-in once per test JVM; later calls do nothing. */
    fun start() {
        val props = System.getProperties()
        synchronized(props) {
            if (props[RESET] != null) return
            val url = System.getProperty("aucma.baseUrl", "http://127.0.0.1:18089")
            val server = StubServer.start(URI(url).port)
            props[RESET] = Runnable { server.reset() }
            props[SMS] = java.util.function.Function<String, String?> { server.lastSmsCode(it) }
        }
    }

    /** Reseeds the stand-in's data, dropping every change and token. */
    fun reset() {
        start()
        (System.getProperties()[RESET] as Runnable).run()
    }

    /** The code the stand-in last "sent" by SMS to this phone (its log line "SMS phone code"). */
    @Suppress("UNCHECKED_CAST")
    fun lastSmsCode(phone: String): String? =
        (System.getProperties()[SMS] as java.util.function.Function<String, String?>).apply(phone)

    /** Idles the main looper until the condition holds; fails after timeoutMs. */
    fun await(timeoutMs: Long = 5000, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + timeoutMs
        while (!condition()) {
            if (System.currentTimeMillis() > end) throw AssertionError("condition not met within $timeoutMs ms")
            shadowOf(Looper.getMainLooper()).idle()
            Thread.sleep(10)
        }
    }
}
