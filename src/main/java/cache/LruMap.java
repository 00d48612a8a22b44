/*
 * Wraps a LinkedHashMap in access order and rejects null keys and values. Each get, or put of an
 * existing key, moves that entry to the most recent end, so entries() yields the least recently
 * used entry first. Nothing is evicted here.
 */
package cache;

import kotlin.jvm.internal.Intrinsics;

import java.util.LinkedHashMap;
import java.util.Set;

public final class LruMap {
    private final LinkedHashMap map;

    public LruMap(int initialCapacity, float loadFactor) {
        // Access order: iteration runs from least to most recently used entry.
        this.map = new LinkedHashMap(initialCapacity, loadFactor, true);
    }

    public final Object get(Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.get(key);
    }

    public final Object put(Object key, Object value) {
        Intrinsics.checkNotNullParameter(key, "key");
        Intrinsics.checkNotNullParameter(value, "value");
        return this.map.put(key, value);
    }

    public final boolean isEmpty() {
        return this.map.isEmpty();
    }

    public final Object remove(Object key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return this.map.remove(key);
    }

    /**
     * The set is a view backed by the map, not a copy.
     */
    public final Set entries() {
        return this.map.entrySet();
    }
}
