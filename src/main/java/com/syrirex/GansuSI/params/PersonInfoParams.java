/*
 * Holds the logged-in person's data in static fields shared by the whole process. initInfo fills
 * the personal fields and the insurance list from the base-info reply, and clearInfo resets every
 * field to its default. initInfo leaves userType, sysCode, the operator fields, isNeedChangePwd
 * and facePhoto untouched.
 */
package com.syrirex.GansuSI.params;

import android.graphics.Bitmap;

import com.syrirex.GansuSI.bean.GetBaseInfoBean;
import com.syrirex.GansuSI.bean.SysListBean;

import java.util.ArrayList;
import java.util.List;

/**
 * 当前登录人员的会话信息
 */
public class PersonInfoParams {

    public static String p_name;
    public static String p_id;
    public static String sex;
    public static String liveAreaName;
    public static String email;
    public static String telephone;
    public static String liveAddr;
    public static long sysNo;
    /**
     * initInfo never sets sysCode. The code for each insurance lives in sysListBeans instead.
     */
    public static int sysCode;
    /**
     * 1 参保人, 2 经办人
     */
    public static int userType;
    public static String operatrUserId;
    public static String operatrPwd;
    public static boolean isNeedChangePwd;
    /**
     * 1 已有人脸模板
     */
    public static int faceModelStatus;
    /**
     * Holds a Bitmap in a static field until clearInfo drops the reference.
     */
    public static Bitmap facePhoto;
    public static List<SysListBean> sysListBeans;

    /**
     * Resetting every field means a later login can't see data left over from the previous person.
     */
    public static void clearInfo() {
        p_name = null;
        p_id = null;
        sex = null;
        liveAreaName = null;
        email = null;
        telephone = null;
        liveAddr = null;
        sysNo = 0;
        sysCode = 0;
        userType = 0;
        operatrUserId = null;
        operatrPwd = null;
        isNeedChangePwd = false;
        faceModelStatus = 0;
        facePhoto = null;
        sysListBeans = null;
    }

    /**
     * getBaseInfo 的返回：每个险种一条，个人信息取第一条
     */
    public static void initInfo(List<GetBaseInfoBean> list) {
        // Each call builds a new list and replaces the old one, rather than appending to it.
        sysListBeans = new ArrayList<>();
        for (GetBaseInfoBean bean : list) {
            SysListBean sys = new SysListBean();
            sys.setSysCode(bean.getSysCode());
            sys.setSysName(bean.getSysName());
            sysListBeans.add(sys);
        }
        // An empty list throws IndexOutOfBoundsException here, after sysListBeans has already been
        // replaced with an empty list.
        GetBaseInfoBean info = list.get(0);
        p_name = info.getName();
        p_id = info.getIdCard();
        sex = info.getSex();
        liveAreaName = info.getLiveAreaName();
        email = info.getEmail();
        telephone = info.getTelephone();
        liveAddr = info.getLiveAddr();
        sysNo = info.getSysNo();
        faceModelStatus = info.getFaceModelStatus();
    }
}
