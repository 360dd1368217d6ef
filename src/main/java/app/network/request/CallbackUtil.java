package app.network.request;

import error.ApiError;

/**
 * Final class holding only static helpers.
 */
public final class CallbackUtil
{

	public static void notifyError(ResponseCallback callback, String id,
	                               ApiError errorCode)
	{
	}
}
