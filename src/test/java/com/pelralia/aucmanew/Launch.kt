package com.pelralia.aucmanew

import android.app.Activity
import android.content.Intent
import android.widget.EditText
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.util.SPKey
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf

/** Test helpers for the start screens: open what a screen starts, type, log in. */
object Launch {

    /** Starts the activity as the system would, with this intent. */
    fun <A : Activity> open(cls: Class<A>, intent: Intent = Intent()): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** The intent this activity started last (waiting for the server), consumed. */
    fun started(activity: Activity): Intent {
        StandIn.await { shadowOf(activity).peekNextStartedActivity() != null }
        return shadowOf(activity).nextStartedActivity
    }

    /** Opens the screen this activity started last. */
    fun <A : Activity> follow(activity: Activity, cls: Class<A>): A {
        val intent = started(activity)
        check(intent.component?.className == cls.name) { "started ${intent.component}" }
        return open(cls, intent)
    }

    fun Activity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    fun Activity.click(id: Int) = findViewById<android.view.View>(id).performClick()

    /** Reseeds the stand-in and keeps this user's token, as the login screen does. */
    fun loginAs(user: String) {
        StandIn.reset()
        SPKey.TOKEN = retrofitService.Login("123456", user).execute().body()!!.data!!.token
    }

    /** Whether the stand-in lets this user log in with this password. */
    fun canLogIn(user: String, password: String) =
        retrofitService.Login(password, user).execute().body()!!.success == true
}
