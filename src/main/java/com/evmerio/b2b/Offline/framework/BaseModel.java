/*
 * Empty abstract base type; TableDbHelper accepts only subclasses of it as models.
 */
package com.evmerio.b2b.Offline.framework;

public abstract class BaseModel {
}
