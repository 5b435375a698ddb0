/*
 * Base for operation factories that reach a Domino server either through a shared server resource
 * or through connection settings entered in the operation itself. When operation-level connections
 * are enabled, the configurator gets a RESOURCE_ENABLED flag and the connection group. An observer
 * then switches which set of parameters is visible, required and enabled whenever that flag
 * changes. Subclasses call isResourceEnabled to tell the two modes apart, and getDominoSession to
 * get a session from a resource.
 */
package com.zenlatix.ds.dp.share.adapter.lotusdomino;

import com.zenlatix.ds.dp.spi.ActionParameter;
import com.zenlatix.ds.dp.spi.Configurator;
import com.zenlatix.ds.dp.spi.OperationConfiguration;
import com.zenlatix.ds.dp.spi.OperationConfigurator;
import com.zenlatix.ds.dp.spi.OperationContext;
import com.zenlatix.ds.dp.spi.OperationFactory;
import com.zenlatix.ds.dp.spi.ParameterObject;
import com.zenlatix.ds.dp.spi.ParameterObserver;
import com.zenlatix.ds.dp.spi.ResourceParameter;
import com.zenlatix.ds.dp.spi.SimpleParameter;

import lotus.domino.Session;

public abstract class DominoOperationFactory implements OperationFactory {

	public OperationConfigurator createOperationConfigurator(OperationConfiguration conf,
	        OperationContext context, boolean operationConnEnabled) throws Exception {
		OperationConfigurator configurator = new OperationConfigurator(conf, context);
	
		// With operation connections disabled, the configurator is returned as constructed, with
		// no flag and no observer.
		if (operationConnEnabled) {
			configurator.addSimpleParameter(LotusDominoAdapterUtil.createResourceEnabledParameter());
			// The observer is keyed by the same name that isResourceEnabled reads, so one flag
			// drives both the form and the runtime choice.
			configurator.setObserver("RESOURCE_ENABLED", new ResourceEnabledObserver()); //$NON-NLS-1$
			LotusDominoAdapterUtil.setupConnectionGroup(configurator);
		}
	
		return configurator;
	}

	private class ResourceEnabledObserver implements ParameterObserver {

		public String[] valueChanged(ParameterObject parameter, Configurator configurator)
		        throws Exception {
			SimpleParameter currentParam = (SimpleParameter) parameter;
			String currentValue = currentParam.getCurrentValue();
			// With no value there is nothing to switch, so an empty array is returned and no
			// parameter names are reported.
			if (currentValue == null) {
				return new String[0];
			}

			final SimpleParameter serverParam = (SimpleParameter) configurator.getParameter("OP_DOMINO_SERVER"); //$NON-NLS-1$
			final SimpleParameter portParam = (SimpleParameter) configurator.getParameter("OP_PORT_NUMBER"); //$NON-NLS-1$
			final SimpleParameter databaseParam = (SimpleParameter) configurator.getParameter("OP_DATABASE_NAME"); //$NON-NLS-1$
			final SimpleParameter userParam = (SimpleParameter) configurator.getParameter("OP_USER"); //$NON-NLS-1$
			final SimpleParameter passwordParam = (SimpleParameter) configurator.getParameter("OP_PASSWORD"); //$NON-NLS-1$
			final ActionParameter connectionTestParam = (ActionParameter) configurator.getParameter("OP_CONNECT_TEST"); //$NON-NLS-1$

			final ResourceParameter resourceParam = (ResourceParameter) configurator.getParameter("DOMINO_SERVER"); //$NON-NLS-1$

			// Any value other than "true", ignoring case, counts as false. In that case the
			// operation's own server, port, database, user and password fields are shown and
			// required, and the shared resource parameter is disabled. "true" reverses all of
			// this.
			final boolean resourceEnabled = Boolean.parseBoolean(currentParam.getCurrentValue());
			serverParam.getConstraint().setVisible(!resourceEnabled);
			portParam.getConstraint().setVisible(!resourceEnabled);
			databaseParam.getConstraint().setVisible(!resourceEnabled);
			userParam.getConstraint().setVisible(!resourceEnabled);
			passwordParam.getConstraint().setVisible(!resourceEnabled);
			connectionTestParam.getConstraint().setVisible(!resourceEnabled);

			serverParam.getConstraint().setRequired(!resourceEnabled);
			portParam.getConstraint().setRequired(!resourceEnabled);
			databaseParam.getConstraint().setRequired(!resourceEnabled);
			userParam.getConstraint().setRequired(!resourceEnabled);
			passwordParam.getConstraint().setRequired(!resourceEnabled);
			connectionTestParam.getConstraint().setVisible(!resourceEnabled);

			resourceParam.getConstraint().setEnabled(resourceEnabled);

			// Lists the parameters whose constraints changed; DOMINO_SERVER is not listed,
			// although its enabled state was set above.
			return new String[] { "OP_DOMINO_SERVER", "OP_PORT_NUMBER", "OP_DATABASE_NAME", "OP_USER", "OP_PASSWORD", "OP_CONNECT_TEST" }; //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$ //$NON-NLS-6$

		}
	}

	protected boolean isResourceEnabled(OperationConfiguration conf) {
		// true is passed to toBoolean as the fallback value.
		return conf.getValue("RESOURCE_ENABLED").toBoolean(true); //$NON-NLS-1$
	}

	protected Session getDominoSession(LotusDominoServerResource resource) throws Exception {

		// An existing session on the resource is reused. A new one is opened from the resource's
		// own server, user, password and database name only when none exists.
		Session s = resource.getSession();
		if (s == null) {
			s = resource.createSession(resource.getServer(), resource.getUser(), resource.getPassword(), resource.getDatabaseName());
		}
		return s;
	}
	
}
