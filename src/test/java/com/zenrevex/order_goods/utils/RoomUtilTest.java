/*
 * Exercises RoomUtil's photo records and image upload against the Room database and, for uploads,
 * the in-process ReplacementServer. RoomUtil reports through callbacks, so list and upload block
 * on a latch until one arrives. rows reads the DAO directly to see what is stored without the
 * purge that listing performs. The server field is stopped after each test, and a test that stops
 * it early nulls it first.
 */
package com.zenrevex.order_goods.utils;

import static java.util.concurrent.TimeUnit.SECONDS;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.norrinor.order.room.PhotoInfo;
import com.norrinor.order.room.PhotoInfoDatabase;
import com.zenrevex.order_goods.backend.ReplacementServer;
import com.zenrevex.order_goods.bean.PhotoBinder;

import okhttp3.OkHttpClient;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Method;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.CountDownLatch;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class RoomUtilTest {
    @Rule public TemporaryFolder tmp = new TemporaryFolder();
    private final Context ctx = RuntimeEnvironment.getApplication();
    private ReplacementServer server;

    @After public void stop() { if (server != null) server.stop(); }

    /**
     * Writes a blank w by h JPEG and returns its path; it is static and package-visible because
     * PicUtilTest uses it too.
     */
    static String jpeg(File dir, String name, int w, int h) throws Exception {
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return f.getPath();
    }

    private List<String> list(String plan, String task) throws Exception {
        List<String> out = new ArrayList<>();
        CountDownLatch done = new CountDownLatch(1);
        // The callback may run on another thread; the latch both waits for it and makes the filled
        // list visible to the test thread.
        RoomUtil.getPhotoInfoListByTask(ctx, plan, task, l -> {
            for (PhotoInfo p : l) out.add(p.localPath);
            done.countDown();
        });
        assertTrue(done.await(10, SECONDS));
        return out;
    }

    /** The stored rows, read straight from the DAO (no purge) once the DB thread is idle. */
    private List<String> rows(String plan, String task) throws Exception {
        // Listing an unused plan and task queues behind earlier inserts and deletes, so once its
        // callback arrives they are done.
        list("none", "none");
        // The DAO is read on a pool thread rather than the test thread, as Room by default rejects
        // queries on the main thread.
        return CompletableFuture.supplyAsync(() -> {
            List<String> out = new ArrayList<>();
            for (PhotoInfo p : PhotoInfoDatabase.getInstance(ctx).photoInfoDao().getListByPlanIdAndTaskId(plan, task)) out.add(p.localPath);
            return out;
        }).get();
    }

    private String upload(List<PhotoBinder> list) throws Exception {
        String[] out = new String[1];
        CountDownLatch done = new CountDownLatch(1);
        RoomUtil.uploadLocalImageList(ctx, list, new RoomUtil.UploadLocalImageListener() {
            // Gives ok only when the listener gets back the very list passed in, so URLs must be
            // set on those binders in place.
            public void onSuccess(List<PhotoBinder> l) { out[0] = l == list ? "ok" : "other"; done.countDown(); }
            public void onFail() { out[0] = "fail"; done.countDown(); }
            public void onLocalImageLost(int count) { out[0] = "lost " + count; done.countDown(); }
        });
        // Uploads get longer than listing because each image is compressed and posted over HTTPS.
        assertTrue(done.await(30, SECONDS));
        return out[0];
    }

    private static PhotoBinder binder(String path) {
        PhotoBinder b = new PhotoBinder();
        b.setLocalImagePath(path);
        return b;
    }

    @Test
    public void photoRecordsInsertListPurgeAndDelete() throws Exception {
        File dir = tmp.getRoot();
        String a = jpeg(dir, "a.jpg", 8, 8), b = jpeg(dir, "b.jpg", 8, 8), c = jpeg(dir, "c.jpg", 8, 8);
        String other = jpeg(dir, "o.jpg", 8, 8);
        // The empty path is skipped: rows below holds only a, b and c.
        for (String p : new String[] {a, "", b, c}) RoomUtil.insertPhotoInfo(ctx, "p15", "t1", "code", p, null);
        RoomUtil.insertPhotoInfo(ctx, "p15", "t2", "code", other, null);
        assertEquals(List.of(a, b, c), rows("p15", "t1"));
        assertEquals(List.of(a, b, c), list("p15", "t1"));

        new File(c).delete();
        // Once c's file is gone, listing leaves it out and also deletes its row, as rows then
        // shows.
        assertEquals(List.of(a, b), list("p15", "t1"));
        assertEquals(List.of(a, b), rows("p15", "t1"));

        RoomUtil.deletePhotoInfoByLocalPath(ctx, a);
        assertEquals(List.of(b), rows("p15", "t1"));
        // Deleting by local path removes the image file as well as the row.
        assertFalse(new File(a).exists());

        RoomUtil.deletePhotoInfoByTask(ctx, "p15", "t1");
        assertEquals(List.of(), rows("p15", "t1"));
        assertFalse(new File(b).exists());
        // Deleting by task touches only t1: the t2 row and its file survive.
        assertEquals(List.of(other), rows("p15", "t2"));
        assertTrue(new File(other).exists());
    }

    @Test
    public void uploadPostsCompressedImagesAndSetsTheirUrls() throws Exception {
        server = ReplacementServer.start();
        List<PhotoBinder> binders = List.of(binder(jpeg(tmp.getRoot(), "w.jpg", 2000, 1000)),
                binder(jpeg(tmp.getRoot(), "t.jpg", 600, 1200)));
        assertEquals("ok", upload(binders));
        Map<String, byte[]> images = server.images();
        HashSet<String> urls = new HashSet<>();
        for (PhotoBinder b : binders) {
            // The binder holds a URL-encoded address; decoded, it must be a key of the server's
            // image map.
            String url = URLDecoder.decode(b.getUploadUrl(), "utf-8");
            urls.add(url);
            byte[] jpg = images.get(url);
            Bitmap bmp = BitmapFactory.decodeByteArray(jpg, 0, jpg.length);
            // Both sources, 2000x1000 and 600x1200, are brought within 960 on each side before
            // posting.
            assertTrue(bmp.getWidth() <= 960 && bmp.getHeight() <= 960);
        }
        // Equal sets show the server holds no image that no binder points to.
        assertEquals(images.keySet(), urls);
    }

    @Test
    public void uploadReportsLostFilesAndFailures() throws Exception {
        server = ReplacementServer.start();
        String kept = jpeg(tmp.getRoot(), "k.jpg", 40, 30), lost = jpeg(tmp.getRoot(), "l.jpg", 40, 30);
        RoomUtil.insertPhotoInfo(ctx, "p16", "t1", "code", kept, null);
        RoomUtil.insertPhotoInfo(ctx, "p16", "t1", "code", lost, null);
        new File(lost).delete();
        // One missing file stops the batch before any post: the callback counts it, its row is
        // deleted, and the server receives nothing.
        assertEquals("lost 1", upload(List.of(binder(kept), binder(lost))));
        assertEquals(List.of(kept), rows("p16", "t1"));
        assertTrue(server.images().isEmpty());
        // An error reply fails the upload, whatever its body says.
        Method uploadImage = RoomUtil.class.getDeclaredMethod("uploadImage", OkHttpClient.class, String.class);
        uploadImage.setAccessible(true);
        // An empty Base64 string draws a 400 with an error text from the server, yet the private
        // uploadImage returns an empty string.
        assertEquals("", uploadImage.invoke(null, new OkHttpClient(), ""));

        server.stop();
        // Cleared so the after hook does not stop the server again.
        server = null;
        // With nothing listening on the port the request cannot connect, and the listener gets
        // onFail.
        assertEquals("fail", upload(List.of(binder(kept))));
    }
}
