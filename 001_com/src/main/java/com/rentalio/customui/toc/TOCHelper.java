/*
 * Turns a flat list of TOC entries into a tree and caches its top level. Entries are grouped by
 * parent id, and each entry gets the group keyed by its own toc id appended to its children. The
 * group with the smallest parent key is returned as the root list. getTocColl builds the tree only
 * when none is cached, so later calls return that tree whatever list they pass.
 */
package com.rentalio.customui.toc;

import android.util.SparseArray;

import java.util.ArrayList;
import java.util.Collections;

public class TOCHelper {

	private ArrayList<TableOfContentVO> tocColl;


	private void buildTree(ArrayList<TableOfContentVO> revsdTOCdata) {
        SparseArray<ArrayList<TableOfContentVO>> groupedHashMap = new SparseArray<ArrayList<TableOfContentVO>>();
        groupedHashMap.clear();

		// This is a new list holding the same entry objects, so children get attached to the
		// caller's entries.
		ArrayList<TableOfContentVO> deep_copy = new ArrayList<TableOfContentVO>(revsdTOCdata);

        for (int i = 0; i < deep_copy.size(); i++) {
			addToParentGroup(groupedHashMap, deep_copy.get(i));
        }
		this.tocColl = resolveRoot(groupedHashMap);
    }

    /**
     * Within each group, entries keep their input order.
     */
    private void addToParentGroup(SparseArray<ArrayList<TableOfContentVO>> groupedHashMap,
								  TableOfContentVO item) {

        int parentkey = item.getParentKey();
        if (groupedHashMap.indexOfKey(parentkey) > -1) {
            (groupedHashMap.get(parentkey)).add(item);
        } else {
            ArrayList<TableOfContentVO> list = new ArrayList<TableOfContentVO>();
            list.add(item);
            groupedHashMap.put(parentkey, list);
        }
    }

	/**
	 * Example: A (id 1, parent -1) and B (id 2, parent 1) give groups -1:[A] and 1:[B]. A gets B
	 * as a child, and the smallest key, -1, returns [A]. With no entries, the result is an empty
	 * list.
	 */
	private ArrayList<TableOfContentVO> resolveRoot(SparseArray<ArrayList<TableOfContentVO>> groupedHashMap) {

		ArrayList<Integer> keys = sortedKeys(groupedHashMap);

		for (int parentKey : keys) {
			ArrayList<TableOfContentVO> childList = groupedHashMap.get(parentKey);

			for (TableOfContentVO child : childList) {
				attachChildren(groupedHashMap, child);
			}
		}

		// the smallest parent key holds the top-level entries
		if (keys.size() > 0) {
			int root = keys.get(0);
			return groupedHashMap.get(root);
		} else {
			return new ArrayList<TableOfContentVO>();
		}
	}

	/**
	 * Appends rather than replaces, so any children the entry already has stay ahead of these.
	 */
	private void attachChildren(SparseArray<ArrayList<TableOfContentVO>> groupedHashMap,
								TableOfContentVO parent) {

		int parentId = parent.getTocId();
		if (groupedHashMap.indexOfKey(parentId) > -1) {
			ArrayList<TableOfContentVO> childList = groupedHashMap.get(parentId);

			for (TableOfContentVO child : childList) {
				try {
					parent.getChildren().add(child);
				} catch (Exception e) {
				}
			}
		}

	}

	/**
	 * Returns the keys sorted ascending, so the first key is the smallest parent id.
	 */
	private ArrayList<Integer> sortedKeys(SparseArray<ArrayList<TableOfContentVO>> groupedHashMap) {

		ArrayList<Integer> keys = new ArrayList<Integer>();
		for (int i = 0 ; i < groupedHashMap.size() ; i++){
			keys.add(groupedHashMap.keyAt(i));
		}
		Collections.sort(keys);
		return keys;
	}


	/**
	 * A null tocdata throws NullPointerException from the ArrayList copy constructor while nothing
	 * is cached yet.
	 */
	public ArrayList<TableOfContentVO> getTocColl(ArrayList<TableOfContentVO> tocdata) {
		if(tocColl == null) {
			ArrayList<TableOfContentVO> localTOCData = new ArrayList<TableOfContentVO>(tocdata);
			buildTree(localTOCData);
		}
		return tocColl;
	}

}
