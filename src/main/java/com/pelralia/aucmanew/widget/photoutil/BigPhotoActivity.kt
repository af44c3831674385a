/*
 * Shows a swipeable list of photos with an "n/total" counter in the title bar. Callers start it
 * through show, which packs the title, the first index and the photo list into the intent.
 * onCreate reads them back, builds the ViewPager2 pages through initVP, jumps to the index and
 * updates the counter. newPosition holds the page being shown and listData the photos, and
 * showIndex turns both into the counter text.
 */
package com.pelralia.aucmanew.widget.photoutil

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2
import com.pelralia.aucmanew.R
import com.pelralia.aucmanew.widget.TitleLayoutView
import java.util.ArrayList

class BigPhotoActivity : AppCompatActivity() {

    companion object {
        const val KEY_TITLE = "title"
        const val KEY_PHOTO = "photo"//经过处理的（显示为小图）
        const val KEY_INDEX = "index"//显示大图的第一张的位置
        /**
         * index is the page shown first; photos may be null and are passed on unchanged, and the
         * activity then shows no pages.
         */
        public fun show(c: Context, title: String, photos: ArrayList<Photo>?, index: Int) {
            val intent = Intent(c, BigPhotoActivity::class.java)
            intent.putExtra(KEY_TITLE, title)
            intent.putExtra(KEY_INDEX, index)
            intent.putParcelableArrayListExtra(KEY_PHOTO, photos)
            c.startActivity(intent)
        }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_photo)
        findViewById<TitleLayoutView>(R.id.tlView).title = intent.getStringExtra(KEY_TITLE)
        findViewById<TitleLayoutView>(R.id.tlView).mRightTv.setTextColor(Color.parseColor("#333333"))
        initVP()
        // Read after initVP, since showIndex needs listData, which initVP assigns.
        newPosition = intent.getIntExtra(KEY_INDEX, 0)
        findViewById<ViewPager2>(R.id.vp_photo).setCurrentItem(newPosition)
        showIndex()
    }

    /**
     * 使用ViewPager2实现
     */
    fun initVP() {
        // A missing photo extra becomes an empty list, so the pager has no pages and showIndex
        // never writes a counter.
        listData = intent.getParcelableArrayListExtra(KEY_PHOTO) ?: arrayListOf()
        findViewById<ViewPager2>(R.id.vp_photo).adapter = BigPhotoAdapter(listData)
        findViewById<ViewPager2>(R.id.vp_photo).registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // Keeps newPosition in step with swipes so the counter follows the visible page.
                newPosition = position
                showIndex()
            }
        })
    }

    /**
     * 使用RecyclerView实现！！
     */
    fun initRv() {
        findViewById<RecyclerView>(R.id.rv_photo).layoutManager = LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false)
        listData = intent.getParcelableArrayListExtra(KEY_PHOTO) ?: arrayListOf()
        findViewById<RecyclerView>(R.id.rv_photo).adapter = BigPhotoAdapter(listData)
        findViewById<RecyclerView>(R.id.rv_photo).addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                // Takes the first item still visible, even partly, each time the scroll state
                // changes, such as going idle after a fling.
                newPosition = (findViewById<RecyclerView>(R.id.rv_photo).layoutManager as LinearLayoutManager).findFirstVisibleItemPosition()
                showIndex()
            }

            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
            }
        })
    }

    private var newPosition = 0
    /**
     * Set only inside initVP or initRv; showIndex needs one of them to have run first.
     */
    private lateinit var listData: ArrayList<Photo>
    fun showIndex() {
        // Skips an index outside the list: with 5 photos, index 2 shows "3/5", while index 7 or -1
        // leaves the old text.
        if (newPosition >= 0 && newPosition < listData.size) {
            findViewById<TitleLayoutView>(R.id.tlView).rightStr = "${newPosition + 1}/${listData.size}"
        }
    }
}
