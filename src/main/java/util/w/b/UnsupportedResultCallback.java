/*
 * Callback base in which every service result method throws UnsupportedOperationException, so a
 * subclass overrides only the callbacks its request expects, and any other delivery fails at once.
 * Of the 41 methods, 33 are final and cannot be overridden. Only eight stay open: zza(Status,
 * Bundle), zzd(Status), zza(), zzc(Status, String), zza(Status, TokenStatus), zzd(Status, String),
 * zze(Status, String) and zza(Status, String). Although many methods declare RemoteException, what
 * they actually throw is unchecked.
 */
package util.w.b;

import android.os.Bundle;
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
import com.google.android.gms.tapandpay.issuer.TokenStatus;

public class UnsupportedResultCallback extends BaseServiceCallbacks {
    /**
     * Being final, this stub locks in the behaviour: no subclass can accept a bare Status through
     * zza, so such a delivery always ends in UnsupportedOperationException.
     */
    @Override
    public final void zza(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * One of the open hooks. It declares no RemoteException, so by Java's override rules a
     * subclass version may not throw that checked exception either.
     */
    @Override
    public void zza(Status status, Bundle bundle) {
        throw new UnsupportedOperationException();
    }

    /**
     * Every callback taking a firstparty data object (zzo, zzak, zzg, zzu, zzi, zzk, zzao, zzq,
     * zzy, zzm, zzw, zzam, zzs) is final, so each such result delivered to any subclass throws.
     */
    @Override
    public final void zza(Status status, com.google.android.gms.tapandpay.firstparty.zzo data) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzak data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzb(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzc(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, com.google.android.gms.tapandpay.firstparty.zzg data) {
        throw new UnsupportedOperationException();
    }

    /**
     * All four Status-plus-boolean variants, zza, zzb, zzc and zzd, are final, so no subclass can
     * receive a boolean result through this class.
     */
    @Override
    public final void zzb(Status status, boolean flag) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzf(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzu data) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzi(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * The only open callback taking a lone Status. A subclass that needs a plain status reply must
     * override zzd, because zza, zzb, zzc and zze through zzo with that signature are all final.
     */
    @Override
    public void zzd(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * The only method with no Status argument; it is open and has no throws clause, so overrides
     * cannot throw RemoteException.
     */
    @Override
    public void zza() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, boolean flag) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzc(Status status, boolean flag) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzg(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * Unlike most of its siblings, this one declares no RemoteException; callers still need no
     * handler, because UnsupportedOperationException is unchecked.
     */
    @Override
    public final void zze(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, com.google.android.gms.tapandpay.firstparty.zzi data) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, com.google.android.gms.tapandpay.firstparty.zzk data) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzao data) {
        throw new UnsupportedOperationException();
    }

    /**
     * Of the five Status-plus-String callbacks, only zzb is final; zza, zzc, zzd and zze can be
     * overridden to receive a string result.
     */
    @Override
    public final void zzb(Status status, String value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzc(Status status, String value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    /**
     * Open so a subclass can receive a TokenStatus. Its throws clause lets an override throw
     * RemoteException.
     */
    @Override
    public void zza(Status status, TokenStatus tokenStatus) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zzd(Status status, String value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zze(Status status, String value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzh(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzd(Status status, boolean flag) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzq data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzy data) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, com.google.android.gms.tapandpay.firstparty.zzm data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzj(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzw data) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzam data) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzk(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzl(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzm(Status status) {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zza(Status status, zzs data) {
        throw new UnsupportedOperationException();
    }

    /**
     * Final, so no subclass of this class can ever accept a GetGlobalActionCardsResponse;
     * delivering one always throws.
     */
    @Override
    public final void zza(Status status, GetGlobalActionCardsResponse response) {
        throw new UnsupportedOperationException();
    }

    @Override
    public void zza(Status status, String value) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzn(Status status) throws RemoteException {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void zzo(Status status) {
        throw new UnsupportedOperationException();
    }
}
