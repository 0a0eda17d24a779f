/*
 * Binder stub for the service's callback interface: each incoming transaction code selects one
 * callback method, and that method's arguments are read from the parcel in a fixed order, with the
 * Status always first when there are any and then at most one payload. Codes without a case return
 * false so the caller can treat the transaction as not handled, while handled codes return true
 * once the callback has run. Subclasses supply the callback methods declared by
 * TapAndPayCallbacks, and nothing is written to the reply parcel.
 */
package util.w.a;

import android.os.Bundle;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.common.api.Status;
import com.google.android.gms.tapandpay.firstparty.zzak;
import com.google.android.gms.tapandpay.firstparty.zzam;
import com.google.android.gms.tapandpay.firstparty.zzao;
import com.google.android.gms.tapandpay.firstparty.zzq;
import com.google.android.gms.tapandpay.firstparty.zzs;
import com.google.android.gms.tapandpay.firstparty.zzu;
import com.google.android.gms.tapandpay.firstparty.zzw;
import com.google.android.gms.tapandpay.firstparty.zzy;
import com.google.android.gms.tapandpay.globalactions.GetGlobalActionCardsResponse;

public abstract class TapAndPayCallbackStub extends TapAndPayBinder implements TapAndPayCallbacks
{

    public TapAndPayCallbackStub()
    {
        // Passed to the base binder as the interface descriptor; it must match the name the
        // service side uses for this callback interface.
        super("com.google.android.gms.tapandpay.internal.ITapAndPayServiceCallbacks");
    }

    // Each callback is named after the transaction code that delivers it.
    @Override
    protected final boolean dispatchTransaction(int code, Parcel parcel, Parcel reply, int flags)
        throws RemoteException
    {
        // Codes 7, 16 and 34, and any code outside 2 to 45, have no case and reach default.
        switch(code)
        {
        default:
            // False signals that this stub did not consume the transaction.
            return false;

        case 2: // '\002'
            // Reads must follow the sender's write order exactly; reading a payload before the
            // Status would misparse both values.
            onCallback2(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 3: // '\003'
            // The payload is a platform Bundle, read with Bundle.CREATOR after the Status.
            onCallback3(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, Bundle.CREATOR));
            break;

        case 4: // '\004'
            onCallback4(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, com.google.android.gms.tapandpay.firstparty.zzo.CREATOR));
            break;

        case 5: // '\005'
            // Status-only callbacks, here and in codes 2, 6, 9, 12, 14, 22, 25, 29, 33, 37, 38,
            // 40, 44 and 45, read nothing after the Status.
            onCallback5(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 6: // '\006'
            onCallback6(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 8: // '\b'
            onCallback8(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, com.google.android.gms.tapandpay.firstparty.zzg.CREATOR));
            break;

        case 9: // '\t'
            onCallback9(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 10: // '\n'
            // The only code with no arguments; the parcel is not read at all.
            onCallback10();
            break;

        case 11: // '\013'
            // The payload goes through ParcelReader.readValue instead of a typed CREATOR, as in
            // codes 13, 21 and 26, so its type is whatever the sender wrote.
            onCallback11(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readValue(parcel));
            break;

        case 12: // '\f'
            onCallback12(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 13: // '\r'
            onCallback13(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readValue(parcel));
            break;

        case 14: // '\016'
            onCallback14(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 15: // '\017'
            onCallback15(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, com.google.android.gms.tapandpay.firstparty.zzi.CREATOR));
            break;

        case 17: // '\021'
            onCallback17(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzao.CREATOR));
            break;

        case 18: // '\022'
            // Codes 18, 19, 23, 24 and 43 carry a plain string read straight from the parcel after
            // the Status.
            onCallback18(ParcelReader.readParcelable(parcel, Status.CREATOR), parcel.readString());
            break;

        case 19: // '\023'
            // The one descriptively named callback; WalletIdResultCallback defines
            // onWalletIdResult to publish the active wallet id.
            onWalletIdResult(ParcelReader.readParcelable(parcel, Status.CREATOR), parcel.readString());
            break;

        case 20: // '\024'
            // The payload type comes from the issuer package rather than the firstparty package
            // used by most other codes.
            onCallback20(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, com.google.android.gms.tapandpay.issuer.TokenStatus.CREATOR));
            break;

        case 21: // '\025'
            onCallback21(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readValue(parcel));
            break;

        case 22: // '\026'
            onCallback22(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 23: // '\027'
            onCallback23(ParcelReader.readParcelable(parcel, Status.CREATOR), parcel.readString());
            break;

        case 24: // '\030'
            onCallback24(ParcelReader.readParcelable(parcel, Status.CREATOR), parcel.readString());
            break;

        case 25: // '\031'
            onCallback25(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 26: // '\032'
            onCallback26(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readValue(parcel));
            break;

        case 27: // '\033'
            onCallback27(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzy.CREATOR));
            break;

        case 28: // '\034'
            onCallback28(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzu.CREATOR));
            break;

        case 29: // '\035'
            onCallback29(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 30: // '\036'
            onCallback30(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzq.CREATOR));
            break;

        case 31: // '\037'
            onCallback31(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, com.google.android.gms.tapandpay.firstparty.zzk.CREATOR));
            break;

        case 32: // ' '
            onCallback32(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, com.google.android.gms.tapandpay.firstparty.zzm.CREATOR));
            break;

        case 33: // '!'
            onCallback33(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 35: // '#'
            onCallback35(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzw.CREATOR));
            break;

        case 36: // '$'
            onCallback36(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzam.CREATOR));
            break;

        case 37: // '%'
            onCallback37(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 38: // '&'
            onCallback38(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 39: // '\''
            onCallback39(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzs.CREATOR));
            break;

        case 40: // '('
            onCallback40(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 41: // ')'
            onCallback41(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, zzak.CREATOR));
            break;

        case 42: // '*'
            // The payload type comes from the globalactions package.
            onCallback42(ParcelReader.readParcelable(parcel, Status.CREATOR), ParcelReader.readParcelable(parcel, GetGlobalActionCardsResponse.CREATOR));
            break;

        case 43: // '+'
            onCallback43(ParcelReader.readParcelable(parcel, Status.CREATOR), parcel.readString());
            break;

        case 44: // ','
            onCallback44(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;

        case 45: // '-'
            onCallback45(ParcelReader.readParcelable(parcel, Status.CREATOR));
            break;
        }
        // Reached by every handled code after its callback returns; an exception thrown by a
        // callback propagates instead of returning.
        return true;
    }
}
