/*
 * Bundles one selection from a data view: the pane, the viewer, the source control, and the entity
 * info and OID arrays. It keeps the references exactly as they are passed to the constructor. The
 * count of selected entities comes from the OID array, and the single entity info is read from the
 * viewer. It offers no adapters.
 */
package com.hp.sd.eclipse;

import com.hp.ifc.rep.AppEntityInfo;
import com.hp.ifc.types.AppOID;
import com.hp.ifc.ui.AppDataViewPane;
import com.hp.ifc.ui.IAppDataViewer;
import com.hp.ifc.ui.IAppEntitySetControl;

import org.eclipse.core.runtime.IAdaptable;

public class EntitySelection implements IAdaptable {

	private AppDataViewPane dataViewPane;
	private IAppDataViewer dataViewer;
	private IAppEntitySetControl source;
	private AppEntityInfo[] entityInfos;
	private AppOID[] entityOIDs;
	
	public EntitySelection(AppDataViewPane dataviewPane, IAppDataViewer dataViewer, IAppEntitySetControl source, AppEntityInfo[] entityInfos, AppOID[] entityOIDs) {
		this.dataViewPane = dataviewPane;
		this.dataViewer = dataViewer;
		this.source = source;
		this.entityInfos = entityInfos;
		this.entityOIDs = entityOIDs;
	}
	
	public IAppEntitySetControl getSource() {
		return source;
	}
	
	public AppDataViewPane getDataViewPane() {
		return dataViewPane;
	}
	
	public IAppDataViewer getDataViewer() {
		return dataViewer;
	}

	public AppEntityInfo[] getEntityInfos() {
		return entityInfos;
	}
	
	/**
	 * This comes from the viewer, not from the entityInfos array, so a null viewer throws a
	 * NullPointerException.
	 */
	public AppEntityInfo getEntityInfo() {
		return dataViewer.getEntityInfo();
	}
	
    public AppOID[] getEntityOIDs() {
    	return entityOIDs;
    }
    
    /**
     * The count is the length of the OID array, so a null array throws a NullPointerException.
     */
    public int getSelectedCount() {
    	return entityOIDs.length;
    }

	/**
	 * Returns null for every class, so no adapter is offered.
	 */
	public Object getAdapter(Class adapter) {
		return null;
	}
}
