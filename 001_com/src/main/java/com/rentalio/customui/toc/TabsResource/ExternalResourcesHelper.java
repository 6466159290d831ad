/*
 * Turns a flat list of external resource records into a tree and caches it.
 * getExternalResourcesColl builds the tree only while the cached list is null. buildTree puts each
 * record into a SparseArray bucket keyed by its parent key. linkTree then walks the keys in
 * ascending order and appends to each record the bucket stored under its own resource ID. The
 * bucket with the smallest parent key is returned as the root list.
 */
package com.rentalio.customui.toc.TabsResource;

import android.util.SparseArray;

import com.rentalio.customui.Standard.TableOfExternalResourcesVo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

/*
 * 
 * External Resources 
 * 
 * */
public class ExternalResourcesHelper {

	private ArrayList<TableOfExternalResourcesVo> resources;

	// Groups the flat list by parent key, links children to their parents and keeps the lowest key's group as roots
	private void buildTree(ArrayList<TableOfExternalResourcesVo> resourceColl) {
    SparseArray<ArrayList<TableOfExternalResourcesVo> > map = new SparseArray<ArrayList<TableOfExternalResourcesVo> >();
    map.clear();
		
		for (int i = 0; i < resourceColl.size(); i++) {
			TableOfExternalResourcesVo item = resourceColl.get(i);
			groupByParent(map, item);
		}
		resources  = linkTree(map);
	}
	
	private void groupByParent(SparseArray<ArrayList<TableOfExternalResourcesVo>> map, TableOfExternalResourcesVo item) {
    int key = item.getParentKey();
    // indexOfKey returns a negative index when the key is absent, so a new bucket is started for
    // the first record seen with each parent key.
    if (map.indexOfKey(key)> -1) {
      ArrayList<TableOfExternalResourcesVo> itemValue = map.get(key);
      itemValue.add(item);
		} else {
      ArrayList<TableOfExternalResourcesVo> children = new ArrayList<TableOfExternalResourcesVo>();
			children.add(item);
      map.put(key, children);
		}
	}
	
	private ArrayList<TableOfExternalResourcesVo> linkTree(SparseArray<ArrayList<TableOfExternalResourcesVo>> map) {
    ArrayList<Integer> keys= sortedKeys(map);
		for (int key : keys) {
      ArrayList<TableOfExternalResourcesVo> itemValue = map.get(key);
			for (TableOfExternalResourcesVo tocVo : itemValue) {
				linkChildren(map, tocVo);
			}
		}
		// With an empty input there are no keys, so an empty list is returned. With parent keys 0,
		// 5 and 7, the roots are the records whose parent key is 0.
		if(keys.size()>0)
			return map.get(keys.get(0));
		else
			return new ArrayList<TableOfExternalResourcesVo>();
	}
	
	
	
	private void linkChildren(SparseArray<ArrayList<TableOfExternalResourcesVo>> map,
			TableOfExternalResourcesVo tocVo) {
		if (map.indexOfKey(tocVo.getResourceID())>-1) {
      ArrayList<TableOfExternalResourcesVo> children = map.get(tocVo.getResourceID());
			for (TableOfExternalResourcesVo childItem : children) {
				try {
					// Records whose children list is null are skipped, so their child records stay
					// reachable only through deeper links, not under them.
					if (tocVo.getChildren() != null) {
						tocVo.getChildren().add(childItem);
					}
				} catch (Exception ex) {
					ex.printStackTrace();
				}
			}
		}
	}
	
  private ArrayList<Integer> sortedKeys(SparseArray<ArrayList<TableOfExternalResourcesVo>> map) {
    ArrayList<Integer> keys = new ArrayList<Integer>();
    for (int i = 0; i < map.size(); i++) {
      int key = map.keyAt(i);
      keys.add(Integer.valueOf(key));
      }
    // Sorting puts the smallest parent key, including a negative one, at index 0, which linkTree
    // returns as the roots.
    Collections.sort(keys);
		return keys;
	}

	
	/**
	 * 
	 * @return the External resources
	 */
	public ArrayList<TableOfExternalResourcesVo> getExternalResourcesColl(ArrayList<TableOfExternalResourcesVo>	_resColl) {
        // The tree is built once. Later calls return the first result and ignore the argument. An
        // empty first build is a non-null empty list, so it is never rebuilt.
        if(resources ==null)
                buildTree(_resColl);
        return resources;
	}
}
