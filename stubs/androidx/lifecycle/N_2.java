// Stand-in for lifecycle's SavedStateHandleSupport under its R8-renamed name (androidx.lifecycle.N_2;
// lifecycle 2.3.1 has none): e() gives the owner's view model that keeps the saved states by key.
package androidx.lifecycle;

import java.util.LinkedHashMap;
import java.util.Map;

public final class N_2 {
    public static final class SavedStateHandlesVM extends ViewModel {
        public final Map<String, Object> handles = new LinkedHashMap<>();
    }

    public static SavedStateHandlesVM e(ViewModelStoreOwner owner) {
        return new ViewModelProvider(owner, new ViewModelProvider.NewInstanceFactory()).get(SavedStateHandlesVM.class);
    }
}
