/*
 * Shows a litter's pedigree as an expandable tree: a fixed "Puppy" node with the sire and dam from
 * the launching intent, filled in by server requests that each add one generation. onCreate builds
 * the first two levels, starts one request per side, then attaches the tree view, so later rows
 * appear as the callbacks add nodes to it. Each request posts to pedigree_generation/<litter id>
 * with a side letter, a child id and a level. Each handler parses the "childs" array, attaches
 * nodes and, for the first two generations, sends the next request once per row. All handlers
 * share the row fields and node fields of the activity instead of using locals.
 */
package com.renvitor.admin.dogsnshows;

import android.annotation.TargetApi;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import java.util.List;

import me.texy.treeview.TreeNode;
import me.texy.treeview.TreeView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ActivityPedigreeTree extends AppCompatActivity {
    protected Toolbar toolbar;
    private TreeView treeView;
    private TreeNode root;
    /**
     * Read by the first-generation handlers as level + 1, so their nodes get level 2; it is never
     * changed, while the parent and grandparent handlers use the literal levels 3 and 4.
     */
    private int level = 1;
    /**
     * Row fields shared by every handler; each row read overwrites them, and a lookup reads
     * child_id right after it is set from the same row.
     */
    private String id, Dog_Sire, Dog_Dam, Litter_id, parent_id, sd, generation, child_id, dog_name, kci_no;
    /**
     * mTreeNodeParent is reused by the four parent and grandparent handlers; each row puts a new
     * node in it before attaching it.
     */
    private TreeNode mTreeNodeSire, mTreeNodeDam, mTreeNodeParent;
    /**
     * sireNode and damNode are the level-1 anchors to which the first-generation handlers append
     * the dogs they receive.
     */
    TreeNode sireNode, damNode, spareNode1, spareNode2;
    /**
     * The puppy node; parent and grandparent lookups start their walk here rather than at the
     * invisible root.
     */
    private TreeNode treeNode;
    private ViewGroup viewGroup;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pedigree_tree);
        // Fonts are replaced across the content view right after inflation, before the toolbar and
        // tree are set up.
        FontChangeCrawler fontChanger = new FontChangeCrawler(getAssets(), "CaviarDreams_Bold.ttf");
        fontChanger.replaceFonts((ViewGroup) this.findViewById(android.R.id.content));
        initView();
        // The extras must be read before buildTree, because the sire and dam labels are built from
        // them.
        Dog_Sire = getIntent().getStringExtra("sire_value");
        Dog_Dam = getIntent().getStringExtra("dam_value");
        Litter_id = getIntent().getStringExtra("litter_id");
        root = TreeNode.root();
        buildTree();
        // The first request per side uses child id 0 and level 1, which asks for the first
        // generation; its handler then starts the deeper requests.
        callSirePedigreeApi(0, 1);
        callDamPedigreeApi(0, 1);
        // The view is created after the requests are started; their results arrive later through
        // the handlers, which add nodes under root.
        treeView = new TreeView(root, this, new MyNodeViewFactory());
        View view = treeView.getView();
        view.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        viewGroup.addView(view);
    }

    /*Sire pedigree tree api call*/
    public void callSirePedigreeApi(int id, int level) {
        // Offline, no request is made and a toast is shown instead; the same check guards all six
        // request methods.
        if (NetworkStatus.isOnline(this)) {
            JSONObject params = new JSONObject();
            try {
                // "s" selects the sire side; the handler class chosen below decides where the
                // returned rows are attached.
                params.put("parent_id", "s");
                params.put("child_id", id);
                params.put("level", level);
                String apimethod = "pedigree_generation/" + Litter_id;
                // Creating the call object sends the request.
                new PedigreeSireTreeCall(apimethod, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }
    }

    /*Sire pedigree Parent Call*/
    public void callSirePedigreeApiParent(int id, int level) {
        // Sent once per first-generation sire row, with that row's id as child_id and level 2; the
        // handler attaches the results under the node with that id.
        if (NetworkStatus.isOnline(this)) {
            JSONObject params = new JSONObject();
            try {
                params.put("parent_id", "s");
                params.put("child_id", id);
                params.put("level", level);
                String apimethod = "pedigree_generation/" + Litter_id;
                new PedigreeSireTreeCallParent(apimethod, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }
    }

    /*Sire pedigree GrandParent Call*/
    public void callSirePedigreeApiGrandParent(int id, int level) {
        // Sent once per second-generation sire row, with level 3; its handler adds the deepest
        // nodes and sends nothing further.
        if (NetworkStatus.isOnline(this)) {
            JSONObject params = new JSONObject();
            try {
                params.put("parent_id", "s");
                params.put("child_id", id);
                params.put("level", level);
                String apimethod = "pedigree_generation/" + Litter_id;
                new PedigreeSireTreeCallGrandParent(apimethod, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }
    }

    /*Dam pedigree tree api call*/
    public void callDamPedigreeApi(int id, int level) {
        // Same request as the sire call but with side "d", so rows are attached under damNode.
        if (NetworkStatus.isOnline(this)) {
            JSONObject params = new JSONObject();
            try {
                params.put("parent_id", "d");
                params.put("child_id", id);
                params.put("level", level);
                String apimethod = "pedigree_generation/" + Litter_id;
                new PedigreeDamTreeCall(apimethod, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }
    }

    /*Dam pedigree Parent Call*/
    public void callDamPedigreeApiParent(int id, int level) {
        // Dam counterpart of the parent request; it differs from the sire version only in the side
        // letter and in the handler class.
        if (NetworkStatus.isOnline(this)) {
            JSONObject params = new JSONObject();
            try {
                params.put("parent_id", "d");
                params.put("child_id", id);
                params.put("level", level);
                String apimethod = "pedigree_generation/" + Litter_id;
                new PedigreeDamTreeCallParent(apimethod, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }
    }

    /*Dam pedigree GrandParent Call*/
    public void callDamPedigreeApiGrandParent(int id, int level) {
        // Dam counterpart of the grandparent request, ending the chain of requests on the dam
        // side.
        if (NetworkStatus.isOnline(this)) {
            JSONObject params = new JSONObject();
            try {
                params.put("parent_id", "d");
                params.put("child_id", id);
                params.put("level", level);
                String apimethod = "pedigree_generation/" + Litter_id;
                new PedigreeDamTreeCallGrandParent(apimethod, params);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            DashboardActivity.ShowToast(getApplicationContext(), getString(R.string.check_net_connection));
        }
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.home_menu, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Expand and collapse act on the whole tree; the home arrow is handled as back. super is
        // still called for every item.
        switch (item.getItemId()) {
            case R.id.expand_all:
                treeView.expandAll();
                break;
            case R.id.collapse_all:
                treeView.collapseAll();
                break;
            case android.R.id.home:
                onBackPressed();
                break;
            default:
                break;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds a summary of up to five selected node values, each followed by a comma, then a count
     * of the rest. Example: 7 selected gives five names and "...and 2 more."; with none selected
     * only the prefix is returned.
     */
    private String getSelectedNodes() {
        StringBuilder sb = new StringBuilder("You have selected: ");
        List<TreeNode> selectedNodes = treeView.getSelectedNodes();
        for (int i = 0; i < selectedNodes.size(); i++) {
            if (i < 5) {
                sb.append(selectedNodes.get(i).getValue().toString() + ",");
            } else {
                // Reached only at index 5, so moreNodes is size minus 5 and the loop stops right
                // after.
                int moreNodes = selectedNodes.size() - 5;
                sb.append("...and " + moreNodes + " more.");
                break;
            }
        }
        return sb.toString();
    }


    private void buildTree() {
        // Builds the fixed top two levels. id is still unset here because no handler has run yet;
        // this does not affect the lookups, which compare ids only from level 2 down.
        treeNode = new TreeNode("Puppy", true, id);
        treeNode.setLevel(0);
        // The sire label is copied from the intent extra and tagged " (Sire)"; the boolean is true
        // for sire nodes and false for dam nodes throughout this class.
        sireNode = new TreeNode(new String(Dog_Sire) + " (Sire)", true, id);
        sireNode.setLevel(1);
        damNode = new TreeNode(new String(Dog_Dam) + " (Dam)", false, id);
        damNode.setLevel(1);
        // Sire is added first, so it is child 0 of the puppy node and the dam is child 1, in the
        // order that the lookups walk.
        treeNode.addChild(sireNode);
        treeNode.addChild(damNode);
        root.addChild(treeNode);
    }


    // Light status bar
    @TargetApi(Build.VERSION_CODES.M)
    private void setLightStatusBar(@NonNull View view) {
        // TargetApi only silences the lint warning; this runtime check keeps the calls off devices
        // below API 23.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int flags = view.getSystemUiVisibility();
            getWindow().setStatusBarColor(Color.WHITE);
            // The flag is OR-ed into the existing flags, so other visibility settings stay in
            // place while status bar icons turn dark on the white bar.
            flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            view.setSystemUiVisibility(flags);
        }
    }

    private void initView() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        // Enables the up arrow whose click arrives as android.R.id.home in onOptionsItemSelected.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setTitle("Pedegree Tree");
        // The container the tree view is added to at the end of onCreate; it must be found here
        // first.
        viewGroup = (RelativeLayout) findViewById(R.id.container);
        setLightStatusBar(viewGroup);
    }

    /*Parsing Dam pedigree Tree api*/
    private class PedigreeDamTreeCall implements APIResult {
        public PedigreeDamTreeCall(String apimethod, JSONObject params) {
            // Creating the service and executing it sends the request; the result comes back to
            // getResult on this same object.
            APIService_Volley_JSON service = new APIService_Volley_JSON(ActivityPedigreeTree.this, this, params, false);
            service.execute(apimethod);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            // When the request fails, isComplete is false and result is shown as a toast on the UI
            // thread.
            if (isComplete) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // A true "error" flag skips parsing; nothing is added and no follow-up
                    // requests are sent.
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        JSONObject resobj = jsonObject.getJSONObject("message");
                        // Each element of "childs" is one dog of the first dam-side generation; an
                        // empty array adds nothing.
                        JSONArray childsArray = resobj.getJSONArray("childs");
                        for (int i = 0; i < childsArray.length(); i++) {
                            id = childsArray.getJSONObject(i).getString("id");
                            parent_id = childsArray.getJSONObject(i).getString("parent_id");
                            sd = childsArray.getJSONObject(i).getString("sd");
                            generation = childsArray.getJSONObject(i).getString("generation");
                            child_id = childsArray.getJSONObject(i).getString("child_id");
                            dog_name = childsArray.getJSONObject(i).getString("dog_name");
                            kci_no = childsArray.getJSONObject(i).getString("kci_no");
                            // The row's own sd value picks the label suffix and the boolean,
                            // independent of which side asked for it.
                            if (sd.equals("s")) {
                                mTreeNodeDam = new TreeNode(dog_name + " (Sire)", true, id);
                            } else if (sd.equals("d")) {
                                mTreeNodeDam = new TreeNode(dog_name + " (Dam)", false, id);
                            }
                            mTreeNodeDam.setLevel(level + 1);
                            // Every first-generation dam row becomes a direct child of damNode,
                            // regardless of its child_id.
                            damNode.addChild(mTreeNodeDam);
                            // One parent request per row, keyed by this row's id. Example: rows
                            // with ids 12 and 15 send two requests, each with level 2. A
                            // non-numeric id throws here and the final catch skips the remaining
                            // rows.
                            callDamPedigreeApiParent(Integer.parseInt(id), 2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }

    /*Parsing sire pedigree Tree api*/
    private class PedigreeSireTreeCall implements APIResult {
        public PedigreeSireTreeCall(String apimethod, JSONObject params) {
            // Same request path as the dam handler; only the anchor node and the next request
            // differ.
            APIService_Volley_JSON service = new APIService_Volley_JSON(ActivityPedigreeTree.this, this, params, false);
            service.execute(apimethod);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            if (isComplete) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        JSONObject resobj = jsonObject.getJSONObject("message");
                        JSONArray childsArray = resobj.getJSONArray("childs");
                        for (int i = 0; i < childsArray.length(); i++) {
                            id = childsArray.getJSONObject(i).getString("id");
                            parent_id = childsArray.getJSONObject(i).getString("parent_id");
                            sd = childsArray.getJSONObject(i).getString("sd");
                            generation = childsArray.getJSONObject(i).getString("generation");
                            child_id = childsArray.getJSONObject(i).getString("child_id");
                            dog_name = childsArray.getJSONObject(i).getString("dog_name");
                            kci_no = childsArray.getJSONObject(i).getString("kci_no");
                            // sd decides the label, so a sire-side request can still produce a "
                            // (Dam)" node.
                            if (sd.equals("s")) {
                                mTreeNodeSire = new TreeNode(dog_name + " (Sire)", true, id);
                            } else if (sd.equals("d")) {
                                mTreeNodeSire = new TreeNode(dog_name + " (Dam)", false, id);
                            }
                            mTreeNodeSire.setLevel(level + 1);
                            // First-generation sire rows are appended under sireNode in the order
                            // the array lists them.
                            sireNode.addChild(mTreeNodeSire);
                            // Starts the sire parent request for this row with level 2; the parent
                            // handler finds this node by the id passed here.
                            callSirePedigreeApiParent(Integer.parseInt(id), 2);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }

    /*Parsing sire pedigree Parent api*/
    private class PedigreeSireTreeCallParent implements APIResult {
        public PedigreeSireTreeCallParent(String apimethod, JSONObject params) {
            // Handles the responses to callSirePedigreeApiParent, one per first-generation sire
            // row.
            APIService_Volley_JSON service = new APIService_Volley_JSON(ActivityPedigreeTree.this, this, params, false);
            service.execute(apimethod);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            if (isComplete) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        JSONObject resobj = jsonObject.getJSONObject("message");
                        JSONArray childsArray = resobj.getJSONArray("childs");
                        for (int i = 0; i < childsArray.length(); i++) {
                            id = childsArray.getJSONObject(i).getString("id");
                            parent_id = childsArray.getJSONObject(i).getString("parent_id");
                            sd = childsArray.getJSONObject(i).getString("sd");
                            generation = childsArray.getJSONObject(i).getString("generation");
                            child_id = childsArray.getJSONObject(i).getString("child_id");
                            dog_name = childsArray.getJSONObject(i).getString("dog_name");
                            kci_no = childsArray.getJSONObject(i).getString("kci_no");
                            if (sd.equals("s")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Sire)", true, id);
                            } else if (sd.equals("d")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Dam)", false, id);
                            }
                            // Parents of first-generation dogs are level 3, one below the nodes
                            // they attach to.
                            mTreeNodeParent.setLevel(3);
                            // Walks the puppy's children (sire and dam) and then their children,
                            // the level-2 dogs, looking for the node whose id equals this row's
                            // child_id. Example: a row with child_id "12" is added under the
                            // level-2 node created from id 12.
                            List<TreeNode> obj = treeNode.getChildren();
                            for (int k = 0; k < obj.size(); k++) {
                                List<TreeNode> objChild = obj.get(k).getChildren();
                                for (int r = 0; r < objChild.size(); r++) {
                                    TreeNode nodeObj = objChild.get(r);
                                    // Every matching node gets the same node object; with no match
                                    // the row is not shown, but its grandparent request is still
                                    // sent below.
                                    if (nodeObj.getTreeId().equals(child_id)) {
                                        nodeObj.addChild(mTreeNodeParent);
                                    }
                                }
                            }
                            //calling GrandParent API
                            callSirePedigreeApiGrandParent(Integer.parseInt(id), 3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }

    /*Parsing Dam pedigree Parent api*/
    private class PedigreeDamTreeCallParent implements APIResult {
        public PedigreeDamTreeCallParent(String apimethod, JSONObject params) {
            // Handles the responses to callDamPedigreeApiParent; the lookup scans both sides, so
            // side letters do not limit where a node is attached.
            APIService_Volley_JSON service = new APIService_Volley_JSON(ActivityPedigreeTree.this, this, params, false);
            service.execute(apimethod);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            if (isComplete) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        JSONObject resobj = jsonObject.getJSONObject("message");
                        JSONArray childsArray = resobj.getJSONArray("childs");
                        for (int i = 0; i < childsArray.length(); i++) {
                            id = childsArray.getJSONObject(i).getString("id");
                            parent_id = childsArray.getJSONObject(i).getString("parent_id");
                            sd = childsArray.getJSONObject(i).getString("sd");
                            generation = childsArray.getJSONObject(i).getString("generation");
                            child_id = childsArray.getJSONObject(i).getString("child_id");
                            dog_name = childsArray.getJSONObject(i).getString("dog_name");
                            kci_no = childsArray.getJSONObject(i).getString("kci_no");
                            if (sd.equals("s")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Sire)", true, id);
                            } else if (sd.equals("d")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Dam)", false, id);
                            }
                            // Same depth rule as on the sire side: level 3 for parents of the
                            // first-generation dogs.
                            mTreeNodeParent.setLevel(3);
                            // Same two-level walk as the sire parent handler, matching level-2 ids
                            // against child_id.
                            List<TreeNode> obj = treeNode.getChildren();
                            for (int k = 0; k < obj.size(); k++) {
                                List<TreeNode> objChild = obj.get(k).getChildren();
                                for (int r = 0; r < objChild.size(); r++) {
                                    TreeNode nodeObj = objChild.get(r);
                                    if (nodeObj.getTreeId().equals(child_id)) {
                                        nodeObj.addChild(mTreeNodeParent);
                                    }
                                }
                            }
                            //calling GrandParent API
                            callDamPedigreeApiGrandParent(Integer.parseInt(id), 3);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }

    /*Parsing Sire pedigree GrandParent api*/
    private class PedigreeSireTreeCallGrandParent implements APIResult {
        public PedigreeSireTreeCallGrandParent(String apimethod, JSONObject params) {
            // Handles the responses to callSirePedigreeApiGrandParent, the last request in the
            // chain.
            APIService_Volley_JSON service = new APIService_Volley_JSON(ActivityPedigreeTree.this, this, params, false);
            service.execute(apimethod);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            if (isComplete) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        JSONObject resobj = jsonObject.getJSONObject("message");
                        JSONArray childsArray = resobj.getJSONArray("childs");
                        for (int i = 0; i < childsArray.length(); i++) {
                            id = childsArray.getJSONObject(i).getString("id");
                            parent_id = childsArray.getJSONObject(i).getString("parent_id");
                            sd = childsArray.getJSONObject(i).getString("sd");
                            generation = childsArray.getJSONObject(i).getString("generation");
                            child_id = childsArray.getJSONObject(i).getString("child_id");
                            dog_name = childsArray.getJSONObject(i).getString("dog_name");
                            kci_no = childsArray.getJSONObject(i).getString("kci_no");
                            if (sd.equals("s")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Sire)", true, id);
                            } else if (sd.equals("d")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Dam)", false, id);
                            }
                            // Grandparents are level 4; this handler sends no further request, so
                            // the tree never goes deeper than this.
                            mTreeNodeParent.setLevel(4);
                            // Walks three levels below the puppy (side, level-2 dog, level-3 dog)
                            // and attaches the row to any level-3 node whose id equals child_id.
                            List<TreeNode> obj = treeNode.getChildren();
                            for (int k = 0; k < obj.size(); k++) {
                                List<TreeNode> objChild = obj.get(k).getChildren();
                                for (int r = 0; r < objChild.size(); r++) {
                                    List<TreeNode> objChildGrandParent = objChild.get(r).getChildren();
                                    for (int x = 0; x < objChildGrandParent.size(); x++) {
                                        TreeNode nodeObj = objChildGrandParent.get(x);
                                        // Only level-3 nodes are compared, so a child_id that
                                        // names a level-2 dog finds no match here.
                                        if (nodeObj.getTreeId().equals(child_id)) {
                                            nodeObj.addChild(mTreeNodeParent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }


    /*Parsing Dam pedigree GrandParent api*/
    private class PedigreeDamTreeCallGrandParent implements APIResult {
        public PedigreeDamTreeCallGrandParent(String apimethod, JSONObject params) {
            // Dam-side counterpart of the grandparent handler; the walk below is the same and also
            // covers both sides.
            APIService_Volley_JSON service = new APIService_Volley_JSON(ActivityPedigreeTree.this, this, params, false);
            service.execute(apimethod);
        }

        @Override
        public void getResult(boolean isComplete, final String result) {
            if (isComplete) {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    boolean error = jsonObject.getBoolean("error");
                    if (!error) {
                        JSONObject resobj = jsonObject.getJSONObject("message");
                        JSONArray childsArray = resobj.getJSONArray("childs");
                        for (int i = 0; i < childsArray.length(); i++) {
                            id = childsArray.getJSONObject(i).getString("id");
                            parent_id = childsArray.getJSONObject(i).getString("parent_id");
                            sd = childsArray.getJSONObject(i).getString("sd");
                            generation = childsArray.getJSONObject(i).getString("generation");
                            child_id = childsArray.getJSONObject(i).getString("child_id");
                            dog_name = childsArray.getJSONObject(i).getString("dog_name");
                            kci_no = childsArray.getJSONObject(i).getString("kci_no");
                            if (sd.equals("s")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Sire)", true, id);
                            } else if (sd.equals("d")) {
                                mTreeNodeParent = new TreeNode(dog_name + " (Dam)", false, id);
                            }
                            // Level 4 again, matching the sire grandparent handler.
                            mTreeNodeParent.setLevel(4);
                            // Three-level walk from the puppy node, comparing level-3 ids with
                            // child_id.
                            List<TreeNode> obj = treeNode.getChildren();
                            for (int k = 0; k < obj.size(); k++) {
                                List<TreeNode> objChild = obj.get(k).getChildren();
                                for (int r = 0; r < objChild.size(); r++) {
                                    List<TreeNode> objChildGrandParent = objChild.get(r).getChildren();
                                    for (int x = 0; x < objChildGrandParent.size(); x++) {
                                        TreeNode nodeObj = objChildGrandParent.get(x);
                                        // Each matching level-3 node receives the same new node;
                                        // rows that match nothing are dropped.
                                        if (nodeObj.getTreeId().equals(child_id)) {
                                            nodeObj.addChild(mTreeNodeParent);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                }
            } else {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        DashboardActivity.ShowToast(getApplicationContext(), result);
                    }
                });
            }
        }
    }
}
