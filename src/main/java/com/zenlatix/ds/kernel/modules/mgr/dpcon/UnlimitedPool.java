/*
 * Runs a connection resource pool without an upper bound, creating a new resource whenever no idle
 * one is available. allResources tracks every entry the pool owns, while passiveResources holds
 * idle entries in the order they were returned, and both are touched only while holding mutex.
 * Borrowing takes the most recently returned entry from the tail, and gc trims expired entries
 * from the head, the oldest returns. Setting passiveResources to null marks the pool destroyed:
 * later borrows throw and returned resources are destroyed instead of re-pooled.
 */
package com.zenlatix.ds.kernel.modules.mgr.dpcon;

import com.zenlatix.ds.common.dp.DataProcessingException;
import com.zenlatix.ds.common.dp.connection.PoolConf;
import com.zenlatix.ds.common.dp.connection.PoolInfo;
import com.zenlatix.ds.common.fw.AlreadyDestroyedException;
import com.zenlatix.ds.common.fw.Assert;
import com.zenlatix.ds.dp.mgr.ConnectionContext;
import com.zenlatix.ds.dp.mgr.ResourceComponent;

import java.util.LinkedList;
import java.util.NoSuchElementException;

class UnlimitedPool extends Pool {

	private final Object mutex = new Object();
	private final int initialCapacity;
	private final long lifetime;
	private LinkedList<com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry> allResources;
	private LinkedList<com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry> passiveResources;

	public UnlimitedPool(
			final DataSpiderDataProcessingConnectionManagerImpl connectionManager,
			final PoolConf conf) throws Exception {
		super(connectionManager, conf);
		initialCapacity = conf.getInitialCapacity();
		allResources = new LinkedList<com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry>();
		passiveResources = new LinkedList<com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry>();
		this.lifetime = conf.getLifetime();
		Assert.greaterThan(0.0, this.lifetime, "lifetime");
	}

	public int getType() {
		return PoolInfo.TYPE_UNLIMITED;
	}

	public int getCurrentLoad() {
		synchronized (mutex) {
			return allResources.size();
		}
	}

	public int getPassiveSize() {
		synchronized (mutex) {
			return passiveResources.size();
		}
	}

	/**
	 * Pre-creates initialCapacity idle entries, each registered in both lists, so getCurrentLoad
	 * equals initialCapacity right after start.
	 */
	public void start() throws Exception {
		synchronized (mutex) {
			for (int i = 0; i < initialCapacity; i++) {
				com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry entry = createPassiveResourceEntry(lifetime);
				allResources.add(entry);
				passiveResources.add(entry);
			}
		}
	}

	/**
	 * Entries in use are only flagged here; resourceClosed sees the flag and destroys them when
	 * they come back, while idle ones are destroyed at once.
	 */
	public void stop() {
		synchronized (mutex) {
			for (com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry resource : allResources) {
				resource.setDestroy();
				if (resource.isActive() == false) {
					destroyResource(resource.get());
				}
			}
			allResources.clear();
			passiveResources.clear();
		}
	}

	/**
	 * Stops at the first unexpired entry from the head, so with entries A (expired), B
	 * (unexpired), C (expired) only A is removed and 1 is returned.
	 */
	public int gc() {
		int ret = 0;
		synchronized (mutex) {
			long now = System.currentTimeMillis();
			while (true) {
				if (passiveResources.isEmpty()) {
					break;
				}
				com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry resource = passiveResources
						.getFirst();
				if (resource.isExpired(now) == false) {
					break;
				}
				ret++;
				passiveResources.removeFirst();
				destroyResource(resource.get());

				boolean removed = allResources.remove(resource);
				Res.pool().info("allList.remove=" + removed);
			}
			return ret;
		}
	}

	public void destroy() {
		synchronized (mutex) {
			// stop runs first so idle resources are destroyed before the null list marks the pool
			// destroyed.
			stop();
			passiveResources = null;
		}
	}

	/**
	 * Loops until an entry is set up: an empty idle list raises NoSuchElementException and a fresh
	 * active entry is created, while a failed setup destroys that entry and retries with the next
	 * one.
	 */
	public ResourceComponent getResourceComponent(
			ConnectionContext connectionContext) throws Exception {
		com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry resource = null;
		while (resource == null) {
			synchronized (mutex) {
				if (passiveResources == null) {
					throw new AlreadyDestroyedException("Pool");
				}
				try {
					resource = passiveResources.removeLast();
					// Setup comes before activate, so an entry whose setup throws is never marked
					// active before being discarded.
					resource.get().setup(connectionContext);
					resource.activate();
				} catch (NoSuchElementException e) {
					resource = newEntry(mutex, lifetime, connectionContext);
				} catch (Throwable e) {
					// fail to setup resource.
					Res.pool().warn(
							"RESOURCE_SETUP_FAILED|POOL="
									+ getConf().getName(), e);
					if (resource != null) {
						allResources.remove(resource);
						destroyResource(resource.get());
						resource = null;
					}
				}
			}
		}
		return resource.get();
	}

	protected com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry newEntry(
			final Object mutex, final long lifetime,
			ConnectionContext connectionContext) throws Exception {
		com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry resource = createActiveResourceEntry(
				lifetime, connectionContext);
		allResources.add(resource);
		return resource;
	}
	
	/**
	 * Hook called under mutex after an entry returns to the idle list; it does nothing here, but
	 * subclasses can override it.
	 */
	protected void pooled(Object mutex,  com.zenlatix.ds.kernel.modules.mgr.dpcon.Pool.Entry entry) {
		
	}

	/**
	 * The key is the pool entry; cleanup runs first, and only a successfully cleaned,
	 * non-destroyed entry returned to a live pool is queued at the tail for reuse.
	 */
	public void resourceClosed(Object key, ResourceComponent resource)
			throws Exception {
		Pool.Entry entry = (Pool.Entry) key;
		DataProcessingException dpe = null;
		try {
			resource.cleanup();
			if (entry.isDestroyed() == false) {
				synchronized (mutex) {
					// a destroyed pool falls through and the resource is destroyed
					if (passiveResources != null) {
						entry.setPooled();
						passiveResources.addLast(entry);
						pooled(mutex, entry);
						return;
					}
				}
			}
		} catch (DataProcessingException e) {
			dpe = e;
		} catch (Throwable t) {
			dpe = new DataProcessingException(t);
		}
		// Reached when the entry was flagged destroyed, the pool was destroyed, or cleanup failed;
		// the entry is dropped and destroyed before any cleanup error is rethrown.
		synchronized (mutex) {
			allResources.remove(entry);
		}
		destroyResource(entry.get());
		if (dpe != null) {
			throw dpe;
		}
	}

	
	
}
