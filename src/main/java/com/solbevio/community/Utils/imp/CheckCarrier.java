/*
 * Receives a yes-or-no answer, as FansImp.checkNews delivers it.
 */
package com.solbevio.community.Utils.imp;

public interface CheckCarrier {
    void checkd(boolean news);
}
