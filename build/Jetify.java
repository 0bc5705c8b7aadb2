// Rewrites library jars built against the old support library (android.support.*) to androidx, as the Android
// build's Jetifier does for its dependencies. Run by aapt.sh with jetifier-processor on the class path:
//   java -cp JETIFIER_CLASSPATH build/Jetify.java IN.jar OUT.jar [IN.jar OUT.jar ...]
import com.android.tools.build.jetifier.core.config.ConfigParser;
import com.android.tools.build.jetifier.processor.FileMapping;
import com.android.tools.build.jetifier.processor.Processor;
import java.io.File;
import java.util.LinkedHashSet;
import java.util.Set;

public class Jetify {
  @SuppressWarnings("deprecation")
  public static void main(String[] args) {
    Set<FileMapping> files = new LinkedHashSet<>();
    for (int i = 0; i + 1 < args.length; i += 2) files.add(new FileMapping(new File(args[i]), new File(args[i + 1])));
    Processor processor = Processor.Companion.createProcessor3(ConfigParser.INSTANCE.loadDefaultConfig(),
        false, false, true, false, false, null);
    processor.transform2(files, true, false);
  }
}
