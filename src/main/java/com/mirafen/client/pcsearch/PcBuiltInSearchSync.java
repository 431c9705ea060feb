/*
 * Once per sync call, finds the PC screen's search widget by trying several member names through
 * reflection. It pulls the visible query out of that widget and hands it to
 * PcSearchSession.syncBuiltInFilter. The query comes from named members, a bounded recursive scan
 * of fields for an edit box, or the widget's own value, tried in that order. Only while a session
 * search is active does it overwrite the screen's "search" field with a blank Search, built once
 * and kept in cachedBlankSearch. Reflection failures are swallowed everywhere, so any missing
 * member just means an empty result or no write.
 */
package com.mirafen.client.pcsearch;

import com.cobblemon.mod.common.api.storage.pc.search.Search;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import net.minecraft.class_342;

/**
 * Bridge for Cobblemon's built-in PC search widget.
 *
 * This helper does two things:
 * 1. mirror Cobblemon's visible search text into PcSearchSession
 * 2. replace Cobblemon's own search with a blank one while a PcSearchSession search is active
 */
public final class PcBuiltInSearchSync {
    /**
     * Depth starts at 0, so objects down to depth 5 are examined and anything deeper yields "".
     */
    private static final int MAX_FILTER_SCAN_DEPTH = 5;

    /**
     * Set only when a lookup succeeds. While it is null, every call tries the lookups again.
     */
    private static Search cachedBlankSearch = null;

    private PcBuiltInSearchSync() {
    }

    public static void sync(PCGUI pcGui) {
        if (pcGui == null || pcGui.getPc() == null) {
            return;
        }

        // Names are tried in order, and the first one that exists ends the lookup. If that member
        // holds null, sync returns without checking later names.
        Object filterWidget = readValue(pcGui,
                "filterWidget",
                "searchWidget",
                "filterBox",
                "searchBox",
                "getFilterWidget",
                "getSearchWidget",
                "getFilterBox",
                "getSearchBox");
        if (filterWidget == null) {
            return;
        }

        // Returns "" when no source holds plausible text, and that empty value is still passed to
        // the session.
        String searchText = readVisibleFilterText(filterWidget);
        PcSearchSession.syncBuiltInFilter(pcGui.getPc(), searchText);

        // While our search is active, swap Cobblemon's own search for a blank one.
        if (PcSearchSession.isActive()) {
            neutralizeNativeCobblemonSearch(pcGui);
        }
    }

    /**
     * Each source must give non-blank text that passes looksLikeUserSearchText before it is used.
     * Otherwise the next source is tried, and "" is the final fallback.
     */
    private static String readVisibleFilterText(Object filterWidget) {
        if (filterWidget == null) {
            return "";
        }

        // readStringValue turns a non-string member into its String.valueOf form before the checks
        // run.
        String moreCobblemonTweaksSearch = readStringValue(filterWidget,
                "moreCobblemonTweaks$search",
                "moreCobblemonTweaks$value",
                "mirafen$search",
                "mirafen$value",
                "searchText",
                "filterText",
                "query",
                "search");
        if (!moreCobblemonTweaksSearch.isBlank() && looksLikeUserSearchText(moreCobblemonTweaksSearch)) {
            return moreCobblemonTweaksSearch;
        }

        // A fresh identity map per call marks objects by reference, so cycles end without relying
        // on equals.
        String nestedEditBoxValue = findNestedEditBoxValue(filterWidget, 0, new IdentityHashMap<>());
        if (!nestedEditBoxValue.isBlank() && looksLikeUserSearchText(nestedEditBoxValue)) {
            return nestedEditBoxValue;
        }

        String directFilterWidgetValue = readStringValue(filterWidget,
                "getValue",
                "getText",
                "value",
                "text");
        if (!directFilterWidgetValue.isBlank() && looksLikeUserSearchText(directFilterWidgetValue)) {
            return directFilterWidgetValue;
        }

        return "";
    }

    /**
     * Depth-first search over every field in the class hierarchy. The first edit box reached
     * returns its sanitized text at once, even when empty, which ends the scan of that object.
     * String fields must also pass the plausibility check.
     */
    private static String findNestedEditBoxValue(Object target, int depth, Map<Object, Boolean> visited) {
        if (target == null || depth > MAX_FILTER_SCAN_DEPTH) {
            return "";
        }

        if (visited.containsKey(target)) {
            return "";
        }
        visited.put(target, Boolean.TRUE);

        // The target itself may be the edit box, as well as one of its fields.
        if (target instanceof class_342 editBox) {
            return sanitize(editBox.method_1882());
        }

        String targetClassName = target.getClass().getName().toLowerCase(Locale.ROOT);
        // Skipped types are neither matched nor descended into.
        if (shouldSkipNestedScan(targetClassName)) {
            return "";
        }

        // A field that cannot be made accessible or read throws, is caught and is skipped.
        for (Field field : allFields(target.getClass())) {
            try {
                field.setAccessible(true);
                Object value = field.get(target);
                if (value == null) {
                    continue;
                }

                if (value instanceof class_342 editBox) {
                    return sanitize(editBox.method_1882());
                }

                if (value instanceof String stringValue) {
                    String cleaned = sanitize(stringValue);
                    if (!cleaned.isBlank() && looksLikeUserSearchText(cleaned)) {
                        return cleaned;
                    }
                    continue;
                }

                String fieldName = field.getName().toLowerCase(Locale.ROOT);
                String fieldClassName = value.getClass().getName().toLowerCase(Locale.ROOT);
                boolean likelySearchField = fieldName.contains("edit")
                        || fieldName.contains("input")
                        || fieldName.contains("search")
                        || fieldName.contains("filter")
                        || fieldName.contains("text")
                        || fieldName.contains("value")
                        || fieldClassName.contains("editbox")
                        || fieldClassName.contains("textbox")
                        || fieldClassName.contains("textfield")
                        || fieldClassName.contains("input")
                        || fieldClassName.contains("search")
                        || fieldClassName.contains("filter")
                        || fieldClassName.contains("widget");

                // At depths 0 and 1 every non-null, non-string field is followed. From depth 2 on,
                // a field is followed only if its name or value type contains a search-like word.
                // An unnamed-looking java.util.ArrayList field is followed at depth 1 but skipped
                // at depth 2.
                if (!likelySearchField && depth > 1) {
                    continue;
                }

                // The first non-blank nested result wins, and later fields are not examined.
                String nested = findNestedEditBoxValue(value, depth + 1, visited);
                if (!nested.isBlank()) {
                    return nested;
                }
            } catch (Exception ignored) {
            }
        }

        return "";
    }

    /**
     * Does nothing if no blank Search can be obtained. The boolean from writeValue is not used.
     */
    private static void neutralizeNativeCobblemonSearch(PCGUI pcGui) {
        Search blankSearch = blankSearch();
        if (blankSearch == null) {
            return;
        }

        writeValue(pcGui, blankSearch, "search");
    }

    /**
     * Matches substrings anywhere in the lowercased fully qualified name, package included, and a
     * few boxed-primitive and UUID prefixes.
     */
    private static boolean shouldSkipNestedScan(String className) {
        return className.startsWith("java.lang.integer")
                || className.startsWith("java.lang.boolean")
                || className.startsWith("java.lang.float")
                || className.startsWith("java.lang.double")
                || className.startsWith("java.lang.long")
                || className.startsWith("java.util.uuid")
                || className.contains("clientpc")
                || className.contains("clientbox")
                || className.contains("clientparty")
                || className.contains("pokemon")
                || className.contains("species")
                || className.contains("wallpaper")
                || className.contains("texture")
                || className.contains("resource")
                || className.contains("sound")
                || className.contains("pose")
                || className.contains("matrix")
                || className.contains("buffer");
    }

    /**
     * Rejects blank text, anything over 64 characters after sanitizing, resource-like prefixes and
     * exact label words, all compared case-insensitively. Example: "Search" is rejected, but
     * "Search shiny" passes.
     */
    private static boolean looksLikeUserSearchText(String text) {
        String value = sanitize(text);
        if (value.isBlank()) {
            return false;
        }
        if (value.length() > 64) {
            return false;
        }

        String lowered = value.toLowerCase(Locale.ROOT);
        if (lowered.startsWith("ui.")
                || lowered.startsWith("textures/")
                || lowered.startsWith("minecraft:")
                || lowered.equals("search")
                || lowered.equals("filter")
                || lowered.equals("sort")
                || lowered.equals("range")
                || lowered.equals("select")
                || lowered.equals("clear")
                || lowered.equals("release")
                || lowered.equals("moves")
                || lowered.equals("ability")
                || lowered.equals("nature")) {
            return false;
        }

        return true;
    }

    private static String readStringValue(Object target, String... names) {
        Object value = readValue(target, names);
        if (value == null) {
            return "";
        }
        return sanitize(String.valueOf(value));
    }

    /**
     * For each name, walks from the runtime class up through its superclasses. At each level a
     * zero-argument declared method is tried before a declared field of the same name. If none is
     * found, public getMethod and getField are tried, which also reach interface methods. The
     * first member found returns its value, even null.
     */
    private static Object readValue(Object target, String... names) {
        if (target == null) {
            return null;
        }

        for (String name : names) {
            Class<?> current = target.getClass();
            while (current != null) {
                try {
                    Method method = current.getDeclaredMethod(name);
                    method.setAccessible(true);
                    return method.invoke(target);
                } catch (Exception ignored) {
                }

                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    return field.get(target);
                } catch (Exception ignored) {
                }

                current = current.getSuperclass();
            }

            try {
                Method method = target.getClass().getMethod(name);
                method.setAccessible(true);
                return method.invoke(target);
            } catch (Exception ignored) {
            }

            try {
                Field field = target.getClass().getField(name);
                field.setAccessible(true);
                return field.get(target);
            } catch (Exception ignored) {
            }
        }

        return null;
    }

    /**
     * Writes fields only, first declared fields up the hierarchy and then public ones. It returns
     * true on the first successful set. A failed set, such as a type mismatch, is caught and the
     * search goes on up the chain.
     */
    private static boolean writeValue(Object target, Object value, String... names) {
        if (target == null) {
            return false;
        }

        for (String name : names) {
            Class<?> current = target.getClass();
            while (current != null) {
                try {
                    Field field = current.getDeclaredField(name);
                    field.setAccessible(true);
                    field.set(target, value);
                    return true;
                } catch (Exception ignored) {
                }
                current = current.getSuperclass();
            }

            try {
                Field field = target.getClass().getField(name);
                field.setAccessible(true);
                field.set(target, value);
                return true;
            } catch (Exception ignored) {
            }
        }

        return false;
    }

    /**
     * Lists subclass fields before superclass fields, which sets the order findNestedEditBoxValue
     * tries them in.
     */
    private static Field[] allFields(Class<?> type) {
        List<Field> fields = new ArrayList<>();
        Class<?> current = type;
        while (current != null) {
            try {
                Collections.addAll(fields, current.getDeclaredFields());
            } catch (Exception ignored) {
            }
            current = current.getSuperclass();
        }
        return fields.toArray(new Field[0]);
    }

    /**
     * Turns null into "" and line breaks into spaces, then trims. Example: "  ab\ncd " becomes "ab
     * cd".
     */
    private static String sanitize(String value) {
        if (value == null) {
            return "";
        }
        return value.replace("\n", " ").replace("\r", " ").trim();
    }

    /**
     * Tries the cache, then the of factory, then the DEFAULT field. Returns null when all fail,
     * and the next call tries again.
     */
    private static Search blankSearch() {
        if (cachedBlankSearch != null) {
            return cachedBlankSearch;
        }

        Search fromFactory = blankSearchFromFactory();
        if (fromFactory != null) {
            cachedBlankSearch = fromFactory;
            return cachedBlankSearch;
        }

        Search fromPrivateDefault = blankSearchFromPrivateDefault();
        if (fromPrivateDefault != null) {
            cachedBlankSearch = fromPrivateDefault;
            return cachedBlankSearch;
        }

        return null;
    }

    /**
     * First tries a static of(String) on Search. If that fails, it falls back to the of(String)
     * method on the Kotlin-style public static Companion object.
     */
    private static Search blankSearchFromFactory() {
        try {
            Method method = Search.class.getMethod("of", String.class);
            method.setAccessible(true);
            Object value = method.invoke(null, "");
            if (value instanceof Search searchValue) {
                return searchValue;
            }
        } catch (Exception ignored) {
        }

        try {
            Field companionField = Search.class.getField("Companion");
            companionField.setAccessible(true);
            Object companion = companionField.get(null);
            if (companion == null) {
                return null;
            }
            Method method = companion.getClass().getMethod("of", String.class);
            method.setAccessible(true);
            Object value = method.invoke(companion, "");
            if (value instanceof Search searchValue) {
                return searchValue;
            }
        } catch (Exception ignored) {
        }

        return null;
    }

    /**
     * getDeclaredField looks only at Search itself, so a DEFAULT declared on a superclass is not
     * found.
     */
    private static Search blankSearchFromPrivateDefault() {
        try {
            Field field = Search.class.getDeclaredField("DEFAULT");
            field.setAccessible(true);
            Object value = field.get(null);
            if (value instanceof Search searchValue) {
                return searchValue;
            }
        } catch (Exception ignored) {
        }
        return null;
    }
}
