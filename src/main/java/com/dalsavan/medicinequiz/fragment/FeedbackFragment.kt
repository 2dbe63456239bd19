/*
 * Shows a feedback form whose email and message fields each have a character counter, and stores a
 * submitted entry as a new document in a Firestore "feedback" collection. onCreateView wires the
 * views and click handlers. The submit handler validates the fields and runs sendFeedback only
 * after a connection check. sendFeedback swaps the submit button for a progress view, and its
 * completion callback restores the button and reports the outcome in a snackbar. A second button
 * opens the app's market page.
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
import com.dalsavan.medicinequiz.util.IntentUtils
import com.dalsavan.medicinequiz.util.KeyboardUtils
import com.dalsavan.medicinequiz.util.MessageType
import com.dalsavan.medicinequiz.util.checkConnectionAndNotify
import com.dalsavan.medicinequiz.util.SnackbarUtils
import com.dalsavan.medicinequiz.view.CharCounterWatcher
import com.dalsavan.medicinequiz.view.FontEditText
import com.dalsavan.medicinequiz.view.FontTextView

class FeedbackFragment : BaseFragment() {

    /**
     * These views are assigned once in onCreateView and read later by the click handlers and the
     * write callback, so nothing may use them before the view is created.
     */
    private lateinit var rootView: View
    private lateinit var email: FontEditText
    private lateinit var message: FontEditText
    private lateinit var emailError: View
    private lateinit var messageError: View
    private lateinit var progress: View
    private lateinit var submit: View

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        setTitle(R.string.feedback)
        setSelectedMenuItem(5)
        rootView = inflater.inflate(R.layout.fragment_feedback, null)

        email = rootView.findViewById(R.id.email)
        emailError = rootView.findViewById(R.id.email_error)
        val emailCount: FontTextView = rootView.findViewById(R.id.email_count)
        email.addTextChangedListener(CharCounterWatcher(email, emailCount, 64, true))

        message = rootView.findViewById(R.id.message)
        messageError = rootView.findViewById(R.id.message_error)
        val messageCount: FontTextView = rootView.findViewById(R.id.message_count)
        message.addTextChangedListener(CharCounterWatcher(message, messageCount, 1024, true))

        progress = rootView.findViewById(R.id.progress)
        submit = rootView.findViewById(R.id.submit)
        submit.setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Trimming makes a field holding only spaces count as empty. Both markers are
                    // recomputed on every tap, so a marker for a field that has since been filled
                    // is hidden again.
                    emailError.visibility = if (email.text.toString().trim().length == 0) View.VISIBLE else View.INVISIBLE
                    messageError.visibility = if (message.text.toString().trim().length == 0) View.VISIBLE else View.INVISIBLE
                    // Email is checked first, so when both fields are blank only the email field
                    // gets focus.
                    when {
                        emailError.visibility == View.VISIBLE -> {
                            email.requestFocus()
                            // Setting the selection at the text length puts the cursor after the
                            // last character.
                            email.setSelection(email.text.toString().length)
                        }
                        messageError.visibility == View.VISIBLE -> {
                            message.requestFocus()
                            message.setSelection(message.text.toString().length)
                        }
                        else -> {
                            KeyboardUtils.hideKeyboard(mainActivity!!, message)
                            // Focus is dropped from whichever field still holds it once the
                            // keyboard is hidden.
                            when {
                                email.hasFocus() -> email.clearFocus()
                                message.hasFocus() -> message.clearFocus()
                            }
                            // sendFeedback runs only when checkConnectionAndNotify returns true.
                            if (checkConnectionAndNotify(mainActivity!!, rootView, MessageType.SNACK)) {
                                sendFeedback()
                            }
                        }
                    }
                }
            }
        )
        val rateButton: View = rootView.findViewById(R.id.rate)
        rateButton.setOnClickListener(object : View.OnClickListener {
            override fun onClick(view: View?) {
                IntentUtils.openMarketPage(mainActivity!!, mainActivity!!.packageName)
            }
        })
        return rootView
    }

    private fun sendFeedback() {
        // Hiding the button while the write is pending stops another tap from starting a second
        // write before the callback brings the button back.
        submit.visibility = View.INVISIBLE
        progress.visibility = View.VISIBLE

        val map: MutableMap<String, Any> = HashMap()
        map.put("message", message.text.toString().trim())
        map.put("email", email.text.toString().trim())
        map.put("app", "com.example.medicinequiz")
        // The placeholder is replaced with the server's time when the document is written, so the
        // device clock does not affect it.
        map.put("timestamp", FieldValue.serverTimestamp())
        // When no user is signed in, the label "Anonymous user" is stored in place of a uid.
        map.put("reportedBy", FirebaseAuth.getInstance().currentUser?.uid ?: "Anonymous user")

        // add() creates a document with a generated id, and the listener runs whether the write
        // succeeds or fails.
        firestore.collection("feedback").add(map).addOnCompleteListener(object : OnCompleteListener<DocumentReference> {
                override fun onComplete(task: Task<DocumentReference>) {
                    if (!isAdded) {
                        // fragment not bound to context anymore
                        return
                    }
                    // The form is restored in both outcomes. After a failure the typed text is
                    // kept, so the user can try again.
                    submit.visibility = View.VISIBLE
                    progress.visibility = View.INVISIBLE

                    if (task.isSuccessful) {
                        email.setText("")
                        message.setText("")
                        SnackbarUtils.showSnackbarText(
                            mainActivity!!,
                            rootView,
                            getString(R.string.question_sent_thanks),
                            Snackbar.LENGTH_LONG,
                            R.color.colorAccent
                        )
                    } else {
                        SnackbarUtils.showSnackbarText(
                            mainActivity!!,
                            rootView,
                            getString(R.string.error_unknown_short),
                            Snackbar.LENGTH_LONG,
                            R.color.textError
                        )
                    }
                }
            }
        )

    }

    override fun onDestroyView() {
        // The keyboard is hidden against the message field before teardown, which requires
        // mainActivity to be non-null at this point.
        KeyboardUtils.hideKeyboard(mainActivity!!, message)
        super.onDestroyView()
    }

    /**
     * As a property initializer, this runs when the fragment is constructed, before onCreateView
     * and any write.
     */
    private val firestore = FirebaseFirestore.getInstance()

}
