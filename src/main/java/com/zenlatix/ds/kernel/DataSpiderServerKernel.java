/*
 * Declares how to obtain the remote kernel and to connect.
 */
package com.zenlatix.ds.kernel;

import com.zenlatix.ds.common.kernel.RemoteKernel;

interface DataSpiderServerKernel {
    public RemoteKernel getRemoteKernel ();

    public void connect ();
}
