/*
 * Immutable list over the first size slots of an array, always starting at index zero; the
 * internal accessors expose that array and its bounds so other frozen lists can copy or slice it
 * without calling get.
 */
package util.w.a;

final class ArrayBackedList<E> extends FrozenList<E>
{

    /**
     * Shared empty instance with a zero-length array and size 0.
     */
    static final FrozenList<Object> EMPTY = new ArrayBackedList<>(new Object[0], 0);
    private final transient Object array[];
    private final transient int size;

    ArrayBackedList(Object elements[], int i)
    {
        array = elements;
        size = i;
    }

    @Override
    public final int size()
    {
        return size;
    }

    @Override
    final Object[] internalArray()
    {
        return array;
    }

    @Override
    final int internalEnd()
    {
        return size;
    }

    @Override
    final int copyIntoArray(Object target[], int i)
    {
        // Copies exactly size elements into target from position i and returns the next free
        // index, e.g. size 3 copied at i 5 returns 8.
        System.arraycopy(array, 0, target, i, size);
        return i + size;
    }

    @Override
    public final E get(int i)
    {
        // Checked against size, not the array length, so slots past size stay unreachable.
        IndexChecks.checkElementIndex(i, size);
        return (E)array[i];
    }

    @Override
    final int internalStart()
    {
        return 0;
    }
}
