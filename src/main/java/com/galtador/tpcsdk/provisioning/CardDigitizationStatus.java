package com.galtador.tpcsdk.provisioning;

import com.galtador.tpcsdk.model.OEMPayType;

/**
 * What PushProvisioning.isCardDigitized and activateCardWithIdv report: the wallet's own status of
 * the card, in the field of its OEM Pay type.
 */
public interface CardDigitizationStatus {
    OEMPayType getOemPayType();

    int getGpayDigitizationStatus();

    String getSpayDigitizationStatus();

    Boolean getHpayDigitizationStatus();

    String getHPayDeviceId();

    String getTokenReferenceId();

    boolean getCardStatus();
}
