/*
 * Gives every request subclass one static LoginPrefs instance, taken at class initialization.
 */
package app.network.request;

import app.data.LoginPrefs;

public class BaseRequest {
    static LoginPrefs prefs = LoginPrefs.getInstance();
}
