/*
 * Write-only holder for a username and password: both fields have setters but no getters.
 */
package com.evmerio.b2b.Model;

public class CredentialsDraft {
    String username;
    String password;


    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
