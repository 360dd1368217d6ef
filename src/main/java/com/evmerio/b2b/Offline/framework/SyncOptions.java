/*
 * Pairs a sync handler class with a strategy and a priority. The handler's type parameter ties it
 * to one wrapper enum, whose constant becomes the SyncStrategy of the same name, and the priority
 * defaults to 0.
 */
package com.evmerio.b2b.Offline.framework;

public class SyncOptions<T extends Enum<?>> {
    public Common.SyncStrategy strategy = Common.SyncStrategy.ServerOnly;
    public Class<? extends AbstractSyncBase<T>> handlerClass;
    public int priority;
    private SyncOptions() {}
    public SyncOptions(T strategy, Class<? extends AbstractSyncBase<T>> handlerClass) {
        this.strategy = Common.SyncStrategy.valueOf(strategy.name());
        this.handlerClass = handlerClass;
        this.priority = 0;
    }
    public SyncOptions(T strategy, Class<? extends AbstractSyncBase<T>> handlerClass, int priority) {
        this.strategy = Common.SyncStrategy.valueOf(strategy.name());
        this.handlerClass = handlerClass;
        this.priority = priority;
    }
}
