/*
 * Uploads a batch of local image files to OSS storage and reports the resulting locations back
 * through the same event. push packs the arguments into an Event under CODE_UPIMAGE and hands it
 * to the EventManager. The manager later calls runEvent, which unpacks the arguments by index. It
 * uploads each file with a resumable request, then records the outcome as return parameters on the
 * event.
 */
package com.example.oa.eventrunner;

import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.model.ResumableUploadRequest;
import com.alibaba.sdk.android.oss.model.ResumableUploadResult;
import com.example.base_library.authority.authent.AuthorityBean;
import com.example.base_library.authority.authent.authority.AuthorityContentEmployee;
import com.example.base_library.utils.TimeUtil;
import com.example.oa.FackApplication;
import com.frame.event.Event;
import com.frame.event.EventManager;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class UploadImageRunner implements EventManager.EventRunner {
    /**
     * The parameter order here (url segment, paths, request code) must match the index casts in
     * runEvent.
     */
    public static void push(String upUrl, List<String> imgPath, int requestCode) {
        Event event = new Event(EventCode.CODE_UPIMAGE);
        Object[] params = {upUrl, imgPath, requestCode};
        event.setParams(params);
        EventManager.getInstance().pushEvent(event);
    }

    @Override
    public void runEvent(Event event) throws Throwable {
        // 处理图片上传
        Object[] params = event.getParams();
        String upUrl = (String) params[0];
        List<String> imgPath = (List<String>) params[1];
        int requestCode = (Integer) params[2];
        final OSSClient oss = FackApplication.getInstance().getOss();

        List<String> locationPath = new ArrayList<>();

        AuthorityContentEmployee employee = AuthorityBean.getInstance().getAuthority().getContent().getEmployee();
        // The try wraps the whole loop, so the first failed upload ends the batch. Files after it
        // are not attempted and count as failed below.
        try {
            for (String upPath : imgPath) {

                // The key is the company uuid, upUrl, the time formatted with "2" and the post
                // code, joined by slashes. It ends with a random UUID stripped of dashes plus
                // .png, so repeated paths still get distinct keys.
                String objectKey = employee.getCompany_uuid() + "/" + upUrl +
                        "/" + TimeUtil.getInstance().getNowTime("2") + "/" + employee.getPost_code() + "/" +
                        UUID.randomUUID().toString().replaceAll("-", "") + ".png";

                // 创建断点上传请求
                ResumableUploadRequest resumableUploadRequest = new ResumableUploadRequest(
                        "jswpic", objectKey, upPath);

                ResumableUploadResult resumableUploadResult = oss.resumableUpload(resumableUploadRequest);
                String location = resumableUploadResult.getLocation();
                locationPath.add(location);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // requestCode is always the first return parameter. Example: with 5 paths where the third
        // upload throws, 2 locations are collected. The list is added, success is set, and the
        // message reports 2 succeeded and 3 failed. If no upload succeeds, only requestCode is
        // added and success is not set here.
        event.addReturnParam(requestCode);
        if (locationPath.size() != 0) {
            event.addReturnParam(locationPath);
            event.setIsSuccess(true);
            if (imgPath.size() - locationPath.size() != 0) {
                event.addReturnParam("上传完毕，其中" + locationPath.size() + "成功," + (imgPath.size() - locationPath.size()) + "张失败");
            }else {
                event.addReturnParam("上传完毕，全部上传成功");
            }
        }
    }
}
