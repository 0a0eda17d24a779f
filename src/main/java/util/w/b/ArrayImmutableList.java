/*
 * Immutable list backed by an Object array in which only the first size slots count as elements.
 * The constructor keeps the given array reference, and internalArray hands back that same array
 * rather than a copy.
 */
package util.w.b;

final class ArrayImmutableList<E> extends ImmutableList<E> {

    /**
     * One shared empty list with a zero-length array and size 0, used for every empty case.
     */
    static final ImmutableList<Object> EMPTY = new ArrayImmutableList<>(new Object[0], 0);

    private final transient Object[] elements;
    private final transient int size;

    ArrayImmutableList(Object[] elements, int size) {
        this.elements = elements;
        this.size = size;
    }

    @Override
    public final int size() {
        return this.size;
    }

    @Override
    final Object[] internalArray() {
        return this.elements;
    }

    @Override
    final int zze() {
        return this.size;
    }

    @Override
    final int copyIntoArray(Object[] target, int i) {
        // Copies exactly size elements to target starting at offset i and returns the next free
        // offset; for example, size 3 at i 2 fills slots 2 to 4 and returns 5.
        System.arraycopy(this.elements, 0, target, i, this.size);
        return i + this.size;
    }

    @Override
    public final E get(int i) {
        // The bounds check uses size, not the array length, so array slots past size can never be
        // read.
        IndexPreconditions.zzc(i, this.size);
        return (E) this.elements[i];
    }

    @Override
    final int zzc() {
        return 0;
    }
}
