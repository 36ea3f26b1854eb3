// Stands in for a new app process per test: Robolectric gives every test a new Application and a new
// main looper but keeps static state, so after each test ARouter (initialised once per process, with that
// process's Application) is made to initialise again, ButterKnife's click debounce, re-armed by a
// message on the dropped looper, is armed again, and the reader SDK's singleton is dropped.
package host;

import com.alibaba.android.arouter.launcher.ARouter;

import org.robolectric.internal.ClassTracker;
import org.robolectric.internal.ShadowProvider;
import org.robolectric.util.ReflectionHelpers;

import java.util.Collection;
import java.util.Collections;
import java.util.Map;

import butterknife.internal.DebouncingOnClickListener;

import com.watchdata.BleReaderSDK.WDBleReader;

public class HostReset implements ShadowProvider {

    @Override
    public void reset(ClassTracker classTracker) {
        if (classTracker.isClassLoaded("com.alibaba.android.arouter.launcher.ARouter")) {
            ClassLoader loader = ARouter.class.getClassLoader();
            ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
            ReflectionHelpers.setStaticField(ReflectionHelpers.loadClass(loader, "com.alibaba.android.arouter.launcher._ARouter"), "hasInit", false);
            ReflectionHelpers.callStaticMethod(loader, "com.alibaba.android.arouter.core.Warehouse", "clear");
        }
        if (classTracker.isClassLoaded("butterknife.internal.DebouncingOnClickListener")) {
            ReflectionHelpers.setStaticField(DebouncingOnClickListener.class, "enabled", true);
        }
        if (classTracker.isClassLoaded("com.watchdata.BleReaderSDK.WDBleReader")) {
            ReflectionHelpers.setStaticField(WDBleReader.class, "instance", null);
        }
    }

    @Override
    public String[] getProvidedPackageNames() {
        return new String[0];
    }

    @Override
    public Collection<Map.Entry<String, String>> getShadows() {
        return Collections.emptyList();
    }
}
