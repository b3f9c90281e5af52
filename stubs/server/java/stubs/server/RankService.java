package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * Stand-in for the rank service: /api/rest?method=Novelnew.home&gender=&rank=&page= answers
 * {"data":{"novel_item":[...]}}, ten books a page, from the CatalogService catalog. Each book's
 * chapters come from its last chapter, its status is 完结 when that is the 终章, its score is
 * worked out from chapters and tags; each rank orders the gender's books its own way. Titles of
 * books with an odd chapter count end in the author in brackets.
 */
public final class RankService {
    private static final int PAGE = 10;

    private static final class Entry {
        final CatalogService.Book book;
        final int chapters;
        final double score;
        final boolean finished;

        Entry(CatalogService.Book b) {
            book = b;
            chapters = Integer.parseInt(b.lastChapter.replaceAll("\\D*(\\d+).*", "$1"));
            score = 7 + (chapters * 3 + b.tags.size() * 7) % 30 / 10.0;
            finished = b.lastChapter.endsWith("终章");
        }
    }

    private static final Map<String, Comparator<Entry>> RANKS = Map.of(
            "rank_hot", Comparator.comparingInt((Entry e) -> e.chapters * e.book.tags.size()).reversed(),
            "rank_good", Comparator.comparingDouble((Entry e) -> e.score).reversed(),
            "rank_finish", Comparator.comparing((Entry e) -> !e.finished).thenComparing(e -> -e.score),
            "rank_increase", Comparator.comparingDouble((Entry e) -> -e.book.tags.size() / (double) e.chapters),
            "rank_new", Comparator.comparingInt((Entry e) -> e.chapters));

    static void register(StandInServer s) {
        s.on("/api/rest", (ex, q) -> StandInServer.sendJson(ex, rank(s.url(), q)));
    }

    static String rank(String base, Map<String, String> q) throws IOException {
        Comparator<Entry> order = RANKS.get(q.get("rank"));
        if (order == null) throw new IllegalArgumentException("unknown rank " + q.get("rank"));
        List<Entry> entries = new ArrayList<>();
        for (CatalogService.Book b : CatalogService.books()) if (b.gender.equals(q.get("gender"))) entries.add(new Entry(b));
        entries.sort(order);
        int start = Math.min((Integer.parseInt(q.getOrDefault("page", "1")) - 1) * PAGE, entries.size());
        List<Object> items = new ArrayList<>();
        for (Entry e : entries.subList(start, Math.min(start + PAGE, entries.size()))) {
            CatalogService.Book b = e.book;
            Map<String, Object> m = new LinkedHashMap<>();
            m.put("icon", base + b.cover);
            m.put("title", e.chapters % 2 == 1 ? b.title + "（" + b.author + "）" : b.title);
            m.put("author", b.author);
            m.put("mark_score", String.format(Locale.ROOT, "%.1f", e.score));
            m.put("status", e.finished ? "完结" : "连载");
            m.put("type", b.tags.get(0));
            m.put("tag_label", b.tags.size() > 1 ? b.tags.get(1) : "");
            items.add(m);
        }
        return new Gson().toJson(Map.of("data", Map.of("novel_item", items)));
    }
}
