package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK (device identifier service): hands out the ids.
 */
public interface IdSupplier {
    boolean isSupported();

    String getOAID();
}
