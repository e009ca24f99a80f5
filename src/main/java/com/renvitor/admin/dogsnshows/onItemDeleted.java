/*
 * Declares one callback that gives its implementer an int position.
 */
package com.renvitor.admin.dogsnshows;

public interface onItemDeleted {
        void itemDeleted(int Position);
    }
