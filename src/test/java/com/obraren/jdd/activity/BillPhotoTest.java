/*
 * Tests follow a bill photo from TallyActivity to storage, the server and deletion. attachPhoto
 * taps the photo button and answers the gallery request with a freshly written PNG. It then polls
 * until the image strip shows. From there the tests save the bill, upload it for a signed-in user,
 * delete the photo in ImageDetailsActivity or by its cancel mark, or delete it while editing a
 * stored bill. Camera and storage permissions are granted before TallyActivity opens. Every test
 * starts on a new tally screen.
 */
package com.obraren.jdd.activity;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.obraren.jdd.AnswerListener;
import com.obraren.jdd.AppContext;
import com.obraren.jdd.AppStarter;
import com.obraren.jdd.AppTestRunner;
import com.obraren.jdd.R;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.dialog.DeleteImageDialog;
import com.obraren.jdd.data.BillRepository;
import com.obraren.jdd.entity.objectbox.BillDetail;
import com.obraren.jdd.entity.response.PullBillResponse;
import com.obraren.jdd.http.JddApi;
import com.yanzhenjie.nohttp.rest.Response;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import localserver.LocalServer;

import static com.obraren.jdd.activity.BillScreens.await;
import static com.obraren.jdd.activity.BillScreens.idle;
import static com.obraren.jdd.activity.BillScreens.next;
import static com.obraren.jdd.activity.BillScreens.open;
import static com.obraren.jdd.activity.BillScreens.returnResult;
import static com.obraren.jdd.activity.BillScreens.tap;
import static com.obraren.jdd.activity.BillScreens.type;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** A bill's photo: picked on TallyActivity, looked at, deleted, saved with the bill. */
@RunWith(AppTestRunner.class)
public class BillPhotoTest {

    /**
     * The new-bill tally screen each test starts from, opened with an empty intent.
     */
    private TallyActivity tally;

    @Before
    public void setUp() throws Exception {
        AppTestRunner.assumeObjectBoxNative();
        AppStarter.startServer();
        // The permissions are granted on the application before the activity exists, so they hold
        // when the photo button is tapped.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        tally = open(TallyActivity.class, new Intent());
    }

    @After
    public void tearDown() {
        BillScreens.closeAll();
        if (AppTestRunner.hasObjectBoxNative()) AppContext.getInstance().getBoxStore().close();
    }

    /** Taps the photo button and picks a new picture in the gallery. */
    private void attachPhoto() throws Exception {
        tap(tally, R.id.ic_tally_photo);
        ShadowActivity.IntentForResult gallery = shadowOf(tally).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, gallery.intent.getAction());
        // The gallery's answer is simulated with RESULT_OK and a file URI, as a picker returning
        // content would send it.
        shadowOf(tally).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture())));
        // The strip can appear only after work off the main thread, so this polls with await
        // instead of idling once.
        await(() -> tally.findViewById(R.id.ll_bill_image_parent).getVisibility() == View.VISIBLE);
    }

    private File picture() throws Exception {
        // The nanoTime suffix gives each call its own file, so a second photo in one test never
        // overwrites the first.
        File picture = new File(tally.getCacheDir(), "receipt" + System.nanoTime() + ".png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // This writes a small 40×30 bitmap as a real PNG; the quality argument is ignored for
            // this lossless format.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return picture;
    }

    private static void confirmDelete(FragmentActivity activity) {
        DialogFragment dialog = null;
        // The activity's fragments are scanned for a DeleteImageDialog. If there are several, the
        // last one found is used.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof DeleteImageDialog) dialog = (DialogFragment) fragment;
        }
        assertNotNull(dialog);
        // The confirm button lives in the dialog's own window, so it is found there rather than in
        // the activity.
        tap(dialog.getDialog().findViewById(R.id.dialog_delete_image_comfirm));
    }

    @Test
    public void aPickedPhotoIsSavedWithTheBill() throws Exception {
        attachPhoto();
        // Typing "9" gives the bill an amount of 9 before finishing saves it.
        type(tally, "9");
        tap(tally, R.id.tv_calculator_finish);

        BillDetail bill = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).getAll().get(0);
        // The path doubles as the failure message, so a missing file names the path that was
        // checked.
        assertTrue(bill.getImagePath(), new File(bill.getImagePath()).isFile());
    }

    @Test
    public void aSignedInUsersBillPhotoIsUploadedToTheServer() throws Exception {
        // Signing in first makes the saved bill one that is sent to the local server.
        BillScreens.login("13900000911");
        attachPhoto();
        type(tally, "9");
        tap(tally, R.id.tv_calculator_finish);

        long id = AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).getAll().get(0).getId();
        // Upload happens off the main thread; this waits until the repository marks the bill as
        // synced.
        await(() -> BillRepository.findBillById(id).isSyncToServer());
        BillDetail bill = BillRepository.findBillById(id);
        String url = bill.getImageUrl();
        assertTrue(url, url.startsWith(LocalServer.current().getBaseUrl() + "files/"));
        // The bytes served at the returned URL must equal the local photo file byte for byte.
        assertArrayEquals(Files.readAllBytes(new File(bill.getImagePath()).toPath()), new URL(url).openStream().readAllBytes());
        AtomicReference<Response<PullBillResponse>> pulled = new AtomicReference<>();
        // Pulling the bills back shows that the server kept the URL. The pulled reference is
        // filled when the answer arrives, which await polls for.
        JddApi.getInst().pullBills(20001, "0", new AnswerListener<>(pulled));
        await(() -> pulled.get() != null);
        assertEquals(url, pulled.get().get().getData().getCreateList().get(0).getIconUrl());
    }

    @Test
    public void aPhotoDeletedInTheViewerOrByItsMarkIsGone() throws Exception {
        attachPhoto();
        tap(tally, R.id.ll_bill_image);
        ImageDetailsActivity viewer = next(tally, ImageDetailsActivity.class);
        // Opened from a new bill, the viewer offers its delete action.
        assertEquals(View.VISIBLE, viewer.findViewById(R.id.image_details_delete_ll).getVisibility());
        tap(viewer, R.id.image_details_delete_ll);
        confirmDelete(viewer);
        assertTrue(viewer.isFinishing());
        // The viewer finished after the delete; its result tells tally to hide the strip.
        returnResult(viewer, tally);
        assertEquals(View.GONE, tally.findViewById(R.id.ll_bill_image_parent).getVisibility());

        attachPhoto();
        // The second photo is removed the other way, through the mark on the strip, which also
        // asks for confirmation.
        tap(tally, R.id.icon_bill_image_cancel);
        confirmDelete(tally);
        idle();
        assertEquals(View.GONE, tally.findViewById(R.id.ll_bill_image_parent).getVisibility());
        type(tally, "9");
        tap(tally, R.id.tv_calculator_finish);
        // The deleted photo must leave no path on the saved bill.
        assertNull(AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).getAll().get(0).getImagePath());
    }

    @Test
    public void aBillsPhotoDeletedInTheViewerIsSavedAway() throws Exception {
        // An empty remark and a fixed date are enough here; the bill is only opened directly by
        // id, never found in a list.
        BillDetail bill = BillScreens.storeBill(1, "餐饮", "food", "12", "", 2024, 5, 1);
        bill.setImagePath(picture().getPath());
        // The image path is set after storeBill saved the bill, so it is put again to store the
        // path.
        AppContext.getInstance().getBoxStore().boxFor(BillDetail.class).put(bill);
        // No editable extra is given, and the test taps edit, so the actions row is expected to
        // show.
        BillDetailsActivity details = open(BillDetailsActivity.class, new Intent().putExtra("billId", bill.getId()));
        tap(details, R.id.tv_bill_details_edit);
        TallyActivity edit = next(details, TallyActivity.class);

        tap(edit, R.id.ll_bill_image);
        ImageDetailsActivity viewer = next(edit, ImageDetailsActivity.class);
        tap(viewer, R.id.image_details_delete_ll);
        confirmDelete(viewer);
        returnResult(viewer, edit);
        tap(edit, R.id.tv_calculator_finish);

        // Deleting in the viewer during an edit must clear the stored path once the edit is
        // finished.
        assertNull(BillRepository.findBillById(bill.getId()).getImagePath());
    }
}
