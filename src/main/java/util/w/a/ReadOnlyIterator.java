/*
 * Base iterator for read-only collections whose remove always throws
 * UnsupportedOperationException.
 */
package util.w.a;

import java.util.Iterator;

public abstract class ReadOnlyIterator<E> implements Iterator<E>
{

    protected ReadOnlyIterator()
    {
    }

    @Override
    @Deprecated
    public final void remove()
    {
        throw new UnsupportedOperationException();
    }
}
