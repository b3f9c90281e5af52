package io.legado.app.ui.main.zhuibooklibrary

/** A page of the book service's books (Gson). */
class ZhuishuBookListBean {
    var books: List<BooksBean> = emptyList()

    class BooksBean {
        var title: String = ""
        var author: String = ""
        var tags: List<String> = emptyList()
        var lastChapter: String = ""
        var shortIntro: String = ""
        var cover: String = ""
    }
}
