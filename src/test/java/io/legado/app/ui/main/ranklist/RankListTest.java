/*
 * Drives the rank-list page of MainActivity against StandInServer. openRankPage taps its way to a
 * tab and settles after each tap. The tests then check the first page of rows, the search started
 * from a row, paging on scroll, and the toast shown when loading fails.
 */
package io.legado.app.ui.main.ranklist;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import io.legado.app.databinding.ItemRankBookListBinding;
import io.legado.app.ui.book.search.SearchActivity;
import io.legado.app.ui.main.MainActivity;
import io.legado.app.ui.main.MainScreenTestBase;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;

import stubs.server.StartApp;

public class RankListTest extends MainScreenTestBase {
    /**
     * Settling after each tap lets the load started by that tap finish before the next tab is
     * chosen.
     */
    private static Activity openRankPage(String... tabs) throws Exception {
        Activity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        StartApp.settle(main);
        StartApp.tap(main, "排行榜");
        StartApp.settle(main);
        for (String tab : tabs) {
            StartApp.tap(main, tab);
            StartApp.settle(main);
        }
        return main;
    }

    @Test
    public void femaleGoodRankShowsRowsPagesOnScrollAndSearches() throws Exception {
        Activity main = openRankPage("女生", "好评榜");
        // The rank list is found as the first visible RecyclerView, because several pages of the
        // main screen hold lists.
        RecyclerView list = (RecyclerView) StartApp.visible(main.getWindow().getDecorView(), new ArrayList<>()).stream()
                .filter(v -> v instanceof RecyclerView).findFirst().get();
        RankBookListAdapter adapter = (RankBookListAdapter) list.getAdapter();
        assertEquals(10, adapter.getItemCount());
        ItemRankBookListBinding row = ItemRankBookListBinding.bind(list.getChildAt(0));
        assertEquals("花朝旧梦", row.tvName.getText().toString());
        assertEquals("9.9分 · 连载 · 宫斗 · 女强", row.tvBookDescribe.getText().toString());
        assertNotNull(row.ivCover.getDrawable());

        row.getRoot().performClick();
        Intent search = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());
        assertEquals("花朝旧梦", search.getStringExtra("key"));

        // Scrolling one full list height reaches the end, which loads the next page: 10 rows
        // become 20, and row 10 is the first of page two.
        list.scrollBy(0, list.getHeight());
        StartApp.settle(main);
        assertEquals(20, adapter.getItemCount());
        assertEquals("花朝良缘", adapter.getItem(10).getBookName());
    }

    @Test
    public void failedLoadToastsNoMore() throws Exception {
        // With the server stopped before launch, the rank load fails and the page reports no more
        // items by toast.
        server.stop();
        openRankPage();
        assertEquals("没有更多了。", ShadowToast.getTextOfLatestToast());
    }
}
