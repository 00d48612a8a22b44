/*
 * Holds a start index, an end index and a Function0 content; the constructor stores them
 * unchecked, so start may exceed end.
 */
package ui.layout;

import kotlin.jvm.functions.Function0;

public final class Segment {
    private final int start;
    private final int end;
    private final Function0 content;

    public Segment(int start, int end, Function0 content) {
        this.start = start;
        this.end = end;
        this.content = content;
    }

    public final int getEnd() {
        return this.end;
    }

    public final Function0 getContent() {
        return this.content;
    }

    public final int getStart() {
        return this.start;
    }
}
