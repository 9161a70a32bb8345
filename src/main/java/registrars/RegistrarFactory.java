/*
 * Lets one ComponentFactory class dispatch to nine Firebase registrar methods, chosen by the kind
 * given at construction; create passes the container through and returns the result unchanged.
 */
package registrars;

import com.google.firebase.abt.component.AbtRegistrar;
import com.google.firebase.components.ComponentContainer;
import com.google.firebase.components.ComponentFactory;
import com.google.firebase.concurrent.ExecutorsRegistrar;
import com.google.firebase.datatransport.TransportRegistrar;
import com.google.firebase.installations.FirebaseInstallationsRegistrar;
import com.google.firebase.perf.FirebasePerfRegistrar;
import com.google.firebase.platforminfo.DefaultUserAgentPublisher;

public final class RegistrarFactory implements ComponentFactory {
    // Selects which registrar factory method is used
    public final int kind;

    /**
     * The kind never changes after construction, so a given instance calls the same registrar
     * method on every create.
     */
    public RegistrarFactory(int kind) {
        this.kind = kind;
    }

    @Override
    public final Object create(ComponentContainer componentContainer) {
        // Kinds 0 through 7 each map to one method, four of them on ExecutorsRegistrar; any other
        // value, such as 8 or a negative number, reaches the user agent publisher.
        switch (this.kind) {
            case 0:
                return AbtRegistrar.a(componentContainer);
            case 1:
                return ExecutorsRegistrar.h(componentContainer);
            case 2:
                return ExecutorsRegistrar.a(componentContainer);
            case 3:
                return ExecutorsRegistrar.f(componentContainer);
            case 4:
                return ExecutorsRegistrar.e(componentContainer);
            case 5:
                return TransportRegistrar.a(componentContainer);
            case 6:
                return FirebaseInstallationsRegistrar.a(componentContainer);
            case 7:
                return FirebasePerfRegistrar.a(componentContainer);
            default:
                return DefaultUserAgentPublisher.a(componentContainer);
        }
    }
}
