/*
 * Turns a flat list of table-of-contents entries into a tree with dotted position labels. Entries
 * are grouped by parent key; the group with the smallest key becomes the top level and is numbered
 * 1, 2, 3, and each entry's children, found as the group keyed by its own id, get labels such as
 * 1.2 and are attached to it. getTocTree builds the tree on its first call and caches the
 * top-level list, so later calls return it regardless of their argument.
 */
package app.reader;

import android.util.SparseArray;

import com.rentalio.customui.toc.TableOfContentVO;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class TocBuilder {
    private ArrayList<TableOfContentVO> tocItems;

    private void buildTree(ArrayList<TableOfContentVO> pSourceList) {
        // entries grouped by their parent key
        SparseArray<ArrayList<TableOfContentVO>> groups = new SparseArray<ArrayList<TableOfContentVO>>();
        groups.clear();

        ArrayList<TableOfContentVO> pMasterList=new ArrayList<TableOfContentVO>(pSourceList);

        for (int i = 0; i < pMasterList.size(); i++) {
            TableOfContentVO level = pMasterList.get(i);
            addToGroup(groups, level);
        }
        this.tocItems = assignPositions(groups);

    }


    /**
     * Entries keep their input order within each group, and that order becomes their numbering
     * order.
     */
    private void addToGroup(SparseArray<ArrayList<TableOfContentVO>> groups, TableOfContentVO level) {
        int parentKey = level.getParentKey();

        if (groups.indexOfKey(parentKey) > -1) {
            ArrayList<TableOfContentVO> group = groups.get(parentKey);
            group.add(level);

        } else {
            ArrayList<TableOfContentVO> list = new ArrayList<TableOfContentVO>();
            list.add(level);
            groups.put(parentKey, list);
        }

    }

    private ArrayList<TableOfContentVO> assignPositions(SparseArray<ArrayList<TableOfContentVO>> groups) {
        // assign positions to top level tocItems

        ArrayList<Integer> keys = sortedKeys(groups);
        if (keys.isEmpty()) {
            return new ArrayList<TableOfContentVO>();
        }
        int pos = 1;
        // Top level is the group with the lowest parent key; parent keys 0, 5 and 12, for example,
        // make group 0 the root.
        for (TableOfContentVO topLevel : groups.get(keys.get(0))) {
            topLevel.setTOCDataPosition(pos+"");
            pos++;
        }

        // Visits groups in ascending key order and numbers the children of every entry in them,
        // not only the top-level ones.
        for (int key: keys) {
            for (TableOfContentVO topLevel: groups.get(key)) {
                numberChildren(groups, topLevel);
            }
        }

        if (keys.size()>0) {
            return groups.get(keys.get(0));
        } else {
            return new ArrayList<TableOfContentVO>();
        }
    }

    private void numberChildren(SparseArray<ArrayList<TableOfContentVO>> groups,
                                TableOfContentVO topLevel) {

        // Children are the group whose key equals this entry's tocId; with tocId 3 labeled '2',
        // group 3's entries become '2.1' and '2.2' and are added to its children list.
        if (groups.indexOfKey(topLevel.getTocId()) > -1) {
            ArrayList<TableOfContentVO> group = groups.get(topLevel.getTocId());
            int pos = 1;
            for (TableOfContentVO level: group) {
                try {
                    level.setTOCDataPosition(topLevel.getTOCPosition() + "." + pos);
                    topLevel.getChildren().add(level);
                    pos++;
                } catch (Exception e) {

                }
            }

        }
    }

    private ArrayList<Integer> sortedKeys(SparseArray<ArrayList<TableOfContentVO>> groups) {
        ArrayList<Integer> keys = new ArrayList<Integer>();

        for (int i = 0; i < groups.size(); i++) {
            keys.add(groups.keyAt(i));
        }

        Collections.sort(keys);
        return keys;
    }

    /**
     * An empty items list leaves tocItems empty but non-null, so no later call rebuilds it.
     */
    public ArrayList<TableOfContentVO> getTocTree(ArrayList<TableOfContentVO> items){
        if(tocItems == null){
            buildTree(new ArrayList<TableOfContentVO>(items));
        }
        return tocItems;


    }
}
