package com.evmerio.b2b.Model;

/**
 * Plain holder that keeps the password as a String exactly as set.
 */
public class Credentials {
    String username;
    String password;

    public String getUsername() {
        return username;
    }

    public String getPassword() {
        return password;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
