package com.bun.supplier;

/**
 * Plain stand-in for the device vendor's OAID service (MSA), which this machine does not have.
 * Receives whether the device supports the ids and, where it does, the supplier that holds them.
 */
public interface IIdentifierListener {

    void OnSupport(boolean isSupport, IdSupplier supplier);
}
