/*
 * Reads the aapt-generated R.java from the directory named by the aapt.r property, default
 * target/aapt-r, and checks that every int and int[] field in each nested class exists in the
 * compiled R with the same value.
 */
package com.tortenia.ibosshj;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Test;

/** R.java is the one list of ids: every entry that aapt made from res/ must have the same value there. */
public class ResourceIdsTest {
    @Test
    public void aaptIdsMatchRJava() throws Exception {
        String aapt = new String(Files.readAllBytes(Paths.get(System.getProperty("aapt.r", "target/aapt-r"), "com/tortenia/ibosshj/R.java")),
                StandardCharsets.UTF_8);
        // Each class body ends at a closing brace indented four spaces on its own line, and the
        // lazy match stops there.
        Matcher cls = Pattern.compile("static final class (\\w+) \\{(.*?)\\n    \\}", Pattern.DOTALL).matcher(aapt);
        int checked = 0;
        while (cls.find()) {
            Class<?> ours = Class.forName("com.tortenia.ibosshj.R$" + cls.group(1));
            Matcher f = Pattern.compile("static final (int|int\\[\\]) (\\w+)\\s*=\\s*(\\{[^}]*\\}|\\w+);")
                    .matcher(cls.group(2));
            while (f.find()) {
                String where = cls.group(1) + "." + f.group(2);
                Object value = ours.getField(f.group(2)).get(null);
                if (f.group(1).equals("int")) {
                    // Long.decode accepts hex such as 0x7f0a0001 (2131361793), and the int cast
                    // keeps its low 32 bits.
                    assertEquals(where, (int) Long.decode(f.group(3)).longValue(), value);
                } else {
                    int[] expected = Arrays.stream(f.group(3).replaceAll("[{}\\s]", "").split(","))
                            .filter(s -> !s.isEmpty()).mapToInt(s -> (int) Long.decode(s).longValue()).toArray();
                    assertArrayEquals(where, expected, (int[]) value);
                }
                checked++;
            }
        }
        // Guards against the patterns matching nothing, which would otherwise pass without
        // checking anything.
        assertTrue(checked > 0);
    }
}
