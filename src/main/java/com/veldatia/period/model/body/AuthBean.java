/*
 * Public-field account details: name, email, phone, avatar address, and a provider code with its
 * id.
 */
package com.veldatia.period.model.body;

public class AuthBean {

    public String username;

    public String email;

    public String avatar_url;

    public String cellphone;

    public String provider_id;

    public int provider;
}
