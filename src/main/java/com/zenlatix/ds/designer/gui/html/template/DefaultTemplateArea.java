/*
 * Text pane for template source that highlights the statements parsed from its text. After every
 * text change it re-parses the text into statement models through TemplateParser. It then colours
 * variable spans and the logic parts of for and if blocks, and paints a full-width tinted band
 * behind each for or if block. The models array is the shared state: parsingTemplate replaces it,
 * and coloring and paint read it, so colouring must follow parsing to match the current text. Two
 * flags switch the text colouring and the background bands off independently.
 */
package com.zenlatix.ds.designer.gui.html.template;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.event.DocumentEvent;
import javax.swing.event.DocumentListener;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledDocument;

public class DefaultTemplateArea extends JTextPane 
{
    /**
     * Foreground styles: variables are blue and block logic is red, over a black default that is
     * first applied to the whole document.
     */
    private static AttributeSet variableStyle = createAttributeSet(Color.BLUE, false, false);
    private static AttributeSet logicBlockStyle = createAttributeSet(new Color(255, 20, 20), false, false);
    private static AttributeSet logicBoldBlockStyle = createAttributeSet(Color.BLACK, true, false);
    private static AttributeSet defaultStringStyle = createAttributeSet(Color.BLACK, false, false);
    /**
     * Band colours painted behind for blocks and if blocks, not applied as text attributes.
     */
    private static Color forBlockStatementColor = new Color(250, 235, 215);
    private static Color ifBlockStatementColor = new Color(230, 255, 230);

    
    /**
     * Starts empty so paint and coloring work before the first parse; it is replaced as a whole,
     * never changed in place.
     */
    private IStatementModel[] statementModels = new IStatementModel[0];
    private boolean doTextColoring = true;
    private boolean doBackColoring = true;
    
	public DefaultTemplateArea()
	{
		// Non-opaque, so the UI's own painting in super.paint does not clear the bands drawn
		// beneath the text.
		setOpaque(false);
		// The document refuses to be restyled while it notifies its listeners, so colouring after
		// an edit is queued to run once the notification is over.
		final Runnable deferredColoring = new Runnable()
		{
		    public void run()
		    {
		        coloring();
		    }
		};
		// Kept in a field so a subclass that installs a new document can attach the same listener
		// to it.
		defaultDocumentListener = new DocumentListener()
		{
		    public void changedUpdate(DocumentEvent e)
		    {}

		    public void insertUpdate(DocumentEvent e)
		    {
		        // Parsing only reads the text, so it runs inside the notification; only the
		        // restyling is deferred.
		        parsingTemplate();
		        SwingUtilities.invokeLater(deferredColoring);
		    }

		    public void removeUpdate(DocumentEvent e)
		    {
		        parsingTemplate();
		        SwingUtilities.invokeLater(deferredColoring);
		    }
		};
		
		getDocument()
		    .addDocumentListener(defaultDocumentListener);
	}

	/**
	 * setting text
	 */
	public void setText(String t)
	{
		// super.setText already fires the listener, which parses and queues colouring; parsing and
		// colouring again here makes models and colours current as soon as setText returns.
		super.setText(t);
        parsingTemplate();
        coloring();
	}
	
	/**
	 * return all statement models in this area.
	 */
    IStatementModel[] getStatementModels()
    {
        // Returns the internal array itself, so callers share it with paint and coloring.
        return statementModels;
    }

    public void setBackColoring(boolean backColoring)
    {
        doBackColoring = backColoring;
    }
    
    public void setTextColoring(boolean textColoring)
    {
        doTextColoring = textColoring;
    }
    
    /**
     * parse all text of area and create statement models.
     */
    protected void parsingTemplate()
    {
    	statementModels = new IStatementModel[0];
        // Variables are collected first, then blocks; a failure in one parser drops only its own
        // models, and a block parse that overflows the stack yields no blocks instead of
        // propagating the error.
        List<IStatementModel> all = new ArrayList<IStatementModel>();
        
        try
        {
        	all.addAll(TemplateParser.parseVariable(getText()));
        }catch(Exception e)
        {}
        
        try
        {
            all.addAll(TemplateParser.parseBlock(getText()));
        }catch(Exception e)
        {}
        catch(StackOverflowError e)
        {}
        
        statementModels = all.toArray(new IStatementModel[0]);
    }
    
    /**
     * paint background color (for/if block area)
     */
    public void paint(Graphics g)
    {
        if(doBackColoring)
        {
	        // The previous colour is restored afterwards so super.paint starts with the colour it
	        // was given.
	        Color oldColor = g.getColor();
	        
	        g.setColor(getBackground());
	        g.fillRect(0, 0, getWidth(), getHeight());
	        
            if(statementModels != null && statementModels.length > 0)
	        {
	            // Reverse order means models earlier in the list are painted last and cover later
	            // ones where bands overlap.
	            for(int i = statementModels.length - 1; i >= 0; i--)
	            {
	            	IStatementModel model = statementModels[i];
	                
	                try
	    			{
	                	// The band runs from the top of the start's row to the bottom of the end's
	                	// row; e.g. start row y=20 and end row y=60, height 16, give a band 56
	                	// pixels tall.
	                	Rectangle rs = modelToView(model.getOffset());
	                	Rectangle re = modelToView(model.getOffset() + model.getLength());

	    				Rectangle r = new Rectangle(0, rs.y, getWidth(), re.y + re.height - rs.y);
	
		                if(model instanceof ForStatementBlockModel)
		                {
		                    g.setColor(forBlockStatementColor);
		                    g.fillRect(r.x, r.y, r.width, r.height);
		                }
		                else if(model instanceof IfStatementBlockModel)
		                {
		                    g.setColor(ifBlockStatementColor);
		                    g.fillRect(r.x, r.y, r.width, r.height);
		                }
	    			}
	                catch(BadLocationException e)
	    			{}
	            }
	        }
	        
	        g.setColor(oldColor);
        }
        
        super.paint(g);
    }
    
    /**
     * set ForeGround Color
     *
     */
    protected void coloring()
    {
        if(!doTextColoring) return;

        try
        {

            StyledDocument document = getStyledDocument();
            document.getText(0, document.getLength());
            
            // replace=true resets every character to the default, clearing colours from the
            // previous pass; the later calls use false to merge only their foreground.
            document.setCharacterAttributes(0, document.getLength(), defaultStringStyle, true);
            
            // Variables sit before blocks in the list, so with reverse iteration they are coloured
            // last and win where they overlap block logic.
            for(int i = statementModels.length - 1; i >= 0; i--)
            {
            	IStatementModel model = statementModels[i];
                
                // Only the logic sub-models of a block are coloured; body parts keep the default
                // style.
                if(model instanceof ForStatementBlockModel)
                {
                    IStatementModel[] sm = ((IStatementBlockModel)model).getStatementModels();
                    for(IStatementModel ssm : sm)
                    {
                    	StatementModel m = (StatementModel)ssm;
                        if(m.getType() == StatementModel.TYPE_LOGIC)
                            document.setCharacterAttributes(m.getOffset(), m.getLength(), logicBlockStyle, false);
                    }
                }
                else if(model instanceof IfStatementBlockModel)
                {
                    IStatementModel[] sm = ((IStatementBlockModel)model).getStatementModels();
                    for(IStatementModel ssm : sm)
                    {
                    	StatementModel m = (StatementModel)ssm;
                        if(m.getType() == StatementModel.TYPE_LOGIC)
                            document.setCharacterAttributes(m.getOffset(), m.getLength(), logicBlockStyle, false);
                    }
                }
                else if(model instanceof IStatementModel)
                {
                	StatementModel m = (StatementModel)model;
                    int type = m.getType();
        
                    if(type == StatementModel.TYPE_VARIABLE)
                        document.setCharacterAttributes(model.getOffset(), model.getLength(), variableStyle, false);
                }            
            }
        }catch(Exception e)
        {
        }
    }
        
	/**
	 * Builds a foreground style; bold and italic are set only when requested.
	 */
	private static SimpleAttributeSet createAttributeSet(Color foreGround, boolean isBold, boolean isItalic) 
	{
	    SimpleAttributeSet r = new SimpleAttributeSet();
	    StyleConstants.setForeground(r, foreGround);
	
	    if(isBold)
	        StyleConstants.setBold(r, true);
	    if(isItalic)
	        StyleConstants.setItalic(r, true);
	    
	    return r;
	}

    private static SimpleAttributeSet createAttributeSet(Color backGround) 
    {
        SimpleAttributeSet r = new SimpleAttributeSet();
        StyleConstants.setBackground(r, backGround);
        return r;
    }
    
    protected DocumentListener defaultDocumentListener;
}
