/*
 * Checks AnalyzeRule on JSON content: listing elements by JSONPath, reading strings with trimmed
 * rules, storing variables with @put and regex replacement after ##, and the empty results when
 * nothing matches.
 */
package io.legado.app.model.analyzeRule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.List;

public class AnalyzeRuleTest {
    private final AnalyzeRule rule = new AnalyzeRule(null);

    @Test
    public void readsListsStringsPutsAndRegexReplacements() {
        rule.setContent("{\"data\":{\"novel_item\":[{\"title\":\"凤栖（桃夭）\",\"mark_score\":9.1},{\"title\":\"乙\"}]}}", null);
        List<Object> items = rule.getElements("$..novel_item[*]");
        assertEquals(2, items.size());
        rule.setContent(items.get(0), "");
        assertEquals("9.1", rule.getString(" $.mark_score\n"));
        // @put stores the full title as s, then the ## regex strips a trailing bracketed part,
        // ASCII or full-width, so 凤栖（桃夭） becomes 凤栖; the rule may span a newline before ##.
        assertEquals("凤栖", rule.getString("$.title@put:{s:$.title}\n##[(（][^(（）)]*[）)]$"));
        assertEquals("凤栖（桃夭）", rule.getVariables().get("s"));
    }

    @Test
    public void noMatchGivesEmptyResults() {
        rule.setContent("{\"data\":{}}", null);
        assertTrue(rule.getElements("$..novel_item[*]").isEmpty());
        assertTrue(rule.getElements("$.data.novel_item").isEmpty());
        assertEquals("", rule.getString("$.data.title##x"));
    }
}
