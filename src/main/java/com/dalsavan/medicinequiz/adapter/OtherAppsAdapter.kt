/*
 * Shows Topic entries in a RecyclerView, each row with a Glide-loaded icon, a localized name and
 * an action button. The button reads open or install, depending on whether the Topic reports
 * itself installed for the activity. Binding stores the row's Topic on the button's tag. The
 * holder's click handler reads that tag back and passes it to the OnOtherAppClickListener, so a
 * click reports the Topic last bound to that row.
 */
package com.dalsavan.medicinequiz.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.dalsavan.medicinequiz.R
import com.dalsavan.medicinequiz.activity.MainActivity
import com.dalsavan.medicinequiz.model.Topic
import com.dalsavan.medicinequiz.util.ContentUtils

class OtherAppsAdapter(
    private val activity: MainActivity,
    private val apps: List<Topic>,
    private val clickListener: OnOtherAppClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    /**
     * A single options object is shared, so every icon load uses fit-center scaling without
     * building new options for each row.
     */
    private val requestOptions = RequestOptions().fitCenter()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        // Inflating with a null parent drops the layout parameters of the XML root, which is why
        // onBindViewHolder sets width and height itself.
        val view = LayoutInflater.from(parent.context).inflate(
            if (viewType == 0) R.layout.item_other_app_header else R.layout.item_other_app,
            null
        )
        return if (viewType == 0) HeaderViewHolder(view) else OtherAppViewHolder(view)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        if (holder is HeaderViewHolder) {
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            holder.root.layoutParams = params
        } else {
            val item = apps[position]
            holder as OtherAppViewHolder
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            holder.root.layoutParams = params

            // Glide is tied to the activity, so loads follow its lifecycle. Loading into a
            // recycled ImageView replaces any earlier request for that view.
            Glide.with(activity).load(item.iconUrl).apply(requestOptions).into(holder.icon)
            holder.name.text = ContentUtils.getLocalizedText(item.names)
            holder.action.text = activity.getString(
                if (item.isInstalled(activity)) R.string.open else R.string.install
            )
            // The tag is rewritten at every bind, so a recycled button never keeps a previous
            // row's Topic when it is clicked.
            holder.action.tag = item
        }
    }

    override fun getItemCount(): Int {
        return apps.size
    }

    override fun getItemViewType(position: Int): Int {
        return 1
    }

    private inner class OtherAppViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val root: FrameLayout = itemView.findViewById(R.id.root)
        val icon: ImageView = itemView.findViewById(R.id.icon)
        val name: TextView = itemView.findViewById(R.id.name)
        val action: TextView = itemView.findViewById(R.id.action)

        init {
            action.setOnClickListener(this)
        }

        override fun onClick(v: View) {
            if (v.id == action.id) {
                clickListener.onOtherAppClick(v.tag as Topic)
            }
        }

    }

    private inner class HeaderViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        val root: FrameLayout = itemView.findViewById(R.id.root)

    }

    interface OnOtherAppClickListener {
        fun onOtherAppClick(otherApp: Topic)
    }

    companion object

}
