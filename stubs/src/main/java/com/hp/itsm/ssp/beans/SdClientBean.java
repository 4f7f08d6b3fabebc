/* Stand-in for the web portal's com.hp.itsm.ssp.beans.SdClientBean: the signed-in user's client bean kept in the HTTP session. The callers only keep and pass it on, so it has no members of its own. */
package com.hp.itsm.ssp.beans;

import java.io.Serializable;

public class SdClientBean implements Serializable {

	private static final long serialVersionUID = 1L;
}
