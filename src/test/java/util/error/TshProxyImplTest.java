/*
 * Sets up the TPCManager singleton under Robolectric, takes its TSHProxy and sends seven requests
 * that each lack a parameter, with listeners that all record into one list. The list is checked
 * right after the last call, so the test passes only if every call reports its error through
 * onError before it returns.
 */
package util.error;

import static org.junit.Assert.assertEquals;

import android.app.Activity;

import com.galtador.tpcsdk.enums.TokenAction;
import com.galtador.tpcsdk.manager.TPCManager;
import com.galtador.tpcsdk.manager.exception.TPCSDKException;
import com.galtador.tpcsdk.manager.exception.TPCSDKExceptionType;
import com.galtador.tpcsdk.manager.listener.TPCSDKListener;
import com.galtador.tpcsdk.model.CardInfo;
import com.galtador.tpcsdk.model.Config;
import com.galtador.tpcsdk.model.DeviceInfo;
import com.galtador.tpcsdk.model.OEMPayType;
import com.galtador.tpcsdk.model.TPCResult;
import com.galtador.tpcsdk.provisioning.TSHProxy;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

/**
 * Each TSHProxy call answers a request that lacks a parameter with TPC_SERVER_MISSING_PARAM,
 * before any hidden string.
 */
@RunWith(RobolectricTestRunner.class)
public class TshProxyImplTest {

    @Test
    public void answersAMissingParameterWithoutCallingTheServer() throws TPCSDKException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Config config = new Config();
        config.setActivity(activity);
        config.setIssuerId("ISSUER");
        config.setOemPayType(OEMPayType.SCHEMES);
        config.setUrl("https://tsh.example/");
        // The configuration listener writes into its own throwaway list, so an error from config
        // never counts toward the seven below.
        TPCManager.getInstance().config(config, new Errors<>(new ArrayList<>()));
        TSHProxy proxy = TPCManager.getInstance().getTSHProxy();

        List<TPCSDKExceptionType> errors = new ArrayList<>();
        proxy.getAsset("", new Errors<>(errors));
        proxy.getTokenList(new CardInfo(), new Errors<>(errors));
        proxy.getPayload("", "", "", new Errors<>(errors));
        proxy.getCardArt("", "", "", new Errors<>(errors));
        // The three strings here are filled in, so the test expects the blank DeviceInfo to be
        // reported as the missing parameter.
        proxy.getCardList("ISSUER", "ID", "WALLET", new DeviceInfo(), new Errors<>(errors));
        proxy.updateTokenState("", "", "", "", TokenAction.SUSPEND, new Errors<>(errors));
        proxy.getEligibleTokenRequestors("", "", "", new Errors<>(errors));
        // Seven calls with one error each: a call that reports nothing, or reports twice, changes
        // the count.
        assertEquals(7, errors.size());
        for (TPCSDKExceptionType error : errors) {
            assertEquals(TPCSDKExceptionType.TPC_SERVER_MISSING_PARAM, error);
        }
    }

    /** Collects the errors reported. */
    static final class Errors<T> implements TPCSDKListener<T> {
        final List<TPCSDKExceptionType> errors;

        Errors(List<TPCSDKExceptionType> errors) {
            this.errors = errors;
        }

        @Override
        public void onStart() {
        }

        @Override
        public void onSuccess(TPCResult<T> result) {
        }

        @Override
        public void onError(TPCSDKException exception) {
            // Only errors are recorded, so a call that succeeded would leave the count short of
            // seven.
            errors.add(exception.getExceptionType());
        }
    }
}
