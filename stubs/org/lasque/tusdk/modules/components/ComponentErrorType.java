package org.lasque.tusdk.modules.components;

/**
 * Stands in for the TuSDK photo SDK's component errors.
 */
public enum ComponentErrorType {
    TypeUnsupportCamera;

    public Error getError(Object component) {
        return new Error(name() + ": " + component.getClass().getSimpleName());
    }
}
