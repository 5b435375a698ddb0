package com.zenlatix.ds.kernel.modules.node;

import com.zenlatix.ds.common.console.CommandRequest;
import com.zenlatix.ds.common.console.InvocationParam;
import com.zenlatix.ds.common.kernel.ModuleContext;
import com.zenlatix.ds.common.kernel.Parameter;
import com.zenlatix.ds.common.kernel.RemoteKernel;

import java.io.ObjectInputFilter;

/**
 * /kernel: RemoteKernel の操作 (GET_MODULE_NAME, INVOCATION_PARAM) を HTTP で受け付けます。
 * セッションの要求 (INIT_SESSION, LOGIN, LOGOUT) は /command と同じに扱い、コマンドは受け付けません。
 */
class KernelServlet extends CommandServlet {
    private static final long serialVersionUID = 1L;

    /**
     * The classes of RemoteKernel calls, which name module interfaces and carry the arguments of
     * their methods: this product's and the JDK's classes, no other library's.
     */
    static final ObjectInputFilter KERNEL_REQUEST_FILTER = ObjectInputFilter.Config.createFilter(
            "com.zenlatix.ds.**;java.**;!*");

    private final RemoteKernel kernel;

    KernelServlet(ModuleContext context, RemoteKernel kernel) {
        super(context);
        this.kernel = kernel;
    }

    protected ObjectInputFilter getRequestFilter() {
        return KERNEL_REQUEST_FILTER;
    }

    protected Object handle(CommandRequest request) throws Exception {
        switch (request.getType()) {
        case GET_MODULE_NAME:
            return kernel.getModuleName((Class) request.getParam());
        case INVOCATION_PARAM:
            InvocationParam invocation = (InvocationParam) request.getParam();
            Parameter param = invocation.getParam();
            if (param.getSessionID() == null) {
                param.setSessionID(request.getSessionID());
            }
            return kernel.invoke(invocation.getName(), param);
        case COMMAND_PARAM:
            throw new UnsupportedOperationException(request.getType().toString());
        default:
            return super.handle(request);
        }
    }
}
