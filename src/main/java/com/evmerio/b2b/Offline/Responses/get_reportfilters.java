package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

/**
 * Request shape of the report filters (get_reportfilters).
 */
class get_reportfilters {
    static class Request {
        @Keep String FSONo;

        private Request() {}
    }
}
