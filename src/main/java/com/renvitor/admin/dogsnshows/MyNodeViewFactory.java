package com.renvitor.admin.dogsnshows;

import android.view.View;

import me.texy.treeview.base.BaseNodeViewBinder;
import me.texy.treeview.base.BaseNodeViewFactory;

/**
 * Row binders of the pedigree tree by level: 0 puppy, 1 sire and dam, 2 to 4 the generations
 * above them.
 */
public class MyNodeViewFactory extends BaseNodeViewFactory {

    @Override
    public BaseNodeViewBinder getNodeViewBinder(View view, int level) {
        switch (level) {
            case 0:
                return new FirstLevelNodeViewBinder(view);
            case 1:
                return new SecondLevelNodeViewBinder(view);
            case 2:
                return new ThirdLevelNodeViewBinder(view);
            case 3:
                return new FourthLevelNodeViewBinder(view);
            default:
                return new FifthLevelNodeViewBinder(view);
        }
    }
}
