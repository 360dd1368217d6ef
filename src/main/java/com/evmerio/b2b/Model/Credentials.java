package com.evmerio.b2b.Model;

/**
 * Plain holder that keeps the password as a String exactly as set. The city lists keep a city
 * here with its name in password and its code in username; getName/getCode and setName/setCode
 * read and write those two fields.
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

    public String getName() {
        return password;
    }

    public void setName(String name) {
        this.password = name;
    }

    public String getCode() {
        return username;
    }

    public void setCode(String code) {
        this.username = code;
    }
}
