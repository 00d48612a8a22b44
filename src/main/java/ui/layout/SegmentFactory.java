/*
 * Builds Segment instances for SegmentProvider.createSegment from a range and its content.
 */
package ui.layout;

import kotlin.jvm.functions.Function0;

public final class SegmentFactory {
    public final Segment newSegment(int start, int end, Function0 contents) {
        return new Segment(start, end, contents);
    }
}
