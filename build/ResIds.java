/*
 * Reads R.java as one string and scans each static final class body for hex int fields. Every id
 * entry goes to ids.xml. public.xml gets each id entry, plus each other entry whose type/name is
 * in the set defined() builds by walking the res directory once before the scan. Both documents
 * are built in memory and written only after the whole scan, into a values folder created under
 * args[2].
 */
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.*;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.stream.Stream;

/** Run from pom.xml (antrun, single-file source) before aapt: R.java is the one list of ids.
 *  Writes args[2]/values/ids.xml (every R.id name) and args[2]/values/public.xml (every R.java
 *  entry that res/ in args[1] defines, with the value R.java gives it). args[0] is R.java. */
public class ResIds {
    public static void main(String[] args) throws IOException {
        String r = new String(Files.readAllBytes(Paths.get(args[0])), StandardCharsets.UTF_8);
        Set<String> defined = defined(Paths.get(args[1]));
        StringBuilder ids = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        StringBuilder pub = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>\n<resources>\n");
        // The body ends at the first closing brace, which is enough for classes of plain int
        // fields; styleable holds int[] initializers with their own braces, so it is skipped below
        // rather than parsed.
        Matcher cls = Pattern.compile("static final class (\\w+)\\s*\\{([^}]*)\\}").matcher(r);
        while (cls.find()) {
            String type = cls.group(1);
            if (type.equals("styleable")) continue;
            // Only hex values match, e.g. 'int title=0x7f0a0001;' gives name title and id
            // 0x7f0a0001.
            Matcher f = Pattern.compile("int (\\w+)\\s*=\\s*(0x\\w+);").matcher(cls.group(2));
            while (f.find()) {
                String name = f.group(1);
                // Id entries go to ids.xml and then fall through to public.xml with no defined()
                // check; other types reach public.xml only when defined() holds 'type/name', e.g.
                // 'string/app_name'.
                if (type.equals("id")) ids.append("  <item type=\"id\" name=\"").append(name).append("\"/>\n");
                else if (!defined.contains(type + "/" + name)) continue;
                pub.append("  <public type=\"").append(type).append("\" name=\"").append(name)
                        .append("\" id=\"").append(f.group(2)).append("\"/>\n");
            }
        }
        Path values = Paths.get(args[2], "values");
        Files.createDirectories(values);
        Files.write(values.resolve("ids.xml"), (ids + "</resources>\n").getBytes(StandardCharsets.UTF_8));
        Files.write(values.resolve("public.xml"), (pub + "</resources>\n").getBytes(StandardCharsets.UTF_8));
    }

    /** "type/name" of every resource that res/ defines: files by folder, values by element. */
    private static Set<String> defined(Path res) throws IOException {
        Set<String> out = new HashSet<>();
        Pattern value = Pattern.compile("<(string|color|dimen|bool|integer|style|attr|drawable|array|string-array|integer-array|item)\\b([^>]*?)\\bname=\"([^\"]+)\"([^>]*)>");
        Pattern itemType = Pattern.compile("type=\"(\\w+)\"");
        try (Stream<Path> files = Files.walk(res)) {
            // The stream is turned into an Iterable so the loop body can throw the checked
            // IOException from readAllBytes, which a forEach lambda could not.
            for (Path p : (Iterable<Path>) files.filter(Files::isRegularFile)::iterator) {
                // Qualifiers are cut at the first '-', so drawable-hdpi counts as drawable and
                // values-zh counts as values.
                String dir = p.getParent().getFileName().toString().split("-")[0];
                String file = p.getFileName().toString();
                if (!dir.equals("values")) {
                    // The name ends at the first dot, so ic_back.9.png gives drawable/ic_back; a
                    // file name must contain a dot, since indexOf's -1 would make substring throw.
                    out.add(dir + "/" + file.substring(0, file.indexOf('.')));
                    continue;
                }
                Matcher m = value.matcher(new String(Files.readAllBytes(p), StandardCharsets.UTF_8));
                while (m.find()) {
                    String type = m.group(1);
                    // string-array and integer-array entries appear in R.java under the array
                    // class.
                    if (type.endsWith("-array")) type = "array";
                    // An item's type comes from its own type attribute, searched in the text
                    // before and after name; an item with none, such as an item inside a style,
                    // adds nothing.
                    if (type.equals("item")) {
                        Matcher t = itemType.matcher(m.group(2) + m.group(4));
                        if (!t.find()) continue;
                        type = t.group(1);
                    }
                    // Dots become underscores to match R.java field names, e.g. style Theme.App
                    // gives style/Theme_App.
                    out.add(type + "/" + m.group(3).replace('.', '_'));
                }
            }
        }
        return out;
    }
}
