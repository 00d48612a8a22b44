/*
 * Shared empty arrays, array-size rounding and binary search over a sorted prefix. The int and
 * long size helpers turn element counts into bytes, round them with idealByteArraySize and divide
 * back.
 */
package cache;

import kotlin.jvm.internal.Intrinsics;

public abstract class ArrayUtils {
    public static final int[] EMPTY_INTS = new int[0];
    public static final long[] EMPTY_LONGS = new long[0];
    public static final Object[] EMPTY_OBJECTS = new Object[0];

    // Smallest value of the form 2^n - 12 (n from 4 to 31) that is not below need.
    public static final int idealByteArraySize(int need) {
        // Example: need 20 misses at i = 4 (candidate 4) and returns 20 at i = 5, while need 21
        // returns 52.
        for (int i = 4; i < 32; i++) {
            int candidate = (1 << i) - 12;
            if (need <= candidate) {
                return candidate;
            }
        }
        return need;
    }

    public static final int idealIntArraySize(int need) {
        // Example: 6 ints is 24 bytes, which rounds to 52 bytes and gives 13.
        return idealByteArraySize(need * 4) / 4;
    }

    public static final int idealLongArraySize(int need) {
        return idealByteArraySize(need * 8) / 8;
    }

    public static final boolean areEqual(Object a, Object b) {
        return Intrinsics.areEqual(a, b);
    }

    /**
     * Searches only the first size elements, which must be sorted ascending. Returns the index of
     * a match, or the complement of the insertion point, so 4 in [1, 3, 5] returns ~2 = -3.
     */
    public static final int binarySearchInts(int[] array, int size, int value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int i = 0;
        int j = size - 1;
        while (i <= j) {
            int mid = (i + j) >>> 1;
            int midVal = array[mid];
            if (midVal < value) {
                i = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                j = mid - 1;
            }
        }
        return ~i;
    }

    public static final int binarySearchLongs(long[] array, int size, long value) {
        Intrinsics.checkNotNullParameter(array, "array");
        int i = 0;
        int j = size - 1;
        while (i <= j) {
            int mid = (i + j) >>> 1;
            long midVal = array[mid];
            if (midVal < value) {
                i = mid + 1;
            } else if (midVal <= value) {
                return mid;
            } else {
                j = mid - 1;
            }
        }
        return ~i;
    }
}
