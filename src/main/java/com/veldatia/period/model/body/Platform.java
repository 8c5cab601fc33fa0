package com.veldatia.period.model.body;

/**
 * 第三方平台的用户信息（UserConnection.user_connection），字段同 AuthBean。
 */
public class Platform extends AuthBean {
}
