package unnamed;

import java.lang.reflect.InvocationHandler;
import java.lang.reflect.Method;

/**
 * Invocation handler behind a service interface proxy. Object methods are invoked on the handler
 * itself, default methods are delegated to the {@link DefaultMethodHandler}, and every other method
 * is resolved to a {@link ServiceMethod} that adapts an {@link InvocationRequest}.
 */
public class ServiceInvocationHandler implements InvocationHandler {
    public final ServiceMethodFactory methodFactory;
    public final Class serviceInterface;
    /** Default method handler */
    public final DefaultMethodHandler defaultHandler;

    public ServiceInvocationHandler(ServiceMethodFactory methodFactory, Class serviceInterface) {
        this.methodFactory = methodFactory;
        this.serviceInterface = serviceInterface;
        defaultHandler = DefaultMethodHandler.get();
    }

    @Override
    public Object invoke(Object proxy, Method method, Object[] args) throws Throwable {
        // If the method is a method from Object then defer to normal invocation.
        if (method.getDeclaringClass() == Object.class) {
            // Object methods such as equals, hashCode and toString run on this handler, not the
            // proxy, so they never re-enter invoke.
            return method.invoke(this, args);
        }
        if (defaultHandler.isDefaultMethod(method)) {
            return defaultHandler.invokeDefaultMethod(method, serviceInterface, proxy, args);
        }
        // Every other call builds a fresh request from the resolved method. For methods without
        // parameters, reflection passes args as null.
        ServiceMethod serviceMethod = methodFactory.loadServiceMethod(method);
        InvocationRequest request = new InvocationRequest<>(serviceMethod, args);
        return serviceMethod.callAdapter.adapt(request);
    }
}
