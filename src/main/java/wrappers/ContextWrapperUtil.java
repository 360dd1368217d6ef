package wrappers;

import android.content.Context;

import locale.LocaleHelper;

/**
 * The base-context wrapping MainActivity asks for: the same locale as LocaleHelper applies.
 */
public class ContextWrapperUtil {

    public static Context wrap(Context base) {
        return LocaleHelper.applyLocale(base);
    }
}
