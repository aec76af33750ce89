/*
 * Rebuilds, from a configuration page's HTML, the name/value pairs a browser would post, so tests
 * can change some fields and post the page back. The constructor scans inputs, text areas and
 * selects with regular expressions into an insertion-ordered multimap. add, set and get edit that
 * map, and submit URL-encodes every pair in map order and ends with the pressed button.
 */
package com.ibm.doc.server;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/** The fields a browser would submit from a configuration page (inputs, text areas, selects). */
final class ConfigForm {

    /**
     * Group 1 is the attribute text of the tag up to its first >.
     */
    private static final Pattern INPUT = Pattern.compile("<input([^>]*)>");
    private static final Pattern TEXTAREA = Pattern.compile("<textarea([^>]*)>([^<]*)</textarea>");
    /**
     * DOTALL lets a select's options span lines, and the lazy .*? stops at the first closing tag,
     * so each select keeps only its own options.
     */
    private static final Pattern SELECT = Pattern.compile("<select([^>]*)>(.*?)</select>", Pattern.DOTALL);
    /**
     * An option counts as chosen when selected appears anywhere in its tag text, and only the
     * first such option is used.
     */
    private static final Pattern SELECTED = Pattern.compile("<option([^>]*selected[^>]*)>");

    /**
     * Insertion order keeps the page order for submit. A name can hold several values, as with
     * several checked boxes of one group.
     */
    final Map<String, List<String>> fields = new LinkedHashMap<>();

    ConfigForm(String html) {
        Matcher m = INPUT.matcher(html);
        while (m.find()) {
            String type = attr(m.group(1), "type");
            // Buttons are left out because a browser posts only the pressed one, which submit
            // adds. A checkbox counts only if checked appears as a whole word in its tag.
            if (!type.equals("submit") && !type.equals("reset")
                    && (!type.equals("checkbox") || m.group(1).matches(".*\\bchecked\\b.*"))) {
                add(attr(m.group(1), "name"), unescape(attr(m.group(1), "value")));
            }
        }
        m = TEXTAREA.matcher(html);
        while (m.find()) {
            // a browser sends the lines of a text area separated by CR LF
            add(attr(m.group(1), "name"), unescape(m.group(2)).replace("\n", "\r\n"));
        }
        m = SELECT.matcher(html);
        while (m.find()) {
            Matcher o = SELECTED.matcher(m.group(2));
            // A select with no option marked selected adds no field.
            if (o.find()) {
                add(attr(m.group(1), "name"), attr(o.group(1), "value"));
            }
        }
    }

    private static String attr(String attributes, String name) {
        // Only double-quoted attributes are read. A missing attribute yields an empty string, so
        // an input without a type is kept like a text field.
        Matcher m = Pattern.compile("\\b" + name + "=\"([^\"]*)\"").matcher(attributes);
        return m.find() ? m.group(1) : "";
    }

    ConfigForm add(String name, String value) {
        fields.computeIfAbsent(name, k -> new ArrayList<>()).add(value);
        return this;
    }

    /**
     * Drops every value of the name; with null the field is left out of the post entirely.
     */
    ConfigForm set(String name, String value) {
        fields.remove(name);
        return value == null ? this : add(name, value);
    }

    String get(String name) {
        List<String> v = fields.get(name);
        // Answers only the first value; for a field with several values, read fields directly.
        return v == null ? null : v.get(0);
    }

    /** The request body with the given button pressed. */
    String submit(String button, String label) {
        StringBuilder b = new StringBuilder();
        // Each value becomes name=value&, and the button pair then ends the body without a
        // trailing &. For example, a=[1,2] with action/OK gives a=1&a=2&action=OK.
        fields.forEach((k, vs) -> vs.forEach(v -> b.append(enc(k)).append('=').append(enc(v)).append('&')));
        return b.append(enc(button)).append('=').append(enc(label)).toString();
    }

    private static String enc(String s) {
        return URLEncoder.encode(s, StandardCharsets.UTF_8);
    }

    private static String unescape(String s) {
        // &amp; is replaced last, so a text of &amp;lt; turns into &lt; and not into <.
        return s.replace("&lt;", "<").replace("&gt;", ">").replace("&quot;", "\"").replace("&#39;", "'").replace("&amp;", "&");
    }
}
