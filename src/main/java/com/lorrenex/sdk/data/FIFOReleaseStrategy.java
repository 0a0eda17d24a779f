/*
 * Tracks entries in first-seen order and names the oldest one as the release candidate.
 */
package com.lorrenex.sdk.data;

import java.util.LinkedList;

public class FIFOReleaseStrategy<T> implements StrategyReleaseControl<T> {

    private final LinkedList<T> box;

    public FIFOReleaseStrategy() {
        box = new LinkedList<>();
    }

    @Override
    public void hit(T content) {
        // Repeat hits do not move an entry, so order is by first hit, not recent use.
        if(box.indexOf(content) == -1) {
            box.add(content);
        }
    }

    @Override
    public T getReleaseCandidate() {
        // An empty list makes getFirst throw NoSuchElementException.
        return box.getFirst();
    }

    @Override
    public void release(Object content) {
        box.remove(content);
    }
}
