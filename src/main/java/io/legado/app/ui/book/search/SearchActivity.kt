package io.legado.app.ui.book.search

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.EditText
import androidx.appcompat.app.AppCompatActivity
import io.legado.app.R
import io.legado.app.ui.widget.TitleBar

/** The search screen, opened showing its keyword. */
class SearchActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_search)
        findViewById<TitleBar>(R.id.title_bar).title = getString(R.string.search)
        findViewById<EditText>(R.id.et_key).setText(intent.getStringExtra(KEY))
    }

    companion object {
        private const val KEY = "key"

        fun start(context: Context, key: String?) {
            context.startActivity(Intent(context, SearchActivity::class.java).putExtra(KEY, key))
        }
    }
}
