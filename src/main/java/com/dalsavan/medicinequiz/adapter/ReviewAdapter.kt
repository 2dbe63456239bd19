/*
 * Lists answered quiz items for review. Each row shows the question, an answer built as HTML, and
 * wiki, share and more buttons. The bound AnsweredItem is stored on the row root's tag. The
 * holder's click handler reads it back and calls the matching ReviewClickListener method, so each
 * click reports the item last bound to that row.
 */
package com.dalsavan.medicinequiz.adapter

import android.text.Html
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.appcompat.widget.AppCompatImageButton
import androidx.recyclerview.widget.RecyclerView
import com.dalsavan.medicinequiz.R
import com.dalsavan.medicinequiz.activity.ReviewActivity
import com.dalsavan.medicinequiz.model.AnsweredItem
import com.dalsavan.medicinequiz.util.ContentUtils
import com.dalsavan.medicinequiz.view.FontTextView

class ReviewAdapter(
    private val activity: ReviewActivity,
    private val answers: List<AnsweredItem>,
    private val listener: ReviewClickListener
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_review, null)
        return ReviewViewHolder(view)
    }


    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            val answeredItem = answers[position]
            holder as ReviewViewHolder
            // The width and height are set here because the row was inflated with a null parent
            // and so has no layout parameters from its XML.
            val params = FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.WRAP_CONTENT)
            holder.root.layoutParams = params
            holder.root.tag = answeredItem

            holder.question.text = answeredItem.item?.description
            holder.answer.text = Html.fromHtml(buildAnswerHtml(answeredItem)) ?: ""
            // INVISIBLE rather than GONE keeps the wiki button's space in the row when the item's
            // title is empty, so the rows keep the same layout.
            holder.wiki.visibility = if (answeredItem.item!!.title.isEmpty()) View.INVISIBLE else View.VISIBLE
    }

    /**
     * For a wrong answer, the player's localized answer is struck through and the hint follows on
     * a new line. For a correct answer, only the hint is shown. For example, with answer text
     * Aspirin and hint Take with food, a wrong answer gives <strike>Aspirin</strike><br>Take with
     * food.
     */
    private fun buildAnswerHtml(answeredItem: AnsweredItem): String? {
        return if (!answeredItem.isCorrectAnswer) {
            ("<strike>" + ContentUtils.getLocalizedText(answeredItem.answer!!) + "</strike><br>" +
                    answeredItem.item!!.hint)
        } else {
            answeredItem.item?.hint
        }
    }

    override fun getItemCount(): Int {
        return answers.size
    }

    private inner class ReviewViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView), View.OnClickListener {

        val root: FrameLayout = itemView.findViewById(R.id.root)
        val question: FontTextView = itemView.findViewById(R.id.question)
        val answer: FontTextView = itemView.findViewById(R.id.answer)
        val wiki: FontTextView = itemView.findViewById(R.id.wiki)
        private val share: FontTextView = itemView.findViewById(R.id.share)
        private val more: AppCompatImageButton = itemView.findViewById(R.id.more)

        init {
            wiki.setOnClickListener(this)
            share.setOnClickListener(this)
            more.setOnClickListener(this)
        }

        /**
         * The handler reads the root's tag at click time, not at bind time, so it always uses the
         * item of the current bind.
         */
        override fun onClick(v: View) {
            when {
                v.id == wiki.id -> listener.onWikiClick(root.tag as AnsweredItem)
                v.id == share.id -> listener.onShareClick(root.tag as AnsweredItem)
                // The more button is passed along with the item, so the listener receives the view
                // that was clicked.
                v.id == more.id -> listener.onMoreClick(root.tag as AnsweredItem, more)
            }
        }

    }

    interface ReviewClickListener {
        fun onWikiClick(answeredItem: AnsweredItem)
        fun onMoreClick(answeredItem: AnsweredItem, view: View)
        fun onShareClick(answeredItem: AnsweredItem)
    }

}
