package com.melnevo.withfriends

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView

class ListingAdapter(private val context: Context): PagerAdapter() {
    private val inflater: LayoutInflater = LayoutInflater.from(context)

    private val pictureIds: List<Int> = listOf(
            R.drawable.piclisting01,
            R.drawable.piclisting02,
            R.drawable.piclisting03,
            R.drawable.piclisting04)

    override fun getCount(): Int = pictureIds.size

    override fun isViewFromObject(view: View, obj: Any): Boolean {
        return view === obj
    }

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        val view = inflater.inflate(R.layout.idea_item, container, false)

        view.findViewById<ImageView>(R.id.ivListing)
                .setImageResource(pictureIds[position])

        container.addView(view)

        return view
    }

    override fun destroyItem(container: ViewGroup, position: Int, obj: Any) {
        container.removeView(obj as FrameLayout)
    }
}
