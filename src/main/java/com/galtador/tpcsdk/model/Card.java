/*
 * Holds one card's details as plain fields (scheme names, identifiers, masked digits, expiry, URLs
 * and two reference arrays) behind a getter and setter for each. Every accessor also steps the two
 * static counters declared below: it adds a constant to one counter, keeps the sum modulo 128 in
 * the other, and checks the sum's parity. The counters are static, so all Card instances and
 * threads step the same pair, and what an accessor computes depends on the order of every earlier
 * accessor call. Each setter stores its field before any parity check, so the value is kept even
 * when the call then throws.
 */
package com.galtador.tpcsdk.model;

public class Card {
    // Shared counters stepped on every accessor call; their parity selects the guard branches.
    private static int selectedToken;
    /**
     * Starts at 1 while selectedToken starts at the default 0; together they seed the first
     * accessor's sum, e.g. getLast4FPAN on a fresh class computes 1 + 33 = 34.
     */
    private static int activeWalletId = 1;
    private CardScheme cardScheme;
    private String primaryScheme;
    private String auxiliaryScheme;
    private String id;
    private String userAccount;
    private String bankCode;
    private String prefix;
    private String suffix;
    private String psn;
    private String expiryDate;
    private String registrationCode;
    private String tncUrl;
    private String imageUrl;
    private String type;
    private String state;
    private String cardholderName;
    private String last4DPAN;
    private String last4FPAN;
    private String app2AppPayLoad;
    private String issuerName;
    /**
     * Getter and setter pass this array reference straight through without copying, so the caller
     * and the Card share one array; the same holds for panUniqueReferences.
     */
    private String[] tokenUniqueReferences;
    private String[] panUniqueReferences;

    public String getLast4FPAN() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // (x ^ 0x21) - ~((x & 0x21) << 1) - 1 reduces to x + 33, because -~y - 1 is y and xor plus
        // twice the and is a sum; from the initial 1 this gives 34, which is even, so the branch
        // below is skipped.
        int i1 = (activeWalletId ^ 0x21) - ~((activeWalletId & 0x21) << 1) - 1;
        selectedToken = i1 % 128;
        int i2 = i1 % 2;
        String last4FPAN = this.last4FPAN;
        // An odd sum ends the call with ArithmeticException instead of returning the field.
        if (i2 != 0) {
            int i3 = 45 / 0;
        }
        return last4FPAN;
    }

    public void setLast4FPAN(String last4FPAN) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken & 0x49;
        // i1 + ((s ^ 0x49) | i1) is (s & 0x49) + (s | 0x49), which equals s + 73.
        int i2 = i1 + (selectedToken ^ 0x49 | i1);
        activeWalletId = i2 % 128;
        int i3 = i2 % 2;
        this.last4FPAN = last4FPAN;
        int i4 = selectedToken ^ 0x6b;
        // Recomputed from the same local s, so this write replaces the one above: with s = 0,
        // activeWalletId ends at 107, not 73.
        int i5 = -(-((selectedToken & 0x6b) << 1));
        int i6 = (i4 & i5) + (i4 | i5);
        activeWalletId = i6 % 128;
        int i7 = i6 % 2;
    }

    public String getLast4DPAN() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // A sum of the and and the or is a plain add, activeWalletId + 65; the initial 1 gives 66,
        // which passes the odd check below.
        int i1 = (activeWalletId & 0x41) + (activeWalletId | 0x41);
        int i2 = i1 % 128;
        selectedToken = i2;
        // An odd sum throws NullPointerException through the null receiver before the field is
        // read.
        if (i1 % 2 != 0) {
            ((Card) null).superHashCode();
            throw null;
        }
        String last4DPAN = this.last4DPAN;
        // Simplifies to i2 + 83 because -(-y) is y; continuing the example, 66 + 83 = 149 leaves
        // 21 in activeWalletId.
        int i3 = (i2 ^ 0x53) - ~-(-((i2 & 0x53) << 1)) - 1;
        Card.activeWalletId = i3 % 128;
        int i4 = i3 % 2;
        return last4DPAN;
    }

    public void setLast4DPAN(String last4DPAN) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        // Twice the or minus the xor minus one gives s + 48 - 1, that is s + 47.
        int i1 = ((selectedToken | 0x30) << 1) - (selectedToken ^ 0x30) - 1;
        int i2 = i1 % 128;
        activeWalletId = i2;
        int i3 = i1 % 2;
        this.last4DPAN = last4DPAN;
        // This guard throws on an even sum; with s = 0, i1 = 47 is odd and the call continues.
        if (i3 == 0) {
            ((Card) null).superHashCode();
            throw null;
        }
        int i4 = i2 & 0x47;
        // Evaluates to i2 + 71, since twice the or minus the xor is a sum.
        int i5 = ((i2 ^ 0x47 | i4) << 1) - ((i2 | 0x47) & ~i4);
        Card.selectedToken = i5 % 128;
        if (i5 % 2 != 0) {
            int i6 = 82 / 0;
        }
    }

    public String getApp2AppPayLoad() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        // activeWalletId gets (s + 15) % 128 here and is overwritten below with (s + 103) % 128
        // from the same s.
        int i1 = selectedToken + 15;
        activeWalletId = i1 % 128;
        int i2 = i1 % 2;
        String app2AppPayLoad = this.app2AppPayLoad;
        // -~-x - 1 collapses to -x, so this is 2·(s | 0x67) − (s ^ 0x67) = s + 103; an even result
        // throws NullPointerException.
        int i3 = ((selectedToken | 0x67) << 1) - ~-(selectedToken ^ 0x67) - 1;
        activeWalletId = i3 % 128;
        if (i3 % 2 == 0) {
            ((Card) null).superHashCode();
            throw null;
        }
        return app2AppPayLoad;
    }

    public void setApp2AppPayLoad(String app2AppPayLoad) {
        int i = 2 % 2;
        // Reads the static counter directly, so i1 is selectedToken + 63.
        int i1 = selectedToken + 63;
        int i2 = i1 % 128;
        activeWalletId = i2;
        int i3 = i1 % 2;
        this.app2AppPayLoad = app2AppPayLoad;
        int i4 = i2 & 0x39;
        int i5 = ~i4 & (i2 | 0x39);
        int i6 = i4 << 1;
        // i5 is i2 ^ 0x39 and i6 is twice i2 & 0x39, so i7 = i2 + 57; from s = 0 that is 63 + 57 =
        // 120, which is even, so nothing is thrown.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        selectedToken = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = 94 / 0;
        }
    }

    public String getIssuerName() {
        int i = 2 % 2;
        int i1 = selectedToken + 22;
        // ~i1 + 2·i1 equals i1 − 1, so activeWalletId becomes (s + 21) % 128.
        int i2 = ~i1 + (i1 << 1);
        int i3 = i2 % 128;
        activeWalletId = i3;
        String issuerName;
        // Both branches read the same field; the even branch then ends in ArithmeticException.
        if (i2 % 2 == 0) {
            issuerName = this.issuerName;
            int i4 = 48 / 0;
        } else {
            issuerName = this.issuerName;
        }
        int i4 = (i3 ^ 0x3b | i3 & 0x3b) << 1;
        int i5 = -(~i3 & 0x3b | i3 & ~0x3b);
        // i4 + i5 is 2·(i3 | 0x3b) − (i3 ^ 0x3b), which is i3 + 59; an odd total throws
        // NullPointerException.
        int i6 = (i4 ^ i5) + ((i5 & i4) << 1);
        selectedToken = i6 % 128;
        if (i6 % 2 != 0) {
            throw null;
        }
        return issuerName;
    }

    public void setIssuerName(String issuerName) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // a + 0x46 − 1 = a + 69; from the initial 1 this is 70, which is even, so the first check
        // passes.
        int i1 = (activeWalletId ^ 0x46) + ((activeWalletId & 0x46) << 1) - 1;
        int i2 = i1 % 128;
        selectedToken = i2;
        int i3 = i1 % 2;
        this.issuerName = issuerName;
        if (i3 != 0) {
            throw null;
        }
        int i4 = i2 & 0x4d;
        int i5 = (i2 | 0x4d) & ~i4;
        int i6 = -(-(i4 << 1));
        // i5 is i2 ^ 0x4d and i6 is twice the and, giving i2 + 77; 70 + 77 = 147 is odd, so the
        // even-sum throw is avoided.
        int i7 = ((i5 | i6) << 1) - (i6 ^ i5);
        Card.activeWalletId = i7 % 128;
        if (i7 % 2 == 0) {
            ((Card) null).superHashCode();
            throw null;
        }
    }

    public CardScheme getCardScheme() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken & 1;
        int i2 = -(-(selectedToken ^ 1 | i1));
        // i2 is s | 1, so i3 = (s & 1) + (s | 1) = s + 1.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        int i4 = i3 % 128;
        activeWalletId = i4;
        int i5 = i3 % 2;
        CardScheme scheme = cardScheme;
        int i6 = i4 & 0x45;
        // - ~y - 1 is + y, so this is (i4 ^ 0x45) + 2·(i4 & 0x45) = i4 + 69.
        int i7 = ((i4 | 0x45) & ~i6) - ~(i6 << 1) - 1;
        Card.selectedToken = i7 % 128;
        if (i7 % 2 != 0) {
            ((Card) null).superHashCode();
            throw null;
        }
        return scheme;
    }

    public void setCardScheme(CardScheme cardScheme) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = (selectedToken ^ 0x3f | selectedToken & 0x3f) << 1;
        int i2 = -(~selectedToken & 0x3f | selectedToken & ~0x3f);
        // i1 + i2 = 2·(s | 0x3f) − (s ^ 0x3f) = s + 63, which is stored in activeWalletId.
        int i3 = (i1 & i2) + (i2 | i1);
        int i4 = activeWalletId = i3 % 128;
        int i5 = i3 % 2;
        this.cardScheme = cardScheme;
        // With s = 0, 63 + 101 = 164 leaves 36 in selectedToken, and since 164 is even the throw
        // is skipped.
        int i6 = i4 + 101;
        Card.selectedToken = i6 % 128;
        if (i6 % 2 != 0) {
            int i7 = 39 / 0;
        }
    }

    public String getId() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken ^ 0x19;
        int i2 = (selectedToken & 0x19 | i1) << 1;
        int i3 = -i1;
        // i2 + (−i1) = 2·(s | 0x19) − (s ^ 0x19) = s + 25.
        int i4 = (i2 & i3) + (i2 | i3);
        activeWalletId = i4 % 128;
        int i5 = i4 % 2;
        String id = this.id;
        // Here an even sum throws, after the field has already been read into the local.
        if (i5 == 0) {
            int i6 = 72 / 0;
        }
        return id;
    }

    public void setId(String id) {
        int i = 2 % 2;
        // selectedToken becomes (activeWalletId + 55) % 128; activeWalletId then becomes that
        // value plus 123, modulo 128.
        int i1 = activeWalletId + 55;
        int i2 = i1 % 128;
        selectedToken = i2;
        int i3 = i1 % 2;
        this.id = id;
        int i4 = i2 & 0x7b;
        int i5 = i4 + (i2 ^ 0x7b | i4);
        activeWalletId = i5 % 128;
        if (i5 % 2 == 0) {
            ((Card) null).superHashCode();
            throw null;
        }
    }

    public String getState() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken & 0x47;
        int i2 = selectedToken | 0x47;
        // (i1 & i2) + (i1 | i2) equals i1 + i2, and (s & 0x47) + (s | 0x47) is s + 71.
        int i3 = (i1 & i2) + (i1 | i2);
        activeWalletId = i3 % 128;
        int i4 = i3 % 2;
        String state = this.state;
        // Overwrites the previous write with (s + 37) % 128 from the unchanged local; no parity
        // check follows, so getState never throws.
        int i5 = (selectedToken & 0x25) + (selectedToken | 0x25);
        activeWalletId = i5 % 128;
        int i6 = i5 % 2;
        return state;
    }

    public void setState(String state) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // Twice the or minus the xor evaluates to a + 111.
        int i1 = ((activeWalletId ^ 0x6f | activeWalletId & 0x6f) << 1)
                - (activeWalletId & ~0x6f | ~activeWalletId & 0x6f);
        selectedToken = i1 % 128;
        int i2 = i1 % 2;
        this.state = state;
        int i3 = (activeWalletId & 0x6c) + (activeWalletId | 0x6c);
        // i4 = i3 − 1 = a + 107, which replaces the value just written; setState has no guard.
        int i4 = ~i3 + (i3 << 1);
        selectedToken = i4 % 128;
        int i5 = i4 % 2;
    }

    public String getType() {
        int i = 2 % 2;
        // activeWalletId = (s + 83) % 128.
        int i1 = selectedToken + 83;
        int i2 = i1 % 128;
        activeWalletId = i2;
        int i3 = i1 % 2;
        String type = this.type;
        int i4 = i2 ^ 0x31;
        int i5 = (i2 & 0x31 | i4) << 1;
        int i6 = -i4;
        // i5 + i6 = 2·(i2 | 0x31) − (i2 ^ 0x31) = i2 + 49; an odd total throws.
        int i7 = ((i5 | i6) << 1) - (i5 ^ i6);
        selectedToken = i7 % 128;
        if (i7 % 2 != 0) {
            ((Card) null).superHashCode();
            throw null;
        }
        return type;
    }

    public void setType(String type) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        // The first write, (s + 1) % 128, is replaced below by (s + 25) % 128; there is no guard,
        // so setType always stores and returns.
        int i1 = selectedToken + 1;
        activeWalletId = i1 % 128;
        int i2 = i1 % 2;
        this.type = type;
        int i3 = selectedToken ^ 0x19;
        int i4 = (selectedToken & 0x19 | i3) << 1;
        int i5 = -i3;
        int i6 = (i4 & i5) + (i5 | i4);
        activeWalletId = i6 % 128;
        int i7 = i6 % 2;
    }

    public String getPrimaryScheme() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId + 18;
        // i2 = i1 − 1 = a + 17, so an even a throws before the field is read.
        int i2 = ~i1 + (i1 << 1);
        selectedToken = i2 % 128;
        if (i2 % 2 != 0) {
            throw null;
        }
        String primaryScheme = this.primaryScheme;
        // a + 77 comes from the same a; having passed the check above, a is odd, so a + 77 is even
        // and this second check never throws.
        int i3 = ((activeWalletId ^ 0x4d | activeWalletId & 0x4d) << 1)
                - (~activeWalletId & 0x4d | activeWalletId & ~0x4d);
        selectedToken = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return primaryScheme;
    }

    public void setPrimaryScheme(String primaryScheme) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // The same −~−x − 1 = −x reduction gives i1 = a + 121; an odd i1 throws after the field is
        // stored.
        int i1 = ((activeWalletId ^ 0x79 | activeWalletId & 0x79) << 1)
                - ~-(~activeWalletId & 0x79 | activeWalletId & ~0x79) - 1;
        int i2 = i1 % 128;
        selectedToken = i2;
        int i3 = i1 % 2;
        this.primaryScheme = primaryScheme;
        if (i3 != 0) {
            throw null;
        }
        int i4 = (i2 & 0x76) + (i2 | 0x76);
        // i5 = i2 + 118 − 1 = i2 + 117; once the first check passes, i2 is even, so i5 is odd and
        // the even-sum throw cannot happen.
        int i5 = ~i4 + (i4 << 1);
        Card.activeWalletId = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    public String getAuxiliaryScheme() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken & 0xf;
        int i2 = (selectedToken ^ 0xf | i1) << 1;
        int i3 = -((selectedToken | 0xf) & ~i1);
        // i2 + i3 = 2·(s | 0xf) − (s ^ 0xf) = s + 15.
        int i4 = (i2 & i3) + (i3 | i2);
        int i5 = i4 % 128;
        activeWalletId = i5;
        int i6 = i4 % 2;
        String auxiliaryScheme = this.auxiliaryScheme;
        int i7 = i5 & 0x5b;
        int i8 = -(-(i5 | 0x5b));
        // i7 + i8 = (i5 & 0x5b) + (i5 | 0x5b) = i5 + 91; this getter has no guard.
        int i9 = ((i7 | i8) << 1) - (i8 ^ i7);
        Card.selectedToken = i9 % 128;
        int i10 = i9 % 2;
        return auxiliaryScheme;
    }

    public void setAuxiliaryScheme(String auxiliaryScheme) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId & 0x21;
        // i1 + ((a ^ 0x21) | i1) = a + 33 goes to selectedToken; an odd sum throws after the
        // store.
        int i2 = i1 + (activeWalletId ^ 0x21 | i1);
        int i3 = i2 % 128;
        selectedToken = i3;
        int i4 = i2 % 2;
        this.auxiliaryScheme = auxiliaryScheme;
        if (i4 != 0) {
            throw null;
        }
        // activeWalletId becomes (i3 + 31) % 128, but only when the call did not throw above.
        int i5 = (i3 ^ 0x1f) + ((i3 & 0x1f) << 1);
        Card.activeWalletId = i5 % 128;
        int i6 = i5 % 2;
    }

    public String getUserAccount() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = (selectedToken ^ 0x2a) + ((selectedToken & 0x2a) << 1);
        // (s ^ 0x2a) + 2·(s & 0x2a) = s + 42, and ~i1 + 2·i1 subtracts one, giving s + 41.
        int i2 = ~i1 + (i1 << 1);
        int i3 = activeWalletId = i2 % 128;
        int i4 = i2 % 2;
        String userAccount = this.userAccount;
        // selectedToken = (i3 + 35) % 128; for example, s = 0 gives 41 and then 76.
        int i5 = i3 + 35;
        Card.selectedToken = i5 % 128;
        int i6 = i5 % 2;
        return userAccount;
    }

    public void setUserAccount(String userAccount) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = (activeWalletId ^ 0x4b | activeWalletId & 0x4b) << 1;
        int i2 = -(~activeWalletId & 0x4b | activeWalletId & ~0x4b);
        // i1 + i2 reduces to a + 75, because the closing two-step is again a plain add; an odd sum
        // throws after the store.
        int i3 = ((i1 | i2) << 1) - (i2 ^ i1);
        selectedToken = i3 % 128;
        int i4 = i3 % 2;
        this.userAccount = userAccount;
        if (i4 != 0) {
            throw null;
        }
    }

    public String getBankCode() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId & 0x13;
        int i2 = -(-(activeWalletId ^ 0x13 | i1));
        // (a & 0x13) + (a | 0x13) = a + 19; an odd sum throws before the field is returned, and
        // the initial 1 gives 20, which passes.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        selectedToken = i3 % 128;
        if (i3 % 2 != 0) {
            throw null;
        }
        return bankCode;
    }

    public void setBankCode(String bankCode) {
        int i = 2 % 2;
        // Only selectedToken changes, to (a + 13) % 128; an odd sum raises ArithmeticException
        // after the store.
        int i1 = activeWalletId + 13;
        selectedToken = i1 % 128;
        int i2 = i1 % 2;
        this.bankCode = bankCode;
        if (i2 != 0) {
            int i3 = 43 / 0;
        }
    }

    public String getPrefix() {
        int i = 2 % 2;
        // activeWalletId = (s + 67) % 128, and an even sum throws, so the getter returns only when
        // s is even.
        int i1 = selectedToken + 67;
        activeWalletId = i1 % 128;
        if (i1 % 2 == 0) {
            throw null;
        }
        return prefix;
    }

    public void setPrefix(String prefix) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = ((selectedToken ^ 0x3f | selectedToken & 0x3f) << 1)
                - (selectedToken & ~0x3f | ~selectedToken & 0x3f);
        activeWalletId = i1 % 128;
        int i2 = i1 % 2;
        this.prefix = prefix;
        if (i2 == 0) {
            throw null;
        }
        // s + 45 from the same s replaces the value above; this line is reached only when s is
        // even.
        int i3 = ((selectedToken | 0x2e) << 1) - (selectedToken ^ 0x2e) - 1;
        activeWalletId = i3 % 128;
        int i4 = i3 % 2;
    }

    public String getSuffix() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = (activeWalletId ^ 0x5a) + ((activeWalletId & 0x5a) << 1);
        // (a ^ 0x5a) + 2·(a & 0x5a) = a + 90, and then minus one gives a + 89; an odd result
        // raises ArithmeticException.
        int i2 = ~i1 + (i1 << 1);
        selectedToken = i2 % 128;
        int i3 = i2 % 2;
        String suffix = this.suffix;
        if (i3 != 0) {
            int i4 = 36 / 0;
        }
        return suffix;
    }

    public void setSuffix(String suffix) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        // Equals s + 122 − 1 = s + 121; an even sum, meaning an odd s, throws after the store.
        int i1 = (selectedToken ^ 0x7a) + ((selectedToken & 0x7a) << 1) - 1;
        activeWalletId = i1 % 128;
        int i2 = i1 % 2;
        this.suffix = suffix;
        if (i2 == 0) {
            ((Card) null).superHashCode();
            throw null;
        }
    }

    public String getPsn() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId & 0x2d;
        int i2 = activeWalletId ^ 0x2d | i1;
        // (a & 0x2d) + (a | 0x2d) = a + 45, which goes to selectedToken.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        int i4 = i3 % 128;
        selectedToken = i4;
        int i5 = i3 % 2;
        String psn = this.psn;
        int i6 = i4 ^ 0x75;
        int i7 = -(-((i4 & 0x75) << 1));
        // i6 + i7 = i4 + 117 is written to activeWalletId; an even total ends in
        // ArithmeticException.
        int i8 = (i6 & i7) + (i7 | i6);
        Card.activeWalletId = i8 % 128;
        if (i8 % 2 == 0) {
            int i9 = 59 / 0;
        }
        return psn;
    }

    public void setPsn(String psn) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = (activeWalletId & 0x68) + (activeWalletId | 0x68);
        // a + 104 − 1 = a + 103; an odd value throws after the store.
        int i2 = ~i1 + (i1 << 1);
        int i3 = i2 % 128;
        selectedToken = i3;
        int i4 = i2 % 2;
        this.psn = psn;
        if (i4 != 0) {
            throw null;
        }
        // i3 is even once past the first check, so i3 + 21 is odd and the second check cannot
        // fire.
        int i5 = (i3 ^ 0x15) + ((i3 & 0x15) << 1);
        Card.activeWalletId = i5 % 128;
        if (i5 % 2 == 0) {
            throw null;
        }
    }

    public String getExpiryDate() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = (activeWalletId | 0x13) << 1;
        int i2 = -(~activeWalletId & 0x13 | activeWalletId & ~0x13);
        // i1 + i2 = 2·(a | 0x13) − (a ^ 0x13) = a + 19.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        int i4 = i3 % 128;
        selectedToken = i4;
        int i5 = i3 % 2;
        String expiryDate = this.expiryDate;
        // i4 + 74 − 1 = i4 + 73; there is no guard, so this getter always returns.
        int i6 = (i4 ^ 0x4a) + ((i4 & 0x4a) << 1) - 1;
        Card.activeWalletId = i6 % 128;
        int i7 = i6 % 2;
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken & 0x5d;
        int i2 = (selectedToken | 0x5d) & ~i1;
        int i3 = i1 << 1;
        // i2 is s ^ 0x5d and i3 is twice s & 0x5d; their sum is s + 93.
        int i4 = (i2 ^ i3) + ((i2 & i3) << 1);
        int i5 = i4 % 128;
        activeWalletId = i5;
        int i6 = i4 % 2;
        this.expiryDate = expiryDate;
        // Twice the or minus the xor gives i5 + 21; an odd result ends in ArithmeticException
        // after the field is set.
        int i7 = ((i5 | 0x15) << 1) - (i5 ^ 0x15);
        Card.selectedToken = i7 % 128;
        if (i7 % 2 != 0) {
            int i8 = 0 / 0;
        }
    }

    public String getCardholderName() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // 2·(a | 6) − (a ^ 6) − 1 = a + 5; an odd value throws before the read, so a must be odd
        // for the call to continue.
        int i1 = ((activeWalletId | 6) << 1) - (activeWalletId ^ 6) - 1;
        int i2 = i1 % 128;
        selectedToken = i2;
        if (i1 % 2 != 0) {
            throw null;
        }
        String cardholderName = this.cardholderName;
        // i2 + 25 is odd whenever the first check passed, so this second guard never throws.
        int i3 = (i2 & 0x19) + (i2 | 0x19);
        Card.activeWalletId = i3 % 128;
        if (i3 % 2 == 0) {
            throw null;
        }
        return cardholderName;
    }

    public void setCardholderName(String cardholderName) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId & 0x6f;
        int i2 = (activeWalletId | 0x6f) & ~i1;
        int i3 = -(-(i1 << 1));
        // i2 is a ^ 0x6f and i3 is twice the and; the closing step sums them to a + 111.
        int i4 = ((i2 | i3) << 1) - (i2 ^ i3);
        int i5 = selectedToken = i4 % 128;
        int i6 = i4 % 2;
        this.cardholderName = cardholderName;
        // activeWalletId = (i5 + 121) % 128; an even sum raises ArithmeticException after the
        // store.
        int i7 = i5 + 121;
        Card.activeWalletId = i7 % 128;
        if (i7 % 2 == 0) {
            int i8 = 49 / 0;
        }
    }

    public String getRegistrationCode() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken & 3;
        // (s ^ 3) + 2·(s & 3) = s + 3; an even sum throws, so the getter returns only for even s.
        int i2 = ((selectedToken | 3) & ~i1) - ~(i1 << 1) - 1;
        activeWalletId = i2 % 128;
        if (i2 % 2 == 0) {
            throw null;
        }
        return registrationCode;
    }

    public void setRegistrationCode(String registrationCode) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId & 0x11;
        // selectedToken = (a + 17) % 128 is replaced below by (a + 3) % 128 from the same a; this
        // setter has no guard.
        int i2 = (~i1 & (activeWalletId | 0x11)) - ~(i1 << 1) - 1;
        selectedToken = i2 % 128;
        int i3 = i2 % 2;
        this.registrationCode = registrationCode;
        int i4 = activeWalletId ^ 3;
        int i5 = (activeWalletId & 3) << 1;
        int i6 = (i4 & i5) + (i4 | i5);
        selectedToken = i6 % 128;
        int i7 = i6 % 2;
    }

    public String getTncUrl() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        // s + 46 − 1 = s + 45 goes into activeWalletId and is overwritten below with s + 113; an
        // even s + 113, meaning an odd s, throws.
        int i1 = ((selectedToken | 0x2e) << 1) - (selectedToken ^ 0x2e) - 1;
        activeWalletId = i1 % 128;
        int i2 = i1 % 2;
        String tncUrl = this.tncUrl;
        int i3 = selectedToken ^ 0x71;
        int i4 = -(-((selectedToken & 0x71) << 1));
        int i5 = (i3 & i4) + (i4 | i3);
        activeWalletId = i5 % 128;
        if (i5 % 2 == 0) {
            int i6 = 62 / 0;
        }
        return tncUrl;
    }

    public void setTncUrl(String tncUrl) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId & ~0x73 | ~activeWalletId & 0x73;
        int i2 = (activeWalletId & 0x73) << 1;
        // i1 is a ^ 0x73 and i2 is twice a & 0x73, summing to a + 115; an odd sum throws after the
        // store.
        int i3 = (i1 ^ i2) + ((i2 & i1) << 1);
        selectedToken = i3 % 128;
        int i4 = i3 % 2;
        this.tncUrl = tncUrl;
        if (i4 != 0) {
            throw null;
        }
    }

    public String getImageUrl() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        int i1 = activeWalletId & 0x7d;
        int i2 = ~i1 & (activeWalletId | 0x7d);
        int i3 = i1 << 1;
        // selectedToken gets a + 125 here, then a + 119 below from the same a; there is no guard.
        int i4 = ((i2 | i3) << 1) - (i3 ^ i2);
        selectedToken = i4 % 128;
        int i5 = i4 % 2;
        String imageUrl = this.imageUrl;
        int i6 = activeWalletId & 0x77;
        int i7 = i6 + (activeWalletId ^ 0x77 | i6);
        selectedToken = i7 % 128;
        int i8 = i7 % 2;
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        // activeWalletId becomes (s + 11) % 128 and then (s + 117) % 128; there is no guard.
        int i1 = selectedToken + 11;
        activeWalletId = i1 % 128;
        int i2 = i1 % 2;
        this.imageUrl = imageUrl;
        int i3 = (selectedToken ^ 0x75 | selectedToken & 0x75) << 1;
        int i4 = -(~selectedToken & 0x75 | selectedToken & ~0x75);
        int i5 = (i3 ^ i4) + ((i3 & i4) << 1);
        activeWalletId = i5 % 128;
        int i6 = i5 % 2;
    }

    public String[] getTokenUniqueReferences() {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // a + 33, the same sum as in getLast4FPAN; an odd sum raises ArithmeticException after the
        // read.
        int i1 = (activeWalletId & 0x21) + (activeWalletId | 0x21);
        selectedToken = i1 % 128;
        int i2 = i1 % 2;
        String[] tokenUniqueReferences = this.tokenUniqueReferences;
        if (i2 != 0) {
            int i3 = 26 / 0;
        }
        return tokenUniqueReferences;
    }

    public void setTokenUniqueReferences(String[] tokenUniqueReferences) {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        // s + 121 goes into activeWalletId; an even sum throws after the array reference is
        // stored.
        int i1 = (selectedToken & 0x79) + (selectedToken | 0x79);
        activeWalletId = i1 % 128;
        int i2 = i1 % 2;
        this.tokenUniqueReferences = tokenUniqueReferences;
        if (i2 == 0) {
            throw null;
        }
    }

    public String[] getPanUniqueReferences() {
        int i = 2 % 2;
        int selectedToken = Card.selectedToken;
        int i1 = selectedToken & 0x33;
        int i2 = (selectedToken ^ 0x33 | i1) << 1;
        int i3 = -((selectedToken | 0x33) & ~i1);
        // i2 + i3 = 2·(s | 0x33) − (s ^ 0x33) = s + 51; an even sum throws before the array is
        // returned.
        int i4 = (i2 ^ i3) + ((i3 & i2) << 1);
        activeWalletId = i4 % 128;
        if (i4 % 2 == 0) {
            ((Card) null).superHashCode();
            throw null;
        }
        return panUniqueReferences;
    }

    public void setPanUniqueReferences(String[] panUniqueReferences) {
        int i = 2 % 2;
        int activeWalletId = Card.activeWalletId;
        // a + 79 goes into selectedToken; an odd sum raises ArithmeticException after the store.
        int i1 = (activeWalletId & 0x4f) + (activeWalletId | 0x4f);
        selectedToken = i1 % 128;
        int i2 = i1 % 2;
        this.panUniqueReferences = panUniqueReferences;
        if (i2 != 0) {
            int i3 = 15 / 0;
        }
    }

    /**
     * Returns Object's identity-based hash, since Card declares no hashCode of its own.
     */
    private int superHashCode() {
        return super.hashCode();
    }
}
