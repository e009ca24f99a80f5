// Stands in for the tree view library's BaseNodeViewFactory (me.texy.treeview.base), which can't
// be had here. Written from the app's calls only.
package me.texy.treeview.base;

import android.view.View;

/**
 * Gives the binder for a row of the given level, made over the row's view.
 */
public abstract class BaseNodeViewFactory {
    public abstract BaseNodeViewBinder getNodeViewBinder(View view, int level);
}
