/*
 * Connects the HTML builder's design panel and template area through the shared AbstractMediator
 * services. Both parts are registered after construction, and registration rejects null.
 * Output-schema duplicate handling and link updates are not used here.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.gui.html.template.TemplateArea;
import com.zenlatix.ds.gui.core.Services;
import com.zenlatix.ds.mapper.gui.AbstractMediator;

public class Mediator extends AbstractMediator {

    private DesignPanel designPanel;
    private TemplateArea templateArea;

    Mediator(Services services) {
        super(services);
    }

    void registerDesignPanel(DesignPanel designPanel) {
        Assert.notNull(designPanel, "designPanel");
        this.designPanel = designPanel;
    }

    public void registerTemplateArea(TemplateArea templateArea) {
        Assert.notNull(templateArea, "templateArea");
        this.templateArea = templateArea;
    }

    TemplateArea getTemplateArea() {
        return templateArea;
    }

    /**
     * registerDesignPanel must have been called first.
     */
    public void repaint() {
        designPanel.repaint();
    }

    /**
     * Always throws, since this builder has no output schema.
     */
    public Integer showOutputSchemaElementDuplicateDialog() {
        throw new UnsupportedOperationException("This operation is unsupported in html builder.");
    }

    public void updateLinks() {
        // / Ignore
    }

}
