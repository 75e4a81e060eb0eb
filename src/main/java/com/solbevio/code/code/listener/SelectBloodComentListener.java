package com.solbevio.code.code.listener;

/**
 * Receives the comment picked for a blood reading.
 */
public interface SelectBloodComentListener {

    void comentResult(String coment);
}
