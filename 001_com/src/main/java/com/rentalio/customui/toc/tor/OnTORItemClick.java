/*
 * Two callbacks split by kind: TORView calls onTORItemClick for book resources, and
 * ExternalResourcesEnterpriseView calls onExternalResourceItemClick for external ones.
 */
package com.rentalio.customui.toc.tor;

import com.rentalio.commons.datamodel.TableOfResourceVo;
import com.rentalio.customui.Standard.TableOfExternalResourcesVo;

/** Told when a resource in the TOC resources tab is tapped. */
public interface OnTORItemClick {
    void onTORItemClick(TableOfResourceVo resource);

    void onExternalResourceItemClick(TableOfExternalResourcesVo resource);
}
