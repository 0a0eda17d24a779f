/*
 * Holds one card's digitization results for several wallet types, along with an active flag, a
 * device id, a token reference id and an OEMPayType, exposed through CardDigitizationStatus
 * getters and plain setters. Around each field read or write, a method mixes the two static
 * counters shared by every instance and stores the results modulo 128. Each mixing expression
 * works out to adding a constant, and several methods branch on the parity of the result. Because
 * the counters are static, what a call computes depends on which accessors, on any instance, ran
 * before it.
 */
package util.card.adapter;

import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.provisioning.CardDigitizationStatus;

public final class CardDigitizationStatusImpl implements CardDigitizationStatus {
    // State counters that drive the obfuscated control flow
    private static int opaqueState = 1;
    /**
     * Second shared counter, starting at 0. Every method here reads or rewrites it together with
     * opaqueState.
     */
    private static int opaqueCounter = 0;
    /**
     * Boxed, so it can hold null, and getHpayDigitizationStatus returns it unchanged.
     */
    private Boolean hpayDigitizationStatus;
    private OEMPayType oemPayType;
    private String spayStatus;
    /**
     * Stored exactly as given, with no range check.
     */
    private int gpayDigitizationStatus;
    private boolean cardActive;
    private String hpayDeviceId;
    private String tokenReferenceId;

    @Override
    public OEMPayType getOemPayType() {
        int zero = 2 % 2;
        // With opaqueState at its initial 1, sum is 20, so opaqueCounter becomes 20 and the
        // odd-sum branch is not taken.
        int sum = opaqueState + 19;
        int next = sum % 128;
        opaqueCounter = next;
        if (sum % 2 != 0) {
            ((CardDigitizationStatusImpl) null).hashCode();
            throw null;
        }
        OEMPayType type = this.oemPayType;
        // Continuing the example, next becomes 105, so opaqueState is left at 105 when the type is
        // returned.
        next += 85;
        opaqueState = next % 128;
        int parity = next % 2;
        return type;
    }

    public void setSpayStatus(String spayStatus) {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        int sum = counter + 75;
        opaqueState = sum % 128;
        int parity = sum % 2;
        this.spayStatus = spayStatus;
        // The AND plus the OR of the same operands equals their sum, so this is counter + 19. A
        // counter of 20 gives 39.
        int next = (counter & 0x13) + (counter | 0x13);
        opaqueState = next % 128;
        int nextParity = next % 2;
    }

    public void setGpayDigitizationStatus(int gpayDigitizationStatus) {
        int zero = 2 % 2;
        int state = opaqueState;
        // xored is state XOR 0x13 and carry is twice their common bits, so sum is state + 19.
        int xored = state & ~0x13 | ~state & 0x13;
        int carry = -(-((state & 0x13) << 1));
        int sum = (xored & carry) + (xored | carry);
        opaqueCounter = sum % 128;
        int parity = sum % 2;
        this.gpayDigitizationStatus = gpayDigitizationStatus;
        int masked = state & 0x5b;
        // Subtracting the bitwise complement of a negated value and then 1 adds that value, so
        // next is state + 91.
        int next = masked - ~-(-(state ^ 0x5b | masked)) - 1;
        opaqueCounter = next % 128;
        int nextParity = next % 2;
    }

    @Override
    public int getGpayDigitizationStatus() {
        int zero = 2 % 2;
        int state = opaqueState;
        int masked = state & 0x35;
        // doubled minus the XOR of state and 0x35 reduces to state + 53.
        int doubled = (state ^ 0x35 | masked) << 1;
        int negated = -(~masked & (state | 0x35));
        int sum = (doubled & negated) + (doubled | negated);
        opaqueCounter = sum % 128;
        int parity = sum % 2;
        int status = this.gpayDigitizationStatus;
        // The counter is reseeded from the state that was read on entry, not from the sum just
        // stored.
        int next = state + 107;
        opaqueCounter = next % 128;
        int nextParity = next % 2;
        return status;
    }

    @Override
    public String getSpayDigitizationStatus() {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        // Twice the OR minus the XOR is state plus mask, so sum is counter + 125. A counter of 3
        // gives 128, which stores 0.
        int sum = ((counter | 0x7d) << 1) - (counter ^ 0x7d);
        int next = sum % 128;
        opaqueState = next;
        String status;
        if (sum % 2 == 0) {
            status = this.spayStatus;
            int trap = 99 / 0;
        } else {
            status = this.spayStatus;
        }
        int masked = next & 0x6d;
        // This reduces to next + 109 before the modulo.
        int result = masked - ~(next ^ 0x6d | masked) - 1;
        opaqueCounter = result % 128;
        int parity = result % 2;
        return status;
    }

    @Override
    public Boolean getHpayDigitizationStatus() {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        int masked = counter & 0xb;
        int combined = counter ^ 0xb | masked;
        // This is counter + 11, and its parity decides the branch below.
        int sum = (masked & combined) + (combined | masked);
        opaqueState = sum % 128;
        int parity = sum % 2;
        Boolean status = hpayDigitizationStatus;
        if (parity == 0) {
            int trap = 55 / 0;
        }
        return status;
    }

    @Override
    public String getHPayDeviceId() {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        int xored = counter & ~0x1d | ~counter & 0x1d;
        int carry = -(-((counter & 0x1d) << 1));
        // This is counter + 29.
        int sum = (xored & carry) + (carry | xored);
        opaqueState = sum % 128;
        if (sum % 2 == 0) {
            ((CardDigitizationStatusImpl) null).hashCode();
            throw null;
        }
        return hpayDeviceId;
    }

    public void setHPayDeviceId(String hpayDeviceId) {
        int zero = 2 % 2;
        int state = opaqueState;
        int masked = state & 0x65;
        int combined = state ^ 0x65 | masked;
        // The XOR plus twice the AND of the two terms is their sum, giving state + 101.
        int sum = (masked ^ combined) + ((combined & masked) << 1);
        opaqueCounter = sum % 128;
        int parity = sum % 2;
        this.hpayDeviceId = hpayDeviceId;
        if (parity != 0) {
            int trap = 75 / 0;
        }
    }

    public void setHpayDigitizationStatus(Boolean hpayDigitizationStatus) {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        int masked = counter & 0x55;
        int combined = -(-(counter | 0x55));
        // This is counter + 85. The field is assigned before the parity check.
        int sum = (masked ^ combined) + ((combined & masked) << 1);
        int next = sum % 128;
        opaqueState = next;
        int parity = sum % 2;
        this.hpayDigitizationStatus = hpayDigitizationStatus;
        if (parity == 0) {
            int trap = 92 / 0;
        }
        // This is next + 125, and it is computed from the value already reduced modulo 128.
        int result = (next & 0x7d) + (next | 0x7d);
        opaqueCounter = result % 128;
        if (result % 2 != 0) {
            throw null;
        }
    }

    public void setOemPayType(OEMPayType oemPayType) {
        int zero = 2 % 2;
        // Same step as in getOemPayType, but it reads opaqueCounter and writes opaqueState.
        int sum = opaqueCounter + 19;
        opaqueState = sum % 128;
        int parity = sum % 2;
        this.oemPayType = oemPayType;
        if (parity == 0) {
            int trap = 3 / 0;
        }
    }

    @Override
    public String getTokenReferenceId() {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        int masked = counter & 0x41;
        // This reduces to counter + 65.
        int sum = ((counter ^ 0x41 | masked) << 1) - ~-((counter | 0x41) & ~masked) - 1;
        int next = sum % 128;
        opaqueState = next;
        String referenceId;
        if (sum % 2 == 0) {
            referenceId = this.tokenReferenceId;
            int trap = 28 / 0;
        } else {
            referenceId = this.tokenReferenceId;
        }
        int nextMasked = next & 0x49;
        // doubled plus negated is next + 73.
        int doubled = (next ^ 0x49 | nextMasked) << 1;
        int negated = -((next | 0x49) & ~nextMasked);
        int result = (doubled & negated) + (negated | doubled);
        opaqueCounter = result % 128;
        int parity = result % 2;
        return referenceId;
    }

    @Override
    public boolean getCardStatus() {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        int masked = counter & 0x2f;
        // masked plus the OR is counter + 47.
        int sum = masked + (counter ^ 0x2f | masked);
        opaqueState = sum % 128;
        if (sum % 2 == 0) {
            ((CardDigitizationStatusImpl) null).hashCode();
            throw null;
        }
        return cardActive;
    }

    public void setCardActive(boolean cardActive) {
        int zero = 2 % 2;
        int state = opaqueState;
        // This is state + 125. With state 1 it gives 126, which is even, so the branch is skipped.
        int sum = (state ^ 0x7e) + ((state & 0x7e) << 1) - 1;
        opaqueCounter = sum % 128;
        int parity = sum % 2;
        this.cardActive = cardActive;
        if (parity != 0) {
            ((CardDigitizationStatusImpl) null).hashCode();
            throw null;
        }
        int masked = state & 0x73;
        int combined = state ^ 0x73 | masked;
        // This is state + 115, taken from the value read on entry.
        int result = (masked ^ combined) + ((masked & combined) << 1);
        opaqueCounter = result % 128;
        int nextParity = result % 2;
    }

    public void setTokenReferenceId(String tokenReferenceId) {
        int zero = 2 % 2;
        int counter = opaqueCounter;
        int masked = counter & 0x5d;
        // This is counter + 93. The field is assigned before the parity check.
        int sum = masked - ~(counter ^ 0x5d | masked) - 1;
        opaqueState = sum % 128;
        int parity = sum % 2;
        this.tokenReferenceId = tokenReferenceId;
        if (parity == 0) {
            ((CardDigitizationStatusImpl) null).hashCode();
            throw null;
        }
        // This is counter + 83, again based on the original counter.
        int next = (counter & 0x53) + (counter | 0x53);
        opaqueState = next % 128;
        if (next % 2 == 0) {
            ((CardDigitizationStatusImpl) null).hashCode();
            throw null;
        }
    }
}
