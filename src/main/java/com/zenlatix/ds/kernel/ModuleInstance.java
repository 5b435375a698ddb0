/*
 * Loads one configured module class as a bean and drives its lifecycle by calling methods looked
 * up by name and signature. Every lifecycle method is optional, because NoSuchMethodException is
 * swallowed. The constructor only resolves the class loader and the remote interceptor. load must
 * run once before any other call, since each later method asserts that the bean exists. Every
 * reflective call runs with the thread's context class loader switched to the module's loader and
 * restored afterwards.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.common.kernel.DefaultRemoteMethodInterceptor;
import com.zenlatix.ds.common.kernel.ModuleConfiguration;
import com.zenlatix.ds.common.kernel.ModuleConfigurationException;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.ModuleObject;
import com.zenlatix.ds.common.kernel.ModuleService;
import com.zenlatix.ds.common.kernel.RemoteMethodInterceptor;

import java.lang.reflect.Method;

class ModuleInstance {

	private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];
	private static final String[] EMPTY_STRING_ARRAY = new String[0];

	/**
	 * Handed to parents through addChild. It reads the bean on each call, so getObject and
	 * isService fail the bean assertion until load has run.
	 */
	private final ModuleObject	moduleObject	= new ModuleObjectImpl();

	private final ModuleConfiguration	moduleConf;
	private final RemoteMethodInterceptor	rmi;
	private final ClassLoader	moduleClassLoader;

	/**
	 * Null until load sets it; load refuses to run once it is set.
	 */
	private BeanInstance	bean;

	ModuleInstance(final ModuleConfiguration config) throws Exception {
		Assert.notNull(config, "ModuleConfiguration"); //$NON-NLS-1$

		this.moduleConf = config;

		this.moduleClassLoader = config.getClassLoader();
		Assert.notNull(this.moduleClassLoader, "ModuleClassLoader"); //$NON-NLS-1$

		// Null selects DefaultRemoteMethodInterceptor. Otherwise the named class is loaded and
		// initialized through the module loader, so it may live inside the module, and it needs an
		// accessible no-argument constructor.
		String rmiClassName = config.getRemoteMethodInterceptorClassName();
		if (rmiClassName == null) {
			this.rmi = new DefaultRemoteMethodInterceptor();
		} else {
			this.rmi = (RemoteMethodInterceptor) Class.forName(rmiClassName, true, this.moduleClassLoader)
					.newInstance();
		}
	}

	ModuleConfiguration getConf() {
		return this.moduleConf;
	}

	Object getTargetObject() {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$
		return this.bean.getBean();
	}

	void load(final ModuleContext context) throws Exception {
		Assert.isNull(this.bean, "BeanInstance"); //$NON-NLS-1$
		Assert.notNull(context, "ModuleContext"); //$NON-NLS-1$

		String moduleClassName = this.moduleConf.getClassName();
		// Null, empty and whitespace-only names such as "  " are rejected before any class
		// loading.
		if ((moduleClassName == null) || moduleClassName.trim().equals("")) //$NON-NLS-1$
			throw new ModuleConfigurationException("ModuleClassName"); //$NON-NLS-1$

		// The bean is built with the module loader as context loader, so its construction resolves
		// resources through the module. The finally block restores the caller's loader even when
		// construction throws.
		ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(this.moduleClassLoader);
			this.bean = new BeanInstance(this.moduleClassLoader, moduleClassName);
		} finally {
			Thread.currentThread().setContextClassLoader(oldClassLoader);
		}

		// The bean is already stored here, so if setModuleContext throws, the instance still
		// counts as loaded.
		try {
			invoke("setModuleContext", new Object[] { context }, new String[] { ModuleContext.class.getName() }); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	void init() throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			invoke("init", EMPTY_OBJECT_ARRAY, EMPTY_STRING_ARRAY); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	/**
	 * Builds new, unloaded instances from the configurations the bean returns, and each one still
	 * needs load. A bean without getChildConfigurations yields an empty array.
	 */
	ModuleInstance[] getChildren() throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			ModuleConfiguration[] childConfig = (ModuleConfiguration[]) invoke(
					"getChildConfigurations", EMPTY_OBJECT_ARRAY, EMPTY_STRING_ARRAY); //$NON-NLS-1$

			ModuleInstance[] children = new ModuleInstance[childConfig.length];
			for (int i = 0; i < children.length; i++)
				children[i] = new ModuleInstance(childConfig[i]);
			return children;
		} catch (NoSuchMethodException ex) {}

		return new ModuleInstance[0];
	}

	/**
	 * The child goes in as its ModuleObject view, so the signature names the ModuleObject
	 * interface, not the child's bean class.
	 */
	void addChild(final ModuleInstance child) throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$
		Assert.notNull(child, "Child"); //$NON-NLS-1$

		try {
			invoke("addChild", new Object[] { child.getModuleObject() }, new String[] { ModuleObject.class.getName() }); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	void startService() throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			invoke("startService", EMPTY_OBJECT_ARRAY, EMPTY_STRING_ARRAY); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	/**
	 * The arguments are boxed for reflection, but the signature lists the primitive names long and
	 * boolean.
	 */
	void shutdownDetected(final long afterMillisec, final boolean reboot) throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			invoke(
					"shutdownDetected", new Object[] { new Long(afterMillisec), new Boolean(reboot) }, new String[] { long.class.getName(), boolean.class.getName() }); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	void beforeShutdown(final long afterMillisec) throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			invoke(
					"beforeShutdown", new Object[] { new Long(afterMillisec) }, new String[] { long.class.getName() }); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	void startShutdown() throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			invoke("startShutdown", EMPTY_OBJECT_ARRAY, EMPTY_STRING_ARRAY); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	void stopService() throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			invoke("stopService", EMPTY_OBJECT_ARRAY, EMPTY_STRING_ARRAY); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	void destroy() throws Exception {
		Assert.notNull(this.bean, "BeanInstance"); //$NON-NLS-1$

		try {
			invoke("destroy", EMPTY_OBJECT_ARRAY, EMPTY_STRING_ARRAY); //$NON-NLS-1$
		} catch (NoSuchMethodException ex) {}
	}

	Object invoke(final String operationName, final Object[] params, final String[] signature)
			throws Exception {
		return invoke(operationName, params, signature, false);
	}

	/**
	 * With remote true, the Method is resolved from the bean and handed to the interceptor
	 * together with the bean and arguments, and the interceptor's result is returned. Otherwise
	 * BeanInstance looks up and calls the method itself.
	 */
	Object invoke(final String operationName, final Object[] params, final String[] signature,
			final boolean remote) throws Exception {
		ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();
		try {
			Thread.currentThread().setContextClassLoader(this.moduleClassLoader);
			if (remote) {
				return this.rmi.invoke(this.bean.getMethod(operationName, params, signature), this.bean.getBean(), params);
			}
			return this.bean.invoke(operationName, params, signature);
		} finally {
			Thread.currentThread().setContextClassLoader(oldClassLoader);
		}
	}

	/**
	 * Made accessible before the loader switch, so non-public methods can be called; the flag
	 * stays set on the passed Method.
	 */
	Object invoke(final Method method, final Object[] params) throws Exception {
		ClassLoader oldClassLoader = Thread.currentThread().getContextClassLoader();

		if (!method.isAccessible())
			method.setAccessible(true);
		try {
			Thread.currentThread().setContextClassLoader(this.moduleClassLoader);
			return this.bean.invoke(method, params);
		} finally {
			Thread.currentThread().setContextClassLoader(oldClassLoader);
		}
	}

	ModuleObject getModuleObject() {
		return this.moduleObject;
	}

	private class ModuleObjectImpl implements ModuleObject {

		public Object getObject() {
			return ModuleInstance.this.getTargetObject();
		}

		public ModuleConfiguration getConf() {
			return ModuleInstance.this.getConf();
		}

		/**
		 * True only when the loaded bean implements ModuleService.
		 */
		public boolean isService() {
			return ModuleService.class.isInstance(getObject());
		}
	}
}
