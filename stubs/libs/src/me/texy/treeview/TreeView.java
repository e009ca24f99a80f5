// Stands in for the tree view library's TreeView (me.texy.treeview), which can't be had here.
// Written from the app's calls only.
package me.texy.treeview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import java.util.ArrayList;
import java.util.List;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;
import me.texy.treeview.base.CheckableNodeViewBinder;

/**
 * Shows the nodes under a root as a RecyclerView: every child of the root, and below each
 * expanded node its children, in order, indented by level. The factory gives each row's binder
 * by level. A row tap expands or collapses its node; a checkable row's box marks the node
 * selected. Children added later through TreeNode.addChild show at once.
 */
public class TreeView {
    private final TreeNode root;
    private final Context context;
    private final BaseNodeViewFactory factory;
    private final List<TreeNode> rows = new ArrayList<>();
    private RecyclerView recyclerView;
    private TreeAdapter adapter;

    public TreeView(TreeNode root, Context context, BaseNodeViewFactory factory) {
        this.root = root;
        this.context = context;
        this.factory = factory;
        root.treeView = this;
    }

    public View getView() {
        if (recyclerView == null) {
            recyclerView = new RecyclerView(context);
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            adapter = new TreeAdapter();
            recyclerView.setAdapter(adapter);
            refreshTreeView();
        }
        return recyclerView;
    }

    public void expandAll() {
        setExpanded(root, true);
        refreshTreeView();
    }

    public void collapseAll() {
        setExpanded(root, false);
        refreshTreeView();
    }

    /** Every node whose box is checked, in tree order. */
    public List<TreeNode> getSelectedNodes() {
        List<TreeNode> selected = new ArrayList<>();
        addSelected(root, selected);
        return selected;
    }

    /** Builds the rows again from the tree; nothing happens before getView. */
    void refreshTreeView() {
        if (adapter == null) {
            return;
        }
        rows.clear();
        addShown(root.getChildren(), rows);
        adapter.notifyDataSetChanged();
    }

    private static void setExpanded(TreeNode node, boolean expanded) {
        for (TreeNode child : node.getChildren()) {
            child.setExpanded(expanded);
            setExpanded(child, expanded);
        }
    }

    private static void addSelected(TreeNode node, List<TreeNode> out) {
        for (TreeNode child : node.getChildren()) {
            if (child.isSelected()) {
                out.add(child);
            }
            addSelected(child, out);
        }
    }

    /** The given nodes, each followed by what is shown below it. */
    private static void addShown(List<TreeNode> nodes, List<TreeNode> out) {
        for (TreeNode node : nodes) {
            out.add(node);
            if (node.isExpanded()) {
                addShown(node.getChildren(), out);
            }
        }
    }

    private void toggle(int position, BaseNodeViewBinder binder) {
        TreeNode node = rows.get(position);
        List<TreeNode> below = new ArrayList<>();
        addShown(node.getChildren(), below);
        node.setExpanded(!node.isExpanded());
        if (node.isExpanded()) {
            rows.addAll(position + 1, below);
            adapter.notifyItemRangeInserted(position + 1, below.size());
        } else {
            rows.subList(position + 1, position + 1 + below.size()).clear();
            adapter.notifyItemRangeRemoved(position + 1, below.size());
        }
        binder.onNodeToggled(node, node.isExpanded());
    }

    private static class RowHolder extends RecyclerView.ViewHolder {
        final BaseNodeViewBinder binder;

        RowHolder(View itemView, BaseNodeViewBinder binder) {
            super(itemView);
            this.binder = binder;
        }
    }

    private class TreeAdapter extends RecyclerView.Adapter<RowHolder> {
        @Override
        public int getItemViewType(int position) {
            return rows.get(position).getLevel();
        }

        @Override
        public RowHolder onCreateViewHolder(ViewGroup parent, int level) {
            // The layout is known only to the binder, so a first binder over a bare view gives
            // it; the row's own binder is then made over the inflated row.
            int layoutId = factory.getNodeViewBinder(new View(context), level).getLayoutId();
            View view = LayoutInflater.from(context).inflate(layoutId, parent, false);
            int indent = (int) (24 * context.getResources().getDisplayMetrics().density);
            view.setPadding(view.getPaddingLeft() + level * indent, view.getPaddingTop(),
                    view.getPaddingRight(), view.getPaddingBottom());
            return new RowHolder(view, factory.getNodeViewBinder(view, level));
        }

        @Override
        public void onBindViewHolder(final RowHolder holder, int position) {
            final TreeNode node = rows.get(position);
            holder.binder.bindView(node);
            if (holder.binder instanceof CheckableNodeViewBinder) {
                CheckBox checkBox = (CheckBox) holder.itemView.findViewById(
                        ((CheckableNodeViewBinder) holder.binder).getCheckableViewId());
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setChecked(node.isSelected());
                checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                    @Override
                    public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                        node.setSelected(isChecked);
                    }
                });
            }
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    int at = holder.getAdapterPosition();
                    if (at != RecyclerView.NO_POSITION) {
                        toggle(at, holder.binder);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            return rows.size();
        }
    }
}
