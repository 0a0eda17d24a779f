/*
 * Wraps a token array captured at construction as an SDK result. getResult returns whatever
 * getTokens returns, which is the same array reference. Both methods step the static counters
 * index and lastState, which every instance shares.
 */
package util.callback;

import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.model.Token;

final class TokenArrayResult implements TPCResult<Token[]> {
    private static int index = 1;
    private static int lastState;
    final TokenLoader loader;
    final Token[] capturedTokens;

    TokenArrayResult(TokenLoader loader, Token[] tokenArr) {
        this.loader = loader;
        this.capturedTokens = tokenArr;
    }

    @Override
    public Object getResult() {
        int i = 2 % 2;
        int entry = index + 41;
        lastState = entry % 128;
        int parity = entry % 2;
        Token[] tokensArr = getTokens();
        int current = index;
        int both = current & 0x5f;
        int either = current ^ 0x5f | both;
        // both + either reduces to current + 0x5f. Starting from index 1, getResult sets lastState
        // to 42, getTokens sets index to 55, and this line yields 150, leaving lastState at 22.
        int sum = (both ^ either) + ((either & both) << 1);
        lastState = sum % 128;
        int parityAfter = sum % 2;
        return tokensArr;
    }

    public Token[] getTokens() {
        int i = 2 % 2;
        int entry = lastState + 13;
        int state = index = entry % 128;
        int parity = entry % 2;
        Token[] tokens = this.capturedTokens;
        int exit = state + 83;
        lastState = exit % 128;
        int parityAfter = exit % 2;
        return tokens;
    }
}
