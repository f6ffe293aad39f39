/*
 * Keeps a local record of task photos in a Room database and uploads them. Database work and file
 * checks run one at a time on a single background thread, so inserts, deletions and reads happen
 * in the order they were submitted. Each upload then runs on an eight-thread pool, which
 * compresses the photo with PicUtil and posts it as Base64 JSON. Results come back through the
 * listener interfaces on those background threads, not on the caller's thread.
 */
package com.zenrevex.order_goods.utils;

import android.content.Context;
import android.text.TextUtils;

import com.norrinor.order.room.PhotoInfo;
import com.norrinor.order.room.PhotoInfoDatabase;
import com.zenrevex.order_goods.bean.PhotoBinder;
import com.google.gson.Gson;

import java.io.File;
import java.io.IOException;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.atomic.AtomicInteger;

import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

public class RoomUtil {

    private static ExecutorService service = Executors.newSingleThreadExecutor();
    private static ExecutorService uploadService = Executors.newFixedThreadPool(8);

    //插入一条数据
    public static void insertPhotoInfo(Context ctx, String newPlanId, String newTaskId, String newPhotoCode, String newLocalPath, String newUploadUrl) {

        service.execute(() -> {
            // An empty local path is dropped without writing a row.
            if (TextUtils.isEmpty(newLocalPath)) {
                return;
            }
            PhotoInfo photoInfo = new PhotoInfo(0, newPlanId, newTaskId, newPhotoCode, newLocalPath, newUploadUrl);
            PhotoInfoDatabase.getInstance(ctx).photoInfoDao().insertInfo(photoInfo);
        });

    }

    //删除某个验收任务下全部照片
    public static void deletePhotoInfoByTask(Context ctx, String newPlanId, String newTaskId) {
        service.execute(() -> {
            // Each listed file is deleted before the rows are removed. The result of delete() is
            // ignored, so the rows go even if a file stays on disk.
            List<PhotoInfo> list = PhotoInfoDatabase.getInstance(ctx).photoInfoDao().getListByPlanIdAndTaskId(newPlanId, newTaskId);
            for (PhotoInfo photoInfo : list) {
                File file = new File(photoInfo.localPath);
                if (file.exists()) {
                    file.delete();
                }
            }
            PhotoInfoDatabase.getInstance(ctx).photoInfoDao().deleteByPlanIdAndTaskId(newPlanId, newTaskId);
        });
    }

    //针对其中一张照片，进行本地照片删除
    public static void deletePhotoInfoByLocalPath(Context ctx, String newLocalPath) {
        // Deletes the file, if present, and every row that has that local path.
        service.execute(() -> {
            File file = new File(newLocalPath);
            if (file.exists()) {
                file.delete();
            }
            PhotoInfoDatabase.getInstance(ctx).photoInfoDao().deleteByLocalPath(newLocalPath);
        });
    }

    //这是针对一批本地数据进行照片上传，然后将photocode以及对应uplodUrl拼好，通过回调返回
    public static void uploadLocalImageList(Context ctx, List<PhotoBinder> list, UploadLocalImageListener uploadListener) {
        //校验这些list的正确性，比如都还在不在
        service.execute(() -> {
            // Each binder whose file is gone has its row deleted and is counted. If even one file
            // is missing, onLocalImageLost reports the count and nothing is uploaded.
            int count = 0;
            for (PhotoBinder photoBinder : list) {
                if (!new File(photoBinder.getLocalImagePath()).exists()) {
                    count++;
                    PhotoInfoDatabase.getInstance(ctx).photoInfoDao().deleteByLocalPath(photoBinder.getLocalImagePath());
                }
            }
            if (count > 0) {
                uploadListener.onLocalImageLost(count);
                return;
            }
            //进行这批list的照片上传
            uploadBinders(list, uploadListener);
        });
    }

    private static void uploadBinders(List<PhotoBinder> list, UploadLocalImageListener uploadListener) {
        OkHttpClient okHttpClient = new OkHttpClient();
        // taskCount counts down as workers finish. An empty list submits no work, so no callback
        // ever fires for it.
        AtomicInteger taskCount = new AtomicInteger(list.size());
        AtomicInteger successCount = new AtomicInteger(0);
        for (PhotoBinder photoBinder : list) {
            uploadService.execute(() -> {
                // Each worker compresses and posts one photo, and a failed upload comes back as an
                // empty string.
                String uploadUrl = uploadImage(okHttpClient, PicUtil.compressImage(photoBinder.getLocalImagePath()));
                // One lock covers both the success bookkeeping and the countdown. The worker that
                // brings taskCount to 0 reports onSuccess if every upload got a URL, and onFail
                // otherwise.
                synchronized (RoomUtil.class) {
                    if (!TextUtils.isEmpty(uploadUrl)) {
                        successCount.incrementAndGet();
                        photoBinder.setUploadUrl(uploadUrl);
                    }
                    if (taskCount.decrementAndGet() == 0) {
                        if (successCount.get() == list.size()) {
                            uploadListener.onSuccess(list);
                        } else {
                            uploadListener.onFail();
                        }
                    }
                }
            });
        }
    }
    //上传一张图片
    private static String uploadImage(OkHttpClient okHttpClient, String compressedImage) {
        MediaType JSON = MediaType.parse("application/json; charset=utf-8");
        Map<String, String> imgMap = new HashMap<>();
        // The file name is the current time in milliseconds, so uploads started in the same
        // millisecond share a name.
        imgMap.put("fileName", System.currentTimeMillis() + ".jpg");
        imgMap.put("fileType", "image/jpeg");
        imgMap.put("base64", compressedImage);
        RequestBody requestBody= RequestBody.create(JSON, new Gson().toJson(imgMap));
        Request request= new Request.Builder()
                .url(Constants.UPLOAD_PIC_URL)
                .post(requestBody)
                .build();
        try {
            // The call is synchronous and blocks the pool thread until the server answers.
            Response response = okHttpClient.newCall(request).execute();
            // The whole response body is URL-encoded and returned unparsed. An error status
            // yields "", like an IOException, whatever its body says.
            String result = URLEncoder.encode(response.body().string(), "utf-8");
            return response.isSuccessful() ? result : "";

        } catch (IOException e) {
            e.printStackTrace();
        }
        // An IOException also yields "", which uploadBinders counts as a failure.
        return "";
    }

    public static void getPhotoInfoListByTask(Context ctx, String planId, String taskId, InfoListGetListener listener) {
        service.execute(() -> {
            // Rows whose files have vanished are deleted, and the list is read again, so the
            // listener gets only rows whose file still existed at check time.
            List<PhotoInfo> list = PhotoInfoDatabase.getInstance(ctx).photoInfoDao().getListByPlanIdAndTaskId(planId, taskId);
            for (PhotoInfo photoInfo : list) {
                if (!new File(photoInfo.localPath).exists()) {
                    PhotoInfoDatabase.getInstance(ctx).photoInfoDao().deleteByLocalPath(photoInfo.localPath);
                }
            }
            List<PhotoInfo> result = PhotoInfoDatabase.getInstance(ctx).photoInfoDao().getListByPlanIdAndTaskId(planId, taskId);
            listener.listGot(result);
        });
    }

    public interface InfoListGetListener {
        void listGot(List<PhotoInfo> list);
    }

    /**
     * onSuccess gets the same list with upload URLs filled in, and onLocalImageLost receives how
     * many files were missing.
     */
    public interface UploadLocalImageListener {
        void onSuccess(List<PhotoBinder> list);

        void onFail();

        void onLocalImageLost(int count);
    }

}
