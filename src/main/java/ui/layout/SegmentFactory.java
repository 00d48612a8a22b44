package ui.layout;

import M3.a_2;

public final class SegmentFactory {
    /**
     * Each call builds a new Segment with its arguments unchanged.
     */
    public final Segment newSegment(int start, int end, a_2 contents) {
        return new Segment(start, end, contents);
    }
}
