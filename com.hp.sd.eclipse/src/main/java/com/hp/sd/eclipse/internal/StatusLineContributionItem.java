package com.hp.sd.eclipse.internal;

import org.eclipse.jface.action.ContributionItem;
import org.eclipse.jface.action.StatusLineLayoutData;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CLabel;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

/**
 * A status line contribution item is a contribution item which displays
 * a string, an optional image, and optional tool tip text.
 */
public class StatusLineContributionItem extends ContributionItem {

    /**
     * The default width hint.
     */
    public static final int DEFAULT_CHAR_WIDTH = 40;

    /**
     * The status line control, or null if not created yet.
     */
    private Composite statusLine = null;

    /**
     * The text for the label.
     */
    private String text = ""; //$NON-NLS-1$

    /**
     * The tool tip text for the label.
     */
    private String toolTipText = ""; //$NON-NLS-1$

    /**
     * The image for the label.
     */
    private Image image = null;

    /**
     * The label control, or null if not created yet.
     */
    private CLabel label;

    /**
     * The width hint for the label.
     */
    private int widthHint = SWT.DEFAULT;

    /**
     * The height hint for the label.
     */
    private int heightHint = SWT.DEFAULT;

    /**
     * The text to use for computing the initial width of this item.
     */
    private String sampleText;

    /**
     * Creates a new status line contribution item with the given id
     * and the default width hint.
     *
     * @param id the contribution item's id
     */
    public StatusLineContributionItem(String id) {
        // Uses DEFAULT_CHAR_WIDTH (40) as the width hint. fill() passes it on unchanged unless
        // sample text is set.
        this(id, DEFAULT_CHAR_WIDTH);
    }

    /**
     * Creates a new status line contribution item with the given id
     * and width hint.
     *
     * @param id the contribution item's id
     * @param widthInChars the width hint for the label
     */
    public StatusLineContributionItem(String id, int widthInChars) {
        super(id);

        // Stored as is. fill() only replaces it when sampleText is non-null, and only adds image
        // padding to it.
        widthHint = widthInChars;
    }

    /**
     * Creates a new status line contribution item with the given id
     * and the ability to compute an initial size based on a given
     * text string.
     * @param id the contribution item's id
     * @param initialSampleText the text to use to compute the initial
     * size of this item
     */
    public StatusLineContributionItem(String id, String initialSampleText) {
        super(id);
        // widthHint stays SWT.DEFAULT here. fill() derives it from this text, e.g. an average char
        // width of 7 px times 12 chars gives 84 px.
        sampleText = initialSampleText;
    }

    @Override
    public void fill(Composite parent) {
        // Kept so getDisplayLocation() can convert the label's parent-relative location to display
        // coordinates.
        statusLine = parent;

        // Created before the label, so the separator comes ahead of it in the parent's child
        // order.
        Label sep = new Label(parent, SWT.SEPARATOR);

        label = new CLabel(statusLine, SWT.SHADOW_NONE);

        // The GC is only used to read font metrics and holds a native resource. It is disposed as
        // soon as the metrics have been read.
        GC gc = new GC(statusLine);
        gc.setFont(statusLine.getFont());
        FontMetrics fm = gc.getFontMetrics();

        // If we have sample text, compute
        // the initial width of this item from it
        if (sampleText != null) {
            // Estimate the width from the sample text
            widthHint = fm.getAverageCharWidth() * sampleText.length();
        }

        // Padding for the image, added after the sample-based width, e.g. 84 + 20 = 104 px. It is
        // only applied when fill() runs, so a later setImage() does not widen the label.
        if (image != null) {
            widthHint += 20;
        }

        // One text line high. The value goes to the separator, not the label.
        heightHint = fm.getHeight();
        gc.dispose();

        StatusLineLayoutData data = new StatusLineLayoutData();
        data.widthHint = widthHint;
        label.setLayoutData(data);

        // Prime the label
        if (image != null) {
            label.setImage(image);
        }
        label.setText(text);
        label.setToolTipText(toolTipText);

        data = new StatusLineLayoutData();
        data.heightHint = heightHint;
        sep.setLayoutData(data);

    }

    /**
     * Computes and returns where this item should display its control, in global coordinates.
     *
     * @return the location to display the control at
     */
    public Point getDisplayLocation() {
        // Both are null until fill() has run, and then null is returned. Label locations are
        // relative to the status line, hence the toDisplay conversion.
        if (label != null && statusLine != null) {
            return statusLine.toDisplay(label.getLocation());
        }
        return null;
    }

    /**
     * Returns this contribution item's text.
     *
     * @return the text
     */
    public String getText() {
        return text;
    }

    /**
     * Returns this contribution item's image.
     *
     * @return the image
     */
    public Image getImage() {
        return image;
    }

    /**
     * Returns this contribution item's tool tip text.
     *
     * @return the tool tip text
     */
    public String getToolTipText() {
        return toolTipText;
    }

    /**
     * Sets this contribution item's text.
     *
     * @param text the text
     */
    public void setText(String text) {
        // Null is rejected, while an empty string is accepted. Before fill() the value is only
        // stored and is applied when the label is created.
        if (text == null) {
            throw new NullPointerException();
        }
        this.text = text;
        // After the label is disposed, the value is still stored but no longer shown.
        if (label != null && !label.isDisposed()) {
            label.setText(this.text);
        }
    }

    /**
     * Sets this contribution item's image.
     *
     * @param image the image
     */
    public void setImage(Image image) {
        // Null is accepted here, unlike text and tool tip. The 20 px width padding depends on the
        // image at fill() time only.
        this.image = image;
        if (label != null && !label.isDisposed()) {
            label.setImage(this.image);
        }
    }

    /**
     * Sets this contribution item's tool tip text.
     *
     * @param toolTipText the new tool tip text
     */
    public void setToolTipText(String toolTipText) {
        // Null is rejected, and before fill() the value is only stored until the label exists.
        if (toolTipText == null) {
            throw new NullPointerException();
        }
        this.toolTipText = toolTipText;
        if (label != null && !label.isDisposed()) {
            label.setToolTipText(this.toolTipText);
        }
    }

    /**
     * Answers label control
     * @return Control label control
     */
    public Control getLabel() {
        return label;
    }
}
