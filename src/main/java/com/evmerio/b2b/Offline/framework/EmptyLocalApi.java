/*
 * Concrete local API with no behaviour, tagged with the server-only strategy.
 */
package com.evmerio.b2b.Offline.framework;

public class EmptyLocalApi extends AbstractSyncBase<Common.ServerOnlyStrategy> {
}
