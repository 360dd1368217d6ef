package com.evmerio.b2b.Offline.framework;

import com.google.gson.m_2;

/**
 * Single-method callback that hands one m_2 value to the implementer.
 */
public interface JsonCallback {
    void onResult(m_2 result);
}
