/*
 * Holds one AuthBean in a private field named auth, reached through its accessors.
 */
package com.veldatia.period.model.body;

public class Auth {

    private AuthBean auth;

    public void setAuthBean(AuthBean authBean) {
        auth = authBean;
    }

    public AuthBean getAuthBean(){
        return auth;
    }
}
