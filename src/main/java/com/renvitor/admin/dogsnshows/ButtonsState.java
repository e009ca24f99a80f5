/*
 * Lists three visibility states: gone, left visible or right visible.
 */
package com.renvitor.admin.dogsnshows;

enum ButtonsState {
    GONE,
    LEFT_VISIBLE,
    RIGHT_VISIBLE
}
