package ui.layout;

import M3.a_2;

/**
 * Holds the range and content as given; start is not checked against end.
 */
public final class Segment {
    private final int start;
    private final int end;
    private final a_2 content;

    public Segment(int start, int end, a_2 content) {
        this.start = start;
        this.end = end;
        this.content = content;
    }

    public final int getEnd() {
        return this.end;
    }

    public final a_2 getContent() {
        return this.content;
    }

    public final int getStart() {
        return this.start;
    }
}
