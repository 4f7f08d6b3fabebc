/*
 * Provides a read-only toolbar drop-down in which each entry pairs a display string with a data
 * object. Item data sits on the SWT combo under string keys equal to the item's position, so
 * lookups go through Integer.toString(i). Widget selections and programmatic ones made through
 * setSelectedIndex or setSelected are passed on to the registered listeners. The item and
 * selection methods need createControl to have run first, since the combo exists only after it.
 */
package com.hp.sd.eclipse.actions;

import com.hp.ifc.ui.Utils;
import com.hp.ifc.ui.fld.AppComboBoxField;
import com.hp.ifc.ui.fld.AppComboBoxField.ListItem;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.action.ControlContribution;
import org.eclipse.jface.action.CoolBarManager;
import org.eclipse.jface.action.IContributionItem;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.ToolBarContributionItem;
import org.eclipse.jface.window.ApplicationWindow;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbenchWindow;

public class AppSelectionControl
        extends ControlContribution {
    public static final String ID =
        "com.hp.sd.eclipse.actions.selection";

    private Combo combo;

    private Object data;

    private List<SelectionListener> listeners = new ArrayList<SelectionListener>();

    public AppSelectionControl(){
        super(ID);
    }
    
    protected Control createControl(Composite parent) {
        // Built only once; later calls return the same combo, so the forwarding listener is never
        // added twice.
        if(combo == null){
            combo = new Combo(parent, SWT.READ_ONLY);
            combo.setVisibleItemCount(16);
            // Forwards only widgetSelected, in registration order; default selection is not passed
            // on.
            combo.addSelectionListener(new SelectionAdapter(){
                public void widgetSelected(SelectionEvent e){
                    for(SelectionListener listener: listeners){
                        listener.widgetSelected(e);
                    }
                }
            });
        }
        return combo;
    }    
    
    /* (non-Javadoc)
     * @see org.eclipse.jface.action.ControlContribution#computeWidth(org.eclipse.swt.widgets.Control)
     */
    protected int computeWidth(Control control) {
        // Fixed toolbar width in pixels, whatever the longest item is.
        return 360;
    }

    public String getSelected(){
        return combo.getSelectionIndex() == -1 ? null : combo.getItem(combo.getSelectionIndex());
    }
    
    public int getSelectedIndex(){
        return combo.getSelectionIndex();
    }

    public void setSelectedIndex(int index){
        combo.select(index);
        for (SelectionListener listener: listeners) {
            // Programmatic selection sends listeners a null event, so they must not rely on the
            // event object.
            listener.widgetSelected(null);
        }
    }

    public void setSelected(Object data) {
        int count = combo.getItemCount();
        for (int i=0;i<count;i++) {
            // Matches stored data, not display text; the first match wins.
            Object o = combo.getData(Integer.toString(i));
            if (Utils.equals(o, data)) {
                setSelectedIndex(i);
                return;
            }
        }
        // Not found: the value is appended with its toString as label and itself as data under the
        // next position key, then selected. For example, with 4 items it lands at index 4 under
        // key "4".
        combo.add(data.toString());
        combo.setData(Integer.toString(count), data);
        setSelectedIndex(count);
    }
    
    public Object getSelectedData(){
        // With no selection the key is "-1", and this class never stores anything under that key.
        return combo.getData(Integer.toString(combo.getSelectionIndex()));
    }

    public void addSelectionListener(SelectionListener listener){
        listeners.add(listener);
    }

    public void removeSelectionListener(SelectionListener listener){
        listeners.remove(listener);
    }

    public void setContents(String items[], Object[] data, boolean clearAll,
            int selectedIndex, boolean enabled){
        ListItem[] lis = new ListItem[items.length];
        for (int i = 0; i < items.length; i++)
            lis[i] = new ListItem(items[i], data[i]);
        // selectedIndex counts in the arrays as passed. The chosen ListItem is then matched by
        // identity after sorting, so it is found wherever the sort puts it. data needs at least
        // items.length entries.
        setContents(lis, clearAll, (selectedIndex != -1? lis[selectedIndex]:null), enabled);
    }

    public void setContents(ListItem items[], boolean clearAll,
            ListItem selectedItem, boolean enabled){
        int index = -1;
        if(clearAll){
            combo.removeAll();
        }
        // The position of the first new item; each item's data key is its position in the combo.
        int first = combo.getItemCount();
        AppComboBoxField.sort(items);
        for (int i = 0; i < items.length; i++){
            combo.add(items[i].toString());
            // An item without data clears what an earlier item left under its key.
            combo.setData(Integer.toString(first + i), items[i].getValue());
            if(selectedItem != null){
                if(selectedItem == items[i]){
                    index = first + i;
                }
            }
        }
        // If the wanted item is not among the new ones, the selection is left as is; select fires
        // no selection event, so listeners are not told.
        if(index != -1){
            combo.select(index);
        }
        combo.setEnabled(enabled);
    }

    /**
     * @return Returns the data.
     */
    public Object getData() {
        return data;
    }
    /**
     * @param data The data to set.
     */
    public void setData(Object data) {
        this.data = data;
    }
    /**
     * @return Returns the combo.
     */
    public Combo getControl() {
        return combo;
    }
    /**
     * Returns the first contribution with ID found in any coolbar item's toolbar, or null. It
     * expects an ApplicationWindow whose coolbar items are all ToolBarContributionItems; any other
     * kind throws ClassCastException.
     */
    public static AppSelectionControl getInstance(IWorkbenchWindow window) {
        ApplicationWindow appwin = (ApplicationWindow)window;
        CoolBarManager ccm = (CoolBarManager)appwin.getCoolBarManager();
        IContributionItem[] icis = ccm.getItems();
        for (int i=0;i<icis.length;i++) {
            ToolBarContributionItem icm = (ToolBarContributionItem)icis[i];
            IToolBarManager itbm = icm.getToolBarManager();
            IContributionItem ici = itbm.find(ID);
            if (ici!=null) {
                return (AppSelectionControl)ici;
            }
        }
        return null;
    }
}
