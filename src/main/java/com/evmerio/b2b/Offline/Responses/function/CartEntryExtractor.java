/*
 * Declares a single generic call that turns one stored model into a flat list of cart entries.
 */
package com.evmerio.b2b.Offline.Responses.function;

import com.evmerio.b2b.Offline.framework.BaseModel;

import java.util.ArrayList;

public interface CartEntryExtractor {
	<T extends BaseModel> ArrayList<Cart_Model.CartEntry> extractCartEntries(T model);
}
