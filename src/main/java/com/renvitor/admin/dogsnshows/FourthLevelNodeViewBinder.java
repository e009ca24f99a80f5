/*
 * Binds one fourth-level tree row. It shows the node's value as text and turns the arrow to 90
 * degrees when the node is expanded and 0 when collapsed. bindView sets the angle at once, so
 * reused rows show the right state, while onNodeToggled animates the turn over 200 ms.
 * getCheckableViewId hands the checkbox to the base class.
 */
package com.renvitor.admin.dogsnshows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class FourthLevelNodeViewBinder extends CheckableNodeViewBinder {
    TextView textView;
    ImageView imageView;
    public FourthLevelNodeViewBinder(View view) {
        super(view);
        textView = (TextView)view.findViewById(R.id.node_name_view);
        imageView = (ImageView)view.findViewById(R.id.arrow_img);
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_fourth_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        imageView.setRotation(treeNode.isExpanded() ? 90 : 0);
    }
    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
       if (expand) {
            imageView.animate().rotation(90).setDuration(200).start();
        } else {
            imageView.animate().rotation(0).setDuration(200).start();
        }
    }
    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }
}
