package com.caldarix.pirates.presentation.contract;

/**
 * PutDataMapRequest paths to use when communicating Handheld to Wear
 */
public interface DataToWearPath {

    /**
     * Data item path that the senders in this code create offers under.
     */
    String OFFER = "/data/offer";

}
