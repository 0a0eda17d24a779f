package util.w.b;

/**
 * Walks an ImmutableList by position, taking its size and start index and reading each element
 * through get.
 */
final class IndexedListIterator<E> extends AbstractIndexedIterator<E> {
    private final ImmutableList<E> list;

    IndexedListIterator(ImmutableList<E> list, int i) {
        super(list.size(), i);
        this.list = list;
    }

    @Override
    protected final E get(int i) {
        return this.list.get(i);
    }
}
