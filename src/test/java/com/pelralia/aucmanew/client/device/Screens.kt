package com.pelralia.aucmanew.client.device

import android.content.Intent
import android.os.Looper
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager.widget.ViewPager
import com.pelralia.aucmanew.HomeActivity
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.StandIn
import com.pelralia.aucmanew.api.retrofitService
import com.pelralia.aucmanew.util.SPKey
import com.pelralia.aucmanew.widget.KeyValueView
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import java.time.Duration

/** Test helpers for the device and alarm screens. */
object Screens {

    /** Reseeds the stand-in and logs in as this user, as the login screen stores the token. */
    fun loginAs(user: String) {
        StandIn.reset()
        SPKey.TOKEN = retrofitService.Login("123456", user).execute().body()!!.data!!.token
    }

    /** Opens the customer's home on this page (0 devices, 1 alarms) and returns the page. */
    @Suppress("UNCHECKED_CAST")
    fun <F : Fragment> homePage(index: Int): Pair<HomeActivity, F> {
        val home = open(HomeActivity::class.java,
            HomeActivity.parseIntent(RuntimeEnvironment.getApplication(), HomeActivity.UserType.CLIENT))
        home.findViewById<ViewPager>(R.id.view_pager).currentItem = index
        var page: Fragment? = null
        settle {
            page = home.supportFragmentManager.findFragmentByTag("android:switcher:${R.id.view_pager}:$index")
            page?.view != null
        }
        return home to page as F
    }

    /** Hosts a page in a plain FragmentActivity. */
    fun host(fragment: Fragment): FragmentActivity {
        val activity = Robolectric.buildActivity(FragmentActivity::class.java).setup().get()
        activity.supportFragmentManager.beginTransaction().add(android.R.id.content, fragment).commitNow()
        return activity
    }

    /** Starts the activity this intent names, as the system would. */
    fun <A : FragmentActivity> open(cls: Class<A>, intent: Intent): A =
        Robolectric.buildActivity(cls, intent).setup().get()

    /** Lets frames and server answers through until the condition holds. */
    fun settle(condition: () -> Boolean) = StandIn.await(10000) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
        condition()
    }

    /** The list's row at this position, null while it is not laid out. */
    fun RecyclerView.row(position: Int): View? = findViewHolderForAdapterPosition(position)?.itemView

    fun View.value(id: Int): String = findViewById<KeyValueView>(id).mValueTv.text.toString()
}
