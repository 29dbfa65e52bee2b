package com.caldarix.pirates.presentation.contract;

/**
 * MessageEvent paths to use when communicating Wear to Handheld
 */
public interface MessageToHandheldPath {

    /**
     * Matched exactly, case included, in HandheldListenerService.onMessageReceived to pick a
     * handler.
     */
    String REQUEST_OFFERS = "/request/Offers";
    String SHOW_OFFER = "/start/ShowOffer";

}
