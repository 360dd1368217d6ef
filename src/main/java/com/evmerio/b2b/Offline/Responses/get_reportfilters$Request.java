package com.evmerio.b2b.Offline.Responses;

import androidx.annotation.Keep;

class get_reportfilters$Request {
    @Keep String FSONo;

    private get_reportfilters$Request() {}
}
