package com.solbevio.code.code.listener;

import com.solbevio.code.model.RoleInfo;

/**
 * Turns a role's trend data from the server into the parser's own result.
 */
public interface TendParserListener {

    Object parserJson(RoleInfo roleInfo, Object json);
}
