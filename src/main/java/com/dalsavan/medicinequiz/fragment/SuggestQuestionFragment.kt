/*
 * Collects a quiz question with one correct and three incorrect answers from five text fields,
 * rejects any field that is blank after trimming, and adds the answers as a new document in the
 * Firestore "suggestedQuestions" collection. onCreateView inflates the layout, binds every field
 * and its error and count views into the lateinit properties, and installs the submit click
 * handler. That handler validates, hides the keyboard, clears focus and checks connectivity before
 * calling sendQuestion. sendQuestion shows the progress view in place of submit until the write
 * completes, then restores both and shows a snackbar, clearing the fields only on success.
 */
package com.dalsavan.medicinequiz.fragment

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task
import com.google.android.material.snackbar.Snackbar
import com.google.firebase.auth.FirebaseAuth
import com.google.firebase.firestore.DocumentReference
import com.google.firebase.firestore.FieldValue
import com.google.firebase.firestore.FirebaseFirestore
import com.dalsavan.medicinequiz.R
import com.dalsavan.medicinequiz.fragment.base.BaseFragment
import com.dalsavan.medicinequiz.util.KeyboardUtils
import com.dalsavan.medicinequiz.util.MessageType
import com.dalsavan.medicinequiz.util.checkConnectionAndNotify
import com.dalsavan.medicinequiz.util.SnackbarUtils
import com.dalsavan.medicinequiz.view.CharCounterWatcher
import com.dalsavan.medicinequiz.view.FontEditText
import com.dalsavan.medicinequiz.view.FontTextView

class SuggestQuestionFragment : BaseFragment() {

    /**
     * Taken once when the fragment is constructed and reused by every sendQuestion call.
     */
    private val firestore: FirebaseFirestore = FirebaseFirestore.getInstance()

    /**
     * The five inputs are read and trimmed twice: once by the click handler to validate and again
     * by sendQuestion to build the document, so both must see the same fields.
     */
    private lateinit var question: FontEditText
    private lateinit var answerCorr: FontEditText
    private lateinit var answerInc1: FontEditText
    private lateinit var answerInc2: FontEditText
    private lateinit var answerInc3: FontEditText

    /**
     * Each error view is set VISIBLE when its field is blank and INVISIBLE otherwise, and the
     * click handler later reads that visibility back to decide where to focus.
     */
    private lateinit var questionError: View
    private lateinit var answerCorrError: View
    private lateinit var answerInc1Error: View
    private lateinit var answerInc2Error: View
    private lateinit var answerInc3Error: View
    private lateinit var submit: View
    private lateinit var progress: View

    /**
     * Kept as a field because the connectivity check and both snackbars in the asynchronous
     * completion callback anchor to it.
     */
    private lateinit var rootView: View

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        setTitle(R.string.suggest_question)
        setSelectedMenuItem(2)
        rootView = inflater.inflate(R.layout.fragment_suggest_question, null)

        question = rootView.findViewById(R.id.question)
        questionError = rootView.findViewById(R.id.question_error)

        val countQuestion: FontTextView = rootView.findViewById(R.id.question_count)
        question.addTextChangedListener(CharCounterWatcher(question, countQuestion, 120, true))

        answerCorr = rootView.findViewById(R.id.answer_correct)
        answerCorrError = rootView.findViewById(R.id.answer_correct_error)
        val countAnswerCorr: FontTextView = rootView.findViewById(R.id.answer_correct_count)
        answerCorr.addTextChangedListener(CharCounterWatcher(answerCorr, countAnswerCorr, 60, true))

        answerInc1 = rootView.findViewById(R.id.answer_incorrect_1)
        answerInc1Error = rootView.findViewById(R.id.answer_incorrect_1_error)
        val countAnswerInc1: FontTextView =
            rootView.findViewById(R.id.answer_incorrect_1_count)
        answerInc1.addTextChangedListener(CharCounterWatcher(answerInc1, countAnswerInc1, 60, true))

        answerInc2 = rootView.findViewById(R.id.answer_incorrect_2)
        answerInc2Error = rootView.findViewById(R.id.answer_incorrect_2_error)
        val countAnswerInc2: FontTextView =
            rootView.findViewById(R.id.answer_incorrect_2_count)
        answerInc2.addTextChangedListener(CharCounterWatcher(answerInc2, countAnswerInc2, 60, true))

        answerInc3 = rootView.findViewById(R.id.answer_incorrect_3)
        answerInc3Error = rootView.findViewById(R.id.answer_incorrect_3_error)
        val countAnswerInc3: FontTextView =
            rootView.findViewById(R.id.answer_incorrect_3_count)
        answerInc3.addTextChangedListener(CharCounterWatcher(answerInc3, countAnswerInc3, 60, true))

        progress = rootView.findViewById(R.id.progress)
        submit = rootView.findViewById(R.id.submit)

        // All five error views are updated before any early return, so every blank field is
        // flagged in one tap. For example, if the question and the second incorrect answer are
        // blank, both errors show and focus goes to the question.
        submit.setOnClickListener {
            // Trimming makes a whitespace-only entry count as empty: "   " trims to "" and shows
            // the error.
            questionError.visibility = if (question.text.toString().trim().isEmpty()) View.VISIBLE
            else View.INVISIBLE
            answerCorrError.visibility = if (answerCorr.text.toString().trim().isEmpty())
                View.VISIBLE
            else View.INVISIBLE
            answerInc1Error.visibility = if (answerInc1.text.toString().trim().isEmpty())
                View.VISIBLE
            else View.INVISIBLE
            answerInc2Error.visibility = if (answerInc2.text.toString().trim().isEmpty())
                View.VISIBLE
            else View.INVISIBLE
            answerInc3Error.visibility = if (answerInc3.text.toString().trim().isEmpty())
                View.VISIBLE
            else View.INVISIBLE

            // Focus the first empty field and stop
            if (questionError.visibility == View.VISIBLE) {
                question.requestFocus()
                // Places the cursor at the end of any existing text rather than at the start.
                question.setSelection(question.text.toString().length)
                return@setOnClickListener
            }
            if (answerCorrError.visibility == View.VISIBLE) {
                answerCorr.requestFocus()
                answerCorr.setSelection(answerCorr.text.toString().length)
                return@setOnClickListener
            }
            if (answerInc1Error.visibility == View.VISIBLE) {
                answerInc1.requestFocus()
                answerInc1.setSelection(answerInc1.text.toString().length)
                return@setOnClickListener
            }
            if (answerInc2Error.visibility == View.VISIBLE) {
                answerInc2.requestFocus()
                answerInc2.setSelection(answerInc2.text.toString().length)
                return@setOnClickListener
            }
            if (answerInc3Error.visibility == View.VISIBLE) {
                answerInc3.requestFocus()
                answerInc3.setSelection(answerInc3.text.toString().length)
                return@setOnClickListener
            }

            // Reached only when all five fields hold non-blank text.
            KeyboardUtils.hideKeyboard(getMainActivity()!!, answerInc3)

            // At most one view holds focus at a time, so clearing only the first match in this
            // chain is enough.
            if (question.hasFocus()) {
                question.clearFocus()
            } else if (answerCorr.hasFocus()) {
                answerCorr.clearFocus()
            } else if (answerInc1.hasFocus()) {
                answerInc1.clearFocus()
            } else if (answerInc2.hasFocus()) {
                answerInc2.clearFocus()
            } else if (answerInc3.hasFocus()) {
                answerInc3.clearFocus()
            }

            // When the check returns false, nothing is sent and the entered text stays in place.
            if (checkConnectionAndNotify(getMainActivity()!!, rootView, MessageType.SNACK)) {
                sendQuestion()
            }
        }

        return rootView
    }

    private fun sendQuestion() {
        // An INVISIBLE view takes no touches, so submit cannot start a second write while this one
        // is pending.
        submit.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE

        // The map keys become the Firestore field names of the new document.
        val questionHash = HashMap<String, Any>()
        // The values are trimmed the same way as during validation, so stored text carries no
        // leading or trailing whitespace.
        questionHash["question"] = question.text.toString().trim()
        questionHash["correctAnswer"] = answerCorr.text.toString().trim()
        questionHash["incorrectAnswer1"] = answerInc1.text.toString().trim()
        questionHash["incorrectAnswer2"] = answerInc2.text.toString().trim()
        questionHash["incorrectAnswer3"] = answerInc3.text.toString().trim()
        questionHash["app"] = "com.example.medicinequiz"
        // A sentinel that Firestore replaces with the server's time when it writes the document,
        // so the timestamp does not depend on the device clock.
        questionHash["timestamp"] = FieldValue.serverTimestamp()
        val auth = FirebaseAuth.getInstance()
        val user = auth.currentUser
        // With no signed-in user, currentUser is null and reportedBy holds the literal text
        // "Anonymous user".
        val userId = user?.uid ?: "Anonymous user"
        questionHash["reportedBy"] = userId

        firestore
            .collection("suggestedQuestions")
            .add(questionHash)
            .addOnCompleteListener(object : OnCompleteListener<DocumentReference> {
                override fun onComplete(task: Task<DocumentReference>) {
                    // When isAdded is false, nothing below runs, so no view is updated and no snackbar
                    // is shown.
                    if (!isAdded) return

                    // Restored before branching so submit comes back after both success and
                    // failure.
                    submit.visibility = View.VISIBLE
                    progress.visibility = View.INVISIBLE
                    if (task.isSuccessful) {
                        // Fields are cleared only after a successful write; on failure they keep
                        // their text so the user can submit again.
                        question.setText("")
                        answerCorr.setText("")
                        answerInc1.setText("")
                        answerInc2.setText("")
                        answerInc3.setText("")
                        SnackbarUtils.showSnackbarText(
                            getMainActivity()!!,
                            rootView,
                            getString(R.string.question_sent_thanks),
                            Snackbar.LENGTH_LONG,
                            R.color.colorAccent
                        )
                    } else SnackbarUtils.showSnackbarText(
                        getMainActivity()!!,
                        rootView,
                        getString(R.string.error_unknown_short),
                        Snackbar.LENGTH_LONG,
                        R.color.textError
                    )
                }
            })
    }

    override fun onDestroyView() {
        // Hides the keyboard while the view tree is still attached; question serves only as the
        // view handed to the helper.
        KeyboardUtils.hideKeyboard(getMainActivity()!!, question)
        super.onDestroyView()
    }

}
