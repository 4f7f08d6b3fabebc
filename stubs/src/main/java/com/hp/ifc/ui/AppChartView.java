/* Stand-in for the vendor framework's com.hp.ifc.ui.AppChartView: the base of viewers that draw their records as a chart and export it themselves. Only the members the client calls. */
package com.hp.ifc.ui;

import org.eclipse.swt.widgets.Composite;

public abstract class AppChartView extends Composite implements IAppDataViewer {

	protected AppChartView(Composite parent, int style) {
		super(parent, style);
	}

	/** Exports the chart. */
	public abstract void export();
}
