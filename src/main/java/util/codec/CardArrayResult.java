/*
 * Holds a Card array for return through the TPCResult interface, alongside the CardsReceiver given
 * at construction. getResult fetches the array through getCards. Both methods rewrite two static
 * counters that every instance shares, so the branch a call takes depends on earlier calls made on
 * any instance.
 */
package util.codec;

import com.galtador.tpcsdk.model.Card;
import com.galtador.tpcsdk.model.TPCResult;

final class CardArrayResult implements TPCResult<Card[]> {
    // Counters feeding the opaque predicates below.
    private static int sFlagB = 1;
    private static int sFlagA;
    /**
     * Stored by reference, not copied, so later changes to the caller's array show through here.
     */
    final Card[] cards;
    final CardsReceiver binder;

    CardArrayResult(CardsReceiver cardsReceiver, Card[] cards) {
        this.binder = cardsReceiver;
        this.cards = cards;
    }

    @Override
    public Object getResult() {
        int i = 2 % 2;
        int a = sFlagA;
        int i1 = (a & 126) + (a | 126) - 1;
        sFlagB = i1 % 128;
        int i2 = i1 % 2;
        Card[] cards = getCards();
        int a2 = sFlagA;
        int i3 = a2 & ~31 | ~a2 & 31;
        int i4 = (a2 & 31) << 1;
        int i5 = ((i3 | i4) << 1) - (i4 ^ i3);
        sFlagB = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 17 / 0;
        }
        return cards;
    }

    public Card[] getCards() {
        int i = 2 % 2;
        int b = sFlagB;
        int i2 = (b & 35) + (b | 35);
        sFlagA = i2 % 128;
        if (i2 % 2 != 0) {
            ((CardArrayResult) null).superHashCode();
            throw null;
        }
        return this.cards;
    }

    /**
     * Calls Object's identity-based hashCode directly.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
