/*
 * Final class offering a static notifyError taking a callback, id and VolleyError.
 */
package app.network.request;

import com.android.volley.VolleyError;

public final class CallbackUtil
{

	public static void notifyError(ResponseCallback callback, String id,
	                               VolleyError errorCode)
	{
	}
}
