package host;

import android.app.Application;
import com.alibaba.android.arouter.launcher.ARouter;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

/**
 * The host's process start for ARouter (registered in robolectric.properties). On a device every start of the app is
 * a new process, so ARouter.init meets empty static state; this JVM host starts the app many times in one process, so
 * each init first forgets what the previous start left (the init flags, the context and the loaded tables and providers).
 */
@Implements(ARouter.class)
public class FreshARouter {
  @Implementation
  protected static void init(Application application) throws Exception {
    ReflectionHelpers.setStaticField(ARouter.class, "hasInit", false);
    Class<?> impl = Class.forName("com.alibaba.android.arouter.launcher._ARouter", true, ARouter.class.getClassLoader());
    ReflectionHelpers.setStaticField(impl, "hasInit", false);
    ReflectionHelpers.callStaticMethod(Class.forName("com.alibaba.android.arouter.core.Warehouse", true, ARouter.class.getClassLoader()), "clear");
    Shadow.directlyOn(ARouter.class, "init", ClassParameter.from(Application.class, application));
  }
}
