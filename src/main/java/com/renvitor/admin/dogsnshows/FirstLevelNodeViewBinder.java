/*
 * Binds a first-level tree row in the same way as the fifth-level binder, using the
 * item_first_level layout. The node value goes in the text. The arrow is set to 90 or 0 degrees
 * from the expanded state at bind time and animated to those angles over 200 ms on toggle. The
 * base class drives the checkbox whose id getCheckableViewId returns.
 */
package com.renvitor.admin.dogsnshows;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import me.texy.treeview.TreeNode;
import me.texy.treeview.base.CheckableNodeViewBinder;

public class FirstLevelNodeViewBinder extends CheckableNodeViewBinder {

    TextView textView;
    ImageView imageView;

    public FirstLevelNodeViewBinder(View itemView) {
        super(itemView);
        textView = (TextView) itemView.findViewById(R.id.node_name_view);
        imageView=itemView.findViewById(R.id.arrow_img);
    }

    @Override
    public int getCheckableViewId() {
        return R.id.checkBox;
    }

    @Override
    public int getLayoutId() {
        return R.layout.item_first_level;
    }

    @Override
    public void bindView(TreeNode treeNode) {
        textView.setText(treeNode.getValue().toString());
        // Direct rotation keeps a reused row from showing the previous node's arrow angle.
        imageView.setRotation(treeNode.isExpanded() ? 90 : 0);
    }

    @Override
    public void onNodeToggled(TreeNode treeNode, boolean expand) {
        if(expand)
            imageView.animate().rotation(90).setDuration(200).start();
        else
            imageView.animate().rotation(0).setDuration(200).start();
    }
}
