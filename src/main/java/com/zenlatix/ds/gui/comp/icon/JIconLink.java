/*
 * Draws an arrow between two icons that follows them as they move. One listener is registered with
 * both the source icon and the target icon, and each connection point move recomputes the ends.
 * Each end is the icon's connection point toward the other icon's base point.
 */
package com.zenlatix.ds.gui.comp.icon;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.gui.comp.JArrow;

import java.awt.Point;

public class JIconLink extends JArrow {

	private JIcon source;
	private JIcon target;
	
	private ConnectionPointListener connectionPointListener = new ConnectionPointListenerImpl();
	
	public JIconLink(JIcon source, JIcon target) {
		// The base points only seed the arrow; setTarget, once both icons are set, recomputes
		// proper connection points.
		super(source.getBasePoint(), target.getBasePoint());
		setSource(source);
		setTarget(target);
	}
	
	// accessors and mutators /////////////////////////////////////////////
	
	public void setSource(JIcon source) {
		Assert.notNull(source, "Source");
		// Detach from the old icon so its moves no longer reshape this arrow.
		if (this.source != null) {
			this.source.removeConnectionPointListener(this.connectionPointListener);
		}
		this.source = source;
		source.addConnectionPointListener(this.connectionPointListener);
		reshape();
	}

	public JIcon getSource() {
		return this.source;
	}
	
	public JIcon getTarget() {
		return this.target;
	}

	public void setTarget(JIcon target) {
		Assert.notNull(target, "Target");
		if (this.target != null) {
			this.target.removeConnectionPointListener(this.connectionPointListener);
		}
		this.target = target;
		target.addConnectionPointListener(this.connectionPointListener);
		reshape();
	}
	
	// operations /////////////////////////////////////////////////////////

	private void reshape() {
		// During the constructor, setSource runs while target is still null, so the first real
		// computation happens in setTarget.
		if ((this.source == null) || (this.target == null)) {
			return;
		}
		
		Point sourceBasePoint = this.source.getBasePoint();
		Point targetBasePoint = this.target.getBasePoint();
		
		Point sourceConnectionPoint = this.source.getConnectionPoint(targetBasePoint);
		Point targetConnectionPoint = this.target.getConnectionPoint(sourceBasePoint);
		
		// If either icon gives no connection point, the arrow keeps its previous geometry.
		if ((sourceConnectionPoint == null) || (targetConnectionPoint == null)) {
			return;
		}
		
		init(sourceConnectionPoint, targetConnectionPoint);
	}

	// inner class ////////////////////////////////////////////////////////
	
	private class ConnectionPointListenerImpl implements ConnectionPointListener {

		public void connectionPointMoved(ConnectionPointEvent event) {
			reshape();
		}
		
	}
}
