package io.legado.app.ui.login

import android.app.Dialog
import android.content.DialogInterface
import android.os.Bundle
import android.text.InputType
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment
import io.legado.app.R
import org.json.JSONArray
import org.json.JSONObject

/**
 * The source's login form: a row for each entry of its login UI (text and password fields, buttons),
 * the fields showing what was kept for the source; a button keeps what is entered and closes.
 */
class SourceLoginDialog : DialogFragment() {
    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val source = (requireActivity() as SourceLoginActivity).viewModel.source
        val context = requireContext()
        val kept = JSONObject(source.getLoginInfo(context) ?: "{}")
        val fields = LinkedHashMap<String, EditText>()
        val form = LinearLayout(context).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(48, 16, 48, 16)
        }
        val rows = JSONArray(source.getLoginUi())
        for (i in 0 until rows.length()) {
            val row = rows.getJSONObject(i)
            val name = row.getString("name")
            val type = row.optString("type")
            form.addView(if (type == "button") Button(context).apply {
                text = name
                setOnClickListener {
                    val info = JSONObject()
                    fields.forEach { (key, field) -> info.put(key, field.text.toString()) }
                    source.putLoginInfo(context, info.toString())
                    requireActivity().finish()
                }
            } else EditText(context).apply {
                hint = name
                setText(kept.optString(name))
                if (type == "password") inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
                fields[name] = this
            })
        }
        return AlertDialog.Builder(context).setTitle(R.string.source_login).setView(form).create()
    }

    override fun onCancel(dialog: DialogInterface) {
        super.onCancel(dialog)
        activity?.finish()
    }
}
