package io.legado.app.ui.main.ranklist

/** One row of a rank list: cover URL, title, author, then score, status, type and tag. */
data class RankListBean(
    val bookCover: String,
    val bookName: String,
    val author: String,
    val score: String,
    val status: String,
    val type: String,
    val tag: String
)
