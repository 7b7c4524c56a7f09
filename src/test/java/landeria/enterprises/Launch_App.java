/*
 * Manual run of the app under Robolectric. It starts the local service with the file named by the
 * data property and launches Product_List_Activity, adding the User_Status extra only when that
 * property is set. It waits for the adapter, prints each row's texts and which price block is
 * visible, waits for row images, then draws the window into a PNG. NATIVE graphics mode makes the
 * drawing produce real pixels, and the qualifiers fix the screen at 400x800 dp.
 */
package landeria.enterprises;

import static landeria.enterprises.Test_Helper.text;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app on the stand-in web service: mvn test -Dtest=Launch_App [-Ddata=stubs/products.json]
 * [-DUser_Status=1]. Prints each row and writes the screen to target/screenshot.png. Surefire runs
 * it only when named.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w400dp-h800dp")
public class Launch_App {

    /** Stops the stand-in service even when the launch fails. */
    @After
    public void tearDown() throws Exception {
        // @After runs even when launch throws, so the service process is never left running.
        Test_Helper.stopService();
    }

    @Test
    public void launch() throws Exception {
        Test_Helper.startService(System.getProperty("data", "stubs/products.json"));
        Intent intent = new Intent();
        // With no property, no extra is set and the activity falls back to "0".
        if (System.getProperty("User_Status") != null) {
            intent.putExtra("User_Status", System.getProperty("User_Status"));
        }
        Product_List_Activity activity = Robolectric.buildActivity(Product_List_Activity.class, intent).setup().get();
        ListView list = activity.findViewById(R.id.List_Product);
        // The adapter appears only after the background load posts to the main looper, which
        // waitUntil keeps idling.
        Test_Helper.waitUntil(() -> list.getAdapter() != null);

        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            // A null convertView builds a fresh row for every position, including rows the
            // ListView has not laid out.
            View row = list.getAdapter().getView(i, null, list);
            System.out.println("Row " + (i + 1) + ": " + text(row, R.id.Txt_Crop_Name) + "\n  " + text(row, R.id.Txt_Verity)
                    + "\n  " + text(row, R.id.warranty) + "\n  " + text(row, R.id.Txt_Date)
                    + (row.findViewById(R.id.Linear_Price).getVisibility() == View.VISIBLE
                    ? "\n  Price shown: " + text(row, R.id.Txt_Price) : "\n  Ask Price button shown"));
        }
        // Only the rows the ListView has laid out are checked, and Img4 stands for each row's
        // images, which Glide loads asynchronously.
        Test_Helper.waitUntil(() -> {
            for (int i = 0; i < list.getChildCount(); i++) {
                if (((ImageView) list.getChildAt(i).findViewById(R.id.Img4)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });

        View screen = activity.getWindow().getDecorView();
        // The bitmap takes the decor view's laid-out size, 400x800 dp at the device density.
        Bitmap bitmap = Bitmap.createBitmap(screen.getWidth(), screen.getHeight(), Bitmap.Config.ARGB_8888);
        screen.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screenshot.png")) {
            // PNG is lossless, so the quality argument of 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screenshot.png");
    }
}
