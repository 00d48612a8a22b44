/*
 * Wraps a SegmentProvider as parent data. MixedMeasurePolicy looks for children that carry it and
 * places them apart from the children sized by bounds.
 */
package ui.layout;

import E0.F_2;

import b1.d_2;

public final class IdentityModifier implements F_2 {
    private final SegmentProvider delegate;

    public IdentityModifier(SegmentProvider delegate) {
        this.delegate = delegate;
    }

    public final SegmentProvider getDelegate() {
        return this.delegate;
    }

    // the modifier itself serves as the parent data
    @Override
    public IdentityModifier y(d_2 density, Object parentData) {
        return this;
    }
}
