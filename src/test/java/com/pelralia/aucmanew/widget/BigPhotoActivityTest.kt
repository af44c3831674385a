/*
 * Tests BigPhotoActivity and ImageFragment. show() starts the photo screen with a title, a photo
 * list and a start index. The test builds that screen from the intent recorded on the host. It
 * checks the pager's page count and current page, and that the title's right text reads
 * "page/total" as pages change. A null photo list gives an empty pager, and an ImageFragment is
 * restored under its tag after the activity is recreated.
 */
package com.pelralia.aucmanew.widget

import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.viewpager2.widget.ViewPager2
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.widget.photoutil.BigPhotoActivity
import com.pelralia.aucmanew.widget.photoutil.Photo
import com.pelralia.aucmanew.widget.photoutil.show.ImageFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class BigPhotoActivityTest {
    @Test
    fun pagesThroughPhotosCountingThem() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        val photos = arrayListOf(Photo("/nowhere/a.jpg", "a", true), Photo("/nowhere/b.jpg", "b", true), Photo("/nowhere/c.jpg", "c", true))
        BigPhotoActivity.show(host, "查看照片", photos, 1)
        // show() only records the start, so the screen is built from that intent on the next line.
        val intent = shadowOf(host).nextStartedActivity
        val activity = Robolectric.buildActivity(BigPhotoActivity::class.java, intent).setup().get()

        val title = activity.findViewById<TitleLayoutView>(R.id.tlView)
        val pager = activity.findViewById<ViewPager2>(R.id.vp_photo)
        assertEquals("查看照片", title.mTitleTv.text.toString())
        assertEquals(3, pager.adapter!!.itemCount)
        assertEquals(1, pager.currentItem)
        // Index 1 shows as "2/3", because the counter is the page index plus one over the photo
        // count.
        assertEquals("2/3", title.findViewById<TextView>(R.id.tv_right).text.toString())
        // Passing false skips the smooth scroll, so the page and counter change at once.
        pager.setCurrentItem(2, false)
        assertEquals("3/3", title.mRightTv.text.toString())
        pager.setCurrentItem(0, false)
        assertEquals("1/3", title.mRightTv.text.toString())
    }

    @Test
    fun opensWithNoPhotosGiven() {
        val host = Robolectric.buildActivity(AppCompatActivity::class.java).setup().get()
        BigPhotoActivity.show(host, "查看照片", null, 0)
        val activity = Robolectric.buildActivity(BigPhotoActivity::class.java, shadowOf(host).nextStartedActivity).setup().get()
        assertEquals(0, activity.findViewById<ViewPager2>(R.id.vp_photo).adapter!!.itemCount)
    }

    @Test
    fun imagePageComesBackAfterRecreation() {
        val controller = Robolectric.buildActivity(AppCompatActivity::class.java).setup()
        controller.get().supportFragmentManager.beginTransaction()
            .add(android.R.id.content, ImageFragment.get(Photo("/nowhere/a.jpg", "a", true)), "image").commitNow()
        controller.recreate()
        // The fragment manager brings the page back under its "image" tag after recreation.
        assertNotNull(controller.get().supportFragmentManager.findFragmentByTag("image"))
    }
}
