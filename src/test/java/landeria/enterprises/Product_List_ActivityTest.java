/*
 * Robolectric tests that run Product_List_Activity against the local service serving
 * stubs/products.json. They cover row order, the price block chosen by user status, the failure
 * toast, slider intents from image taps, and the share and ask-price flows. setUp restarts the
 * service before each test, tearDown resets Glide after each one, and the service is stopped once
 * after the class. launch only builds the activity; row also waits for the adapter and builds one
 * row view.
 */
package landeria.enterprises;

import static landeria.enterprises.Test_Helper.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

/** The launcher on the stand-in web service, and the taps on the rows it shows. */
@RunWith(RobolectricTestRunner.class)
public class Product_List_ActivityTest {
    /**
     * Expected caption built from the first product's name and description. The ask-price test
     * expects it followed by "\n\nPrice= ?".
     */
    static final String CAPTION = "Product Name:\nTractor & Trolley\n\nDescription:\n45 HP tractor with a two-tonne tipping trolley.";
    Product_List_Activity activity;
    ListView list;

    @Before
    public void setUp() throws Exception {
        // startService stops any running process first, so a test that starts its own data file
        // replaces this one.
        Test_Helper.startService("stubs/products.json");
    }

    @After
    public void tearDown() throws Exception {
        // Glide keeps a static instance tied to one application, while Robolectric creates a new
        // application for each test.
        Test_Helper.resetGlide();
    }

    @AfterClass
    public static void stopService() throws Exception {
        Test_Helper.stopService();
    }

    void launch(String userStatus) {
        Intent intent = new Intent();
        if (userStatus != null) {
            intent.putExtra("User_Status", userStatus);
        }
        // setup() runs onCreate through resume, which starts the loading thread.
        activity = Robolectric.buildActivity(Product_List_Activity.class, intent).setup().get();
        list = activity.findViewById(R.id.List_Product);
    }

    View row(String userStatus, int position) throws Exception {
        launch(userStatus);
        // Idling the main looper lets the runOnUiThread post from Load_Products run and set the
        // adapter.
        Test_Helper.waitUntil(() -> list.getAdapter() != null);
        return list.getAdapter().getView(position, null, list);
    }

    @Test
    public void launcherShowsTheServedProductsInOrder() throws Exception {
        // Position 0 is requested only so that the call waits for the adapter.
        row(null, 0);
        assertTrue(list.getAdapter() instanceof Product_List_Adapter);
        // The stub file serves three products.
        assertEquals(3, list.getAdapter().getCount());
        String[] names = {"Tractor & Trolley", "Power Tiller", "Seed Drill"};
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], text(list.getAdapter().getView(i, null, list), R.id.Txt_Crop_Name));
        }
    }

    @Test
    public void userStatusChoosesThePriceBlock() throws Exception {
        // Status "1" shows Linear_Price with the price text, while the default "0" from a missing
        // extra shows Linear_Price1 instead.
        View paying = row("1", 1);
        assertEquals(View.VISIBLE, paying.findViewById(R.id.Linear_Price).getVisibility());
        assertEquals(View.GONE, paying.findViewById(R.id.Linear_Price1).getVisibility());
        assertEquals("Rs. 1,20,000", text(paying, R.id.Txt_Price));

        // The second launch builds a new activity and replaces the activity and list fields.
        View other = row(null, 1);
        assertEquals(View.GONE, other.findViewById(R.id.Linear_Price).getVisibility());
        assertEquals(View.VISIBLE, other.findViewById(R.id.Linear_Price1).getVisibility());
    }

    @Test
    public void serviceThatDoesNotAnswerLeavesTheListEmpty() throws Exception {
        // With nothing listening on the port, the connection fails and Load_Products takes its
        // catch branch.
        Test_Helper.stopService();
        launch(null);
        Test_Helper.waitUntil(() -> ShadowToast.getLatestToast() != null);
        assertEquals("Could not load the products", ShadowToast.getTextOfLatestToast());
        // The catch branch returns before setAdapter, so the adapter stays null.
        assertNull(list.getAdapter());
    }

    @Test
    public void imageTapsOpenTheSliderWithThatProduct() throws Exception {
        View row = row(null, 2);
        // Two taps queue two started intents, which the loop reads back in tap order.
        row.findViewById(R.id.Img3).performClick();
        row.findViewById(R.id.Img_Main).performClick();
        for (int i = 0; i < 2; i++) {
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Slider_Image.class.getName(), intent.getComponent().getClassName());
            assertEquals("Seed Drill", intent.getStringExtra("Name"));
            // The image URLs are absolute and include the service's port, so only their endings
            // are compared.
            assertTrue(intent.getStringExtra("Image1").endsWith("/images/blue.png"));
            assertTrue(intent.getStringExtra("Image4").endsWith("/images/green.png"));

            Slider_Image slider = Robolectric.buildActivity(Slider_Image.class, intent).setup().get();
            assertEquals("Seed Drill", text(slider.getWindow().getDecorView(), R.id.Txt_Crop_Name));
            assertEquals("Nine-row seed drill, fits any tractor.", text(slider.getWindow().getDecorView(), R.id.Txt_Verity));
            // Glide loads all four images asynchronously, so the check waits for each ImageView to
            // get a drawable.
            Test_Helper.waitUntil(() -> ((ImageView) slider.findViewById(R.id.Img1)).getDrawable() != null
                    && ((ImageView) slider.findViewById(R.id.Img2)).getDrawable() != null
                    && ((ImageView) slider.findViewById(R.id.Img3)).getDrawable() != null
                    && ((ImageView) slider.findViewById(R.id.Img4)).getDrawable() != null);
        }
    }

    /** Taps the view on the first row, sees the wait dialog and waits until it closes. */
    void tapAndWait(int id) throws Exception {
        // The tap shows a progress dialog, and waiting for it to close lets the picture download
        // finish before the intents are read.
        row(null, 0).findViewById(id).performClick();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Please Wait...", shadowOf(dialog).getMessage().toString());
        Test_Helper.waitUntil(() -> !dialog.isShowing());
    }

    static void assertSavedImage(Intent intent) {
        // The picture is passed as a content URI in EXTRA_STREAM.
        assertEquals("content", ((Uri) intent.getParcelableExtra(Intent.EXTRA_STREAM)).getScheme());
    }

    @Test
    public void askPriceOpensWhatsAppWithTheProductAndItsPicture() throws Exception {
        tapAndWait(R.id.Btn_Ask_Price);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        // The send intent targets a fixed package and chat id.
        assertEquals("com.whatsapp", send.getPackage());
        assertEquals("911234567890@s.whatsapp.net", send.getStringExtra("jid"));
        assertEquals(CAPTION + "\n\nPrice= ?", send.getStringExtra(Intent.EXTRA_TEXT));
        assertSavedImage(send);
    }

    @Test
    public void shareSendsThePictureAndCaptionToWhatsApp() throws Exception {
        tapAndWait(R.id.Img_Share);
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share image via...", chooser.getStringExtra(Intent.EXTRA_TITLE));
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/*", send.getType());
        // The send intent names an explicit component instead of only a package.
        assertEquals("com.whatsapp/com.whatsapp.contact.picker.ContactPicker", send.getComponent().flattenToString());
        assertEquals(CAPTION, send.getStringExtra(Intent.EXTRA_TEXT));
        assertSavedImage(send);
    }

    @Test
    public void askPriceWithoutThePictureStartsNothing() throws Exception {
        // The first red image in the file is the first product's first image: point it at a file the server lacks.
        File data = File.createTempFile("products", ".json");
        data.deleteOnExit();
        // startService restarts the service on the same port with the edited file, so
        // ProjectConfig's URL still reaches it.
        Files.writeString(data.toPath(), Files.readString(Path.of("stubs/products.json")).replaceFirst("images/red.png", "images/none.png"));
        Test_Helper.startService(data.getPath());
        tapAndWait(R.id.Btn_Ask_Price);
        // Null means the failed download left no activity started.
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
