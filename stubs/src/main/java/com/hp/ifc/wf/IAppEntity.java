/* Stand-in for the vendor framework's com.hp.ifc.wf.IAppEntity: one opened entity record. The client only passes it on. */
package com.hp.ifc.wf;

public interface IAppEntity {
}
