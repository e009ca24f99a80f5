// Stands in for the tree view library's TreeNode (me.texy.treeview), which can't be had here.
// Written from the app's calls only.
package me.texy.treeview;

import java.util.ArrayList;
import java.util.List;

/**
 * One node of the tree: a value, a server id (treeId), a level that picks the row layout, and
 * its children. The constructor's flag is the node's first expanded state. Adding a child to a
 * node that hangs under a shown tree refreshes that tree's rows.
 */
public class TreeNode {
    private final Object value;
    private final String treeId;
    private final List<TreeNode> children = new ArrayList<>();
    private int level;
    private boolean expanded;
    private boolean selected;
    TreeNode parent;
    TreeView treeView;

    public TreeNode(Object value, boolean expanded, String treeId) {
        this.value = value;
        this.expanded = expanded;
        this.treeId = treeId;
    }

    /** The invisible top node; its children are the first rows. */
    public static TreeNode root() {
        return new TreeNode(null, true, null);
    }

    public void setLevel(int level) {
        this.level = level;
    }

    int getLevel() {
        return level;
    }

    public void addChild(TreeNode child) {
        children.add(child);
        child.parent = this;
        TreeNode top = this;
        while (top.parent != null) {
            top = top.parent;
        }
        if (top.treeView != null) {
            top.treeView.refreshTreeView();
        }
    }

    public List<TreeNode> getChildren() {
        return children;
    }

    public String getTreeId() {
        return treeId;
    }

    public Object getValue() {
        return value;
    }

    public boolean isExpanded() {
        return expanded;
    }

    void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    boolean isSelected() {
        return selected;
    }

    void setSelected(boolean selected) {
        this.selected = selected;
    }
}
