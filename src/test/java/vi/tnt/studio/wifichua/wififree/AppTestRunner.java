package vi.tnt.studio.wifichua.wififree;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.function.BooleanSupplier;

import org.junit.runners.model.FrameworkMethod;
import org.junit.runners.model.InitializationError;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;

/**
 * Keeps Robolectric's sandbox off org.apache.http, so that NetworkUtils.fetchUrl gets httpclient's
 * DefaultHttpClient rather than android-all's stubs. Every test class runs with it.
 */
public class AppTestRunner extends RobolectricTestRunner {

    public AppTestRunner(Class<?> testClass) throws InitializationError {
        super(testClass);
    }

    @Override
    protected InstrumentationConfiguration createClassLoaderConfig(FrameworkMethod method) {
        return new InstrumentationConfiguration.Builder(super.createClassLoaderConfig(method))
                .doNotAcquirePackage("org.apache.http.")
                .build();
    }

    /** Runs the main looper until the condition holds, while background tasks talk to the stand-in. */
    static void waitUntil(BooleanSupplier condition) {
        for (int i = 0; i < 200 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(50);
            } catch (InterruptedException e) {
                throw new IllegalStateException(e);
            }
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    /** How many requests in the stand-in's log hold the given text. */
    static long requests(String text) {
        try {
            return Files.readAllLines(Paths.get(System.getProperty("standin.log"))).stream()
                    .filter(line -> line.contains(text)).count();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }
}
