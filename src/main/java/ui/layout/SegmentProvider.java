/*
 * Produces a Segment from a given SegmentFactory; IdentityModifier holds one as its delegate.
 */
package ui.layout;

public interface SegmentProvider {
    Segment createSegment(SegmentFactory factory);
}
