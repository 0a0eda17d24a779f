/*
 * Immutable window of length elements starting at offset inside another frozen list, sharing that
 * list's backing array instead of copying it.
 */
package util.w.a;

import java.util.List;

final class SubImmutableList extends FrozenList
{

    private final transient int length;
    private final FrozenList delegate;
    private final transient int offset;

    SubImmutableList(FrozenList list, int i, int j)
    {
        delegate = list;
        offset = i;
        length = j;
    }

    @Override
    public final int size()
    {
        return length;
    }

    @Override
    final Object[] internalArray()
    {
        return delegate.internalArray();
    }

    @Override
    final int internalStart()
    {
        // Offsets compose with the delegate's own start, e.g. offset 2 inside a delegate starting
        // at 3 begins at array index 5.
        return offset + delegate.internalStart();
    }

    @Override
    final int internalEnd()
    {
        // Always start plus length, so offset 2 and length 4 over a delegate starting at 3 end at
        // index 9.
        return delegate.internalStart() + offset + length;
    }

    @Override
    public final Object get(int i)
    {
        IndexChecks.checkElementIndex(i, length);
        // The index is checked against this window's length, then shifted by offset into the
        // delegate.
        return delegate.get(i + offset);
    }

    @Override
    public final FrozenList subListImpl(int i, int j)
    {
        IndexChecks.checkPositionIndexes(i, j, length);
        FrozenList list = delegate;
        int k = offset;
        // Slices the delegate directly instead of nesting windows, e.g. subList(1, 3) of a window
        // at offset 4 becomes delegate.subList(5, 7).
        return (FrozenList)list.subList(i + k, j + k);
    }

    @Override
    public final List subList(int i, int j)
    {
        return subListImpl(i, j);
    }
}
