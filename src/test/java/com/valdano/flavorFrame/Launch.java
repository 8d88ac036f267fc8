/*
 * Finds the launcher activity from the package manager's launch intent instead of naming a class.
 * It builds that activity through Robolectric's create, start and resume steps. It then prints the
 * application class, the activity title and the fragment in the content frame. Finally, through
 * the recursive print, it prints every view below the content frame, with the text of each
 * TextView.
 */
package com.valdano.flavorFrame;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

// Starts the app under Robolectric as the launcher does and prints what the screen shows.
// It is no test: surefire's default names leave it out, and README's start command runs it by name.
@RunWith(RobolectricTestRunner.class)
public class Launch
{
    @Test
    public void launch() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // asSubclass throws ClassCastException if the manifest's launcher class is not an
        // Activity.
        Class<? extends Activity> launcher = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(launcher, intent).setup().get();
        System.out.println("application: " + app.getClass().getName());
        System.out.println("activity: " + launcher.getName() + " \"" + activity.getTitle() + "\"");
        // findFragmentById returns null when nothing fills the content frame, and getClass on that
        // null then ends the run.
        System.out.println("fragment: " + activity.getFragmentManager().findFragmentById(android.R.id.content).getClass().getName());
        print(activity.findViewById(android.R.id.content), "");
    }

    private static void print(View view, String indent) {
        // Only TextViews and their subclasses, such as Button, get their text printed in quotes.
        String text = view instanceof TextView ? " \"" + ((TextView) view).getText() + "\"" : "";
        System.out.println(indent + view.getClass().getSimpleName() + text);
        if ( view instanceof ViewGroup )
        {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++)
            {
                // Each level adds two spaces: content prints flush, its child at two spaces, a
                // grandchild at four.
                print(((ViewGroup) view).getChildAt(i), indent + "  ");
            }
        }
    }
}
