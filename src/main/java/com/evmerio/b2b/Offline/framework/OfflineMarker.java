/*
 * Declares an empty package-private class with no fields or methods.
 */
package com.evmerio.b2b.Offline.framework;

class OfflineMarker {}
