// Stands in for ARouter's dex scan (com.alibaba.android.arouter.utils.ClassUtils.getFileNameByPackageName):
// on the JVM there are no dex files, so the classes of a package are listed from the class loader
// (class directories and jars).
package host;

import android.content.Context;

import com.alibaba.android.arouter.utils.ClassUtils;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.File;
import java.net.JarURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Set;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.stream.Stream;

@Implements(value = ClassUtils.class, isInAndroidSdk = false)
public class ShadowClassUtils {

    /**
     * The context argument is ignored in this stub, whereas ARouter's own method uses it to find
     * the installed app's source and dex paths; here the names come from whatever this class's
     * loader can see.
     */
    @Implementation
    protected static Set<String> getFileNameByPackageName(Context context, String packageName) throws Exception {
        Set<String> classNames = new HashSet<>();
        String path = packageName.replace('.', '/');
        Enumeration<URL> urls = ShadowClassUtils.class.getClassLoader().getResources(path);
        while (urls.hasMoreElements()) {
            URL url = urls.nextElement();
            if ("file".equals(url.getProtocol())) {
                Path dir = Paths.get(url.toURI());
                try (Stream<Path> files = Files.walk(dir)) {
                    files.filter(f -> f.toString().endsWith(".class"))
                            .forEach(f -> classNames.add(toClassName(path + "/" + dir.relativize(f).toString().replace(File.separatorChar, '/'))));
                }
            } else if ("jar".equals(url.getProtocol())) {
                JarURLConnection connection = (JarURLConnection) url.openConnection();
                connection.setUseCaches(false);
                try (JarFile jar = connection.getJarFile()) {
                    for (Enumeration<JarEntry> entries = jar.entries(); entries.hasMoreElements(); ) {
                        String name = entries.nextElement().getName();
                        if (name.startsWith(path + "/") && name.endsWith(".class")) {
                            classNames.add(toClassName(name));
                        }
                    }
                }
            }
        }
        return classNames;
    }

    private static String toClassName(String file) {
        return file.substring(0, file.length() - ".class".length()).replace('/', '.');
    }
}
