/*
 * Checks that SearchActivity.Companion.start sends the keyword in its intent and that the search
 * screen shows it in the et_key field.
 */
package io.legado.app.ui.book.search;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import io.legado.app.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SearchActivityTest {
    @Test
    public void startShowsTheKeyword() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        SearchActivity.Companion.start(from, "星河帝尊");
        // The started intent is taken from the shadow and then used to build the real
        // SearchActivity.
        Intent intent = shadowOf(from).getNextStartedActivity();
        Activity search = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        assertEquals("星河帝尊", ((EditText) search.findViewById(R.id.et_key)).getText().toString());
    }
}
