// Stands in for the tree view library's BaseNodeViewBinder (me.texy.treeview.base), which can't
// be had here. Written from the app's calls only.
package me.texy.treeview.base;

import android.view.View;

import me.texy.treeview.TreeNode;

/**
 * Binds one row: the row layout, filling it from a node, and the reaction to the node being
 * expanded or collapsed by a tap.
 */
public abstract class BaseNodeViewBinder {
    /** The row's views are looked up by the subclass. */
    public BaseNodeViewBinder(View itemView) {
    }

    public abstract int getLayoutId();

    public abstract void bindView(TreeNode treeNode);

    /** Called after a tap expanded (true) or collapsed (false) the row's node. */
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
    }
}
