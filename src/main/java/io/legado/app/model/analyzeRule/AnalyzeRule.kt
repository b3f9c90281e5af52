package io.legado.app.model.analyzeRule

import com.jayway.jsonpath.Configuration
import com.jayway.jsonpath.DocumentContext
import com.jayway.jsonpath.JsonPath
import com.jayway.jsonpath.Option

/**
 * Reads values from JSON content by rules: a JSONPath, with an optional `@put:{key:rule,...}` part
 * (each rule's value is kept in [variables]) and an optional `##regex` part (its matches are
 * removed from the result).
 */
class AnalyzeRule(@Suppress("UNUSED_PARAMETER") ruleData: Any?) {
    val variables = HashMap<String, String>()
    private var content: DocumentContext? = null

    /** [content] is JSON text or an element that getElements returned. */
    fun setContent(content: Any, @Suppress("UNUSED_PARAMETER") baseUrl: String? = null) {
        val parser = JsonPath.using(config)
        this.content = if (content is String) parser.parse(content) else parser.parse(content)
    }

    fun getElements(rule: String): List<Any> = when (val value = read(rule).first) {
        null -> emptyList()
        is List<*> -> value.filterNotNull()
        else -> listOf(value)
    }

    /** The rule's value as text; "" when nothing matches. */
    fun getString(rule: String): String {
        val (value, regex) = read(rule)
        val text = value?.toString() ?: ""
        return if (regex == null) text else text.replace(Regex(regex), "")
    }

    /** The value of the rule's JSONPath and its `##` regex, after the `@put` part is done. */
    private fun read(rule: String): Pair<Any?, String?> {
        val parts = rule.trim().split("##", limit = 2)
        val path = putRule.replace(parts[0]) { put ->
            put.groupValues[1].split(",").forEach {
                val (key, value) = it.split(":", limit = 2)
                variables[key.trim()] = getString(value)
            }
            ""
        }.trim()
        return content?.read<Any?>(path) to parts.getOrNull(1)
    }

    companion object {
        private val putRule = Regex("@put:\\{([^}]*)\\}")
        private val config = Configuration.defaultConfiguration().addOptions(Option.SUPPRESS_EXCEPTIONS)
    }
}
