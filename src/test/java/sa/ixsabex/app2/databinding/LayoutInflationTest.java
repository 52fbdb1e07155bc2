package sa.ixsabex.app2.databinding;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.LayoutInflater;

import androidx.appcompat.app.AppCompatActivity;
import androidx.viewbinding.ViewBinding;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import sa.ixsabex.app2.R;

/**
 * Each layout inflates through its generated binding class, with the LayoutInflater of an AppCompat activity
 * themed as the app is, and binds the views its code finds.
 */
@RunWith(RobolectricTestRunner.class)
public class LayoutInflationTest {

    @Test
    public void everyBindingInflates() throws Exception {
        // the compiled directory of the binding classes (Robolectric's class loader gives no code source, but finds the file)
        File dir = new File(AccordionFragmentBinding.class.getClassLoader()
                .getResource(AccordionFragmentBinding.class.getName().replace('.', '/') + ".class").toURI()).getParentFile();
        TreeSet<String> names = new TreeSet<>();
        for (String file : dir.list()) {
            if (file.endsWith("Binding.class") && !file.contains("$")) {
                names.add(file.substring(0, file.length() - ".class".length()));
            }
        }
        assertTrue("no binding classes in " + dir, names.size() > 0);
        List<String> failures = new ArrayList<>();
        for (String name : names) {
            try {
                // a fresh activity each time: layouts with <fragment> tags would clash on their ids
                ActivityController<AppCompatActivity> controller = Robolectric.buildActivity(AppCompatActivity.class);
                controller.get().setTheme(R.style.AppTheme);
                LayoutInflater inflater = controller.setup().get().getLayoutInflater();
                ViewBinding binding = (ViewBinding) Class.forName(getClass().getPackage().getName() + "." + name)
                        .getMethod("inflate", LayoutInflater.class).invoke(null, inflater);
                assertNotNull("null root", binding.getRoot());
            } catch (Throwable e) {
                Throwable cause = e;
                while (cause.getCause() != null) {
                    cause = cause.getCause();
                }
                failures.add(name + ": " + cause);
            }
        }
        assertTrue(failures.size() + " of " + names.size() + " bindings failed:\n" + String.join("\n", failures),
                failures.isEmpty());
    }
}
