/*
 * Shows a scrolling list of books that is loaded page by page from a remote tag search. The
 * secondary constructor stores the query, alias, gender and sort in the arguments bundle, and the
 * getters read them back from there. onFragmentCreated sets up the RecyclerView and its scroll
 * listener, then loads the first page. When the user nears the end of the list, the listener calls
 * loadData again. loadData fetches on the IO dispatcher, appends the results and advances
 * nStartIndex, while the shared isLoading flag keeps requests from overlapping.
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import io.legado.app.R
import io.legado.app.base.BaseFragment
import io.legado.app.databinding.FragmentSubcategoryBinding
import io.legado.app.help.http.okHttpClient
import io.legado.app.utils.toastOnUi
import io.legado.app.utils.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException

class ZhuishuSubCategoryFragment() : BaseFragment(R.layout.fragment_subcategory) {

    /**
     * The values go into arguments so that a copy rebuilt by the platform through the empty
     * constructor still finds them.
     */
    constructor(query: String, alias: String, gender: String, sort: Int) : this() {
        arguments = Bundle().apply {
            putString("query", query)
            putString("alias", alias)
            putString("gender", gender)
            putInt("sort", sort)
        }
    }

    /**
     * The !! throws if the fragment was created without these arguments.
     */
    val query get() = requireArguments().getString("query")!!
    val alias get() = requireArguments().getString("alias")!!
    val gender get() = requireArguments().getString("gender")!!
    val sort get() = requireArguments().getInt("sort")

    private val binding by viewBinding(FragmentSubcategoryBinding::bind)
    private lateinit var adapter: SubCategoryAdapter
    private var isLoading = false
    private val visibleThreshold = 5
    /**
     * This is the offset of the next page. It grows by the number of books actually received, so
     * full pages give 0, 30, 60.
     */
    var nStartIndex = 0
    val nLimit = 30

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        loadData()
    }

    private fun initView() {
        adapter = SubCategoryAdapter(requireActivity())

        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@ZhuishuSubCategoryFragment.adapter

            // 添加滑动监听器
            addOnScrollListener(createOnScrollListener())
        }
    }

    private fun loadData() {
        // This stops a second request from starting while the scroll listener fires repeatedly
        // during one fetch.
        if (isLoading) return
        isLoading = true

        // 使用 lifecycleScope 启动协程
        lifecycleScope.launch {
            try {
                // 在 IO 线程执行网络请求
                val books = withContext(Dispatchers.IO) {
                    getBooksByCats(query, alias, gender, sort, nStartIndex, nLimit)
                }

                // 更新 UI
                adapter.addItems(books)
                // An empty page leaves the offset unchanged, so the next trigger asks for the same
                // start again.
                nStartIndex += books.size
            } catch (e: Exception) {
                e.printStackTrace()
                toastOnUi("错误信息：$e")
            } finally {
                // The flag is cleared after success and after failure alike, so further scrolling
                // can retry.
                isLoading = false
            }
        }
    }


    private fun createOnScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)

                // Only downward scrolls can trigger a load.
                if (dy > 0 && !isLoading) {
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val totalItemCount = layoutManager.itemCount
                    val lastVisibleItem = layoutManager.findLastVisibleItemPosition()

                    // For example, with 30 items and the last visible position at 25, 30 <= 25 + 5
                    // holds, so the next page is requested.
                    if (totalItemCount <= (lastVisibleItem + visibleThreshold)) {
                        loadData()
                    }
                }
            }
        }
    }
    /**
     * This blocks the calling thread for the whole request, so it runs inside
     * withContext(Dispatchers.IO) in loadData.
     */
    fun getBooksByCats(
        query: String,
        alias: String,
        gender: String,
        sort: Int,
        nStart: Int,
        nLimits: Int
    ): List<ZhuishuBookListBean.BooksBean> {
        val url =
            "http://b01.zhuishushenqi.com/tag/fuzzy-search?query=%s&packageName=com.ushaqi.zhuishushenqi&sort=%d&start=%d&limit=%d&alias=%s&gender=%s&isTagConditionAnd=true"
        // The arguments follow the placeholder order in the template: query, sort, start, limit,
        // alias, then gender.
        val formattedUrl = String.format(url, query, sort, nStart, nLimits, alias, gender)
        Log.d("#DEBUG", String.format("getBooksByCats %s", formattedUrl))

        // 执行网络请求
        val request = Request.Builder()
            .url(formattedUrl)
            .build()

        // execute() is synchronous and returns only when the response headers have arrived.
        val response = okHttpClient.newCall(request).execute()

        // 处理响应
        if (response.isSuccessful && response.body != null) {
            val json = response.body!!.string()
            val gson = Gson()
            val result = gson.fromJson(json, ZhuishuBookListBean::class.java)
            // The body is parsed with Gson, and only the books list is handed back to the caller.
            return result.books
        } else {
            response.close()
            // loadData catches this, prints and toasts it and keeps the current offset.
            throw IOException("Network error: ${response.message}")
        }
    }
}
