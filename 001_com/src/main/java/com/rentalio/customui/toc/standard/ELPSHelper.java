/*
 * All state lives in the resources field: getELPSColl builds once, and later calls return the same
 * list and ignore their argument, so one helper serves one data set. Items are linked in place by
 * appending to their own getChildren lists.
 */
package com.rentalio.customui.toc.standard;

import android.util.SparseArray;

import com.rentalio.customui.Standard.TableOfELPSVo;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Builds the ELPS standards tree from the flat list the book database gives, the way
 * ExternalResourcesHelper builds the external resources tree: items are grouped by parent key,
 * each item gets the group whose parent key is its resource ID, and the group under the lowest
 * key is the root level. The tree is built on the first call and kept.
 */
public class ELPSHelper {

	private ArrayList<TableOfELPSVo> resources;

	private void buildTree(ArrayList<TableOfELPSVo> resourceColl) {
		SparseArray<ArrayList<TableOfELPSVo>> map = new SparseArray<ArrayList<TableOfELPSVo>>();
		for (TableOfELPSVo item : resourceColl) {
			ArrayList<TableOfELPSVo> group = map.get(item.getParentKey());
			if (group == null) {
				group = new ArrayList<TableOfELPSVo>();
				map.put(item.getParentKey(), group);
			}
			group.add(item);
		}
		ArrayList<Integer> keys = new ArrayList<Integer>();
		for (int i = 0; i < map.size(); i++) {
			keys.add(map.keyAt(i));
		}
		Collections.sort(keys);
		for (int key : keys) {
			for (TableOfELPSVo item : map.get(key)) {
				// An item with a null getChildren list gets no children; items that share a
				// resource ID all receive the same group.
				ArrayList<TableOfELPSVo> children = map.get(item.getResourceID());
				if (children != null && item.getChildren() != null) {
					item.getChildren().addAll(children);
				}
			}
		}
		// Example: with parent keys 0, 4 and 9, the key-0 group is the root level and an item with
		// resource ID 4 gets the key-4 group. A group whose key matches no resource ID appears
		// only if its key is the lowest.
		resources = keys.size() > 0 ? map.get(keys.get(0)) : new ArrayList<TableOfELPSVo>();
	}

	public ArrayList<TableOfELPSVo> getELPSColl(ArrayList<TableOfELPSVo> resColl) {
		// Null means not built yet; an empty input caches an empty list, which is not rebuilt.
		if (resources == null)
			buildTree(resColl);
		return resources;
	}
}
