// Stand-in for the Crashlytics Answers analytics entry point (com.crashlytics.android.answers.Answers),
// which can't be had here. It needs no initialisation and only logs each event.
package com.crashlytics.android.answers;

import java.util.logging.Logger;

public class Answers {
    private static final Answers INSTANCE = new Answers();
    private static final Logger LOG = Logger.getLogger("Answers");

    public static Answers getInstance() {
        return INSTANCE;
    }

    public void logCustom(CustomEvent event) {
        LOG.info("custom event: " + event);
    }
}
