/*
 * Shows one gender's book category tags in a vertical list, loaded from a remote tag endpoint. The
 * gender arrives through the arguments Bundle built by newInstance and is read in onCreate, before
 * onFragmentCreated builds the adapter and starts the request. The request runs in an IO coroutine
 * with OkHttp. Its JSON is parsed with Gson, and on the main thread the first top-level group's
 * second-level tags replace the shared categoryTags list. Failures, including parse or index
 * errors, are printed and shown as a toast.
 */
package io.legado.app.ui.main.zhuibooklibrary

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.gson.Gson
import io.legado.app.R
import io.legado.app.base.BaseFragment
import io.legado.app.databinding.FragmentZhuiShuBookLibraryChildBinding
import io.legado.app.help.http.okHttpClient
import io.legado.app.utils.openUrl
import io.legado.app.utils.toastOnUi
import io.legado.app.utils.viewbindingdelegate.viewBinding
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import okhttp3.Request
import java.io.IOException

class ZhuiShuBookLibraryChildListFragment : BaseFragment(R.layout.fragment_zhui_shu_book_library_child) {
    /**
     * Read from the arguments in onCreate and stays null when none were set. It is passed both to
     * the adapter and into the request's sex query value.
     */
    private var gender: String? = null
    private lateinit var categoryAdapter: ZhuiCategoryAllAdapter
    private val binding by viewBinding(FragmentZhuiShuBookLibraryChildBinding::bind)

    /**
     * The same list instance is handed to categoryAdapter at construction, and only
     * updateCategoryData changes it, on the main thread.
     */
    private val categoryTags = mutableListOf<ZhuishuCategoryListBean.FirstTagsBean.SecondTagsBean>()

    companion object {
        private const val ARG_GENDER = "gender"

        // The value travels in a Bundle so that it is still there when the system recreates the
        // fragment through its no-argument constructor.
        fun newInstance(gender: String): ZhuiShuBookLibraryChildListFragment {
            val fragment = ZhuiShuBookLibraryChildListFragment()
            val args = Bundle()
            args.putString(ARG_GENDER, gender)
            fragment.arguments = args
            return fragment
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        arguments?.let { args ->
            gender = args.getString(ARG_GENDER)
        }
    }

    override fun onFragmentCreated(view: View, savedInstanceState: Bundle?) {
        // The adapter has to exist before getCategoryList runs, because the result handler calls
        // setItems on it.
        initializeAdapters()
        getCategoryList(gender)
        binding.textViewSource.setOnClickListener {
            context?.openUrl("https://www.zhuishushenqi.com/category")
        }
    }

    private fun initializeAdapters() {
        // 初始化适配器
        categoryAdapter = ZhuiCategoryAllAdapter(requireActivity(), categoryTags, gender)

        // 设置RecyclerView
        setupAdapter(binding.rvCategoryMale, categoryAdapter)
    }

    private fun setupAdapter(recyclerView: RecyclerView, adapter: RecyclerView.Adapter<*>) {
        val layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.VERTICAL, false)
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
    }

    private fun getCategoryList(gender: String?) {
        CoroutineScope(Dispatchers.IO).launch {
            try {
                val url = "http://b01.zhuishushenqi.com/tag/statics?packageName=com.ushaqi.zhuishushenqi&type=&sex=$gender"

                val request = Request.Builder()
                    .url(url)
                    .build()

                // execute blocks until the response arrives, which is why this code runs on
                // Dispatchers.IO.
                val response = okHttpClient.newCall(request).execute()

                // A non-success status or a missing body becomes an IOException, so it reaches the
                // same catch and toast as any other failure.
                if (!response.isSuccessful || response.body == null) {
                    response.close()
                    throw IOException("Network error: ${response.message}")
                }
                val resultJson = response.body!!.string()
                val categoryListBean = Gson().fromJson(resultJson, ZhuishuCategoryListBean::class.java)

                // 回到主线程更新UI
                withContext(Dispatchers.Main) {
                    updateCategoryData(categoryListBean)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                withContext(Dispatchers.Main) {
                    toastOnUi("错误信息：$e")
                }
            }
        }
    }

    fun updateCategoryData(zhuishuCategoryListBean: ZhuishuCategoryListBean) {
        categoryTags.clear()
        // Only the first top-level tag group is shown. If firstTags is empty, this index throws,
        // and because the call happens inside the try block, the catch reports it as a toast.
        categoryTags.addAll(zhuishuCategoryListBean.firstTags[0].secondTags)
        categoryAdapter.setItems(categoryTags)
    }

}
