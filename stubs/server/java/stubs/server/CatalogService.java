package stubs.server;

import com.google.gson.Gson;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the category and book service: /tag/statics (the tag groups of a gender),
 * /tag/fuzzy-search (a gender's books with a tag, paged by start and limit) and the cover images
 * under /cover/. Answers from catalog.tsv: "@gender, section, tag/alias ..." lines, then one line
 * per book "gender, title, author, tags, last chapter, intro, cover".
 */
public final class CatalogService {
    public static final class Book {
        public final String gender, title, author, lastChapter, intro, cover;
        public final List<String> tags;

        Book(String[] f) {
            gender = f[0]; title = f[1]; author = f[2]; tags = Arrays.asList(f[3].split(" "));
            lastChapter = f[4]; intro = f[5]; cover = f[6];
        }
    }

    /** Sections per line: gender, section name, then "tag/alias" pairs. */
    private static final List<String[]> sections = new ArrayList<>();
    private static final List<Book> books = new ArrayList<>();

    /** The catalog's books, in file order. */
    public static synchronized List<Book> books() throws IOException {
        if (books.isEmpty()) {
            for (String line : new String(StandInServer.resource("catalog.tsv"), StandardCharsets.UTF_8).split("\n")) {
                String[] f = line.split("\t");
                if (line.startsWith("@")) sections.add(new String[] {f[0].substring(1), f[1], f[2]});
                else books.add(new Book(f));
            }
        }
        return books;
    }

    static void register(StandInServer s) {
        s.on("/tag/statics", (ex, q) -> StandInServer.sendJson(ex, statics(q.get("sex"))));
        s.on("/tag/fuzzy-search", (ex, q) -> StandInServer.sendJson(ex, search(q)));
        s.on("/cover/", (ex, q) -> StandInServer.send(ex, 200, "image/png",
                StandInServer.resource(ex.getRequestURI().getPath().substring(1))));
    }

    static String statics(String sex) throws IOException {
        List<Object> second = new ArrayList<>();
        for (String[] section : sections(sex)) {
            List<Object> third = new ArrayList<>();
            for (String tag : section[2].split(" ")) {
                String[] nameAlias = tag.split("/");
                List<String> covers = new ArrayList<>();
                for (Book b : books) {
                    if (b.gender.equals(sex) && b.tags.contains(nameAlias[0]) && covers.size() < 3) covers.add(b.cover);
                }
                third.add(Map.of("name", nameAlias[0], "alias", nameAlias[1], "bookCovers", covers));
            }
            second.add(Map.of("secondTagName", section[1], "thirdTags", third));
        }
        return new Gson().toJson(Map.of("firstTags", List.of(Map.of("secondTags", second))));
    }

    private static List<String[]> sections(String sex) throws IOException {
        books();
        List<String[]> list = new ArrayList<>();
        for (String[] section : sections) if (section[0].equals(sex)) list.add(section);
        return list;
    }

    /** Books of the gender (any when empty) tagged with the query, or with the tag of the alias. */
    static String search(Map<String, String> q) throws IOException {
        String gender = q.getOrDefault("gender", ""), query = q.getOrDefault("query", ""), alias = q.getOrDefault("alias", "");
        List<String> wanted = new ArrayList<>(List.of(query));
        for (String[] section : sections(gender)) {
            for (String tag : section[2].split(" ")) if (tag.endsWith("/" + alias)) wanted.add(tag.split("/")[0]);
        }
        List<Object> found = new ArrayList<>();
        for (Book b : books) {
            if ((gender.isEmpty() || b.gender.equals(gender)) && b.tags.stream().anyMatch(wanted::contains)) {
                Map<String, Object> m = new LinkedHashMap<>();
                m.put("title", b.title); m.put("author", b.author); m.put("tags", b.tags);
                m.put("lastChapter", b.lastChapter); m.put("shortIntro", b.intro); m.put("cover", b.cover);
                found.add(m);
            }
        }
        int start = Math.min(Integer.parseInt(q.getOrDefault("start", "0")), found.size());
        int end = Math.min(start + Integer.parseInt(q.getOrDefault("limit", "20")), found.size());
        return new Gson().toJson(Map.of("books", found.subList(start, end)));
    }
}
