package host;

import dalvik.system.DexFile;
import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.util.Collections;
import java.util.Enumeration;
import java.util.Set;
import java.util.TreeSet;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowDexFile;

/**
 * The host's dalvik.system.DexFile (registered in robolectric.properties for the tests and the start). On a device an
 * app's dex file lists the classes the app ships; on this JVM host they are on the class path, so a DexFile opened on
 * any path lists the classes found there in the package that ARouter scans for its route tables
 * (com.alibaba.android.arouter.routes), as LogisticsCenter.init reads them through ClassUtils.
 */
@Implements(DexFile.class)
public class ClassPathDexFile extends ShadowDexFile {
  private static final String ROUTES = "com/alibaba/android/arouter/routes/";

  @Implementation
  protected void __constructor__(String fileName) {}

  @Implementation
  protected void __constructor__(File file) {}

  @Implementation
  protected Enumeration<String> entries() throws Exception {
    Set<String> names = new TreeSet<>();
    for (URL url : Collections.list(ClassPathDexFile.class.getClassLoader().getResources(ROUTES))) {
      if ("file".equals(url.getProtocol())) {
        String[] files = new File(url.toURI()).list();
        for (String f : files == null ? new String[0] : files) {
          if (f.endsWith(".class")) names.add(className(ROUTES + f));
        }
      } else if ("jar".equals(url.getProtocol())) {
        JarURLConnection connection = (JarURLConnection) url.openConnection();
        connection.setUseCaches(false);
        try (JarFile jar = connection.getJarFile()) {
          for (JarEntry e : Collections.list(jar.entries())) {
            String n = e.getName();
            if (n.startsWith(ROUTES) && n.endsWith(".class") && n.indexOf('/', ROUTES.length()) < 0) names.add(className(n));
          }
        }
      }
    }
    return Collections.enumeration(names);
  }

  @Implementation
  protected void close() {}

  private static String className(String entry) {
    return entry.substring(0, entry.length() - ".class".length()).replace('/', '.');
  }
}
