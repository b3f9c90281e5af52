/*
 * Drives the category library in MainActivity and ZhuishuSubCategoryListActivity against
 * StandInServer. The library test checks the male sections and their grid setup, switches to the
 * female tab, and opens a tag and the source web page. The sub-category test checks one row, the
 * searches rows start, paging by thirty until a short page ends it, and that recreation reloads
 * the first page. Started intents are read from the application shadow.
 */
package io.legado.app.ui.main.zhuibooklibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.legado.app.R;
import io.legado.app.databinding.ItemSubcategoryItemBinding;
import io.legado.app.databinding.ItemZhuishuBookLibrary2Binding;
import io.legado.app.databinding.ItemZhuishuBookLibraryBinding;
import io.legado.app.ui.book.search.SearchActivity;
import io.legado.app.ui.main.MainActivity;
import io.legado.app.ui.main.MainScreenTestBase;
import io.legado.app.ui.widget.TitleBar;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import stubs.server.StartApp;

public class ZhuiShuBookLibraryTest extends MainScreenTestBase {
    /**
     * Pops the next intent the application was asked to start; each call consumes one.
     */
    private static Intent nextStarted() {
        return shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    @Test
    public void libraryShowsEachGendersSectionsAndOpensATag() throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(main);
        View decor = main.getWindow().getDecorView();
        List<String> texts = StartApp.texts(decor);
        // The male tab is shown first, so its tags appear and the female-only tag does not.
        assertTrue(texts.toString(), texts.containsAll(List.of("按热门分类", "玄幻", "按类型分类", "科幻", "按风格分类")));
        assertFalse(texts.contains("古言"));

        RecyclerView sections = main.findViewById(R.id.rvCategoryMale);
        // Rebinding every section must leave exactly one item decoration per inner list, so
        // binding a row again does not add another decoration.
        sections.getAdapter().notifyDataSetChanged();
        StartApp.settle(main);
        for (int i = 0; i < sections.getChildCount(); i++) {
            ItemZhuishuBookLibraryBinding section = ItemZhuishuBookLibraryBinding.bind(sections.getChildAt(i));
            assertEquals(1, section.rvCategory.getItemDecorationCount());
            boolean hot = section.tvCategoryTitle.getText().toString().contains("热门");
            // The hot section uses a two-column grid of image tags; the other sections use
            // three-column text tags.
            assertEquals(hot ? 2 : 3, ((GridLayoutManager) section.rvCategory.getLayoutManager()).getSpanCount());
            assertEquals(hot ? ZhuiCategoryAdapter.class : ZhuiCategoryTextAdapter.class, section.rvCategory.getAdapter().getClass());
            if (hot) assertNotNull(ItemZhuishuBookLibrary2Binding.bind(section.rvCategory.getChildAt(0)).iv1.getDrawable());
        }

        // After switching to the female tab, tapping a tag opens the sub-category list with its
        // name as query, plus its alias and gender.
        StartApp.tap(main, "女生");
        StartApp.settle(main);
        texts = StartApp.texts(decor);
        assertTrue(texts.toString(), texts.contains("古言") && !texts.contains("玄幻"));
        StartApp.tap(main, "古言");
        Intent intent = nextStarted();
        assertEquals(ZhuishuSubCategoryListActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("古言", intent.getStringExtra("query"));
        assertEquals("guyan", intent.getStringExtra("alias"));
        assertEquals("female", intent.getStringExtra("gender"));

        // The source link opens the category web page as the intent data.
        StartApp.tap(main, "分类来源网页");
        assertEquals("https://www.zhuishushenqi.com/category", nextStarted().getDataString());
    }

    @Test
    public void failedLoadToastsTheError() throws Exception {
        // Server stopped before launch, so the library load fails and a toast shows the error
        // message prefix.
        server.stop();
        StartApp.settle(Robolectric.buildActivity(MainActivity.class).setup().get());
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("错误信息："));
    }

    @Test
    public void subCategoryListPagesByThirtyAndSearchesTheCleanTitle() throws Exception {
        Intent start = new Intent(RuntimeEnvironment.getApplication(), ZhuishuSubCategoryListActivity.class)
                .putExtra("query", "玄幻").putExtra("alias", "xuanhuan").putExtra("gender", "male");
        ActivityController<ZhuishuSubCategoryListActivity> controller = Robolectric.buildActivity(ZhuishuSubCategoryListActivity.class, start).setup();
        Activity activity = controller.get();
        StartApp.settle(activity);
        assertEquals("玄幻", ((TitleBar) activity.findViewById(R.id.title_bar)).getTitle());
        RecyclerView list = activity.findViewById(R.id.recycler_view);
        SubCategoryAdapter adapter = (SubCategoryAdapter) list.getAdapter();
        // The first page holds 30 items.
        assertEquals(30, adapter.getItemCount());

        ItemSubcategoryItemBinding row = ItemSubcategoryItemBinding.bind(list.getChildAt(3));
        // The row shows the title followed by the author in parentheses, plus three kind tags, the
        // latest chapter, the intro and a loaded cover.
        assertEquals("苍穹帝尊 (铁马冰河)", row.tvName.getText().toString());
        assertEquals(3, row.llKind.getChildCount());
        assertEquals("第121章 故人归来", row.tvLasted.getText().toString());
        assertEquals("身负血仇，他踏上了漫长的修行路。", row.tvIntroduce.getText().toString());
        assertNotNull(row.ivCover.getDrawable());

        // Clicking rows 0 to 2 starts a search for each title alone, without the author part the
        // row shows.
        String[] searched = {"星河帝尊", "剑道帝尊", "九州帝尊"};
        for (int i = 0; i < searched.length; i++) {
            list.getChildAt(i).performClick();
            Intent search = nextStarted();
            assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
            assertEquals(searched[i], search.getStringExtra("key"));
        }

        // Ten scrolls request more pages, but the second page brings only 4 items, 30 to 33, and
        // paging stops there, so the count stays at 34.
        for (int i = 0; i < 10; i++) {
            list.scrollBy(0, list.getHeight());
            StartApp.settle(activity);
        }
        assertEquals(34, adapter.getItemCount());
        assertEquals("星河长歌", adapter.getItem(30).getTitle());
        assertEquals("苍穹长歌", adapter.getItem(33).getTitle());

        // Recreation keeps a single fragment and loads again from the first page, so the adapter
        // holds 30 items and item 3 has the bare title.
        ZhuishuSubCategoryListActivity recreated = controller.recreate().get();
        StartApp.settle(recreated);
        assertEquals(1, recreated.getSupportFragmentManager().getFragments().size());
        adapter = (SubCategoryAdapter) ((RecyclerView) recreated.findViewById(R.id.recycler_view)).getAdapter();
        assertEquals(30, adapter.getItemCount());
        assertEquals("苍穹帝尊", adapter.getItem(3).getTitle());
    }
}
