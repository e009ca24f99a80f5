// Stands in for the tree view library's CheckableNodeViewBinder (me.texy.treeview.base), which
// can't be had here. Written from the app's calls only.
package me.texy.treeview.base;

import android.view.View;

/**
 * A row binder whose row holds a CheckBox (getCheckableViewId) that marks the node selected.
 */
public abstract class CheckableNodeViewBinder extends BaseNodeViewBinder {

    public CheckableNodeViewBinder(View itemView) {
        super(itemView);
    }

    public abstract int getCheckableViewId();
}
