package com.bun.miitmdid.interfaces;

/**
 * Stand-in for the MSA OAID SDK (device identifier service): told whether ids are supported.
 */
public interface IIdentifierListener {
    void OnSupport(boolean isSupport, IdSupplier supplier);
}
