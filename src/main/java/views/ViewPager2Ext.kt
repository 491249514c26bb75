package views

import androidx.recyclerview.widget.RecyclerView
import androidx.viewpager2.widget.ViewPager2

/** The RecyclerView that ViewPager2 holds as its only child, e.g. to set its over-scroll mode. */
fun ViewPager2.getChildRecyclerView(): RecyclerView = getChildAt(0) as RecyclerView
