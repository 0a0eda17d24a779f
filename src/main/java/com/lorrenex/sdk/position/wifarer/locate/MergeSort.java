package com.lorrenex.sdk.position.wifarer.locate;

/**
 * Mergesort arrays of doubles, and re-order indexes.
 *
 */
class MergeSort {

    // Arrays which are used for sort
    private double[] valueArray;
    /**
     * Scratch arrays are sized once in the constructor, so sort must not get arrays longer than
     * that length. An instance holds state during a sort and must not sort on two threads at once.
     */
    private final double[] tempValueArray;

    private int[] indexArray;
    private final int[] tempIndexArray;

    /**
     * Constructor.
     *
     * @param length The length of the array to be sorted.
     */
    public MergeSort(final int length) {
        tempValueArray = new double[length];
        tempIndexArray = new int[length];
    }

    /**
     * Performs an merge sort on the double values in value and re-orders the index array to reflect the double's
     * new ordering.
     *
     * @param value The values in which need to be sorted in descending order.
     * @param index The indices in which need to be re-ordered as values are reordered.
     */
    public void sort(double[] value, int[] index) {
        valueArray = value;
        indexArray = index;

        // An empty array gives mergeSort(0, -1), which does nothing.
        mergeSort(0, value.length - 1);

        // Cleared so the instance does not keep the caller's arrays alive.
        valueArray = null;
        indexArray = null;
    }

    /* A merge-sort of value. */
    private void mergeSort(int leftIndex, int rightIndex) {
        if (leftIndex < rightIndex) {
            int midIndex = (leftIndex + rightIndex) / 2;
            mergeSort(leftIndex, midIndex);
            mergeSort(midIndex + 1, rightIndex);
            /* Merge index from leftIndex to midIndex, and midIndex + 1 to rightIndex */
            merge(leftIndex, midIndex, rightIndex);
        }
    }

    /* Merge values, and rearrange index accordingly */
    private void merge(int leftIndex, int midIndex, int rightIndex) {
        // Variables i, j, and k are used to parse, left, right and temporary array, respectively
        int i, j, k;

        // Copy the array to a temporary array
        for (i = leftIndex; i <= midIndex; i++) {
            tempIndexArray[i] = indexArray[i];
            tempValueArray[i] = valueArray[i];
        }

        // The right half is copied in reverse, so the merge takes from both ends, i rising and j
        // falling, without bounds checks. Example: left [5, 3] and right [4, 1] become [5, 3, 1,
        // 4] and merge to [5, 4, 3, 1].
        for (j = 0; j < rightIndex - midIndex; j++) {
            tempIndexArray[midIndex + 1 + j] = indexArray[rightIndex - j];
            tempValueArray[midIndex + 1 + j] = valueArray[rightIndex - j];
        }

        // Merge the two arrays to a final array
        i = leftIndex;
        j = rightIndex;
        for (k = leftIndex; k <= rightIndex; k++) {
            double valI = tempValueArray[i]; // prevent repeated array reference
            double valJ = tempValueArray[j]; // prevent repeated array reference
            if (valI >= valJ) { // sort in descending order
                indexArray[k] = tempIndexArray[i];
                valueArray[k] = valI;
                i++;
            } else {
                indexArray[k] = tempIndexArray[j];
                valueArray[k] = valJ;
                j--;
            }
        }
    }
}
