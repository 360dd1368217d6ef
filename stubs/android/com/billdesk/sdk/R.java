package com.billdesk.sdk;

/**
 * STAND-IN for the BillDesk payment SDK's resource ids (billing; not served by any registry, not
 * rebuilt): only the entries the app uses (CardAdapter), pointing at the app's own resources of
 * the same use.
 */
public final class R {

    private R() {
    }

    public static final class dimen {
        /** Text size of the saved-card rows. */
        public static int f = com.evmerio.s244_myfamilymart.R.dimen.billdesk_card_text_size;
    }

    public static final class color {
        /** Background of the selected saved-card row. */
        public static int e = com.evmerio.s244_myfamilymart.R.color.bg;
    }
}
