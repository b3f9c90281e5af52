package io.legado.app.ui.main.zhuibooklibrary

/** The category service's tag groups (Gson): groups, their sections, and each section's tags. */
class ZhuishuCategoryListBean {
    var firstTags: List<FirstTagsBean> = emptyList()

    class FirstTagsBean {
        var secondTags: List<SecondTagsBean> = emptyList()

        class SecondTagsBean {
            var secondTagName: String = ""
            var thirdTags: List<ThirdTagsBean> = emptyList()

            class ThirdTagsBean {
                var name: String = ""
                var alias: String = ""
                var bookCovers: List<String> = emptyList()
            }
        }
    }
}
