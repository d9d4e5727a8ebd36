/*
 * Holds the login response: the session id, the operator's account record, system numbers, the
 * last login time and type and password-update flags. The nested OperatorBean carries the
 * operator's profile and account fields, with ParamMapBean and ResultMapBean as empty types for
 * its map-shaped values. Everything is stored and returned as is; the bean does no parsing or
 * checking, so unset primitives read 0 or false and unset objects read null.
 */
package com.syrirex.GansuSI.bean;

import java.util.List;

public class LoginBean {

    /**
     * lastLoginTime : 0
     * needUpdatePaw : 0
     * operator : {"admin":true,"areaCode":"string","contactNum":"string","createDate":{},"createUser":"string","deleted":true,"enable":true,"firstType":"string","idcard":"string","isAdmin":true,"name":"string","orgCode":"string","paramMap":{},"passWd":"string","pwdSign":"string","remark":"string","resultMap":{},"secondType":"string","sysNo":0,"systemIds":"string","telephone":"string","updateDate":{},"updateUser":"string","userName":"string","userType":"string","verifyTel":"string"}
     * sessionId : string
     * sysNo : 0
     * type : 0
     * sysList : [0]
     */

    private long lastLoginTime;
    /**
     * An int rather than a boolean, matching the sample value 0 above; the bean gives no meaning
     * to particular values.
     */
    private int needUpdatePaw;
    /**
     * Nested operator record; null until set, so callers read its fields only after checking it.
     */
    private OperatorBean operator;
    private String sessionId;
    /**
     * A long here while OperatorBean.sysNo is an int, so copying from this one to that needs a
     * narrowing cast that can drop high bits.
     */
    private long sysNo;
    private int type;
    /**
     * A List of Integer, so elements are boxed and can be null; the list itself is null until set.
     */
    private List<Integer> sysList;

    /**
     * lastLoginTime is a long; unset it reads 0, the same as the sample.
     */
    public long getLastLoginTime() {
        return lastLoginTime;
    }

    public void setLastLoginTime(long lastLoginTime) {
        this.lastLoginTime = lastLoginTime;
    }

    public int getNeedUpdatePaw() {
        return needUpdatePaw;
    }

    public void setNeedUpdatePaw(int needUpdatePaw) {
        this.needUpdatePaw = needUpdatePaw;
    }

    public OperatorBean getOperator() {
        return operator;
    }

    public void setOperator(OperatorBean operator) {
        this.operator = operator;
    }

    public String getSessionId() {
        return sessionId;
    }

    public void setSessionId(String sessionId) {
        this.sessionId = sessionId;
    }

    public long getSysNo() {
        return sysNo;
    }

    public void setSysNo(long sysNo) {
        this.sysNo = sysNo;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<Integer> getSysList() {
        return sysList;
    }

    public void setSysList(List<Integer> sysList) {
        this.sysList = sysList;
    }

    /**
     * Operator account record nested in the login response; it has getters and setters only and
     * holds no logic.
     */
    public static class OperatorBean {
        /**
         * admin : true
         * areaCode : string
         * contactNum : string
         * createDate : {}
         * createUser : string
         * deleted : true
         * enable : true
         * firstType : string
         * idcard : string
         * isAdmin : true
         * name : string
         * orgCode : string
         * paramMap : {}
         * passWd : string
         * pwdSign : string
         * remark : string
         * resultMap : {}
         * secondType : string
         * sysNo : 0
         * systemIds : string
         * telephone : string
         * updateDate : {}
         * updateUser : string
         * userName : string
         * userType : string
         * verifyTel : string
         */

        private boolean admin;
        private String areaCode;
        private String contactNum;
        /**
         * createDate and updateDate are typed Object because the sample shows them as {}; callers
         * must cast or inspect them before use.
         */
        private Object createDate;
        private String createUser;
        private boolean deleted;
        private boolean enable;
        private String firstType;
        private String idcard;
        /**
         * A separate field from admin, not an alias: isAdmin() reads admin and isIsAdmin() reads
         * this one, so the two can disagree.
         */
        private boolean isAdmin;
        private String name;
        private String orgCode;
        /**
         * ParamMapBean and ResultMapBean declare no fields, so keys inside these objects have no
         * matching field to be stored in.
         */
        private ParamMapBean paramMap;
        private String passWd;
        private String pwdSign;
        private String remark;
        private ResultMapBean resultMap;
        private String secondType;
        /**
         * An int, unlike the long sysNo of LoginBean and GetIdentifySuccessBean.
         */
        private int sysNo;
        /**
         * systemIds is a single String, kept apart from LoginBean's sysList of Integers; the bean
         * neither splits nor links them.
         */
        private String systemIds;
        private String telephone;
        private Object updateDate;
        private String updateUser;
        private String userName;
        private String userType;
        /**
         * verifyTel is stored apart from telephone and contactNum; this bean never keeps the three
         * number strings in step.
         */
        private String verifyTel;

        /**
         * Reads the admin field, not isAdmin; see isIsAdmin for the other flag.
         */
        public boolean isAdmin() {
            return admin;
        }

        public void setAdmin(boolean admin) {
            this.admin = admin;
        }

        public String getAreaCode() {
            return areaCode;
        }

        public void setAreaCode(String areaCode) {
            this.areaCode = areaCode;
        }

        public String getContactNum() {
            return contactNum;
        }

        public void setContactNum(String contactNum) {
            this.contactNum = contactNum;
        }

        public Object getCreateDate() {
            return createDate;
        }

        public void setCreateDate(Object createDate) {
            this.createDate = createDate;
        }

        public String getCreateUser() {
            return createUser;
        }

        public void setCreateUser(String createUser) {
            this.createUser = createUser;
        }

        /**
         * deleted and enable are independent booleans; the bean does not tie one to the other.
         */
        public boolean isDeleted() {
            return deleted;
        }

        public void setDeleted(boolean deleted) {
            this.deleted = deleted;
        }

        public boolean isEnable() {
            return enable;
        }

        public void setEnable(boolean enable) {
            this.enable = enable;
        }

        public String getFirstType() {
            return firstType;
        }

        public void setFirstType(String firstType) {
            this.firstType = firstType;
        }

        public String getIdcard() {
            return idcard;
        }

        public void setIdcard(String idcard) {
            this.idcard = idcard;
        }

        /**
         * Getter for the isAdmin field; the doubled prefix keeps it apart from isAdmin(), which
         * already reads admin.
         */
        public boolean isIsAdmin() {
            return isAdmin;
        }

        public void setIsAdmin(boolean isAdmin) {
            this.isAdmin = isAdmin;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getOrgCode() {
            return orgCode;
        }

        public void setOrgCode(String orgCode) {
            this.orgCode = orgCode;
        }

        public ParamMapBean getParamMap() {
            return paramMap;
        }

        public void setParamMap(ParamMapBean paramMap) {
            this.paramMap = paramMap;
        }

        public String getPassWd() {
            return passWd;
        }

        public void setPassWd(String passWd) {
            this.passWd = passWd;
        }

        public String getPwdSign() {
            return pwdSign;
        }

        public void setPwdSign(String pwdSign) {
            this.pwdSign = pwdSign;
        }

        public String getRemark() {
            return remark;
        }

        public void setRemark(String remark) {
            this.remark = remark;
        }

        public ResultMapBean getResultMap() {
            return resultMap;
        }

        public void setResultMap(ResultMapBean resultMap) {
            this.resultMap = resultMap;
        }

        public String getSecondType() {
            return secondType;
        }

        public void setSecondType(String secondType) {
            this.secondType = secondType;
        }

        public int getSysNo() {
            return sysNo;
        }

        public void setSysNo(int sysNo) {
            this.sysNo = sysNo;
        }

        public String getSystemIds() {
            return systemIds;
        }

        public void setSystemIds(String systemIds) {
            this.systemIds = systemIds;
        }

        public String getTelephone() {
            return telephone;
        }

        public void setTelephone(String telephone) {
            this.telephone = telephone;
        }

        public Object getUpdateDate() {
            return updateDate;
        }

        public void setUpdateDate(Object updateDate) {
            this.updateDate = updateDate;
        }

        public String getUpdateUser() {
            return updateUser;
        }

        public void setUpdateUser(String updateUser) {
            this.updateUser = updateUser;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserType() {
            return userType;
        }

        public void setUserType(String userType) {
            this.userType = userType;
        }

        public String getVerifyTel() {
            return verifyTel;
        }

        public void setVerifyTel(String verifyTel) {
            this.verifyTel = verifyTel;
        }

        /**
         * Empty class, used only as the type of paramMap.
         */
        public static class ParamMapBean {
        }

        /**
         * Empty class, used only as the type of resultMap.
         */
        public static class ResultMapBean {
        }
    }
}
