package io.legado.app.ui.main.ranklist

/** One row of a rank list: cover URL, title, author, then score, status, type and tag. */
data class RankListBean(
    val bookCover: String,
    val bookName: String,
    val author: String,
    val cRead1: String,
    val cRead2: String,
    val cRead3: String,
    val cRead4: String
)
