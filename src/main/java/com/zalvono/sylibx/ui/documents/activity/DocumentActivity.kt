/*
 * Builds a document screen from an intent: the type name picks the title, and the type together
 * with two display flags goes to DocumentFragment. generateHelpIntent builds such an intent for
 * the help page, so its extra keys have to match the keys onCreate reads.
 */
package com.zalvono.sylibx.ui.documents.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.appcompat.app.AppCompatActivity
import com.zalvono.sylibx.ui.documents.R
import com.zalvono.sylibx.ui.documents.data.DocumentType
import com.zalvono.sylibx.ui.documents.fragment.DocumentFragment

/**
 * Shows one of the app's documents ([DocumentType]) in a [DocumentFragment].
 */
class DocumentActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.ui_doc_activity_document)
        // The type may be null or unknown; getType then falls back to Help for the title, while
        // the raw string goes to the fragment unchanged.
        val type = intent.getStringExtra(EXTRA_TYPE)
        setTitle(DocumentType.getType(type).titleId)
        if (savedInstanceState == null) {
            // Both flags default to true when the intent lacks them.
            val fragment = DocumentFragment.newInstance(
                type,
                intent.getBooleanExtra(EXTRA_ALGORITHMIC_DARKENING, true),
                intent.getBooleanExtra(EXTRA_APPLY_PREFERS_COLOR_SCHEME, true),
            )
            supportFragmentManager.beginTransaction().replace(R.id.fragment_container, fragment).commit()
        }
    }

    companion object {
        private const val EXTRA_TYPE = "type"
        private const val EXTRA_ALGORITHMIC_DARKENING = "algorithmic_darkening"
        private const val EXTRA_APPLY_PREFERS_COLOR_SCHEME = "apply_prefers_color_scheme"

        @JvmStatic
        fun generateHelpIntent(context: Context, algorithmicDarkening: Boolean, applyPrefersColorScheme: Boolean): Intent =
            Intent(context, DocumentActivity::class.java)
                .putExtra(EXTRA_TYPE, DocumentType.Help.name)
                .putExtra(EXTRA_ALGORITHMIC_DARKENING, algorithmicDarkening)
                .putExtra(EXTRA_APPLY_PREFERS_COLOR_SCHEME, applyPrefersColorScheme)
    }
}
