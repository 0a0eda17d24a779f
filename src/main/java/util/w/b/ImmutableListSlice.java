package util.w.b;

import java.util.List;

/**
 * A read-only view of a contiguous range of another ImmutableList: it shares the delegate's
 * storage and shifts every index by offset. For example, if the delegate's internal start is 2,
 * offset is 3 and length is 4, the slice covers internal array positions 5 to 9, end exclusive,
 * and get(1) reads delegate.get(4).
 */
final class ImmutableListSlice extends ImmutableList {
    private final ImmutableList delegate;
    private final transient int length;
    private final transient int offset;

    ImmutableListSlice(ImmutableList immutableList, int i, int i2) {
        this.delegate = immutableList;
        this.offset = i;
        this.length = i2;
    }

    @Override
    public final int size() {
        return this.length;
    }

    @Override
    final Object[] internalArray() {
        return this.delegate.internalArray();
    }

    @Override
    final int internalArrayStart() {
        // The internal start is the delegate's start plus this slice's offset, so slices nested
        // inside other slices still point into the shared array.
        return this.delegate.internalArrayStart() + this.offset;
    }

    @Override
    final int internalArrayEnd() {
        return this.delegate.internalArrayStart() + this.offset + this.length;
    }

    @Override
    public final Object get(int i) {
        IndexPreconditions.checkElementIndex(i, this.length);
        return this.delegate.get(i + this.offset);
    }

    @Override
    public final ImmutableList subImmutableList(int i, int i2) {
        // Bounds are checked against this slice's length before they are shifted, so a range that
        // fits the delegate but not the slice is still rejected.
        IndexPreconditions.checkPositionIndexes(i, i2, this.length);
        ImmutableList immutableList = this.delegate;
        int i3 = this.offset;
        return (ImmutableList) immutableList.subList(i + i3, i2 + i3);
    }

    @Override
    public final List subList(int i, int i2) {
        return subImmutableList(i, i2);
    }
}
