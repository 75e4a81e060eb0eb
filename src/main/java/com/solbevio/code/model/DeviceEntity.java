package com.solbevio.code.model;

/**
 * A device of the account shown on the "mine" page.
 */
public class DeviceEntity {
}
