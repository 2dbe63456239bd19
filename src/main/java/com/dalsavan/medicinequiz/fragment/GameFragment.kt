/*
 * Shows one quiz question with four shuffled answer choices, loads the question from Realm by the
 * id in its arguments, and records the player's first pick for its pager position. onCreateView
 * opens a Realm instance, finds the Item, fills the views through populateAnswers and restores
 * answerSaved; onDestroyView closes that instance. A tap disables every choice, marks it right or
 * wrong, saves an AnsweredItem once and, after a delay, reports the result to
 * GameActivity.onAnswered. When the view is rebuilt after an answer was saved, revealAnswers
 * replays the stored pick from Realm.
 */
package com.dalsavan.medicinequiz.fragment

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Vibrator
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalsavan.medicinequiz.App
import com.dalsavan.medicinequiz.R
import com.dalsavan.medicinequiz.activity.GameActivity
import com.dalsavan.medicinequiz.model.AnsweredItem
import com.dalsavan.medicinequiz.model.Item
import com.dalsavan.medicinequiz.model.Line
import com.dalsavan.medicinequiz.util.ContentUtils
import com.dalsavan.medicinequiz.view.AnswerView
import com.dalsavan.medicinequiz.view.FontTextView
import com.dalsavan.medicinequiz.view.LockedViewPager
import io.realm.Realm
import io.realm.RealmList
import java.util.Collections

class GameFragment : Fragment() {

  /**
   * Opened in onCreateView and closed in onDestroyView; every query and the save in this fragment
   * go through it.
   */
  private var realm: Realm? = null
  private var question: Item? = null
  private lateinit var questionView: FontTextView
  private lateinit var answers: Array<AnswerView>
  private var vibrator: Vibrator? = null
  /**
   * Pager index from the arguments; it is the lookup key for AnsweredItem and is compared with the
   * pager's currentItem.
   */
  private var position = 0
  /**
   * Set to true once an AnsweredItem has been inserted; kept across recreation under
   * STATE_ANSWER_SAVED.
   */
  private var answerSaved = false

  private val requireGameActivity: GameActivity
    get() = activity as GameActivity

  private val answerClickListener = object : View.OnClickListener {

    override fun onClick(view: View) {
      // Disabling all choices first keeps a second tap from saving again or sending another
      // onAnswered.
      disableAnswerViews()
      var isCorrect = false
      // The correct choice is the view whose tag equals question.hintLines, as set in
      // populateAnswers.
      if (view.tag == question!!.hintLines) {
        isCorrect = true
        (view as AnswerView).revealAnswer(true)
      } else {
        if (App.instance.preferences.getBoolean("Constants.Prefs.SHOW_ANSWER", true)) {
          for (answerView in answers) {
            if (answerView.tag == question!!.hintLines) {
              // Reveals the correct choice 500 ms after the wrong one; the isAdded check skips it
              // if the fragment has been removed by then.
              answerView.postDelayed({ if (isAdded) answerView.revealAnswer(true) }, 500)
              break
            }
          }
        }
        (view as AnswerView).revealAnswer(false)
        if (App.instance.preferences.getBoolean("Constants.Prefs.VIBRATE", false)) {
          vibrator?.vibrate(300)
        }
      }
      // Each question is stored only once, even if the view is recreated
      if (!answerSaved) {
        saveAnswer(view.tag as RealmList<Line>, isCorrect)
        answerSaved = true
      }
      // Waits 1000 ms after a right pick and 1500 ms after a wrong one before the activity moves
      // on.
      Handler().postDelayed({ if (isAdded) (activity as GameActivity).onAnswered(isCorrect) }, (if (isCorrect) 1000 else 1500).toLong())
    }
  }

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    realm = Realm.getDefaultInstance()
    vibrator = activity?.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator
    position = arguments!!.getInt(ARGUMENT_POSITION)
    val view = inflater.inflate(R.layout.fragment_game, null)
    val query = realm!!.where(Item::class.java)
    question = query.equalTo("id", arguments!!.getInt(ARGUMENT_ID)).findFirst()
    questionView = view.findViewById(R.id.question)
    answers = arrayOf(
      view.findViewById(R.id.answer_1),
      view.findViewById(R.id.answer_2),
      view.findViewById(R.id.answer_3),
      view.findViewById(R.id.answer_4)
    )
    questionView.setText(question?.description)
    populateAnswers()
    // savedInstanceState is null on first creation, so answerSaved starts false.
    answerSaved = savedInstanceState?.run {
      getBoolean(STATE_ANSWER_SAVED, false)
    } ?: false
    // Shows the stored answer again only on the page that is currently visible
    view.post(Runnable {
      // revealAnswers also calls onAnswered, so this check stops pages the pager keeps offscreen
      // from advancing the game.
      if (answerSaved && position == requireGameActivity.findViewById<LockedViewPager>(R.id.pager).currentItem) revealAnswers()
    })
    return view
  }

  override fun onSaveInstanceState(outState: Bundle) {
    outState.putBoolean(STATE_ANSWER_SAVED, answerSaved)
    super.onSaveInstanceState(outState)
  }

  /**
   * Requires a non-null question. The four lists are shuffled and each AnswerView gets one as its
   * tag and its localized text; for example, if the shuffle puts hintLines at index 2, answer_3
   * becomes the correct choice.
   */
  private fun populateAnswers() {
    val answerList = RealmList<RealmList<Line>>().apply {
      add(question!!.hintLines)
      add(question!!.answerLines)
      add(question!!.commentLines)
      add(question!!.explanationLines)
    }
    Collections.shuffle(answerList)
    for (i in answers.indices) {
      answers[i].tag = answerList[i]
      answers[i].setText(ContentUtils.getLocalizedText(answerList[i]!!))
      answers[i].setOnClickListener(answerClickListener)
    }
  }

  /**
   * Finds the saved pick by position alone; if nothing is stored, the choices stay enabled.
   */
  private fun revealAnswers() {
    val query = realm!!.where(AnsweredItem::class.java)
    val answered = query.equalTo("position", position).findFirst()
    if (answered != null) {
      disableAnswerViews()
      for (i in answers.indices) {
        if (answers[i].tag == answered.item!!.hintLines)
          // The stored correct choice is shown as right; when the stored pick was also correct,
          // this branch matches first.
          answers[i].revealAnswer(true, false)
        else if (answers[i].tag == answered.answer)
          answers[i].revealAnswer(false, false)
      }
      // Uses the same 1000 ms and 1500 ms delays as a live tap.
      Handler().postDelayed({ if (isAdded) (activity as GameActivity).onAnswered(answered.isCorrectAnswer) }, (if (answered.isCorrectAnswer) 1000 else 1500).toLong())
    }
  }

  private fun disableAnswerViews() {
    for (answerView in answers) {
      answerView.isEnabled = false
    }
  }

  private fun saveAnswer(answerLines: RealmList<Line>, isCorrect: Boolean) {
    realm?.apply {
      // The insert runs inside a Realm transaction and is tagged with the activity's session id.
      executeTransaction { it.insert(AnsweredItem(requireGameActivity.getSessionId(), position, question, answerLines, isCorrect)) }
    }
  }

  override fun onDestroyView() {
    if (realm != null && !realm!!.isClosed) {
      realm!!.close()
    }
    super.onDestroyView()
  }

  companion object {

    const val ARGUMENT_ID = "fragment.GameFragment.ARGUMENT_ID"
    const val ARGUMENT_POSITION = "fragment.GameFragment.ARGUMENT_POSITION"
    const val STATE_ANSWER_SAVED = "fragment.GameFragment.STATE_ANSWER_SAVED"

    /**
     * Passes the question id and pager position through arguments, so onCreateView can read them
     * again after the fragment is recreated.
     */
    fun newInstance(id: Int, position: Int): GameFragment {
      val arguments = Bundle()
      arguments.putInt(ARGUMENT_ID, id)
      arguments.putInt(ARGUMENT_POSITION, position)
      val fragment = GameFragment()
      fragment.arguments = arguments
      return fragment
    }
  }
}
