/*
 * Works out which PC box the Cobblemon PC screen is showing, using reflection because it reads no
 * public accessor for it. currentViewedBoxIndex tries four sources in order. First it walks the
 * screen's object graph within a set depth and object budget, counts the box numbers of the
 * PCPosition objects it reaches, and takes the most common one. Next it tries named fields or
 * no-arg getters on the screen, then on its storage object, then on Cobblemon's client class and
 * its INSTANCE. Each candidate is checked against the PC's box count, and reflective failures are
 * swallowed so a miss just falls through to the next source.
 */
package com.mirafen.client.pcmenu;

import com.cobblemon.mod.common.api.storage.pc.PCPosition;
import com.cobblemon.mod.common.client.gui.pc.PCGUI;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Map;

public final class PcCurrentBoxResolver {
    /**
     * The root object is depth 0, so objects up to six references away from the screen are
     * visited.
     */
    private static final int MAX_SCAN_DEPTH = 6;
    /**
     * The check runs before the shared counter is incremented, so up to 501 objects are visited
     * across the whole walk, not per branch.
     */
    private static final int MAX_OBJECT_SCAN = 500;

    private PcCurrentBoxResolver() {
    }

    /**
     * Returns an index in [0, totalBoxes), or 0 when no source gives an in-range value. With an
     * empty PC, totalBoxes is 0, every range check fails, and the result is 0.
     */
    public static int currentViewedBoxIndex(PCGUI pcGui) {
        int totalBoxes = pcGui.getPc().getBoxes().size();

        // Prefer the box that the rendered pokemon slot objects point to.
        Integer visibleBox = readVisibleBoxFromRenderedSlots(pcGui, totalBoxes);
        if (visibleBox != null) {
            return visibleBox;
        }

        // Direct PCGUI field/getter fallback.
        Integer directBox = readKnownBoxValue(pcGui, totalBoxes);
        if (directBox != null) {
            return directBox;
        }

        // Fallback: box value held by the PC storage widget.
        Object storage = readObjectValue(pcGui, "storage", "getStorage");
        Integer storageBox = readKnownBoxValue(storage, totalBoxes);
        if (storageBox != null) {
            return storageBox;
        }

        // Last fallback: box value on Cobblemon's client singleton.
        Integer cobblemonLastBox = readCobblemonLastPcBoxViewed(totalBoxes);
        if (cobblemonLastBox != null) {
            return cobblemonLastBox;
        }

        return 0;
    }

    /**
     * Walks the graph from root, then picks the in-range box with the highest count. For example,
     * positions in boxes 2, 2 and 3 give counts {2:2, 3:1}, so 2 is returned. On a tie, the first
     * in HashMap iteration order wins because the comparison is strict. Returns null when no
     * counted box is in range.
     */
    private static Integer readVisibleBoxFromRenderedSlots(Object root, int totalBoxes) {
        Map<Integer, Integer> boxCounts = new HashMap<>();
        IdentityHashMap<Object, Boolean> visited = new IdentityHashMap<>();
        // A one-element array so every recursive call shares and advances the same budget counter.
        int[] scanned = {0};

        scanForPCPositions(root, 0, visited, scanned, boxCounts);

        int bestBox = -1;
        int bestCount = 0;
        for (Map.Entry<Integer, Integer> entry : boxCounts.entrySet()) {
            int box = entry.getKey();
            int count = entry.getValue();
            if (box >= 0 && box < totalBoxes && count > bestCount) {
                bestBox = box;
                bestCount = count;
            }
        }
        return bestBox >= 0 ? bestBox : null;
    }

    /**
     * Recursive walk that records PCPosition box numbers into boxCounts. Each object is handled as
     * exactly one of: a PCPosition (counted, not descended), a skipped leaf class, an Iterable, a
     * reference array, or a plain object whose instance fields are followed. Children are visited
     * at depth + 1.
     */
    private static void scanForPCPositions(Object object, int depth, IdentityHashMap<Object, Boolean> visited, int[] scanned, Map<Integer, Integer> boxCounts) {
        if (object == null || depth > MAX_SCAN_DEPTH || scanned[0] > MAX_OBJECT_SCAN) {
            return;
        }
        // Visited is keyed by identity, so cycles and shared references are visited once, and
        // distinct objects whose equals() matches are still both scanned.
        if (visited.containsKey(object)) {
            return;
        }
        visited.put(object, true);
        scanned[0]++;

        if (object instanceof PCPosition position) {
            int box = position.getBox();
            boxCounts.put(box, boxCounts.getOrDefault(box, 0) + 1);
            return;
        }

        Class<?> clazz = object.getClass();
        // The PCPosition check above runs before this one, so a position is counted even if its
        // class name would match a skip rule.
        if (shouldSkipClass(clazz)) {
            return;
        }

        if (object instanceof Iterable<?> iterable) {
            for (Object item : iterable) {
                scanForPCPositions(item, depth + 1, visited, scanned, boxCounts);
            }
            return;
        }

        // Primitive arrays cannot be cast to Object[] and hold no positions, so they fall through
        // to the field scan, which finds no declared fields on an array class.
        if (clazz.isArray() && !clazz.getComponentType().isPrimitive()) {
            Object[] array = (Object[]) object;
            for (Object item : array) {
                scanForPCPositions(item, depth + 1, visited, scanned, boxCounts);
            }
            return;
        }

        // Follows the superclass chain up to, but not including, Object, so inherited private
        // fields are read as well.
        for (Class<?> currentClass = clazz; currentClass != null && currentClass != Object.class; currentClass = currentClass.getSuperclass()) {
            Field[] fields;
            try {
                fields = currentClass.getDeclaredFields();
            } catch (Exception ignored) {
                // A failure here abandons this object entirely, including any superclasses not yet
                // read.
                return;
            }
            for (Field field : fields) {
                // Static fields are skipped so class-wide state is not mistaken for this
                // instance's data.
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                // Any field that cannot be made accessible or read is skipped, and the scan goes
                // on with the next field.
                try {
                    field.setAccessible(true);
                    Object value = field.get(object);
                    scanForPCPositions(value, depth + 1, visited, scanned, boxCounts);
                } catch (Exception ignored) {
                }
            }
        }
    }

    /**
     * Treats primitives, enums, boxed numbers, strings and UUIDs as leaves, plus any class whose
     * name contains ".pokemon." or ends in Pokemon, ClientPC or ClientBox. These are neither
     * descended into nor counted. The prefix checks also match longer names, such as
     * java.lang.StringBuilder.
     */
    private static boolean shouldSkipClass(Class<?> clazz) {
        if (clazz.isPrimitive() || clazz.isEnum()) {
            return true;
        }
        String name = clazz.getName();
        return name.startsWith("java.lang.String")
                || name.startsWith("java.lang.Integer")
                || name.startsWith("java.lang.Boolean")
                || name.startsWith("java.lang.Double")
                || name.startsWith("java.lang.Float")
                || name.startsWith("java.lang.Long")
                || name.startsWith("java.util.UUID")
                || name.contains(".pokemon.")
                || name.endsWith("Pokemon")
                || name.endsWith("ClientPC")
                || name.endsWith("ClientBox");
    }

    /**
     * readObjectValue returns the first name that resolves, so a later name is never tried even
     * when the first holds a null, non-numeric or out-of-range value. Values in [0, totalBoxes)
     * are taken as zero-based first, and only totalBoxes itself is shifted as one-based. With 30
     * boxes, 5 stays 5, 30 becomes 29, and 31 gives null.
     */
    private static Integer readKnownBoxValue(Object target, int totalBoxes) {
        Integer value = readIntValue(
                target,
                "currentBox",
                "box",
                "boxNumber",
                "selectedBox",
                "openOnBox",
                "currentBoxNumber",
                "getCurrentBox",
                "getBox",
                "getBoxNumber",
                "getSelectedBox",
                "getOpenOnBox",
                "getCurrentBoxNumber"
        );
        if (value == null) {
            return null;
        }
        if (value >= 0 && value < totalBoxes) {
            return value;
        }
        if (value >= 1 && value <= totalBoxes) {
            return value - 1;
        }
        return null;
    }

    /**
     * Class.forName throws if the client class is absent, which yields null. Passing the Class
     * object reads only static members. Instance getters invoked with no instance throw and are
     * skipped, so INSTANCE is read as a second try.
     */
    private static Integer readCobblemonLastPcBoxViewed(int totalBoxes) {
        try {
            Class<?> clazz = Class.forName("com.cobblemon.mod.common.client.CobblemonClient");
            Object instance = readObjectValue(clazz, "INSTANCE");
            Integer fromStatic = readKnownBoxValue(clazz, totalBoxes);
            if (fromStatic != null) {
                return fromStatic;
            }
            return readKnownBoxValue(instance, totalBoxes);
        } catch (Exception ignored) {
            return null;
        }
    }

    /**
     * Numbers are truncated by intValue, so 2.7 becomes 2. Numeric strings are parsed, and
     * anything else, including an unparseable string, gives null.
     */
    private static Integer readIntValue(Object target, String... names) {
        Object value = readObjectValue(target, names);
        if (value instanceof Number number) {
            return number.intValue();
        }
        if (value instanceof String stringValue) {
            try {
                return Integer.parseInt(stringValue);
            } catch (NumberFormatException ignored) {
                return null;
            }
        }
        return null;
    }

    /**
     * A Class target means static lookup with a null instance. For each name in turn it tries a
     * public no-arg method (including inherited ones), then a no-arg method declared on the exact
     * class, then a public field, then a declared field. The first that succeeds is returned, even
     * if its value is null.
     */
    private static Object readObjectValue(Object target, String... names) {
        if (target == null) {
            return null;
        }

        Class<?> targetClass;
        Object targetInstance;
        if (target instanceof Class<?> clazz) {
            targetClass = clazz;
            targetInstance = null;
        } else {
            targetClass = target.getClass();
            targetInstance = target;
        }

        for (String name : names) {
            try {
                Method method = targetClass.getMethod(name);
                method.setAccessible(true);
                return method.invoke(targetInstance);
            } catch (Exception ignored) {
            }

            try {
                Method method = targetClass.getDeclaredMethod(name);
                method.setAccessible(true);
                return method.invoke(targetInstance);
            } catch (Exception ignored) {
            }

            try {
                Field field = targetClass.getField(name);
                field.setAccessible(true);
                return field.get(targetInstance);
            } catch (Exception ignored) {
            }

            try {
                Field field = targetClass.getDeclaredField(name);
                field.setAccessible(true);
                return field.get(targetInstance);
            } catch (Exception ignored) {
            }
        }
        return null;
    }
}
