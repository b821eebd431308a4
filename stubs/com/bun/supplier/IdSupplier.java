package com.bun.supplier;

/**
 * Plain stand-in for the device vendor's OAID service (MSA), which this machine does not have.
 * Holds the device's advertising ids.
 */
public interface IdSupplier {

    String getOAID();

    String getVAID();

    String getAAID();
}
