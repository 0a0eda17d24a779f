/*
 * Set equality for equals overrides: identical references match; otherwise the other object must
 * be a Set of the same size whose elements are all contained in the first.
 */
package util.w.b;

import java.util.Set;

import org.checkerframework.checker.nullness.compatqual.NullableDecl;

public final class SetUtil {
    static boolean setEquals(Set<?> set, @NullableDecl Object anotherSet) {
        if (set == anotherSet) {
            return true;
        }
        if (anotherSet instanceof Set) {
            Set set2 = (Set) anotherSet;
            try {
                int size = set.size();
                int size2 = set2.size();
                // Equal sizes plus one-way containment are enough for sets, since a set holds no
                // duplicates. Sets that reject nulls or foreign element types may throw from
                // containsAll, and those cases count as unequal.
                if (size == size2 && set.containsAll(set2)) {
                    return true;
                }
                return false;
            } catch (NullPointerException ignored) {
                return false;
            } catch (ClassCastException ignored) {
                return false;
            }
        }
        return false;
    }
}
