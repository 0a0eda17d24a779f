package com.galtador.tpcsdk.model;

/**
 * Describes a media item as a type string, a data string and integer width and height. Every
 * accessor advances the static counters lastSlot and seed with % 128, here starting at 1 and 0.
 * getType, setType, setData and setHeight can end in an exception depending on a sum's parity,
 * while the other four only move the counters around a field read or write.
 */
public class MediaData {
    // Rolling counters advanced on every accessor call.
    private static int lastSlot = 1;
    private static int seed;
    private String data;
    private int height;
    private String mediaType;
    private int width;

    public String getType() {
        int a = 2 % 2;
        int i = seed + 17;
        lastSlot = i % 128;
        // With the initial seed of 0, i is 17, odd, so lastSlot becomes 17 and the type is
        // returned.
        if (i % 2 == 0) {
            throw null;
        }
        return this.mediaType;
    }

    public void setType(String type) {
        int a = 2 % 2;
        int i = seed;
        int i2 = i + 107;
        lastSlot = i2 % 128;
        int i3 = i2 % 2;
        this.mediaType = type;
        if (i3 == 0) {
            throw null;
        }
        // i + 81 differs from i + 107 by 26 and so shares i2's parity: once the check above
        // passes, this one passes too.
        int i4 = i + 81;
        lastSlot = i4 % 128;
        if (i4 % 2 == 0) {
            throw null;
        }
    }

    public String getData() {
        int a = 2 % 2;
        int i = lastSlot;
        int i2 = i + 19;
        seed = i2 % 128;
        int i3 = i2 % 2;
        String str = this.data;
        int i4 = i + 71;
        seed = i4 % 128;
        int i5 = i4 % 2;
        return str;
    }

    public void setData(String data2) {
        int a = 2 % 2;
        int i = lastSlot + 125;
        seed = i % 128;
        int i2 = i % 2;
        this.data = data2;
        // From the initial lastSlot of 1, i is 126, even, and the call returns; an odd sum takes
        // the null-dereference branch after data is stored.
        if (i2 != 0) {
            ((MediaData) null).baseHashCode();
            throw null;
        }
    }

    public int getHeight() {
        int a = 2 % 2;
        int i = lastSlot;
        int i2 = i + 83;
        seed = i2 % 128;
        int i3 = i2 % 2;
        int i4 = this.height;
        int i5 = i + 125;
        seed = i5 % 128;
        int i6 = i5 % 2;
        return i4;
    }

    public void setHeight(int height2) {
        int a = 2 % 2;
        int i = seed + 9;
        lastSlot = i % 128;
        int i2 = i % 2;
        this.height = height2;
        // From the initial seed of 0, i is 9, odd, so the height is kept and the call returns.
        if (i2 == 0) {
            int i3 = 23 / 0;
        }
    }

    public int getWidth() {
        int a = 2 % 2;
        int i = lastSlot + 81;
        int i2 = i % 128;
        seed = i2;
        int i3 = i % 2;
        int i4 = this.width;
        int i5 = i2 + 85;
        lastSlot = i5 % 128;
        int i6 = i5 % 2;
        return i4;
    }

    public void setWidth(int width2) {
        int a = 2 % 2;
        int i = seed;
        int i2 = i + 117;
        lastSlot = i2 % 128;
        int i3 = i2 % 2;
        this.width = width2;
        int i4 = i + 73;
        lastSlot = i4 % 128;
        int i5 = i4 % 2;
    }

    private int baseHashCode() {
        return super.hashCode();
    }
}
