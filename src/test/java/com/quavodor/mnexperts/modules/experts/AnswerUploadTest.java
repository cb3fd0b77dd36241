/*
 * Drives AnswerUploadActivity from picking images through cropping to submitting the answer, and
 * checks how AuthParser reads the PutAnswer reply. The open helper first saves a logged-in profile
 * and then builds the screen from extras given as key/value pairs. addImage plays the crop
 * screen's part: it builds CropImageActivity from the intent the add view started and hands its
 * result back to the screen. Requests, multipart uploads and question states are read from the
 * server object inherited from AppTestSupport, and native graphics mode lets real PNGs be encoded,
 * decoded and measured.
 */
package com.quavodor.mnexperts.modules.experts;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.view.View;
import android.widget.GridView;

import com.quavodor.mnexperts.AppTestSupport;
import com.quavodor.mnexperts.R;
import com.quavodor.mnexperts.application.model.data.AppData;
import com.quavodor.mnexperts.modules.app_init_auth.controller.WebViewActivity;
import com.quavodor.mnexperts.modules.app_init_auth.model.data.NewProfileData;
import com.quavodor.mnexperts.modules.app_init_auth.model.maneger.AuthManager;
import com.quavodor.mnexperts.modules.app_init_auth.model.parser.AuthParser;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.json.JSONException;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.List;
import java.util.Map;

/** The expert crops answer images and uploads them to the stand-in server. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnswerUploadTest extends AppTestSupport {

    @Test
    public void croppedImagesAreUploadedAsTheAnswer() throws Exception {
        // Only the question id is passed as an extra, so the answer is sent as a new answer to
        // question 5001 for user 101.
        AnswerUploadActivity a = open(101, "questionId", "5001");
        // A 2100 by 2100 source is big enough to be scaled down by the crop and again when the
        // screen decodes the saved file.
        Uri big = image(2100, 2100);
        for (int i = 1; i <= 3; i++) {
            assertEquals(View.VISIBLE, a.findViewById(R.id.add_more).getVisibility());
            // The first image comes from add_image and later ones from add_more; once the first
            // image is in, add_image is no longer in the layout.
            addImage(a, i == 1 ? R.id.add_image : R.id.add_more, big);
            assertNull(a.findViewById(R.id.add_image));
            assertEquals(View.VISIBLE, a.findViewById(R.id.btn_save).getVisibility());
            assertEquals(i, ((GridView) a.findViewById(R.id.gridView)).getAdapter().getCount());
        }
        // After the third image add_more turns INVISIBLE, so an answer holds at most three images.
        assertEquals(View.INVISIBLE, a.findViewById(R.id.add_more).getVisibility());
        // Cropped images are saved in the cache directory under an all-digit name ending in .png.
        File[] saved = a.getCacheDir().listFiles((d, n) -> n.matches("\\d+\\.png"));
        assertEquals(3, saved.length);
        // the crop came back 1023 px wide at sample size 2, and is decoded at that size again
        assertEquals(1023 / 2, BitmapFactory.decodeFile(saved[0].getPath()).getWidth());

        a.findViewById(R.id.btn_save).performClick();
        // The activity finishes only after a successful save, whereas in the error test below it
        // stays open.
        waitFor(a::isFinishing);
        // The request path holds the question id followed by the user id.
        Map<String, Object> req = server.lastRequest("answerreply/5001/101");
        Map<?, ?> params = (Map<?, ?>) req.get("params");
        assertEquals("appRequest", params.get("requestType"));
        assertEquals("101", params.get("userId"));
        assertEquals("1", params.get("isImageAnswer"));
        // An image answer sends an empty html field together with isImageAnswer "1".
        assertEquals("", params.get("html"));
        List<Map<String, Object>> up = server.uploads();
        assertEquals(3, up.size());
        // Each part is named answerImage1 to answerImage3 and carries exactly the bytes of the
        // cached file it names, so the files are sent unchanged.
        for (Map<String, Object> u : up) {
            assertTrue(((String) u.get("name")).matches("answerImage[123]"));
            assertArrayEquals(Files.readAllBytes(new File(a.getCacheDir(), (String) u.get("fileName")).toPath()),
                    (byte[]) u.get("bytes"));
        }
        assertEquals("answered", server.questions().stream().filter(q -> q.get("id").equals("5001"))
                .findFirst().get().get("state"));
        assertEquals("Your answer has been submitted (3 images)", ShadowToast.getTextOfLatestToast());
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        // After submitting, the screen opens the question's page in WebViewActivity through the
        // url extra.
        assertEquals("https://www.expertportal.example/mnexpertnew/expert/question/5001", next.getStringExtra("url"));
    }

    @Test
    public void removingAnImageRenumbersTheRestAndFailedCropAddsNothing() throws Exception {
        AnswerUploadActivity a = open(101, "questionId", "5001");
        // Widths 30, 40 and 50 make each image identifiable after it is decoded again.
        for (int w : new int[] {30, 40, 50}) {
            addImage(a, R.id.add_more, image(w, 10));
            Thread.sleep(2); // the cache file name is the time in ms
        }
        GridView grid = (GridView) a.findViewById(R.id.gridView);
        // Tapping the second grid item removes it, which frees a slot, so add_more becomes visible
        // again.
        shadowOf(grid).performItemClick(1);
        assertEquals(View.VISIBLE, a.findViewById(R.id.add_more).getVisibility());
        assertEquals(2, grid.getAdapter().getCount());
        ImageItem second = (ImageItem) grid.getAdapter().getItem(1);
        // The former third image, 50 px wide, is now second and titled Image#2: titles follow grid
        // position, not the order of adding.
        assertEquals("Image#2", second.getTitle());
        assertEquals(50, second.getImage().getWidth());

        File notImage = new File(a.getFilesDir(), "notes.txt");
        Files.write(notImage.toPath(), "no pixels".getBytes());
        // A text file handed to the cropper fails to crop; the toast carries the exception text
        // and the grid keeps its two items.
        addImage(a, R.id.add_more, Uri.fromFile(notImage));
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("Cropping failed: java.io.IOException: Not an image"));
        assertEquals(2, grid.getAdapter().getCount());

        a.findViewById(R.id.btn_save).performClick();
        waitFor(a::isFinishing);
        List<Map<String, Object>> up = server.uploads();
        assertEquals(2, up.size());
        for (Map<String, Object> u : up) {
            byte[] b = (byte[]) u.get("bytes");
            int width = BitmapFactory.decodeByteArray(b, 0, b.length).getWidth();
            // answerImage1 is the 30 px image and the other part the 50 px one, so the removed 40
            // px image is not uploaded and part numbers follow grid order.
            assertEquals(u.get("name").equals("answerImage1") ? 30 : 50, width);
        }
    }

    @Test
    public void updateGoesToItsUrlAndAnErrorAnswerShowsItsMessage() throws Exception {
        // isUpdateAnswer "TRUE" with answerId 9001 sends the save to the update path, keyed by
        // answer 9001 and user 101.
        AnswerUploadActivity a = open(101, "answerId", "9001", "isUpdateAnswer", "TRUE", "questionId", "5004");
        addImage(a, R.id.add_image, image(20, 20));
        a.findViewById(R.id.btn_save).performClick();
        // Waits for the toast rather than for finishing, because the error reply leaves the screen
        // open.
        waitFor(() -> ShadowToast.getLatestToast() != null);
        assertEquals(1, server.requests("updatereplyapi/9001/101").size());
        assertEquals("This answer belongs to another expert", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        // When the answer request is refused, no image parts are uploaded.
        assertTrue(server.uploads().isEmpty());
    }

    @Test
    public void putAnswerParserBranches() throws Exception {
        AuthParser parser = new AuthParser();
        // The reply array is read from its first object: its Message becomes the success text even
        // though a later object has Error 1.
        AppData ok = parser.parseApiResponse("[{\"Message\":\"Saved\"},{\"Error\":1}]", "PutAnswer");
        assertTrue(ok.isSucceeded());
        assertEquals("Saved", ok.getSuccessMessage());
        assertTrue(parser.parseApiResponse("[{\"Error\":0,\"Message\":\"Saved\"}]", "PutAnswer").isSucceeded());
        // Error 1 fails the result, and the error text comes from a lower-case message key.
        AppData failed = parser.parseApiResponse("[{\"Error\":1,\"message\":\"Too late\"}]", "PutAnswer");
        assertFalse(failed.isSucceeded());
        assertEquals("Too late", failed.getErrorMessage());
        // An empty array, a bare object and an answer object without a message all throw
        // JSONException instead of giving a result.
        for (String bad : new String[] {"[]", "{\"Error\":0}", "[{\"Error\":0}]"}) {
            try {
                parser.parseApiResponse(bad, "PutAnswer");
                fail(bad);
            } catch (JSONException expected) {
                // no answer object, or no message in it
            }
        }
    }

    /** Logs the expert in through AuthManager's profile table and opens the screen with the extras. */
    private AnswerUploadActivity open(int userId, String... extras) {
        // Saving a profile with the flag set makes this user the logged-in expert before the
        // screen is built.
        NewProfileData profile = new NewProfileData();
        profile.setUserId(userId);
        profile.setUserLoggedIn(true);
        new AuthManager().saveUserProfile(profile);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AnswerUploadActivity.class);
        // Extras must come in key/value pairs, each put as a string extra.
        for (int i = 0; i < extras.length; i += 2) intent.putExtra(extras[i], extras[i + 1]);
        return Robolectric.buildActivity(AnswerUploadActivity.class, intent).setup().get();
    }

    /** Taps an add view, lets the started crop screen crop the source, and hands its result back. */
    private static void addImage(AnswerUploadActivity a, int addView, Uri source) {
        a.findViewById(addView).performClick();
        // Reads the crop request that the tap on the add view started for a result.
        Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
        // The crop screen gets a copy of that intent with the source as its data; after create()
        // its result code and intent are handed back as if it had finished.
        CropImageActivity crop = Robolectric.buildActivity(CropImageActivity.class,
                new Intent(started).setData(source)).create().get();
        shadowOf(a).receiveResult(started, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
    }

    /**
     * Writes a solid-colour PNG of the given size to a temp file in the app's files directory and
     * returns its file URI.
     */
    private static Uri image(int width, int height) throws Exception {
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        File file = File.createTempFile("source", ".png", RuntimeEnvironment.getApplication().getFilesDir());
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }
}
