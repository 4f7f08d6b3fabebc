/* Stand-in for the vendor framework's com.hp.util.IAppCodeGenProgressListener: hears how a code
 * generation advances. Code 1 means started, 2 a step, 3 finished. */
package com.hp.util;

public interface IAppCodeGenProgressListener {
	public void progress(int codeGenProgressCode, String message, int pos, int max);
}
