/*
 * Adds one Platform field to the signing fields inherited from BaseSign.
 */
package com.veldatia.period.model.body;

/**
 * 登录绑定
 */
public class UserConnection extends BaseSign {
    public Platform user_connection;
}
