/*
 * Shows one ranking of books, fetched page by page from a remote JSON API and appended to a
 * RecyclerView. The rank and gender come from the arguments set by newInstance. onFragmentCreated
 * builds the list and then loads the first page, and a scroll listener asks for more when the user
 * nears the bottom. loadData runs getRankBooks on the IO dispatcher, appends the results on the
 * main thread and advances nPage only on success. The isLoading flag keeps at most one request in
 * flight.
 */
package io.legado.app.ui.main.ranklist

import android.os.Bundle
import android.util.Log
import android.view.View
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.xuexiang.xutil.tip.ToastUtils
import io.legado.app.R
import io.legado.app.base.BaseFragment
import io.legado.app.databinding.FragmentSubcategoryBinding
import io.legado.app.help.http.getOkHttpClient
import io.legado.app.model.analyzeRule.AnalyzeRule
import io.legado.app.utils.viewbindingdelegate.viewBinding
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException

class RankBookListFragment : BaseFragment(R.layout.fragment_subcategory) {

    private val binding by viewBinding(FragmentSubcategoryBinding::bind)

    private lateinit var adapter: RankBookListAdapter
    private var isLoading = false
    private val visibleThreshold = 5 // 当剩余的条目少于此数值时，开始加载更多

    var rank: String? = null
    var gender: String? = null
    /**
     * Next page to request, starting at 1. It is incremented only after a page has been appended,
     * so a page that failed is requested again on the next trigger.
     */
    var nPage = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let {
            rank = it.getString(ARG_RANK)
            gender = it.getString(ARG_GENDER)
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        initView()
        loadData()
    }

    private fun initView() {
        adapter = RankBookListAdapter(requireActivity())
        binding.recyclerView.apply {
            layoutManager = LinearLayoutManager(context)
            adapter = this@RankBookListFragment.adapter
            addOnScrollListener(createOnScrollListener())
        }
    }

    private fun loadData() {
        // isLoading is read and written only on the main thread, because lifecycleScope.launch
        // runs on Main and only getRankBooks moves to IO, so the scroll listener and this guard
        // never race.
        if (isLoading) return
        isLoading = true

        lifecycleScope.launch {
            try {
                // getRankBooks blocks on execute(), so it has to run off the main thread.
                val newItems = withContext(Dispatchers.IO) {
                    getRankBooks(rank, gender, nPage)
                }
                adapter.addItems(newItems)
                nPage++
            } catch (e: Exception) {
                e.printStackTrace()
                ToastUtils.toast("没有更多了。")
            } finally {
                // The flag is reset in finally so that a failed request does not block later
                // scroll-triggered loads.
                isLoading = false
            }
        }
    }

    private fun createOnScrollListener(): RecyclerView.OnScrollListener {
        return object : RecyclerView.OnScrollListener() {
            override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // 检查是否需要加载更多
                if (dy > 0 && !isLoading) { // 仅当向下滚动时检查
                    // The cast holds because initView installs a LinearLayoutManager.
                    val layoutManager = recyclerView.layoutManager as LinearLayoutManager
                    val itemCount = layoutManager.itemCount
                    val lastVisiblePosition = layoutManager.findLastVisibleItemPosition()

                    // 如果列表的最后一项距离屏幕底部指定数量的item，则加载更多数据
                    if (itemCount <= (lastVisiblePosition + visibleThreshold)) {
                        loadData()
                    }
                }
            }
        }
    }

    /**
     * Blocking call that runs on the caller's thread. rank, gender and page are put into the URL
     * as they are, so a null becomes the text "null". It returns one RankListBean per novel_item
     * element, an empty list if there are none, and throws IOException when the response is not
     * successful.
     */
    fun getRankBooks(rank: String?, gender: String?, page: Int): List<RankListBean> {
        val url =
            "https://quark.sm.cn/api/rest?method=Novelnew.home&gender=$gender&cate=%E5%85%A8%E9%83%A8&rank=$rank&page=$page"
        Log.d("#DEBUG", String.format("getBooksByCats %s", url))
        val request = Request.Builder().url(url).build()
        val response = getOkHttpClient().newCall(request).execute()
        if (response.isSuccessful && response.body != null) {
            // string() reads the whole body and closes it.
            val body = response.body!!.string()
            val bookList = mutableListOf<RankListBean>()
            val analyzeRule = AnalyzeRule(null)
            analyzeRule.setContent(body)
            // This JSONPath collects every novel_item element at any depth of the response.
            val items = analyzeRule.getElements("\$..novel_item[*]")
            for (i in items.indices) {
                // The same AnalyzeRule is pointed at each item in turn, so the paths below resolve
                // relative to that item.
                analyzeRule.setContent(items[i], "")
                val bookCover =
                    analyzeRule.getString("\$.icon")
                val bookName =
                    analyzeRule.getString("\$.title@put:{s:$.title}\n##[(（][^(（）)]*[）)]$")
                val author = analyzeRule.getString("\$.author")
                val score = analyzeRule.getString("\$.mark_score")
                val status = analyzeRule.getString("\$.status")
                val type = analyzeRule.getString("\$.type")
                val tag = analyzeRule.getString("\$.tag_label")
                bookList.add(
                    RankListBean(bookCover, bookName, author, score, status, type, tag)
                )
            }
            return bookList
        } else {
            // The response is closed here because its body is not consumed on this path.
            response.close()
            throw IOException("Network error: ${response.message}")
        }
    }

    companion object {
        private const val ARG_RANK = "rank"
        private const val ARG_GENDER = "gender"

        /**
         * The values are kept in the arguments Bundle, which survives fragment recreation, and
         * onCreate reads them back.
         */
        fun newInstance(rank: String, gender: String): RankBookListFragment {
            val fragment = RankBookListFragment()
            val args = Bundle().apply {
                putString(ARG_RANK, rank)
                putString(ARG_GENDER, gender)
            }
            fragment.arguments = args
            return fragment
        }
    }
}
