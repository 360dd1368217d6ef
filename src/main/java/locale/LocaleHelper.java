package locale;

import android.content.Context;
import android.content.res.Configuration;

import com.evmerio.b2b.Offline.framework.Const;

/**
 * Gives screens the app's locale (Const.locale, English) whatever the device language, so texts
 * and formats read the same as the data the app keeps.
 */
public class LocaleHelper {

    /**
     * A context over base whose resources use Const.locale; meant for attachBaseContext.
     */
    public static Context applyLocale(Context base) {
        Configuration configuration = new Configuration(base.getResources().getConfiguration());
        configuration.setLocale(Const.locale);
        return base.createConfigurationContext(configuration);
    }
}
