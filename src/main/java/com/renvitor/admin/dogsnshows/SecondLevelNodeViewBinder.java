/*
 * Binds a second-level tree row: it shows the node value's text and turns the arrow 90 degrees
 * when the node is expanded. It animates the arrow over 200 ms on toggle and gives the base class
 * the checkbox view id.
 */
package com.renvitor.admin.dogsnshows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class SecondLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
    ImageView imageView ;

    public SecondLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView = (ImageView) itemView.findViewById(R.id.arrow_img);
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        // Sets the angle at once on every bind, so the arrow matches the node's state even when no
        // toggle animation ran for this row.
        imageView.setRotation(treeNode.isExpanded() ? 90f : 0f);
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expanded) {
        if (expanded) {
            imageView.animate().rotation(90f).setDuration(200).start();
        } else {
            imageView.animate().rotation(0f).setDuration(200).start();
        }
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }
    @Override
    public int getLayoutId() {
        return R.layout.item_second_level;
    }
}
