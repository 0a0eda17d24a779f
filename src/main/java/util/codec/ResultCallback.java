/*
 * Implements TPCResult with a Boolean result that depends on two static counters, state and
 * lastValue. Every call to getResult or isValid advances these counters, and each %128 step keeps
 * them in 0..127. getResult calls isValid between its own updates, so the result depends on how
 * many calls came before, in any instance.
 */
package util.codec;

import com.galtador.tpcsdk.model.TPCResult;

final class ResultCallback implements TPCResult {
    private static int state = 1;
    private static int lastValue;
    final SourceHolder holder;

    ResultCallback(SourceHolder holder) {
        this.holder = holder;
    }

    @Override
    public Object getResult() {
        int stateCopy = 2 % 2;
        int stateValue = state;
        // The OR-shift minus XOR below is an addition, so finalValue is state + 125: from the
        // initial state 1 this is 250 − 124 = 126.
        int firstProduct = (stateValue ^ 0x7d | stateValue & 0x7d) << 1;
        int secondTerm = ~stateValue & 0x7d | stateValue & ~0x7d;
        int finalValue = firstProduct - secondTerm;
        lastValue = finalValue % 128;
        int parity = finalValue % 2;
        Boolean isValid = isValid();
        int lastValueVar = lastValue;
        int updatedState = (lastValueVar | 0x26) << 1;
        int xorTerm = lastValueVar ^ 0x26;
        // nextState is lastValue + 0x26 − 1, so a lastValue of 20 makes state 57.
        int nextState = updatedState - xorTerm - 1;
        state = nextState % 128;
        if (nextState % 2 == 0) {
            throw null;
        }
        return isValid;
    }

    public Boolean isValid() {
        int stateCopy2 = 2 % 2;
        int stateValue2 = state;
        int orPart = stateValue2 | 0x50;
        int andPart = (stateValue2 & 0x50) + orPart;
        // ~x + 2x equals x − 1, so finalValue2 is state + 79. The result is true exactly when that
        // sum is even, so state 1 (sum 80) gives true.
        int finalValue2 = ~andPart + (andPart << 1);
        lastValue = finalValue2 % 128;
        Boolean isValid;
        if (finalValue2 % 2 == 0) {
            isValid = Boolean.valueOf(true);
        } else {
            isValid = Boolean.valueOf(false);
        }
        int stateValue3 = state;
        // The doubled OR and the negated XOR combine to state + 0x13, so state 1 leaves lastValue
        // at 20.
        int shiftedTerm = (stateValue3 ^ 0x13 | stateValue3 & 0x13) << 1;
        int negatedTerm = -(~stateValue3 & 0x13 | stateValue3 & ~0x13);
        int finalValue3 = (shiftedTerm & negatedTerm) + (negatedTerm | shiftedTerm);
        lastValue = finalValue3 % 128;
        int parity = finalValue3 % 2;
        return isValid;
    }
}
