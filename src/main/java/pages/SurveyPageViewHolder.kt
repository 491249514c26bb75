package pages

import android.view.View
import androidx.recyclerview.widget.RecyclerView

/** The survey page; its option listeners are set when it is created. */
class SurveyPageViewHolder(view: View) : RecyclerView.ViewHolder(view)
