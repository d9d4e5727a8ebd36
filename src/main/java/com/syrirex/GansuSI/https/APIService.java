/*
 * Sends the app's server calls as JSON POSTs through OkGo and turns each reply or failure into
 * calls on a BaseCallback. Each public request method fills an entity and wraps it with
 * defaultRequestJson into an envelope holding data, fnId, sign, sysCode and a head. It then posts
 * that envelope tagged with the same string as its fnId. The head's authcode is an MD5Utils digest
 * built fresh per request from a fixed prefix, or from the operator id and password, plus the
 * request time; session, terminal and version values are read from static CacheParams and
 * PersonInfoParams fields at send time. A successful reply goes straight to callback.onSuccess,
 * and every error path goes through onException, which picks onError or onFailure. The single
 * shared instance is reached through getInstance.
 */
package com.syrirex.GansuSI.https;

import android.text.TextUtils;

import com.syrirex.GansuSI.application.AeyeApplication;
import com.syrirex.GansuSI.base.BaseCallback;
import com.syrirex.GansuSI.base.BaseRequestEntity;
import com.syrirex.GansuSI.base.BaseResponseBean;
import com.syrirex.GansuSI.bean.AppCreateModelBean;
import com.syrirex.GansuSI.bean.AppealBean;
import com.syrirex.GansuSI.bean.ChangePWDBean;
import com.syrirex.GansuSI.bean.CheckIfAliveBean;
import com.syrirex.GansuSI.bean.CheckIfAppointBean;
import com.syrirex.GansuSI.bean.GetBaseInfoBean;
import com.syrirex.GansuSI.bean.GetForceIdentifyBean;
import com.syrirex.GansuSI.bean.GetIdentifyListBean;
import com.syrirex.GansuSI.bean.GetIdentifySuccessBean;
import com.syrirex.GansuSI.bean.GetModelPicBean;
import com.syrirex.GansuSI.bean.GetTerminalVersionBean;
import com.syrirex.GansuSI.bean.GetUpgradeInfoBean;
import com.syrirex.GansuSI.bean.IfCanIdentifyBean;
import com.syrirex.GansuSI.bean.LoginBean;
import com.syrirex.GansuSI.bean.PersonIdentifyBean;
import com.syrirex.GansuSI.bean.UpdateBaseInfoBean;
import com.syrirex.GansuSI.bean.UpdateOperatorPasswordBean;
import com.syrirex.GansuSI.entity.AppCreateModelEntity;
import com.syrirex.GansuSI.entity.AppealEntity;
import com.syrirex.GansuSI.entity.ChangePWDEntity;
import com.syrirex.GansuSI.entity.CheckIfAliveEntity;
import com.syrirex.GansuSI.entity.CheckIfAppointEntity;
import com.syrirex.GansuSI.entity.GetBaseInfoEntity;
import com.syrirex.GansuSI.entity.GetForceIdentifyEntity;
import com.syrirex.GansuSI.entity.GetIdentifyListEntity;
import com.syrirex.GansuSI.entity.GetModelPicEntity;
import com.syrirex.GansuSI.entity.GetUpgradeInfoEntity;
import com.syrirex.GansuSI.entity.IfCanIdentifyEntity;
import com.syrirex.GansuSI.entity.LoginEntity;
import com.syrirex.GansuSI.entity.PersonIdentifyEntity;
import com.syrirex.GansuSI.entity.UpdateBaseInfoEntity;
import com.syrirex.GansuSI.entity.UpdateOperatorPasswordEntity;
import com.syrirex.GansuSI.params.CacheParams;
import com.syrirex.GansuSI.params.PersonInfoParams;
import com.syrirex.GansuSI.uitls.MD5Utils;
import com.syrirex.GansuSI.uitls.PrefUtils;
import com.google.gson.Gson;
import com.lzy.okgo.OkGo;
import com.lzy.okgo.exception.HttpException;
import com.lzy.okgo.model.Response;
import com.lzy.okgo.request.PostRequest;

import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

/**
 * API接口管理
 */
public class APIService {

    /**
     * Private so that the only instance is the one the holder class creates.
     */
    private APIService() {

    }


    /**
     * Holder class: the JVM initializes it, and so creates INSTANCE, only on the first getInstance
     * call, giving one shared APIService without explicit locking.
     */
    private static class SingletonInstance {
        private static final APIService INSTANCE = new APIService();
    }


    public static APIService getInstance() {
        return SingletonInstance.INSTANCE;
    }


    /**
     * Builds the standard head for one request. The same reqTime goes both into the digest input
     * and into the head, so the two always match. Two calls give two different authcodes. Session
     * id, system version and terminal id are read from CacheParams at this moment, so they must be
     * set before any request that needs them.
     */
    public BaseRequestEntity.HeadBean defaultHead() {
        long reqTime = System.currentTimeMillis();
        // Digest input is the prefix followed by the millisecond time; for example, reqTime 1700
        // appends "1700". The result goes through MD5Utils.Md5, not the local MD5 method.
        String authcode = "YOUR_API_SIGN_KEY" + reqTime;
        authcode = MD5Utils.Md5(authcode);
        // The last argument is fixed at "004" here; updateOperatorPassword and GetForceIdentify
        // build their own heads that put a user id in this position instead.
        return new BaseRequestEntity.HeadBean(authcode, reqTime, "1.0", CacheParams.sessionId, "android", CacheParams.sysVersion, CacheParams.terminalId, "40001", "1.0", "004");
    }


    /**
     * 优先读取 SharedPreferences 中保存的地址，
     *
     * 如果没有保存过，再使用常量里面的默认地址。
     */

    private String getBaseUrl() {
        // Read on every request, so a newly saved address takes effect with the next call.
        String address = PrefUtils.getAddress(AeyeApplication.getInstance());
        // TextUtils.isEmpty treats both null and "" as empty, so either falls back to
        // UrlConstants.BASE_URL.
        if (TextUtils.isEmpty(address)) {
            return UrlConstants.BASE_URL;
        } else {
            return address;
        }
    }


    /**
     * 默认请求 JSON 合成
     *
     * @param object
     * @param fnId
     * @param <T>
     * @return 返回拼接好的Json对象
     */
    public <T> String defaultRequestJson(T object, String fnId) {
        // Envelope: data holds the request entity, and fnId names the server function; every
        // caller here also uses that fnId string as its OkGo tag.
        BaseRequestEntity<T> obj = new BaseRequestEntity<>();
        obj.setData(object);
        obj.setFnId(fnId);
        // sign is the same fixed text in both overloads.
        obj.setSign("aeye");
        // sysCode is read from PersonInfoParams at call time, so it carries whatever that static
        // field holds when the request is built.
        obj.setSysCode(PersonInfoParams.sysCode);
        // A fresh head per call, so each request gets its own timestamp and authcode.
        obj.setHead(defaultHead());
        // Gson with default settings leaves null fields out, so a null data object, as
        // getTerminalVersion passes, yields an envelope with no data key.
        Gson gson = new Gson();
        return gson.toJson(obj);
    }

    /**
     * 默认请求 JSON 合成，使用指定的请求头
     */
    public <T> String defaultRequestJson(T object, BaseRequestEntity.HeadBean head, String fnId) {
        // Same envelope as the two-argument overload, except that the caller supplies the head;
        // used where the authcode input or the last head field differs from defaultHead.
        BaseRequestEntity<T> obj = new BaseRequestEntity<>();
        obj.setData(object);
        obj.setFnId(fnId);
        obj.setSign("aeye");
        obj.setSysCode(PersonInfoParams.sysCode);
        obj.setHead(head);
        Gson gson = new Gson();
        return gson.toJson(obj);
    }


    /**
     * 登录
     *
     * @param name
     * @param idCard
     * @param password
     * @param callback
     */
    public void login(String name, String idCard, String password, final BaseCallback<LoginBean> callback) {
        LoginEntity entity = new LoginEntity();
        entity.setIdCard(idCard);
        // Hashed with the local MD5 into 32 lowercase hex characters; a null password yields null
        // here because MD5 catches the failure.
        entity.setPassword(MD5(password));
        entity.setName(name);
        String url = getBaseUrl();
        // The tag "appUserLogin" is shared with the other login overload, so
        // cancelAPI("appUserLogin") cancels a pending call from either.
        OkGo.<BaseResponseBean<LoginBean>>post(url)
                .tag("appUserLogin")
                .upJson(defaultRequestJson(entity, "appUserLogin"))
                .execute(new JsonCallback<BaseResponseBean<LoginBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<LoginBean>> response) {
                        // Here onSuccess runs before onComplete. Several other methods call
                        // onComplete first, so callers should not assume one order across methods.
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<LoginBean>> response) {
                        // JsonCallback's own error handling runs first, then onException turns the
                        // exception into the callback's result.
                        super.onError(response);
                        // onException calls onComplete and then exactly one of onError or
                        // onFailure, chosen by the exception's type.
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 登录（带 needpwd 参数）
     */

    public void login(String name, String idCard, String password, int needpwd, final BaseCallback<LoginBean> callback) {
        // Same request as the four-argument login, plus needpwd passed through unchanged.
        LoginEntity entity = new LoginEntity();
        entity.setIdCard(idCard);
        entity.setPassword(MD5(password));
        entity.setName(name);
        entity.setNeedpwd(needpwd);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<LoginBean>>post(url)
                .tag("appUserLogin")
                .upJson(defaultRequestJson(entity, "appUserLogin"))
                .execute(new JsonCallback<BaseResponseBean<LoginBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<LoginBean>> response) {
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<LoginBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 修改操作员密码
     *
     * @param userId
     * @param oldPassword
     * @param newPassword
     * @param confirmPassword
     * @param callback
     */
    public void updateOperatorPassword(String userId, String oldPassword, String newPassword, String confirmPassword, final BaseCallback<UpdateOperatorPasswordBean> callback) {
        UpdateOperatorPasswordEntity updateOperatorPasswordEntity = new UpdateOperatorPasswordEntity();
        // The three passwords are set exactly as passed, with no MD5 step here, unlike login and
        // changePWD.
        updateOperatorPasswordEntity.setOldPassword(oldPassword);
        updateOperatorPasswordEntity.setNewPassword(newPassword);
        updateOperatorPasswordEntity.setConfirmPassword(confirmPassword);

        // Head built inline instead of through defaultHead so that userId takes the last head
        // position; the authcode is computed the same way as in defaultHead.
        long reqTime = System.currentTimeMillis();
        String authcode = "YOUR_API_SIGN_KEY" + reqTime;
        authcode = MD5Utils.Md5(authcode);
        BaseRequestEntity.HeadBean head = new BaseRequestEntity.HeadBean(authcode, reqTime, "1.0", CacheParams.sessionId, "android", CacheParams.sysVersion, CacheParams.terminalId, "40001", "1.0", userId);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<UpdateOperatorPasswordBean>>post(url)
                .tag("updateOperatorPassword")
                .upJson(defaultRequestJson(updateOperatorPasswordEntity, head, "updateOperatorPassword"))
                .execute(new JsonCallback<BaseResponseBean<UpdateOperatorPasswordBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<UpdateOperatorPasswordBean>> response) {
                        // onComplete is called before onSuccess in this method.
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<UpdateOperatorPasswordBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 可信界面终端修改密码
     * @param name
     * @param idCard
     * @param oldPassword
     * @param newPassword
     * @param callback
     */
    public void changePWD(String name, String idCard, String oldPassword, String newPassword, final BaseCallback<ChangePWDBean> callback) {
        ChangePWDEntity changePWDEntity = new ChangePWDEntity();
        changePWDEntity.setIdCard(idCard);
        changePWDEntity.setName(name);
        // Both passwords go through the local MD5, the same hashing login applies, so callers pass
        // the typed text and the server receives lowercase hex.
        changePWDEntity.setNewPassword(MD5(newPassword));
        changePWDEntity.setOldPassword(MD5(oldPassword));
        // sysNo is always sent as an empty string for this call.
        changePWDEntity.setSysNo("");
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<ChangePWDBean>>post(url)
                .tag("updatePassword")
                .upJson(defaultRequestJson(changePWDEntity, "updatePassword"))
                .execute(new JsonCallback<BaseResponseBean<ChangePWDBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<ChangePWDBean>> response) {
                        callback.onSuccess(response.body().getFnId(),
                                response.body().getData().getRespData(),
                                response.body().getData().getRespMsg());
                        callback.onComplete();
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<ChangePWDBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }


    /**
     * 获取基础信息
     *
     * @param name
     * @param idCard
     * @param sysNo
     * @param callback
     */
    public void getBaseInfo(String name, String idCard, String sysNo, final BaseCallback<List<GetBaseInfoBean>> callback) {
        GetBaseInfoEntity getBaseInfoEntity = new GetBaseInfoEntity();
        getBaseInfoEntity.setName(name);
        getBaseInfoEntity.setIdCard(idCard);
        getBaseInfoEntity.setSysNo(sysNo);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<List<GetBaseInfoBean>>>post(url)
                .tag("getBaseInfo")
                .upJson(defaultRequestJson(getBaseInfoEntity, "getBaseInfo"))
                .execute(new JsonCallback<BaseResponseBean<List<GetBaseInfoBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<GetBaseInfoBean>>> response) {
                        // The reply's respData is typed as a list of GetBaseInfoBean; onComplete
                        // runs before onSuccess.
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<List<GetBaseInfoBean>>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 根据sysno 获取已注册的模板图片
     *
     * @param sysno
     * @param callback
     */
    public void getModelPic(long sysno, final BaseCallback<List<GetModelPicBean>> callback) {
        GetModelPicEntity getModelPicEntity = new GetModelPicEntity();
        getModelPicEntity.setSysNo(sysno);
        List<GetModelPicEntity.ModelPicDataBean> modelPicData = new ArrayList<>();
        GetModelPicEntity.ModelPicDataBean modelPicDataBean = new GetModelPicEntity.ModelPicDataBean();
        // Exactly one ModelPicDataBean is sent, with bioType 11, modelType 111 and limit 1.
        // personIdentify, checkIfAppoint and appCreateModel send the same bioType and modelType
        // pair.
        modelPicDataBean.setBioType(11);
        modelPicDataBean.setModelType(111);
        modelPicDataBean.setLimit(1);
        modelPicData.add(modelPicDataBean);
        getModelPicEntity.setModelPicData(modelPicData);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<List<GetModelPicBean>>>post(url)
                .tag("getModelPic")
                .upJson(defaultRequestJson(getModelPicEntity, "getModelPic"))
                .execute(new JsonCallback<BaseResponseBean<List<GetModelPicBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<GetModelPicBean>>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<List<GetModelPicBean>>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }


    /**
     * 获取受理信息列表信息
     *
     * @param name
     * @param idCard
     * @param isQueryAll 为 true 时不设置分页参数
     * @param start
     * @param limit
     * @param getIdentifyListCallback
     */
    public void getIdentifyList(String name, String idCard, boolean isQueryAll, int start, int limit, final BaseCallback<GetIdentifyListBean> getIdentifyListCallback) {
        GetIdentifyListEntity getIdentifyListEntity = new GetIdentifyListEntity();
        getIdentifyListEntity.setName(name);
        getIdentifyListEntity.setIdCard(idCard);
        // When isQueryAll is true, pageNo and pageSize are never set and keep the entity's
        // defaults, and start and limit are ignored. Otherwise, for example, start 2 and limit 10
        // send pageNo 2 and pageSize 10.
        if (!isQueryAll) {
            getIdentifyListEntity.setPageNo(start);
            getIdentifyListEntity.setPageSize(limit);
        }
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<GetIdentifyListBean>>post(url)
                .tag("getIdentifyList")
                .upJson(defaultRequestJson(getIdentifyListEntity, "getIdentifyList"))
                .execute(new JsonCallback<BaseResponseBean<GetIdentifyListBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<GetIdentifyListBean>> response) {
                        getIdentifyListCallback.onComplete();
                        getIdentifyListCallback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<GetIdentifyListBean>> response) {
                        super.onError(response);
                        onException(response.getException(), getIdentifyListCallback);
                    }
                });
    }

    /**
     * 获取认证成功的人员信息
     *
     * @param idCard
     * @param getIdentifySuccessCallback
     */
    public void getIdentifySuccess(String idCard, final BaseCallback<GetIdentifySuccessBean> getIdentifySuccessCallback) {
        // Reuses GetBaseInfoEntity with only idCard set; name and sysNo stay unset.
        GetBaseInfoEntity getBaseInfoEntity = new GetBaseInfoEntity();
        getBaseInfoEntity.setIdCard(idCard);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<GetIdentifySuccessBean>>post(url)
                .tag("getIdentifySuccess")
                .upJson(defaultRequestJson(getBaseInfoEntity, "getIdentifySuccess"))
                .execute(new JsonCallback<BaseResponseBean<GetIdentifySuccessBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<GetIdentifySuccessBean>> response) {
                        // onSuccess runs before onComplete here, as in login and changePWD.
                        getIdentifySuccessCallback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                        getIdentifySuccessCallback.onComplete();
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<GetIdentifySuccessBean>> response) {
                        super.onError(response);
                        onException(response.getException(), getIdentifySuccessCallback);
                    }
                });
    }

    /**
     * 获取终端最新版本号
     *
     * @param url 为空时使用默认地址
     * @param getTerminalVersionCallback
     */
    public void getTerminalVersion(String url, final BaseCallback<GetTerminalVersionBean> getTerminalVersionCallback) {
        // A null or empty url falls back to getBaseUrl; a non-empty one sends this single request
        // to that address instead.
        if (TextUtils.isEmpty(url)) {
            url = getBaseUrl();
        }
        OkGo.<BaseResponseBean<GetTerminalVersionBean>>post(url)
                .tag("getTerminalVersion")
                .upJson(defaultRequestJson(null, "getTerminalVersion"))
                .execute(new JsonCallback<BaseResponseBean<GetTerminalVersionBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<GetTerminalVersionBean>> response) {
                        getTerminalVersionCallback.onComplete();
                        getTerminalVersionCallback.onSuccess(response.body().getFnId(),
                                response.body().getData().getRespData(),
                                response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<GetTerminalVersionBean>> response) {
                        super.onError(response);
                        onException(response.getException(), getTerminalVersionCallback);
                    }
                });
    }

    /**
     * 获取升级包信息
     *
     * @param localVersion
     * @param getUpgradeInfoCallback
     */
    public void getUpgradeInfo(String localVersion, final BaseCallback<List<GetUpgradeInfoBean>> getUpgradeInfoCallback) {
        GetUpgradeInfoEntity getUpgradeInfoEntity = new GetUpgradeInfoEntity();
        getUpgradeInfoEntity.setLocalVersion(localVersion);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<List<GetUpgradeInfoBean>>>post(url)
                .tag("getTerminalUpgradeInfo")
                .upJson(defaultRequestJson(getUpgradeInfoEntity, "getTerminalUpgradeInfo"))
                .execute(new JsonCallback<BaseResponseBean<List<GetUpgradeInfoBean>>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<List<GetUpgradeInfoBean>>> response) {
                        getUpgradeInfoCallback.onComplete();
                        getUpgradeInfoCallback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<List<GetUpgradeInfoBean>>> response) {
                        super.onError(response);
                        onException(response.getException(), getUpgradeInfoCallback);
                    }
                });
    }

    /**
     * 申诉接口
     *
     * @param batchId
     * @param callback
     */
    public void Appeal(String batchId, final BaseCallback<AppealBean> callback) {
        AppealEntity appealEntity = new AppealEntity();
        // Only batchId is sent; the reply is delivered with onComplete first.
        appealEntity.setBatchId(batchId);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<AppealBean>>post(url)
                .tag("appeal")
                .upJson(defaultRequestJson(appealEntity, "appeal"))
                .execute(new JsonCallback<BaseResponseBean<AppealBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<AppealBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<AppealBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 人脸识别认证
     *
     * @param telephone
     * @param name
     * @param idCard
     * @param idCardFace
     * @param aliveData
     * @param callback
     */
    public void personIdentify(String telephone, String name, String idCard, List<String> idCardFace, List<String> aliveData, final BaseCallback<PersonIdentifyBean> callback) {
        PersonIdentifyEntity personIdentifyEntity = new PersonIdentifyEntity();
        List<PersonIdentifyEntity.ModelDataBean> modelDatas = new ArrayList<>();
        // One ModelDataBean carries the id-card face pictures under the same bioType 11 and
        // modelType 111 used elsewhere, and one AliveDataBean carries the alive pictures. Both
        // lists go to the setters as passed.
        PersonIdentifyEntity.ModelDataBean modelDataBean = new PersonIdentifyEntity.ModelDataBean();
        modelDataBean.setBioType(11);
        modelDataBean.setModelType(111);
        modelDataBean.setPics(idCardFace);
        modelDatas.add(modelDataBean);
        PersonIdentifyEntity.AliveDataBean aliveDataBean = new PersonIdentifyEntity.AliveDataBean();
        aliveDataBean.setPics(aliveData);
        personIdentifyEntity.setAliveData(aliveDataBean);
        personIdentifyEntity.setModelData(modelDatas);
        personIdentifyEntity.setName(name);
        personIdentifyEntity.setIdCard(idCard);
        personIdentifyEntity.setTelephone(telephone);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<PersonIdentifyBean>>post(url)
                .tag("api.person.identify")
                .upJson(defaultRequestJson(personIdentifyEntity, "api.person.identify"))
                .execute(new JsonCallback<BaseResponseBean<PersonIdentifyBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<PersonIdentifyBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<PersonIdentifyBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 基础信息修改
     */
    public void updateBaseInfo(String name, String idCard, String email, String telephone, String liveAddr,
                               final BaseCallback<UpdateBaseInfoBean> callback) {

        UpdateBaseInfoEntity updateBaseInfoEntity = new UpdateBaseInfoEntity();
        updateBaseInfoEntity.setName(name);
        updateBaseInfoEntity.setIdCard(idCard);
        updateBaseInfoEntity.setLiveAddr(liveAddr);
        updateBaseInfoEntity.setEmail(email);
        updateBaseInfoEntity.setTelephone(telephone);
        // cardType is always 0 for this update.
        updateBaseInfoEntity.setCardType(0);

        String url = getBaseUrl();
        OkGo.<BaseResponseBean<UpdateBaseInfoBean>>post(url)
                .tag("saveOrUpdateBaseInfo")
                .upJson(defaultRequestJson(updateBaseInfoEntity, "saveOrUpdateBaseInfo"))
                .execute(new JsonCallback<BaseResponseBean<UpdateBaseInfoBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<UpdateBaseInfoBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<UpdateBaseInfoBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }


    /**
     * 通过传 sysNo 获取强制认证结果，请求头使用操作员账号签名
     *
     * @param sysNo
     * @param pic
     * @param callback
     */
    public void GetForceIdentify(String sysNo, String pic, final BaseCallback<GetForceIdentifyBean> callback) {
        GetForceIdentifyEntity getForceIdentifyEntity = new GetForceIdentifyEntity();
        getForceIdentifyEntity.setSysNo(sysNo);
        getForceIdentifyEntity.setPic(pic);
        String url = getBaseUrl();
        // Operator id and password come from PersonInfoParams static fields at call time. A null
        // value is concatenated as the text "null" rather than failing.
        String operatorId = PersonInfoParams.operatrUserId;

        // Authcode input is operator id, then password, then reqTime. For example, id "7",
        // password "p" and reqTime 1700 give "7p1700", which then goes through MD5Utils.Md5. The
        // fixed prefix used by defaultHead is not involved.
        String authcode = operatorId + PersonInfoParams.operatrPwd;
        long reqTime = System.currentTimeMillis();
        authcode = authcode + reqTime;
        authcode = MD5Utils.Md5(authcode);

        // Same field layout as defaultHead, but operatorId fills the last position, matching the
        // digest input above.
        BaseRequestEntity.HeadBean getForceIdentifyHeadBean = new BaseRequestEntity.HeadBean(authcode, reqTime, "1.0", CacheParams.sessionId, "android", CacheParams.sysVersion, CacheParams.terminalId, "40001", "1.0", operatorId);

        OkGo.<BaseResponseBean<GetForceIdentifyBean>>post(url)
                .tag("getForceIdentify")
                .upJson(defaultRequestJson(getForceIdentifyEntity, getForceIdentifyHeadBean, "getForceIdentify"))
                .execute(new JsonCallback<BaseResponseBean<GetForceIdentifyBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<GetForceIdentifyBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<GetForceIdentifyBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 查询是否可以进行认证
     *
     * @param busiType 业务类型
     * @param sysno
     * @param callback
     */
    public void ifCanIdentify(String busiType, long sysno, final BaseCallback<IfCanIdentifyBean> callback) {
        IfCanIdentifyEntity identifyEntity = new IfCanIdentifyEntity();
        identifyEntity.setBusiType(busiType);
        // busiType and sysno are passed through unchanged; the reply arrives with onComplete
        // first.
        identifyEntity.setSysNo(sysno);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<IfCanIdentifyBean>>post(url)
                .tag("ifCanIdentify")
                .upJson(defaultRequestJson(identifyEntity, "ifCanIdentify"))
                .execute(new JsonCallback<BaseResponseBean<IfCanIdentifyBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<IfCanIdentifyBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(),
                                response.body().getData().getRespData(),
                                response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<IfCanIdentifyBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });

    }

    /**
     * 查询是否已预约
     *
     * @param sysno
     * @param callback
     */
    public void checkIfAppoint(long sysno, final BaseCallback<CheckIfAppointBean> callback) {
        CheckIfAppointEntity checkIfAppointEntity = new CheckIfAppointEntity();
        checkIfAppointEntity.setSysNo(sysno);
        // Same fixed bioType and modelType pair as getModelPic and personIdentify.
        checkIfAppointEntity.setBioType(11);
        checkIfAppointEntity.setModelType(111);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<CheckIfAppointBean>>post(url)
                .tag("appCheckIfAppoint")
                .upJson(defaultRequestJson(checkIfAppointEntity, "appCheckIfAppoint"))
                .execute(new JsonCallback<BaseResponseBean<CheckIfAppointBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<CheckIfAppointBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<CheckIfAppointBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }

    /**
     * 建模保存数据接口
     *
     * @param sysno
     * @param idCardFace
     * @param applyForm
     * @param idcardPhoto
     * @param callback
     */
    public void appCreateModel(long sysno, List<String> idCardFace, String applyForm, String idcardPhoto, final BaseCallback<AppCreateModelBean> callback) {
        AppCreateModelEntity appCreateModelEntity = new AppCreateModelEntity();
        appCreateModelEntity.setSysNo(sysno);

        List<AppCreateModelEntity.ModelDataBean> modelDatas = new ArrayList<>();
        AppCreateModelEntity.ModelDataBean modelDataBean = new AppCreateModelEntity.ModelDataBean();
        modelDataBean.setBioType(11);
        modelDataBean.setModelType(111);
        // deviceType is the same fixed text on every call; only sysno, pictures, applyForm and
        // idcardPhoto vary.
        modelDataBean.setDeviceType("F110");
        modelDataBean.setPics(idCardFace);

        modelDatas.add(modelDataBean);
        appCreateModelEntity.setModelData(modelDatas);
        // applyForm and idcardPhoto are single strings on the entity, separate from the picture
        // list inside modelData.
        appCreateModelEntity.setApplyForm(applyForm);
        appCreateModelEntity.setIdcardPhoto(idcardPhoto);

        String url = getBaseUrl();
        OkGo.<BaseResponseBean<AppCreateModelBean>>post(url)
                .tag("appCreateModel")
                .upJson(defaultRequestJson(appCreateModelEntity, "appCreateModel"))
                .execute(new JsonCallback<BaseResponseBean<AppCreateModelBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<AppCreateModelBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<AppCreateModelBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });

    }


    /**
     * 校验活体检测
     *
     * @param aliveData
     * @param callback
     */
    public void checkIfAlive(List<String> aliveData, final BaseCallback<CheckIfAliveBean> callback) {
        CheckIfAliveEntity checkIfAliveEntity = new CheckIfAliveEntity();
        // Sends only the alive pictures, with no name, idCard or sysNo fields.
        CheckIfAliveEntity.AliveDataBean aliveDataBean = new CheckIfAliveEntity.AliveDataBean();
        aliveDataBean.setPics(aliveData);
        checkIfAliveEntity.setAliveData(aliveDataBean);
        String url = getBaseUrl();
        OkGo.<BaseResponseBean<CheckIfAliveBean>>post(url)
                .tag("checkIfAlive")
                .upJson(defaultRequestJson(checkIfAliveEntity, "checkIfAlive"))
                .execute(new JsonCallback<BaseResponseBean<CheckIfAliveBean>>() {
                    @Override
                    public void onSuccess(Response<BaseResponseBean<CheckIfAliveBean>> response) {
                        callback.onComplete();
                        callback.onSuccess(response.body().getFnId(), response.body().getData().getRespData(), response.body().getData().getRespMsg());
                    }

                    @Override
                    public void onError(Response<BaseResponseBean<CheckIfAliveBean>> response) {
                        super.onError(response);
                        onException(response.getException(), callback);
                    }
                });
    }


    /**
     * 处理异常
     *
     * @param e
     * @param callback
     * @param <T>
     */
    private <T> void onException(Throwable e, BaseCallback<T> callback) {

        // onComplete runs first on every error path, before the error result, whatever order that
        // method's onSuccess path uses.
        callback.onComplete();

        // Branches are tested in order, and a null exception matches none of them, so it reaches
        // the final branch. UnknownHostException and ConnectException share one message.
        if (e instanceof UnknownHostException || e instanceof ConnectException) {
            callback.onError("网络连接失败!");
        } else if (e instanceof SocketTimeoutException) {
            callback.onError("网络请求超时");
        } else if (e instanceof HttpException) {
            // HttpException from OkGo gets its own fixed message.
            callback.onError("服务器连接失败");
        } else if (e instanceof MyException) {
            // The only branch that uses onFailure; it passes the exception's fnId, error code and
            // message, so callers get a server-side failure separately from the transport errors
            // above.
            MyException myException = (MyException) e;
            //处理返回的错误信息

            callback.onFailure(myException.getErrorFnId(), myException.getErrorCode(), e.getMessage());

        } else {
            // Anything not matched above, including a null exception, gets this generic message.
            callback.onError("服务器处理异常");
        }
    }


    /**
     * 取消某个API请求
     *
     * @param tag
     */
    public void cancelAPI(Object tag) {
        // Cancels every OkGo request carrying this tag. Because each method tags with its fnId,
        // pass that string, for example "getIdentifyList".
        OkGo.getInstance().cancelTag(tag);
    }

    /**
     * 取消所有API请求
     */
    public void cancelAll() {
        // Cancels every request held by the OkGo instance, including any not started through this
        // class.
        OkGo.getInstance().cancelAll();
    }

    /**
     * 计算MD5摘要，返回十六进制字符串
     */
    protected String MD5(String string) {
        // Lowercase table, so the result is always lowercase hex.
        char hexDigits[] = {'0', '1', '2', '3', '4', '5',
                '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

        try {
            // getBytes uses the platform default charset, so the hash of non-ASCII input depends
            // on it. A null string throws here, and that is caught below.
            byte[] strTemp = string.getBytes();
            //使用MD5创建MessageDigest对象
            MessageDigest mdTemp = MessageDigest.getInstance("MD5");
            mdTemp.update(strTemp);
            // An MD5 digest is 16 bytes, so str gets 32 characters.
            byte[] md = mdTemp.digest();
            int j = md.length;
            char str[] = new char[j * 2];
            int k = 0;
            for (byte byte0 : md) {
                // >>> binds tighter than &, and the mask removes sign-extension bits. Example:
                // byte 0xAB (-85) widens to 0xFFFFFFAB, and >>> 4 then & 0xf gives 0xA, so 'a'.
                // The low nibble & 0xf gives 0xB, so 'b', and the pair written is "ab".
                str[k++] = hexDigits[byte0 >>> 4 & 0xf];
                str[k++] = hexDigits[byte0 & 0xf];
            }
            return new String(str);
        } catch (Exception e) {
            // Any failure, such as null input or a missing algorithm, returns null instead of
            // throwing; login and changePWD then send a null password field.
            return null;
        }
    }

}
