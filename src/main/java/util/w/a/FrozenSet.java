/*
 * Immutable set base class whose two-element factory removes duplicates with an open-addressing
 * hash table and returns the most compact form: a single-element set or a hashed array set.
 * Equality tries a cheap hash-code shortcut before the shared set-equality helper, hashCode sums
 * element hashes, and the list view is built on first use and cached.
 */
package util.w.a;

import java.util.Arrays;
import java.util.Iterator;
import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public abstract class FrozenSet<E> extends FrozenCollection<E>
    implements Set<E>
{

    @NullableDecl
    private transient FrozenList<E> asList;

    FrozenSet()
    {
    }

    /**
     * Null elements are rejected by the null check; equal inputs collapse, so of(a, a) returns a
     * single-element set carrying a's hash code.
     */
    public static <E> FrozenSet<E> of(E first, E second)
    {
        Object elements[] = new Object[2];
        elements[0] = first;
        elements[1] = second;
        int n = 2;
        while(n != 0)
        {
            if(n == 1)
                return new SingleElementSet<>((E)elements[0]);
            // For two elements this gives a table of 4 slots, so mask is 3 and probing wraps
            // within slots 0 to 3.
            int tableSize = chooseTableSize(n);
            Object table[] = new Object[tableSize];
            int mask = tableSize - 1;
            int hashSum = 0;
            int uniques = 0;
            for(int i = 0; i < n; i++)
            {
                Object element = NullChecks.checkElementNotNull(elements[i], i);
                int elementHash = element.hashCode();
                // Open addressing: probe until a free slot or an equal element is found.
                for(int probe = HashMixer.smear(elementHash); ; probe++)
                {
                    int slot = probe & mask;
                    Object existing = table[slot];
                    if(existing == null)
                    {
                        // Unique elements are packed to the front of elements in first-seen order,
                        // which lets the fill below clear the leftover slots.
                        elements[uniques] = element;
                        table[slot] = element;
                        // The running sum matches the Set hashCode rule, the sum of element hash
                        // codes, so the set need not recompute it.
                        hashSum += elementHash;
                        uniques++;
                        break;
                    }
                    if(existing.equals(element))
                        break;
                }
            }
            Arrays.fill(elements, uniques, n, null);
            if(uniques == 1)
                return new SingleElementSet<>((E)elements[0], hashSum);
            if(chooseTableSize(uniques) < tableSize / 2)
            {
                // Many duplicates: rebuild with a smaller table.
                n = uniques;
                continue;
            }
            Object uniqueElements[] = uniques < 1 ? Arrays.copyOf(elements, uniques) : elements;
            return new HashedArraySet<>(uniqueElements, hashSum, table, mask, uniques);
        }
        return (FrozenSet<E>)HashedArraySet.EMPTY;
    }

    // Smallest power of two keeping the load factor below 0.7, capped at 2^30.
    private static int chooseTableSize(int i)
    {
        // Inputs below 2 are raised to 2, so the smallest table returned is 4.
        i = Math.max(i, 2);
        // This bound is 70% of 2^30; below it the doubling loop cannot pass 2^30, while inputs
        // from here up to 2^30 - 1 get exactly 2^30 and larger ones throw.
        if(i < 0x2ccccccc)
        {
            int k;
            // Starts at the power of two at or above i, then doubles while 70% of it is still
            // below i; e.g. i 3 starts at 4, 2.8 < 3, so it returns 8.
            for(k = Integer.highestOneBit(i - 1) << 1; (double)k * 0.69999999999999996D < (double)i; k <<= 1);
            return k;
        }
        boolean flag;
        if(i < 0x40000000)
            flag = true;
        else
            flag = false;
        if(!flag)
        {
            throw new IllegalArgumentException(String.valueOf("collection too large"));
        } else
        {
            int j = 0x40000000;
            return j;
        }
    }

    @Override
    public boolean equals(@NullableDecl Object obj)
    {
        if(obj == this)
            return true;
        // Two partial-view frozen sets with different hash codes cannot be equal, so the
        // element-by-element comparison is skipped; because isPartialView defaults to false, the
        // shortcut applies only to subclasses that override it.
        if((obj instanceof FrozenSet) && isPartialView() && ((FrozenSet)obj).isPartialView() && hashCode() != obj.hashCode())
            return false;
        else
            return SetSupport.setEquals(this, obj);
    }

    @Override
    public int hashCode()
    {
        int i = 0;
        E element;
        int j;
        // Adds each element's hash with int overflow wrapping, counting null as 0; an empty set
        // gives 0.
        for(Iterator<E> iterator = iterator(); iterator.hasNext(); i = ~~(i + j))
        {
            element = iterator.next();
            if(element != null)
                j = element.hashCode();
            else
                j = 0;
        }

        return i;
    }

    @Override
    public final FrozenList<E> asList()
    {
        // Unsynchronized lazy cache in a transient field: concurrent first calls may each build a
        // list, with the last write kept, and the list is rebuilt after deserialization.
        FrozenList<E> list = asList;
        if(list == null)
        {
            list = createAsList();
            asList = list;
        }
        return list;
    }

    FrozenList<E> createAsList()
    {
        // Snapshots the current elements through toArray into a new frozen list.
        return FrozenList.fromArray(toArray());
    }

    @Override
    public Iterator iterator()
    {
        return iteratorImpl();
    }

    boolean isPartialView()
    {
        return false;
    }
}
