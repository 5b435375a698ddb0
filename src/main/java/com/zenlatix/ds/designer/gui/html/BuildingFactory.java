/*
 * Builds an HTMLBuilding mapping model for an HTMLBuilderModel designer component and keeps the
 * two in step. create runs the inherited init on the designer model and returns the mapper model
 * cast to HTMLBuilding, which is the type createMapperModel returns. The overridden hooks add one
 * input DataIcon per input data flow, apply the template, load test data and compile. Listeners
 * then carry designer changes (the flow list, variable and component renames, output key and
 * schema, the template) into the mapper, and carry the mapper's template back to the designer.
 * Each listener on a designer object returns early when the parent script is missing or is
 * replaying undo/redo, and each per-flow listener removes itself when its flow is disposed.
 */
package com.zenlatix.ds.designer.gui.html;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.designer.UndoRedoListenerContainer;
import com.zenlatix.ds.designer.model.ComponentIO;
import com.zenlatix.ds.designer.model.ComponentModel;
import com.zenlatix.ds.designer.model.DataFlowModel;
import com.zenlatix.ds.designer.model.HTMLBuilderModel;
import com.zenlatix.ds.designer.model.LinkModel;
import com.zenlatix.ds.designer.model.ScriptModel;
import com.zenlatix.ds.designer.model.StartModel;
import com.zenlatix.ds.designer.model.VariableModel;
import com.zenlatix.ds.gui.core.AdapterFactory;
import com.zenlatix.ds.gui.core.AdapterManager;
import com.zenlatix.ds.gui.core.DisposeEvent;
import com.zenlatix.ds.gui.core.DisposeListener;
import com.zenlatix.ds.gui.core.model.ClientContainerEvent;
import com.zenlatix.ds.gui.core.model.ClientContainerModel;
import com.zenlatix.ds.gui.core.model.ClientModel;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeEvent;
import com.zenlatix.ds.gui.core.model.field.FieldValueChangeListener;
import com.zenlatix.ds.mapper.designer.factory.MappingFactory;
import com.zenlatix.ds.mapper.designer.factory.MappingFactoryUtils;
import com.zenlatix.ds.mapper.model.DataIcon;
import com.zenlatix.ds.mapper.model.IMapperIcon;
import com.zenlatix.ds.mapper.model.MapperContainerIcon;
import com.zenlatix.ds.mapper.model.MapperIcon;
import com.zenlatix.ds.mapper.model.Mapping;
import com.zenlatix.ds.mapper.model.StartIcon;

public class BuildingFactory extends MappingFactory {
    /**
     * Only way to get a model, since the constructor is private; the cast in getHTMLMappingModel
     * relies on the mapper model being the HTMLBuilding that createMapperModel returns.
     */
    public static HTMLBuilding create(HTMLBuilderModel designerModel) {
        return new BuildingFactory(designerModel).getHTMLMappingModel();
    }
    
    private BuildingFactory(HTMLBuilderModel designerModel) {
        super();
        
        init(designerModel);
    }
    
    @Override
    protected void initMapperModel() throws Exception {
        super.initMapperModel();

        // Sets the schema-editable flag for each input flow's DataIcon; getInputDataByDataFlow
        // returns null for a start flow whose output key matches no start data.
        DataFlowModel[] inputDataFlows = getDesignerModel().getInputDataFlows();
        for (DataFlowModel dataFlow : inputDataFlows) {
            DataIcon dataIcon = getInputDataByDataFlow(dataFlow);
            initInputSchemaEditableFlag(dataIcon, dataFlow);
        }
        // A null or empty template is not applied, so the builder keeps its current template
        // information.
        String template = this.getTemplateProperty();
        if(template != null && ! "".equals(template))
        	this.getHTMLMappingModel().setTemplateInformation(template);
        loadTestData();

        // Compiles last so the compiled model includes the flags, template and test data set
        // above.
        getMapperModel().compile();
    }
    
    @Override
    protected void createMapperModelFromDesignerModel() {
        super.createMapperModelFromDesignerModel();

        // Adds one DataIcon per input flow after the base model is built: start-sourced flows go
        // under the start icon and other flows become named input data.
        DataFlowModel[] flows = getDesignerModel().getInputDataFlows();
        for (DataFlowModel flow : flows) {
            addInputDataByDataFlow(flow);
        }
    }

    private HTMLBuilding getHTMLMappingModel() {
        return (HTMLBuilding)getMapperModel();
    }

    /**
     * HTML builder models come only from the designer model, so loading from a mapping document
     * always fails with IllegalStateException.
     */
    @Override
    protected void loadMapperModelFromMappingDocument(String mappingDocument) {
        throw new IllegalStateException("can't load mapper model from mapping document in html builder.");
    }

    @Override
    protected Mapping createMapperModel() {
        // The building uses the parent script's undo/redo listener container.
        return new HTMLBuilding(getDesignerModel().getParentScript().getUndoRedoListenerContainer());
    }
    
    /**
     * Both template accessors check that the designer model is an HTMLBuilderModel before casting
     * to it.
     */
    private String getTemplateProperty() {
        Assert.isTrue((getDesignerModel() instanceof HTMLBuilderModel), "designer model is instanceof HTMLBuilderModel");

        return ((HTMLBuilderModel)getDesignerModel()).getTemplateProperty();
    }

    private void setTemplateProperty(String value) {
        Assert.isTrue((getDesignerModel() instanceof HTMLBuilderModel), "designer model is instanceof HTMLBuilderModel");

        ((HTMLBuilderModel)getDesignerModel()).setTemplateProperty(value);
    }
    
    /**
     * Wires designer-to-mapper updates in three parts: a listener on the designer's input data
     * flow list, per-flow listeners for each current flow, and a connector that copies the
     * template property into the builder.
     */
    protected void initDesignerToMapperListeners() {
        super.initDesignerToMapperListeners();
        
        initInputDataFlowChangedListener();

        if (this.hasInputDataFlows()) {
            for (DataFlowModel inputDataFlow : getDesignerModel().getInputDataFlows()) {
                initDesignerToMapperListenersForInputData(inputDataFlow);
            }
        }

        // Registered on the whole designer model, so it runs on every designer field change, not
        // only on template changes.
        getDesignerModel().addFieldValueChangeListener(new PropertiesFieldValueConnectorFromDesignerToBuilderListener());
    }
    
    /**
     * First copies the builder's current template into the designer, then mirrors later
     * templateInformation changes from the mapper into the designer's template property; other
     * mapper fields are ignored.
     */
    protected void initMapperToDesignerListenersImpl() {
    	this.setTemplateProperty(this.getHTMLMappingModel().getTemplateInformation());
    	getMapperModel().addFieldValueChangeListener(new FieldValueChangeListener() {
    		public void fieldValueChanged(FieldValueChangeEvent event) {
    			String name = event.getSourceField().getId();
    			if("templateInformation".equals(name)) {
    				setTemplateProperty((String)event.getNewValue());
    			}
    		}
    	});
    }

    private boolean hasInputDataFlows() {
        return 0 < getDesignerModel().getInputDataFlows().length;
    }

    /**
     * Start-sourced flows follow the script variable named by the flow's output key; flows from
     * other components follow the component's name and its output ComponentIO.
     */
    private void initDesignerToMapperListenersForInputData(DataFlowModel inputDataFlow) {
        initInputSchemaChangedListener(inputDataFlow);

        ComponentModel inputProcessComponent = inputDataFlow.getSource();
        if(inputProcessComponent instanceof StartModel) {
            initArgumentChangedListener(inputDataFlow);
        } else {
            initInputAdapterAndConverterNameChangedListener(inputDataFlow);
            initInputAdapterAndConverterComponentIOListener(inputDataFlow);
        }
    }

    /**
     * Attaches the shared inputSchemaListener to the DataIcon's schema field; when the flow is
     * disposed, both that listener and the dispose listener itself are removed.
     */
    void initInputSchemaChangedListener(DataFlowModel inputDataFlow) {
        final DataIcon inputData = getInputDataByDataFlow(inputDataFlow);

        inputData.addFieldValueChangeListener("schema", inputSchemaListener);

        inputDataFlow.addDisposeListener(new DisposeListener() {
            public void disposed(DisposeEvent event) throws Exception {
                inputData.removeFieldValueChangeListener("schema", inputSchemaListener);
                inputDataFlow.removeDisposeListener(this);
            }
        });
    }

    /**
     * Pushes an input data schema change into the designer's default input schema. isCalled is
     * false while setDefaultInputSchema runs, so a schema event fired again during that call is
     * skipped instead of recursing.
     */
    private FieldValueChangeListener inputSchemaListener = new FieldValueChangeListener() {
        private boolean isCalled = true;

        public void fieldValueChanged(FieldValueChangeEvent e) {
            if( this.isCalled) {
                synchronized (this) {
                    this.isCalled = false;
                    getDesignerModel().setDefaultInputSchema((String)e.getNewValue());
                    this.isCalled = true;
                }
            }
        }
    };

    /**
     * For a start-sourced flow, returns the start icon's DataIcon whose name equals the flow's
     * output key, or null if none matches; for any other source, looks the data up by the source
     * component's name.
     */
    DataIcon getInputDataByDataFlow(DataFlowModel inputDataFlow) {
        ComponentModel inputProcessComponent = inputDataFlow.getSource();
        if(inputProcessComponent instanceof StartModel) {
            final StartIcon start = getHTMLMappingModel().getInputDataCategory().getStart();

            for (DataIcon data : start.getDatas()) {
                if(data.getName().equals(inputDataFlow.getSourceOutputKey())) {
                    return data;
                }
            }

            return null;
        } else {
            return getHTMLMappingModel().getInputData(inputProcessComponent.getName());
        }
    }

    /**
     * The variable is resolved once, by the flow's output key. On a name change, each start
     * DataIcon still named with the old value gets the variable's current name as its adapter
     * name. For example, renaming variable order to po sets adapter name po on the data named
     * order.
     */
    private void initArgumentChangedListener(final DataFlowModel inputDataFlow) {
        final ComponentModel inputProcessComponent = inputDataFlow.getSource();
        final String inputProcessComponentOutputKey = inputDataFlow.getSourceOutputKey();

        final VariableModel variable = inputProcessComponent.getParentScript().getVariableByName(inputProcessComponentOutputKey);
        final FieldValueChangeListener componentIOKeyChangedListener = new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent event) {
                if(  getDesignerModel().getParentScript() == null
                  || getDesignerModel().getParentScript().isProcessingUndoRedo() ) {
                    return;
                }
                String id = event.getId();
                if("name".equals(id)) {
                    final StartIcon start = getHTMLMappingModel().getInputDataCategory().getStart();
                    for (DataIcon data : start.getDatas()) {
                        if( data.getName().equals(event.getOldValue()) ) {
                            data.setAdapterName(variable.getName());
                        }
                    }
                }
            }
        };

        variable.addFieldValueChangeListener(componentIOKeyChangedListener);
        inputDataFlow.addDisposeListener(new DisposeListener() {
            public void disposed(DisposeEvent event) throws Exception {
                inputDataFlow.removeDisposeListener(this);
                variable.removeFieldValueChangeListener(componentIOKeyChangedListener);
            }
        });
    }

    /**
     * When the source component is renamed, the input data is looked up by the old name and given
     * the new name as adapter name. For example, reader1 renamed to reader2 finds reader1 and sets
     * adapter name reader2. Disposing the flow also recompiles the mapper.
     */
    private void initInputAdapterAndConverterNameChangedListener(final DataFlowModel inputDataFlow) {
        final ComponentModel inputProcessComponent = inputDataFlow.getSource();

        final FieldValueChangeListener inputProcessComponentNameChangedListener = new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent e) {
                if(  getDesignerModel().getParentScript() == null
                  || getDesignerModel().getParentScript().isProcessingUndoRedo() ) {
                    return;
                }

                String id = e.getId();
                if("name".equals(id)) {
                    getHTMLMappingModel().getInputData((String)e.getOldValue()).setAdapterName((String)e.getNewValue());
                }
            }
        };

        inputProcessComponent.addFieldValueChangeListener(inputProcessComponentNameChangedListener);
        inputDataFlow.addDisposeListener(new DisposeListener() {
            public void disposed(DisposeEvent event) throws Exception {
                inputDataFlow.removeDisposeListener(this);
                inputProcessComponent.removeFieldValueChangeListener(inputProcessComponentNameChangedListener);
                
                getMapperModel().compile();
            }
        });
    }

    /**
     * Watches the source component's output ComponentIO for this flow's key. A key change becomes
     * the DataIcon's document property name, and a schema change is parsed into a new root. The
     * DataIcon is looked up on each event rather than captured.
     */
    private void initInputAdapterAndConverterComponentIOListener(final DataFlowModel inputDataFlow) {
        final ComponentModel inputProcessComponent = inputDataFlow.getSource();
        final String inputProcessComponentOutputKey = inputDataFlow.getSourceOutputKey();

        final ComponentIO componentIO = inputProcessComponent.getXmlOutput(inputProcessComponentOutputKey);
        FieldValueChangeListener componentIOKeyChangedListener = new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent event) {
                if(  getDesignerModel().getParentScript() == null
                  || getDesignerModel().getParentScript().isProcessingUndoRedo() ) {
                    return;
                }

                String id = event.getId();
                if("key".equals(id)) {
                    getInputDataByDataFlow(inputDataFlow).setDocumentPropertyName(componentIO.getKey());
                } else if("schema".equals(id)) {
                    getInputDataByDataFlow(inputDataFlow).setRoot(MappingFactoryUtils.parseInput(componentIO.getSchema()));
                }
            }
        };

        componentIO.addFieldValueChangeListener(componentIOKeyChangedListener);
        inputDataFlow.addDisposeListener(new DisposeListener() {
            public void disposed(DisposeEvent event) throws Exception {
                inputDataFlow.removeDisposeListener(this);
                componentIO.removeFieldValueChangeListener(componentIOKeyChangedListener);
            }
        });
    }

    /**
     * Applies the difference between the old and new input link arrays of the designer's
     * inputDataFlow field; a null array counts as empty.
     */
    private void initInputDataFlowChangedListener() {
        getDesignerModel().getField("inputDataFlow").addFieldValueChangeListener(new FieldValueChangeListener() {
            public void fieldValueChanged(FieldValueChangeEvent e) {
                if(  getDesignerModel().getParentScript() == null
                  || getDesignerModel().getParentScript().isProcessingUndoRedo() ) {
                    return;
                }

                LinkModel[] oldRelations = (LinkModel[])e.getOldValue();
                if( oldRelations == null ) {
                    oldRelations = new LinkModel[0];
                }

                LinkModel[] newRelations = (LinkModel[])e.getNewValue();
                if( newRelations == null ) {
                    newRelations = new LinkModel[0];
                }

                // Removals run before additions, then the data is reordered and compiled. For
                // example, old [A, B] and new [B, C] disposes A's data, adds C's data with
                // listeners, and then orders by the source names of B and C.
                processRemovedRelations(oldRelations, newRelations);
                processAddedRelations(oldRelations, newRelations);
                reorderRelations(newRelations);
            }

            // Links are matched by identity, not equals. Each old link missing from the new array
            // has its DataIcon disposed, but only for DataFlowModel links; a failed dispose is
            // logged as a warning and the loop continues.
            private void processRemovedRelations(LinkModel[] oldRelations, LinkModel[] newRelations) {
                outer:
                    for (LinkModel checked : oldRelations) {
                        for (LinkModel checker : newRelations) {
                            if(checked == checker) {
                                continue outer;
                            }
                        }

                        if(checked != null && checked instanceof DataFlowModel) {
                            DataIcon inputData = getInputDataByDataFlow((DataFlowModel)checked);
                            try {
                                inputData.dispose();
                            } catch (Exception e) {
                                Res.designer().warn("couldn't dispose html builder model when XML variable data flow was deleted", e);
                            }
                        }
                    }
            }

            // Each new link missing from the old array is cast to DataFlowModel and gets a
            // DataIcon, its per-flow listeners and a compile.
            private void processAddedRelations(LinkModel[] oldRelations, LinkModel[] newRelations) {
                outer:
                    for (LinkModel checked : newRelations) {
                        for (LinkModel checker : oldRelations) {
                            if(checked == checker) {
                                continue outer;
                            }
                        }

                        addInputDataByDataFlow((DataFlowModel)checked);
                        initDesignerToMapperListenersForInputData((DataFlowModel)checked);
                        getMapperModel().compile();
                    }
            }

            // Passes each link's source component name, in the new link order, to
            // reorderInputDatas.
            private void reorderRelations(LinkModel[] links) {
                String[] names = new String[links.length];
                for (int i=0; i<links.length; ++i) {
                    names[i] = links[i].getSource().getName();
                }

                getHTMLMappingModel().reorderInputDatas(names);
                
                getMapperModel().compile();
            }
        });
    }

    /**
     * A start-sourced flow gets a DataIcon named by its output key, built with a null schema and
     * placed under the start icon. Any other source gets one named after the component, with its
     * default output key, parsed default schema and editable flag. Both are registered for
     * undo/redo before they are added.
     */
    private void addInputDataByDataFlow(DataFlowModel inputDataFlow) {
        ComponentModel inputProcessComponent = inputDataFlow.getSource();
        if(inputProcessComponent instanceof StartModel) {
            String name = inputDataFlow.getSourceOutputKey();
            DataIcon dataIcon = new DataIcon(name, "", null, true);
            setUndoRedoListener(dataIcon);

            getHTMLMappingModel().getInputDataCategory().getStart().add(dataIcon);
        } else {
            DataIcon dataIcon = new DataIcon (
                                                    inputProcessComponent.getName()
                                                    , inputProcessComponent.getDefaultOutputKey()
                                                    , MappingFactoryUtils.parseInput(inputProcessComponent.getDefaultOutputSchema())
                                                    , MappingFactoryUtils.hasEditableSchema(inputProcessComponent)
                                                );
            setUndoRedoListener(dataIcon);
            getHTMLMappingModel().addInputData(dataIcon);
        }
    }
    
    /**
     * Icons without a root are skipped; otherwise the root and its subtree are walked with the
     * icon as their container.
     */
    private void setUndoRedoListener(final DataIcon icon) {
        if(icon.getRoot() == null) {
            return;
        }
        
        undoRedoProecessToChildren(icon, new ClientModel[] { icon.getRoot()});
    }
    
    /**
     * For each model that does not yet carry undo/redo listeners, records a ClientContainerEvent
     * with the model's index in containerModel in the script's operation history. The check runs
     * before addListenerToModel, so a model is recorded only once. Containers then recurse into
     * their children, with themselves as the container.
     */
    private void undoRedoProecessToChildren(ClientContainerModel containerModel,
                                            ClientModel[] clientModels) {
        ScriptModel script = getDesignerModel().getParentScript();
        UndoRedoListenerContainer undoRedoListenerContainer = script.getUndoRedoListenerContainer(); 
        for(int i = 0; i < clientModels.length; i++) {
            if(!undoRedoListenerContainer.isSetListeners(clientModels[i])) {
                ClientContainerEvent event = new ClientContainerEvent(clientModels[i],
                                                                      containerModel,
                                                                      containerModel.indexOf(clientModels[i]));
                script.getOperationHistoryList().addOperation(event);
            }
            undoRedoListenerContainer.addListenerToModel(clientModels[i]);
            if(clientModels[i] instanceof ClientContainerModel) {
                undoRedoProecessToChildren((ClientContainerModel)clientModels[i],
                                           ((ClientContainerModel)clientModels[i]).getChildren());
            }
        }
    }

    /**
     * Copies the designer's template into the builder. A null template becomes an empty string,
     * and a value equal to the builder's is not set again, so a template just copied from the
     * mapper is not written back.
     */
    private class PropertiesFieldValueConnectorFromDesignerToBuilderListener implements FieldValueChangeListener {
        public void fieldValueChanged(FieldValueChangeEvent e) {
            if(  getDesignerModel().getParentScript() == null
              || getDesignerModel().getParentScript().isProcessingUndoRedo() ) {
                return;
            }

            String newTemplate = getTemplateProperty();
	        String oldTemplate = getHTMLMappingModel().getTemplateInformation();
	        if ( newTemplate == null )
	        	getHTMLMappingModel().setTemplateInformation("");
	        else if ( !newTemplate.equals(oldTemplate))
	        	getHTMLMappingModel().setTemplateInformation(newTemplate);
        }
    }

    static {
        // Lets MapperIcon and MapperContainerIcon be adapted to IHTMLBuilderDnDString, the type
        // HTMLBuilderDnDReferencePool passes to putIcons. Each factory wraps the icon in
        // HTMLBuilderDnDString and returns null for any other adapter type.
        AdapterManager.register(
                new AdapterFactory(MapperIcon.class, new Class[] { IHTMLBuilderDnDString.class }) {
                    public Object getAdapter(Object object, Class adapterType) throws Exception {
                        if(adapterType == IHTMLBuilderDnDString.class) {
                            return new HTMLBuilderDnDString((IMapperIcon)object);
                        }

                        return null;
                    }
                });

        AdapterManager.register(
                new AdapterFactory(MapperContainerIcon.class, new Class[] { IHTMLBuilderDnDString.class }) {
                    public Object getAdapter(Object object, Class adapterType) throws Exception {
                        if(adapterType == IHTMLBuilderDnDString.class) {
                            return new HTMLBuilderDnDString((IMapperIcon)object);
                        }

                        return null;
                    }
                });
    }
}
