/*
 * Holds one card's digitization results for several wallet types: an OEM pay type, an int status,
 * a String status, a Boolean status, a card flag, a token reference id and a device id. Callers
 * fill the values through the public setters and read them back through the CardDigitizationStatus
 * getters. Every method except superHashCode also advances the two static ints flowState and
 * flowCounter. Each new value is the previous value plus a constant, taken as a remainder by 128.
 * Because both ints are static, every instance shares them, and the branch a call takes depends on
 * the accessor calls made before it on any instance.
 */
package util.error;

import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

public final class DigitizationStatusImpl implements CardDigitizationStatus {
    // Control-flow counters updated on every call
    private static int flowState;
    /**
     * Starts at 1 while flowState starts at 0, so the first accessor call sees fixed values.
     */
    private static int flowCounter = 1;
    /**
     * Boxed, so it stays null until setHpayStatus runs, and getHpayDigitizationStatus hands that
     * null back unchanged.
     */
    private Boolean hpayStatus;
    private OEMPayType oemPayType;
    /**
     * Defaults to 0 until setGpayStatus is called.
     */
    private int gpayStatus;
    private String spayStatus;
    private boolean cardStatus;
    private String tokenReferenceId;
    private String hpayDeviceId;

    @Override
    public OEMPayType getOemPayType() {
        int zero = 2 % 2;
        // From the starting counter 1, next is 76 and flowState becomes 76; this getter never
        // writes flowCounter.
        int next = flowCounter + 75;
        flowState = next % 128;
        if (next % 2 != 0) {
            throw null;
        }
        return oemPayType;
    }

    public void setSpayStatus(String spayStatus) {
        int zero = 2 % 2;
        int next = flowCounter + 93;
        int state = next % 128;
        flowState = state;
        int parity = next % 2;
        this.spayStatus = spayStatus;
        if (parity != 0) {
            int fail = 32 / 0;
        }
        int mixed = (state ^ 0x62) + ((state & 0x62) << 1);
        int after = ~mixed + (mixed << 1);
        flowCounter = after % 128;
        int afterParity = after % 2;
    }

    public void setGpayStatus(int gpayStatus) {
        int zero = 2 % 2;
        int counter = flowCounter;
        // Twice the or minus the xor equals the sum, so next is counter + 47.
        int next = ((counter | 0x2f) << 1) - (counter ^ 0x2f);
        flowState = next % 128;
        int parity = next % 2;
        this.gpayStatus = gpayStatus;
        if (parity != 0) {
            int fail = 95 / 0;
        }
    }

    @Override
    public int getGpayDigitizationStatus() {
        int zero = 2 % 2;
        int counter = flowCounter;
        int next = ((counter | 0x6e) << 1) - (counter ^ 0x6e) - 1;
        flowState = next % 128;
        int parity = next % 2;
        int gpayStatus = this.gpayStatus;
        int after = (counter & 0x6a) + (counter | 0x6a) - 1;
        flowState = after % 128;
        if (after % 2 != 0) {
            int fail = 74 / 0;
        }
        return gpayStatus;
    }

    @Override
    public String getSpayDigitizationStatus() {
        int zero = 2 % 2;
        int state = flowState;
        // The inner or-of-ands is state ^ 0x47, and ~-x equals x - 1, so next reduces to state +
        // 71. This getter reads flowState and writes flowCounter, the reverse of the methods above
        // it.
        int next = ((state | 0x47) << 1) - ~-(~state & 0x47 | state & ~0x47) - 1;
        int counter = next % 128;
        flowCounter = counter;
        int parity = next % 2;
        String spayStatus = this.spayStatus;
        // The and plus the or of two values is their sum, so after is counter + 75.
        int after = (counter & 0x4b) + (counter | 0x4b);
        flowState = after % 128;
        if (after % 2 != 0) {
            int fail = 35 / 0;
        }
        return spayStatus;
    }

    @Override
    public Boolean getHpayDigitizationStatus() {
        int zero = 2 % 2;
        int counter = flowCounter;
        int common = counter & 0xd;
        int diff = (counter | 0xd) & ~common;
        int carry = common << 1;
        // diff is counter ^ 13 and carry the doubled common bits, so next is counter + 13. From
        // counter 1, flowState becomes 14 and flowCounter 67.
        int next = (diff & carry) + (diff | carry);
        int state = flowState = next % 128;
        int parity = next % 2;
        Boolean hpayStatus = this.hpayStatus;
        int after = state + 53;
        flowCounter = after % 128;
        if (after % 2 == 0) {
            throw null;
        }
        return hpayStatus;
    }

    @Override
    public String getHPayDeviceId() {
        int zero = 2 % 2;
        int counter = flowCounter;
        int diff = counter ^ 0x41;
        // Twice the or minus the xor gives counter + 65.
        int next = ((counter & 0x41 | diff) << 1) - diff;
        flowState = next % 128;
        int parity = next % 2;
        String hpayDeviceId = this.hpayDeviceId;
        if (parity != 0) {
            int fail = 29 / 0;
        }
        return hpayDeviceId;
    }

    public void setHpayDeviceId(String hpayDeviceId) {
        int zero = 2 % 2;
        int next = flowCounter + 27;
        int state = next % 128;
        flowState = state;
        int parity = next % 2;
        this.hpayDeviceId = hpayDeviceId;
        // after is state + 21; from counter 1, state is 28 and flowCounter ends at 49.
        int after = (state ^ 0x15) + ((state & 0x15) << 1);
        flowCounter = after % 128;
        if (after % 2 == 0) {
            ((DigitizationStatusImpl) null).superHashCode();
            throw null;
        }
    }

    public void setHpayStatus(Boolean hpayStatus) {
        int zero = 2 % 2;
        // Reads flowState rather than flowCounter and writes only flowCounter, as flowState + 63.
        int next = flowState + 63;
        flowCounter = next % 128;
        int parity = next % 2;
        this.hpayStatus = hpayStatus;
        if (parity == 0) {
            ((DigitizationStatusImpl) null).superHashCode();
            throw null;
        }
    }

    public void setOemPayType(OEMPayType oemPayType) {
        int zero = 2 % 2;
        int counter = flowCounter;
        int next = (counter ^ 0x35) - ~((counter & 0x35) << 1) - 1;
        int state = flowState = next % 128;
        int parity = next % 2;
        this.oemPayType = oemPayType;
        int after = state + 39;
        flowCounter = after % 128;
        if (after % 2 == 0) {
            int fail = 76 / 0;
        }
    }

    @Override
    public String getTokenReferenceId() {
        int zero = 2 % 2;
        int state = flowState;
        // next is state + 83. Unlike the other getters, the field is read only after this parity
        // check.
        int next = (state ^ 0x53) + ((state & 0x53) << 1);
        int counter = next % 128;
        flowCounter = counter;
        if (next % 2 == 0) {
            ((DigitizationStatusImpl) null).superHashCode();
            throw null;
        }
        String tokenReferenceId = this.tokenReferenceId;
        // after is counter + 35.
        int after = (counter & 0x24) + (counter | 0x24) - 1;
        flowState = after % 128;
        int parity = after % 2;
        return tokenReferenceId;
    }

    @Override
    public boolean getCardStatus() {
        int zero = 2 % 2;
        int state = flowState;
        int shifted = state + 72;
        int next = ~shifted + (shifted << 1);
        flowCounter = next % 128;
        int parity = next % 2;
        boolean cardStatus = this.cardStatus;
        int doubled = (state ^ 0x41 | state & 0x41) << 1;
        int negated = -(~state & 0x41 | state & ~0x41);
        // doubled is twice (state | 0x41) and negated is -(state ^ 0x41); their sum is state + 65.
        int after = (doubled ^ negated) + ((negated & doubled) << 1);
        flowCounter = after % 128;
        if (after % 2 == 0) {
            ((DigitizationStatusImpl) null).superHashCode();
            throw null;
        }
        return cardStatus;
    }

    public void setCardStatus(boolean cardStatus) {
        int zero = 2 % 2;
        int counter = flowCounter;
        // The and plus the or, minus 1, gives counter + 83.
        int next = (counter & 0x54) + (counter | 0x54) - 1;
        flowState = next % 128;
        int parity = next % 2;
        this.cardStatus = cardStatus;
        if (parity != 0) {
            int fail = 98 / 0;
        }
    }

    public void setTokenReferenceId(String tokenReferenceId) {
        int zero = 2 % 2;
        int counter = flowCounter;
        int common = counter & 0xb;
        int combined = -(-(counter ^ 0xb | common));
        // combined is counter | 11, so next is (counter & 11) + (counter | 11), which is counter +
        // 11.
        int next = (common & combined) + (common | combined);
        flowState = next % 128;
        int parity = next % 2;
        this.tokenReferenceId = tokenReferenceId;
        int after = counter + 83;
        flowState = after % 128;
        int afterParity = after % 2;
    }

    /**
     * Calls Object's hashCode directly, so any override in this class would not take part.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
