/*
 * Shows one tappable colored text slide. The Mode name passed as a string argument selects the
 * background color, the text and the tap action. The tap action either opens a fragment in
 * R.id.container on the back stack or asks AdsUtils to show an ad.
 */
package com.dalsavan.medicinequiz.fragment

import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.dalsavan.medicinequiz.R
import com.dalsavan.medicinequiz.activity.MainActivity
import com.dalsavan.medicinequiz.util.AdsUtils
import com.dalsavan.medicinequiz.util.DrawableUtils
import com.dalsavan.medicinequiz.util.FragmentUtils
import com.dalsavan.medicinequiz.view.FontTextView

class SlideFragment : Fragment() {

  private lateinit var mode: Mode

  override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
    val view = inflater.inflate(R.layout.fragment_slide, null)
    val textView = view.findViewById<FontTextView>(R.id.text)
    // The argument must be the exact name of a Mode constant; valueOf throws for any other value,
    // including the empty default when it is missing.
    mode = Mode.valueOf(arguments!!.getString(ARGUMENT_MODE, ""))
    textView.background = DrawableUtils.createRippleBackground(activity!!, Color.parseColor(mode.colorHex))
    textView.text = when (mode) {
      Mode.SUGGEST_QUESTION -> getString(R.string.make_app_better_suggest_question)
      Mode.OTHER_APPS -> getString(R.string.try_other_quizzes)
      // The 4 fills the format argument of that string resource.
      Mode.REWARDED_VIDEO -> getString(R.string.watch_a_video_to_disable_ads, 4)
    }
    textView.setOnClickListener(object : View.OnClickListener {
      override fun onClick(view: View) {
        when (mode) {
          Mode.SUGGEST_QUESTION -> FragmentUtils.showFragmentWithBackStack(activity!!, SuggestQuestionFragment(), R.id.container)
          Mode.OTHER_APPS -> FragmentUtils.showFragmentWithBackStack(activity!!, OtherQuizzesFragment(), R.id.container)
          // The cast requires the host activity to be a MainActivity.
          Mode.REWARDED_VIDEO -> AdsUtils.showAdOrLoadingMessage(activity!! as MainActivity)
        }
      }
    })
    return view
  }

  /**
   * colorHex is parsed with Color.parseColor, so it must be a valid color string such as
   * "#64B5F6".
   */
  enum class Mode(val colorHex : String) {
    OTHER_APPS ("#BA68C8"),
    REWARDED_VIDEO("#64B5F6"),
    SUGGEST_QUESTION ("#FFB74D");
  }

  companion object {
    val ARGUMENT_MODE = "fragment.banner.SlideFragment.ARGUMENT_MODE"
    /**
     * Expects a Mode name such as "OTHER_APPS".
     */
    fun newInstance(mode: String): SlideFragment {
      val arguments = Bundle()
      arguments.putString(ARGUMENT_MODE, mode)
      val fragment = SlideFragment()
      fragment.arguments = arguments
      return fragment
    }
  }

}
