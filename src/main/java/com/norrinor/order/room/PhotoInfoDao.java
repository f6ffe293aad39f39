/*
 * Room data access for photo rows: one insert, a lookup and a delete keyed by the plan and task
 * pair, and a delete of every row that shares one local file path.
 */
package com.norrinor.order.room;

import androidx.room.Dao;
import androidx.room.Insert;
import androidx.room.Query;

import java.util.List;

@Dao
public interface PhotoInfoDao {
    @Insert
    void insertInfo(PhotoInfo photoInfo);

    @Query("SELECT * FROM PhotoInfo WHERE planId = :planId AND taskId = :taskId")
    List<PhotoInfo> getListByPlanIdAndTaskId(String planId, String taskId);

    @Query("DELETE FROM PhotoInfo WHERE planId = :planId AND taskId = :taskId")
    void deleteByPlanIdAndTaskId(String planId, String taskId);

    @Query("DELETE FROM PhotoInfo WHERE localPath = :localPath")
    void deleteByLocalPath(String localPath);
}
