/*
 * Binds one third-level row of the tree: the node's value becomes the row text, and an arrow turns
 * with the node's expanded state. bindView sets the angle at once, while onNodeToggled animates
 * between the same two angles, so the two methods must agree on 0 and 90.
 */
package com.renvitor.admin.dogsnshows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * Binds third-level tree rows. The arrow points right when collapsed and is turned 90 degrees when
 * expanded.
 */
public class ThirdLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
    ImageView imageView;

    public ThirdLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
    }

    @Override
    public int getCheckableViewId() {
        // The base class uses this view as the row's check box.
        return R.id.checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_third_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        // The angle is set without animation because a reused row must show its node's current
        // state straight away.
        imageView.setRotation(treeNode.isExpanded() ? 90 : 0);
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if (expand)
            imageView.animate().rotation(90).setDuration(200).start();
        else
            imageView.animate().rotation(0).setDuration(200).start();
    }
}
